/*
 * Holds a bare response with only a result code and a message, both as text.
 */
package com.fentato.zexinlejia.home.bean;

public class ConfirmOrderBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
