/*
 * Factory contract that produces an object from a class and its type arguments, plus a nested
 * static bridge that fills in defaults before it delegates to the factory.
 */
package kotlinx.serialization.internal;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface x1_2<T> {
   @NotNull
   Object a(@NotNull kotlin.reflect.KClass<Object> type, @NotNull List<? extends kotlin.reflect.KType> types);

   public static final class a_2 {
      // Default-argument bridge: a missing type list becomes an empty one.
      public static Object a(x1_2 factory, kotlin.reflect.KClass type, List types, int mask, Object handler) {
         // A non-null handler marks a super call with defaults, which this bridge rejects.
         if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: get-gIAlu-s");
         }
         // Bit value 2 marks types as omitted, e.g. mask 2 swaps in an empty list and mask 0 keeps
         // the caller's list.
         if ((mask & 2) != 0) {
            types = kotlin.collections.CollectionsKt.emptyList();
         }

         return factory.a(type, types);
      }
   }
}
