/*
 * Builds a settings screen and a side drawer, keeps the user's choices in preferences, and sends
 * the four notification flags to a web endpoint. onResume reads whether the system lets the app
 * post notifications into loggedIn, then setupTopBar and setupContentView rebuild the views.
 * setupContentView ends in refreshToggles, which draws the toggle images and calls
 * loadPushSettings, which calls sendPushSettings, so every resume, every pause and every toggle
 * tap sends the flags again. Taps on settings rows all go through the shared onClick, which
 * dispatches on the view id, while opening the drawer starts a ServerStatusTask whose results fill
 * the drawer's status block through onResults.
 */
package com.calvaria.sisa.com.cydebex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.cydebex.constants.AppConfig;
import app.cydebex.constants.LoginConstants;
import app.cydebex.constants.PushMessageStrings;
import com.calvaria.sisa.com.cydebex.dialog.OptionSelectDialog;
import com.calvaria.sisa.com.cydebex.dialog.VodOptionDialog;
import com.calvaria.sisa.com.cydebex.http.ServerStatusTask;
import com.calvaria.sisa.com.cydebex.util.AppState;
import com.calvaria.sisa.com.cydebex.util.AutoTextView;
import com.calvaria.sisa.com.cydebex.util.CommonUtil;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.calvaria.sisa.com.cydebex.util.NetworkRequest;
import com.milenix.library.NetworkUtils;
import com.calvaria.sisa.com.util.ExamXml;
import com.calvaria.sisa.com.sdchecker.StoreLauncher;
import com.milenix.library.FileUtils;
import com.milenix.library.Logger;
import com.milenix.library.PreferenceUtils;
import com.milenix.library.TextSizeHelper;

import java.util.ArrayList;

/**
 * Settings screen. The drawer is built once in onCreate, while the title bar and the whole
 * settings page are rebuilt on every onResume. Each push flag is stored under "Setting" with a key
 * made of its prefix plus EslsData.footer.url plus EslsData.footer.text, so every course and user
 * pair keeps its own values.
 */
public class activity_Setting extends BaseActivity implements AppConfig, LoginConstants, View.OnClickListener, PushMessageStrings, ServerStatusTask.OnResultsListener {
	public RelativeLayout titleBar;
	public LinearLayout contentContainer;
	public AutoTextView titleText;
	public ImageButton menuButton6;
	public ImageButton rightButton;
	public DisplayMetrics displayMetrics6;
	/**
	 * Reassigned with a new object each time it is set, so views sized earlier keep their own
	 * instance, while views handed the same instance in one block share a single params object.
	 */
	public LinearLayout.LayoutParams layoutParams4;
	/**
	 * Shared by showMessageDialog and showDeleteConfirmDialog; each call replaces the reference,
	 * so it only ever points at the most recently built dialog.
	 */
	AlertDialog dialog3;
	NavigationView navigationView;
	View contentView4;
	View settingsView;
	/**
	 * The four prefixes are kept in one fixed order (start, end5, end3, end), and
	 * pushSettingStates, the four toggle images and the server parameters push, push1, push2 and
	 * push3 all follow that same order by index.
	 */
	String pushStartKey2 = "push_start";
	String pushEnd5Key2 = "push_end5";
	String pushEnd3Key2 = "push_end3";
	String pushEndKey2 = "push_end";
	/**
	 * In-memory copy of the four flags. refreshToggles and loadPushSettings reload it from
	 * preferences, and each toggle tap flips one entry and writes it back before refreshToggles
	 * reads it again.
	 */
	boolean[] pushSettingStates = new boolean[4];
	public ImageView pushStartToggle, pushEnd5Toggle, pushEnd3Toggle, pushEndToggle;
	private TextView studyModeText;
	private TextView vodModeText;
	/**
	 * Holds whether notifications are enabled for the app, as read in onResume. When it is false,
	 * every toggle tap opens the system-settings prompt instead of flipping a flag, and
	 * refreshToggles forces all four stored flags to false.
	 */
	private boolean loggedIn = false;
	/**
	 * Set once in setupNavigationView to the NavigationView; the drawer setup and onResults look
	 * their views up through it, so it must be set before the first ServerStatusTask result
	 * arrives.
	 */
	View drawerContentView = null;

