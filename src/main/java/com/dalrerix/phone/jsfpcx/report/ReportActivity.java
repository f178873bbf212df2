/*
 * Shows an invoice report form whose fields may arrive prefilled from the launching Intent, and
 * lets the user pick a date, fill in the device's phone number, save or go back. onCreate looks up
 * the views, seeds year, month and day from the current Calendar, and sends every click to one
 * shared ReportClickListener. A click on the date field asks for dialog 0, which onCreateDialog
 * builds from those three fields, and DateSetListener writes the chosen date back into them and
 * into the date text. Each of the code, kprq and je extras that is non-null and non-empty is shown
 * and its field locked with a filter.
 */
package com.dalrerix.phone.jsfpcx.report;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalrerix.phone.jsfpcx.R;

import java.util.Calendar;

/**
 * 发票信息上报界面
 */
public class ReportActivity
extends Activity {

  /**
   * Package-private so DateSetListener and ReportClickListener, which hold this activity, can
   * write the date text and the phone number directly.
   */
  EditText              dateEdit;
  EditText              handlerPhoneEdit;

  private EditText      barcodeEdit;
  private EditText      amountEdit;
  private EditText      handlerNameEdit;
  private EditText      issuerNameEdit;
  private EditText      issuerTaxIdEdit;
  private EditText      issuerAddressEdit;
  private EditText      noteEdit;
  private Button        phoneButton;
  private Button        saveButton;
  private Button        backButton;

  /**
   * The date the picker opens on; month is zero-based as Calendar returns it, so January is 0, and
   * DateSetListener adds 1 only when writing the text.
   */
  int                   year;
  int                   month;
  int                   day;

  /**
   * Both listeners are created during field initialization, before onCreate runs, and each keeps a
   * reference to this activity.
   */
  private DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this);
  private View.OnClickListener  clickListener     = new ReportClickListener(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // 渲染界面并设定监听器
    setContentView(R.layout.report);

    this.phoneButton = (Button) findViewById(R.id.dhhm);
    this.saveButton = (Button) findViewById(R.id.bc);
    this.backButton = (Button) findViewById(R.id.back);

    this.barcodeEdit = (EditText) findViewById(R.id.fptxm);
    this.dateEdit = (EditText) findViewById(R.id.kprq);
    this.amountEdit = (EditText) findViewById(R.id.fpje);
    this.handlerNameEdit = (EditText) findViewById(R.id.jbrxm);
    this.handlerPhoneEdit = (EditText) findViewById(R.id.jbrlxfs);
    this.issuerNameEdit = (EditText) findViewById(R.id.kpfmc);
    this.issuerTaxIdEdit = (EditText) findViewById(R.id.kpfsh);
    this.issuerAddressEdit = (EditText) findViewById(R.id.kpfdz);
    this.noteEdit = (EditText) findViewById(R.id.bz);

    final Calendar calendar = Calendar.getInstance();
    this.year = calendar.get(Calendar.YEAR);
    this.month = calendar.get(Calendar.MONTH);
    this.day = calendar.get(Calendar.DAY_OF_MONTH);

    // 将开票日期绑定至系统日期选择器
    dateEdit.setClickable(true);
    dateEdit.setFocusable(true);
    dateEdit.setOnClickListener(clickListener);

    phoneButton.setOnClickListener(clickListener);
    saveButton.setOnClickListener(clickListener);
    backButton.setOnClickListener(clickListener);

    final Intent intent = getIntent();
    String barcode = intent.getStringExtra("code");
    // Only a non-null, non-empty code is shown and locked; otherwise the barcode field stays empty
    // and editable.
    if ((barcode != null) && !("".equals(barcode))) {
      barcodeEdit.setText(barcode);
      // 当发票条形码已获取时，不允许编辑
      barcodeEdit.setFilters(new InputFilter[] { new CodeInputFilter(this) });
    }

    final String invoiceDate = intent.getStringExtra("kprq");
    if ((invoiceDate != null) && !("".equals(invoiceDate))) {
      dateEdit.setText(invoiceDate);
      dateEdit.setFilters(new InputFilter[] { new DateInputFilter(this) });
    }

    final String invoiceAmount = intent
                                       .getStringExtra("je");
    if ((invoiceAmount != null) && !("".equals(invoiceAmount))) {
      amountEdit.setText(invoiceAmount);
      amountEdit.setFilters(new InputFilter[] { new AmountInputFilter(this) });
    }
  }

  @Override
  protected Dialog onCreateDialog(final int id) {
    DatePickerDialog result = null;
    // Only id 0, the id the date field's click requests, gets a dialog; any other id yields null.
    if (id == 0) {
      result = new DatePickerDialog(this, dateSetListener, this.year,
          this.month, this.day);

    }
    return result;
  }

}
