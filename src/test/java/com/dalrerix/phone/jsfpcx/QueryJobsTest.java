/*
 * Drives both query paths against a stub server that serves invoices.xml: the typed barcode on the
 * main screen and the four-field manual screen. Each test fills views, clicks, passes any query
 * thread to finish, then reads the started screen or the latest alert dialog. Expected values are
 * read from the same XML the server serves. SCREENS pairs each kind with its screen and a
 * space-separated list of view=element pairs.
 */
package com.dalrerix.phone.jsfpcx;

import static com.dalrerix.phone.jsfpcx.TestHost.finish;
import static com.dalrerix.phone.jsfpcx.TestHost.started;
import static com.dalrerix.phone.jsfpcx.TestHost.text;
import static com.dalrerix.phone.jsfpcx.TestHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.dalrerix.phone.jsfpcx.model.InvoiceInfo;
import com.dalrerix.phone.jsfpcx.report.StartReportActivity;
import com.dalrerix.phone.jsfpcx.result.DefpActivity;
import com.dalrerix.phone.jsfpcx.result.DkfpActivity;
import com.dalrerix.phone.jsfpcx.result.JssdstyActivity;
import com.dalrerix.phone.jsfpcx.result.JzytyActivity;
import com.dalrerix.phone.jsfpcx.result.SkfpActivity;
import com.dalrerix.phone.jsfpcx.result.TyjdActivity;
import com.dalrerix.phone.jsfpcx.result.TyxjpActivity;
import com.dalrerix.phone.jsfpcx.result.XsbdctyActivity;
import com.dalrerix.phone.jsfpcx.result.YlmzfyActivity;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.InvoiceServer;

@RunWith(RobolectricTestRunner.class)
public class QueryJobsTest {

	/**
	 * A relative path, resolved against the directory the tests run in; both the stub server and
	 * invoice() read it.
	 */
	private static final Path DATA = Paths.get("stubs/invoices.xml");

	/** Each kind's screen and, per view, the reply element that it shows. */
	private static final Object[][] SCREENS = {
		{ "01", DefpActivity.class,
			"fpdm=fp_dm fphm=fp_hm lpdw=nsr_mc fp_je=fp_je kpxm=kp_xm" },
		{ "02", SkfpActivity.class,
			"fpdm=fp_dm fphm=fp_hm khmc=kh_mc kprq=kp_rq kpr=kp_dw jqbh=jq_bh skfsbh=nsr_sbh skfmc=nsr_mc"
			+ " kpxm=kp_xm dj=fp_dj sl=fp_sl je=fp_je hjxx=hj_xx hjdx=hj_dx" },
		{ "31", JzytyActivity.class,
			"fpdm=fp_dm fphm=fp_hm kprq=kp_rq hyfl=hy_fl jddm=jd_dm jdhm=jd_hm jqhm=jq_hm fkfmc=fkf_mc"
			+ " fkfsfz=fkf_zjh skfmc=skf_mc skfsfz=skf_zjh gcxmmc=xm_mc jsxm=js_xm je=je hjdx=hj_dx"
			+ " hjxx=hj_xx zgswjgjdm=swjg_dm kpr=kpr" },
		{ "32", XsbdctyActivity.class,
			"fpdm=fp_dm fphm=fp_hm kprq=kp_rq hyfl=hy_fl jddm=jd_dm jdhm=jd_hm jqhm=jq_hm fkfmc=fkf_mc"
			+ " fkfsfz=fkf_zjh skfmc=skf_mc skfsfz=skf_zjh bdcxmmmc=kp_xm xsdbdclph=lph dj=dj je=je"
			+ " hjdx=hj_dx hjxx=hj_xx zgswjgjdm=swjg_dm kpr=kpr" },
		{ "33", JssdstyActivity.class,
			"fpdm=fp_dm fphm=fp_hm kprq=kp_rq jddm=jd_dm jdhm=jd_hm jqbh=jq_hm fkfmc=fkf_mc fkfdm=fkf_zjh"
			+ " hy=hy kpxm=xm_mc je=je hjdx=hj_dx hjxx=hj_xx kpr=kpr skfdm=skf_zjh skf=skf_mc" },
		{ "34", TyxjpActivity.class,
			"fpdm=fp_dm fphm=fp_hm kprq=kp_rq jddm=jd_dm jdhm=jd_hm jqbh=jq_hm fkfmc=fkf_mc fkfdm=fkf_zjh"
			+ " hy=hy kpxm=kp_xm je=je hjdx=hj_dx hjxx=hj_xx kpr=kpr skfdm=skf_dm skf=skf_mc" },
		{ "35", TyjdActivity.class,
			"fpdm=fp_dm fphm=fp_hm kprq=kp_rq hyfl=hy_fl jddm=jd_dm jdhm=jd_hm fkfmc=fkf_mc fkfdm=fkf_zjh"
			+ " kpxm=kp_xm dj=dj je=je sl=sl hjdx=hj_dx hjxx=hj_xx kpr=kpr skfmc=skf_mc skfnssbh=skf_zjh" },
		{ "36", YlmzfyActivity.class,
			"fpdm=fp_dm fphm=fp_hm kprq=kp_rq jddm=jd_dm jdhm=jd_hm xm=fkf_mc zh=fkf_zjh xiangm=kp_xm"
			+ " sfxm=kp_xm ssje=je hjdx=hj_dx hjxx=hj_xx lsh=lsh sh=sh sky=kpr skf=skf_mc" },
		{ "40", DkfpActivity.class,
			"fpdm=fp_dm fphm=fp_hm kprq=kp_rq hyfl=hy_fl jddm=jd_dm jdhm=jd_hm fkfmc=fkf_mc fkfsbh=fkf_zjh"
			+ " skfmc=skf_mc skfsbh=skf_zjh dksqwsh=sqb_bh kpxm=xm_mc je=je bz=note hjdx=hj_dx hjxx=hj_xx"
			+ " wszpzh=wszhm kpr=kpr sedx=se swjg=swjg_mc" },
	};

