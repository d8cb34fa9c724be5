/*
 * Lists bills waiting to be paid. Each row holds project and room names, the charge standard,
 * three amounts as boxed Double, the charge date and bill period as boxed Long, and a select flag.
 * The outer class is not Serializable but its rows are, so rows can be serialized on their own
 * while the wrapper cannot.
 */
package com.fentato.zexinlejia.home.bean;

import java.io.Serializable;
import java.util.List;

public class StayPayBean {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean implements Serializable {
        /**
         * A single string despite the plural name. Any splitting is up to the caller.
         */
        private String ids;
        private String projectId;
        private String projectName;
        private String roomName;
        private String chargeStandardName;
        /**
         * Boxed Double, so it is null when absent; summing the selected rows must skip or default
         * nulls before unboxing. Doubles also round, for example 0.1 + 0.2 gives
         * 0.30000000000000004, so totals need rounding before display.
         */
        private Double amount;
        private Double receiptAmount;
        private Double actualAmount;
        /**
         * Boxed Long, null when absent. billStartDate and billEndDate bound the bill period.
         */
        private Long chargeDate;
        private Long billStartDate;
        private Long billEndDate;
        /**
         * Defaults to false. setSelect changes it per row, so the selection lives on the row
         * object and is lost when the rows are replaced by a new response.
         */
        private boolean select;

        public String getIds() {
            return ids;
        }

        public void setIds(String ids) {
            this.ids = ids;
        }

        public String getProjectId() {
            return projectId;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getChargeStandardName() {
            return chargeStandardName;
        }

        public void setChargeStandardName(String chargeStandardName) {
            this.chargeStandardName = chargeStandardName;
        }

        public Double getAmount() {
            return amount;
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }

        public Double getReceiptAmount() {
            return receiptAmount;
        }

        public void setReceiptAmount(Double receiptAmount) {
            this.receiptAmount = receiptAmount;
        }

        public Double getActualAmount() {
            return actualAmount;
        }

        public void setActualAmount(Double actualAmount) {
            this.actualAmount = actualAmount;
        }

        public Long getChargeDate() {
            return chargeDate;
        }

        public void setChargeDate(Long chargeDate) {
            this.chargeDate = chargeDate;
        }

        public Long getBillStartDate() {
            return billStartDate;
        }

        public void setBillStartDate(Long billStartDate) {
            this.billStartDate = billStartDate;
        }

        public Long getBillEndDate() {
            return billEndDate;
        }

        public void setBillEndDate(Long billEndDate) {
            this.billEndDate = billEndDate;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
