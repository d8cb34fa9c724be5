/*
 * Carries an order number together with the partner, prepay, nonce, timestamp, package and
 * signature strings returned for starting a payment. It is read-only and filled from the response.
 */
package com.fentato.zexinlejia.home.bean;

import com.google.gson.annotations.SerializedName;

public class OrderNoBean {
    private String orderNo;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    @SerializedName("package")
    private String packageX;
    private String sign;

    public String getOrderNo() {
        return orderNo;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getSign() {
        return sign;
    }
}
