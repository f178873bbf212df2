/*
 * Click handler that finishes a SkfpActivity and returns an OK result carrying an intent aimed at
 * InvoVerifyActivity.
 */
package com.dalrerix.phone.jsfpcx.result;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalrerix.phone.jsfpcx.InvoVerifyActivity;

final class SkfpBackListener implements View.OnClickListener {
    final SkfpActivity activity;

    SkfpBackListener(SkfpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, InvoVerifyActivity.class);

        // setResult comes before finish() so the caller receives this OK result when the activity
        // closes.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
