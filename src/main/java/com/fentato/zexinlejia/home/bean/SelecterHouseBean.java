/*
 * Describes the signed-in user by name, phone and avatar URL, the homes the user is linked to, and
 * the family members tied to them. Each home carries its project, building, unit and room
 * identifiers, string flags for what the home allows, and the time it was linked. The whole
 * structure is read-only.
 */
package com.fentato.zexinlejia.home.bean;

import java.util.List;

public class SelecterHouseBean {
    private String userName;
    private String phoneNo;
    private String headImgUrl;
    /**
     * One entry per linked home. Null when the response omits it.
     */
    private List<HomeListBean> homeList;
    private List<FamilyInfoListBean> familyInfoList;

    public String getUserName() {
        return userName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public List<HomeListBean> getHomeList() {
        return homeList;
    }

    public List<FamilyInfoListBean> getFamilyInfoList() {
        return familyInfoList;
    }

    public static class HomeListBean {
        private String projectId;
        private String projectName;
        private String buildId;
        private String buildName;
        private String unit;
        private String roomId;
        private String roomIdEnc;
        private String roomName;
        private String roomNumber;
        /**
         * This flag and the ones after it are strings, not booleans, so compare them with equals
         * against the values the response uses.
         */
        private String isFamily;
        private String canPayFlag;
        private String canMallFlag;
        private String bluetoothFlag;
        private String projectQRCodeFlag;
        /**
         * Boxed Long, null when absent.
         */
        private Long relateDate;

        public String getProjectId() {
            return projectId;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getBuildId() {
            return buildId;
        }

        public String getBuildName() {
            return buildName;
        }

        public String getUnit() {
            return unit;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getRoomIdEnc() {
            return roomIdEnc;
        }

        public String getRoomName() {
            return roomName;
        }

        public String getRoomNumber() {
            return roomNumber;
        }

        public String getIsFamily() {
            return isFamily;
        }

        public String getCanPayFlag() {
            return canPayFlag;
        }

        public String getCanMallFlag() {
            return canMallFlag;
        }

        public String getBluetoothFlag() {
            return bluetoothFlag;
        }

        public String getProjectQRCodeFlag() {
            return projectQRCodeFlag;
        }

        public Long getRelateDate() {
            return relateDate;
        }
    }

    /**
     * Only the resident id of each family member is kept.
     */
    public static class FamilyInfoListBean {
        private String residentId;

        public String getResidentId() {
            return residentId;
        }
    }
}
