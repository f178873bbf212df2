package com.dalrerix.phone.jsfpcx.report;

import android.text.InputFilter;
import android.text.Spanned;

final class DateInputFilter implements InputFilter {

  final ReportActivity activity;

  DateInputFilter(ReportActivity activity) {
    this.activity = activity;
  }

  /**
   * Makes the field read-only. Whatever an edit would insert, delete or replace, the filter
   * returns the text that stands in that range now, so it stays.
   */
  @Override
  public final CharSequence filter(final CharSequence source,
      final int start, final int end, final Spanned dest, final int dstart,
      final int dend) {
    return dest.subSequence(dstart, dend);
  }

}
