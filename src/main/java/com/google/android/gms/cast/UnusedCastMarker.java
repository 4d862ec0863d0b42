/*
 * Empty final class. MediaLoadOptions' package constructor takes one as its last parameter.
 */
package com.google.android.gms.cast;

public final class UnusedCastMarker {
}
