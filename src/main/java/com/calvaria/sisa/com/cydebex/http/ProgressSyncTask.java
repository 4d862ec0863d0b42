/*
 * Sends a progress update for the current exam in the background and reports success to an
 * OnFinishListener. It follows the same pattern as AnswerSaveTask3: a delayed loading-dialog
 * message armed in the constructor, a request whose route is chosen by the first exam info's
 * count, and cleanup plus the callback in onPostExecute.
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

public class ProgressSyncTask extends AsyncTask<Void, Void, Boolean>
    implements ReportConstants {

  public interface OnFinishListener {
    void onFinish2(Boolean result);
  }

  public OnFinishListener listener = null;
  /**
   * Used only by the eSLSUtil route, where it selects the entry for the review XML.
   */
  int index;

  private Context context;
  NetworkRequest request;

  public ProgressSyncTask(Context context, int index, OnFinishListener listener) {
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
        String received = eSLSUtil.getStringDataDefault((short) 64,
            ExamXml.buildReviewXml(index));

        String result = ExamXml.parseResponseError(received);

        // The exchange counts as successful only when parseResponseError finds no error text.
        return result.equals("");
      }

    } catch (Exception e) {
      e.printStackTrace();
      // Any exception from either route reaches the listener as false.
      return false;
    }

  }

  @Override
  protected void onPostExecute(Boolean result) {
    super.onPostExecute(result);

    // Removing message 0 keeps the loading dialog from appearing when the work finished within 10
    // s; otherwise it may already be showing, so CommonUtil's dismiss handler is signalled as
    // well.
    handler.removeMessages(0);
    CommonUtil.dismissHandler.sendEmptyMessage(0);

    listener.onFinish2(result);
  }

}
