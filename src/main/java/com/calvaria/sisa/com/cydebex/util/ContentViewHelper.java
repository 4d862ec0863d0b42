/*
 * Turns the fields of one EslsData content detail into views. Three text fields become framed,
 * numbered HTML text, and three byte-array fields become bitmaps scaled to the screen width; each
 * is shown or hidden on its own view. buildHtmlText applies the same framing and numbering to any
 * message. showAlert and dismissAlert share the static alertDialog: showAlert creates and shows a
 * message dialog over AppState2.currentActivity, and dismissAlert closes it if it is still
 * showing.
 */
package com.calvaria.sisa.com.cydebex.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvaria.sisa.com.cydebex.R;

/**
 * Binds the text and image fields of EslsData.getContentDetails().get(pos) to the views
 * named by R.id; every bind method needs pos to be a valid index into that list, or get throws.
 */
@SuppressLint("NewApi")
public class ContentViewHelper {

    public static LayoutInflater inflater;
    /**
     * Holds the latest dialog from showAlert; each call replaces it, so dismissAlert can reach
     * only the most recent one.
     */
    private static AlertDialog alertDialog;

    /**
     * Dialog dismiss
     */
    public static void dismissAlert() {
        // Does nothing when no dialog has been shown yet or when it is already closed.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Wraps the message in separator lines, replaces the ##n## markers with question numbers
     * and returns it as escaped HTML text.
     */
    public static Spanned buildHtmlText(String message, int start, int end) {

        StringBuilder headerInfo = new StringBuilder();

        // Layout: a separator line, the message, a blank line, a second separator, then a trailing
        // newline.
        headerInfo.append("================================").append("\n").append(message);
        headerInfo.append("\n").append("\n").append("================================");
        headerInfo.append("\n");

        String result = headerInfo.toString();
        // count numbers the markers from 1 while i numbers the output from start+1. Example:
        // start=4 and end=5 turn ##1## into -- [5] -- and ##2## into -- [6] --. Markers above
        // ##(end-start+1)## stay as they are, and end < start replaces none.
        int count = 1;

        // ##1##, ##2##, ##3##, ... -> -- [start+1] --, -- [start+2] --, ...
        for(int i=start; i<=end; i++) {
            // String.replace swaps every occurrence, so a marker repeated in the message gets the
            // same number each time.
            String patternSrt = "##"+ (count++) +"##";
            String patternEnd = "[" + (i+1) + "]";
            result = result.replace(patternSrt, "-- "+patternEnd+" --");
        }

        // Escaping runs after the markers are replaced and before newlines become <br>. Angle
        // brackets and quotes from the message therefore display literally, while the inserted
        // <br> tags still act as line breaks.
        String result2 = result
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&#39;")
                .replace("\n", "<br>");

        Spanned value2;
        // FROM_HTML_MODE_LEGACY exists only from API 24 (N); older devices take the
        // single-argument form.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            value2 = Html.fromHtml(result2, Html.FROM_HTML_MODE_LEGACY);
        else
            value2 = Html.fromHtml(result2);

        return value2;
    }

    /**
     * Text Content Binding 'a'
     */
    public static void bindTextA(View view, int pos, int limit) {
        // Builds the same framed, numbered text as buildHtmlText (start=pos, end=limit) from
        // media2.codec. A null or empty value hides text_content_a instead.
        if (EslsData.getContentDetails().get(pos).media2.codec != null) {
            // An empty string is handled like null: the view is hidden and keeps its old text.
            if (EslsData.getContentDetails().get(pos).media2.codec.length() > 0) {
                StringBuilder headerInfo = new StringBuilder();
                headerInfo.append("================================").append("\n").append(EslsData.getContentDetails().get(pos).media2.codec);
                headerInfo.append("\n").append("\n").append("================================");
                headerInfo.append("\n");

                String result = headerInfo.toString();
                int count = 1;
                // pos doubles as the start of the numbering, so the first marker becomes [pos+1];
                // limit is the inclusive end, as in buildHtmlText.
                for(int i=pos; i<=limit; i++) {
                    String patternSrt = "##"+ (count++) +"##";
                    String patternEnd = "[" + (i+1) + "]";
                    result = result.replace(patternSrt, "-- "+patternEnd+" --");
                }

                String result2 = result
                        .replace("<", "&lt;")
                        .replace(">", "&gt;")
                        .replace("\"", "&quot;")
                        .replace("'", "&#39;")
                        .replace("\n", "<br>");

                // view must contain text_content_a; otherwise findViewById returns null and
                // setText throws.
                TextView aText = view.findViewById(R.id.text_content_a);
                // Unlike buildHtmlText, this uses the single-argument Html.fromHtml on every API
                // level.
                aText.setText(Html.fromHtml(result2));
                aText.setVisibility(View.VISIBLE);
            } else {
                TextView aText = view.findViewById(R.id.text_content_a);
                aText.setVisibility(View.GONE);
            }
        } else {
            TextView aText = view.findViewById(R.id.text_content_a);
            aText.setVisibility(View.GONE);
        }
    }

    /**
     * Text Content Binding 'b'
     */
    public static void bindTextB(View view, int pos, int limit) {
        // Same as bindTextA, but the source is media2.bitrate and the view is text_content_b.
        if (EslsData.getContentDetails().get(pos).media2.bitrate != null) {
            // As in bindTextA, an empty bitrate is treated like null and hides text_content_b.
            if (EslsData.getContentDetails().get(pos).media2.bitrate.length() > 0) {
                StringBuilder headerInfo = new StringBuilder();
                headerInfo.append("================================").append("\n").append(EslsData.getContentDetails().get(pos).media2.bitrate);
                headerInfo.append("\n").append("\n").append("================================");
                headerInfo.append("\n");

                String result = headerInfo.toString();
                int count = 1;
                // Numbering starts at [pos+1], the same as for text a.
                for (int i=pos; i<=limit; i++) {
                    String patternSrt = "##"+ (count++) +"##";
                    String patternEnd = "[" + (i+1) + "]";
                    result = result.replace(patternSrt, "-- "+patternEnd+" --");
                }

                String result2 = result
                        .replace("<", "&lt;")
                        .replace(">", "&gt;")
                        .replace("\"", "&quot;")
                        .replace("'", "&#39;")
                        .replace("\n", "<br>");

                TextView bText = view.findViewById(R.id.text_content_b);
                bText.setText(Html.fromHtml(result2));
                bText.setVisibility(View.VISIBLE);
            } else {
                TextView bText = view.findViewById(R.id.text_content_b);
                bText.setVisibility(View.GONE);
            }
        } else {
            TextView bText = view.findViewById(R.id.text_content_b);
            bText.setVisibility(View.GONE);
        }
    }

    /**
     * Text Content Binding 'c'
     */
    public static void bindTextC(View view, int pos, int limit) {
        // Same as bindTextA, but the source is media2.language and the view is text_content_c.
        if (EslsData.getContentDetails().get(pos).media2.language != null) {
            // As in bindTextA, an empty language value is treated like null and hides
            // text_content_c.
            if (EslsData.getContentDetails().get(pos).media2.language.length() > 0) {
                StringBuilder headerInfo = new StringBuilder();
                headerInfo.append("================================").append("\n").append(EslsData.getContentDetails().get(pos).media2.language);
                headerInfo.append("\n").append("\n").append("================================");
                headerInfo.append("\n");

                String result = headerInfo.toString();
                int count = 1;
                for(int i=pos; i<=limit; i++) {
                    String patternSrt = "##"+ (count++) +"##";
                    String patternEnd = "[" + (i+1) + "]";
                    result = result.replace(patternSrt, "-- "+patternEnd+" --");
                }

                String result2 = result
                        .replace("<", "&lt;")
                        .replace(">", "&gt;")
                        .replace("\"", "&quot;")
                        .replace("'", "&#39;")
                        .replace("\n", "<br>");

                TextView bText = view.findViewById(R.id.text_content_c);
                bText.setText(Html.fromHtml(result2));
                bText.setVisibility(View.VISIBLE);
            } else {
                TextView bText = view.findViewById(R.id.text_content_c);
                bText.setVisibility(View.GONE);
            }
        } else {
            TextView bText = view.findViewById(R.id.text_content_c);
            bText.setVisibility(View.GONE);
        }
    }

    /**
     * Image Content Binding 'a'
     */
    public static void bindImageA(View view, int pos, int limit, DisplayMetrics metrics, Bitmap originalBitmap, Bitmap scaledBitmap) {
        try {
            // Bitmaps passed in are recycled before anything is decoded, so the caller must no
            // longer draw them; setting the parameters to null affects only this method's copies.
            if(originalBitmap != null) {
                originalBitmap.recycle();
                originalBitmap = null;
            }
            if(scaledBitmap != null) {
                scaledBitmap.recycle();
                scaledBitmap = null;
            }

            // Both null and zero-length bytes lead to the hide branch.
            if(EslsData.getContentDetails().get(pos).media2.footerBytes != null && EslsData.getContentDetails().get(pos).media2.footerBytes.length > 0) {
                // decodeByteArray returns null for bytes it cannot decode; getHeight then throws
                // and control goes to the catch.
                originalBitmap = BitmapFactory.decodeByteArray(EslsData.getContentDetails().get(pos).media2.footerBytes, 0, EslsData.getContentDetails().get(pos).media2.footerBytes.length);

                // Both branches scale to the full screen width and keep the aspect ratio. Portrait
                // example: 600x900 with widthPixels 1080 gives ratio 1.5 and a 1080x1620 bitmap.
                if(originalBitmap.getHeight() > originalBitmap.getWidth()) {
                    double ratio = (double) originalBitmap.getHeight() / originalBitmap.getWidth();
                    scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, metrics.widthPixels, (int) (metrics.widthPixels * ratio), true);
                } else {
                    // Landscape or square example: 1200x800 with widthPixels 1080 gives ratio 0.9
                    // and a 1080x720 bitmap; the int cast truncates the height.
                    double ratio = (double) metrics.widthPixels / (double) originalBitmap.getWidth();
                    scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, metrics.widthPixels, (int) (originalBitmap.getHeight() * ratio), true);
                }

                ImageView aImage = view.findViewById(R.id.image_content_a);
                aImage.setImageBitmap(scaledBitmap);
                aImage.setVisibility(View.VISIBLE);
            } else {
                // Missing bytes hide image_content_a without touching its current image.
                ImageView aImage = view.findViewById(R.id.image_content_a);
                aImage.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Reached on any failure, including a null decode result; the view is left as it was
            // and nothing is rethrown.
            if(originalBitmap != null) {
                originalBitmap.recycle();
            }
            if(scaledBitmap != null) {
                scaledBitmap.recycle();
            }
        }
    }

