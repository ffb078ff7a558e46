/*
 * Turns incoming Firebase messages that carry a data payload into a status-bar notification. If
 * the data has a "url" entry, tapping the notification opens that URL through ACTION_VIEW;
 * otherwise the tap opens HomeScreen. Messages without data produce nothing here.
 */
package com.vallatix;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "";
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);

        if (message.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + message.getData());
            String str_url = message.getData().get("url");
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
            // The raw "url" value is passed to Uri.parse, and the system picks which app handles
            // the ACTION_VIEW intent.
            Intent notificationIntent = str_url == null ? new Intent(this, HomeScreen.class)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(str_url));
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    notificationIntent, PendingIntent.FLAG_ONE_SHOT);
            // The body comes from the notification part, so a data-only message shows the fixed
            // title with no body text.
            String message_body = message.getNotification() == null ? null : message.getNotification().getBody();
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setContentTitle("Notification");// Content Titile
            builder.setContentText(message_body);
            builder.setAutoCancel(true);
            builder.setContentIntent(pendingIntent);
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            builder.setSmallIcon(R.mipmap.ic_launcher);
            if (notificationManager != null) {
                // Notification id 0 is always used, so each new message replaces the notification
                // already shown.
                notificationManager.notify(0, builder.build());
            }
        }

    }
}
