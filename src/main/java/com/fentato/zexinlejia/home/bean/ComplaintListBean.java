/*
 * Parses a complaint list response: a code and message around a datas block that holds a total and
 * the rows of the current page. Each row carries the complaint type text, the content, an image
 * path, and created and updated times already formatted as strings. It also holds the reply, where
 * null means the list adapter shows no reply. ComplaintListAdapter binds these rows.
 */
package com.fentato.zexinlejia.home.bean;

import java.util.List;

public class ComplaintListBean {
    private String code;
    private String msg;
    private DatasBean datas;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        /**
         * total is a primitive int that defaults to 0, and it is set independently of rows, so
         * rows.size() need not equal it.
         */
        private int total;
        private List<RowsBean> rows;

        public int getTotal() {
            return total;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private String complainTypeText;//投诉类型
            private String complainContent;
            /**
             * imagePath is a single string; how several images would be packed into it is not
             * defined here.
             */
            private String imagePath;
            /**
             * The list adapter shows this string as given, and no date parsing happens here.
             */
            private String creDateString;
            private String updDateString;
            private String complainReplyContent;//回复内容

            public String getComplainTypeText() {
                return complainTypeText;
            }

            /**
             * Every row field has a setter, so rows can be built or adjusted in code as well as
             * parsed.
             */
            public void setComplainTypeText(String complainTypeText) {
                this.complainTypeText = complainTypeText;
            }

            public String getComplainContent() {
                return complainContent;
            }

            public void setComplainContent(String complainContent) {
                this.complainContent = complainContent;
            }

            public String getImagePath() {
                return imagePath;
            }

            public void setImagePath(String imagePath) {
                this.imagePath = imagePath;
            }

            public String getCreDateString() {
                return creDateString;
            }

            public void setCreDateString(String creDateString) {
                this.creDateString = creDateString;
            }

            public String getUpdDateString() {
                return updDateString;
            }

            public void setUpdDateString(String updDateString) {
                this.updDateString = updDateString;
            }

            public String getComplainReplyContent() {
                return complainReplyContent;
            }

            public void setComplainReplyContent(String complainReplyContent) {
                this.complainReplyContent = complainReplyContent;
            }
        }
    }
}
