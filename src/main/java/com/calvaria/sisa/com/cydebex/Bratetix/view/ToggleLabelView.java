/*
 * Draws a checkbox as plain white text at the left edge, with a background colour from Resources2
 * while checked. On its first draw the view enlarges itself once by density-scaled padding.
 */
package com.calvaria.sisa.com.cydebex.Bratetix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.calvaria.sisa.com.cydebex.Resources2;

public class ToggleLabelView extends AppCompatCheckBox {
    private static String TAG = "b";

    private int horizontalPadding;
    private int edgePadding;
    private float strokeWidth;
    private int innerHeight;
    private boolean sized;

    public ToggleLabelView(Context context) {
        super(context);
        this.computeDimensions(context);
    }

    public ToggleLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.computeDimensions(context);
    }

    public ToggleLabelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.computeDimensions(context);
    }

    /**
     * At density 2.0 this gives 60-pixel horizontal padding, a 40-pixel text band and 10-pixel
     * edge padding.
     */
    private void computeDimensions(Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        horizontalPadding = (int)(30 * scale);
        innerHeight = (int)(20 * scale);
        strokeWidth = 3 * scale;
        edgePadding = (int)(5 * scale);
    }

    @Override
    public void onDraw(Canvas canvas) {
        String s = this.getText().toString();

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.measureText(s);
        // Measured before setTextSize, so the width of "X" comes from the Paint's default size. It
        // is used as the text height for the baseline.
        float textHeight = paint.measureText("X");
        paint.setTextSize(this.getTextSize());

        boolean checked = this.isChecked();
        if(checked) {
            setBackgroundColor(getResources().getColor(Resources2.Color2.checkedBackground));
        }
        else {
            setBackgroundColor(0);
        }

        int top = (this.getHeight() - innerHeight) / 2;
        int textY = innerHeight + top;
        int textX = edgePadding;

        // The sized flag makes the growth happen once per instance. Without it, each draw would
        // widen the view again from its current width. At density 2.0 the width grows by 60 + 10 =
        // 70 pixels and the height becomes 40 + 2 * 10 = 60.
        if(!sized) {
            sized = true;
            this.setWidth(this.getWidth() + horizontalPadding + edgePadding);
            this.setHeight(innerHeight + edgePadding * 2);
        }

        canvas.drawText(s, textX, textY - (innerHeight - textHeight) / 4, paint);
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
