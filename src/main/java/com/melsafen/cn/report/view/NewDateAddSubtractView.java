/*
 * A compound Android view that shows a date string between a forward and a back arrow image. Taps
 * on the text or arrows are reported to a DateActionListener, and picks made in the date picker
 * are reported to a DateSelectListener. The view does not change its own label from these events;
 * only setDate updates the shown text. The date string and its millisecond value are shared state:
 * setDate sets both, and each arrow tap moves both by one day.
 */
package com.melsafen.cn.report.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DateUtils;
import com.melsafen.cn.report.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NewDateAddSubtractView extends LinearLayout {

    private Context context;
    private ImageView addButton;
    private ImageView subtractButton;
    private TextView dateText;

    private String date;
    /**
     * Millisecond value of date, used as the base for one-day shifts; it stays 0 until setDate
     * parses a string.
     */
    private long timeMillis;

    /**
     * Receives the text and arrow taps; with no listener set, all three taps do nothing, not even
     * shift the date.
     */
    private DateActionListener listener;
    private DateSelectListener dateSelectListener;

    public NewDateAddSubtractView(Context context) {
        super(context);
        init(context);
    }

    public NewDateAddSubtractView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewDateAddSubtractView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The layout is inflated with no parent and then added, so this LinearLayout wraps it as
        // its single child.
        View view = inflate(context, R.layout.new_date_addsub_layout, null);
        addView(view);
        addButton = view.findViewById(R.id.date_add);
        subtractButton = view.findViewById(R.id.date_subtract);
        dateText = view.findViewById(R.id.date_tv);
        dateText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDateClick(date);
                }
            }
        });
        
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNextDate(shiftDate(0));
                }
            }
        });
        
        subtractButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPrevDate(shiftDate(1));
                }
            }
        });
        
        
    }

    // 0 moves one day forward, anything else one day back
    private String shiftDate(int i) {

        // 24 * 60 * 60 * 1000 is 86,400,000 ms, which fits in an int. The date field is rewritten
        // from timeMillis, but the TextView is not.
        if (i == 0) {
            timeMillis += 24 * 60 * 60 * 1000;
        } else {
            timeMillis -= 24 * 60 * 60 * 1000;
        }
        date = DateUtils.formatDate(timeMillis);
        return date;
    }

    /**
     * Splits a "yyyy-MM-dd" string on dashes into year, month and day numbers. Null or empty gives
     * null, which makes showDatePicker do nothing.
     */
    private int[] parseDate(String date) {
        if (date == null || date.equals("")) {
            return null;
        } else {
            String[] d = date.split("-");

            return new int[]{Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2])};
        }
    }

    private void showDatePicker(String date) {
        int[] data = parseDate(date);
        if (data != null) {
            // DatePickerDialog months run from 0, so the parsed month is lowered by one, for
            // example 3 becomes 2. In the callback the month is raised again, so 2 becomes 3 and
            // is written as "03".
            DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    StringBuffer mDate = new StringBuffer();
                    mDate.append(year);
                    mDate.append("-");
                    int mMonth = month + 1;
                    if (mMonth < 10) {
                        mDate.append("0" + mMonth);
                    } else {
                        mDate.append(mMonth);
                    }
                    mDate.append("-");
                    if (dayOfMonth < 10) {
                        mDate.append("0" + dayOfMonth);
                    } else {
                        mDate.append(dayOfMonth);
                    }

                    if (dateSelectListener != null) {
                        dateSelectListener.onDateSet(mDate.toString());
                    }

                }
            }, data[0], data[1] - 1, data[2]);

            dialog.show();
        }
    }

    /**
     * Parses date in the device's default time zone. On a ParseException the old timeMillis is
     * kept, so later shifts start from the previous date.
     */
    private void updateTimeMillis() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d = sdf.parse(date);
            timeMillis = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the stored string, the label and the millisecond base together. It returns this so
     * calls can be chained.
     */
    public NewDateAddSubtractView setDate(String date) {
        this.date = date;
        dateText.setText(date);
        updateTimeMillis();
        return this;
    }

    public NewDateAddSubtractView setListener(DateActionListener listener) {
        this.listener = listener;
        return this;
    }

    public NewDateAddSubtractView setDateSelectListener(DateSelectListener dateSelectListener) {
        this.dateSelectListener = dateSelectListener;
        return this;
    }

    /**
     * Provides onDateClick by opening the picker for this view, so subclasses only supply the next
     * and previous handlers.
     */
    public abstract static class DateClickHandler implements DateActionListener {
        private NewDateAddSubtractView view;

        public DateClickHandler(NewDateAddSubtractView view) {
            this.view = view;
        }

        @Override
        public void onDateClick(String date) {
            view.showDatePicker(date);
        }
    }

    public interface DateActionListener {

        void onNextDate(String nextDate);

        void onDateClick(String date);

        void onPrevDate(String prevDate);
    }

    public interface DateSelectListener {

        void onDateSet(String date);

    }
}
