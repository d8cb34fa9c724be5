// Stand-in for the XMT elevator SDK's OpenOrderEntity (not served): the open-lift command, sent as Gson JSON.
package com.xmt.blue.newblueapi.entity;

public class OpenOrderEntity {
    private String bPsw;
    private String cellPsw;
    private String doorType;
    private String floor;
    private String userId;

    public void setBPsw(String bPsw) {
        this.bPsw = bPsw;
    }

    public void setCellPsw(String cellPsw) {
        this.cellPsw = cellPsw;
    }

    public void setDoorType(String doorType) {
        this.doorType = doorType;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
