/*
 * Shows a full-screen translucent dialog with two options and a cancel button. The picked option
 * is stored as "0" or "1" in the "Setting" preferences, under a key built from "test" plus the
 * footer url and text held in EslsData. onCreate sizes the rows, wires the clicks and highlights
 * whichever value is already stored. onClick writes the new value and closes the dialog.
 */
package com.calvaria.sisa.com.cydebex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.calvaria.sisa.com.cydebex.Resources2;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.milenix.library.PreferenceUtils;

public class OptionSelectDialog extends Dialog implements View.OnClickListener {
    int selectedOption = 0;
    Context context;
    private LinearLayout.LayoutParams layoutParams;
    private DisplayMetrics metrics;

    public OptionSelectDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        // Screen metrics from the application context, kept so onCreate can size the rows relative
        // to the display.
        this.metrics = context.getApplicationContext().getResources().getDisplayMetrics();
    }

    @Override
    public void onClick(View v) {

        if (v.getId()==Resources2.Id.optionFirst) {
            // This key must match the one read in onCreate so the highlight shows this choice the
            // next time the dialog opens. A different footer url or text gives a different key,
            // and so a separate stored value.
            PreferenceUtils.putString(context,"Setting","test"+EslsData.footer.url+EslsData.footer.text,"0");
        }
        else if (v.getId()==Resources2.Id.optionSecond) {
            PreferenceUtils.putString(context,"Setting","test"+EslsData.footer.url+EslsData.footer.text,"1");
        }
        else if (v.getId()==Resources2.Id.cancelButton) {
            // Cancel leaves the stored value as it was and only closes the dialog.
            dismiss();
            return;
        }

        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.8f;
        getWindow().setAttributes(lpWindow);
        setContentView(Resources2.Layout.optionSelectDialog);
        // Each row is the screen width less one part in 15.42, and one part in 12.8 of the height,
        // with weight 0. On a 1080x1920 screen, 1080/15.42 truncates to 70, giving a width of
        // 1010, and 1920/12.8 gives a height of 150.
        layoutParams = new LinearLayout.LayoutParams(
                metrics.widthPixels-(int)(metrics.widthPixels/15.42),
                (int) (metrics.heightPixels / 12.8),
                0);

        ((TextView)findViewById(Resources2.Id.optionTitle)).setLayoutParams(layoutParams);
        ((TextView)findViewById(Resources2.Id.optionFirst)).setLayoutParams(layoutParams);
        ((TextView)findViewById(Resources2.Id.optionSecond)).setLayoutParams(layoutParams);
        ((Button)findViewById(Resources2.Id.cancelButton)).setLayoutParams(layoutParams);

        ((TextView)findViewById(Resources2.Id.optionFirst)).setOnClickListener(this);
        ((TextView)findViewById(Resources2.Id.optionSecond)).setOnClickListener(this);
        ((Button)findViewById(Resources2.Id.cancelButton)).setOnClickListener(this);

        // Highlight the previously saved option
        int nPreviousStatus = Integer.parseInt(PreferenceUtils.getString2(context,"Setting","test"+EslsData.footer.url+EslsData.footer.text,"0"));
        // The read defaults to "0", so the first option is highlighted when nothing is stored yet.
        // Any other stored number matches no case and leaves both rows plain, while a non-numeric
        // value makes parseInt throw.
        switch (nPreviousStatus)
        {
            case 0:
                ((TextView)findViewById(Resources2.Id.optionFirst)).setBackgroundColor(Color.parseColor("#064aa0"));
                ((TextView)findViewById(Resources2.Id.optionFirst)).setTextColor(Color.parseColor("#ffffff"));
                break;
            case 1:
                ((TextView)findViewById(Resources2.Id.optionSecond)).setBackgroundColor(Color.parseColor("#064aa0"));
                ((TextView)findViewById(Resources2.Id.optionSecond)).setTextColor(Color.parseColor("#ffffff"));
                break;
        }

    }
}
