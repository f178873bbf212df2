/*
 * Shows a query result from the InvoiceInfo passed as the serializable extra class, one getter per
 * text view, including customer, issuer, machine code, unit price and quantity. The query count is
 * parsed once and, when it is 5 or more, fills the query count row. Code, issue date and total
 * amount go to the report button's listener, and the back button gets its own listener.
 */
package com.dalrerix.phone.jsfpcx.result;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.dalrerix.phone.jsfpcx.R;
import com.dalrerix.phone.jsfpcx.model.InvoiceInfo;

import java.io.Serializable;

/**
 * 发票查询结果详细信息界面
 */
public class SkfpActivity
    extends Activity implements Serializable {
  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // 渲染界面并设定监听器
    setContentView(R.layout.skfp);

    final Intent intent = getIntent();
    final Bundle extras = intent.getExtras();
    // The cast assumes the extras hold an InvoiceInfo under the key class.
    final InvoiceInfo invoiceInfo = (InvoiceInfo) extras
                                                        .getSerializable("class");
    final String code = invoiceInfo.getCode();
    final String date = invoiceInfo.getIssueDate();
    // Kept for the report listener; this is the total amount, not the invoice amount shown under
    // je.
    final String amount = invoiceInfo.getTotalAmount();

    // 在界面上展示发票信息
    TextView invoiceCode = (TextView) findViewById(R.id.fpdm);
    invoiceCode.setText(invoiceInfo.getInvoiceCode());

    TextView invoiceNumber = (TextView) findViewById(R.id.fphm);
    invoiceNumber.setText(invoiceInfo.getInvoiceNumber());

    TextView customerName = (TextView) findViewById(R.id.khmc);
    customerName.setText(invoiceInfo.getCustomerName());

    TextView invoiceDate = (TextView) findViewById(R.id.kprq);
    invoiceDate.setText(invoiceInfo.getIssueDate());

    TextView issuerName = (TextView) findViewById(R.id.kpr);
    issuerName.setText(invoiceInfo.getIssuerName());

    TextView machineCode = (TextView) findViewById(R.id.jqbh);
    machineCode.setText(invoiceInfo.getMachineCode());

    TextView payeeTaxId = (TextView) findViewById(R.id.skfsbh);
    payeeTaxId.setText(invoiceInfo.getPayeeTaxId());

    TextView payeeName = (TextView) findViewById(R.id.skfmc);
    payeeName.setText(invoiceInfo.getPayeeName());

    TextView itemName = (TextView) findViewById(R.id.kpxm);
    itemName.setText(invoiceInfo.getItemName());

    TextView unitPrice = (TextView) findViewById(R.id.dj);
    unitPrice.setText(invoiceInfo.getUnitPrice());

    TextView quantity = (TextView) findViewById(R.id.sl);
    quantity.setText(invoiceInfo.getQuantity());

    // je here shows getInvoiceAmount, while hjxx shows getTotalAmount, the value passed to the
    // report listener.
    TextView invoiceAmount = (TextView) findViewById(R.id.je);
    invoiceAmount.setText(invoiceInfo.getInvoiceAmount());

    // Parsed once here and tested after the totals are filled; for example 6 fills the query count
    // row, while 2 leaves it as the layout defines it.
    final int queryCount = Integer.parseInt(invoiceInfo.getQueryCount());
    TextView totalAmount = (TextView) findViewById(R.id.hjxx);
    totalAmount.setText(invoiceInfo.getTotalAmount());

    TextView totalAmountInWords = (TextView) findViewById(R.id.hjdx);
    totalAmountInWords.setText(invoiceInfo.getTotalAmountInWords());
    if (queryCount >= 5) {
      TextView queryCountLabel = (TextView) findViewById(R.id.tvcxcs);
      queryCountLabel.setText("查询次数：");
      TextView queryCountValue = (TextView) findViewById(R.id.cxcs);
      queryCountValue.setText(invoiceInfo.getQueryCount());
    }
    // 返回键
    final Button backButton = (Button) findViewById(R.id.fh);
    backButton.setOnClickListener(new SkfpBackListener(this));

    // 上报键
    final Button reportButton = (Button) findViewById(R.id.jb);
    // The listener receives the code, date and total amount read before any view was filled.
    reportButton.setOnClickListener(new SkfpReportListener(this, code, date,
        amount));

  }

}
