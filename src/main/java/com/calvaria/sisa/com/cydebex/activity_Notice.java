/*
 * Shows a notice page in a WebView inside a screen with a custom header and a side drawer menu.
 * onCreate sizes the header, builds and loads the WebView, then lays out the drawer; if any of
 * these steps throws, the activity finishes. Download links in the page are passed to the system
 * DownloadManager, and all other links load in the same WebView. Opening the drawer starts a
 * ServerStatusTask, and its rows come back through onResults to fill the drawer's status panel.
 * The back key first steps back through the WebView history and closes the screen only when there
 * is none left.
 */
package com.calvaria.sisa.com.cydebex;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cydebex.constants.AppConfig;

import com.google.android.material.navigation.NavigationView;
import com.calvaria.sisa.com.cydebex.http.ServerStatusTask;
import com.calvaria.sisa.com.cydebex.util.AppState;
import com.calvaria.sisa.com.cydebex.util.AutoTextView;
import com.calvaria.sisa.com.cydebex.util.CommonUtil;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.milenix.library.TextSizeHelper;
import com.milenix.library.ViewRecycler;

import java.util.ArrayList;

import milenix.ybmenc.CryptoUtil;

@SuppressLint("SetJavaScriptEnabled")
public class activity_Notice extends BaseActivity implements AppConfig, ServerStatusTask.OnResultsListener {
	/**
	 * Layout-param and view fields set in onCreate and setupHeader; layoutParams2 is reused as
	 * scratch and reassigned before each new size.
	 */
	public RelativeLayout headerLayout;
	public LinearLayout contentContainer;

