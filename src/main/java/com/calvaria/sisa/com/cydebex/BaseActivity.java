package com.calvaria.sisa.com.cydebex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.calvaria.sisa.com.cydebex.Bratetix.contents.ContentManager;
import com.calvaria.sisa.com.cydebex.util.AppState;
import com.calvaria.sisa.com.cydebex.util.AutoTextView;
import com.milenix.library.PermissionHelper;
import com.milenix.library.TextSizeHelper;

/**
 * 공통 화면 틀 (상단 헤더, 컨텐츠 영역, 사이드 메뉴)
 * Screens that never call setContentView use the frame set here: the header (title, back and
 * menu buttons), the content area linearLayout and the drawer.
 */
public class BaseActivity extends AppCompatActivity implements PermissionHelper.PermissionCallback {

	public View contentView;
	public LinearLayout.LayoutParams layoutParams;
	/** Smaller and larger side of the screen in pixels, e.g. 1080 and 1920. */
	public int shortSide;
	public int longSide;
	public DisplayMetrics displayMetrics;
	public LinearLayout linearLayout;
	public RelativeLayout relativeLayout;
	public AutoTextView titleView;
	public ImageButton backButton;
	public ImageButton menuButton;
	public InputMethodManager inputMethodManager;
	public AlertDialog dialog;
	public DrawerLayout drawerLayout;
	public ContentManager bratetixContents;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
		shortSide = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
		longSide = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
		// Base text size follows the screen: 1080 / 24 = 45 px.
		TextSizeHelper.baseTextSize = shortSide / 24.0f;
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		bratetixContents = ContentManager.getInstance(getApplicationContext());

		setContentView(Resources2.Layout.m0);
		relativeLayout = (RelativeLayout) findViewById(Resources2.Id.l);
		linearLayout = (LinearLayout) findViewById(Resources2.Id.k);
		titleView = (AutoTextView) findViewById(Resources2.Id.m);
		backButton = (ImageButton) findViewById(Resources2.Id.m1);
		menuButton = (ImageButton) findViewById(Resources2.Id.t1);
		drawerLayout = (DrawerLayout) findViewById(Resources2.Id.l2);

		// Header 1080 x 145 and side buttons 120 x 145 for a 1080 x 1920 screen.
		layoutParams = new LinearLayout.LayoutParams(shortSide, (int) (longSide / 13.2), 0.0f);
		relativeLayout.setLayoutParams(layoutParams);
		layoutParams = new LinearLayout.LayoutParams(shortSide / 9, (int) (longSide / 13.2), 0.0f);
		backButton.setLayoutParams(layoutParams);
		menuButton.setLayoutParams(layoutParams);
	}

	/**
	 * Header of a plain sub screen: the title and a back button that closes it, no menu.
	 */
	protected void showBackHeader(String title) {
		backButton.setVisibility(View.VISIBLE);
		backButton.setImageResource(Resources2.Drawable2.btn_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		menuButton.setVisibility(View.GONE);
		titleView.setText(title);
		TextSizeHelper.setLargeText(titleView, true);
	}

	public void setKeyboardVisible(EditText editText, boolean visible) {
		if (visible) {
			editText.requestFocus();
			inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		} else {
			inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	/**
	 * Code 1 closes the screen with RESULT_OK after OK is pressed; any other code only dismisses
	 * the dialog.
	 */
	public void showErrorDialog(final int code, final String message) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog);
		alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int which) {
				dismissDialog();
				if (code == 1) {
					setResult(RESULT_OK);
					finish();
				}
			}
		});
		alert.setMessage(message);
		alert.setCancelable(false);
		dialog = alert.create();
		dialog.show();
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * A refused permission closes the screen, as on the Q&A screen.
	 */
	@Override
	public void onResult(boolean isSuccessed, boolean showSettings) {
		if (!isSuccessed) {
			finish();
		}
	}

	/**
	 * 사이드 메뉴 클릭 처리. Each row carries its screen key as its tag (Home 2000, Test 2001,
	 * Vod 2002, Notice 2003, Qna 2004, Auth 2007, HomeworkReport 2008, Download 2009, Setting
	 * 9005). The row of the current screen (AppState.retryLimit) does nothing; Home opens the
	 * screen itself, any other screen returns the key to Home and closes.
	 */
	public class DrawerMenuClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int key = Integer.parseInt(String.valueOf(v.getTag()));
			if (key == AppState.retryLimit) {
				return;
			}
			if (drawerLayout != null) {
				drawerLayout.closeDrawer(GravityCompat.START);
			}
			if (BaseActivity.this instanceof activity_Home) {
				((activity_Home) BaseActivity.this).startScreen(key);
			} else {
				setResult(RESULT_OK, new Intent().putExtra("key", key));
				finish();
			}
		}
	}
}
