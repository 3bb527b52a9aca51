/*
 * Places an empty file with an apk name in the app's external files directory and asks the game to
 * replace the app with it. The test then expects the reported install request to use a content URI
 * from the app's install provider rather than a plain file path. Calling ChangeIcon must end the
 * run, enable the ChangeIcon alias component and disable SplashActivity.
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
public class AppReplaceTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void anApkIsInstalledThroughTheProviderAndQuitEnds() throws Exception {
        game.startAndInit();
        java.io.File apk = new java.io.File(game.device.top().getExternalFilesDir(null), "pz-1.1.0.apk");
        // An empty file is enough here: the check is on how the install is handed over, not on the
        // package's contents.
        apk.createNewFile();
        game.run("call MainActivity.RequestReplaceApp " + apk.getAbsolutePath());
        assertTrue(game.reported("content://com.zenlanor.pz.install.provider/"));
        android.content.pm.PackageManager packages = game.device.top().getPackageManager();
        // the icon changes to the alias, and the game quits so that the launcher shows it
        assertFalse(game.driver.run("call NativeManager.ChangeIcon"));
        assertEquals(android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                packages.getComponentEnabledSetting(new android.content.ComponentName("com.zenlanor.pz", "com.zenlanor.pz.ChangeIcon")));
        assertEquals(android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                packages.getComponentEnabledSetting(new android.content.ComponentName("com.zenlanor.pz", "com.zenlanor.pz.SplashActivity")));
    }
}
