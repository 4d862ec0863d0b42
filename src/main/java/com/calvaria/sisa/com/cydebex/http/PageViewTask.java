/*
 * Records a page view for one item by posting its item id, the exam id and the device code "an" to
 * the server in the background. Each run builds a new request, which replaces the one made in the
 * constructor, and any exception only leaves the result false.
 */
package com.calvaria.sisa.com.cydebex.http;

import android.content.Context;
import android.os.AsyncTask;

import app.cydebex.constants.AppConfig;
import app.cydebex.constants.ReportConstants;

import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.calvaria.sisa.com.cydebex.util.NetworkRequest;
import com.calvaria.sisa.com.cydebex.xml.ServerResponseChecker;

public class PageViewTask extends AsyncTask<Void,Void,Boolean> implements AppConfig, ReportConstants{

    Context context;
    private int itemIndex;
    private NetworkRequest request;

    public PageViewTask(Context context, int itemIndex){
        this.context =context;
        this.itemIndex = itemIndex;
        this.request = new NetworkRequest(context);
    }
    @Override
    protected Boolean doInBackground(Void... voids) {
        boolean isSuccess = false;
        try {
            request = new NetworkRequest(context);
            request.addParam("itemid", EslsData.getContentDetails().get(itemIndex).payload2.type);
            request.addParam("applyexamid", EslsData.contentsRecord.name);
            request.addParam("device","an");
            request.addEncryptedParam("encrypt","1", true);
            String response = request.postUtf8Text("https://www.learnsite.example/newtoeic/ai_pv.asp");
            if (ServerResponseChecker.isSuccessResponse(response)){
                isSuccess = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return isSuccess;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        // Only the superclass call runs here and no callback is invoked, so the result can be read
        // only through AsyncTask.get().
        super.onPostExecute(aBoolean);

    }

}
