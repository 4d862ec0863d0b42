package com.calvaria.sisa.com.util.gcm;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;
import com.calvaria.sisa.com.cydebex.util.AppState;
import android.text.TextUtils;
import com.milenix.library.Logger;

/**
 * 구글 푸시서비스 처리를 위한 클래스이다.
 *
 */
public class GcmManager {
	Context context;
	String senderId;
	public String registrationId;

	/**
	 * 
	 * @param context
	 * @param senderId
	 */
	public GcmManager(Context context,String senderId) {
		this.context = context;
		this.senderId = senderId;
	}
	
	/**
	 * 구글 푸시 서비스 요청. 기 디바이스 등록인 경우 재등록 하지 않는다.
	 */
	public void register(){
		//디바이스 아이디 존재 여부 판단
		if(TextUtils.isEmpty(AppState.userId)){
			// Without a user id, the method logs and returns here and nothing is registered.
			Logger.info("casper", "Device ID : " + AppState.userId);
			return;
		}
		
		GCMRegistrar.checkDevice(context);
		GCMRegistrar.checkManifest(context);
		
		// 등록되어 있지 않은 경우에만 등록한다
		if (!GCMRegistrar.isRegistered(context)) {
			// Registers with AppState.partnerCode, not the senderId passed to the constructor.
			GCMRegistrar.register(context, AppState.partnerCode);
		}
	}
	
	public void unregister(){
		GCMRegistrar.unregister(context);
	}
}
