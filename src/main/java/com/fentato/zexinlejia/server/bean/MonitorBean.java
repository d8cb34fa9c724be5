/*
 * Holds a set of String values for one entry, and each getter turns null into "", so readers never
 * see null. The fields are set independently, and none is checked against or derived from another.
 */
package com.fentato.zexinlejia.server.bean;

public class MonitorBean {

    private String projectId;
    private String addressName;
    private String deviceSerial;
    private String channelNo;
    private String validateCode;
    private String token;
    private String picUrl;

    public String getProjectId() {
        return projectId == null ? "" : projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getAddressName() {
        return addressName == null ? "" : addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getDeviceSerial() {
        return deviceSerial == null ? "" : deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    /**
     * channelNo is text; parsing it with Integer.parseInt throws NumberFormatException for the ""
     * returned when it is unset.
     */
    public String getChannelNo() {
        return channelNo == null ? "" : channelNo;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public String getValidateCode() {
        return validateCode == null ? "" : validateCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

    /**
     * Because the getter maps null to "", a caller cannot tell an unset token from an empty one by
     * reading it.
     */
    public String getToken() {
        return token == null ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPicUrl() {
        return picUrl == null ? "" : picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
