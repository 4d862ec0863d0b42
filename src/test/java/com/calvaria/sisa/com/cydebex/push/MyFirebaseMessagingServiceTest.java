package com.calvaria.sisa.com.cydebex.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.calvaria.sisa.com.cydebex.MyFirebaseMessagingService;
import com.calvaria.sisa.com.cydebex.R;
import com.calvaria.sisa.com.cydebex.activity_Intro;
import com.calvaria.sisa.com.cydebex.util.AppState;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** FCM: a data message and a new token delivered to the service through its SDK entry, handleIntent. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void dataMessageShowsNotificationThatOpensIntro() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the process starts FirebaseApp from the options in values/push.xml
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        assertNotNull(FirebaseMessaging.getInstance());
        RemoteMessage message = new RemoteMessage.Builder("123456789012@fcm.googleapis.com").setMessageId("m-1")
                .addData("title", "모의고사 안내").addData("body", "내일 오전 9시에 모의고사가 열립니다.").build();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.handleIntent(message.toIntent().setAction("com.google.android.c2dm.intent.RECEIVE"));
        service.handleIntent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-token-1"));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(0);
        assertEquals("모의고사 안내", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("내일 오전 9시에 모의고사가 열립니다.", shown.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("eSLS Toeic", shown.getChannelId());
        assertEquals(R.drawable.rocket, shown.getSmallIcon().getResId());
        assertEquals(activity_Intro.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("fcm-token-1", AppState.userId);
    }
}
