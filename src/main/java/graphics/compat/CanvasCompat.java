/*
 * Static helpers that forward an alpha layer save to a Canvas, one taking four edge coordinates
 * and one a rectangle; each returns the save count the canvas reports.
 */
package graphics.compat;

import android.graphics.Canvas;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class CanvasCompat {
   private CanvasCompat() {
   }

   public static int saveLayerAlpha(@NonNull Canvas canvas, float left, float top, float right, float bottom, int alpha) {
      return canvas.saveLayerAlpha(left, top, right, bottom, alpha);
   }

   // bounds may be null and is passed to the canvas unchanged.
   public static int saveLayerAlphaRect(@NonNull Canvas canvas, @Nullable RectF bounds, int alpha) {
      return canvas.saveLayerAlpha(bounds, alpha);
   }
}
