/*
 * Sends a user's error report for one item to the server in the background and passes to
 * ErrorReportCallback whether the server accepted it. The request carries a fixed corp code, the
 * curriculum code, the exam id, the item id and the message. The response text then decides the
 * result. The debug logging runs in its own try, so a failure while logging cannot change the
 * result.
 */
package com.calvaria.sisa.com.cydebex.http;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.cydebex.constants.AppConfig;
import app.cydebex.constants.ReportConstants;

import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.calvaria.sisa.com.cydebex.util.NetworkRequest;
import com.calvaria.sisa.com.cydebex.xml.ServerResponseChecker;

public class ErrorReportTask extends AsyncTask<Void,Void,Boolean> implements AppConfig, ReportConstants {

    Context context;
    public ErrorReportCallback callback;
    private int itemIndex;
    private String message;
    private NetworkRequest request;

    public ErrorReportTask(Context context,ErrorReportCallback callback,String message,int itemIndex){
        this.context = context;
        this.callback = callback;
        this.message = message;
        this.itemIndex = itemIndex;
        this.request = new NetworkRequest(context);

    }

    @Override
    protected Boolean doInBackground(Void... voids) {

        boolean isSuccess = false;
        try {
            // Each run builds a new request, which replaces the one made in the constructor.
            request = new NetworkRequest(context);
            request.addParam("corp", "0003");
            request.addParam("curricode",EslsData.getExamInfos().get(0).publisher);
            request.addParam("applyexamid", EslsData.contentsRecord.name);
            request.addParam("itemid",EslsData.getContentDetails().get(itemIndex).payload2.type);
            // Newlines become HTML line breaks, so "a\nb" is sent as "a<br>b". The field keeps the
            // converted text, and the log below prints that.
            message = message.replace("\n","<br>");

            request.addParam("message",message);
            request.addEncryptedParam("encrypt","1", true);



            String response = request.postUtf8Text("https://www.learnsite.example/newtoeic/ai_err_report.asp");

            if (ServerResponseChecker.isSuccessResponse(response)){
                isSuccess = true;
            }
        }catch (Exception e){
            // Any exception, such as one from an out-of-range itemIndex, leaves the result false.
            e.printStackTrace();

        }

        try {
        Log.d("devuser","EditText : " +message);
        Log.d("devuser","user Curricode : "+EslsData.getExamInfos().get(0).publisher);
        Log.d("devuser","user corp : 0003");
        Log.d("devuser","applyexamid : "+EslsData.contentsRecord.name);
        Log.d("devuser","itemid : "+EslsData.getContentDetails().get(itemIndex).payload2.type);
        }catch (Exception e){
            e.printStackTrace();
        }

        return isSuccess;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        callback.onResult(aBoolean);
    }


    public interface ErrorReportCallback{
        void onResult(Boolean isSuccess);
    }

}
