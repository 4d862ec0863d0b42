/*
 * Builds and runs the home screen. onCreate binds the header views, sizes the drawer and header
 * from the inherited shortSide and longSide values, and sets AppState.ready to false. While ready
 * is false, onResume starts MobileSiteCheckTask if a network is connected, or else shows a dialog
 * that cannot be cancelled and leads back to the login screen. The task's callback
 * onMobileSiteChecked hides drawer rows according to the flags in EslsData, fills the drawer
 * profile, and calls refreshContent, which adds one card for each enabled section. Opening the
 * drawer starts ServerStatusTask, whose onResults fills the status panel, and onActivityResult
 * passes a child screen's "key" extra to startScreen to open the next screen.
 */
package com.calvaria.sisa.com.cydebex;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.calvaria.sisa.com.cydebex.http.MobileSiteCheckTask;
import com.calvaria.sisa.com.cydebex.http.ServerStatusTask;
import com.calvaria.sisa.com.cydebex.util.AppState;
import com.calvaria.sisa.com.cydebex.util.AutoTextView;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.calvaria.sisa.com.cydebex.util.StudyItemManager;
import com.milenix.library.NetworkUtils;
import com.milenix.library.TextSizeHelper;
import com.milenix.library.PreferenceUtils;
import com.milenix.library.ViewRecycler;
import app.cydebex.constants.AppConfig;
import app.cydebex.constants.LoginConstants;

import java.util.ArrayList;

/**
 * Implements both task listener interfaces, so MobileSiteCheckTask and ServerStatusTask report
 * their results back to this activity through onMobileSiteChecked and onResults.
 */
@SuppressLint("NewApi")
public class activity_Home extends BaseActivity implements AppConfig, LoginConstants, MobileSiteCheckTask.Listener, ServerStatusTask.OnResultsListener {
	/**
	 * One card per home section, each inflated from home_row. Each add...Row call in
	 * refreshContent creates a new card and overwrites the reference held here.
	 */
	private View studyRow;
	private View reportRow;
	private View submitRow;
	private View testRow;
	private View vocabRow;
	private View statusRow;

	/**
	 * Read from the application resources in onCreate and kept for the life of the activity.
	 */
	public DisplayMetrics displayMetrics2;

	/**
	 * The header views are bound in onCreate before setupHeader runs, because setupHeader sizes
	 * them and attaches their listeners.
	 */
	public RelativeLayout headerLayout;
	public LinearLayout contentContainer;
	public AutoTextView titleView2;
	NavigationView navigationView;
	LinearLayout navContainer;
	public ImageButton menuButton2;
	public ImageButton backButton2;
	View contentView3;	
	/**
	 * Holds the exit prompt shown by the first back press, so a second press within the window can
	 * cancel it while closing the screen.
	 */
	private Toast toast;
	/**
	 * Set to the NavigationView in setupDrawer. onMobileSiteChecked and onResults find drawer
	 * children through this field, so both depend on setupDrawer having run in onCreate.
	 */
	View drawerView = null;
    /**
     * Time in milliseconds of the last back press that showed the exit prompt. Zero means no press
     * yet, so the first press always shows the prompt.
     */
    private long lastBackPressTime = 0;

	/**
	 * Layout params reused by the sizing code. Each assignment creates a new object, so a view
	 * given an earlier instance keeps its own size when the field is reassigned.
	 */
	public LinearLayout.LayoutParams rowLayoutParams;

    /**
     * Inflates activity_home and binds the header views, then sizes the drawer and header. The
     * views must be bound first, because setupHeader uses them directly.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_home);

        displayMetrics2 = getApplicationContext().getResources().getDisplayMetrics();

        headerLayout = (RelativeLayout) findViewById(AppResources.ViewIds.header_layout);
        contentContainer = (LinearLayout) findViewById(AppResources.ViewIds.content_container);
        titleView2 = (AutoTextView) findViewById(AppResources.ViewIds.title_text);
        menuButton2 = (ImageButton) findViewById(AppResources.ViewIds.menu_button);
        backButton2 = (ImageButton) findViewById(AppResources.ViewIds.back_button);
        
        // Clearing the ready flag makes the onResume that follows start the mobile-site check and
        // build the home content.
        AppState.ready = false;
     	setupDrawer();
     	setupHeader();
    }

    @Override
	public void onDestroy() {
    	// Passes the whole decor view hierarchy to ViewRecycler and asks for a garbage collection
    	// before the base class tears the activity down.
    	ViewRecycler.recycle(getWindow().getDecorView());
		System.gc();    	
		super.onDestroy();
	}

	/**
	 * Runs on every return to this screen, including right after onCreate and after a child
	 * screen's result has been delivered to onActivityResult.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Initialize StudyItemManager if not already done
		if (AppState.pendingTrack == null) {
			// Stored in the static AppState, so later resumes find it already set and reuse the
			// same instance.
			AppState.pendingTrack = new StudyItemManager(this);
		}

		// Home is the current screen again, so its drawer rows open the other screens.
		AppState.retryLimit = 2000;
		// Home data is fetched only while ready is false. onActivityResult sets the flag to true
		// when a child screen returns data, so Home is not reloaded while it moves on to the next
		// screen. A child that returns no data sets the flag to false, which reloads Home here.
		if (!AppState.ready) {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// The check runs only when a connection exists. Without one, no task is started and
			// the user sees the error dialog instead.
			if (NetworkUtils.isNetworkConnected(cm)) {
				new MobileSiteCheckTask(this, this).execute();
			} else {
				// The result is set to RESULT_OK before the dialog appears, so whatever started
				// this activity receives OK when it finishes from the dialog.
				setResult(RESULT_OK);
				AlertDialog.Builder builder = new AlertDialog.Builder(this,
						android.R.style.Theme_DeviceDefault_Light_Dialog);

				// The dialog cannot be cancelled, so the confirm button is the only way out. It
				// closes the dialog through the base class's dismissDialog, opens the login screen
				// and finishes Home.
				builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dismissDialog();
						// 네트워크 불안정시 로그인 페이지로 이동
						startActivity(new Intent(activity_Home.this, activity_Login.class));
						finish();
					}
				});

				builder.setMessage("서버와 통신중에 오류가 발생하였습니다.");
				builder.setCancelable(false);
				// Stored in the inherited dialog field so that dismissDialog can close it.
				dialog = builder.create();
				dialog.show();
			}
		}
	}

	/**
	 * Sizes each drawer block from longSide and attaches a new
	 * BaseActivity.DrawerMenuClickListener to every menu row. For example, with longSide 1920 the
	 * top block is (int)(1920/13.2)=145 px high, the profile block is 1920/6=320 px, and each menu
	 * row is (int)(1920/12.8)=150 px.
	 */
	private void setupDrawer() {
		drawerLayout = (DrawerLayout) findViewById(AppResources.ViewIds.drawer_layout);
    	
		// drawerView and navigationView refer to the same NavigationView. The inherited
		// drawerLayout assigned just above is what the menu button in setupHeader opens and
		// closes.
		drawerView = navigationView = (NavigationView) findViewById(AppResources.ViewIds.navigation_view); 
     	rowLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (longSide/13.2), 0f);
	  	((RelativeLayout) drawerView.findViewById(AppResources.ViewIds.drawer_top_layout)).setLayoutParams(rowLayoutParams);		
	  	
