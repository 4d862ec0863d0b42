/*
 * Lookup contract that maps a class to its serializer, or to null when it has none.
 */
package kotlinx.serialization.internal;

import kotlinx.serialization.KSerializer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface n2_2<T> {
   @Nullable
   KSerializer<T> a(@NotNull kotlin.reflect.KClass<Object> type);
}
