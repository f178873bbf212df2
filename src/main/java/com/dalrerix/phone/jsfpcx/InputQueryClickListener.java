/*
 * Routes clicks on the query screen by view id: back finishes, the date field opens the picker,
 * and search validates the input before starting a background query. A search needs all four
 * fields to be non-empty and a network to be available; otherwise an alert appears and nothing
 * starts. When both hold, it shows a cancelable progress dialog, attaches QueryCancelListener to
 * it, and then starts InputQueryTask on a new thread.
 */
package com.dalrerix.phone.jsfpcx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dalrerix.phone.jsfpcx.proxy.NetworkUtil;

final class InputQueryClickListener implements View.OnClickListener {

	private final InputQueryActivity activity;

	InputQueryClickListener(InputQueryActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View src) {

		switch (src.getId()) {

		// Ends with RESULT_OK and an empty intent.
		case R.id.back:
			Intent intent = new Intent();
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
			break;

		case R.id.kprq:
			// Dialog 0 is the DatePickerDialog built in InputQueryActivity.onCreateDialog.
			activity.showDialog(0);
			break;

		case R.id.searchButton:

			String fp_dm = ((EditText) activity.findViewById(R.id.fpdm))
					.getText().toString();
			String fp_hm = ((EditText) activity.findViewById(R.id.fphm))
					.getText().toString();
			String kpje = ((EditText) activity.findViewById(R.id.kpje))
					.getText().toString();
			String kprq = ((EditText) activity.findViewById(R.id.kprq))
					.getText().toString();
			if ("".equals(fp_dm)
					|| "".equals(fp_hm)
					|| "".equals(kpje)
					|| "".equals(kprq)) {
				new AlertDialog.Builder(activity).setTitle("查询失败")
						.setMessage("请将四个条件填写完整").setNegativeButton("确定", null)
						.show();
			} else {
				if (NetworkUtil.isNetworkAvailable(
						activity.getApplicationContext())) {
					activity.progressDialog = ProgressDialog.show(activity,
							"请稍等", "正在加载数据...", true);
					activity.progressDialog.setCancelable(true);
					activity.progressDialog
							.setOnCancelListener(new QueryCancelListener(
									activity));
					// queryThread is assigned before start(), so QueryResultHandler's non-null
					// check already holds when this query's first message arrives.
					activity.queryThread = new Thread(new InputQueryTask(
							activity));
					activity.queryThread.start();
				} else {
					new AlertDialog.Builder(activity).setTitle("网络故障")
							.setMessage("当前处于网络断开状态，请退出程序连接网络")
							.setNegativeButton("确定", null).show();
				}

			}
			break;

		}
	}

}
