/*
 * Handles GCM callbacks for the app. On registration it stores the new id in AppState and in
 * shared preferences, reports it to the server through HttpHelper, then starts Thread_PushState to
 * fetch the push settings and hand them to PushSettingParser. On each message it holds a partial
 * wake lock while generateNotification URL-decodes the "msg" extra and posts a notification that
 * opens activity_Intro. The wake lock is static and shared by every instance, created once under
 * LOCK. Errors are ignored and unregistration is only logged.
 */
package com.calvaria.sisa.com.cydebex;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.android.gcm.GCMBaseIntentService;
import com.calvaria.sisa.com.cydebex.util.AppState;
import com.calvaria.sisa.com.cydebex.util.NetworkRequest;
import com.calvaria.sisa.com.cydebex.xml.PushSettingParser;
import app.cydebex.constants.AppConfig;
import android.text.TextUtils;
import com.calvaria.sisa.com.util.HttpHelper;
import com.milenix.library.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Receives GCM registration results and push messages.
 */
public class GCMIntentService extends GCMBaseIntentService implements AppConfig {

    private static final String CHANNEL_NAME = "P_CYDEBEX";
    private static final String CHANNEL_DESC = "CYDEBEX_DESC";

    /**
     * Format template: the first %s takes the registration id and the second the platform tag,
     * both filled in onRegistered.
     */
    private static String URL_REGIST_TOKEN =  "https://www.learning-portal.example/vodmobile/push_update.asp?DeviceId=%s&Platform=%s&AppId=PUSH_APP_ID_PLACEHOLDER";

    public static String NOTIFICATION_SEND_DATA = "data";

    /**
     * The class object guards creation and release of the static wake lock, so every service
     * instance synchronizes on the same monitor.
     */
    private static final Object LOCK = GCMIntentService.class;

    /**
     * Created lazily by WakeLock and then kept; after a release the same object is acquired again
     * on the next message rather than replaced.
     */
    private static PowerManager.WakeLock sWakeLock;

    /**
     * Sent as the Platform query value when the registration id is reported.
     */
    private static String PLATFORM_TAG_ANDROID = "1";
    private static String SEND_MESSAGE_DATA = "cydebex://push_event?msg=%s";

    public GCMIntentService() {
        // GCMBaseIntentService takes the sender ids the service accepts, so AppState.partnerCode
        // is read when the service is constructed.
        super(AppState.partnerCode);
    }

    @Override
    protected void onError(Context context, String errorId) {
    }

    @Override
    protected void onMessage(Context context, Intent intent) {

        // A null intent carries no message, so no wake lock is taken and nothing is shown.
        if (intent == null)
            return;

        Logger.info("test","receive message");

        handleReceiveMessage(context, intent);
    }

