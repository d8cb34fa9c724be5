/*
 * Holds one record that combines room and resident details, meter readings, key counts, an
 * evaluation and a list of OrderListBean items, set and read only through plain setters and
 * getters. Unlike most beans in this package, no getter here substitutes a default: each returns
 * its field as stored, so any String, Integer, Boolean or list may come back null. The two Boolean
 * flags are kept apart from orderList, and no code here keeps either flag in step with whether the
 * list has items.
 */
package com.fentato.zexinlejia.server.bean;

import java.util.List;

public class InspectionInfoBean {

    private String id;
    private String roomId;
    private String roomName;
    private String unit;
    private String buildingName;
    private String projectName;
    private String residentName;
    /**
     * residentID is an Integer, while OrderListBean keeps residentId as Object, so comparing the
     * two needs a type check and a conversion; Integer.equals returns false for an argument of any
     * other type.
     */
    private Integer residentID;
    private String phoneNo;
    /**
     * Any String, or null, is accepted and returned unchanged; no set of allowed values is
     * enforced here.
     */
    private String checkStatus;
    private String roomFullName;
    /**
     * The three meter readings are Strings, so numeric use needs parsing, and a null or
     * non-numeric value makes Integer.parseInt or Double.parseDouble throw.
     */
    private String waterMeter;
    private String wattMeter;
    private String gasMeter;
    /**
     * The key counts are Integer, not int, so they stay null until set; unboxing an unset count,
     * for example in deliverKeyCount + depoistKeyCount, throws NullPointerException.
     */
    private Integer deliverKeyCount;
    private Integer depoistKeyCount;
    /**
     * evaluateCount is a String while the key counts are Integer, so the two kinds of count need
     * different handling.
     */
    private String evaluateCount;
    private String evaluateText;
    private String productName;
    private String roomNum;
    private String inspectiorImg;
    private String residentImg;
    /**
     * With Boolean rather than boolean, each flag has three states: true, false, and null when
     * unset; Boolean.TRUE.equals(flag) treats null as false without throwing.
     */
    private Boolean isInspectionData;
    private Boolean isOrderData;
    /**
     * The getter returns the same reference the setter stored, so changes made through the result
     * show up in this bean, and an unset list comes back as null, not as an empty list.
     */
    private List<OrderListBean> orderList;

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getResidentName() {
        return residentName;
    }

    public void setResidentName(String residentName) {
        this.residentName = residentName;
    }

    public Integer getResidentID() {
        return residentID;
    }

