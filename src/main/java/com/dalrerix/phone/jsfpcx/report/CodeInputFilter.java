package com.dalrerix.phone.jsfpcx.report;

import android.text.InputFilter;
import android.text.Spanned;

final class CodeInputFilter implements InputFilter {

  final ReportActivity activity;

  CodeInputFilter(ReportActivity activity) {
    this.activity = activity;
  }

  /**
   * Makes the field read-only. Any insertion is replaced by "", and a deletion (empty source)
   * returns the removed text, so it stays.
   */
  @Override
  public final CharSequence filter(final CharSequence source,
      final int start, final int end, final Spanned dest, final int dstart,
      final int dend) {
    CharSequence result = "";
    if (source.length() <= 0) {
      result = dest.subSequence(dstart, dend);
    }
    return result;
  }

}