	/**
	 * Non-cancelable prompt. Its positive button opens the app's notification settings page on API
	 * 26 and above, where that settings action exists, and the app details page on older versions.
	 * The negative button only closes the dialog.
	 */
	private void showNotificationSettingsDialog() {
		new AlertDialog.Builder(activity_Setting.this, android.R.style.Theme_DeviceDefault_Light_Dialog).setPositiveButton("이동", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent;
				if (Build.VERSION.SDK_INT >= 26) {
					intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
					intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity_Setting.this.getPackageName());
				} else {
					intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					intent.setData(Uri.parse("package:" + activity_Setting.this.getPackageName()));
				}
				startActivity(intent);
			}
		}).setNegativeButton("취소", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		}).setMessage("설정 > 알림에서 eSLS TOEIC 앱의 알림 상태가 ON인 경우에만 알림을 받을 수 있습니다.").setCancelable(false).create().show();
	}

	/**
	 * Empties the question-data folder under the app's external files directory. On success it
	 * also clears AppState.pendingTrack and reports success; on failure it only reports failure.
	 * In both cases the size label is recomputed from the same folder, so it reflects what is
	 * left. It relies on settingsView having been inflated by setupContentView.
	 */
	private void deleteDatabase() {
		String folderPath = getExternalFilesDir(null) + "/ybm/cydebex/db/";
		if (FileUtils.deleteContents(folderPath)) {
			AppState.pendingTrack = null;
			showMessageDialog("문항데이터 삭제가 완료되었습니다.");
		} else {
			showMessageDialog("문항데이터 삭제 실패.\n다시 시도해 주세요.");
		}
		((TextView) settingsView.findViewById(AppResources.ViewIds.Me)).setText("현재 문항 데이터 용량 : " + FileUtils.getFolderSizeText(folderPath, CommonUtil.getDatabaseSize(this)));
	}

	/**
	 * Runs only from onCreate. It sizes the drawer rows as fractions of longSide, gives each of
	 * the nine menu rows its own DrawerMenuClickListener, hides rows whose content is absent, and
	 * fills the header with the first exam info's author plus the footer URL and ID.
	 */
	private void setupNavigationView() {
		drawerLayout = (DrawerLayout) findViewById(AppResources.ViewIds.l2);
		navigationView = (NavigationView) findViewById(AppResources.ViewIds.N9);
		drawerContentView = navigationView;
		displayMetrics6 = getApplicationContext().getResources().getDisplayMetrics();
		// With longSide 1920 the header row is 1920 / 13.2 = 145.45, cast down to 145 px; the next
		// block is 1920 / 6 = 320 px; and the menu rows that follow are 1920 / 12.8 = 150 px.
		layoutParams4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (longSide / 13.2), 0);
		((RelativeLayout) drawerContentView.findViewById(AppResources.ViewIds.H9)).setLayoutParams(layoutParams4);
		layoutParams4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, longSide / 6, 0);
		((RelativeLayout) drawerContentView.findViewById(AppResources.ViewIds.E9)).setLayoutParams(layoutParams4);
		// This single params instance is passed to all nine menu rows below, so they share one
		// object.
		layoutParams4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (longSide / 12.8), 0);
		((RelativeLayout) drawerContentView.findViewById(AppResources.ViewIds.O6)).setLayoutParams(layoutParams4);
		((RelativeLayout) drawerContentView.findViewById(AppResources.ViewIds.Y6)).setLayoutParams(layoutParams4);
		((RelativeLayout) drawerContentView.findViewById(AppResources.ViewIds.Q6)).setLayoutParams(layoutParams4);
		((RelativeLayout) drawerContentView.findViewById(AppResources.ViewIds.W6)).setLayoutParams(layoutParams4);
		((RelativeLayout) drawerContentView.findViewById(AppResources.ViewIds.m6)).setLayoutParams(layoutParams4);
		((RelativeLayout) drawerContentView.findViewById(AppResources.ViewIds.U6)).setLayoutParams(layoutParams4);
		((RelativeLayout) drawerContentView.findViewById(AppResources.ViewIds.V6)).setLayoutParams(layoutParams4);
		((RelativeLayout) drawerContentView.findViewById(AppResources.ViewIds.X6)).setLayoutParams(layoutParams4);
		((RelativeLayout) drawerContentView.findViewById(AppResources.ViewIds.N6)).setLayoutParams(layoutParams4);
		((RelativeLayout) drawerContentView.findViewById(AppResources.ViewIds.N6)).setOnClickListener(new DrawerMenuClickListener());
		((RelativeLayout) drawerContentView.findViewById(AppResources.ViewIds.O6)).setOnClickListener(new DrawerMenuClickListener());
		((RelativeLayout) drawerContentView.findViewById(AppResources.ViewIds.Y6)).setOnClickListener(new DrawerMenuClickListener());
		((RelativeLayout) drawerContentView.findViewById(AppResources.ViewIds.Q6)).setOnClickListener(new DrawerMenuClickListener());
		((RelativeLayout) drawerContentView.findViewById(AppResources.ViewIds.W6)).setOnClickListener(new DrawerMenuClickListener());
		((RelativeLayout) drawerContentView.findViewById(AppResources.ViewIds.m6)).setOnClickListener(new DrawerMenuClickListener());
		((RelativeLayout) drawerContentView.findViewById(AppResources.ViewIds.U6)).setOnClickListener(new DrawerMenuClickListener());
		((RelativeLayout) drawerContentView.findViewById(AppResources.ViewIds.V6)).setOnClickListener(new DrawerMenuClickListener());
		((RelativeLayout) drawerContentView.findViewById(AppResources.ViewIds.X6)).setOnClickListener(new DrawerMenuClickListener());
		// When tiers is empty, all six content rows and their paired views are hidden. Otherwise
		// each row is hidden only when element 0 of its own list has a title that parses to 0.
		if (EslsData.getTiers().size() == 0) {
			drawerContentView.findViewById(AppResources.ViewIds.N6).setVisibility(View.GONE);
			drawerContentView.findViewById(AppResources.ViewIds.N3).setVisibility(View.GONE);
			drawerContentView.findViewById(AppResources.ViewIds.Y6).setVisibility(View.GONE);
			drawerContentView.findViewById(AppResources.ViewIds.c4).setVisibility(View.GONE);
			drawerContentView.findViewById(AppResources.ViewIds.Q6).setVisibility(View.GONE);
			drawerContentView.findViewById(AppResources.ViewIds.T3).setVisibility(View.GONE);
			drawerContentView.findViewById(AppResources.ViewIds.W6).setVisibility(View.GONE);
			drawerContentView.findViewById(AppResources.ViewIds.p4).setVisibility(View.GONE);
			drawerContentView.findViewById(AppResources.ViewIds.U6).setVisibility(View.GONE);
			drawerContentView.findViewById(AppResources.ViewIds.W3).setVisibility(View.GONE);
			drawerContentView.findViewById(AppResources.ViewIds.V6).setVisibility(View.GONE);
			drawerContentView.findViewById(AppResources.ViewIds.Y3).setVisibility(View.GONE);
			drawerContentView.findViewById(AppResources.ViewIds.m6).setVisibility(View.GONE);
			drawerContentView.findViewById(AppResources.ViewIds.F3).setVisibility(View.GONE);
		} else {
			// Each title must parse as an integer. This branch also reads element 0 of the
			// subtopic, topic, unit, section and chapter lists, so each of those needs at least
			// one entry whenever tiers has one.
			if (Integer.parseInt((EslsData.getTiers().get(0)).title) == 0) {
				drawerContentView.findViewById(AppResources.ViewIds.Y6).setVisibility(View.GONE);
				drawerContentView.findViewById(AppResources.ViewIds.c4).setVisibility(View.GONE);
			}
			if (Integer.parseInt((EslsData.getSubtopics().get(0)).title) == 0) {
				drawerContentView.findViewById(AppResources.ViewIds.Q6).setVisibility(View.GONE);
				drawerContentView.findViewById(AppResources.ViewIds.T3).setVisibility(View.GONE);
			}
			if (Integer.parseInt((EslsData.getTopics().get(0)).title) == 0) {
				drawerContentView.findViewById(AppResources.ViewIds.W6).setVisibility(View.GONE);
				drawerContentView.findViewById(AppResources.ViewIds.p4).setVisibility(View.GONE);
			}
			if (Integer.parseInt((EslsData.getUnits().get(0)).title) == 0) {
				drawerContentView.findViewById(AppResources.ViewIds.U6).setVisibility(View.GONE);
				drawerContentView.findViewById(AppResources.ViewIds.W3).setVisibility(View.GONE);
			}
			if (Integer.parseInt((EslsData.getSections().get(0)).title) == 0) {
				drawerContentView.findViewById(AppResources.ViewIds.V6).setVisibility(View.GONE);
				drawerContentView.findViewById(AppResources.ViewIds.Y3).setVisibility(View.GONE);
			}
			if (Integer.parseInt((EslsData.getChapters().get(0)).title) == 0) {
				drawerContentView.findViewById(AppResources.ViewIds.N6).setVisibility(View.GONE);
				drawerContentView.findViewById(AppResources.ViewIds.N3).setVisibility(View.GONE);
			}
		}
		((TextView) drawerContentView.findViewById(AppResources.ViewIds.id)).setText("\t" + EslsData.getExamInfos().get(0).author);
		((TextView) drawerContentView.findViewById(AppResources.ViewIds.jd)).setText(Html.fromHtml("<font color='#404499'>\tURL : </font>" + EslsData.footer.url));
		((TextView) drawerContentView.findViewById(AppResources.ViewIds.hd)).setText(Html.fromHtml("<font color='#404499'>\tID : </font>" + EslsData.footer.text));
		TextSizeHelper.setLargeText((TextView) drawerContentView.findViewById(AppResources.ViewIds.id), true);
		TextSizeHelper.setNormalText((TextView) drawerContentView.findViewById(AppResources.ViewIds.jd), false);
		TextSizeHelper.setNormalText((TextView) drawerContentView.findViewById(AppResources.ViewIds.hd), false);
		((TextView) drawerContentView.findViewById(AppResources.ViewIds.td)).setTextColor(Color.parseColor("#404499"));
		TextSizeHelper.setLargeText((TextView) drawerContentView.findViewById(AppResources.ViewIds.K9), true);
		TextSizeHelper.setNormalText((TextView) drawerContentView.findViewById(AppResources.ViewIds.ld), false);
		TextSizeHelper.setNormalText((TextView) drawerContentView.findViewById(AppResources.ViewIds.gd), false);
		TextSizeHelper.setNormalText((TextView) drawerContentView.findViewById(AppResources.ViewIds.ud), false);
		TextSizeHelper.setNormalText((TextView) drawerContentView.findViewById(AppResources.ViewIds.md), false);
		TextSizeHelper.setNormalText((TextView) drawerContentView.findViewById(AppResources.ViewIds.Rd), false);
		TextSizeHelper.setNormalText((TextView) drawerContentView.findViewById(AppResources.ViewIds.Xc), false);
		TextSizeHelper.setNormalText((TextView) drawerContentView.findViewById(AppResources.ViewIds.rd), false);
		TextSizeHelper.setNormalText((TextView) drawerContentView.findViewById(AppResources.ViewIds.sd), false);
		TextSizeHelper.setNormalText((TextView) drawerContentView.findViewById(AppResources.ViewIds.td), true);
	}

	/**
	 * The mode is stored as a string under "test" plus the footer URL and text, defaulting to "0".
	 * Values 0 and 1 set the label; any other number leaves it unchanged, and a non-numeric value
	 * throws NumberFormatException.
	 */
	private void updateStudyModeText() {
		int mode = Integer.parseInt(PreferenceUtils.getString2(this, "Setting", "test" + EslsData.footer.url + EslsData.footer.text, "0"));
		switch (mode) {
			case 0:
				studyModeText.setText("학습완료 후 보기");
				break;
			case 1:
				studyModeText.setText("문항마다 보기");
				break;
		}
	}

	/**
	 * With shortSide 1080 and longSide 1920, the title bar and title text share one 1080 x 145
	 * params object, and the two buttons share a 120 x 145 one (1080 / 9 = 120). The right button
	 * and the H6 group are hidden, and L8 is shown.
	 */
	private void setupTopBar() {
		layoutParams4 = new LinearLayout.LayoutParams(shortSide, (int) (longSide / 13.2), 0);
		titleBar.setLayoutParams(layoutParams4);
		titleText.setLayoutParams(layoutParams4);
		layoutParams4 = new LinearLayout.LayoutParams(shortSide / 9, (int) (longSide / 13.2), 0);
		menuButton6.setLayoutParams(layoutParams4);
		((ImageButton) findViewById(AppResources.ViewIds.n1)).setLayoutParams(layoutParams4);
		menuButton6.setVisibility(View.VISIBLE);
		menuButton6.setImageResource(AppResources.DrawableIds.p9);
		rightButton.setVisibility(View.GONE);
		((LinearLayout) findViewById(AppResources.ViewIds.H6)).setVisibility(View.GONE);
		((LinearLayout) findViewById(AppResources.ViewIds.L8)).setVisibility(View.VISIBLE);
		((ImageButton) findViewById(AppResources.ViewIds.n1)).setOnClickListener(new View.OnClickListener() {
			// Opens the home screen and finishes this one, so back from home does not return to
			// settings.
			public void onClick(View v) {
				startActivity(new Intent(activity_Setting.this, activity_Home.class));
				finish();
			}
		});
		menuButton6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A tap while the drawer is open only closes it. Otherwise a new ServerStatusTask
				// starts before the drawer opens, so each opening refreshes the status block
				// through onResults.
				if (drawerLayout.isDrawerOpen(8388611)) {
					drawerLayout.closeDrawer(8388611);
					return;
				}
				new ServerStatusTask(activity_Setting.this, activity_Setting.this).execute(new Void[0]);
				drawerLayout.openDrawer(8388611);
			}
		});
		titleText.setText("설정");
		TextSizeHelper.setLargeText(titleText, true);
	}

	/**
	 * onResume calls this every time, so the container is cleared first; without removeAllViews
	 * the pages would stack up. It inflates a wrapper and the settings page, sizes rows, decides
	 * whether to show the update row, wires listeners, fills the labels, and attaches the wrapper
	 * to the container only at the end.
	 */
	private void setupContentView() {
		contentContainer.removeAllViews();

		contentView4 = getLayoutInflater().inflate(AppResources.LayoutIds.J0, null);
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0);
		contentView4.setLayoutParams(contentParams);

		settingsView = getLayoutInflater().inflate(AppResources.LayoutIds.K0, null);
		// Short rows are longSide / 16 tall (120 px at 1920) and tall rows longSide / 12 (160 px);
		// each group shares one params object.
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, longSide / 16, 0);
		((RelativeLayout) settingsView.findViewById(AppResources.ViewIds.M6)).setLayoutParams(rowParams);
		((RelativeLayout) settingsView.findViewById(AppResources.ViewIds.u7)).setLayoutParams(rowParams);
		((RelativeLayout) settingsView.findViewById(AppResources.ViewIds.G8)).setLayoutParams(rowParams);
		((RelativeLayout) settingsView.findViewById(AppResources.ViewIds.T6)).setLayoutParams(rowParams);
		((RelativeLayout) settingsView.findViewById(AppResources.ViewIds.C6)).setLayoutParams(rowParams);

		LinearLayout.LayoutParams rowParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, longSide / 12, 0);
		((RelativeLayout) settingsView.findViewById(AppResources.ViewIds.L6)).setLayoutParams(rowParams2);
		((RelativeLayout) settingsView.findViewById(AppResources.ViewIds.t7)).setLayoutParams(rowParams2);
		((RelativeLayout) settingsView.findViewById(AppResources.ViewIds.r7)).setLayoutParams(rowParams2);
		((RelativeLayout) settingsView.findViewById(AppResources.ViewIds.q7)).setLayoutParams(rowParams2);
		((RelativeLayout) settingsView.findViewById(AppResources.ViewIds.s7)).setLayoutParams(rowParams2);
		((RelativeLayout) settingsView.findViewById(AppResources.ViewIds.F8)).setLayoutParams(rowParams2);
		((RelativeLayout) settingsView.findViewById(AppResources.ViewIds.E8)).setLayoutParams(rowParams2);
		((RelativeLayout) settingsView.findViewById(AppResources.ViewIds.R6)).setLayoutParams(rowParams2);
		((RelativeLayout) settingsView.findViewById(AppResources.ViewIds.S6)).setLayoutParams(rowParams2);
		((RelativeLayout) settingsView.findViewById(AppResources.ViewIds.y6)).setLayoutParams(rowParams2);

		// At 1080 x 1920 the image next to the update row is 1080 / 3.6 = 300 by 1920 / 19.2 = 100
		// px, and the two toggle-sized images are 1080 / 4.6 = 234.78, cast to 234, by 100 px.
		LinearLayout.LayoutParams venderImgParams = new LinearLayout.LayoutParams((int) (shortSide / 3.6), (int) (longSide / 19.2), 0);
		LinearLayout.LayoutParams toggleImgParams = new LinearLayout.LayoutParams((int) (shortSide / 4.6), (int) (longSide / 19.2), 0);
		((ImageView) settingsView.findViewById(AppResources.ViewIds.E4)).setLayoutParams(toggleImgParams);
		((ImageView) settingsView.findViewById(AppResources.ViewIds.F4)).setLayoutParams(toggleImgParams);
		((ImageView) settingsView.findViewById(AppResources.ViewIds.G4)).setLayoutParams(venderImgParams);

		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			// Dots are turned into slashes before splitting, because String.split takes a regex
			// and a bare "." would match every character. When AppState.currentUrl is empty, the
			// installed parts are compared with themselves, the result is 0, and the update row
			// stays hidden.
			String currentVersion = pInfo.versionName.replace(".", "/");
			String[] versionParts = currentVersion.split("/");
			String[] serverParts = TextUtils.isEmpty(AppState.currentUrl) ? versionParts : AppState.currentUrl.replace(".", "/").split("/");
			// Installed version is not older than the latest one: hide the update row
			int versionCompare = Integer.compare(Integer.parseInt(versionParts[0]), Integer.parseInt(serverParts[0]));
			if (versionCompare == 0)
				versionCompare = Integer.compare(Integer.parseInt(versionParts[1]), Integer.parseInt(serverParts[1]));
			if (versionCompare == 0)
				versionCompare = Integer.compare(Integer.parseInt(versionParts[2]), Integer.parseInt(serverParts[2]));
			if (versionCompare >= 0) {
				(settingsView.findViewById(AppResources.ViewIds.Ie)).setVisibility(View.VISIBLE);
				(settingsView.findViewById(AppResources.ViewIds.z6)).setVisibility(View.GONE);
				(settingsView.findViewById(AppResources.ViewIds.He)).setVisibility(View.GONE);
				(settingsView.findViewById(AppResources.ViewIds.G4)).setVisibility(View.GONE);
			} else {
				(settingsView.findViewById(AppResources.ViewIds.Ie)).setVisibility(View.GONE);
				(settingsView.findViewById(AppResources.ViewIds.z6)).setVisibility(View.VISIBLE);
				(settingsView.findViewById(AppResources.ViewIds.He)).setVisibility(View.VISIBLE);
				(settingsView.findViewById(AppResources.ViewIds.G4)).setVisibility(View.VISIBLE);
				(settingsView.findViewById(AppResources.ViewIds.z6)).setOnClickListener(this);
			}
			((TextView) settingsView.findViewById(AppResources.ViewIds.Ge)).setText("현재 " + pInfo.versionName + " / 최신 " + AppState.currentUrl);
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			((TextView) settingsView.findViewById(AppResources.ViewIds.Ge)).setText("");
		}

		(settingsView.findViewById(AppResources.ViewIds.S5)).setOnClickListener(this);
		(settingsView.findViewById(AppResources.ViewIds.R5)).setOnClickListener(this);
		(settingsView.findViewById(AppResources.ViewIds.t7)).setOnClickListener(this);
		(settingsView.findViewById(AppResources.ViewIds.r7)).setOnClickListener(this);
		(settingsView.findViewById(AppResources.ViewIds.q7)).setOnClickListener(this);
		(settingsView.findViewById(AppResources.ViewIds.s7)).setOnClickListener(this);
		(settingsView.findViewById(AppResources.ViewIds.E8)).setOnClickListener(this);
		(settingsView.findViewById(AppResources.ViewIds.F8)).setOnClickListener(this);
		(settingsView.findViewById(AppResources.ViewIds.R6)).setOnClickListener(this);
		(settingsView.findViewById(AppResources.ViewIds.S6)).setOnClickListener(this);
		(settingsView.findViewById(AppResources.ViewIds.Y4)).setOnClickListener(this);
		(settingsView.findViewById(AppResources.ViewIds.a5)).setOnClickListener(this);
		((TextView) settingsView.findViewById(AppResources.ViewIds.Fe)).setText(EslsData.footer.url + " (" + EslsData.footer.text + ")");
		(settingsView.findViewById(AppResources.ViewIds.Fe)).setOnClickListener(this);
		TextSizeHelper.setNormalText((TextView) settingsView.findViewById(AppResources.ViewIds.Fe), false);
		TextSizeHelper.setNormalText((TextView) settingsView.findViewById(AppResources.ViewIds.Id), false);
		TextSizeHelper.setNormalText((TextView) settingsView.findViewById(AppResources.ViewIds.Ed), false);
		TextSizeHelper.setNormalText((TextView) settingsView.findViewById(AppResources.ViewIds.Cd), false);
		TextSizeHelper.setNormalText((TextView) settingsView.findViewById(AppResources.ViewIds.Gd), false);
		TextSizeHelper.setSmallText((TextView) settingsView.findViewById(AppResources.ViewIds.Jd), false);
		TextSizeHelper.setSmallText((TextView) settingsView.findViewById(AppResources.ViewIds.Fd), false);
		TextSizeHelper.setSmallText((TextView) settingsView.findViewById(AppResources.ViewIds.Dd), false);
		TextSizeHelper.setSmallText((TextView) settingsView.findViewById(AppResources.ViewIds.Hd), false);
		TextSizeHelper.setNormalText((TextView) settingsView.findViewById(AppResources.ViewIds.Ke), false);
		TextSizeHelper.setNormalText((TextView) settingsView.findViewById(AppResources.ViewIds.nd), false);
		TextSizeHelper.setNormalText((TextView) settingsView.findViewById(AppResources.ViewIds.Ge), false);
		// The toggle images must be captured here, before refreshToggles runs at the end of this
		// method, because it sets their backgrounds.
		pushStartToggle = (ImageView) settingsView.findViewById(AppResources.ViewIds.l4);
		pushEnd5Toggle = (ImageView) settingsView.findViewById(AppResources.ViewIds.j4);
		pushEnd3Toggle = (ImageView) settingsView.findViewById(AppResources.ViewIds.i4);
		pushEndToggle = (ImageView) settingsView.findViewById(AppResources.ViewIds.k4);
		studyModeText = (TextView) settingsView.findViewById(AppResources.ViewIds.Ne);
		// Must follow the assignment above, since updateStudyModeText writes into studyModeText;
		// the same order holds for vodModeText below.
		updateStudyModeText();
		vodModeText = (TextView) settingsView.findViewById(AppResources.ViewIds.nd);
		updateVodModeText();
		TextSizeHelper.setNormalText((TextView) settingsView.findViewById(AppResources.ViewIds.Le), false);
		TextSizeHelper.setSmallText((TextView) settingsView.findViewById(AppResources.ViewIds.Me), false);
		// This is the same path that deleteDatabase empties, so this label and the one refreshed
		// after deletion measure the same folder.
		String folderPath = getExternalFilesDir(null) + "/ybm/cydebex/db/";
		((TextView) settingsView.findViewById(AppResources.ViewIds.Me)).setText("현재 문항 데이터 용량 : " + FileUtils.getFolderSizeText(folderPath, CommonUtil.getDatabaseSize(this)));
		TextSizeHelper.setNormalText((TextView) settingsView.findViewById(AppResources.ViewIds.od), false);
		TextSizeHelper.setSmallText((TextView) settingsView.findViewById(AppResources.ViewIds.pd), false);
		// The video figure measures a separate cache folder under the external files directory.
		String cdnPath = getExternalFilesDir(null) + "/.CDN/ybm/";
		((TextView) settingsView.findViewById(AppResources.ViewIds.pd)).setText("현재 동영상 관리 : " + FileUtils.getFolderSizeText(cdnPath, CommonUtil.getDatabaseSize(this)));
		((LinearLayout) contentView4.findViewById(AppResources.ViewIds.s8)).addView(settingsView);
		// Element 0 of tiers is read only when the list is not empty.
		if (EslsData.getTiers().size() > 0 && Integer.parseInt((EslsData.getTiers().get(0)).title) == 0)
			(settingsView.findViewById(AppResources.ViewIds.D8)).setVisibility(View.GONE);
		// Runs before the page is shown. Besides drawing the toggles, it ends in a server send of
		// the flags, so every rebuild of the page sends them once.
		refreshToggles();
		contentContainer.addView(contentView4);
	}

	/**
	 * Three stored modes map to labels: 0, 1 and 2. Any other number leaves the label unchanged,
	 * and a non-numeric value throws NumberFormatException.
	 */
	private void updateVodModeText() {
		int mode = Integer.parseInt(PreferenceUtils.getString2(this, "Setting", "vod" + EslsData.footer.url + EslsData.footer.text, "0"));
		switch (mode) {
			case 0:
				vodModeText.setText("수강 시 선택");
				break;
			case 1:
				vodModeText.setText("항상 다운로드 사용");
				break;
			case 2:
				vodModeText.setText("항상 스트리밍 사용");
				break;
		}
	}

	// Sends the four stored push flags to the server on a background thread
	private void sendPushSettings() {
		// Connectivity is checked on the UI thread before any thread starts; when offline, the
		// failure toast shows at once and nothing is sent.
		if (NetworkUtils.isNetworkConnected((ConnectivityManager) getSystemService("connectivity"))) {
			new Thread(new Runnable() {
				public void run() {
					// With an empty AppState.userId, the thread ends without sending anything and
					// without a toast.
					if (!TextUtils.isEmpty(AppState.userId)) {
						// The flags are reread from preferences rather than taken from
						// pushSettingStates, and each one is encoded as "1" for on and "0" for
						// off.
						String startFlag = PreferenceUtils.getBoolean2(activity_Setting.this, "Setting", activity_Setting.this.pushStartKey2 + EslsData.footer.url + EslsData.footer.text, false) ? "1" : "0";
						String end5Flag = PreferenceUtils.getBoolean2(activity_Setting.this, "Setting", activity_Setting.this.pushEnd5Key2 + EslsData.footer.url + EslsData.footer.text, false) ? "1" : "0";
						String end3Flag = PreferenceUtils.getBoolean2(activity_Setting.this, "Setting", activity_Setting.this.pushEnd3Key2 + EslsData.footer.url + EslsData.footer.text, false) ? "1" : "0";
						String endFlag = PreferenceUtils.getBoolean2(activity_Setting.this, "Setting", activity_Setting.this.pushEndKey2 + EslsData.footer.url + EslsData.footer.text, false) ? "1" : "0";
						// Query values in order: the footer text as userid, the first exam info's
						// publisher and edition, AppState.userId in the deviceid slot, fixed
						// platform, app and kind values, then the four flags in start, end5, end3,
						// end order.
						String url = String.format("https://www.push-settings.example/mobile/esls/eslscat/Esls_Push_setting.asp?userid=%s&curricode=%s&coursecode=%s&deviceid=%s&platform=%s&appid=%s&kind=%s&push=%s&push1=%s&push2=%s&push3=%s",
								EslsData.footer.text,
								(EslsData.getExamInfos().get(0)).publisher,
								(EslsData.getExamInfos().get(0)).edition,
								AppState.userId, "2", "YOUR_APP_ID", "0001",
								startFlag, end5Flag, end3Flag, endFlag);
						Logger.info("esls_url", "push = " + url);
						try {
							// The request blocks this worker thread. A non-empty error parsed from
							// the response and any exception both lead to the same failure toast,
							// posted through runOnUiThread because a Toast must be shown from the
							// main thread.
							String response = new NetworkRequest(activity_Setting.this).postUtf8Text(url);
							String error = ExamXml.parseResponseError(response);
							if (!TextUtils.isEmpty(error)) {
								activity_Setting.this.runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(activity_Setting.this, "서버에 Push설정을 저장 실패하였습니다.", Toast.LENGTH_LONG).show();
									}
								});
							}
							return;
						} catch (Exception e) {
							e.printStackTrace();
							activity_Setting.this.runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(activity_Setting.this, "서버에 Push설정을 저장 실패하였습니다.", Toast.LENGTH_LONG).show();
								}
							});
							return;
						}
					}
				}
			}).start();
		} else {
			Toast.makeText(this, "서버에 Push설정을 저장 실패하였습니다.", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Reloads the array from the stored flags and then always sends them. It is called from
	 * refreshToggles and from onPause, so both paths send.
	 */
	private void loadPushSettings() {
		pushSettingStates[0] = PreferenceUtils.getBoolean2(this, "Setting", pushStartKey2 + EslsData.footer.url + EslsData.footer.text, false);
		pushSettingStates[1] = PreferenceUtils.getBoolean2(this, "Setting", pushEnd5Key2 + EslsData.footer.url + EslsData.footer.text, false);
		pushSettingStates[2] = PreferenceUtils.getBoolean2(this, "Setting", pushEnd3Key2 + EslsData.footer.url + EslsData.footer.text, false);
		pushSettingStates[3] = PreferenceUtils.getBoolean2(this, "Setting", pushEndKey2 + EslsData.footer.url + EslsData.footer.text, false);
		sendPushSettings();
	}

	/**
	 * When notifications are off, all four stored flags are first reset to false, so the array,
	 * the images and the server all see them off. It then reads the flags, shows drawable k0 for
	 * on and b8 for off, and ends in loadPushSettings, which reads the same values again and sends
	 * them.
	 */
	private void refreshToggles() {
		if (!loggedIn) {
			// Each reset removes the key and then writes false, which leaves the key present with
			// the value false.
			PreferenceUtils.remove(this, "Setting", pushStartKey2 + EslsData.footer.url + EslsData.footer.text);
			PreferenceUtils.putBoolean(this, "Setting", pushStartKey2 + EslsData.footer.url + EslsData.footer.text, false);
			PreferenceUtils.remove(this, "Setting", pushEnd5Key2 + EslsData.footer.url + EslsData.footer.text);
			PreferenceUtils.putBoolean(this, "Setting", pushEnd5Key2 + EslsData.footer.url + EslsData.footer.text, false);
			PreferenceUtils.remove(this, "Setting", pushEnd3Key2 + EslsData.footer.url + EslsData.footer.text);
			PreferenceUtils.putBoolean(this, "Setting", pushEnd3Key2 + EslsData.footer.url + EslsData.footer.text, false);
			PreferenceUtils.remove(this, "Setting", pushEndKey2 + EslsData.footer.url + EslsData.footer.text);
			PreferenceUtils.putBoolean(this, "Setting", pushEndKey2 + EslsData.footer.url + EslsData.footer.text, false);
		}
		pushSettingStates[0] = PreferenceUtils.getBoolean2(this, "Setting", pushStartKey2 + EslsData.footer.url + EslsData.footer.text, false);
		pushSettingStates[1] = PreferenceUtils.getBoolean2(this, "Setting", pushEnd5Key2 + EslsData.footer.url + EslsData.footer.text, false);
		pushSettingStates[2] = PreferenceUtils.getBoolean2(this, "Setting", pushEnd3Key2 + EslsData.footer.url + EslsData.footer.text, false);
		pushSettingStates[3] = PreferenceUtils.getBoolean2(this, "Setting", pushEndKey2 + EslsData.footer.url + EslsData.footer.text, false);
		if (pushSettingStates[0]) {
			pushStartToggle.setBackgroundResource(AppResources.DrawableIds.k0);
		} else {
			pushStartToggle.setBackgroundResource(AppResources.DrawableIds.b8);
		}
		if (pushSettingStates[1]) {
			pushEnd5Toggle.setBackgroundResource(AppResources.DrawableIds.k0);
		} else {
			pushEnd5Toggle.setBackgroundResource(AppResources.DrawableIds.b8);
		}
		if (pushSettingStates[2]) {
			pushEnd3Toggle.setBackgroundResource(AppResources.DrawableIds.k0);
		} else {
			pushEnd3Toggle.setBackgroundResource(AppResources.DrawableIds.b8);
		}
		if (pushSettingStates[3]) {
			pushEndToggle.setBackgroundResource(AppResources.DrawableIds.k0);
		} else {
			pushEndToggle.setBackgroundResource(AppResources.DrawableIds.b8);
		}
		loadPushSettings();
	}

	/**
	 * Builds a titleless dialog whose only button closes it, and stores it in dialog3, replacing
	 * any earlier reference.
	 */
	private void showMessageDialog(String message) {
		dialog3 = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog).setPositiveButton("확인", null).create();
		dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog3.setMessage(message);
		dialog3.show();
	}

	/**
	 * Only the delete button calls deleteDatabase; the other button passes a null listener, so the
	 * dialog just closes.
	 */
	private void showDeleteConfirmDialog() {
		dialog3 = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog).setMessage("다운로드 받은 음성, 이미지, 문항 데이터를 삭제하시겠습니까?\n삭제된 데이터는 재 접속 시 다시 다운로드 받을 수 있습니다.").setPositiveButton("삭제", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				deleteDatabase();
			}
		}).setNegativeButton("취소", null).create();
		dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog3.show();
	}

	@Override
	public void onBackPressed() {
		// Returns RESULT_OK with an empty intent, which carries none of the "logout" extra that
		// the logout path adds.
		setResult(RESULT_OK, new Intent());
		finish();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Each matched id handles its tap and returns; an id that matches nothing falls through to
		// the final plain return.
		int viewId = v.getId();
		if (viewId == AppResources.ViewIds.S5) {
			startActivity(new Intent(this, activity_modifyInfo.class));
			return;
		} else if (viewId == AppResources.ViewIds.R5) {
			// The positive slot holds the do-nothing button and the negative slot holds the logout
			// action. Logout removes the "auto" and "password_info" entries from "Login" and the
			// "LoginDataCheck" entry, returns RESULT_OK with "logout" set to true, and finishes.
			AlertDialog logoutDialog = new AlertDialog.Builder(activity_Setting.this, android.R.style.Theme_DeviceDefault_Light_Dialog).setPositiveButton("취소", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			}).setNegativeButton("확인", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					PreferenceUtils.remove(activity_Setting.this, "Login", "auto");
					PreferenceUtils.remove(activity_Setting.this, "Login", "password_info");
					PreferenceUtils.remove(activity_Setting.this, "LoginDataCheck", "LoginDataCheck");
					Intent resultIntent = new Intent();
					resultIntent.putExtra("logout", true);
					activity_Setting.this.setResult(RESULT_OK, resultIntent);
					activity_Setting.this.finish();
				}
			}).create();
			logoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			logoutDialog.setCancelable(false);
			logoutDialog.setMessage("로그아웃 하시겠습니까?");
			logoutDialog.show();
			return;
		} else {
			if (viewId == AppResources.ViewIds.E8) {
				showDeleteConfirmDialog();
				return;
			} else if (viewId == AppResources.ViewIds.F8) {
				OptionSelectDialog optionDialog = new OptionSelectDialog(this);
				// The study-mode label is reread from preferences whenever the dialog is
				// dismissed, whichever way it closes.
				optionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						updateStudyModeText();
					}
				});
				optionDialog.show();
				return;
			} else if (viewId == AppResources.ViewIds.t7) {
				// While notifications are off, a tap only opens the settings prompt and the flag
				// is left as is. Otherwise it flips the entry, rewrites the key, shows a message
				// only when the flag turns on, and calls refreshToggles, which redraws and sends.
				// The next three branches differ only in index, key prefix and message.
				if (!loggedIn) {
					showNotificationSettingsDialog();
					return;
				}
				pushSettingStates[0] = !pushSettingStates[0];
				PreferenceUtils.remove(this, "Setting", pushStartKey2 + EslsData.footer.url + EslsData.footer.text);
				PreferenceUtils.putBoolean(this, "Setting", pushStartKey2 + EslsData.footer.url + EslsData.footer.text, pushSettingStates[0]);
				if (pushSettingStates[0])
					showMessageDialog("테스트 시작일에 푸시 메시지를 통해 알려드립니다.");
				refreshToggles();
				return;
			} else if (viewId == AppResources.ViewIds.r7) {
				if (!loggedIn) {
					showNotificationSettingsDialog();
					return;
				}
				pushSettingStates[1] = !pushSettingStates[1];
				PreferenceUtils.remove(this, "Setting", pushEnd5Key2 + EslsData.footer.url + EslsData.footer.text);
				PreferenceUtils.putBoolean(this, "Setting", pushEnd5Key2 + EslsData.footer.url + EslsData.footer.text, pushSettingStates[1]);
				if (pushSettingStates[1])
					showMessageDialog("테스트 종료 5일전에 푸시 메시지를 통해 알려드립니다.");
				refreshToggles();
				return;
			} else if (viewId == AppResources.ViewIds.q7) {
				if (!loggedIn) {
					showNotificationSettingsDialog();
					return;
				}
				pushSettingStates[2] = !pushSettingStates[2];
				PreferenceUtils.remove(this, "Setting", pushEnd3Key2 + EslsData.footer.url + EslsData.footer.text);
				PreferenceUtils.putBoolean(this, "Setting", pushEnd3Key2 + EslsData.footer.url + EslsData.footer.text, pushSettingStates[2]);
				if (pushSettingStates[2])
					showMessageDialog("테스트 종료 3일전에 푸시 메시지를 통해 알려드립니다.");
				refreshToggles();
				return;
			} else if (viewId == AppResources.ViewIds.s7) {
				if (!loggedIn) {
					showNotificationSettingsDialog();
					return;
				}
				pushSettingStates[3] = !pushSettingStates[3];
				PreferenceUtils.remove(this, "Setting", pushEndKey2 + EslsData.footer.url + EslsData.footer.text);
				PreferenceUtils.putBoolean(this, "Setting", pushEndKey2 + EslsData.footer.url + EslsData.footer.text, pushSettingStates[3]);
				if (pushSettingStates[3])
					showMessageDialog("테스트 종료일에 푸시 메시지를 통해 알려드립니다.");
				refreshToggles();
				return;
			} else if (viewId == AppResources.ViewIds.R6) {
				VodOptionDialog vodOptionDialog = new VodOptionDialog(activity_Setting.this);
				// Same pattern as the study-mode dialog: the video-mode label is refreshed from
				// preferences whenever the dialog is dismissed.
				vodOptionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						updateVodModeText();
					}
				});
				vodOptionDialog.show();
				return;
			} else if (viewId == AppResources.ViewIds.S6) {
				startActivityForResult(new Intent(activity_Setting.this, activity_ManagerVod.class), 2006);
				return;
			} else {
				if (viewId == AppResources.ViewIds.z6) {
					// Only reachable when the update row was shown, because the version check
					// wires its listener only when the installed version is older.
					new StoreLauncher(activity_Setting.this, "com.calvaria.sisa.com.cydebex").launch();
					return;
				} else if (viewId == AppResources.ViewIds.a5) {
					// Both web-page rows open the same activity and differ only in the "toptitle"
					// extra they pass.
					Intent webIntent = new Intent(activity_Setting.this, activity_webview.class);
					webIntent.putExtra("toptitle", "P_Information");
					startActivity(webIntent);
					return;
				} else if (viewId == AppResources.ViewIds.Y4) {
					Intent webIntent2 = new Intent(activity_Setting.this, activity_webview.class);
					webIntent2.putExtra("toptitle", "Caluse");
					startActivity(webIntent2);
					return;
				} else {
					return;
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The drawer is built only here, so drawer contents drawn from EslsData do not follow
		// later changes while this activity lives. Views are looked up after setContentView, since
		// findViewById needs the inflated layout.
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutIds.m0);
		Window window = getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.parseColor("#064aa0"));
		AppState.retryLimit = 9005;
		displayMetrics6 = getApplicationContext().getResources().getDisplayMetrics();
		titleBar = (RelativeLayout) findViewById(AppResources.ViewIds.l);
		contentContainer = (LinearLayout) findViewById(AppResources.ViewIds.k);
		titleText = (AutoTextView) findViewById(AppResources.ViewIds.m);
		menuButton6 = (ImageButton) findViewById(AppResources.ViewIds.m1);
		rightButton = (ImageButton) findViewById(AppResources.ViewIds.t1);
		setupNavigationView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen sends the stored flags once more, after reloading them into the
		// array.
		loadPushSettings();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Read before the setup calls, because refreshToggles in setupContentView resets the flags
		// when this is false.
		loggedIn = NotificationManagerCompat.from(this).areNotificationsEnabled();
		// Any exception during setup is printed, recorded with Crashlytics, and ends the activity
		// instead of leaving a half-built page.
		try {
			setupTopBar();
			setupContentView();
		} catch (Exception e) {
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(e);
			finish();
		}
	}

	@Override
	public void onResults(ArrayList<ArrayList<String>> results) {
		// A first entry of "empty" (any case) hides the status block. Any other result needs at
		// least two rows. When the first row has two or more entries, each label joins matching
		// entries of both rows: rows ["A","B"] and ["x","y"] give "A x" and "B y". With one entry,
		// the labels show row 0 and row 1 as they are.
		if ((results.get(0).get(0)).equalsIgnoreCase("empty")) {
			drawerContentView.findViewById(AppResources.ViewIds.P6).setVisibility(View.GONE);
		} else {
			drawerContentView.findViewById(AppResources.ViewIds.P6).setVisibility(View.VISIBLE);
			if (results.get(0).size() > 1) {
				String info0 = results.get(0).get(0) + " " + results.get(1).get(0);
				String info1 = results.get(0).get(1) + " " + results.get(1).get(1);
				((TextView) drawerContentView.findViewById(AppResources.ViewIds.O4)).setText(info0);
				((TextView) drawerContentView.findViewById(AppResources.ViewIds.P4)).setText(info1);
			} else {
				((TextView) drawerContentView.findViewById(AppResources.ViewIds.O4)).setText(results.get(0).get(0));
				((TextView) drawerContentView.findViewById(AppResources.ViewIds.P4)).setText(results.get(1).get(0));
			}
			TextSizeHelper.setLargeText((TextView) drawerContentView.findViewById(AppResources.ViewIds.Q4), true);
			TextSizeHelper.setNormalText((TextView) drawerContentView.findViewById(AppResources.ViewIds.O4), false);
			TextSizeHelper.setNormalText((TextView) drawerContentView.findViewById(AppResources.ViewIds.P4), false);
		}
	}
}
