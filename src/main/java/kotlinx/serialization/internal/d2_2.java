package kotlinx.serialization.internal;

import kotlin.jvm.JvmField;
import kotlinx.serialization.i_2;
import org.jetbrains.annotations.NotNull;

/**
 * Shared zero-length array, so callers needing an empty result allocate nothing new.
 */
public final class d2_2 {
   @NotNull
   @JvmField
   public static final i_2<?>[] a;

   static {
      i_2[] empty = new i_2[0];
      a = empty;
   }
}
