/*
 * Exercises the invoice report screens and the main screen's dialogs, with the app's network calls
 * going to a local InvoiceServer loaded from the invoices data file. Each test clicks views and
 * reads the outcome from Robolectric shadows: the latest dialog, the next started intent, the
 * result code, or the reports the server kept. A click's effects on dialogs only appear once the
 * main looper is idled, which press does. Screens are chained by rebuilding each activity from the
 * intent the previous one fired.
 */
package com.dalrerix.phone.jsfpcx;

import static com.dalrerix.phone.jsfpcx.TestHost.started;
import static com.dalrerix.phone.jsfpcx.TestHost.text;
import static com.dalrerix.phone.jsfpcx.TestHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.EditText;

import com.dalrerix.phone.jsfpcx.report.ReportActivity;
import com.dalrerix.phone.jsfpcx.report.StartReportActivity;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.InvoiceServer;

@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {

	private static final String CODE = "132002000000000000000002";

	private InvoiceServer server;
	private InvoVerifyActivity main;

	@Before
	public void setUp() throws Exception {
		// Started before any activity exists, so the system properties naming the query and report
		// URLs already point at this server's port.
		server = TestHost.startServer(Paths.get("stubs/invoices.xml"));
		TestHost.network(true);
		main = Robolectric.setupActivity(InvoVerifyActivity.class);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static AlertDialog shownDialog(String title) {
		// This is the most recent alert dialog, so the call must follow the action that opens it;
		// a later, different dialog fails the title check.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// The button's handling is posted to the main looper. Idling runs it before the caller
		// asserts, including any dismissal, finishing or follow-on dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The form as a result screen opens it: code, date and amount passed on by StartReportActivity. */
	private static ReportActivity reportForm() {
		Intent intent = new Intent().putExtra("code", CODE).putExtra("kprq", "2024-03-02")
				.putExtra("je", "100.00");
		StartReportActivity start = Robolectric.buildActivity(StartReportActivity.class, intent).setup().get();
		start.findViewById(R.id.wljb).performClick();
		return started(start, ReportActivity.class);
	}

	@Test
	public void reportingATypedBarcodeNeedsItsFullLength() {
		// This code is two characters shorter than CODE, so the main screen must refuse it with a
		// dialog and start no activity.
		type(main, R.id.editText1, "1320020000000000000002");
		main.findViewById(R.id.btnJb).performClick();
		shownDialog("条形码格式错误");
		assertNull(shadowOf(main).getNextStartedActivity());

		type(main, R.id.editText1, CODE);
		main.findViewById(R.id.btnJb).performClick();
		StartReportActivity start = started(main, StartReportActivity.class);
		start.findViewById(R.id.wljb).performClick();
		assertEquals(CODE, shadowOf(start).getNextStartedActivity().getStringExtra("code"));
	}

	@Test
	public void reportByPhoneCalls12366AndBackCloses() {
		StartReportActivity start = Robolectric.setupActivity(StartReportActivity.class);
		start.findViewById(R.id.dhjb).performClick();
		Intent call = shadowOf(start).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:12366", call.getDataString());

		start.findViewById(R.id.btnBack).performClick();
		assertTrue(start.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(start).getResultCode());
	}

	@Test
	public void reportFormSendsTheReportAndClosesOnSuccess() {
		ReportActivity form = reportForm();
		EditText code = form.findViewById(R.id.fptxm);
		// Appending and replacing in the fields filled from the extras must leave them unchanged,
		// so both code and amount are read-only here.
		code.getText().append("9");
		code.getText().replace(0, 4, "9");
		EditText amount = form.findViewById(R.id.fpje);
		amount.getText().clear();
		amount.getText().replace(0, 3, "9");
		assertEquals(CODE, text(form, R.id.fptxm));
		assertEquals("2024-03-02", text(form, R.id.kprq));
		assertEquals("100.00", text(form, R.id.fpje));

		// Picking 5 January 2025 must not replace the date passed in; the next test shows the
		// picker does fill an empty date.
		form.findViewById(R.id.kprq).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2025, 0, 5);
		press(picker, DialogInterface.BUTTON_POSITIVE);
		assertEquals("2024-03-02", text(form, R.id.kprq));

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
		shadowOf((TelephonyManager) form.getSystemService(Context.TELEPHONY_SERVICE))
				.setLine1Number("13912345678");
		form.findViewById(R.id.dhhm).performClick();
		assertEquals("13912345678", text(form, R.id.jbrlxfs));

		// An ampersand and angle brackets check that the name survives XML and URL encoding, since
		// the server must parse back exactly this text.
		type(form, R.id.jbrxm, "李明 & <友>");
		form.findViewById(R.id.bc).performClick();
		press(shownDialog("保存成功"), DialogInterface.BUTTON_POSITIVE);
		assertTrue(form.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		assertEquals(1, server.reports.size());
		assertEquals(CODE, server.reports.get(0).getElementsByTagName("fp_txm").item(0).getTextContent());
		assertEquals("李明 & <友>", server.reports.get(0).getElementsByTagName("jbr_xm").item(0).getTextContent());
		assertEquals("13912345678", server.reports.get(0).getElementsByTagName("jbr_dh").item(0).getTextContent());
	}

	@Test
	public void reportFormRefusesAnEmptyAmountAndShowsARefusedReport() {
		ReportActivity form = Robolectric.buildActivity(ReportActivity.class,
				new Intent().putExtra("code", CODE)).setup().get();
		form.findViewById(R.id.kprq).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 0 is January. The form writes 2025-1-5
		// unpadded with a trailing space, as matched below.
		picker.updateDate(2025, 0, 5);
		press(picker, DialogInterface.BUTTON_POSITIVE);
		assertEquals("2025-1-5 ", text(form, R.id.kprq));
		form.findViewById(R.id.bc).performClick();
		assertEquals("发票金额不能为空", shadowOf(shownDialog("保存失败")).getMessage().toString());
		assertTrue(server.reports.isEmpty());

		// Stopping the server makes even a complete report fail to send. The negative button only
		// dismisses the dialog, leaving the form open.
		server.stop();
		type(form, R.id.fpje, "100.00");
		form.findViewById(R.id.bc).performClick();
		press(shownDialog("保存失败"), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(form.isFinishing());

		form.findViewById(R.id.back).performClick();
		assertTrue(form.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
	}

	@Test
	public void websiteOpensAfterConfirmation() {
		main.findViewById(R.id.linkWebButton).performClick();
		// The link click first shows a confirmation, and pressing its positive button must then
		// start a view intent.
		press(shownDialog("提示"), DialogInterface.BUTTON_POSITIVE);
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://wsbs.js-l-tax.gov.cn/kpgl/rzxt/query2.jsp", view.getDataString());
	}

	@Test
	public void backKeyOnTheMainScreenAsksBeforeExiting() {
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = shownDialog("退出程序");
		assertEquals("确定", exit.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// The back key only opens the exit dialog; the activity keeps running until that dialog is
		// confirmed.
		assertFalse(main.isFinishing());
	}
}
