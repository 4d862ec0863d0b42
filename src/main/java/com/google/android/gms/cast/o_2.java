/*
 * Parcelable value that pairs a credentials string with a credentials type string, both nullable.
 * It can be built directly, through the nested builder, or from a JSON object. Equality and
 * hashing use both strings, and the parcel form stores them under field ids 1 and 2.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.m1_2;

import org.json.JSONObject;

@c2.d_2.a_2(creator = "CredentialsDataCreator")
public class o_2 extends c2.a_2 {
  @a2.a_2
  @androidx.annotation.o0_2
  public static final Parcelable.Creator<o_2> CREATOR = new b1_2();
  @androidx.annotation.o0_2
  public static final String I3 = "android";
  @androidx.annotation.o0_2
  public static final String J3 = "ios";
  @androidx.annotation.o0_2
  public static final String K3 = "web";
  @androidx.annotation.o0_2
  public static final String Z = "cloud";
  /**
   * The type is field id 2 and the credentials are field id 1. The constructor annotations and
   * writeToParcel use the same numbers, so changing one means changing all of them.
   */
  @androidx.annotation.q0_2
  @c2.d_2.c_2(getter = "getCredentialsType", id = 2)
  private final String Y;
  @androidx.annotation.q0_2
  @c2.d_2.c_2(getter = "getCredentials", id = 1)
  private final String X;

  /**
   * Builder whose type defaults to "android", the same value as I3. The credentials stay null
   * unless b is called before a.
   */
  public static class a_2 {
    private String a;
    private String b = "android";

    @androidx.annotation.o0_2
    public o_2 a() {
      return new o_2(this.a, this.b);
    }

    @androidx.annotation.o0_2
    public o_2.a_2 b(@androidx.annotation.o0_2 String credentials) {
      this.a = credentials;
      return this;
    }

    @androidx.annotation.o0_2
    public o_2.a_2 c(@androidx.annotation.o0_2 String credentialsType) {
      this.b = credentialsType;
      return this;
    }
  }

  @m1_2
  @c2.d_2.b_2
  public o_2(@androidx.annotation.q0_2 @c2.d_2.e_2(id = 1) String credentials,
      @androidx.annotation.q0_2 @c2.d_2.e_2(id = 2) String credentialsType) {
    this.X = credentials;
    this.Y = credentialsType;
  }

  @a2.a_2
  @androidx.annotation.q0_2
  public static o_2 X(@androidx.annotation.q0_2 JSONObject json) {
    if (json == null) {
      return null;
    }
    String credentials = com.google.android.gms.cast.internal.a_2.c(json, "credentials");
    String credentialsType = com.google.android.gms.cast.internal.a_2.c(json, "credentialsType");
    return new o_2(credentials, credentialsType);
  }

  @Override // java.lang.Object
  public boolean equals(@androidx.annotation.q0_2 Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof o_2)) {
      return false;
    }
    o_2 credentials = (o_2) o;
    // Two instances are equal only when both strings match. hashCode below is built from the same
    // two fields, so equal instances hash alike.
    return com.google.android.gms.common.internal.w_2.b(this.X, credentials.X)
        && com.google.android.gms.common.internal.w_2.b(this.Y, credentials.Y);
  }

  @androidx.annotation.q0_2
  public String f0() {
    return this.X;
  }

  @androidx.annotation.q0_2
  public String g0() {
    return this.Y;
  }

  @Override // java.lang.Object
  public int hashCode() {
    return com.google.android.gms.common.internal.w_2.c(this.X, this.Y);
  }

  @Override
  public void writeToParcel(@androidx.annotation.o0_2 Parcel out, int flags) {
    int headerStart = c2.c_2.a(out);
    // Writes the getter values under the ids declared on the fields, credentials first and type
    // second.
    c2.c_2.Y(out, 1, f0(), false);
    c2.c_2.Y(out, 2, g0(), false);
    c2.c_2.b(out, headerStart);
  }
}
