/*
 * Forwards each public call to a PlayerCore built by the constructor, so every result comes from
 * that core. The three fetch overloads pack one typed argument into the core's four-argument
 * fetch.
 */
package com.dalvilia.tmw;

import android.content.Context;
import android.content.res.Configuration;

public class PlayerFacade extends PlayerBase {

    /**
     * Set only by the constructor; every method dereferences it without a null check.
     */
    private PlayerCore delegate = null;

    public int queryStorage(final Context context) {
        return delegate.queryStorage(context);
    }

    public void trimStorage(final Context context) {
        delegate.trimStorage(context);
    }

    /**
     * Passes state 2 to the core; start passes 1.
     */
    public void stop() {
        delegate.setState(2);
    }

    public void start() {
        delegate.setState(1);
    }

    public void applyConfiguration(final Configuration newConfig) {
        delegate.applyConfiguration(newConfig);
    }

    public int fetch(int op, boolean flag) {
        return delegate.fetch(op,flag,0,null);
    }

    public int fetch(int op, int value) {
        return delegate.fetch(op,false,value,null);
    }

    public int fetch(int op, String value) {
        return delegate.fetch(op,false,0,value);
    }

    public String getLabel(int i) {
        return delegate.getLabel(i);
    }

    public boolean isReady() {
        return delegate.isReady();
    }

    public PlayerFacade(Context _context) {
        delegate = new PlayerCore(_context);
    }
}