    public AutoTextView titleText;
    public ImageButton menuButton4;
    public ImageButton closeButton;
	/**
	 * The inflated notice layout; onKeyDown and onResume look up the WebView through it, so it
	 * must be set before either runs.
	 */
	View webContainer;
	public LinearLayout.LayoutParams layoutParams2;
    public DisplayMetrics displayMetrics4;
    /**
     * Despite its name, any message sent here shows the loading dialog; loadNoticeWebView sends
     * one just before loadUrl.
     */
    private Handler progressDismissHandler = new Handler() {
		public void handleMessage(Message msg) {
            CommonUtil.showLoadingDialog(activity_Notice.this);
		}
	};
	/**
	 * Any message sent here dismisses the progress dialog; onPageFinished posts one with a short
	 * delay.
	 */
	private Handler pageFinishedHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
		    CommonUtil.dismissProgressDialog();
		};
	};

    /**
     * Reports RESULT_OK to the caller before closing; onKeyDown consumes KEYCODE_BACK first, so
     * back presses that arrive as key events do not reach this method.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();

        super.onBackPressed();
    }

	/**
	 * The three setup calls share one try block, so a failure in any of them (for example an empty
	 * EslsData list or a non-numeric tier title) closes the screen instead of leaving it half
	 * built.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(Resources2.Layout.activity_notice);
		Window window = this.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.parseColor("#064aa0"));

		AppState.retryLimit = 2003;

        displayMetrics4 = getApplicationContext().getResources().getDisplayMetrics();
		headerLayout = (RelativeLayout)findViewById(Resources2.Id.header_layout);
		contentContainer = (LinearLayout)findViewById(Resources2.Id.content_layout);
		titleText = (AutoTextView)findViewById(Resources2.Id.title_text);
        menuButton4 = (ImageButton)findViewById(Resources2.Id.menu_button);
        closeButton = (ImageButton)findViewById(Resources2.Id.close_button);

		try{
			setupHeader();
			loadNoticeWebView();
            setupMenuViews();
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}
	
	/**
	 * Sizes the header from the inherited shortSide and longSide values and wires the two header
	 * buttons.
	 */
	private void setupHeader(){
		// Header and title share one params object; with longSide 1920 the height is (int)(1920 /
		// 13.2) = 145.
		layoutParams2 = new LinearLayout.LayoutParams(shortSide, (int)(longSide / 13.2), 0);
        headerLayout.setLayoutParams(layoutParams2);
        titleText.setLayoutParams(layoutParams2);
        // A new object is needed here, because changing the shared one would also resize the
        // header; with shortSide 1080 each button is 1080 / 9 = 120 wide.
        layoutParams2 = new LinearLayout.LayoutParams(shortSide / 9, (int)(longSide / 13.2), 0);
        menuButton4.setLayoutParams(layoutParams2);
        closeButton.setLayoutParams(layoutParams2);
        menuButton4.setVisibility(View.VISIBLE);
        menuButton4.setImageResource(Resources2.Drawable2.menu_icon);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setImageResource(Resources2.Drawable2.close_icon);
        menuButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // drawerLayout is assigned in setupMenuViews, which runs after this method, but
                // the listener reads it only on a click, by which time it is set.
                if(drawerLayout.isDrawerOpen(Gravity.START|Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.START|Gravity.LEFT);
                } else {
                    // A status request runs only when the drawer is opening; its rows come back
                    // through onResults.
                    new ServerStatusTask(activity_Notice.this, activity_Notice.this).execute();
                    drawerLayout.openDrawer(Gravity.START|Gravity.LEFT);
                }
            }
        });
        // The close button ends the screen with RESULT_OK, the same way the back key does.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        titleText.setText("공지사항");
        TextSizeHelper.setLargeText(titleText, true);
    }
	
	/**
	 * Replaces whatever is in the content container with a fresh WebView layout, sets its clients
	 * and loads the notice URL built from the first exam info entry.
	 */
	private void loadNoticeWebView(){
		contentContainer.removeAllViews();
		webContainer = getLayoutInflater().inflate(Resources2.Layout.notice_web_content, null);
		LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0);
        webContainer.setLayoutParams(webParams);

        ((WebView)webContainer.findViewById(Resources2.Id.notice_web_view)).getSettings().setJavaScriptEnabled(true);
        ((WebView)webContainer.findViewById(Resources2.Id.notice_web_view)).setWebViewClient(new WebViewClient(){
        	// Returning true in every case keeps the WebView from handling navigation itself: the
        	// download prefix is matched in lower case on either scheme, and everything else is
        	// loaded by hand so links stay inside this view.
        	@Override  
            public boolean shouldOverrideUrlLoading(WebView view,  String url) {
        		if(url.toLowerCase().startsWith("http://files.download-host.example/solution/downloads/") ||
						url.toLowerCase().startsWith("https://files.download-host.example/solution/downloads/")){
					DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
					request.allowScanningByMediaScanner();
					request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
					// The file name is the last path segment of the original URL; for example
					// ".../downloads/guide.pdf" splits to a last element "guide.pdf", and a
					// trailing slash is dropped by split, so the segment before it is used.
					String[] urlArray = url.split("/");
					request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, urlArray[urlArray.length - 1]);
					DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
					dm.enqueue(request);
				}
				else {
                    // Non-download links reload in the same WebView, which builds up the history
                    // that onKeyDown walks back through.
                    view.loadUrl(url);
				}
                return true;  
            }

			@Override
			public void onPageFinished(WebView view, String url) {
				// Dismissal is delayed by 100 ms through the handler instead of being done
				// directly in this callback.
				pageFinishedHandler.sendEmptyMessageDelayed(0, 100);
			}
        });
        ((WebView)webContainer.findViewById(Resources2.Id.notice_web_view)).setWebChromeClient(new WebChromeClient() {
            // Shows page alerts as a native dialog that can't be cancelled, so the page stays
            // blocked until OK calls result.confirm().
            public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result)
            {
                new AlertDialog.Builder(view.getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        result.confirm();
                                    }
                                })
                        .setCancelable(false)
                        .create()
                        .show();


                // Returning true tells the WebView that the alert is handled here, so it shows no
                // default dialog of its own.
                return true;
            };
        }); 
		// Both query values are encrypted with CryptoUtil.encryptAes, and the whole URL is built
		// in one expression, so a failure on either value leaves noticeUrl empty.
		String noticeUrl = "";
		try{
            noticeUrl = "https://www.learning-portal.example/mobile/notice_list_new.asp?curricode="
                    + CryptoUtil.encryptAes(this, EslsData.getExamInfos().get(0).publisher)
                    + "&loginkey="
                    + CryptoUtil.encryptAes(this, EslsData.getExamInfos().get(0).status)
                    + "&encrypt=1";
        } catch(Exception e) {
            // an empty URL is loaded when encryption fails
        }
		// The loading dialog goes up before loadUrl, and pageFinishedHandler takes it down once
		// onPageFinished fires.
		progressDismissHandler.sendEmptyMessage(0);
		((WebView)webContainer.findViewById(Resources2.Id.notice_web_view)).loadUrl(noticeUrl);
        // The view is added only after its clients are set and the load has started.
        contentContainer.addView(webContainer);
	}

	/**
	 * Hands the whole decor view tree to ViewRecycler and requests a garbage collection before the
	 * base teardown.
	 */
	@Override
	public void onDestroy() {
		ViewRecycler.recycle(getWindow().getDecorView());
        System.gc();
		super.onDestroy();
	}

	/**
	 * Back first walks the WebView history, for example after two in-page link loads it takes two
	 * presses to reach the first page, and a third closes with RESULT_OK; returning true consumes
	 * the key either way.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if( ((WebView)webContainer.findViewById(Resources2.Id.notice_web_view)).canGoBack()==true   )
			{
				((WebView)webContainer.findViewById(Resources2.Id.notice_web_view)).goBack();
			} else {
                setResult(RESULT_OK);
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * menuView and navigationView end up pointing to the same NavigationView once setupMenuViews
	 * runs.
	 */
	View menuView = null;
    NavigationView navigationView;
	/**
	 * Also assigns the inherited drawerLayout that the header menu button uses.
	 */
	private void setupMenuViews() {
        drawerLayout = findViewById(Resources2.Id.drawer_layout);
        menuView = navigationView = findViewById(Resources2.Id.navigation_view);

		displayMetrics4 = getApplicationContext().getResources().getDisplayMetrics();
		// The nav header bar matches the page header height, longSide / 13.2.
		layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(longSide / 13.2), 0);
		((RelativeLayout)menuView.findViewById(Resources2.Id.nav_header_bar)).setLayoutParams(layoutParams2);
		// longSide / 6 uses integer division, for example 1920 / 6 = 320.
		layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, longSide / 6, 0);
		((RelativeLayout)menuView.findViewById(Resources2.Id.nav_profile_layout)).setLayoutParams(layoutParams2);
		// One params object is shared by every menu row; with longSide 1920 each is (int)(1920 /
		// 12.8) = 150 high.
		layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(longSide / 12.8), 0);
		((RelativeLayout)menuView.findViewById(Resources2.Id.nav_item_main)).setLayoutParams(layoutParams2);
		((RelativeLayout)menuView.findViewById(Resources2.Id.nav_item_tiers)).setLayoutParams(layoutParams2);
		((RelativeLayout)menuView.findViewById(Resources2.Id.nav_item_subtopics)).setLayoutParams(layoutParams2);
		((RelativeLayout)menuView.findViewById(Resources2.Id.nav_item_topics)).setLayoutParams(layoutParams2);
		((RelativeLayout)menuView.findViewById(Resources2.Id.nav_item_extra)).setLayoutParams(layoutParams2);
		((RelativeLayout)menuView.findViewById(Resources2.Id.nav_item_units)).setLayoutParams(layoutParams2);
		((RelativeLayout)menuView.findViewById(Resources2.Id.nav_item_sections)).setLayoutParams(layoutParams2);
		((RelativeLayout)menuView.findViewById(Resources2.Id.nav_item_more)).setLayoutParams(layoutParams2);
		((RelativeLayout)menuView.findViewById(Resources2.Id.nav_item_chapters)).setLayoutParams(layoutParams2);

		((RelativeLayout)menuView.findViewById(Resources2.Id.nav_item_chapters)).setOnClickListener(new DrawerMenuClickListener());
		((RelativeLayout)menuView.findViewById(Resources2.Id.nav_item_main)).setOnClickListener(new DrawerMenuClickListener());
		((RelativeLayout)menuView.findViewById(Resources2.Id.nav_item_tiers)).setOnClickListener(new DrawerMenuClickListener());
		((RelativeLayout)menuView.findViewById(Resources2.Id.nav_item_subtopics)).setOnClickListener(new DrawerMenuClickListener());
		((RelativeLayout)menuView.findViewById(Resources2.Id.nav_item_topics)).setOnClickListener(new DrawerMenuClickListener());
		((RelativeLayout)menuView.findViewById(Resources2.Id.nav_item_extra)).setOnClickListener(new DrawerMenuClickListener());
		((RelativeLayout)menuView.findViewById(Resources2.Id.nav_item_units)).setOnClickListener(new DrawerMenuClickListener());
		((RelativeLayout)menuView.findViewById(Resources2.Id.nav_item_sections)).setOnClickListener(new DrawerMenuClickListener());
        ((RelativeLayout)menuView.findViewById(Resources2.Id.nav_item_more)).setOnClickListener(new DrawerMenuClickListener());

		// Each optional menu row and its divider are hidden when the first entry's title is null
		// or parses to 0; a non-numeric title throws NumberFormatException, which onCreate catches
		// by finishing.
		if(EslsData.getTiers().get(0).title == null || Integer.parseInt(EslsData.getTiers().get(0).title) == 0){
			((RelativeLayout)menuView.findViewById(Resources2.Id.nav_item_tiers)).setVisibility(View.GONE);
			((ImageView)menuView.findViewById(Resources2.Id.nav_divider_tiers)).setVisibility(View.GONE);
		}
		if(EslsData.getSubtopics().get(0).title == null || Integer.parseInt(EslsData.getSubtopics().get(0).title) == 0){
			((RelativeLayout)menuView.findViewById(Resources2.Id.nav_item_subtopics)).setVisibility(View.GONE);
			((ImageView)menuView.findViewById(Resources2.Id.nav_divider_subtopics)).setVisibility(View.GONE);
		}
		if(EslsData.getTopics().get(0).title == null || Integer.parseInt(EslsData.getTopics().get(0).title) == 0){
			menuView.findViewById(Resources2.Id.nav_item_topics).setVisibility(View.GONE);
			menuView.findViewById(Resources2.Id.nav_divider_topics).setVisibility(View.GONE);
		}
		if(EslsData.getUnits().get(0).title == null || Integer.parseInt(EslsData.getUnits().get(0).title) == 0){
			((RelativeLayout)menuView.findViewById(Resources2.Id.nav_item_units)).setVisibility(View.GONE);
			((ImageView)menuView.findViewById(Resources2.Id.nav_divider_units)).setVisibility(View.GONE);
		}
		if(EslsData.getSections().get(0).title == null || Integer.parseInt(EslsData.getSections().get(0).title) == 0){
			((RelativeLayout)menuView.findViewById(Resources2.Id.nav_item_sections)).setVisibility(View.GONE);
			((ImageView)menuView.findViewById(Resources2.Id.nav_divider_sections)).setVisibility(View.GONE);
		}
		if(EslsData.getChapters().get(0).title == null || Integer.parseInt(EslsData.getChapters().get(0).title) == 0){
			((RelativeLayout)menuView.findViewById(Resources2.Id.nav_item_chapters)).setVisibility(View.GONE);
			((ImageView)menuView.findViewById(Resources2.Id.nav_divider_chapters)).setVisibility(View.GONE);
		}
		((TextView)menuView.findViewById(Resources2.Id.nav_user_name)).setText("\t" + EslsData.getExamInfos().get(0).author);
		((TextView)menuView.findViewById(Resources2.Id.nav_url_text)).setText(Html.fromHtml("<font color='#404499'>\tURL : </font>" + EslsData.footer.url));
		((TextView)menuView.findViewById(Resources2.Id.nav_id_text)).setText(Html.fromHtml("<font color='#404499'>\tID : </font>" + EslsData.footer.text));
		// The user name row gets the large text size and the URL and ID rows the normal size.
		TextSizeHelper.setLargeText((TextView)menuView.findViewById(Resources2.Id.nav_user_name), true);
		TextSizeHelper.setNormalText((TextView)menuView.findViewById(Resources2.Id.nav_url_text), false);
		TextSizeHelper.setNormalText((TextView)menuView.findViewById(Resources2.Id.nav_id_text), false);
		((TextView)menuView.findViewById(Resources2.Id.nav_label_current)).setTextColor(Color.parseColor("#404499"));
		// The menu title is large, and every menu label below it gets the normal size.
		TextSizeHelper.setLargeText((TextView)menuView.findViewById(Resources2.Id.nav_menu_title), true);
		TextSizeHelper.setNormalText((TextView)menuView.findViewById(Resources2.Id.nav_label_main), false);
		TextSizeHelper.setNormalText((TextView)menuView.findViewById(Resources2.Id.nav_label_tiers), false);
		TextSizeHelper.setNormalText((TextView)menuView.findViewById(Resources2.Id.nav_label_subtopics), false);
		TextSizeHelper.setNormalText((TextView)menuView.findViewById(Resources2.Id.nav_label_topics), false);
        TextSizeHelper.setNormalText((TextView)menuView.findViewById(Resources2.Id.nav_label_extra), false);
        TextSizeHelper.setNormalText((TextView)menuView.findViewById(Resources2.Id.nav_label_units), false);
		TextSizeHelper.setNormalText((TextView)menuView.findViewById(Resources2.Id.nav_label_current), true);
		TextSizeHelper.setNormalText((TextView)menuView.findViewById(Resources2.Id.nav_label_sections), false);
		TextSizeHelper.setNormalText((TextView)menuView.findViewById(Resources2.Id.nav_label_chapters), false);
	}

    /**
     * Reloads the current page on every resume, including the first one right after onCreate has
     * started the load.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((WebView)webContainer.findViewById(Resources2.Id.notice_web_view)).reload();
    }

    /**
     * Receives the ServerStatusTask rows as a list of rows of strings, where each row is a list of
     * cells.
     */
    @Override
    public void onResults(ArrayList<ArrayList<String>> results) {
        // An "empty" first cell, compared without regard to case, hides the whole status panel; in
        // the other branch at least two rows are needed.
        if(results.get(0).get(0).equalsIgnoreCase("empty")) menuView.findViewById(Resources2.Id.nav_status_layout).setVisibility(View.GONE);
        else {
            menuView.findViewById(Resources2.Id.nav_status_layout).setVisibility(View.VISIBLE);
            // With two columns, each text joins one column across both rows, so
            // [["A","B"],["C","D"]] gives date "A C" and schedule "B D"; with one column, the date
            // is the first row and the schedule the second.
            if(results.get(0).size() > 1) {
                String dateRange = results.get(0).get(0) + " " + results.get(1).get(0);
                String examSchedule = results.get(0).get(1) + " " + results.get(1).get(1);
                ((TextView)menuView.findViewById(Resources2.Id.nav_status_date_text)).setText(dateRange);
                ((TextView)menuView.findViewById(Resources2.Id.nav_status_schedule_text)).setText(examSchedule);
            } else {
                ((TextView)menuView.findViewById(Resources2.Id.nav_status_date_text)).setText(results.get(0).get(0));
                ((TextView)menuView.findViewById(Resources2.Id.nav_status_schedule_text)).setText(results.get(1).get(0));
            }
            // Text sizes are applied only when the panel is shown.
            TextSizeHelper.setLargeText((TextView)menuView.findViewById(Resources2.Id.nav_status_title), true);
            TextSizeHelper.setNormalText((TextView)menuView.findViewById(Resources2.Id.nav_status_date_text), false);
            TextSizeHelper.setNormalText((TextView)menuView.findViewById(Resources2.Id.nav_status_schedule_text), false);
        }
    }
}
