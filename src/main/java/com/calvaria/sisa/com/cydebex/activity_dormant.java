/*
 * Shows the dormant-account reuse page inside a WebView, loaded by an HTTP POST built from the
 * first entry of EslsData.getExamInfos(). onCreate colours the status bar and sets up the header,
 * then setupWebPage configures the WebView, sends the form and adds the view to linearLayout. A
 * JavaScript alert from the page is shown as a native dialog whose OK both confirms the alert and
 * closes this activity. Every link stays inside the same WebView.
 */
package com.calvaria.sisa.com.cydebex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.calvaria.sisa.com.cydebex.util.EslsData;
import milenix.ybmenc.CryptoUtil;

import org.apache.http.util.EncodingUtils;

public class activity_dormant extends BaseActivity{


    private void setupWebPage() {
        linearLayout.removeAllViews();
        // Inflated without a parent, so it is given explicit match-parent LayoutParams before
        // being added.
        contentView = LayoutInflater.from(this).inflate(Resources2.Layout.activityDormant, null);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.0F);
        contentView.setLayoutParams(layoutParams);
        ((WebView) contentView.findViewById(Resources2.Id.dormantWebView)).getSettings().setJavaScriptEnabled(true);
        ((WebView) contentView.findViewById(Resources2.Id.dormantWebView)).getSettings().setPluginState(WebSettings.PluginState.ON);
        ((WebView) contentView.findViewById(Resources2.Id.dormantWebView)).getSettings().setAllowFileAccess(true);
        ((WebView) contentView.findViewById(Resources2.Id.dormantWebView)).setWebChromeClient(new WebChromeClient() {
            // Returning true suppresses WebView's own alert. The script then waits until
            // result.confirm() runs in the OK handler.
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                new AlertDialog.Builder(activity_dormant.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                        // Every alert ends the screen once it is acknowledged, so
                                        // the page's alert acts as its completion signal.
                                        finish();
                                    }
                                })
                        .setCancelable(false)
                        .create()
                        .show();
                return true;
            }
        });
        ((WebView) contentView.findViewById(Resources2.Id.dormantWebView)).setWebViewClient(new WebViewClient() {
            // Loads every link in this same view instead of handing it to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // If the exam info list is empty, get(0) throws and is caught here. Nothing is posted, but
        // the empty WebView is still added below.
        try {
            String url = EslsData.getExamInfos().get(0).fileType;
            // The body pairs the entry's summary, sent unencrypted, with four other fields of the
            // same entry, each passed through CryptoUtil.encryptAes; the POST target is the
            // entry's fileType.
            String url_real_test_info = "encrypt=" + EslsData.getExamInfos().get(0).summary +
                    "&eslscode=" + CryptoUtil.encryptAes(this, EslsData.getExamInfos().get(0).thumbnail) +
                    "&univ_code=" + CryptoUtil.encryptAes(this, EslsData.getExamInfos().get(0).banner) +
                    "&sitecode=" + CryptoUtil.encryptAes(this, EslsData.getExamInfos().get(0).fileName) +
                    "&userid=" + CryptoUtil.encryptAes(this, EslsData.getExamInfos().get(0).filePath);
            (((WebView) contentView.findViewById(Resources2.Id.dormantWebView))).postUrl(url, EncodingUtils.getBytes(url_real_test_info, "BASE64"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try block, so the view appears even when building or posting the request
        // failed.
        linearLayout.addView(contentView);
    }

    /**
     * Back closes the screen directly rather than stepping back through the WebView's page
     * history.
     */
    public void onBackPressed() {
        finish();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The translucent-status flag must be cleared and the system-bar-background flag set
        // before setStatusBarColor has any effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#064aa0"));
        backButton.setVisibility(View.VISIBLE);
        backButton.setImageResource(Resources2.DrawableIds.dormantBackIcon);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        menuButton.setVisibility(View.GONE);
        titleView.setText("휴면 아이디 재사용");
        // Runs after the header is set up, so the header state is in place before the page starts
        // loading.
        setupWebPage();
    }
}
