/*
 * Fetches the server time text in the background and stores it as a Tag in EslsData's tag list,
 * which onPreExecute clears first; there is no listener, so callers read the list.
 */
package com.calvaria.sisa.com.cydebex.http;

import android.content.Context;
import android.os.AsyncTask;

import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.calvaria.sisa.com.cydebex.util.NetworkRequest;

public class ServerTimeTask extends AsyncTask<Void, Void, Boolean> {

  Context context;

  public ServerTimeTask(Context context) {
    this.context = context;
  }

  @Override
  protected Boolean doInBackground(Void... v) {
    boolean result = false;
    EslsData.Tag tag = new EslsData.Tag();
    try {
      NetworkRequest request = new NetworkRequest(context);
      tag.value = request.getText("https://www.exam-server.example/mobile/server_time.asp");
      EslsData.getTagList().add(tag);
      // true is set only after the tag was added, so a false result means no tag was added.
      result = true;
      request.disconnect();
    } catch (Exception e) {
      e.printStackTrace();
      tag.value = "";
    }
    return result;
  }

  @Override
  protected void onPostExecute(Boolean result) {
    super.onPostExecute(result);
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    // Clearing here, before doInBackground starts, drops tags left by earlier runs.
    EslsData.getTagList().clear();
  }

}
