package com.norrinex.app.view;

import android.content.Context;
import android.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Picks a time to the minute: a day wheel over the 30 days from the start day, an hour wheel and
 * a minute wheel, set to the given "yyyy-MM-dd-HH-mm" start. 确定 hands "yyyy-MM-dd HH:mm" and the
 * picked day's label to the listener.
 */
public class WheelMinutePopup extends WheelBasePopup {

    private static final int DAYS = 30;

    private final Calendar firstDay = Calendar.getInstance();
    private final String[] dayLabels = new String[DAYS];
    private final NumberPicker dayPicker;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private Function2<String, String, Unit> selectListener;

    /**
     * @param start the first time offered, "yyyy-MM-dd-HH-mm"
     * @param phrase not used by this popup
     */
    public WheelMinutePopup(Context context, String start, String phrase) {
        super(context);
        String[] parts = start.split("-");
        firstDay.clear();
        firstDay.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        SimpleDateFormat labelFormat = new SimpleDateFormat("MM-dd E", Locale.CHINA);
        Calendar day = (Calendar) firstDay.clone();
        for (int i = 0; i < DAYS; i++) {
            dayLabels[i] = labelFormat.format(day.getTime());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        dayPicker = addPicker(0, DAYS - 1);
        dayPicker.setDisplayedValues(dayLabels);
        NumberPicker.Formatter twoDigits = value -> String.format(Locale.US, "%02d", value);
        hourPicker = addPicker(0, 23);
        hourPicker.setFormatter(twoDigits);
        hourPicker.setValue(Integer.parseInt(parts[3]));
        minutePicker = addPicker(0, 59);
        minutePicker.setFormatter(twoDigits);
        minutePicker.setValue(Integer.parseInt(parts[4]));
    }

    public void setSelectListener(Function2<String, String, Unit> selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    void onConfirm() {
        if (selectListener != null) {
            Calendar day = (Calendar) firstDay.clone();
            day.add(Calendar.DAY_OF_MONTH, dayPicker.getValue());
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime())
                    + String.format(Locale.US, " %02d:%02d", hourPicker.getValue(), minutePicker.getValue());
            selectListener.invoke(date, dayLabels[dayPicker.getValue()]);
        }
    }
}
