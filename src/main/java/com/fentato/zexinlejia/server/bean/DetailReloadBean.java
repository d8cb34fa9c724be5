/*
 * Flattens comments and their replies into one list-item type. Each instance is a top-level
 * comment, a reply or another row, as set by the type passed to the constructor, and getItemType
 * from MultiItemEntity exposes that type so a multi-type adapter can pick the layout. It combines
 * the fields of DetailCommentBean's RowsBean and SubListBean with extra display and bookkeeping
 * fields. String getters map null to an empty string; Boolean and Long getters do not.
 */
package com.fentato.zexinlejia.server.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DetailReloadBean implements MultiItemEntity {
    //组父类评论
    public static final int ITEM_GROUP = 1;
    //组子类评论
    public static final int ITEM = 2;
    //其他（显示更多等功能）
    public static final int OTHER = 3;

    /**
     * The only constructor; it accepts any int and stores it unchecked, so callers pass one of the
     * three codes above.
     */
    public DetailReloadBean(int type) {
        this.itemType = type;
    }

    private int itemType;
    /**
     * A boxed Boolean whose accessors are named getShowReply and setShowReply. It is null until
     * set, so check it before unboxing.
     */
    private Boolean isShowReply;
    /**
     * The fields from interId through reply mirror those of DetailCommentBean's RowsBean and
     * SubListBean, so a row of either kind can be copied in field by field.
     */
    private String interId;
    private String residentId;
    private String residentName;//居民姓名
    private String residentImg;
    private String toEvaluateId;//id
    private String replyResidentName;//被回复人
    private String content;
    private Long publishTime;
    private String publishTimeStr;
    private String evaluateId;
    private String evaluateIdGroup;
    private Boolean canDel;//删除按钮
    private Boolean reply;
    /**
     * A plain int that defaults to 0, so an unset value cannot be told apart from position 0.
     */
    private int deletePosition;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getDeletePosition() {
        return deletePosition;
    }

    public void setDeletePosition(int deletePosition) {
        this.deletePosition = deletePosition;
    }

    public String getEvaluateIdGroup() {
        return evaluateIdGroup == null ? "" : evaluateIdGroup;
    }

    public void setEvaluateIdGroup(String evaluateIdGroup) {
        this.evaluateIdGroup = evaluateIdGroup;
    }

    public Boolean getShowReply() {
        return isShowReply;
    }

    public void setShowReply(Boolean showReply) {
        isShowReply = showReply;
    }

    public String getToEvaluateId() {
        return toEvaluateId == null ? "" : toEvaluateId;
    }

    public void setToEvaluateId(String toEvaluateId) {
        this.toEvaluateId = toEvaluateId;
    }

    public String getReplyResidentName() {
        return replyResidentName == null ? "" : replyResidentName;
    }

    public void setReplyResidentName(String replyResidentName) {
        this.replyResidentName = replyResidentName;
    }

    public Boolean getReply() {
        return reply;
    }

    public void setReply(Boolean reply) {
        this.reply = reply;
    }

    public String getInterId() {
        return interId == null ? "" : interId;
    }

    public void setInterId(String interId) {
        this.interId = interId;
    }

    public String getResidentId() {
        return residentId == null ? "" : residentId;
    }

    public void setResidentId(String residentId) {
        this.residentId = residentId;
    }

    public String getResidentName() {
        return residentName == null ? "" : residentName;
    }

    public void setResidentName(String residentName) {
        this.residentName = residentName;
    }

    public String getResidentImg() {
        return residentImg == null ? "" : residentImg;
    }

    public void setResidentImg(String residentImg) {
        this.residentImg = residentImg;
    }

    public Long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(Long publishTime) {
        this.publishTime = publishTime;
    }

    public String getPublishTimeStr() {
        return publishTimeStr == null ? "" : publishTimeStr;
    }

    public void setPublishTimeStr(String publishTimeStr) {
        this.publishTimeStr = publishTimeStr;
    }

    public String getEvaluateId() {
        return evaluateId == null ? "" : evaluateId;
    }

    public void setEvaluateId(String evaluateId) {
        this.evaluateId = evaluateId;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Boolean getCanDel() {
        return canDel;
    }

    public void setCanDel(Boolean canDel) {
        this.canDel = canDel;
    }


}
