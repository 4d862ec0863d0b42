/*
 * Shows a full-screen dimmed dialog with up to three explanation sections for one item in
 * EslsData.getContentDetails(). Each section combines text from media2 (codec, bitrate or
 * language) with an optional image decoded from footerBytes, signatureBytes or nonceBytes. The
 * constructor reads the item range, and onCreate builds the view, shows section one and calls
 * updateButtonVisibility to hide the tabs of empty sections and count the rest. Tab clicks in
 * onClick and horizontal flings in swipeListener both set currentIndex, pick tab backgrounds
 * through setButtonBackgrounds and call the matching showText and showImage pair. The three image
 * methods share currentBitmap and recycle the previous bitmap before decoding the next.
 */
package com.calvaria.sisa.com.cydebex.dialog;

import static com.calvaria.sisa.com.cydebex.util.EslsData.getContentDetails;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.calvaria.sisa.com.cydebex.R;
import app.cydebex.constants.StudyModeConstants;

public class ExplanationDialog extends Dialog implements View.OnClickListener, StudyModeConstants {

    String[] optionLabels;
    private LinearLayout.LayoutParams buttonParams;
    /**
     * Index of the section on screen, 0 to 2. Both onClick and onFling update it, so a swipe
     * always continues from the last tab tapped.
     */
    int currentIndex = 0;
    /**
     * In each tab drawable pair, index 1 is used for the selected tab and index 0 for the others.
     * The type1 arrays serve categoryCode "0001" and the type2 arrays serve "0002".
     */
    int[] bgFirst = {R.drawable.type1_tab1_off, R.drawable.type1_tab1_on};
    int[] bgSecond = {R.drawable.type1_tab2_off, R.drawable.type1_tab2_on};
    int[] bgThird = {R.drawable.type1_tab3_off, R.drawable.type1_tab3_on};
    int[] altBgFirst = {R.drawable.type2_tab1_off, R.drawable.type2_tab1_on};
    int[] altBgSecond = {R.drawable.type2_tab2_off, R.drawable.type2_tab2_on};
    int[] altBgThird = {R.drawable.type2_tab3_off, R.drawable.type2_tab3_on};
    Bitmap currentBitmap = null;
    /**
     * Set to true by updateButtonVisibility for each section with neither text nor image. onFling
     * reads it to skip an empty middle section and to limit forward swipes.
     */
    boolean[] emptySections = new boolean[3];
    /**
     * Only "0001" and "0002" choose a drawable set. With any other value, every background call is
     * skipped and the tabs keep their layout backgrounds.
     */
    String categoryCode;
    public GestureDetector gestureDetector;
    private DisplayMetrics displayMetrics;
    private Context hostContext;
    /**
     * Number of sections with content, recounted by updateButtonVisibility. Until that first runs
     * in onCreate it is 0, so setButtonBackgrounds never picks the single-tab drawable before
     * then.
     */
    private int sectionCount = 0;
    private int itemIndex, lastIndex;

