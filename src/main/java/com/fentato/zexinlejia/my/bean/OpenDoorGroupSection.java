/*
 * Wraps either a header string or one door device in a SectionEntity, so the sectioned door
 * adapter can tell header rows from device rows.
 */
package com.fentato.zexinlejia.my.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class OpenDoorGroupSection extends SectionEntity<OpenDoorBean.DeviceBeanBean> {


    /**
     * @param isHeader 是否是头布局
     * @param header   头布局要展示的内容
     */
    public OpenDoorGroupSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    /**
     * @param t 内部item要传递的数据
     */
    public OpenDoorGroupSection(OpenDoorBean.DeviceBeanBean t) {
        super(t);
    }


}
