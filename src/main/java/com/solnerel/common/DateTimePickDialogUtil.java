/*
 * Opens a date picker preset to the date given at construction and writes the chosen date into the
 * given button as yyyy-MM-dd.
 */
package com.solnerel.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.widget.Button;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期选择对话框：以 initDate (yyyy-MM-dd，无法解析时为今天) 为初值，选定后写回按钮文字。
 */
public class DateTimePickDialogUtil
{
	private Activity activity;
	private Calendar calendar = Calendar.getInstance();

	public DateTimePickDialogUtil(Activity activity, String initDate)
	{
		this.activity = activity;
		try
		{
			// A null or unparseable initDate throws before setTime, and the calendar falls back to
			// the current date.
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(initDate));
		} catch (Exception e)
		{
			calendar = Calendar.getInstance();
		}
	}

	public AlertDialog dateTimePicKDialog(final Button inputDate)
	{
		DatePickerDialog dialog = new DatePickerDialog(activity,
				new DatePickerDialog.OnDateSetListener()
				{
					public void onDateSet(DatePicker view, int year, int month, int day)
					{
						// The picker's month is 0-based, so month + 1 is written. The %02d fields
						// zero-pad, so month 0 and day 5 are written as "01" and "05".
						inputDate.setText(String.format("%04d-%02d-%02d", year, month + 1, day));
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
		return dialog;
	}
}
