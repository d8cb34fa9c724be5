/*
 * Holds one page of news rows plus a total count, where each row keeps an id, type, read status,
 * title, content and creation time. Rows implement Serializable, so a single row can go into a
 * Bundle or Intent extra on its own. The page wrapper is not Serializable.
 */
package com.fentato.zexinlejia.home.bean;

import java.io.Serializable;
import java.util.List;

public class NewsListBean {
    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Every field is a String or a Long, and both are serializable, so writing a row needs no
     * extra handling.
     */
    public static class RowsBean implements Serializable {
        private String id;
        private String type;
        private String status;//0 未读 1 已读
        private String title;
        private String content;
        /**
         * creDate is a boxed Long, so when no time is set it stays null and must be checked before
         * unboxing.
         */
        private Long creDate;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Lets callers change a row's read status locally, for example to "1" after the item is
         * opened.
         */
        public void setStatus(String status) {
            this.status = status;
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

        public Long getCreDate() {
            return creDate;
        }

        public void setCreDate(Long creDate) {
            this.creDate = creDate;
        }
    }
}
