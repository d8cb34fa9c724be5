/*
 * Holds one page of news and notice rows. total is the overall count and rows is the current page.
 * Each row is a list item that can use one of two layouts, a vote or questionnaire card or a plain
 * information card, and getItemType picks between them from messageType. Rows implement
 * Serializable, so a row can be written whole with Java serialization, and they keep setters so
 * callers can change a row in place.
 */
package com.fentato.zexinlejia.home.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import java.util.List;

public class NewsNoticeBean {
    /**
     * Overall number of rows across all pages. It stays 0 when the response omits it, because an
     * int cannot be null.
     */
    private int total;
    /**
     * Null when the response carries no rows, so check it before iterating.
     */
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class DatasBean {
    }

    public static class RowsBean implements MultiItemEntity, Serializable {
        private String id;
        private String title;
        private String content;
        private String imgUrl;
        private String homeImage;
        private String source;
        /**
         * Boxed Long, so it is null when absent and unboxing it for formatting would throw.
         */
        private Long time;
        private String readingVolume;
        private String praiseVolume;
        /**
         * Boxed so that a missing type stays null instead of becoming 0; getItemType handles the
         * null case.
         */
        private Integer messageType;
        private String paperId;
        private String paperName;
        private String paperCode;//1 问卷
        private String topicCount;
        /**
         * getItemType returns only these two values.
         */
        public static final int touPiao = 1;//投票问卷
        public static final int xiaoXi = 2;//资讯

        /**
         * Maps messageType to an adapter view type. Null goes straight to xiaoXi before the
         * comparison, so unboxing in messageType == touPiao cannot throw. A value of 1 gives
         * touPiao (1), and any other value, for example 3, falls back to xiaoXi (2). A new layout
         * would need a new constant and a new branch here.
         */
        @Override
        public int getItemType() {
            return messageType != null && messageType == touPiao ? touPiao : xiaoXi;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getHomeImage() {
            return homeImage;
        }

        public void setHomeImage(String homeImage) {
            this.homeImage = homeImage;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public Long getTime() {
            return time;
        }

        public void setTime(Long time) {
            this.time = time;
        }

        public String getReadingVolume() {
            return readingVolume;
        }

        public void setReadingVolume(String readingVolume) {
            this.readingVolume = readingVolume;
        }

        public String getPraiseVolume() {
            return praiseVolume;
        }

        public void setPraiseVolume(String praiseVolume) {
            this.praiseVolume = praiseVolume;
        }

        public Integer getMessageType() {
            return messageType;
        }

        public void setMessageType(Integer messageType) {
            this.messageType = messageType;
        }

        public String getPaperId() {
            return paperId;
        }

        public void setPaperId(String paperId) {
            this.paperId = paperId;
        }

        public String getPaperName() {
            return paperName;
        }

        public void setPaperName(String paperName) {
            this.paperName = paperName;
        }

        public String getPaperCode() {
            return paperCode;
        }

        public void setPaperCode(String paperCode) {
            this.paperCode = paperCode;
        }

        public String getTopicCount() {
            return topicCount;
        }

        public void setTopicCount(String topicCount) {
            this.topicCount = topicCount;
        }
    }
}
