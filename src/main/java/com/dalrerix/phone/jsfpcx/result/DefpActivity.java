/*
 * Shows one query result held in the InvoiceInfo passed as the serializable extra class, filling
 * five text views from its getters. The query count label and value are set only when the count
 * parses to 5 or more. Code and issue date go to the report button's listener, and the back button
 * gets its own listener.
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
public class DefpActivity
    extends Activity implements Serializable {
  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // 渲染界面并设定监听器
    setContentView(R.layout.defp);

    final Intent intent = getIntent();
    final Bundle extras = intent.getExtras();
    // The cast assumes the extras hold an InvoiceInfo under the key class.
    final InvoiceInfo invoiceInfo = (InvoiceInfo) extras
                                                        .getSerializable("class");
    final String code = invoiceInfo.getCode();
    final String date = invoiceInfo.getIssueDate();

    // 初始化界面控件
    TextView invoiceCode = (TextView) findViewById(R.id.fpdm);
    invoiceCode.setText(invoiceInfo.getInvoiceCode());

    TextView invoiceNumber = (TextView) findViewById(R.id.fphm);
    invoiceNumber.setText(invoiceInfo.getInvoiceNumber());

    TextView payeeName = (TextView) findViewById(R.id.lpdw);
    payeeName.setText(invoiceInfo.getPayeeName());

    TextView invoiceAmount = (TextView) findViewById(R.id.fp_je);
    invoiceAmount.setText(invoiceInfo.getInvoiceAmount());

    TextView itemName = (TextView) findViewById(R.id.kpxm);
    itemName.setText(invoiceInfo.getItemName());
    // For example a count of 5 or 12 fills the label and value, while 4 leaves both views as the
    // layout defines them.
    if (Integer.parseInt(invoiceInfo.getQueryCount()) >= 5) {
      TextView queryCountLabel = (TextView) findViewById(R.id.tvcxcs);
      queryCountLabel.setText("查询次数：");
      TextView queryCountValue = (TextView) findViewById(R.id.cxcs);
      queryCountValue.setText(invoiceInfo.getQueryCount());
    }
    // 返回键
    final Button backButton = (Button) findViewById(R.id.fh);
    backButton.setOnClickListener(new DefpBackListener(this));

    // 上报键
    final Button reportButton = (Button) findViewById(R.id.jb);
    reportButton
        .setOnClickListener(new DefpReportListener(this, code, date));

  }

}
