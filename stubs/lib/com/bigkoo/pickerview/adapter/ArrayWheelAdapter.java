// Stand-in for Android-PickerView 4.1.x ArrayWheelAdapter (not served): the items a WheelView shows.
package com.bigkoo.pickerview.adapter;

import java.util.List;

public class ArrayWheelAdapter<T> {
    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    public Object getItem(int index) {
        return items.get(index);
    }
}
