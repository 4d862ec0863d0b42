/*
 * A TextView that, on every measure, shrinks its text one pixel at a time until the trimmed text
 * fits between the paddings, and switches to end ellipsizing once the size is below 30 px.
 */
package com.calvaria.sisa.com.cydebex.util;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.milenix.library.Logger;

public class AutoTextView extends TextView {

  public AutoTextView(Context context) {
    super(context);
  }

  public AutoTextView(Context context, AttributeSet attr) {
    super(context, attr);
  }

  public AutoTextView(Context context, AttributeSet attr, int defStyleAttr) {
    super(context, attr, defStyleAttr);

  }

  // Shrinks the text size until the text fits the width; below 30px the text is ellipsized instead
  private void fitTextToWidth(String text, int width) {

    float length = 0;
    Paint paint = getPaint();

    // Each += adds one character width, keeping its fractional part.
    float[] widths = new float[text.length()];
    paint.getTextWidths(text, 0, text.length(), widths);
    for (int i = 0; i < widths.length; i++) {
      length += widths[i];
    }

    Logger.info("autotext", "length =" + length);
    Logger.info("autotext", "width =" + width);
    Logger.info("autotext", "getTextSize() =" + getTextSize());
    if (length > width) {
      // Example: at 30 px and still too wide, the size drops to 29; if 29 px is still too wide,
      // the next call sets ellipsizing, so 29 px is the smallest size this reaches.
      if (getTextSize() < 30f) {
        setEllipsize(TextUtils.TruncateAt.END);
      } else {
        // getTextSize() is in pixels, so setting it with COMPLEX_UNIT_PX takes off exactly one
        // pixel per call; from a start of S px the recursion runs at most S - 28 levels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() - 1f);
        fitTextToWidth(text, width);
      }

    } else {
      setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());

    }

  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int textWidth = getMeasuredWidth();
    int pl = getPaddingLeft();
    int pr = getPaddingRight();
    // Example: a measured width of 300 px with 10 px padding on each side leaves 280 px for the
    // summed glyph widths.
    textWidth -= (pl + pr);
    String text = getText().toString().trim();
    fitTextToWidth(text, textWidth);

  }

  @Override
  public void setText(CharSequence text, BufferType type) {
    super.setText(text, type);
  }

}
