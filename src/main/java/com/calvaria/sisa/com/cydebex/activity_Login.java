/*
 * Shows a sign-in screen that collects a site code, user ID and password, posts them to a login
 * endpoint on a background task, and moves to the next screen based on what the parsed reply left
 * in EslsData. Field values, the save-URL, save-ID and auto-login flags, the failure counter and
 * its timestamp all live in the "Login" preference group. The handler, onClick, setupViews and
 * onActivityResult all read or write that group. onCreate clears shared EslsData lists and builds
 * the layout. LoginTask then either routes through loginHandler on success or updates the failure
 * counter and shows an error dialog.
 */
package com.calvaria.sisa.com.cydebex;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cydebex.constants.AccountLookupStrings;
import app.cydebex.constants.AppConfig;
import app.cydebex.constants.LoginConstants;
import app.cydebex.constants.UnivUrlStrings;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.calvaria.sisa.com.cydebex.util.NetworkRequest;
import com.calvaria.sisa.com.cydebex.xml.ServerResponseParser;
import static org.apache.commons.codec.digest.DigestUtils.sha512Hex;
import com.milenix.library.Logger;
import com.milenix.library.NetworkUtils;
import com.milenix.library.PreferenceUtils;
import com.milenix.library.TextSizeHelper;
import com.milenix.library.ViewRecycler;
import milenix.ybmenc.CryptoUtil;

/**
 * Every view lookup goes through contentView, which initLayout sets in onCreate, so no method that
 * reads the fields may run before onCreate.
 */
