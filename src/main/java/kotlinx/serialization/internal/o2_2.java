/*
 * Hidden-deprecated factory contract that builds one serializer from a variable number of argument
 * serializers.
 */
package kotlinx.serialization.internal;

import kotlinx.serialization.KSerializer;
import org.jetbrains.annotations.NotNull;

@kotlin.Deprecated(
   message = "Inserted into generated code and should not be used directly",
   level = kotlin.DeprecationLevel.HIDDEN
)
public interface o2_2 {
   @NotNull
   KSerializer<?> a(@NotNull KSerializer<?>... arguments);
}
