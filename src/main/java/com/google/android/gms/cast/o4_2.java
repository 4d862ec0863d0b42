/*
 * Queued request that has the connected client act on one session id. A null or empty id fails
 * with status 2001 before the client is called.
 */
package com.google.android.gms.cast;

import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.common.api.Status;

final class o4_2 extends com.google.android.gms.cast.internal.g_2 {
  final String t;

  o4_2(p4_2 castApi, com.google.android.gms.common.api.k_2 googleApiClient, String sessionId) {
    super(googleApiClient);
    this.t = sessionId;
  }

  @Override
  public final void D(com.google.android.gms.cast.internal.u0_2 client) throws RemoteException {
    if (TextUtils.isEmpty(this.t)) {
      a(new Status(2001, "IllegalArgument: sessionId cannot be null or empty", null));
      return;
    }
    try {
      client.P0(this.t, this);
    } catch (IllegalStateException e) {
      C(2001);
    }
  }

  @Override
  public final void w(com.google.android.gms.common.api.a_2.b_2 client) throws RemoteException {
    // The framework hands over the client as the generic type, and the cast routes it to D.
    D((com.google.android.gms.cast.internal.u0_2) client);
  }
}
