/*
 * Click handler that opens StartReportActivity from a DkfpActivity, passing the code, kprq and je
 * strings captured at construction as extras under the same keys.
 */
package com.dalrerix.phone.jsfpcx.result;

import android.content.Intent;
import android.view.View;

import com.dalrerix.phone.jsfpcx.report.StartReportActivity;

final class DkfpReportListener implements View.OnClickListener {
    final DkfpActivity activity;
    private final String code, kprq, je;

    DkfpReportListener(DkfpActivity activity, String code, String kprq, String je) {
        this.activity = activity;
        this.code = code;
        this.kprq = kprq;
        this.je = je;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();

        intent.putExtra("code", code);
        intent.putExtra("kprq", kprq);
        intent.putExtra("je", je);

        intent.setClass(activity, StartReportActivity.class);
        // Only startActivity is called, not finish(), so the result screen stays below the report
        // screen in the back stack.
        activity.startActivity(intent);
    }
}
