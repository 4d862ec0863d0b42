package com.calvaria.sisa.com.cydebex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calvaria.sisa.com.cydebex.http.PortalServer;
import com.gun0912.tedpermission.provider.TedPermissionProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start, as a user runs it: with the portal and media stand-ins up, it launches
 * activity_Access, follows every activity the app opens (the permission prompts answered "allow",
 * dialogs confirmed), types -Dstart.user / -Dstart.password / -Dstart.site into activity_Login and
 * stops at the screen the server's reply chooses. Each screen's name and visible texts are printed
 * and its PNG written to <build dir>/start/. As a test (default user kim01) it checks that the
 * run passes activity_Login and that the reply opens activity_Home.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest extends PortalServer {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Set<Dialog> seen = new HashSet<>();
    private final List<Activity> screens = new ArrayList<>();
    private final File dir = new File(System.getProperty("start.dir", "target/start"));

    @Test
    public void startsAtAccessAndLogsIn() throws Exception {
        startMedia();
        dir.mkdirs();
        for (File old : dir.listFiles()) old.delete();
        Robolectric.setupContentProvider(TedPermissionProvider.class); // the provider Android creates at process start
        String user = System.getProperty("start.user", "kim01");
        Activity screen = show(Robolectric.buildActivity(activity_Access.class).setup().get());
        Touch.tap(screen.findViewById(R.id.btn_i_agree));
        while (!(screen instanceof activity_Login)) screen = next(screen);

        ((EditText) screen.findViewById(R.id.edit_url)).setText(System.getProperty("start.site", "hanbit"));
        ((EditText) screen.findViewById(R.id.edit_id)).setText(user);
        ((EditText) screen.findViewById(R.id.edit_password)).setText(System.getProperty("start.password", "study1234"));
        show(screen);
        Touch.tap(screen.findViewById(R.id.layout_login));
        screen = next(screen);

        assertEquals(activity_Login.class, screens.get(screens.size() - 2).getClass());
        // kim01 has agreed to the terms and passed the device auth, so the reply opens Home.
        if (user.equals("kim01")) assertEquals(activity_Home.class, screen.getClass());
    }

    /** Waits for the activity the current one opens, answering prompts and dialogs on the way. */
    private Activity next(Activity from) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && intent.getComponent() == null) {
                System.out.println("   leaves the app: " + intent);
            } else if (intent != null) {
                Activity to = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
                String[] asked = shadowOf(to).getLastRequestedPermission() == null ? null
                        : shadowOf(to).getLastRequestedPermission().requestedPermissions;
                if (asked != null) {
                    shadowOf(app).getNextStartedActivity(); // the system's permission prompt: the user allows
                    System.out.println("   permission prompt: " + String.join(", ", asked) + " -> allowed");
                    shadowOf(app).grantPermissions(asked);
                    int[] granted = new int[asked.length];
                    Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                    to.onRequestPermissionsResult(shadowOf(to).getLastRequestedPermission().requestCode, asked, granted);
                }
                if (!to.getClass().getName().startsWith(BuildConfig.APPLICATION_ID)) return next(to);
                return show(to);
            }
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && seen.add(dialog)) {
                    List<String> texts = new ArrayList<>();
                    collect(dialog.getWindow().getDecorView(), texts);
                    System.out.println("   dialog: " + String.join(" | ", texts));
                    // The button that stays in the app: "later"/"cancel" where there is one, else "OK".
                    View button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE) : null;
                    if (button == null || !button.isShown()) button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE) : null;
                    if (button != null && button.isShown()) Touch.tap(button);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no screen opened after " + from.getClass().getSimpleName());
    }

    /** Prints the screen's name and visible texts and writes its PNG. */
    private Activity show(Activity screen) throws Exception {
        for (int i = 0; i < 30; i++) { // lets the screen's own requests come back
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        screens.add(screen);
        List<String> texts = new ArrayList<>();
        View decor = screen.getWindow().getDecorView();
        collect(decor, texts);
        System.out.println(screens.size() + ". " + screen.getClass().getSimpleName() + ": " + String.join(" | ", texts));
        DisplayMetrics metrics = screen.getResources().getDisplayMetrics();
        decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir,
                String.format("%02d-%s.png", screens.size(), screen.getClass().getSimpleName())))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return screen;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "(" + text.getHint() + ")" : "";
            if (text.length() > 0 && text.getTransformationMethod() instanceof PasswordTransformationMethod) shown = shown.replaceAll(".", "*");
            if (!shown.trim().isEmpty()) texts.add(shown.trim().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
