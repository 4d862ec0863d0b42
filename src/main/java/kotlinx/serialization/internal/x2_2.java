/*
 * Holds one private sentinel Object created at class load; the accessor returns that same instance
 * on every call, so identity checks against it hold.
 */
package kotlinx.serialization.internal;

import org.jetbrains.annotations.NotNull;

public final class x2_2 {
   @NotNull
   private static final String b = "This class is used only by the plugin in generated code and should not be used directly. Use corresponding factory functions instead";
   @NotNull
   private static final Object a = new Object();

   public static final Object a() {
      return a;
   }
}
