package com.calvaria.sisa.com.cydebex.Bratetix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * Toggle that paints one of two drawable resources over its full bounds, with the label centred on
 * top.
 */
public class DrawableToggleView extends AppCompatCheckBox {

    private static final float DEFAULT_TEXT_SIZE = 16;

    private float centerX;
    private float centerY;
    private int checkedDrawableRes;
    private int uncheckedDrawableRes;
    private int count;

    /**
     * Required for instantiation in code.
     * @param context Used to provide an application context
     */
    public DrawableToggleView(Context context) {
        super(context);
    }

    /**
     * Required for instantiation by XML inflation.
     * @param context Used to provide an application context
     * @param attrs XML attributes
     */
    public DrawableToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Required for instantiation by XML inflation.
     * @param context Used to provide an application context
     * @param attrs XML attributes
     * @param defStyle Default style - usually 0
     */
    public DrawableToggleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Both ids start at 0, which is not a valid resource id. They must be set before the view is
     * first drawn, since onDraw loads one of them on every draw.
     */
    public void setDrawables(int checkedDrawableRes, int uncheckedDrawableRes) {
        this.checkedDrawableRes = checkedDrawableRes;
        this.uncheckedDrawableRes = uncheckedDrawableRes;
    }

    /**
     * Draws the state drawable and the centred label, with the count appended when checked.
     * @param canvas {@inheritDoc}
     */
    @Override
    public void onDraw(Canvas canvas) {
        String s = this.getText().toString();

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(this.getTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        // The width of "X" at the view's text size stands in for glyph height. Adding half of it
        // to centerY puts the text roughly at the vertical centre.
        float textHeight = paint.measureText("X");

        boolean checked = this.isChecked();
        if(checked) {
            Drawable checkedDrawable = this.getContext().getResources().getDrawable(this.checkedDrawableRes);
            checkedDrawable.setBounds(0, 0, this.getWidth(), this.getHeight());
            checkedDrawable.draw(canvas);
            paint.setColor(0xff3598DB);
            // The count is shown only when checked. For example, label "Notes" with count 3 draws
            // "Notes(3)".
            s += "(" + count + ")";
        }
        else {
            Drawable uncheckedDrawable = this.getContext().getResources().getDrawable(this.uncheckedDrawableRes);
            uncheckedDrawable.setBounds(0,0, this.getWidth(), this.getHeight());
            uncheckedDrawable.draw(canvas);
            paint.setColor(Color.WHITE);
        }

        canvas.drawText(s, centerX, centerY + textHeight / 2, paint);
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The centre is kept here for onDraw, and both values are 0 until the first size change.
        centerX = w * 0.5f;
        centerY = h * 0.5f;
    }

    public void setCount(int count) {
        this.count = count;
        // Redraws so the new count appears.
        invalidate();
    }
}
