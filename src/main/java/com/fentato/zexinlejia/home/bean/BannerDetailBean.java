/*
 * Holds read-only banner detail fields. type is a string, so the codes in its comment are compared
 * as text, such as "2".
 */
package com.fentato.zexinlejia.home.bean;

public class BannerDetailBean {
    private String type;//1 内容 2 外链 3 跳转活动
    private String title;
    private String content;
    private String jumpAddress;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getJumpAddress() {
        return jumpAddress;
    }
}
