// Stand-in for Android-PickerView 4.1.x PickerOptions (not served): what the builders collect for the picker dialogs.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;
    // 年月日时分秒
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = {"年", "月", "日", "时", "分", "秒"};
    public Calendar startDate, endDate;
    public String textContentTitle = "", textContentCancel = "取消", textContentConfirm = "确定";
    public int textSizeTitle = 18, textSizeContent = 18;
    public int textColorTitle = Color.BLACK, textColorCancel = 0xFF057DFF, textColorConfirm = 0xFF057DFF, textColorCenter = Color.BLACK;

    /**
     * Takes the context here, unlike the library's PickerOptions, whose constructor takes the
     * build type.
     */
    public PickerOptions(Context context) {
        this.context = context;
    }
}
