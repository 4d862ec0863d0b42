/*
 * Shows the list of downloadable files on the download screen, asks the user to confirm one, and
 * streams it into the device's public Downloads area. onResume checks connectivity and runs
 * DownloadListTask, which fetches and parses the list into EslsData; showDownloadList then builds
 * one clickable row per file. Each row is tagged "group-child", and onClick hands that tag to
 * DownloadConfirmTask, which looks up the file URL and its size. After the user confirms, a
 * background thread downloads the file, using MediaStore above API 28 or a direct file write
 * otherwise. The UI and that thread share the downloading, cancelled, groupIndex and childIndex
 * fields.
 */
package com.calvaria.sisa.com.cydebex;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.calvaria.sisa.com.cydebex.dialog.MessageDialog;
import com.calvaria.sisa.com.cydebex.http.ServerStatusTask;
import com.calvaria.sisa.com.cydebex.util.AppState;
import com.calvaria.sisa.com.cydebex.util.AutoTextView;
import com.calvaria.sisa.com.cydebex.util.CommonUtil;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.calvaria.sisa.com.cydebex.util.NetworkRequest;
import com.calvaria.sisa.com.cydebex.xml.StudyDataXmlParser;
import com.milenix.library.NetworkUtils;
import com.milenix.library.TextSizeHelper;
import com.milenix.library.ViewRecycler;

import app.cydebex.constants.AppConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <h1>activity_Download 추가기능 액티비티</h1>
 */
@SuppressLint({"SetJavaScriptEnabled", "DefaultLocale", "NewApi"})
public class activity_Download extends BaseActivity implements AppConfig, View.OnClickListener, ServerStatusTask.OnResultsListener {
	// Holds the most recently inflated download page, so showDownloadList can add group and child
	// rows to its list container.
	View contentView2;
	NavigationView navigationView;
	View navView = null;
	// Each of these is reassigned for every row inflated in showDownloadList, so it only ever
	// refers to the last group or child row built.
	View childItemView, groupItemView;
	// Total size in whole megabytes with thousands separators, written by the download threads and
	// not read anywhere in this class.
	private String totalSizeText;
	private URL downloadUrl = null;
	// Kept as fields and overwritten by whichever download thread ran most recently.
	private HttpURLConnection downloadConnection = null;

	// Progress counters in bytes, reset to 0 before and after each transfer; totalBytes is -1 when
	// the server sends no Content-Length header.
	public int downloadedBytes = 0, totalBytes;
	// Volatile because the UI thread (the confirm and cancel buttons) writes these flags while the
	// download thread reads them on every chunk; cancelled is set by that thread and cleared again
	// once it finishes.
	public volatile boolean downloading = false, cancelled = false;
	private ProgressDialog progressDialog;
	private LinearLayout containerLayout;
	// File size in whole megabytes, shown in the confirmation message; it keeps its old value if
	// the size request fails.
	int fileSizeMb;

