package kotlinx.serialization.internal;

import kotlin.jvm.JvmField;
import kotlinx.serialization.i_2;
import org.jetbrains.annotations.Nullable;

final class m_2<T> {
   /**
    * Nullable and final: set once in the constructor, may stay null.
    */
   @Nullable
   @JvmField
   public final i_2<T> a;

   public m_2(@Nullable i_2<T> serializer) {
      this.a = serializer;
   }
}
