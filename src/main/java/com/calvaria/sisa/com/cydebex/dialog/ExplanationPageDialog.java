/*
 * Shows a translucent, dimmed dialog with up to three tabbed sections for one entry of
 * EslsData.getContentDetails(), each drawn as a text paragraph or a screen-width image, followed
 * by optional caption and note rows. onCreate sizes the tab bar, then setupButtons records which
 * sections are empty and hides their tabs, and showPage(1) draws the first section. Tab clicks,
 * the prev/next buttons and horizontal flings on the scroll view all set the 0-based currentPage
 * and call showPage with the 1-based page. showPage clears the shared caption and note layouts
 * before handing off to the matching text or image method.
 */
package com.calvaria.sisa.com.cydebex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.calvaria.sisa.com.cydebex.R;
import com.calvaria.sisa.com.cydebex.util.ContentViewHelper;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.milenix.library.Logger;

/**
 * Dialog that is also the click listener for its own tab, prev/next and close buttons; every
 * findViewById call assumes onCreate has already set the explanation_dialog layout.
 */
public class ExplanationPageDialog extends Dialog implements View.OnClickListener {
    /**
     * Index into the content detail list used by every lookup in this class; the constructor
     * copies it from media2.width of the entry at the given position.
     */
    private int startPos;
    /**
     * Each tab's drawable pair: index 0 is the unselected background, index 1 the selected one,
     * chosen by callers of setButtonBackgrounds.
     */
    int[] firstButtonBackgrounds = { R.drawable.tab1_off, R.drawable.tab1_on };        // text 1, image 1
    int[] secondButtonBackgrounds = { R.drawable.tab2_off, R.drawable.tab2_on };       // text 2, image 2
    int[] thirdButtonBackgrounds = { R.drawable.tab3_off, R.drawable.tab3_on };        // text 3, image 3
    String[] labels;
    /**
     * Set true by setupButtons when a section has neither text nor image bytes; the fling handler
     * skips these indexes when moving between sections.
     */
    boolean[] sectionEmpty = new boolean[3]; // 0 : text1/image1, 1 : text2/image2, 2 : text3/image3
    /**
     * Used to inflate the caption and note rows.
     */
    Context context;
    private LinearLayout.LayoutParams pageLayoutParams;
    /**
     * Screen size in pixels, taken from the application context, used to scale images and to size
     * the tab bar.
     */
    private DisplayMetrics displayMetrics;
    /**
     * 0-based section index (0..2); showPage takes the 1-based page number, so currentPage 2 pairs
     * with showPage(3).
     */
    int currentPage = 0;
    /**
     * Number of non-empty sections counted by setupButtons; when it is 1, setButtonBackgrounds
     * gives the first tab the tab_single drawable.
     */
    int sectionCount = 0;
    /**
     * Created in the constructor from gestureListener and fed every touch event by touchListener.
     */
    public GestureDetector gestureDetector;
    /**
     * Last index for the marker renumbering loops and for buildHtmlText; copied from media2.height
     * of the constructor's entry.
     */
    private int endPos;
    /**
     * Attached to the content ScrollView only when section 2 or 3 has content. The detector's
     * result is returned, so when it reports an event as unhandled the ScrollView's own touch
     * handling still runs and vertical scrolling keeps working alongside swipe detection.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return gestureDetector.onTouchEvent(motionEvent);
        }
    };

    /**
     * 설명보기 Dialog 생성자
     * 
     * @param context
     */
    public ExplanationPageDialog(Context context, int startPosition) {
        // The translucent no-title theme gives the dialog a transparent window background;
        // onCreate adds the dim behind it.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        // gestureListener is a field initializer, and field initializers run before this
        // constructor body, so it is already set here even though it is declared further down.
        this.gestureDetector = new GestureDetector(context, gestureListener);
        this.displayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
        // Both values come from the entry at startPosition, not from startPosition itself: its
        // width becomes the index of the entry shown and its height the end bound, so all later
        // lookups go through startPos.
        this.startPos = EslsData.getContentDetails().get(startPosition).media2.width;
        this.endPos = EslsData.getContentDetails().get(startPosition).media2.height;
        Logger.info("devuser", "sPos = " + startPos);
        Logger.info("devuser", "ePos = " + endPos);
    }

