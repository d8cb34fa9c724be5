/*
 * Read-only order detail with the order number, price and the creation and payment times as
 * strings, plus bill lines. Unlike PaidSeeDetailBean it has no item name and no project contact
 * list, and it does not implement Serializable.
 */
package com.fentato.zexinlejia.home.bean;

import java.util.List;

public class PayPaidSeeDetailBean {
    private String order_no;
    private String order_price;
    private String sc_order_time;
    private String qr_zhifu_time;
    /**
     * Null when absent. Each element is one bill line with item, room, amount, received amount and
     * date.
     */
    private List<DetailListBean> detailList;

    public String getOrder_no() {
        return order_no;
    }

    public String getOrder_price() {
        return order_price;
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

    /**
     * Amounts and dates are kept as the strings received, so any arithmetic or date formatting
     * needs parsing first.
     */
    public static class DetailListBean {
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
}
