/*
 * Lets the user search for a school by name and return its code to the activity that launched this
 * screen. The search button and the keyboard's search action both clear the shared EslsData header
 * list, check connectivity, and start UnivSearchTask. That task trims the query, posts it to the
 * server and parses the reply; onPostExecute then swaps the guide panel for the result list or
 * shows an error dialog. SchoolListAdapter holds no rows of its own and reads
 * EslsData.getHeaders() directly, so every change to that list must be followed by
 * notifyDataSetChanged. Tapping a row asks for confirmation and then finishes with that row's
 * label under "intent_data_univ_code".
 */
package com.calvaria.sisa.com.cydebex;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cydebex.constants.AppConfig;
import app.cydebex.constants.UnivUrlStrings;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.calvaria.sisa.com.cydebex.util.NetworkRequest;
import com.calvaria.sisa.com.cydebex.xml.UserCorpXmlParser;
import com.milenix.library.NetworkUtils;
import com.milenix.library.TextSizeHelper;

@SuppressLint("InflateParams")
public class activity_SearchURL extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, UnivUrlStrings, AppConfig {

    /**
     * Assigned in setupSearchView, and notified by both search handlers and onPostExecute after
     * the shared list is cleared or refilled.
     */
    private SchoolListAdapter resultAdapter;
    /**
     * Inflated screen content holding the search box, guide panel and result list; every handler
     * and the task look up their widgets through it.
     */
    View searchLayout;
    /**
     * Set by the background task when the request throws or the reply fails to parse.
     * onPostExecute reads it to choose the unstable-network message over "no schools found", then
     * resets it to false.
     */
    private boolean networkError = false;

