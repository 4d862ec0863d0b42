/*
 * Queued remote operation carrying a volume level and optional custom data, both captured at
 * construction. On execution it calls setVolume on the media channel resolved from its sender,
 * together with a callback from createRequest. The volume is passed through with no range check in
 * this class, and a ChannelException propagates out.
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.CastClient;
import com.google.android.gms.cast.internal.ChannelException;
import com.google.android.gms.common.api.GoogleApiClient;

import org.json.JSONObject;

final class SetDeviceVolumeRequest extends RemoteCallOperation {
    final double volume;
    final JSONObject customData;
    final MediaCommandSender client5;

    SetDeviceVolumeRequest(MediaCommandSender sender, GoogleApiClient baseImplResultsApiResultImplIStatusCompletedListener,
                           double volume, JSONObject customData) {
        super(sender, baseImplResultsApiResultImplIStatusCompletedListener);
        client5 = sender;
        this.volume = volume;
        this.customData = customData;
    }

    @Override
    protected final void execute(CastClient baseGmsClient) throws ChannelException {
        MediaCommandSender.getRemoteClient(client5).setVolume(createRequest(), volume, customData);
    }
}
