/*
 * Groups a signal-strength reading with a password and a device code, so one object carries all
 * three for a single device.
 */
package com.fentato.zexinlejia.home.bean;

public class GuanLinRssiBean {
    /**
     * A primitive int, so an unset reading is 0 and cannot be told apart from a real reading of 0.
     */
    private int rssiGuanLin;//观邻信号强弱
    private String guanLinPwd;
    private String guanlinCodeDevice;

    public int getRssiGuanLin() {
        return rssiGuanLin;
    }

    public void setRssiGuanLin(int rssiGuanLin) {
        this.rssiGuanLin = rssiGuanLin;
    }

    public String getGuanLinPwd() {
        return guanLinPwd;
    }

    public void setGuanLinPwd(String guanLinPwd) {
        this.guanLinPwd = guanLinPwd;
    }

    public String getGuanlinCodeDevice() {
        return guanlinCodeDevice;
    }

    public void setGuanlinCodeDevice(String guanlinCodeDevice) {
        this.guanlinCodeDevice = guanlinCodeDevice;
    }
}
