/*
 * Logs the user in and loads the session from the server's reply. The constructor resets shared
 * state first: it sets itemLoadRunning and empties the content list and record. When the first
 * exam info count is zero, it posts the user, course and device fields as an encrypted form.
 * Otherwise it sends a device-info XML through eSLSUtil. Either reply goes to SessionXmlLoader,
 * and its result becomes the listener's success flag.
 */
package com.calvaria.sisa.com.cydebex.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Build;

import com.calvaria.sisa.com.cydebex.util.AppState;
import com.calvaria.sisa.com.cydebex.util.AppState2;
import com.calvaria.sisa.com.cydebex.util.CommonUtil;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.calvaria.sisa.com.cydebex.util.NetworkRequest;
import com.calvaria.sisa.com.cydebex.xml.SessionXmlLoader;
import com.calvaria.sisa.com.util.ExamXml;
import com.calvaria.sisa.com.util.eSLSUtil;

import app.cydebex.constants.AppConfig;
import app.cydebex.constants.ReportConstants;

public class LoginTask extends AsyncTask<Void, Void, Boolean> implements AppConfig, ReportConstants {

	public interface Listener {
		void onLoggedIn(Boolean success);
	}
	
	private Context context;
	/**
	 * Created in the constructor and replaced in the HTTP branch; onPostExecute disconnects
	 * whichever one it holds, including after the eSLSUtil branch ran.
	 */
	private NetworkRequest request;
	private Listener listener;
	
	public LoginTask(Context context, Listener listener) {
		this.context = context;
		this.listener = listener;
		this.request = new NetworkRequest(context);
		// itemLoadRunning set true here lets the item sync loop in ItemAnswerSyncTask run.
		AppState.itemLoadRunning = true;
		// The reset happens at construction, so earlier exam data is gone even if the login later
		// fails.
		EslsData.getContentDetails().clear();
		EslsData.contentsRecord = null;
	}
	
	@Override
	protected Boolean doInBackground(Void... v) {
		try {
			if(EslsData.getExamInfos().get(0).count == 0) {
				request = new NetworkRequest(context);
				request.addParam("univcode", EslsData.getExamInfos().get(0).subject);
				request.addParam("memberid", EslsData.footer.text);
				request.addParam("birth", EslsData.getExamInfos().get(0).level);
				request.addParam("kname", EslsData.getExamInfos().get(0).language);
				request.addParam("coursecode", EslsData.getExamInfos().get(0).edition);
				request.addParam("coursecnt", EslsData.getExamInfos().get(0).grade);
				// questionIndex and sectionIndex must point to an existing sheet and explanation;
				// otherwise the lookup throws and the login returns false.
				request.addParam("seqno", EslsData.getExamSheets().get(AppState2.questionIndex).explanations.get(AppState2.sectionIndex));			
				request.addParam("clientip", CommonUtil.getLocalIpAddress(context));
				request.addParam("remoteip", "203.0.113.10");
				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				// The server receives the package versionName with the letter a appended.
				String version = info.versionName + "a";
				request.addParam("version", version);
				// Sent as release-SDK and brand-model, each pair joined by a hyphen.
				request.addParam("os_info", Build.VERSION.RELEASE + "-" + Build.VERSION.SDK);
				request.addParam("device_info", Build.BRAND + "-" + Build.MODEL);
				request.addParam("corp", "0003");
				request.addEncryptedParam("encrypt", "1", true);
				// loadFromXml gets the stream as its second argument here, and the string as its
				// first argument in the other branch; the unused argument is null in each case.
				return SessionXmlLoader.loadFromXml(null, request.postStream("https://www.exam-server.example/newtoeic/userlogin.asp"));
			}
			else {
				eSLSUtil request = new eSLSUtil();
				String ipAddress = CommonUtil.getLocalIpAddress(context);
				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				String version = info.versionName + "a";
				String requestXml = ExamXml.buildDeviceInfoXml(version, ipAddress);
				String utf8Response = request.getStringDataDefault((short) 21, requestXml);
				return SessionXmlLoader.loadFromXml(utf8Response, null);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if(request != null)
			request.disconnect();
		// Called with false when any step threw.
		listener.onLoggedIn(result);
	}
	
}
