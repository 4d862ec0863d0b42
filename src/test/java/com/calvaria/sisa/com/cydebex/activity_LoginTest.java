package com.calvaria.sisa.com.cydebex;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.calvaria.sisa.com.cydebex.util.EslsData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class activity_LoginTest {

    @Test
    public void successfulLoginKeepsTheTypedSiteAndId() {
        activity_Login activity = Robolectric.buildActivity(activity_Login.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_url)).setText(" univ.example ");
        ((EditText) activity.findViewById(R.id.edit_id)).setText("student01");

        activity.new LoginTask().onPostExecute(true);

        assertEquals("univ.example", EslsData.footer.url);
        assertEquals("student01", EslsData.footer.text);
    }
}