public class activity_Login extends BaseActivity implements View.OnClickListener, AppConfig, LoginConstants, UnivUrlStrings, AccountLookupStrings {
	/**
	 * Runs on the main thread about 100 ms after a successful login. It first saves or clears the
	 * remembered fields, then empties the inputs, then opens the next screen and finishes this
	 * one.
	 */
	private Handler loginHandler = new Handler() {
		public void handleMessage(Message msg) {
			// With auto-login on, the URL and ID are stored as typed and the password is stored
			// AES-encrypted through CryptoUtil. If encryption throws, the stack trace is printed
			// and the URL and ID stay saved.
			if (PreferenceUtils.getBoolean2(activity_Login.this, "Login", "auto", false)) {
				PreferenceUtils.putString(activity_Login.this, "Login", "url_info", ((EditText) contentView.findViewById(R.id.edit_url)).getText().toString());
				PreferenceUtils.putString(activity_Login.this, "Login", "id_info", ((EditText) contentView.findViewById(R.id.edit_id)).getText().toString());
				try {
					PreferenceUtils.putString(activity_Login.this, "Login", "password_info", CryptoUtil.encryptAes(activity_Login.this, ((EditText) contentView.findViewById(R.id.edit_password)).getText().toString()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Without auto-login, each remembered value follows its own checkbox and is
				// removed when that box is off.
				if (PreferenceUtils.getBoolean2(activity_Login.this, "Login", "url", false)) {
					PreferenceUtils.putString(activity_Login.this, "Login", "url_info", ((EditText) contentView.findViewById(R.id.edit_url)).getText().toString());
				} else {
					PreferenceUtils.remove(activity_Login.this, "Login", "url_info");
				}
				if (PreferenceUtils.getBoolean2(activity_Login.this, "Login", "id", false)) {
					PreferenceUtils.putString(activity_Login.this, "Login", "id_info", ((EditText) contentView.findViewById(R.id.edit_id)).getText().toString());
				} else {
					PreferenceUtils.remove(activity_Login.this, "Login", "id_info");
				}
			}

			if (!PreferenceUtils.getBoolean2(activity_Login.this, "LoginDataCheck", "LoginDataCheck", false)) {
				PreferenceUtils.putBoolean(activity_Login.this, "LoginDataCheck", "LoginDataCheck", true);
			}

			((EditText) contentView.findViewById(R.id.edit_url)).setText("");
			((EditText) contentView.findViewById(R.id.edit_id)).setText("");
			((EditText) contentView.findViewById(R.id.edit_password)).setText("");

			// This assumes the login reply put at least one entry into the exam-info list; get(0)
			// throws on an empty list. A date of "N" opens activity_Eula. Otherwise a code of "Y"
			// in any case opens activity_Home, and any other code opens activity_eslsAuth.
			if (EslsData.getExamInfos().get(0).date.equals("N")) {
				Intent intent = new Intent(activity_Login.this, activity_Eula.class);
				startActivity(intent);
				finish();
			} else {
				if (EslsData.getExamInfos().get(0).code.equalsIgnoreCase("Y")) {
					Intent intent = new Intent(activity_Login.this, activity_Home.class);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(activity_Login.this, activity_eslsAuth.class);
					startActivity(intent);
					finish();
				}
			}
		}
	};

	/**
	 * Created in onPreExecute and dismissed and nulled in onPostExecute, so at most one spinner is
	 * held at a time.
	 */
	ProgressDialog progressDialog;

	public void finalize() {
		Log.i("tracer", "");
	}

	/**
	 * Request 1001 comes from the URL search screen and request 1002 from the ID or password
	 * search screen. Only RESULT_OK results are handled.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 1001) {
				// The shared header list is cleared on every OK return from URL search, even when
				// no data intent comes back.
				EslsData.getHeaders().clear();
				if (data != null) {
					((EditText) contentView.findViewById(R.id.edit_url)).setText(data.getStringExtra("intent_data_univ_code"));
				}
			} else if (requestCode == 1002) {
				EslsData.getSettings().clear();
				if (data != null) {
					String id = data.getStringExtra("intent_data_id");
					// An empty or missing ID extra leaves the current ID field unchanged.
					if (!android.text.TextUtils.isEmpty(id)) {
						((EditText) contentView.findViewById(R.id.edit_id)).setText(id);
					}
				}
			}
		}
	}

	@Override
	public void onClick(final View v) {
		// Handles clicks for the background, buttons, fields, option rows and the login row, since
		// setupViews registers this activity as the listener for all of them.
		switch (v.getId()) {
			case R.id.layout_base_root:
			case R.id.layout_base_content:

				// Tapping outside the inputs hides the soft keyboard. Any field's window token
				// works because they share one window, so the URL field's token is used.
				inputMethodManager.hideSoftInputFromWindow(((EditText) contentView.findViewById(R.id.edit_url)).getWindowToken(), 0);

				break;
			case R.id.button_search_url: {
				Intent intent = new Intent(activity_Login.this, activity_SearchURL.class);
				startActivityForResult(intent, 1001);
				break;
			}
			case R.id.button_find_id: {
				Intent intent = new Intent(activity_Login.this, activity_SearchIDPW.class);
				intent.putExtra("search_info", true);
				startActivityForResult(intent, 1002);
				break;
			}
			case R.id.button_find_password: {
				Intent intent = new Intent(activity_Login.this, activity_SearchIDPW.class);
				intent.putExtra("search_info", false);
				startActivityForResult(intent, 1002);
				break;
			}
			case R.id.edit_url:
				((EditText) contentView.findViewById(R.id.edit_url)).setSelection(((EditText) contentView.findViewById(R.id.edit_url)).length());
				setKeyboardVisible((EditText) contentView.findViewById(R.id.edit_url), true);
				break;
			case R.id.edit_id:
				((EditText) contentView.findViewById(R.id.edit_id)).setSelection(((EditText) contentView.findViewById(R.id.edit_id)).length());
				setKeyboardVisible((EditText) contentView.findViewById(R.id.edit_id), true);
				break;
			case R.id.edit_password:
				((EditText) contentView.findViewById(R.id.edit_password)).setSelection(((EditText) contentView.findViewById(R.id.edit_password)).length());
				setKeyboardVisible((EditText) contentView.findViewById(R.id.edit_password), true);
				break;
			case R.id.layout_save_url:
				// Turning URL saving off also turns auto-login off. Turning auto-login on forces
				// URL and ID saving on, so a stored auto flag never stands without both save
				// flags.
				if (!PreferenceUtils.getBoolean2(activity_Login.this, "Login", "url", false)) {
					setUrlSaveChecked(true);
				} else {
					setUrlSaveChecked(false);
					if (PreferenceUtils.getBoolean2(activity_Login.this, "Login", "auto", false)) {
						setAutoLoginChecked(false);
					}
				}
				break;
			case R.id.layout_save_id:
				if (!PreferenceUtils.getBoolean2(activity_Login.this, "Login", "id", false)) {
					setIdSaveChecked(true);
				} else {
					setIdSaveChecked(false);
					if (PreferenceUtils.getBoolean2(activity_Login.this, "Login", "auto", false)) {
						setAutoLoginChecked(false);
					}
				}
				break;
			case R.id.layout_auto_login:
				// Turning auto-login off leaves the URL and ID save choices as they were.
				if (!PreferenceUtils.getBoolean2(activity_Login.this, "Login", "auto", false)) {
					setAutoLoginChecked(true);
					setUrlSaveChecked(true);
					setIdSaveChecked(true);
				} else {
					setAutoLoginChecked(false);
				}
				break;
			case R.id.layout_login:
				setKeyboardVisible((EditText) contentView.findViewById(R.id.edit_url), false);
				setKeyboardVisible((EditText) contentView.findViewById(R.id.edit_id), false);
				setKeyboardVisible((EditText) contentView.findViewById(R.id.edit_password), false);

				// All three raw fields must be non-empty before the network check or the lockout
				// check runs.
				if ((((EditText) contentView.findViewById(R.id.edit_url)).getText().length() > 0) && (((EditText) contentView.findViewById(R.id.edit_id)).getText().length() > 0) && (((EditText) contentView.findViewById(R.id.edit_password)).getText().length() > 0)) {
					if (NetworkUtils.isNetworkConnected((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))) {

						// 5분이 지나면 로그인 실패 횟수를 초기화한다
						if (System.currentTimeMillis() - PreferenceUtils.getLong2(activity_Login.this, "Login", "date", System.currentTimeMillis()) > 300000) {
							PreferenceUtils.putInt(activity_Login.this, "Login", "count", 0);
							PreferenceUtils.putLong(activity_Login.this, "Login", "date", System.currentTimeMillis());
						}

						// Five failures within the window block the attempt before any request is
						// made.
						if (PreferenceUtils.getInt2(activity_Login.this, "Login", "count", 0) >= 5) {
							showErrorDialog(0, "5회 이상 비밀번호 입력실패 시 5분간 접속이 제한됩니다. 5분 후 다시 시도해 주세요.");
							return;
						}

						LoginTask loginTask = new LoginTask();
						loginTask.execute();
					} else {
						showErrorDialog(0, "서버와 통신중에 오류가 발생하였습니다.");
					}
				} else {
					showErrorDialog(0, "입력되지 않은 항목이 있습니다.");
				}
				break;
			case R.id.button_plus_friend:
				// The dialog is not cancelable, so the user must pick confirm or cancel. Confirm
				// opens the channel page through a generic ACTION_VIEW intent.
				AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog);
				builder.setMessage("플러스친구 추가를 위해 카카오톡 앱을 실행합니다. 원치 않으시면 취소를 눌러주세요. 설치된 앱이 없는 경우 Play스토어로 이동합니다.");

				builder.setCancelable(false);
				builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// 카카오 채널 추가 페이지를 연다
						Uri normarPlusFriendUri = Uri.parse("https://pf.kakao.com/" + "KAKAO_CHANNEL_ID" + "/friend");
						startActivity(new Intent(Intent.ACTION_VIEW, normarPlusFriendUri));
					}
				});
				builder.setNegativeButton("취소", null);
				AlertDialog alertDialog1 = builder.create();
				alertDialog1.show();
				break;

			default:
				break;
		}
	}

	/**
	 * Turning the box off deletes the stored URL right away, not only at the next successful
	 * login. The flag is written in both cases.
	 */
	private void setUrlSaveChecked(boolean isChecked) {
		if (isChecked) {
			((ImageView) contentView.findViewById(R.id.image_save_url_check)).setImageResource(R.drawable.checkbox_on);
		} else {
			((ImageView) contentView.findViewById(R.id.image_save_url_check)).setImageResource(R.drawable.checkbox_off);
			PreferenceUtils.remove(activity_Login.this, "Login", "url_info");
		}
		PreferenceUtils.putBoolean(activity_Login.this, "Login", "url", isChecked);
	}

	/**
	 * Works like setUrlSaveChecked, but for the ID value and its "id" flag.
	 */
	private void setIdSaveChecked(boolean isChecked) {
		if (isChecked) {
			((ImageView) contentView.findViewById(R.id.image_save_id_check)).setImageResource(R.drawable.checkbox_on);
		} else {
			((ImageView) contentView.findViewById(R.id.image_save_id_check)).setImageResource(R.drawable.checkbox_off);
			PreferenceUtils.remove(activity_Login.this, "Login", "id_info");
		}
		PreferenceUtils.putBoolean(activity_Login.this, "Login", "id", isChecked);
	}

	/**
	 * Only updates the icon and the "auto" flag. Keeping the save boxes consistent is left to the
	 * onClick cases.
	 */
	private void setAutoLoginChecked(boolean isChecked) {
		if (isChecked) {
			((ImageView) contentView.findViewById(R.id.image_auto_login_check)).setImageResource(R.drawable.checkbox_on);
		} else {
			((ImageView) contentView.findViewById(R.id.image_auto_login_check)).setImageResource(R.drawable.checkbox_off);
		}
		PreferenceUtils.putBoolean(activity_Login.this, "Login", "auto", isChecked);
	}

	/**
	 * Holds one login round trip. The spinner and list reset happen on the main thread, the HTTP
	 * call runs in the background, and routing or error handling happens back on the main thread.
	 */
	public class LoginTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Clearing the list first lets onPostExecute treat an empty list as "no usable reply",
			// as opposed to a reply the server rejected.
			EslsData.getExamInfos().clear();
			progressDialog = new ProgressDialog(activity_Login.this);
			progressDialog.setMessage("잠시만 기다려주세요.");
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			// validateInputs returns an empty string when the request may proceed. Any warning
			// text skips the network call, and the task returns false.
			String verfiyInputs = validateInputs();
			boolean loggedIn = false;

			if (verfiyInputs.length() <= 0) {
				NetworkRequest nw = null;
				try {
					nw = new NetworkRequest(activity_Login.this);
					nw.addParam("siteurl", ((EditText) contentView.findViewById(R.id.edit_url)).getText().toString().trim());
					nw.addParam("userid", ((EditText) contentView.findViewById(R.id.edit_id)).getText().toString().trim());
					// Only a SHA-512 hex digest of the trimmed password is sent. The site code and
					// ID are sent trimmed but unhashed.
					nw.addParam("password", sha512Hex(((EditText) contentView.findViewById(R.id.edit_password)).getText().toString().trim()));
					nw.addEncryptedParam("encrypt", "1", true);
					String text = nw.postUtf8Text("https://www.service.example/newtoeic/userloginmobile.asp");
					// The response body is AES-decrypted before parsing. Any exception here leaves
					// loggedIn false, and disconnect() still runs in the finally block.
					text = CryptoUtil.decryptAes(activity_Login.this, text);
					// parse2 gives the login result and, as onPostExecute relies on it, fills the
					// exam-info list that drives routing and error messages.
					loggedIn = ServerResponseParser.parse2(text);
				} catch (Exception e) {
					e.printStackTrace();
					Logger.error("Login", e.toString());
				} finally {
					if (nw != null) {
						try {
							nw.disconnect();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

			return loggedIn;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPreExecute();
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			// On success, the failure counter is reset and the timestamp restamped, so the
			// five-minute window starts fresh.
			if (result) {
				PreferenceUtils.putInt(activity_Login.this, "Login", "count", 0);
				PreferenceUtils.putLong(activity_Login.this, "Login", "date", System.currentTimeMillis());
				if (EslsData.footer == null) {
					EslsData.footer = new EslsData.Footer();
				}
				// footer.url takes the trimmed site field and footer.text takes the trimmed ID
				// field.
				EslsData.footer.url = ((EditText) contentView.findViewById(R.id.edit_url)).getText().toString().trim();
				EslsData.footer.text = ((EditText) contentView.findViewById(R.id.edit_id)).getText().toString().trim();
				// The 100 ms delay posts the routing work to loginHandler instead of running it
				// inside onPostExecute.
				loginHandler.sendEmptyMessageDelayed(0, 100);
			} else {
				// An empty exam-info list means no parsed reply reached this point, for example
				// after a network or decryption exception, so a delayed-response message is shown
				// without counting a failure.
				if (EslsData.getExamInfos().size() == 0) {
					showErrorDialog(0, "서버 응답시간이 지연되었습니다. 다시 시도해주세요.");
				} else {
					// A rating of "9999" opens activity_dormant, and this screen stays open
					// underneath. That case does not add to the failure count.
					if (EslsData.getExamInfos().get(0).rating.equalsIgnoreCase("9999")) {
						Intent intent = new Intent(activity_Login.this, activity_dormant.class);
						startActivity(intent);
					} else {
						// Every other rejection adds one failure and restamps the date. The dialog
						// shows the reply's tag when present and a fixed message otherwise.
						int errCount = PreferenceUtils.getInt2(activity_Login.this, "Login", "count", 0);
						errCount += 1;
						PreferenceUtils.putInt(activity_Login.this, "Login", "count", errCount);
						PreferenceUtils.putLong(activity_Login.this, "Login", "date", System.currentTimeMillis());
						showErrorDialog(0, EslsData.getExamInfos().get(0).tag != null ? EslsData.getExamInfos().get(0).tag.toString() : "등록된 수강생 정보가 없거나 잘못 되었습니다.");
					}
				}
			}
		}
	}

	/**
	 * Replaces whatever the base layout holds with a freshly inflated login view sized from the
	 * screen's short and long sides, then sizes the text and wires up the views.
	 */
	private void initLayout() {
		linearLayout.removeAllViews();

		contentView = LayoutInflater.from(this).inflate(R.layout.activity_login, null);
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0);
		contentView.setLayoutParams(layoutParams);

		// With integer division and shortSide 1080, this is 1080 - 36 - 60 - 5 - 270 = 709 px.
		// With longSide 1920, each field is 1920 / 14 = 137 px tall.
		int fieldWidth = (shortSide - shortSide / 30 - shortSide / 18 - shortSide / 216) - shortSide / 4;
		layoutParams = new LinearLayout.LayoutParams(fieldWidth, longSide / 14, 0);
		((EditText) contentView.findViewById(R.id.edit_url)).setLayoutParams(layoutParams);
		((EditText) contentView.findViewById(R.id.edit_id)).setLayoutParams(layoutParams);
		((EditText) contentView.findViewById(R.id.edit_password)).setLayoutParams(layoutParams);

		// Each search button takes the quarter of the width left out of the field width: 270 px
		// when shortSide is 1080.
		layoutParams = new LinearLayout.LayoutParams(shortSide / 4, longSide / 14, 0);
		((Button) contentView.findViewById(R.id.button_search_url)).setLayoutParams(layoutParams);
		((Button) contentView.findViewById(R.id.button_find_id)).setLayoutParams(layoutParams);
		((Button) contentView.findViewById(R.id.button_find_password)).setLayoutParams(layoutParams);

		// When shortSide is 1080, the options row is 1080 - 150 = 930 px wide and (int)(1920 /
		// 12.8) = 150 px tall.
		layoutParams = new LinearLayout.LayoutParams(shortSide - (int) (shortSide / 7.2), (int) (longSide / 12.8), 0);
		((LinearLayout) contentView.findViewById(R.id.layout_login_options)).setLayoutParams(layoutParams);

		// This keeps a margin of shortSide / 30 on each side: 1080 - 36 * 2 = 1008 px.
		layoutParams = new LinearLayout.LayoutParams(shortSide - shortSide / 30 * 2, (int) (longSide / 12.8), 0);
		((RelativeLayout) contentView.findViewById(R.id.layout_login_button)).setLayoutParams(layoutParams);

		layoutParams = new LinearLayout.LayoutParams(shortSide - shortSide / 30 * 2, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		((ImageView) contentView.findViewById(R.id.image_login_banner_top)).setLayoutParams(layoutParams);
		((ImageView) contentView.findViewById(R.id.image_login_banner_middle)).setLayoutParams(layoutParams);
		((ImageView) contentView.findViewById(R.id.image_login_banner_bottom)).setLayoutParams(layoutParams);

		applyTextSizes(contentView);
		setupViews(contentView);

		linearLayout.addView(contentView);
	}

	/**
	 * The three search buttons go through setNormalText first. Their size is then overwritten in
	 * pixels with TextSizeHelper.baseTextSize, so the second step wins for those buttons.
	 */
	private void applyTextSizes(View layout) {
		TextSizeHelper.setNormalText(((TextView) layout.findViewById(R.id.text_login_guide)), false);
		TextSizeHelper.setNormalText((TextView) layout.findViewById(R.id.edit_url), false);
		TextSizeHelper.setNormalText((TextView) layout.findViewById(R.id.edit_id), false);
		TextSizeHelper.setNormalText((TextView) layout.findViewById(R.id.edit_password), false);
		TextSizeHelper.setNormalText((TextView) layout.findViewById(R.id.button_search_url), false);
		TextSizeHelper.setNormalText((TextView) layout.findViewById(R.id.button_find_id), false);
		TextSizeHelper.setNormalText((TextView) layout.findViewById(R.id.button_find_password), false);
		TextSizeHelper.setNormalText(((TextView) layout.findViewById(R.id.text_save_url)), false);
		TextSizeHelper.setNormalText(((TextView) layout.findViewById(R.id.text_save_id)), false);
		TextSizeHelper.setNormalText(((TextView) layout.findViewById(R.id.text_auto_login)), false);
		TextSizeHelper.setNormalText(((TextView) layout.findViewById(R.id.text_plus_friend)), false);
		TextSizeHelper.setNormalText(((TextView) layout.findViewById(R.id.text_login_guide)), false);

		((Button) layout.findViewById(R.id.button_search_url)).setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeHelper.baseTextSize);
		((Button) layout.findViewById(R.id.button_find_id)).setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeHelper.baseTextSize);
		((Button) layout.findViewById(R.id.button_find_password)).setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeHelper.baseTextSize);
	}

	/**
	 * Registers click handlers and restores saved values into the fields. When auto-login is
	 * stored as on, it also starts a LoginTask immediately once all three fields are filled and
	 * the network is up.
	 */
	private void setupViews(final View layout) {
		relativeLayout.setOnClickListener(this);
		linearLayout.setOnClickListener(this);

		layout.findViewById(R.id.layout_save_url).setOnClickListener(this); // 주소저장
		layout.findViewById(R.id.layout_save_id).setOnClickListener(this); // 아이디저장
		layout.findViewById(R.id.layout_auto_login).setOnClickListener(this); // 자동로그인
		layout.findViewById(R.id.layout_login).setOnClickListener(this); // 로그인

		((TextView) layout.findViewById(R.id.text_login_guide)).setText(Html.fromHtml(getString(R.string.login_guide)));

		((Button) layout.findViewById(R.id.button_search_url)).setOnClickListener(this);
		((Button) layout.findViewById(R.id.button_find_id)).setOnClickListener(this);
		((Button) layout.findViewById(R.id.button_find_password)).setOnClickListener(this);
		((EditText) layout.findViewById(R.id.edit_url)).setOnClickListener(this);
		((EditText) layout.findViewById(R.id.edit_id)).setOnClickListener(this);
		((EditText) layout.findViewById(R.id.edit_password)).setOnClickListener(this);
		layout.findViewById(R.id.button_plus_friend).setOnClickListener(this);

		// With auto-login off, the password field is never pre-filled. Only the URL and ID follow
		// their own save flags.
		if (!PreferenceUtils.getBoolean2(activity_Login.this, "Login", "auto", false)) {
			((ImageView) layout.findViewById(R.id.image_auto_login_check)).setImageResource(R.drawable.checkbox_off);

			if (PreferenceUtils.getBoolean2(activity_Login.this, "Login", "url", false)) {
				((EditText) layout.findViewById(R.id.edit_url)).setText(PreferenceUtils.getString2(activity_Login.this, "Login", "url_info", ""));
				((ImageView) layout.findViewById(R.id.image_save_url_check)).setImageResource(R.drawable.checkbox_on);
			} else {
				((ImageView) layout.findViewById(R.id.image_save_url_check)).setImageResource(R.drawable.checkbox_off);
			}

			if (PreferenceUtils.getBoolean2(activity_Login.this, "Login", "id", false)) {
				((EditText) layout.findViewById(R.id.edit_id)).setText(PreferenceUtils.getString2(activity_Login.this, "Login", "id_info", ""));
				((ImageView) layout.findViewById(R.id.image_save_id_check)).setImageResource(R.drawable.checkbox_on);
			} else {
				((ImageView) layout.findViewById(R.id.image_save_id_check)).setImageResource(R.drawable.checkbox_off);
			}
		} else {
			((EditText) layout.findViewById(R.id.edit_url)).setText(PreferenceUtils.getString2(activity_Login.this, "Login", "url_info", ""));
			((EditText) layout.findViewById(R.id.edit_id)).setText(PreferenceUtils.getString2(activity_Login.this, "Login", "id_info", ""));
			// A stored password that fails to decrypt leaves the password field empty, so the
			// all-fields-filled check below skips the automatic login.
			try {
				((EditText) layout.findViewById(R.id.edit_password)).setText(CryptoUtil.decryptAes(activity_Login.this, PreferenceUtils.getString2(activity_Login.this, "Login", "password_info", "")));
			} catch (Exception e1) {
				((EditText) layout.findViewById(R.id.edit_password)).setText("");
			}

			((ImageView) layout.findViewById(R.id.image_auto_login_check)).setImageResource(R.drawable.checkbox_on);
			((ImageView) layout.findViewById(R.id.image_save_url_check)).setImageResource(R.drawable.checkbox_on);
			((ImageView) layout.findViewById(R.id.image_save_id_check)).setImageResource(R.drawable.checkbox_on);

			// This automatic attempt starts during onCreate, before onResume runs.
			if ((((EditText) layout.findViewById(R.id.edit_url)).getText().length() > 0) && (((EditText) layout.findViewById(R.id.edit_id)).getText().length() > 0) && (((EditText) layout.findViewById(R.id.edit_password)).getText().length() > 0)) {
				if (NetworkUtils.isNetworkConnected((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))) {
					LoginTask loginTask = new LoginTask();
					loginTask.execute();
				} else {
					showErrorDialog(0, "서버와 통신중에 오류가 발생하였습니다.");
				}
			}
		}

		// Focus moves past each pre-filled field. With both the URL and ID filled, the second
		// request wins and the password field gets focus.
		if (!((EditText) layout.findViewById(R.id.edit_url)).getText().toString().trim().equals("")) {
			((EditText) layout.findViewById(R.id.edit_id)).requestFocus();
		}

		if (!((EditText) layout.findViewById(R.id.edit_id)).getText().toString().trim().equals("")) {
			((EditText) layout.findViewById(R.id.edit_password)).requestFocus();
		}

		((EditText) layout.findViewById(R.id.edit_password)).setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Either the Done action or an Enter key-down hides the keyboard and consumes the
				// event. Other actions return false so the default handling still runs.
				if ((actionId == EditorInfo.IME_ACTION_DONE) || (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN))) {
					setKeyboardVisible((EditText) layout.findViewById(R.id.edit_password), false);
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * 클라이언트 측 입력값들의 유효성을 체크한다.
	 */
	private String validateInputs() {
		// Returns "" when the request may go ahead. The warning is added only when all three
		// trimmed fields are empty.
		String warning = "";
		if ((((EditText) contentView.findViewById(R.id.edit_url)).getText().toString().trim().length() <= 0) && (((EditText) contentView.findViewById(R.id.edit_id)).getText().toString().trim().length() <= 0) && (((EditText) contentView.findViewById(R.id.edit_password)).getText().toString().trim().length() <= 0)) {
			warning += "입력되지 않은 항목이 있습니다.";
		}
		return warning;
	}

	@Override
	public void onDestroy() {
		// Recycles the whole decor view tree and asks for garbage collection before the base class
		// tears down.
		ViewRecycler.recycle(getWindow().getDecorView());
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Clearing the translucent flag and adding the system-bar-background flag are both needed
		// for setStatusBarColor to take effect.
		Window w = getWindow();
		w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		w.setStatusBarColor(Color.parseColor("#064aa0"));

		backButton.setVisibility(View.GONE);
		menuButton.setVisibility(View.GONE);
		LinearLayout linear_login = (LinearLayout) findViewById(R.id.H6);
		linear_login.setVisibility(View.GONE);
		titleView.setText("로그인");


		// These shared lists are emptied each time the login screen is created, so the next
		// screens start without earlier session data.
		EslsData.getExamSheets().clear();
		EslsData.getTestInfos().clear();
		EslsData.getVodGroups().clear();

		// initLayout must run here, because onResume reads contentView right after onCreate.
		initLayout();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The HTML hint is applied whenever no URL has been remembered in preferences, whatever
		// the field currently holds.
		if(((EditText) contentView.findViewById(R.id.edit_url)).getText().toString() ==null || PreferenceUtils.getString2(this, "Login", "url_info","").equals("")) {
			((EditText) contentView.findViewById(R.id.edit_url)).setHint( Html.fromHtml(getString(R.string.login_url_hint)));
		}
	}
}
