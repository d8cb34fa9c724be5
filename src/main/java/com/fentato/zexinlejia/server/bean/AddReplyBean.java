/*
 * Holds one reply to a comment: its author name and image, the ids it points at, the name of the
 * resident replied to, its text, publish time and two flags. Every String getter turns null into
 * an empty string, so text can be used directly. The Long and Boolean getters return the stored
 * object unchanged and may yield null.
 */
package com.fentato.zexinlejia.server.bean;

public class AddReplyBean {
    private String interId;
    private String evaluateId;
    private String residentName;//居民姓名
    private String residentImg;
    private String toEvaluateId;//id
    private String replyResidentName;//被回复人
    private String content;
    /**
     * Boxed Long, so an absent time stays null and must be checked before unboxing to long.
     */
    private Long publishTime;
    /**
     * Stored separately from publishTime; nothing here derives one from the other.
     */
    private String publishTimeStr;
    /**
     * canDel and reply are boxed Booleans, so getCanDel and getReply return null when unset. Using
     * either in a condition without a check throws NullPointerException.
     */
    private Boolean canDel;//删除按钮
    private Boolean reply;

    public String getInterId() {
        return interId==null?"":interId;
    }

    public void setInterId(String interId) {
        this.interId = interId;
    }

    public String getEvaluateId() {
        return evaluateId==null?"":evaluateId;
    }

    public void setEvaluateId(String evaluateId) {
        this.evaluateId = evaluateId;
    }

    public String getResidentName() {
        return residentName==null?"":residentName;
    }

    public void setResidentName(String residentName) {
        this.residentName = residentName;
    }

    public String getResidentImg() {
        return residentImg==null?"":residentImg;
    }

    public void setResidentImg(String residentImg) {
        this.residentImg = residentImg;
    }

    public String getToEvaluateId() {
        return toEvaluateId==null?"":toEvaluateId;
    }

    public void setToEvaluateId(String toEvaluateId) {
        this.toEvaluateId = toEvaluateId;
    }

    public String getReplyResidentName() {
        return replyResidentName==null?"":replyResidentName;
    }

    public void setReplyResidentName(String replyResidentName) {
        this.replyResidentName = replyResidentName;
    }

    public String getContent() {
        return content==null?"":content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(Long publishTime) {
        this.publishTime = publishTime;
    }

    public String getPublishTimeStr() {
        return publishTimeStr==null?"":publishTimeStr;
    }

    public void setPublishTimeStr(String publishTimeStr) {
        this.publishTimeStr = publishTimeStr;
    }

    public Boolean getCanDel() {
        return canDel;
    }

    public void setCanDel(Boolean canDel) {
        this.canDel = canDel;
    }

    public Boolean getReply() {
        return reply;
    }

    public void setReply(Boolean reply) {
        this.reply = reply;
    }
}
