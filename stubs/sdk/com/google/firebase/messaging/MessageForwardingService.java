/*
 * Stand-in for Firebase Unity messaging's MessageForwardingService, which hands push messages that
 * opened the app to the Unity game. Each forwarded intent is kept; a message with extras is
 * passed on to the game as Unity's messaging listener would receive it.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageForwardingService extends Service {
    public static final List<Intent> FORWARDED = new CopyOnWriteArrayList<>();

    public static void enqueueWork(Context context, Intent intent) {
        FORWARDED.add(intent);
        if (intent.getExtras() != null && intent.getExtras().containsKey("google.message_id")) {
            UnityPlayer.UnitySendMessage("FirebaseMessaging", "MessageReceived", intent.getExtras().getString("google.message_id"));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
