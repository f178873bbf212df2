/*
 * Adapts a dialog cancel, a dialog button click and plain Runnable execution to one action:
 * finishing the given activity. InactivityTimer schedules it as a Runnable.
 */
package com.dalrerix.phone.jsfpcx.decoding;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Simple listener that finishes the activity.
 *
 */
public final class FinishActivityListener implements DialogInterface.OnCancelListener,
        DialogInterface.OnClickListener, Runnable {

    private final Activity activity;

    public FinishActivityListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        run();
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        run();
    }

    @Override
    public final void run() {
        activity.finish();
    }

}
