/*
 * Robolectric tests for the app's background parts: the push service must turn a message carrying
 * a "url" into a notification that opens that URL, the token service must log the token on each
 * refresh, and App must build its analytics tracker once. Each service is created with
 * setupService and its callbacks are called directly, with messages built from the RemoteMessage
 * stub.
 */
package com.vallatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.analytics.Tracker;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Test
    public void pushPostsNotificationThatViewsPushedUrl() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
        // A message with a body but no "url" entry posts no notification.
        service.onMessageReceived(new RemoteMessage(Collections.<String, String>emptyMap(), "no data"));
        assertEquals(0, notifications.size());
        // A "url" alone is enough to post one, even with no notification body.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("url", "http://app.portal.example/job/6"), null));
        assertEquals(1, notifications.size());

        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("url", "http://app.portal.example/job/7"), "New job"));
        // Read by id 0 with no tag, so the service posts under that id and the later message's
        // notification is the one read.
        Notification notification = notifications.getNotification(0);
        assertEquals("Notification", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New job", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The auto-cancel flag makes a tap dismiss the notification.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
        // The tap intent is a plain ACTION_VIEW on the pushed URL, handled by whatever app views
        // that link.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals(Uri.parse("http://app.portal.example/job/7"), tap.getData());
    }

    @Test
    public void tokenRefreshLogsTheSameInstanceToken() {
        MyFirebaseInstanceIdServices service = Robolectric.setupService(MyFirebaseInstanceIdServices.class);
        // Two refreshes in one process log under tag "token" twice with the same non-empty value,
        // since the token stays fixed while the app runs.
        service.onTokenRefresh();
        service.onTokenRefresh();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("token");
        assertEquals(2, logs.size());
        assertFalse(logs.get(0).msg.isEmpty());
        assertEquals(logs.get(0).msg, logs.get(1).msg);
    }

    @Test
    public void defaultTrackerIsMadeOnceFromGlobalTracker() {
        App app = (App) RuntimeEnvironment.getApplication();
        // A second call must return the very same tracker, so App keeps the first one it makes.
        Tracker tracker = app.getDefaultTracker();
        assertNotNull(tracker);
        assertSame(tracker, app.getDefaultTracker());
    }
}
