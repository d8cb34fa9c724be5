/*
 * Mutable event payload pairing a list position with a sender tag, each with a plain getter and
 * setter.
 */
package com.fentato.zexinlejia.server.event;

//活动评价完成，position为列表位置(-1为无)，tag为发送方
public class ActivityEvaluateEvent {
    private int position;
    private String tag;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
