/*
 * Draws a checkbox as a text label in white, preceded by a grey rounded box with upper-cased icon
 * text when the view id is positive. The background takes a colour from Resources2 while checked.
 * Sizes come from density-scaled constants set in every constructor, and each draw resizes the
 * view to fit the measured label.
 */
package com.calvaria.sisa.com.cydebex.Bratetix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.calvaria.sisa.com.cydebex.Resources2;

public class IconBadgeView extends AppCompatCheckBox {
    private static String TAG = "d";

    private int iconWidth;
    private int padding;
    private float cornerRadius;
    private int minHeight;
    private String iconText;

    public IconBadgeView(Context context) {
        super(context);
        this.computeDimensions(context);
    }

    public IconBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.computeDimensions(context);
    }

    public IconBadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.computeDimensions(context);
    }

    /**
     * Converts dp values to pixels and truncates them. At density 2.0 the icon box is 60 by 40
     * pixels, with 6-pixel corners and 10-pixel padding.
     */
    private void computeDimensions(Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        iconWidth = (int)(30 * scale);
        minHeight = (int)(20 * scale);
        cornerRadius = 3 * scale;
        padding = (int)(5 * scale);
    }

    @Override
    public void onDraw(Canvas canvas) {
        String text = this.getText().toString();

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.measureText(text);
        // Measured before setTextSize, so the width of "X" comes from the Paint's default size. It
        // serves as the text height in the baseline offset.
        float textHeight = paint.measureText("X");
        paint.setTextSize(this.getTextSize());

        boolean checked = this.isChecked();
        if(checked) {
            setBackgroundColor(getResources().getColor(Resources2.Color2.checkedBackground));
        }
        else {
            setBackgroundColor(0);
        }

        // Centres a band of minHeight vertically and uses its bottom as the baseline. The baseline
        // is raised by a quarter of the gap between the band and the text height.
        int top = (this.getHeight() - minHeight) / 2;
        int textY = minHeight + top;
        // At density 2.0 with a positive id, the label starts at 10 + 60 + 10 = 80 pixels. Without
        // the icon box it starts at 10.
        int textX = padding + ((this.getId() > 0) ? (iconWidth + padding) : 0);

        if(this.getId() > 0) {
            Paint boxPaint = new Paint();
            boxPaint.setColor(0xff888888);
            boxPaint.setStrokeWidth(1);
            boxPaint.setStyle(Paint.Style.FILL);
            RectF rect = new RectF(padding, top, iconWidth + padding, minHeight + top);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, boxPaint);
            if(iconText != null) {
                int w = (int)paint.measureText(iconText);
                float offsetX = (rect.width() - w) / 2;
                canvas.drawText(iconText, padding + offsetX, textY - (minHeight - textHeight) / 4, paint);
            }
        }

        int targetWidth = textX + (int)Math.ceil(paint.measureText(text)) + padding;
        // Because of this comparison, setWidth, which requests a new layout, runs only when the
        // label's measured width changes, not on every draw.
        if(this.getMinWidth() != targetWidth) {
            this.setWidth(targetWidth);
        }
        if(this.getMinHeight() != minHeight + padding * 2) {
            this.setHeight(minHeight + padding * 2);
        }

        canvas.drawText(text, textX, textY - (minHeight - textHeight) / 4, paint);
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setIconText(String text) {
        // A null argument throws NullPointerException. No redraw is requested, so the new text
        // shows on the next draw.
        iconText = text.toUpperCase();
    }
}
