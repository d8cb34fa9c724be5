// Stand-in for Android-PickerView 4.1.x TimePickerView (not served): year..second wheels in a dialog; confirm hands the Date to the listener.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final WheelView[] mWheels = new WheelView[6];

    public TimePickerView(PickerOptions options) {
        super(options);
        // Only the year wheel follows startDate and endDate here; the library also narrows the
        // month and day wheels at the range ends, where this stub clamps the date on confirm.
        int[] min = {options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900, 1, 1, 0, 0, 0};
        int[] max = {options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100, 12, 31, 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            WheelView wheel = addWheel();
            wheel.setMaxValue(max[i]);
            wheel.setMinValue(min[i]);
            String label = options.labels[i];
            wheel.setFormatter(value -> value + label);
            wheel.setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
            mWheels[i] = wheel;
        }
        mWheels[0].setOnValueChangedListener((picker, oldVal, newVal) -> fitDays());
        mWheels[1].setOnValueChangedListener((picker, oldVal, newVal) -> fitDays());
        setDate(Calendar.getInstance());
    }

    public void setDate(Calendar date) {
        Calendar c = clamp(date);
        for (int i = 0; i < 6; i++) {
            mWheels[i].setValue(c.get(FIELDS[i]) + (i == 1 ? 1 : 0));
        }
        fitDays();
        mWheels[2].setValue(c.get(Calendar.DAY_OF_MONTH));
    }

    // 日轮随年月变化
    private void fitDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mWheels[0].getValue(), mWheels[1].getValue() - 1, 1);
        mWheels[2].setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private Calendar clamp(Calendar c) {
        if (mOptions.startDate != null && c.before(mOptions.startDate)) {
            return mOptions.startDate;
        }
        if (mOptions.endDate != null && c.after(mOptions.endDate)) {
            return mOptions.endDate;
        }
        return c;
    }

    @Override
    protected void onConfirm(View v) {
        int[] value = new int[6];
        // Hidden wheels give their minimum here; the library reads their current values, as
        // setDate left them.
        for (int i = 0; i < 6; i++) {
            // 不显示的轮取最小值
            value[i] = mOptions.type[i] ? mWheels[i].getValue() : mWheels[i].getMinValue();
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(value[0], value[1] - 1, value[2], value[3], value[4], value[5]);
        mOptions.timeSelectListener.onTimeSelect(clamp(c).getTime(), v);
    }
}
