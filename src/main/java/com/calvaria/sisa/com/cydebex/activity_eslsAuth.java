/*
 * Runs an identity-verification screen in which the user proves who they are through an external
 * auth app, email or SMS by entering a 6-character number, and goes to the home screen on success.
 * onCreate styles the toolbar and builds the content view, and it prefills the number when the
 * activity is opened with a data URI. onClick dispatches on the checked radio button: the request
 * button launches the auth app through a custom-scheme URI, asks the server to email a code, or
 * starts SmsAuthTask in request mode, while the confirm button runs the matching verification
 * task. The tasks post form fields taken from the first EslsData exam-info entry and
 * EslsData.footer, read "isok" and "errmsg" from the JSON reply, and leave failure text in the
 * shared EslsData reference list for firstReferenceMessage to show. Leaving the screen returns to
 * the login activity, and it clears the stored auto-login flag once the user agrees.
 */
package com.calvaria.sisa.com.cydebex;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import app.cydebex.constants.LoginConstants;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.calvaria.sisa.com.cydebex.util.NetworkRequest;
import com.milenix.library.Logger;
import com.milenix.library.PreferenceUtils;
import com.milenix.library.TextSizeHelper;
import milenix.ybmenc.CryptoUtil;

public class activity_eslsAuth extends BaseActivity implements LoginConstants, View.OnClickListener {
	/**
	 * Holds the intent last used to open the auth app or its store page; it is only written and
	 * started inside the request dialog.
	 */
	private Intent authIntent;
	private Uri dataUri;
	/**
	 * Spinner shared by EmailAuthTask and AppAuthTask: each creates it in onPreExecute and
	 * dismisses and nulls it in onPostExecute.
	 */
	ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The status bar colour only takes effect once the translucent flag is cleared and the
		// window is allowed to draw system bar backgrounds, so these two flag changes must precede
		// setStatusBarColor.
		final Window window = getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.parseColor("#064aa0"));

		backButton.setVisibility(View.VISIBLE);
		backButton.setImageResource(R.drawable.ic_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same flow as onBackPressed: with auto-login on, the user must confirm before the
				// flag is reset; without it the screen goes straight to login.
				if (PreferenceUtils.getBoolean2(activity_eslsAuth.this, "Login", "auto", false)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity_eslsAuth.this, android.R.style.Theme_DeviceDefault_Light_Dialog);
					builder.setMessage("인증 취소 시 자동로그인 정보가 초기화 됩니다. 로그인 화면으로 이동하시겠습니까?");
					builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							// The flag is read again at click time, so it is reset only if it is
							// still set when the user confirms.
							if (PreferenceUtils.getBoolean2(activity_eslsAuth.this, "Login", "auto", false)) {
								PreferenceUtils.putBoolean(activity_eslsAuth.this, "Login", "auto", false);
							}
							Intent intent = new Intent(activity_eslsAuth.this, activity_Login.class);
							startActivity(intent);
							finish();
						}
					});

					builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.dismiss();
						}
					});
					builder.setCancelable(false);
					builder.show();
				} else {
					Intent intent = new Intent(activity_eslsAuth.this, activity_Login.class);
					startActivity(intent);
					finish();
				}
			}
		});
		menuButton.setVisibility(View.GONE);
		titleView.setText("수강생 본인인증");

		// EslsData.getExamInfos() must hold at least one entry here and everywhere below, since
		// every access uses get(0) and an empty list throws IndexOutOfBoundsException.
		Log.d("sampledev", EslsData.getExamInfos().get(0).date);
		buildAuthView();
		((RelativeLayout) contentView.findViewById(R.id.btn_confirm_auth)).setClickable(false);

		// buildAuthView has already run, so contentView is the inflated layout and the text
		// watcher is attached when the number is filled in below.
		dataUri = getIntent().getData();

		// Auth number handed back by the eSLS auth app through the deep link
		if (dataUri != null) {
			// setText fires afterTextChanged, so a decrypted value of exactly 6 characters enables
			// the confirm button at once; if decryption throws, the field stays empty and confirm
			// stays disabled.
			try {
				((EditText) contentView.findViewById(R.id.et_auth_number)).setText(CryptoUtil.decryptAesPlusSafe(activity_eslsAuth.this, dataUri.getQueryParameter("authnum")));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Rebuilds the whole content area, sizing each widget from the screen's short and long sides
	 * with integer division and then attaching styles and listeners.
	 */
	private void buildAuthView() {
		// Removes any earlier content so calling this again replaces the view instead of stacking
		// a second copy.
		linearLayout.removeAllViews();
		// Inflated without a parent, so the root gets no layout params from XML and they are set
		// by hand on the next two lines.
		contentView = LayoutInflater.from(this).inflate(R.layout.activity_esls_auth, null);

		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f);
		contentView.setLayoutParams(layoutParams);

		// Input width is the short side minus margins and the button width; for shortSide 1080
		// that is 1080 - 36 - 60 - 5 - 270 = 709 px, next to a 270 px button, and for longSide
		// 1920 both are 137 px tall.
		layoutParams = new LinearLayout.LayoutParams(
				shortSide - (shortSide / 30) - (shortSide / 18) - (shortSide / 216) - (shortSide / 4),
				longSide / 14,
				0.0f
		);
		((EditText) contentView.findViewById(R.id.et_auth_number)).setLayoutParams(layoutParams);

		layoutParams = new LinearLayout.LayoutParams(
				shortSide / 4,
				longSide / 14,
				0.0f
		);
		((Button) contentView.findViewById(R.id.btn_request_auth)).setLayoutParams(layoutParams);

		// The input row spans the short side minus two 1/30 margins, 1080 - 72 = 1008 px, and is
		// (int)(1920 / 12.8) = 150 px tall.
		layoutParams = new LinearLayout.LayoutParams(
				shortSide - (shortSide / 30 * 2),
				(int) (longSide / 12.8),
				0.0f
		);
		((RelativeLayout) contentView.findViewById(R.id.layout_auth_input)).setLayoutParams(layoutParams);

		layoutParams = new LinearLayout.LayoutParams(
				shortSide - (shortSide / 30 * 2),
				ViewGroup.LayoutParams.WRAP_CONTENT,
				0.0f
		);
		((ImageView) contentView.findViewById(R.id.iv_auth_guide)).setLayoutParams(layoutParams);

		applyTextStyle(contentView);
		bindListeners(contentView);

		// The layout_optional_auth section is shown only when the first exam entry's category is
		// "Y" in either case; any other value hides it.
		if (EslsData.getExamInfos().get(0).category.equalsIgnoreCase("Y")) {
			contentView.findViewById(R.id.layout_optional_auth).setVisibility(View.VISIBLE);
		} else {
			contentView.findViewById(R.id.layout_optional_auth).setVisibility(View.GONE);
		}

		linearLayout.addView(contentView);
	}

	/**
	 * Routes clicks from the container layouts, the number field and both buttons to this
	 * activity's onClick, which acts only on the confirm and request button ids.
	 */
	private void bindListeners(final View view) {
		relativeLayout.setOnClickListener(this);
		linearLayout.setOnClickListener(this);

		((TextView) view.findViewById(R.id.tv_auth_notice)).setText(Html.fromHtml(getString(R.string.auth_notice_html)));
		((Button) view.findViewById(R.id.btn_request_auth)).setOnClickListener(this);
		((EditText) view.findViewById(R.id.et_auth_number)).setOnClickListener(this);
		((EditText) view.findViewById(R.id.et_auth_number)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			// The confirm button is enabled only for a 6-digit auth number
			@Override
			public void afterTextChanged(Editable s) {
				// Length counts characters, not digits: "123456" enables confirm, while "12345" or
				// "1234567" disable it again; the tasks trim the text before sending it.
				if (s.toString().length() == 6) {
					((RelativeLayout) view.findViewById(R.id.btn_confirm_auth)).setClickable(true);
					((RelativeLayout) view.findViewById(R.id.btn_confirm_auth)).setBackground(getResources().getDrawable(R.drawable.bg_confirm_enabled));
				} else {
					((RelativeLayout) view.findViewById(R.id.btn_confirm_auth)).setClickable(false);
					((RelativeLayout) view.findViewById(R.id.btn_confirm_auth)).setBackground(getResources().getDrawable(R.drawable.bg_confirm_disabled));
				}
			}
		});
		((RelativeLayout) view.findViewById(R.id.btn_confirm_auth)).setOnClickListener(this);
	}

	/**
	 * Gives the notice, number field, request button and label the helper's normal text size, then
	 * sets the request button's size in pixels to TextSizeHelper.baseTextSize.
	 */
	private void applyTextStyle(View view) {
		TextSizeHelper.setNormalText((TextView) view.findViewById(R.id.tv_auth_notice), false);
		TextSizeHelper.setNormalText((TextView) view.findViewById(R.id.et_auth_number), false);
		TextSizeHelper.setNormalText((TextView) view.findViewById(R.id.btn_request_auth), false);
		TextSizeHelper.setNormalText((TextView) view.findViewById(R.id.tv_auth_label), false);
		TextSizeHelper.setNormalText((TextView) view.findViewById(R.id.tv_auth_notice), false);
		((Button) view.findViewById(R.id.btn_request_auth)).setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeHelper.baseTextSize);
	}

	@Override
	public void onClick(View v) {
		// Confirm runs AppAuthTask or EmailAuthTask for those radio choices and SmsAuthTask(true)
		// otherwise, including when nothing is checked; request sends or launches a code for the
		// same choice.
		int id = v.getId();

		if (id == R.id.btn_confirm_auth) {
			if (((RadioGroup) contentView.findViewById(R.id.rg_auth_method)).getCheckedRadioButtonId() == R.id.rb_auth_app) {
				new AppAuthTask().execute();
			} else if (((RadioGroup) contentView.findViewById(R.id.rg_auth_method)).getCheckedRadioButtonId() == R.id.rb_auth_email) {
				new EmailAuthTask().execute();
			} else {
				new SmsAuthTask().execute(true);
			}
		} else if (id == R.id.btn_request_auth) {
			if (((RadioGroup) contentView.findViewById(R.id.rg_auth_method)).getCheckedRadioButtonId() == R.id.rb_auth_app) {
				// hasRegisteredPhone shows its own dialog when a part is missing, so nothing more
				// is done on false.
				if (hasRegisteredPhone()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog);
					builder.setMessage("eSLS 인증 앱을 실행합니다. 원치 않으시면 취소를 눌러주세요. 설치된 앱이 없으면 설치 페이지로 이동합니다.");
					builder.setCancelable(false);
					builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							try {
								// Each of the three phone parts is AES-encrypted before going into
								// the URI, and retscheme gives the auth app a scheme to return to.
								String url = "eslsauth://appauth?tel1=" + CryptoUtil.encryptAes(activity_eslsAuth.this, EslsData.getExamInfos().get(0).host)
										+ "&tel2=" + CryptoUtil.encryptAes(activity_eslsAuth.this, EslsData.getExamInfos().get(0).token)
										+ "&tel3=" + CryptoUtil.encryptAes(activity_eslsAuth.this, EslsData.getExamInfos().get(0).key)
										+ "&retscheme=" + "ybmets://appauth";
								authIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
								startActivity(authIntent);
								// This screen finishes right after handing off, whether the auth
								// app or the store page is opened.
								finish();
							} catch (Exception e) {
								// Auth app not available: open its store page instead
								authIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.milenix.eslsauth"));
								startActivity(authIntent);
								finish();
							}
						}
					});
					builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							dismissDialog();
						}
					});
					builder.show();
				}
			} else if (((RadioGroup) contentView.findViewById(R.id.rg_auth_method)).getCheckedRadioButtonId() == R.id.rb_auth_email) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog);
				// The first exam entry's region field is used as the registered email address; an
				// empty value means none is registered.
				final String email = EslsData.examInfos.get(0).region;

				if (email.equals("")) {
					builder.setMessage("등록된 정보가 없습니다. 다른 인증 수단을 선택하시거나 관리자에게 문의해주세요.");
					builder.setCancelable(false);
					builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.dismiss();
						}
					});
					builder.show();
				} else {
					// Created on the UI thread inside onClick, so handleMessage runs there and can
					// show dialogs for the reply posted from the worker thread.
					final Handler handler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							AlertDialog.Builder builder = new AlertDialog.Builder(activity_eslsAuth.this, android.R.style.Theme_DeviceDefault_Light_Dialog);

							JSONObject ja = null;
							String isok = "";
							String errmsg = "";
							try {
								// If the reply is not valid JSON or lacks a key, isok keeps its ""
								// default and the network-check message is shown instead of the
								// server's errmsg.
								ja = new JSONObject(msg.obj.toString());
								isok = ja.getString("isok");
								errmsg = ja.getString("errmsg");
							} catch (JSONException e) {
								e.printStackTrace();
								errmsg = "네트워크 연결 상태를 확인해주세요.";
							}
							// "1" means the code was sent; the dialog then names the address it
							// went to.
							if (isok.equals("1")) {
								builder.setMessage("회원정보에 등록된 이메일(" + email + ")로 발급된 인증번호를 입력해 주세요.");
							} else {
								builder.setMessage(errmsg);
							}
							builder.setCancelable(false);
							builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									dialogInterface.dismiss();
								}
							});
							builder.show();
						}
					};

					// The request is posted off the main thread, and its raw reply text goes back
					// to the handler as the message object.
					new Thread(
							new Runnable() {
								@Override
								public void run() {
									NetworkRequest networkRequest = new NetworkRequest(activity_eslsAuth.this);
									networkRequest.addParam("univcode", EslsData.examInfos.get(0).subject);
									networkRequest.addParam("curricode", EslsData.examInfos.get(0).publisher);
									networkRequest.addParam("userid", EslsData.footer.text);
									networkRequest.addEncryptedParam("encrypt", "1", true);

									// This request omits authnum, so the same endpoint that
									// EmailAuthTask later uses for verification sends a code here
									// instead.
									String data = networkRequest.postUtf8Text("https://www.study-portal.example/newtoeic/auth_email.asp");
									Message msg = handler.obtainMessage(0, data);
									handler.sendMessage(msg);
								}
							}
					).start();
				}
			} else {
				if (hasRegisteredPhone()) {
					new SmsAuthTask().execute(false);
				}
			}
		}
	}

	/**
	 * Returns true only when all three phone parts of the first exam entry are non-empty after
	 * trimming; otherwise it shows a no-phone dialog and returns false.
	 */
	private boolean hasRegisteredPhone() {
		String phone1 = EslsData.examInfos.get(0).host.trim();
		String phone2 = EslsData.examInfos.get(0).token.trim();
		String phone3 = EslsData.examInfos.get(0).key.trim();

		if (!phone1.equals("") && !phone2.equals("") && !phone3.equals("")) {
			return true;
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog);
			builder.setMessage("등록된 휴대폰 정보가 없습니다. 다른 인증 수단을 선택하시거나 관리자에게 문의해 주세요.");
			builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					dialogInterface.dismiss();
				}
			});
			builder.setCancelable(false);
			builder.show();
		}

		return false;
	}

	/**
	 * Returns the first stored failure text, or the network-check message when the list is empty,
	 * as after a parse failure in which no task adds an entry.
	 */
	private String firstReferenceMessage() {
		if (EslsData.getReferences().isEmpty()) {
			return "네트워크 연결 상태를 확인해주세요.";
		}
		return EslsData.getReferences().get(0).value.toString();
	}

	@Override
	public void onBackPressed() {
		// Same confirmation flow as the toolbar back button.
		if (PreferenceUtils.getBoolean2(activity_eslsAuth.this, "Login", "auto", false)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity_eslsAuth.this, android.R.style.Theme_DeviceDefault_Light_Dialog);
			builder.setMessage("인증 취소 시 자동로그인 정보가 초기화 됩니다. 로그인 화면으로 이동하시겠습니까?");
			builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					if (PreferenceUtils.getBoolean2(activity_eslsAuth.this, "Login", "auto", false)) {
						PreferenceUtils.putBoolean(activity_eslsAuth.this, "Login", "auto", false);
					}
					Intent intent = new Intent(activity_eslsAuth.this, activity_Login.class);
					startActivity(intent);
					finish();
				}
			});

			builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					dialogInterface.dismiss();
				}
			});

			builder.setCancelable(false);
			builder.show();
		} else {
			Intent intent = new Intent(activity_eslsAuth.this, activity_Login.class);
			startActivity(intent);
			finish();
		}
	}


	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	//	웹 SMS 인증
	//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public class SmsAuthTask extends AsyncTask<Boolean, Void, Boolean> {
		/**
		 * Stays "" when the reply cannot be parsed, which sends onPostExecute to its error branch.
		 */
		String resultCode = "";
		String errorMessage = "";
		JSONObject response;
		/**
		 * Copied from params[0]; it records the mode, not the outcome, and picks the onPostExecute
		 * branch.
		 */
		Boolean success;

		@Override
		protected Boolean doInBackground(Boolean... params) {
			// Cleared first so firstReferenceMessage sees only this run's failure text.
			EslsData.getReferences().clear();
			try {
				NetworkRequest networkRequest = new NetworkRequest(activity_eslsAuth.this);
				networkRequest.addParam("univcode", EslsData.examInfos.get(0).subject);
				networkRequest.addParam("curricode", EslsData.examInfos.get(0).publisher);
				networkRequest.addParam("userid", EslsData.footer.text);

				// true: verify the entered number, false: request a new one
				if (success = params[0]) {
					// The typed number is sent only in verify mode.
					networkRequest.addParam("authnum", ((EditText) contentView.findViewById(R.id.et_auth_number)).getText().toString().trim());
				}

				networkRequest.addEncryptedParam("encrypt", "1", true);

				String data = networkRequest.postUtf8Text("https://www.study-portal.example/newtoeic/auth_sms_site.asp");
				response = new JSONObject(data);

				resultCode = response.getString("isok");
				errorMessage = response.getString("errmsg");

				// Only a "0" result stores errmsg; any other code that is not "1" leaves the list
				// empty, so the fallback network message appears.
				if (resultCode.equalsIgnoreCase("0")) {
					EslsData.Reference reference = new EslsData.Reference();
					reference.value = errorMessage;
					EslsData.getReferences().add(reference);
				}
				networkRequest.disconnect();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The returned value is the mode flag; onPostExecute reads resultCode and success from
			// the fields instead.
			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPreExecute();
			// Verify mode with "1" opens home; request mode with "1" shows where the code went,
			// using the first entry's key as the number's last part.
			if (success) {
				if (resultCode.equals("1")) {
					Intent intent = new Intent(activity_eslsAuth.this, activity_Home.class);
					startActivity(intent);
					finish();
				} else {
					showErrorDialog(0, firstReferenceMessage());
				}
			} else {
				if (resultCode.equals("1")) {
					showErrorDialog(0, "회원정보에 등록된 휴대폰 번호(010 - **** - " + EslsData.getExamInfos().get(0).key + ")로 발급된 인증번호를 입력해 주세요.");
				} else {
					showErrorDialog(0, firstReferenceMessage());
				}
			}
		}
	}

	/**
	 * Verifies the typed number through the email endpoint: the spinner covers the request, only
	 * an isok of "1" counts as success, and success opens home while failure shows the stored
	 * message.
	 */
	public class EmailAuthTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			NetworkRequest networkRequest = new NetworkRequest(activity_eslsAuth.this);
			networkRequest.addParam("univcode", EslsData.examInfos.get(0).subject);
			networkRequest.addParam("curricode", EslsData.examInfos.get(0).publisher);
			networkRequest.addParam("userid", EslsData.footer.text);
			networkRequest.addParam("authnum", ((EditText) contentView.findViewById(R.id.et_auth_number)).getText().toString().trim());
			networkRequest.addEncryptedParam("encrypt", "1", true);

			// Same endpoint as the email request in onClick, but this call also carries authnum.
			String data = networkRequest.postUtf8Text("https://www.study-portal.example/newtoeic/auth_email.asp");
			// Starts false, so a reply that fails to parse counts as failure and shows the
			// fallback message.
			boolean result = false;

			try {
				JSONObject response = new JSONObject(data);

				String resultCode = response.getString("isok");
				String errorMessage = response.getString("errmsg");

				if (resultCode.equals("1")) {
					result = true;
				} else {
					EslsData.Reference reference = new EslsData.Reference();
					reference.value = errorMessage;
					EslsData.getReferences().add(reference);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Nulled after dismissal so the next task creates a fresh spinner instead of reusing a
			// dismissed one.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}

			if (result) {
				Intent intent = new Intent(activity_eslsAuth.this, activity_Home.class);
				startActivity(intent);
				finish();
			} else {
				showErrorDialog(0, firstReferenceMessage());
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			EslsData.getReferences().clear();
			progressDialog = new ProgressDialog(activity_eslsAuth.this);
			progressDialog.setMessage("잠시만 기다려주세요.");
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Must be requested before show, because showing the dialog builds its window content.
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.show();
		}
	}

	/**
	 * Verifies the typed number through the app endpoint, sending the three plain phone parts; the
	 * flow of spinner, result and routing matches EmailAuthTask.
	 */
	public class AppAuthTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... voids) {
			boolean result = false;
			try {

				NetworkRequest networkRequest = new NetworkRequest(activity_eslsAuth.this);
				networkRequest.addParam("tel1", EslsData.getExamInfos().get(0).host);
				networkRequest.addParam("tel2", EslsData.getExamInfos().get(0).token);
				networkRequest.addParam("tel3", EslsData.getExamInfos().get(0).key);
				networkRequest.addParam("authnum", ((EditText) contentView.findViewById(R.id.et_auth_number)).getText().toString().trim());
				networkRequest.addEncryptedParam("encrypt", "1", true);

				String data = networkRequest.postUtf8Text("https://www.study-portal.example/newtoeic/auth_app.asp");
				JSONObject response = new JSONObject(data);

				String resultCode = response.getString("isok");
				String errorMessage = response.getString("errmsg");

				// As in EmailAuthTask, only isok "1" counts as success.
				if (!resultCode.equals("1")) {
					EslsData.Reference reference = new EslsData.Reference();
					reference.value = errorMessage;
					EslsData.getReferences().add(reference);
				} else {
					result = true;
				}

				networkRequest.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error("auth", e.toString());
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPreExecute();
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}

			if (result) {
				Intent intent = new Intent(activity_eslsAuth.this, activity_Home.class);
				startActivity(intent);
				finish();
			} else {
				showErrorDialog(0, firstReferenceMessage());
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			EslsData.getReferences().clear();
			progressDialog = new ProgressDialog(activity_eslsAuth.this);
			progressDialog.setMessage("잠시만 기다려주세요.");
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.show();
		}
	}
}
