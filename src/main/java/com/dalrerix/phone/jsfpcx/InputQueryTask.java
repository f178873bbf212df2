/*
 * Runs on a worker thread to query an invoice and report the outcome to InputQueryActivity. It
 * rereads the four fields, calls InvoiceClient.queryInvoice, retries while no result code comes
 * back, and then branches on the code. For "00" it sends 112 or stores the invoice and sends
 * 99999. Each of "01", "02", "31" to "36" and "40" opens its own result activity. Any other code
 * sends 222. Every branch taken after the query sends one message through activity.handler.
 */
package com.dalrerix.phone.jsfpcx;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.dalrerix.phone.jsfpcx.model.InvoiceInfo;
import com.dalrerix.phone.jsfpcx.net.InvoiceClient;
import com.dalrerix.phone.jsfpcx.result.DefpActivity;
import com.dalrerix.phone.jsfpcx.result.DkfpActivity;
import com.dalrerix.phone.jsfpcx.result.JssdstyActivity;
import com.dalrerix.phone.jsfpcx.result.JzytyActivity;
import com.dalrerix.phone.jsfpcx.result.SkfpActivity;
import com.dalrerix.phone.jsfpcx.result.TyjdActivity;
import com.dalrerix.phone.jsfpcx.result.TyxjpActivity;
import com.dalrerix.phone.jsfpcx.result.XsbdctyActivity;
import com.dalrerix.phone.jsfpcx.result.YlmzfyActivity;

final class InputQueryTask implements Runnable {

	private final InputQueryActivity activity;

	InputQueryTask(InputQueryActivity activity) {
		this.activity = activity;
	}

	public final void run() {

		try {

			// The fields are read again from the views. If any of them is empty, the task does
			// nothing and sends no message.
			String fp_dm = ((EditText) activity.findViewById(R.id.fpdm))
					.getText().toString();
			String fp_hm = ((EditText) activity.findViewById(R.id.fphm))
					.getText().toString();
			String kpje = ((EditText) activity.findViewById(R.id.kpje))
					.getText().toString();
			String kprq = ((EditText) activity.findViewById(R.id.kprq))
					.getText().toString();

			if (!("".equals(fp_dm) || "".equals(fp_hm) || "".equals(kpje) || "".equals(kprq))) {

				InvoiceInfo invoiceinfo = InvoiceClient.queryInvoice(fp_dm,
						fp_hm, kprq, kpje, this.activity
								.getApplicationContext());
				String resultCode = invoiceinfo.getResultCode();
				// retry up to five times while no result code came back
				int i = 0;
				while (invoiceinfo != null && invoiceinfo.getResultCode() == null
						&& i < 5) {
					invoiceinfo = InvoiceClient.queryInvoice(fp_dm, fp_hm,
							kprq, kpje, this.activity
									.getApplicationContext());
					i++;
				}
				// After a null retry, resultCode still holds the first call's null, because the
				// loop was entered only on a null code, so the else branch sends 222.
				if (invoiceinfo != null) {
					resultCode = invoiceinfo.getResultCode();
				}

				if ("00".equals(resultCode)) {
					// Within "00", a message of "001" becomes 112, which QueryResultHandler shows
					// as a database connection error. Any other message reaches the user through
					// 99999.
					if ("001".equals(invoiceinfo.getMessage())) {
						activity.handler.sendEmptyMessage(112);
					} else {
						// The invoice must be stored before 99999 is sent, because the handler
						// reads activity.invoiceInfo when it handles that code.
						activity.invoiceInfo = invoiceinfo;
						activity.handler.sendEmptyMessage(99999);
					}
				} else if ("01".equals(resultCode)) {
					// Each of these branches passes the whole InvoiceInfo as a Serializable under
					// the key "class", sends 0 to close the progress dialog, and opens its screen
					// with request code 2.
					Bundle bundle = new Bundle();
					bundle.putSerializable("class", invoiceinfo);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass(activity, DefpActivity.class);
					activity.handler.sendEmptyMessage(0);
					activity.startActivityForResult(intent, 2);
				} else if ("02".equals(resultCode)) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("class", invoiceinfo);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass(activity, SkfpActivity.class);
					activity.handler.sendEmptyMessage(0);
					activity.startActivityForResult(intent, 2);
				} else if ("31".equals(resultCode)) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("class", invoiceinfo);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass(activity, JzytyActivity.class);
					activity.handler.sendEmptyMessage(0);
					activity.startActivityForResult(intent, 2);
				} else if ("32".equals(resultCode)) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("class", invoiceinfo);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass(activity, XsbdctyActivity.class);
					activity.handler.sendEmptyMessage(0);
					activity.startActivityForResult(intent, 2);
				} else if ("33".equals(resultCode)) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("class", invoiceinfo);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass(activity, JssdstyActivity.class);
					activity.handler.sendEmptyMessage(0);
					activity.startActivityForResult(intent, 2);
				} else if ("34".equals(resultCode)) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("class", invoiceinfo);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass(activity, TyxjpActivity.class);
					activity.handler.sendEmptyMessage(0);
					activity.startActivityForResult(intent, 2);
				} else if ("35".equals(resultCode)) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("class", invoiceinfo);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass(activity, TyjdActivity.class);
					activity.handler.sendEmptyMessage(0);
					activity.startActivityForResult(intent, 2);
				} else if ("36".equals(resultCode)) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("class", invoiceinfo);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass(activity, YlmzfyActivity.class);
					activity.handler.sendEmptyMessage(0);
					activity.startActivityForResult(intent, 2);
				} else if ("40".equals(resultCode)) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("class", invoiceinfo);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass(activity, DkfpActivity.class);
					activity.handler.sendEmptyMessage(0);
					activity.startActivityForResult(intent, 2);
				} else {
					// Unknown and null codes get the same 222 alert that the catch block below
					// uses.
					activity.handler.sendEmptyMessage(222);
				}

			}

		} catch (Exception e) {
			// Exceptions are logged and reported as a timeout (222), which closes the progress dialog.
			e.printStackTrace();
			activity.handler.sendEmptyMessage(222);
		}
	}

}
