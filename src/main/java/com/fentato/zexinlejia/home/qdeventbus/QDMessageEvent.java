/*
 * Event object that carries a message string and, optionally, a selected-house label. The
 * complaint screen's subscriber acts only when the message equals "QDSelecterHouse" and the house
 * label is non-empty.
 */
package com.fentato.zexinlejia.home.qdeventbus;

public class QDMessageEvent {
    private String mMessage;
    private String mSelectHouse;

    public QDMessageEvent(String message) {
        mMessage = message;

    }

    /**
     * 我已选择的房产的数据穿透
     *
     * @param message     内容数据
     * @param selectHouse 已选择的房产
     */
    public QDMessageEvent(String message, String selectHouse) {
        mMessage = message;
        mSelectHouse = selectHouse;
    }

    public String getmMessage() {
        return mMessage;
    }

    public void setmMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public String getmSelectHouse() {
        return mSelectHouse;
    }

    public void setmSelectHouse(String mSelectHouse) {
        this.mSelectHouse = mSelectHouse;
    }
}
