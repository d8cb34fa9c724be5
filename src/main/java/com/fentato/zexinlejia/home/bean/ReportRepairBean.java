/*
 * Models a paged list of repair orders in three nested levels: an outer wrapper with a code and
 * message, a data block with a total and a list of rows, and one row per order. The inner levels
 * are static nested classes, so each can be created on its own, without an outer instance. No
 * getter validates, converts or defaults a value; each returns exactly what was set, null
 * included.
 */
package com.fentato.zexinlejia.home.bean;

import java.util.List;

public class ReportRepairBean {

    /**
     * The code is a String, so checks must compare text with equals rather than compare numbers or
     * use ==.
     */
    private String code;
    private String msg;
    /**
     * Null until set; anyone reaching the rows through getDatas() must check it first, or
     * getDatas().getRows() throws NullPointerException.
     */
    private DatasBean datas;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    /**
     * The middle level: it pairs a count with the list of order rows.
     */
    public static class DatasBean {

        /**
         * Boxed Integer, so it can be null; unboxing it into an int while it is null throws
         * NullPointerException.
         */
        private Integer total;
        /**
         * Nothing ties total to rows.size(); the two are set separately and can differ, for
         * example total 42 with a list of 10.
         */
        private List<RowsBean> rows;

        public Integer getTotal() {
            return total;
        }

