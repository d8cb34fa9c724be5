/*
 * Mutable, Serializable holder for a room id, a user id and an audit status string, all changed
 * through setters.
 */
package com.fentato.zexinlejia.home.bean;

import java.io.Serializable;

public class ReportValueBean implements Serializable {
    private String roomId;
    private String userId;
    /**
     * Written in snake_case, unlike the other two fields, so its accessors keep the underscore.
     */
    private String audit_status;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAudit_status() {
        return audit_status;
    }

    public void setAudit_status(String audit_status) {
        this.audit_status = audit_status;
    }
}
