/*
 * Shows one query result in the ylmzfy layout: onCreate reads an InvoiceInfo from the launching
 * intent and copies its fields into text views. The query count appears only from five upward. The
 * fh button finishes through YlmzfyBackListener, and the jb button opens reporting through
 * YlmzfyReportListener.
 */
package com.dalrerix.phone.jsfpcx.result;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.dalrerix.phone.jsfpcx.R;
import com.dalrerix.phone.jsfpcx.model.InvoiceInfo;

import java.io.Serializable;

/**
 * 发票查询结果界面
 */
public class YlmzfyActivity extends Activity implements Serializable {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or those lookups return
        // null.
        setContentView(R.layout.ylmzfy);

        Bundle extras = getIntent().getExtras();
        // The launching intent must carry an InvoiceInfo under the key "class"; with no extras at
        // all, getExtras() returns null and this line throws.
        InvoiceInfo invoiceInfo = (InvoiceInfo) extras.getSerializable("class");

        final String code = invoiceInfo.getCode();
        final String kprq = invoiceInfo.getKprq();
        // The amount later handed to the report listener as je is the hjxx value; this layout
        // shows ssje rather than a je field.
        final String je = invoiceInfo.getHjxx();

        ((TextView) findViewById(R.id.fpdm)).setText(invoiceInfo.getFpdm());
        ((TextView) findViewById(R.id.fphm)).setText(invoiceInfo.getFphm());
        ((TextView) findViewById(R.id.kprq)).setText(invoiceInfo.getKprq());
        ((TextView) findViewById(R.id.jddm)).setText(invoiceInfo.getJddm());
        ((TextView) findViewById(R.id.jdhm)).setText(invoiceInfo.getJdhm());
        ((TextView) findViewById(R.id.xm)).setText(invoiceInfo.getFkfmc());
        ((TextView) findViewById(R.id.zh)).setText(invoiceInfo.getFkfsfz());
        ((TextView) findViewById(R.id.xiangm)).setText(invoiceInfo.getKpxm());
        ((TextView) findViewById(R.id.sfxm)).setText(invoiceInfo.getKpxm());
        ((TextView) findViewById(R.id.ssje)).setText(invoiceInfo.getSsje());
        ((TextView) findViewById(R.id.hjdx)).setText(invoiceInfo.getHjdx());
        ((TextView) findViewById(R.id.hjxx)).setText(invoiceInfo.getHjxx());
        ((TextView) findViewById(R.id.lsh)).setText(invoiceInfo.getLsh());
        ((TextView) findViewById(R.id.sh)).setText(invoiceInfo.getSh());
        ((TextView) findViewById(R.id.sky)).setText(invoiceInfo.getKpr());
        ((TextView) findViewById(R.id.skf)).setText(invoiceInfo.getSkfmc());
        // getCxcs() must hold a decimal integer or parseInt throws NumberFormatException; "5"
        // fills in the label and count, while "0" leaves both views as the layout defines them.
        if (Integer.parseInt(invoiceInfo.getCxcs()) >= 5) {
            ((TextView) findViewById(R.id.tvcxcs)).setText("查询次数：");
            ((TextView) findViewById(R.id.cxcs)).setText(invoiceInfo.getCxcs());
        }

        ((Button) findViewById(R.id.fh)).setOnClickListener(new YlmzfyBackListener(YlmzfyActivity.this));
        ((Button) findViewById(R.id.jb)).setOnClickListener(new YlmzfyReportListener(YlmzfyActivity.this, code, kprq, je));
    }
}
