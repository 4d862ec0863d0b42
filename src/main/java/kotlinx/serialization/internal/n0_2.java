/*
 * Serializer contract that exposes two arrays of serializers, with a nested static helper whose
 * default returns the shared empty array from d2_2.
 */
package kotlinx.serialization.internal;

import kotlinx.serialization.InternalSerializationApi;
import kotlinx.serialization.KSerializer;
import org.jetbrains.annotations.NotNull;

@InternalSerializationApi
public interface n0_2<T> extends KSerializer<T> {
   @NotNull
   KSerializer<?>[] d();

   @NotNull
   KSerializer<?>[] e();

   public static final class a_2 {
      @NotNull
      public static <T> KSerializer<?>[] a(@NotNull n0_2<T> serializer) {
         // The argument is ignored, so every call returns that same zero-length instance.
         return d2_2.a;
      }
   }
}
