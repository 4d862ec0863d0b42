/*
 * Shows a translucent, animated dialog whose single image reflects the current part of the loaded
 * content, and closes it when either the close button or the area around the panel is tapped.
 * onCreate takes the image choice from the endDate field of the entry at AppState2.currentPart.
 * That index must therefore point into EslsData's content list before the dialog is created.
 * onClick ignores which view was tapped and simply dismisses.
 */
package com.calvaria.sisa.com.cydebex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import com.calvaria.sisa.com.cydebex.Resources2;
import com.calvaria.sisa.com.cydebex.util.AppState2;
import com.calvaria.sisa.com.cydebex.util.EslsData;

public class ProgressStatusDialog extends Dialog implements View.OnClickListener {
    private LinearLayout.LayoutParams layoutParams;
    private Context context;
    private DisplayMetrics metrics;

    public ProgressStatusDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.metrics = context.getApplicationContext().getResources().getDisplayMetrics();
    }

    @Override
    public void onClick(View v) {
        // Both registered views share this handler, so a click on either closes the dialog.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.8f;
        getWindow().setAttributes(lpWindow);
        getWindow().setWindowAnimations(Resources2.Style.dialogAnimation);
        setContentView(Resources2.Layout.progressStatusDialog);

        // The header height is a fixed fraction of the screen and its width follows the content.
        // On a 1920-pixel-tall display, 1920/13.2 is about 145.45, which truncates to 145.
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                (int) (metrics.heightPixels / 13.2),
                0);
        findViewById(Resources2.Id.progressHeader).setLayoutParams(layoutParams);

        // endDate is parsed as a number from 1 to 7 that picks the drawable. A value outside that
        // range leaves the image's background unset, and a non-numeric string makes parseInt
        // throw.
        switch (Integer.parseInt(EslsData.getContentDetails().get(AppState2.currentPart).endDate)) {
            case 1:
                // Parts 1 and 5 have a second drawable that is used only when the content list
                // holds more than 100 entries. At exactly 100 entries the regular drawable is
                // chosen.
                if(EslsData.getContentDetails().size()>100) ((View) findViewById(Resources2.Id.progressImage)).setBackgroundResource(Resources2.Drawable2.progressPart1Full);
                else ((View) findViewById(Resources2.Id.progressImage)).setBackgroundResource(Resources2.Drawable2.progressPart1);
                break;
            case 2:
                ((View) findViewById(Resources2.Id.progressImage)).setBackgroundResource(Resources2.Drawable2.progressPart2);
                break;
            case 3:
                ((View) findViewById(Resources2.Id.progressImage)).setBackgroundResource(Resources2.Drawable2.progressPart3);
                break;
            case 4:
                ((View) findViewById(Resources2.Id.progressImage)).setBackgroundResource(Resources2.Drawable2.progressPart4);
                break;
            case 5:
                if(EslsData.getContentDetails().size()>100) ((View) findViewById(Resources2.Id.progressImage)).setBackgroundResource(Resources2.Drawable2.progressPart5Full);
                else ((View) findViewById(Resources2.Id.progressImage)).setBackgroundResource(Resources2.Drawable2.progressPart5);
                break;
            case 6:
                ((View) findViewById(Resources2.Id.progressImage)).setBackgroundResource(Resources2.Drawable2.progressPart6);
                break;
            case 7:
                ((View) findViewById(Resources2.Id.progressImage)).setBackgroundResource(Resources2.Drawable2.progressPart7);
                break;
        }

        ((ImageButton) findViewById(Resources2.Id.closeButton)).setOnClickListener(this);
        // outsideArea uses the same handler, so a tap outside the panel also closes the dialog.
        findViewById(Resources2.Id.outsideArea).setOnClickListener(this);
    }
}
