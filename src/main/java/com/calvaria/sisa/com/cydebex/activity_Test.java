/*
 * Shows the sheets held in EslsData.getExamSheets() as an expandable list with a sized header and
 * navigation drawer, and routes taps on the sheets' buttons to study, test or report screens.
 * onCreate builds the header and drawer. Each onResume clears the list and starts LoadMyClassTask
 * when the first exam info's count is 0, otherwise LoadTestDataTask. Both tasks empty the sheet
 * list first; on success they allocate expandedFlags for the new sheet count, then buildTestList
 * redraws everything. Buttons carry a "sheet/item" tag that onClick decodes to choose a branch by
 * the item's answer key.
 */
package com.calvaria.sisa.com.cydebex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.calvaria.sisa.com.cydebex.dialog.MessageDialog;
import com.calvaria.sisa.com.cydebex.http.ServerStatusTask;
import com.calvaria.sisa.com.cydebex.util.AppState;
import com.calvaria.sisa.com.cydebex.util.AppState2;
import com.calvaria.sisa.com.cydebex.util.AutoTextView;
import com.calvaria.sisa.com.cydebex.util.CommonUtil;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.calvaria.sisa.com.cydebex.util.NetworkRequest;
import com.calvaria.sisa.com.cydebex.xml.ScheduleXmlParser;
import com.calvaria.sisa.com.util.ExamXml;
import com.calvaria.sisa.com.util.HttpHelper;
import com.calvaria.sisa.com.util.eSLSUtil;
import com.milenix.library.Logger;
import com.milenix.library.ViewRecycler;
import com.milenix.library.NetworkUtils;
import com.milenix.library.TextSizeHelper;
import app.cydebex.constants.AppConfig;
import app.cydebex.constants.StudyModeConstants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * InflateParams covers the rows inflated with a null parent in buildTestList; NewApi covers newer
 * window calls such as setStatusBarColor in onCreate.
 */
