/*
 * Saves answers to the server in the background and reports the outcome through
 * AnswerSaveCallback, under a ten-second watchdog. When the first exam info has count 0, it posts
 * each question of a range of content details as its own request. Otherwise it sends one built
 * answer XML. onPostExecute stops the watchdog and signals CommonUtil.dismissHandler before it
 * calls the callback. If the watchdog fires first, it cancels the task and offers an alert whose
 * button closes the activity. The context must be an Activity, because the watchdog casts it.
 */
package com.calvaria.sisa.com.cydebex.http;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import java.io.InputStream;

import app.cydebex.constants.ReportConstants;

import com.calvaria.sisa.com.cydebex.Resources2;
import com.calvaria.sisa.com.cydebex.util.CommonUtil;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.calvaria.sisa.com.cydebex.util.NetworkRequest;
import com.calvaria.sisa.com.cydebex.xml.ResultXmlParser;
import com.calvaria.sisa.com.util.ExamXml;
import com.calvaria.sisa.com.util.eSLSUtil;

public class AnswerSaveTask extends AsyncTask<Void,Void,Boolean> implements ReportConstants {

    Context context;
    public AnswerSaveCallback callback = null;
    NetworkRequest request;
    int itemIndex;
    public Handler timeoutHandler;

    public AnswerSaveTask(Context context, int itemIndex, AnswerSaveCallback callback){
        this.context = context;
        this.callback = callback;
        this.itemIndex = itemIndex;

        // A Handler built with no arguments binds to the looper of the thread that creates it, so
        // this task must be constructed on a thread with a looper, normally the main thread.
        timeoutHandler = new Handler(){

            @Override
            public void handleMessage(@NonNull Message msg) {
                // Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so the
                // callback never runs after a timeout.
                AnswerSaveTask.this.cancel(true);

                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                alertBuilder.setMessage(Resources2.String2.save_timeout_message);
                alertBuilder.setNegativeButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        timeoutHandler.removeMessages(0);
                        CommonUtil.dismissHandler.sendEmptyMessage(0);
                        dialogInterface.dismiss();
                        ((Activity)context).finishActivity(-1);
                        ((Activity)context).finish();

                    }
                });

                if(!((Activity)context).isFinishing()){
                    alertBuilder.show();
                }

            }
        };

        // The countdown starts at construction, not at execute, so any delay before execute counts
        // toward the ten seconds.
        timeoutHandler.sendEmptyMessageDelayed(0, 10000);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {

        boolean isSuccess=false;

        try {

            // The item at itemIndex gives the first and last detail index of its question range in
            // media2.width and media2.height. Both ends are included, so 5 and 7 post three
            // requests.
            int startPos = EslsData.getContentDetails().get(itemIndex).media2.width;
            int endPos = EslsData.getContentDetails().get(itemIndex).media2.height;
            if (EslsData.getExamInfos().get(0).count == 0) {
                for (int i = startPos; i <= endPos; i++) {

                    // After cancellation the loop keeps counting but posts nothing more.
                    if(isCancelled()) continue;
                    request = new NetworkRequest(context);
                    request.addParam("applyexamid", EslsData.contentsRecord.name);
                    request.addParam("akey", EslsData.contentsRecord.grade);
                    request.addParam("part", EslsData.getContentDetails().get(i).endDate);
                    request.addParam("seqno", Integer.toString(EslsData.getContentDetails().get(i).limit));
                    request.addParam("itemid", EslsData.getContentDetails().get(i).payload2.type);
                    request.addParam("answer", EslsData.getContentDetails().get(i).label);
                    request.addParam("solvpos", Integer.toString(EslsData.getContentDetails().get(i).sequence));
                    request.addParam("ischeck", EslsData.getContentDetails().get(i).section);

                    if (EslsData.getContentDetails().get(i).startDate.equals("0001")) {
                        request.addParam("usedtime", "");
                    } else {
                        // With more than four non-null tags, keywords is indexed by the part
                        // number minus one, otherwise by the part number minus five. Part "3"
                        // gives keywords[2] in the first case, and part "6" gives keywords[1] in
                        // the second. A non-numeric part or an out-of-range index throws and ends
                        // the whole save as a failure.
                        request.addParam("usedtime", java.util.Arrays.stream(EslsData.contentsRecord.tags).filter(java.util.Objects::nonNull).count() > 4 ?
                                EslsData.contentsRecord.keywords[Integer.parseInt(EslsData.getContentDetails().get(i).endDate) - 1] :
                                EslsData.contentsRecord.keywords[Integer.parseInt(EslsData.getContentDetails().get(i).endDate) - 5]);
                    }
                    request.addEncryptedParam("encrypt", "1", true);

                    // The parser runs before the && check, so later questions are still posted
                    // after one fails. Results true, false, true end as false.
                    InputStream stream = request.postStream("https://www.learnsite.example/newtoeic/answersave.asp");
                    // isSuccess stays true only while every question in the range has saved.
                    isSuccess = ResultXmlParser.parseStream(stream) && (i == startPos || isSuccess);
                }

            }else{
                isSuccess = ResultXmlParser.parseString(new eSLSUtil().getStringDataDefault((short) 22, ExamXml.buildAnswerXml(itemIndex, (short) 22, true)));

            }


        }catch (Exception e){

            isSuccess = false;
            e.printStackTrace();
        }


        return isSuccess;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        timeoutHandler.removeMessages(0);
        CommonUtil.dismissHandler.sendEmptyMessage(0);
        callback.onAnswerSaved(aBoolean, itemIndex);
    }


    public interface AnswerSaveCallback{
        void onAnswerSaved(Boolean isSuccess, int itemIndex);
    }
}
