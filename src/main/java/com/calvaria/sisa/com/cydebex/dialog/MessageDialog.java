/*
 * Shows one dialog layout that holds two panels, a default one and a message one, and chooses
 * which is visible from the mode the constructor fixed. Each constructor stores its arguments in
 * fields. onCreate, run by the framework when the dialog is first shown, reads those fields to
 * fill the views and wire the buttons. The close button dismisses the dialog in every mode.
 */
package com.calvaria.sisa.com.cydebex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calvaria.sisa.com.cydebex.Resources2;

/**
 * Simple dialog with three modes set by the constructor. Mode 1 shows the default layout, while
 * modes 2 and 3 show the message text. Mode 2 also shows the title and gives fa (positive) and ea
 * (negative) the caller's listeners.
 */
public class MessageDialog extends Dialog {

    private Context context;
    private String message;
    private String title;
    private TextView messageView;

    private int mode;
    public MessageDialog(@NonNull Context context, View.OnClickListener positiveClickListener, View.OnClickListener negativeClickListener, String message, String title) {

        super(context);
        this.context = context;
        this.positiveListener = positiveClickListener;
        this.negativeListener = negativeClickListener;
        this.message = message;
        this.title = title;
        this.mode = 2;
    }
    public MessageDialog(@NonNull Context context, String message) {

        super(context);
        this.context = context;
        this.message = message;
        this.mode = 3;
    }
    private View.OnClickListener closeListener;

    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public MessageDialog(@NonNull Context context){
        super(context);
        this.context = context;
        this.mode = 1;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView adds content, because
        // Android throws if it is requested afterwards.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        setContentView(Resources2.Layout.dialog_message);

        // The message text is set only in modes 2 and 3, so in mode 1 it keeps whatever the layout
        // defines.
        messageView = findViewById(Resources2.Id.message_text);

        if (mode == 1) {
            findViewById(Resources2.Id.default_layout).setVisibility(View.VISIBLE);
            findViewById(Resources2.Id.message_layout).setVisibility(View.GONE);
        } else if (mode == 2 || mode == 3) {

            messageView.setText(message);
            findViewById(Resources2.Id.default_layout).setVisibility(View.GONE);
            findViewById(Resources2.Id.message_layout).setVisibility(View.VISIBLE);
            if (mode == 2) {
                ((TextView) findViewById(Resources2.Id.title_text)).setText(title);
                // Neither button dismisses the dialog on its own, so the dialog stays open unless
                // the caller's listener closes it. A null listener passed to the constructor
                // leaves that button with no click handler.
                findViewById(Resources2.Id.fa).setOnClickListener(positiveListener);
                findViewById(Resources2.Id.ea).setOnClickListener(negativeListener);
            }
        }

        findViewById(Resources2.Id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
