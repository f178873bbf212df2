/*
 * When the user cancels the query's progress dialog, interrupts InputQueryActivity's query thread
 * and sets it to null. QueryResultHandler checks that field, so it then skips this query's alerts.
 */
package com.dalrerix.phone.jsfpcx;

import android.content.DialogInterface;

final class QueryCancelListener implements DialogInterface.OnCancelListener {

	private final InputQueryActivity activity;

	QueryCancelListener(InputQueryActivity activity) {
		this.activity = activity;
	}

	public final void onCancel(DialogInterface dialog) {
		if (!activity.queryThread.isInterrupted()) {
			activity.queryThread.interrupt();
			activity.queryThread = null;
		}
	}

}