	// Indexes of the row the user picked, set by DownloadConfirmTask and read again after a
	// successful download to report the click.
	int groupIndex, childIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m0);

		Window window = getWindow();

		// The status bar can only take its own colour once the translucent flag is cleared and
		// system bar backgrounds are enabled.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

		window.setStatusBarColor(Color.parseColor("#064aa0"));

		AppState.retryLimit = 2009;
		displayMetrics = getApplicationContext().getResources().getDisplayMetrics();

		relativeLayout = (RelativeLayout) findViewById(R.id.l);
		linearLayout = (LinearLayout) findViewById(R.id.k);
		titleView = (AutoTextView) findViewById(R.id.m);
		backButton = (ImageButton) findViewById(R.id.m1);
		menuButton = (ImageButton) findViewById(R.id.t1);

		AppState.ready = false;

		// Both setup methods size views from longSide and shortSide and look views up by id, so
		// they must run after setContentView.
		setupHeader();
		setupNavigationView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is cleared and rebuilt on every resume, so returning to the screen always
		// reloads the data from the server.
		linearLayout.removeAllViews();

		// Without a connection no request is made, and the error dialog is shown with code 1019
		// instead.
		boolean networkConnected = NetworkUtils.isNetworkConnected((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));

		if (networkConnected) {
			new DownloadListTask().execute();
		} else {
			showErrorDialog(1, "데이터를 가져오는데 실패하였습니다.\nError Code : 1019");
		}
	}

	@Override
	public void onDestroy() {
		// Recycles the view tree's resources and requests a garbage collection before the normal
		// teardown.
		ViewRecycler.recycle(getWindow().getDecorView());
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Returns RESULT_OK to the caller before finishing, the same result the menu button sends.
		setResult(RESULT_OK);
		finish();
		super.onBackPressed();
	}

	/**
	 * <h1>화면의 사이드 영역에 나타나는 네비게이션 초기 세팅</h1>
	 */
	private void setupNavigationView() {
		drawerLayout = (DrawerLayout) findViewById(R.id.l2);
		navView = navigationView = (NavigationView) findViewById(R.id.N9);

		// Row heights are fractions of longSide; for example, with longSide 1920 the heights are
		// 145, 320 and 150 pixels.
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (longSide / 13.2), 0.0f);
		((RelativeLayout) navView.findViewById(R.id.H9)).setLayoutParams(layoutParams);
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, longSide / 6, 0.0f);

		((RelativeLayout) navView.findViewById(R.id.E9)).setLayoutParams(layoutParams);
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (longSide / 12.8), 0.0f);

		((RelativeLayout) navView.findViewById(R.id.O6)).setLayoutParams(layoutParams);
		((RelativeLayout) navView.findViewById(R.id.N6)).setLayoutParams(layoutParams);
		((RelativeLayout) navView.findViewById(R.id.Y6)).setLayoutParams(layoutParams);
		((RelativeLayout) navView.findViewById(R.id.Q6)).setLayoutParams(layoutParams);
		((RelativeLayout) navView.findViewById(R.id.W6)).setLayoutParams(layoutParams);
		((RelativeLayout) navView.findViewById(R.id.m6)).setLayoutParams(layoutParams);
		((RelativeLayout) navView.findViewById(R.id.U6)).setLayoutParams(layoutParams);
		((RelativeLayout) navView.findViewById(R.id.V6)).setLayoutParams(layoutParams);
		((RelativeLayout) navView.findViewById(R.id.X6)).setLayoutParams(layoutParams);

		((RelativeLayout) navView.findViewById(R.id.O6)).setOnClickListener(new DrawerMenuClickListener());
		((RelativeLayout) navView.findViewById(R.id.N6)).setOnClickListener(new DrawerMenuClickListener());
		((RelativeLayout) navView.findViewById(R.id.Y6)).setOnClickListener(new DrawerMenuClickListener());
		((RelativeLayout) navView.findViewById(R.id.Q6)).setOnClickListener(new DrawerMenuClickListener());
		((RelativeLayout) navView.findViewById(R.id.W6)).setOnClickListener(new DrawerMenuClickListener());
		((RelativeLayout) navView.findViewById(R.id.m6)).setOnClickListener(new DrawerMenuClickListener());
		((RelativeLayout) navView.findViewById(R.id.U6)).setOnClickListener(new DrawerMenuClickListener());
		((RelativeLayout) navView.findViewById(R.id.V6)).setOnClickListener(new DrawerMenuClickListener());
		((RelativeLayout) navView.findViewById(R.id.X6)).setOnClickListener(new DrawerMenuClickListener());

		// Each menu row and its divider image stay visible only when the first entry of the
		// matching EslsData list has a title that parses to a nonzero number; a null title also
		// hides them.
		if (EslsData.getTiers().get(0).title == null || Integer.parseInt(EslsData.getTiers().get(0).title) == 0) {
			((RelativeLayout) navView.findViewById(R.id.Y6)).setVisibility(View.GONE);
			((ImageView) navView.findViewById(R.id.c4)).setVisibility(View.GONE);
		}
		if (EslsData.getSubtopics().get(0).title == null || Integer.parseInt(EslsData.getSubtopics().get(0).title) == 0) {
			((RelativeLayout) navView.findViewById(R.id.Q6)).setVisibility(View.GONE);
			((ImageView) navView.findViewById(R.id.T3)).setVisibility(View.GONE);
		}
		if (EslsData.getTopics().get(0).title == null || Integer.parseInt(EslsData.getTopics().get(0).title) == 0) {
			navView.findViewById(R.id.W6).setVisibility(View.GONE);
			navView.findViewById(R.id.p4).setVisibility(View.GONE);
		}
		if (EslsData.getUnits().get(0).title == null || Integer.parseInt(EslsData.getUnits().get(0).title) == 0) {
			((RelativeLayout) navView.findViewById(R.id.U6)).setVisibility(View.GONE);
			((ImageView) navView.findViewById(R.id.W3)).setVisibility(View.GONE);
		}
		if (EslsData.getSections().get(0).title == null || Integer.parseInt(EslsData.getSections().get(0).title) == 0) {
			((RelativeLayout) navView.findViewById(R.id.V6)).setVisibility(View.GONE);
			((ImageView) navView.findViewById(R.id.Y3)).setVisibility(View.GONE);
		}
		if (EslsData.getChapters().get(0).title == null || Integer.parseInt(EslsData.getChapters().get(0).title) == 0) {
			((RelativeLayout) navView.findViewById(R.id.N6)).setVisibility(View.GONE);
			((ImageView) navView.findViewById(R.id.M3)).setVisibility(View.GONE);
		}

		((TextView) navView.findViewById(R.id.id)).setText("\t" + EslsData.getExamInfos().get(0).author);
		((TextView) navView.findViewById(R.id.jd)).setText(Html.fromHtml("<font color='#404499'>\tURL : </font>" + EslsData.footer.url));
		((TextView) navView.findViewById(R.id.hd)).setText(Html.fromHtml("<font color='#404499'>\tID : </font>" + EslsData.footer.text));

		// The first argument of each TextSizeHelper call is the view, and the boolean is passed
		// through to the helper unchanged.
		TextSizeHelper.setLargeText((TextView) navView.findViewById(R.id.id), true);
		TextSizeHelper.setNormalText((TextView) navView.findViewById(R.id.jd), false);
		TextSizeHelper.setNormalText((TextView) navView.findViewById(R.id.hd), false);
		((TextView) navView.findViewById(R.id.gd)).setTextColor(Color.parseColor("#404499"));
		TextSizeHelper.setLargeText((TextView) navView.findViewById(R.id.K9), true);
		TextSizeHelper.setNormalText((TextView) navView.findViewById(R.id.ld), false);
		TextSizeHelper.setNormalText((TextView) navView.findViewById(R.id.gd), true);
		TextSizeHelper.setNormalText((TextView) navView.findViewById(R.id.ud), false);
		TextSizeHelper.setNormalText((TextView) navView.findViewById(R.id.md), false);
		TextSizeHelper.setNormalText((TextView) navView.findViewById(R.id.Rd), false);
		TextSizeHelper.setNormalText((TextView) navView.findViewById(R.id.Xc), false);
		TextSizeHelper.setNormalText((TextView) navView.findViewById(R.id.rd), false);
		TextSizeHelper.setNormalText((TextView) navView.findViewById(R.id.sd), false);
		TextSizeHelper.setNormalText((TextView) navView.findViewById(R.id.td), false);

		return;
	}

	/**
	 * <h1>화면 최상단 layout</h1>
	 * <ul>
	 * <li>컨텐츠에 따라서 해당 위치에 layout이 title에 맞게 세팅</li>
	 * </ul>
	 */
	private void setupHeader() {
		// The header spans shortSide and is longSide/13.2 tall; each button is a ninth of the
		// width, for example 120 pixels when shortSide is 1080.
		layoutParams = new LinearLayout.LayoutParams(shortSide, (int) (longSide / 13.2), 0.0f);
		relativeLayout.setLayoutParams(layoutParams);
		titleView.setLayoutParams(layoutParams);

		layoutParams = new LinearLayout.LayoutParams(shortSide / 9, (int) (longSide / 13.2), 0.0f);
		backButton.setLayoutParams(layoutParams);
		menuButton.setLayoutParams(layoutParams);

		backButton.setVisibility(View.VISIBLE);
		backButton.setImageResource(R.drawable.p9);

		menuButton.setVisibility(View.VISIBLE);
		menuButton.setImageResource(R.drawable.e8);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This button toggles the drawer: it closes the drawer if it is open, otherwise it
				// opens it.
				if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
					drawerLayout.closeDrawer(GravityCompat.START);
				} else {
					// Each time the drawer opens, a status request starts; its result comes back
					// through onResults, which fills the drawer's status panel.
					new ServerStatusTask(activity_Download.this, activity_Download.this).execute();
					drawerLayout.openDrawer(GravityCompat.START);
				}
			}
		});
		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves the screen with RESULT_OK, the same as onBackPressed.
				setResult(RESULT_OK);
				finish();
			}
		});

		titleView.setText("다운로드");
		TextSizeHelper.setLargeText(titleView, true);

		return;
	}

	// Fetches the download list on a background thread and fills EslsData's question sets, which
	// showDownloadList then reads.
	public class DownloadListTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Cleared first so that a reload never appends to rows left over from an earlier
			// fetch.
			EslsData.getQuestionSets().clear();
			CommonUtil.showLoadingDialog(activity_Download.this);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean parseResult = false;
			try {
				NetworkRequest networkRequest = new NetworkRequest(activity_Download.this);
				// The curriculum code sent to the server is the publisher field of the first
				// exam-info entry.
				networkRequest.addParam("curricode", EslsData.getExamInfos().get(0).publisher);
				networkRequest.addEncryptedParam("encrypt", "1", true);
				String downloadXml = networkRequest.postUtf8Text("https://www.study-portal.example/newtoeic/download_list.asp");
				// The parser's boolean is the task's result; if any exception is thrown during the
				// request or the parse, the result stays false.
				boolean parsed = StudyDataXmlParser.parseResponse(downloadXml);
				networkRequest.disconnect();
				parseResult = parsed;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return parseResult;
		}

		@Override
		protected void onPostExecute(Boolean parseResult) {
			super.onPreExecute();
			// Closes the loading dialog opened in onPreExecute, whichever way the request ended.
			CommonUtil.dismissHandler.sendEmptyMessage(0);
			if (parseResult) {
				showDownloadList();
			} else {
				showErrorDialog(1, "데이터를 가져오는데 실패하였습니다.\nError Code : 1020");
			}
		}
	}

	/**
	 * <h1>다운로드 페이지 세팅</h1>
	 */
	@SuppressLint("JavascriptInterface")
	private void showDownloadList() {
		// Builds the page from EslsData's question sets: for each set, one header row, then one
		// clickable row per answer.
		linearLayout.removeAllViews();
		contentView2 = getLayoutInflater().inflate(R.layout.c0, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f);
		contentView2.setLayoutParams(params);
		linearLayout.addView(contentView2);
		((TextView) contentView2.findViewById(R.id.j2)).setText(Html.fromHtml("기기의 <font color='#3182f6'>\t[내 파일] > [다운로드] </font>에서 \n다운로드 된 파일을 확인할 수 있습니다."));

		// Header and child rows use the same layout, and toggling visibility decides which part
		// shows: the title text for a header, the clickable block for a child.
		for (int i = 0; i < EslsData.getQuestionSets().size(); i++) {
			groupItemView = getLayoutInflater().inflate(R.layout.p1, null);
			((TextView) groupItemView.findViewById(R.id.qb)).setVisibility(View.VISIBLE);
			((TextView) groupItemView.findViewById(R.id.qb)).setText(EslsData.getQuestionSets().get(i).name);
			((RelativeLayout) groupItemView.findViewById(R.id.ob)).setVisibility(View.GONE);
			((LinearLayout) contentView2.findViewById(R.id.rb)).addView(groupItemView);

			// Each child row's tag is "i-j", for example "2-3" for the fourth answer of the third
			// set; onClick passes that tag on to DownloadConfirmTask.
			for (int j = 0; j < EslsData.getQuestionSets().get(i).answers.size(); j++) {
				childItemView = getLayoutInflater().inflate(R.layout.p1, null);
				((TextView) childItemView.findViewById(R.id.qb)).setVisibility(View.GONE);
				((RelativeLayout) childItemView.findViewById(R.id.ob)).setVisibility(View.VISIBLE);
				((TextView) childItemView.findViewById(R.id.pb)).setText(EslsData.getQuestionSets().get(i).answers.get(j));
				((RelativeLayout) childItemView.findViewById(R.id.ob)).setOnClickListener(this);
				((RelativeLayout) childItemView.findViewById(R.id.ob)).setTag(i + "-" + j);
				((LinearLayout) contentView2.findViewById(R.id.rb)).addView(childItemView);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only child rows register this listener, so the tag is always the "group-child" string
		// set in showDownloadList.
		String tag = v.getTag().toString();

		if (!TextUtils.isEmpty(tag)) {
			new DownloadConfirmTask().execute(tag);
		}
	}

	// Resolves the chosen row to its download URL and size on a background thread, then shows the
	// confirmation dialog that starts the download.
	private class DownloadConfirmTask extends AsyncTask<String, Void, String> {
		String url;

		@Override
		protected String doInBackground(String... params) {
			try {
				// For the tag "2-3", groupIndex becomes 2 and childIndex 3; the URL is taken from
				// the hints list at the same positions as the displayed answer.
				String[] temp = params[0].split("-");

				groupIndex = Integer.parseInt(temp[0]);
				childIndex = Integer.parseInt(temp[1]);
				url = EslsData.getQuestionSets().get(groupIndex).hints.get(childIndex);

				URL urlText = new URL(url);
				URLConnection conn = urlText.openConnection();
				conn.connect();
				// Integer division truncates: 5,500,000 bytes gives 5371 KB and then 5 MB; an
				// unknown length of -1 gives 0.
				fileSizeMb = conn.getContentLength() / 1024 / 1024;
				if (conn instanceof HttpURLConnection) ((HttpURLConnection) conn).disconnect();
			} catch (MalformedURLException mue) {
				mue.printStackTrace();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			// Returns the size as text, since it is only used to build the message.
			return String.valueOf(fileSizeMb);
		}

		@Override
		protected void onPostExecute(String size) {
			super.onPostExecute(size);

			String msg = "전체 파일(" + size + "MB)이 휴대폰 내장 메모리로 다운로드 되며, 다운로드 된 파일은 휴대폰 파일 앱에서 별도 재생해야 합니다.\n\n" +
					" 파일 용량과 사용자 네트워크 환경에 따라 데이터와 시간이 많이 소요될 수 있으며, 다운로드 도중 화면 전환 시 다운로드가 취소 됩니다.\n\n" +
					"지금 다운로드 하시겠습니까?";

			// The dialog cannot be dismissed by touching outside it, so the user must pick one of
			// its two buttons.
			final MessageDialog messageDialog = new MessageDialog(activity_Download.this, msg);
			messageDialog.setCancelable(false);
			messageDialog.show();
			messageDialog.findViewById(R.id.ea).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					messageDialog.dismiss();
				}
			});
			// Confirming replaces the message dialog with a horizontal progress dialog, then
			// starts the download for the URL stored by doInBackground.
			messageDialog.findViewById(R.id.fa).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					messageDialog.dismiss();

					progressDialog = new ProgressDialog(activity_Download.this, R.style.e4);
					progressDialog.setCancelable(false);
					progressDialog.setMessage(getResources().getText(R.string.R3));
					progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					// The cancel button only clears the flag; the download thread notices it on
					// its next chunk, stops, and removes the partial file or entry.
					progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "취소", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							downloading = false;
						}
					});
					progressDialog.show();
					// Must be set before the thread starts, because the thread writes a chunk only
					// while this flag is true.
					downloading = true;

					// Above API 28 the file goes through the MediaStore Downloads collection; on
					// older versions it is written directly to the public Downloads folder.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
						outerActivity().downloadViaMediaStore(url);
					} else {
						outerActivity().downloadToPublicDirectory(url);
					}
				}
			});
		}

		/**
		 * Gives the anonymous listener access to the activity's public download methods.
		 */
		final activity_Download outerActivity() {
			return activity_Download.this;
		}
	}

	// Reads the Content-Length header by scanning every header field, because this size drives the
	// progress maximum and the loop's byte target.
	private int getContentLength(final HttpURLConnection pConnection) {
		final Map<String, List<String>> headerFields = pConnection.getHeaderFields();
		final Set<String> headerFieldsSet = headerFields.keySet();
		final Iterator<String> headerFieldsIter = headerFieldsSet.iterator();

		while (headerFieldsIter.hasNext()) {
			final String headerFieldKey = headerFieldsIter.next();
			final List<String> headerFieldValue = headerFields.get(headerFieldKey);

			final StringBuilder sb = new StringBuilder();
			final Iterator<String> it = headerFieldValue.iterator();

			while (it.hasNext()) {
				sb.append(";" + it.next());
			}

			// Each value is joined with a leading ';', which substring(1) removes; a header value
			// of "2048" becomes ";2048" and then 2048.
			if (headerFieldKey != null && headerFieldKey.equals("Content-Length")) {
				return Integer.parseInt(sb.toString().substring(1));
			}
		}
		// If no header is named Content-Length, the method returns -1.
		return -1;
	}

	/**
	 * MediaStore를 통해 다운로드 폴더에 파일 저장
	 */
	public void downloadViaMediaStore(String urlText) {
		// Runs the whole MediaStore transfer on its own thread: it picks a unique name, inserts an
		// entry, streams the bytes into it, then keeps the entry or deletes it.
		Thread dlThread = new Thread(new Runnable() {
			public void run() {
				// The file name is the last path segment of the URL.
				String[] dir = urlText.split("/");
				String file = dir[dir.length - 1];

				String[] projection = {MediaStore.MediaColumns.DISPLAY_NAME};
				ContentResolver cr = getApplicationContext().getContentResolver();
				Cursor cursor = cr.query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, projection, null, null, null, null);
				int nameIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME);
				int index = 1;

				// 같은 이름의 파일이 있으면 이름 뒤에 (번호)를 붙인다
				while (cursor.moveToNext()) {
					String displayName = cursor.getString(nameIndex);

					// With "lesson.mp3" already present and index 1, the name becomes
					// "lesson(1).mp3" and index becomes 2; matches are only checked against rows
					// the cursor has not yet passed.
					if (file.equalsIgnoreCase(displayName)) {
						String[] Name = file.split("\\.");

						// Removes the previous suffix before adding the next one: "lesson(1)"
						// contains "(1)" when index is 2, so it is cut back to "lesson" and
						// becomes "lesson(2).mp3".
						if (Name[0].contains("(" + (index - 1) + ")")) {
							Name[0] = Name[0].split("\\(")[0];
						}

						file = Name[0] + "(" + index + ")." + Name[1];
						index++;
					}
				}
				cursor.close();

				ContentValues contentValues = new ContentValues();

				contentValues.put(MediaStore.DownloadColumns.DISPLAY_NAME, file);
				// The entry is inserted before any bytes are written, so it exists even while the
				// download runs; on failure or cancel it is deleted further down.
				contentValues.put(MediaStore.DownloadColumns.MIME_TYPE, "application/*");

				ContentResolver contentResolver = getContentResolver();
				Uri mediaContentUri = contentResolver.insert(MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), contentValues);

				try (ParcelFileDescriptor outputDescriptor = contentResolver.openFileDescriptor(mediaContentUri, "w", null)) {
					FileDescriptor outputFileDescriptor = outputDescriptor.getFileDescriptor();

					downloadUrl = new URL(urlText);
					downloadConnection = (HttpURLConnection) downloadUrl.openConnection();
					downloadConnection.setConnectTimeout(10000);
					// The size comes from the response headers, and it sets both the progress
					// bar's maximum and how many bytes the loop expects.
					totalBytes = getContentLength(downloadConnection);
					progressDialog.setMax(totalBytes);
					progressDialog.setProgress(0);
					// Formats whole megabytes with separators; for example, 1,500,000,000 bytes
					// gives "1,430".
					totalSizeText = String.format("%,d", totalBytes / 1024 / 1024);

					try (InputStream inputStream = downloadConnection.getInputStream();
							BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
							FileOutputStream fileOutputStream = new FileOutputStream(outputFileDescriptor);
							BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream)) {
					byte[] data = new byte[10240];
					int size = 0;
					downloadedBytes = 0;

					// The loop continues while reads return data, or while fewer bytes than
					// Content-Length have arrived; if the stream ends early while downloading, the
					// IOException below routes to the cancel path.
					while ((size = bufferedInputStream.read(data)) != -1 || downloadedBytes < totalBytes) {
						if (downloading) {
							if (size == -1) throw new IOException("Unexpected end of stream");
							downloadedBytes += size;
							if (progressDialog != null) progressDialog.setProgress(downloadedBytes);
							bufferedOutputStream.write(data, 0, size);
						} else {
							//다운로드 취소 버튼 클릭 시
							cancelled = true;
							// Leaving the loop with cancelled set skips the update below and
							// causes the MediaStore entry to be deleted.
							break;
						}
					}

					// Resets progress and the downloading flag so the next download starts from
					// zero.
					if (progressDialog != null) {
						downloadedBytes = 0;
						progressDialog.setProgress(0);
						downloading = false;
					}

					progressDialog.dismiss();
					}
					// The try above has closed the streams. The descriptor is closed before the update
					// publishes the entry.
					outputDescriptor.close();

					// The entry is updated only when the transfer finished without cancellation.
					if (!cancelled) {
						contentResolver.update(mediaContentUri, contentValues, null, null);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					// Every failure, whether a bad descriptor, a bad URL or an I/O error, is
					// treated as a cancel, so the entry is removed below.
					cancelled = true;
				} catch (MalformedURLException e) {
					e.printStackTrace();
					cancelled = true;
				} catch (IOException e) {
					e.printStackTrace();
					cancelled = true;
				}

				// On success the values are cleared before the second update, and the download is
				// then reported to the server with the row's seq value.
				if (!cancelled) {
					contentValues.clear();
					contentResolver.update(mediaContentUri, contentValues, null, null);

					NetworkRequest networkRequest = new NetworkRequest(activity_Download.this);
					networkRequest.addParam("curricode", EslsData.getExamInfos().get(0).publisher);
					// The seq comes from the options list at the same group and child indexes that
					// DownloadConfirmTask stored.
					networkRequest.addParam("seq", EslsData.getQuestionSets().get(groupIndex).options.get(childIndex));
					networkRequest.addEncryptedParam("encrypt", "1", true);
					networkRequest.postUtf8Text("https://www.study-portal.example/newtoeic/download_click.asp");
				} else {
					// Deletes the partial or empty entry and clears the flag so the next download
					// is not treated as cancelled.
					contentResolver.delete(mediaContentUri, null, null);
					cancelled = false;
				}
			}
		});
		dlThread.start();
	}

	/**
	 * 공용 다운로드 디렉토리에 파일을 직접 저장 (Android 9 이하)
	 */
	public void downloadToPublicDirectory(String urlText) {
		// Handles the same transfer for API 28 and below by writing a File into the public
		// Downloads directory, with the same naming, cancel and reporting rules as the MediaStore
		// path.
		Thread dlThread = new Thread(new Runnable() {
			public void run() {
				String[] dir = urlText.split("/");
				String file = dir[dir.length - 1];
				// The path ends with "/" so that a file name can be appended directly.
				String savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/";

				try {
					downloadUrl = new URL(urlText);
					downloadConnection = (HttpURLConnection) downloadUrl.openConnection();
					downloadConnection.setConnectTimeout(10000);
					totalBytes = getContentLength(downloadConnection);
					progressDialog.setMax(totalBytes);
					progressDialog.setProgress(0);
					totalSizeText = String.format("%,d", totalBytes / 1024 / 1024);

					try (InputStream inputStream = downloadConnection.getInputStream();
							BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream)) {
					File destinationFolder = new File(savePath);

					// Creates the Downloads folder if it is missing before any file is opened in
					// it.
					if (!destinationFolder.exists()) {
						destinationFolder.mkdirs();
					}

					File file0 = new File(savePath + file);
					int index = 1;

					// Tries names until one does not exist, then downloads into it and leaves the
					// loop through the break below.
					while (true) {
						// 같은 이름의 파일이 있으면 이름 뒤에 (번호)를 붙인다
						if (file0.exists()) {
							String[] Name = file.split("\\.");

							// The suffix rule matches the MediaStore path: "lesson.mp3" becomes
							// "lesson(1).mp3", then "lesson(2).mp3" if that one is also taken.
							if (Name[0].contains("(" + (index - 1) + ")")) {
								Name[0] = Name[0].split("\\(")[0];
							}

							file = Name[0] + "(" + index + ")." + Name[1];
							index++;
							file0 = new File(savePath + file);
						} else {
							// If an IOException is raised while opening or reading, the catch
							// below deletes the partial file and rethrows, so the outer catch
							// marks the download as cancelled.
							try (FileOutputStream fileOutputStream = new FileOutputStream(file0);
									BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream)) {
							byte[] data = new byte[10240];
							int size = 0;
							downloadedBytes = 0;

							while ((size = bufferedInputStream.read(data)) != -1 || downloadedBytes < totalBytes) {
								try {
									// While the flag is set, each chunk is counted, shown and
									// written, and continue skips the break at the end of the loop
									// body.
									if (downloading) {
										downloadedBytes += size;
										if (progressDialog != null) progressDialog.setProgress(downloadedBytes);
										bufferedOutputStream.write(data, 0, size);
										continue;
									}
									// Reached only after the user cancels; the partial file is
									// removed and the finally block then skips the click report.
									file0.delete();
									cancelled = true;
								} catch (Exception e) {
									// A failure while writing a chunk is logged, the partial file
									// is deleted and the download is treated as cancelled.
									Log.e("devtag", e.toString());
									file0.delete();
									cancelled = true;
								}
								break;
							}

							if (progressDialog != null) {
								downloadedBytes = 0;
								progressDialog.setProgress(0);
								downloading = false;
							}

							progressDialog.dismiss();
							// Leaves the name-search loop once the single download attempt has
							// finished.
							break;
							} catch (IOException readError) {
								// The exception is rethrown after cleanup so the outer handler
								// sets cancelled.
								file0.delete();
								throw readError;
							}
						}
					}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception, including a connection failure before a file is created,
					// marks the download as cancelled.
					cancelled = true;
				} finally {
					// Runs on every exit path, so the server is told of a download only when
					// nothing set cancelled along the way.
					if (!cancelled) {
					NetworkRequest networkRequest = new NetworkRequest(activity_Download.this);
					networkRequest.addParam("curricode", EslsData.getExamInfos().get(0).publisher);
					networkRequest.addParam("seq", EslsData.getQuestionSets().get(groupIndex).options.get(childIndex));
					networkRequest.addEncryptedParam("encrypt", "1", true);
					networkRequest.postUtf8Text("https://www.study-portal.example/newtoeic/download_click.asp");
					} else {
						// Clears the flag so the next download starts without a stale cancel.
						cancelled = false;
					}
				}
			}
		});
		dlThread.start();
	}

	@Override
	public void onResults(ArrayList<ArrayList<String>> results) {
		// The status panel is hidden when the first value is "empty"; otherwise it is shown and
		// filled from the results.
		if (results.get(0).get(0).equalsIgnoreCase("empty")) {
			((RelativeLayout) navView.findViewById(R.id.P6)).setVisibility(View.GONE);
		} else {
			((RelativeLayout) navView.findViewById(R.id.P6)).setVisibility(View.VISIBLE);

			// With results [["A","x"],["B","y"]], the name becomes "A B" and the message "x y";
			// when the first list has one item, the name is its value and the message is
			// results[1][0].
			if (results.get(0).size() > 1) {
				String name = results.get(0).get(0) + " " + results.get(1).get(0);
				String message = results.get(0).get(1) + " " + results.get(1).get(1);

				((TextView) navView.findViewById(R.id.O4)).setText(name);
				((TextView) navView.findViewById(R.id.P4)).setText(message);
			} else {
				((TextView) navView.findViewById(R.id.O4)).setText(results.get(0).get(0));
				((TextView) navView.findViewById(R.id.P4)).setText(results.get(1).get(0));
			}

			TextSizeHelper.setLargeText(((TextView) navView.findViewById(R.id.Q4)), true);
			TextSizeHelper.setNormalText(((TextView) navView.findViewById(R.id.O4)), false);
			TextSizeHelper.setNormalText(((TextView) navView.findViewById(R.id.P4)), false);
		}
	}
}