@SuppressLint({"InflateParams", "NewApi"})
public class activity_Test extends BaseActivity implements AppConfig,
		StudyModeConstants, View.OnClickListener, ServerStatusTask.OnResultsListener {

	private int loadState;
	public RelativeLayout headerLayout;
	public LinearLayout contentLayout;
	public AutoTextView titleView6;
	public ImageButton menuButton7, actionButton;
	// Application display metrics; buildTestList reads heightPixels from them for row heights, so
	// they must be set before any list is built.
	public DisplayMetrics displayMetrics7;
	// navRoot is the same object as navigationView and is where onResults and initNavigation look
	// up drawer views. itemView holds the row most recently inflated by buildTestList and keeps it
	// across loop iterations, so a three-keyword sheet can write into the row of the sheet before
	// it.
	View navRoot = null, itemView, sectionView;
	// Scratch params reassigned before each sizing step; views sized in the same step share one
	// params object, such as headerLayout and titleView6, or all nine drawer menu rows.
	public LinearLayout.LayoutParams layoutParams5;
	NavigationView navigationView;
	public GestureDetector gestureDetector;
	boolean stateChanged = false;
	// One entry per sheet index, reallocated as all false after each successful load. True hides a
	// row's detail layout and shows the down arrow, so rows start expanded; the length must match
	// the sheet list because buildTestList indexes it by sheet.
	boolean[] expandedFlags;

	// Returns a 1-based number for the sheet at index. When the neighbour examined has three
	// keywords, the result is index / 2 + 1, or 1 for index 0; otherwise it is index + 1. Example:
	// index 4 followed by a three-keyword sheet gives 4 / 2 + 1 = 3, and otherwise 5. At the last
	// index with index - 1 not above 0 it returns 1, and any exception is logged and gives 0.
	private int adjustItemIndex(int index) {
		int adjustedIndex;

		try {
			// Last position: there is no next sheet, so the previous sheet is examined instead,
			// but only when index is at least 2.
			if (index + 1 == EslsData.getExamSheets().size()) {
				if (index - 1 > 0) {
					if ((EslsData.getExamSheets().get(index - 1)) != null) {
						if (((EslsData.getExamSheets().get(index - 1)).keywords
								.size()) == 3) {
							if (index == 0) {
								adjustedIndex = 1;
								return adjustedIndex;
							} else {
								adjustedIndex = (index / 2) + 1;
								return adjustedIndex;
							}

						}
					}
				} else {

					adjustedIndex = 1;
					return adjustedIndex;

				}
			} else {
				// Not last: a null next entry falls back to examining the previous sheet, as at
				// the end of the list.
				if ((EslsData.getExamSheets().get(index + 1)) == null) {
					if ((EslsData.getExamSheets().get(index - 1)) != null) {
						if (((EslsData.getExamSheets().get(index - 1)).keywords
								.size()) == 3) {
							if (index == 0) {
								adjustedIndex = 1;
								return adjustedIndex;
							} else {
								adjustedIndex = (index / 2) + 1;
								return adjustedIndex;
							}
						}
					}

				} else {
					if (((EslsData.getExamSheets().get(index + 1)).keywords
							.size()) == 3) {
						if (index == 0) {
							adjustedIndex = 1;
							return adjustedIndex;
						} else {
							adjustedIndex = (index / 2) + 1;
							return adjustedIndex;
						}
					}
				}
			}
		} catch (Exception e) {
			// Out-of-range lookups and null entries end here and yield 0 instead of a position.
			Logger.error("esls_error", e.toString());
			return 0;
		}

		// Reached when no examined neighbour had three keywords.
		adjustedIndex = index + 1;
		return adjustedIndex;
	}

	// Numbers the rows as the list draws them: index + 1 minus the number of three-keyword sheets
	// before index, because each of those is drawn inside the preceding row instead of in its own.
	// Example: keyword counts 2, 3, 2, 3, 2 give index 4 the number 5 - 2 = 3. Every sheet before
	// index must be non-null and have a keywords list.
	private int getSectionNumber(int index) {

		int sectionNumber;
		int adjustedIndex = index + 1;

		sectionNumber = adjustedIndex;
		int toggleIndex = 0;
		for (int i = 0; i < index; i++) {
			if (((EslsData.getExamSheets().get(i)).keywords.size()) == 3) {
				toggleIndex++;
			}
		}
		sectionNumber = sectionNumber - toggleIndex;

		return sectionNumber;
	}

	// Sizes and wires the drawer, hides the menu rows for levels the course does not use, and
	// fills in the course name, URL and ID. Heights are fractions of longSide; with longSide 1920
	// the top bar is 1920 / 13.2 = 145 px, the profile block 320 px and each menu row 150 px.
	// Needs setContentView done and at least one entry in each EslsData level list and in the exam
	// info list.
	private void initNavigation() {
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		navigationView = (NavigationView) findViewById(R.id.navigation_view);
		navRoot = navigationView;

		displayMetrics7 = getApplicationContext().getResources()
				.getDisplayMetrics();

		layoutParams5 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) ((longSide) / 13.2),
				0f);
		((RelativeLayout) (navRoot.findViewById(R.id.nav_top_bar)))
				.setLayoutParams(layoutParams5);

		layoutParams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) ((longSide) / 6), 0);
		((RelativeLayout) (navRoot.findViewById(R.id.nav_profile_layout)))
				.setLayoutParams(layoutParams5);

		// From here on all nine menu rows share this one params object, each 1 / 12.8 of longSide
		// high.
		layoutParams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) ((longSide) / 12.8), 0);
		((RelativeLayout) (navRoot.findViewById(R.id.nav_menu_home)))
				.setLayoutParams(layoutParams5);
		((RelativeLayout) (navRoot.findViewById(R.id.nav_menu_chapter)))
				.setLayoutParams(layoutParams5);
		((RelativeLayout) (navRoot.findViewById(R.id.nav_menu_tier)))
				.setLayoutParams(layoutParams5);
		((RelativeLayout) (navRoot.findViewById(R.id.nav_menu_subtopic)))
				.setLayoutParams(layoutParams5);
		((RelativeLayout) (navRoot.findViewById(R.id.nav_menu_topic)))
				.setLayoutParams(layoutParams5);
		((RelativeLayout) (navRoot.findViewById(R.id.nav_menu_notice)))
				.setLayoutParams(layoutParams5);
		((RelativeLayout) (navRoot.findViewById(R.id.nav_menu_unit)))
				.setLayoutParams(layoutParams5);
		((RelativeLayout) (navRoot.findViewById(R.id.nav_menu_section)))
				.setLayoutParams(layoutParams5);
		((RelativeLayout) (navRoot.findViewById(R.id.nav_menu_setting)))
				.setLayoutParams(layoutParams5);

		((RelativeLayout) (navRoot.findViewById(R.id.nav_menu_home)))
				.setOnClickListener(new DrawerMenuClickListener());
		((RelativeLayout) (navRoot.findViewById(R.id.nav_menu_chapter)))
				.setOnClickListener(new DrawerMenuClickListener());
		((RelativeLayout) (navRoot.findViewById(R.id.nav_menu_tier)))
				.setOnClickListener(new DrawerMenuClickListener());
		((RelativeLayout) (navRoot.findViewById(R.id.nav_menu_subtopic)))
				.setOnClickListener(new DrawerMenuClickListener());
		((RelativeLayout) (navRoot.findViewById(R.id.nav_menu_topic)))
				.setOnClickListener(new DrawerMenuClickListener());
		((RelativeLayout) (navRoot.findViewById(R.id.nav_menu_notice)))
				.setOnClickListener(new DrawerMenuClickListener());
		((RelativeLayout) (navRoot.findViewById(R.id.nav_menu_unit)))
				.setOnClickListener(new DrawerMenuClickListener());
		((RelativeLayout) (navRoot.findViewById(R.id.nav_menu_section)))
				.setOnClickListener(new DrawerMenuClickListener());
		((RelativeLayout) (navRoot.findViewById(R.id.nav_menu_setting)))
				.setOnClickListener(new DrawerMenuClickListener());

		// A level and its divider are hidden when the first entry's title is null or parses to 0.
		// A non-numeric title makes Integer.parseInt throw NumberFormatException, which nothing in
		// this method catches, so creating the screen would fail.
		if ((EslsData.getTiers().get(0)).title == null
				|| Integer.parseInt((EslsData.getTiers().get(0)).title) == 0) {
			((RelativeLayout) (navRoot.findViewById(R.id.nav_menu_tier)))
					.setVisibility(View.GONE);
			((ImageView) (navRoot.findViewById(R.id.nav_divider_tier))).setVisibility(View.GONE);
		}
		if ((EslsData.getSubtopics().get(0)).title == null
				|| Integer.parseInt((EslsData.getSubtopics().get(0)).title) == 0) {
			((RelativeLayout) (navRoot.findViewById(R.id.nav_menu_subtopic)))
					.setVisibility(View.GONE);
			((ImageView) (navRoot.findViewById(R.id.nav_divider_subtopic))).setVisibility(View.GONE);
		}
		if ((EslsData.getTopics().get(0)).title == null
				|| Integer.parseInt((EslsData.getTopics().get(0)).title) == 0) {
			navRoot.findViewById(R.id.nav_menu_topic)
					.setVisibility(View.GONE);
			navRoot.findViewById(R.id.nav_divider_topic)
					.setVisibility(View.GONE);
		}
		if ((EslsData.getUnits().get(0)).title == null
				|| Integer.parseInt((EslsData.getUnits().get(0)).title) == 0) {
			((RelativeLayout) (navRoot.findViewById(R.id.nav_menu_unit)))
					.setVisibility(View.GONE);
			((ImageView) (navRoot.findViewById(R.id.nav_divider_unit)))
					.setVisibility(View.GONE);
		}
		if ((EslsData.getSections().get(0)).title == null
				|| Integer.parseInt((EslsData.getSections().get(0)).title) == 0) {
			((RelativeLayout) (navRoot.findViewById(R.id.nav_menu_section)))
					.setVisibility(View.GONE);
			((ImageView) (navRoot.findViewById(R.id.nav_divider_section))).setVisibility(View.GONE);
		}
		if ((EslsData.getChapters().get(0)).title == null
				|| Integer.parseInt((EslsData.getChapters().get(0)).title) == 0) {
			((RelativeLayout) (navRoot.findViewById(R.id.nav_menu_chapter)))
					.setVisibility(View.GONE);
			((ImageView) (navRoot.findViewById(R.id.nav_divider_chapter))).setVisibility(View.GONE);
		}
		((TextView) (navRoot.findViewById(R.id.nav_course_name)))
				.setText("\t" + (EslsData.getExamInfos().get(0)).title);
		((TextView) (navRoot.findViewById(R.id.nav_url_text)))
				.setText(Html
						.fromHtml("<font color='#404499'>\tURL : </font>" + EslsData.footer.url));
		((TextView) (navRoot.findViewById(R.id.nav_id_text)))
				.setText(Html
						.fromHtml("<font color='#404499'>\tID : </font>" + EslsData.footer.text));
		// The TextSizeHelper boolean is true only for the course name, the drawer title and the
		// test entry, which is also the one given its own color; the other entries pass false.
		TextSizeHelper.setLargeText(((TextView) (navRoot.findViewById(R.id.nav_course_name))),
				true);
		TextSizeHelper.setNormalText(((TextView) (navRoot.findViewById(R.id.nav_url_text))),
				false);
		TextSizeHelper.setNormalText(((TextView) (navRoot.findViewById(R.id.nav_id_text))),
				false);
		((TextView) (navRoot.findViewById(R.id.nav_test_text)))
				.setTextColor(Color.parseColor("#404499"));
		TextSizeHelper.setLargeText(
				((TextView) (navRoot.findViewById(R.id.nav_title_text))), true);
		TextSizeHelper.setNormalText(((TextView) (navRoot.findViewById(R.id.nav_home_text)))
				, false);
		TextSizeHelper.setNormalText(((TextView) (navRoot.findViewById(R.id.nav_chapter_text))),
				false);
		TextSizeHelper.setNormalText(((TextView) (navRoot.findViewById(R.id.nav_test_text)))
				, true);
		TextSizeHelper.setNormalText(((TextView) (navRoot.findViewById(R.id.nav_notice_text))),
				false);
		TextSizeHelper.setNormalText(((TextView) (navRoot.findViewById(R.id.nav_tier_text))),
				false);
		TextSizeHelper.setNormalText(((TextView) (navRoot.findViewById(R.id.nav_subtopic_text))),
				false);
		TextSizeHelper.setNormalText(((TextView) (navRoot.findViewById(R.id.nav_topic_text))),
				false);
		TextSizeHelper.setNormalText(((TextView) (navRoot.findViewById(R.id.nav_unit_text))),
				false);
		TextSizeHelper.setNormalText(((TextView) (navRoot.findViewById(R.id.nav_section_text))),
				false);

	}

	// Finds and sizes the header. The bar is shortSide wide and longSide / 13.2 high, and the
	// menu, home and info buttons are each shortSide / 9 wide at that height; with shortSide 1080
	// and longSide 1920 each button is 120 by 145 px. Only the menu button and the right-hand
	// group stay visible.
	private void initHeader() {
		headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		titleView6 = (AutoTextView) findViewById(R.id.header_title);
		menuButton7 = (ImageButton) findViewById(R.id.header_menu_button);
		actionButton = (ImageButton) findViewById(R.id.header_action_button);

		layoutParams5 = new LinearLayout.LayoutParams(shortSide,
				(int) ((longSide) / 13.2), 0);
		// The bar and the title share this params object, so both get the full bar size.
		headerLayout.setLayoutParams(layoutParams5);
		titleView6.setLayoutParams(layoutParams5);

		// The three buttons set below share this narrower params object.
		layoutParams5 = new LinearLayout.LayoutParams(shortSide / 9,
				(int) ((longSide) / 13.2), 0);
		menuButton7.setLayoutParams(layoutParams5);
		((ImageButton) findViewById(R.id.header_home_button)).setLayoutParams(layoutParams5);
		((ImageButton) findViewById(R.id.header_info_button)).setLayoutParams(layoutParams5);

		menuButton7.setVisibility(View.VISIBLE);
		menuButton7.setImageResource(R.drawable.ic_menu);
		actionButton.setVisibility(View.GONE);

		((LinearLayout) findViewById(R.id.header_left_group)).setVisibility(View.GONE);
		((LinearLayout) findViewById(R.id.header_right_group)).setVisibility(View.VISIBLE);

		((ImageButton) findViewById(R.id.header_home_button))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Reports RESULT_OK to the caller and closes, the same result
						// onBackPressed gives.
						setResult(Activity.RESULT_OK);
						finish();
					}
				});

		((ImageButton) findViewById(R.id.header_info_button))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The dialog is built with this activity as its context and shown at once.
						MessageDialog dlg = new MessageDialog(
								activity_Test.this);

						dlg.show();
					}
				});

		menuButton7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// drawerLayout is assigned in initNavigation, which onCreate runs after this
				// method; the listener only uses it on a later tap.
				if (drawerLayout.isDrawerOpen(Gravity.START)) {
					drawerLayout.closeDrawer(Gravity.START);
				} else {
					// A new server status task starts on every opening, before the drawer opens.
					// Its result goes to onResults, which fills the schedule panel when it
					// arrives, so the drawer can show the previous schedule text until then.
					new ServerStatusTask(activity_Test.this, activity_Test.this)
							.execute();
					drawerLayout.openDrawer(Gravity.START);
				}
			}
		});

		titleView6.setText("Test");
		TextSizeHelper.setLargeText(titleView6, true);
	}

	// Rebuilds the whole list from the sheet list and expandedFlags: clears the content area,
	// inflates a fresh container, turns each two-keyword sheet into one row and has each
	// three-keyword sheet fill the mock section of the row made just before it. Toggle taps call
	// it again, so nothing is updated in place. Needs expandedFlags sized to the sheet list and
	// displayMetrics7 set. Ends by signalling CommonUtil.dismissHandler.
	private void buildTestList() {
		LinearLayout tCourseChIntroLayout;
		// Needed because this method runs again after each toggle; without it rebuilt lists would
		// stack up.
		contentLayout.removeAllViews();

		// The container stays detached until every row has been added to it.
		sectionView = getLayoutInflater().inflate(R.layout.test_list, null);

		// Notice bar height is longSide / 12.72, e.g. 150 px for longSide 1920 after the int cast.
		layoutParams5 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) ((longSide) / 12.72),
				0);
		((RelativeLayout) (sectionView.findViewById(R.id.test_notice_bar)))
				.setLayoutParams(layoutParams5);

		((TextView) (sectionView.findViewById(R.id.test_notice_first)))
				.setText("테스트는 기간 내에만 진행 가능하며,");
		((TextView) (sectionView.findViewById(R.id.test_notice_second)))
				.setText("연장기간이 있는 경우에는 파란색으로 표시됩니다.");

		// The index advances at the bottom of the loop, together with the decision whether to
		// append the current row.
		int itemIndex = 0;
		while (itemIndex < (EslsData.getExamSheets()).size()) {

			// A two-keyword sheet has a main item at index 0 and a review item at index 1.
			if (((EslsData.getExamSheets().get(itemIndex)).keywords.size()) == 2) {
				itemView = getLayoutInflater().inflate(R.layout.test_list_item, null);
				tCourseChIntroLayout = (LinearLayout) itemView
						.findViewById(R.id.mock_layout);
				// The mock section starts hidden and only a following three-keyword sheet makes it
				// visible.
				tCourseChIntroLayout.setVisibility(View.GONE);

				LinearLayout collapsedLayout = (LinearLayout) itemView
						.findViewById(R.id.item_detail_layout);
				// A true flag means collapsed: the detail layout and its divider are hidden.
				if (expandedFlags[itemIndex]) {
					collapsedLayout.setVisibility(View.GONE);
					((ImageView) (itemView.findViewById(R.id.item_detail_divider)))
							.setVisibility(View.GONE);
				} else {
					collapsedLayout.setVisibility(View.VISIBLE);
					((ImageView) (itemView.findViewById(R.id.item_detail_divider)))
							.setVisibility(View.VISIBLE);
				}

				tCourseChIntroLayout.setVisibility(View.GONE);
				layoutParams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0);
				collapsedLayout.setLayoutParams(layoutParams5);
				// Uses heightPixels, not longSide. With heightPixels 1920: 1920 / 2.37 = 810.1
				// minus (int)(1920 / 13.2) = 145 gives 665. The info block is then 665 / 6 * 2 =
				// 220 px high and the button block 110 * 3 = 330 px.
				int tempInt = (int) ((displayMetrics7.heightPixels / 2.37) - (int) ((displayMetrics7.heightPixels) / 13.2));

				layoutParams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						((tempInt / 6) * 2), 0);
				((LinearLayout) (itemView.findViewById(R.id.item_info_layout)))
						.setLayoutParams(layoutParams5);

				layoutParams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						((tempInt / 6) * 3), 0);
				((LinearLayout) (itemView.findViewById(R.id.item_button_layout)))
						.setLayoutParams(layoutParams5);
				((TextView) (itemView.findViewById(R.id.item_round_text)))
						.setText(CommonUtil.ordinalSuffix(getSectionNumber(itemIndex)) + " : ");
				// Status "1" puts the date range on one line and the time range after a label on
				// the next line; other statuses pair each date with its time. Dashes in dates
				// become dots. The try block below rewrites this text for every row, so the final
				// form is decided there.
				if ("1".equals((EslsData.getExamSheets().get(itemIndex)).status)) {
					((TextView) (itemView.findViewById(R.id.item_period_text)))
							.setText(((EslsData.getExamSheets().get(itemIndex)).subtitle)
									.replaceAll("-", ".")
									+ " ~ "
									+ ((EslsData.getExamSheets().get(itemIndex)).instructions)
											.replaceAll("-", ".") + "\n응시 시간 : "
									+ (EslsData.getExamSheets().get(itemIndex)).grade
									+ " ~ "
									+ (EslsData.getExamSheets().get(itemIndex)).date);
					((TextView) (itemView.findViewById(R.id.item_extend_text)))
							.setVisibility(View.GONE);
					TextSizeHelper.setNormalText(((TextView) (itemView.findViewById(R.id.item_period_text)))
							, true);
				} else {
					((TextView) (itemView.findViewById(R.id.item_period_text)))
							.setText(((EslsData.getExamSheets().get(itemIndex)).subtitle)
									.replaceAll("-", ".")
									+ " "
									+ (EslsData.getExamSheets().get(itemIndex)).grade
									+ " \n~ "
									+ ((EslsData.getExamSheets().get(itemIndex)).instructions)
											.replaceAll("-", ".")
									+ " "
									+ (EslsData.getExamSheets().get(itemIndex)).date);
					((TextView) (itemView.findViewById(R.id.item_extend_text)))
							.setVisibility(View.GONE);
					TextSizeHelper.setNormalText(((TextView) (itemView.findViewById(R.id.item_period_text)))
							, true);
				}

				// A title of 1 draws the extend line in blue under the period text, with the level
				// and subject fields as its date range; any other title shows the period only, in
				// gray. A non-numeric title or a null field throws, and the catch draws the plain
				// period and hides the extend line.
				try {

					if (((EslsData.getExamSheets().get(itemIndex)).keywords
							.size()) == 2) {
						if (Integer
								.parseInt((EslsData.getExamSheets()
										.get(itemIndex)).title) == 1) {
							if (((EslsData.getExamSheets()
									.get(itemIndex)).status)
									.equals("1")) {
								((TextView) (itemView
										.findViewById(R.id.item_period_text)))
										.setText(((EslsData.getExamSheets()
												.get(itemIndex)).subtitle)
												.replaceAll("-", ".")
												+ " ~ "
												+ ((EslsData.getExamSheets()
														.get(itemIndex)).instructions)
														.replaceAll("-", "."));

								((TextView) (itemView
										.findViewById(R.id.item_extend_text)))
										.setText("(연장)"
												+ ((EslsData.getExamSheets()
														.get(itemIndex)).level)
														.replaceAll("-", ".")
												+ " ~ "
												+ ((EslsData.getExamSheets()
														.get(itemIndex)).subject)
														.replaceAll("-", ".")
												+ "\n응시 시간 : 기간내 "
												+ (EslsData.getExamSheets()
														.get(itemIndex)).grade
												+ " ~ "
												+ (EslsData.getExamSheets()
														.get(itemIndex)).date);

								TextSizeHelper
										.setNormalText((TextView) (itemView
												.findViewById(R.id.item_period_text))
												, true);
								TextSizeHelper
										.setSmallText((TextView) (itemView
												.findViewById(R.id.item_extend_text))
												, true);
							} else {
								((TextView) (itemView
										.findViewById(R.id.item_period_text)))
										.setText(((EslsData.getExamSheets()
												.get(itemIndex)).subtitle)
												.replaceAll("-", ".")
												+ " "
												+ (EslsData.getExamSheets()
														.get(itemIndex)).grade
												+ " \n~ "
												+ ((EslsData.getExamSheets()
														.get(itemIndex)).instructions)
														.replaceAll("-", ".")
												+ " "
												+ (EslsData.getExamSheets()
														.get(itemIndex)).date);

								((TextView) (itemView
										.findViewById(R.id.item_extend_text)))
										.setText("(연장)"
												+ ((EslsData.getExamSheets()
														.get(itemIndex)).level)
														.replaceAll("-", ".")
												+ " "
												+ (EslsData.getExamSheets()
														.get(itemIndex)).grade
												+ " \n~ "
												+ ((EslsData.getExamSheets()
														.get(itemIndex)).subject)
														.replaceAll("-", ".")
												+ " "
												+ (EslsData.getExamSheets()
														.get(itemIndex)).date);
							}

							((TextView) (itemView.findViewById(R.id.item_extend_text)))
									.setVisibility(View.VISIBLE);

							((TextView) (itemView.findViewById(R.id.item_period_text)))
									.setTextColor(Color.parseColor("#555555"));
							((TextView) (itemView.findViewById(R.id.item_extend_text)))
									.setTextColor(Color.parseColor("#2d80e6"));
						} else {
							if (((EslsData.getExamSheets()
									.get(itemIndex)).status)
									.equals("1")) {
								((TextView) (itemView
										.findViewById(R.id.item_period_text)))
										.setText(((EslsData.getExamSheets()
												.get(itemIndex)).subtitle)
												.replaceAll("-", ".")
												+ " ~ "
												+ ((EslsData.getExamSheets()
														.get(itemIndex)).instructions)
														.replaceAll("-", ".")
												+ "\n응시 시간 : 기간내 "
												+ (EslsData.getExamSheets()
														.get(itemIndex)).grade
												+ " ~ "
												+ (EslsData.getExamSheets()
														.get(itemIndex)).date);
								TextSizeHelper
										.setNormalText((TextView) (itemView
												.findViewById(R.id.item_period_text))
												, true);
							} else {
								((TextView) (itemView
										.findViewById(R.id.item_period_text)))
										.setText(((EslsData.getExamSheets()
												.get(itemIndex)).subtitle)
												.replaceAll("-", ".")
												+ " "
												+ (EslsData.getExamSheets()
														.get(itemIndex)).grade
												+ " \n~ "
												+ ((EslsData.getExamSheets()
														.get(itemIndex)).instructions)
														.replaceAll("-", ".")
												+ " "
												+ (EslsData.getExamSheets()
														.get(itemIndex)).date);
							}

							((TextView) (itemView.findViewById(R.id.item_extend_text)))
									.setVisibility(View.GONE);

							((TextView) (itemView.findViewById(R.id.item_period_text)))
									.setTextColor(Color.parseColor("#555555"));
						}
					}
				} catch (Exception e) {
					if ("1".equals((EslsData.getExamSheets().get(itemIndex)).status)) {
						((TextView) (itemView.findViewById(R.id.item_period_text)))
								.setText(((EslsData.getExamSheets()
										.get(itemIndex)).subtitle)
										.replaceAll("-", ".")
										+ " ~ "
										+ ((EslsData.getExamSheets()
												.get(itemIndex)).instructions)
												.replaceAll("-", ".")
										+ "\n응시 시간 : 기간내 "
										+ (EslsData.getExamSheets()
												.get(itemIndex)).grade
										+ " ~ "
										+ (EslsData.getExamSheets()
												.get(itemIndex)).date);
						TextSizeHelper.setNormalText((TextView) (itemView.findViewById(R.id.item_period_text))
								, true);
					} else {
						((TextView) (itemView.findViewById(R.id.item_period_text)))
								.setText(((EslsData.getExamSheets()
										.get(itemIndex)).subtitle)
										.replaceAll("-", ".")
										+ " "
										+ (EslsData.getExamSheets()
												.get(itemIndex)).grade
										+ " \n~ "
										+ ((EslsData.getExamSheets()
												.get(itemIndex)).instructions)
												.replaceAll("-", ".")
										+ " "
										+ (EslsData.getExamSheets()
												.get(itemIndex)).date);
					}

					((TextView) (itemView.findViewById(R.id.item_extend_text)))
							.setVisibility(View.GONE);

					// The stack trace is printed only after the fallback text has been drawn, so
					// the row stays usable.
					e.printStackTrace();
				}

				// Computes the days until the sheet's start date for the D-day badge.
				try {
					GregorianCalendar gCalender1;
					GregorianCalendar gCalender2;
					// The author field is expected as year-month-day joined by dashes; each part
					// must parse as an integer.
					String finalStartDate = ((EslsData.getExamSheets().get(itemIndex))).author
							.toString();
					String[] startDate = finalStartDate.split("-");

					Calendar currentCalendar = Calendar.getInstance();

					int todayYear = currentCalendar.get(Calendar.YEAR);
					int todayMonth = currentCalendar.get(Calendar.MONTH);
					int todayDate = currentCalendar.get(Calendar.DAY_OF_MONTH);

					gCalender1 = new GregorianCalendar();

					// Only the date fields are set, so both calendars keep the current time of
					// day. Dividing each by the milliseconds in a day then gives day numbers whose
					// difference counts whole days.
					gCalender1.set(todayYear, todayMonth, todayDate);

					gCalender2 = new GregorianCalendar();

					// Calendar months start at 0, hence the minus one.
					gCalender2.set(Integer.parseInt(startDate[0]),
							(Integer.parseInt(startDate[1]) - 1),
							Integer.parseInt(startDate[2]));

					long start = gCalender1.getTimeInMillis() / (24 * 60 * 60 * 1000);
					long dueDate = gCalender2.getTimeInMillis() / (24 * 60 * 60 * 1000);

					int diff = (int) (dueDate - start);

					// diff 0 shows "D-Day" on the today background; diff 1 to 5 shows for example
					// "D-03" for 3. Any other value, including past dates, leaves the badge as the
					// layout defines it.
					if (diff == 0) {
						((RelativeLayout) itemView.findViewById(R.id.item_dday_layout)).setVisibility(View.VISIBLE);
						((RelativeLayout) itemView.findViewById(R.id.item_dday_layout))
								.setBackgroundResource(R.drawable.bg_dday_today);

						TextSizeHelper.setSmallText((TextView) (itemView.findViewById(R.id.item_dday_text))
								, false);
						((TextView) itemView.findViewById(R.id.item_dday_text)).setText("D-Day");

					} else if ((diff > 0) && (diff < 6)) {
						((RelativeLayout) itemView.findViewById(R.id.item_dday_layout)).setVisibility(View.VISIBLE);

						TextSizeHelper.setSmallText((TextView) (itemView.findViewById(R.id.item_dday_text))
								, false);

						((TextView) (itemView.findViewById(R.id.item_dday_text))).setText("D-0" + diff);

					}

				} catch (Exception e) {
					// A malformed date leaves the badge untouched; the row is still added.
					e.printStackTrace();

				}

				// Item 0 drives the start button and every later item the review button; a
				// two-keyword sheet has items 0 and 1.
				for (int innerIndex = 0; innerIndex < (EslsData.getExamSheets()
						.get(itemIndex)).keywords.size(); innerIndex++) {

					if (innerIndex == 0) {
						// The notice icon shows when the main item has a reference text. After
						// LoadTestDataTask that is the item's tags entry.
						if (!TextUtils.isEmpty(((EslsData.getExamSheets().get(itemIndex)).references.get(innerIndex)))) {
							((ImageView) (itemView.findViewById(R.id.item_notice_icon)))
									.setVisibility(View.VISIBLE);

						} else {
							((ImageView) (itemView.findViewById(R.id.item_notice_icon)))
									.setVisibility(View.GONE);
						}
						((TextView) (itemView.findViewById(R.id.item_title_text)))
								.setText((EslsData.getExamSheets()
										.get(itemIndex)).choices
										.get(innerIndex));

						((RelativeLayout) (itemView.findViewById(R.id.item_start_button)))
								.setTag(itemIndex + "/" + innerIndex);
						((RelativeLayout) (itemView.findViewById(R.id.item_start_button)))
								.setOnClickListener(this);
						// Keyword codes: "0000" and "0001" show Start in orange, "0002" shows
						// Proceed in blue, and "0003" is the finished state handled below.
						if (((EslsData.getExamSheets().get(itemIndex)).keywords
								.get(innerIndex)).equals("0001")
								|| (((EslsData.getExamSheets()
										.get(itemIndex)).keywords
										.get(innerIndex))
										.equals("0000"))) {
							((TextView) (itemView.findViewById(R.id.item_start_text)))
									.setText("Start");

							((TextView) (itemView.findViewById(R.id.item_start_text)))
									.setTextColor(Color.parseColor("#ffffff"));
							((RelativeLayout) (itemView
									.findViewById(R.id.item_start_button)))
									.setBackgroundColor(Color
											.parseColor("#E69D10"));

						} else if ((EslsData.getExamSheets().get(itemIndex)).keywords
								.get(innerIndex).equals("0002")) {
							((TextView) (itemView.findViewById(R.id.item_start_text)))
									.setText("Proceed");
							((TextView) (itemView.findViewById(R.id.item_start_text)))
									.setTextColor(Color.parseColor("#ffffff"));

							((RelativeLayout) (itemView
									.findViewById(R.id.item_start_button)))
									.setBackgroundColor(Color
											.parseColor("#74A7E6"));

						} else if ((EslsData.getExamSheets().get(itemIndex)).keywords
								.get(innerIndex).equals("0003")) {

							// Count 0: Finish in gray only when passages parses to 0 and a
							// reference text exists, otherwise the passages value on yellow; the
							// passages entry must be numeric because no try covers this loop.
							// Other counts show the passages value when tags is not "T" and videos
							// is not "N", otherwise Finish.
							if ((EslsData.getExamInfos().get(0)).count == 0) {
								if ((Integer.parseInt((EslsData.getExamSheets()
										.get(itemIndex)).passages
										.get(innerIndex)) == 0)
										&& (!((EslsData.getExamSheets()
												.get(itemIndex)).references
												.get(innerIndex))
												.equals(""))) {
									((TextView) (itemView
											.findViewById(R.id.item_start_text)))
											.setText("Finish");

									((TextView) (itemView
											.findViewById(R.id.item_start_text)))
											.setTextColor(Color
													.parseColor("#666666"));

								} else {
									((TextView) (itemView
											.findViewById(R.id.item_start_text)))
											.setTextColor(Color
													.parseColor("#064aa0"));
									((TextView) (itemView
											.findViewById(R.id.item_start_text)))
											.setText((EslsData
													.getExamSheets()
													.get(itemIndex)).passages
													.get(innerIndex));
									((RelativeLayout) (itemView
											.findViewById(R.id.item_start_button)))
											.setBackgroundColor(Color
													.parseColor("#FCFFB8"));
								}

							} else if (!((EslsData.getExamSheets()
									.get(itemIndex)).tags
									.get(innerIndex)).equals("T")
									&& !((EslsData.getExamSheets()
											.get(itemIndex)).videos
											.get(innerIndex))
											.equals("N")) {

								((TextView) (itemView
										.findViewById(R.id.item_start_text)))
										.setTextColor(Color
												.parseColor("#064aa0"));
								((TextView) (itemView
										.findViewById(R.id.item_start_text)))
										.setText((EslsData.getExamSheets()
												.get(itemIndex)).passages
												.get(innerIndex));
								((RelativeLayout) (itemView
										.findViewById(R.id.item_start_button)))
										.setBackgroundColor(Color
												.parseColor("#FCFFB8"));

							} else {

								((TextView) (itemView
										.findViewById(R.id.item_start_text)))
										.setText("Finish");

								((TextView) (itemView
										.findViewById(R.id.item_start_text)))
										.setTextColor(Color
												.parseColor("#666666"));
							}

						}

					} else {

						((RelativeLayout) (itemView.findViewById(R.id.item_review_button)))
								.setTag(itemIndex + "/" + innerIndex);
						((RelativeLayout) (itemView.findViewById(R.id.item_review_button)))
								.setOnClickListener(this);

						// Count 0 locks review while the review item is "0000". Other counts
						// unlock it only when the main item is "0003", the review item's tags is
						// not "T" and the main item's audio is not "1".
						if ((EslsData.getExamInfos().get(0)).count == 0) {
							if (((EslsData.getExamSheets().get(itemIndex))).keywords
									.get(innerIndex).equals("0000")) {
								((RelativeLayout) (itemView
										.findViewById(R.id.item_review_layout)))
										.setVisibility(View.GONE);
								((ImageView) (itemView
										.findViewById(R.id.item_review_lock)))
										.setVisibility(View.VISIBLE);

							} else {
								((RelativeLayout) (itemView
										.findViewById(R.id.item_review_layout)))
										.setVisibility(View.VISIBLE);
								((ImageView) (itemView
										.findViewById(R.id.item_review_lock)))
										.setVisibility(View.GONE);
								((TextView) (itemView
										.findViewById(R.id.item_review_text)))
										.setText("Review");
								((TextView) (itemView
										.findViewById(R.id.item_review_text)))
										.setTextColor(Color
												.parseColor("#666666"));
							}

						} else {
							if (((EslsData.getExamSheets().get(itemIndex)).keywords
									.get((innerIndex - 1)))
									.equals("0003")
									&& !((EslsData.getExamSheets()
											.get(itemIndex)).tags
											.get(innerIndex))
											.equals("T")
									&& !((EslsData.getExamSheets()
											.get(itemIndex)).audio
											.get((innerIndex - 1)))
											.equals("1")) {

								((RelativeLayout) (itemView
										.findViewById(R.id.item_review_layout)))
										.setVisibility(View.VISIBLE);
								((ImageView) (itemView
										.findViewById(R.id.item_review_lock)))
										.setVisibility(View.GONE);
								((TextView) (itemView
										.findViewById(R.id.item_review_text)))
										.setText("Review");
								((TextView) (itemView
										.findViewById(R.id.item_review_text)))
										.setTextColor(Color
												.parseColor("#666666"));
							} else {
								((RelativeLayout) (itemView
										.findViewById(R.id.item_review_layout)))
										.setVisibility(View.GONE);
								((ImageView) (itemView
										.findViewById(R.id.item_review_lock)))
										.setVisibility(View.VISIBLE);
							}
						}

					}

				}

				// The arrow points down when the row is collapsed, up when it is expanded.
				final ImageButton toggleButton = (ImageButton) itemView
						.findViewById(R.id.item_toggle_button);
				if (expandedFlags[itemIndex]) {
					toggleButton
							.setBackgroundResource(R.drawable.ic_arrow_down);
				} else {
					toggleButton
							.setBackgroundResource(R.drawable.ic_arrow_up);
				}
				// The index travels in the tag because itemIndex changes during the loop and
				// cannot be captured by the listener.
				toggleButton.setTag(itemIndex);

				toggleButton
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// Flips the stored flag and rebuilds the whole list, so every row
								// is redrawn from the new flags.
								expandedFlags[Integer.parseInt(view
										.getTag().toString())] = !expandedFlags[Integer
										.parseInt(view.getTag().toString())];

								buildTestList();
							}
						});

				// Tapping the row header has the same effect as tapping the arrow.
				RelativeLayout painLayout = (RelativeLayout) itemView
						.findViewById(R.id.item_header_layout);
				painLayout.setTag(itemIndex);
				painLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						expandedFlags[Integer.parseInt(view
								.getTag().toString())] = !expandedFlags[Integer
								.parseInt(view.getTag().toString())];

						buildTestList();
					}
				});

			} else if (((EslsData.getExamSheets().get(itemIndex)).keywords
					.size()) == 3) {
				// a three-part mock test is drawn into the view of the previous sheet
				((LinearLayout) (itemView.findViewById(R.id.mock_layout)))
						.setVisibility(View.VISIBLE);
				((TextView) (itemView.findViewById(R.id.mock_period_text))).setText(((EslsData
						.getExamSheets().get(itemIndex)).subtitle)
						.replaceAll("-", ".")
						+ " "
						+ (EslsData.getExamSheets().get(itemIndex)).grade
						+ " ~ "
						+ ((EslsData.getExamSheets().get(itemIndex)).instructions)
								.replaceAll("-", ".")
						+ " "
						+ (EslsData.getExamSheets().get(itemIndex)).date);
				// The mock text goes into itemView, so a three-keyword sheet must come directly
				// after a two-keyword sheet whose row itemView still holds.
				TextSizeHelper.setNormalText((TextView) (itemView.findViewById(R.id.mock_period_text))
						, true);
				((TextView) (itemView.findViewById(R.id.mock_extend_text)))
						.setVisibility(View.GONE);

				// A title of 1 adds the blue extend line with the level to subject range;
				// otherwise the period is gray and the extend line stays hidden.
				if (Integer.parseInt((EslsData.getExamSheets().get(itemIndex)).title) == 1) {
					((TextView) (itemView.findViewById(R.id.mock_period_text)))
							.setText((EslsData.getExamSheets()
									.get(itemIndex)).subtitle
									.replaceAll("-", ".")
									+ " "
									+ (EslsData.getExamSheets().get(itemIndex)).grade
									+ " ~ "
									+ (EslsData.getExamSheets()
											.get(itemIndex)).instructions
											.replaceAll("-", "."));
					((TextView) (itemView.findViewById(R.id.mock_extend_text)))
							.setText("(연장)"
									+ (EslsData.getExamSheets()
											.get(itemIndex)).level
											.replaceAll("-", ".")
									+ " "
									+ (EslsData.getExamSheets().get(itemIndex)).grade
									+ " ~ "
									+ (EslsData.getExamSheets()
											.get(itemIndex)).subject
											.replaceAll("-", ".")
									+ " "
									+ (EslsData.getExamSheets().get(itemIndex)).date);
					((TextView) (itemView.findViewById(R.id.mock_extend_text)))
							.setVisibility(View.VISIBLE);

					TextSizeHelper.setSmallText(((TextView) (itemView.findViewById(R.id.mock_extend_text)))
							, true);

					((TextView) (itemView.findViewById(R.id.mock_extend_text)))
							.setTextColor(Color.parseColor("#2d80e6"));
				} else {

					((TextView) (itemView.findViewById(R.id.mock_period_text)))
							.setTextColor(Color.parseColor("#555555"));
				}

				((RelativeLayout) (itemView.findViewById(R.id.mock_first_layout)))
						.setVisibility(View.GONE);
				((RelativeLayout) (itemView.findViewById(R.id.mock_second_layout)))
						.setVisibility(View.GONE);
				((RelativeLayout) (itemView.findViewById(R.id.mock_third_layout)))
						.setVisibility(View.GONE);

				((ImageView) (itemView.findViewById(R.id.mock_first_lock)))
						.setVisibility(View.VISIBLE);
				((ImageView) (itemView.findViewById(R.id.mock_second_lock)))
						.setVisibility(View.VISIBLE);
				((ImageView) (itemView.findViewById(R.id.mock_third_lock)))
						.setVisibility(View.VISIBLE);

				// All three parts start hidden and locked. Each is unlocked by a condition read as
				// (A && B) || C, because && binds tighter than ||.
				for (int innerIndex2 = 0; innerIndex2 < (EslsData.getExamSheets()
						.get(itemIndex)).keywords.size(); innerIndex2++) {
					if (innerIndex2 == 0) {
						((RelativeLayout) (itemView.findViewById(R.id.mock_first_button)))
								.setTag(itemIndex + "/" + innerIndex2);
						((RelativeLayout) (itemView.findViewById(R.id.mock_first_button)))
								.setOnClickListener(this);

						// Part 0 opens when its item is not "0000" and the previous sheet's first
						// keyword is null, or when that keyword is "0003"; in effect once the
						// previous row's main item is finished. It reads itemIndex - 1, so the
						// first sheet cannot be three-keyword.
						if ((!(EslsData.getExamSheets().get(itemIndex)).keywords
								.get(innerIndex2).equals("0000"))
								&& (EslsData.getExamSheets().get((itemIndex - 1)))
										.keywords.get(0) == null
								|| (EslsData.getExamSheets().get((itemIndex - 1)))
										.keywords.get(0).equals("0003")) {

							((RelativeLayout) (itemView
									.findViewById(R.id.mock_first_layout)))
									.setVisibility(View.VISIBLE);
							((ImageView) (itemView
									.findViewById(R.id.mock_first_lock)))
									.setVisibility(View.GONE);
							// The labels and colors follow the same codes as the main start
							// button.
							if (((EslsData.getExamSheets()
									.get(itemIndex)).keywords
									.get(innerIndex2)).equals("0001")
									|| ((EslsData.getExamSheets()
											.get(itemIndex)).keywords
											.get(innerIndex2))
											.equals("0000")) {
								((TextView) (itemView
										.findViewById(R.id.mock_first_text)))
										.setText("Start");

								((TextView) (itemView
										.findViewById(R.id.mock_first_text)))
										.setTextColor(Color
												.parseColor("#ffffff"));
								((RelativeLayout) (itemView
										.findViewById(R.id.mock_first_button)))
										.setBackgroundColor(Color
												.parseColor("#E69D10"));

							} else if (((EslsData.getExamSheets()
									.get(itemIndex)).keywords
									.get(innerIndex2)).equals("0002")) {
								((TextView) (itemView
										.findViewById(R.id.mock_first_text)))
										.setText("Proceed");
								((TextView) (itemView
										.findViewById(R.id.mock_first_text)))
										.setTextColor(Color
												.parseColor("#ffffff"));

								((RelativeLayout) (itemView
										.findViewById(R.id.mock_first_button)))
										.setBackgroundColor(Color
												.parseColor("#74A7E6"));

							} else if (((EslsData.getExamSheets()
									.get(itemIndex)).keywords
									.get(innerIndex2)).equals("0003")) {
								((TextView) (itemView
										.findViewById(R.id.mock_first_text)))
										.setText("Finish");

								((TextView) (itemView
										.findViewById(R.id.mock_first_text)))
										.setTextColor(Color
												.parseColor("#666666"));
							}

						}
					}
					if (innerIndex2 == 1) {

						((RelativeLayout) (itemView.findViewById(R.id.mock_second_button)))
								.setTag(itemIndex + "/" + innerIndex2);
						((RelativeLayout) (itemView.findViewById(R.id.mock_second_button)))
								.setOnClickListener(this);

						// Part 1 opens by the same rule, but depends on this sheet's item 0.
						if ((!(EslsData.getExamSheets().get(itemIndex)).keywords
								.get(innerIndex2).equals("0000"))
								&& (EslsData.getExamSheets().get(itemIndex))
										.keywords.get(0) == null
								|| (EslsData.getExamSheets().get(itemIndex))
										.keywords.get(0).equals("0003")) {

							((RelativeLayout) (itemView
									.findViewById(R.id.mock_second_layout)))
									.setVisibility(View.VISIBLE);
							((ImageView) (itemView
									.findViewById(R.id.mock_second_lock)))
									.setVisibility(View.GONE);
							if (((EslsData.getExamSheets()
									.get(itemIndex)).keywords
									.get(innerIndex2)).equals("0001")
									|| ((EslsData.getExamSheets()
											.get(itemIndex)).keywords
											.get(innerIndex2))
											.equals("0000")) {
								((TextView) (itemView
										.findViewById(R.id.mock_second_text)))
										.setText("Start");

								((TextView) (itemView
										.findViewById(R.id.mock_second_text)))
										.setTextColor(Color
												.parseColor("#ffffff"));
								((RelativeLayout) (itemView
										.findViewById(R.id.mock_second_button)))
										.setBackgroundColor(Color
												.parseColor("#E69D10"));

							} else if (((EslsData.getExamSheets()
									.get(itemIndex)).keywords
									.get(innerIndex2)).equals("0002")) {
								((TextView) (itemView
										.findViewById(R.id.mock_second_text)))
										.setText("Proceed");
								((TextView) (itemView
										.findViewById(R.id.mock_second_text)))
										.setTextColor(Color
												.parseColor("#ffffff"));

								((RelativeLayout) (itemView
										.findViewById(R.id.mock_second_button)))
										.setBackgroundColor(Color
												.parseColor("#74A7E6"));

							} else if (((EslsData.getExamSheets()
									.get(itemIndex)).keywords
									.get(innerIndex2)).equals("0003")) {
								((TextView) (itemView
										.findViewById(R.id.mock_second_text)))
										.setText("Finish");

								((TextView) (itemView
										.findViewById(R.id.mock_second_text)))
										.setTextColor(Color
												.parseColor("#666666"));
							}

						}
					}

					if (innerIndex2 == 2) {

						((RelativeLayout) (itemView.findViewById(R.id.mock_third_button)))
								.setTag(itemIndex + "/" + innerIndex2);
						((RelativeLayout) (itemView.findViewById(R.id.mock_third_button)))
								.setOnClickListener(this);

						// Part 2 depends on this sheet's item 1, so the parts open in order.
						if ((!(EslsData.getExamSheets().get(itemIndex)).keywords
								.get(innerIndex2).equals("0000"))
								&& (EslsData.getExamSheets().get(itemIndex))
										.keywords.get(1) == null
								|| (EslsData.getExamSheets().get(itemIndex))
										.keywords.get(1).equals("0003")) {

							((RelativeLayout) (itemView
									.findViewById(R.id.mock_third_layout)))
									.setVisibility(View.VISIBLE);
							((ImageView) (itemView
									.findViewById(R.id.mock_third_lock)))
									.setVisibility(View.GONE);
							if (((EslsData.getExamSheets()
									.get(itemIndex)).keywords
									.get(innerIndex2)).equals("0001")
									|| ((EslsData.getExamSheets()
											.get(itemIndex)).keywords
											.get(innerIndex2))
											.equals("0000")) {
								((TextView) (itemView
										.findViewById(R.id.mock_third_text)))
										.setText("Start");

								((TextView) (itemView
										.findViewById(R.id.mock_third_text)))
										.setTextColor(Color
												.parseColor("#ffffff"));
								((RelativeLayout) (itemView
										.findViewById(R.id.mock_third_button)))
										.setBackgroundColor(Color
												.parseColor("#E69D10"));

							} else if (((EslsData.getExamSheets()
									.get(itemIndex)).keywords
									.get(innerIndex2)).equals("0002")) {
								((TextView) (itemView
										.findViewById(R.id.mock_third_text)))
										.setText("Proceed");
								((TextView) (itemView
										.findViewById(R.id.mock_third_text)))
										.setTextColor(Color
												.parseColor("#ffffff"));

								((RelativeLayout) (itemView
										.findViewById(R.id.mock_third_button)))
										.setBackgroundColor(Color
												.parseColor("#74A7E6"));

							} else if (((EslsData.getExamSheets()
									.get(itemIndex)).keywords
									.get(innerIndex2)).equals("0003")) {
								((TextView) (itemView
										.findViewById(R.id.mock_third_text)))
										.setText("Finish");

								((TextView) (itemView
										.findViewById(R.id.mock_third_text)))
										.setTextColor(Color
												.parseColor("#666666"));
							}

						}
					}

				}

			}

			// A row is appended only when the next sheet is two-keyword or the list ends, so any
			// three-keyword sheet after it has been folded in first. Example with keyword counts
			// 2, 3, 2: row 0 waits at index 0, is appended after index 1 fills its mock part, and
			// row 2 is appended at the end.
			itemIndex = itemIndex + 1;

			if (itemIndex != (EslsData.getExamSheets()).size()) {

				if (((EslsData.getExamSheets().get(itemIndex)).keywords
						.size()) == 2) {
					((LinearLayout) (sectionView.findViewById(R.id.test_list_container)))
							.addView(itemView);
				}

			} else {

				((LinearLayout) (sectionView.findViewById(R.id.test_list_container)))
						.addView(itemView);

			}

		}

		// The finished container is attached in one step.
		contentLayout.addView(sectionView);
		// Signals CommonUtil.dismissHandler after every build, the same call LoadMyClassTask makes
		// when a load ends.
		CommonUtil.dismissHandler.sendEmptyMessage(0);
	}

	// In the socket generation the server time (server_time.asp) decides whether the sheet's dates
	// are open, with CommonUtil's message when not; inside them the item's own restriction text
	// (restrict) is returned, and an empty text lets the test or report open.
	private String getTestAvailabilityMessage(int sheetIndex, int itemIndex, boolean forTest) {
		// The shared question index is written before the check, so it changes even when the
		// result blocks the item.
		AppState2.questionIndex = sheetIndex;
		String message = CommonUtil.getExamAvailabilityMessage(activity_Test.this);
		// A non-empty CommonUtil message wins; otherwise the item's tags entry is returned, which
		// after LoadTestDataTask is the same list as its references.
		return message.equals("") ? EslsData.getExamSheets().get(sheetIndex).tags.get(itemIndex) : message;
	}

	// Shows msg in a light system dialog that back and outside taps cannot cancel. The single
	// button's empty listener still closes it, because AlertDialog buttons dismiss by default.
	private void showAlertDialog(String msg) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this,
				android.R.style.Theme_DeviceDefault_Light_Dialog);

		String fMsg = msg;

		alert.setMessage(fMsg);

		alert.setCancelable(false);

		alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		alert.show();
	}

	// Shows and spins, or hides and stops, the loading_image inside view. The rotate animation is
	// loaded on every call, even when hiding, and view must contain that image.
	private void showLoadingAnimation(View view, boolean show) {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.loading_rotate);
		if (show) {
			((ImageView) view.findViewById(R.id.loading_image)).setVisibility(View.VISIBLE);
			((ImageView) view.findViewById(R.id.loading_image)).startAnimation(animation);
			return;
		}
		((ImageView) view.findViewById(R.id.loading_image)).setVisibility(View.GONE);
		((ImageView) view.findViewById(R.id.loading_image)).clearAnimation();
	}

	// Sets up the window, the header and the drawer. Loading the list is left to onResume, which
	// follows every creation.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before any findViewById here or in the init methods.
		setContentView(R.layout.activity_test);

		Window window = getWindow();

		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // FLAG_TRANSLUCENT_STATUS 플래그 클리어
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); // 상태바 색상을 변경할 수 있도록 해주는 플래그 추가
		window.setStatusBarColor(Color.parseColor("#064aa0")); // 색상 넣기

		AppState.retryLimit = 2001;

		headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		titleView6 = (AutoTextView) findViewById(R.id.header_title);
		menuButton7 = (ImageButton) findViewById(R.id.header_menu_button);
		actionButton = (ImageButton) findViewById(R.id.header_action_button);

		displayMetrics7 = getApplicationContext().getResources()
				.getDisplayMetrics();
		// initHeader runs first; its menu listener reads drawerLayout, which initNavigation
		// assigns next.
		initHeader();
		initNavigation();

	}

	// Loads the sheet list when the count is 0. onPreExecute empties the sheets and shows the
	// loading dialog, doInBackground posts the user and course codes and parses the reply, and
	// onPostExecute closes the dialog and either rebuilds the list or shows an error.
	public class LoadMyClassTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... arg0) {
			// Stays false unless the parser reports success; any exception leaves it false.
			boolean ret = false;

			try {

				NetworkRequest request = new NetworkRequest(activity_Test.this);
				// The user id comes from footer.text, the curriculum and course codes from the
				// first exam info's publisher and edition.
				request.addParam("userid", EslsData.footer.text);
				request.addParam("curricode",
						(EslsData.getExamInfos().get(0)).publisher);
				request.addParam("coursecode",
						(EslsData.getExamInfos().get(0)).edition);
				request.addEncryptedParam("encrypt", "1", true);
				String res = request
						.postUtf8Text("https://www.learning-portal.example/newtoeic/usermyclass.asp");
				// The reply is parsed into EslsData, refilling the sheet list that onPreExecute
				// emptied.
				ret = ScheduleXmlParser.parse(res);

				request.disconnect();

			} catch (Exception e) {

				e.printStackTrace();

			}

			return ret;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPreExecute();
			// The dismiss message goes out before branching, so the loading dialog closes whether
			// or not the load succeeded.
			CommonUtil.dismissHandler.sendEmptyMessage(0);
			if (result == true) {

				// The flags are sized to the new sheet count before the build indexes them.
				expandedFlags = new boolean[(EslsData.getExamSheets()).size()];
				buildTestList();

			} else {
				// When count is 0, the first reference value from the server is the error text.
				// Otherwise, or with no reference, a fixed message with code 1020 is shown.
				if ((EslsData.examInfos.get(0)).count == 0 && !EslsData.getReferences().isEmpty()) {
					// The first reference value from the server, trimmed, becomes the error text.
					showErrorDialog(1, (((EslsData.getReferences().get(0)).value))
							.toString().trim());
				} else {
					showErrorDialog(1,
							"데이터를 가져오는데 실패하였습니다.\nError Code : 1020");
				}

			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			(EslsData.getExamSheets()).clear();
			// The sheets are emptied before the request starts, so a failed load leaves an empty
			// list.
			CommonUtil.showLoadingDialog(activity_Test.this);

		}

	}

	// Loads the sheet list for courses whose count is not 0, through eSLSUtil with a member course
	// XML request. Connectivity is checked in the background, and offline it returns false, so
	// onPostExecute shows the error dialog.
	public class LoadTestDataTask extends AsyncTask<Void, Void, Boolean> {

		Message msg;

		@Override
		protected Boolean doInBackground(Void... arg0) {
			boolean ret = false;
			if (NetworkUtils.isNetworkConnected((ConnectivityManager) activity_Test.this
					.getSystemService(CONNECTIVITY_SERVICE))) {

				new HttpHelper();
				try {

					// ret takes the parser's result. The loop below then makes each sheet's
					// references the same list object as its tags, so a later change to one is
					// seen in the other.
					ret = ScheduleXmlParser.parseWithStrip(new eSLSUtil().getStringDataDefault(
							(short) 73,
							ExamXml.buildMemberCourseXml()));
					// the member course list gives each test's start message as restrict (tags); the list reads references
					for (EslsData.ExamSheet sheet : EslsData.getExamSheets()) sheet.references = sheet.tags;

				} catch (Exception e) {

					e.printStackTrace();

				}

			}

			return ret;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPreExecute();

			// On success the loading dialog is closed by the dismiss message at the end of
			// buildTestList.
			if (result == true) {

				expandedFlags = new boolean[(EslsData.getExamSheets()).size()];
				buildTestList();

			} else {

				// Failure is reported by the same rule as in LoadMyClassTask.
				if ((EslsData.examInfos.get(0)).count == 0 && !EslsData.getReferences().isEmpty()) {
					showErrorDialog(1, (((EslsData.getReferences().get(0)).value))
							.toString().trim());
				} else {
					showErrorDialog(1,
							"데이터를 가져오는데 실패하였습니다.\nError Code : 1020");
				}

			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			(EslsData.getExamSheets()).clear();
			CommonUtil.showLoadingDialog(activity_Test.this);
			msg = new Message();

		}

	}

	// Runs on the first showing and on every return, including from the screens onClick opens, so
	// the list is reloaded each time and the old rows are removed first. When offline, only the
	// error dialog appears and the list stays empty.
	@Override
	public void onResume() {
		super.onResume();
		contentLayout.removeAllViews();
		loadState = 1;
		if (NetworkUtils.isNetworkConnected((ConnectivityManager) this
				.getSystemService(CONNECTIVITY_SERVICE))) {

			// The first exam info's count selects which loader runs; onClick and buildTestList
			// branch on the same value.
			if ((EslsData.getExamInfos().get(0)).count == 0) {
				new LoadMyClassTask().execute();
			} else {
				new LoadTestDataTask().execute();
			}

		} else {
			showErrorDialog(1, "서버와 통신중에 오류가 발생하였습니다.");
		}

	}

	// Returns RESULT_OK, like the home button.
	@Override
	public void onBackPressed() {
		setResult(Activity.RESULT_OK);
		finish();
		super.onBackPressed();
	}

	// Fills the drawer's schedule panel from ServerStatusTask. It needs at least two lists and a
	// non-empty first list. An "empty" marker as the first value, in any letter case, hides the
	// panel. With a first list of "A","B" and a second of "X","Y", the title is "A X" and the
	// detail "X Y"; with a first list of just "A", the title is "A" and the detail "X".
	@Override
	public void onResults(ArrayList<ArrayList<String>> linkedValues) {

		if (linkedValues.get(0).get(0).equalsIgnoreCase("empty")) {
			((RelativeLayout) (navRoot.findViewById(R.id.nav_schedule_layout)))
					.setVisibility(View.GONE);
		} else {
			((RelativeLayout) (navRoot.findViewById(R.id.nav_schedule_layout)))
					.setVisibility(View.VISIBLE);
			if (linkedValues.get(0).size() > 1) {

				String tempTitle1 = linkedValues.get(0).get(0) + " "
						+ linkedValues.get(1).get(0);
				String tempTitle2 = linkedValues.get(1).get(0) + " "
						+ linkedValues.get(1).get(1);

				((TextView) (navRoot.findViewById(R.id.nav_schedule_title)))
						.setText(tempTitle1);
				((TextView) (navRoot.findViewById(R.id.nav_schedule_detail)))
						.setText(tempTitle2);
			} else {
				((TextView) (navRoot.findViewById(R.id.nav_schedule_title)))
						.setText(linkedValues.get(0).get(0));
				((TextView) (navRoot.findViewById(R.id.nav_schedule_detail)))
						.setText(linkedValues.get(1).get(0));
			}
			TextSizeHelper.setLargeText((TextView) (navRoot.findViewById(R.id.nav_schedule_header)),
					true);
			TextSizeHelper.setNormalText((TextView) (navRoot.findViewById(R.id.nav_schedule_title)),
					false);
			TextSizeHelper.setNormalText((TextView) (navRoot.findViewById(R.id.nav_schedule_detail)),
					false);

		}

	}

	// ViewRecycler processes the whole decor view tree, then a collection is requested, before the
	// superclass tears down.
	@Override
	public void onDestroy() {
		ViewRecycler.recycle(activity_Test.this
				.getWindow().getDecorView());

		System.gc();
		super.onDestroy();
	}

	// Handles taps on every start, review and mock button. The tag selects the sheet and item, and
	// the item's answerKeys entry, parsed as an integer, picks the branch. Study and CBT openings
	// first store the indices in AppState2 and are skipped while AppState2.isCancelled is true.
	// Study types open activity_SOS with request 3001, tests activity_CBT with 3000, and results
	// activity_Report with 5000.
	@Override
	public void onClick(View view) {
		// the tag holds "sheet index/item index"
		String[] stringTagArray = view.getTag().toString().split("/");
		int sheetIndex = Integer.parseInt(stringTagArray[0]);
		int itemIndex = Integer.parseInt(stringTagArray[1]);

		// A non-numeric answer key throws here, before any branch runs.
		int answerType = Integer.parseInt(EslsData.getExamSheets()
				.get(sheetIndex).answerKeys.get(itemIndex));

		switch (answerType) {

		// Type 6: the blocking text is the item's reference for count 0, otherwise
		// getTestAvailabilityMessage. An empty text then needs the same rule that unlocks the
		// first mock part in buildTestList, read on the previous sheet, so sheetIndex must be at
		// least 1.
		case 6: {
			String checkMsg;
			if (EslsData.examInfos.get(0).count == 0) {
				checkMsg = EslsData.getExamSheets().get(sheetIndex).references.get(itemIndex);
			} else {
				checkMsg = getTestAvailabilityMessage(sheetIndex, itemIndex, false);
			}

			if (checkMsg.equals("")) {
				if (!EslsData.getExamSheets().get(sheetIndex).keywords.get(itemIndex).equals("0000")
						&& EslsData.getExamSheets().get(sheetIndex - 1).keywords.get(0) == null
						|| EslsData.getExamSheets().get(sheetIndex - 1).keywords.get(0).equals("0003")) {
					if (!AppState2.isCancelled) {
						AppState2.questionIndex = sheetIndex;
						AppState2.sectionIndex = itemIndex;
						Intent intent = new Intent(activity_Test.this, activity_SOS.class);
						// The answer type goes along as study_mode, so one study screen serves
						// types 6 to 10.
						intent.putExtra("study_mode", answerType);
						startActivityForResult(intent, 3001);
					}
				} else {
					showErrorDialog(0, "모의고사 완료 후 취약파트학습이 가능합니다.");
				}
			} else {
				showErrorDialog(0, checkMsg);
			}
			break;
		}

		// Type 7: a non-empty reference text is shown and ends the tap. A later item opens only
		// when the item before it in the same sheet is "0003".
		case 7: {
			String finishMsg = "취약파트학습을 완료하신 후 취약유형학습이 가능합니다.";
			String referenceMsg = EslsData.getExamSheets().get(sheetIndex).references.get(itemIndex);
			if (!referenceMsg.equals("")) {
				showErrorDialog(0, referenceMsg);
				break;
			}

			if (itemIndex > 0) {
				if (EslsData.getExamSheets().get(sheetIndex).keywords.get(itemIndex - 1).equals("0003")) {
					if (!AppState2.isCancelled) {
						AppState2.questionIndex = sheetIndex;
						AppState2.sectionIndex = itemIndex;
						Intent intent = new Intent(activity_Test.this, activity_SOS.class);
						intent.putExtra("study_mode", answerType);
						startActivityForResult(intent, 3001);
					}
				} else {
					showErrorDialog(0, finishMsg);
				}
				break;
			}

			// the first item depends on the weak-part study (type 6) of the previous sheet
			int prevIndex = -1;
			// Item 0 instead looks for the first type-6 item in the previous sheet; for example
			// answer keys 25, 6, 7 give prevIndex 1. When there is none, the tap does nothing.
			for (int j = 0; j < EslsData.getExamSheets().get(sheetIndex - 1).answerKeys.size(); j++) {
				if (Integer.parseInt(EslsData.getExamSheets().get(sheetIndex - 1).answerKeys.get(j)) == 6) {
					prevIndex = j;
					break;
				}
			}
			if (prevIndex > -1) {
				if (EslsData.getExamSheets().get(sheetIndex - 1).keywords.get(prevIndex).equals("0003")) {
					if (!AppState2.isCancelled) {
						AppState2.questionIndex = sheetIndex;
						AppState2.sectionIndex = itemIndex;
						Intent intent = new Intent(activity_Test.this, activity_SOS.class);
						intent.putExtra("study_mode", answerType);
						startActivityForResult(intent, 3001);
					}
				} else {
					showErrorDialog(0, finishMsg);
				}
			}
			break;
		}

		// Type 8 follows type 7 one step later: a later item needs its predecessor finished, and
		// item 0 needs the previous sheet's first type-7 item to be "0003".
		case 8: {
			String finishMsg = "취약유형학습을 완료하신 후 레벨업학습이 가능합니다.";
			String referenceMsg = EslsData.getExamSheets().get(sheetIndex).references.get(itemIndex);
			if (!referenceMsg.equals("")) {
				showErrorDialog(0, referenceMsg);
				break;
			}

			if (itemIndex > 0) {
				if (EslsData.getExamSheets().get(sheetIndex).keywords.get(itemIndex - 1).equals("0003")) {
					if (!AppState2.isCancelled) {
						AppState2.questionIndex = sheetIndex;
						AppState2.sectionIndex = itemIndex;
						Intent intent = new Intent(activity_Test.this, activity_SOS.class);
						intent.putExtra("study_mode", answerType);
						startActivityForResult(intent, 3001);
					}
				} else if (EslsData.examInfos.get(0).count == 0) {
					if (EslsData.getExamSheets().get(sheetIndex).references.get(itemIndex).equals("")) {
						showErrorDialog(0, finishMsg);
					} else {
						showErrorDialog(0, EslsData.getExamSheets().get(sheetIndex).references.get(itemIndex));
					}
				} else {
					showErrorDialog(0, finishMsg);
				}
				break;
			}

			// the first item depends on the weak-type study (type 7) of the previous sheet
			int prevIndex = -1;
			for (int j = 0; j < EslsData.getExamSheets().get(sheetIndex - 1).answerKeys.size(); j++) {
				if (Integer.parseInt(EslsData.getExamSheets().get(sheetIndex - 1).answerKeys.get(j)) == 7) {
					prevIndex = j;
					break;
				}
			}
			if (prevIndex > -1) {
				if (EslsData.getExamSheets().get(sheetIndex - 1).keywords.get(prevIndex).equals("0003")) {
					if (!AppState2.isCancelled) {
						AppState2.questionIndex = sheetIndex;
						AppState2.sectionIndex = itemIndex;
						Intent intent = new Intent(activity_Test.this, activity_SOS.class);
						intent.putExtra("study_mode", answerType);
						startActivityForResult(intent, 3001);
					}
				} else if (EslsData.examInfos.get(0).count == 0) {
					showErrorDialog(0, finishMsg);
				} else {
					showErrorDialog(0, finishMsg);
				}
			}
			break;
		}

		// Type 9 opens only a finished item. A reference text blocks it; count 1 also needs tags
		// not "T" and audio not "1"; other counts open it. An unfinished item gets a message
		// naming the previous item from choices, which needs itemIndex of at least 1.
		case 9:
			if (itemIndex > -1
					&& EslsData.getExamSheets().get(sheetIndex).keywords.get(itemIndex).equals("0003")) {
				if (!EslsData.getExamSheets().get(sheetIndex).references.get(itemIndex).equals("")) {
					showErrorDialog(0, EslsData.getExamSheets().get(sheetIndex).references.get(itemIndex));
				} else if (EslsData.examInfos.get(0).count == 1) {
					if (!EslsData.getExamSheets().get(sheetIndex).tags.get(itemIndex).equals("T")
							&& !EslsData.getExamSheets().get(sheetIndex).audio.get(itemIndex).equals("1")
							&& !AppState2.isCancelled) {
						AppState2.questionIndex = sheetIndex;
						AppState2.sectionIndex = itemIndex;
						Intent intent = new Intent(activity_Test.this, activity_SOS.class);
						intent.putExtra("study_mode", answerType);
						startActivityForResult(intent, 3001);
					}
				} else if (!EslsData.getExamSheets().get(sheetIndex).keywords.get(itemIndex).equals("0000")
						&& !AppState2.isCancelled) {
					AppState2.questionIndex = sheetIndex;
					AppState2.sectionIndex = itemIndex;
					Intent intent = new Intent(activity_Test.this, activity_SOS.class);
					intent.putExtra("study_mode", answerType);
					startActivityForResult(intent, 3001);
				}
			} else {
				showErrorDialog(0, EslsData.getExamSheets().get(sheetIndex).choices.get(itemIndex - 1)
						+ "를 완료하신 후 오답문제풀이가 가능합니다.");
			}
			break;

		// Type 10 with an empty reference text: when the previous item is also type 10, it must be
		// "0003" to open, otherwise an alert names both items from choices. An item with no
		// type-10 predecessor opens directly. A non-empty reference text also gives the naming
		// alert.
		case 10:
			if (EslsData.getExamSheets().get(sheetIndex).references.get(itemIndex).equals("")) {
				if (itemIndex > 0
						&& Integer.parseInt(EslsData.getExamSheets().get(sheetIndex).answerKeys.get(itemIndex - 1)) == 10) {
					if (EslsData.getExamSheets().get(sheetIndex).keywords.get(itemIndex - 1).equals("0003")) {
						if (!AppState2.isCancelled) {
							AppState2.questionIndex = sheetIndex;
							AppState2.sectionIndex = itemIndex;
							Intent intent = new Intent(activity_Test.this, activity_SOS.class);
							intent.putExtra("study_mode", answerType);
							startActivityForResult(intent, 3001);
						}
					} else {
						String checkMsg;
						if (EslsData.examInfos.get(0).count == 0) {
							checkMsg = EslsData.getExamSheets().get(sheetIndex).references.get(itemIndex);
						} else {
							checkMsg = "";
						}
						if (checkMsg.equals("")) {
							showAlertDialog("이전 "
									+ EslsData.getExamSheets().get(sheetIndex).choices.get(itemIndex - 1)
									+ "을 완료하신 후 "
									+ EslsData.getExamSheets().get(sheetIndex).choices.get(itemIndex)
									+ "이 가능합니다.");
						} else {
							showAlertDialog(checkMsg);
						}
					}
				} else if (!AppState2.isCancelled) {
					AppState2.questionIndex = sheetIndex;
					AppState2.sectionIndex = itemIndex;
					Intent intent = new Intent(activity_Test.this, activity_SOS.class);
					intent.putExtra("study_mode", answerType);
					startActivityForResult(intent, 3001);
				}
			} else {
				showAlertDialog("이전 "
						+ EslsData.getExamSheets().get(sheetIndex).choices.get(itemIndex - 1)
						+ "을 완료하신 후 "
						+ EslsData.getExamSheets().get(sheetIndex).choices.get(itemIndex)
						+ "이 가능합니다.");
			}
			break;

		// Result types. For count 0 an unfinished item shows its reference text, and a finished
		// one opens the report through the AppState2 indices when passages is not "0" and
		// CommonUtil reports more than 50 MB available. Other counts block unfinished items with a
		// fixed notice, and open the report for finished ones only when videos is "Y".
		case 29:
		case 30:
		case 35:
			if (EslsData.examInfos.get(0).count == 0) {
				if (!EslsData.getExamSheets().get(sheetIndex).keywords.get(itemIndex).equals("0003")) {
					showErrorDialog(0, EslsData.getExamSheets().get(sheetIndex).references.get(itemIndex));
				} else if (!EslsData.getExamSheets().get(sheetIndex).passages.get(itemIndex).equals("0")
						&& CommonUtil.getAvailableMemoryMb(this) > 50) {
					AppState2.questionIndex = sheetIndex;
					AppState2.sectionIndex = itemIndex;
					startActivityForResult(new Intent(activity_Test.this,
							activity_Report.class), 5000);
				}
			} else if (!EslsData.getExamSheets().get(sheetIndex).keywords.get(itemIndex).equals("0003")) {
				showErrorDialog(0, "오프라인 지필시험으로 대체합니다.");
			} else if (EslsData.getExamSheets().get(sheetIndex).videos.get(itemIndex).equals("Y")) {
				Intent intent = new Intent(activity_Test.this,
						activity_Report.class);
				// memberid joins the first course's name and footer.text, e.g. "C1" and "u7" give
				// "C1u7"; applyid is the item's images entry.
				intent.putExtra("memberid",
						EslsData.getCourses().get(0).name + EslsData.footer.text);
				intent.putExtra("applyid",
						EslsData.getExamSheets().get(sheetIndex).images.get(itemIndex));
				startActivityForResult(intent, 5000);
			} else {
				showErrorDialog(0, "성적 확인 기간이 아닙니다.");
			}
			break;

		// Test types. For count 0 an unfinished item opens activity_CBT when its reference text is
		// empty, otherwise it shows that text; a finished one with passages not "0" opens the
		// report. Other counts must pass getTestAvailabilityMessage before a test opens. A
		// finished item opens the report only when videos is "Y" and more than 50 MB is available,
		// otherwise a notice is shown.
		case 25:
		case 26:
		case 33:
		case 34:
		case 36:
		case 37:
		case 38:
		case 39:
		case 40:
			if (EslsData.examInfos.get(0).count == 0) {
				if (!EslsData.getExamSheets().get(sheetIndex).keywords.get(itemIndex).equals("0003")) {
					if (EslsData.getExamSheets().get(sheetIndex).references.get(itemIndex).equals("")) {
						if (!AppState2.isCancelled) {
							AppState2.questionIndex = sheetIndex;
							AppState2.sectionIndex = itemIndex;
							startActivityForResult(new Intent(activity_Test.this,
									activity_CBT.class), 3000);
						}
					} else {
						showErrorDialog(0, EslsData.getExamSheets().get(sheetIndex).references.get(itemIndex));
					}
				} else if (!EslsData.getExamSheets().get(sheetIndex).passages.get(itemIndex).equals("0")) {
					AppState2.questionIndex = sheetIndex;
					AppState2.sectionIndex = itemIndex;
					startActivityForResult(new Intent(activity_Test.this,
							activity_Report.class), 5000);
				}
			} else if (!EslsData.getExamSheets().get(sheetIndex).keywords.get(itemIndex).equals("0003")) {
				String check_msg = getTestAvailabilityMessage(sheetIndex, itemIndex, true);
				if (check_msg.equals("")) {
					if (!AppState2.isCancelled) {
						AppState2.questionIndex = sheetIndex;
						AppState2.sectionIndex = itemIndex;
						startActivityForResult(new Intent(activity_Test.this,
								activity_CBT.class), 3000);
					}
				} else {
					showErrorDialog(0, check_msg);
				}
			} else if (EslsData.getExamSheets().get(sheetIndex).videos.get(itemIndex).equals("Y")) {
				if (CommonUtil.getAvailableMemoryMb(this) > 50) {
					Intent intent = new Intent(activity_Test.this,
							activity_Report.class);
					intent.putExtra("memberid",
							EslsData.getCourses().get(0).name + EslsData.footer.text);
					intent.putExtra("applyid",
							EslsData.getExamSheets().get(sheetIndex).images.get(itemIndex));
					startActivityForResult(intent, 5000);
				}
			} else {
				showErrorDialog(0, "이미 본 평가를 종료하셨습니다.");
			}
			break;

		// Any other answer type ignores the tap.
		default:
			break;
		}

		// Sent after every tap, whichever branch ran, including ones that opened nothing.
		CommonUtil.dismissHandler.sendEmptyMessage(0);
	}
}
