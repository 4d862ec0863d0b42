/*
 * Queued remote operation that, on execution, sends a prebuilt JSON payload over the media channel
 * resolved from its sender. It passes the callback from createRequest and the unchanged payload. A
 * ChannelException from the send propagates out of execute.
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.CastClient;
import com.google.android.gms.cast.internal.ChannelException;
import com.google.android.gms.common.api.GoogleApiClient;

import org.json.JSONObject;

final class SendJsonMessageCall extends RemoteCallOperation {
    final JSONObject payload;
    final MediaCommandSender client3;

    SendJsonMessageCall(MediaCommandSender sender, GoogleApiClient baseImplResultsApiResultImplIStatusCompletedListener, JSONObject payload) {
        super(sender, baseImplResultsApiResultImplIStatusCompletedListener);
        client3 = sender;
        this.payload = payload;
    }

    @Override
    protected final void execute(CastClient baseGmsClient) throws ChannelException {
        MediaCommandSender.getRemoteClient(client3).sendJsonMessage(createRequest(), payload);
    }
}
