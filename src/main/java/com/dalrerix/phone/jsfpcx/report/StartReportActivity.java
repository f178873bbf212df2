/*
 * Offers a choice between calling by phone, reporting online, or going back, with all three
 * buttons served by one StartReportClickListener. The code, je and kprq extras of the launching
 * Intent are stored in package-private fields so the listener can forward them to ReportActivity.
 */
package com.dalrerix.phone.jsfpcx.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dalrerix.phone.jsfpcx.R;

/**
 * 选择上报方式界面<br>
 * 此方法用以提示用户可通过电话和网络两种途径上报假发票。若用户不希望上报，可返回继续。
 */
public class StartReportActivity extends Activity {

	/**
	 * Null when the launching Intent lacks the extra; ReportActivity then leaves the matching
	 * field editable.
	 */
	String invoiceCode;
	String invoiceAmount;
	String invoiceDate;
	private View.OnClickListener clickListener = new StartReportClickListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.startreport);

		Button phone = (Button) findViewById(R.id.dhjb);
		Button webInput = (Button) findViewById(R.id.wljb);

		Button backToStartScreen = (Button) findViewById(R.id.btnBack);
		backToStartScreen.setOnClickListener(clickListener);

		phone.setOnClickListener(clickListener);
		webInput.setOnClickListener(clickListener);

		final Intent intent = getIntent();
		this.invoiceCode = intent.getStringExtra("code");
		this.invoiceAmount = intent.getStringExtra("je");
		this.invoiceDate = intent.getStringExtra("kprq");
	}

}
