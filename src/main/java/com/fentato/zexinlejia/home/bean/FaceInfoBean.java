/*
 * Holds only an id string, with a getter and no setter.
 */
package com.fentato.zexinlejia.home.bean;

public class FaceInfoBean {
    private String id;

    public String getId() {
        return id;
    }
}
