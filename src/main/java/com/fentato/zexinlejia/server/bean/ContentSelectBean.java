/*
 * Pairs a piece of text with a checked flag; because the flag is a primitive boolean, a new
 * instance starts unchecked.
 */
package com.fentato.zexinlejia.server.bean;

public class ContentSelectBean {
    private String content;
    private boolean check;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
