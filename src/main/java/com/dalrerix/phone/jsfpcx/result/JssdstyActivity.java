/*
 * Shows a query result from the InvoiceInfo passed as the serializable extra class, one getter per
 * text view, covering codes, dates, machine number, payer, industry, amounts and seller. The query
 * count row is filled only for counts of 5 or more. Code, issue date and total amount go to the
 * report button's listener, and the back button gets its own listener.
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
public class JssdstyActivity
    extends Activity implements Serializable {
  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // 渲染界面并设定监听器
    setContentView(R.layout.jssdsty);

    final Intent intent = getIntent();
    final Bundle extras = intent.getExtras();
    // The cast assumes the extras hold an InvoiceInfo under the key class.
    final InvoiceInfo invoiceInfo = (InvoiceInfo) extras
                                                        .getSerializable("class");
    final String code = invoiceInfo.getCode();
    final String date = invoiceInfo.getIssueDate();
    // The total amount is what the report listener receives; getAmount is shown separately under
    // je.
    final String amount = invoiceInfo.getTotalAmount();

    // 获取信息并填充至相应的框内
    TextView invoiceCode = (TextView) findViewById(R.id.fpdm);
    // Each value is set as the getter returns it, with no shortening.
    invoiceCode.setText(invoiceInfo.getInvoiceCode());

    TextView invoiceNumber = (TextView) findViewById(R.id.fphm);
    invoiceNumber.setText(invoiceInfo.getInvoiceNumber());

    // The same issue date that is passed to the report listener.
    TextView invoiceDate = (TextView) findViewById(R.id.kprq);
    invoiceDate.setText(invoiceInfo.getIssueDate());

    TextView printedCode = (TextView) findViewById(R.id.jddm);
    printedCode.setText(invoiceInfo.getPrintedCode());

    TextView printedNumber = (TextView) findViewById(R.id.jdhm);
    printedNumber.setText(invoiceInfo.getPrintedNumber());

    TextView machineNumber = (TextView) findViewById(R.id.jqbh);
    machineNumber.setText(invoiceInfo.getMachineNumber());

    TextView payerName = (TextView) findViewById(R.id.fkfmc);
    payerName.setText(invoiceInfo.getPayerName());

    TextView payerTaxId = (TextView) findViewById(R.id.fkfdm);
    payerTaxId.setText(invoiceInfo.getPayerTaxId());

    TextView industry = (TextView) findViewById(R.id.hy);
    industry.setText(invoiceInfo.getIndustry());

    TextView projectName = (TextView) findViewById(R.id.kpxm);
    projectName.setText(invoiceInfo.getProjectName());

    TextView amountText = (TextView) findViewById(R.id.je);
    amountText.setText(invoiceInfo.getAmount());

    TextView totalAmountInWords = (TextView) findViewById(R.id.hjdx);
    totalAmountInWords.setText(invoiceInfo.getTotalAmountInWords());

    TextView totalAmount = (TextView) findViewById(R.id.hjxx);
    totalAmount.setText(invoiceInfo.getTotalAmount());

    TextView drawerName = (TextView) findViewById(R.id.kpr);
    drawerName.setText(invoiceInfo.getDrawerName());

    TextView sellerTaxId = (TextView) findViewById(R.id.skfdm);
    sellerTaxId.setText(invoiceInfo.getSellerTaxId());

    TextView sellerName = (TextView) findViewById(R.id.skf);
    sellerName.setText(invoiceInfo.getSellerName());
    // Counts of 5 or more fill the query count label and value; for example 3 leaves both as the
    // layout defines them.
    if (Integer.parseInt(invoiceInfo.getQueryCount()) >= 5) {
      TextView queryCountLabel = (TextView) findViewById(R.id.tvcxcs);
      queryCountLabel.setText("查询次数：");
      TextView queryCountValue = (TextView) findViewById(R.id.cxcs);
      queryCountValue.setText(invoiceInfo.getQueryCount());
    }
    // 返回键
    final Button backButton = (Button) findViewById(R.id.fh);
    backButton.setOnClickListener(new JssdstyBackListener(this));

    // 上报键
    final Button reportButton = (Button) findViewById(R.id.jb);
    // Code, date and total amount are read before any view is filled and passed on unchanged.
    reportButton.setOnClickListener(new JssdstyReportListener(this, code, date,
        amount));

  }

}
