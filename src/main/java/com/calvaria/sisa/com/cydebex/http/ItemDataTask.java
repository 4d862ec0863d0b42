/*
 * Fetches extra text for each content detail whose endDate is "0005", ignoring case, with one
 * server request per item. The ex_a to ex_etc values it gets back are stored in that item's user
 * fields. Items are handled in list order on the background thread, and onPostExecute then hands
 * the flag to ItemDataCallback on the main thread.
 */
package com.calvaria.sisa.com.cydebex.http;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import app.cydebex.constants.AppConfig;
import app.cydebex.constants.ReportConstants;

import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.calvaria.sisa.com.cydebex.util.NetworkRequest;

public class ItemDataTask extends AsyncTask<Void,Void,Boolean> implements AppConfig, ReportConstants {

    Context context;
    private NetworkRequest request;
    public ItemDataCallback callback;

    public ItemDataTask(Context context,ItemDataCallback callback){
        this.context = context;
        this.callback = callback;
        this.request = new NetworkRequest(context);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        boolean isSuccess = false;

        for(int i=0;i<EslsData.getContentDetails().size();i++){
            if (EslsData.getContentDetails().get(i).endDate.equalsIgnoreCase("0005")
            ){
                // This request uses the constructor with no arguments, and only itemid is sent
                // encrypted.
                request = new NetworkRequest();
                request.addParam("itemkind", "0001");
                request.addEncryptedParam("itemid", EslsData.getContentDetails().get(i).payload2.type, true);

                String str = request.postUtf8Text("https://www.learnsite.example/newtoeic/itemdata_ai.asp");
                // Each value starts empty, so a reply without isok "1" clears any earlier values
                // on the item. If a key is missing partway through, the values read before it are
                // kept and the rest stay empty.
                String user_a = "";
                String user_b = "";
                String user_c = "";
                String user_d = "";
                String user_etc ="";

                try {
                    JSONObject json = new JSONObject(str);
                    if (json.get("isok").toString().equals("1")) {
                        user_a = json.get("ex_a").toString();
                        user_b = json.get("ex_b").toString();
                        user_c = json.get("ex_c").toString();
                        user_d = json.get("ex_d").toString();
                        user_etc = json.get("ex_etc").toString();
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing key is logged, and the remaining items are
                    // still fetched before the callback runs.
                    Log.e("devuser", "item data parse failed", e);
                }

                //클래스에 저장
                EslsData.getContentDetails().get(i).user.name = user_a;
                EslsData.getContentDetails().get(i).user.email = user_b;
                EslsData.getContentDetails().get(i).user.phone = user_c;
                EslsData.getContentDetails().get(i).user.nickname = user_d;
                EslsData.getContentDetails().get(i).user.address = user_etc;


                Log.d("devuser",str);



            }

        }


        // Nothing sets isSuccess, so the callback receives false whether or not any item loaded.
        // The loaded data is kept only in the content details.
        return isSuccess;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        callback.onItemDataLoaded(aBoolean);
    }

    public interface ItemDataCallback{
        void onItemDataLoaded(Boolean isSuccess);
    }
}
