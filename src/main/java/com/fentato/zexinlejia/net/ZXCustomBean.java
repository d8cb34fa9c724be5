/*
 * A generic envelope whose datas field is typed by T, so one class serves every single-object
 * response.
 */
package com.fentato.zexinlejia.net;

//统一返回 {code, msg, datas}
public class ZXCustomBean<T> {
    private String code;
    private String msg;
    private T datas;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getDatas() {
        return datas;
    }
}
