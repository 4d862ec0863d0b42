package com.calvaria.sisa.com.cydebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class activity_IntroTest {

    @Test
    public void laterOnTheOptionalUpdateGoesOnToLogin() {
        activity_Intro activity = Robolectric.buildActivity(activity_Intro.class).create().get();
        HashMap<String, String> notice = new HashMap<>();
        notice.put("noticeMsg", "새 버전이 있습니다.");
        notice.put("posiBtn", "업데이트");
        notice.put("isMoveMarket", "true");
        notice.put("isChoice", "true");
        notice.put("negaBtn", "나중에");

        activity.onNoticeDialog(notice);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity_Login.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
