/*
 * Provides a screen for querying an invoice from four typed fields: code, number, date and amount.
 * The date field, the search button and the back button all share one InputQueryClickListener. The
 * date field opens dialog 0, a DatePickerDialog whose DateSetListener writes back into year,
 * month, day and dateEdit. A search runs InputQueryTask on queryThread, which reports to
 * QueryResultHandler through handler.
 */
package com.dalrerix.phone.jsfpcx;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalrerix.phone.jsfpcx.model.InvoiceInfo;

import java.util.Calendar;

public class InputQueryActivity extends Activity {

	/**
	 * These fields are package-visible so that DateSetListener can update them. month is
	 * zero-based as in Calendar.MONTH, and all three seed the date picker.
	 */
	EditText dateEdit;
	int year;
	int month;
	int day;

	/**
	 * Both fields are set by InputQueryClickListener before the task starts. QueryResultHandler
	 * dismisses the dialog only while queryThread is non-null and not interrupted.
	 */
	ProgressDialog progressDialog;

	Thread queryThread;

	private EditText invoiceNumberEdit, invoiceCodeEdit, amountEdit;

	private Button backButton;

	/**
	 * InputQueryTask replaces this object before it sends 99999, and QueryResultHandler then reads
	 * its message.
	 */
	InvoiceInfo invoiceInfo = new InvoiceInfo();
	private Button searchButton;

	private DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(
			InputQueryActivity.this);

	private View.OnClickListener clickListener = new InputQueryClickListener(
			InputQueryActivity.this);

	/**
	 * Built while the activity is constructed, so messages posted from the worker thread are
	 * handled on the thread that created the activity.
	 */
	Handler handler = new QueryResultHandler(InputQueryActivity.this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inputquery_activity);
		invoiceCodeEdit = (EditText) findViewById(R.id.fpdm);
		invoiceNumberEdit = (EditText) findViewById(R.id.fphm);
		dateEdit = (EditText) findViewById(R.id.kprq);
		amountEdit = (EditText) findViewById(R.id.kpje);
		searchButton = (Button) findViewById(R.id.searchButton);
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		backButton = (Button) findViewById(R.id.back);
		dateEdit.setClickable(true);
		dateEdit.setFocusable(true);

		dateEdit.setOnClickListener(clickListener);

		searchButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
	}

	protected Dialog onCreateDialog(int id) {

		switch (id) {

		// Only id 0 gets a dialog, built from the current year, month and day. Any other id yields
		// null.
		case 0:

			return new DatePickerDialog(InputQueryActivity.this,
					dateSetListener, year, month, day);

		}

		return null;

	}

}
