/*
 * Shows the required privacy-policy consent screen inside the layout supplied by BaseActivity.
 * setupLayout fills linearLayout with the inflated consent view, loads the policy text from an
 * HTML asset, and wires the agree toggle and the confirm button. Confirming while agreed runs
 * PersonalInfoTask, which posts the footer url and text to the server and parses the XML reply. If
 * that call succeeds, the first exam info's code picks the next screen. The back button and the
 * back arrow both remove the "auto" login preference and return to activity_Login.
 */
package com.calvaria.sisa.com.cydebex;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvaria.sisa.com.cydebex.util.NetworkRequest;
import com.calvaria.sisa.com.cydebex.xml.ResultXmlParser;

import java.io.InputStream;

public class activity_Eula extends BaseActivity implements app.cydebex.constants.LoginConstants {

    /**
     * Toggled by the agree row and read by the confirm button. It starts false on every onCreate,
     * so consent is never carried over.
     */
    boolean agreed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        agreed = false;
        setupLayout();
    }

    @Override
    public void onBackPressed() {
        com.milenix.library.PreferenceUtils.remove(this, "Login", "auto");
        Intent intent = new Intent(activity_Eula.this, activity_Login.class);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }

    private void setupLayout() {

        backButton.setVisibility(View.VISIBLE);
        backButton.setImageResource(Resources2.Drawable2.ic_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.milenix.library.PreferenceUtils.remove(activity_Eula.this, "Login", "auto");
                Intent intent = new Intent(activity_Eula.this, activity_Login.class);
                startActivity(intent);
                finish();
            }
        });

        menuButton.setVisibility(View.GONE);
        findViewById(Resources2.Id.H6).setVisibility(View.GONE);

        titleView.setText("개인정보 취급방침 (필수)");
        com.milenix.library.TextSizeHelper.setLargeText(titleView, true);

        linearLayout.removeAllViews();

        contentView = LayoutInflater.from(this).inflate(Resources2.Layout.activity_eula, null);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0);
        contentView.setLayoutParams(layoutParams);

        // The check image is sized from the screen sides. For example, a short side of 1080 gives
        // 150 px wide, and a long side of 1920 gives 71 px tall.
        layoutParams = new LinearLayout.LayoutParams((int) (shortSide / 7.2), (int)(longSide / 26.94), 0);
        ((ImageView) contentView.findViewById(Resources2.Id.eula_image)).setLayoutParams(layoutParams);

        ((TextView) contentView.findViewById(Resources2.Id.eula_notice)).setText(Html.fromHtml(getString(Resources2.String2.eula_notice)));
        com.milenix.library.TextSizeHelper.setNormalText((TextView) contentView.findViewById(Resources2.Id.eula_heading), false);
        com.milenix.library.TextSizeHelper.setNormalText((TextView) contentView.findViewById(Resources2.Id.eula_subheading), false);
        com.milenix.library.TextSizeHelper.setNormalText((TextView) contentView.findViewById(Resources2.Id.eula_notice), false);
        com.milenix.library.TextSizeHelper.setNormalText((TextView) contentView.findViewById(Resources2.Id.eula_agree_text), false);
        com.milenix.library.TextSizeHelper.setNormalText((TextView) contentView.findViewById(Resources2.Id.eula_confirm_text), false);
        com.milenix.library.TextSizeHelper.setNormalText((TextView) contentView.findViewById(Resources2.Id.eula_content), false);
        try {
            InputStream inputStream = getAssets().open("script/eula.html");
            // The buffer is sized from available(), and the bytes are decoded with the platform
            // default charset. If opening or reading the asset throws, the error is only printed
            // and the content view keeps no policy text.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            String script = new String(buffer);
            ((TextView) contentView.findViewById(Resources2.Id.eula_content)).setText(Html.fromHtml(script));
        } catch (Exception e) {
            e.printStackTrace();
        }
        (contentView.findViewById(Resources2.Id.eula_agree_row)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the consent state and swaps the checkbox background to match.
                agreed = !agreed;
                if(agreed) {
                    (((ImageView)contentView.findViewById(Resources2.Id.eula_agree_check)))
                            .setBackgroundResource(Resources2.Drawable2.check_on);
                } else {
                    (((ImageView)contentView.findViewById(Resources2.Id.eula_agree_check)))
                            .setBackgroundResource(Resources2.Drawable2.check_off);
                }
            }
        });

        (contentView.findViewById(Resources2.Id.eula_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(agreed) {
                    new PersonalInfoTask().execute();
                } else {
                    showErrorDialog(0,
                            "개인정보 동의에 체크하셔야만 학습 이용이 가능합니다.");
                }
            }
        });

        linearLayout.addView(contentView);
    }

    public class PersonalInfoTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            // Stays false unless the reply parses as a success, so any network or parsing
            // exception yields false.
            boolean success = false;
            try {
                NetworkRequest networkRequest = new NetworkRequest(activity_Eula.this);
                networkRequest.addParam("siteurl", com.calvaria.sisa.com.cydebex.util.EslsData.footer.url);
                networkRequest.addParam("userid", com.calvaria.sisa.com.cydebex.util.EslsData.footer.text);
                networkRequest.addEncryptedParam("encrypt", "1", true);
                String url = "https://www.learning.example/newtoeic/personal_ok.asp";
                try {
                    success = ResultXmlParser.parseStream(networkRequest.postStream(url));
                } finally {
                    networkRequest.disconnect();
                }
            } catch(Exception e) {
                e.printStackTrace();
                com.milenix.library.Logger.error("Login", e.toString());
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean personalInfo) {
            super.onPreExecute();
            // A false result does nothing, leaving the user on the consent screen to try again.
            if (personalInfo) {
                // Needs at least one exam info entry. A code of "Y", in any case, goes to
                // activity_Home, and any other code goes to activity_eslsAuth.
                String examInfo = com.calvaria.sisa.com.cydebex.util.EslsData.getExamInfos().get(0).code;
                if (examInfo.equalsIgnoreCase("Y")) {
                    Intent intent = new Intent(activity_Eula.this, activity_Home.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(activity_Eula.this, activity_eslsAuth.class);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }
}
