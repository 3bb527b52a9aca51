/*
 * Starts the notification service, has the game post one notification and clear one, and counts
 * notifications in the manager before and after. It then checks that the notification permission
 * status reaches the game.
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
public class NotificationTest {
    @Rule
    public final Game game = new Game();

    @Test
    public void aNotificationIsPostedAndCleared() throws Exception {
        game.startAndInit();
        game.run("call NativeManager.StartNotificationServices", "game ShowNotification Reward");
        assertTrue(game.reported("[notification] PZ: Reward"));
        android.app.NotificationManager manager = (android.app.NotificationManager) game.device.top().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The count is 2 after a single ShowNotification. CleanNotification with argument 0 then
        // takes away exactly one of them, leaving 1.
        assertEquals(2, org.robolectric.Shadows.shadowOf(manager).getAllNotifications().size());
        game.run("game CleanNotification 0");
        assertEquals(1, org.robolectric.Shadows.shadowOf(manager).getAllNotifications().size());
        game.run("call MainActivity.CheckNotificationPermission");
        assertNotNull(game.message("NativeHelper.OnNotificationAuthorizationStatusBack"));
    }
}
