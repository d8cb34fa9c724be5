/*
 * Setter-only request body that nests an event order id under data.
 */
package com.fentato.zexinlejia.home.bodybean;

public class SeeEvaluateBodyBean {
    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String eventOrderId;

        public void setEventOrderId(String eventOrderId) {
            this.eventOrderId = eventOrderId;
        }
    }
}
