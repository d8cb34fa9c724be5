/*
 * Wraps the response for one reported event. code and msg describe the outcome, and datas holds
 * the report, its images, the assigned processor and its processing records. Everything is
 * read-only. Report images arrive as a single comma-separated string that callers split
 * themselves.
 */
package com.fentato.zexinlejia.home.bean;

import java.util.List;

public class ReportEvolveBean {
    /**
     * The result code is a string, so compare it with equals, as LoginModel does with "1".
     */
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
        private String orderNo;
        private String projectName;
        private String roomName;
        private String eventCategoryName;
        private String eventReportContent;
        /**
         * For example, "a.jpg,b.jpg" splits on the comma into two paths. The field is null when
         * there are no images.
         */
        private String imagePaths;//逗号分隔
        /**
         * Creation time as a boxed Long, null when absent.
         */
        private Long creDate;
        private String processor;
        private String processorPhone;
        /**
         * Processing steps in the order the response lists them. Null when absent.
         */
        private List<ProcessRecordListBean> processRecordList;

        public String getOrderNo() {
            return orderNo;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getRoomName() {
            return roomName;
        }

        public String getEventCategoryName() {
            return eventCategoryName;
        }

        public String getEventReportContent() {
            return eventReportContent;
        }

        public String getImagePaths() {
            return imagePaths;
        }

        public Long getCreDate() {
            return creDate;
        }

        public String getProcessor() {
            return processor;
        }

        public String getProcessorPhone() {
            return processorPhone;
        }

        public List<ProcessRecordListBean> getProcessRecordList() {
            return processRecordList;
        }

        /**
         * One processing step with a status, remark, content, its own images and a creation time.
         */
        public static class ProcessRecordListBean {
            private String status;
            private String remark;
            private String content;
            private String imagePaths;
            private Long creDate;

            public String getStatus() {
                return status;
            }

            public String getRemark() {
                return remark;
            }

            public String getContent() {
                return content;
            }

            public String getImagePaths() {
                return imagePaths;
            }

            public Long getCreDate() {
                return creDate;
            }
        }
    }
}
