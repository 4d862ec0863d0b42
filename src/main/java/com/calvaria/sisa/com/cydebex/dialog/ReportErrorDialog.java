/*
 * Lets the user type an error report for reportId, with the field optionally prefilled from
 * initialText. The close button sends the current text back through resultHandler and dismisses.
 * The submit button checks for non-blank text and asks for confirmation, then starts an
 * ErrorReportTask with this dialog as its callback. The task's outcome comes back through
 * onResult, which either closes the dialog or keeps it open with its text for another try.
 */
package com.calvaria.sisa.com.cydebex.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calvaria.sisa.com.cydebex.Resources2.Id;
import com.calvaria.sisa.com.cydebex.Resources2.Layout;
import com.calvaria.sisa.com.cydebex.http.ErrorReportTask;

public class ReportErrorDialog extends Dialog implements ErrorReportTask.ErrorReportCallback {
    Context context;
    /**
     * Passed unchanged to ErrorReportTask along with the text.
     */
    private int reportId;
    /**
     * Receives a Message whose data bundle holds the typed text under report_txt when the user
     * closes the dialog.
     */
    Handler resultHandler;
    String initialText;

    /**
     * Called by ErrorReportTask with the outcome. Both alerts are non-cancelable, so the user must
     * press the button. On success that button closes this report dialog too; on failure only the
     * alert closes, leaving the typed text in place for a retry.
     */
    @Override
    public void onResult(Boolean success) {
        if (success) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context, android.R.style.Theme_DeviceDefault_Light_Dialog);
            builder.setCancelable(false);
            builder.setTitle("오류 신고하기");
            builder.setMessage("신고가 접수되었습니다.");
            builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ReportErrorDialog.this.dismiss();
                }
            });
            builder.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context, android.R.style.Theme_DeviceDefault_Light_Dialog);
            builder.setCancelable(false);
            builder.setTitle("오류 신고하기");
            builder.setMessage("오류 신고하기에 실패하였습니다. 잠시 후 다시 시도해주세요.");
            builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    public ReportErrorDialog(@NonNull Context context, int reportId, Handler resultHandler, String initialText) {
        // Uses the default dialog theme; the title is removed in onCreate.
        super(context);
        this.context = context;
        this.reportId = reportId;
        this.resultHandler = resultHandler;
        this.initialText = initialText;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature must be requested before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(Layout.dialog_report_error);
        // A transparent drawable removes the default dialog window background.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // A null or empty initialText leaves the field as the layout defines it.
        if (!TextUtils.isEmpty(initialText))
            ((EditText) findViewById(Id.report_text)).setText(initialText);

        ((TextView) findViewById(Id.report_close)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View param1View) {
                // The text is sent as typed, untrimmed and possibly empty, so the handler receives
                // a message even when nothing was entered.
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("report_txt", ((EditText) ReportErrorDialog.this.findViewById(Id.report_text)).getText().toString());
                message.setData(bundle);
                ReportErrorDialog.this.resultHandler.sendMessage(message);
                ReportErrorDialog.this.dismiss();
            }
        });
        ((TextView) findViewById(Id.report_submit)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View param1View) {
                // The blank check uses trimmed text, so input that is only whitespace is rejected,
                // but the report itself later sends the untrimmed text.
                if (((EditText) ReportErrorDialog.this.findViewById(Id.report_text)).getText().toString().trim().length() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ReportErrorDialog.this.context, android.R.style.Theme_DeviceDefault_Light_Dialog);
                    builder.setCancelable(false);
                    builder.setTitle("오류 신고하기");
                    builder.setMessage("오류로 신고하신 내용은 담당자 검토 후 개선하도록 하겠습니다. 신고를 진행하시겠습니까?");
                    builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        // The field is read again at confirmation, so the report carries whatever
                        // it holds at that moment; the task reports back through onResult.
                        public void onClick(DialogInterface param2DialogInterface, int param2Int) {
                            (new ErrorReportTask(ReportErrorDialog.this.context, ReportErrorDialog.this, ((EditText) ReportErrorDialog.this.findViewById(Id.report_text)).getText().toString(), ReportErrorDialog.this.reportId)).execute(new Void[0]);
                        }
                    });
                    builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                        // Cancel closes only the confirmation; the report dialog and its text
                        // stay.
                        public void onClick(DialogInterface param2DialogInterface, int param2Int) {
                            param2DialogInterface.dismiss();
                        }
                    });
                    builder.show();
                } else {
                    // With empty input, a prompt is shown and no task starts.
                    AlertDialog.Builder builder = new AlertDialog.Builder(ReportErrorDialog.this.context, android.R.style.Theme_DeviceDefault_Light_Dialog);
                    builder.setCancelable(false);
                    builder.setTitle("오류 신고하기");
                    builder.setMessage("내용을 입력하세요.");
                    builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface param2DialogInterface, int param2Int) {
                            param2DialogInterface.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        });
    }
}
