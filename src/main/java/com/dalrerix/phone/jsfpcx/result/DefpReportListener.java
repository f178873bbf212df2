/*
 * Click handler that opens StartReportActivity from a DefpActivity, passing the code and kprq
 * strings fixed when the listener was built.
 */
package com.dalrerix.phone.jsfpcx.result;

import android.content.Intent;
import android.view.View;

import com.dalrerix.phone.jsfpcx.report.StartReportActivity;

final class DefpReportListener implements View.OnClickListener {
    final DefpActivity activity;
    private final String code, kprq;

    DefpReportListener(DefpActivity activity, String code, String kprq) {
        this.activity = activity;
        this.code = code;
        this.kprq = kprq;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();

        intent.putExtra("code", code);
        intent.putExtra("kprq", kprq);

        intent.setClass(activity, StartReportActivity.class);
        // The result screen is not finished, so leaving the report screen returns to it.
        activity.startActivity(intent);
    }
}
