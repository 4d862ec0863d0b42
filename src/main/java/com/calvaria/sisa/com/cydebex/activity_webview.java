package com.calvaria.sisa.com.cydebex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;


/**
 * 약관 화면. The extra "toptitle" picks the page: "P_Information" shows the privacy policy and
 * anything else ("Caluse") the terms of use.
 */
public class activity_webview extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean privacy = "P_Information".equals(getIntent().getStringExtra("toptitle"));

		showBackHeader(privacy ? "개인정보 처리방침" : "이용약관");

		linearLayout.removeAllViews();
		contentView = LayoutInflater.from(this).inflate(Resources2.Layout.webViewLayout, null);
		layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.0f);
		contentView.setLayoutParams(layoutParams);
		WebView webView = (WebView) contentView.findViewById(Resources2.Id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(privacy ? BuildConfig.URL_PersonalInformation : BuildConfig.URL_Caluse);
		linearLayout.addView(contentView);
	}
}
