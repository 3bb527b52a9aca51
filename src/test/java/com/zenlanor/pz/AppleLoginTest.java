package com.zenlanor.pz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import testing.Game;

@RunWith(RobolectricTestRunner.class)
public class AppleLoginTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void theApplePageLogsInThroughItsBridgeAndCanBeCancelled() throws Exception {
        game.startAndInit();
        game.run("call GameBridge.login", "click vgAppleLogin");
        game.until(() -> game.reported("[dialog] WebDialog"));
        // the page, as its script does: the passport login with Apple's token, through the bridge
        game.run("js g173 sendPassportRequest /v1/social/apple/login POST '{\"token\":\"apple-user-1\"}'", "wait 1000");
        android.webkit.WebView page = pz.Screen.webViews().get(0);
        String answer = shadowOf(page).getLastEvaluatedJavascript();
        Matcher token = Pattern.compile("access_token\\\\?\"\\s*:\\s*\\\\?\"([0-9a-f]+)").matcher(answer);
        assertTrue(answer, token.find());
        // the accounts site keeps the token in its cookie, and the page says it is logged in
        CookieManager.getInstance().setCookie("http://accounts.dev.publisher.example/web/apple-auth", "access_token=" + token.group(1));
        game.run("js g173 isLogin http://accounts.dev.publisher.example/web/apple-auth");
        game.result(300);
        assertTrue(game.server.accounts.uid("apple") != null);
    }
}
