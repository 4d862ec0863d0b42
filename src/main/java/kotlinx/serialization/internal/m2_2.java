/*
 * Marker class hidden from Kotlin callers by its deprecation level; the private constructor stops
 * instances.
 */
package kotlinx.serialization.internal;

@kotlin.Deprecated(
   message = "Inserted into generated code and should not be used directly",
   level = kotlin.DeprecationLevel.HIDDEN
)
public final class m2_2 {
   private m2_2() {
   }
}
