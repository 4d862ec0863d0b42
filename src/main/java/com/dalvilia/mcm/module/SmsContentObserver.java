/*
 * Marks the owning SmsListener as detected and sends code A021 to its host on every change
 * notification, without checking what changed.
 */
package com.dalvilia.mcm.module;

import android.database.ContentObserver;
import android.os.Handler;

import util.Logger;

final class SmsContentObserver extends ContentObserver {
    private SmsListener owner;

	SmsContentObserver(SmsListener owner, Handler handler) {
		super(handler);
        this.owner = owner;
	}
	
	@Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Logger.debug(new StringBuilder().append("Sms action_contentObserver -> ").append(selfChange).toString());
        // The flag is never reset here, so once any change arrives it stays set.
        owner.detected = true;
        owner.host.sendCode("A021");
    }
}
