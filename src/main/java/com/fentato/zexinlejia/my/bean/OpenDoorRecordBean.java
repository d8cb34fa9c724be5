/*
 * Holds a page of door-opening records as an optional total plus rows. Each row has an id, a type,
 * a device name, the resident's id and name, a user type and a creation time. Every row field has
 * both a getter and a setter, so rows can be built or altered in code.
 */
package com.fentato.zexinlejia.my.bean;

import java.util.List;

public class OpenDoorRecordBean {
    /**
     * An Integer, not an int, so it is null rather than 0 when unset, and unboxing that null
     * throws.
     */
    private Integer total;
    private List<RowsBean> rows;

    public Integer getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String id;
        private String type;
        private String device_name;
        private String resident_id;
        private String resident_name;
        private String user_type;
        /**
         * A boxed Long that is null when unset, so check it before building a date from it.
         */
        private Long cre_date;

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

        public String getDevice_name() {
            return device_name;
        }

        public void setDevice_name(String device_name) {
            this.device_name = device_name;
        }

        public String getResident_id() {
            return resident_id;
        }

        public void setResident_id(String resident_id) {
            this.resident_id = resident_id;
        }

        public String getResident_name() {
            return resident_name;
        }

        public void setResident_name(String resident_name) {
            this.resident_name = resident_name;
        }

        public String getUser_type() {
            return user_type;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        public Long getCre_date() {
            return cre_date;
        }

        public void setCre_date(Long cre_date) {
            this.cre_date = cre_date;
        }
    }
}
