// Stand-in for the XMT elevator SDK's TimeOrderEntity (not served): the time-sync command, sent as Gson JSON.
package com.xmt.blue.newblueapi.entity;

public class TimeOrderEntity {
    private String psw;

    public void setPsw(String psw) {
        this.psw = psw;
    }
}
