/*
 * Sends a like state for one item to the server in the background and reports through LikeCallback
 * whether the server accepted it. The item's mode field receives the same state only after a
 * successful response, so the local value stays unchanged when the request fails or throws.
 */
package com.calvaria.sisa.com.cydebex.http;

import android.content.Context;
import android.os.AsyncTask;

import app.cydebex.constants.AppConfig;
import app.cydebex.constants.ReportConstants;

import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.calvaria.sisa.com.cydebex.util.NetworkRequest;
import com.calvaria.sisa.com.cydebex.xml.ServerResponseChecker;

public class LikeTask extends AsyncTask<Void,Void,Boolean> implements AppConfig, ReportConstants {

    Context context;
    public LikeCallback callback;
    private int itemIndex;
    private String likeState;
    private String text;
    private NetworkRequest request;

    public LikeTask(Context context,LikeCallback callback,int itemIndex, String likeState){
        this.context = context;
        this.callback = callback;
        this.itemIndex = itemIndex;
        this.likeState = likeState;
        this.request = new NetworkRequest(context);

    }

    @Override
    protected Boolean doInBackground(Void... voids) {

        boolean isSuccess = false;
        try {
            // Each run builds a new request, which replaces the one made in the constructor.
            request = new NetworkRequest(context);
            request.addParam("applyexamid", EslsData.contentsRecord.name);
            request.addParam("itemid",EslsData.getContentDetails().get(itemIndex).payload2.type);
            request.addParam("state",likeState);
            request.addEncryptedParam("encrypt","1", true);



            String response = request.postUtf8Text("https://www.learnsite.example/newtoeic/ai_like.asp");

            if (ServerResponseChecker.isSuccessResponse(response)){
                isSuccess = true;
            }else{
                return isSuccess;
            }
        }catch (Exception e){
            e.printStackTrace();
            return isSuccess;
        }

        // This update has its own try, so a failure here, such as an out-of-range itemIndex, still
        // returns true for the server call that already succeeded.
        try{
            EslsData.getContentDetails().get(itemIndex).mode = likeState;
        }catch(Exception e){
            e.printStackTrace();

        }

        return isSuccess;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        callback.onLikeResult(aBoolean);
    }


    public interface LikeCallback{
        void onLikeResult(Boolean isSuccess);
    }

}
