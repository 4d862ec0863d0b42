/*
 * Full-screen translucent dialog built from the custom_dialog layout, showing a title, a message
 * and up to two buttons. The constructors only store the texts and listeners, and onCreate applies
 * them once the layout exists, so they must be given at construction.
 */
package com.calvaria.sisa.com.cydebex.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.calvaria.sisa.com.cydebex.R;

public class CustomDialog extends Dialog {

    private String mTitle;
    private String mMessage;

    private View.OnClickListener mLeftClickListener;
    private View.OnClickListener mRightClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Dims whatever lies behind the dialog, at an amount of 0.8.
        layoutParams.flags = layoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.8f;
        getWindow().setAttributes(layoutParams);

        // Must run before the setters below, which look up views inside this layout.
        setContentView(R.layout.custom_dialog);

        // Resolves to the private String overload below, which fills tv_title in the layout rather
        // than the window title.
        setTitle(mTitle);
        setMessage(mMessage);
        setClickListener(mLeftClickListener, mRightClickListener);
    }

    public CustomDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    /**
     * One-button form: the message stays null and only the left button gets the listener.
     */
    public CustomDialog(
            Context context, String mTitle, View.OnClickListener buttonClickListener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        this.mTitle = mTitle;
        this.mLeftClickListener = buttonClickListener;
    }

    public CustomDialog(
            Context context, String mTitle,
            String mMessage,
            View.OnClickListener buttonClickListener1,
            View.OnClickListener buttonClickListener2) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        this.mTitle = mTitle;
        this.mMessage = mMessage;
        this.mLeftClickListener = buttonClickListener1;
        this.mRightClickListener = buttonClickListener2;
    }

    private void setTitle(String mTitle) {
        ((TextView) findViewById(R.id.tv_title)).setText(mTitle);
    }
    private void setMessage(String mMessage) {
        ((TextView) findViewById(R.id.tv_msg)).setText(mMessage);
    }

    /**
     * Two listeners set both buttons, and a left listener alone sets only the left button. A null
     * left listener leaves both buttons without listeners, even when a right one is given.
     */
    private void setClickListener(View.OnClickListener leftListener, View.OnClickListener rightListener) {
        if (leftListener != null && rightListener != null) {
            ((Button) findViewById(R.id.bt_left)).setOnClickListener(leftListener);
            ((Button) findViewById(R.id.bt_right)).setOnClickListener(rightListener);
        } else if (leftListener != null && rightListener == null) {
            ((Button) findViewById(R.id.bt_left)).setOnClickListener(leftListener);
        }
    }

}
