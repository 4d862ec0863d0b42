package com.dalvilia.mcm.data;

/**
 * A watched app by its package name, which is also its main process name. The remote-control list
 * passes three more numbers that no check reads.
 */
public class ProcessEntry {
    private final String name;

    public ProcessEntry(String name) {
        this.name = name;
    }

    public ProcessEntry(String name, int kind, int level, int flags) {
        this(name);
    }

    public String getProcessName() {
        return name;
    }

    public String getPackageName() {
        return name;
    }
}
