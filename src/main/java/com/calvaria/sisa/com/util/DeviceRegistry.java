/*
 * Registers the device for push messages through GCMRegistrar, but only when AppState.userId is
 * empty; otherwise it just logs that id. unregister drops the registration, and both calls use the
 * context and sender id given at construction.
 */
package com.calvaria.sisa.com.util;

import android.text.TextUtils;
import android.content.Context;

import com.google.android.gcm.GCMRegistrar;
import com.calvaria.sisa.com.cydebex.util.AppState;
import com.milenix.library.Logger;

public class DeviceRegistry {

	Context context;
	String senderId;
	public String deviceId;
	
	public DeviceRegistry(Context context, String senderId){
		this.context = context;
		this.senderId = senderId;
	}
	
	public void register() {
		
		// 저장된 ID가 없을 때만 기기를 등록함
		if(TextUtils.isEmpty(AppState.userId)){
			GCMRegistrar.checkDevice(context);
			GCMRegistrar.checkManifest(context);
			
			// Skips the register call when GCMRegistrar already reports this device as registered.
			if(!GCMRegistrar.isRegistered(context)){
				GCMRegistrar.register(context, senderId);
			}
		} else{
			Logger.info("pushuser", "Device ID : "+AppState.userId);
		}
	}
	
	public void unregister() {
		GCMRegistrar.unregister(context);
	}
}
