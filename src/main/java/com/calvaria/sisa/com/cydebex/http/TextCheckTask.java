/*
 * Runs a check request for the current exam in the background and reports success to an
 * OnCheckListener, with the same dialog timing and two-route structure as ProgressSyncTask. The
 * HTTP route is identical to ProgressSyncTask's; the eSLSUtil route differs in sending auth XML
 * with code 63 and keeping the error text it gets back.
 */
package com.calvaria.sisa.com.cydebex.http;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import app.cydebex.constants.ReportConstants;
import com.calvaria.sisa.com.cydebex.util.CommonUtil;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.calvaria.sisa.com.cydebex.util.NetworkRequest;
import com.calvaria.sisa.com.cydebex.xml.ServerXmlChecker;
import com.calvaria.sisa.com.util.ExamXml;
import com.calvaria.sisa.com.util.eSLSUtil;

import java.io.InputStream;

public class TextCheckTask extends AsyncTask<Void, Void, Boolean>
    implements ReportConstants {

  public interface OnCheckListener {
    void onCheckDone(Boolean result);
  }

  public OnCheckListener listener = null;
  int index;

  private Context context;
  NetworkRequest request;
  /**
   * Error text from parseResponseError on the eSLSUtil route; it stays empty on the HTTP route or
   * when an exception occurs before it is assigned, and callers can read it after a failed check.
   */
  public String result = "";

  public TextCheckTask(Context context, int index, OnCheckListener listener) {
    this.context = context;
    this.listener = listener;
    this.index = index;
    handler.sendEmptyMessageDelayed(0, 1000 * 10);
  }

  // Shows the loading dialog if the request is still running after 10 seconds
  public Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      CommonUtil.showLoadingDialog(context);
    }
  };

  @Override
  protected Boolean doInBackground(Void... v) {
    try {
      if (EslsData.getExamInfos().get(0).count == 0) {
        request = new NetworkRequest(context);
        request.addParam("applyexamid", EslsData.contentsRecord.name);
        request.addParam("akey", EslsData.contentsRecord.grade);
        request.addEncryptedParam("encrypt", "1", true);
        InputStream in = request.getStream("https://www.exam-server.example/newtoeic/progress_chg.asp");
        return ServerXmlChecker.checkResponse(in);
      } else {
        eSLSUtil eSLSUtil = new eSLSUtil();
        String received = eSLSUtil.getStringDataDefault((short) 63,
            ExamXml.buildAuthXml(index));

        result = ExamXml.parseResponseError(received);

        // Success means parseResponseError returned no error text.
        return result.equals("");
      }

    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }

  }

  @Override
  protected void onPostExecute(Boolean result) {
    // The parameter result here is the Boolean outcome and hides the String field of the same
    // name.
    super.onPostExecute(result);

    handler.removeMessages(0);
    CommonUtil.dismissHandler.sendEmptyMessage(0);

    listener.onCheckDone(result);
  }

}
