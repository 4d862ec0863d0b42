/*
 * Forwards each public call to the single TmasCore instance created along with the object and
 * keeps no other state. runCheck fixes the last verify argument at 6, and the two verify methods
 * fix it at 7. The methods fill the string slots they do not use with null. The three setters all
 * go through one setOption call, with defaults in the slots the caller does not supply.
 */
package com.dalvilia.tmas;

import android.content.Context;
import android.content.res.Configuration;

public class TmasFacade extends sdk.SdkBase {

    private TmasCore service = new TmasCore();

    public int getSessionState() { return service.getSessionState(); }

    public int getErrorCode() { return service.getErrorCode(); }

    public void onConfigurationChanged(Configuration config) { if (service != null) service.updateConfiguration(config); }

    public void reset() { service.reset(); }

    public String getMessage(int errorCode) { return service.getMessage(errorCode); }

    public int getResultCode() { return service.getResultCode(); }

    /**
     * handlerList goes in the fifth slot here with nulls in the third and fourth, whereas
     * runVerify passes it third.
     */
    public int runCheck(Context context, String handlerClass, String handlerList) { return service.verify(context, handlerClass, null, null, handlerList, 6); }

    public int runVerify(Context context, String handlerClass, String handlerList, String handlerName) { return service.verify(context, handlerClass, handlerList, handlerName, null, 7); }

    public int runSecureVerify(Context context, String handlerClass, String handlerList, String handlerName, String targetUrl) {
        return service.secureVerify(context, handlerClass, handlerList, handlerName, null, targetUrl, 7);
    }

    public void begin() { service.begin(); }

    public void attach(Context context) { service.attach(context); }

    public int query(Context context, String fact, String path) { return service.query(context, fact, path); }

    public void pause(Context context) { service.pause(context); }

    public void resume(Context context) { service.resume(context); }

    public void setKey(String hashCode) { service.setKey(hashCode); }

    /**
     * For example, setOption(5, 9) becomes setOption(5, false, 9, null); setText and setFlag put 0
     * in the int slot instead.
     */
    public void setOption(int key, int value) { service.setOption(key, false, value, null); }

    public void setText(int key, String value) { service.setOption(key, false, 0, value); }

    public void setFlag(int key, boolean value) { service.setOption(key, value, 0, null); }

    public int getPhase(Context context) { return service.getPhase(context); }

    public int getStatus(Context context) { return service.getStatus(context); }

    public void activate(Context context) { service.activate(context); }

    public void deactivate(Context context) { service.deactivate(context); }
}
