/*
 * Holds the full detail of one community activity: title, cover image, HTML description, address,
 * capacity and sign-up count, amount, contact name and phone, four timestamps, a status with its
 * CN text, participant images and follow-up entries with their own images. Every field has a
 * getter only, so nothing in this class changes the data once it is filled.
 */
package com.fentato.zexinlejia.server.bean;

import java.util.List;

public class ActivityDetailBean {
    private String id;
    private String title;
    private String headImg;
    private String desc;//活动详情 html
    private String address;
    private Integer peopleNum;//0 不限
    /**
     * A string, while peopleNum is an Integer, so comparing "12" against 20 needs Integer.parseInt
     * first, and that throws on text that is not a number.
     */
    private String peopleNumRegistered;
    /**
     * A boxed Integer that is null when unset, and unboxing that null throws.
     */
    private Integer amount;
    private String contact;
    private String contactPhone;
    /**
     * All four times are boxed Longs and any of them may be null, so check each one before
     * building a date.
     */
    private Long beginTime;
    private Long deadlineTime;
    private Long startTime;
    private Long endTime;
    private String subActivityStatus;
    private String subActivityStatusCN;
    /**
     * Each entry holds only one image string.
     */
    private List<CommunityActivityUserDetailRSListBean> communityActivityUserDetailRSList;
    /**
     * Each follow-up has text, a boxed Long time and a list of image paths, and that list may
     * itself be null.
     */
    private List<CommunityActivityFollowUpRSList> communityActivityFollowUpRSList;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getDesc() {
        return desc;
    }

    public String getAddress() {
        return address;
    }

    public Integer getPeopleNum() {
        return peopleNum;
    }

    public String getPeopleNumRegistered() {
        return peopleNumRegistered;
    }

    public Integer getAmount() {
        return amount;
    }

    public String getContact() {
        return contact;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public Long getBeginTime() {
        return beginTime;
    }

    public Long getDeadlineTime() {
        return deadlineTime;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public String getSubActivityStatus() {
        return subActivityStatus;
    }

    public String getSubActivityStatusCN() {
        return subActivityStatusCN;
    }

    public List<CommunityActivityUserDetailRSListBean> getCommunityActivityUserDetailRSList() {
        return communityActivityUserDetailRSList;
    }

    public List<CommunityActivityFollowUpRSList> getCommunityActivityFollowUpRSList() {
        return communityActivityFollowUpRSList;
    }

    public static class CommunityActivityUserDetailRSListBean {
        private String image;

        public String getImage() {
            return image;
        }
    }

    public static class CommunityActivityFollowUpRSList {
        private String content;
        /**
         * Null when unset, like the other boxed times in this class.
         */
        private Long followTime;
        private List<String> imagePathList;

        public String getContent() {
            return content;
        }

        public Long getFollowTime() {
            return followTime;
        }

        public List<String> getImagePathList() {
            return imagePathList;
        }
    }
}
