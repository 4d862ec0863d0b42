/*
 * Shows a score report web page inside the base activity's layout, with the window styled and kept
 * awake. onCreate builds the WebView, reads the member and apply ids from the intent, shows a
 * spinner and posts a message so loadReportUrl runs about a second later; each page-finished
 * callback hides the spinner 100 ms afterwards. Four Handlers, each using message code 0, move
 * this work onto the thread that created the activity. releaseResources drops their pending
 * messages and nulls the views, so callbacks that can still arrive check webView for null. Setup
 * failures become an error dialog whose button closes the screen.
 */
package com.calvaria.sisa.com.cydebex;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvaria.sisa.com.cydebex.Resources2.Drawable2;
import com.calvaria.sisa.com.cydebex.Resources2.Id;
import com.calvaria.sisa.com.cydebex.Resources2.Layout;
import com.calvaria.sisa.com.cydebex.util.AppState2;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.milenix.library.TextSizeHelper;
import milenix.ybmenc.CryptoUtil;

public class activity_Report extends BaseActivity {

	/**
	 * Intent extra key names; readIntentExtras reads the same literal strings rather than these
	 * constants.
	 */
	public static final String MEMBER_ID_KEY = "memberid";
	public static final String APPLY_ID_KEY = "applyid";
    TextView titleView5;
    WebView webView;
    ProgressDialog progressDialog;
    AlertDialog alertDialog;
    LinearLayout contentLayout;
    ImageButton firstButton;
    ImageButton secondButton;
    ImageButton thirdButton;
    ImageButton fourthButton;
    ImageButton fifthButton;
    ImageButton sixthButton;
    String memberId = "";
    String applyId = "";
    int screenHeight;
    /**
     * Each handler is only ever sent code 0, which is the only code releaseResources removes.
     */
    private Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            loadReportUrl();
        }
    };
    private Handler loadingHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            showLoading();
        }
    };
    private Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            dismissProgress();
        }
    };
    private Handler errorHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            showErrorDialog(message.obj.toString());
        }
    };

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Pending messages are removed before the fields are nulled, because loadReportUrl uses
     * webView without a null check and would fail if a queued message ran afterwards. Any
     * exception here is printed and swallowed, so closing the screen continues.
     */
    private void releaseResources() {
        try {
            loadHandler.removeMessages(0);
            loadingHandler.removeMessages(0);
            dismissHandler.removeMessages(0);
            errorHandler.removeMessages(0);
            titleView5 = null;
            firstButton = null;
            secondButton = null;
            thirdButton = null;
            fourthButton = null;
            fifthButton = null;
            sixthButton = null;
            if (webView != null) {
                webView.freeMemory();
            }
            webView = null;
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = null;
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Relies on backButton, menuButton, titleView, contentView and linearLayout inherited from
     * BaseActivity. It must run before loadReportUrl, because it is what assigns webView.
     */
    private void setupWebView() throws Exception {
        backButton.setVisibility(View.VISIBLE);
        menuButton.setVisibility(View.GONE);
        backButton.setImageResource(Drawable2.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                releaseResources();
                activity_Report.this.finish();
            }
        });
        titleView.setText("성적표");
        TextSizeHelper.setLargeText(titleView, true);
        contentView = LayoutInflater.from(this).inflate(Layout.report_webview_layout, null);
        webView = (WebView) contentView.findViewById(Id.report_webview);
        linearLayout.addView(contentView);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                }
                // The spinner is dismissed a little after the page is shown rather than at once.
                dismissHandler.sendEmptyMessageDelayed(0, 100);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A navigation that arrives after releaseResources is dropped, as the screen is
                // closing.
                if (webView == null) {
                    return true;
                }
                // Every in-page navigation shows the spinner and hides the page until
                // onPageFinished makes it visible again.
                loadingHandler.sendEmptyMessage(0);
                webView.setVisibility(View.INVISIBLE);
                // Loading the URL here and returning true keeps navigation inside this WebView.
                view.loadUrl(url);
                return true;
            }
        });
    }

    private void readIntentExtras() throws Exception {
        memberId = getIntent().getStringExtra("memberid");
        applyId = getIntent().getStringExtra("applyid");
    }

    /**
     * The dialog cannot be cancelled, so its OK button is the only way out, and that button also
     * releases resources and closes the screen.
     */
    private void showErrorDialog(String errorMessage) {
        alertDialog = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog).setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                releaseResources();
                activity_Report.this.finish();
            }
        }).create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(errorMessage);
        alertDialog.show();
    }

    /**
     * Unlike showErrorDialog, OK here only dismisses the dialog and leaves the screen open.
     */
    private void showMessageDialog(String message) {
        alertDialog = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog).setPositiveButton("확인", null).create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(message);
        alertDialog.show();
    }

    /**
     * onCreate and loadReportUrl both send a loading message, so this guard keeps a second spinner
     * from stacking over the first.
     */
    private void showLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("로딩중입니다.");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.show();
    }

    /**
     * Every query value is AES-encrypted through CryptoUtil, and encrypt=1 goes along with them.
     * Any exception, such as an empty exam list or an index out of range, closes the screen
     * without showing a dialog.
     */
    private void loadReportUrl() {
        loadingHandler.sendEmptyMessage(0);
        webView.setVisibility(View.INVISIBLE);
        webView.clearCache(true);
        String url = "";
        try {
            // The first course entry's flag selects which report page is opened
            if (EslsData.examInfos.get(0).count == 0) {
                // This branch builds its parameters from shared exam data: the first exam info's
                // edition, the explanation entry at AppState2.questionIndex and sectionIndex, and
                // the footer text as the user id.
                url =
                        "https://www.learning-portal.example/mcattoeic/report/reportntt/report_show.asp" +
                                "?coursecode=" + CryptoUtil.encryptAes(this, EslsData.getExamInfos().get(0).edition) +
                                "&seqno=" + CryptoUtil.encryptAes(this, EslsData.getExamSheets().get(AppState2.questionIndex).explanations.get(AppState2.sectionIndex)) +
                                "&userid=" + CryptoUtil.encryptAes(this, EslsData.footer.text) +
                                "&encrypt=1"
                ;
            } else {
                // This branch uses the ids taken from the intent plus two fixed code strings.
                url =
                        "https://www.learning-portal.example/mcattoeic/report/reportets/report_show.asp" +
                                "?corp=" + CryptoUtil.encryptAes(this, "0008") +
                                "&memberid=" + CryptoUtil.encryptAes(this, memberId) +
                                "&applyid=" + CryptoUtil.encryptAes(this, applyId) +
                                "&kind=" + CryptoUtil.encryptAes(this, "0001") +
                                "&encrypt=1";
            }
            webView.loadUrl(url);
        } catch (Exception ex) {
            releaseResources();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Resources are released first so that no queued load message runs against a closing
        // screen.
        releaseResources();
        activity_Report.this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#064aa0"));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // The display height is stored in screenHeight.
        screenHeight = display.getHeight();
        try {
            setupWebView();
            readIntentExtras();
            loadingHandler.sendEmptyMessage(0);
            // The page stays hidden until the first onPageFinished shows it.
            webView.setVisibility(View.INVISIBLE);
            // The one-second delay means the report load runs after onCreate has returned.
            loadHandler.sendEmptyMessageDelayed(0, 1000);
        } catch (OutOfMemoryError outOfMemoryError) {
            Message message = new Message();
            message.obj = "가용 메모리가 부족하여 기능을 수행할 수 없습니다.";
            errorHandler.sendMessage(message);
        } catch (Throwable th) {
            Message message = new Message();
            message.obj = "화면 구성에 실패하였습니다.";
            errorHandler.sendMessage(message);
        }
    }
}
