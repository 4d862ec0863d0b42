/*
 * Shows a server-side report list inside a WebView, framed by a title bar with menu and close
 * buttons and by a side navigation drawer sized from the screen's long and short sides. onCreate
 * finds the title-bar views, then builds the toolbar, the WebView and the drawer in that order
 * inside one try block, so a failure in any of them prints the stack trace and closes the
 * activity. The page reaches native code through a JavaScript bridge, native alert dialogs,
 * download requests sent to the system download manager, and file-chooser requests. A pending
 * chooser callback and its camera file path wait in fields until onActivityResult answers or
 * cancels them. Two handlers show and hide a loading dialog around page loads, and opening the
 * drawer starts a server status task whose results fill the drawer's account section.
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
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

import com.google.android.material.navigation.NavigationView;
import com.calvaria.sisa.com.cydebex.http.ServerStatusTask;
import com.calvaria.sisa.com.cydebex.util.AppState;
import com.calvaria.sisa.com.cydebex.util.AutoTextView;
import com.calvaria.sisa.com.cydebex.util.CommonUtil;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.milenix.library.Logger;
import com.milenix.library.PermissionHelper;
import com.milenix.library.TextSizeHelper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class activity_HomeworkReport extends BaseActivity implements ServerStatusTask.OnResultsListener {
    public DisplayMetrics displayMetrics3;

    /**
     * Reused scratch field: each layout step assigns a fresh LayoutParams and hands it to one or
     * more views. Views given the same instance share one object, such as the nine drawer menu
     * rows or the header and title, so changing it later would affect all of them.
     */
    public LinearLayout.LayoutParams contentLayoutParams;
    public RelativeLayout headerLayout;
    public LinearLayout webContainer;

    public ImageButton menuButton3;
    public ImageButton closeButton;
    public AutoTextView titleView3;

    /**
     * The inflated web layout; the WebView inside it is looked up again by id on each use, so
     * onBackPressed and onResume depend on setupWebView having run.
     */
    View webLayout;
    PermissionHelper permissionRequester;
    View navigationRoot = null;
    NavigationView navigationView;

    /**
     * Pending callback from onShowFileChooser; it is answered once in onActivityResult and then
     * cleared, so the page can open the chooser again.
     */
    private ValueCallback<Uri[]> filePathCallbackLollipop;
    /**
     * Pending callback from the legacy openFileChooser overloads, answered with a single Uri
     * instead of an array.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Set by launchFileChooser to "file:" plus the absolute path of the camera target, so
     * onActivityResult can parse it back into a Uri when the legacy chooser returns no data.
     */
    private String cameraImagePath;
    /**
     * Target file for a camera capture started from onShowFileChooser; onActivityResult uses it as
     * the result when the returned intent carries no data.
     */
    private Uri cameraImageUri;
    private static final int FILE_CHOOSER_REQUEST_CODE = 1;
    /**
     * Set when the chooser returns, so the next onResume skips its reload, which would otherwise
     * reload the page the file was picked for.
     */
    private boolean returningFromFileChooser;

    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper and runnables posted from the JavaScript bridge run on the UI thread.
     */
    private final Handler mainHandler = new Handler();

    /**
     * Joined into one string for the legacy chooser's log, and passed as EXTRA_MIME_TYPES to
     * every chooser.
     */
    String[] mimeTypes = {"application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", // .doc & .docx
            "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation", // .ppt & .pptx
            "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", // .xls & .xlsx
            "application/haansofthwp", "application/x-hwp", "application/hwp", // .hwp
            "text/plain",
            "application/pdf",
            "application/zip", "image/*"};

    /**
     * Exposed to the page as the JavaScript object HybridApp; script can call only methods
     * annotated with JavascriptInterface.
     */
    private class JsBridge
    {
        /**
         * WebView calls bridge methods on a background thread rather than the UI thread, so the
         * message is posted to mainHandler and logged there.
         */
        @JavascriptInterface
        public void callAndroid2(final String message)
        {
            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    Log.d("devtrace", "callAndroid(" + message + ")");
                }
            });
        }
    }

    /**
     * Creates an empty file in the public Pictures directory whose name is JPEG_, the current
     * timestamp, an underscore, random digits added by createTempFile, and .jpg. It throws
     * IOException if the directory cannot be written, which launchFileChooser catches by leaving
     * out the camera option.
     */
    private File createImageFile() throws IOException
    {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";

        return File.createTempFile(imageFileName, ".jpg", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
    }

    /**
     * Sizes, wires and fills the drawer. It stores the drawer and its root view for later use by
     * the menu button and onResults, sets row heights from longSide, hides menu rows with no data
     * and writes the user's name, site and id into the header. Worked heights for a longSide of
     * 1920: header 1920 / 13.2 = 145 after truncation, profile 1920 / 6 = 320, and each menu row
     * 1920 / 12.8 = 150.
     */
    private void setupNavigationDrawer()
    {
        drawerLayout = (DrawerLayout) findViewById(Resources2.Id.drawerLayout);
        navigationRoot = navigationView = (NavigationView) findViewById(Resources2.Id.navigationView);
        displayMetrics3 = this.getApplicationContext().getResources().getDisplayMetrics();

        contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)((double)longSide / 13.2d), 0.0F);
        ((RelativeLayout)navigationRoot.findViewById(Resources2.Id.navHeaderLayout)).setLayoutParams(contentLayoutParams);
        contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, longSide / 6, 0.0F);
        ((RelativeLayout)navigationRoot.findViewById(Resources2.Id.navProfileLayout)).setLayoutParams(contentLayoutParams);

        contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)((double)longSide / 12.8d), 0.0F);
        ((RelativeLayout)navigationRoot.findViewById(Resources2.Id.mainMenu)).setLayoutParams(contentLayoutParams);
        ((RelativeLayout)navigationRoot.findViewById(Resources2.Id.tierMenu)).setLayoutParams(contentLayoutParams);
        ((RelativeLayout)navigationRoot.findViewById(Resources2.Id.subtopicMenu)).setLayoutParams(contentLayoutParams);
        ((RelativeLayout)navigationRoot.findViewById(Resources2.Id.topicMenu)).setLayoutParams(contentLayoutParams);
        ((RelativeLayout)navigationRoot.findViewById(Resources2.Id.middleMenu)).setLayoutParams(contentLayoutParams);
        ((RelativeLayout)navigationRoot.findViewById(Resources2.Id.unitMenu)).setLayoutParams(contentLayoutParams);
        ((RelativeLayout)navigationRoot.findViewById(Resources2.Id.sectionMenu)).setLayoutParams(contentLayoutParams);
        ((RelativeLayout)navigationRoot.findViewById(Resources2.Id.lastMenu)).setLayoutParams(contentLayoutParams);
        ((RelativeLayout)navigationRoot.findViewById(Resources2.Id.chapterMenu)).setLayoutParams(contentLayoutParams);

        ((RelativeLayout)navigationRoot.findViewById(Resources2.Id.chapterMenu)).setOnClickListener(new DrawerMenuClickListener());
        ((RelativeLayout)navigationRoot.findViewById(Resources2.Id.mainMenu)).setOnClickListener(new DrawerMenuClickListener());
        ((RelativeLayout)navigationRoot.findViewById(Resources2.Id.tierMenu)).setOnClickListener(new DrawerMenuClickListener());
        ((RelativeLayout)navigationRoot.findViewById(Resources2.Id.subtopicMenu)).setOnClickListener(new DrawerMenuClickListener());
        ((RelativeLayout)navigationRoot.findViewById(Resources2.Id.topicMenu)).setOnClickListener(new DrawerMenuClickListener());
        ((RelativeLayout)navigationRoot.findViewById(Resources2.Id.middleMenu)).setOnClickListener(new DrawerMenuClickListener());
        ((RelativeLayout)navigationRoot.findViewById(Resources2.Id.unitMenu)).setOnClickListener(new DrawerMenuClickListener());
        ((RelativeLayout)navigationRoot.findViewById(Resources2.Id.sectionMenu)).setOnClickListener(new DrawerMenuClickListener());
        ((RelativeLayout)navigationRoot.findViewById(Resources2.Id.lastMenu)).setOnClickListener(new DrawerMenuClickListener());

        // A row and its divider are hidden when the first entry's title is null or parses to 0, as
        // with "0". A non-numeric title throws NumberFormatException and an empty list throws
        // IndexOutOfBoundsException; both reach the catch in onCreate, which closes the activity.
        // The same test repeats for each level below.
        if(EslsData.getTiers().get(0).title == null || Integer.parseInt(EslsData.getTiers().get(0).title) == 0)
        {
            ((RelativeLayout)navigationRoot.findViewById(Resources2.Id.tierMenu)).setVisibility(View.GONE);
            ((ImageView)navigationRoot.findViewById(Resources2.Id.tierDivider)).setVisibility(View.GONE);
        }
        if(EslsData.getSubtopics().get(0).title == null || Integer.parseInt(EslsData.getSubtopics().get(0).title) == 0)
        {
            ((RelativeLayout)navigationRoot.findViewById(Resources2.Id.subtopicMenu)).setVisibility(View.GONE);
            ((ImageView)navigationRoot.findViewById(Resources2.Id.subtopicDivider)).setVisibility(View.GONE);
        }
        if(EslsData.getTopics().get(0).title == null || Integer.parseInt(EslsData.getTopics().get(0).title) == 0)
        {
            navigationRoot.findViewById(Resources2.Id.topicMenu).setVisibility(View.GONE);
            navigationRoot.findViewById(Resources2.Id.topicDivider).setVisibility(View.GONE);
        }
        if(EslsData.getUnits().get(0).title == null || Integer.parseInt(EslsData.getUnits().get(0).title) == 0)
        {
            ((RelativeLayout)navigationRoot.findViewById(Resources2.Id.unitMenu)).setVisibility(View.GONE);
            ((ImageView)navigationRoot.findViewById(Resources2.Id.unitDivider)).setVisibility(View.GONE);
        }
        if(EslsData.getSections().get(0).title == null || Integer.parseInt(EslsData.getSections().get(0).title) == 0)
        {
            ((RelativeLayout)navigationRoot.findViewById(Resources2.Id.sectionMenu)).setVisibility(View.GONE);
            ((ImageView)navigationRoot.findViewById(Resources2.Id.sectionDivider)).setVisibility(View.GONE);
        }
        if (EslsData.getChapters().get(0).title == null || Integer.parseInt(EslsData.getChapters().get(0).title) == 0)
        {
            ((RelativeLayout)navigationRoot.findViewById(Resources2.Id.chapterMenu)).setVisibility(View.GONE);
            ((ImageView)navigationRoot.findViewById(Resources2.Id.chapterDivider)).setVisibility(View.GONE);
        }

        ((TextView)navigationRoot.findViewById(Resources2.Id.userNameText)).setText("\t" + EslsData.getExamInfos().get(0).author);
        ((TextView)navigationRoot.findViewById(Resources2.Id.siteUrlText)).setText(Html.fromHtml("<font color='#404499'>\tURL : </font>" + EslsData.footer.url));
        ((TextView)navigationRoot.findViewById(Resources2.Id.userIdText)).setText(Html.fromHtml("<font color='#404499'>\tID : </font>" + EslsData.footer.text));
        TextSizeHelper.setLargeText(((TextView)navigationRoot.findViewById(Resources2.Id.userNameText)), true);
        TextSizeHelper.setNormalText(((TextView)navigationRoot.findViewById(Resources2.Id.siteUrlText)), false);
        TextSizeHelper.setNormalText(((TextView)navigationRoot.findViewById(Resources2.Id.userIdText)), false);
        ((TextView)navigationRoot.findViewById(Resources2.Id.currentMenuText)).setTextColor(Color.parseColor("#404499"));

        // The current-menu label is set apart from the other menu labels: it alone got the header
        // colour just above and it alone gets the true flag below.
        TextSizeHelper.setLargeText(((TextView)navigationRoot.findViewById(Resources2.Id.menuTitleText)), true);
        TextSizeHelper.setNormalText(((TextView)navigationRoot.findViewById(Resources2.Id.firstMenuText)), false);
        TextSizeHelper.setNormalText(((TextView)navigationRoot.findViewById(Resources2.Id.secondMenuText)), false);
        TextSizeHelper.setNormalText(((TextView)navigationRoot.findViewById(Resources2.Id.thirdMenuText)), false);
        TextSizeHelper.setNormalText(((TextView)navigationRoot.findViewById(Resources2.Id.fourthMenuText)), false);
        TextSizeHelper.setNormalText(((TextView)navigationRoot.findViewById(Resources2.Id.fifthMenuText)), false);
        TextSizeHelper.setNormalText(((TextView)navigationRoot.findViewById(Resources2.Id.currentMenuText)), true);
        TextSizeHelper.setNormalText(((TextView)navigationRoot.findViewById(Resources2.Id.sixthMenuText)), false);
        TextSizeHelper.setNormalText(((TextView)navigationRoot.findViewById(Resources2.Id.seventhMenuText)), false);
        TextSizeHelper.setNormalText(((TextView)navigationRoot.findViewById(Resources2.Id.eighthMenuText)), false);
    }

    /**
     * Sizes the title bar from the screen. Header and title are shortSide wide and longSide / 13.2
     * high, and each button is a ninth of shortSide wide at the same height; for 1080 by 1920 that
     * gives 1080 x 145 and 120 x 145. It then wires both buttons and sets the title, so
     * headerLayout, titleView3 and both buttons must already be found, as onCreate does.
     */
    private void setupToolbar()
    {
        contentLayoutParams = new LinearLayout.LayoutParams(shortSide, (int)((double)longSide / 13.2d), 0.0F);
        headerLayout.setLayoutParams(contentLayoutParams);
        titleView3.setLayoutParams(contentLayoutParams);

        contentLayoutParams = new LinearLayout.LayoutParams(shortSide / 9, (int)((double)longSide / 13.2d), 0.0F);
        menuButton3.setLayoutParams(contentLayoutParams);
        closeButton.setLayoutParams(contentLayoutParams);

        menuButton3.setVisibility(View.VISIBLE);
        menuButton3.setImageResource(Resources2.Drawable2.menuIcon);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setImageResource(Resources2.Drawable2.closeIcon);

        menuButton3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // An open drawer is only closed. Each time a closed one is opened, a new
                // ServerStatusTask runs with this activity as its listener, so onResults can
                // refresh the account section.
                if(activity_HomeworkReport.this.drawerLayout.isDrawerOpen(Gravity.START) == true)
                    activity_HomeworkReport.this.drawerLayout.closeDrawer(Gravity.START);
                else
                {
                    new ServerStatusTask(activity_HomeworkReport.this, activity_HomeworkReport.this).execute();
                    activity_HomeworkReport.this.drawerLayout.openDrawer(Gravity.START);
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closing reports RESULT_OK to the caller, the same result the back button gives
                // once web history runs out.
                activity_HomeworkReport.this.setResult(RESULT_OK);
                activity_HomeworkReport.this.finish();
            }
        });

        titleView3.setText("Report");
        TextSizeHelper.setLargeText(titleView3, true);
    }

    /**
     * Builds a fresh WebView layout in the content container, sets up its settings, bridge and
     * clients, then starts loading the report list. Calling removeAllViews first means a second
     * call replaces the old layout instead of stacking another one.
     */
    @SuppressLint({"JavascriptInterface"})
    private void setupWebView()
    {
        webContainer.removeAllViews();
        webLayout = this.getLayoutInflater().inflate(Resources2.Layout.webViewLayout,null);
        LinearLayout.LayoutParams webLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.0F);
        webLayout.setLayoutParams(webLayoutParams);

        ((WebView)webLayout.findViewById(Resources2.Id.webView)).getSettings().setJavaScriptEnabled(true);
        ((WebView)webLayout.findViewById(Resources2.Id.webView)).getSettings().setPluginState(WebSettings.PluginState.ON);
        ((WebView)webLayout.findViewById(Resources2.Id.webView)).getSettings().setAllowFileAccess(true);
        ((WebView)webLayout.findViewById(Resources2.Id.webView)).addJavascriptInterface(new JsBridge(), "HybridApp");
        ((WebView)webLayout.findViewById(Resources2.Id.webView)).setDownloadListener(new DownloadListener()
        {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
            {
                // Downloads started by the page are saved in the public Downloads folder under the
                // name guessed from their URL, content disposition and MIME type.
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
                ((DownloadManager) activity_HomeworkReport.this.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
            }
        });
        ((WebView)webLayout.findViewById(Resources2.Id.webView)).setWebChromeClient(new WebChromeClient()
        {
            // Not an override: older WebView versions call these openFileChooser overloads by name
            // for file inputs. This one-argument form opens ACTION_GET_CONTENT directly with no
            // camera option, and the pick comes back in onActivityResult through filePathCallback.
            public void openFileChooser(ValueCallback<Uri> filePathCallback)
            {
                activity_HomeworkReport.this.filePathCallback = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Builds a log string by joining with "|" and dropping the trailing bar,
                // for example "text/plain|application/pdf". An empty mimeTypes array would make
                // substring(0, -1) throw.
                String mime = "";
                for (String type : mimeTypes)
                {
                    mime += type + "|";
                }
                Log.d(getClass().getName(), "openFileChooser : " + mime.substring(0, mime.length() - 1));
                intent.setType(mimeTypes.length == 1 ? mimeTypes[0] : "*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                activity_HomeworkReport.this.startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE);
            }

            // Passes an empty capture string to the three-argument form, which only logs
            // acceptType and capture; the chooser always filters by mimeTypes.
            public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType)
            {
                openFileChooser(filePathCallback, acceptType, "");
            }

            public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture)
            {
                Log.d(getClass().getName(), "openFileChooser : " + acceptType + "/" + capture);
                // Stored before the chooser starts so onActivityResult has a callback to answer.
                activity_HomeworkReport.this.filePathCallback = filePathCallback;
                launchFileChooser();
            }

            // Returning true tells WebView the alert is handled here. The page's script stays
            // paused until result.confirm or result.cancel is called, so both dialogs are
            // non-cancelable and every button ends in one of those calls.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result)
            {
                // Only this exact message gets a two-button confirm and cancel dialog; any other
                // text gets a dialog with a single confirming button.
                if(message.equals("등록하시겠습니까?"))
                {
                    alertDialog = new AlertDialog.Builder(activity_HomeworkReport.this, android.R.style.Theme_DeviceDefault_Light_Dialog).setPositiveButton("확인", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // The loading dialog is shown before confirming because confirming
                            // lets the page go on, and the next onPageFinished hides the dialog
                            // again.
                            showLoadingHandler.sendEmptyMessage(0);
                            result.confirm();
                        }
                    }).setNegativeButton("취소", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            result.cancel();
                        }
                    }).create();
                    // Called before show, it removes the dialog's title area so only the page's
                    // message appears.
                    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage(message);
                    alertDialog.show();
                }
                else
                {
                    alertDialog = new AlertDialog.Builder(activity_HomeworkReport.this, android.R.style.Theme_DeviceDefault_Light_Dialog).setPositiveButton("확인", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            result.confirm();
                        }
                    }).create();
                    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage(message);
                    alertDialog.show();
                }

                return true;
            }

            // Handles file inputs on newer WebView versions. It prepares a camera target under the
            // public Pictures folder, then offers a chooser of openable files filtered by
            // mimeTypes, with a camera capture as an extra option. Returning true means this
            // activity has taken the callback and must answer it in onActivityResult.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams)
            {
                // Drop any existing callback before storing the new one
                if(filePathCallbackLollipop != null)
                    filePathCallbackLollipop = null;
                filePathCallbackLollipop = filePathCallback;

                // Only the folder is created here when it is missing; the image file itself is
                // just a path, which the camera app writes to.
                File photoFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AndroidExampleFolder");
                if(photoFile.exists() == false) {
                    photoFile.mkdirs();
                }

                // Named IMG_ followed by System.currentTimeMillis(). The Uri is kept in
                // cameraImageUri so a capture that returns no data can still be reported to the
                // page.
                photoFile = new File(photoFile + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
                cameraImageUri = Uri.fromFile(photoFile);

                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType(mimeTypes.length == 1 ? mimeTypes[0] : "*/*");
                if (mimeTypes.length > 0)
                {
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                }
                // The file picker is the chooser's main intent and the camera intent is added
                // through EXTRA_INITIAL_INTENTS, so both appear in one list.
                Intent chooserIntent = Intent.createChooser(intent, "File Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[] { takePictureIntent });

                activity_HomeworkReport.this.startActivityForResult(chooserIntent, FILE_CHOOSER_REQUEST_CODE);

                return true;
            }
        });

        ((WebView)webLayout.findViewById(Resources2.Id.webView)).setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                // Posts the hide 100 ms later instead of at once; this is the only place in this
                // class that dismisses the dialog opened through showLoadingHandler.
                hideLoadingHandler.sendEmptyMessageDelayed(0, 100);
            }

            // Both branches return true, so WebView never loads a URL on its own. File links,
            // matched by their lowercased extension, go to the download manager; every other link
            // is loaded by this method with the loading dialog shown.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url)
            {
                if(url.toLowerCase().endsWith(".jpg") || url.toLowerCase().endsWith(".png") || url.toLowerCase().endsWith(".PNG") ||
                        url.toLowerCase().endsWith(".xls") || url.toLowerCase().endsWith(".xlsx") || url.toLowerCase().endsWith(".ppt") || url.toLowerCase().endsWith(".pptx") ||
                        url.toLowerCase().endsWith(".doc") || url.toLowerCase().endsWith(".docx") || url.toLowerCase().endsWith(".hwp") || url.toLowerCase().endsWith(".txt") || url.toLowerCase().endsWith(".zip") ||
                        url.toLowerCase().endsWith(".pdf"))
                {
                    // File links are handed to the download manager
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    // The saved name is the text after the last slash, so a URL ending in
                    // "/files/report.pdf" is saved as "report.pdf".
                    String[] temp = url.split("/");
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, temp[temp.length - 1]);
                    ((DownloadManager) activity_HomeworkReport.this.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                }
                else
                {
                    showLoadingHandler.sendEmptyMessage(0);
                    webView.loadUrl(url);
                }

                return true;
            }
        });

        // The report list is requested with an empty page parameter, the first exam info's
        // publisher as curricode, footer.text as userid and that exam info's status as loginkey.
        String loadUrl = "https://www.elearning.example/mobile/esls/eslscat/report_list.asp?page=&curricode=" + EslsData.getExamInfos().get(0).publisher + "&userid=" + EslsData.footer.text + "&loginkey=" + EslsData.getExamInfos().get(0).status;
        showLoadingHandler.sendEmptyMessage(0);
        // The logged copy replaces the loginkey value, up to the next ampersand, with three
        // asterisks; "loginkey=abc&x=1" becomes "loginkey=***&x=1".
        Logger.info("devtrace", loadUrl.replaceAll("loginkey=[^&]*", "loginkey=***"));
        ((WebView)webLayout.findViewById(Resources2.Id.webView)).loadUrl(loadUrl);
        // The layout is added to the container only after its load has started.
        webContainer.addView(webLayout);
    }

    /**
     * Used by the legacy three-argument openFileChooser. It builds a chooser whose main entry is a
     * file picker filtered by mimeTypes. A camera capture is added as an extra entry only when
     * some app handles ACTION_IMAGE_CAPTURE and the target file could be created. The pick comes
     * back in onActivityResult under FILE_CHOOSER_REQUEST_CODE.
     */
    private void launchFileChooser() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(this.getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
                takePictureIntent.putExtra("PhotoPath", cameraImagePath);
            } catch (IOException ex) {
                // Error occurred while creating the File
                Log.e(getClass().getName(), "Unable to create Image File", ex);
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // Stored with a "file:" prefix so Uri.parse in onActivityResult yields a file Uri
                // for the legacy callback.
                cameraImagePath = "file:" + photoFile.getAbsolutePath();
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile));
            } else {
                takePictureIntent = null;
            }
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeTypes.length == 1 ? mimeTypes[0] : "*/*");
        if (mimeTypes.length > 0) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        // With no camera intent the initial-intents extra is an empty array, so the chooser shows
        // only the file picker's targets.
        Intent[] intentArray = takePictureIntent != null ? new Intent[]{takePictureIntent} : new Intent[0];

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

        startActivityForResult(chooserIntent, FILE_CHOOSER_REQUEST_CODE);
    }

    /**
     * Routes the chooser's outcome back to the pending WebView callback. For request code 1 it
     * first flags the return, even on cancel, so onResume skips its reload. On success the newer
     * callback, if set, gets the parsed Uri array; otherwise the legacy callback gets one Uri. Any
     * other outcome answers both callbacks with null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        if(requestCode == FILE_CHOOSER_REQUEST_CODE)
            returningFromFileChooser = true;
        if(requestCode == FILE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK)
        {
            if(filePathCallbackLollipop == null)
            {
                if(filePathCallback != null)
                {
                    // Legacy result: the returned data Uri if there is one, otherwise the camera
                    // path from launchFileChooser parsed as a Uri, otherwise null.
                    Uri result = (intent == null || intent.getData() == null) ? (cameraImagePath == null ? null : Uri.parse(cameraImagePath)) : intent.getData();
                    filePathCallback.onReceiveValue(result);
                    filePathCallback = null;
                }
                return;
            }
            if(intent == null)
                intent = new Intent();
            // A camera capture returns no data; use the file it was told to write
            if(intent.getData() == null)
                intent.setData(cameraImageUri);

            // parseResult reads the intent's data, so setting it above is what lets a camera
            // capture reach the page as a single Uri.
            filePathCallbackLollipop.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            filePathCallbackLollipop = null;
        }
        else
        {
            // Cancel any pending callbacks
            if(filePathCallbackLollipop != null)
                filePathCallbackLollipop.onReceiveValue(null);
            if(filePathCallback != null)
                filePathCallback.onReceiveValue(null);

            // Both are cleared after being answered, so a later result cannot reach a callback
            // that has already had its value.
            filePathCallbackLollipop = null;
            filePathCallback = null;
        }

        // super still runs for every request code and result.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed()
    {
        // Back walks the WebView's history first and leaves, with RESULT_OK, only when there is no
        // earlier page.
        if(((WebView)webLayout.findViewById(Resources2.Id.webView)).canGoBack())
            ((WebView)webLayout.findViewById(Resources2.Id.webView)).goBack();
        else
        {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(Resources2.Layout.activityHomeworkReport);

        Window window = getWindow();
        // Clearing translucent status and enabling system bar background drawing are needed for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#064aa0"));

        AppState.retryLimit = 2008;
        displayMetrics3 = getApplicationContext().getResources().getDisplayMetrics();

        try
        {
            headerLayout = (RelativeLayout)findViewById(Resources2.Id.titleBarLayout);
            webContainer = (LinearLayout)findViewById(Resources2.Id.contentLayout);
            titleView3 = (AutoTextView)findViewById(Resources2.Id.titleText);
            menuButton3 = (ImageButton)findViewById(Resources2.Id.menuButton);
            closeButton = (ImageButton)findViewById(Resources2.Id.closeButton);

            // Order matters: setupToolbar needs the views just found, and setupNavigationDrawer
            // sets drawerLayout and navigationRoot, which the menu button and onResults use later.
            // An exception from any step, including bad drawer data, ends in the catch below and
            // closes the activity.
            setupToolbar();
            setupWebView();
            setupNavigationDrawer();

            permissionRequester = new PermissionHelper(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE }, this);
            // Camera permission is asked for separately from the storage and phone-state set
            // passed to the helper; both file choosers can offer a camera capture.
            permissionRequester.requestPermissions(new String[] { Manifest.permission.CAMERA }, false);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Both handlers are bound to the main looper when the activity is constructed and ignore the
     * message contents. Sending any message from any thread therefore runs the dialog call on the
     * UI thread.
     */
    private Handler showLoadingHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            CommonUtil.showLoadingDialog(activity_HomeworkReport.this);
        }
    };
    private Handler hideLoadingHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            CommonUtil.dismissProgressDialog();
        }
    };
    /**
     * Holds the most recent alert dialog; each page alert replaces it.
     */
    AlertDialog alertDialog;

    /**
     * Reloads the page on every resume except the one right after the file chooser returns. The
     * first resume after onCreate therefore also reloads the page just requested there.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if(returningFromFileChooser)
            returningFromFileChooser = false;
        else
            ((WebView)webLayout.findViewById(Resources2.Id.webView)).reload();
    }

    //Navigation Drawer callback
    @Override
    public void onResults(ArrayList<ArrayList<String>> info)
    {
        // A first cell of "empty", in any letter case, hides the account section. Otherwise info
        // needs at least two rows; when the first row has two or more cells, the second row needs
        // two as well, or get throws.
        if(info.get(0).get(0).equalsIgnoreCase("empty"))
        {
            ((RelativeLayout)navigationRoot.findViewById(Resources2.Id.accountLayout)).setVisibility(View.GONE);
        }
        else
        {
            String uni;
            String account;

            ((RelativeLayout)navigationRoot.findViewById(Resources2.Id.accountLayout)).setVisibility(View.VISIBLE);
            // Worked example: info [["A","x"],["B","C"]] gives uni "A B" and account "x C". info
            // [["A"],["B"]] gives uni "A" and account "B".
            if(info.get(0).size() > 1)
            {
                uni = info.get(0).get(0) + " " + info.get(1).get(0);
                account = info.get(0).get(1) + " " + info.get(1).get(1);
            }
            else
            {
                uni = info.get(0).get(0);
                account = info.get(1).get(0);
            }
            ((TextView)navigationRoot.findViewById(Resources2.Id.uniText)).setText(uni);
            ((TextView)navigationRoot.findViewById(Resources2.Id.accountText)).setText(account);

            // Text sizes are applied after the account text is set, each time results arrive.
            TextSizeHelper.setLargeText(((TextView)navigationRoot.findViewById(Resources2.Id.accountTitleText)), true);
            TextSizeHelper.setNormalText(((TextView)navigationRoot.findViewById(Resources2.Id.uniText)), false);
            TextSizeHelper.setNormalText(((TextView)navigationRoot.findViewById(Resources2.Id.accountText)), false);
        }
    }
}
