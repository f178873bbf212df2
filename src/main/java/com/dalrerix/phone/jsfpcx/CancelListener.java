/*
 * Stops the running invoice query when the progress dialog is cancelled. Clearing the activity's
 * queryThread makes ResultHandler ignore any result that the thread still posts.
 */
package com.dalrerix.phone.jsfpcx;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {

    final InvoVerifyActivity activity;
    
    CancelListener(final InvoVerifyActivity activity){
        this.activity = activity;
    }
    
    @Override
    public final void onCancel(DialogInterface dialog) {
        if(!activity.queryThread.isInterrupted()){
            activity.queryThread.interrupt();
            activity.queryThread = null;
        }
    }
}
