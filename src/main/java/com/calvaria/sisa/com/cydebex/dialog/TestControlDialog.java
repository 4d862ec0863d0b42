/*
 * Collects a numbered choice from the user and keeps it in two fields that are exposed through
 * getters. The dialog's own layout offers part buttons 1 to 10. Buttons 8 to 10 are always live,
 * while 1 to 7 become clickable only when some entry in EslsData's content list names that part.
 * Three AlertDialog prompts can run on top of it; on confirmation each sets selectedAnswer to 7
 * and dialogChoice to a code, then dismisses this dialog too. Of the methods shown, only
 * showPauseDialog resets the fields, so values otherwise carry over between uses.
 */
package com.calvaria.sisa.com.cydebex.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import app.cydebex.constants.ReportConstants;
import com.calvaria.sisa.com.cydebex.Resources2;
import com.calvaria.sisa.com.cydebex.util.EslsData;

public class TestControlDialog extends Dialog implements View.OnClickListener, ReportConstants {
    private Context context;
    /**
     * Holds a part number from 1 to 10 from a button, 7 after a prompt button, or -1 after
     * showPauseDialog resets it. It starts at 0 and otherwise keeps whatever was set last.
     */
    private int selectedAnswer;
    /**
     * Code for the confirmed prompt button: 0 for any positive button, 1 for the pause prompt's
     * neutral button and 2 for the finish prompt's neutral button. It is -1 at first and after
     * showPauseDialog's reset.
     */
    private int dialogChoice = -1;
    private LinearLayout.LayoutParams layoutParams;
    private DisplayMetrics metrics;