    /**
     * Routes every touch on the scroll view to gestureDetector, so flings over the scrolled text
     * can switch sections. It returns the detector's result, so the scroll view still handles
     * touches the detector does not consume.
     */
    private View.OnTouchListener scrollTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }
    };

    /**
     * Turns horizontal flings into section changes. A left-to-right swipe goes back one section
     * and a right-to-left swipe goes forward one. Both skip an empty middle section.
     */
    public GestureDetector.SimpleOnGestureListener swipeListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            // Only react to mostly horizontal swipes
            if ( Math.abs(event2.getY() - event1.getY()) < (event2.getX() - event1.getX()) && (event2.getX() - event1.getX()) > 0) {
            } else if (Math.abs(event1.getY() - event2.getY()) < (event1.getX() - event2.getX()) && (event1.getX() - event2.getX()) > 0) {
            } else {
                // Flings whose vertical travel is at least as large as their horizontal travel end
                // here. Vertical drags therefore stay with the scroll view and do not change the
                // section.
                return false;
            }

            ((ScrollView) findViewById(R.id.explanation_scroll)).scrollTo(0, 0);

            // A backward swipe needs more than 200 pixels of travel to the right. For example, a
            // fling from x=100 to x=350 moves back, but one from 100 to 250 does nothing.
            if (event2.getX() - event1.getX() > 200) {
                if (currentIndex - 1 >= 0) {
                    currentIndex--;
                    // Stepping back from the third section past an empty middle section lands on
                    // section 0 instead of a blank page.
                    if (currentIndex == 1 && emptySections[1]) currentIndex--;

                    if (currentIndex == 1) {
                        if (categoryCode.equals("0001")) setButtonBackgrounds(bgFirst[0], bgSecond[1], bgThird[0]);
                        if (categoryCode.equals("0002")) setButtonBackgrounds(altBgFirst[0], altBgSecond[1], altBgThird[0]);
                        showTextSectionTwo();
                        showImageSectionTwo();
                    } else if (currentIndex == 0) {
                        if (categoryCode.equals("0001")) setButtonBackgrounds(bgFirst[1], bgSecond[0], bgThird[0]);
                        if (categoryCode.equals("0002")) setButtonBackgrounds(altBgFirst[1], altBgSecond[0], altBgThird[0]);
                        showTextSectionOne();
                        showImageSectionOne();
                    }

                    // Returns after a backward move, so the forward check below never runs in the
                    // same fling.
                    return false;
                }
            }

            // A forward swipe needs more than 200 pixels of travel to the left.
            if (event1.getX() - event2.getX() > 200) {
                // The upper bound is the last section with content, and an empty middle section is
                // skipped on the way to the third.
                if (currentIndex + 1 < (emptySections[2] ? sectionCount : emptySections.length)) {
                    currentIndex++;
                    if (currentIndex == 1 && emptySections[1]) currentIndex++;

                    if (currentIndex == 1) {
                        if (categoryCode.equals("0001")) setButtonBackgrounds(bgFirst[0], bgSecond[1], bgThird[0]);
                        if (categoryCode.equals("0002")) setButtonBackgrounds(altBgFirst[0], altBgSecond[1], altBgThird[0]);
                        showTextSectionTwo();
                        showImageSectionTwo();
                    } else if (currentIndex == 2) {
                        if (categoryCode.equals("0001")) setButtonBackgrounds(bgFirst[0], bgSecond[0], bgThird[1]);
                        if (categoryCode.equals("0002")) setButtonBackgrounds(altBgFirst[0], altBgSecond[0], altBgThird[1]);
                        showTextSectionThree();
                        showImageSectionThree();
                    }
                }
            }

            return false;
        }
    };

    /**
     * Sets the three tab backgrounds in one call. Callers pass the selected variant for the active
     * tab. When only one section has content, tab_first gets the single-tab drawable instead of
     * firstR.
     */
    private void setButtonBackgrounds(int firstR, int secondR, int thirdR) {
        if (sectionCount == 1 && categoryCode.equals("0002")) {
            ((ImageButton) findViewById(R.id.tab_first)).setBackgroundResource(R.drawable.type2_tab_single);
        } else if (sectionCount == 1 && categoryCode.equals("0001")) {
            ((ImageButton) findViewById(R.id.tab_first)).setBackgroundResource(R.drawable.type1_tab_single);
        } else {
            ((ImageButton) findViewById(R.id.tab_first)).setBackgroundResource(firstR);
        }
        ((ImageButton) findViewById(R.id.tab_second)).setBackgroundResource(secondR);
        ((ImageButton) findViewById(R.id.tab_third)).setBackgroundResource(thirdR);
    }

    /**
     * Recomputes which sections have content and shows or hides the matching tabs. A section
     * counts as empty only when its text has length 0 and its byte array is null. All tabs are
     * made visible first and sectionCount is reset, so each call counts from scratch.
     */
    public void updateButtonVisibility() {
        ((ImageButton) findViewById(R.id.tab_first)).setVisibility(View.VISIBLE);
        ((ImageButton) findViewById(R.id.tab_second)).setVisibility(View.VISIBLE);
        ((ImageButton) findViewById(R.id.tab_third)).setVisibility(View.VISIBLE);

        sectionCount = 0;

        if (getContentDetails().get(itemIndex).media2.codec.length() <= 0 && getContentDetails().get(itemIndex).media2.footerBytes == null) {
            emptySections[0] = true;
            ((ImageButton) findViewById(R.id.tab_first)).setVisibility(View.GONE);
        } else {
            sectionCount++;
        }

        if (getContentDetails().get(itemIndex).media2.bitrate.length() <= 0 && getContentDetails().get(itemIndex).media2.signatureBytes == null) {
            emptySections[1] = true;
            ((ImageButton) findViewById(R.id.tab_second)).setVisibility(View.GONE);
        } else {
            sectionCount++;
        }

        if (getContentDetails().get(itemIndex).media2.language.length() <= 0 && getContentDetails().get(itemIndex).media2.nonceBytes == null) {
            emptySections[2] = true;
            ((ImageButton) findViewById(R.id.tab_third)).setVisibility(View.GONE);
        } else {
            sectionCount++;
        }

        // Runs again here because onCreate calls setButtonBackgrounds while sectionCount is still
        // 0. The single-tab drawable can only be applied once the count is known.
        if (sectionCount == 1 && categoryCode.equals("0002")) {
            ((ImageButton) findViewById(R.id.tab_first)).setBackgroundResource(R.drawable.type2_tab_single);
        } else if (sectionCount == 1 && categoryCode.equals("0001")) {
            ((ImageButton) findViewById(R.id.tab_first)).setBackgroundResource(R.drawable.type1_tab_single);
        } else if (categoryCode.equals("0001")) {
            ((ImageButton) findViewById(R.id.tab_first)).setBackgroundResource(bgFirst[1]);
        } else if (categoryCode.equals("0002")) {
            ((ImageButton) findViewById(R.id.tab_first)).setBackgroundResource(altBgFirst[1]);
        }

        // When sections two and three are both empty, only section one can be shown. Removing the
        // touch listener turns off swipe navigation in that case.
        if (emptySections[1] && emptySections[2])
            ((ScrollView) findViewById(R.id.explanation_scroll)).setOnTouchListener(null);
        else
            ((ScrollView) findViewById(R.id.explanation_scroll)).setOnTouchListener(scrollTouchListener);
    }

    /**
     * Renders section one's text (media2.codec) between separator lines and hides the text view
     * when the text is null or empty. The two other showText methods follow the same steps with
     * bitrate and language.
     */
    public void showTextSectionOne() {
        if (getContentDetails().get(itemIndex).media2.codec != null) {
            if (getContentDetails().get(itemIndex).media2.codec.length() > 0) {
                String tmp = "================================\n" + getContentDetails().get(itemIndex).media2.codec;
                tmp += "\n\n================================\n";

                int k = 1;

                // Replace ##k## markers with the question numbers of the group
                for (int i = itemIndex; i <= lastIndex; i++){
                    tmp = tmp.replace("##" + k + "##", "-- [" + (i + 1) + "] --");
                    k++;
                }

                // Escapes markup characters so Html.fromHtml shows them as literal text. Newlines
                // become <br> last, so those tags are not escaped along with the content.
                tmp = tmp.replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;").replace("\n", "<br>");

                ((TextView) findViewById(R.id.explanation_text)).setText(Html.fromHtml(tmp));
                ((TextView) findViewById(R.id.explanation_text)).setVisibility(View.VISIBLE);
            } else
                ((TextView) findViewById(R.id.explanation_text)).setVisibility(View.GONE);
        } else
            ((TextView) findViewById(R.id.explanation_text)).setVisibility(View.GONE);
    }

    public void showTextSectionTwo() {
        if (getContentDetails().get(itemIndex).media2.bitrate != null) {
            if (getContentDetails().get(itemIndex).media2.bitrate.length() > 0) {
                String tmp = "================================\n" + getContentDetails().get(itemIndex).media2.bitrate;
                tmp += "\n\n================================\n";

                int k = 1;

                for (int i = itemIndex; i <= lastIndex; i++){
                    tmp = tmp.replace("##" + k + "##", "-- [" + (i + 1) + "] --");
                    k++;
                }

                tmp = tmp.replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;").replace("\n", "<br>");

                ((TextView) findViewById(R.id.explanation_text)).setText(Html.fromHtml(tmp));
                ((TextView) findViewById(R.id.explanation_text)).setVisibility(View.VISIBLE);
            } else
                ((TextView) findViewById(R.id.explanation_text)).setVisibility(View.GONE);
        } else
            ((TextView) findViewById(R.id.explanation_text)).setVisibility(View.GONE);
    }

    public void showTextSectionThree() {
        if (getContentDetails().get(itemIndex).media2.language != null) {
            if (getContentDetails().get(itemIndex).media2.language.length() > 0) {
                String tmp = "================================\n" + getContentDetails().get(itemIndex).media2.language;
                tmp += "\n\n================================\n";

                int k = 1;

                for (int i = itemIndex; i <= lastIndex; i++){
                    tmp = tmp.replace("##" + k + "##", "-- [" + (i + 1) + "] --");
                    k++;
                }

                tmp = tmp.replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;").replace("\n", "<br>");

                ((TextView) findViewById(R.id.explanation_text)).setText(Html.fromHtml(tmp));
                ((TextView) findViewById(R.id.explanation_text)).setVisibility(View.VISIBLE);
            } else
                ((TextView) findViewById(R.id.explanation_text)).setVisibility(View.GONE);
        } else
            ((TextView) findViewById(R.id.explanation_text)).setVisibility(View.GONE);
    }

    /**
     * Shows section one's image scaled to the full display width, or hides the image view when
     * footerBytes is null, empty or cannot be decoded. The two other showImage methods do the same
     * with signatureBytes and nonceBytes.
     */
    public void showImageSectionOne() {
        if (currentBitmap != null) {
            // currentBitmap is shared by all three image methods. The bitmap shown for the
            // previous section is recycled before a new one is decoded.
            currentBitmap.recycle();
            currentBitmap = null;
        }

        if (getContentDetails().get(itemIndex).media2.footerBytes != null && getContentDetails().get(itemIndex).media2.footerBytes.length > 0) {
            currentBitmap = BitmapFactory.decodeByteArray(getContentDetails().get(itemIndex).media2.footerBytes, 0, getContentDetails().get(itemIndex).media2.footerBytes.length);
            // decodeByteArray returns null for data it cannot decode. The image is then hidden and
            // currentBitmap stays null.
            if (currentBitmap == null) {
                ((ImageView) findViewById(R.id.explanation_image)).setVisibility(View.GONE);
                return;
            }

            // Both branches keep the aspect ratio and fill the screen width. On a 1080-pixel-wide
            // screen, a 400x800 portrait image has ratio 2.0 and becomes 1080x2160. An 800x400
            // image has ratio 1.35 and becomes 1080x540.
            if (currentBitmap.getHeight() > currentBitmap.getWidth()) {
                double dRatio = (double) currentBitmap.getHeight() / currentBitmap.getWidth();
                currentBitmap = Bitmap.createScaledBitmap(currentBitmap, displayMetrics.widthPixels, (int) ((double) displayMetrics.widthPixels * dRatio), true);
            } else {
                double dRatio = (double) displayMetrics.widthPixels / (double) currentBitmap.getWidth();
                currentBitmap = Bitmap.createScaledBitmap(currentBitmap, displayMetrics.widthPixels, (int) ((double) currentBitmap.getHeight() * dRatio), true);
            }

            ((ImageView) findViewById(R.id.explanation_image)).setImageBitmap(currentBitmap);
            ((ImageView) findViewById(R.id.explanation_image)).setVisibility(View.VISIBLE);
        } else{
            ((ImageView) findViewById(R.id.explanation_image)).setVisibility(View.GONE);
        }
    }

    public void showImageSectionTwo() {
        if (currentBitmap != null) {
            currentBitmap.recycle();
            currentBitmap = null;
        }

        if (getContentDetails().get(itemIndex).media2.signatureBytes != null && getContentDetails().get(itemIndex).media2.signatureBytes.length > 0) {
            currentBitmap = BitmapFactory.decodeByteArray(getContentDetails().get(itemIndex).media2.signatureBytes, 0, getContentDetails().get(itemIndex).media2.signatureBytes.length);
            if (currentBitmap == null) {
                ((ImageView) findViewById(R.id.explanation_image)).setVisibility(View.GONE);
                return;
            }

            if (currentBitmap.getHeight() > currentBitmap.getWidth()) {
                double dRatio = (double) currentBitmap.getHeight() / currentBitmap.getWidth();
                currentBitmap = Bitmap.createScaledBitmap(currentBitmap, displayMetrics.widthPixels, (int) ((double) displayMetrics.widthPixels * dRatio), true);
            } else {
                double dRatio = (double) displayMetrics.widthPixels / (double) currentBitmap.getWidth();
                currentBitmap = Bitmap.createScaledBitmap(currentBitmap, displayMetrics.widthPixels, (int) ((double) currentBitmap.getHeight() * dRatio), true);
            }

            ((ImageView) findViewById(R.id.explanation_image)).setImageBitmap(currentBitmap);
            ((ImageView) findViewById(R.id.explanation_image)).setVisibility(View.VISIBLE);
        } else{
            ((ImageView) findViewById(R.id.explanation_image)).setVisibility(View.GONE);
        }
    }

    public void showImageSectionThree() {
        if (currentBitmap != null) {
            currentBitmap.recycle();
            currentBitmap = null;
        }

        if (getContentDetails().get(itemIndex).media2.nonceBytes != null && getContentDetails().get(itemIndex).media2.nonceBytes.length > 0) {
            currentBitmap = BitmapFactory.decodeByteArray(getContentDetails().get(itemIndex).media2.nonceBytes, 0, getContentDetails().get(itemIndex).media2.nonceBytes.length);
            if (currentBitmap == null) {
                ((ImageView) findViewById(R.id.explanation_image)).setVisibility(View.GONE);
                return;
            }

            if (currentBitmap.getHeight() > currentBitmap.getWidth()) {
                double dRatio = (double) currentBitmap.getHeight() / currentBitmap.getWidth();
                currentBitmap = Bitmap.createScaledBitmap(currentBitmap, displayMetrics.widthPixels, (int) ((double) displayMetrics.widthPixels * dRatio), true);
            } else {
                double dRatio = (double) displayMetrics.widthPixels / (double) currentBitmap.getWidth();
                currentBitmap = Bitmap.createScaledBitmap(currentBitmap, displayMetrics.widthPixels, (int) ((double) currentBitmap.getHeight() * dRatio), true);
            }

            ((ImageView) findViewById(R.id.explanation_image)).setImageBitmap(currentBitmap);
            ((ImageView) findViewById(R.id.explanation_image)).setVisibility(View.VISIBLE);
        } else{
            ((ImageView) findViewById(R.id.explanation_image)).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tab_first) {
            ((ScrollView) findViewById(R.id.explanation_scroll)).scrollTo(0, 0);
            currentIndex = 0;
            if (categoryCode.equals("0001")) setButtonBackgrounds(bgFirst[1], bgSecond[0], bgThird[0]);
            if (categoryCode.equals("0002")) setButtonBackgrounds(altBgFirst[1], altBgSecond[0], altBgThird[0]);
            showTextSectionOne();
            showImageSectionOne();
            return;
        }

        if (v.getId() == R.id.tab_second) {
            ((ScrollView) findViewById(R.id.explanation_scroll)).scrollTo(0, 0);
            currentIndex = 1;
            if (categoryCode.equals("0001")) setButtonBackgrounds(bgFirst[0], bgSecond[1], bgThird[0]);
            if (categoryCode.equals("0002")) setButtonBackgrounds(altBgFirst[0], altBgSecond[1], altBgThird[0]);
            showTextSectionTwo();
            showImageSectionTwo();
            return;
        }

        if (v.getId() == R.id.tab_third) {
            ((ScrollView) findViewById(R.id.explanation_scroll)).scrollTo(0, 0);
            currentIndex = 2;
            if (categoryCode.equals("0001")) setButtonBackgrounds(bgFirst[0], bgSecond[0], bgThird[1]);
            if (categoryCode.equals("0002")) setButtonBackgrounds(altBgFirst[0], altBgSecond[0], altBgThird[1]);
            showTextSectionThree();
            showImageSectionThree();
            return;
        }

        if (v.getId() == R.id.close_button) {
            dismiss();
        }
    }

    /**
     * current picks the item whose media2.width and media2.height become itemIndex and lastIndex.
     * Sections are read from the item at itemIndex, and the range up to lastIndex numbers the
     * ##k## markers. The gesture detector is created here because the touch listener uses it once
     * onCreate has run.
     */
    public ExplanationDialog(Context context, int current, String _categoryCode) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        hostContext = context;
        categoryCode = _categoryCode;
        gestureDetector = new GestureDetector(context, swipeListener);
        displayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
        itemIndex = getContentDetails().get(current).media2.width;
        lastIndex = getContentDetails().get(current).media2.height;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses fresh window parameters with dim-behind at 0.8, so the screen behind the
        // translucent dialog is darkened.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.8f;
        getWindow().setAttributes(params);

        setContentView(R.layout.dialog_explanation);

        // The tab bar height is a fixed share of the screen height. On a 1920-pixel-tall display,
        // 1920 / 13.2 = 145.45, which truncates to 145 pixels.
        buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)(displayMetrics.heightPixels/13.2), 0);

        findViewById(R.id.tab_bar).setLayoutParams(buttonParams);

        if (categoryCode.equals("0001")) {
            ((ImageButton) findViewById(R.id.close_button)).setBackgroundResource(R.drawable.type1_close);
            setButtonBackgrounds(bgFirst[1], bgSecond[0], bgThird[0]);
        }

        if (categoryCode.equals("0002")) {
            ((ImageButton) findViewById(R.id.close_button)).setBackgroundResource(R.drawable.type2_close);
            setButtonBackgrounds(altBgFirst[1], altBgSecond[0], altBgThird[0]);
        }

        // Section one is rendered before updateButtonVisibility runs. Because currentIndex starts
        // at 0, the first swipe or tab moves on from section one.
        showTextSectionOne();
        showImageSectionOne();

        updateButtonVisibility();

        ((ImageButton) findViewById(R.id.extra_button_first)).setVisibility(View.GONE);
        ((ImageButton) findViewById(R.id.extra_button_second)).setVisibility(View.GONE);

        ((ImageButton) findViewById(R.id.close_button)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.tab_first)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.tab_second)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.tab_third)).setOnClickListener(this);
    }
}
