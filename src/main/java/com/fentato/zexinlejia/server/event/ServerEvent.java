/*
 * Event object whose message string is set by the constructor and can be replaced later. The tag
 * and the content string start null and change only through their own setters.
 */
package com.fentato.zexinlejia.server.event;

public class ServerEvent {
    private String tag;
    private String strMsg;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setStrMsg(String strMsg) {
        this.strMsg = strMsg;
    }

    public ServerEvent(String str) {
        strMsg = str;
    }

    public String getmEventContent() {
        return mEventContent;
    }

    public void setmEventContent(String mEventContent) {
        this.mEventContent = mEventContent;
    }

    private String mEventContent;

    /**
     * 获取传递来的消息
     *
     */
    public String getStrMsg() {
        return strMsg;
    }

}
