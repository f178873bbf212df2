/*
 * Handles every click on the report form by view id: the date field opens the activity's date
 * dialog, back finishes with RESULT_OK, the phone button fills in the device's line number, and
 * the save button builds an XML request from all nine fields and sends it through InvoiceClient.
 * Saving goes ahead only when the amount field is non-empty, and success is reported only when the
 * reply equals the string true, in which case the dialog's button hands off to
 * SaveConfirmListener.
 */
package com.dalrerix.phone.jsfpcx.report;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import com.dalrerix.phone.jsfpcx.R;
import com.dalrerix.phone.jsfpcx.net.InvoiceClient;

final class ReportClickListener
    implements View.OnClickListener {

  /**
   * Holds the reply from the latest save; each save overwrites it.
   */
  private String response;
  final ReportActivity activity;

  ReportClickListener(ReportActivity activity) {
    this.activity = activity;
  }

  // 转义 XML 特殊字符，避免用户输入破坏请求报文
  private static String escapeXml(final String value) {
    // Replaces & first so the & in the entities added for < and > is not escaped a second time;
    // for example a<b&c becomes a&lt;b&amp;c.
    return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }

  @Override
  public final void onClick(final View view) {
    switch (view.getId()) {
      case R.id.kprq:
        // Dialog id 0 is the one ReportActivity.onCreateDialog turns into a date picker.
        this.activity.showDialog(0);
        break;
      case R.id.back:
        // An empty Intent is returned with RESULT_OK, the same result a confirmed save gives.
        final Intent intent = new Intent();
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
        break;
      // 自动填写本机号码
      case R.id.dhhm:
        // Cleared first, so if the line number lookup throws, the field ends up empty rather than
        // keeping its old text.
        this.activity.handlerPhoneEdit.setText("");
        // 获取电话管理器
        TelephonyManager phoneManager = (TelephonyManager) this.activity
            .getSystemService(Context.TELEPHONY_SERVICE);
        try {
          this.activity.handlerPhoneEdit.setText(phoneManager.getLine1Number());
        } catch (Exception e) {
          e.getMessage();
        }

        break;
      case R.id.bc:
        // Values are read again through findViewById because the activity's EditText fields for
        // these views are private and not reachable from this class.
        final String barcode = ((EditText) activity.findViewById(R.id.fptxm))
            .getText().toString();
        final String date = ((EditText) activity.findViewById(R.id.kprq))
            .getText().toString();
        final String amount = ((EditText) activity.findViewById(R.id.fpje))
            .getText().toString();
        final String handlerName = ((EditText) activity.findViewById(R.id.jbrxm))
            .getText().toString();
        final String handlerPhone = ((EditText) activity.findViewById(R.id.jbrlxfs))
            .getText().toString();
        final String issuerName = ((EditText) activity.findViewById(R.id.kpfmc))
            .getText().toString();
        final String issuerTaxId = ((EditText) activity.findViewById(R.id.kpfsh))
            .getText().toString();
        final String issuerAddress = ((EditText) activity.findViewById(R.id.kpfdz))
            .getText().toString();
        final String note = ((EditText) activity.findViewById(R.id.bz))
            .getText().toString();

        // The amount is the only field checked; an empty amount shows an error dialog and nothing
        // is sent.
        if ("".equals(amount)) {
          new AlertDialog.Builder(this.activity).setTitle("保存失败")
              .setMessage("发票金额不能为空").setNegativeButton("确定", null)
              .show();
        } else {
          try {
            // Each value is escaped and wrapped in its own element under one fpxx root, in the
            // fixed order below.
            final StringBuffer xmlRequest = new StringBuffer("<fpxx>");
            xmlRequest.append("<fp_txm>").append(escapeXml(barcode)).append("</fp_txm>");
            xmlRequest.append("<kp_rq>").append(escapeXml(date)).append("</kp_rq>");
            xmlRequest.append("<fp_je>").append(escapeXml(amount)).append("</fp_je>");
            xmlRequest.append("<jbr_dh>").append(escapeXml(handlerPhone))
                .append("</jbr_dh>");
            xmlRequest.append("<jbr_xm>").append(escapeXml(handlerName))
                .append("</jbr_xm>");
            xmlRequest.append("<kpf_dz>").append(escapeXml(issuerAddress))
                .append("</kpf_dz>");
            xmlRequest.append("<kpf_mc>").append(escapeXml(issuerName)).append("</kpf_mc>");
            xmlRequest.append("<kpf_sh>").append(escapeXml(issuerTaxId))
                .append("</kpf_sh>");
            xmlRequest.append("<note>").append(escapeXml(note)).append("</note>");
            xmlRequest.append("</fpxx>");

            this.response = InvoiceClient
                .fetchInvoiceDetail(xmlRequest
                    .toString(), this.activity.getApplicationContext());
            // Any reply other than exactly true, including a different letter case, counts as a
            // failure.
            if (this.response.equals("true")) {
              new AlertDialog.Builder(this.activity)
                  .setTitle(
                      "保存成功")
                  .setMessage("").setPositiveButton("确定",
                      new SaveConfirmListener(this)).show();

            } else {

              new AlertDialog.Builder(activity).setTitle("保存失败")
                  .setMessage("").setNegativeButton("确定", null).show();
            }

          } catch (Exception e) {
            e.getMessage();
          }
        }
        break;

    }

  }

}
