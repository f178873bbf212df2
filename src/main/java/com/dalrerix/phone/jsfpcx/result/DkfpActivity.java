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

    // The caller must put an InvoiceInfo under the key "class". If there are no extras or no such
    // value, the calls below throw.
    final Intent intent = getIntent();
    final Bundle extras = intent.getExtras();
    final InvoiceInfo invoiceInfo = (InvoiceInfo) extras
                                                        .getSerializable("class");
    final String code = invoiceInfo.getCode();
    final String date = invoiceInfo.getIssueDate();
    // This is the total amount, the same value shown in hjxx. It is what the report listener
    // receives.
    final String amount = invoiceInfo.getTotalAmount();
    final String invoiceNote = invoiceInfo.getNote();
    final String taxRegValue = invoiceInfo.getTaxCertificateNumber();
    // 过长的文字截断后显示
    final String invoiceNoteShowTemp = invoiceNote.length() >= 35 ? new StringBuilder(invoiceNote.substring(0, 34)).append("...").toString() : invoiceNote;
    // At 33 or more characters, the first 32 are kept plus "...". A value of exactly 32 characters
    // is shown as it is.
    final String taxRegShowTemp = taxRegValue.length() >= 33 ? new StringBuilder(taxRegValue.substring(0, 32)).append("...").toString() : taxRegValue;

    // 获取所有需要展示的信息
    TextView invoiceNumber = (TextView) findViewById(R.id.fpdm);
    invoiceNumber.setText(invoiceInfo.getInvoiceCode());

    TextView invoiceBarcode = (TextView) findViewById(R.id.fphm);
    invoiceBarcode.setText(invoiceInfo.getInvoiceNumber());

    TextView invoiceDate = (TextView) findViewById(R.id.kprq);
    invoiceDate.setText(invoiceInfo.getIssueDate());

    TextView invoiceIndustryType = (TextView) findViewById(R.id.hyfl);
    invoiceIndustryType.setText(invoiceInfo.getIndustryCategory());

    TextView taxPayerNumber = (TextView) findViewById(R.id.jddm);
    taxPayerNumber.setText(invoiceInfo.getPrintedCode());

    TextView taxPayerBarcode = (TextView) findViewById(R.id.jdhm);
    taxPayerBarcode.setText(invoiceInfo.getPrintedNumber());

    TextView payeeName = (TextView) findViewById(R.id.fkfmc);
    payeeName.setText(invoiceInfo.getPayerName());

    TextView payeeTaxId = (TextView) findViewById(R.id.fkfsbh);
    payeeTaxId.setText(invoiceInfo.getPayerTaxId());

    TextView receiverName = (TextView) findViewById(R.id.skfmc);
    receiverName.setText(invoiceInfo.getSellerName());

    TextView receiverTaxId = (TextView) findViewById(R.id.skfsbh);
    receiverTaxId.setText(invoiceInfo.getSellerTaxId());

    TextView taxRegIdText = (TextView) findViewById(R.id.dksqwsh);
    taxRegIdText.setText(invoiceInfo.getAgentApplicationNumber());

    TextView invoiceOperatorName = (TextView) findViewById(R.id.kpxm);
    invoiceOperatorName.setText(invoiceInfo.getProjectName());

    TextView invoiceBalanceSmall = (TextView) findViewById(R.id.je);
    invoiceBalanceSmall.setText(invoiceInfo.getAmount());

    TextView invoiceNoteShow = (TextView) findViewById(R.id.bz);
    invoiceNoteShow.setText(invoiceNoteShowTemp);

    TextView invoiceBalanceBig = (TextView) findViewById(R.id.hjdx);
    invoiceBalanceBig.setText(invoiceInfo.getTotalAmountInWords());

    TextView invoiceBalanceNormal = (TextView) findViewById(R.id.hjxx);
    invoiceBalanceNormal.setText(invoiceInfo.getTotalAmount());

    TextView taxregNumber = (TextView) findViewById(R.id.wszpzh);
    // This shows the shortened form, while the full value stays in taxRegValue.
    taxregNumber.setText(taxRegShowTemp);

    TextView invoiceOperator = (TextView) findViewById(R.id.kpr);
    invoiceOperator.setText(invoiceInfo.getDrawerName());

    TextView accAfterText = (TextView) findViewById(R.id.sedx);
    accAfterText.setText(invoiceInfo.getTaxAmountInWords());

    TextView clearTaxText = (TextView) findViewById(R.id.swjg);
    clearTaxText.setText(invoiceInfo.getTaxAuthority());
    // The query count must parse as an integer, or onCreate throws. The label and count are filled
    // only at 5 or more.
    if (Integer.parseInt(invoiceInfo.getQueryCount()) >= 5) {
      TextView invoiceLimitText = (TextView) findViewById(R.id.tvcxcs);
      invoiceLimitText.setText("查询次数：");
      TextView invoiceLimit = (TextView) findViewById(R.id.cxcs);
      invoiceLimit.setText(invoiceInfo.getQueryCount());
    }
    // 返回键
    final Button backButton = (Button) findViewById(R.id.fh);
    backButton.setOnClickListener(new DkfpBackListener(this));

    // 上报键
    final Button reportButton = (Button) findViewById(R.id.jb);
    // The report listener receives the code, issue date and total amount read at the start of this
    // method.
    reportButton.setOnClickListener(new DkfpReportListener(this, code, date,
        amount));

  }

}
