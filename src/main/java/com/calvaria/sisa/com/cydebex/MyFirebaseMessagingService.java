/*
 * Handles Firebase Cloud Messaging callbacks: a refreshed registration token is stored in
 * AppState.userId, and an incoming message with a non-empty data map becomes a local notification
 * built from its "title" and "body" entries. Tapping that notification opens activity_Intro. On
 * Android O and later the notification goes through a high-importance channel, and
 * createNotificationChannel2 can register a channel with the same id and name ahead of time. Every
 * notification is posted with id 0, so a newer one replaces the one already shown.
 */
package com.calvaria.sisa.com.cydebex;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.calvaria.sisa.com.cydebex.util.AppState;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    private static final String CHANNEL_ID = "eSLS Toeic";
    private static final String CHANNEL_NAME = "eSLS Toeic";
    private static Integer notificationCounter = 0;

    /**
     * Registers the shared channel, with badges off, from any Context; below API 26 channels do
     * not exist, so the method does nothing there.
     */
    public static void createNotificationChannel2(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            mChannel.setShowBadge(false);
            getNotificationManager(context).createNotificationChannel(mChannel);
        }
    }

    private static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);

        // The new token replaces whatever AppState.userId held before.
        AppState.userId = token;
    }

    private void showNotification(Map<String, String> params) {

        // Null or empty data posts nothing; a missing "title" or "body" key only leaves that text
        // null.
        if (params == null || params.size() <= 0) return;

        String title = params.get("title");
        String body = params.get("body");

        Intent intent = new Intent(this, activity_Intro.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification reuse and refresh one
        // PendingIntent; FLAG_IMMUTABLE is required when targeting Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, /* Request code */
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder notificationBuilder;

        // The channel is created again on every message, so it exists even if
        // createNotificationChannel2 never ran; for a channel that already exists the system keeps
        // its earlier light and vibration settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH);
            // Configure the notification channel.
            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setShowBadge(false);
            // Durations in milliseconds alternate off and on: wait 100, vibrate 200, wait 100,
            // vibrate 200.
            channel.setVibrationPattern(new long[]{100, 200, 100, 200});
            mNotificationManager.createNotificationChannel(channel);
            notificationBuilder = new NotificationCompat.Builder(this, channel.getId());
        } else {
            // Before API 26 the channel id is ignored, so an empty string is enough.
            notificationBuilder = new NotificationCompat.Builder(this, "");
        }

        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // setDefaults(-1) is DEFAULT_ALL, asking for default sound, vibration and lights where
        // per-notification defaults apply; BigTextStyle lets a long body expand instead of being
        // cut to one line.
        notificationBuilder.setSmallIcon(R.drawable.rocket)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.rocket))
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(body))
                .setAutoCancel(true)
                .setDefaults(-1)
                .setContentIntent(pendingIntent);

        // The fixed id 0 makes each notification replace the previous one instead of stacking.
        mNotificationManager.notify(0, notificationBuilder.build());
    }

    private void handleDataPayload(final Map<String, String> data) {
    }

    private void logTaskDone() {

        Log.d(TAG, "Short lived task is done.");
    }

    private void onEmptyTask() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> params = remoteMessage.getData();

        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // Only a message with a data map produces a notification here; a notification-only payload
        // is just logged below.
        if (remoteMessage.getData().size() > 0) {

            System.currentTimeMillis();

            showNotification(params);

            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

}
