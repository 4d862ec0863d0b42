/*
 * Tells the server that the content entry at itemIndex has moved to a given step, then passes the
 * outcome and that step to a listener. When the first exam info count is zero, it sends an
 * encrypted HTTP GET and checks the reply with ServerXmlChecker. Otherwise it sends a section XML
 * through eSLSUtil, and an empty error text means success. AppState2.isInitialized is true from
 * onPreExecute until onPostExecute, and the loading dialog appears only for steps other than 1.
 */
package com.calvaria.sisa.com.cydebex.http;

import android.content.Context;
import android.os.AsyncTask;

import com.calvaria.sisa.com.cydebex.util.AppState2;
import com.calvaria.sisa.com.cydebex.util.CommonUtil;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.calvaria.sisa.com.cydebex.util.NetworkRequest;
import com.calvaria.sisa.com.cydebex.xml.ServerXmlChecker;
import com.calvaria.sisa.com.util.ExamXml;
import com.calvaria.sisa.com.util.eSLSUtil;

import app.cydebex.constants.ReportConstants;

public class ProgressUpdateTask extends AsyncTask<Void, Void, Boolean> implements ReportConstants {

	public interface Listener {
		void onProgressUpdated(Boolean success, int position);
	}
	
	Context context;
	/**
	 * Index into the content list; an out-of-range value throws, and the task returns false.
	 */
	int itemIndex;
	NetworkRequest request;
	int step;
	public Listener listener;
	/**
	 * Error text from the eSLSUtil reply; empty means the server accepted the change.
	 */
	String lastResponse = "";
	
	public ProgressUpdateTask(Context context, int index, int step, Listener listener) {
		this.itemIndex = index;
		this.step = step;
		this.listener = listener;
		this.context = context;
	}
	
	@Override
	protected Boolean doInBackground(Void... v) {
		try {
			// In the HTTP form, usedtime is blank for section "0001". Otherwise it comes from
			// keywords indexed by part: part "0006" gives index 5 when more than 4 tags are
			// filled, or 1 otherwise. A part outside keywords throws, and the task returns
			// false.
			if(EslsData.getExamInfos().get(0).count == 0) {
				request = new NetworkRequest(context);
				request.addParam("applyexamid", EslsData.contentsRecord.name);	
				request.addParam("akey", EslsData.contentsRecord.grade);
				request.addParam("step", String.valueOf(step));
				// section carries the entry's startDate, and part carries its endDate.
				request.addParam("section", EslsData.getContentDetails().get(itemIndex).startDate);
				request.addParam("part", EslsData.getContentDetails().get(itemIndex).endDate);
				if(EslsData.getContentDetails().get(itemIndex).startDate.equals("0001"))
					request.addParam("usedtime", "");
				else {
					if(java.util.Arrays.stream(EslsData.contentsRecord.tags).filter(java.util.Objects::nonNull).count() > 4)
						request.addParam("usedtime", EslsData.contentsRecord.keywords[Integer.parseInt(EslsData.getContentDetails().get(itemIndex).endDate) - 1]);
					else
						request.addParam("usedtime", EslsData.contentsRecord.keywords[Integer.parseInt(EslsData.getContentDetails().get(itemIndex).endDate) - 5]);
				} 

				request.addEncryptedParam("encrypt", "1", true);
				// This branch reads the reply with a GET, unlike the posts in the other tasks.
				return ServerXmlChecker.checkResponse(request.getStream("https://www.exam-server.example/newtoeic/progress_chg.asp"));
			}
			else {
				eSLSUtil request = new eSLSUtil();
				String requestXml = ExamXml.buildSectionXml(itemIndex, step);
				String utf8Response = request.getStringDataDefault((short) 23, requestXml);
				lastResponse = ExamXml.parseResponseError(utf8Response);
				return lastResponse.equals("");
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
		// Cleared whether the update succeeded or not.
		AppState2.isInitialized = false;
        // The dismiss message is sent only when a progress dialog exists and is showing; for step
        // 1 this task opened none.
        if(CommonUtil.progressDialog != null) {
            if(CommonUtil.progressDialog.isShowing()) {
                CommonUtil.dismissHandler.sendEmptyMessage(0);
            }
        }
		// The step is passed as the listener's position argument.
		listener.onProgressUpdated(result, step);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		AppState2.isInitialized = true;
		if(step != 1)			
			CommonUtil.showLoadingDialog(context);
	}
}
