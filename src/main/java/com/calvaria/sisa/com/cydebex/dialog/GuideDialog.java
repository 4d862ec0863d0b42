/*
 * Shows a full-screen translucent guide dialog that pages through a fixed series of background
 * images for one of three screens, chosen by guideType, with a row of dot indicators marking the
 * current page. The constructor captures the guide type, screen size and a GestureDetector.
 * onCreate dims the window, inflates the layout, sizes the bottom bar, routes touches on
 * guide_image to the detector and calls refreshGuide to draw page 0. Each accepted horizontal
 * fling moves currentPage and calls refreshGuide again, which sets pageCount and hands off to the
 * layout method for the type. The bottom buttons either just close the dialog or first store a
 * boolean preference for this guide and then close it.
 */
package com.calvaria.sisa.com.cydebex.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import app.cydebex.constants.AppConfig;
import com.calvaria.sisa.com.cydebex.R;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.milenix.library.PreferenceUtils;

/**
 * The touch listener set on guide_image never calls performClick, and this annotation silences the
 * lint check that reports it.
 */
@SuppressLint("ClickableViewAccessibility")
public class GuideDialog extends Dialog implements AppConfig {

    /**
     * Built in onCreate and applied only to the bottom bar, to give it a height that depends on
     * the screen.
     */
    private LinearLayout.LayoutParams layoutParams;
    /**
     * The activity passed to the constructor, kept for the preference write made by the "don't
     * show" button.
     */
    private Context context;
    private DisplayMetrics displayMetrics;
    /**
     * Zero-based index of the page on screen. Flings keep it between 0 and pageCount inclusive.
     */
    private int currentPage = 0;
    /**
     * The highest valid page index, not the number of pages: 3 for the home guide means pages 0 to
     * 3, which is four images. It stays 0 until refreshGuide first runs, so a forward fling can't
     * move the page before onCreate.
     */
    private int pageCount = 0;
    /**
     * 0 selects the home images, 1 the test images and 2 the review images. refreshGuide dismisses
     * the dialog for any other value.
     */
    private int guideType;
    /**
     * When true, the bottom bar shows a "don't show" button and a close button. When false, it
     * shows a single OK button.
     */
    boolean showGuideButton = false;
    public GestureDetector gestureDetector;


    /**
     * The translucent, untitled theme lets the dialog cover the whole window, with the activity
     * visible through it.
     */
    public GuideDialog(Activity context, int guideType, boolean showGuideButton) {
        super(context,android.R.style.Theme_Translucent_NoTitleBar);
        this.guideType = guideType;
        this.context = context;
        // gestureListener is an instance field initializer, so it is already assigned when the
        // constructor body runs here.
        gestureDetector = new GestureDetector(context, gestureListener);
        // Read once, so the fling threshold and the bar height keep using these sizes even if the
        // display changes later.
        displayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
        currentPage = 0;
        pageCount = 0;
        this.showGuideButton = showGuideButton;
    }

    /**
     * Passes every touch on guide_image to the detector and returns its result as this listener's
     * consumed flag.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return gestureDetector.onTouchEvent(motionEvent);
        }
    };

    /**
     * Only onFling is overridden, so flings are the only gesture that changes pages.
     */
    public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // Horizontal swipes over a fifth of the screen width change the page
            if (Math.abs(e2.getY() - e1.getY()) < (Math.abs(e2.getX() - e1.getX()))) {
                if (Math.abs(e2.getX() - e1.getX()) > 0) {

                    // A rightward swipe goes back one page. With a width of 1080 the threshold is
                    // 1080 / 5 = 216 px in integer division. Moving from x = 100 to x = 400 covers
                    // 300 px, so the page drops by one if it is above 0.
                    if ((e2.getX() - e1.getX() > displayMetrics.widthPixels / 5) && currentPage > 0) {
                        currentPage--;
                        refreshGuide();
                    } else if ((e1.getX() - e2.getX() > displayMetrics.widthPixels / 5) && currentPage < pageCount) {
                        currentPage++;
                        refreshGuide();
                    }
                }
            }

