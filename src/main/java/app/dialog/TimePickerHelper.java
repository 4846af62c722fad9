/*
 * Builds and shows bottom-anchored picker dialogs for choosing a time of day, a year and month, or
 * a full date, and hands the picked Date plus a formatted string to the caller's
 * OnTimeSelectListener. Each method that builds a picker configures a TimePickerBuilder with a
 * six-flag column mask, an initial date and a range, and builds the view. It then stretches the
 * dialog container to full width at the bottom and sets a window animation before calling show.
 * The helper keeps no state, so the methods return this only for call chaining.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import app.log.AppLog;

import com.melsafen.cn.core.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;

/**
 * The class <code>TimePickerHelper</code>
 * <p>
 * Simple time picker
 */

public class TimePickerHelper {
    /**
     * Callback for every picker here; the pattern of formatDate depends on the method that opened
     * the picker: HH:mm, yyyy-MM or yyyy-MM-dd.
     */
    public interface OnTimeSelectListener {
        public void onTimeSelected(Date date, String formatDate);
    }

    /**
     * Formats the picked date as a four-digit year, a dash and a two-digit month, and logs that
     * string before returning it; only the year-and-month picker uses it.
     */
    private String formatMonth(Date date) {
        String formatDate = new SimpleDateFormat("yyyy-MM").format(date);
        AppLog.logDebug(formatDate);
        return formatDate;
    }

    public TimePickerHelper() {

    }

    /**
     * Static factory; every call gives a fresh instance, and since the class has no fields,
     * instances are interchangeable.
     */
    public static TimePickerHelper create() {
        return new TimePickerHelper();
    }

    /**
     * Hour and minute picker limited to the range from start through the moment of this call.
     * Because now is read once here, later times of the day can't be chosen. dated sets the value
     * shown first, and the listener receives the date formatted as 24-hour HH:mm.
     */
    public TimePickerHelper showTimePicker(Calendar start, Context context, Calendar dated, final OnTimeSelectListener listener) {
        Calendar now = Calendar.getInstance();
        TimePickerView timePickerView = new TimePickerBuilder(context, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // SimpleDateFormat formats with the default locale and time zone.
                String formatDate = new SimpleDateFormat("HH:mm").format(date);
                listener.onTimeSelected(date, formatDate);
            }
        })
                .setType(new boolean[]{false, false, false, true, true, false})// 只显示时、分
                .setDate(dated).setRangDate(start, now)//最大和最小显示时间范围
                .isDialog(true)
                .build();
        // The layout and window changes apply only when the picker built a dialog, which
        // isDialog(true) asks for. The container then matches the parent's width with zero side
        // margins and is pinned to the bottom.
        Dialog mDialog = timePickerView.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            ViewGroup timePickerViewLayout = timePickerView.getDialogContainerLayout();
            timePickerViewLayout.setLayoutParams(params);

            // getWindow may return null, hence this second check before the window is restyled.
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.pickerview_dialogAnim2); //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM); //改成Bottom,底部显示
            }
        }
        // Showing comes last so the dialog appears already restyled.
        timePickerView.show();
        return this;
    }

    /**
     * Year and month picker whose range runs from January 1990 to the moment of the call; the
     * result string comes from formatMonth.
     */
    public TimePickerHelper showBirthDatePicker(Context context, Calendar dated, final OnTimeSelectListener listener) {
        Calendar start = Calendar.getInstance();
        // Calendar months are zero-based, so 0 is January; set leaves the hour, minute and second
        // of the current time in place.
        start.set(1990, 0, 1);
        Calendar end = Calendar.getInstance();
        TimePickerView timePickerView = new TimePickerBuilder(context, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String formatDate = formatMonth(date);
                listener.onTimeSelected(date, formatDate);
            }
        })
                .setType(new boolean[]{true, true, false, false, false, false})// 只显示年、月
                .setDate(dated).setRangDate(start, end)
                .isDialog(true)
                .build();
        Dialog mDialog = timePickerView.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            ViewGroup timePickerViewLayout = timePickerView.getDialogContainerLayout();
            timePickerViewLayout.setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.pickerview_dialogAnim2); //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM); //改成Bottom,底部显示
            }
        }
        timePickerView.show();
        return this;
    }

    /**
     * Delegates with noLimit false, so the lower bound is the start of 1990 at the current time of
     * day.
     */
    public TimePickerHelper showDatePicker(Context context, Calendar dated, Calendar endDate, final OnTimeSelectListener listener) {
        return showDatePickerRange(false, context, dated, endDate, listener);
    }

    /**
     * With noLimit true, start keeps the current moment, so today is the earliest selectable day.
     * A non-null endDate replaces the default upper bound, which is left to the picker's own limit.
     */
    public TimePickerHelper showDatePickerRange(boolean noLimit, Context context, Calendar dated, Calendar endDate, final OnTimeSelectListener listener) {
        Calendar start = Calendar.getInstance();
        // Without noLimit, the lower bound moves back to the start of 1990 while keeping the
        // current time of day.
        if (!noLimit) {
            start.set(1990, 0, 1);
        }
        Calendar end = null;
        if (endDate != null) {
            end = endDate;
        }
        TimePickerView timePickerView = new TimePickerBuilder(context, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The listener gets year-month-day text built with the default locale.
                String formatDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                listener.onTimeSelected(date, formatDate);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年、月、日
                .setDate(dated).setRangDate(start, end)
                .isDialog(true)
                .build();
        Dialog mDialog = timePickerView.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            ViewGroup timePickerViewLayout = timePickerView.getDialogContainerLayout();
            timePickerViewLayout.setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.pickerview_dialogAnim2); //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM); //改成Bottom,底部显示
            }
        }
        timePickerView.show();
        return this;
    }

    /**
     * Behaves like showDatePickerRange with a null endDate: the lower bound follows noLimit, and
     * end is always null, so only the picker's own upper limit applies.
     */
    public TimePickerHelper showDatePickerFrom(boolean noLimit, Context context, Calendar dated, final OnTimeSelectListener listener) {
        Calendar start = Calendar.getInstance();
        if (!noLimit) {
            start.set(1990, 0, 1);
        }
        Calendar end = null;
        TimePickerView timePickerView = new TimePickerBuilder(context, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String formatDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                listener.onTimeSelected(date, formatDate);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年、月、日
                .setDate(dated).setRangDate(start, end)
                .isDialog(true)
                .build();
        Dialog mDialog = timePickerView.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            ViewGroup timePickerViewLayout = timePickerView.getDialogContainerLayout();
            timePickerViewLayout.setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.pickerview_dialogAnim2); //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM); //改成Bottom,底部显示
            }
        }
        timePickerView.show();
        return this;
    }

}
