/*
 * Carries two strings, an installation place and a device id, under underscore field names; both
 * getters return "" instead of null, so unset values read as empty.
 */
package com.fentato.zexinlejia.server.bean;

public class OpenPasswordBean {

    private String installation_place;
    private String ysb_device_id;

    public String getInstallation_place() {
        return installation_place == null ? "" : installation_place;
    }

    public void setInstallation_place(String installation_place) {
        this.installation_place = installation_place;
    }

    public String getYsb_device_id() {
        return ysb_device_id == null ? "" : ysb_device_id;
    }

    public void setYsb_device_id(String ysb_device_id) {
        this.ysb_device_id = ysb_device_id;
    }

}
