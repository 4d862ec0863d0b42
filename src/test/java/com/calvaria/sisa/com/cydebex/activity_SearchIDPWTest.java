package com.calvaria.sisa.com.cydebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import app.cydebex.constants.AccountLookupStrings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class activity_SearchIDPWTest {

    @Test
    public void malformedMailIsRefusedBeforeAnyRequest() {
        activity_SearchIDPW activity = Robolectric.buildActivity(activity_SearchIDPW.class).setup().get();
        ((EditText) activity.findViewById(R.id.idpw_name)).setText("홍길동");
        ((EditText) activity.findViewById(R.id.idpw_email)).setText("not-a-mail");

        activity.findViewById(R.id.idpw_search).performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(AccountLookupStrings.emailPrompt, shadowOf(dialog).getMessage().toString());
        assertFalse(activity.isFinishing());
    }
}
