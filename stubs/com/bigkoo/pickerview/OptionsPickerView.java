/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview, com.contrarywind), which no Maven
 * registry serves in the form the app uses. Written from the app's callers: only the members the
 * app calls.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.List;

/**
 * Picks from up to four linked levels: the second level's list is the one at the first level's
 * index, and so on. Confirm reports the four indexes (0 for levels not given).
 */
public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, int options4, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int bgColor;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }

    private final OnOptionsSelectListener listener;
    private final WheelView[] wheels = new WheelView[4];
    private List<?>[] levels = new List<?>[4];
    private int levelCount;

    OptionsPickerView(Builder builder) {
        super(builder.context, builder.outSideCancelable, builder.bgColor, false);
        this.listener = builder.listener;
    }

    public void setPicker(List<T> options1Items) {
        setLevels(options1Items, null, null, null);
    }

    public void setPicker(List<T> options1Items, List<? extends List<T>> options2Items) {
        setLevels(options1Items, options2Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<? extends List<T>> options2Items,
                          List<? extends List<? extends List<T>>> options3Items) {
        setLevels(options1Items, options2Items, options3Items, null);
    }

    public void setPicker(List<T> options1Items, List<? extends List<T>> options2Items,
                          List<? extends List<? extends List<T>>> options3Items,
                          List<? extends List<? extends List<? extends List<T>>>> options4Items) {
        setLevels(options1Items, options2Items, options3Items, options4Items);
    }

    private void setLevels(List<?> l1, List<?> l2, List<?> l3, List<?> l4) {
        levels = new List<?>[]{l1, l2, l3, l4};
        int count = 0;
        while (count < 4 && levels[count] != null) {
            count++;
        }
        for (int i = levelCount; i < count; i++) {
            final int level = i;
            wheels[i] = addWheel("options" + (i + 1));
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fill(level + 1);
                }
            });
        }
        levelCount = Math.max(levelCount, count);
        fill(0);
    }

    /** Fills the wheel of this level, and those below it, from the indexes chosen above it. */
    private void fill(int level) {
        for (int i = level; i < levelCount; i++) {
            List<?> items = levels[i];
            for (int up = 0; up < i && items != null; up++) {
                int index = wheels[up].getCurrentItem();
                Object next = index < items.size() ? items.get(index) : null;
                items = next instanceof List ? (List<?>) next : null;
            }
            wheels[i].setAdapter(new ArrayWheelAdapter<>(items));
        }
    }

    private int current(int level) {
        return level < levelCount ? wheels[level].getCurrentItem() : 0;
    }

    @Override
    protected void onSubmit(View v) {
        if (listener != null) {
            listener.onOptionsSelect(current(0), current(1), current(2), current(3), v);
        }
    }
}
