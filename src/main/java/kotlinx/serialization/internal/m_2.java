/*
 * Wraps one nullable serializer reference in a final field that the constructor sets once; the
 * class has no other state or behaviour.
 */
package kotlinx.serialization.internal;

import kotlin.jvm.JvmField;
import kotlinx.serialization.KSerializer;
import org.jetbrains.annotations.Nullable;

final class m_2<T> {
   @Nullable
   @JvmField
   public final KSerializer<T> a;

   public m_2(@Nullable KSerializer<T> serializer) {
      this.a = serializer;
   }
}
