/*
 * Runs on a background thread to look up the invoice code typed into the activity and route the
 * outcome. It queries InvoiceClient and repeats the query while no type code comes back. It then
 * either posts a numeric message to the activity's handler (ResultHandler) or starts a result
 * screen chosen by the type code. The InvoiceInfo found reaches a result screen inside the Intent,
 * or reaches ResultHandler through the activity's invoiceInfo field, which must be set before
 * message 99999 is sent.
 */
package com.dalrerix.phone.jsfpcx;

import android.content.Intent;
import android.os.Bundle;

import com.dalrerix.phone.jsfpcx.net.InvoiceClient;
import com.dalrerix.phone.jsfpcx.model.InvoiceInfo;
import com.dalrerix.phone.jsfpcx.result.DefpActivity;
import com.dalrerix.phone.jsfpcx.result.DkfpActivity;
import com.dalrerix.phone.jsfpcx.result.JssdstyActivity;
import com.dalrerix.phone.jsfpcx.result.JzytyActivity;
import com.dalrerix.phone.jsfpcx.result.SkfpActivity;
import com.dalrerix.phone.jsfpcx.result.TyjdActivity;
import com.dalrerix.phone.jsfpcx.result.TyxjpActivity;
import com.dalrerix.phone.jsfpcx.result.XsbdctyActivity;
import com.dalrerix.phone.jsfpcx.result.YlmzfyActivity;

final class QueryTask implements Runnable {
    
    final InvoVerifyActivity activity;
    
    QueryTask(final InvoVerifyActivity activity){
        this.activity = activity;
    }
    
    @Override
	public final void run() {
		try {
			// Leading and trailing spaces are dropped. An empty code makes run return without
			// posting any message, so nothing here dismisses the progress dialog.
			String code = activity.codeText.getText().toString().trim();
			if (code != null && code.length() > 0) {
				InvoiceInfo invoiceInfo = InvoiceClient.queryInvoiceByCode(code, activity.getApplicationContext());
				String type = invoiceInfo.getTypeCode();

				// Retry up to five times while no type code has been returned
				int i = 0;
				// The first call plus at most five repeats gives at most six queries. A null
				// result stops the loop and is treated below like an unknown type.
				while (invoiceInfo != null && invoiceInfo.getTypeCode() == null && i < 5) {
					invoiceInfo = InvoiceClient.queryInvoiceByCode(code, activity.getApplicationContext());
					i++;
				}
				type = invoiceInfo != null ? invoiceInfo.getTypeCode() : null;
				// Type "00" carries a server message instead of invoice data. Message "001" is
				// reported as a database error (112), and any other message is shown as text
				// (99999).
				if("00".equals(type)) {
					if("001".equals(invoiceInfo.getMessage())) {
						activity.handler.sendEmptyMessage(112);							
					} else {
						// Stored before posting 99999 because ResultHandler reads
						// activity.invoiceInfo.getMessage() when it handles that message.
						activity.invoiceInfo = invoiceInfo;
						activity.handler.sendEmptyMessage(99999);							
					}
			    }else if("01".equals(type)) {
					// Each known type code maps to its own result activity, with the InvoiceInfo
					// passed as a Serializable extra under key "class"; for example, "02" opens
					// SkfpActivity.
					Bundle bundle = new Bundle();
					bundle.putSerializable("class", invoiceInfo);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass(activity, DefpActivity.class);
					// Message 0 closes the progress dialog before the result screen opens. Request
					// code 2 identifies these screens when their results come back to the
					// activity.
					activity.handler.sendEmptyMessage(0);
					activity.startActivityForResult(intent, 2);
				} else if("02".equals(type)) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("class", invoiceInfo);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass(activity, SkfpActivity.class);
					activity.handler.sendEmptyMessage(0);
					activity.startActivityForResult(intent, 2);
				} else if("31".equals(type)) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("class", invoiceInfo);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass(activity, JzytyActivity.class);
					activity.handler.sendEmptyMessage(0);
					activity.startActivityForResult(intent, 2);
				} else if("32".equals(type)) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("class", invoiceInfo);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass(activity, XsbdctyActivity.class);
					activity.handler.sendEmptyMessage(0);
					activity.startActivityForResult(intent, 2);
				} else if("33".equals(type)) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("class", invoiceInfo);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass(activity, JssdstyActivity.class);
					activity.handler.sendEmptyMessage(0);
					activity.startActivityForResult(intent, 2);
				} else if("34".equals(type)) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("class", invoiceInfo);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass(activity, TyxjpActivity.class);
					activity.handler.sendEmptyMessage(0);
					activity.startActivityForResult(intent, 2);
				} else if("35".equals(type)) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("class", invoiceInfo);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass(activity, TyjdActivity.class);
					activity.handler.sendEmptyMessage(0);
					activity.startActivityForResult(intent, 2);
				} else if("36".equals(type)) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("class", invoiceInfo);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass(activity, YlmzfyActivity.class);
					activity.handler.sendEmptyMessage(0);
					activity.startActivityForResult(intent, 2);
				} else if("40".equals(type)) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("class", invoiceInfo);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass(activity, DkfpActivity.class);
					activity.handler.sendEmptyMessage(0);
					activity.startActivityForResult(intent, 2);
				} else {
					// Any other type code, including null after all retries, is reported as a
					// connection time-out.
					activity.handler.sendEmptyMessage(222);
				}
			} 
		} catch (Exception e) {
			// An exception ends the task as a time-out (222), so the progress dialog is closed.
			e.printStackTrace();
			activity.handler.sendEmptyMessage(222);
		}
	}
}
