package com.calvaria.sisa.com.cydebex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calvaria.sisa.com.cydebex.util.CommonUtil;
import com.calvaria.sisa.com.cydebex.util.NetworkRequest;
import com.milenix.library.NetworkUtils;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import app.cydebex.constants.AccountLookupStrings;

/**
 * 아이디/비밀번호 찾기. The extra "search_info" is true for the ID search (name and e-mail) and
 * false for the password search (name, ID and e-mail). A found ID is returned under
 * intent_data_id; a reset password is mailed by the server.
 */
public class activity_SearchIDPW extends BaseActivity implements AccountLookupStrings {

	boolean searchId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		searchId = getIntent().getBooleanExtra("search_info", true);

		showBackHeader(findIdPwTitle);

		linearLayout.removeAllViews();
		contentView = LayoutInflater.from(this).inflate(Resources2.Layout.search_idpw, null);
		layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.0f);
		contentView.setLayoutParams(layoutParams);
		// The ID field is only asked for when the password is searched.
		contentView.findViewById(Resources2.Id.idpw_userid).setVisibility(searchId ? View.GONE : View.VISIBLE);
		contentView.findViewById(Resources2.Id.idpw_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String email = text(Resources2.Id.idpw_email);
				if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
					showErrorDialog(0, emailPrompt);
					return;
				}
				setKeyboardVisible((EditText) contentView.findViewById(Resources2.Id.idpw_email), false);
				if (NetworkUtils.isNetworkConnected((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))) {
					new SearchTask().execute(text(Resources2.Id.idpw_name), text(Resources2.Id.idpw_userid), email);
				} else {
					showErrorDialog(0, "네트워크 연결 상태를 확인해 주세요.");
				}
			}
		});
		linearLayout.addView(contentView);
	}

	/**
	 * Shows the result; OK returns the ID to the login screen and closes this one.
	 */
	private void finishWith(String message, final String id) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog);
		alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int which) {
				dismissDialog();
				setResult(RESULT_OK, new Intent().putExtra(intentDataIdKey, id));
				finish();
			}
		});
		alert.setMessage(message);
		alert.setCancelable(false);
		dialog = alert.create();
		dialog.show();
	}

	private String text(int id) {
		return ((EditText) contentView.findViewById(id)).getText().toString().trim();
	}

	/**
	 * Posts name, e-mail (and the ID for a password search) and reads
	 * &lt;server isok="1"&gt;&lt;userid&gt;..&lt;/userid&gt;&lt;/server&gt;; a failure carries &lt;errmsg&gt;.
	 * Returns {isok, userid, errmsg}, or null when the request or the reply failed.
	 */
	public class SearchTask extends AsyncTask<String, Void, String[]> {
		String name;
		String userId;
		String email;

		@Override
		protected void onPreExecute() {
			CommonUtil.showLoadingDialog(activity_SearchIDPW.this);
		}

		@Override
		protected String[] doInBackground(String... values) {
			name = values[0];
			userId = values[1];
			email = values[2];
			try {
				NetworkRequest request = new NetworkRequest(activity_SearchIDPW.this);
				request.addParam("name", name);
				if (!searchId) {
					request.addParam("userid", userId);
				}
				request.addParam("email", email);
				request.addEncryptedParam("encrypt", "1", true);
				String reply = request.postUtf8Text(searchId ? BuildConfig.URL_SearchID : BuildConfig.URL_SearchPW);
				request.disconnect();
				DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
				// external entities are never loaded
				builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
				Element server = builder.parse(new InputSource(new StringReader(reply))).getDocumentElement();
				return new String[] { CommonUtil.getAttributeText(server, "isok"),
						CommonUtil.getElementText(server, "userid").trim(), CommonUtil.getElementText(server, "errmsg") };
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String[] result) {
			CommonUtil.dismissHandler.sendEmptyMessage(0);
			if (result == null || !"1".equals(result[0])) {
				showErrorDialog(0, result != null && result[2].length() > 0 ? result[2] : noSearchResult);
				return;
			}
			if (searchId) {
				if (result[1].length() == 0) {
					showErrorDialog(0, noSearchResult);
					return;
				}
				finishWith(String.format(idNoticeFormat, name, result[1]), result[1]);
			} else {
				finishWith(String.format(tempPwNotice, email), userId);
			}
		}
	}
}
