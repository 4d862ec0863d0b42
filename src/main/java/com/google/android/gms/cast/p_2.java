/*
 * Annotation type that groups seven lowercase format name strings, "aac" through "fmp4".
 */
package com.google.android.gms.cast;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * CLASS retention keeps this annotation in class files, but reflection cannot see it at runtime.
 */
@Retention(RetentionPolicy.CLASS)
public @interface p_2 {
  @androidx.annotation.NonNull
  public static final String j = "aac";
  @androidx.annotation.NonNull
  public static final String k = "ac3";
  @androidx.annotation.NonNull
  public static final String l = "mp3";
  @androidx.annotation.NonNull
  public static final String m = "ts";
  @androidx.annotation.NonNull
  public static final String n = "ts_aac";
  @androidx.annotation.NonNull
  public static final String o = "e-ac3";
  @androidx.annotation.NonNull
  public static final String p = "fmp4";
}
