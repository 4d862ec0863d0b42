package com.calvaria.sisa.com.cydebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RootCheckTest {

    /**
     * The test JVMs run with a PATH without su (pom: surefire environmentVariables). Here the
     * process environment gets the host's own PATH back, where su is, as on a rooted device.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void withSuOnThePathTheIntroRefusesToGoOn() throws Exception {
        Field field = System.getenv().getClass().getDeclaredField("m");
        field.setAccessible(true);
        Map<String, String> environment = (Map<String, String>) field.get(System.getenv());
        String devicePath = environment.put("PATH", System.getProperty("host.path"));
        try {
            activity_Intro intro = Robolectric.buildActivity(activity_Intro.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("운영체제 변조 검출", shadowOf(dialog).getTitle().toString());
            assertNull(shadowOf(intro).getNextStartedActivity());
        } finally {
            environment.put("PATH", devicePath);
        }
    }
}
