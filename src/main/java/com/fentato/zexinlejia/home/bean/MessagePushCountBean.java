/*
 * Holds a result code, a message and an unread count as a boxed Integer.
 */
package com.fentato.zexinlejia.home.bean;

public class MessagePushCountBean {
    private String code;
    private String msg;
    private Integer datas;//未读消息数

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Can be null, and unboxing null into an int throws NullPointerException, so callers must
     * check it first.
     */
    public Integer getDatas() {
        return datas;
    }
}