    @Override
    protected void onRegistered(Context context, String fcmId) {
        Logger.info("onRegistered()", "Regist DeviceID : " + fcmId);

        // Only non-empty ids are stored and reported.
        if(!TextUtils.isEmpty(fcmId)) {

            AppState.userId = fcmId;
            SharedPreferences pref = context.getSharedPreferences("pref_client_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            // clear() drops every other key in pref_client_info, so the file holds only the device
            // id afterwards.
            editor.clear();
            editor.putString("pref_client_push_device_id", AppState.userId);
            // commit() writes synchronously, so the id is stored before the network calls below
            // start.
            editor.commit();

            Logger.info("eSLS TOEIC", "Device ID : " + AppState.userId);

            // For example, an id "abc" fills the template as DeviceId=abc&Platform=1.
            String url = String.format(URL_REGIST_TOKEN, fcmId, PLATFORM_TAG_ANDROID);

            // A failed report is only printed, and the push-settings query below still runs.
            try {
                HttpHelper mhttp = new HttpHelper();
                mhttp.postForUtf8String(url, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The task reads AppState.userId, so it must start after the assignment above. The
                // service itself is the Context that the parser receives.
                Thread_PushState pushState = new Thread_PushState(this);
                pushState.execute();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onUnregistered(Context context, String fcmId) {
        Log.i("devtag", "delete token");
    }

    /**
     * Creates the shared partial wake lock on first use and acquires it. Wake locks count
     * references by default, so each call adds one hold that a WakeRelease call must match.
     */
    private void WakeLock(Context context) {
        synchronized (LOCK) {
            if (sWakeLock == null) {
                PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                sWakeLock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "my_wakelock");
            }
        }
        sWakeLock.acquire();
    }

    /**
     * Drops one hold if the lock exists. It is called from a finally block, so it runs even when
     * building the notification throws.
     */
    private void WakeRelease() {
        synchronized (LOCK) {
            if (sWakeLock != null)
                sWakeLock.release();
        }
    }

    private void handleReceiveMessage(Context context, Intent intent) {
        // Keeps the CPU awake while the notification is built and posted.
        WakeLock(context);

        // The same time value becomes the notification id and the PendingIntent request code.
        long when = System.currentTimeMillis();

        try {
            generateNotification(context, intent, when);
        } finally {
            WakeRelease();
        }
    }

    /**
     * Notification 빌드 작업
     *
     * @param context
     * @param intent
     * @param when
     */
    @SuppressWarnings("deprecation")
    public void generateNotification(Context context, Intent intent, long when) {
        String appName = context.getString(R.string.eslsapp_name);
        // The cast keeps only the low 32 bits of the millisecond time, so the id may be negative.
        // Two messages in the same millisecond get the same id, and the second replaces the first.
        int id = (int) when;
        String strMessage = null;

        strMessage = intent.getStringExtra("msg");

        // Without a "msg" extra no notification is posted.
        if (strMessage != null) {
            try {
                // For example, "Hello%20world" and "Hello+world" both decode to "Hello world".
                strMessage = URLDecoder.decode(strMessage, "UTF-8");
                Logger.info("Notification", "ID : " + id + ", Message : " + strMessage + ", when : " + when);

                // Opens the app at activity_Intro. FLAG_IMMUTABLE is required from API 31. The
                // notification id is the request code, so each notification has its own intent.
                PendingIntent contentIntent = PendingIntent.getActivity(this, id, new Intent(this, activity_Intro.class), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                // The builder and the channel created below use this one id, so on API 26 and
                // above the notification goes to that channel.
                String channelId = getString(R.string.default_notification_channel_id);

                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, channelId)
                        .setAutoCancel(true)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentIntent(contentIntent).setContentText(strMessage)
                        .setContentTitle(appName)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon)).setColor(Color.BLACK)
                        .setLights(Color.BLACK, 1000, 300)
                        .setDefaults(Notification.DEFAULT_VIBRATE)
                        .setSmallIcon(R.drawable.icon);

                NotificationManager mNotification = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

                // Channels exist from API 26. Creating a channel whose id already exists does not
                // change its importance and may only update its name and description, so repeating
                // this for each message is harmless.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String description = CHANNEL_DESC;
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;

                    NotificationChannel channel = new NotificationChannel(channelId, CHANNEL_NAME, importance);
                    channel.setDescription(description);
                    channel.setShowBadge(true);
                    channel.canShowBadge();
                    channel.enableLights(true);
                    channel.setLightColor(Color.BLACK);
                    channel.enableVibration(true);
                    channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
                    mNotification.createNotificationChannel(channel);
                }

                // Posting with an id that is still shown replaces that notification instead of
                // adding another.
                mNotification.notify(id, mBuilder.build());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Notification bar 에 뜬 메시지 제거
     * 
     * @param context
     */
    private void cancelNotification(Context context) {
        // cancelAll removes every notification this app has posted, not only push messages.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * Queries the push setting for the stored device id and passes the page source to
     * PushSettingParser.parsePushSettings.
     */
    public class Thread_PushState extends AsyncTask<Void, Void, Void> {
        /**
         * Passed on to PushSettingParser as its Context.
         */
        Context context;
        public Thread_PushState(Context mcontext) {
            this.context = mcontext;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            NetworkRequest utill = new NetworkRequest();

            // Only the device id comes from state; the other query values are fixed or empty.
            String url = String.format("https://www.learning-portal.example/mobile/esls/eslscat/Esls_Push_setting.asp?userid=%s&curricode=%s&coursecode=%s&deviceid=%s&platform=%s&appid=%s&kind=%s",
                    "", "", "", AppState.userId , "2", "APP_ID_PLACEHOLDER", "0001" );
            // This runs on the AsyncTask worker thread, which keeps the network call off the main
            // thread.
            String pushStatePageSrcCode = utill.postUtf8Text(url);

            // The parser receives the raw response text exactly as returned.
            PushSettingParser.parsePushSettings(context, pushStatePageSrcCode);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPreExecute();
        }
    }
}
