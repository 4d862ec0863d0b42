/*
 * Fetches a status page with jsoup in the background, collects the text of its b and strong
 * elements into lists, and hands those lists to an OnResultsListener on the UI thread.
 */
package com.calvaria.sisa.com.cydebex.http;

import android.content.Context;
import android.os.AsyncTask;

import org.jsoup.select.Elements;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.Connection;

public class ServerStatusTask extends AsyncTask<Void, Void, ArrayList<ArrayList<String>>> {
  public interface OnResultsListener {
    void onResults(ArrayList<ArrayList<String>> results);
  }

  public OnResultsListener listener = null;

  private Context context;
  private final String url = "https://www.status-server.example/class/student/help/pop_serverChk.asp";
  /**
   * The outer list holds up to two inner lists, the b texts first and then the strong texts; a
   * list is added only when at least one such element exists, so a page with neither gives an
   * empty result.
   */
  private ArrayList<ArrayList<String>> results = new ArrayList<>();

  public ServerStatusTask(Context curAct, OnResultsListener listener) {
    this.context = curAct;
    this.listener = listener;
  }

  @Override
  protected ArrayList<ArrayList<String>> doInBackground(Void... v) {
    org.jsoup.nodes.Document doc;
    Connection connect;

    try {
      connect = Jsoup.connect(url).header("Content-Type", "application/json;charset=EUC-KR");

      doc = connect.method(Connection.Method.GET).get();

      Elements span = doc.select("span");
      Elements openSpans = doc.select("b");
      Elements strongs = doc.select("strong");

      if (openSpans.size() > 0) {
        ArrayList<String> openList = new ArrayList<>();
        for (int i = 0; i < openSpans.size(); i++) {
          openList.add(openSpans.get(i).text());
        }

        results.add(openList);
      }

      if (strongs.size() > 0) {
        ArrayList<String> academyList = new ArrayList<>();
        for (int i = 0; i < strongs.size(); i++) {
          academyList.add(strongs.get(i).text());
        }
        results.add(academyList);
      }

    } catch (IOException e) {
      // On an IOException the result is a single list holding the word "empty", which sets a
      // failed fetch apart from a page with no matching elements.
      ArrayList<String> emptyList = new ArrayList<>();
      emptyList.add("empty");
      results.add(emptyList);
      e.printStackTrace();
    }
    return results;
  }

  @Override
  protected void onPostExecute(ArrayList<ArrayList<String>> result) {
    super.onPostExecute(result);

    listener.onResults(result);
  }
}
