/*
 * Provides the main screen, with a barcode text field and buttons to scan, verify, report, open
 * the website and query by hand; this activity's onClick handles all five. Scanning starts
 * CaptureActivity as request 1, and its result fills the field and calls startQuery. startQuery
 * needs a 24-character code and an available network, then shows a cancelable progress dialog and
 * runs QueryTask on queryThread, which talks back through handler (a ResultHandler). Pressing back
 * asks for confirmation before ExitListener runs.
 */
package com.dalrerix.phone.jsfpcx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalrerix.phone.jsfpcx.model.InvoiceInfo;
import com.dalrerix.phone.jsfpcx.proxy.NetworkUtil;
import com.dalrerix.phone.jsfpcx.report.StartReportActivity;

public class InvoVerifyActivity extends Activity implements View.OnClickListener {
	TextView codeText;
	private Button scanButton;
	private ImageButton verifyButton;
	/**
	 * These fields are package-visible so that the task, cancel and handler classes constructed
	 * with this activity can reach them. startQuery sets progressDialog and queryThread before the
	 * thread runs.
	 */
	InvoiceInfo invoiceInfo = new InvoiceInfo();

	ProgressDialog progressDialog;

	Thread queryThread;
	private Button webLoginButton;
	private Button queryButton;

	Handler handler = new ResultHandler(InvoVerifyActivity.this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		scanButton = (Button) findViewById(R.id.button1);
		codeText = (TextView) findViewById(R.id.editText1);
		verifyButton = (ImageButton) findViewById(R.id.imageButton1);
		webLoginButton = (Button) findViewById(R.id.linkWebButton);
		queryButton = (Button) findViewById(R.id.input_Query);

		scanButton.setOnClickListener(this);
		verifyButton.setOnClickListener(this);
		Button button_jb = (Button) findViewById(R.id.btnJb);
		button_jb.setOnClickListener(this);
		webLoginButton.setOnClickListener(this);
		queryButton.setOnClickListener(this);
	}

	/**
	 * The code is trimmed before the length check. Any length other than 24 gets a format alert
	 * and no query; for example, 23 characters plus a trailing space counts as 23.
	 */
	private void startQuery() {
		String code = codeText.getText().toString().trim();
		if (code == null || code.length() != 24) {
			new AlertDialog.Builder(InvoVerifyActivity.this).setTitle("条形码格式错误")
					.setMessage("请重新扫描").setNegativeButton("确定", null).show();
		} else {
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				progressDialog = ProgressDialog.show(InvoVerifyActivity.this,
						"请稍等", "正在加载数据...", true);
				progressDialog.setCancelable(true);
				progressDialog.setOnCancelListener(new CancelListener(
						InvoVerifyActivity.this));
				// queryThread is assigned before start(), so the task and handler can see it from
				// the first message on.
				queryThread = new Thread(new QueryTask(
						InvoVerifyActivity.this));
				queryThread.start();
			} else {
				new AlertDialog.Builder(InvoVerifyActivity.this).setTitle("网络故障")
						.setMessage("当前处于网络断开状态，请退出程序连接网络")
						.setNegativeButton("确定", null).show();
			}
		}
	}

	/**
	 * Request 1 is the scanner. Its result 1 fills the field and starts the query at once. Result
	 * RESULT_OK for request 2 re-registers the verify button listener. Request 3 gets no handling
	 * here.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (1 == requestCode) {
			switch (resultCode) {
			// CaptureActivity.handleDecode sets this result code. The field is looked up again by
			// id editText1, the same view as codeText, and the query then starts without another
			// tap.
			case 1:
				String fptxm = data.getStringExtra("fptxm");

				TextView codeEdit = (TextView) findViewById(R.id.editText1);
				codeEdit.setText(fptxm);
				startQuery();
			default:
				break;
			}
		}
		if (2 == requestCode) {
			if (RESULT_OK == resultCode) {
				verifyButton.setOnClickListener(this);

			}

		}

	}

	public void onClick(View src) {

		switch (src.getId()) {
		case R.id.button1:
			Intent intent = new Intent();
			intent.setClass(InvoVerifyActivity.this, CaptureActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.imageButton1:
			startQuery();
			break;
		// Uses the same 24-character check as startQuery, then passes the trimmed code as "code"
		// to StartReportActivity under request 3.
		case R.id.btnJb:
			String code = codeText.getText().toString().trim();
			if (code == null || code.length() != 24) {
				new AlertDialog.Builder(InvoVerifyActivity.this).setTitle(
						"条形码格式错误").setMessage("请重新扫描").setNegativeButton("确定",
						null).show();
			} else {
				Intent route = new Intent();
				route.putExtra("code", code);
				route.setClass(InvoVerifyActivity.this,
						StartReportActivity.class);
				startActivityForResult(route, 3);
			}
			break;
		// Asks for confirmation first; OpenWebsiteListener runs only on the positive button.
		case R.id.linkWebButton:
			new AlertDialog.Builder(InvoVerifyActivity.this)
					.setTitle("提示")
					.setMessage("将打开浏览器登录网站，确认此操作吗？")
					.setPositiveButton("是", new OpenWebsiteListener(InvoVerifyActivity.this))
					.setNegativeButton("否", null).show();
			break;
			
		case R.id.input_Query:
			// Passes the trimmed code with no length check. Because it uses startActivity,
			// onActivityResult is never called for this screen.
			String code1 = codeText.getText().toString().trim();
			Intent i= new Intent();
			i.putExtra("code", code1);
			i.setClass(InvoVerifyActivity.this, InputQueryActivity.class);
			startActivity(i);
			break;
			
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, with repeat count 0, opens the exit confirmation;
		// ExitListener runs only on its confirm button.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			new AlertDialog.Builder(InvoVerifyActivity.this).setTitle("退出程序")
					.setMessage("您确定要退出程序么？").setPositiveButton("确定",
							new ExitListener(InvoVerifyActivity.this)).setNegativeButton("取消", null)
					.show();
		}
		return false;
	}
}
