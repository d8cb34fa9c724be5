/*
 * Holds one page of rows and a total count, where each row describes one customer entry: type,
 * state both as text and as a code, a file path, and start and end times. Every row field is a
 * string with a plain getter and setter. The underscore names carry over into the accessor names,
 * such as getCustomer_id.
 */
package com.fentato.zexinlejia.home.bean;

import java.util.List;

public class MindBean {
    /**
     * total is a primitive int, so when no value is set it stays at the field default of 0 rather
     * than null.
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
        private String type;
        private String customer_id;
        private String customer_name;
        private String customer_phone;
        /**
         * state and state_code are stored independently, and nothing here keeps the text in step
         * with the code.
         */
        private String state;
        private String state_code;
        private String file_path;
        /**
         * Start and end times stay as strings; no format is checked or parsed here.
         */
        private String start_time;
        private String end_time;

        public String getType() {
            return type;
        }

        /**
         * The setters let a row be built or edited in code, and none of them validate input.
         */
        public void setType(String type) {
            this.type = type;
        }

        public String getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(String customer_id) {
            this.customer_id = customer_id;
        }

        public String getCustomer_name() {
            return customer_name;
        }

        public void setCustomer_name(String customer_name) {
            this.customer_name = customer_name;
        }

        public String getCustomer_phone() {
            return customer_phone;
        }

        public void setCustomer_phone(String customer_phone) {
            this.customer_phone = customer_phone;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getState_code() {
            return state_code;
        }

        public void setState_code(String state_code) {
            this.state_code = state_code;
        }

        public String getFile_path() {
            return file_path;
        }

        public void setFile_path(String file_path) {
            this.file_path = file_path;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }
    }
}
