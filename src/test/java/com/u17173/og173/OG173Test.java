package com.u17173.og173;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.u17173.og173.exception.LoginException;
import com.u17173.og173.model.LoginResult;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pz.Screen;
import testing.Main;
import pz.Phone;
import testing.Platform;

@RunWith(RobolectricTestRunner.class)
public class OG173Test {
    @Rule
    public final Platform platform = new Platform();

    private Activity activity;
    private final List<String> results = new CopyOnWriteArrayList<>();

    @Before
    public void start() {
        Phone.setUp();
        Application app = RuntimeEnvironment.getApplication();
        OG173.init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        OG173.getInstance().onCreate(activity);
        OG173.getInstance().onResume(activity);
        OG173.getInstance().setPubDid("pub-did", "cmbi");
        OG173.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                results.add("login " + loginResult.getResult());
            }

            @Override
            public void onCancel() {
                results.add("login cancel");
            }

            @Override
            public void onError(LoginException e) {
                results.add("login error " + e);
            }
        });
        OG173.getInstance().setLogoutNotifier(() -> results.add("logout"));
    }

    private void agree() {
        OG173.getInstance().authAgreement(activity, new AuthResultCallback() {
            @Override
            public void onAgree() {
                results.add("agree");
            }

            @Override
            public void onReject() {
                results.add("reject");
            }
        });
        Screen.click("cbAgreeAll");
        Screen.click("btnAccept");
    }

    @Test
    public void agreementThenGuestLogin() throws Exception {
        agree();
        assertEquals("agree", results.get(0));
        OG173.getInstance().login(activity);
        Main.until(() -> Screen.find("vgQuickLogin") != null);
        Screen.click("vgQuickLogin");
        Main.until(() -> results.size() == 2);
        assertTrue(results.get(1), results.get(1).startsWith("login {\"authorization\":\"Bearer "));
    }
}
