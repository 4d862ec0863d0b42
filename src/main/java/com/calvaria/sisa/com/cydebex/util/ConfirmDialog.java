/*
 * Shows a full-screen translucent dialog with a dimmed backdrop that displays a title, a message
 * and up to two buttons from the dialog_confirm layout. The constructors only store the texts and
 * listeners. onCreate inflates the layout and only then pushes those values into the views, so
 * they must be set before the dialog is first shown.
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

public class ConfirmDialog extends Dialog {

    /**
     * Title, message and both listeners stay null when a shorter constructor is used;
     * TextView.setText(null) then shows empty text.
     */
    private String title;
    private String message;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;


    /**
     * ConfirmDialog.
     *
     * @param context the context
     */
    public ConfirmDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    /**
     * @param title 타이틀
     * @param pListener positive listener
     */
    public ConfirmDialog(Context context, String title, View.OnClickListener pListener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.title = title;
        this.positiveListener = pListener;
    }

    /**
     * @param title 타이틀
     * @param message 메시지
     * @param pListener positive listener
     * @param nListener negative listener
     */
    public ConfirmDialog(Context context, String title, String message, View.OnClickListener pListener, View.OnClickListener nListener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.title = title;
        this.message = message;
        this.positiveListener = pListener;
        this.negativeListener = nListener;
    }

    private void setTitleText(String titleText){
        TextView title=(TextView)this.findViewById(R.id.text_title);
        title.setText(titleText);
    }
    private void setMessageText(String messageText){
        TextView message=(TextView)this.findViewById(R.id.text_message);
        message.setText(messageText);
    }
    /**
     * The negative button is bound only when both listeners are given; a negative listener alone,
     * or no positive listener, leaves every button without a click listener.
     */
    private void bindButtons(View.OnClickListener pListener, View.OnClickListener nListener){
        if(pListener != null && nListener != null){
            ((Button)this.findViewById(R.id.btn_positive)).setOnClickListener(pListener);
            ((Button)this.findViewById(R.id.btn_negative)).setOnClickListener(nListener);
        }else if(pListener != null && nListener == null){
            ((Button)this.findViewById(R.id.btn_positive)).setOnClickListener(pListener);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh LayoutParams replaces all current window attributes, not just the dim flag;
        // dimAmount 0.8 dims what lies behind on a 0-to-1 scale.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.8f;
        getWindow().setAttributes(params);

        // The layout must be set before the helpers below run, since findViewById returns null
        // until it exists.
        setContentView(R.layout.dialog_confirm);

        setTitleText(title);
        setMessageText(message);
        bindButtons(positiveListener, negativeListener);    
    }
}
