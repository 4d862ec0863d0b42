/*
 * Tracks Wi-Fi Direct and presentation-display use, on API level 14 and up only. The constructor
 * sets detected from whether the selected presentation route has a display, and builds a filter
 * for the P2P connection-state action. start2 registers a MiracastReceiver with that filter once,
 * and stop unregisters it. Below level 14, the pause, resume and stop calls return without calling
 * the superclass.
 */
package com.dalvilia.mcm.module;

import android.content.Context;
import android.content.IntentFilter;
import android.media.MediaRouter;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;

final class WifiDirectMonitor  extends ProtectModule {
	private final String serviceName = "wifip2p";
	private final String connectionAction="android.net.wifi.p2p.CONNECTION_STATE_CHANGE";
	private final String networkInfoExtra="networkInfo";
	private MiracastReceiver stateReceiver = null;
	private final IntentFilter intentFilter = new IntentFilter();
	WifiP2pManager p2pManager;
	
	private MediaRouter mediaRouter = null;
	/**
	 * Read once in the constructor, so later route changes are not reflected in this field.
	 */
	private MediaRouter.RouteInfo presentationRoute = null;	// getSelectedRoute(2): 2 = 프리젠테이션 용도의 라우트 타입

    @Override
	protected final void pause() {
    	if(sdkVersion < 14)
    		return;
    	
    	super.pause();
	}

    @Override
	protected final void resume() {
    	if(sdkVersion < 14)
    		return;
    	
    	super.resume();
	}


	@Override
	protected final void start2() {
		super.start2();
		// The null check keeps a second start2 from registering another receiver, because stop is
		// what clears the field.
		if(sdkVersion >= 14 && stateReceiver == null) {
			stateReceiver = new MiracastReceiver(this);
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				// From API 33, registerReceiver with a filter needs an explicit exported flag; it
				// is exported here so broadcasts from the system reach it.
				context.registerReceiver(stateReceiver, intentFilter,
						Context.RECEIVER_EXPORTED);
			} else {
				context.registerReceiver(stateReceiver, intentFilter);
			}
		}
	}

	@Override
	protected final void stop() {
		if(sdkVersion < 14) return;
		if( stateReceiver != null ) {
			context.unregisterReceiver(stateReceiver);
		}
		// Cleared even when no receiver was registered, so the next start2 registers afresh.
		stateReceiver = null;
		super.stop();
	}

	protected WifiDirectMonitor(Context context, ModuleHost host,
			ModuleSettings settings, boolean verbose) {
		super(4, context, host, settings, verbose);

		// Below 14, the system services and filter action are never set, and start2's sdkVersion
		// check keeps the empty filter from being registered.
		if(sdkVersion < 14)
			return;

    	p2pManager=(WifiP2pManager) this.context.getSystemService(this.serviceName);

		mediaRouter=(MediaRouter)this.context.getSystemService(Context.MEDIA_ROUTER_SERVICE);
		// This assumes a selected route always exists; the next line dereferences it without a
		// null check.
		presentationRoute = mediaRouter.getSelectedRoute(2);
		detected = presentationRoute.getPresentationDisplay()!=null;
		
		notifyState();
		
		intentFilter.addAction(connectionAction);	//"android.net.wifi.p2p.CONNECTION_STATE_CHANGE"
	}
}
