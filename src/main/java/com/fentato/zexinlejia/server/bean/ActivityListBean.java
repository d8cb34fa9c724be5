/*
 * Holds a page of activity list rows, each summing up one activity: cover, address, pin flag,
 * sign-up count, four times, three status strings and participant images. Only the sub-status and
 * its CN text have setters, so those two fields can be rewritten in place while everything else
 * stays as loaded.
 */
package com.fentato.zexinlejia.server.bean;

import java.util.List;

public class ActivityListBean {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String id;
        private String title;
        private String headImg;
        private String address;
        private Integer toTop;//1 置顶
        private String peopleNumRegistered;
        private Long beginTime;
        private Long deadlineTime;
        private Long startTime;
        private Long endTime;
        private String activityStatus;
        private String subActivityStatus;
        private String subActivityStatusCN;
        private List<CommunityActivityUserDetailRSListBean> communityActivityUserDetailRSList;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getAddress() {
            return address;
        }

        /**
         * An Integer, so it is null when unset; toTop == 1 unboxes it and throws on null, while
         * Integer.valueOf(1).equals(toTop) just returns false.
         */
        public Integer getToTop() {
            return toTop;
        }

        public String getPeopleNumRegistered() {
            return peopleNumRegistered;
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

        /**
         * Has no setter, unlike the sub-status pair, so it keeps its loaded value.
         */
        public String getActivityStatus() {
            return activityStatus;
        }

        public String getSubActivityStatus() {
            return subActivityStatus;
        }

        /**
         * Independent of setSubActivityStatusCN, so changing one does not update the other.
         */
        public void setSubActivityStatus(String subActivityStatus) {
            this.subActivityStatus = subActivityStatus;
        }

        public String getSubActivityStatusCN() {
            return subActivityStatusCN;
        }

        public void setSubActivityStatusCN(String subActivityStatusCN) {
            this.subActivityStatusCN = subActivityStatusCN;
        }

        public List<CommunityActivityUserDetailRSListBean> getCommunityActivityUserDetailRSList() {
            return communityActivityUserDetailRSList;
        }

        /**
         * A separate type from ActivityDetailBean's nested class of the same name, so an instance
         * of one cannot be passed where the other is expected.
         */
        public static class CommunityActivityUserDetailRSListBean {
            private String image;

            public String getImage() {
                return image;
            }
        }
    }
}
