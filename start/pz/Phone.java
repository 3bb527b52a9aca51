package pz;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/**
 * Sets the device up as a phone is: with an Android ID, a battery, a brightness setting, mounted
 * storage, an active network, the normal permissions granted at install, and step sensors, which
 * emulators lack.
 */
public final class Phone {
    /** The platform's permissions of the normal level that the app may ask for: Android grants them at install. */
    private static final List<String> NORMAL_PERMISSIONS = Arrays.asList(Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.FOREGROUND_SERVICE, Manifest.permission.FOREGROUND_SERVICE_DATA_SYNC,
            "com.google.android.gms.permission.AD_ID");
    /** 64 GiB of storage in 4 KiB blocks, a quarter of it free. */
    private static final int STORAGE_BLOCKS = 16 * 1024 * 1024;

    private Phone() {
    }

    public static void setUp() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // the system brightness at 80% of its 0..255 range
        android.provider.Settings.System.putInt(app.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, 204);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), STORAGE_BLOCKS, STORAGE_BLOCKS / 4, STORAGE_BLOCKS / 4);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), STORAGE_BLOCKS, STORAGE_BLOCKS / 4, STORAGE_BLOCKS / 4);
        // Robolectric's active network is a connected mobile one, but without the platform's type name
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ReflectionHelpers.setField(connectivity.getActiveNetworkInfo(), "mTypeName", "MOBILE");
        for (String permission : app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions) {
            if (NORMAL_PERMISSIONS.contains(permission)) {
                shadowOf(app).grantPermissions(permission);
            }
        }
        android.provider.Settings.Secure.putString(app.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "5d2f7a9c0b1e4386");
        app.sendStickyBroadcast(new android.content.Intent(android.content.Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 80).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100)
                .putExtra(android.os.BatteryManager.EXTRA_STATUS, android.os.BatteryManager.BATTERY_STATUS_DISCHARGING));
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR));
    }
}
