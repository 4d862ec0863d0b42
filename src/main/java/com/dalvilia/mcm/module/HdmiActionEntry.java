/*
 * Holds one broadcast action to listen for, the name of the extra read from it, and a mode number
 * supplied by its creator.
 */
package com.dalvilia.mcm.module;

final class HdmiActionEntry {

    protected String action;

    protected String extraKey;

    protected int state;

    private HdmiModule module;

    protected HdmiActionEntry(HdmiModule module, String action, String extraKey, int state) {
        this.module = module;
        this.action = action;
        this.extraKey = extraKey;
        this.state = state;
    }
}
