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

    // 获取信息并填充至相应的框内
    TextView invoiceNumber = (TextView) findViewById(R.id.fpdm);
    invoiceNumber.setText(invoiceInfo.getInvoiceCode());

    TextView invoiceBarcode = (TextView) findViewById(R.id.fphm);
    invoiceBarcode.setText(invoiceInfo.getInvoiceNumber());

    TextView invoiceDate = (TextView) findViewById(R.id.kprq);
    invoiceDate.setText(invoiceInfo.getIssueDate());

    TextView taxPayerNumber = (TextView) findViewById(R.id.jddm);
    taxPayerNumber.setText(invoiceInfo.getPrintedCode());

    TextView taxPayerBarcode = (TextView) findViewById(R.id.jdhm);
    taxPayerBarcode.setText(invoiceInfo.getPrintedNumber());

    TextView machineNumber = (TextView) findViewById(R.id.jqbh);
    machineNumber.setText(invoiceInfo.getMachineNumber());

    TextView payeeName = (TextView) findViewById(R.id.fkfmc);
    payeeName.setText(invoiceInfo.getPayerName());

    // The payer's tax id goes into the view fkfdm. The other result screens use different view ids
    // for this value.
    TextView payeeTaxId = (TextView) findViewById(R.id.fkfdm);
    payeeTaxId.setText(invoiceInfo.getPayerTaxId());

    TextView industrySituationText = (TextView) findViewById(R.id.hy);
    industrySituationText.setText(invoiceInfo.getIndustry());

    TextView invoiceOperatorName = (TextView) findViewById(R.id.kpxm);
    invoiceOperatorName.setText(invoiceInfo.getProjectName());

    TextView invoiceBalanceSmall = (TextView) findViewById(R.id.je);
    invoiceBalanceSmall.setText(invoiceInfo.getAmount());

    TextView invoiceBalanceBig = (TextView) findViewById(R.id.hjdx);
    invoiceBalanceBig.setText(invoiceInfo.getTotalAmountInWords());

    TextView invoiceBalanceNormal = (TextView) findViewById(R.id.hjxx);
    invoiceBalanceNormal.setText(invoiceInfo.getTotalAmount());

    TextView invoiceOperator = (TextView) findViewById(R.id.kpr);
    invoiceOperator.setText(invoiceInfo.getDrawerName());

    TextView receiverNumber = (TextView) findViewById(R.id.skfdm);
    receiverNumber.setText(invoiceInfo.getSellerTaxId());

    TextView receiverName = (TextView) findViewById(R.id.skf);
    receiverName.setText(invoiceInfo.getSellerName());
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
    backButton.setOnClickListener(new JssdstyBackListener(this));

    // 上报键
    final Button reportButton = (Button) findViewById(R.id.jb);
    // The report listener receives the code, issue date and total amount.
    reportButton.setOnClickListener(new JssdstyReportListener(this, code, date,
        amount));

  }

}
