/*
 * Contract for a Cast session that also exposes an API key. Connect and disconnect return Tasks.
 * Messages are sent per namespace string, and receive callbacks are set or removed by namespace.
 * The receiver's volume, mute, standby, active-input and application state can be read.
 */
package com.google.android.gms.cast;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.HasApiKey;
import com.google.android.gms.common.internal.ShowFirstParty;
import com.google.android.gms.tasks.Task;

@ShowFirstParty
public interface CastApiSession extends HasApiKey {

    int getActiveInputState();

    @Nullable
    ApplicationMetadata getApplicationMetadata();

    Task connect();

    Task disconnect();

    @Nullable
    String getApplicationStatus();

    void addListener(CastClientListener listener);

    boolean isMute();

    Task sendMessage(String namespace, String message);

    boolean isConnected();

    Task setMessageReceivedCallbacks(String namespace, Cast.MessageReceivedCallback callback);

    Task removeMessageReceivedCallbacks(String namespace);

    double getVolume();

    int getStandbyState();
}
