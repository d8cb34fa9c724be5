/*
 * Holds the data a sign-up confirmation needs: activity title, address, times and amount, four
 * Boolean flags named idCard, age, sex and option, the option type and the option list.
 */
package com.fentato.zexinlejia.server.bean;

import java.util.List;

public class SignUpConfirmBean {
    private String title;
    private String address;
    private Long startTime;
    private Long endTime;
    private Integer amount;
    /**
     * Boxed Booleans, so null, true and false are all distinct; Boolean.TRUE.equals(idCard) is
     * false for null, whereas unboxing a null throws.
     */
    private Boolean idCard;
    private Boolean age;
    private Boolean sex;
    private Boolean option;
    private String optionType;
    /**
     * Uses the Parcelable option type, so each element can be written to a Parcel.
     */
    private List<ActivityOptionDetailRSListBean> activityOptionDetailRSList;

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public Integer getAmount() {
        return amount;
    }

    public Boolean getIdCard() {
        return idCard;
    }

    public Boolean getAge() {
        return age;
    }

    public Boolean getSex() {
        return sex;
    }

    public Boolean getOption() {
        return option;
    }

    public String getOptionType() {
        return optionType;
    }

    public List<ActivityOptionDetailRSListBean> getActivityOptionDetailRSList() {
        return activityOptionDetailRSList;
    }
}
