/*
 * Writes the picked date back into InputQueryActivity's year, month and day and into its date
 * field as year-month-day. DatePicker months are zero-based, so 1 is added, and single-digit
 * values get a leading zero: month 8 with day 3 becomes "09" and "03".
 */
package com.dalrerix.phone.jsfpcx;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {

	private final InputQueryActivity activity;

	DateSetListener(InputQueryActivity activity) {
		this.activity = activity;
	}

	public final void onDateSet(DatePicker view, int y, int m, int d) {

		activity.year = y;
		activity.month = m;
		activity.day = d;
		StringBuilder sb = new StringBuilder();
		sb.append(activity.year).append("-");
		if (String.valueOf(activity.month + 1).length() == 1) {
			sb.append("0").append(activity.month + 1).append("-");
		} else {
			sb.append(activity.month + 1).append("-");
		}
		if (String.valueOf(activity.day).length() == 1) {
			sb.append("0").append(activity.day);
		} else {
			sb.append(activity.day);
		}
		activity.dateEdit.setText(sb);
	}

}
