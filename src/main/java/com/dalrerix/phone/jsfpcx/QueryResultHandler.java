/*
 * Turns the status codes posted to InputQueryActivity's handler into UI. Codes 99999, 111, 112 and
 * 222 dismiss the progress dialog and show an alert: the invoice's own message for 99999 and fixed
 * texts for the others. They do this only while queryThread is non-null and not interrupted, so a
 * cancelled query shows nothing. Code 0 only dismisses the dialog, just before a result screen
 * opens, and other codes are ignored.
 */
package com.dalrerix.phone.jsfpcx;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

final class QueryResultHandler extends Handler {

	private final InputQueryActivity activity;

	QueryResultHandler(InputQueryActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {

		switch (msg.what) {

		case 99999:
			if (activity.queryThread != null) {
				if (!activity.queryThread.isInterrupted()) {
					activity.progressDialog.dismiss();
					String message = activity.invoiceInfo.getMessage();
					new AlertDialog.Builder(activity).setTitle("提示信息")
							.setMessage(message).setNegativeButton("确定", null)
							.show();
				}
			}
			break;

		case 111:
			if (activity.queryThread != null) {
				if (!activity.queryThread.isInterrupted()) {
					activity.progressDialog.dismiss();
					String message = "无此发票，请重新查询";
					new AlertDialog.Builder(activity).setTitle("查询错误")
							.setMessage(message).setNegativeButton("确定", null)
							.show();
				}
			}
			break;

		case 112:
			if (activity.queryThread != null) {
				if (!activity.queryThread.isInterrupted()) {
					activity.progressDialog.dismiss();
					String message = "数据库连接错误，请重试";
					new AlertDialog.Builder(activity).setTitle("数据库连接错误")
							.setMessage(message).setNegativeButton("确定", null)
							.show();
				}
			}
			break;

		case 222:
			if (activity.queryThread != null) {
				if (!activity.queryThread.isInterrupted()) {
					activity.progressDialog.dismiss();
					String message = "连接超时，请重试";
					new AlertDialog.Builder(activity).setTitle("连接超时")
							.setMessage(message).setNegativeButton("确定", null)
							.show();
				}
			}
			break;

		case 0:
			// No thread check here, because InputQueryTask sends 0 right before it starts a result
			// activity.
			activity.progressDialog.dismiss();
			break;

		default:
			break;
		}
		super.handleMessage(msg);
	}

}
