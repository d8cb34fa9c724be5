/*
 * Holds a page of family members as a total plus rows. Unlike most beans here, every row field has
 * a setter, so rows can be built or edited in code as well as read.
 */
package com.fentato.zexinlejia.my.bean;

import java.util.List;

public class FamilyListBean {
    /**
     * A primitive int, so an unset total reads as 0, not null; it is stored apart from rows and is
     * not derived from the list's size.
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
        private String id;
        private String residentId;
        private String name;
        private String relation;//1-4 9 与户主关系
        /**
         * A boxed Long, so it can be null, and unboxing a null into a long throws a
         * NullPointerException.
         */
        private Long expireDate;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getResidentId() {
            return residentId;
        }

        public void setResidentId(String residentId) {
            this.residentId = residentId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRelation() {
            return relation;
        }

        public void setRelation(String relation) {
            this.relation = relation;
        }

        public Long getExpireDate() {
            return expireDate;
        }

        public void setExpireDate(Long expireDate) {
            this.expireDate = expireDate;
        }
    }
}
