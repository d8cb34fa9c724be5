/*
 * Holds a show flag that defaults to false, a count kept as a string and an image URL; both string
 * getters return "" instead of null.
 */
package com.fentato.zexinlejia.server.bean;

public class NeighborItemBean {
    private boolean isShow;
    private String addNumber;
    private String ivUrl;

    public String getIvUrl() {
        return ivUrl == null ? "" : ivUrl;
    }

    public void setIvUrl(String ivUrl) {
        this.ivUrl = ivUrl;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public String getAddNumber() {
        return addNumber == null ? "" : addNumber;
    }

    public void setAddNumber(String addNumber) {
        this.addNumber = addNumber;
    }

}
