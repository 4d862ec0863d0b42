/*
 * Background thread that keeps sending a message to the given PlayerCore's handler while its run
 * flag stays true; setRunning(false) ends the loop after the current pass.
 */
package com.dalvilia.tmw;

public class StatusPoller extends Thread {

    /**
     * Volatile so a write from another thread reaches the loop.
     */
    private volatile boolean mRun = true;
    private PlayerCore mModel = null;

    public boolean isRunning() {
        return mRun;
    }

    public void setRunning( boolean what ) {
        mRun = what;
    }

    public StatusPoller( PlayerCore _model ) {
        mModel = _model;
    }

    public void run() {

        while ( mRun ) {
            try {
                // post message 1 to the core's handler once per second
                mModel.handler.sendEmptyMessage( 1 );
                Thread.sleep(   1000 );
            }
            catch ( Exception sleepInterrupted ) {
                try {
                    Thread.sleep( 1000 );
                }
                catch ( InterruptedException ignored ) {
                    // noop
                }
            }
        }
    }

}
