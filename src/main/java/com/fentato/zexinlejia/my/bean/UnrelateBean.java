/*
 * Holds only a response code and a message, with no payload.
 */
package com.fentato.zexinlejia.my.bean;

public class UnrelateBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
