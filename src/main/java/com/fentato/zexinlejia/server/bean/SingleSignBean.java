/*
 * Holds one token string, readable through getToken; no setter is defined.
 */
package com.fentato.zexinlejia.server.bean;

public class SingleSignBean {
    private String token;

    public String getToken() {
        return token;
    }
}
