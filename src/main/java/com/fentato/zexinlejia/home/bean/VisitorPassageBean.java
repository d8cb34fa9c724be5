/*
 * Response for a paged list of visitor passes. code and msg sit on the outside, and datas holds
 * the total count and the current page of rows. Each row keeps an id, the visitor's name and
 * phone, the visit type, times and the validity window. Every row field except visitType has a
 * setter, so rows can be edited in place after parsing.
 */
package com.fentato.zexinlejia.home.bean;

import java.util.List;

public class VisitorPassageBean {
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
         * Overall count, 0 when absent. For example, a total of 25 with 20 rows loaded leaves 5
         * still to fetch.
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
            private String visitorName;
            private String visitPhone;
            /**
             * Has a getter but no setter, so it keeps the parsed value.
             */
            private String visitType;
            private String times;
            /**
             * Boxed Long, null when absent, like endTime.
             */
            private Long startTime;
            private Long endTime;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getVisitorName() {
                return visitorName;
            }

            public void setVisitorName(String visitorName) {
                this.visitorName = visitorName;
            }

            public String getVisitPhone() {
                return visitPhone;
            }

            public void setVisitPhone(String visitPhone) {
                this.visitPhone = visitPhone;
            }

            public String getVisitType() {
                return visitType;
            }

            public String getTimes() {
                return times;
            }

            public void setTimes(String times) {
                this.times = times;
            }

            public Long getStartTime() {
                return startTime;
            }

            public void setStartTime(Long startTime) {
                this.startTime = startTime;
            }

            public Long getEndTime() {
                return endTime;
            }

            public void setEndTime(Long endTime) {
                this.endTime = endTime;
            }
        }
    }
}
