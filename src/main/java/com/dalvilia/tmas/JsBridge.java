/*
 * Exposes two methods to page JavaScript through @JavascriptInterface. Each shows a short toast
 * and then starts or stops protection on the TmasWebView that owns the bridge.
 */
package com.dalvilia.tmas;

import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class JsBridge {

    private TmasWebView owner;

    public JsBridge(TmasWebView webView) {
        owner = webView;
    }

    @JavascriptInterface
    public void startCapturePrevent() {
        Toast.makeText(owner.context, "보호 시작", Toast.LENGTH_SHORT).show();
        owner.startProtection();
    }

    @JavascriptInterface
    public void stopCapturePrevent() {
        Toast.makeText(owner.context, "보호 종료", Toast.LENGTH_SHORT).show();
        owner.stopProtection();
    }
}
