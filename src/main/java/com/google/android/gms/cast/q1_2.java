/*
 * Task callback holding an application id and a session id. When run, it hands them, the client
 * and the task source to d2_2.R, with null as the third argument.
 */
package com.google.android.gms.cast;

import android.os.RemoteException;

public final class q1_2 implements com.google.android.gms.common.api.internal.v_2 {
  public final d2_2 a;
  public final String b;
  public final String c;

  public q1_2(d2_2 controller, String applicationId, String sessionId, e2_2 autoJoinPolicy) {
    this.a = controller;
    this.b = applicationId;
    this.c = sessionId;
  }

  /**
   * The client is cast to v0_2 and the source to n_2, so any other type fails with
   * ClassCastException.
   */
  @Override // com.google.android.gms.common.api.internal.v_2
  public final void accept(Object client, Object completionSource) throws RemoteException {
    this.a.R(this.b, this.c, null, (com.google.android.gms.cast.internal.v0_2) client, (com.google.android.gms.tasks.n_2) completionSource);
  }
}
