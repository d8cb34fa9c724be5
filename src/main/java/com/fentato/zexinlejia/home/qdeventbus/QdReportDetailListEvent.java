/*
 * Event object that carries a message string and two integer positions. Only the message is set by
 * the constructor, so both positions read 0 until their setters are called.
 */
package com.fentato.zexinlejia.home.qdeventbus;

public class QdReportDetailListEvent {
    private String strMsg;
    private int position;
    private int lastPosition;

    public void setStrMsg(String strMsg) {
        this.strMsg = strMsg;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    public QdReportDetailListEvent(String strMsg) {
        this.strMsg = strMsg;
    }

    public String getStrMsg() {
        return strMsg;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
