/*
 * Holds a page of news rows with the same total/rows shape as NewsNoticeBean. Its rows carry only
 * the article fields: there is no message type, no paper fields and no home image, and no
 * item-type mapping, so every row takes one layout.
 */
package com.fentato.zexinlejia.home.bean;

import java.io.Serializable;
import java.util.List;

public class NewsNoticeBeanOther {
    /**
     * Stays 0 when the response has no total.
     */
    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Serializable with setters, like the rows in NewsNoticeBean, but a separate type, so a row of
     * one class cannot be passed where the other is expected.
     */
    public static class RowsBean implements Serializable {
        private String id;
        private String title;
        private String content;
        private String imgUrl;
        private String source;
        /**
         * Boxed Long, null when absent, so check it before unboxing.
         */
        private Long time;
        private String readingVolume;
        private String praiseVolume;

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
    }
}
