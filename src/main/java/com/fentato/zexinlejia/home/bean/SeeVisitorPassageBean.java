/*
 * Response for a single visitor pass: code and msg, plus the visitor's name, phone, visit type,
 * plate number, times, the validity start and end, and a QR code string. All of it is read-only.
 */
package com.fentato.zexinlejia.home.bean;

public class SeeVisitorPassageBean {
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
        private String visitorName;
        private String visitPhone;
        /**
         * Kept as a string, so compare it with equals against "0", "1" and so on, not as a number.
         */
        private String visitType;//0 亲友 1 外卖 2 家政 3 更多
        private String plateNumber;
        private String times;
        /**
         * startTime and endTime are boxed Long, so each is null when absent.
         */
        private Long startTime;
        private Long endTime;
        private String qrCode;

        public String getVisitorName() {
            return visitorName;
        }

        public String getVisitPhone() {
            return visitPhone;
        }

        public String getVisitType() {
            return visitType;
        }

        public String getPlateNumber() {
            return plateNumber;
        }

        public String getTimes() {
            return times;
        }

        public Long getStartTime() {
            return startTime;
        }

        public Long getEndTime() {
            return endTime;
        }

        public String getQrCode() {
            return qrCode;
        }
    }
}
