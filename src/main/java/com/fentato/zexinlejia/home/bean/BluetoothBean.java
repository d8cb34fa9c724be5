/*
 * Carries one device's identity, location, contact and door-opening data as plain fields, with a
 * getter and setter for each. Because it implements Serializable, the whole record can be passed
 * as one object. Three getters turn a null field into an empty string; every other getter returns
 * the stored value as is, null included.
 */
package com.fentato.zexinlejia.home.bean;

import java.io.Serializable;
import java.util.List;

public class BluetoothBean implements Serializable {

    private String ysb_acc_id;
    private String ysb_token;

    private String deviceNumber;// 设备编号
    private String installationPlace;// 设备安装位置
    private String floor;// 楼层
    private String deviceCode;
    private String phoneNumber;//设备手机号
    private String leelen_device_name;//设备名称
    private String devicePin;
    private String bluetoothPwd;// 蓝牙开门密码
    private String deviceId;
    private List<String> deviceMac;//包含全部蓝牙MAC
    private String deviceFactory;//厂家
    private String deviceElevatorCallType;//控制模式

    /**
     * Returning "" instead of null lets callers concatenate or call equals on the result without a
     * null check, but a setter given null still stores null.
     */
    public String getYsb_acc_id() {
        return ysb_acc_id==null?"":ysb_acc_id;
    }

    public void setYsb_acc_id(String ysb_acc_id) {
        this.ysb_acc_id = ysb_acc_id;
    }

    public String getYsb_token() {
        return ysb_token==null?"":ysb_token;
    }

    public void setYsb_token(String ysb_token) {
        this.ysb_token = ysb_token;
    }

    /**
     * From here on, getters pass null through unchanged, except getDeviceFactory.
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getLeelen_device_name() {
        return leelen_device_name;
    }

    public void setLeelen_device_name(String leelen_device_name) {
        this.leelen_device_name = leelen_device_name;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that changes the list changes
     * this bean too; null when the list was never set.
     */
    public List<String> getDeviceMac() {
        return deviceMac;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up here.
     */
    public void setDeviceMac(List<String> deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getInstallationPlace() {
        return installationPlace;
    }

    public void setInstallationPlace(String installationPlace) {
        this.installationPlace = installationPlace;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    /**
     * Uses the same null-to-empty rule as the account getters, so getDeviceFactory().equals(...)
     * cannot throw.
     */
    public String getDeviceFactory() {
        return deviceFactory==null ? "" : deviceFactory;
    }

    public void setDeviceFactory(String deviceFactory) {
        this.deviceFactory = deviceFactory;
    }

    public String getDevicePin() {
        return devicePin;
    }

    public void setDevicePin(String devicePin) {
        this.devicePin = devicePin;
    }

    public String getBluetoothPwd() {
        return bluetoothPwd;
    }

    public void setBluetoothPwd(String bluetoothPwd) {
        this.bluetoothPwd = bluetoothPwd;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public String getDeviceElevatorCallType() {
        return deviceElevatorCallType;
    }

    public void setDeviceElevatorCallType(String deviceElevatorCallType) {
        this.deviceElevatorCallType = deviceElevatorCallType;
    }
}
