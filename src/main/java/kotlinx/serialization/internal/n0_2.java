package kotlinx.serialization.internal;

import kotlinx.serialization.h_2;
import kotlinx.serialization.i_2;
import org.jetbrains.annotations.NotNull;

@h_2
public interface n0_2<T> extends i_2<T> {
   @NotNull
   i_2<?>[] d();

   @NotNull
   i_2<?>[] e();

   public static final class a_2 {
      @NotNull
      public static <T> i_2<?>[] a(@NotNull n0_2<T> serializer) {
         return d2_2.a;
      }
   }
}
