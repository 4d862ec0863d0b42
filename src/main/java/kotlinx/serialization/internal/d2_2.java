/*
 * Holds one shared zero-length serializer array, built once in the static initializer, so callers
 * can return an empty result without allocating.
 */
package kotlinx.serialization.internal;

import kotlin.jvm.JvmField;
import kotlinx.serialization.KSerializer;
import org.jetbrains.annotations.NotNull;

public final class d2_2 {
   @NotNull
   @JvmField
   public static final KSerializer<?>[] a;

   static {
      KSerializer[] empty = new KSerializer[0];
      a = empty;
   }
}
