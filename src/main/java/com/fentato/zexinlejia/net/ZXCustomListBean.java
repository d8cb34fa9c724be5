/*
 * The same envelope as ZXCustomBean, but datas is a List of T, and it stays null when unset.
 */
package com.fentato.zexinlejia.net;

import java.util.List;

//列表返回 {code, msg, datas:[...]}
public class ZXCustomListBean<T> {
    private String code;
    private String msg;
    private List<T> datas;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<T> getDatas() {
        return datas;
    }
}
