/*
 * Turns each incoming push message into a system notification. onMessageReceived picks a title and
 * a body, then sendNotification makes sure the channel exists and posts the notification. A new
 * token is only logged; it is not stored or sent anywhere.
 */
package com.i.duke.attendanceapp.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.i.duke.attendanceapp.R;

/**
 * Receives push messages and shows each one as a notification. FirebaseServiceRestarter starts it
 * by its action string while the user is logged in.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    private static final String CHANNEL_ID = "attendance_messages";

    /**
     * Title and body come from the message's notification part, or else from its data keys
     * "title" and "body".
     */
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        String title;
        String body;
        // When a message has a notification part, its text comes only from there. The data keys
        // are not consulted, even if that part has no title or body.
        if (remoteMessage.getNotification() != null) {
            title = remoteMessage.getNotification().getTitle();
            body = remoteMessage.getNotification().getBody();
        } else {
            title = remoteMessage.getData().get("title");
            body = remoteMessage.getData().get("body");
        }
        // Only the title falls back to the app name. A missing body stays null and is passed to
        // the builder as null.
        if (title == null) {
            title = getString(R.string.app_name);
        }
        Log.d(TAG, "Message from " + remoteMessage.getFrom() + ": " + body);
        sendNotification(title, body);
    }

    @Override
    public void onNewToken(@NonNull String token) {
        Log.d(TAG, "Refreshed token: " + token);
    }

    private void sendNotification(String title, String body) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on. Creating a channel whose id is already registered
        // does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setAutoCancel(true);
        // The id is the current time cast to int, so each message gets its own notification
        // instead of replacing the previous one. Two messages in the same millisecond would share
        // an id.
        notificationManager.notify((int) System.currentTimeMillis(), builder.build());
    }
}
