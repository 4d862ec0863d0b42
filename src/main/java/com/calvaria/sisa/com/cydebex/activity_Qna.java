/*
 * Shows a Q&A web page in a WebView, with a title bar and a navigation drawer, and lets the page
 * pick or capture images and download files. onCreate sizes the title bar, builds the WebView and
 * loads the list page with the user's values from EslsData, then builds the drawer and checks
 * camera permission; if permission is denied, the activity closes. The page's file inputs go
 * through the WebChromeClient chooser hooks, which store a pending callback and a camera output
 * location in fields that onActivityResult later reads to answer the page. The skipNextReload flag
 * links onActivityResult and onResume, and two Handlers show and hide a shared loading dialog
 * around page loads.
 */
package com.calvaria.sisa.com.cydebex;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.cydebex.constants.AppConfig;

import com.google.android.material.navigation.NavigationView;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;
import com.calvaria.sisa.com.cydebex.http.ServerStatusTask;
import com.calvaria.sisa.com.cydebex.util.AppState;
import com.calvaria.sisa.com.cydebex.util.AutoTextView;
import com.calvaria.sisa.com.cydebex.util.CommonUtil;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.calvaria.sisa.com.util.FilePathUtils;
import com.milenix.library.Logger;
import com.milenix.library.PermissionHelper;
import com.milenix.library.PreferenceUtils;
import com.milenix.library.ViewRecycler;
import com.milenix.library.TextSizeHelper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements ServerStatusTask.OnResultsListener so that the task started each time the drawer
 * opens reports back through onResults, which fills the drawer's results panel.
 */
@SuppressLint({"SetJavaScriptEnabled", "DefaultLocale", "NewApi"})
public class activity_Qna extends BaseActivity implements AppConfig, ServerStatusTask.OnResultsListener {

	// Views looked up in onCreate; setupTitleBar reads them, so they must be assigned before it
	// runs.
	public RelativeLayout headerLayout;
	public LinearLayout webContainer;
    public AutoTextView titleView4;
	public ImageButton menuButton5;
	public ImageButton closeButton;
	public DisplayMetrics displayMetrics5;
	// Scratch layout params that are replaced before each group of views; within a group, the same
	// object is passed to every view.
	public LinearLayout.LayoutParams layoutParams3;

	// Inflated holder of the WebView; onKeyDown and onResume find the WebView through it, so
	// setupWebView must have run first.
	View webLayout;
	NavigationView navigationView;
	// Refers to the same object as navigationView; onResults reads drawer views through it, so it
	// must be set before the status task returns.
	View navigationRoot = null;
	
	// One request code for every chooser launch; onActivityResult treats only this code as a file
	// pick.
	private static final int REQUEST_FILE_CHOOSER = 1;
	private static final String MIME_TYPE_IMAGE = "image/*";
    private static final int REQUEST_CODE_UNUSED = 2833;

