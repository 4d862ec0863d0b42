/*
 * Builds one AlertDialog in the constructor, and the setters change that same instance, returning
 * this so calls chain before show(). Button and back-key handling go through listener fields that
 * are read when each event arrives, so replacing a listener later applies to the next event. The
 * showing flag is kept by hand in show, dismiss, cancel and the button wrappers rather than
 * queried from the dialog.
 */
package com.calvaria.sisa.com.cydebex.Bratetix.view;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * Chainable wrapper around an AlertDialog. The back key triggers the negative
 * listener, or else the positive one, and dismisses the dialog.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AlertDialogHelper {
    private static final String TAG = "a";

    private boolean showing;
    private boolean fullHeight;

    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private Context context;
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnKeyListener keyListener;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    public AlertDialogHelper(Context ctx) {
        // The key listener goes on the builder before create(), so the dialog made next carries
        // it. A listener given later through setOnKeyListener is reached through the field,
        // without rebuilding the dialog.
        builder = new AlertDialog.Builder(ctx, AlertDialog.THEME_HOLO_DARK);
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // A custom key listener takes over all key handling, including the back key, and
                // its return value decides whether the event is consumed.
                if (keyListener != null) {
                    return keyListener.onKey(dialog, keyCode, event);
                }
                if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    // The listener receives KEYCODE_BACK as its which argument, not a button
                    // constant, so a listener that switches on which sees a different value here
                    // than on a button click.
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, keyCode);
                    }
                    else if(positiveListener != null) {
                        positiveListener.onClick(dialog, keyCode);
                    }

                    dismiss();
                    return true;
                }
                return false;
            }
        });
        dialog = builder.create();
        // Touches outside the dialog leave it open.
        dialog.setCanceledOnTouchOutside(false);
        context = ctx;
    }

    public void cancel() {
        showing = false;
        try {
            if(dialog != null)
                dialog.cancel();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike cancel(), this does not invoke the OnCancelListener. Exceptions thrown while
     * dismissing are printed and swallowed.
     */
    public AlertDialogHelper dismiss() {
        showing = false;
        try {
            dialog.dismiss();
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    /**
     * Set true by show() and false by a positive or negative button click, dismiss(), cancel()
     * and the back key.
     */
    public boolean isShowing(){
        return showing;
    }

    public AlertDialogHelper setCancelable(boolean b) {
        dialog.setCancelable(b);
        return this;
    }

    public AlertDialogHelper setMessageRes(int resId) {
        dialog.setMessage(context.getString(resId));
        return this;
    }

    public AlertDialogHelper setMessage(String text) {
        dialog.setMessage(text);
        return this;
    }

    public AlertDialogHelper setNegativeButton(int nTextId, final DialogInterface.OnClickListener listener) {
        this.negativeListener = listener;
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(nTextId), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The flag is cleared before the caller's listener runs, and AlertDialog dismisses
                // itself after a standard button click. With a null listener the button still
                // works and only closes the dialog.
                showing = false;
                if (negativeListener != null) {
                    negativeListener.onClick(dialog, which);
                }
            }
        });
        return this;
    }

    public AlertDialogHelper setOnCancelListener(final DialogInterface.OnCancelListener listener){
        this.cancelListener = listener;
        // The wrapper reads cancelListener when the dialog is cancelled, for example through
        // cancel(). If that field is null, cancellation is silent.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(cancelListener != null){
                    cancelListener.onCancel(dialog);
                }
            }
        });
        return this;
    }

    /**
     * Takes effect without touching the dialog, because the key listener installed in the
     * constructor checks this field on every key event.
     */
    public AlertDialogHelper setOnKeyListener(DialogInterface.OnKeyListener listener) {
        this.keyListener = listener;
        return this;
    }

    public AlertDialogHelper setPositiveButton(int pTextId, final DialogInterface.OnClickListener listener) {
        this.positiveListener = listener;
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(pTextId), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showing = false;
                if(positiveListener != null) {
                    positiveListener.onClick(dialog, which);
                }
            }
        });
        return this;
    }

    public AlertDialogHelper setTitleRes(int resId) {
        dialog.setTitle(resId);
        return this;
    }

    public AlertDialogHelper setTitle(String text) {
        dialog.setTitle(text);
        return this;
    }

    public AlertDialogHelper setView(View view) {
        dialog.setView(view);
        // Any custom view makes show() resize the window.
        this.fullHeight = true;
        return this;
    }

    public AlertDialogHelper show() {
        showing = true;
        dialog.show();
        if (fullHeight) {
            WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // Uses integer math on screen pixels: a display 1920 pixels high gives 8 * 1920 / 10 =
            // 1536. Multiplying first keeps the tenths from truncating to zero.
            params.height = 8 * metrics.heightPixels / 10;
            dialog.getWindow().setAttributes(params);
        }
        return this;
    }
}
