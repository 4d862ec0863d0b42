/*
 * Stateless task callback, shared through the single instance a. It calls f on the client's M()
 * interface and then completes the task source with null.
 */
package com.google.android.gms.cast;

import android.os.RemoteException;

public final class p1_2 implements com.google.android.gms.common.api.internal.v_2 {
  public static final p1_2 a = new p1_2();

  private p1_2() {
  }

  /**
   * A RemoteException from f propagates before the task source is completed.
   */
  @Override // com.google.android.gms.common.api.internal.v_2
  public final void accept(Object client, Object completionSource) throws RemoteException {
    int ignored = d2_2.J;
    ((com.google.android.gms.cast.internal.j_2) ((com.google.android.gms.cast.internal.v0_2) client).M()).f();
    ((com.google.android.gms.tasks.n_2) completionSource).c(null);
  }
}
