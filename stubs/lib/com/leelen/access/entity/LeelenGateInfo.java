// Stand-in for the Leelen access SDK's LeelenGateInfo (not served): a gate in range.
package com.leelen.access.entity;

public class LeelenGateInfo {
    private final String id;
    private final int rssi;

    public LeelenGateInfo(String id, int rssi) {
        this.id = id;
        this.rssi = rssi;
    }

    public String getId() {
        return id;
    }

    public int getRssi() {
        return rssi;
    }
}