            // Returns false in every case, so the fling is never reported as consumed.
            return false;
        }
    };

    /**
     * Sets pageCount before redrawing, so the first call from onCreate also fixes the range that
     * flings may move through.
     */
    private void refreshGuide() {
        if (guideType == 0) {
            pageCount = 3;
            applyHomeLayout();
        } else if (guideType == 1) {
            pageCount = 4;
            applyTestLayout();
        } else if (guideType == 2) {
            pageCount = 4;
            applyReviewLayout();
        } else {
            dismiss();
        }
    }

    /**
     * Every call in this class passes true for isVisible, so only the on or off drawable varies
     * between calls.
     */
    private void setIndicator(ImageButton dotImageBtn, boolean isVisible, boolean isCurrunt) {
        // 현재 페이지에 따라 인디케이터를 설정한다
        if (isVisible)
            dotImageBtn.setVisibility(View.VISIBLE);
        else
            dotImageBtn.setVisibility(View.GONE);

        if (isCurrunt)
            dotImageBtn.setBackgroundResource(R.drawable.guide_dot_on);
        else
            dotImageBtn.setBackgroundResource(R.drawable.guide_dot_off);
    }

    /**
     * Draws one of four home pages using dots 1 to 4. guide_dot_5 is left however the layout
     * defines it. A page index outside 0 to 3 leaves every view unchanged.
     */
    private void applyHomeLayout() {
        if (currentPage == 0) {
            ((ImageButton) findViewById(R.id.guide_image)).setBackgroundResource(R.drawable.guide_home_1);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_1), true, true);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_2), true, false);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_3), true, false);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_4), true, false);
        } else if (currentPage == 1) {
            ((ImageButton) findViewById(R.id.guide_image)).setBackgroundResource(R.drawable.guide_home_2);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_1), true, false);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_2), true, true);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_3), true, false);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_4), true, false);
        } else if (currentPage == 2) {
            ((ImageButton) findViewById(R.id.guide_image)).setBackgroundResource(R.drawable.guide_home_3);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_1), true, false);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_2), true, false);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_3), true, true);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_4), true, false);
        } else if (currentPage == 3) {
            ((ImageButton) findViewById(R.id.guide_image)).setBackgroundResource(R.drawable.guide_home_4);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_1), true, false);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_2), true, false);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_3), true, false);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_4), true, true);
        }
    }


    /**
     * Draws one of five review pages (indexes 0 to 4) with five dots, lighting only the dot whose
     * number is the page index plus one.
     */
    private void applyReviewLayout() {
        if (currentPage == 0) {
            ((ImageButton) findViewById(R.id.guide_image)).setBackgroundResource(R.drawable.guide_review_1);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_1), true, true);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_2), true, false);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_3), true, false);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_4), true, false);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_5), true, false);
        } else if (currentPage == 1) {
            ((ImageButton) findViewById(R.id.guide_image)).setBackgroundResource(R.drawable.guide_review_2);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_1), true, false);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_2), true, true);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_3), true, false);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_4), true, false);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_5), true, false);
        } else if (currentPage == 2) {
            ((ImageButton) findViewById(R.id.guide_image)).setBackgroundResource(R.drawable.guide_review_3);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_1), true, false);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_2), true, false);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_3), true, true);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_4), true, false);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_5), true, false);
        } else if (currentPage == 3) {
            ((ImageButton) findViewById(R.id.guide_image)).setBackgroundResource(R.drawable.guide_review_4);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_1), true, false);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_2), true, false);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_3), true, false);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_4), true, true);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_5), true, false);
        } else if (currentPage == 4) {
            ((ImageButton) findViewById(R.id.guide_image)).setBackgroundResource(R.drawable.guide_review_5);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_1), true, false);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_2), true, false);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_3), true, false);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_4), true, false);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_5), true, true);
        }
    }

    /**
     * Works the same way as applyReviewLayout, but uses the five test images.
     */
    private void applyTestLayout() {

        if (currentPage == 0) {
            ((ImageButton) findViewById(R.id.guide_image)).setBackgroundResource(R.drawable.guide_test_1);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_1), true, true);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_2), true, false);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_3), true, false);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_4), true, false);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_5), true, false);
        } else if (currentPage == 1) {
            ((ImageButton) findViewById(R.id.guide_image)).setBackgroundResource(R.drawable.guide_test_2);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_1), true, false);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_2), true, true);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_3), true, false);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_4), true, false);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_5), true, false);
        } else if (currentPage == 2) {
            ((ImageButton) findViewById(R.id.guide_image)).setBackgroundResource(R.drawable.guide_test_3);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_1), true, false);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_2), true, false);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_3), true, true);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_4), true, false);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_5), true, false);
        } else if (currentPage == 3) {
            ((ImageButton) findViewById(R.id.guide_image)).setBackgroundResource(R.drawable.guide_test_4);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_1), true, false);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_2), true, false);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_3), true, false);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_4), true, true);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_5), true, false);
        } else if (currentPage == 4) {
            ((ImageButton) findViewById(R.id.guide_image)).setBackgroundResource(R.drawable.guide_test_5);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_1), true, false);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_2), true, false);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_3), true, false);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_4), true, false);
            setIndicator((ImageButton) findViewById(R.id.guide_dot_5), true, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Sets FLAG_DIM_BEHIND with a dim amount of 0.8, so the activity behind the translucent
        // dialog is darkened strongly.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.8f;
        getWindow().setAttributes(lpWindow);

        // Must run before any findViewById call below, because the views are created by this
        // inflation.
        setContentView(R.layout.dialog_guide);

        // The bar is as wide as its content and its height is screen height divided by 13.2,
        // truncated to an int. For example, 1920 px gives 145 px. The weight is 0.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (displayMetrics.heightPixels / 13.2), 0);
        findViewById(R.id.guide_bottom_bar).setLayoutParams(layoutParams);
        ((ImageButton) findViewById(R.id.guide_image)).setOnTouchListener(touchListener);

        // Draws page 0 and sets pageCount. It has to come after setContentView because the layout
        // methods look up views.
        refreshGuide();

        // In this branch the main button becomes an OK button that only closes the dialog. The
        // close button's visibility is not changed.
        if(!showGuideButton){
            ((ImageButton)findViewById(R.id.guide_btn_main)).setVisibility(View.VISIBLE);
            ((ImageButton)findViewById(R.id.guide_btn_main)).setBackgroundResource(R.drawable.guide_btn_ok);
            ((ImageButton)findViewById(R.id.guide_btn_main)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        } else {
            ((ImageButton)findViewById(R.id.guide_btn_main)).setVisibility(View.VISIBLE);
            ((ImageButton)findViewById(R.id.guide_btn_close)).setVisibility(View.VISIBLE);
            ((ImageButton)findViewById(R.id.guide_btn_main)).setBackgroundResource(R.drawable.guide_btn_dont_show);
            ((android.widget.TextView) findViewById(R.id.guide_btn_main_word)).setText(R.string.guide_dont_show);
            ((ImageButton)findViewById(R.id.guide_btn_close)).setBackgroundResource(R.drawable.guide_btn_close);

            ((ImageButton)findViewById(R.id.guide_btn_main)).setOnClickListener(new View.OnClickListener() {

                // Writes true into the "Guide" preferences under a key made from the guide prefix,
                // the footer URL and the footer text, then dismisses. For example, guideType 0
                // stores "Home_guide" followed by both footer values. If either footer value
                // changes, a new key is used. Any other guideType writes nothing.
                @Override
                public void onClick(View v) {
                    if(guideType == 0)        //Home
                        PreferenceUtils.putBoolean(context, "Guide", "Home_guide" + EslsData.footer.url + EslsData.footer.text, true);
                    else if(guideType == 1)        //Test
                        PreferenceUtils.putBoolean(context, "Guide", "Test_guide" + EslsData.footer.url + EslsData.footer.text, true);
                    else if(guideType == 2)        //Review
                        PreferenceUtils.putBoolean(context, "Guide", "Review_guide" + EslsData.footer.url + EslsData.footer.text, true);
                    dismiss();
                }
            });

            ((ImageButton)findViewById(R.id.guide_btn_close)).setOnClickListener(new View.OnClickListener() {

                // Closes the dialog without writing any preference, so this choice is not
                // recorded.
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Inflates the layout as usual, then sets fitsSystemWindows on the inflated root so that
     * system bar insets become padding on it.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ViewGroup contentContainer = (ViewGroup)findViewById(android.R.id.content);
        View content = contentContainer.getChildAt(0);
        // Skips the call if the content container has no child, for example when the inflated
        // layout added nothing.
        if(null != content) {
            content.setFitsSystemWindows(true);
        }
    }

}
