/*
 * Implements the e_2.b_2 cast interface on top of the client object k_2 that is passed to each
 * call. Calls that return a pending result create a request object from this package and queue it
 * with googleApiClient.m. Calls that read or change state at once fetch the connected client
 * registered under n_2.a and call it directly. Remote failures in the direct calls surface as
 * IOException.
 */
package com.google.android.gms.cast;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import java.io.IOException;

public final class p4_2 implements e_2.b_2 {
  /**
   * Common path for h, k and n. It queues an l4_2 carrying the application id and session id,
   * either of which may be null.
   */
  @com.google.android.gms.common.internal.d0_2
  public final com.google.android.gms.common.api.n_2 v(com.google.android.gms.common.api.k_2 googleApiClient,
      @androidx.annotation.q0_2 String applicationId, @androidx.annotation.q0_2 String sessionId,
      @androidx.annotation.q0_2 e2_2 autoJoinPolicy) {
    return googleApiClient.m(new l4_2(this, googleApiClient, applicationId, sessionId, null));
  }

  @Override // com.google.android.gms.cast.e_2.b_2
  public final int a(com.google.android.gms.common.api.k_2 googleApiClient) throws IllegalStateException {
    // Reads the value straight from the connected client without queuing anything. o(n_2.a)
    // fetches the client registered under that key, and the cast assumes it is a u0_2.
    return ((com.google.android.gms.cast.internal.u0_2) googleApiClient.o(com.google.android.gms.cast.internal.n_2.a)).a1();
  }

  @Override // com.google.android.gms.cast.e_2.b_2
  public final com.google.android.gms.common.api.n_2<Status> b(com.google.android.gms.common.api.k_2 googleApiClient) {
    // Queues an n4_2 request and returns its pending result right away.
    return googleApiClient.m(new n4_2(this, googleApiClient));
  }

  @Override // com.google.android.gms.cast.e_2.b_2
  public final void c(com.google.android.gms.common.api.k_2 googleApiClient, boolean enabled) throws IOException, IllegalStateException {
    try {
      ((com.google.android.gms.cast.internal.u0_2) googleApiClient.o(com.google.android.gms.cast.internal.n_2.a)).N0(enabled);
    } catch (RemoteException e) {
      // The RemoteException is replaced by an IOException without its cause, so callers see only
      // "service error".
      throw new IOException("service error");
    }
  }

  @Override // com.google.android.gms.cast.e_2.b_2
  public final com.google.android.gms.common.api.n_2<Status> d(com.google.android.gms.common.api.k_2 googleApiClient) {
    return googleApiClient.m(new m4_2(this, googleApiClient));
  }

  @Override // com.google.android.gms.cast.e_2.b_2
  @androidx.annotation.q0_2
  public final String e(com.google.android.gms.common.api.k_2 googleApiClient) throws IllegalStateException {
    return ((com.google.android.gms.cast.internal.u0_2) googleApiClient.o(com.google.android.gms.cast.internal.n_2.a)).i1();
  }

  @Override // com.google.android.gms.cast.e_2.b_2
  @androidx.annotation.q0_2
  public final d_2 f(com.google.android.gms.common.api.k_2 googleApiClient) throws IllegalStateException {
    return ((com.google.android.gms.cast.internal.u0_2) googleApiClient.o(com.google.android.gms.cast.internal.n_2.a)).c1();
  }

  @Override // com.google.android.gms.cast.e_2.b_2
  public final boolean g(com.google.android.gms.common.api.k_2 googleApiClient) throws IllegalStateException {
    return ((com.google.android.gms.cast.internal.u0_2) googleApiClient.o(com.google.android.gms.cast.internal.n_2.a)).R0();
  }

  @Override // com.google.android.gms.cast.e_2.b_2
  public final com.google.android.gms.common.api.n_2<e_2.a_2> h(com.google.android.gms.common.api.k_2 googleApiClient, String applicationId) {
    // Passes null as the session id. k passes null for both ids, and n passes both.
    return v(googleApiClient, applicationId, null, null);
  }

  @Override // com.google.android.gms.cast.e_2.b_2
  public final void i(com.google.android.gms.common.api.k_2 googleApiClient, String value) throws IOException, IllegalArgumentException {
    try {
      ((com.google.android.gms.cast.internal.u0_2) googleApiClient.o(com.google.android.gms.cast.internal.n_2.a)).I0(value);
    } catch (RemoteException e) {
      throw new IOException("service error");
    }
  }