	/**
	 * Replaced when a test restarts the server, so tearDown stops whichever server is current.
	 */
	private InvoiceServer server;
	private InvoVerifyActivity main;

	@Before
	public void setUp() throws Exception {
		server = TestHost.startServer(DATA);
		TestHost.network(true);
		main = Robolectric.setupActivity(InvoVerifyActivity.class);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Parses the file again on each call and returns the first invoice whose fp_zl equals kind. A
	 * kind with no invoice fails the test with AssertionError rather than returning null.
	 */
	private static Element invoice(String kind) throws Exception {
		for (Object node : new SAXReader().read(DATA.toFile()).getRootElement().elements("invoice")) {
			if (kind.equals(((Element) node).elementText("fp_zl"))) {
				return (Element) node;
			}
		}
		throw new AssertionError("no invoice of kind " + kind);
	}

	private void verify(String barcode) throws Exception {
		type(main, R.id.editText1, barcode);
		main.findViewById(R.id.imageButton1).performClick();
		// queryThread stays null when no query is sent, as in the refused-barcode and offline
		// cases, so there is nothing to wait for.
		if (main.queryThread != null) {
			finish(main.queryThread);
		}
	}

	/** Opens the manual query screen from the main screen, fills it and presses search. */
	private InputQueryActivity startManualQuery(String fpdm, String fphm, String kprq, String kpje) {
		// Does not wait for the query, so the cancel test can cancel the progress dialog while the
		// thread still runs; manualQuery adds the wait.
		main.findViewById(R.id.input_Query).performClick();
		InputQueryActivity query = started(main, InputQueryActivity.class);
		type(query, R.id.fpdm, fpdm);
		type(query, R.id.fphm, fphm);
		type(query, R.id.kprq, kprq);
		type(query, R.id.kpje, kpje);
		query.findViewById(R.id.searchButton).performClick();
		return query;
	}

	private InputQueryActivity manualQuery(String fpdm, String fphm, String kprq, String kpje)
			throws Exception {
		InputQueryActivity query = startManualQuery(fpdm, fphm, kprq, kpje);
		if (query.queryThread != null) {
			finish(query.queryThread);
		}
		return query;
	}

	private static void assertDialog(String title, String message) {
		// Reads the most recent alert dialog, so each call checks the dialog produced by the step
		// just before it.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		assertEquals(message, shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void typedBarcodeOpensTheScreenOfItsKindFilledFromTheReplyWithReportAndBack() throws Exception {
		// For each row: find the invoice of that kind, verify its fp_txm barcode, and expect its
		// screen to start. A pair such as kpr=kp_dw on kind 02 means the view whose id name is kpr
		// must show that invoice's kp_dw text.
		for (Object[] screen : SCREENS) {
			Element invoice = invoice((String) screen[0]);
			verify(invoice.elementText("fp_txm"));
			Activity result = started(main, ((Class<?>) screen[1]).asSubclass(Activity.class));

			for (String pair : ((String) screen[2]).split(" ")) {
				String[] viewAndElement = pair.split("=");
				int id = result.getResources().getIdentifier(viewAndElement[0], "id", main.getPackageName());
				assertEquals(pair, invoice.elementText(viewAndElement[1]), text(result, id));
			}
			// The data's counts are 3 or 4 before this query: the row shows from 5 on.
			int count = Integer.parseInt(invoice.elementText("cx_cs")) + 1;
			// For example, cx_cs 4 gives a count of 5, which shows the label and 5. cx_cs 3 gives
			// 4, which leaves both views empty.
			assertEquals(count >= 5 ? "查询次数：" : "", text(result, R.id.tvcxcs));
			assertEquals(count >= 5 ? String.valueOf(count) : "", text(result, R.id.cxcs));

			result.findViewById(R.id.jb).performClick();
			Intent report = shadowOf(result).getNextStartedActivity();
			assertEquals(StartReportActivity.class.getName(), report.getComponent().getClassName());
			assertEquals(invoice.elementText("fp_txm"), report.getStringExtra("code"));
			assertEquals(invoice.elementText("kp_rq"), report.getStringExtra("kprq"));
			// Kind 01's report carries no je extra; every other kind sends hj_xx.
			assertEquals("01".equals(screen[0]) ? null : invoice.elementText("hj_xx"),
					report.getStringExtra("je"));

			result.findViewById(R.id.fh).performClick();
			assertTrue(result.isFinishing());
			// The back button finishes the result screen with RESULT_OK.
			assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
		}
	}

	@Test
	public void manualQueryPicksTheDateNeedsAllFourFieldsAndOpensTheResult() throws Exception {
		// With all four fields empty, the query must be refused with the fill-in dialog.
		InputQueryActivity query = manualQuery("", "", "", "");
		assertDialog("查询失败", "请将四个条件填写完整");

		query.findViewById(R.id.kprq).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so 2024, 2, 2 shows as 2024-03-02.
		picker.updateDate(2024, 2, 2);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs any work the button posted before the field is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2024-03-02", text(query, R.id.kprq));

		type(query, R.id.fpdm, "132002000002");
		type(query, R.id.fphm, "10000002");
		type(query, R.id.kpje, "100");
		query.findViewById(R.id.searchButton).performClick();
		// These four values match the kind 02 invoice, whose reply arrives as the InvoiceInfo in
		// the class extra.
		finish(query.queryThread);
		Intent result = shadowOf(query).getNextStartedActivity();
		assertEquals(SkfpActivity.class.getName(),
				result.getComponent().getClassName());
		assertEquals("132002000000000000000002",
				((InvoiceInfo) result.getSerializableExtra("class")).getCode());

		query.findViewById(R.id.back).performClick();
		assertTrue(query.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(query).getResultCode());
	}

	@Test
	public void barcodeOfAnotherLengthOrNoNetworkSendsNoQuery() throws Exception {
		// 23 digits, one short of the 24-digit barcodes used elsewhere, so this barcode is refused
		// with the format dialog.
		verify("13200100000000000000001");
		assertDialog("条形码格式错误", "请重新扫描");

		TestHost.network(false);
		verify("132001000000000000000001");
		assertDialog("网络故障", "当前处于网络断开状态，请退出程序连接网络");
		manualQuery("132001000001", "10000001", "2024-03-01", "100");
		assertDialog("网络故障", "当前处于网络断开状态，请退出程序连接网络");
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void errorRepliesShowTheirDialogsOnBothQueryScreens() throws Exception {
		// An all-nines barcode has no invoice in the data, so both screens show the no-invoice
		// dialog.
		verify("999999999999999999999999");
		assertDialog("提示信息", "无此发票，请核对后重新查询");
		manualQuery("132001000001", "10000001", "2024-03-01", "99");
		assertDialog("提示信息", "无此发票，请核对后重新查询");

		server.stop();
		File broken = File.createTempFile("invoices", ".xml");
		// Unclosed tags mean the restarted server cannot read its data, and both screens show the
		// database error dialog.
		Files.write(broken.toPath(), "<invoices><invoice>".getBytes("UTF-8"));
		server = TestHost.startServer(broken.toPath());
		verify("132001000000000000000001");
		assertDialog("数据库连接错误", "数据库连接错误，请重试");
		manualQuery("132001000001", "10000001", "2024-03-01", "100");
		assertDialog("数据库连接错误", "数据库连接错误，请重试");
	}

	@Test
	public void onWifiTheQueryGoesStraightToTheServerAndNotThroughTheCarrierProxy() throws Exception {
		// Binding port 0 takes a free port, and closing it leaves nothing listening there, so a
		// request sent through this proxy would fail. The query still reaching DefpActivity shows
		// it bypassed the system proxy.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		try {
			verify(invoice("01").elementText("fp_txm"));
			started(main, DefpActivity.class);
		} finally {
			// Cleared in finally so the proxy settings cannot leak into later tests in the same
			// JVM.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	@Test
	public void noAnswerEndsInTheTimeOutDialogAfterTheRetries() throws Exception {
		// With the server stopped nothing answers, so both screens must end in the time-out
		// dialog.
		server.stop();
		verify("132001000000000000000001");
		assertDialog("连接超时", "连接超时，请重试");
		manualQuery("132001000001", "10000001", "2024-03-01", "100");
		assertDialog("连接超时", "连接超时，请重试");
	}

	@Test
	public void cancellingTheProgressDialogDropsALateAnswer() throws Exception {
		type(main, R.id.editText1, "999999999999999999999999");
		main.findViewById(R.id.imageButton1).performClick();
		Thread query = main.queryThread;
		// The cancel comes before finish, so the no-invoice answer arrives after it and must show
		// no dialog.
		main.progressDialog.cancel();
		finish(query);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// The same check on the manual screen, started without waiting so the progress dialog is
		// still up.
		InputQueryActivity manual = startManualQuery("1", "2", "2024-01-01", "3");
		query = manual.queryThread;
		manual.progressDialog.cancel();
		finish(query);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
