/*
 * Registers the device for GCM push messages only when no push device ID is stored yet, and
 * otherwise just logs the stored ID. Every registrar call uses the context given to the
 * constructor, and unregistering is a single pass-through call.
 */
package com.calvaria.sisa.com.util.gcm;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;
import com.calvaria.sisa.com.cydebex.util.Variable;
import android.text.TextUtils;
import com.milenix.library.Logger;

public class Manager_GCM {

    Context m_ctx;
    public String regid;


    String mProgjectID;

    public Manager_GCM(Context _ctx, String _pid){
        m_ctx = _ctx;
        mProgjectID = _pid;
    }


    public void RegistGCM(){

        // The device and manifest checks run before any registration attempt.
        if(TextUtils.isEmpty(Variable.CLIENT_PUSH_DEVICE_ID)) {
            // Make sure the device has the proper dependencies.
            GCMRegistrar.checkDevice(m_ctx);
            // Make sure the manifest is set up properly
            GCMRegistrar.checkManifest(m_ctx);

            // Skips registration when the registrar already holds one, so calling this repeatedly
            // does not register again.
            if (!GCMRegistrar.isRegistered(m_ctx)) {
                GCMRegistrar.register(m_ctx, Variable.PROJECT_ID);
            }
        } else {
            Logger.info("GCM", "Device ID : " + Variable.CLIENT_PUSH_DEVICE_ID);
        }
    }


    public void UnregistGCM(){
        GCMRegistrar.unregister(m_ctx);
    }
}
