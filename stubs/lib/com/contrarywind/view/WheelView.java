// Stand-in for Android-PickerView 4.1.x WheelView (not served): a NumberPicker wheel showing the adapter's items.
package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends NumberPicker {
    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 只能滚动选择，不能输入
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setAdapter(ArrayWheelAdapter adapter) {
        String[] items = new String[Math.max(adapter.getItemsCount(), 1)];
        items[0] = "";
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            items[i] = String.valueOf(adapter.getItem(i));
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(items.length - 1);
        setDisplayedValues(items);
    }

    public void setCurrentItem(int index) {
        setValue(index);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    /**
     * Ignored; the library's WheelView fades rows away from the centre when this is on.
     */
    public void setAlphaGradient(boolean alphaGradient) {
    }

    /**
     * Ignored; the library spaces rows by this multiplier.
     */
    public void setLineSpacingMultiplier(float multiplier) {
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        setOnValueChangedListener((picker, oldVal, newVal) -> listener.onItemSelected(newVal));
    }
}
