/*
 * Reuses the image-picker grid under another setter name, and setListData simply hands the list to
 * setSelectData.
 */
package com.fentato.zexinlejia.home.adapter;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 投诉/发布的上传图片九宫格，与上报图片相同
 */
public class ComplaintAdapter extends AddReportAdapter {
    public void setListData(List<LocalMedia> list) {
        setSelectData(list);
    }
}
