/*
 * Routes the three buttons of StartReportActivity: one starts a phone call to a fixed number, one
 * opens ReportActivity for a result with the stored invoice extras under the same keys, and one
 * finishes with RESULT_OK and an Intent naming InvoVerifyActivity.
 */
package com.dalrerix.phone.jsfpcx.report;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dalrerix.phone.jsfpcx.InvoVerifyActivity;
import com.dalrerix.phone.jsfpcx.R;

final class StartReportClickListener
    implements View.OnClickListener {

  final StartReportActivity activity;

  StartReportClickListener(final StartReportActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View view) {
    switch (view.getId()) {
      // 拨打电话渠道
      case R.id.dhjb:
        try {
          // ACTION_CALL dials without a confirmation step; any exception from starting it, such as
          // a refused call permission, is caught and the screen stays as it is.
          Intent callIntent = new Intent(Intent.ACTION_CALL, Uri
              .parse("tel:12366"));
          this.activity.startActivity(callIntent);
        } catch (Exception e) {
          e.getMessage();
        }
        break;
      // 网络渠道
      case R.id.wljb:
        final Intent reportIntent = new Intent();
        // These are the keys ReportActivity reads, so any non-empty value arrives there shown in a
        // locked field.
        reportIntent.putExtra("code", activity.invoiceCode);
        reportIntent.putExtra("je", activity.invoiceAmount);
        reportIntent.putExtra("kprq", activity.invoiceDate);
        reportIntent.setClass(activity, ReportActivity.class);
        activity.startActivityForResult(reportIntent,
            4);
        break;
      // 返回
      case R.id.btnBack:
        final Intent result = new Intent();
        // The result names InvoVerifyActivity as its target and is returned with RESULT_OK.
        result.setClass(this.activity, InvoVerifyActivity.class);
        this.activity.setResult(Activity.RESULT_OK, result);
        this.activity.finish();
        break;
    }

  }

}
