/*
 * Date bar with next and previous buttons that never changes its date itself. Taps on the date
 * text and both buttons pass the current string to actionListener, and the listener is expected to
 * work out the new date and call setDate. showDatePicker opens a day or month picker from
 * TimePickerHelper and sends the picked string to changeListener.
 */
package com.melsafen.cn.view;

import com.melsafen.cn.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import app.dialog.TimePickerHelper;
import app.util.DateHelper;

public class NewDateAddSubtractView2 extends LinearLayout {

    private OnDateActionListener actionListener;
    private OnDateChangeListener changeListener;
    private TextView dateText;
    private ImageView nextButton;
    private ImageView prevButton;
    private Context context;

    /**
     * Null until setDate is called, so early taps pass null to the listener.
     */
    private String dateString;

    public NewDateAddSubtractView2(Context context) {
        super(context);
        initViews(context);
    }
    
    /**
     * Holds the view it was created with but defines none of the three callbacks, leaving all of
     * them to subclasses.
     */
    public static abstract class DateActionAdapter implements OnDateActionListener{
    	
    	private NewDateAddSubtractView2 view;

    	public DateActionAdapter(NewDateAddSubtractView2 view) {
			super();
			this.view = view;
		}

    }

    private void initViews(Context context) {
        this.context = context;
		View view = View.inflate(context, R.layout.app_view_date_add_subtract_2,
                null);
		addView(view);
		nextButton = (ImageView) view.findViewById(R.id.btn_next);
		prevButton = (ImageView) view.findViewById(R.id.btn_prev);
		dateText = (TextView) view.findViewById(R.id.text_date);

		dateText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(actionListener != null){
                    actionListener.onDateClick(dateString);
                }
            }
        });
		
		// Both buttons report the unchanged current string; any stepping happens in the listener.
		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                if(actionListener != null){
                    actionListener.onNext(dateString);
                }
			}
		});
		prevButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                if(actionListener != null){
                    actionListener.onPrevious(dateString);
                }
			}
		});
	}

	/**
	 * Only stores and displays the string without parsing it. Its format matters only once it
	 * reaches showDatePicker.
	 */
	public NewDateAddSubtractView2 setDate(String date) {
        dateString = date;
		this.dateText.setText(dateString);
		return this;
	}

	public NewDateAddSubtractView2 setActionListener(final OnDateActionListener l) {
		this.actionListener = l;
		return this;
	}

    public NewDateAddSubtractView2 setChangeListener(OnDateChangeListener changeListener) {
        this.changeListener = changeListener;
        return this;
    }

    public static interface OnDateActionListener{
        public void onPrevious(String previousDate);
        public void onNext(String nextDate);
        public void onDateClick(String currentDate);
    }

    public static interface OnDateChangeListener{
	    public void onDateChanged(String changedDate);
    }

	public NewDateAddSubtractView2(Context context, AttributeSet attrs) {
		super(context, attrs);
        initViews(context);
	}

	public NewDateAddSubtractView2(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
        initViews(context);
	}

	/**
	 * Returns the last string passed to setDate, or null before the first call.
	 */
	public String getDataString() {
		return this.dateString;
		
	}
	/**
	 * Type 0 parses with DateHelper.parseDate and passes that date and the current time to
	 * showDatePicker. Type 1 parses with parseYearMonth and opens a month picker. Any other type
	 * shows nothing. The picked string goes only to changeListener.
	 */
	public void showDatePicker(String currentDate,int type) {
		if (type==0) {
			Date date = DateHelper.parseDate(currentDate);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			Calendar rightNow = Calendar.getInstance();
			TimePickerHelper pickHelper = TimePickerHelper.create();
			pickHelper.showDatePicker(context, calendar, rightNow,
					new TimePickerHelper.OnTimeSelectListener() {
				@Override
				public void onTimeSelected(Date date,String timeString) {
					if(changeListener != null){
						changeListener.onDateChanged(timeString);
					}
				}
			});
		}else if (type==1) {
			Date date = DateHelper.parseYearMonth(currentDate);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			TimePickerHelper pickHelper = TimePickerHelper.create();
			pickHelper.showBirthDatePicker(context, calendar, new TimePickerHelper.OnTimeSelectListener() {
				@Override
				public void onTimeSelected(Date date,String timeString) {
					if(changeListener != null){
						changeListener.onDateChanged(timeString);
					}
				}
			});
		}
	}





}
