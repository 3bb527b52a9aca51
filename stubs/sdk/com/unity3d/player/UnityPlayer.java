/*
 * Stand-in for the Unity engine's player (unity-classes.jar). The engine itself is not here: the
 * start's driver plays the game's part, calling the Unity-facing classes as the game would. Each
 * message the Android side sends to the game is printed, one line each, and kept for the tests.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;
    /** Every message sent to the game, as "object.method payload". */
    public static final List<String> MESSAGES = new CopyOnWriteArrayList<>();

    private boolean running;

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String payload) {
        String message = gameObject + "." + method + " " + payload;
        MESSAGES.add(message);
        System.out.println("[unity] " + message);
    }

    public void resume() {
        running = true;
    }

    public void quit() {
        running = false;
    }
}
