package com.calvaria.sisa.com.cydebex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class activity_webviewTest {

    @Test
    public void privacyTitleShowsThePrivacyPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity_webview.class)
                .putExtra("toptitle", "P_Information");
        activity_webview activity = Robolectric.buildActivity(activity_webview.class, intent).setup().get();

        WebView webView = (WebView) activity.findViewById(R.id.webView);
        assertEquals(BuildConfig.URL_PersonalInformation, shadowOf(webView).getLastLoadedUrl());
        assertEquals("개인정보 처리방침", activity.titleView.getText().toString());
    }
}
