/*
 * Stand-in for the date wheel widget library class com.widget.time.WheelMain. It puts three
 * framework NumberPickers (year, month, day) into the given layout; the day picker's maximum
 * follows the chosen year and month. getTime returns the date as yyyy-MM-dd.
 */
package com.widget.time;

import java.util.Calendar;
import java.util.GregorianCalendar;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class WheelMain {
	public int screenheight;
	private View view;
	private NumberPicker yearPicker, monthPicker, dayPicker;

	public WheelMain(View view) {
		this.view = view;
	}

	// month0 is zero-based, as Date.getMonth returns it.
	public void initDateTimePicker(int year, int month0, int day) {
		LinearLayout layout = (LinearLayout) view;
		yearPicker = addPicker(layout, 1900, 2100, Math.max(1900, Math.min(2100, year)));
		monthPicker = addPicker(layout, 1, 12, Math.max(1, Math.min(12, month0 + 1)));
		dayPicker = addPicker(layout, 1, 31, 1);
		updateDays();
		dayPicker.setValue(Math.max(1, Math.min(dayPicker.getMaxValue(), day)));
		NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDays();
			}
		};
		yearPicker.setOnValueChangedListener(listener);
		monthPicker.setOnValueChangedListener(listener);
	}

	private NumberPicker addPicker(LinearLayout layout, int min, int max, int value) {
		NumberPicker picker = new NumberPicker(view.getContext());
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(value);
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		layout.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return picker;
	}

	// Lowering the maximum makes NumberPicker clamp the current day.
	private void updateDays() {
		Calendar cal = new GregorianCalendar(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
		dayPicker.setMaxValue(cal.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	public String getTime() {
		return String.format(java.util.Locale.US, "%04d-%02d-%02d", yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
	}
}
