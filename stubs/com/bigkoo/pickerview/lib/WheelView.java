/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview, com.contrarywind), which no Maven
 * registry serves in the form the app uses. Written from the app's callers: only the members the
 * app calls.
 */
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/** A scrolling wheel of the adapter's items (a NumberPicker), usable in layouts. */
public class WheelView extends NumberPicker {

    private boolean cyclic = true;
    private OnValueChangeListener valueChangeListener;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        setWrapSelectorWheel(cyclic);
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        String[] texts = new String[Math.max(count, 1)];
        texts[0] = "";
        for (int i = 0; i < count; i++) {
            texts[i] = ArrayWheelAdapter.textOf(adapter.getItem(i));
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
        setValue(0);
        setWrapSelectorWheel(cyclic);
    }

    /** Turns the wheel to index; the wheel's listener hears of it as of a turn by the user. */
    public void setCurrentItem(int index) {
        int old = getValue();
        setValue(Math.max(getMinValue(), Math.min(index, getMaxValue())));
        if (getValue() != old && valueChangeListener != null) {
            valueChangeListener.onValueChange(this, old, getValue());
        }
    }

    @Override
    public void setOnValueChangedListener(OnValueChangeListener listener) {
        valueChangeListener = listener;
        super.setOnValueChangedListener(listener);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        setOnValueChangedListener(listener == null ? null : new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onItemSelected(newVal);
            }
        });
    }
}
