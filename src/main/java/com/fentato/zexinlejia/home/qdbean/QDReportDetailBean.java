/*
 * Read-only detail of a work order: its code, location, report time, memo, source and state,
 * whether it has been evaluated, and three lists for the processing history, the attachments
 * created with it and its custom fields. Each history step carries its own title, content, time,
 * images and name/value fields.
 */
package com.fentato.zexinlejia.home.qdbean;

import java.util.List;

public class QDReportDetailBean {
    private String code;//工单号
    private String informSpaceId;
    private String informAddress;
    private String informTime;
    private String memo;
    private String source;
    /**
     * States 1 and 3 both mean responded, so a check for that case must test this string against
     * both values.
     */
    private String state;//0 待响应 1/3 已响应 2 服务中 4 已完成 5 已取消
    /**
     * Boxed Boolean, so it is null when absent; test it with Boolean.TRUE.equals rather than
     * unboxing.
     */
    private Boolean isEvaluate;
    private List<WorkOrderProcessHistoryDTOListBean> workOrderProcessHistoryDTOList;
    private List<CreateAttachFileBOListBean> createAttachFileBOList;
    private List<WorkOrderCustomFieldBOSBean> workOrderCustomFieldBOS;

    public String getCode() {
        return code;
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

    public String getSource() {
        return source;
    }

    public String getState() {
        return state;
    }

    public Boolean getIsEvaluate() {
        return isEvaluate;
    }

    public List<WorkOrderProcessHistoryDTOListBean> getWorkOrderProcessHistoryDTOList() {
        return workOrderProcessHistoryDTOList;
    }

    public List<CreateAttachFileBOListBean> getCreateAttachFileBOList() {
        return createAttachFileBOList;
    }

    public List<WorkOrderCustomFieldBOSBean> getWorkOrderCustomFieldBOS() {
        return workOrderCustomFieldBOS;
    }

    public static class WorkOrderProcessHistoryDTOListBean {
        private String title;
        private String content;
        /**
         * A millisecond value stored as a string, so it needs Long.parseLong before it can be
         * formatted as a date.
         */
        private String createTime;//毫秒
        /**
         * A list of URLs, unlike the comma-separated imagePaths string in ReportEvolveBean.
         */
        private List<String> imgUrl;
        private List<WorkOrderCustomFieldsBean> workOrderCustomFields;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public List<String> getImgUrl() {
            return imgUrl;
        }

        public List<WorkOrderCustomFieldsBean> getWorkOrderCustomFields() {
            return workOrderCustomFields;
        }

        public static class WorkOrderCustomFieldsBean {
            private String name;
            private String actualValue;

            public String getName() {
                return name;
            }

            public String getActualValue() {
                return actualValue;
            }
        }
    }

    /**
     * Wraps one attachment URL.
     */
    public static class CreateAttachFileBOListBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    /**
     * Holds only actualValue, without the name that WorkOrderCustomFieldsBean carries.
     */
    public static class WorkOrderCustomFieldBOSBean {
        private String actualValue;

        public String getActualValue() {
            return actualValue;
        }
    }
}
