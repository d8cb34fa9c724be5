/*
 * Holds the details of one post-like record as a mutable value object, filled and read only
 * through paired setters and getters, with no logic linking one field to another. Every String
 * getter and the image-list getter turn a missing value into "" or an empty list, so readers of
 * those never see null. The Long, Boolean and Object accessors pass null straight through, so
 * callers of those must check before use.
 */
package com.fentato.zexinlejia.server.bean;

import java.util.ArrayList;
import java.util.List;

public class DynamicDetailBean {

    private String interId;
    private String content;
    private String infoImage;
    private List<String> infoImageList;
    private String type;
    private String projectId;
    private String projectName;
    private Long publishTime;
    private String publishTimeStr;
    private String thumbsUpNum;
    private Boolean thumbsUpFlag;
    private String evaluateNum;
    private String toTop;
    private String residentId;
    private String residentName;
    private String residentImg;
    private Object thumbsUpList;//点赞列表

    private Object evaluateList;//评价列表

    /**
     * The flag is returned as stored, so unboxing it in a condition throws NullPointerException
     * when it was never set.
     */
    public Boolean getThumbsUpFlag() {
        return thumbsUpFlag;
    }

    public void setThumbsUpFlag(Boolean thumbsUpFlag) {
        this.thumbsUpFlag = thumbsUpFlag;
    }

    /**
     * Returns "" rather than null, and every String getter below repeats this rule, so a caller
     * cannot tell an unset value from one set to "".
     */
    public String getInterId() {
        return interId == null ? "" : interId;
    }

    public void setInterId(String interId) {
        this.interId = interId;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getInfoImage() {
        return infoImage == null ? "" : infoImage;
    }

    public void setInfoImage(String infoImage) {
        this.infoImage = infoImage;
    }

    /**
     * An unset list yields a new ArrayList on every call, and the bean does not keep it, so items
     * added to it are lost; call setInfoImageList to keep a list.
     */
    public List<String> getInfoImageList() {
        return infoImageList == null ? new ArrayList<>() : infoImageList;
    }

    public void setInfoImageList(List<String> infoImageList) {
        this.infoImageList = infoImageList;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProjectId() {
        return projectId == null ? "" : projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName == null ? "" : projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    /**
     * publishTime is a Long kept apart from publishTimeStr, and nothing here derives one from the
     * other, so both must be set if both are read.
     */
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

    /**
     * The count is text: parsing the "" returned for an unset value with Integer.parseInt throws
     * NumberFormatException, and evaluateNum behaves the same way.
     */
    public String getThumbsUpNum() {
        return thumbsUpNum == null ? "" : thumbsUpNum;
    }

    public void setThumbsUpNum(String thumbsUpNum) {
        this.thumbsUpNum = thumbsUpNum;
    }

    public String getEvaluateNum() {
        return evaluateNum == null ? "" : evaluateNum;
    }

    public void setEvaluateNum(String evaluateNum) {
        this.evaluateNum = evaluateNum;
    }

    public String getToTop() {
        return toTop == null ? "" : toTop;
    }

    public void setToTop(String toTop) {
        this.toTop = toTop;
    }

    public String getResidentId() {
        return residentId == null ? "" : residentId;
    }

    public void setResidentId(String residentId) {
        this.residentId = residentId;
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

    /**
     * Both lists are typed Object and may be null, so a reader must check the runtime type with
     * instanceof before casting.
     */
    public Object getThumbsUpList() {
        return thumbsUpList;
    }

    public void setThumbsUpList(Object thumbsUpList) {
        this.thumbsUpList = thumbsUpList;
    }

    public Object getEvaluateList() {
        return evaluateList;
    }

    public void setEvaluateList(Object evaluateList) {
        this.evaluateList = evaluateList;
    }
}
