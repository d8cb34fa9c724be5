// Stand-in for the XMT elevator SDK's PrivateScriteEntity (not served): the private-script command, sent as Gson JSON.
package com.xmt.blue.newblueapi.entity;

public class PrivateScriteEntity {
    private String privateScriteStr;

    public void setPrivateScriteStr(String privateScriteStr) {
        this.privateScriteStr = privateScriteStr;
    }
}
