/*
 * Six public string constants that name Kotlin array and collection types; as compile-time
 * constants, their values are inlined into any code that uses them.
 */
package kotlinx.serialization.internal;

import org.jetbrains.annotations.NotNull;

public final class w_2 {
   @NotNull
   public static final String a = "kotlin.Array";
   @NotNull
   public static final String b = "kotlin.collections.ArrayList";
   @NotNull
   public static final String c = "kotlin.collections.LinkedHashSet";
   @NotNull
   public static final String d = "kotlin.collections.HashSet";
   @NotNull
   public static final String e = "kotlin.collections.LinkedHashMap";
   @NotNull
   public static final String f = "kotlin.collections.HashMap";
}
