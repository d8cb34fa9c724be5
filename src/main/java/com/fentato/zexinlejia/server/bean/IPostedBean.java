/*
 * Wraps a paged result: a total count, a list of rows and an untyped footer list, each set and
 * read on its own. RowsBean carries the same sixteen fields as DynamicDetailBean, without its two
 * Object lists. It is a separate class, and neither class converts to the other. Nothing here ties
 * total to rows, so total can differ from the size of rows, or be null while rows is empty.
 */
package com.fentato.zexinlejia.server.bean;

import java.util.ArrayList;
import java.util.List;

public class IPostedBean {

    private Integer total;
    private List<RowsBean> rows;
    private List<?> footer;

    /**
     * total is returned as stored and may be null; unboxing it into an int throws
     * NullPointerException.
     */
    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * An unset rows list gives a new empty ArrayList on each call that the bean does not keep, so
     * callers can loop over it safely, but additions to that list are lost.
     */
    public List<RowsBean> getRows() {
        return rows == null ? new ArrayList<>() : rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Because footer is List<?>, its elements read back only as Object, and nothing but null can
     * be added through this type; an unset footer also yields a new empty list that the bean does
     * not keep.
     */
    public List<?> getFooter() {
        return footer == null ? new ArrayList<>() : footer;
    }

    public void setFooter(List<?> footer) {
        this.footer = footer;
    }

    /**
     * Static nested, so a RowsBean can be created without an IPostedBean instance. Its String
     * getters and getInfoImageList map null to "" or a new list, while publishTime and
     * thumbsUpFlag come back as stored.
     */
    public static class RowsBean {

        private String interId;
        private String content;
        private String infoImage;
        private List<String> infoImageList;
        private String type;
        private String projectId;
        private String projectName;
        private Long publishTime;
        private String publishTimeStr;
        /**
         * The counts are Strings; parsing the "" returned for an unset value with Integer.parseInt
         * throws NumberFormatException.
         */
        private String thumbsUpNum;
        private Boolean thumbsUpFlag;
        private String evaluateNum;
        private String toTop;
        private String residentId;
        private String residentName;
        private String residentImg;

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

        /**
         * This Boolean getter has no default, so unboxing an unset flag throws
         * NullPointerException.
         */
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
