/*
 * Queued media request that moves one queue item, given by its id, to a new index. It looks up the
 * item's current index through the sender and ends the request locally when nothing needs sending
 * or the input is rejected. Otherwise it sends a reorder that names the item the moved one should
 * precede.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;

import java.util.Locale;

import org.json.JSONObject;

final class o3_2 extends b4_2 {
  final c0_2 z;
  final int w;
  final int x;
  final JSONObject y;

  o3_2(c0_2 sender, com.google.android.gms.common.api.k_2 googleApiClient, int itemId, int newIndex,
      JSONObject customData) {
    super(sender, googleApiClient);
    this.z = sender;
    this.w = itemId;
    this.x = newIndex;
    this.y = customData;
  }

  @Override
  protected final void D(com.google.android.gms.cast.internal.u0_2 deviceMediaChannel) throws com.google.android.gms.cast.internal.r_2 {
    int index = c0_2.U(this.z, this.w);
    // An index of -1 ends the request with status code 0, and nothing is sent.
    if (index == -1) {
      a(new a4_2(this, new Status(0)));
      return;
    }
    if (this.x < 0) {
      a(new a4_2(this, new Status(2001,
          String.format(Locale.ROOT, "Invalid request: Invalid newIndex %d.", Integer.valueOf(this.x)))));
      return;
    }
    // Moving an item onto its own index ends the same way, with no round trip.
    if (index == this.x) {
      a(new a4_2(this, new Status(0)));
      return;
    }
    a0_2 status = this.z.c();
    if (status == null) {
      a(new a4_2(this, new Status(2001, String.format(Locale.ROOT, "Invalid request: Invalid MediaStatus"))));
      return;
    }
    // When moving forward, the item is inserted before the one after the target slot.
    y_2 afterItem = status.Q0(this.x > index ? 1 + this.x : this.x);
    int afterItemId = afterItem != null ? afterItem.m0() : 0;
    c0_2.W(this.z).a0(E(), new int[] {this.w}, afterItemId, this.y);
  }
}
