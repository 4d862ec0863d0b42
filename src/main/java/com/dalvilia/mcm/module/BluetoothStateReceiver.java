/*
 * Forwards Bluetooth adapter state changes to its BluetoothMonitor owner. On connectivity changes
 * it compares the owner's detected flag with a fresh network check and only logs when they
 * disagree. It reads the owner's context and detected fields directly, so the owner must hold them
 * before broadcasts arrive.
 */
package com.dalvilia.mcm.module;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import util.Logger;
import util.NetworkState;

final class BluetoothStateReceiver extends BroadcastReceiver {
	private BluetoothMonitor owner;

	private BluetoothStateReceiver(BluetoothMonitor owner) {
		super();
		this.owner = owner;
	}

	BluetoothStateReceiver(BluetoothMonitor owner, byte marker) {
		this(owner);
	}

	@Override
    public final void onReceive(Context context, Intent intent) {
        NetworkState network;
		String action = intent.getAction();
        Logger.debug(new StringBuilder().append("bluetooth action -> ").append(action).toString());
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // -2147483648 is Integer.MIN_VALUE, which is what gets logged when the intent carries
            // no state extra.
            Logger.warn(new StringBuilder().append("bluetooth state -> (").append(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -2147483648)).append(")").toString());
            owner.checkBluetoothState();
        }

		if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
			network = new NetworkState(owner.context);
			network.refresh();

			// Neither branch changes any state: a connected network while the owner is undetected,
			// or the reverse, is only logged.
			if(!owner.detected && network.isConnected()){
				Logger.debug("@@@ Bluetooth Connect @@@");
			}else if(owner.detected && !network.isConnected()){
				Logger.debug("@@@ Bluetooth Disconnect @@@");
			}
		}
	}
}
