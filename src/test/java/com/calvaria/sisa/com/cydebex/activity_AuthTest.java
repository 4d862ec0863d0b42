package com.calvaria.sisa.com.cydebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.calvaria.sisa.com.cydebex.util.NetworkRequest;
import com.calvaria.sisa.com.cydebex.xml.MessageXmlParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The serial check reply: msg kind is the result code, msg text and errmsg are what is shown. */
@RunWith(RobolectricTestRunner.class)
public class activity_AuthTest {

    private activity_Auth replyWith(String xml) {
        activity_Auth activity = Robolectric.buildActivity(activity_Auth.class).setup().get();
        EslsData.getOptions().clear();
        EslsData.getReferences().clear();
        boolean ok = MessageXmlParser.parseMessage(xml);
        activity_Auth.SerialAuthTask task = activity.new SerialAuthTask();
        task.request = new NetworkRequest(activity);
        task.onPostExecute(ok);
        return activity;
    }

    @Test
    public void registeredSerialShowsTheServerTextAndClosesWithOk() {
        activity_Auth activity = replyWith("<server isok=\"1\"><msg kind=\"1\">교재 인증이 완료되었습니다.</msg></server>");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("교재 인증이 완료되었습니다.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void refusedRequestShowsTheServerError() {
        activity_Auth activity = replyWith("<server isok=\"0\"><errmsg>등록되지 않은 번호입니다.</errmsg></server>");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("등록되지 않은 번호입니다.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
    }
}