    /* 첫화면에 좌우버튼 없는 제스처 리스너 */
    public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent ev) {
            // event when double tap occurs
            return super.onDoubleTap(ev);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
            // Accepts only mostly horizontal flings: the horizontal distance must exceed the
            // vertical one, in either direction. A drag from x=100,y=50 to x=400,y=120 has dx=300
            // against dy=70 and passes; mostly vertical flings skip everything and return false.
            if ((Math.abs(e2.getY() - e1.getY()) < e2.getX() - e1.getX()) && e2.getX() - e1.getX() > 0 || (Math.abs(e1.getY() - e2.getY()) < e1.getX() - e2.getX())
                            && e1.getX() - e2.getX() > 0) {
                ((ScrollView) findViewById(R.id.content_scroll)).scrollTo(0, 0);
                // A right swipe of more than 200 pixels goes back. Shorter horizontal flings pass
                // the direction test but change no section, although the scroll view has already
                // been reset to the top.
                if (e2.getX() - e1.getX() > 200) {
                    int prevPage = currentPage - 1;
                    // Walks backwards past empty sections; if every earlier one is empty, prevPage
                    // ends at -1 and nothing changes.
                    while (prevPage >= 0 && sectionEmpty[prevPage])
                        prevPage--;
                    if (prevPage >= 0) {
                        currentPage = prevPage;
                        ((ImageButton) findViewById(R.id.next_button)).setVisibility(View.GONE);
                        // Only targets 1 and 0 can occur when going back, since prevPage is below
                        // currentPage, which is at most 2.
                        if (currentPage == 1) {
                            ((ImageButton) findViewById(R.id.prev_button)).setVisibility(View.GONE);
                            setButtonBackgrounds(firstButtonBackgrounds[0], secondButtonBackgrounds[1],
                                            thirdButtonBackgrounds[0]);
                            showPage(2);
                        } else if (currentPage == 0) {
                            ((ImageButton) findViewById(R.id.prev_button)).setVisibility(View.GONE);
                            setButtonBackgrounds(firstButtonBackgrounds[1], secondButtonBackgrounds[0],
                                            thirdButtonBackgrounds[0]);
                            showPage(1);
                        }
                    }
                }

                // A left swipe of more than 200 pixels moves forward. Example: sectionEmpty
                // {false, true, false} and currentPage 0: nextPage tries 1 (empty), then 2, so
                // currentPage becomes 2 and showPage(3) is drawn.
                if (e1.getX() - e2.getX() > 200) {
                    // Advancing moves to the next non-empty section by position 0..2, skipping
                    // empty ones.
                    int nextPage = currentPage + 1;
                    while (nextPage < sectionEmpty.length && sectionEmpty[nextPage])
                        nextPage++;
                    // Stops at the end of the array, so a forward swipe from the last non-empty
                    // section does nothing.
                    if (nextPage < sectionEmpty.length) {
                        currentPage = nextPage;
                        ((ImageButton) findViewById(R.id.prev_button)).setVisibility(View.GONE);
                        if (currentPage == 1) {
                            // currentPage is 1 here, so currentPage + 1 is index 2 and stays
                            // within the three-element array.
                            if (!sectionEmpty[currentPage + 1])
                                ((ImageButton) findViewById(R.id.next_button)).setVisibility(View.GONE);
                            else
                                ((ImageButton) findViewById(R.id.next_button)).setVisibility(View.GONE);
                            setButtonBackgrounds(firstButtonBackgrounds[0], secondButtonBackgrounds[1],
                                            thirdButtonBackgrounds[0]);
                            showPage(2);
                        } else if (currentPage == 2) {
                            ((ImageButton) findViewById(R.id.next_button)).setVisibility(View.GONE);
                            setButtonBackgrounds(firstButtonBackgrounds[0], secondButtonBackgrounds[0],
                                            thirdButtonBackgrounds[1]);
                            showPage(3);
                        }
                    }
                }
            }
            // Returning false reports the fling as unconsumed to the detector's caller.
            return false;
        }
    };;

    /**
     * text1, image1 -> first button (가능하면 section 1) text2, image2 -> second button (가능하면
     * section 2) text3, image3 -> third button (가능하면 section 3)
     * 
     * @param firstBackgroundResource
     * @param secondBackgroundResource
     * @param thirdBackgroundResource
     */
    private void setButtonBackgrounds(int firstBackgroundResource, int secondBackgroundResource, int thirdBackgroundResource) {
        // sectionCount stays 0 until setupButtons runs, so the call in onCreate before
        // setupButtons always uses the given first drawable; afterwards a lone section keeps
        // tab_single whatever is passed in.
        if (sectionCount == 1)
            ((ImageButton) findViewById(R.id.tab1_button)).setBackgroundResource(R.drawable.tab_single);
        else
            ((ImageButton) findViewById(R.id.tab1_button)).setBackgroundResource(firstBackgroundResource); // button1
        ((ImageButton) findViewById(R.id.tab2_button)).setBackgroundResource(secondBackgroundResource); // button2
        ((ImageButton) findViewById(R.id.tab3_button)).setBackgroundResource(thirdBackgroundResource); // button3
    }

    /**
     * 상단 버튼 section 수에 따라 보이기/감추기
     */
    public void setupButtons() {
        ((ImageButton) findViewById(R.id.tab1_button)).setVisibility(View.VISIBLE);
        ((ImageButton) findViewById(R.id.tab2_button)).setVisibility(View.VISIBLE);
        ((ImageButton) findViewById(R.id.tab3_button)).setVisibility(View.VISIBLE);

        // Counting starts from zero on each call, and all tabs are made visible first so each
        // check below hides only its own. length() is called on the text fields directly, so
        // codec, bitrate and language must not be null here.
        sectionCount = 0;
        // 1/2/3섹션의 text/image가 안나오는 경우 상단 버튼 감추기
        if (EslsData.getContentDetails().get(startPos).media2.codec.length() <= 0 && EslsData.getContentDetails().get(startPos).media2.footerBytes == null) {
            // A section counts as empty only when its text is empty and its image bytes are null;
            // a non-null but zero-length byte array still counts as content here, while
            // showFirstImage draws nothing for it.
            sectionEmpty[0] = true;
            ((ImageButton) findViewById(R.id.tab1_button)).setVisibility(View.GONE);
        } else
            sectionCount++;
        // Section 2 is tested the same way, using bitrate as its text and signatureBytes as its
        // image.
        if (EslsData.getContentDetails().get(startPos).media2.bitrate.length() <= 0 && EslsData.getContentDetails().get(startPos).media2.signatureBytes == null) {
            sectionEmpty[1] = true;
            ((ImageButton) findViewById(R.id.tab2_button)).setVisibility(View.GONE);
        } else
            sectionCount++;
        // Section 3 uses language as its text and nonceBytes as its image.
        if (EslsData.getContentDetails().get(startPos).media2.language.length() <= 0 && EslsData.getContentDetails().get(startPos).media2.nonceBytes == null) {
            sectionEmpty[2] = true;
            ((ImageButton) findViewById(R.id.tab3_button)).setVisibility(View.GONE);
        } else
            sectionCount++;

        // Applied to the first tab even when that tab has just been hidden because section 1 is
        // empty.
        if (sectionCount == 1)
            ((ImageButton) findViewById(R.id.tab1_button)).setBackgroundResource(R.drawable.tab_single);
        else
            ((ImageButton) findViewById(R.id.tab1_button)).setBackgroundResource(firstButtonBackgrounds[1]);

        // Swipes are enabled only when a second or third section exists; with only section 1, or
        // none, the touch listener is removed and flings do nothing.
        if (!sectionEmpty[1] || !sectionEmpty[2]) {
            ((ImageButton) findViewById(R.id.prev_button)).setVisibility(View.GONE);
            ((ImageButton) findViewById(R.id.next_button)).setVisibility(View.GONE);
            ((ScrollView) findViewById(R.id.content_scroll)).setOnTouchListener(touchListener);
        } else {
            ((ImageButton) findViewById(R.id.prev_button)).setVisibility(View.GONE);
            ((ImageButton) findViewById(R.id.next_button)).setVisibility(View.GONE);
            ((ScrollView) findViewById(R.id.content_scroll)).setOnTouchListener(null);
        }
    }

    /**
     * Draws section 1 as text: codec framed by separator lines, with ## markers renumbered,
     * HTML-escaped and shown in paragraph_text, then a caption row from duration and a note row
     * from sourceName when those are non-empty. showPage calls it right after clearing the views,
     * so the rows are appended to empty layouts.
     */
    public void showFirstText() {
        Logger.info("devuser", startPos + "para = " + EslsData.getContentDetails().get(startPos).media2.codec);
        if (EslsData.getContentDetails().get(startPos).media2.codec != null && EslsData.getContentDetails().get(startPos).media2.codec.length() > 0) {
            String value = "";
            // paragraph text
            value = "================================\n" + EslsData.getContentDetails().get(startPos).media2.codec;
            value += "\n\n" + "================================\n";

            // Replaces ##1##, ##2##, ... with the 1-based entry number counted from startPos.
            // Example: startPos 4 and endPos 6 turn ##1## into -- [5] --, ##2## into -- [6] -- and
            // ##3## into -- [7] --. If endPos is below startPos, no marker is replaced.
            for (int i = startPos, seq = 1; i <= endPos; i++, seq++) {
                String target = "##" + seq + "##";
                String replacement = "-- [" + (i + 1) + "] --";
                value = value.replace(target, replacement);
            }

            // paragraph를 TextView에 HTML로 출력하기 위해 "\n"문자는 <br>로
            // 교체해야 함. "<", ">"등은 치환 처리를 해 주어야 함.
            value = value.replace("<", "&lt;");
            // The angle brackets and quotes are escaped before newlines become <br>, so the
            // inserted <br> tags survive; Html.fromHtml then shows the entities as the original
            // characters and each <br> as a line break.
            value = value.replace(">", "&gt;");
            value = value.replace("\"", "&quot;");
            value = value.replace("'", "&#39;");
            value = value.replace("\n", "<br>");

            ((TextView) findViewById(R.id.paragraph_text)).setText(Html.fromHtml(value));
            ((TextView) findViewById(R.id.paragraph_text)).setVisibility(View.VISIBLE);

            // 해석 영역의 caption/note 정보
            if (EslsData.getContentDetails().get(startPos).media2.duration != null && EslsData.getContentDetails().get(startPos).media2.duration.length() > 0) {
                // Inflated without a parent and added to caption_layout afterwards; the tag
                // records the entry index. buildHtmlText receives the same startPos..endPos range
                // as the marker loop.
                View view1 = (LayoutInflater.from(context)).inflate(R.layout.caption_item, null);
                view1.setTag(startPos);

                ((TextView) view1.findViewById(R.id.caption1_text)).setText(ContentViewHelper.buildHtmlText(EslsData.getContentDetails().get(startPos).media2.duration,
                                startPos, endPos));
                ((TextView) view1.findViewById(R.id.caption1_text)).setVisibility(View.VISIBLE);
                ((LinearLayout) findViewById(R.id.caption_layout)).addView(view1);
            }
            if (EslsData.getContentDetails().get(startPos).media2.sourceName != null && EslsData.getContentDetails().get(startPos).media2.sourceName.length() > 0) {
                // The note is set as plain text, unlike the caption, which goes through
                // buildHtmlText.
                View view1 = (LayoutInflater.from(context)).inflate(R.layout.note_item, null);
                view1.setTag(startPos);

                ((TextView) view1.findViewById(R.id.note1_text)).setText(EslsData.getContentDetails().get(startPos).media2.sourceName);
                ((TextView) view1.findViewById(R.id.note1_text)).setVisibility(View.VISIBLE);

                ((LinearLayout) findViewById(R.id.note_layout)).addView(view1);
            }
        }
    }

    /**
     * Same steps as showFirstText, for section 2: bitrate as the paragraph, resolution as the
     * caption in caption2_text and checksum as the note in note2_text.
     */
    public void showSecondText() {
        if (EslsData.getContentDetails().get(startPos).media2.bitrate != null && EslsData.getContentDetails().get(startPos).media2.bitrate.length() > 0) {
            String value = "";

            // paragraph text
            value = "================================\n" + EslsData.getContentDetails().get(startPos).media2.bitrate;
            value += "\n\n" + "================================\n";

            // Same marker renumbering as in showFirstText, over the same startPos..endPos range.
            for (int i = startPos, seq = 1; i <= endPos; i++, seq++) {
                String target = "##" + seq + "##";
                String replacement = "-- [" + (i + 1) + "] --";
                value = value.replace(target, replacement);
            }

            // paragraph를 TextView에 HTML로 출력하기 위해 "\n"문자는 <br>로
            // 교체해야 함. "<", ">"등은 치환 처리를 해 주어야 함.
            value = value.replace("<", "&lt;");
            // Same escaping order as in showFirstText: brackets and quotes first, newlines to <br>
            // last.
            value = value.replace(">", "&gt;");
            value = value.replace("\"", "&quot;");
            value = value.replace("'", "&#39;");
            value = value.replace("\n", "<br>");

            ((TextView) findViewById(R.id.paragraph_text)).setText(Html.fromHtml(value));
            ((TextView) findViewById(R.id.paragraph_text)).setVisibility(View.VISIBLE);

            // 해석 영역의 caption/note 정보

            if (EslsData.getContentDetails().get(startPos).media2.resolution != null && EslsData.getContentDetails().get(startPos).media2.resolution.length() > 0) {
                // Section 2 fills caption2_text inside the inflated caption_item.
                View view1 = (LayoutInflater.from(context)).inflate(R.layout.caption_item, null);
                view1.setTag(startPos);
                ((TextView) view1.findViewById(R.id.caption2_text)).setText(ContentViewHelper.buildHtmlText(EslsData.getContentDetails().get(startPos).media2.resolution,
                                startPos, endPos));
                if (!EslsData.getContentDetails().get(startPos).media2.resolution.equals(""))
                    ((TextView) view1.findViewById(R.id.caption2_text)).setVisibility(View.VISIBLE);
                else
                    ((TextView) view1.findViewById(R.id.caption2_text)).setVisibility(View.GONE);

                ((LinearLayout) findViewById(R.id.caption_layout)).addView(view1);
            }
            if (EslsData.getContentDetails().get(startPos).media2.checksum != null && EslsData.getContentDetails().get(startPos).media2.checksum.length() > 0) {
                View view1 = (LayoutInflater.from(context)).inflate(R.layout.note_item, null);
                view1.setTag(startPos);
                ((TextView) view1.findViewById(R.id.note2_text)).setText(EslsData.getContentDetails().get(startPos).media2.checksum);
                if (!EslsData.getContentDetails().get(startPos).media2.checksum.equals(""))
                    ((TextView) view1.findViewById(R.id.note2_text)).setVisibility(View.VISIBLE);
                else
                    ((TextView) view1.findViewById(R.id.note2_text)).setVisibility(View.GONE);

                ((LinearLayout) findViewById(R.id.note_layout)).addView(view1);
            }
        }
    }

    /**
     * Section 3 counterpart of showFirstText: language as the paragraph, channel as the caption in
     * caption3_text and token as the note in note3_text.
     */
    public void showThirdText() {
        if (EslsData.getContentDetails().get(startPos).media2.language != null && EslsData.getContentDetails().get(startPos).media2.language.length() > 0) {
            String value = "";

            // paragraph text
            value = "================================\n" + EslsData.getContentDetails().get(startPos).media2.language;
            value += "\n\n" + "================================\n";

            // Markers beyond the range are left as they are: with startPos 4 and endPos 6, seq
            // only reaches 3, so ##4## stays in the text.
            for (int i = startPos, seq = 1; i <= endPos; i++, seq++) {
                String target = "##" + seq + "##";
                String replacement = "-- [" + (i + 1) + "] --";
                value = value.replace(target, replacement);
            }

            // paragraph를 TextView에 HTML로 출력하기 위해 "\n"문자는 <br>로
            // 교체해야 함. "<", ">"등은 치환 처리를 해 주어야 함.
            value = value.replace("<", "&lt;");
            // Escaping again happens before the newline-to-<br> step, for the same reason as in
            // showFirstText.
            value = value.replace(">", "&gt;");
            value = value.replace("\"", "&quot;");
            value = value.replace("'", "&#39;");
            value = value.replace("\n", "<br>");

            ((TextView) findViewById(R.id.paragraph_text)).setText(Html.fromHtml(value));
            ((TextView) findViewById(R.id.paragraph_text)).setVisibility(View.VISIBLE);

            // 해석 영역의 caption/note 정보
            if (EslsData.getContentDetails().get(startPos).media2.channel != null && EslsData.getContentDetails().get(startPos).media2.channel.length() > 0) {
                View view1 = (LayoutInflater.from(context)).inflate(R.layout.caption_item, null);
                view1.setTag(startPos);
                ((TextView) view1.findViewById(R.id.caption3_text)).setText(ContentViewHelper.buildHtmlText(EslsData.getContentDetails().get(startPos).media2.channel,
                                startPos, endPos));
                if (!EslsData.getContentDetails().get(startPos).media2.channel.equals(""))
                    ((TextView) view1.findViewById(R.id.caption3_text)).setVisibility(View.VISIBLE);
                else
                    ((TextView) view1.findViewById(R.id.caption3_text)).setVisibility(View.GONE);

                ((LinearLayout) findViewById(R.id.caption_layout)).addView(view1);
            }
            if (EslsData.getContentDetails().get(startPos).media2.token != null && EslsData.getContentDetails().get(startPos).media2.token.length() > 0) {
                View view1 = (LayoutInflater.from(context)).inflate(R.layout.note_item, null);
                view1.setTag(startPos);
                ((TextView) view1.findViewById(R.id.note3_text)).setText(EslsData.getContentDetails().get(startPos).media2.token);
                if (!EslsData.getContentDetails().get(startPos).media2.token.equals(""))
                    ((TextView) view1.findViewById(R.id.note3_text)).setVisibility(View.VISIBLE);
                else
                    ((TextView) view1.findViewById(R.id.note3_text)).setVisibility(View.GONE);

                ((LinearLayout) findViewById(R.id.note_layout)).addView(view1);
            }
        }
    }

    /**
     * Draws section 1 as an image: footerBytes is decoded and scaled to the screen width into
     * main_image, then keyBytes becomes an extra image in a caption row and sourceName a note row.
     * The byte arrays must hold decodable image data.
     */
    public void showFirstImage() {
        if (EslsData.getContentDetails().get(startPos).media2.footerBytes != null && EslsData.getContentDetails().get(startPos).media2.footerBytes.length > 0) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(EslsData.getContentDetails().get(startPos).media2.footerBytes, 0,
                            EslsData.getContentDetails().get(startPos).media2.footerBytes.length);
            // Both branches keep the aspect ratio and fit the screen width. Example on a screen
            // 1080 pixels wide: 500x1000 gives ratio 2.0 and becomes 1080x2160; 1000x500 gives
            // factor 1.08 and becomes 1080x540.
            if (bitmap.getHeight() > bitmap.getWidth()) {
                double imgH = bitmap.getHeight() / (double) bitmap.getWidth();
                bitmap = Bitmap.createScaledBitmap(bitmap, displayMetrics.widthPixels, (int) (displayMetrics.widthPixels * imgH), true);
            } else {
                double n = displayMetrics.widthPixels / (double) bitmap.getWidth();
                bitmap = Bitmap.createScaledBitmap(bitmap, displayMetrics.widthPixels, (int) (bitmap.getHeight() * n), true);
            }
            ((ImageView) findViewById(R.id.main_image)).setImageBitmap(bitmap);
            ((ImageView) findViewById(R.id.main_image)).setVisibility(View.VISIBLE);

            // extra image
            if (EslsData.getContentDetails().get(startPos).media2.keyBytes != null) {
                // 해석 영역의 caption/note 정보
                View view1 = (LayoutInflater.from(context)).inflate(R.layout.caption_item, null);
                view1.setTag(startPos);

                // keyBytes is only checked for null, so it is decoded whenever present, and it is
                // scaled to the screen width the same way as the main image.
                Bitmap bitmapExt = BitmapFactory.decodeByteArray(EslsData.getContentDetails().get(startPos).media2.keyBytes, 0,
                                EslsData.getContentDetails().get(startPos).media2.keyBytes.length);
                if (bitmapExt.getHeight() > bitmapExt.getWidth()) {
                    double bitmapHmnW = bitmapExt.getHeight() / (double) bitmapExt.getWidth();
                    bitmapExt = Bitmap.createScaledBitmap(bitmapExt, displayMetrics.widthPixels, (int) (displayMetrics.widthPixels * bitmapHmnW), true);
                } else {
                    double n = displayMetrics.widthPixels / (double) bitmapExt.getWidth();
                    bitmapExt = Bitmap.createScaledBitmap(bitmapExt, displayMetrics.widthPixels, (int) (bitmapExt.getHeight() * n), true);
                }
                ((ImageView) view1.findViewById(R.id.extra_image)).setImageBitmap(bitmapExt);
                ((ImageView) view1.findViewById(R.id.extra_image)).setVisibility(View.VISIBLE);

                ((LinearLayout) findViewById(R.id.caption_layout)).addView(view1);
            }

            // The row is added whenever sourceName is non-null; an empty value still adds it but
            // hides note1_text.
            if (EslsData.getContentDetails().get(startPos).media2.sourceName != null) {
                // 해석 영역의 caption/note 정보
                View view1 = (LayoutInflater.from(context)).inflate(R.layout.note_item, null);
                view1.setTag(startPos);
                ((TextView) view1.findViewById(R.id.note1_text)).setText(EslsData.getContentDetails().get(startPos).media2.sourceName);
                if (!EslsData.getContentDetails().get(startPos).media2.sourceName.equals(""))
                    ((TextView) view1.findViewById(R.id.note1_text)).setVisibility(View.VISIBLE);
                else
                    ((TextView) view1.findViewById(R.id.note1_text)).setVisibility(View.GONE);

                ((LinearLayout) findViewById(R.id.note_layout)).addView(view1);
            }
        }
    }

    /**
     * Section 2 image: signatureBytes goes into main_image at screen width, digest becomes the
     * extra image and checksum the note row.
     */
    public void showSecondImage() {
        if (EslsData.getContentDetails().get(startPos).media2.signatureBytes != null && EslsData.getContentDetails().get(startPos).media2.signatureBytes.length > 0) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(EslsData.getContentDetails().get(startPos).media2.signatureBytes, 0,
                            EslsData.getContentDetails().get(startPos).media2.signatureBytes.length);
            if (bitmap.getHeight() > bitmap.getWidth()) {
                double imgH = bitmap.getHeight() / (double) bitmap.getWidth();
                bitmap = Bitmap.createScaledBitmap(bitmap, displayMetrics.widthPixels, (int) (displayMetrics.widthPixels * imgH), true);
            } else {
                double n = displayMetrics.widthPixels / (double) bitmap.getWidth();
                bitmap = Bitmap.createScaledBitmap(bitmap, displayMetrics.widthPixels, (int) (bitmap.getHeight() * n), true);
            }
            ((ImageView) findViewById(R.id.main_image)).setImageBitmap(bitmap);
            ((ImageView) findViewById(R.id.main_image)).setVisibility(View.VISIBLE);

            // extra image
            if (EslsData.getContentDetails().get(startPos).media2.digest != null) {
                // 해석 영역의 caption/note 정보
                View view1 = (LayoutInflater.from(context)).inflate(R.layout.caption_item, null);
                view1.setTag(startPos);
                Bitmap bitmapExt = BitmapFactory.decodeByteArray(EslsData.getContentDetails().get(startPos).media2.digest, 0,
                                EslsData.getContentDetails().get(startPos).media2.digest.length);
                if (bitmapExt.getHeight() > bitmapExt.getWidth()) {
                    double bitmapHmnW = bitmapExt.getHeight() / (double) bitmapExt.getWidth();
                    bitmapExt = Bitmap.createScaledBitmap(bitmapExt, displayMetrics.widthPixels, (int) (displayMetrics.widthPixels * bitmapHmnW), true);
                } else {
                    // 화면 높이 기준 최소 높이보다 작으면 그 높이까지 확대
                    double n = displayMetrics.heightPixels / 3.081;
                    // Wide or square extra images shorter than heightPixels / 3.081 are enlarged
                    // to that height, with the width scaled by the same factor, so the result can
                    // be wider than the screen. With heightPixels 1920 the limit is 623; an
                    // 800x300 image gets scale 623/300 ≈ 2.077 and becomes 1661x623. Taller ones
                    // fit the screen width instead.
                    if ((int) n > bitmapExt.getHeight()) {
                        double scale = (int) n / (double) bitmapExt.getHeight();
                        // The target height repeats the division and truncates it, giving the same
                        // value as (int) n.
                        bitmapExt = Bitmap.createScaledBitmap(bitmapExt, (int) (bitmapExt.getWidth() * scale), (int) (displayMetrics.heightPixels / 3.081), true);
                    } else {
                        n = displayMetrics.widthPixels / (double) bitmapExt.getWidth();
                        bitmapExt = Bitmap.createScaledBitmap(bitmapExt, displayMetrics.widthPixels, (int) (bitmapExt.getHeight() * n), true);
                    }
                }
                ((ImageView) view1.findViewById(R.id.extra_image)).setImageBitmap(bitmapExt);
                ((ImageView) view1.findViewById(R.id.extra_image)).setVisibility(View.VISIBLE);
                ((LinearLayout) findViewById(R.id.caption_layout)).addView(view1);
            }
            // checksum is only checked for null; the row is still added, with its text hidden,
            // when the value is empty.
            if (EslsData.getContentDetails().get(startPos).media2.checksum != null) {
                View view1 = (LayoutInflater.from(context)).inflate(R.layout.note_item, null);
                view1.setTag(startPos);
                ((TextView) view1.findViewById(R.id.note2_text)).setText(EslsData.getContentDetails().get(startPos).media2.checksum);
                if (!EslsData.getContentDetails().get(startPos).media2.checksum.equals(""))
                    ((TextView) view1.findViewById(R.id.note2_text)).setVisibility(View.VISIBLE);
                else
                    ((TextView) view1.findViewById(R.id.note2_text)).setVisibility(View.GONE);

                ((LinearLayout) findViewById(R.id.note_layout)).addView(view1);
            }
        }
    }

    /**
     * Section 3 image: nonceBytes goes into main_image, cipherText becomes the extra image and
     * token the note row. Here the main image, not the extra one, gets the minimum-height rule.
     */
    public void showThirdImage() {
        if (EslsData.getContentDetails().get(startPos).media2.nonceBytes != null && EslsData.getContentDetails().get(startPos).media2.nonceBytes.length > 0) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(EslsData.getContentDetails().get(startPos).media2.nonceBytes, 0,
                            EslsData.getContentDetails().get(startPos).media2.nonceBytes.length);
            if (bitmap.getHeight() > bitmap.getWidth()) {
                double imgH = bitmap.getHeight() / (double) bitmap.getWidth();
                bitmap = Bitmap.createScaledBitmap(bitmap, displayMetrics.widthPixels, (int) (displayMetrics.widthPixels * imgH), true);
            } else {
                // 화면 높이 기준 최소 높이보다 작으면 그 높이까지 확대
                double n = displayMetrics.heightPixels / 3.081;
                // Same rule as for the extra image in showSecondImage: a wide image shorter than
                // (int)(heightPixels / 3.081) is enlarged to that height; otherwise it fits the
                // screen width.
                if ((int) n > bitmap.getHeight()) {
                    double scale = (int) n / (double) bitmap.getHeight();
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (displayMetrics.heightPixels / 3.081), true);
                } else {
                    n = displayMetrics.widthPixels / (double) bitmap.getWidth();
                    bitmap = Bitmap.createScaledBitmap(bitmap, displayMetrics.widthPixels, (int) (bitmap.getHeight() * n), true);
                }
            }
            ((ImageView) findViewById(R.id.main_image)).setImageBitmap(bitmap);
            ((ImageView) findViewById(R.id.main_image)).setVisibility(View.VISIBLE);

            // extra image
            if (EslsData.getContentDetails().get(startPos).media2.cipherText != null) {
                // 해석 영역의 caption/note 정보
                View view1 = (LayoutInflater.from(context)).inflate(R.layout.caption_item, null);
                view1.setTag(startPos);

                Bitmap bitmapExt = BitmapFactory.decodeByteArray(EslsData.getContentDetails().get(startPos).media2.cipherText, 0,
                                EslsData.getContentDetails().get(startPos).media2.cipherText.length);
                // The extra image here only fits the screen width, with no minimum height.
                if (bitmapExt.getHeight() > bitmapExt.getWidth()) {
                    double bitmapHmnW = bitmapExt.getHeight() / (double) bitmapExt.getWidth();
                    bitmapExt = Bitmap.createScaledBitmap(bitmapExt, displayMetrics.widthPixels, (int) (displayMetrics.widthPixels * bitmapHmnW), true);
                } else {
                    double scale = displayMetrics.widthPixels / (double) bitmapExt.getWidth();
                    bitmapExt = Bitmap.createScaledBitmap(bitmapExt, displayMetrics.widthPixels, (int) (bitmapExt.getHeight() * scale), true);
                }
                ((ImageView) view1.findViewById(R.id.extra_image)).setImageBitmap(bitmapExt);
                ((ImageView) view1.findViewById(R.id.extra_image)).setVisibility(View.VISIBLE);
                ((LinearLayout) findViewById(R.id.caption_layout)).addView(view1);

            }
            // As in the other image methods, only null skips the row; an empty token adds the row
            // with note3_text hidden.
            if (EslsData.getContentDetails().get(startPos).media2.token != null) {
                // 해석 영역의 caption/note 정보
                View view1 = (LayoutInflater.from(context)).inflate(R.layout.note_item, null);
                view1.setTag(startPos);
                ((TextView) view1.findViewById(R.id.note3_text)).setText(EslsData.getContentDetails().get(startPos).media2.token);
                if (!EslsData.getContentDetails().get(startPos).media2.token.equals(""))
                    ((TextView) view1.findViewById(R.id.note3_text)).setVisibility(View.VISIBLE);
                else
                    ((TextView) view1.findViewById(R.id.note3_text)).setVisibility(View.GONE);

                ((LinearLayout) findViewById(R.id.note_layout)).addView(view1);
            }
        }
    }

    /**
     * 상단 버튼에 따른 text/image view 출력
     * 
     * @param page
     */
    public void showPage(int page) {
        // text/image view 초기화
        ((TextView) findViewById(R.id.paragraph_text)).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.main_image)).setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.caption_layout)).removeAllViews();
        ((LinearLayout) findViewById(R.id.note_layout)).removeAllViews();
        // Each case prefers text over the image when the text field is non-empty, and hides
        // content_layout when the section has neither. length() is called on the text fields
        // directly, so they must not be null. A page outside 1..3 leaves every view cleared.
        switch (page) {
            case 1:
                if (EslsData.getContentDetails().get(startPos).media2.codec.length() > 0)
                    showFirstText();
                else if (EslsData.getContentDetails().get(startPos).media2.footerBytes != null)
                    showFirstImage();
                else
                    ((LinearLayout) findViewById(R.id.content_layout)).setVisibility(View.GONE);

                if (EslsData.getContentDetails().get(startPos).media2.duration == null || (EslsData.getContentDetails().get(startPos).media2.duration.length() <= 0))
                    ((LinearLayout) findViewById(R.id.caption_layout)).setVisibility(View.GONE);

                if (EslsData.getContentDetails().get(startPos).media2.sourceName.length() <= 0) {
                    ((LinearLayout) findViewById(R.id.note_layout)).setVisibility(View.GONE);
                }
                break;
            case 2:
                // Page 2 uses the same fields that setupButtons tests for section 2: bitrate text
                // or signatureBytes, with resolution for the caption and checksum for the note.
                if (EslsData.getContentDetails().get(startPos).media2.bitrate.length() > 0)
                    showSecondText();
                else if (EslsData.getContentDetails().get(startPos).media2.signatureBytes != null)
                    showSecondImage();
                else
                    ((LinearLayout) findViewById(R.id.content_layout)).setVisibility(View.GONE);

                if (EslsData.getContentDetails().get(startPos).media2.resolution == null || EslsData.getContentDetails().get(startPos).media2.resolution.length() <= 0)
                    ((LinearLayout) findViewById(R.id.caption_layout)).setVisibility(View.GONE);

                if (EslsData.getContentDetails().get(startPos).media2.checksum.length() <= 0) {
                    ((LinearLayout) findViewById(R.id.note_layout)).setVisibility(View.GONE);
                }
                break;
            case 3:
                // Page 3 uses language or nonceBytes, with channel for the caption and token for
                // the note.
                if (EslsData.getContentDetails().get(startPos).media2.language.length() > 0)
                    showThirdText();
                else if (EslsData.getContentDetails().get(startPos).media2.nonceBytes != null)
                    showThirdImage();
                else
                    ((LinearLayout) findViewById(R.id.content_layout)).setVisibility(View.GONE);

                if (EslsData.getContentDetails().get(startPos).media2.channel == null || EslsData.getContentDetails().get(startPos).media2.channel.length() <= 0)
                    ((LinearLayout) findViewById(R.id.caption_layout)).setVisibility(View.GONE);

                if (EslsData.getContentDetails().get(startPos).media2.token.length() <= 0) {
                    ((LinearLayout) findViewById(R.id.note_layout)).setVisibility(View.GONE);
                }
                break;
        }

        // This check always looks at section 1, whatever page was drawn. When section 1 has
        // content, the three layouts are made visible again, overriding any GONE set in the
        // switch; only when section 1 is empty do those hidden states remain.
        if (EslsData.getContentDetails().get(startPos).media2.codec.length() <= 0 && EslsData.getContentDetails().get(startPos).media2.footerBytes == null)
            return;

        ((LinearLayout) findViewById(R.id.content_layout)).setVisibility(View.VISIBLE);
        ((LinearLayout) findViewById(R.id.caption_layout)).setVisibility(View.VISIBLE);  
        ((LinearLayout) findViewById(R.id.note_layout)).setVisibility(View.VISIBLE); 
    }

    @Override
    public void onClick(View v) {
        // Tab clicks set currentPage directly and do not consult sectionEmpty; after setupButtons
        // the tabs of empty sections are GONE, and GONE views receive no clicks.
        int id = v.getId();
        if (id == R.id.tab1_button) { // 첫 번째 버튼 클릭
            ((ScrollView) findViewById(R.id.content_scroll)).scrollTo(0, 0); // 맨 위로 스크롤
            currentPage = 0;
            if (!sectionEmpty[1] || !sectionEmpty[2]) {
                ((ImageButton) findViewById(R.id.prev_button)).setVisibility(View.GONE);
                ((ImageButton) findViewById(R.id.next_button)).setVisibility(View.GONE);
            } else {
                ((ImageButton) findViewById(R.id.prev_button)).setVisibility(View.GONE);
                ((ImageButton) findViewById(R.id.next_button)).setVisibility(View.GONE);
            }
            setButtonBackgrounds(firstButtonBackgrounds[1], secondButtonBackgrounds[0], thirdButtonBackgrounds[0]);
            showPage(1);
        } else if (id == R.id.tab2_button) { // 두 번째 버튼 클릭
            ((ScrollView) findViewById(R.id.content_scroll)).scrollTo(0, 0); // 맨 위로 스크롤
            if (!sectionEmpty[2]) {
                ((ImageButton) findViewById(R.id.prev_button)).setVisibility(View.GONE);
                ((ImageButton) findViewById(R.id.next_button)).setVisibility(View.GONE);
            } else {
                ((ImageButton) findViewById(R.id.prev_button)).setVisibility(View.GONE);
                ((ImageButton) findViewById(R.id.next_button)).setVisibility(View.GONE);
            }
            currentPage = 1;
            setButtonBackgrounds(firstButtonBackgrounds[0], secondButtonBackgrounds[1], thirdButtonBackgrounds[0]);
            showPage(2);
        } else if (id == R.id.tab3_button) { // 세 번째 버튼 클릭
            ((ScrollView) findViewById(R.id.content_scroll)).scrollTo(0, 0); // 맨 위로 스크롤
            ((ImageButton) findViewById(R.id.prev_button)).setVisibility(View.GONE);
            ((ImageButton) findViewById(R.id.next_button)).setVisibility(View.GONE);
            currentPage = 2;
            setButtonBackgrounds(firstButtonBackgrounds[0], secondButtonBackgrounds[0], thirdButtonBackgrounds[1]);
            // showPage(3) runs last and first clears the paragraph, main image, caption and note
            // views, so what remains on screen is what showPage(3) draws.
            showThirdText();
            showThirdImage();
            showPage(3);
        } else if (id == R.id.prev_button) { // 이전 페이지
            ((ScrollView) findViewById(R.id.content_scroll)).scrollTo(0, 0); // 맨 위로 스크롤
            // Steps exactly one section back, without skipping empty sections as the fling handler
            // does; a result other than 1 or 0 matches neither branch, and nothing is redrawn.
            currentPage--;
            ((ImageButton) findViewById(R.id.next_button)).setVisibility(View.GONE);
            if (currentPage == 1) {
                ((ImageButton) findViewById(R.id.prev_button)).setVisibility(View.GONE);
                setButtonBackgrounds(firstButtonBackgrounds[0], secondButtonBackgrounds[1], thirdButtonBackgrounds[0]);
                showPage(2);
            } else if (currentPage == 0) {
                ((ImageButton) findViewById(R.id.prev_button)).setVisibility(View.GONE);
                setButtonBackgrounds(firstButtonBackgrounds[1], secondButtonBackgrounds[0], thirdButtonBackgrounds[0]);
                showPage(1);
            }
        } else if (id == R.id.next_button) { // 이후 페이지
            ((ScrollView) findViewById(R.id.content_scroll)).scrollTo(0, 0); // 맨 위로 스크롤
            // Steps exactly one section forward without skipping empty ones; only results 1 and 2
            // redraw anything.
            currentPage++;
            ((ImageButton) findViewById(R.id.prev_button)).setVisibility(View.GONE);
            if (currentPage == 1) {
                if (!sectionEmpty[currentPage + 1])
                    ((ImageButton) findViewById(R.id.next_button)).setVisibility(View.GONE);
                else
                    ((ImageButton) findViewById(R.id.next_button)).setVisibility(View.GONE);
                setButtonBackgrounds(firstButtonBackgrounds[0], secondButtonBackgrounds[1], thirdButtonBackgrounds[0]);
                showPage(2);
            } else if (currentPage == 2) {
                ((ImageButton) findViewById(R.id.next_button)).setVisibility(View.GONE);
                setButtonBackgrounds(firstButtonBackgrounds[0], secondButtonBackgrounds[0], thirdButtonBackgrounds[1]);
                showPage(3);
            }
        } else if (id == R.id.close_button) { // 페이지 닫기 버튼
            // Closes the dialog; no other state is reset.
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh WindowManager.LayoutParams replaces the window's attributes; FLAG_DIM_BEHIND
        // with dimAmount 0.8 darkens what lies behind the translucent dialog.
        WindowManager.LayoutParams WMLP = new WindowManager.LayoutParams();
        WMLP.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        WMLP.dimAmount = 0.8f;
        getWindow().setAttributes(WMLP);

        // Must come before every findViewById below, and before setupButtons and showPage, which
        // all look up views in this layout.
        setContentView(R.layout.explanation_dialog);

        // 페이지 버튼의 레이아웃 parameter 설정
        pageLayoutParams = new LinearLayout.LayoutParams(displayMetrics.widthPixels, (int) (displayMetrics.heightPixels / 13.2), 0.0f);
        // The tab bar spans the screen width and is heightPixels / 13.2 tall, truncated; on a
        // screen 1920 pixels tall that is 145 pixels.
        findViewById(R.id.tab_bar).setLayoutParams(pageLayoutParams);
        // Called before setupButtons, while sectionCount is still 0, so the first tab gets its
        // selected drawable here; setupButtons then replaces it with tab_single when only one
        // section exists.
        setButtonBackgrounds(firstButtonBackgrounds[1], secondButtonBackgrounds[0], thirdButtonBackgrounds[0]);
        // Must run before any navigation, since it fills sectionEmpty, which the fling handler
        // reads, and attaches the scroll view's touch listener.
        setupButtons();
        showPage(1);

        // 페이지 버튼 혹은 종료시 동일 이벤트 설정
        ((ImageButton) findViewById(R.id.prev_button)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.next_button)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.close_button)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.tab1_button)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.tab2_button)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.tab3_button)).setOnClickListener(this);
    }
}
