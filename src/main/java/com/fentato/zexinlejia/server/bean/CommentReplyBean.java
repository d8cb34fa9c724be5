/*
 * Wraps one page of comment replies as a total, a list of rows and a footer list. The getters
 * never return null: a missing total becomes an empty string and missing lists become new empty
 * ArrayLists. Each RowsBean describes one reply and follows the same null-to-empty rule for its
 * text fields, while its Long time and Boolean flags come back as stored.
 */
package com.fentato.zexinlejia.server.bean;

import java.util.ArrayList;
import java.util.List;

public class CommentReplyBean {

    /**
     * Kept as text rather than a number; an absent total reads as an empty string.
     */
    private String total;
    private List<RowsBean> rows;
    private List<?> footer;

    public String getTotal() {
        return total == null ? "" : total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        // When rows is null, the empty list is a fresh one on each call and is not stored. Adding
        // to it does not change this bean, so use setRows to attach rows.
        return rows == null ? new ArrayList<>() : rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public List<?> getFooter() {
        // The element type is a wildcard, so footer entries come back only as Object.
        return footer == null ? new ArrayList<>() : footer;
    }

    public void setFooter(List<?> footer) {
        this.footer = footer;
    }

    /**
     * One reply row. Unlike AddReplyBean, it also carries the author's residentId, which
     * getResidentId returns as an empty string when absent.
     */
    public static class RowsBean {
        private String interId;
        private String residentId;
        private String residentName;//居民姓名
        private String residentImg;
        private String toEvaluateId;//id
        private String replyResidentName;//被回复人
        private String content;
        /**
         * Unlike the String fields, publishTime, canDel and reply have no default in their getters
         * and may come back null.
         */
        private Long publishTime;
        private String publishTimeStr;
        private String evaluateId;
        private Boolean canDel;//删除按钮
        private Boolean reply;

        public String getToEvaluateId() {
            return toEvaluateId == null ? "" : toEvaluateId;
        }

        public void setToEvaluateId(String toEvaluateId) {
            this.toEvaluateId = toEvaluateId;
        }

        public String getReplyResidentName() {
            return replyResidentName == null ? "" : replyResidentName;
        }

        public void setReplyResidentName(String replyResidentName) {
            this.replyResidentName = replyResidentName;
        }

        public Boolean getReply() {
            return reply;
        }

        public void setReply(Boolean reply) {
            this.reply = reply;
        }

        public String getInterId() {
            return interId == null ? "" : interId;
        }

        public void setInterId(String interId) {
            this.interId = interId;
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

        public String getEvaluateId() {
            return evaluateId == null ? "" : evaluateId;
        }

        public void setEvaluateId(String evaluateId) {
            this.evaluateId = evaluateId;
        }

        public String getContent() {
            return content == null ? "" : content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public Boolean getCanDel() {
            return canDel;
        }

        public void setCanDel(Boolean canDel) {
            this.canDel = canDel;
        }
    }
}
