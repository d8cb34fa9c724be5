/*
 * Holds a single content string, read through a getter only.
 */
package com.fentato.zexinlejia.server.bean;

public class LinLiInfoBean {
    private String content;

    public String getContent() {
        return content;
    }
}
