/*
 * Declares an empty final class with no members.
 */
package com.google.android.gms.cast;

public final class b5_2 {}
