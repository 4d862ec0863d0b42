/*
 * Lets the user register a serial number typed into three input fields, building the screen at
 * runtime inside the containers inherited from BaseActivity. Focus moves forward as each field
 * reaches four characters, and three arrow images highlight the field being filled. Tapping the
 * registration area runs SerialAuthTask when the network is up. The task joins the fields with
 * dashes and posts them with the first exam info's publisher and the footer text as user id, and
 * the XML reply is parsed into the shared EslsData options and references lists. The outcome
 * appears in a dialog, and only a success code closes the screen with RESULT_OK.
 */
package com.calvaria.sisa.com.cydebex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;


import com.calvaria.sisa.com.cydebex.util.CommonUtil;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.calvaria.sisa.com.cydebex.util.NetworkRequest;
import com.calvaria.sisa.com.cydebex.xml.MessageXmlParser;
import com.milenix.library.NetworkUtils;
import com.milenix.library.TextSizeHelper;

public class activity_Auth extends BaseActivity {

    /**
     * Inflated in setupAuthLayout; every listener, the task and onDestroy find the fields through
     * it, so it must be set before any of them run.
     */
    View authView = null;

    // 동적으로 추가되는 화면 설정 함수
    private void setupAuthLayout() {

        // Clearing first means a second call rebuilds the screen instead of adding another copy.
        linearLayout.removeAllViews();

        // 네비게이션바
        backButton.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.drawable.arrow_back24);
        // Hides the keyboard for each field before finishing; leaving this way also reports
        // RESULT_OK, as a successful registration does.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setKeyboardVisible((EditText)authView.findViewById(R.id.et_auth_3), false);
                setKeyboardVisible((EditText)authView.findViewById(R.id.et_auth_4), false);
                setKeyboardVisible((EditText)authView.findViewById(R.id.et_auth_5), false);
                setResult(RESULT_OK);
                finish();
            }
        });
        titleView.setText("인증하기");
        TextSizeHelper.setLargeText(titleView, true);

        // 인증 empty box부터 추가
        contentView = (LayoutInflater.from(this)).inflate(R.layout.fragment_empty, null);
        ((RelativeLayout)contentView.findViewById(R.id.empty)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setKeyboardVisible((EditText)authView.findViewById(R.id.et_auth_5), false);
            }
        });
        // Tapping outside the fields, on the empty panel or on the outer layout, hides the
        // keyboard.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setKeyboardVisible((EditText)authView.findViewById(R.id.et_auth_5), false);
            }
        });
        ((TextView)contentView.findViewById(R.id.empty_caption)).setText(Html.fromHtml("교재인증 완료 후 메뉴 접속이 정상적으로<br>" +
                "되지 않는 경우 <b>재로그인</b> 후 이용해주세요."));
        TextSizeHelper.setNormalText(((TextView)contentView.findViewById(R.id.empty_caption)), false);
        TextSizeHelper.setNormalText(((TextView)contentView.findViewById(R.id.empty_title)), false);

        // 인증 content부터 추가
        authView = (LayoutInflater.from(this)).inflate(R.layout.listitem_auth, null);

        // All three field groups share this width with weight 1; a 1080-pixel short side gives
        // 1080/5.83 ≈ 185 pixels each before the weights share out the rest.
        layoutParams = new LinearLayout.LayoutParams((int)(shortSide/5.83), LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        ((LinearLayout)authView.findViewById(R.id.ll_auth_1)).setLayoutParams(layoutParams);
        ((LinearLayout)authView.findViewById(R.id.ll_auth_2)).setLayoutParams(layoutParams);
        ((LinearLayout)authView.findViewById(R.id.ll_auth_3)).setLayoutParams(layoutParams);

        // The completion image is shortSide/4.36 wide and longSide/18.28 tall, for example
        // 1080/4.36 ≈ 247 by 1920/18.28 ≈ 105 pixels.
        layoutParams = new LinearLayout.LayoutParams((int)(shortSide/4.36), (int)(longSide/18.28), 0.0f);
        ((ImageView)authView.findViewById(R.id.iv_auth_complete)).setLayoutParams(layoutParams);

        ((LinearLayout)authView.findViewById(R.id.ll_auth_1)).setGravity(Gravity.CENTER);
        ((LinearLayout)authView.findViewById(R.id.ll_auth_2)).setGravity(Gravity.CENTER);
        ((LinearLayout)authView.findViewById(R.id.ll_auth_3)).setGravity(Gravity.CENTER);
        ((RelativeLayout)authView.findViewById(R.id.rl_registration)).setGravity(Gravity.CENTER);

        ((RelativeLayout)authView.findViewById(R.id.rl_registration)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no connection the task is not started, and the dialog uses code 1, so its
                // button also closes the screen.
                if (NetworkUtils.isNetworkConnected((ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE)))
                    new SerialAuthTask().execute();
                else
                    showErrorDialog(1, "데이터를 가져오는데 실패하였습니다.\nError Code : 1019");
            }
        });
        TextSizeHelper.setNormalText(((TextView)authView.findViewById(R.id.tv_registration)), false);
        ((ImageView)authView.findViewById(R.id.iv_auth_arrow_1)).setBackgroundResource(R.drawable.arrow_next_blue18);
        ((ImageView)authView.findViewById(R.id.iv_auth_arrow_2)).setBackgroundResource(R.drawable.arrow_next18);
        ((ImageView)authView.findViewById(R.id.iv_auth_arrow_3)).setBackgroundResource(R.drawable.arrow_next18);

        ((EditText)authView.findViewById(R.id.et_auth_3)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // start + count is where the latest change ends: typing the fourth character gives
                // start 3 and count 1, so 3 + 1 = 4 moves the highlight to the second arrow and
                // focus to et_auth_4. The length test fires again on every later edit while the
                // field holds four or more characters.
                if( (start + count >= 4) || ((EditText)authView.findViewById(R.id.et_auth_3)).getText().length() >= 4 ) {
                    ((ImageView)authView.findViewById(R.id.iv_auth_arrow_1)).setBackgroundResource(R.drawable.arrow_next18);
                    ((ImageView)authView.findViewById(R.id.iv_auth_arrow_2)).setBackgroundResource(R.drawable.arrow_next_blue18);
                    ((ImageView)authView.findViewById(R.id.iv_auth_arrow_3)).setBackgroundResource(R.drawable.arrow_next18);
                    ((EditText)authView.findViewById(R.id.et_auth_4)).requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ((EditText)authView.findViewById(R.id.et_auth_4)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule for the second field, which highlights the third arrow and sends focus
                // to et_auth_5.
                if( (start + count >= 4) || ((EditText)authView.findViewById(R.id.et_auth_4)).getText().length() >= 4 ) {
                    ((ImageView)authView.findViewById(R.id.iv_auth_arrow_1)).setBackgroundResource(R.drawable.arrow_next18);
                    ((ImageView)authView.findViewById(R.id.iv_auth_arrow_2)).setBackgroundResource(R.drawable.arrow_next18);
                    ((ImageView)authView.findViewById(R.id.iv_auth_arrow_3)).setBackgroundResource(R.drawable.arrow_next_blue18);
                    ((EditText)authView.findViewById(R.id.et_auth_5)).requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ((EditText)authView.findViewById(R.id.et_auth_5)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The last field clears every highlight and hides the keyboard; nothing is sent
                // until the registration area is tapped.
                if( (start + count >= 4) || ((EditText)authView.findViewById(R.id.et_auth_5)).getText().length() >= 4 ) {
                    ((ImageView)authView.findViewById(R.id.iv_auth_arrow_1)).setBackgroundResource(R.drawable.arrow_next18);
                    ((ImageView)authView.findViewById(R.id.iv_auth_arrow_2)).setBackgroundResource(R.drawable.arrow_next18);
                    ((ImageView)authView.findViewById(R.id.iv_auth_arrow_3)).setBackgroundResource(R.drawable.arrow_next18);
                    setKeyboardVisible((EditText)authView.findViewById(R.id.et_auth_5), false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ((EditText)authView.findViewById(R.id.et_auth_3)).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ((ImageView)authView.findViewById(R.id.iv_auth_arrow_1)).setBackgroundResource(R.drawable.arrow_next_blue18);
                ((ImageView)authView.findViewById(R.id.iv_auth_arrow_2)).setBackgroundResource(R.drawable.arrow_next18);
                ((ImageView)authView.findViewById(R.id.iv_auth_arrow_3)).setBackgroundResource(R.drawable.arrow_next18);
                // Returning false lets the EditText still handle the touch, so it gains focus and
                // places the cursor.
                return false;
            }
        });

        ((EditText)authView.findViewById(R.id.et_auth_4)).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ((ImageView)authView.findViewById(R.id.iv_auth_arrow_1)).setBackgroundResource(R.drawable.arrow_next18);
                ((ImageView)authView.findViewById(R.id.iv_auth_arrow_2)).setBackgroundResource(R.drawable.arrow_next_blue18);
                ((ImageView)authView.findViewById(R.id.iv_auth_arrow_3)).setBackgroundResource(R.drawable.arrow_next18);
                return false;
            }
        });

        ((EditText)authView.findViewById(R.id.et_auth_5)).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ((ImageView)authView.findViewById(R.id.iv_auth_arrow_1)).setBackgroundResource(R.drawable.arrow_next18);
                ((ImageView)authView.findViewById(R.id.iv_auth_arrow_2)).setBackgroundResource(R.drawable.arrow_next18);
                ((ImageView)authView.findViewById(R.id.iv_auth_arrow_3)).setBackgroundResource(R.drawable.arrow_next_blue18);
                return false;
            }
        });

        ((LinearLayout)contentView.findViewById(R.id.ll_addView)).addView(authView);
        // authView goes into contentView's ll_addView first, then contentView goes into
        // linearLayout.
        linearLayout.addView(contentView);

    }

    // 시리얼 체크 결과값 보여주는 다이얼로그
    @Override
    public void showErrorDialog(final int code, final String message) {

        // Code 1 closes the screen with RESULT_OK once the button is pressed; any other code only
        // dismisses the dialog, leaving the fields for another try. The dialog is stored in the
        // inherited dialog field.
        AlertDialog.Builder alert = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog);

        alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dismissDialog();
                if (code == 1) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        alert.setMessage(message);
        alert.setCancelable(false);
        dialog = alert.create();
        dialog.show();
    }

    /**
     * Runs the request on a background thread; as an inner class it reads authView and the
     * activity directly.
     */
    public class SerialAuthTask extends AsyncTask<Void, Void, Boolean> {

        NetworkRequest request;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Both shared lists are emptied first so that entries from an earlier request are not
            // mistaken for this reply's.
            EslsData.getOptions().clear();
            EslsData.getReferences().clear();
            // 로딩다이얼로그 시작
            CommonUtil.showLoadingDialog(activity_Auth.this);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            try {
                // The fields are joined as typed, so ABCD, EFGH and IJKL become ABCD-EFGH-IJKL;
                // lengths are not checked.
                String serial = ((EditText)authView.findViewById(R.id.et_auth_3)).getText().toString()
                        + "-" + ((EditText)authView.findViewById(R.id.et_auth_4)).getText().toString()
                        + "-" + ((EditText)authView.findViewById(R.id.et_auth_5)).getText().toString();
                request = new NetworkRequest(activity_Auth.this);

                // get(0) needs at least one exam info loaded; an empty list throws, and the catch
                // below turns that into a false result.
                request.addParam("curricode", EslsData.getExamInfos().get(0).publisher);
                request.addParam("userid", EslsData.footer.text);
                request.addParam("serialno", serial);
                // 인코딩 추가
                request.addEncryptedParam("encrypt", "1", true);

                // A false parse result or any exception leads onPostExecute into the failure
                // branch.
                return MessageXmlParser.parseMessage(request.postUtf8Text("https://www.learning-portal.example/newtoeic/book_confirm.asp"));

            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPreExecute();

            // 로딩다이얼로그 종료
            CommonUtil.dismissHandler.sendEmptyMessage(0);

            setKeyboardVisible((EditText)authView.findViewById(R.id.et_auth_5), false);

            request.disconnect();

            String message;

            if (result) {

                // The first option's value (the msg kind) must parse as an integer, and 1 means
                // registered. Its key (the msg text), trimmed, is the message shown in both cases.
                int resultCode = Integer.parseInt(EslsData.getOptions().get(0).value);
                if (resultCode == 1) { // 성공일경우

                    // 서버로부터 받은 성공 메세지
                    message = EslsData.getOptions().get(0).key.toString().trim();

                    // 성공값 가지고 종료
                    showErrorDialog(1, message);
                } else { // 실패일경우

                    // 서버로부터 받은 실패메세지
                    message = EslsData.getOptions().get(0).key.toString().trim();

                    // Code 0 keeps the screen open so the serial can be corrected.
                    showErrorDialog(0, message);
                }

            } else {
                // 실패해서 리턴시
                message = EslsData.getReferences().isEmpty() ? "데이터를 가져오는데 실패하였습니다."
                        : EslsData.getReferences().get(0).value.toString().trim();
                // Shows the first reference's trimmed value if the parse produced any, otherwise a
                // generic message; code 0 keeps the screen open.
                showErrorDialog(0, message);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setupAuthLayout uses the inherited views and sizes, so it runs after super.onCreate.
        setupAuthLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // authView is set in onCreate, so each field can still be found here to hide its keyboard.
        setKeyboardVisible((EditText)authView.findViewById(R.id.et_auth_3), false);
        setKeyboardVisible((EditText)authView.findViewById(R.id.et_auth_4), false);
        setKeyboardVisible((EditText)authView.findViewById(R.id.et_auth_5), false);
    }

}
