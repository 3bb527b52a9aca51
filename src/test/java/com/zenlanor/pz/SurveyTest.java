/*
 * Opens a survey through the activity's static call and follows the messages the game receives: a
 * load success, the completion text sent from the page's script bridge, and a load-cancel message
 * once the survey is opened again and left.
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
public class SurveyTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void surveyResultsReachTheGame() throws Exception {
        game.startAndInit();
        game.run("call MainActivity.OpenGameSurvey http://survey.dev.zenlanor.example/ open1 r9 Hero 12 0 7 Server7 1 Warrior");
        // The survey runs in its own web activity. Waiting for that activity to be in front lets
        // the device load its page, which fires the load-success callback.
        game.until(() -> game.device.top() instanceof com.u17173.web.page.WebViewActivity);
        assertNotNull(game.message("NativeHelper.OnSurveryLoadSuccess"));
        game.run("js easySurvey complete done");
        assertEquals("done", game.message("NativeHelper.OnSurveryComplete"));
        // after completing, leaving sends no cancel; leaving an unfinished survey does
        game.run("click btnReturn", "wait 1000",
                "call MainActivity.OpenGameSurvey http://survey.dev.zenlanor.example/ open1 r9 Hero 12 0 7 Server7 1 Warrior", "wait 1000",
                "click btnReturn", "wait 1000");
        assertNotNull(game.message("NativeHelper.OnSurveryLoadCance"));
    }
}