    public void setResidentID(Integer residentID) {
        this.residentID = residentID;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getRoomFullName() {
        return roomFullName;
    }

    public void setRoomFullName(String roomFullName) {
        this.roomFullName = roomFullName;
    }

    public String getWaterMeter() {
        return waterMeter;
    }

    public void setWaterMeter(String waterMeter) {
        this.waterMeter = waterMeter;
    }

    public String getWattMeter() {
        return wattMeter;
    }

    public void setWattMeter(String wattMeter) {
        this.wattMeter = wattMeter;
    }

    public String getGasMeter() {
        return gasMeter;
    }

    public void setGasMeter(String gasMeter) {
        this.gasMeter = gasMeter;
    }

    public Integer getDeliverKeyCount() {
        return deliverKeyCount;
    }

    public void setDeliverKeyCount(Integer deliverKeyCount) {
        this.deliverKeyCount = deliverKeyCount;
    }

    public Integer getDepoistKeyCount() {
        return depoistKeyCount;
    }

    public void setDepoistKeyCount(Integer depoistKeyCount) {
        this.depoistKeyCount = depoistKeyCount;
    }

    public String getEvaluateCount() {
        return evaluateCount;
    }

    public void setEvaluateCount(String evaluateCount) {
        this.evaluateCount = evaluateCount;
    }

    public String getEvaluateText() {
        return evaluateText;
    }

    public void setEvaluateText(String evaluateText) {
        this.evaluateText = evaluateText;
    }

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderListBean> orderList) {
        this.orderList = orderList;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public String getInspectiorImg() {
        return inspectiorImg;
    }

    public void setInspectiorImg(String inspectiorImg) {
        this.inspectiorImg = inspectiorImg;
    }

    public String getResidentImg() {
        return residentImg;
    }

    public void setResidentImg(String residentImg) {
        this.residentImg = residentImg;
    }

    /**
     * Under JavaBeans naming, getIsInspectionData and setIsInspectionData describe a property
     * called isInspectionData, not inspectionData, so anything that maps values by property name
     * looks for that key.
     */
    public Boolean getIsInspectionData() {
        return isInspectionData;
    }

    public void setIsInspectionData(Boolean isInspectionData) {
        this.isInspectionData = isInspectionData;
    }

    public Boolean getIsOrderData() {
        return isOrderData;
    }

    public void setIsOrderData(Boolean isOrderData) {
        this.isOrderData = isOrderData;
    }

    /**
     * Static nested type for one entry in orderList. Many of its id and detail fields are Object,
     * so their runtime type is whatever was set, and it must be checked with instanceof before
     * casting.
     */
    public static class OrderListBean {

        private String id;
        private String checkUpPosition;
        private String categoryTypeName;
        private String categoryName;
        private String eventReportContent;
        /**
         * creDate and complateDate are plain Strings here, while InspectionOrderDetailBean holds
         * the same-named fields as Object; no parsing or format check happens on set.
         */
        private String creDate;
        private String complateDate;
        /**
         * Object ids accept any value, so getProjectId may return, for example, an Integer in one
         * instance and a String in another, and equals between those is false even when they print
         * the same.
         */
        private Object projectId;
        private Object buildId;
        private Object roomId;
        private Object residentId;
        private Object repairCompany;
        private Object repairTimeLimit;
        private Object categoryTypeId;
        private Object categoryId;
        private Object imgPath;
        /**
         * statusCode is a String here but an Integer in InspectionOrderDetailBean and its
         * ProcessRecordsBean, so moving a code between them needs Integer.parseInt or
         * String.valueOf.
         */
        private String statusCode;
        private String statusText;
        /**
         * eventOrderId is an Integer that may be null, and unboxing it then throws
         * NullPointerException.
         */
        private Integer eventOrderId;
        /**
         * processRecords is untyped here, whereas InspectionOrderDetailBean types the same field
         * as a list of ProcessRecordsBean.
         */
        private Object processRecords;

        /**
         * numberFlag has no default; it is returned as set, or as null.
         */
        private String numberFlag;

        public String getNumberFlag() {
            return numberFlag;
        }

        public void setNumberFlag(String numberFlag) {
            this.numberFlag = numberFlag;
        }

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

        public String getCreDate() {
            return creDate;
        }

        public void setCreDate(String creDate) {
            this.creDate = creDate;
        }

        public String getComplateDate() {
            return complateDate;
        }

        public void setComplateDate(String complateDate) {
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

        public Object getRepairCompany() {
            return repairCompany;
        }

        public void setRepairCompany(Object repairCompany) {
            this.repairCompany = repairCompany;
        }

        public Object getRepairTimeLimit() {
            return repairTimeLimit;
        }

        public void setRepairTimeLimit(Object repairTimeLimit) {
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

        public Object getImgPath() {
            return imgPath;
        }

        public void setImgPath(Object imgPath) {
            this.imgPath = imgPath;
        }

        public String getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(String statusCode) {
            this.statusCode = statusCode;
        }

        public String getStatusText() {
            return statusText;
        }

        public void setStatusText(String statusText) {
            this.statusText = statusText;
        }

        public Integer getEventOrderId() {
            return eventOrderId;
        }

        public void setEventOrderId(Integer eventOrderId) {
            this.eventOrderId = eventOrderId;
        }

        public Object getProcessRecords() {
            return processRecords;
        }

        public void setProcessRecords(Object processRecords) {
            this.processRecords = processRecords;
        }
    }
}
