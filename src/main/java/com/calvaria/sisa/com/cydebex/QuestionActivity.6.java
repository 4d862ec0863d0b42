package com.calvaria.sisa.com.cydebex;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import app.cydebex.constants.AppConfig;
import app.cydebex.constants.StudyModeConstants;
import com.calvaria.sisa.com.cydebex.http.AnswerSaveTask3;
import com.calvaria.sisa.com.cydebex.http.LikeTask;
import com.calvaria.sisa.com.cydebex.http.ProgressSyncTask;
import com.calvaria.sisa.com.cydebex.http.TextCheckTask;
import com.calvaria.sisa.com.cydebex.util.AppState2;
import com.calvaria.sisa.com.cydebex.util.CommonUtil;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.milenix.library.TextSizeHelper;

/**
 * Builds one page per content index into containerLayout. Each page is tagged with its index, and
 * each has a delayed onPageShown call.
 */
@SuppressLint({"NewApi", "Registered", "SetTextI18n"})
public class QuestionActivity extends AppCompatActivity implements AppConfig, StudyModeConstants, View.OnClickListener, AnswerSaveTask3.OnAnswerListener, TextCheckTask.OnCheckListener, ProgressSyncTask.OnFinishListener, LikeTask.LikeCallback {
    public int currentIndex;
    public ImageView contentImage;
    View extraView;
    View spareView;
    public DisplayMetrics displayMetrics;
    public LinearLayout.LayoutParams buttonLayoutParams;
    public LinearLayout containerLayout;
    public ImageView iconImage;
    public Bitmap currentBitmap = null;
    public Bitmap scaledBitmap = null;
    public boolean highlightEnabled = false;
    long lastTimestamp = -1L;
    View contentView = null;
    View overlayView = null;
    // Receives the index of a page shortly after it has been added
    @SuppressLint("HandlerLeak")
    public Handler fontHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            onPageShown(message.arg1);
        }
    };
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // obj must be set on every message, or toString throws.
            showMessage(message.obj.toString());
        }
    };
    private View.OnTouchListener gestureTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }
    };

    // Builds a passage page, with an optional offline image and option rows, for the content at
    // number. Exceptions are only logged.
    public void addPassagePage(int number) {
        try {
            highlightEnabled = false;
            ((TextView) findViewById(R.id.timer_text)).setText(CommonUtil.formatDuration(7L));

            overlayView = LayoutInflater.from(this).inflate(R.layout.support_essential, null);
            overlayView.setTag(number);
            overlayView.findViewById(R.id.scroll_view).setOnTouchListener(gestureTouchListener);
            overlayView.findViewById(R.id.header_layout).setVisibility(View.GONE);
            overlayView.findViewById(R.id.body_layout).setVisibility(View.VISIBLE);
            overlayView.findViewById(R.id.footer_layout).setVisibility(View.GONE);
            // Button height is the screen height minus a thirteenth, split into 14 rows. For a
            // 1920 px screen: 1920/13 = 147, 1920 - 147 = 1773, 1773/14 = 126 px. The zero weight
            // keeps the height fixed.
            buttonLayoutParams =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (displayMetrics.heightPixels - (displayMetrics.heightPixels/13) ) / 14, 0);
            contentImage = overlayView.findViewById(R.id.content_image);
            contentImage.setImageResource(R.drawable.ssl_noti_01);
            contentImage.setLayoutParams(buttonLayoutParams);

            overlayView.findViewById(R.id.color_bar).setVisibility(View.GONE);

            contentView = LayoutInflater.from(this).inflate(R.layout.view_ic_headphone, null);
            contentView.setTag(number);

            iconImage = overlayView.findViewById(R.id.icon_image);
            iconImage.setImageResource(R.drawable.vars_selected);
            contentView.findViewById(R.id.top_image).setVisibility(View.GONE);
            contentView.findViewById(R.id.passage_image).setVisibility(View.GONE);

            // Without offline bytes, passage_image stays GONE as set above.
            if (((EslsData.ContentDetail) EslsData.getContentList().get(number)).media2.offline != null) {
                contentView.findViewById(R.id.passage_image).setVisibility(View.VISIBLE);
                // decodeByteArray returns null for bytes it can't decode. The getHeight call then
                // throws, and the catch only prints the trace.
                currentBitmap = BitmapFactory.decodeByteArray(((EslsData.ContentDetail) EslsData.getContentList().get(number)).media2.offline, 0, ((EslsData.ContentDetail) EslsData.getContentList().get(number)).media2.offline.length);
                if (currentBitmap.getHeight() < currentBitmap.getWidth()) {
                    // Wide images are fitted to the screen width. On a 1080 px screen a 2160x1080
                    // image is scaled by 0.5 to 1080x540.
                    double ratio = (double) displayMetrics.widthPixels / (double) currentBitmap.getWidth();
                    int newWidthPixel = (int) (currentBitmap.getWidth() * ratio);
                    int newHeightPixel = (int) (currentBitmap.getHeight() * ratio);
                    scaledBitmap = Bitmap.createScaledBitmap(currentBitmap, newWidthPixel, newHeightPixel, true);
                } else {
                    // Tall or square images are fitted to the screen height divided by 1.42. On a
                    // 1920 px screen the target is about 1352 px, so a 1000x2000 image becomes
                    // about 676x1352.
                    double ratio = displayMetrics.heightPixels / 1.42 / currentBitmap.getHeight();
                    int newWidthPixel = (int) (currentBitmap.getWidth() * ratio);
                    int newHeightPixel = (int) (currentBitmap.getHeight() * ratio);
                    scaledBitmap = Bitmap.createScaledBitmap(currentBitmap, newWidthPixel, newHeightPixel, true);
                }
                ((ImageView)contentView.findViewById(R.id.passage_image)).setImageBitmap(scaledBitmap);
            }
            renderOptionRows(contentView, R.id.option_list, number);

            // Hide the icon once the passage is scrolled to its end, show it again otherwise
            overlayView.findViewById(R.id.scroll_view).getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    int scrollY = overlayView.findViewById(R.id.scroll_view).getScrollY();
                    int bottomY = ((ScrollView)overlayView.findViewById(R.id.scroll_view)).getChildAt(0).getBottom();
                    int scrollViewHeight = ((ScrollView)overlayView.findViewById(R.id.scroll_view)).getHeight();
                    // bottomY minus the view height is the largest scroll offset, so only an exact
                    // match counts as the end.
                    if ((bottomY - scrollViewHeight) == scrollY) {
                        toggleTimer(iconImage, false);
                    } else {
                        // Only re-show the icon when it is hidden, so ordinary scroll events don't
                        // call toggleTimer again and again.
                        if (iconImage.getVisibility() == View.GONE) {
                            toggleTimer(iconImage, true);
                        }
                    }
                }
            });
            toggleTimer(iconImage, true);
            updateNavigation(overlayView, number);
            toggleTimer(iconImage, true);

            ((LinearLayout)overlayView.findViewById(R.id.option_container)).addView(contentView);
            // The page is added before the delayed message below is posted, so it is in the
            // container when onPageShown runs.
            containerLayout.addView(overlayView);

            ((TextView) findViewById(R.id.timer_text)).setText("waiting");
            Message message = new Message();
            message.arg1 = number;
            // After one second, onPageShown receives this page's index.
            fontHandler.sendMessageDelayed(message, 1000);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    // Builds a question page for the content at number, using a picture layout or a text layout
    // depending on the selected sub-tab.
    private void addPage(int number) {
        try {
            ((TextView) findViewById(R.id.timer_text)).setText(CommonUtil.formatDuration(5L));

            View questionView = LayoutInflater.from(this).inflate(R.layout.support_essential, null);
            questionView.setTag(number);

            iconImage = questionView.findViewById(R.id.icon_image);
            iconImage.setVisibility(View.GONE);
            questionView.findViewById(R.id.header_layout).setVisibility(View.GONE);
            questionView.findViewById(R.id.body_layout).setVisibility(View.VISIBLE);
            questionView.findViewById(R.id.footer_layout).setVisibility(View.GONE);

            buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (displayMetrics.heightPixels - (displayMetrics.heightPixels/13) ) / 14, 0.0f);
            contentImage = questionView.findViewById(R.id.content_image);
            contentImage.setImageResource(R.drawable.ssl_noti_01);
            contentImage.setLayoutParams(buttonLayoutParams);
            questionView.findViewById(R.id.scroll_view).setOnTouchListener(gestureTouchListener);
            updateNavigation(questionView, number);

            setupOptionButtons(questionView,  AppState2.selectedSubTab);

            questionView.findViewById(R.id.color_bar).setVisibility(View.VISIBLE);
            questionView.findViewById(R.id.color_bar).setBackgroundColor(Color.parseColor("#62c0b4"));
            // Sub-tab 1 uses the picture layout. Every other value uses the text layout.
            if( AppState2.selectedSubTab == 1) {
                View optionsView = getLayoutInflater().inflate(R.layout.view_pr,null);
                optionsView.setTag(number);
                optionsView.findViewById(R.id.question_image).setVisibility(View.VISIBLE);

                currentBitmap =	BitmapFactory.decodeByteArray(((EslsData.ContentDetail)EslsData.getContentList().get(number)).payload2.region, 0, ((EslsData.ContentDetail)EslsData.getContentList().get(number)).payload2.region.length);
                if( currentBitmap.getHeight() < currentBitmap.getWidth() ) {
                    double ratio = (double)displayMetrics.widthPixels/(double)currentBitmap.getWidth();
                    // This branch is for wide images, which are fitted to the screen width and
                    // then shrunk by 50 px on each side. If the scaled height is 50 px or less,
                    // createScaledBitmap throws. The catch below then shows the failure message.
                    int newWidthPixel = (int)(currentBitmap.getWidth() * ratio)-50;
                    int newHeightPixel = (int)(currentBitmap.getHeight() * ratio)-50;
                    scaledBitmap = Bitmap.createScaledBitmap(currentBitmap, newWidthPixel, newHeightPixel, true);
                } else {
                    double ratio = displayMetrics.heightPixels / 1.42 / currentBitmap.getHeight();
                    int newWidthPixel = (int)(currentBitmap.getWidth() * ratio);
                    // The height is also reduced by two of the 126 px button rows from the earlier
                    // example. That is 252 px on a 1920 px screen, so the image leaves room for
                    // the rows around it.
                    int newHeightPixel = (int)(currentBitmap.getHeight() * ratio)-(((displayMetrics.heightPixels - (displayMetrics.heightPixels/13) ) / 14) * 2);
                    scaledBitmap = Bitmap.createScaledBitmap(currentBitmap, newWidthPixel, newHeightPixel, true);
                }

                ((ImageView)optionsView.findViewById(R.id.question_image)).setImageBitmap(scaledBitmap);
                optionsView.findViewById(R.id.mark_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag is parsed back to the content index, so it must stay the int set
                        // at creation. section toggles between "0" and "1", and the button
                        // background follows it.
                        if (((EslsData.ContentDetail)EslsData.getContentList().get(Integer.parseInt(optionsView.getTag().toString()))).section.equals("0")) {
                            optionsView.findViewById(R.id.mark_button).setBackgroundResource(R.drawable.rc_06);
                            ((EslsData.ContentDetail)EslsData.getContentList().get(Integer.parseInt(optionsView.getTag().toString()))).section = "1";
                            Toast.makeText(QuestionActivity.this, "헷갈리는 문제!", Toast.LENGTH_SHORT).show();}
                        else {
                            optionsView.findViewById(R.id.mark_button).setBackgroundResource(R.drawable.rc_05);
                            ((EslsData.ContentDetail)EslsData.getContentList().get(Integer.parseInt(optionsView.getTag().toString()))).section = "0";
                        }
                    }
                });
                ((LinearLayout)questionView.findViewById(R.id.option_container)).addView(optionsView);
            } else {
                View optionsView = getLayoutInflater().inflate(R.layout.view_sp, null);
                optionsView.setTag(number);
                // This also replaces the shared buttonLayoutParams field with a MATCH_PARENT pair.
                // Any later reader of the field sees this value, not the button-row size.
                optionsView.setLayoutParams(buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0));

                ((TextView) optionsView.findViewById(R.id.number_text)).setText(String.valueOf(currentIndex + 1));
                // A null sequence falls back to a default prompt, so the text view never gets
                // null.
                String option1Text=((EslsData.ContentDetail)EslsData.getContentList().get(number)).payload2.sequence==null?"Mark your answer on your screen":((EslsData.ContentDetail)EslsData.getContentList().get(number)).payload2.sequence;
                ((TextView) optionsView.findViewById(R.id.question_text)).setText(option1Text);
                TextSizeHelper.applyTextSize((TextView) optionsView.findViewById(R.id.number_text), false);
                TextSizeHelper.applyTextSize((TextView) optionsView.findViewById(R.id.question_text), false);

                ((TextView) optionsView.findViewById(R.id.number_text)).setTextColor(Color.parseColor("#18a391"));
                ((TextView) optionsView.findViewById(R.id.question_text)).setTextColor(Color.parseColor("#18a391"));
                optionsView.findViewById(R.id.mark_toggle).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same "0"/"1" toggle as the picture layout, keyed by the tag set on this
                        // view.
                        if (((EslsData.ContentDetail)EslsData.getContentList().get(Integer.parseInt(optionsView.getTag().toString()))).section.equals("0")) {
                            optionsView.findViewById(R.id.mark_toggle).setBackgroundResource(R.drawable.rc_06);
                            ((EslsData.ContentDetail)EslsData.getContentList().get(Integer.parseInt(optionsView.getTag().toString()))).section = "1";
                            Toast.makeText(QuestionActivity.this, "헷갈리는 문제!", Toast.LENGTH_SHORT).show();}
                        else {
                            optionsView.findViewById(R.id.mark_toggle).setBackgroundResource(R.drawable.rc_05);
                            ((EslsData.ContentDetail)EslsData.getContentList().get(Integer.parseInt(optionsView.getTag().toString()))).section = "0";
                        }
                    }
                });
                ((LinearLayout)questionView.findViewById(R.id.option_container)).addView(optionsView);
            }
            containerLayout.addView(questionView);

            // Same one-second call to onPageShown as for passage pages.
            Message message = new Message();
            message.arg1 = number;
            fontHandler.sendMessageDelayed(message, 1000);
        } catch(Exception e) {
            e.printStackTrace();
            // Unlike addPassagePage, a failure here also shows a message to the user.
            Message message = new Message();
            message.obj = "화면 구성에 실패하였습니다.";
            messageHandler.sendMessage(message);
        }
    }
}
