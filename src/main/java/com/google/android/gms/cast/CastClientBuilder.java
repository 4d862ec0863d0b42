/*
 * Builds the Cast client for the Google API framework. It unpacks the Cast options passed as the
 * API's options object into a CastClientImpl, and forwards the context, looper, client settings
 * and both connection callbacks unchanged.
 */
package com.google.android.gms.cast;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.cast.internal.CastClientImpl;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.Preconditions;

final class CastClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object apiOptions,
                       GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // An options object of any other type fails here with a ClassCastException. A null passes
        // the cast and is caught by the check on the next line, before any field is read.
        Cast.CastOptions castOptions = (Cast.CastOptions)apiOptions;
        Preconditions.checkNotNull(castOptions, "Setting the API options is required.");
        return new CastClientImpl(context, looper, clientSettings, castOptions.castDevice,
                castOptions.flags, castOptions.listener, castOptions.extras, connectionCallbacks, connectionFailedListener);
    }
}
