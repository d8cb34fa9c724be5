/*
 * Holds a list of report records, each with its ids, source, address, time, memo, state, an
 * evaluate flag and one nested process-history entry. Every row field has only a getter except
 * state, so state is the one value that can change after loading.
 */
package com.fentato.zexinlejia.home.qdbean;

import java.util.List;

public class QDReportRecordBean {
    /**
     * Null until filled, so callers check it before iterating.
     */
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String id;
        private String code;
        private String source;
        private String sourceName;
        private String informSpaceId;
        private String informAddress;
        private String informTime;
        private String memo;
        private String state;
        /**
         * Boxed Boolean, so null is a third value besides true and false; unboxing a null throws.
         */
        private Boolean evaluate;
        private WorkOrderProcessHistoryDTOBean workOrderProcessHistoryDTO;

        public String getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public String getSource() {
            return source;
        }

        public String getSourceName() {
            return sourceName;
        }

        public String getInformSpaceId() {
            return informSpaceId;
        }

        public String getInformAddress() {
            return informAddress;
        }

        public String getInformTime() {
            return informTime;
        }

        public String getMemo() {
            return memo;
        }

        public String getState() {
            return state;
        }

        /**
         * This is the row's only setter, so the record's state can be rewritten in place without
         * reloading it.
         */
        public void setState(String state) {
            this.state = state;
        }

        public Boolean getEvaluate() {
            return evaluate;
        }

        public WorkOrderProcessHistoryDTOBean getWorkOrderProcessHistoryDTO() {
            return workOrderProcessHistoryDTO;
        }

        /**
         * Holds a single content and createTime pair, not a list, and both values are plain
         * strings with no parsing.
         */
        public static class WorkOrderProcessHistoryDTOBean {
            private String content;
            private String createTime;

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
