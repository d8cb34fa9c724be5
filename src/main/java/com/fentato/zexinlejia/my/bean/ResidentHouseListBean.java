/*
 * Holds one of a resident's houses: room id, project and room names, creation date text, review
 * status and family-member flag, all as strings.
 */
package com.fentato.zexinlejia.my.bean;

public class ResidentHouseListBean {
    private String roomId;
    private String projectName;
    private String roomName;
    /**
     * Already text, so it is shown as given and not formatted here.
     */
    private String creDateText;
    private String examineStatus;
    private String isFamily;//0 非家庭成员 1 家庭成员

    public String getRoomId() {
        return roomId;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getCreDateText() {
        return creDateText;
    }

    public String getExamineStatus() {
        return examineStatus;
    }

    public String getIsFamily() {
        return isFamily;
    }
}
