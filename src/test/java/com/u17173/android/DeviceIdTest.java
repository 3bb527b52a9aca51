/*
 * Checks the device-id fetcher under Robolectric. The test first registers step-counter and
 * step-detector sensors on the shadow sensor manager, then asks the fetcher singleton for an id
 * through a callback. The callback only stores the delivered info in an atomic reference, and the
 * test waits on that reference before asserting. The fetch must not time out, the id must start
 * with "an-", the device must not be flagged as an emulator, and DidUtil must read back the same
 * id.
 */
package com.u17173.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.u17173.android.overseas.did.DeviceIdFetcher;
import com.u17173.android.overseas.did.DeviceIdInfo;
import com.u17173.android.overseas.did.FetchDeviceInfoCallback;
import com.u17173.android.overseas.did.util.DidUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

import java.util.concurrent.atomic.AtomicReference;

import testing.Main;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {

    @Test
    public void deviceIdIsKeptAndAPhoneWithAStepSensorIsNoEmulator() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The assertion that emulator is false depends on both step sensors being registered
        // before the fetch starts.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR));

        AtomicReference<DeviceIdInfo> info = new AtomicReference<>();
        // The info may be delivered on another thread, so it goes into an AtomicReference that the
        // test thread can read safely.
        DeviceIdFetcher.getInstance().getDeviceIdInfo(app, new FetchDeviceInfoCallback() {
            @Override
            public long getFetchTimeout() {
                // isTimeout is asserted false below, so the fetch must finish within this limit.
                return 5000;
            }

            @Override
            public void onFetchDeviceInfo(DeviceIdInfo deviceIdInfo) {
                info.set(deviceIdInfo);
            }
        });
        Main.until(() -> info.get() != null);
        assertFalse(info.get().isTimeout);
        // The id itself is the assertion message, so a failed prefix check prints the id that was
        // actually produced.
        assertTrue(info.get().did, info.get().did.startsWith("an-"));
        assertFalse(info.get().emulator);
        // a later start reads the same id back
        assertEquals(info.get().did, DidUtil.getDid(app));
    }
}
