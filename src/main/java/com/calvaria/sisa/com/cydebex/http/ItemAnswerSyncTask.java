/*
 * Downloads item content for each content entry, one entry at a time, and stores what parses into
 * the shared entry objects. An entry flagged cached gets its paragraph data (kind 0002, keyed by
 * media2.description). An entry flagged enabled gets its problem data (kind 0001, keyed by
 * payload2.type), and one entry can need both. Each fetch uses HTTP when the first exam info count
 * is zero and eSLSUtil otherwise. After a successful parse the entry's flag is cleared and the
 * entry is saved to pendingTrack, so a later run skips it.
 */
package com.calvaria.sisa.com.cydebex.http;

import android.content.Context;
import android.os.AsyncTask;

import com.calvaria.sisa.com.cydebex.util.AppState;
import com.calvaria.sisa.com.cydebex.util.CommonUtil;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.calvaria.sisa.com.cydebex.util.EslsFileHelper;
import com.calvaria.sisa.com.cydebex.util.NetworkRequest;
import com.calvaria.sisa.com.util.eSLSUtil;

import app.cydebex.constants.AppConfig;
import app.cydebex.constants.ReportConstants;

/**
 * Pulls marked items for every content entry while the item load keeps running, and reports
 * progress on the dialog opened by the constructor.
 */
public class ItemAnswerSyncTask extends AsyncTask<Void, Void, Boolean> implements AppConfig, ReportConstants {
	Context appContext;
	public interface Listener {
		void onItemsSynced(Boolean result);
	}
	
	public Listener listener;
	public ItemAnswerSyncTask(Context context, Listener listener) {
		this.appContext = context;
		this.listener = listener;
		try {			
			// The dialog's maximum is the entry count at construction time, so the list must be
			// filled before the task is built; a failure here is only logged, and the task is
			// still created.
			CommonUtil.showProgressDialog(context, EslsData.getContentDetails().size(), 1);
		}
		catch(Exception e) {
			e.printStackTrace();
		}		
	}
	
	@Override
	protected Boolean doInBackground(Void... voids) {
		try {
			// itemLoadRunning is checked before each entry, so clearing it stops the loop early and
			// the task then returns false.
			for(int idx = 0; idx < EslsData.getContentDetails().size() && AppState.itemLoadRunning; ++idx) {

                if(EslsData.getContentDetails().get(idx).cached == true) {
                    byte[] buffer;
                    // The HTTP reply text is turned into bytes with the platform default charset,
                    // so both branches hand a byte array to the same parser.
                    if(EslsData.getExamInfos().get(0).count == 0) {
                        NetworkRequest request = new NetworkRequest();
                        request.addParam("testkind", "0002");
                        request.addParam("itemkind", "0002");
                        request.addEncryptedParam("itemid", EslsData.getContentDetails().get(idx).media2.description, true);
                        String xmlContent = request.getText(request.buildUrl("https://www.exam-server.example/newtoeic/itemdata.asp"));
                        buffer = xmlContent.getBytes();
                    }
                    else {
                        eSLSUtil request = new eSLSUtil();
                        // The request string starts with 0051, followed by testkind, data kind,
                        // the item key and the entry's extra.
                        String requestXml = "00" + Short.toString((short) 51);
                        requestXml += "0002";	// testkind
                        requestXml += "0002";	// dataKind
                        requestXml += EslsData.getContentDetails().get(idx).media2.description;
                        requestXml += EslsData.getContentDetails().get(idx).extra;
                        buffer = request.getBinaryDataDefault((short) 51, requestXml);
                    }

                    // If the parse fails, the flags are left as they were, so the entry is fetched
                    // again on the next run.
                    if(EslsFileHelper.parseParagraphData(buffer, EslsData.getContentDetails().get(idx).media2)) {
                        EslsData.getContentDetails().get(idx).offline = true;
                        EslsData.getContentDetails().get(idx).cached = false;
                        // parseInt of 0002 gives 2, the same value sent as testkind.
                        AppState.pendingTrack.saveA(EslsData.getContentDetails().get(idx), Integer.parseInt("0002"));
                    }
                }

				// This is checked after the paragraph step, so one entry can cost two requests in
				// a single pass.
				if(EslsData.getContentDetails().get(idx).enabled == true) {
                    byte[] buffer;
                    if(EslsData.getExamInfos().get(0).count == 0) {
                        NetworkRequest request = new NetworkRequest();
                        request.addParam("testkind", "0002");
                        request.addParam("itemkind", "0001");
                        request.addEncryptedParam("itemid", EslsData.getContentDetails().get(idx).payload2.type, true);
                        String xmlContent = request.getText(request.buildUrl("https://www.exam-server.example/newtoeic/itemdata.asp"));
                        buffer = xmlContent.getBytes();
                    }
                    else {
                        eSLSUtil request = new eSLSUtil();
                        String requestXml = "00" + Short.toString((short) 51);
                        requestXml += "0002";	// testkind
                        requestXml += "0001";	// dataKind
                        requestXml += EslsData.getContentDetails().get(idx).payload2.type;
                        requestXml += EslsData.getContentDetails().get(idx).extra;
                        buffer = request.getBinaryDataDefault((short) 51, requestXml);
                    }

					if(EslsFileHelper.parseProblemData(buffer, EslsData.getContentDetails().get(idx).payload2)) {
						EslsData.getContentDetails().get(idx).visible = true;
						EslsData.getContentDetails().get(idx).enabled = false;
						// The kind saved here is 2, the testkind, not the item kind 0001 used in
						// the request.
						AppState.pendingTrack.saveB(EslsData.getContentDetails().get(idx), Integer.parseInt("0002"));
					}
				}
				// Reported as idx + 1, so after the last entry the value equals the maximum set in
				// the constructor.
				onProgressUpdate(idx + 1);
			}

			// If itemLoadRunning is cleared during the last entry, that entry still finishes, but
			// the task returns false.
			return AppState.itemLoadRunning;
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		// Entries processed before an exception keep their updated flags.
		return false;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		CommonUtil.dismissHandler.sendEmptyMessage(0);
		listener.onItemsSynced(result);
	}
	
	/**
	 * Passes only the first value to CommonUtil.setProgress.
	 */
	protected void onProgressUpdate(Integer...progress) {
		CommonUtil.setProgress(progress[0]);
	}
}