    public TestControlDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.metrics = context.getApplicationContext().getResources().getDisplayMetrics();
    }

    public int getSelectedAnswer() {
        return selectedAnswer;
    }

    public int getDialogChoice() {
        return dialogChoice;
    }

    /**
     * Unlike showPauseDialog, this prompt does not reset the fields first, so choosing the
     * negative button leaves them holding earlier values.
     */
    public void showFinishConfirm() {
        final AlertDialog dialog = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog)
                .setPositiveButton("\uc2dc\ud5d8 \uc911\uc9c0", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedAnswer = 7;
                        dialogChoice = 0;
                        // Inside the anonymous listener, dismiss() resolves to the enclosing
                        // TestControlDialog because the listener has no such method. The
                        // AlertDialog itself closes on its own after any of its buttons is
                        // pressed.
                        dismiss();
                    }
                })
                .setNeutralButton("\uc2dc\ud5d8 \uc885\ub8cc", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedAnswer = 7;
                        dialogChoice = 2;
                        dismiss();
                    }
                }).setNegativeButton("\ucde8\uc18c", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();

        // requestWindowFeature has to run before the alert builds its content, which happens when
        // it is shown, so it comes before show().
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Because the alert is not cancelable, Back or an outside tap cannot close it; only one of
        // its buttons can.
        dialog.setCancelable(false);
        dialog.setMessage("모든 문제를 완료하셨습니다.\n시험을 완료하시겠습니까?");
        dialog.show();

    }

    public void showPauseDialog() {
        // Resetting both fields lets a caller tell a confirmed choice (7 with 0 or 1) from no
        // choice at all (-1 with -1).
        selectedAnswer = -1;
        dialogChoice = -1;

        final AlertDialog dialog = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog)
                .setPositiveButton("Pause", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedAnswer = 7;
                        dialogChoice = 0;
                        dismiss();
                    }
                })
                .setNeutralButton("Answer Sheet", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedAnswer = 7;
                        dialogChoice = 1;
                        dismiss();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel sets selectedAnswer to 7 but leaves dialogChoice at -1, and it
                        // does not dismiss this dialog, so the part-selection panel stays visible.
                        selectedAnswer = 7;
                    }
                })
                .create();

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setMessage("미답변 문항이 있습니다. 모든 문항에 답변하신 후 시험 종료가 가능합니다. 시험을 일시 중지하시겠습니까?");
        dialog.show();

    }

    /**
     * The positive button yields 7 and 0 and closes this dialog. The negative button changes
     * nothing, and the fields are not reset beforehand.
     */
    public void showSuspendDialog() {

        final AlertDialog dialog = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog)
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedAnswer = 7;
                        dialogChoice = 0;
                        dismiss();
                    }
                })
                .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setMessage("시험을 일시 중지하시겠습니까?\n재접속 시 진행중인 문항부터 이어서 응시하실 수 있습니다.");
        dialog.show();

    }

    @Override
    public void onClick(View v) {


        // Each part button maps directly to its own number from 1 to 10, and then the dialog
        // closes.
        if (v.getId() == Resources2.Id.partButton1) {
            selectedAnswer = 1;
            dismiss();
        } else if (v.getId() == Resources2.Id.partButton2) {
            selectedAnswer = 2;
            dismiss();
        } else if (v.getId() == Resources2.Id.partButton3) {
            selectedAnswer = 3;
            dismiss();
        } else if (v.getId() == Resources2.Id.partButton4) {
            selectedAnswer = 4;
            dismiss();
        } else if (v.getId() == Resources2.Id.partButton5) {
            selectedAnswer = 5;
            dismiss();
        } else if (v.getId() == Resources2.Id.partButton6) {
            selectedAnswer = 6;
            dismiss();
        } else if (v.getId() == Resources2.Id.partButton7) {
            selectedAnswer = 7;
            dismiss();
        } else if (v.getId() == Resources2.Id.partButton8) {
            selectedAnswer = 8;
            dismiss();
        } else if (v.getId() == Resources2.Id.partButton9) {
            selectedAnswer = 9;
            dismiss();
        } else if (v.getId() == Resources2.Id.partButton10) {
            selectedAnswer = 10;
            dismiss();
        } else if (v.getId() == Resources2.Id.outsideArea) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the window attributes with a dim-behind setting at 0.8, which darkens the
        // screen under the translucent theme.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.8f;
        getWindow().setAttributes(lpWindow);
        setContentView(Resources2.Layout.testControlDialog);
        // On a 1920-pixel-tall screen the header height is 1920/13.2, about 145.45, which
        // truncates to 145.
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                (int) (metrics.heightPixels / 13.2),
                0);
        findViewById(Resources2.Id.controlHeader).setLayoutParams(layoutParams);

        ((ImageButton) findViewById(Resources2.Id.partButton8)).setOnClickListener(this);
        ((ImageButton) findViewById(Resources2.Id.partButton9)).setOnClickListener(this);
        ((ImageButton) findViewById(Resources2.Id.partButton10)).setOnClickListener(this);
        findViewById(Resources2.Id.outsideArea).setOnClickListener(this);
        ((ImageButton) findViewById(Resources2.Id.partButton1)).setImageResource(Resources2.Drawable2.partButton1Off);
        ((ImageButton) findViewById(Resources2.Id.partButton2)).setImageResource(Resources2.Drawable2.partButton2Off);
        ((ImageButton) findViewById(Resources2.Id.partButton3)).setImageResource(Resources2.Drawable2.partButton3Off);
        ((ImageButton) findViewById(Resources2.Id.partButton4)).setImageResource(Resources2.Drawable2.partButton4Off);
        ((ImageButton) findViewById(Resources2.Id.partButton5)).setImageResource(Resources2.Drawable2.partButton5Off);
        ((ImageButton) findViewById(Resources2.Id.partButton6)).setImageResource(Resources2.Drawable2.partButton6Off);
        ((ImageButton) findViewById(Resources2.Id.partButton7)).setImageResource(Resources2.Drawable2.partButton7Off);

        // Only parts present in the loaded content become active and clickable
        for(int i=0; i<EslsData.getContentDetails().size(); i++){
            // Each entry's payload2.date is parsed as a part number. Repeated part numbers just
            // redo the same work, numbers outside 1 to 7 are skipped, and an empty list leaves all
            // seven parts off. A non-numeric value makes parseInt throw and aborts onCreate.
            switch (Integer.parseInt(EslsData.getContentDetails().get(i).payload2.date)){
                case 1:
                    ((ImageButton) findViewById(Resources2.Id.partButton1)).setImageResource(Resources2.Drawable2.partButton1On);
                    ((ImageButton) findViewById(Resources2.Id.partButton1)).setOnClickListener(this);
                    break;
                case 2:
                    ((ImageButton) findViewById(Resources2.Id.partButton2)).setImageResource(Resources2.Drawable2.partButton2On);
                    ((ImageButton) findViewById(Resources2.Id.partButton2)).setOnClickListener(this);
                    break;
                case 3:
                    ((ImageButton) findViewById(Resources2.Id.partButton3)).setImageResource(Resources2.Drawable2.partButton3On);
                    ((ImageButton) findViewById(Resources2.Id.partButton3)).setOnClickListener(this);
                    break;
                case 4:
                    ((ImageButton) findViewById(Resources2.Id.partButton4)).setImageResource(Resources2.Drawable2.partButton4On);
                    ((ImageButton) findViewById(Resources2.Id.partButton4)).setOnClickListener(this);
                    break;
                case 5:
                    ((ImageButton) findViewById(Resources2.Id.partButton5)).setImageResource(Resources2.Drawable2.partButton5On);
                    ((ImageButton) findViewById(Resources2.Id.partButton5)).setOnClickListener(this);
                    break;
                case 6:
                    ((ImageButton) findViewById(Resources2.Id.partButton6)).setImageResource(Resources2.Drawable2.partButton6On);
                    ((ImageButton) findViewById(Resources2.Id.partButton6)).setOnClickListener(this);
                    break;
                case 7:
                    ((ImageButton) findViewById(Resources2.Id.partButton7)).setImageResource(Resources2.Drawable2.partButton7On);
                    ((ImageButton) findViewById(Resources2.Id.partButton7)).setOnClickListener(this);
                    break;
            }
        }
    }
}
