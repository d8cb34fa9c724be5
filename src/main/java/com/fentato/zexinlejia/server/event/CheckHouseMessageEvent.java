/*
 * Mutable event payload carrying one message string through a plain getter and setter.
 */
package com.fentato.zexinlejia.server.event;

//验房选择房屋后通知详情页刷新
public class CheckHouseMessageEvent {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
