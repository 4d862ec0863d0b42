package com.dalvilia.tmw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class WatermarkServiceTest {
    @Test
    public void boundServiceLaysASecureWatermarkOverTheScreenUntilUnbound() {
        ServiceController<TMWService> controller = Robolectric.buildService(TMWService.class,
                new Intent().putExtra(TMWService.SCREEN_CAPTURE_EXTRA_KEY, true)).create().bind();
        TMWService service = controller.get();
        service.setText("watermark");
        service.setRepetitionMode(true);

        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(service.getSystemService(WindowManager.class));
        List<View> views = windows.getViews();
        assertEquals(1, views.size());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) views.get(0).getLayoutParams();
        assertNotEquals(0, params.flags & WindowManager.LayoutParams.FLAG_SECURE);
        assertEquals("watermark", service.getText());

        controller.unbind();
        assertTrue(windows.getViews().isEmpty());
    }
}
