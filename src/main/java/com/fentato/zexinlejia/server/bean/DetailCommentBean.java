/*
 * Models one page of comments: a total, a list of comment rows and a footer. Each RowsBean is a
 * comment that implements MultiItemEntity, so a multi-type list adapter can call getItemType to
 * pick its layout, and its subList holds the SubListBean replies under it. String and list getters
 * replace null with an empty value, while the Integer, Long and Boolean getters return what is
 * stored, null included.
 */
package com.fentato.zexinlejia.server.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class DetailCommentBean {

    /**
     * Boxed Integer with no default in its getter, so getTotal can return null; check it before
     * unboxing to int.
     */
    private Integer total;
    private List<RowsBean> rows;
    private List<?> footer;

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        // When rows is null, returns a new, unstored empty list, so changes made to that list are
        // lost; setRows is the way to attach rows.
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
     * A comment row that also serves as a list item: MultiItemEntity requires getItemType, and the
     * value given to the constructor decides which item layout a multi-type adapter uses for it.
     */
    public static class RowsBean implements MultiItemEntity {
        /**
         * The codes 1, 2 and 3 have the same values as ITEM_GROUP, ITEM and OTHER in
         * DetailReloadBean. The constructor accepts any int without checking it against them.
         */
        public static final int ITEM_GROUP = 1;
        public static final int ITEM = 2;
        public static final int OTHER = 3;

        /**
         * The only constructor, so every RowsBean is created with an explicit item type; there is
         * no no-argument constructor.
         */
        public RowsBean(int type) {
            this.itemType = type;
        }

        @Override
        public int getItemType() {
            return itemType;
        }

        /**
         * Changes the type after creation, for example from ITEM_GROUP (1) to OTHER (3);
         * getItemType returns the new value from then on.
         */
        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        private int itemType;

        private String interId;
        private String residentId;
        private String residentName;
        private String residentImg;
        private Long publishTime;
        private String publishTimeStr;
        private String evaluateId;
        private String content;
        /**
         * A boxed Boolean whose getter returns null when absent, so check it before using it in a
         * condition.
         */
        private Boolean canDel;
        /**
         * The replies to this comment; getSubList returns a fresh empty list instead of null when
         * there are none.
         */
        private List<SubListBean> subList;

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

        public List<SubListBean> getSubList() {
            return subList == null ? new ArrayList<>() : subList;
        }

        public void setSubList(List<SubListBean> subList) {
            this.subList = subList;
        }

        /**
         * One reply inside a comment's subList. Compared with RowsBean, it has no interId or
         * residentId but adds toEvaluateId, replyResidentName, evaluateIdGroup and the reply flag.
         * Its String getters still map null to an empty string.
         */
        public static class SubListBean {

            private String residentName;
            private String residentImg;
            private String toEvaluateId;
            private String replyResidentName;
            private String content;
            /**
             * publishTime, canDel and reply may all come back null through their getters, unlike
             * the String fields.
             */
            private Long publishTime;
            private String publishTimeStr;
            private String evaluateId;
            private Boolean canDel;
            private String evaluateIdGroup;
            private Boolean reply;

            public String getEvaluateIdGroup() {
                return evaluateIdGroup == null ? "" : evaluateIdGroup;
            }

            public void setEvaluateIdGroup(String evaluateIdGroup) {
                this.evaluateIdGroup = evaluateIdGroup;
            }

            public String getEvaluateId() {
                return evaluateId == null ? "" : evaluateId;
            }

            public void setEvaluateId(String evaluateId) {
                this.evaluateId = evaluateId;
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

            public Boolean getReply() {
                return reply;
            }

            public void setReply(Boolean reply) {
                this.reply = reply;
            }
        }
    }
}
