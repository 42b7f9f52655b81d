// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview, 2.x API): the platform's date picker
// dialog, limited to the year range, hands the chosen day to the listener (YEAR_MONTH_DAY is the only type used).
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

	public enum Type {
		YEAR_MONTH_DAY
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private final Context context;
	private final Calendar time = Calendar.getInstance();
	private int startYear = 1900;
	private int endYear = 2100;
	private boolean cancelable = true;
	private OnTimeSelectListener listener = null;

	public TimePickerView(Context context, Type type) {
		this.context = context;
	}

	public void setRange(int startYear, int endYear) {
		this.startYear = startYear;
		this.endYear = endYear;
	}

	public void setTime(Date date) {
		time.setTime(date);
	}

	/** The platform picker does not wrap around, which is what the app asks for. */
	public void setCyclic(boolean cyclic) {
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		this.listener = listener;
	}

	public void show() {
		DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				time.clear();
				time.set(year, month, day);
				if (listener != null) {
					listener.onTimeSelect(time.getTime());
				}
			}
		}, time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
		Calendar bound = Calendar.getInstance();
		bound.clear();
		bound.set(startYear, Calendar.JANUARY, 1);
		dialog.getDatePicker().setMinDate(bound.getTimeInMillis());
		bound.set(endYear, Calendar.DECEMBER, 31);
		dialog.getDatePicker().setMaxDate(bound.getTimeInMillis());
		dialog.setCancelable(cancelable);
		dialog.show();
	}
}
