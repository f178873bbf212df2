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
public class JzytyActivity
    extends Activity implements Serializable {
  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // 渲染界面并设定监听器
    setContentView(R.layout.jzyty);

    // The caller must put an InvoiceInfo under the key "class". If there are no extras or no such
    // value, the calls below throw.
    final Intent intent = getIntent();
    final Bundle extras = intent.getExtras();
    final InvoiceInfo invoiceInfo = (InvoiceInfo) extras
                                                        .getSerializable("class");
    final String code = invoiceInfo.getCode();
    final String date = invoiceInfo.getIssueDate();
    // This is the total amount, also shown in hjxx and passed to the report listener.
    final String amount = invoiceInfo.getTotalAmount();

    // 获取所有需要的信息并展示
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

    // The machine number goes into jqhm here, whereas the other screens use jqbh.
    TextView machineNumber = (TextView) findViewById(R.id.jqhm);
    machineNumber.setText(invoiceInfo.getMachineNumber());

    TextView payeeName = (TextView) findViewById(R.id.fkfmc);
    payeeName.setText(invoiceInfo.getPayerName());

    TextView payeenNumber = (TextView) findViewById(R.id.fkfsfz);
    payeenNumber.setText(invoiceInfo.getPayerTaxId());

    TextView payeerName = (TextView) findViewById(R.id.skfmc);
    payeerName.setText(invoiceInfo.getSellerName());

    TextView payeerNumber = (TextView) findViewById(R.id.skfsfz);
    payeerNumber.setText(invoiceInfo.getSellerTaxId());

    TextView commodityName = (TextView) findViewById(R.id.gcxmmc);
    commodityName.setText(invoiceInfo.getProjectName());

    // The construction item appears only on this result screen.
    TextView jsxm = (TextView) findViewById(R.id.jsxm);
    jsxm.setText(invoiceInfo.getConstructionItem());

    TextView invoiceBalanceSmall = (TextView) findViewById(R.id.je);
    invoiceBalanceSmall.setText(invoiceInfo.getAmount());

    TextView invoiceBalanceBig = (TextView) findViewById(R.id.hjdx);
    invoiceBalanceBig.setText(invoiceInfo.getTotalAmountInWords());

    TextView invoiceBalanceNormal = (TextView) findViewById(R.id.hjxx);
    invoiceBalanceNormal.setText(invoiceInfo.getTotalAmount());

    TextView taxRegNumber = (TextView) findViewById(R.id.zgswjgjdm);
    taxRegNumber.setText(invoiceInfo.getTaxAuthorityCode());

    TextView invoiceOperator = (TextView) findViewById(R.id.kpr);
    invoiceOperator.setText(invoiceInfo.getDrawerName());

    TextView kpdwqzText = (TextView) findViewById(R.id.kpdwqz);
    // This view is always cleared, whatever the invoice data, which replaces any text set in the
    // layout.
    kpdwqzText.setText("");
    // The query count must parse as an integer, or onCreate throws. The label and count are filled
    // only at 5 or more.
    if (Integer.parseInt(invoiceInfo.getQueryCount()) >= 5) {
      TextView invoiceLimitText = (TextView) findViewById(R.id.tvcxcs);
      invoiceLimitText.setText("查询次数：");
      TextView invoiceLimit = (TextView) findViewById(R.id.cxcs);
      invoiceLimit.setText(invoiceInfo.getQueryCount());
    }
    // 返回按钮
    final Button backButton = (Button) findViewById(R.id.fh);
    backButton.setOnClickListener(new JzytyBackListener(this));

    // 上报按钮
    final Button reportButton = (Button) findViewById(R.id.jb);
    // The report listener receives the code, issue date and total amount.
    reportButton.setOnClickListener(new JzytyReportListener(this, code, date,
        amount));

  }

}