    /**
     * Sizes the header bar from shortSide and longSide, which are fields not declared in this
     * class. It shows only the back button and sets the title.
     */
    private void setupHeader() {
        layoutParams = new LinearLayout.LayoutParams(shortSide, (int) (longSide / 13.2), 0.0F);
        relativeLayout.setLayoutParams(layoutParams);
        titleView.setLayoutParams(layoutParams);
        backButton.setVisibility(View.VISIBLE);
        backButton.setImageResource(Resources2.DrawableIds.searchUrlBackIcon);
        menuButton.setVisibility(View.GONE);
        findViewById(Resources2.Id.H6).setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns RESULT_OK with no intent, so the caller receives no school code on
                // this path.
                setResult(RESULT_OK);
                finish();
            }
        });
        titleView.setText("URL 찾기");
    }

    private void setupSearchView() {
        linearLayout.removeAllViews();
        // Inflated with a null parent, so each child below gets explicit LayoutParams instead of
        // relying on the XML sizes.
        searchLayout = getLayoutInflater().inflate(Resources2.Layout.activitySearchUrl, null);
        // Every size is a fraction of shortSide or longSide, so the layout scales with the screen
        // rather than using fixed pixels.
        layoutParams = new LinearLayout.LayoutParams(shortSide, (int) (longSide / 7.84), 0.0F);
        ((RelativeLayout) searchLayout.findViewById(Resources2.Id.searchBoxLayout)).setLayoutParams(layoutParams);
        layoutParams = new LinearLayout.LayoutParams((int) (shortSide / 4.32), (int) (longSide / 13.75), 0.0F);
        ((RelativeLayout) searchLayout.findViewById(Resources2.Id.searchButton)).setLayoutParams(layoutParams);
        layoutParams = new LinearLayout.LayoutParams(shortSide - (int) (shortSide / 15.42), ViewGroup.LayoutParams.MATCH_PARENT, 0.0F);
        ((TextView) searchLayout.findViewById(Resources2.Id.guideText)).setLayoutParams(layoutParams);
        layoutParams = new LinearLayout.LayoutParams(shortSide, (int) (longSide / 6.4), 0.0F);
        searchLayout.findViewById(Resources2.Id.guideArea).setLayoutParams(layoutParams);
        layoutParams = new LinearLayout.LayoutParams((int) (shortSide / 1.54), (int) (longSide / 18.28), 0.0F);
        ((RelativeLayout) searchLayout.findViewById(Resources2.Id.nameColumnHeader)).setLayoutParams(layoutParams);
        layoutParams = new LinearLayout.LayoutParams((int) (shortSide / 3.6), (int) (longSide / 18.28), 0.0F);
        ((RelativeLayout) searchLayout.findViewById(Resources2.Id.codeColumnHeader)).setLayoutParams(layoutParams);
        TextSizeHelper.setNormalText((TextView) searchLayout.findViewById(Resources2.Id.nameColumnTitle), false);
        TextSizeHelper.setNormalText((TextView) searchLayout.findViewById(Resources2.Id.codeColumnTitle), false);
        ((EditText) searchLayout.findViewById(Resources2.Id.searchInput)).setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeHelper.baseTextSize);
        TextSizeHelper.setNormalText((TextView) searchLayout.findViewById(Resources2.Id.guideText), false);
        TextSizeHelper.setNormalText((TextView) searchLayout.findViewById(Resources2.Id.searchNoticeText), false);
        ((LinearLayout) searchLayout.findViewById(Resources2.Id.guideLayout)).setVisibility(View.VISIBLE);
        (searchLayout.findViewById(Resources2.Id.resultLayout)).setVisibility(View.GONE);
        ((RelativeLayout) searchLayout.findViewById(Resources2.Id.searchButton)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only the raw length is checked here. Input that is just spaces or underscores
                // passes this check, reaches the task as an empty univId, and ends as "no schools
                // found" without a network request.
                if (((EditText) searchLayout.findViewById(Resources2.Id.searchInput)).getText().toString().length() > 0) {
                    // Clearing before the request means old rows never sit next to a new query,
                    // and the list stays empty if this search fails.
                    EslsData.getHeaders().clear();
                    resultAdapter.notifyDataSetChanged();
                    // When offline, no task starts and only the dialog with error code 1019
                    // appears.
                    if (NetworkUtils.isNetworkConnected((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)))  {
                        setKeyboardVisible((EditText) searchLayout.findViewById(Resources2.Id.searchInput), false);
                        // The query text is read later, in the task's onPreExecute on the UI
                        // thread, not here.
                        new UnivSearchTask(activity_SearchURL.this).execute();
                    } else
                        showErrorDialog(1, "데이터를 가져오는데 실패하였습니다.\nError Code : 1019");
                } else
                    showErrorDialog(0, "학교명을 입력해주세요.");
            }
        });

        resultAdapter = new SchoolListAdapter();
        ((ListView) searchLayout.findViewById(Resources2.Id.resultList)).setAdapter(resultAdapter);
        ((ListView) searchLayout.findViewById(Resources2.Id.resultList)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same shared list the adapter counts, so row and data
                // stay aligned as long as the list is unchanged between display and tap.
                final String label = (EslsData.headers.get(position)).label;
                final String title = (EslsData.headers.get(position)).name;
                final String link = (EslsData.headers.get(position)).url;
                AlertDialog alertDialog = new AlertDialog.Builder(activity_SearchURL.this, android.R.style.Theme_DeviceDefault_Light_Dialog)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The launching intent is reused as the result carrier, with the
                                // chosen label added as an extra.
                                Intent intent = getIntent();
                                intent.putExtra("intent_data_univ_code", label);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            // Cancel only closes the dialog; the result list stays so another row
                            // can be chosen.
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create();
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Not cancellable, so the dialog closes only through OK or Cancel.
                alertDialog.setCancelable(false);
                alertDialog.setTitle("URL 선택");
                alertDialog.setMessage(title + "(" + link + ") 를 선택하시겠습니까?");
                alertDialog.show();
            }
        });
        // Opens the keyboard on entry so the user can type the school name at once.
        setKeyboardVisible((EditText) searchLayout.findViewById(Resources2.Id.searchInput), true);
        ((TextView) searchLayout.findViewById(Resources2.Id.searchNoticeText)).setText(Html.fromHtml(getString(Resources2.String2.searchNotice)));
        ((TextView) searchLayout.findViewById(Resources2.Id.guideText)).setText("학교명을 검색하시면 URL을 확인할 수 있습니다.");
        ((EditText) searchLayout.findViewById(Resources2.Id.searchInput)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Repeats the search-button checks for the keyboard's search action. It returns false
            // so the editor still runs its default handling.
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (((EditText) searchLayout.findViewById(Resources2.Id.searchInput)).getText().toString().length() > 0) {
                        EslsData.getHeaders().clear();
                        resultAdapter.notifyDataSetChanged();
                        if (NetworkUtils.isNetworkConnected((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))) {
                            setKeyboardVisible((EditText) searchLayout.findViewById(Resources2.Id.searchInput), false);
                            new UnivSearchTask(activity_SearchURL.this).execute();
                        } else {
                            showErrorDialog(1, "데이터를 가져오는데 실패하였습니다.\nError Code : 1019");
                        }
                    } else {
                        showErrorDialog(0, "학교명을 입력해주세요.");
                    }
                }
                return false;
            }
        }
        );
        linearLayout.addView(searchLayout);
        // Tapping the header or the content area hides the keyboard.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                inputMethodManager.hideSoftInputFromWindow(((EditText) searchLayout.findViewById(Resources2.Id.searchInput)).getWindowToken(), 0);
            }
        });
        linearLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                inputMethodManager.hideSoftInputFromWindow(((EditText) searchLayout.findViewById(Resources2.Id.searchInput)).getWindowToken(), 0);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((ImageButton) searchLayout.findViewById(Resources2.Id.closeButton)).setVisibility(View.GONE);
        // Empties the shared list so the next time this screen opens it starts with no stale rows.
        EslsData.getHeaders().clear();
    }

    /**
     * Only closeButton reacts. Like the back button, it returns RESULT_OK without a school code.
     */
    public void onClick(View v) {
        if (v.getId() == Resources2.Id.closeButton) {
            setResult(RESULT_OK);
            finish();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupHeader();
        setupSearchView();
    }

    /**
     * Unlike the listener attached to searchInput, this one does not check for empty input and
     * returns true to consume the action.
     */
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (NetworkUtils.isNetworkConnected((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))) {
                setKeyboardVisible((EditText) searchLayout.findViewById(Resources2.Id.searchInput), false);
                new UnivSearchTask(this).execute();
            } else {
                showErrorDialog(1, "데이터를 가져오는데 실패하였습니다.\nError Code : 1019");
            }
            return true;
        }
        return false;
    }

    /**
     * Row data comes from the shared EslsData list; getItemId is simply the position.
     */
    private class SchoolListAdapter extends BaseAdapter {
        public int getCount() {
            return EslsData.getHeaders().size();
        }

        public Object getItem(int position) {
            return EslsData.headers.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycled rows still get their width and text size set on every call, so a reused view
         * always matches the current screen size.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(Resources2.Layout.itemSearchUrl, null);
            }
            layoutParams = new LinearLayout.LayoutParams((int) (shortSide / 1.54), ViewGroup.LayoutParams.MATCH_PARENT, 0.0F);
            ((TextView) convertView.findViewById(Resources2.Id.itemNameText)).setLayoutParams(layoutParams);
            layoutParams = new LinearLayout.LayoutParams((int) (shortSide / 3.6), ViewGroup.LayoutParams.MATCH_PARENT, 0.0F);
            ((TextView) convertView.findViewById(Resources2.Id.itemCodeText)).setLayoutParams(layoutParams);
            TextSizeHelper.setNormalText((TextView) convertView.findViewById(Resources2.Id.itemNameText), false);
            TextSizeHelper.setNormalText((TextView) convertView.findViewById(Resources2.Id.itemCodeText), false);
            ((TextView) convertView.findViewById(Resources2.Id.itemNameText)).setText(EslsData.getHeaders().get(position).name.trim() + " (" + EslsData.getHeaders().get(position).url.trim() + ")");
            ((TextView) convertView.findViewById(Resources2.Id.itemCodeText)).setText(EslsData.getHeaders().get(position).label.trim());
            // The tag carries the row's label, the same value the item click returns to the
            // caller.
            convertView.setTag(EslsData.getHeaders().get(position).label);
            return convertView;
        }
    }

    /**
     * Runs one search per execute; each search creates a new instance because an AsyncTask can run
     * only once.
     */
    public class UnivSearchTask extends AsyncTask<Void, Void, Boolean> {
        String univId = "";
        Context context;

        public UnivSearchTask(Context context) {
            this.context = context;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // The text is trimmed once, then underscores are stripped from both ends. For example,
            // "  __abc_ " becomes "__abc_", then "_abc_", "abc_" and finally "abc". An
            // all-underscore input ends as "" because startsWith and endsWith both fail on an
            // empty string. Spaces left inside the underscores are kept.
            univId = ((EditText) searchLayout.findViewById(Resources2.Id.searchInput)).getText().toString().trim();
            // strip leading and trailing underscores
            while (true) {
                if (univId.startsWith("_")) {
                    univId = univId.substring(1, univId.length());
                } else if (univId.endsWith("_")) {
                    univId = univId.substring(0, univId.length() - 1);
                } else {
                    break;
                }
            }
        }

        /**
         * Runs off the UI thread. An empty univId returns false without a request and leaves
         * networkError false, which leads to the "no schools found" branch.
         */
        protected Boolean doInBackground(Void... params) {
            boolean isComplete;
            try {
                if (univId.length() > 0) {
                    NetworkRequest nr = new NetworkRequest(activity_SearchURL.this);
                    nr.addParam("univ_id", univId);
                    nr.addEncryptedParam("encrypt", "1", true);
                    String response = nr.postUtf8Text("https://www.univ-portal.example/mobile/esls_toeic_univinfo.asp");
                    // The return value is the success flag; onPostExecute and the adapter then
                    // read the results from EslsData.getHeaders().
                    isComplete = UserCorpXmlParser.parseUserCorpItems(response);
                    if (!isComplete)
                        networkError = true;
                    nr.disconnect();
                } else
                    isComplete = false;
            } catch (Exception e) {
                // Any exception, whether from the request, parsing or disconnect, is reported as a
                // network problem.
                isComplete = false;
                networkError = true;
            }
            return isComplete;
        }

        /**
         * There are three outcomes. Success with rows shows the list and changes the guide text.
         * Success with no rows shows the "no schools" dialog and restores the guide panel. Failure
         * shows the network dialog if networkError is set and the "no schools" dialog otherwise.
         */
        protected void onPostExecute(Boolean result) {
            super.onPreExecute();
            if (result) {
                ((LinearLayout) searchLayout.findViewById(Resources2.Id.guideLayout)).setVisibility(View.GONE);
                (searchLayout.findViewById(Resources2.Id.resultLayout)).setVisibility(View.VISIBLE);
                if (EslsData.getHeaders().size() > 0)
                    ((TextView) searchLayout.findViewById(Resources2.Id.guideText)).setText("결과를 선택하시면 해당 URL이 로그인 화면에 입력됩니다.");
                else {
                    showErrorDialog(0, "검색된 학교가 없습니다.");
                    ((TextView) searchLayout.findViewById(Resources2.Id.guideText)).setText("학교명을 검색하시면 URL을 확인할 수 있습니다.");
                    ((LinearLayout) searchLayout.findViewById(Resources2.Id.guideLayout)).setVisibility(View.VISIBLE);
                    (searchLayout.findViewById(Resources2.Id.resultLayout)).setVisibility(View.GONE);
                }
                // Runs on both success branches so the list matches whatever the parser left in
                // the shared list.
                resultAdapter.notifyDataSetChanged();
            } else {
                if (networkError) {
                    showErrorDialog(1, "네트워크 연결이 불안정합니다.\n WIFI 또는 데이터 환경을 확인 부탁드립니다.");
                    networkError = false;
                } else {
                    showErrorDialog(0, "검색된 학교가 없습니다.");
                    ((TextView) searchLayout.findViewById(Resources2.Id.guideText)).setText("학교명을 검색하시면 URL을 확인할 수 있습니다.");
                    ((LinearLayout) searchLayout.findViewById(Resources2.Id.guideLayout)).setVisibility(View.VISIBLE);
                    (searchLayout.findViewById(Resources2.Id.resultLayout)).setVisibility(View.GONE);
                }
            }
        }
    }
}