        public void setTotal(Integer total) {
            this.total = total;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * One repair order, with its ids, display names, reporter details, timing, status and
         * handling fields.
         */
        public static class RowsBean {

            /**
             * Status values are free strings; no set of allowed values is enforced here, so
             * comparisons must match the exact text.
             */
            private String evalStatus;
            /**
             * Every id is a String, so ids are compared with equals, and a long numeric id cannot
             * overflow here.
             */
            private String id;
            private String projectId;
            private String buildId;
            private String roomId;
            private String eventCategoryId;
            private String eventCategoryParentId;
            private String orderNo;
            private String eventReportSource;
            private String eventReporter;
            private String eventReporterPhone;
            private String eventReportContent;
            /**
             * Boxed Long, so it is null when absent; unboxing it, for example into new
             * Date(getEventReportTime()), throws NullPointerException in that case.
             */
            private Long eventReportTime;
            private String orderReceiver;
            /**
             * Fields typed Object can hold a value of any type, so a reader must test it with
             * instanceof before casting; a wrong cast throws ClassCastException.
             */
            private Object orderHandler;
            /**
             * Unlike the report and creation times, this period is text, so no numeric parsing or
             * date conversion is done on it here.
             */
            private String orderPeriodTime;
            private Object orderFinishTime;
            private Object suspend;
            private Object suspendAppointmentTime;
            private Object suspendReason;
            /**
             * The order status is a String as well, checked with equals like evalStatus.
             */
            private String status;
            private Object remark;
            private String creUser;
            private Object updUser;
            /**
             * Same boxed-Long rule as eventReportTime: check for null before unboxing.
             */
            private Long creDate;
            private Object updDate;
            /**
             * Typed Object rather than Boolean, so even a true value needs a type check and a cast
             * before it can be used in a condition.
             */
            private Object isEndNode;
            private String projectName;
            private String buildName;
            private String roomName;
            private String eventCategoryName;
            private String eventCategoryParentName;
            /**
             * The field is named isTimeOut, but its accessors are getTimeOut and setTimeOut, so
             * mappers that work through accessors see a property called timeOut, while mappers
             * that read fields directly see isTimeOut.
             */
            private Boolean isTimeOut;
            /**
             * Kept as text, so arithmetic on the remaining time needs parsing first.
             */
            private String surplusTime;
            private Object executor;
            private Object executorId;
            /**
             * Typed Object, so a list of paths arrives with no declared element type; check with
             * instanceof List, then check each element before use.
             */
            private Object imagePaths;
            private Object reviewEvaluateLevel;
            /**
             * A phone number kept as text, so leading zeros and symbols are preserved as given.
             */
            private String callPhone;

            /**
             * Each getter and setter below reads or writes its field directly; none copies, trims
             * or defaults the value.
             */
            public String getEvalStatus() {
                return evalStatus;
            }

            public void setEvalStatus(String evalStatus) {
                this.evalStatus = evalStatus;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getProjectId() {
                return projectId;
            }

            public void setProjectId(String projectId) {
                this.projectId = projectId;
            }

            public String getBuildId() {
                return buildId;
            }

            public void setBuildId(String buildId) {
                this.buildId = buildId;
            }

            public String getRoomId() {
                return roomId;
            }

            public void setRoomId(String roomId) {
                this.roomId = roomId;
            }

            public String getEventCategoryId() {
                return eventCategoryId;
            }

            public void setEventCategoryId(String eventCategoryId) {
                this.eventCategoryId = eventCategoryId;
            }

            public String getEventCategoryParentId() {
                return eventCategoryParentId;
            }

            public void setEventCategoryParentId(String eventCategoryParentId) {
                this.eventCategoryParentId = eventCategoryParentId;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public String getEventReportSource() {
                return eventReportSource;
            }

            public void setEventReportSource(String eventReportSource) {
                this.eventReportSource = eventReportSource;
            }

            public String getEventReporter() {
                return eventReporter;
            }

            public void setEventReporter(String eventReporter) {
                this.eventReporter = eventReporter;
            }

            public String getEventReporterPhone() {
                return eventReporterPhone;
            }

            public void setEventReporterPhone(String eventReporterPhone) {
                this.eventReporterPhone = eventReporterPhone;
            }

            public String getEventReportContent() {
                return eventReportContent;
            }

            public void setEventReportContent(String eventReportContent) {
                this.eventReportContent = eventReportContent;
            }

            public Long getEventReportTime() {
                return eventReportTime;
            }

            public void setEventReportTime(Long eventReportTime) {
                this.eventReportTime = eventReportTime;
            }

            public String getOrderReceiver() {
                return orderReceiver;
            }

            public void setOrderReceiver(String orderReceiver) {
                this.orderReceiver = orderReceiver;
            }

            /**
             * Returns the Object as stored; the caller decides its type.
             */
            public Object getOrderHandler() {
                return orderHandler;
            }

            public void setOrderHandler(Object orderHandler) {
                this.orderHandler = orderHandler;
            }

            public String getOrderPeriodTime() {
                return orderPeriodTime;
            }

            public void setOrderPeriodTime(String orderPeriodTime) {
                this.orderPeriodTime = orderPeriodTime;
            }

            public Object getOrderFinishTime() {
                return orderFinishTime;
            }

            public void setOrderFinishTime(Object orderFinishTime) {
                this.orderFinishTime = orderFinishTime;
            }

            public Object getSuspend() {
                return suspend;
            }

            public void setSuspend(Object suspend) {
                this.suspend = suspend;
            }

            public Object getSuspendAppointmentTime() {
                return suspendAppointmentTime;
            }

            public void setSuspendAppointmentTime(Object suspendAppointmentTime) {
                this.suspendAppointmentTime = suspendAppointmentTime;
            }

            public Object getSuspendReason() {
                return suspendReason;
            }

            public void setSuspendReason(Object suspendReason) {
                this.suspendReason = suspendReason;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public Object getRemark() {
                return remark;
            }

            public void setRemark(Object remark) {
                this.remark = remark;
            }

            public String getCreUser() {
                return creUser;
            }

            public void setCreUser(String creUser) {
                this.creUser = creUser;
            }

            public Object getUpdUser() {
                return updUser;
            }

            public void setUpdUser(Object updUser) {
                this.updUser = updUser;
            }

            public Long getCreDate() {
                return creDate;
            }

            public void setCreDate(Long creDate) {
                this.creDate = creDate;
            }

            public Object getUpdDate() {
                return updDate;
            }

            public void setUpdDate(Object updDate) {
                this.updDate = updDate;
            }

            public Object getIsEndNode() {
                return isEndNode;
            }

            public void setIsEndNode(Object isEndNode) {
                this.isEndNode = isEndNode;
            }

            public String getProjectName() {
                return projectName;
            }

            public void setProjectName(String projectName) {
                this.projectName = projectName;
            }

            public String getBuildName() {
                return buildName;
            }

            public void setBuildName(String buildName) {
                this.buildName = buildName;
            }

            public String getRoomName() {
                return roomName;
            }

            public void setRoomName(String roomName) {
                this.roomName = roomName;
            }

            public String getEventCategoryName() {
                return eventCategoryName;
            }

            public void setEventCategoryName(String eventCategoryName) {
                this.eventCategoryName = eventCategoryName;
            }

            public String getEventCategoryParentName() {
                return eventCategoryParentName;
            }

            public void setEventCategoryParentName(String eventCategoryParentName) {
                this.eventCategoryParentName = eventCategoryParentName;
            }

            /**
             * Returns the boxed value, so writing if (getTimeOut()) unboxes it and throws when it
             * is null, while Boolean.TRUE.equals(getTimeOut()) treats null as false.
             */
            public Boolean getTimeOut() {
                return isTimeOut;
            }

            /**
             * Writes the isTimeOut field, matching the getter's shortened name.
             */
            public void setTimeOut(Boolean timeOut) {
                isTimeOut = timeOut;
            }

            public String getSurplusTime() {
                return surplusTime;
            }

            public void setSurplusTime(String surplusTime) {
                this.surplusTime = surplusTime;
            }

            public Object getExecutor() {
                return executor;
            }

            public void setExecutor(Object executor) {
                this.executor = executor;
            }

            public Object getExecutorId() {
                return executorId;
            }

            public void setExecutorId(Object executorId) {
                this.executorId = executorId;
            }

            /**
             * The caller receives whatever object was set, with no conversion to a list.
             */
            public Object getImagePaths() {
                return imagePaths;
            }

            public void setImagePaths(Object imagePaths) {
                this.imagePaths = imagePaths;
            }

            public Object getReviewEvaluateLevel() {
                return reviewEvaluateLevel;
            }

            public void setReviewEvaluateLevel(Object reviewEvaluateLevel) {
                this.reviewEvaluateLevel = reviewEvaluateLevel;
            }

            public String getCallPhone() {
                return callPhone;
            }

            public void setCallPhone(String callPhone) {
                this.callPhone = callPhone;
            }
        }
    }
}
