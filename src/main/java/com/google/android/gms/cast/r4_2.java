/*
 * Fixed e_2.a_2 result that carries only a Status.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;

final class r4_2 implements e_2.a_2 {
  final Status X;

  r4_2(s4_2 owner, Status status) {
    this.X = status;
  }

  @Override
  public final Status q() {
    return this.X;
  }

  @Override // com.google.android.gms.cast.e_2.a_2
  @androidx.annotation.q0_2
  public final String K() {
    return null;
  }

  @Override // com.google.android.gms.cast.e_2.a_2
  public final boolean H() {
    return false;
  }

  @Override // com.google.android.gms.cast.e_2.a_2
  @androidx.annotation.q0_2
  public final d_2 T() {
    return null;
  }

  @Override // com.google.android.gms.cast.e_2.a_2
  @androidx.annotation.q0_2
  public final String t() {
    return null;
  }
}
