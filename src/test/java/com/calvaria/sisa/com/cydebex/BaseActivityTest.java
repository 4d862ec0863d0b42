package com.calvaria.sisa.com.cydebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.calvaria.sisa.com.cydebex.util.AppState;
import com.milenix.library.TextSizeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shared frame and its drawer rows, seen from a screen that only uses the frame. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    private activity_webview openFrom(int currentScreen) {
        AppState.retryLimit = currentScreen;
        activity_webview activity = Robolectric.buildActivity(activity_webview.class).setup().get();
        activity.findViewById(R.id.O6).setOnClickListener(activity.new DrawerMenuClickListener());
        activity.findViewById(R.id.X6).setOnClickListener(activity.new DrawerMenuClickListener());
        return activity;
    }

    @Test
    public void rowOfAnotherScreenHandsItsKeyToHome() {
        activity_webview activity = openFrom(9005);
        assertTrue(TextSizeHelper.baseTextSize > 0);
        assertEquals(View.VISIBLE, activity.backButton.getVisibility());

        activity.findViewById(R.id.O6).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(2000, shadowOf(activity).getResultIntent().getIntExtra("key", 0));
    }

    @Test
    public void rowOfTheCurrentScreenDoesNothing() {
        activity_webview activity = openFrom(9005);

        activity.findViewById(R.id.X6).performClick();

        assertFalse(activity.isFinishing());
    }
}