    /**
     * Image Content Binding 'b'
     */
    public static void bindImageB(View view, int pos, int limit, DisplayMetrics metrics, Bitmap originalBitmap, Bitmap scaledBitmap) {
        // Same as bindImageA, but it decodes media2.signatureBytes into image_content_b.
        try {
            // Recycles the caller's bitmaps before decoding, as bindImageA does.
            if(originalBitmap != null) {
                originalBitmap.recycle();
                originalBitmap = null;
            }
            if(scaledBitmap != null) {
                scaledBitmap.recycle();
                scaledBitmap = null;
            }

            if(EslsData.getContentDetails().get(pos).media2.signatureBytes != null && EslsData.getContentDetails().get(pos).media2.signatureBytes.length > 0) {
                originalBitmap = BitmapFactory.decodeByteArray(EslsData.getContentDetails().get(pos).media2.signatureBytes, 0, EslsData.getContentDetails().get(pos).media2.signatureBytes.length);

                // Scaled to widthPixels wide with the image's aspect ratio kept, as in bindImageA.
                if(originalBitmap.getHeight() > originalBitmap.getWidth()) {
                    double ratio = (double) originalBitmap.getHeight() / originalBitmap.getWidth();
                    scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, metrics.widthPixels, (int) (metrics.widthPixels * ratio), true);
                } else {
                    double ratio = (double) metrics.widthPixels / (double) originalBitmap.getWidth();
                    scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, metrics.widthPixels, (int) (originalBitmap.getHeight() * ratio), true);
                }

                ImageView bImage = view.findViewById(R.id.image_content_b);
                bImage.setImageBitmap(scaledBitmap);
                bImage.setVisibility(View.VISIBLE);
            } else {
                ImageView bImage = view.findViewById(R.id.image_content_b);
                bImage.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Failures end here; the view keeps its previous state.
            if(originalBitmap != null) {
                originalBitmap.recycle();
            }
            if(scaledBitmap != null) {
                scaledBitmap.recycle();
            }
        }
    }

    /**
     * Image Content Binding 'c'
     */
    public static void bindImageC(View view, int pos, int limit, DisplayMetrics metrics, Bitmap originalBitmap, Bitmap scaledBitmap) {
        // Same as bindImageA, but it decodes media2.nonceBytes into image_content_c.
        try {
            // Recycles the caller's bitmaps before decoding, as bindImageA does.
            if(originalBitmap != null) {
                originalBitmap.recycle();
                originalBitmap = null;
            }
            if(scaledBitmap != null) {
                scaledBitmap.recycle();
                scaledBitmap = null;
            }

            if(EslsData.getContentDetails().get(pos).media2.nonceBytes != null && EslsData.getContentDetails().get(pos).media2.nonceBytes.length > 0) {
                originalBitmap = BitmapFactory.decodeByteArray(EslsData.getContentDetails().get(pos).media2.nonceBytes, 0, EslsData.getContentDetails().get(pos).media2.nonceBytes.length);

                // Scaled to widthPixels wide with the image's aspect ratio kept, as in bindImageA.
                if(originalBitmap.getHeight() > originalBitmap.getWidth()) {
                    double ratio = (double) originalBitmap.getHeight() / originalBitmap.getWidth();
                    scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, metrics.widthPixels, (int) (metrics.widthPixels * ratio), true);
                } else {
                    double ratio = (double) metrics.widthPixels / (double) originalBitmap.getWidth();
                    scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, metrics.widthPixels, (int) (originalBitmap.getHeight() * ratio), true);
                }

                ImageView cImage = view.findViewById(R.id.image_content_c);
                cImage.setImageBitmap(scaledBitmap);
                cImage.setVisibility(View.VISIBLE);
            } else {
                ImageView cImage = view.findViewById(R.id.image_content_c);
                cImage.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Failures end here; the view keeps its previous state.
            if(originalBitmap != null) {
                originalBitmap.recycle();
            }
            if(scaledBitmap != null) {
                scaledBitmap.recycle();
            }
        }
    }

    /**
     * Sets the activity result and shows a non-cancelable message dialog that finishes the activity.
     */
    public static void showAlert(final String message, final int result) {
        // The result is set before the dialog appears, not when its button is pressed.
        AppState2.currentActivity.setResult(result);
        // The only button clears AppState2.isCancelled and finishes the current activity.
        alertDialog = new AlertDialog.Builder(AppState2.currentActivity, android.R.style.Theme_DeviceDefault_Light_Dialog)
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppState2.isCancelled = false;
                        AppState2.currentActivity.finish();
                    }
                })
                .create();

        // requestWindowFeature has to come before show(), since a window feature cannot be
        // requested once content exists.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the back key and outside taps do not close it; only the button or
        // dismissAlert does.
        alertDialog.setCancelable(false);
        // message is parsed as HTML as given, with no escaping, so tags in it take effect.
        alertDialog.setMessage(Html.fromHtml(message));
        alertDialog.show();
    }

}
