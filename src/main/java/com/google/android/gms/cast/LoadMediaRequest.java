/*
 * Queued remote media operation that, when executed, sends a seek through the media control
 * channel resolved from its sender. It captures a position, an int index and optional custom data
 * at construction. The MediaSeekOptions are built only at execution time, with the index passed as
 * the seek's resume state.
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.CastClient;
import com.google.android.gms.cast.internal.ChannelException;
import com.google.android.gms.cast.internal.MediaControlChannel;
import com.google.android.gms.cast.internal.RequestCallback;
import com.google.android.gms.common.api.GoogleApiClient;

import org.json.JSONObject;

final class LoadMediaRequest extends RemoteCallOperation {
    final long playPosition;
    final int queueIndex;
    final JSONObject customData;
    final MediaCommandSender client4;

    LoadMediaRequest(MediaCommandSender sender, GoogleApiClient baseImplResultsApiResultImplIStatusCompletedListener,
                     long playPosition, int queueIndex, JSONObject customData) {
        super(sender, baseImplResultsApiResultImplIStatusCompletedListener);
        client4 = sender;
        this.playPosition = playPosition;
        this.queueIndex = queueIndex;
        this.customData = customData;
    }

    @Override
    protected final void execute(CastClient baseGmsClient) throws ChannelException {
        // The channel is resolved through the stored sender on each execution, rather than taken
        // from the client argument.
        MediaControlChannel remoteMediaPlayerImpl = MediaCommandSender.getRemoteClient(client4);
        RequestCallback baseRequestArgs = createRequest();
        MediaSeekOptions.Builder builder = new MediaSeekOptions.Builder();
        builder.setPosition(playPosition);
        builder.setResumeState(queueIndex);
        builder.setCustomData(customData);
        // A ChannelException thrown by the seek propagates out of execute to its caller.
        remoteMediaPlayerImpl.seek(baseRequestArgs, builder.build());
    }
}
