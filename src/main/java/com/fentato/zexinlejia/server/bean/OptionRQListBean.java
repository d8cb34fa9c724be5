/*
 * Holds one chosen option to send: option id, count, type and total, all as strings. Only
 * totalNumber has a getter, so the other three are written here but never read back.
 */
package com.fentato.zexinlejia.server.bean;

public class OptionRQListBean {
    private String optionId;
    private String optionNum;
    private String type;
    private String totalNumber;

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public void setOptionNum(String optionNum) {
        this.optionNum = optionNum;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(String totalNumber) {
        this.totalNumber = totalNumber;
    }
}
