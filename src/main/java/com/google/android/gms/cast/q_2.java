/*
 * Annotation type kept only in class files that holds two format names, "mpeg2_ts" and "fmp4".
 */
package com.google.android.gms.cast;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface q_2 {
  @androidx.annotation.NonNull
  public static final String q = "mpeg2_ts";
  @androidx.annotation.NonNull
  public static final String r = "fmp4";
}
