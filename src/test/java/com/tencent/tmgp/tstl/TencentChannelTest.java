/*
 * Robolectric test that drives the Tencent channel's MainActivity through the Game test rule:
 * launch, permissions, a Midas payment after login, a location lookup and voice initialization.
 * Each step is a text command passed to game.run. Results are read back as messages sent to Unity
 * objects such as NativeHelper, MSDK and Location.
 */
package com.tencent.tmgp.tstl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Locale;

import testing.Game;

@RunWith(RobolectricTestRunner.class)
public class TencentChannelTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void theChannelActivityStartsPaysUnpaidLocatesAndStartsVoice() throws Exception {
        game.device.launch(new Intent().setClassName("com.zenlanor.pz", "com.tencent.tmgp.tstl.MainActivity"));
        // At launch the activity reports the device API level, which is expected to be 35 here.
        assertEquals("35", game.message("NativeHelper.OnGetAndroidAPILevel"));
        game.run("answer ok"); // the phone-state and storage permissions

        // Login info in the shape GetLoginInfo parses: open id, pf, pf key, offer id and two
        // tokens, a QQ access token with type 1 and a pay token with type 2.
        String login = "{\"_flag\":0,\"_desc\":\"ok\",\"_open_id\":\"OPENID1\",\"_platform\":1,\"_pf\":\"desktop_m_qq\","
                + "\"_pf_key\":\"pfkey\",\"_offerId\":\"1105245568\",\"_token\":[{\"_type\":1,\"_value\":\"qq-access\",\"_expiration\":1999999999},"
                + "{\"_type\":2,\"_value\":\"qq-pay\",\"_expiration\":1999999999}]}";
        game.run("call MainActivity.GetLoginInfo '" + login + "'", "call MainActivity.InitMidas 0 true",
                "call MainActivity.MidasLaunchPay 60 1");
        JSONObject paid = new JSONObject(game.message("MSDK.OnMidasPayCallBack"));
        // The test expects result code 2 from the payment callback.
        assertEquals(2, paid.getInt("_resultCode"));

        // the phone knows where it is
        Context app = RuntimeEnvironment.getApplication();
        // Fine location is granted up front, before StartLocation runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(114.06);
        // The simulated GPS fix at 22.54, 114.06 is what the location manager reports.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        Address address = new Address(Locale.CHINA);
        address.setLocality("Shenzhen");
        // Reflection reaches the private geocoder inside TencentLocationManager so its shadow can
        // return the Shenzhen address for the simulated fix.
        java.lang.reflect.Field geocoder = com.tencent.map.geolocation.TencentLocationManager.class.getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        shadowOf((android.location.Geocoder) geocoder.get(com.tencent.map.geolocation.TencentLocationManager.getInstance(app)))
                .setFromLocation(Collections.singletonList(address));
        // The callback object is named before starting, so results arrive at
        // Location.LocationCallBack; the 500 ms wait lets the asynchronous lookup finish.
        game.run("call MainActivity.SetMessageObjName Location", "call MainActivity.StartLocation", "wait 500");
        assertEquals("Shenzhen", game.message("Location.LocationCallBack"));
        game.run("call MainActivity.StopLocation", "game InitVoice");
        // Voice initialization is checked only through the reported command, not through a Unity
        // message.
        assertTrue(game.reported("> game InitVoice"));
    }
}
