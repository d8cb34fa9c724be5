/*
 * Holds one activity's evaluation view: title, address, start and end times, a score kept as a
 * string, the comment text and image paths.
 */
package com.fentato.zexinlejia.server.bean;

import java.util.List;

public class ActivitySeeEvaluateBean {
    private String title;
    private String address;
    private Long startTime;
    private Long endTime;
    /**
     * A string, so a numeric rating needs parsing; for example, Float.parseFloat("4.5") gives 4.5.
     */
    private String score;
    private String content;
    private List<String> imagePathList;

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public String getScore() {
        return score;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImagePathList() {
        return imagePathList;
    }
}
