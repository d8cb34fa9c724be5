/*
 * Holds two strings about how a repair was handled; both are read and written directly with no
 * defaults, so each is null until set.
 */
package com.fentato.zexinlejia.home.bean;

public class ReportRepairDetailsBean {
    private String handleris;
    private String handlerContent;

    public String getHandleris() {
        return handleris;
    }

    public void setHandleris(String handleris) {
        this.handleris = handleris;
    }

    public String getHandlerContent() {
        return handlerContent;
    }

    public void setHandlerContent(String handlerContent) {
        this.handlerContent = handlerContent;
    }
}
