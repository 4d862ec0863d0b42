/*
 * Reports connectivity from the active network only: both methods read its type, then ask that
 * type's NetworkInfo whether it is connected or connecting. Only Wi-Fi and mobile types count; any
 * other active type, or no active network, is treated as no connection.
 */
package com.milenix.library;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import app.cydebex.constants.AppConfig;

/**
 * 네트워크 정보 유틸
 */
public class NetworkUtils implements AppConfig {
	
	/**
     * 네트워크 상태 조회 (1: WIFI, 0: MOBILE, -1: 연결 없음)
     * @param context
     * @return
     */
    public static int getNetworkType(Activity context) {
        boolean mobile = false;
        boolean wifi = false;
        
        ConnectivityManager mConnectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivity.getActiveNetworkInfo() != null) {
        	switch (mConnectivity.getActiveNetworkInfo().getType() ) {
	            case ConnectivityManager.TYPE_WIFI:
	            	// An active Wi-Fi network that is neither connected nor connecting leaves wifi
	            	// false, which gives -1.
	            	wifi = mConnectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
	                break;
	            case ConnectivityManager.TYPE_MOBILE:
	            	// No break follows, but the default case only breaks, so the result is the
	            	// same.
	            	mobile = mConnectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
	            default:
	                break;
            }
        }
        
        // At most one flag can be true, since only the case for the active type sets one.
        if(wifi) {
        	return 1;
        }
        else if (mobile) {
            return 0;
        }
        else {
        	return -1;
        }
    }
    
    /**
     * 네트워크 상태 조회
     * @param connMgr
     * @return
     */
    public static boolean isNetworkConnected(ConnectivityManager connMgr) {
        boolean wifi = false;
        boolean mobile = false;
        
        if ( connMgr.getActiveNetworkInfo() != null )
        {
            switch ( connMgr.getActiveNetworkInfo().getType() )
            {
            case ConnectivityManager.TYPE_MOBILE :
                mobile = connMgr.getNetworkInfo( ConnectivityManager.TYPE_MOBILE ).isConnectedOrConnecting();
                break;            
            case ConnectivityManager.TYPE_WIFI :
                wifi = connMgr.getNetworkInfo( ConnectivityManager.TYPE_WIFI ).isConnectedOrConnecting();
                break;
            
            default :
                break;
            }
        }
        
        // Returns true for a connected or connecting Wi-Fi or mobile network; an Ethernet or VPN
        // active network gives false.
        return (wifi || mobile);
    }
}
