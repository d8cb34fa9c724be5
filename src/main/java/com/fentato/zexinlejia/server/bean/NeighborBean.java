/*
 * Plain data holder for a total count, a footer list and a list of row records. Each row describes
 * one entry with text, images, project, publish time, counts, flags and author fields. String and
 * list getters return "" or an empty list in place of null, so callers can display or iterate
 * without null checks. The Integer, Long and Boolean getters return their field unchanged.
 */
package com.fentato.zexinlejia.server.bean;

import java.util.ArrayList;
import java.util.List;

public class NeighborBean {

    /**
     * total is not defaulted by its getter, so it can come back null and unboxing it to int would
     * throw.
     */
    private Integer total;
    /**
     * The wildcard type means elements can only be read as Object; nothing can be added to this
     * list through its type.
     */
    private List<?> footer;
    private List<RowsBean> rows;

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        // When rows is null this returns a fresh empty list on every call and does not store it,
        // so items added to that list never reach the bean; attach a list with setRows instead.
        return rows == null ? new ArrayList<>() : rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public List<?> getFooter() {
        return footer == null ? new ArrayList<>() : footer;
    }

    public void setFooter(List<?> footer) {
        this.footer = footer;
    }

    /**
     * Static nested class, so a row can be built without a NeighborBean; its getters replace null
     * with "" or an empty list.
     */
    public static class RowsBean {

        private String interId;
        private String content;
        private String infoImage;
        private String type;
        private String projectId;
        private String projectName;
        /**
         * publishTime and publishTimeStr are stored independently; nothing here derives one from
         * the other, so setting one leaves the other unchanged.
         */
        private Long publishTime;
        private String publishTimeStr;
        /**
         * Counts are kept as strings, so an unset count reads as "" rather than "0" and parsing it
         * as a number would fail.
         */
        private String thumbsUpNum;
        /**
         * May be null; its getter returns it unchanged, so unboxing to boolean would throw a
         * NullPointerException.
         */
        private Boolean thumbsUpFlag;
        private String evaluateNum;
        private String toTop;
        private String residentId;
        private String residentName;
        private String residentImg;
        /**
         * infoImage and infoImageList are separate fields; the bean never splits the single string
         * into the list or joins the list into the string.
         */
        private List<String> infoImageList;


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

        public List<String> getInfoImageList() {
            // Like getRows, a null list yields a new empty list that is not kept, so additions to
            // it are lost.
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

        public String getThumbsUpNum() {
            return thumbsUpNum == null ? "" : thumbsUpNum;
        }

        public void setThumbsUpNum(String thumbsUpNum) {
            this.thumbsUpNum = thumbsUpNum;
        }

        public Boolean getThumbsUpFlag() {
            return thumbsUpFlag;
        }

        public void setThumbsUpFlag(Boolean thumbsUpFlag) {
            this.thumbsUpFlag = thumbsUpFlag;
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
    }
}
