/*
 * Holds a response with a code and an untyped datas value, which callers must inspect or cast
 * themselves.
 */
package com.fentato.zexinlejia.home.bean;

public class BillListBean {
    private String code;
    private Object datas;

    public String getCode() {
        return code;
    }

    public Object getDatas() {
        return datas;
    }
}
