package kotlinx.serialization.internal;

import kotlinx.serialization.i_2;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface n2_2<T> {
   /**
    * The result may be null, so callers must check it.
    */
   @Nullable
   i_2<T> a(@NotNull kotlin.reflect.d_2<Object> type);
}
