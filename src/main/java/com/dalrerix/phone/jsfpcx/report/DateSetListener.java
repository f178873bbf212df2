package com.dalrerix.phone.jsfpcx.report;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Stores the picked date back into the activity and writes it as text. Month 0 and day 5 give
 * "-1-5 " after the year, with no zero padding and a trailing space.
 */
final class DateSetListener implements DatePickerDialog.OnDateSetListener {

	final ReportActivity activity;

	DateSetListener(ReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDateSet(final DatePicker datePicker, final int year,
			final int month, final int dayOfMonth) {

		this.activity.year = year;
		this.activity.month = month;
		this.activity.day = dayOfMonth;
		// 月份从 0 开始计数。Replaced through the Editable, so that a locked date's filter sees the
		// text that it keeps; setText would hand the filter an empty range.
		this.activity.dateEdit.getText().replace(0, this.activity.dateEdit.length(),
				new StringBuilder().append(this.activity.year)
				.append("-").append(this.activity.month + 1).append("-").append(this.activity.day)
				.append(" "));

		}
	}
