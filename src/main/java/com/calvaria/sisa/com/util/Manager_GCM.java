/*
 * Registers the device for Google Cloud Messaging push through GCMRegistrar only when
 * Variable.CLIENT_PUSH_DEVICE_ID is empty, otherwise just logs that stored ID; unregistering calls
 * the registrar directly.
 */
package com.calvaria.sisa.com.util;

import android.text.TextUtils;
import android.content.Context;

import com.google.android.gcm.GCMRegistrar;
import com.calvaria.sisa.com.cydebex.util.Variable;
import com.milenix.library.Logger;

public class Manager_GCM {
	// Class Variable
	Context mCtx;
	String mProgjectID;
	public String regid;

	public Manager_GCM(Context mCtx, String ProgjectID) {
		this.mCtx = mCtx;
		this.mProgjectID = ProgjectID;
	}

	public void RegistGCM() {

		if (TextUtils.isEmpty(Variable.CLIENT_PUSH_DEVICE_ID)) {
			
			// checkDevice and checkManifest throw if the device or manifest can't support GCM, so
			// they run before register.
			GCMRegistrar.checkDevice(mCtx);
			GCMRegistrar.checkManifest(mCtx);
			
			if (!GCMRegistrar.isRegistered(mCtx)) {
				GCMRegistrar.register(mCtx, mProgjectID);
			}
			
		} else {
			Logger.info("casper", "Device ID : " + Variable.CLIENT_PUSH_DEVICE_ID);
		}
	}

	public void UnregistGCM() {

		GCMRegistrar.unregister(mCtx);
	}

}
