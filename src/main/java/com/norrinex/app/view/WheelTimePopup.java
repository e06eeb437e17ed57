package com.norrinex.app.view;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Picks a date on year, month and day wheels, starting at the given "yyyy-MM-dd-HH" value.
 * setLess(true) allows no date after today. 确定 hands "yyyy-MM-dd" and the starting hour "HH" to
 * the listener.
 */
public class WheelTimePopup extends WheelBasePopup {

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final String hour;
    private final int lastYear = Calendar.getInstance().get(Calendar.YEAR) + 10;
    private boolean less;
    private Function2<String, String, Unit> selectListener;

    public WheelTimePopup(Context context, String initial) {
        super(context);
        String[] parts = initial.split("-");
        hour = parts.length > 3 ? parts[3] : "00";
        yearPicker = addPicker(1900, lastYear);
        monthPicker = addPicker(1, 12);
        dayPicker = addPicker(1, 31);
        yearPicker.setValue(Integer.parseInt(parts[0]));
        monthPicker.setValue(Integer.parseInt(parts[1]));
        NumberPicker.OnValueChangeListener limit = (picker, oldVal, newVal) -> updateRanges();
        yearPicker.setOnValueChangedListener(limit);
        monthPicker.setOnValueChangedListener(limit);
        updateRanges();
        dayPicker.setValue(Integer.parseInt(parts[2]));
    }

    /**
     * With true, dates after today cannot be picked.
     */
    public void setLess(boolean less) {
        this.less = less;
        updateRanges();
    }

    public void setSelectListener(Function2<String, String, Unit> selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Fits the month and day wheels to the picked year and month, and to today when limited.
     */
    private void updateRanges() {
        Calendar today = Calendar.getInstance();
        setRange(yearPicker, 1900, less ? today.get(Calendar.YEAR) : lastYear);
        boolean thisMonthLimit = less && yearPicker.getValue() == today.get(Calendar.YEAR);
        setRange(monthPicker, 1, thisMonthLimit ? today.get(Calendar.MONTH) + 1 : 12);
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        int maxDay = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (thisMonthLimit && monthPicker.getValue() == today.get(Calendar.MONTH) + 1) {
            maxDay = today.get(Calendar.DAY_OF_MONTH);
        }
        setRange(dayPicker, 1, maxDay);
    }

    @Override
    void onConfirm() {
        updateRanges();
        if (selectListener != null) {
            String date = String.format(Locale.US, "%04d-%02d-%02d",
                    yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
            selectListener.invoke(date, hour);
        }
    }
}