  @Override // com.google.android.gms.cast.e_2.b_2
  public final void j(com.google.android.gms.common.api.k_2 googleApiClient) throws IOException, IllegalStateException {
    try {
      ((com.google.android.gms.cast.internal.u0_2) googleApiClient.o(com.google.android.gms.cast.internal.n_2.a)).J0();
    } catch (RemoteException e) {
      throw new IOException("service error");
    }
  }

  @Override // com.google.android.gms.cast.e_2.b_2
  public final com.google.android.gms.common.api.n_2<e_2.a_2> k(com.google.android.gms.common.api.k_2 googleApiClient) {
    return v(googleApiClient, null, null, null);
  }

  @Override // com.google.android.gms.cast.e_2.b_2
  public final com.google.android.gms.common.api.n_2<Status> l(com.google.android.gms.common.api.k_2 googleApiClient, String sessionId) {
    // Queues an o4_2, which fails with status 2001 for a null or empty session id before the
    // client is called.
    return googleApiClient.m(new o4_2(this, googleApiClient, sessionId));
  }

  @Override // com.google.android.gms.cast.e_2.b_2
  public final void m(com.google.android.gms.common.api.k_2 googleApiClient, double volume) throws IOException, IllegalArgumentException, IllegalStateException {
    try {
      ((com.google.android.gms.cast.internal.u0_2) googleApiClient.o(com.google.android.gms.cast.internal.n_2.a)).O0(volume);
    } catch (RemoteException e) {
      throw new IOException("service error");
    }
  }

  @Override // com.google.android.gms.cast.e_2.b_2
  public final com.google.android.gms.common.api.n_2<e_2.a_2> n(com.google.android.gms.common.api.k_2 googleApiClient, String applicationId, String sessionId) {
    return v(googleApiClient, applicationId, sessionId, null);
  }

  @Override // com.google.android.gms.cast.e_2.b_2
  public final com.google.android.gms.common.api.n_2<e_2.a_2> o(com.google.android.gms.common.api.k_2 googleApiClient, String applicationId, r_2 options) {
    // Queues a k4_2 with the caller's options. t builds options from a single relaunch flag and
    // queues the same request type.
    return googleApiClient.m(new k4_2(this, googleApiClient, applicationId, options));
  }

  @Override // com.google.android.gms.cast.e_2.b_2
  public final com.google.android.gms.common.api.n_2<Status> p(com.google.android.gms.common.api.k_2 googleApiClient, String id, String extra) {
    // Queues an i4_2 with both strings unchanged.
    return googleApiClient.m(new i4_2(this, googleApiClient, id, extra));
  }

  @Override // com.google.android.gms.cast.e_2.b_2
  public final double q(com.google.android.gms.common.api.k_2 googleApiClient) throws IllegalStateException {
    return ((com.google.android.gms.cast.internal.u0_2) googleApiClient.o(com.google.android.gms.cast.internal.n_2.a)).Z0();
  }

  @Override // com.google.android.gms.cast.e_2.b_2
  public final int r(com.google.android.gms.common.api.k_2 googleApiClient) throws IllegalStateException {
    return ((com.google.android.gms.cast.internal.u0_2) googleApiClient.o(com.google.android.gms.cast.internal.n_2.a)).b1();
  }

  @Override // com.google.android.gms.cast.e_2.b_2
  public final com.google.android.gms.common.api.n_2<e_2.a_2> s(com.google.android.gms.common.api.k_2 googleApiClient, String id) {
    // Queues a j4_2 with the given id.
    return googleApiClient.m(new j4_2(this, googleApiClient, id));
  }

  @Override // com.google.android.gms.cast.e_2.b_2
  @Deprecated
  public final com.google.android.gms.common.api.n_2<e_2.a_2> t(com.google.android.gms.common.api.k_2 googleApiClient, String applicationId, boolean relaunch) {
    // Only the relaunch flag is set on the builder before a() builds the options.
    r_2.a_2 builder = new r_2.a_2();
    builder.e(relaunch);
    r_2 build = builder.a();
    return googleApiClient.m(new k4_2(this, googleApiClient, applicationId, build));
  }

  @Override // com.google.android.gms.cast.e_2.b_2
  public final void u(com.google.android.gms.common.api.k_2 googleApiClient, String name, e_2.e_3 messageReceivedCallback) throws IOException, IllegalStateException {
    try {
      ((com.google.android.gms.cast.internal.u0_2) googleApiClient.o(com.google.android.gms.cast.internal.n_2.a)).M0(name, messageReceivedCallback);
    } catch (RemoteException e) {
      // As in the other direct calls, the remote failure becomes an IOException carrying only the
      // message "service error".
      throw new IOException("service error");
    }
  }
}
