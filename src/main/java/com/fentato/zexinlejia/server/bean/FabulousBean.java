/*
 * Holds one optional String value whose getter maps null to "".
 */
package com.fentato.zexinlejia.server.bean;

public class FabulousBean {

    private String bibi;

    public String getBibi() {
        return bibi == null ? "" : bibi;
    }

    public void setBibi(String bibi) {
        this.bibi = bibi;
    }
}
