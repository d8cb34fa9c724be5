/*
 * Describes one building as a tree: the building name, then its units, then each unit's rooms with
 * an id, a name and a status. To reach a room, callers walk buildUnitList and then each unit's
 * unitRoomList.
 */
package com.fentato.zexinlejia.my.bean;

import java.util.List;

public class HouseInfoBean {
    private String buildName;
    /**
     * Either list level may be null, so each one needs a check before iterating.
     */
    private List<BuildUnitListBean> buildUnitList;

    public String getBuildName() {
        return buildName;
    }

    public List<BuildUnitListBean> getBuildUnitList() {
        return buildUnitList;
    }

    public static class BuildUnitListBean {
        private String unitName;
        private List<UnitRoomListBean> unitRoomList;

        public String getUnitName() {
            return unitName;
        }

        public List<UnitRoomListBean> getUnitRoomList() {
            return unitRoomList;
        }

        public static class UnitRoomListBean {
            private String roomId;
            private String roomName;
            private String status;//70 已绑定

            public String getRoomId() {
                return roomId;
            }

            public String getRoomName() {
                return roomName;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
