/*
 * Posts the user id and course fields from the first exam info to the server and reports whether
 * ServerMessageParser.parse3 accepts the UTF-8 reply. The constructor empties nine shared catalog
 * lists before anything is sent. The request is disconnected in a finally block. A loading dialog
 * is shown before the run and dismissed before the listener is called.
 */
package com.calvaria.sisa.com.cydebex.http;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.calvaria.sisa.com.cydebex.util.CommonUtil;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.calvaria.sisa.com.cydebex.util.NetworkRequest;
import com.calvaria.sisa.com.cydebex.xml.ServerMessageParser;

import app.cydebex.constants.ReportConstants;

public class MobileSiteCheckTask extends AsyncTask<Void, Void, Boolean> implements ReportConstants{

	public interface Listener {
		void onMobileSiteChecked(Boolean success);
	}
	
	public Listener listener = null;

	private Context context;
	NetworkRequest request;
	
	/**
	 * Any message sent to this handler opens the loading dialog; new Handler() binds to the looper
	 * of the thread that builds the task, so the task must be constructed on a thread that has a
	 * looper.
	 */
	public Handler messageHandler = new Handler() {
		@Override
	    public void handleMessage(Message msg) {
			CommonUtil.showLoadingDialog(context);						
	    }
	};
	
	public MobileSiteCheckTask(Context context, Listener listener) {
		this.context = context;
		this.listener = listener;		
		// Cleared at construction, not when the task runs, so the lists are empty even if the task
		// never executes or the request fails.
		EslsData.getCourses().clear();
		EslsData.getGroups().clear();
		EslsData.getTiers().clear();
		EslsData.getSubtopics().clear();
		EslsData.getTopics().clear();
		EslsData.getUnits().clear();
		EslsData.getSections().clear();
		EslsData.getCategories().clear();
		EslsData.getChapters().clear();
	}
	
	@Override
	protected Boolean doInBackground(Void... v) {
		boolean result = false;
		NetworkRequest request = null;
		try {
			request = new NetworkRequest(context);			
			request.addParam("userid", EslsData.footer.text);
			request.addParam("curricode", EslsData.getExamInfos().get(0).publisher);
			request.addParam("coursecode", EslsData.getExamInfos().get(0).edition);
			request.addParam("beg", EslsData.getExamInfos().get(0).label);
			request.addParam("tsw", EslsData.getExamInfos().get(0).note);
			request.addEncryptedParam("encrypt", "1", true);
			
			result = ServerMessageParser.parse3(request.postUtf8Text("https://www.exam-server.example/newtoeic/usermobilesite.asp"));
			// When the post or parse throws, the result stays false.
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		finally {
			// Runs after both success and failure; an error while disconnecting is only logged and
			// does not change the result.
			if (request != null) {
				try {
					request.disconnect();
				}
				catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		CommonUtil.dismissHandler.sendEmptyMessage(0);		
		listener.onMobileSiteChecked(result);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		CommonUtil.showLoadingDialog(context);
	}	
}