	private ValueCallback<Uri> legacyFileCallback = null;
	// Single-Uri callback stored by the openFileChooser overloads, answered and cleared in
	// onActivityResult.
	private ValueCallback<Uri> filePathCallback;
	// Array callback stored by onShowFileChooser; while it is set, onActivityResult answers it
	// instead of the single-Uri one.
	private ValueCallback<Uri[]> filePathsCallback;
	// A "file:" string for the photo file made by launchChooser; resolveResultUri falls back to it
	// when the result carries no data.
	private String cameraImagePath;
	// Camera output location prepared by onShowFileChooser, used as the result when the chooser
	// returns no data or no parsable URI.
	private Uri cameraImageUri;
	// Created during construction on the main thread, so runnables posted to it run on the UI
	// thread.
	private final Handler mainHandler = new Handler();
	// Starts true, so the first onResume after onCreate's initial load does not reload the page.
	private boolean skipNextReload = true;
	// Holds the latest alert dialog; each new alert replaces the reference.
	AlertDialog jsDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutIds.qnaActivityLayout);

		Window window = this.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.parseColor("#064aa0"));

		AppState.retryLimit = 2004;
		
		displayMetrics5 = this.getApplicationContext().getResources().getDisplayMetrics();
		
		// Any failure while building the screen, including the permission error rethrown below, is
		// printed and the activity is closed.
		try{
			headerLayout = (RelativeLayout)findViewById(AppResources.ViewIds.headerLayoutId);
			webContainer = (LinearLayout)findViewById(AppResources.ViewIds.webContainerId);
			titleView4	= (AutoTextView)findViewById(AppResources.ViewIds.titleViewId);
			menuButton5 = (ImageButton)findViewById(AppResources.ViewIds.menuButtonId);
			closeButton = (ImageButton)findViewById(AppResources.ViewIds.closeButtonId);
			
			setupTitleBar();
			setupWebView();
			setupNavigationView();
			// Only this helper's permissions array is used here; it is handed to TedPermission
			// below.
			permissionHelper = new PermissionHelper(this, new String[]{ Manifest.permission.CAMERA}, this);

			try {
				PreferenceUtils.putBoolean(this, "Login", "first_launch",false);

				// The check reports to permissionListener: a grant does nothing, and a denial
				// finishes the activity.
				TedPermission.create()
						.setPermissionListener(permissionListener)
						.setPermissions(permissionHelper.permissions)
						.check();
			} catch (Exception e) {
			    throw new RuntimeException(e);
			}
		}catch(Exception ex){
			ex.printStackTrace();
			finish();
		}
	}

	// Sizes the drawer rows from longSide, hooks every menu row to the base class's click
	// listener, hides entries that EslsData turns off, and fills and sizes the header texts.
	private void setupNavigationView() {
		drawerLayout = (DrawerLayout) findViewById(AppResources.ViewIds.drawerLayoutId);
		navigationRoot = navigationView = (NavigationView) findViewById(AppResources.ViewIds.navigationViewId);
		displayMetrics5 = getApplicationContext().getResources().getDisplayMetrics();

		// With longSide 1920, the header bar is (int)(1920 / 13.2) = 145 px, the profile area 1920
		// / 6 = 320 px, and each menu row (int)(1920 / 12.8) = 150 px.
		layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (longSide / 13.2), 0);
		((RelativeLayout) navigationRoot.findViewById(AppResources.ViewIds.navHeaderBarId)).setLayoutParams(layoutParams3);
		layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, longSide / 6, 0);
		((RelativeLayout) navigationRoot.findViewById(AppResources.ViewIds.navProfileAreaId)).setLayoutParams(layoutParams3);
		// One params object is shared by all nine menu rows, so they all get the same height.
		layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (longSide / 12.8), 0);
		((RelativeLayout) navigationRoot.findViewById(AppResources.ViewIds.homeMenuId)).setLayoutParams(layoutParams3);
		((RelativeLayout) navigationRoot.findViewById(AppResources.ViewIds.noticeMenuId)).setLayoutParams(layoutParams3);
		((RelativeLayout) navigationRoot.findViewById(AppResources.ViewIds.faqMenuId)).setLayoutParams(layoutParams3);
		((RelativeLayout) navigationRoot.findViewById(AppResources.ViewIds.dataMenuId)).setLayoutParams(layoutParams3);
		((RelativeLayout) navigationRoot.findViewById(AppResources.ViewIds.lectureMenuId)).setLayoutParams(layoutParams3);
		((RelativeLayout) navigationRoot.findViewById(AppResources.ViewIds.eventMenuId)).setLayoutParams(layoutParams3);
		((RelativeLayout) navigationRoot.findViewById(AppResources.ViewIds.surveyMenuId)).setLayoutParams(layoutParams3);
		((RelativeLayout) navigationRoot.findViewById(AppResources.ViewIds.qnaMenuId)).setLayoutParams(layoutParams3);
		((RelativeLayout) navigationRoot.findViewById(AppResources.ViewIds.counselMenuId)).setLayoutParams(layoutParams3);

		((RelativeLayout) navigationRoot.findViewById(AppResources.ViewIds.counselMenuId)).setOnClickListener(new BaseActivity.DrawerMenuClickListener());
		((RelativeLayout) navigationRoot.findViewById(AppResources.ViewIds.homeMenuId)).setOnClickListener(new BaseActivity.DrawerMenuClickListener());
		((RelativeLayout) navigationRoot.findViewById(AppResources.ViewIds.noticeMenuId)).setOnClickListener(new BaseActivity.DrawerMenuClickListener());
		((RelativeLayout) navigationRoot.findViewById(AppResources.ViewIds.faqMenuId)).setOnClickListener(new BaseActivity.DrawerMenuClickListener());
		((RelativeLayout) navigationRoot.findViewById(AppResources.ViewIds.dataMenuId)).setOnClickListener(new BaseActivity.DrawerMenuClickListener());
		((RelativeLayout) navigationRoot.findViewById(AppResources.ViewIds.lectureMenuId)).setOnClickListener(new BaseActivity.DrawerMenuClickListener());
		((RelativeLayout) navigationRoot.findViewById(AppResources.ViewIds.eventMenuId)).setOnClickListener(new BaseActivity.DrawerMenuClickListener());
		((RelativeLayout) navigationRoot.findViewById(AppResources.ViewIds.surveyMenuId)).setOnClickListener(new BaseActivity.DrawerMenuClickListener());
		((RelativeLayout) navigationRoot.findViewById(AppResources.ViewIds.qnaMenuId)).setOnClickListener(new BaseActivity.DrawerMenuClickListener());

		// Menu entries whose flag is missing or zero are hidden together with their divider
		if (EslsData.getTiers().get(0).title == null || Integer.parseInt(EslsData.getTiers().get(0).title) == 0) {
			((RelativeLayout) navigationRoot.findViewById(AppResources.ViewIds.noticeMenuId)).setVisibility(View.GONE);
			((ImageView) navigationRoot.findViewById(AppResources.ViewIds.noticeDividerId)).setVisibility(View.GONE);
		}
		// Each check reads element 0 of its list; an empty list, or a title that parseInt cannot
		// read, throws, and onCreate's catch then closes the activity.
		if (EslsData.getSubtopics().get(0).title == null || Integer.parseInt(EslsData.getSubtopics().get(0).title) == 0) {
			((RelativeLayout) navigationRoot.findViewById(AppResources.ViewIds.faqMenuId)).setVisibility(View.GONE);
			((ImageView) navigationRoot.findViewById(AppResources.ViewIds.faqDividerId)).setVisibility(View.GONE);
		}
		if (EslsData.getTopics().get(0).title == null || Integer.parseInt(EslsData.getTopics().get(0).title) == 0) {
			navigationRoot.findViewById(AppResources.ViewIds.dataMenuId).setVisibility(View.GONE);
			navigationRoot.findViewById(AppResources.ViewIds.dataDividerId).setVisibility(View.GONE);
		}
		if (EslsData.getUnits().get(0).title == null || Integer.parseInt(EslsData.getUnits().get(0).title) == 0) {
			((RelativeLayout) navigationRoot.findViewById(AppResources.ViewIds.eventMenuId)).setVisibility(View.GONE);
			((ImageView) navigationRoot.findViewById(AppResources.ViewIds.eventDividerId)).setVisibility(View.GONE);
		}
		if (EslsData.getSections().get(0).title == null || Integer.parseInt(EslsData.getSections().get(0).title) == 0) {
			((RelativeLayout) navigationRoot.findViewById(AppResources.ViewIds.surveyMenuId)).setVisibility(View.GONE);
			((ImageView) navigationRoot.findViewById(AppResources.ViewIds.surveyDividerId)).setVisibility(View.GONE);
		}
		if (EslsData.getChapters().get(0).title == null || Integer.parseInt(EslsData.getChapters().get(0).title) == 0) {
			((RelativeLayout) navigationRoot.findViewById(AppResources.ViewIds.counselMenuId)).setVisibility(View.GONE);
			((ImageView) navigationRoot.findViewById(AppResources.ViewIds.counselDividerId)).setVisibility(View.GONE);
		}

		((TextView) navigationRoot.findViewById(AppResources.ViewIds.examTitleTextId)).setText("\t" + EslsData.getExamInfos().get(0).title);
		((TextView) navigationRoot.findViewById(AppResources.ViewIds.urlTextId)).setText(Html.fromHtml("<font color='#404499'>\tURL : </font>" + EslsData.footer.url));
		((TextView) navigationRoot.findViewById(AppResources.ViewIds.userIdTextId)).setText(Html.fromHtml("<font color='#404499'>\tID : </font>" + EslsData.footer.text));
		// Header texts get sized after they are set; the boolean passed to TextSizeHelper differs
		// between the title and the two info lines.
		TextSizeHelper.setLargeText((TextView) navigationRoot.findViewById(AppResources.ViewIds.examTitleTextId), true);
		TextSizeHelper.setNormalText((TextView) navigationRoot.findViewById(AppResources.ViewIds.urlTextId), false);
		TextSizeHelper.setNormalText((TextView) navigationRoot.findViewById(AppResources.ViewIds.userIdTextId), false);
		((TextView) navigationRoot.findViewById(AppResources.ViewIds.qnaLabelId)).setTextColor(Color.parseColor("#404499"));
		TextSizeHelper.setLargeText((TextView) navigationRoot.findViewById(AppResources.ViewIds.menuTitleTextId), true);
		TextSizeHelper.setNormalText((TextView) navigationRoot.findViewById(AppResources.ViewIds.homeLabelId), false);
		TextSizeHelper.setNormalText((TextView) navigationRoot.findViewById(AppResources.ViewIds.noticeLabelId), false);
		TextSizeHelper.setNormalText((TextView) navigationRoot.findViewById(AppResources.ViewIds.faqLabelId), false);
		TextSizeHelper.setNormalText((TextView) navigationRoot.findViewById(AppResources.ViewIds.dataLabelId), false);
		TextSizeHelper.setNormalText((TextView) navigationRoot.findViewById(AppResources.ViewIds.lectureLabelId), false);
		TextSizeHelper.setNormalText((TextView) navigationRoot.findViewById(AppResources.ViewIds.eventLabelId), false);
		TextSizeHelper.setNormalText((TextView) navigationRoot.findViewById(AppResources.ViewIds.surveyLabelId), false);
		TextSizeHelper.setNormalText((TextView) navigationRoot.findViewById(AppResources.ViewIds.qnaLabelId), true);
		TextSizeHelper.setNormalText((TextView) navigationRoot.findViewById(AppResources.ViewIds.counselLabelId), false);
	}

	// Picks the file URI for the single-Uri callback. If the result has a data string, its URI is
	// turned into a path by FilePathUtils and parsed back. Otherwise the camera file string from
	// launchChooser is used, and with neither, null is returned.
	private Uri resolveResultUri(Intent data) {
		String absoluteUri = null;
		if (data != null && !TextUtils.isEmpty(data.getDataString())) {
			absoluteUri = FilePathUtils.getPathFromUri(this,data.getData());
			return Uri.parse(absoluteUri);
		} else if (cameraImagePath != null) {
			return Uri.parse(cameraImagePath);
		}

		return null;
	}
	
	// Lays out the header from shortSide and longSide, wires the menu and close buttons, and sets
	// the title text.
	private void setupTitleBar() {

		// The header and the title both span shortSide and are (int)(longSide / 13.2) tall; for
		// 1080 by 1920 that is 1080 by 145 px.
		layoutParams3 = new LinearLayout.LayoutParams(shortSide, (int) (longSide / 13.2), 0);
		headerLayout.setLayoutParams(layoutParams3);
		titleView4.setLayoutParams(layoutParams3);

        // Each button is one ninth of shortSide wide, for example 1080 / 9 = 120 px, with the same
        // height as the header.
        layoutParams3 = new LinearLayout.LayoutParams(shortSide / 9, (int) (longSide / 13.2), 0);
        menuButton5.setLayoutParams(layoutParams3);
        closeButton.setLayoutParams(layoutParams3);

        menuButton5.setVisibility(View.VISIBLE);
        menuButton5.setImageResource(AppResources.DrawableIds.menuIcon);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setImageResource(AppResources.DrawableIds.closeIcon);

        menuButton5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the drawer; only opening it starts a new ServerStatusTask, whose results
				// reach onResults.
				if (drawerLayout.isDrawerOpen(Gravity.START)) {
					drawerLayout.closeDrawer(Gravity.START);
				} else {
					new ServerStatusTask(activity_Qna.this, activity_Qna.this).execute();
					drawerLayout.openDrawer(Gravity.START);
				}
			}
		});
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing reports RESULT_OK to the calling activity before finishing.
				setResult(RESULT_OK);
				finish();
			}
		});

        titleView4.setText("Q&A");
        TextSizeHelper.setLargeText(titleView4, true);
	}
	
	// Exposed to page scripts as "HybridApp" in setupWebView; its single method only logs the
	// message it receives.
	private class JsBridge {
		@JavascriptInterface
		public void callAndroid3 (final String message) {
			// Bridge methods are not called on the UI thread, so the work is posted to
			// mainHandler.
			mainHandler.post(new Runnable() {
				public void run() {
					Log.d("tester", "callAndroid(" + message + ")");
				}
			});
		}
	}

	// Replaces the container's content with a freshly inflated WebView, enables scripts and file
	// access, installs the bridge, download, chrome and navigation handlers, then loads the list
	// page.
	@SuppressLint("JavascriptInterface")
	private void setupWebView() {

		// Clearing first keeps a repeated call from stacking a second web layout in the container.
		webContainer.removeAllViews();
		// Inflated without a parent, so its layout params are set by hand before it is added.
		webLayout = getLayoutInflater().inflate(AppResources.LayoutIds.qnaWebLayout, null);
		LinearLayout.LayoutParams layoutParams0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT, 0);
		webLayout.setLayoutParams(layoutParams0);
		
		
		((WebView)webLayout.findViewById(AppResources.ViewIds.webViewId)).getSettings().setJavaScriptEnabled(true);
		((WebView)webLayout.findViewById(AppResources.ViewIds.webViewId)).getSettings().setPluginState(WebSettings.PluginState.ON);
		((WebView)webLayout.findViewById(AppResources.ViewIds.webViewId)).getSettings().setAllowFileAccess(true);
		((WebView)webLayout.findViewById(AppResources.ViewIds.webViewId)).addJavascriptInterface(new JsBridge(), "HybridApp");
		
		((WebView)webLayout.findViewById(AppResources.ViewIds.webViewId)).setDownloadListener(new DownloadListener() {
			// Hands every download the page starts to the system DownloadManager, which notifies
			// the user when it is done; the returned id is not kept.
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				
				DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
				request.allowScanningByMediaScanner();
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

				// Each download is saved in public Downloads under the name guessed from its URL,
				// content disposition and MIME type.
				String nameOfFile = URLUtil.guessFileName(url, contentDisposition, mimetype);
				request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, nameOfFile);

				DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
				downloadManager.enqueue(request);
			}
		});
		
		((WebView)webLayout.findViewById(AppResources.ViewIds.webViewId)).setWebChromeClient(new WebChromeClient() {
			
			// Replaces the page's alerts with native dialogs. One exact message gets OK and Cancel
			// buttons, and its OK also shows the loading dialog that onPageFinished later hides;
			// every other message gets OK only. Returning true tells the WebView the alert is
			// handled, and the non-cancelable dialog ensures the JsResult is always confirmed or
			// cancelled.
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result)
			{
				if (message.equals("등록하시겠습니까?")) {
					jsDialog = new AlertDialog.Builder(activity_Qna.this, android.R.style.Theme_DeviceDefault_Light_Dialog)
							.setPositiveButton("확인",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									showLoadingHandler.sendEmptyMessage(0);
									result.confirm();
								}
							})
							.setNegativeButton("취소", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									result.cancel();
								}
							})
							.create();
					
					// The window feature must be requested before show, or the dialog keeps its
					// title area.
					jsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					jsDialog.setCancelable(false);
					jsDialog.setMessage(message);
					jsDialog.show();


				} else {
					jsDialog = new AlertDialog.Builder(activity_Qna.this, android.R.style.Theme_DeviceDefault_Light_Dialog)
							.setPositiveButton("확인",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									result.confirm();
								}
							})
							.create();

					jsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					jsDialog.setCancelable(false);
					jsDialog.setMessage(message);
					jsDialog.show();
				}
				return true;
			}

			// Legacy WebView file chooser entry points
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				// This one-argument form opens a plain gallery picker without offering the camera.
				filePathCallback = uploadMsg;
				final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_FILE_CHOOSER);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
				// Forwards with an empty capture value, so both forms end in launchChooser.
				openFileChooser(uploadMsg, acceptType, "");
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				Log.d(getClass().getName(), "openFileChooser : "+acceptType+"/"+capture);
				filePathCallback = uploadMsg;
				launchChooser();
			}
			
			// Builds a chooser whose main intent is the image gallery. A camera option is added
			// only if some app handles image capture and a temporary photo file could be created.
			private void launchChooser() {				

				Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				if (captureIntent.resolveActivity(getPackageManager()) != null) {
					File photoFile = null;
					try {
						photoFile = createImageFile();
						captureIntent.putExtra("PhotoPath", cameraImagePath);
					} catch (IOException e) {
						Log.e(getClass().getName(), "Unable to create Image File", e);
					}

					// If the file was successfully created
					if (photoFile != null) {
						// Keeps the "file:" form of the photo path for resolveResultUri to use if
						// the result has no data.
						cameraImagePath = "file:" + photoFile.getAbsolutePath();
						captureIntent.putExtra(
								MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(photoFile));
					} else {
						// Without a file to write to, the camera is left out and the chooser
						// offers only the gallery.
						captureIntent = null;
					}
				}

				// Gallery picker intent
				final Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType(MIME_TYPE_IMAGE);

				// An empty initial-intents array leaves only the gallery in the chooser.
				Intent[] chooserIntent = captureIntent != null
						? new Intent[]{captureIntent}
						: new Intent[]{};

				Intent intent = new Intent(Intent.ACTION_CHOOSER);
				intent.putExtra(Intent.EXTRA_INTENT, i);
				intent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
				intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, chooserIntent);

				startActivityForResult(intent, REQUEST_FILE_CHOOSER);
			}
			
			// Handles the newer file input path: it stores the array callback, prepares a camera
			// output file and starts a chooser. The page's fileChooserParams are not read, so
			// images are always offered.
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback2, WebChromeClient.FileChooserParams fileChooserParams) {
				if (filePathsCallback != null) {
					filePathsCallback = null;
				}
				filePathsCallback = filePathCallback2;
				
				
				// Photos go into a folder under public Pictures, created if absent; each file is
				// named IMG_ plus the current time in milliseconds and .jpg.
				@SuppressLint("SdCardPath") File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AndroidExampleFolder");
				if (!file.exists()) {
					file.mkdirs();
				}
				File newFile = new File(file + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
				cameraImageUri = Uri.fromFile(newFile);
				
				Intent camera = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				camera.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
				
				Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
				contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
				contentSelectionIntent.setType("image/*");
				
				// The gallery intent is the chooser's main target, and the camera intent is added
				// as an extra choice.
				Intent intentArray = Intent.createChooser(contentSelectionIntent, "Image Chooser");
				intentArray.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{camera});
				
				startActivityForResult(intentArray, REQUEST_FILE_CHOOSER);
				// Returning true commits to answering filePathsCallback later, which
				// onActivityResult does.
				return true;
			}
		});
		
		((WebView)webLayout.findViewById(AppResources.ViewIds.webViewId)).setWebViewClient(new WebViewClient() {
			// Image links are downloaded instead of opened; every other URL is loaded in this
			// WebView with the loading dialog shown.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				// The URL is lowercased before the suffix test, so "photo.PNG" matches ".png" and
				// is downloaded.
				if ((url.toLowerCase().endsWith(".jpg") || (url.toLowerCase().endsWith(".png")) || (url.toLowerCase().endsWith(".PNG"))) ) {
					DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
					request.allowScanningByMediaScanner();
					request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED); //Notify client once download is completed!

					// The file name is the text after the last slash, so "dir/pic.jpg" is saved as
					// "pic.jpg" in Downloads.
					String[] filename = url.split("/");
					String nameOfFile = filename[filename.length - 1];				
					request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, nameOfFile);
					
					DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
					downloadManager.enqueue(request);
				} else {
					showLoadingHandler.sendEmptyMessage(0);
					view.loadUrl(url);
				}
				
				// Always returning true means the WebView never navigates on its own; every load
				// goes through the branches above.
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String req) {
				hideLoadingHandler.sendEmptyMessageDelayed(0, 100);
			}
		});
		
		// The query carries the curricode from the first exam info's publisher, the userid from
		// footer.text, and the loginkey from the first exam info's status.
		String url = "https://www.school.example/mobile/esls/eslscat/qna_list_new.asp?page=&curricode="+ EslsData.getExamInfos().get(0).publisher +"&userid="+EslsData.footer.text+"&loginkey=" + EslsData.getExamInfos().get(0).status;

        // Shows the loading dialog before the first load; onPageFinished hides it.
        showLoadingHandler.sendEmptyMessage(0);
        // The login key is left out of the log
        Logger.info("tester", url.substring(0, url.indexOf("&loginkey=")));
		((WebView)webLayout.findViewById(AppResources.ViewIds.webViewId)).loadUrl(url);

		// Added to the container only after the WebView is fully configured and loading.
		webContainer.addView(webLayout);
	}
	
	// Makes an empty .jpg in public Pictures named JPEG_, a yyyyMMdd_HHmmss stamp and an
	// underscore, followed by the digits createTempFile inserts to keep the name unique. It throws
	// IOException if the file cannot be created.
	private File createImageFile() throws IOException {

		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		return File.createTempFile(imageFileName, /* prefix */".jpg", /* suffix */storageDir /* directory */);
	}
	
	// Answers whichever file callback is pending, then clears it so each callback gets one answer.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_FILE_CHOOSER) {
			// Marks that the onResume following the chooser should not reload the page that the
			// callback is answering.
			skipNextReload = true;
		}
		
		// For another request code, or a cancelled pick, both pending callbacks get null so the
		// page's file input is released, and both are cleared before the base class handles the
		// result.
		if (requestCode != REQUEST_FILE_CHOOSER || resultCode != RESULT_OK) {
			if (filePathsCallback != null) {
				filePathsCallback.onReceiveValue(null);
			}
			if (filePathCallback != null) {
				filePathCallback.onReceiveValue(null);
			}
			filePathsCallback = null;
			filePathCallback = null;
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		
		// The array callback from onShowFileChooser is answered below; without one the legacy
		// callback gets the picked file here and the result goes to the base class.
		if (filePathsCallback == null) {
			if (filePathCallback != null) {
				filePathCallback.onReceiveValue(resolveResultUri(data));
				filePathCallback = null;
			}
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}

		// At this point resultCode is RESULT_OK, so the branch below always fills results.
		Uri[] results = {};
		if (resultCode == RESULT_OK) {
			if (data == null) {
				// A camera capture that writes to EXTRA_OUTPUT can return without data, so the
				// prepared camera URI is used.
				results = new Uri[]{cameraImageUri};
			} else {
				// parseResult returns null when the intent holds no URI, which again falls back to
				// the camera file.
				results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
				if (results == null) {
					results = new Uri[]{cameraImageUri};
				}
			}
		}

		filePathsCallback.onReceiveValue(results);
		filePathsCallback = null;
	}

	PermissionHelper permissionHelper;

    PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            // A denied camera permission closes the screen.
            finish();
        }
    };

	// The back key steps back through the WebView history; with no history left, it reports
	// RESULT_OK and closes, and the key is consumed in both cases.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(((WebView)webLayout.findViewById(AppResources.ViewIds.webViewId)).canGoBack()){
				((WebView)webLayout.findViewById(AppResources.ViewIds.webViewId)).goBack();
			} else {
                setResult(RESULT_OK);
				finish();
			}
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {

		ViewRecycler.recycle(getWindow().getDecorView());
		System.gc();
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		// The page reloads on resume, except the first one straight after onCreate's load and
		// the return from the file chooser.
		super.onResume();
		
		if (skipNextReload) {
			skipNextReload = false;
		} else {
			((WebView)webLayout.findViewById(AppResources.ViewIds.webViewId)).reload();
		}
	}

    // Created on the main thread, so sendEmptyMessage from any caller shows the shared loading
    // dialog on the UI thread.
    private Handler showLoadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            CommonUtil.showLoadingDialog(activity_Qna.this);
        }
    };

    // Paired with showLoadingHandler; onPageFinished sends to it with a 100 ms delay.
    private Handler hideLoadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            CommonUtil.dismissProgressDialog();
        }
    };

    // Reports RESULT_OK and finishes without stepping through the WebView history, unlike
    // onKeyDown.
    @Override
    public void onBackPressed(){

            setResult(RESULT_OK);
            finish();
        super.onBackPressed();
    }

    // Fills the drawer's results panel from ServerStatusTask. A first entry of "empty", in any
    // case, hides the panel. Otherwise the panel is shown with two lines built from rows 0 and 1.
    @Override
    public void onResults(ArrayList<ArrayList<String>> results) {

        if(results.get(0).get(0).equalsIgnoreCase("empty")) {
            ((RelativeLayout) navigationRoot.findViewById(AppResources.ViewIds.resultsPanelId)).setVisibility(View.GONE);
        }
        else {
            ((RelativeLayout) navigationRoot.findViewById(AppResources.ViewIds.resultsPanelId)).setVisibility(View.VISIBLE);

            // With one entry per row, such as ["A"] and ["B"], the lines are simply "A" and "B";
            // row 1 must exist in both branches.
            if (results.get(0).size() > 1) {
                // With rows ["A","B"] and ["C","D"], the lines read "A C" and "B D"; row 1 must
                // have two entries here.
                String firstLineText = results.get(0).get(0) + " " + results.get(1).get(0);
                String secondLineText = results.get(0).get(1) + " " + results.get(1).get(1);
                ((TextView) navigationRoot.findViewById(AppResources.ViewIds.firstLineTextId)).setText(firstLineText);
                ((TextView) navigationRoot.findViewById(AppResources.ViewIds.secondLineTextId)).setText(secondLineText);
            }
            else {
                ((TextView) navigationRoot.findViewById(AppResources.ViewIds.firstLineTextId)).setText(results.get(0).get(0));
                ((TextView) navigationRoot.findViewById(AppResources.ViewIds.secondLineTextId)).setText(results.get(1).get(0));
            }
            // Text sizes are reapplied after each update of the panel.
            TextSizeHelper.setLargeText((TextView) navigationRoot.findViewById(AppResources.ViewIds.headlineTextId), true);
            TextSizeHelper.setNormalText((TextView) navigationRoot.findViewById(AppResources.ViewIds.firstLineTextId), false);
            TextSizeHelper.setNormalText((TextView) navigationRoot.findViewById(AppResources.ViewIds.secondLineTextId), false);
        }
    }
}
