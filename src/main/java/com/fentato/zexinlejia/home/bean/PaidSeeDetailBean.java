/*
 * Describes a paid order: header strings for the order number, price, item name and the order and
 * payment times, plus a list of bill lines and a list of project contact notes. The outer class
 * and both nested classes implement Serializable, so the whole tree can be serialized together;
 * adding a non-Serializable nested type would make that fail.
 */
package com.fentato.zexinlejia.home.bean;

import java.io.Serializable;
import java.util.List;

public class PaidSeeDetailBean implements Serializable {
    /**
     * The snake_case field names are kept in the getters, for example getOrder_no.
     */
    private String order_no;
    private String order_price;
    private String item_name;
    private String sc_order_time;
    private String qr_zhifu_time;
    /**
     * Each entry is one bill line. Null if the key is absent.
     */
    private List<DetailListBean> detailList;
    /**
     * Each entry holds the project phone plus refund and bill remarks. The list may be null or
     * empty.
     */
    private List<ProPhoneBean> proPhone;

    public String getOrder_no() {
        return order_no;
    }

    public String getOrder_price() {
        return order_price;
    }

    public String getItem_name() {
        return item_name;
    }

    public String getSc_order_time() {
        return sc_order_time;
    }

    public String getQr_zhifu_time() {
        return qr_zhifu_time;
    }

    public List<DetailListBean> getDetailList() {
        return detailList;
    }

    public List<ProPhoneBean> getProPhone() {
        return proPhone;
    }

    /**
     * Has the same fields as PayPaidSeeDetailBean.DetailListBean but is Serializable, so the two
     * types cannot be swapped for each other.
     */
    public static class DetailListBean implements Serializable {
        private String itemName;
        private String roomName;
        private String amount;
        private String receivAmount;
        private String billDate;

        public String getItemName() {
            return itemName;
        }

        public String getRoomName() {
            return roomName;
        }

        public String getAmount() {
            return amount;
        }

        public String getReceivAmount() {
            return receivAmount;
        }

        public String getBillDate() {
            return billDate;
        }
    }

    public static class ProPhoneBean implements Serializable {
        private String projectPhone;
        private String refundRemarks;
        private String billRemarks;

        public String getProjectPhone() {
            return projectPhone;
        }

        public String getRefundRemarks() {
            return refundRemarks;
        }

        public String getBillRemarks() {
            return billRemarks;
        }
    }
}
