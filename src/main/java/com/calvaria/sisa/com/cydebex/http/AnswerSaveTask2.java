/*
 * Sends the learner's changed answers to the exam server in the background and reports one pass or
 * fail result to a listener. When the first exam info has a count of zero, it posts one encrypted
 * HTTP form for each changed content entry. Otherwise it builds one XML of unanswered items and
 * sends it through eSLSUtil. onPreExecute shows a loading dialog, onPostExecute dismisses it
 * before calling the listener, and an exception thrown in the background step becomes false.
 */
package com.calvaria.sisa.com.cydebex.http;

import android.content.Context;
import android.os.AsyncTask;

import com.calvaria.sisa.com.cydebex.util.AppState2;
import com.calvaria.sisa.com.cydebex.util.CommonUtil;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.calvaria.sisa.com.cydebex.util.NetworkRequest;
import com.calvaria.sisa.com.cydebex.xml.ResultXmlParser;
import com.calvaria.sisa.com.util.ExamXml;
import com.calvaria.sisa.com.util.eSLSUtil;

import app.cydebex.constants.ReportConstants;

public class AnswerSaveTask2 extends AsyncTask<Void, Void, Boolean> implements ReportConstants {

	public interface Listener {
		void onAnswersSaved(Boolean result);
	}
	
	private Context context;
	private NetworkRequest request;
	public Listener listener;
	private String deviceKey = "";
	/**
	 * Stays empty when no XML is built, so the non-HTTP branch then reports success.
	 */
	private String decodedKey = "";
	private String decodedResult = "";
	
	public AnswerSaveTask2(Context context, Listener listener) {
		this.context = context;
		this.listener = listener;
	}
	
	@Override
	protected Boolean doInBackground(Void... v) {
		try {
			if(EslsData.getExamInfos().get(0).count == 0) {
				int start = 0;
				// With scoreCount nonzero, only the last scoreCount entries are sent: 10 entries
				// and scoreCount 3 give start 7, so entries 7 to 9 are covered.
				if(AppState2.scoreCount != 0)
					start = EslsData.getContentDetails().size() - AppState2.scoreCount;
	
				for(int idx = start; idx < EslsData.getContentDetails().size(); ++idx) {
					// Entries whose label still equals note are skipped, so only changed answers
					// are posted.
					if(EslsData.getContentDetails().get(idx).label.equals(EslsData.getContentDetails().get(idx).note) == false) {
						// A blank label, or n in either case, is written back as N on the shared
						// entry before it is sent.
						if(EslsData.getContentDetails().get(idx).label.equals("") || EslsData.getContentDetails().get(idx).label.toUpperCase().equals("N"))
							EslsData.getContentDetails().get(idx).label = "N";

						request = new NetworkRequest(context);
						request.addParam("applyexamid", EslsData.contentsRecord.name);
						request.addParam("akey", EslsData.contentsRecord.grade);
						request.addParam("step", String.valueOf(2));
						request.addParam("part", EslsData.getContentDetails().get(idx).endDate);
						request.addParam("seqno", Integer.toString(EslsData.getContentDetails().get(idx).limit));
						request.addParam("itemid", EslsData.getContentDetails().get(idx).payload2.type);
						request.addParam("answer", EslsData.getContentDetails().get(idx).label);
						request.addParam("solvpos", Integer.toString(EslsData.getContentDetails().get(idx).sequence));
						request.addParam("ischeck", EslsData.getContentDetails().get(idx).section);
						if(EslsData.getContentDetails().get(idx).startDate.equals("0001"))
							request.addParam("usedtime", "");
						else {
							// usedtime follows the same rule as ProgressUpdateTask: part 0007
							// reads keywords[6] when more than 4 tags are non-null, and
							// keywords[2] otherwise.
							if(java.util.Arrays.stream(EslsData.contentsRecord.tags).filter(java.util.Objects::nonNull).count() > 4)
								request.addParam("usedtime", EslsData.contentsRecord.keywords[Integer.parseInt(EslsData.getContentDetails().get(idx).endDate) - 1]);
							else
								request.addParam("usedtime", EslsData.contentsRecord.keywords[Integer.parseInt(EslsData.getContentDetails().get(idx).endDate) - 5]);
						} 

						request.addEncryptedParam("encrypt", "1", true);

						// Entries are posted one by one, and the first rejected reply stops the
						// loop; entries posted before it have already been sent.
						boolean result = ResultXmlParser.parseStream(request.postStream("https://www.exam-server.example/newtoeic/answersave.asp"));
						if(result == false)
							return false;
					}
				}

				// Also reached when no entry changed, so sending nothing counts as success.
				return true;
			}
			else {
				eSLSUtil request = new eSLSUtil();
				deviceKey = ExamXml.buildUnansweredXml();
				// An empty XML means there is nothing to send, and no request is made.
				if(deviceKey.equals("") == false) {
					decodedKey = request.getStringDataDefault((short) 22, deviceKey);
					decodedResult = ExamXml.parseResponseError(decodedKey);
				}
				// An empty parsed error text means the server accepted the answers.
				return decodedResult.equals("");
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
		// Closes the dialog opened in onPreExecute before the listener runs.
		CommonUtil.dismissHandler.sendEmptyMessage(0);				
		listener.onAnswersSaved(result);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		CommonUtil.showLoadingDialog(context);
	}
}
