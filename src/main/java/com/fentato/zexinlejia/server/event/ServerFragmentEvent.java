/*
 * Carries the same fields as ServerEvent under a separate type. The constructor stores the
 * message, which setStrMsg may overwrite, while the tag and the content string stay null until
 * set.
 */
package com.fentato.zexinlejia.server.event;

public class ServerFragmentEvent {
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

    public ServerFragmentEvent(String str) {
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
