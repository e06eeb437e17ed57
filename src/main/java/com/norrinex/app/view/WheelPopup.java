package com.norrinex.app.view;

import android.content.Context;
import android.widget.NumberPicker;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Picks one entry of a list. 确定 hands the entry and its index to the listener; with no entries
 * (data not loaded yet) it only closes.
 */
public class WheelPopup extends WheelBasePopup {

    private final String[] items;
    private final NumberPicker picker;
    private Function2<String, Integer, Unit> selectListener;

    public WheelPopup(Context context, String[] items) {
        super(context);
        this.items = items;
        boolean empty = items == null || items.length == 0;
        picker = addPicker(0, empty ? 0 : items.length - 1);
        if (!empty) {
            picker.setDisplayedValues(items);
        }
    }

    public void setSelectListener(Function2<String, Integer, Unit> selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    void onConfirm() {
        if (items != null && items.length > 0 && selectListener != null) {
            int index = picker.getValue();
            selectListener.invoke(items[index], index);
        }
    }
}
