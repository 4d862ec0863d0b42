/*
 * Holds one CastSessionManager reference, fixed at construction.
 */
package com.google.android.gms.cast;

final class ClientHolder {
    final CastSessionManager client;

    ClientHolder(CastSessionManager client) {
        this.client = client;
    }
}
