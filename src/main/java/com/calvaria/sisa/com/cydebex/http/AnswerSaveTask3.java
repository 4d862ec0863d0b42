/*
 * Saves one answer in the background and reports whether it was stored to an OnAnswerListener on
 * the UI thread. The constructor arms a 10 s loading-dialog message, doInBackground sends the
 * answer by one of two routes chosen from the first exam info's count, and onPostExecute cancels
 * the message, signals CommonUtil's dismiss handler and passes the result with the index to the
 * listener. Request data comes from the static state in EslsData.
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
import com.calvaria.sisa.com.cydebex.xml.ResultXmlParser;
import com.calvaria.sisa.com.util.ExamXml;
import com.calvaria.sisa.com.util.eSLSUtil;

import java.io.InputStream;

public class AnswerSaveTask3 extends AsyncTask<Void, Void, Boolean>
    implements ReportConstants {

  public interface OnAnswerListener {
    void onAnswerSaved(Boolean result, int index);
  }

  public OnAnswerListener listener = null;
  /**
   * Index into EslsData.getContentDetails() naming the answer to send; it is handed back to the
   * listener so the caller can match the result to its answer.
   */
  int index2;

  private Context context;
  NetworkRequest request;

  public AnswerSaveTask3(Context context, int index, OnAnswerListener listener) {
    this.context = context;
    this.listener = listener;
    this.index2 = index;
    // handler2 already exists here because field initializers run before the constructor body.
    handler2.sendEmptyMessageDelayed(0, 1000 * 10);
  }

  // Shows the loading dialog if the request is still running after 10 seconds
  public Handler handler2 = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      CommonUtil.showLoadingDialog(context);
    }
  };

  @Override
  protected Boolean doInBackground(Void... v) {
    boolean result = false;
    try {
      // Count 0 takes the HTTP POST route; any other count builds answer XML for code 62 and sends
      // it through eSLSUtil.
      if (EslsData.getExamInfos().get(0).count == 0) {
        request = new NetworkRequest(context);
        request.addParam("applyexamid", EslsData.contentsRecord.name);
        request.addParam("akey", EslsData.contentsRecord.grade);
        request.addParam("part", EslsData.getContentDetails().get(index2).endDate);
        request.addParam("seqno",
            Integer.toString(EslsData.getContentDetails().get(index2).limit));
        request.addParam("itemid", EslsData.getContentDetails().get(index2).payload2.type);
        request.addParam("answer", EslsData.getContentDetails().get(index2).label);
        request.addParam("ischeck", EslsData.getContentDetails().get(index2).section);
        request.addEncryptedParam("encrypt", "1", true);
        InputStream in = request.postStream("https://www.exam-server.example/newtoeic/answersave.asp");
        result = ResultXmlParser.parseStream(in);
      } else {
        eSLSUtil eSLSUtil = new eSLSUtil();
        String received = eSLSUtil.getStringDataDefault((short) 62,
            ExamXml.buildAnswerXml(index2, (short) 62, false));

        result = ResultXmlParser.parseString(received);
      }
    } catch (Exception e) {
      // Any exception leaves result false, which the listener receives as a failed save.
      e.printStackTrace();
    }
    return result;
  }

  @Override
  protected void onPostExecute(Boolean result) {
    super.onPostExecute(result);

    handler2.removeMessages(0);
    CommonUtil.dismissHandler.sendEmptyMessage(0);

    listener.onAnswerSaved(result, index2);
  }

}
