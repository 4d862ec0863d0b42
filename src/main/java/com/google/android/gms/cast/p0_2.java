/*
 * Media router callback for an unselected route. It compares the X() value of the route's device
 * with that of the device the service holds, and calls m_2.h only when they match. Every other
 * case is only logged.
 */
package com.google.android.gms.cast;

final class p0_2 extends androidx.mediarouter.media.q1_2.a_2 {
  final m_2 a;

  p0_2(m_2 service) {
    this.a = service;
  }

  @Override // androidx.mediarouter.media.q1_2.a_2
  public final void k(androidx.mediarouter.media.q1_2 router, androidx.mediarouter.media.q1_2.h_2 route) {
    m_2.v(this.a, "onRouteUnselected");
    if (m_2.l(this.a) == null) {
      m_2.v(this.a, "onRouteUnselected, no device was selected");
      return;
    }
    CastDevice fromBundle = CastDevice.m0(route.j());
    // A route whose extras yield no device is treated the same as a mismatch.
    if (fromBundle == null || !fromBundle.X().equals(m_2.l(this.a).X())) {
      m_2.v(this.a, "onRouteUnselected, device does not match");
    } else {
      m_2.h();
    }
  }
}
