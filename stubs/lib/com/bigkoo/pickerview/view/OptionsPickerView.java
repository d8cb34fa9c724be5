// Stand-in for Android-PickerView 4.1.x OptionsPickerView (not served): up to three linked wheels in a dialog; confirm hands the indexes to the listener.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final WheelView mWheel1, mWheel2, mWheel3;
    private List<List<T>> mOptions2;
    private List<List<List<T>>> mOptions3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        mWheel1 = addWheel();
        mWheel2 = addWheel();
        mWheel3 = addWheel();
        mWheel1.setOnValueChangedListener((picker, oldVal, newVal) -> fill2());
        mWheel2.setOnValueChangedListener((picker, oldVal, newVal) -> fill3());
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        mOptions2 = options2Items;
        mOptions3 = options3Items;
        mWheel1.setAdapter(new ArrayWheelAdapter<>(options1Items));
        fill2();
    }

    private static <E> E at(List<E> list, int index) {
        return list != null && index < list.size() ? list.get(index) : null;
    }

    // 二、三级随上一级变化
    private void fill2() {
        mWheel2.setVisibility(mOptions2 == null ? View.GONE : View.VISIBLE);
        mWheel2.setAdapter(new ArrayWheelAdapter<>(at(mOptions2, mWheel1.getCurrentItem())));
        fill3();
    }

    private void fill3() {
        mWheel3.setVisibility(mOptions3 == null ? View.GONE : View.VISIBLE);
        mWheel3.setAdapter(new ArrayWheelAdapter<>(at(at(mOptions3, mWheel1.getCurrentItem()), mWheel2.getCurrentItem())));
    }

    @Override
    protected void onConfirm(View v) {
        mOptions.optionsSelectListener.onOptionsSelect(mWheel1.getCurrentItem(), mWheel2.getCurrentItem(), mWheel3.getCurrentItem(), v);
    }
}
