/*
 * Stateless helpers on the companion object: one encodes the device model and OS version as Base64
 * JSON, the other asks the connectivity service whether the default network is active.
 */
package app.download

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.util.Base64
import org.json.JSONObject

internal class DeviceInfo {
    companion object{
        /**
         * The result is the Base64 form of {"device_info":{"device_model":...,"os_version":...}};
         * release "14" with SDK 34 gives os_version "14(34)". NO_WRAP keeps the output on one line
         * with no line breaks.
         */
        fun buildDeviceInfo(): String {
            val osVersion = Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")"
            val deviceInfoObject = JSONObject()
            val deviceInfoObject2 = JSONObject()
            deviceInfoObject2.put("device_model", Build.MODEL)
            deviceInfoObject2.put("os_version", osVersion)
            deviceInfoObject.put("device_info", deviceInfoObject2)
            return Base64.encodeToString(deviceInfoObject.toString().toByteArray(), Base64.NO_WRAP)
        }

        fun isNetworkActive(context: Context): Boolean {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // This reports whether the default network is in a high-power, data-transmitting
            // state, not merely whether a connection exists.
            return connectivityManager.isDefaultNetworkActive
        }
    }
 }
