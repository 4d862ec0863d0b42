/*
 * Queued media request that loads a MediaInfo with an autoplay flag, start time, active track ids
 * and custom data. It packs them into one load request with a builder and sends that on the
 * sender's channel.
 */
package com.google.android.gms.cast;

import org.json.JSONObject;

final class p3_2 extends b4_2 {
  final c0_2 B;
  final MediaInfo w;
  final boolean x;
  final long y;
  final long[] z;
  final JSONObject A;

  p3_2(c0_2 sender, com.google.android.gms.common.api.k_2 googleApiClient, MediaInfo mediaInfo, boolean autoplay, long startTime,
      long[] activeTrackIds, JSONObject customData) {
    super(sender, googleApiClient);
    this.B = sender;
    this.w = mediaInfo;
    this.x = autoplay;
    this.y = startTime;
    this.z = activeTrackIds;
    this.A = customData;
  }

  @Override
  protected final void D(com.google.android.gms.cast.internal.u0_2 deviceMediaChannel) {
    // The build and the send happen while holding the lock object from c0_2.X. They therefore
    // cannot interleave with other code that synchronizes on the same object.
    synchronized (c0_2.X(this.B)) {
      com.google.android.gms.cast.internal.t_2 channel = c0_2.W(this.B);
      com.google.android.gms.cast.internal.w_2 request = E();
      u_2.a_2 builder = new u_2.a_2();
      builder.j(this.w);
      builder.e(this.x);
      builder.h(this.y);
      builder.b(this.z);
      builder.i(this.A);
      // builder.a() produces the request from the five values set above.
      channel.Q(request, builder.a());
    }
  }
}
