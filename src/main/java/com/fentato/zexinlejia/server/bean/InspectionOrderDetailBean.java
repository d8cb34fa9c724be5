/*
 * Holds the detail of one order: descriptive text, dates, ids, repair data, a status code and
 * text, and a list of ProcessRecordsBean steps. Each value is kept and returned as set, with no
 * null defaults. Several fields are Object, so their runtime type depends on what the setter
 * received, and readers must check it. ProcessRecordsBean repeats statusCode, statusText and
 * overTimeState for each step, and nothing here keeps those in step with the order-level values.
 */
package com.fentato.zexinlejia.server.bean;

import java.util.List;

public class InspectionOrderDetailBean {

    private String id;
    private String checkUpPosition;
    private String categoryTypeName;
    private String categoryName;
    private String eventReportContent;
    /**
     * creDate and complateDate are Object here, so a reader gets whatever was set, or null, and
     * must test it with instanceof before formatting it.
     */
    private Object creDate;
    private Object complateDate;
    private Object projectId;
    private Object buildId;
    private Object roomId;
    private Object residentId;
    /**
     * repairCompany and repairTimeLimit are Strings here, although OrderListBean types them as
     * Object.
     */
    private String repairCompany;
    private String repairTimeLimit;
    private Object categoryTypeId;
    private Object categoryId;
    private String imgPath;
    /**
     * statusCode is an Integer that may be null, and statusText is Object, so the pair is not
     * guaranteed to agree; nothing here derives the text from the code.
     */
    private Integer statusCode;
    private Object statusText;
    private Integer eventOrderId;
    /**
     * processRecords is returned as set, so the getter may yield null and callers that iterate it
     * need a null check; changes to the returned list alter this bean's list.
     */
    private List<ProcessRecordsBean> processRecords;

    /**
     * These accessors come before their field, which is declared below; Java resolves fields at
     * class level, so this order has no effect on behaviour.
     */
    public String getOverTimeState() {
        return overTimeState;
    }

    public void setOverTimeState(String overTimeState) {
        this.overTimeState = overTimeState;
    }

    private String overTimeState;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCheckUpPosition() {
        return checkUpPosition;
    }

    public void setCheckUpPosition(String checkUpPosition) {
        this.checkUpPosition = checkUpPosition;
    }

    public String getCategoryTypeName() {
        return categoryTypeName;
    }

    public void setCategoryTypeName(String categoryTypeName) {
        this.categoryTypeName = categoryTypeName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getEventReportContent() {
        return eventReportContent;
    }

    public void setEventReportContent(String eventReportContent) {
        this.eventReportContent = eventReportContent;
    }

    public Object getCreDate() {
        return creDate;
    }

    public void setCreDate(Object creDate) {
        this.creDate = creDate;
    }

    public Object getComplateDate() {
        return complateDate;
    }

    public void setComplateDate(Object complateDate) {
        this.complateDate = complateDate;
    }

    public Object getProjectId() {
        return projectId;
    }

    public void setProjectId(Object projectId) {
        this.projectId = projectId;
    }

    public Object getBuildId() {
        return buildId;
    }

    public void setBuildId(Object buildId) {
        this.buildId = buildId;
    }

    public Object getRoomId() {
        return roomId;
    }

    public void setRoomId(Object roomId) {
        this.roomId = roomId;
    }

    public Object getResidentId() {
        return residentId;
    }

    public void setResidentId(Object residentId) {
        this.residentId = residentId;
    }

    public String getRepairCompany() {
        return repairCompany;
    }

    public void setRepairCompany(String repairCompany) {
        this.repairCompany = repairCompany;
    }

    public String getRepairTimeLimit() {
        return repairTimeLimit;
    }

    public void setRepairTimeLimit(String repairTimeLimit) {
        this.repairTimeLimit = repairTimeLimit;
    }

    public Object getCategoryTypeId() {
        return categoryTypeId;
    }

    public void setCategoryTypeId(Object categoryTypeId) {
        this.categoryTypeId = categoryTypeId;
    }

    public Object getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Object categoryId) {
        this.categoryId = categoryId;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public Object getStatusText() {
        return statusText;
    }

    public void setStatusText(Object statusText) {
        this.statusText = statusText;
    }

    public Integer getEventOrderId() {
        return eventOrderId;
    }

    public void setEventOrderId(Integer eventOrderId) {
        this.eventOrderId = eventOrderId;
    }

    public List<ProcessRecordsBean> getProcessRecords() {
        return processRecords;
    }

    public void setProcessRecords(List<ProcessRecordsBean> processRecords) {
        this.processRecords = processRecords;
    }

    /**
     * Static nested type for one step in processRecords, holding its date and content as Strings,
     * an image path, and its own status code and text.
     */
    public static class ProcessRecordsBean {

        private String processDate;
        private String content;
        private String imagePath;
        private String statusText;
        /**
         * statusCode is an Integer and may be null, so compare it with Objects.equals or after a
         * null check, not by unboxing it into an int.
         */
        private Integer statusCode;
        /**
         * The overTimeState of each step is independent of the order-level overTimeState; setting
         * one does not change the other.
         */
        private String overTimeState;

        public String getOverTimeState() {
            return overTimeState;
        }

        public void setOverTimeState(String overTimeState) {
            this.overTimeState = overTimeState;
        }

        public Integer getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(Integer statusCode) {
            this.statusCode = statusCode;
        }

        public String getStatusText() {
            return statusText;
        }

        public void setStatusText(String statusText) {
            this.statusText = statusText;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getProcessDate() {
            return processDate;
        }

        public void setProcessDate(String processDate) {
            this.processDate = processDate;
        }
    }
}
