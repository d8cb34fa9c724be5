/*
 * Holds one comment's author name and image, its text, its publish time as a number and as text,
 * its evaluate and inter ids, and a delete flag. The String getters map null to an empty string,
 * so the text can be shown directly.
 */
package com.fentato.zexinlejia.server.bean;

/**
 * Unlike RowsBean in DetailCommentBean, this type has no residentId and no replies list.
 */
public class DetailHeadCommentBean {

    private String residentName;
    private String residentImg;
    private String content;
    /**
     * publishTime and canDel are boxed and returned unchanged, so either may be null; check them
     * before unboxing.
     */
    private Long publishTime;
    private String publishTimeStr;
    private String evaluateId;
    private String interId;
    private Boolean canDel;


    public String getEvaluateId() {
        return evaluateId == null ? "" : evaluateId;
    }

    public void setEvaluateId(String evaluateId) {
        this.evaluateId = evaluateId;
    }

    public String getInterId() {
        return interId == null ? "" : interId;
    }

    public void setInterId(String interId) {
        this.interId = interId;
    }

    public String getResidentName() {
        return residentName == null ? "" : residentName;
    }

    public void setResidentName(String residentName) {
        this.residentName = residentName;
    }

    public String getResidentImg() {
        return residentImg == null ? "" : residentImg;
    }

    public void setResidentImg(String residentImg) {
        this.residentImg = residentImg;
    }

    public String getContent() {
        return content == null ? "" : content;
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
        return publishTimeStr == null ? "" : publishTimeStr;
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

}
