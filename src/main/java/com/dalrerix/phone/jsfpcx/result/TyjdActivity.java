/*
 * Shows one query result: onCreate reads an InvoiceInfo from the launching intent and copies its
 * fields into the tyjd layout. The query count appears only once it reaches five. The fh button
 * finishes through TyjdBackListener, and the jb button opens the report screen through
 * TyjdReportListener.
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
public class TyjdActivity extends Activity implements Serializable {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or those lookups return
        // null.
        setContentView(R.layout.tyjd);

        Bundle extras = getIntent().getExtras();
        // The launching intent must carry an InvoiceInfo under the key "class"; with no extras at
        // all, getExtras() returns null and this line throws.
        InvoiceInfo invoiceInfo = (InvoiceInfo) extras.getSerializable("class");

        final String code = invoiceInfo.getCode();
        final String kprq = invoiceInfo.getKprq();
        // The amount later handed to the report listener as je is the hjxx value, not the je field
        // shown in its own view.
        final String je = invoiceInfo.getHjxx();

        ((TextView) findViewById(R.id.fpdm)).setText(invoiceInfo.getFpdm());
        ((TextView) findViewById(R.id.fphm)).setText(invoiceInfo.getFphm());
        ((TextView) findViewById(R.id.kprq)).setText(invoiceInfo.getKprq());
        ((TextView) findViewById(R.id.hyfl)).setText(invoiceInfo.getHyfl());
        ((TextView) findViewById(R.id.jddm)).setText(invoiceInfo.getJddm());
        ((TextView) findViewById(R.id.jdhm)).setText(invoiceInfo.getJdhm());
        ((TextView) findViewById(R.id.fkfmc)).setText(invoiceInfo.getFkfmc());
        ((TextView) findViewById(R.id.fkfdm)).setText(invoiceInfo.getFkfdm());
        ((TextView) findViewById(R.id.kpxm)).setText(invoiceInfo.getKpxm());
        ((TextView) findViewById(R.id.dj)).setText(invoiceInfo.getDj());
        ((TextView) findViewById(R.id.je)).setText(invoiceInfo.getJe());
        ((TextView) findViewById(R.id.sl)).setText(invoiceInfo.getSl());
        ((TextView) findViewById(R.id.hjdx)).setText(invoiceInfo.getHjdx());
        ((TextView) findViewById(R.id.hjxx)).setText(invoiceInfo.getHjxx());
        ((TextView) findViewById(R.id.kpr)).setText(invoiceInfo.getKpr());
        ((TextView) findViewById(R.id.skfmc)).setText(invoiceInfo.getSkfmc());
        ((TextView) findViewById(R.id.skfnssbh)).setText(invoiceInfo.getSkfsfz());
        // getCxcs() must hold a decimal integer or parseInt throws NumberFormatException; for "5"
        // or "7" the label and count are filled in, for "4" both views keep their layout contents.
        if (Integer.parseInt(invoiceInfo.getCxcs()) >= 5) {
            ((TextView) findViewById(R.id.tvcxcs)).setText("查询次数：");
            ((TextView) findViewById(R.id.cxcs)).setText(invoiceInfo.getCxcs());
        }

        ((Button) findViewById(R.id.fh)).setOnClickListener(new TyjdBackListener(TyjdActivity.this));
        ((Button) findViewById(R.id.jb)).setOnClickListener(new TyjdReportListener(TyjdActivity.this, code, kprq, je));
    }
}
