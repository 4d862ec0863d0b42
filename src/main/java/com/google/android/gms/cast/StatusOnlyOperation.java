/*
 * Cast API call whose failure result is a StatusOnlyResult wrapping only the given status.
 * doExecute casts the framework's client to CastClient and forwards it to execute. A client of any
 * other type fails at that cast with a ClassCastException.
 */
package com.google.android.gms.cast;

import android.os.RemoteException;

import com.google.android.gms.cast.internal.CastApiCall;
import com.google.android.gms.cast.internal.CastClient;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import util.VisibleForTesting;

@VisibleForTesting
class StatusOnlyOperation extends CastApiCall {
    public StatusOnlyOperation(GoogleApiClient baseImplResultsApiResultImplIStatusCompletedListener) {
        super(baseImplResultsApiResultImplIStatusCompletedListener);
    }

    public void execute(CastClient baseGmsClient) throws RemoteException {
        throw null;
    }

    @Override
    public final Result createFailedResult(Status status) {
        return new StatusOnlyResult(this, status);
    }

    @Override
    public void doExecute(Api.AnyClient client) throws RemoteException {
        execute((CastClient) client);
    }
}
