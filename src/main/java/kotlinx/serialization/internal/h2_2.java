/*
 * Holds a single private int constant whose value is 10.
 */
package kotlinx.serialization.internal;

public final class h2_2 {
   private static final int a = 10;
}
