/*
 * Queued media request that sends one JSON message, unchanged, through the sender's channel from
 * c0_2.W, using the request object from E().
 */
package com.google.android.gms.cast;

import org.json.JSONObject;

final class q3_2 extends b4_2 {
  final c0_2 x;
  final JSONObject w;

  q3_2(c0_2 sender, com.google.android.gms.common.api.k_2 googleApiClient, JSONObject message) {
    super(sender, googleApiClient);
    this.x = sender;
    this.w = message;
  }

  @Override
  final void D(com.google.android.gms.cast.internal.u0_2 client) throws com.google.android.gms.cast.internal.r_2 {
    c0_2.W(this.x).R(E(), this.w);
  }
}
