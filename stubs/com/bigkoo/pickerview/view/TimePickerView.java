/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview, com.contrarywind), which no Maven
 * registry serves in the form the app uses. Written from the app's callers: only the members the
 * app calls.
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Picks a date and time with one wheel per field the builder's type shows, starting at the
 * builder's date. Fields not shown keep that date's value; the result is kept within the range.
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] TAGS = {"year", "month", "day", "hour", "min", "second"};

    private final OnTimeSelectListener listener;
    private final Calendar start;
    private final Calendar end;
    private final Calendar picked;
    private final WheelView[] wheels = new WheelView[6];
    /** The value each wheel's first item stands for. */
    private final int[] firstValue = new int[6];

    public TimePickerView(TimePickerBuilder builder) {
        super(builder.context, true, 0, builder.isDialog);
        listener = builder.listener;
        start = builder.startDate;
        end = builder.endDate;
        picked = Calendar.getInstance();
        if (builder.date != null) {
            picked.setTimeInMillis(builder.date.getTimeInMillis());
        }
        clamp(picked);
        for (int i = 0; i < 6; i++) {
            if (builder.type != null && i < builder.type.length && builder.type[i]) {
                final int field = i;
                wheels[i] = addWheel(TAGS[i]);
                wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                        readWheel(field);
                        if (field < 2) {
                            fillDays();
                        }
                    }
                });
            }
        }
        int minYear = start != null ? start.get(Calendar.YEAR) : 1900;
        int maxYear = end != null ? end.get(Calendar.YEAR) : 2100;
        fill(0, Math.min(minYear, picked.get(Calendar.YEAR)), Math.max(maxYear, picked.get(Calendar.YEAR)));
        fill(1, 0, 11);
        fill(3, 0, 23);
        fill(4, 0, 59);
        fill(5, 0, 59);
        fillDays();
    }

    private void fillDays() {
        fill(2, 1, picked.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** Shows the values from..to on the field's wheel and turns it to the picked value. */
    private void fill(int field, int from, int to) {
        if (wheels[field] == null) {
            return;
        }
        List<String> texts = new ArrayList<>();
        for (int v = from; v <= to; v++) {
            texts.add(String.valueOf(field == 1 ? v + 1 : v));
        }
        firstValue[field] = from;
        wheels[field].setAdapter(new ArrayWheelAdapter<>(texts));
        int value = Math.max(from, Math.min(picked.get(FIELDS[field]), to));
        picked.set(FIELDS[field], value);
        wheels[field].setCurrentItem(value - from);
    }

    private void readWheel(int field) {
        int value = firstValue[field] + wheels[field].getCurrentItem();
        if (field < 2) {
            // Keep the day within the new month before changing year or month.
            int day = picked.get(Calendar.DAY_OF_MONTH);
            picked.set(Calendar.DAY_OF_MONTH, 1);
            picked.set(FIELDS[field], value);
            picked.set(Calendar.DAY_OF_MONTH, Math.min(day, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            picked.set(FIELDS[field], value);
        }
    }

    private void clamp(Calendar calendar) {
        if (start != null && calendar.before(start)) {
            calendar.setTimeInMillis(start.getTimeInMillis());
        }
        if (end != null && calendar.after(end)) {
            calendar.setTimeInMillis(end.getTimeInMillis());
        }
    }

    @Override
    protected void onSubmit(View v) {
        for (int i = 0; i < 6; i++) {
            if (wheels[i] != null) {
                readWheel(i);
            }
        }
        Calendar result = (Calendar) picked.clone();
        clamp(result);
        if (listener != null) {
            listener.onTimeSelect(result.getTime(), v);
        }
    }
}
