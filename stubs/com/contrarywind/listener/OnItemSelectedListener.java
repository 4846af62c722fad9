/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview, com.contrarywind), which no Maven
 * registry serves in the form the app uses. Written from the app's callers: only the members the
 * app calls.
 */
package com.contrarywind.listener;

/** Told the index a WheelView settled on after the user turned it. */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
