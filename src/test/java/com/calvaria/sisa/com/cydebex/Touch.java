package com.calvaria.sisa.com.cydebex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Test helper: touches a screen as a user does. A tap reaches only a control that is drawn on the
 * screen (scrolled into view like a finger would), with a size and a word (its text, a text inside
 * it, or for an image or a check box a text beside it), and draw() writes a window to a PNG in <build dir>/screens. Tests that use it
 * run with @GraphicsMode(NATIVE), so that texts take their real size.
 */
public final class Touch {

    private Touch() {
    }

    /** Checks that the view shows, with a size and a word, and clicks it. */
    public static View tap(View view) {
        layout(view.getRootView());
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        layout(view.getRootView());
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        Rect shown = new Rect();
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " has no visible area (" + view.getWidth() + "x" + view.getHeight() + ")",
                view.getGlobalVisibleRect(shown) && shown.width() > 0 && shown.height() > 0);
        assertTrue(name + " shows no word", hasWord(view)
                || (view instanceof CompoundButton || view instanceof ImageView) && view.getParent() instanceof ViewGroup && hasWord((View) view.getParent()));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /** Draws the window that holds the view to <build dir>/screens/<name>.png. */
    public static void draw(View view, String name) throws Exception {
        View root = view.getRootView();
        layout(root);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Lets pending layout passes run; a window that still has no size gets the display's. */
    private static void layout(View root) {
        shadowOf(Looper.getMainLooper()).idle();
        if (root.getWidth() > 0 && root.getHeight() > 0 && !root.isLayoutRequested()) return;
        DisplayMetrics metrics = root.getResources().getDisplayMetrics();
        int width = root.getWidth() > 0 ? root.getWidth() : metrics.widthPixels;
        int height = root.getHeight() > 0 ? root.getHeight() : metrics.heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
    }

    private static boolean hasWord(View view) {
        if (!view.isShown()) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasWord(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }
}
