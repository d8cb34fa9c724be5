/*
 * Holds detail counters for a news item. publishDate is a boxed Long that may be null, and
 * praiseStatus is text, so the like check compares "1" as a string.
 */
package com.fentato.zexinlejia.home.bean;

public class NewsDetailBean {
    private Long publishDate;
    private String readingVolume;
    private String praiseVolume;
    private String praiseStatus;//0 未点赞 1 已点赞

    public Long getPublishDate() {
        return publishDate;
    }

    public String getReadingVolume() {
        return readingVolume;
    }

    public String getPraiseVolume() {
        return praiseVolume;
    }

    public String getPraiseStatus() {
        return praiseStatus;
    }
}