	  	// longSide/6 is integer division, so the profile height is rounded down before the params
	  	// are built.
	  	rowLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, longSide/6, 0f);
	  	((RelativeLayout) drawerView.findViewById(AppResources.ViewIds.drawer_profile_layout)).setLayoutParams(rowLayoutParams);
	  	
     	// All nine menu rows share this single params object, so they always have the same height.
     	rowLayoutParams = new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.MATCH_PARENT, (int) (longSide/12.8), 0f);     	
     	((RelativeLayout) drawerView.findViewById(AppResources.ViewIds.menu_home)).setLayoutParams(rowLayoutParams);
     	((RelativeLayout) drawerView.findViewById(AppResources.ViewIds.menu_status)).setLayoutParams(rowLayoutParams);
     	((RelativeLayout) drawerView.findViewById(AppResources.ViewIds.menu_study)).setLayoutParams(rowLayoutParams);
     	((RelativeLayout) drawerView.findViewById(AppResources.ViewIds.menu_report)).setLayoutParams(rowLayoutParams);     				
     	((RelativeLayout) drawerView.findViewById(AppResources.ViewIds.menu_submit)).setLayoutParams(rowLayoutParams);
     	((RelativeLayout) drawerView.findViewById(AppResources.ViewIds.menu_index)).setLayoutParams(rowLayoutParams);
     	((RelativeLayout) drawerView.findViewById(AppResources.ViewIds.menu_test)).setLayoutParams(rowLayoutParams);
     	((RelativeLayout) drawerView.findViewById(AppResources.ViewIds.menu_vocab)).setLayoutParams(rowLayoutParams);
     	((RelativeLayout) drawerView.findViewById(AppResources.ViewIds.menu_setting)).setLayoutParams(rowLayoutParams);
   	
     	((RelativeLayout) drawerView.findViewById(AppResources.ViewIds.menu_home)).setOnClickListener(new BaseActivity.DrawerMenuClickListener());
		((RelativeLayout) drawerView.findViewById(AppResources.ViewIds.menu_status)).setOnClickListener(new BaseActivity.DrawerMenuClickListener());
     	((RelativeLayout) drawerView.findViewById(AppResources.ViewIds.menu_study)).setOnClickListener(new BaseActivity.DrawerMenuClickListener());
     	((RelativeLayout) drawerView.findViewById(AppResources.ViewIds.menu_report)).setOnClickListener(new BaseActivity.DrawerMenuClickListener());     				
     	((RelativeLayout) drawerView.findViewById(AppResources.ViewIds.menu_submit)).setOnClickListener(new BaseActivity.DrawerMenuClickListener());
       	((RelativeLayout) drawerView.findViewById(AppResources.ViewIds.menu_index)).setOnClickListener(new BaseActivity.DrawerMenuClickListener());       			
     	((RelativeLayout) drawerView.findViewById(AppResources.ViewIds.menu_test)).setOnClickListener(new BaseActivity.DrawerMenuClickListener());       			
      	((RelativeLayout) drawerView.findViewById(AppResources.ViewIds.menu_vocab)).setOnClickListener(new BaseActivity.DrawerMenuClickListener());
      	((RelativeLayout) drawerView.findViewById(AppResources.ViewIds.menu_setting)).setOnClickListener(new BaseActivity.DrawerMenuClickListener());

	  	// The name text and the drawer menu title use the large size. Among the menu labels, only
	  	// the home label is passed true and tinted #404499; every other label gets the normal size
	  	// with false.
	  	TextSizeHelper.setLargeText((TextView) drawerView.findViewById(
                AppResources.ViewIds.drawer_name_text), true);
	  	TextSizeHelper.setNormalText((TextView) drawerView.findViewById(
                AppResources.ViewIds.drawer_url_text), false);
	  	TextSizeHelper.setNormalText((TextView) drawerView.findViewById(
                AppResources.ViewIds.drawer_id_text), false);
	  	((TextView) drawerView.findViewById(AppResources.ViewIds.menu_home_text))
				.setTextColor(Color.parseColor("#404499"));

	  	TextSizeHelper.setLargeText((TextView) drawerView.findViewById(
                AppResources.ViewIds.drawer_menu_title), true);
	    TextSizeHelper.setNormalText((TextView) drawerView.findViewById(
                    AppResources.ViewIds.menu_home_text), true);
	    TextSizeHelper.setNormalText((TextView) drawerView.findViewById(
                    AppResources.ViewIds.menu_status_text), false);
		TextSizeHelper.setNormalText((TextView) drawerView.findViewById(
                AppResources.ViewIds.menu_study_text), false);
		TextSizeHelper.setNormalText((TextView) drawerView.findViewById(
                AppResources.ViewIds.menu_report_text), false);
		TextSizeHelper.setNormalText((TextView) drawerView.findViewById(
                AppResources.ViewIds.menu_submit_text), false);
		TextSizeHelper.setNormalText((TextView) drawerView.findViewById(
                AppResources.ViewIds.menu_index_text), false);
		TextSizeHelper.setNormalText((TextView) drawerView.findViewById(
                AppResources.ViewIds.menu_test_text), false);
		TextSizeHelper.setNormalText((TextView) drawerView.findViewById(
                AppResources.ViewIds.menu_vocab_text), false);
		TextSizeHelper.setNormalText((TextView) drawerView.findViewById(
                AppResources.ViewIds.menu_setting_text), false);
	}
	
	/**
	 * Sizes the header row to shortSide wide and (int)(longSide/13.2) high, the same height as the
	 * drawer top block. The menu button is shortSide/9 wide, so shortSide 1080 gives a 120 px
	 * button.
	 */
	private void setupHeader() {
		// Every step, including reading the title from EslsData, is inside one try block, so any
		// failure sends the user to the login screen instead of leaving the header half built.
		try {
			rowLayoutParams = new LinearLayout.LayoutParams(
	    			shortSide, (int) (longSide/13.2), 0f);
			headerLayout.setLayoutParams(rowLayoutParams);
			
			// The title reuses the header's params, so it spans the full header width.
			titleView2.setLayoutParams(rowLayoutParams);
	     	
	      	rowLayoutParams = new LinearLayout.LayoutParams(
	    			shortSide/9, (int) (longSide/13.2), 0f);
			menuButton2.setLayoutParams(rowLayoutParams);
	      	
			menuButton2.setVisibility(View.VISIBLE);
			menuButton2.setImageResource(AppResources.DrawableIds.btn_menu);			
			// Home shows only the menu button; the back button and the right-side header group are
			// hidden.
			backButton2.setVisibility(View.GONE);			
			((LinearLayout) findViewById(AppResources.ViewIds.header_right_layout)).setVisibility(View.GONE);			
			
			menuButton2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opening the drawer also starts a new ServerStatusTask, so onResults
					// refreshes the status panel each time the drawer opens. Closing the drawer
					// starts nothing.
					if (drawerLayout.isDrawerOpen(Gravity.START)) {
						drawerLayout.closeDrawer(Gravity.START);						
					} else {
						new ServerStatusTask(activity_Home.this, activity_Home.this)
								.execute();
						drawerLayout.openDrawer(Gravity.START);
					}
				}
			});
			
			// Takes the title from the first exam entry. If EslsData has no such entry, get(0)
			// throws, and the catch below handles it.
			titleView2.setText(EslsData.getExamInfos().get(0).title);			
		    TextSizeHelper.setLargeText(titleView2, true);
		} catch (Exception e) {
			// The exception is printed and sent to Crashlytics. The "auto" entry of the "Login"
			// preferences is then removed, and Home is replaced by the login screen.
			e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);

            PreferenceUtils.remove(this, "Login", "auto");
			startActivity(new Intent(activity_Home.this, activity_Login.class));
			finish();
		}
	}
    
    /**
     * Rebuilds the whole home body. It removes the previous content, inflates home_content, sets
     * the banner and the name, and then shows or hides each section card. Every section follows
     * the same rule: the title of the first group in its EslsData list is parsed as an integer,
     * and only the value 1 shows the card, attaches the drawer listener and adds its row. An empty
     * list or any other number hides the card. A title that is not a number makes Integer.parseInt
     * throw NumberFormatException, which this method does not catch.
     */
    private void refreshContent() {
    	contentContainer.removeAllViews();
    	// Inflated with a null parent, so the layout params are set explicitly before the view is
    	// added to the container.
    	contentView3 = getLayoutInflater().inflate(AppResources.LayoutIds.home_content, null);
		LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0f);
		contentView3.setLayoutParams(rowLayoutParams);				
	
		if (PreferenceUtils.getString2(this, "Login", "url_info", "").equalsIgnoreCase("all4spec")) {
			((ImageView) contentView3.findViewById(AppResources.ViewIds.banner_image))
					.setBackground(getResources().getDrawable(AppResources.DrawableIds.home_banner));
			// The banner drawable is set as the background, and a copy scaled to shortSide wide by
			// half the height below the header is set as the image. For example, shortSide 1080
			// and longSide 1920 give (1920-145)/2 = 887, so the image is 1080x887.
			Bitmap myBitmap = BitmapFactory.decodeResource(getResources(), AppResources.DrawableIds.home_banner);						
			Bitmap bitmap = Bitmap.createScaledBitmap(myBitmap, shortSide, (longSide - (int) (longSide / 13.2)) / 2, true);
			((ImageView) contentView3.findViewById(AppResources.ViewIds.banner_image)).setImageBitmap(bitmap);
		} else {
			((ImageView) contentView3.findViewById(AppResources.ViewIds.banner_image))
					.setBackground(getResources().getDrawable(AppResources.DrawableIds.home_banner));
			Bitmap myBitmap = BitmapFactory.decodeResource(getResources(), AppResources.DrawableIds.home_banner);						
			Bitmap bitmap = Bitmap.createScaledBitmap(myBitmap, shortSide, (longSide - (int) (longSide / 13.2)) / 2, true);
			((ImageView) contentView3.findViewById(AppResources.ViewIds.banner_image)).setImageBitmap(bitmap);
		}			
		  	
	  	((TextView) contentView3.findViewById(AppResources.ViewIds.home_name_text)).setText(EslsData.getExamInfos().get(0).author);
		TextSizeHelper.setLargeText((TextView) contentView3.findViewById(
                        AppResources.ViewIds.home_name_text),
				true);
	  	
	  	// Unlike the other sections, the group section adds no card; it writes its first two
	  	// entries as plain text. When the flag is 1 the group must hold at least two entries,
	  	// because get(1) is read unconditionally.
	  	if (EslsData.getGroups().size() != 0) {
		  	if (Integer.parseInt(EslsData.getGroups().get(0).title) == 1) {
		  		((RelativeLayout) contentView3.findViewById(
                        AppResources.ViewIds.group_section)).setVisibility(View.VISIBLE);
		  		((TextView) contentView3.findViewById(AppResources.ViewIds.group_first_text))
						.setText(EslsData.groups.get(0).entries.get(0));
		  		((TextView) contentView3.findViewById(AppResources.ViewIds.group_second_text))
						.setText(EslsData.groups.get(0).entries.get(1));
		  	}
		  	else ((RelativeLayout) contentView3.findViewById(
                    AppResources.ViewIds.group_section)).setVisibility(View.GONE);
	  	}
	  	else ((RelativeLayout) contentView3.findViewById(
                AppResources.ViewIds.group_section)).setVisibility(View.GONE);
	  	
	  	// The status card is driven by the chapters list. onMobileSiteChecked hides the drawer's
	  	// status row from the same flag, but only when the flag is 0.
	  	if (EslsData.getChapters().size() != 0) {
		  	if (Integer.parseInt(EslsData.getChapters().get(0).title) == 1) {
		  		((RelativeLayout) contentView3.findViewById(
                        AppResources.ViewIds.status_section)).setVisibility(View.VISIBLE);
		  		((RelativeLayout) contentView3.findViewById(
                        AppResources.ViewIds.status_section)).setOnClickListener(new BaseActivity.DrawerMenuClickListener());
		  		addStatusRow();
		  	}
		  	else ((RelativeLayout) contentView3.findViewById(
                    AppResources.ViewIds.status_section)).setVisibility(View.GONE);
	  	}
	  	else ((RelativeLayout) contentView3.findViewById(
                AppResources.ViewIds.status_section)).setVisibility(View.GONE);
	  	
	  	
	  	// The study card is driven by the tiers list. An empty tiers list also hides every section
	  	// row in the drawer in onMobileSiteChecked.
	  	if (EslsData.getTiers().size() != 0) {
	  		if (Integer.parseInt(EslsData.getTiers().get(0).title) == 1) {
		  		((RelativeLayout) contentView3.findViewById(
                        AppResources.ViewIds.study_section)).setVisibility(View.VISIBLE);
		  		((RelativeLayout) contentView3.findViewById(
                        AppResources.ViewIds.study_section)).setOnClickListener(new BaseActivity.DrawerMenuClickListener());
		  		addStudyRow();
		  	}
		  	else ((RelativeLayout) contentView3.findViewById(
                    AppResources.ViewIds.study_section)).setVisibility(View.GONE);
	  	}
	  	else ((RelativeLayout) contentView3.findViewById(
                AppResources.ViewIds.study_section)).setVisibility(View.GONE);
	  	
	  	// The report card is driven by the subtopics list.
	  	if (EslsData.getSubtopics().size() != 0) {
	  		if (Integer.parseInt(EslsData.getSubtopics().get(0).title) == 1) {
		  		((RelativeLayout) contentView3.findViewById(
                        AppResources.ViewIds.report_section)).setVisibility(View.VISIBLE);
		  		((RelativeLayout) contentView3.findViewById(
                        AppResources.ViewIds.report_section)).setOnClickListener(new BaseActivity.DrawerMenuClickListener());
		  		addReportRow();
		  	}
		  	else ((RelativeLayout) contentView3.findViewById(
                    AppResources.ViewIds.report_section)).setVisibility(View.GONE);
	  	}
	  	else ((RelativeLayout) contentView3.findViewById(
                AppResources.ViewIds.report_section)).setVisibility(View.GONE);
	  	
	  	// The submit card is driven by the topics list.
	  	if (EslsData.getTopics().size() != 0) {
	  		if (Integer.parseInt(EslsData.getTopics().get(0).title) == 1) {
		  		((RelativeLayout) contentView3.findViewById(
                        AppResources.ViewIds.submit_section)).setVisibility(View.VISIBLE);
		  		((RelativeLayout) contentView3.findViewById(
                        AppResources.ViewIds.submit_section)).setOnClickListener(new BaseActivity.DrawerMenuClickListener());
		  		addSubmitRow();
		  	}
		  	else ((RelativeLayout) contentView3.findViewById(
                    AppResources.ViewIds.submit_section)).setVisibility(View.GONE);
	  	}
	  	else ((RelativeLayout) contentView3.findViewById(
                AppResources.ViewIds.submit_section)).setVisibility(View.GONE);
	  	
		  	// The test card is driven by the units list.
		  	if (EslsData.getUnits().size() != 0) {
		  		if (Integer.parseInt(EslsData.getUnits().get(0).title) == 1) {
		  			((RelativeLayout) contentView3.findViewById(
                            AppResources.ViewIds.test_section)).setVisibility(View.VISIBLE);
		  			((RelativeLayout) contentView3.findViewById(
                            AppResources.ViewIds.test_section)).setOnClickListener(new BaseActivity.DrawerMenuClickListener());
		  			addTestRow();
		  		}
		  		else ((RelativeLayout) contentView3.findViewById(
                                AppResources.ViewIds.test_section)).setVisibility(View.GONE);
		  	}
		  	else ((RelativeLayout) contentView3.findViewById(
                            AppResources.ViewIds.test_section)).setVisibility(View.GONE);
		  	
		  // The vocab card is driven by the sections list.
		  if (EslsData.getSections().size() != 0) {
		  	if (Integer.parseInt(EslsData.getSections().get(0).title) == 1) {
			  ((RelativeLayout) contentView3.findViewById(
                      AppResources.ViewIds.vocab_section)).setVisibility(View.VISIBLE);
			  ((RelativeLayout) contentView3.findViewById(
                      AppResources.ViewIds.vocab_section)).setOnClickListener(new BaseActivity.DrawerMenuClickListener());
			  addVocabRow();
		  	}
		  	else ((RelativeLayout) contentView3.findViewById(
                    AppResources.ViewIds.vocab_section)).setVisibility(View.GONE);
		  }
		  else ((RelativeLayout) contentView3.findViewById(
                      AppResources.ViewIds.vocab_section)).setVisibility(View.GONE);
    	
    	// Added only after every card is built, so the container receives the finished view in one
    	// step.
    	contentContainer.addView(contentView3);
    }
    
	/**
	 * Builds the status card. The card is shortSide minus (int)(shortSide/15.4) wide and
	 * (int)(longSide/7.68) high, and the icon block is (int)(shortSide/3.85) wide. For 1080x1920
	 * this gives a 1010x250 card with a 280 px icon block. All six add...Row methods use these
	 * sizes.
	 */
	private void addStatusRow() {
		statusRow = getLayoutInflater().inflate(
                AppResources.LayoutIds.home_row, null);
		rowLayoutParams = new LinearLayout.LayoutParams
        	(shortSide - (int) (shortSide / 15.4), (int) (longSide/7.68), 0f);
		statusRow.setLayoutParams(rowLayoutParams);
	  		  		  			
      	rowLayoutParams = new LinearLayout.LayoutParams(
    			(int) (shortSide/3.85), (int) (longSide/7.68), 0f);
      	((RelativeLayout) statusRow.findViewById(
                AppResources.ViewIds.row_icon_layout)).setLayoutParams(rowLayoutParams);
		((ImageView) statusRow.findViewById(AppResources.ViewIds.row_icon))
				.setImageResource(AppResources.DrawableIds.ic_status);      		
	   
		// All three labels start hidden, and the loop below shows only the labels it fills.
		hideRowLabels(statusRow);
		  
      	// Only the first entry is displayed, in the middle label and rendered as HTML. If that
      	// first entry is an empty string, the label stays hidden.
      	for (int k=0; k<EslsData.getChapters().get(0).entries.size(); k++) 
      	{
			String tmp =  EslsData.getChapters().get(0).entries.get(k).toString();
		  	
	      	if (k==0) {				
	      		((TextView) statusRow.findViewById(AppResources.ViewIds.row_text_first))
						.setVisibility(View.GONE);
	      		((TextView) statusRow.findViewById(AppResources.ViewIds.row_text_third))
						.setVisibility(View.GONE);
	      		((TextView) statusRow.findViewById(AppResources.ViewIds.row_text_second))
						.setVisibility(View.VISIBLE);
	      		((TextView) statusRow.findViewById(AppResources.ViewIds.row_text_second))
						.setText(Html.fromHtml(tmp));
	      				
	      		if (tmp.equals("")) 
	      			((TextView) statusRow.findViewById(AppResources.ViewIds.row_text_second))
							.setVisibility(View.GONE);
	      	}

      	}
	   	
      	((LinearLayout) contentView3.findViewById(
                AppResources.ViewIds.status_container)).addView(statusRow);
	}

	
	/**
	 * Fills up to three labels, in order, from the trimmed entries of the first tiers group.
	 * Entries past the third are not displayed.
	 */
	private void addStudyRow() {
		studyRow = getLayoutInflater().inflate(
                AppResources.LayoutIds.home_row, null);
		rowLayoutParams = new LinearLayout.LayoutParams
        	(shortSide - (int) (shortSide / 15.4), (int) (longSide/7.68), 0f);
		studyRow.setLayoutParams(rowLayoutParams);
	  		  		  			
      	rowLayoutParams = new LinearLayout.LayoutParams(
    			(int) (shortSide/3.85), (int) (longSide/7.68), 0f);
      	((RelativeLayout) studyRow.findViewById(
                AppResources.ViewIds.row_icon_layout)).setLayoutParams(rowLayoutParams);
		((ImageView) studyRow.findViewById(AppResources.ViewIds.row_icon))
				.setImageResource(AppResources.DrawableIds.ic_study);      		
	   
		hideRowLabels(studyRow);
		  
      	for (int k=0; k<EslsData.getTiers().get(0).entries.size(); k++) 
      	{
			String tmp =  EslsData.tiers.get(0).entries.get(k).toString();
			tmp = tmp.trim();
      	
	      	// An entry that starts with the progress label is split at its colons, and the text
	      	// between the first and second colon is tinted. For example, "진행률 : 45%" becomes "진행률
	      	// : <font color='#404499'>45%</font>". The entry must contain a colon, or split[1]
	      	// throws, and any text after a second colon is dropped.
	      	if (tmp.startsWith("진행률")) 
	      	{
		  		String[] split = tmp.split(":");					  		
		  		tmp = split[0].trim() + " : " 
		  				+ "<font color='#404499'>" + split[1].trim() + "</font>";
	      	}
	      	
	      	// An entry containing the study-on-PC phrase is tinted as a whole. This is checked
	      	// after the progress rewrite, so an entry can receive both.
	      	if (tmp.contains("PC에서 학습")) 
	      	{
		  		tmp = "<font color='#404499'>" + tmp + "</font>"; 
	      	}
	      	
	      	// Each entry is rendered as HTML after replacing every hyphen with a dot, so "1-2-3"
	      	// shows as "1.2.3".
	      	if (k==0) { 
	      		((TextView) studyRow.findViewById(AppResources.ViewIds.row_text_first))
						.setVisibility(View.VISIBLE);
	      		((TextView) studyRow.findViewById(AppResources.ViewIds.row_text_first))
						.setText(Html.fromHtml(tmp.replaceAll("-", ".")));
	      	}
	      	if (k==1) { 
	      		((TextView) studyRow.findViewById(AppResources.ViewIds.row_text_second))
						.setVisibility(View.VISIBLE);
	      		((TextView) studyRow.findViewById(AppResources.ViewIds.row_text_second))
						.setText(Html.fromHtml(tmp.replaceAll("-", ".")));
	      	}
	      	if (k==2) { 		      						      			
	      		((TextView) studyRow.findViewById(AppResources.ViewIds.row_text_third))
						.setVisibility(View.VISIBLE);
	      		((TextView) studyRow.findViewById(AppResources.ViewIds.row_text_third))
						.setText(Html.fromHtml(tmp.replaceAll("-", ".")));		    
	      	}
      	}
	   	
      	((LinearLayout) contentView3.findViewById(
                AppResources.ViewIds.study_container)).addView(studyRow);
	}
	
	
	/**
	 * Formats entries like the study card, but without trimming and without replacing hyphens.
	 * Each of the first three entries goes to its own label, and an empty entry leaves its label
	 * hidden.
	 */
	private void addReportRow() {
		reportRow = getLayoutInflater().inflate(
                AppResources.LayoutIds.home_row, null);
		rowLayoutParams = new LinearLayout.LayoutParams(
				shortSide - (int) (shortSide / 15.4), (int) (longSide/7.68), 0f);
		reportRow.setLayoutParams(rowLayoutParams);
	  		  		  			
      	rowLayoutParams = new LinearLayout.LayoutParams(
    			(int) (shortSide/3.85), (int) (longSide/7.68), 0f);
      	((RelativeLayout) reportRow.findViewById(
                AppResources.ViewIds.row_icon_layout)).setLayoutParams(rowLayoutParams);
		((ImageView) reportRow.findViewById(AppResources.ViewIds.row_icon))
				.setImageResource(AppResources.DrawableIds.ic_report);      		
	   
		hideRowLabels(reportRow);
		  
      	for (int k=0; k<EslsData.getSubtopics().get(0).entries.size(); k++) 
      	{
			String tmp = EslsData.getSubtopics().get(0).entries.get(k).toString();		  	
      	
	      	// The entry is not trimmed, so leading spaces stop it from matching the progress
	      	// label. A match still needs a colon for split[1].
	      	if (tmp.startsWith("진행률")) 
	      	{
		  		String[] split = tmp.split(":");					  		
		  		tmp = split[0].trim() + " : " 
		  				+ "<font color='#404499'>" + split[1].trim() + "</font>";
	      	}
	      	
	      	if (tmp.contains("PC에서 학습")) 
	      	{
		  		tmp = "<font color='#404499'>" + tmp + "</font>"; 
	      	}
	      	
	      	if (k==0) {				
	      		((TextView) reportRow.findViewById(AppResources.ViewIds.row_text_first))
						.setVisibility(View.VISIBLE);
	      		((TextView) reportRow.findViewById(AppResources.ViewIds.row_text_first))
						.setText(Html.fromHtml(tmp));
	      				
	      		if (tmp.equals("")) 
	      			((TextView) reportRow.findViewById(AppResources.ViewIds.row_text_first))
							.setVisibility(View.GONE);
	      	}

	      	if (k==1) {				
	      		((TextView) reportRow.findViewById(AppResources.ViewIds.row_text_second))
						.setVisibility(View.VISIBLE);
	      		((TextView) reportRow.findViewById(AppResources.ViewIds.row_text_second))
						.setText(Html.fromHtml(tmp));
	      				
	      		if (tmp.equals("")) {
					((TextView) reportRow.findViewById(AppResources.ViewIds.row_text_second)).setVisibility(View.GONE);
				}
	      	}

	      	if (k==2) {				
	      		((TextView) reportRow.findViewById(AppResources.ViewIds.row_text_third))
						.setVisibility(View.VISIBLE);
	      		((TextView) reportRow.findViewById(AppResources.ViewIds.row_text_third))
						.setText(Html.fromHtml(tmp));
	      				
	      		if (tmp.equals("")) {
					((TextView) reportRow.findViewById(AppResources.ViewIds.row_text_third)).setVisibility(View.GONE);
				}
	      	}

      	}
	   	
      	((LinearLayout) contentView3.findViewById(
                AppResources.ViewIds.report_container)).addView(reportRow);
	}
	
	
	/**
	 * Like the status card, only the first entry is shown, in the middle label, and an empty entry
	 * leaves that label hidden.
	 */
	private void addSubmitRow() {
		submitRow = getLayoutInflater().inflate(
                AppResources.LayoutIds.home_row, null);
		rowLayoutParams = new LinearLayout.LayoutParams(
				shortSide - (int) (shortSide / 15.4), (int) (longSide/7.68), 0f);
		submitRow.setLayoutParams(rowLayoutParams);
	  		  		  			
      	rowLayoutParams = new LinearLayout.LayoutParams(
    			(int) (shortSide/3.85), (int) (longSide/7.68), 0f);
      	((RelativeLayout) submitRow.findViewById(
                AppResources.ViewIds.row_icon_layout)).setLayoutParams(rowLayoutParams);
		((ImageView) submitRow.findViewById(AppResources.ViewIds.row_icon))
				.setImageResource(AppResources.DrawableIds.ic_submit);      		
	   
		hideRowLabels(submitRow);
		  
      	for (int k=0; k<EslsData.getTopics().get(0).entries.size(); k++) 
      	{
			String tmp = EslsData.getTopics().get(0).entries.get(k).toString();		  	
      	
	      	// The submission-status entry is reformatted the same way as the progress entry: its
	      	// text after the first colon is tinted, and a colon is required.
	      	if (tmp.startsWith("제출여부")) 
	      	{
		  		String[] split = tmp.split(":");					  		
		  		tmp = split[0].trim() + " : " 
		  				+ "<font color='#404499'>" + split[1].trim() + "</font>";
	      	}
	      	
	      	if (k==0) {				
	      		((TextView) submitRow.findViewById(AppResources.ViewIds.row_text_first))
						.setVisibility(View.GONE);
	      		((TextView) submitRow.findViewById(AppResources.ViewIds.row_text_third))
						.setVisibility(View.GONE);
	      		((TextView) submitRow.findViewById(AppResources.ViewIds.row_text_second))
						.setVisibility(View.VISIBLE);
	      		((TextView) submitRow.findViewById(AppResources.ViewIds.row_text_second))
						.setText(Html.fromHtml(tmp));
	      				
	      		if (tmp.equals("")) 
	      			((TextView) submitRow.findViewById(AppResources.ViewIds.row_text_second))
							.setVisibility(View.GONE);
	      	}

      	}
	   	
      	((LinearLayout) contentView3.findViewById(
                AppResources.ViewIds.submit_container)).addView(submitRow);
	}


	/**
	 * Fills up to three labels as plain text from the trimmed entries of the first units group,
	 * with no HTML or colour handling.
	 */
	private void addTestRow() {
		testRow = getLayoutInflater().inflate(
                AppResources.LayoutIds.home_row, null);
		rowLayoutParams = new LinearLayout.LayoutParams
        	(shortSide - (int) (shortSide / 15.4), (int) (longSide/7.68), 0f);
		testRow.setLayoutParams(rowLayoutParams);
	  		  		  			
      	rowLayoutParams = new LinearLayout.LayoutParams(
    			(int) (shortSide/3.85), (int) (longSide/7.68), 0f);
      	((RelativeLayout) testRow.findViewById(
                AppResources.ViewIds.row_icon_layout)).setLayoutParams(rowLayoutParams);
		((ImageView) testRow.findViewById(AppResources.ViewIds.row_icon))
				.setImageResource(AppResources.DrawableIds.ic_test);      		
	   
		hideRowLabels(testRow);
		  
      	for (int p=0; p<EslsData.getUnits().get(0).entries.size(); p++) 
      	{
			String tmp = EslsData.units.get(0).entries.get(p).toString();
			tmp = tmp.trim();
	      					
	      	if (p==0) { 
	      		((TextView) testRow.findViewById(AppResources.ViewIds.row_text_first)).setVisibility(View.VISIBLE);
	      		((TextView) testRow.findViewById(AppResources.ViewIds.row_text_first)).setText(tmp);
	      	}
	      						      						      			
	      	if (p==1) { 
	      		((TextView) testRow.findViewById(AppResources.ViewIds.row_text_second)).setVisibility(View.VISIBLE);
	      		((TextView) testRow.findViewById(AppResources.ViewIds.row_text_second)).setText(tmp);		      						       		    
	      	}
	      	
	      	if (p==2) { 
	      		((TextView) testRow.findViewById(AppResources.ViewIds.row_text_third)).setVisibility(View.VISIBLE);
	      		((TextView) testRow.findViewById(AppResources.ViewIds.row_text_third)).setText(tmp);		      		
	      	}
      	}
	   	
      	((LinearLayout) contentView3.findViewById(
                AppResources.ViewIds.test_container)).addView(testRow);
	}

	
	/**
	 * Works like the test card, reading trimmed entries from the first sections group into up to
	 * three plain-text labels.
	 */
	private void addVocabRow() {
		vocabRow = getLayoutInflater().inflate(
                AppResources.LayoutIds.home_row, null);
		rowLayoutParams = new LinearLayout.LayoutParams
        	(shortSide - (int) (shortSide / 15.4), (int) (longSide/7.68), 0f);
		vocabRow.setLayoutParams(rowLayoutParams);
	  		  		  			
      	rowLayoutParams = new LinearLayout.LayoutParams(
    			(int) (shortSide/3.85), (int) (longSide/7.68), 0f);
      	((RelativeLayout) vocabRow.findViewById(
                AppResources.ViewIds.row_icon_layout)).setLayoutParams(rowLayoutParams);
		((ImageView) vocabRow.findViewById(AppResources.ViewIds.row_icon))
				.setImageResource(AppResources.DrawableIds.ic_vocab);      		
	   
		hideRowLabels(vocabRow);
	  			  		  		    		    		      		  		
      	for (int p=0; p<EslsData.getSections().get(0).entries.size(); p++) {
	      	if (p==0) { 
				((TextView) vocabRow.findViewById(AppResources.ViewIds.row_text_first))
						.setVisibility(View.VISIBLE);
	      		((TextView) vocabRow.findViewById(AppResources.ViewIds.row_text_first))
						.setText(EslsData.sections.get(0).entries.get(p).toString().trim());
 
	      	}
	      						      						      			
	      	if (p==1) { 
	      		((TextView) vocabRow.findViewById(AppResources.ViewIds.row_text_second))
						.setVisibility(View.VISIBLE);
	      		((TextView) vocabRow.findViewById(AppResources.ViewIds.row_text_second))
						.setText(EslsData.sections.get(0).entries.get(p).toString().trim());		      						       		    
	      	}
	      	
	      	if (p==2) { 
	      		((TextView) vocabRow.findViewById(AppResources.ViewIds.row_text_third))
						.setVisibility(View.VISIBLE);
	      		((TextView) vocabRow.findViewById(AppResources.ViewIds.row_text_third))
						.setText(EslsData.sections.get(0).entries.get(p).toString().trim());		      		
	      	}
      	}
	   	
      	((LinearLayout) contentView3.findViewById(
                AppResources.ViewIds.vocab_container)).addView(vocabRow);
	}
	
	
	/**
	 * Hides all three text labels of a home_row card. Each add...Row method calls this before
	 * filling the labels it uses.
	 */
	private void hideRowLabels(View view) {
		((TextView) view.findViewById(AppResources.ViewIds.row_text_first)).setVisibility(View.GONE);
  		((TextView) view.findViewById(AppResources.ViewIds.row_text_second)).setVisibility(View.GONE);
  		((TextView) view.findViewById(AppResources.ViewIds.row_text_third)).setVisibility(View.GONE);
	}	
	
	
	/**
	 * Opens the child screen for a code and passes the same code as the request code, so
	 * onActivityResult receives it back. Unknown codes, including the 0 that a missing "key" extra
	 * yields, do nothing. 2003 and 2110 both open activity_Notice. onActivityResult has no case
	 * for 2110 or 2007, so results from those screens are ignored.
	 */
	void startScreen(int backType) {
		switch(backType) {
		case 9005:
			startActivityForResult(new Intent(activity_Home.this,
                    activity_Setting.class), 9005);
			break;
		case 2001:
			// The test screen opens only when the first exam entry's label is empty. Otherwise an
			// error dialog asks the user to study on a PC.
			if (EslsData.getExamInfos().get(0).label.isEmpty())
				startActivityForResult(new Intent(activity_Home.this,
						activity_Test.class), 2001);
			else
				showErrorDialog(0,"PC에서 학습하시기 바랍니다.");
			break;
		case 2002:
			startActivityForResult(new Intent(activity_Home.this,
					activity_Vod.class), 2002);
			break;
		case 2009:
			startActivityForResult(new Intent(activity_Home.this,
					activity_Download.class), 2009);
			break;
		case 2003:
			startActivityForResult(new Intent(activity_Home.this,
					activity_Notice.class), 2003);
			break;
		case 2004:
			startActivityForResult(new Intent(activity_Home.this,
					activity_Qna.class), 2004);
			break;
		case 2110:
			startActivityForResult(new Intent(activity_Home.this,
					activity_Notice.class), 2110);
			break;
		case 2007:
			startActivityForResult(new Intent(activity_Home.this,
					activity_Auth.class), 2007);
			break;
		case 2008:
			startActivityForResult(new Intent(activity_Home.this,
					activity_HomeworkReport.class), 2008);
			break;
		}
	}

	/**
	 * Called when MobileSiteCheckTask finishes, whether or not it succeeded. The drawer and
	 * content are always built from whatever EslsData holds, and the error dialog is shown
	 * afterwards only on failure.
	 */
	@Override
	public void onMobileSiteChecked(Boolean success) {
		// An empty tiers list hides seven section rows and their dividers, including index, which
		// has no flag of its own. Otherwise each row is hidden only when its group flag is exactly
		// 0, and this branch expects all six lists to be non-empty. A flag such as 2 keeps the
		// drawer row visible while refreshContent hides the matching card.
		if (EslsData.getTiers().size() == 0) {
			drawerView.findViewById(AppResources.ViewIds.menu_status).setVisibility(View.GONE);
			drawerView.findViewById(AppResources.ViewIds.line_status).setVisibility(View.GONE);
			drawerView.findViewById(AppResources.ViewIds.menu_study).setVisibility(View.GONE);
			drawerView.findViewById(AppResources.ViewIds.line_study).setVisibility(View.GONE);
			drawerView.findViewById(AppResources.ViewIds.menu_report).setVisibility(View.GONE);
			drawerView.findViewById(AppResources.ViewIds.line_report).setVisibility(View.GONE);
			drawerView.findViewById(AppResources.ViewIds.menu_submit).setVisibility(View.GONE);
			drawerView.findViewById(AppResources.ViewIds.line_submit).setVisibility(View.GONE);
			drawerView.findViewById(AppResources.ViewIds.menu_test).setVisibility(View.GONE);
			drawerView.findViewById(AppResources.ViewIds.line_test).setVisibility(View.GONE);
			drawerView.findViewById(AppResources.ViewIds.menu_vocab).setVisibility(View.GONE);
			drawerView.findViewById(AppResources.ViewIds.line_vocab).setVisibility(View.GONE);
			drawerView.findViewById(AppResources.ViewIds.menu_index).setVisibility(View.GONE);
			drawerView.findViewById(AppResources.ViewIds.line_index).setVisibility(View.GONE);
		} else {
			if (Integer.parseInt(EslsData.getChapters().get(0).title) == 0) {
				drawerView.findViewById(AppResources.ViewIds.menu_status).setVisibility(View.GONE);
				drawerView.findViewById(AppResources.ViewIds.line_status).setVisibility(View.GONE);
			}
			if (Integer.parseInt(EslsData.getTiers().get(0).title) == 0) {
				drawerView.findViewById(AppResources.ViewIds.menu_study).setVisibility(View.GONE);
				drawerView.findViewById(AppResources.ViewIds.line_study).setVisibility(View.GONE);
			}
			if (Integer.parseInt(EslsData.getSubtopics().get(0).title) == 0) {
				drawerView.findViewById(AppResources.ViewIds.menu_report).setVisibility(View.GONE);
				drawerView.findViewById(AppResources.ViewIds.line_report).setVisibility(View.GONE);
			}
			if (Integer.parseInt(EslsData.getTopics().get(0).title) == 0) {
				drawerView.findViewById(AppResources.ViewIds.menu_submit).setVisibility(View.GONE);
				drawerView.findViewById(AppResources.ViewIds.line_submit).setVisibility(View.GONE);
			}
			if (Integer.parseInt(EslsData.getUnits().get(0).title) == 0) {
				drawerView.findViewById(AppResources.ViewIds.menu_test).setVisibility(View.GONE);
				drawerView.findViewById(AppResources.ViewIds.line_test).setVisibility(View.GONE);
			}
			if (Integer.parseInt(EslsData.getSections().get(0).title) == 0) {
				drawerView.findViewById(AppResources.ViewIds.menu_vocab).setVisibility(View.GONE);
				drawerView.findViewById(AppResources.ViewIds.line_vocab).setVisibility(View.GONE);
			}
		}

		// Fills the drawer profile: the name comes from the first exam entry, and the URL and ID
		// come from EslsData.footer, each prefixed by a tab and an HTML-tinted label.
		if (true) {
			// ID/URL
			((TextView) drawerView.findViewById(AppResources.ViewIds.drawer_name_text))
					.setText("\t" + EslsData.getExamInfos().get(0).author);

			((TextView) drawerView.findViewById(AppResources.ViewIds.drawer_url_text))
					.setText(Html.fromHtml("<font color='#404499'>\tURL : </font>"
							+ EslsData.footer.url));

			((TextView) drawerView.findViewById(AppResources.ViewIds.drawer_id_text))
					.setText(Html.fromHtml("<font color='#404499'>\tID : </font>"
							+ EslsData.footer.text));
		}
	  	
		
		// Rebuilds the content on every callback, replacing whatever the container held before.
		refreshContent();

		/**
		 * Create connection-check failure dialog
		 */
		if (success == false) {
			// success is compared after unboxing, so it must not be null. On failure with no
			// reference entries, a network message is shown with type 0. Otherwise the first
			// reference value is shown with type 1, falling back to a fixed failure message when
			// that value is null.
			if (EslsData.getReferences().size() == 0) {
				showErrorDialog(0, "네트워크 연결 상태를 확인해주세요.");
			} else {
				String text = (EslsData.getReferences().get(0).value != null ? EslsData.getReferences().get(0).value : "홈 화면 구성에 실패했습니다.");
				showErrorDialog(1, text);
			}
		}
	}

	/**
	 * Acts only on RESULT_OK; other result codes leave AppState.ready unchanged. For the listed
	 * request codes, returned data sets ready to true and passes the "key" extra to startScreen,
	 * which opens the next screen without reloading Home. A result with no data sets ready to
	 * false, so the onResume that follows reloads Home.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 2008:
				case 2009: {
					if (data != null) {
						AppState.ready = true;
						startScreen(data.getIntExtra("key", 0));
					} else {
						AppState.ready = false;
					}
					break;
				}

				// For these screens, a true "logout" extra opens the login screen and finishes
				// Home. Otherwise a non-negative key is passed to startScreen, and a negative key
				// simply stays on Home. Either way, returned data marks Home as ready.
				case 2005:
				case 9005: {

					if (data != null) {
						if (data.getBooleanExtra("logout", false) == true) {
							startActivity(new Intent(activity_Home.this, activity_Login.class));
							finish();
						} else if (data.getIntExtra("key", 0) >= 0) {
							startScreen(data.getIntExtra("key", 0));
						}
						AppState.ready = true;
					} else {
						AppState.ready = false;
					}
					break;
				}
				case 9006: {
					if (data != null) {
						AppState.ready = true;
						startScreen(data.getIntExtra("key", 0));
					} else {
						AppState.ready = false;
					}
					break;
				}
				case 9001:
				case 9002:
				case 9003:
				case 9004:
				case 9007:
					if (data != null) {
						AppState.ready = true;
						startScreen(data.getIntExtra("key", 0));
					} else {
						AppState.ready = false;
					}
					break;
				case 2001:
				case 2002:
				case 2003:
				case 2004: {
					if (data != null) {
						AppState.ready = true;
						startScreen(data.getIntExtra("key", 0));
					} else {
						AppState.ready = false;
					}
					break;
				}
				// Request codes not listed here, such as 2007 and 2110, are ignored.
				default:
					break;


			}
		}
	}

	/**
	 * Closing the screen takes two presses within 2000 ms. The first press, or any press after the
	 * window has passed, records the time and shows a prompt. For example, presses at 10000 and
	 * 11500 ms exit, while presses at 10000 and 12500 ms show the prompt again.
	 */
	@Override
	public void onBackPressed() {
		if (System.currentTimeMillis() > lastBackPressTime + 2000) {
			lastBackPressTime = System.currentTimeMillis();
			toast = Toast.makeText(this, "'뒤로'버튼을 한번 더 누르시면 " + "종료됩니다.", Toast.LENGTH_SHORT);
			toast.show(); 
			return;
		}
		if (System.currentTimeMillis() <= lastBackPressTime + 2000) {
			finish();
			// The toast was set by the earlier press, so cancelling it removes the prompt while
			// the screen closes.
			toast.cancel();
		}
    } 


	/**
	 * Fills the drawer's status panel from the task's rows. If the first cell equals "empty" in
	 * any case, the panel is hidden. When row 0 has more than one cell, the values are joined
	 * column by column: [["A","B"],["x","y"]] shows "A x" and "B y". With a single cell, row0[0]
	 * and row1[0] are shown unchanged. Both branches need a second row holding as many cells as
	 * they read.
	 */
	@Override
	public void onResults(ArrayList<ArrayList<String>> results) {
		if (results.get(0).get(0).equalsIgnoreCase("empty")) {
			((RelativeLayout) drawerView
                    .findViewById(AppResources.ViewIds.server_status_layout))
					.setVisibility(View.GONE);
		} else {
			((RelativeLayout) drawerView
                    .findViewById(AppResources.ViewIds.server_status_layout))
					.setVisibility(View.VISIBLE);

			if (results.get(0).size() > 1) {
				String versionTmp = results.get(0).get(0) + " " +
                        results.get(1).get(0);
				String noticeTmp = results.get(0).get(1) + " " +
                        results.get(1).get(1);

				((TextView) drawerView
                        .findViewById(AppResources.ViewIds.server_status_first_text))
						.setText(versionTmp);

				((TextView) drawerView
                        .findViewById(AppResources.ViewIds.server_status_second_text))
						.setText(noticeTmp);

			} else {
				((TextView) drawerView
                        .findViewById(AppResources.ViewIds.server_status_first_text))
						.setText(results.get(0).get(0));

				((TextView) drawerView
                        .findViewById(AppResources.ViewIds.server_status_second_text))
						.setText(results.get(1).get(0));
			}

			// The text sizes are applied each time the panel is shown, after its texts are set.
			TextSizeHelper.setLargeText((TextView) drawerView.findViewById(
                    AppResources.ViewIds.server_status_title), true);
			TextSizeHelper.setNormalText((TextView) drawerView.findViewById(
                    AppResources.ViewIds.server_status_first_text), false);
			TextSizeHelper.setNormalText((TextView) drawerView.findViewById(
                    AppResources.ViewIds.server_status_second_text), false);
		}

	}
}
