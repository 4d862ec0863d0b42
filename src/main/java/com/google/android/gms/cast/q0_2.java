/*
 * Delayed check that stops the service m_2 unless its B flag shows it was started. It logs the
 * flag either way.
 */
package com.google.android.gms.cast;

final class q0_2 implements Runnable {
  final m_2 X;

  q0_2(m_2 service) {
    this.X = service;
  }

  @Override // java.lang.Runnable
  public final void run() {
    m_2.v(this.X, "onCreate after delay. The local service been started: " + m_2.B(this.X));
    if (m_2.B(this.X)) {
      return;
    }
    m_2.w(this.X, "The local service has not been been started, stopping it");
    this.X.stopSelf();
  }
}
