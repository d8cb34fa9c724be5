/*
 * Carries a single string flag; its getter returns null unchanged rather than an empty string.
 */
package com.fentato.zexinlejia.server.bean;

public class CheckFirstAuthorBean {
    private String  firstFlag;

    public String getFirstFlag() {
        return firstFlag;
    }

    public void setFirstFlag(String firstFlag) {
        this.firstFlag = firstFlag;
    }
}
