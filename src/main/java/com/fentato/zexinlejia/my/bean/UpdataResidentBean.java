/*
 * Holds one resident record as plain fields, with a getter and a setter for each of the 40 fields
 * and no other logic. Six fields are String, gender is a primitive int, and the remaining 33 are
 * typed Object, so callers must cast or call toString on those values. Setters store what they
 * receive without any checks. Getters return the stored reference, so a caller that changes a
 * returned mutable object changes the bean's state.
 */
package com.fentato.zexinlejia.my.bean;

public class UpdataResidentBean {

    private String id;
    private String name;
    /**
     * Object-typed fields like this one start as null and may hold a value of any runtime type.
     * Code reading them should check for null and check the type before casting.
     */
    private Object type;
    /**
     * The phone number, telephoneNo and idNo are kept in separate Object fields; setting one never
     * touches the others.
     */
    private Object user_phone;
    private Object telephoneNo;
    private Object idNo;
    /**
     * As a primitive, gender can never be null and reads 0 until setGender is called, so a stored
     * 0 cannot be told apart from an unset value.
     */
    private int gender;
    private Object birthDate;
    private Object education;
    private Object employer;
    /**
     * job is one of the few String fields, so it reads null rather than an empty string until it
     * is set.
     */
    private String job;
    private Object contactAddress;
    private Object emergencyContact;
    private Object emergencyContactPhoneNo;
    private Object bankDeposit;
    private Object bankCardNo;
    /**
     * openid and open_id are two independent fields, and writing one leaves the other unchanged. A
     * caller must set whichever one its readers consult.
     */
    private Object openid;
    /**
     * creDate is Object while updDate below is String, so creation and update times come back as
     * different types and need different handling.
     */
    private Object creDate;
    private String updDate;
    private Object creUser;
    private String updUser;
    private Object deleteStatus;
    private Object open_id;
    private Object user_type;
    private String head_img_url;
    /**
     * deadDate, chargeTime and checkInTime are all Object, and nothing in this class parses or
     * formats them.
     */
    private Object deadDate;
    private Object chargeTime;
    private Object checkInTime;
    private Object roomId;
    private Object remark;
    private Object deviceId;
    private Object client_type;
    private Object model;
    private Object version;
    /**
     * The fields from familyId through parkingStatus are plain Object values with no defaults, so
     * each reads null until its setter runs.
     */
    private Object familyId;
    private Object faceStatus;
    private Object carStatus;
    private Object roomStatus;
    private Object parkingStatus;
    private Object sendtext;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getType() {
        return type;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public Object getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(Object user_phone) {
        this.user_phone = user_phone;
    }

    public Object getTelephoneNo() {
        return telephoneNo;
    }

    public void setTelephoneNo(Object telephoneNo) {
        this.telephoneNo = telephoneNo;
    }

    public Object getIdNo() {
        return idNo;
    }

    public void setIdNo(Object idNo) {
        this.idNo = idNo;
    }

    /**
     * Returns the primitive directly with no boxing, so callers never need a null check here.
     */
    public int getGender() {
        return gender;
    }

    /**
     * Accepts any int, including negative values; no range is enforced.
     */
    public void setGender(int gender) {
        this.gender = gender;
    }

    public Object getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(Object birthDate) {
        this.birthDate = birthDate;
    }

    public Object getEducation() {
        return education;
    }

    public void setEducation(Object education) {
        this.education = education;
    }

    public Object getEmployer() {
        return employer;
    }

    public void setEmployer(Object employer) {
        this.employer = employer;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public Object getContactAddress() {
        return contactAddress;
    }

    public void setContactAddress(Object contactAddress) {
        this.contactAddress = contactAddress;
    }

    public Object getEmergencyContact() {
        return emergencyContact;
    }

    public void setEmergencyContact(Object emergencyContact) {
        this.emergencyContact = emergencyContact;
    }

    public Object getEmergencyContactPhoneNo() {
        return emergencyContactPhoneNo;
    }

    public void setEmergencyContactPhoneNo(Object emergencyContactPhoneNo) {
        this.emergencyContactPhoneNo = emergencyContactPhoneNo;
    }

    public Object getBankDeposit() {
        return bankDeposit;
    }

    public void setBankDeposit(Object bankDeposit) {
        this.bankDeposit = bankDeposit;
    }

    public Object getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(Object bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public Object getOpenid() {
        return openid;
    }

    public void setOpenid(Object openid) {
        this.openid = openid;
    }

    public Object getCreDate() {
        return creDate;
    }

    public void setCreDate(Object creDate) {
        this.creDate = creDate;
    }

    /**
     * Returns the update time as the String it was stored with, without parsing it.
     */
    public String getUpdDate() {
        return updDate;
    }

    public void setUpdDate(String updDate) {
        this.updDate = updDate;
    }

    public Object getCreUser() {
        return creUser;
    }

    public void setCreUser(Object creUser) {
        this.creUser = creUser;
    }

    public String getUpdUser() {
        return updUser;
    }

    public void setUpdUser(String updUser) {
        this.updUser = updUser;
    }

    public Object getDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(Object deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public Object getOpen_id() {
        return open_id;
    }

    public void setOpen_id(Object open_id) {
        this.open_id = open_id;
    }

    public Object getUser_type() {
        return user_type;
    }

    public void setUser_type(Object user_type) {
        this.user_type = user_type;
    }

    /**
     * Returns the stored head image value as given; the bean does not check that it is a usable
     * URL or path.
     */
    public String getHead_img_url() {
        return head_img_url;
    }

    /**
     * Stores the value unchanged, including null or an empty string.
     */
    public void setHead_img_url(String head_img_url) {
        this.head_img_url = head_img_url;
    }

    public Object getDeadDate() {
        return deadDate;
    }

    public void setDeadDate(Object deadDate) {
        this.deadDate = deadDate;
    }

    public Object getChargeTime() {
        return chargeTime;
    }

    public void setChargeTime(Object chargeTime) {
        this.chargeTime = chargeTime;
    }

    public Object getCheckInTime() {
        return checkInTime;
    }

    public void setCheckInTime(Object checkInTime) {
        this.checkInTime = checkInTime;
    }

    public Object getRoomId() {
        return roomId;
    }

    public void setRoomId(Object roomId) {
        this.roomId = roomId;
    }

    public Object getRemark() {
        return remark;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    public Object getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Object deviceId) {
        this.deviceId = deviceId;
    }

    public Object getClient_type() {
        return client_type;
    }

    public void setClient_type(Object client_type) {
        this.client_type = client_type;
    }

    public Object getModel() {
        return model;
    }

    public void setModel(Object model) {
        this.model = model;
    }

    public Object getVersion() {
        return version;
    }

    public void setVersion(Object version) {
        this.version = version;
    }

    public Object getFamilyId() {
        return familyId;
    }

    public void setFamilyId(Object familyId) {
        this.familyId = familyId;
    }

    public Object getFaceStatus() {
        return faceStatus;
    }

    public void setFaceStatus(Object faceStatus) {
        this.faceStatus = faceStatus;
    }

    public Object getCarStatus() {
        return carStatus;
    }

    public void setCarStatus(Object carStatus) {
        this.carStatus = carStatus;
    }

    public Object getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(Object roomStatus) {
        this.roomStatus = roomStatus;
    }

    public Object getParkingStatus() {
        return parkingStatus;
    }

    public void setParkingStatus(Object parkingStatus) {
        this.parkingStatus = parkingStatus;
    }

    /**
     * Like every getter here, returns the field as stored, which is null if the setter was never
     * called.
     */
    public Object getSendtext() {
        return sendtext;
    }

    public void setSendtext(Object sendtext) {
        this.sendtext = sendtext;
    }
}
