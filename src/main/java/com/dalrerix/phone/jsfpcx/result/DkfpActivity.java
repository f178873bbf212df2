/*
 * Shows a detailed query result from the InvoiceInfo passed as the serializable extra class,
 * copying its values into text views one getter per view. The note and the tax certificate number
 * are shortened before display, and the query count row is filled only for counts of 5 or more.
 * Code, issue date and total amount are read first and go to the report button's listener, while
 * the back button gets its own listener.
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
public class DkfpActivity
    extends Activity implements Serializable {
  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // 渲染界面并设定监听器
    setContentView(R.layout.dkfp);

    final Intent intent = getIntent();
    final Bundle extras = intent.getExtras();
    // The cast assumes the extras hold an InvoiceInfo under the key class.
    final InvoiceInfo invoiceInfo = (InvoiceInfo) extras
                                                        .getSerializable("class");
    // Read before any view is filled; amount here is the total amount, not the value getAmount
    // shows under je.
    final String code = invoiceInfo.getCode();
    final String date = invoiceInfo.getIssueDate();
    final String amount = invoiceInfo.getTotalAmount();
    final String invoiceNote = invoiceInfo.getNote();
    final String taxCertificateNumber = invoiceInfo.getTaxCertificateNumber();
    // 过长的文字截断后显示
    final String invoiceNoteShort = invoiceNote.length() >= 35 ? invoiceNote.substring(0, 34) + "..." : invoiceNote;
    // A string at or above the limit keeps one character fewer than the limit plus an ellipsis: a
    // 40-character note shows its first 34 characters and ..., a 34-character note is shown whole,
    // and the certificate number works the same way with 33 and 32.
    final String taxCertificateShort = taxCertificateNumber.length() >= 33 ? taxCertificateNumber.substring(0, 32) + "..." : taxCertificateNumber;

    // 获取所有需要展示的信息
    TextView invoiceCode = (TextView) findViewById(R.id.fpdm);
    invoiceCode.setText(invoiceInfo.getInvoiceCode());

    TextView invoiceNumber = (TextView) findViewById(R.id.fphm);
    invoiceNumber.setText(invoiceInfo.getInvoiceNumber());

    TextView invoiceDate = (TextView) findViewById(R.id.kprq);
    invoiceDate.setText(invoiceInfo.getIssueDate());

    TextView invoiceIndustryType = (TextView) findViewById(R.id.hyfl);
    invoiceIndustryType.setText(invoiceInfo.getIndustryCategory());

    TextView printedCode = (TextView) findViewById(R.id.jddm);
    printedCode.setText(invoiceInfo.getPrintedCode());

    TextView printedNumber = (TextView) findViewById(R.id.jdhm);
    printedNumber.setText(invoiceInfo.getPrintedNumber());

    TextView payerName = (TextView) findViewById(R.id.fkfmc);
    payerName.setText(invoiceInfo.getPayerName());

    TextView payerTaxId = (TextView) findViewById(R.id.fkfsbh);
    payerTaxId.setText(invoiceInfo.getPayerTaxId());

    TextView sellerName = (TextView) findViewById(R.id.skfmc);
    sellerName.setText(invoiceInfo.getSellerName());

    TextView sellerTaxId = (TextView) findViewById(R.id.skfsbh);
    sellerTaxId.setText(invoiceInfo.getSellerTaxId());

    TextView agentApplicationNumber = (TextView) findViewById(R.id.dksqwsh);
    agentApplicationNumber.setText(invoiceInfo.getAgentApplicationNumber());

    TextView projectName = (TextView) findViewById(R.id.kpxm);
    projectName.setText(invoiceInfo.getProjectName());

    // je shows getAmount, while hjxx below shows getTotalAmount, the value also passed to the
    // report listener.
    TextView amountText = (TextView) findViewById(R.id.je);
    amountText.setText(invoiceInfo.getAmount());

    TextView invoiceNoteText = (TextView) findViewById(R.id.bz);
    invoiceNoteText.setText(invoiceNoteShort);

    TextView totalAmountInWords = (TextView) findViewById(R.id.hjdx);
    totalAmountInWords.setText(invoiceInfo.getTotalAmountInWords());

    TextView totalAmount = (TextView) findViewById(R.id.hjxx);
    totalAmount.setText(invoiceInfo.getTotalAmount());

    TextView taxCertificateText = (TextView) findViewById(R.id.wszpzh);
    // This shows the shortened form, while the full value stays in taxCertificateNumber.
    taxCertificateText.setText(taxCertificateShort);

    TextView drawerName = (TextView) findViewById(R.id.kpr);
    drawerName.setText(invoiceInfo.getDrawerName());

    TextView taxAmountInWords = (TextView) findViewById(R.id.sedx);
    taxAmountInWords.setText(invoiceInfo.getTaxAmountInWords());

    TextView taxAuthority = (TextView) findViewById(R.id.swjg);
    taxAuthority.setText(invoiceInfo.getTaxAuthority());
    // Counts below 5 leave the query count label and value as the layout defines them; 5 or more
    // fills both.
    if (Integer.parseInt(invoiceInfo.getQueryCount()) >= 5) {
      TextView queryCountLabel = (TextView) findViewById(R.id.tvcxcs);
      queryCountLabel.setText("查询次数：");
      TextView queryCountValue = (TextView) findViewById(R.id.cxcs);
      queryCountValue.setText(invoiceInfo.getQueryCount());
    }
    // 返回键
    final Button backButton = (Button) findViewById(R.id.fh);
    backButton.setOnClickListener(new DkfpBackListener(this));

    // 上报键
    final Button reportButton = (Button) findViewById(R.id.jb);
    // The listener receives the code, date and total amount read at the top of onCreate.
    reportButton.setOnClickListener(new DkfpReportListener(this, code, date,
        amount));

  }

}
