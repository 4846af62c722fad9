/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview, com.contrarywind), which no Maven
 * registry serves in the form the app uses. Written from the app's callers: only the members the
 * app calls.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Told the date and time the user confirmed in a TimePickerView. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
