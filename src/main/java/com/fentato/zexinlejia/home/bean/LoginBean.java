package com.fentato.zexinlejia.home.bean;

public class LoginBean {
    private String id;
    private String name;
    private String type;
    private String user_phone;
    private String gender;
    private String deviceId;
    private String education;
    private String job;
    private String user_type;
    private String head_img_url;
    private String client_type;
    private String model;
    private String version;
    private String faceStatus;
    private String carStatus;
    private String roomStatus;
    private String parkingStatus;
    private String residentId;
    private String userid;
    private String cardImagePath;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public String getGender() {
        return gender;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEducation() {
        return education;
    }

    public String getJob() {
        return job;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getHead_img_url() {
        return head_img_url;
    }

    public String getClient_type() {
        return client_type;
    }

    public String getModel() {
        return model;
    }

    public String getVersion() {
        return version;
    }

    public String getFaceStatus() {
        return faceStatus;
    }

    public String getCarStatus() {
        return carStatus;
    }

    public String getRoomStatus() {
        return roomStatus;
    }

    public String getParkingStatus() {
        return parkingStatus;
    }

    public String getResidentId() {
        return residentId;
    }

    public String getUserid() {
        return userid;
    }

    public String getCardImagePath() {
        return cardImagePath;
    }
}
