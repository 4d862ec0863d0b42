package com.calvaria.sisa.com.cydebex.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ImageView;

import com.calvaria.sisa.com.cydebex.GCMIntentService;
import com.calvaria.sisa.com.cydebex.R;
import com.calvaria.sisa.com.cydebex.Touch;
import com.calvaria.sisa.com.cydebex.activity_Home;
import com.calvaria.sisa.com.cydebex.activity_Intro;
import com.calvaria.sisa.com.cydebex.activity_Setting;
import com.calvaria.sisa.com.cydebex.http.ExamSession;
import com.calvaria.sisa.com.cydebex.http.PortalServer;
import com.calvaria.sisa.com.cydebex.util.EslsData;

import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** GCM: the GCM client hands a registration and a message to GCMIntentService, as Google's services would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GCMIntentServiceTest extends PortalServer {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static int shown(ImageView toggle) {
        return shadowOf(toggle.getBackground()).getCreatedFromResId();
    }

    private static void register(int id) {
        Robolectric.buildService(GCMIntentService.class, new Intent("com.google.android.c2dm.intent.REGISTRATION")
                .putExtra("registration_id", "gcm-reg-1")).create().startCommand(0, id);
    }

    private static String stored() {
        try {
            return Files.readString(state().resolve("push.properties"));
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    @Test
    public void aSwitchChangedInSettingsSurvivesARegistrationAndAMessageIsNotified() throws Exception {
        ExamSession.reset(app);
        assertTrue(ExamSession.accountLogin(app, ExamSession.USER, ExamSession.PASSWORD));
        activity_Home home = Robolectric.buildActivity(activity_Home.class).setup().get();
        idleUntil(() -> home.findViewById(R.id.group_section) != null);
        register(1);
        String key = EslsData.footer.url + EslsData.footer.text;
        SharedPreferences prefs = app.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        idleUntil(() -> prefs.contains("push_end" + key));
        assertTrue(stored().contains("token.PUSH_APP_ID_PLACEHOLDER.1=gcm-reg-1"));

        // Settings opens with the server's switches (all on) and sends them; the user turns the start switch off
        activity_Setting first = Robolectric.buildActivity(activity_Setting.class).setup().get();
        idleUntil(() -> stored().contains("push=1"));
        Touch.tap(first.findViewById(R.id.t7));
        idleUntil(() -> stored().contains("push=0"));

        prefs.edit().remove("push_end" + key).commit(); // written again when the registration's answer is in
        register(2);
        idleUntil(() -> prefs.contains("push_end" + key));
        activity_Setting setting = Robolectric.buildActivity(activity_Setting.class).setup().get();
        assertEquals(R.drawable.b8, shown(setting.pushStartToggle));
        assertEquals(R.drawable.k0, shown(setting.pushEnd5Toggle));
        assertEquals(R.drawable.k0, shown(setting.pushEnd3Toggle));
        assertEquals(R.drawable.k0, shown(setting.pushEndToggle));

        Robolectric.buildService(GCMIntentService.class, new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("msg", "%EB%AA%A8%EC%9D%98%EA%B3%A0%EC%82%AC+%EC%8B%9C%EC%9E%91")).create().startCommand(0, 3);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        idleUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("모의고사 시작", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(activity_Intro.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
