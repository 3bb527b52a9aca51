/*
 * Checks two parts of the game assistant. Registering it and checking it open asks for a
 * permission through the request-permissions action. The keyboard watcher turns a drop in visible
 * height into a script run in the assistant's web view. The window, web view and watcher are built
 * by hand so the layout can be set directly.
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
public class GameAssistantTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void theAssistantAsksForTheMicrophoneAndTheKeyboardHeightReachesThePage() throws Exception {
        game.startAndInit();
        game.run("call MainActivity.GameAssistantRegister 100001", "call MainActivity.GameAssistantCheckOpen");
        assertTrue(game.reported("android.content.pm.action.REQUEST_PERMISSIONS"));
        // The assistant window is built by Robolectric instead of being opened by the game. Its
        // fields are then set directly: a screen height of 1000 and a fresh WebView for the script
        // to land in.
        assistant.web.view.input.bridge.InputBridge.AssistantWindow window =
                org.robolectric.Robolectric.buildActivity(assistant.web.view.input.bridge.InputBridge.AssistantWindow.class).setup().get();
        window.screenHeight = 1000;
        window.webView = new android.webkit.WebView(window);
        com.zenlanor.gameassistant.util.KeyboardHeightWatcher watcher = new com.zenlanor.gameassistant.util.KeyboardHeightWatcher(window);
        watcher.keyboardListener = new assistant.web.view.input.bridge.InputBridge(window);
        // A last visible height of 1000 against a visible rect 600 tall makes a drop of 400. The
        // global-layout dispatch that follows is what lets the watcher see it.
        watcher.lastVisibleHeight = 1000;
        org.robolectric.Shadows.shadowOf(window.getWindow().getDecorView()).setGlobalVisibleRect(new android.graphics.Rect(0, 0, 500, 600));
        window.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        // getLastEvaluatedJavascript gives null when nothing was evaluated, hence the null check
        // and String.valueOf in the message.
        String script = org.robolectric.Shadows.shadowOf(window.webView).getLastEvaluatedJavascript();
        assertTrue(String.valueOf(script), script != null && script.startsWith("javascript:andirodinput("));
    }
}
