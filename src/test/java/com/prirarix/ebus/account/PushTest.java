/*
 * Drives EbusPushService in Robolectric with hand-built push bodies and checks what it posts. Each
 * test builds the service with an intent carrying the body as its "body" extra and runs one start
 * command. The notification manager's shadow then shows whether anything was posted. A well-formed
 * message must yield one notification that takes its title and text from the nested custom JSON
 * and whose content intent starts HomeActivity in a new task. Bodies that are not JSON, or that
 * lack the data object, must post nothing.
 */
package com.prirarix.ebus.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.prirarix.ebus.home.HomeActivity;
import com.prirarix.ebus.push.EbusPushService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A push message handed to the declared service shows a notification that opens the app. */
public class PushTest extends AccountScreens {

    /**
     * Read from the Robolectric application on each call; its shadow records the notifications the
     * service posted.
     */
    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Delivers a message body the way the push channel hands it to the service. */
    private static void deliver(String body) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EbusPushService.class).putExtra("body", body);
        // create must run before startCommand, because a service gets commands only once it has
        // been created. startCommand then runs onStartCommand once, with flags 0 and start id 1.
        Robolectric.buildService(EbusPushService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void aPushMessageShowsANotificationThatOpensTheApp() throws Exception {
        JsonObject body = new JsonObject();
        // custom is itself a JSON string, so the title and text sit two parses deep: body.custom,
        // then its data object.
        body.addProperty("custom", "{\"action\":\"line\",\"data\":{\"msg_title\":\"班次调整\",\"msg_content\":"
                + "\"101路 08:00 班次改为 08:10 发车\",\"action_data\":{\"line_tag_id\":\"1\",\"shift_id\":\"1012\"}}}");
        JsonObject message = new JsonObject();
        message.addProperty("display_type", "custom");
        message.add("body", body);
        deliver(message.toString());

        assertEquals(1, shadowOf(notifications()).size());
        Notification n = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("班次调整", shadowOf(n).getContentTitle().toString());
        assertEquals("101路 08:00 班次改为 08:10 发车", shadowOf(n).getContentText().toString());

        // tapping it opens the app's home screen
        n.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
        // The activity is started from a pending intent and not from an activity context, so the
        // new-task flag must be set.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Building HomeActivity from the opened intent checks that the home screen can start with
        // it without throwing.
        Robolectric.buildActivity(HomeActivity.class, opened).setup();
    }

    @Test
    public void aMessageThatIsNotJsonIsDropped() {
        deliver("{not json");
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void aMessageWithoutDataIsDropped() {
        // custom here is valid JSON with an action but no data object, so only the missing data
        // can cause the drop.
        deliver("{\"body\":{\"custom\":\"{\\\"action\\\":\\\"line\\\"}\"}}");
        assertEquals(0, shadowOf(notifications()).size());
    }
}
