/*
 * Draws a watermark over the whole screen as an overlay window: a text layer drawn by
 * WatermarkText and an optional image layer, both inside one RelativeLayout. onCreate builds the
 * views and records the screen size in portrait form along with the current orientation. onBind
 * then creates the two text drawables and adds the layout to the WindowManager, and onUnbind
 * removes it. Clients call the setters through LocalBinder. Text setters and getters need onBind
 * to have run first, because the drawables are null until then. Remote images load through
 * ImageLoadTask, while file and asset images load synchronously.
 */
package com.dalvilia.tmw;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class TMWService extends Service {
    private WindowManager.LayoutParams layoutParams;

    private final LocalBinder binder = new LocalBinder();

    /**
     * Opacity from 0 to 1, as last passed to setAlpha and returned by getAlpha.
     */
    private float alpha = 0.1F;
    /**
     * 50 matches the default spacing in WatermarkText, so createBitmapText only forwards a value
     * that differs from it.
     */
    private int textSpacing = 50;
    private float textSize = 0.3F;
    /**
     * Kept so that drawables created at bind time start with the latest text.
     */
    private String text = "";
    private String textColor = "#FFFFFF";
    private WindowManager windowManager;
    private RelativeLayout rootLayout;
    /**
     * An ImageView that shows the text drawable, because the text is rendered as a Drawable.
     */
    private ImageView textView = null;
    /**
     * Package-private so ImageLoadTask can set the loaded bitmap on it.
     */
    ImageView imageView = null;
    /**
     * Two text drawables are built, one per orientation. Every text setter forwards to both, so
     * an orientation change only swaps which one is shown.
     */
    private WatermarkText portraitText = null;
    private WatermarkText landscapeText = null;
    private int textAngle;
    private int imageAngle;
    private boolean textBorder = true;
    private ArrayList textLayoutInfos = new ArrayList();
    private boolean enabled = true;
    /**
     * A Configuration orientation constant that picks which text drawable is shown.
     */
    private int orientation;
    /**
     * After onCreate the width is never greater than the height; onUnbind sets it to null.
     */
    private Point screenSize;
    private RelativeLayout container;
    /**
     * Static flag that onUnbind sets to false.
     */
    public static boolean threadRunning = false;
    public static final String TEXT_POLICY_EXTRA_KEY = "TMWTextPolicy";
    public static final String SCREEN_CAPTURE_EXTRA_KEY = "TMW_screenCapture";
    public static final int EVENT_CODE_STOP = 1;

    /**
     * Returned from onBind so that a client in the same process can call the service's methods
     * directly.
     */
    public class LocalBinder extends Binder {
        public TMWService getService() {
            return TMWService.this;
        }
    }

    /**
     * Holds one pos, size and colour entry appended by setTextLayoutInfo.
     */
    private class TextLayoutInfo {
        int pos;
        int size;
        String color;
        TextLayoutInfo(int pos, int size, String color) {
            this.pos = pos;
            this.size = size;
            this.color = color;
        }
    }

    /**
     * Builds both drawables from the portrait-form screen size and the current text, then shows
     * the one matching the current orientation. It needs screenSize and textView from onCreate.
     * Calling it again replaces the drawables, and only text and spacing carry over; angle, size,
     * colour, position, border and repeat return to their defaults.
     */
    public void createBitmapText(Point screen) {
        this.portraitText = new WatermarkText(getApplicationContext(), screen, this.text, Configuration.ORIENTATION_PORTRAIT);
        this.landscapeText = new WatermarkText(getApplicationContext(), screen, this.text, Configuration.ORIENTATION_LANDSCAPE);
        if (this.textSpacing != 50) {
            this.portraitText.setSpacing(this.textSpacing);
            this.landscapeText.setSpacing(this.textSpacing);
        }
        // The orientation is set in onCreate and onConfigurationChanged.
        this.textView.setImageDrawable(this.orientation == Configuration.ORIENTATION_PORTRAIT ? this.portraitText : this.landscapeText);
    }

    public float getAlpha() {
        return this.alpha;
    }

    public int getImageAngle() {
        return this.imageAngle;
    }

    /**
     * These getters read the portrait drawable, which holds the same values as the landscape one
     * because every setter writes to both.
     */
    public String getText() {
        return this.portraitText.getText();
    }

    public int getTextAngle() {
        return this.portraitText.getAngle();
    }

    public String getTextColor() {
        return this.textColor;
    }

    public float getTextSize() {
        return this.portraitText.getSize();
    }

    public int getTextSpacing() {
        return this.portraitText.getSpacing();
    }

    /**
     * GONE hides the views but leaves the overlay window attached, so showWatermark can bring it
     * back.
     */
    public void hideWatermark() {
        this.rootLayout.setVisibility(View.GONE);
    }

    public boolean isTextBorder() {
        return this.textBorder;
    }

    /**
     * The extra chooses whether the overlay blocks screen capture. The drawables are created
     * before the layout is added, so the text view already has a drawable when the layout is
     * shown.
     */
    public IBinder onBind(Intent intent) {
        boolean screenCapture = intent.getBooleanExtra(SCREEN_CAPTURE_EXTRA_KEY, false);
        createBitmapText(this.screenSize);
        screenCaptureAddView(screenCapture);
        return this.binder;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // The new orientation is stored so that a later createBitmapText shows the matching
        // drawable. Swapping drawables is enough because both already carry the same settings.
        int i = this.orientation = newConfig.orientation;
        this.textView.setImageDrawable(i == Configuration.ORIENTATION_PORTRAIT ? this.portraitText : this.landscapeText);
    }

    public void onCreate() {
        super.onCreate();
        this.container = new RelativeLayout(this);
        this.imageView = new ImageView(this);
        this.textView = new ImageView(this);
        // The image starts centred. setImagePosition later replaces these layout params.
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.container.addView(this.textView, textParams);
        this.container.addView(this.imageView, imageParams);
        this.rootLayout = this.container;
        // View.setAlpha(float) exists from API 11. On older platforms the NoSuchMethodError falls
        // back to the ImageView int overload with alpha scaled to 0–255, so 0.1 becomes 25.
        try {
            this.textView.setAlpha(0.1F);
        } catch (NoSuchMethodError noSuchMethodError) {
            textView.setAlpha((int)(this.alpha * 255.0f));
        }
        this.windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
        this.screenSize = new Point();
        // Display.getSize exists from API 13; on older platforms the width and height getters are
        // used instead.
        try {
            this.windowManager.getDefaultDisplay().getSize(this.screenSize);
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
            this.screenSize.x = this.windowManager.getDefaultDisplay().getWidth();
            this.screenSize.y = this.windowManager.getDefaultDisplay().getHeight();
        }
        // Keep the size in portrait form; remember the current orientation separately.
        if (this.screenSize.x > this.screenSize.y) {
            // For example, 1920x1080 becomes 1080x1920 in landscape.
            int i = this.screenSize.x;
            this.screenSize.x = this.screenSize.y;
            this.screenSize.y = i;
            this.orientation = Configuration.ORIENTATION_LANDSCAPE;
        } else {
            this.orientation = Configuration.ORIENTATION_PORTRAIT;
        }
    }

    public boolean onUnbind(Intent intent) {
        try {
            // Throws if the layout was never added, for example when addView failed; the exception
            // is only printed.
            this.windowManager.removeView(this.rootLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.screenSize = null;
        threadRunning = false;
        return super.onUnbind(intent);
    }

    /**
     * Builds the overlay window params and adds the layout. Before Android O it uses
     * TYPE_SYSTEM_OVERLAY, and from O on it uses TYPE_APPLICATION_OVERLAY, since apps may no
     * longer use the older overlay types there. With flag true, FLAG_SECURE also keeps the screen
     * from being captured. NOT_TOUCHABLE and NOT_FOCUSABLE let touches and keys reach the apps
     * below. A failure in addView is caught and printed, which leaves no watermark on screen.
     */
    public void screenCaptureAddView(boolean flag) {
        try {
            if(flag){
                // FLAG_SECURE blocks screen capture of the overlay window.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    int WINDOW_OVERLAY = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
                    int flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_SECURE;
                    layoutParams = new WindowManager.LayoutParams(
                            WINDOW_OVERLAY,
                            flags,
                            PixelFormat.TRANSLUCENT);
                }
                else{
                    int WINDOWOVERLAY_TYPE_PRIORITY_PHONE = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                    int flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_SECURE |
                            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;

                    layoutParams = new WindowManager.LayoutParams(
                            WINDOWOVERLAY_TYPE_PRIORITY_PHONE,
                            flags,
                            PixelFormat.TRANSLUCENT);

                    // From Android 12, touches pass through another app's untouchable overlay only
                    // when its opacity is at most 0.8.
                    layoutParams.alpha=0.8f;
                }
            }else {
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    int WINDOW_OVERLAY = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
                    int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

                    layoutParams = new WindowManager.LayoutParams(
                            WINDOW_OVERLAY,
                            flags,
                            PixelFormat.TRANSLUCENT);
                }
                else{
                    int WINDOWOVERLAY_TYPE_PRIORITY_PHONE = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

                    int flags =WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
                    layoutParams = new WindowManager.LayoutParams(
                            WINDOWOVERLAY_TYPE_PRIORITY_PHONE,
                            flags,
                            PixelFormat.TRANSLUCENT);
                    layoutParams.alpha=0.8f;
                }
            }

            // Both branches above assign layoutParams, so it is never null at this call.
            windowManager.addView(this.rootLayout, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * At API 15 and below the alpha is scaled to 0–255 and set on the image view and both
     * drawables, so 0.5 becomes 127. Above API 15 the float goes to the two views.
     */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
        if (15 >= Build.VERSION.SDK_INT) {
            this.imageView.setAlpha((int)(alpha * 255.0f));
            this.portraitText.setAlpha((int)(alpha * 255.0f));
            this.landscapeText.setAlpha((int)(alpha * 255.0f));
        } else {
            this.textView.setAlpha(alpha);
            this.imageView.setAlpha(alpha);
        }
    }

    public void setImageAngle(int angle) {
        this.imageAngle = angle;
        try {
            // View.setRotation exists from API 11; on older platforms the error is printed and the
            // image is not turned.
            this.imageView.setRotation(angle);
            return;
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }
    }

    /**
     * horizontal: 0 left, 1 centre, 2 right. vertical: 0 top, 1 centre, 2 bottom. Any other value adds no rule, which leaves that axis at the parent's top-left.
     */
    public void setImagePosition(int horizontal, int vertical) {
        // These new params replace the centred ones set in onCreate. WRAP_CONTENT width lets the
        // left and right rules take effect.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        switch (horizontal) {
            case 0:
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case 1:
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            case 2:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
        }
        switch (vertical) {
            case 0:
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 1:
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                break;
            case 2:
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
        }
        this.imageView.setLayoutParams(params);
    }

    public void setImageUri(String uri) {
        InputStream input = null;
        try {
            // The match is on a substring anywhere in the string. An http(s) URL is handed to
            // ImageLoadTask and the stream stays null, so the method returns at once.
            if ((uri.indexOf("http://") >= 0) ||
                    (uri.indexOf("https://") >= 0)) {
                new ImageLoadTask(this).execute(new URL[] { new URL(uri) });
            } else if (uri.indexOf("assets/") >= 0) {
                input = getAssets().open(uri.replace("assets/", ""));
            } else {
                File file = new File(uri);
                // Any other string is treated as a file path. A missing file throws, the exception
                // is printed and input stays null.
                input = new FileInputStream(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (input == null) {
            return;
        }
        try {
            BufferedInputStream bufferedInput = new BufferedInputStream(input);
            // decodeStream returns null for data it cannot decode, and the image view is then
            // cleared.
            Bitmap bitmap = BitmapFactory.decodeStream(bufferedInput);
            bufferedInput.close();
            input.close();
            this.imageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setImageVisibility(boolean visible) {
        this.imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRepetitionMode(boolean repeat) {
        // Each call is forwarded to both drawables so the orientations stay in step.
        this.landscapeText.setRepeat(repeat);
        this.portraitText.setRepeat(repeat);
    }

    public void setText(String text) {
        this.text = text;
        this.portraitText.setText(this.text);
        this.landscapeText.setText(this.text);
    }

    public void setTextAngle(int angle) {
        Log.w("devtest", "service setTextAngle : " + angle);
        this.textAngle = angle;
        this.portraitText.setAngle(this.textAngle);
        this.landscapeText.setAngle(this.textAngle);
    }

    public void setTextBorder(boolean border) {
        this.textBorder = border;
        this.portraitText.setBorder(this.textBorder);
        this.landscapeText.setBorder(this.textBorder);
    }

    public void setTextColor(String color) {
        this.textColor = color;
        this.portraitText.setColor(color);
        this.landscapeText.setColor(color);
    }

    public void setTextLayoutInfo(int pos, int size, String color) {
        // Each call appends a new entry, so repeated calls with the same values add duplicates.
        this.textLayoutInfos.add(new TextLayoutInfo(pos, size, color));
    }

    public void setTextPosition(int horizontal, int vertical) {
        this.portraitText.setPosition(horizontal, vertical);
        this.landscapeText.setPosition(horizontal, vertical);
    }

    public void setTextSize(float size) {
        // The size is a fraction of a quarter of the shorter screen side, as WatermarkText draws
        // it.
        this.textSize = size;
        this.portraitText.setSize(size);
        this.landscapeText.setSize(this.textSize);
    }

    public void setTextSpacing(int spacing) {
        this.textSpacing = spacing;
        this.portraitText.setSpacing(spacing);
        this.landscapeText.setSpacing(this.textSpacing);
    }

    public void setTextVisibility(boolean visible) {
        this.textView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showWatermark() {
        this.rootLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The watermark text as a drawable the size of the screen in one orientation: drawn once at
     * its position, or repeated over the whole screen with spacing pixels between copies, turned
     * by the angle. A size of 1 is a quarter of the shorter screen side.
     */
    static class WatermarkText extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int width;
        private final int height;
        private String text;
        private int spacing = 50;
        private int angle;
        private float size = 0.3F;
        private boolean repeat;
        private boolean border = true;
        private int horizontal = 1;
        private int vertical = 1;

        WatermarkText(Context context, Point screen, String text, int orientation) {
            // The portrait-form size is turned for landscape. For example, 1080x1920 gives width
            // 1920 and height 1080.
            this.width = orientation == Configuration.ORIENTATION_PORTRAIT ? screen.x : screen.y;
            this.height = orientation == Configuration.ORIENTATION_PORTRAIT ? screen.y : screen.x;
            this.text = text;
            this.paint.setColor(Color.WHITE);
            this.borderPaint.setColor(Color.BLACK);
            this.borderPaint.setStyle(Paint.Style.STROKE);
            this.borderPaint.setStrokeWidth(2);
        }

        int getSpacing() {
            return this.spacing;
        }

        void setSpacing(int spacing) {
            this.spacing = spacing;
            invalidateSelf();
        }

        int getAngle() {
            return this.angle;
        }

        void setAngle(int angle) {
            this.angle = angle;
            invalidateSelf();
        }

        float getSize() {
            return this.size;
        }

        void setSize(float size) {
            this.size = size;
            invalidateSelf();
        }

        String getText() {
            return this.text;
        }

        void setText(String text) {
            this.text = text;
            invalidateSelf();
        }

        void setRepeat(boolean repeat) {
            this.repeat = repeat;
            invalidateSelf();
        }

        void setBorder(boolean border) {
            this.border = border;
            invalidateSelf();
        }

        /** A color string such as "#FFFFFF"; the alpha already set is kept. */
        void setColor(String color) {
            int alpha = this.paint.getAlpha();
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
            // leaving the colour unchanged.
            this.paint.setColor(Color.parseColor(color));
            this.paint.setAlpha(alpha);
            invalidateSelf();
        }

        /** 0 left/top, 1 centre, 2 right/bottom, as setImagePosition. */
        void setPosition(int horizontal, int vertical) {
            this.horizontal = horizontal;
            this.vertical = vertical;
            invalidateSelf();
        }

        @Override
        public int getIntrinsicWidth() {
            return this.width;
        }

        @Override
        public int getIntrinsicHeight() {
            return this.height;
        }

        @Override
        public void draw(Canvas canvas) {
            // Null or empty text draws nothing.
            if (this.text == null || this.text.length() == 0) {
                return;
            }
            // For example, size 0.3 on a 1080x1920 screen gives 0.3 × 1080 / 4 = 81 px.
            this.paint.setTextSize(this.size * Math.min(this.width, this.height) / 4);
            this.borderPaint.setTextSize(this.paint.getTextSize());
            float textWidth = this.paint.measureText(this.text);
            float textHeight = this.paint.getTextSize();
            canvas.save();
            // Rotates by angle degrees about the centre of the drawable's bounds.
            canvas.rotate(this.angle, this.width / 2f, this.height / 2f);
            if (this.repeat) {
                // The rotated copies must still cover the corners, so the grid reaches one screen
                // height beyond each side.
                for (float y = -this.height; y < 2 * this.height; y += textHeight + this.spacing) {
                    for (float x = -this.height; x < this.width + this.height; x += textWidth + this.spacing) {
                        drawText(canvas, x, y);
                    }
                }
            } else {
                // x is 0, centred or right-aligned for horizontal 0, 1 or 2. y is the baseline:
                // textHeight for vertical 0, so the text starts at the top; the middle for 1; and
                // the full height for 2, so the text sits on the bottom edge.
                drawText(canvas, (this.width - textWidth) * this.horizontal / 2f, textHeight + (this.height - textHeight) * this.vertical / 2f);
            }
            canvas.restore();
        }

        private void drawText(Canvas canvas, float x, float y) {
            // The outline is drawn first so that the filled text sits on top of it.
            if (this.border) {
                canvas.drawText(this.text, x, y, this.borderPaint);
            }
            canvas.drawText(this.text, x, y, this.paint);
        }

        @Override
        public void setAlpha(int alpha) {
            // The border paint gets the same alpha so the outline fades together with the text.
            this.paint.setAlpha(alpha);
            this.borderPaint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            this.paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // TRANSLUCENT because the text covers only part of the bounds and may be partly
            // transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }

    /**
     * Loads the watermark image of an http(s) address off the main thread; null (no image) when
     * it cannot be read, as setImageUri does for files.
     */
    static class ImageLoadTask extends AsyncTask<URL, Void, Bitmap> {
        private final TMWService service;

        ImageLoadTask(TMWService service) {
            this.service = service;
        }

        @Override
        protected Bitmap doInBackground(URL... urls) {
            // try-with-resources closes the stream whether decoding succeeds or fails.
            try (InputStream in = urls[0].openStream()) {
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // onPostExecute runs on the main thread, so the view can be changed here; a null
            // bitmap clears the image.
            this.service.imageView.setImageBitmap(bitmap);
        }
    }
}
