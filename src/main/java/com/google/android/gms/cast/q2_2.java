/*
 * Empty final class with no fields or methods.
 */
package com.google.android.gms.cast;

public final class q2_2 {
}
