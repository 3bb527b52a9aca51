/*
 * Checks the device queries the game makes through the native manager and the main activity: build
 * version, memory sizes, battery state and the configuration-change callback. Answers come back
 * either as reported return lines or as messages sent to a named game handler.
 */
package com.zenlanor.pz;

import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pz.Screen;
import testing.Game;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void theGameGetsStorageMemoryBatteryScreenAndConfigurationAnswers() throws Exception {
        game.startAndInit();
        game.run("call NativeManager.GetInternalTotalMemorySize", "call MainActivity.GetAndroidBuildVersion",
                "call NativeManager.GetBatteryState", "call MainActivity.GetAndroidPSafeInsetTop");
        assertTrue(game.reported("[return] 35"));
        // The memory getters are called here as static methods rather than through the driver, and
        // they only need to be positive.
        assertTrue(NativeManager.GetInternalTotalMemorySize() > 0 && NativeManager.GetExternalAvailableMemorySize() > 0);
        assertNotNull(game.message("NativeHelper.OnBatteryChange"));
        // A copy of the current configuration is handed back to the top activity, so the callback
        // fires with nothing really changed. It must still answer with two numbers joined by X,
        // such as 320X470.
        android.content.res.Configuration config = new android.content.res.Configuration(game.device.top().getResources().getConfiguration());
        game.device.top().onConfigurationChanged(config);
        assertTrue(game.message("NativeHelper.OnConfigurationChanged").matches("\\d+X\\d+"));
    }
}
