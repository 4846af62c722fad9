/*
 * Date stepper that shows a "yyyy-MM-dd" date with next and previous buttons. setDate stores the
 * string and parses it into dateMillis. The buttons shift dateMillis by one day and report the
 * newly formatted string to actionListener. Tapping the date reports the current string to
 * actionListener, and DatePickerActionListener answers that tap by opening a DatePickerDialog
 * whose pick goes only to changeListener. No step here rewrites dateText; only setDate updates
 * what is displayed.
 */
package com.melsafen.cn.view;

import com.melsafen.cn.R;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import app.util.DateUtils;

public class NewDateAddSubtractView extends LinearLayout {

    private OnDateActionListener actionListener;
    private OnDateChangeListener changeListener;
    private TextView dateText;
    private ImageView nextButton;
    private ImageView prevButton;
    private Context context;

    /**
     * dateString is the shown value. dateMillis is derived from it by parseDateMillis and stays 0
     * until a setDate call parses successfully.
     */
    private String dateString;
    private long dateMillis;

    public NewDateAddSubtractView(Context context) {
        super(context);
        initViews(context);
    }
    
    /**
     * Supplies onDateClick by opening the wrapped view's date picker, which the nested class can
     * reach even though it is private. Subclasses still implement onPrevious and onNext.
     */
    public static abstract class DatePickerActionListener implements OnDateActionListener{
    	
    	private NewDateAddSubtractView view;

    	public DatePickerActionListener(NewDateAddSubtractView view) {
			super();
			this.view = view;
		}

		@Override
		public void onDateClick(String currentDate) {
			view.showDatePicker(currentDate);
		}
    	
    }

    // action 0 moves one day forward, any other value one day back
    private String shiftDate(int action){
    	// One day is 86,400,000 ms, so dateMillis moves by exactly that amount. dateString is
    	// updated, but dateText keeps the old text until setDate is called.
    	if(action == 0){
    		dateMillis = dateMillis + 24 * 60 * 60 * 1000L;
    	}else{
    		dateMillis = dateMillis - 24 * 60 * 60 * 1000L;
    	}
    	dateString = DateUtils.formatDate(dateMillis);
    	return dateString;
    }
    
    private void initViews(Context context) {
        this.context = context;
		View view = View.inflate(context, R.layout.app_viewdataaddsubtract,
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
		
		nextButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
                if(actionListener != null){
                    actionListener.onNext(shiftDate(0));
                }
			}

		});
		prevButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                if(actionListener != null){
                    actionListener.onPrevious(shiftDate(1));
                }
			}
		});
	}

    private int[] parseDateParts(String date){
	    // A null or empty date returns null, and showDatePicker then opens nothing. Text without
	    // three numeric parts split by "-" throws instead.
	    if(date == null || date.equals("")){
	        return null;
        }
	    String[] ds = date.split("-");
        return new int[]{Integer.parseInt(ds[0]), Integer.parseInt(ds[1]), Integer.parseInt(ds[2])};
    }

	//弹出日期选择器
    private void showDatePicker(String currentDate){
        // DatePickerDialog counts months from 0, so the month is lowered by 1 when the dialog
        // opens and raised by 1 in onDateSet. For example, index 8 becomes month 9, written as
        // "09", and day 5 is written as "05".
        int[] dates = parseDateParts(currentDate);
        if(dates != null){
            new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    StringBuffer dateSB = new StringBuffer();
                    dateSB.append(year).append("-");
                    month = month + 1;

                    if(month < 10){
                        dateSB.append("0" + month);
                    }else{
                        dateSB.append(month);
                    }

                    dateSB.append("-");

                    if(dayOfMonth < 10){
                        dateSB.append("0" + dayOfMonth);
                    }else{
                        dateSB.append(dayOfMonth);
                    }

                    if(changeListener != null){
                        changeListener.onDateChanged(dateSB.toString());
                    }
                }
            }, dates[0], dates[1] - 1, dates[2]).show();
        }
    }

    private void parseDateMillis(){
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // This uses SimpleDateFormat's default time zone. When parsing fails, the stack trace
            // is printed and dateMillis keeps its previous value.
            dateMillis = format.parse(dateString).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

	public NewDateAddSubtractView setDate(String date) {
        // dateString must be assigned before parseDateMillis, which reads it. The method returns
        // this so the setters can be chained.
        dateString = date;
		this.dateText.setText(dateString);
        parseDateMillis();
		return this;
	}

	public NewDateAddSubtractView setActionListener(final OnDateActionListener l) {
		this.actionListener = l;
		return this;
	}

    public NewDateAddSubtractView setChangeListener(OnDateChangeListener changeListener) {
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

	public NewDateAddSubtractView(Context context, AttributeSet attrs) {
		super(context, attrs);
        initViews(context);
	}

	public NewDateAddSubtractView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
        initViews(context);
	}

}
