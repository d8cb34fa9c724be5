/*
 * Read-only QR code with start and end times. Unlike SeeVisitorPassageBean, the times arrive as
 * strings, not Long.
 */
package com.fentato.zexinlejia.home.bean;

public class VisitorPassageQrBean {
    private String qrCode;
    private String startTime;
    private String endTime;

    public String getQrCode() {
        return qrCode;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
