/*
 * Closes the save-success dialog and ends the report activity with RESULT_OK and an empty Intent,
 * reaching that activity through the ReportClickListener that created this listener.
 */
package com.dalrerix.phone.jsfpcx.report;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class SaveConfirmListener implements DialogInterface.OnClickListener {

  final ReportClickListener owner;

  SaveConfirmListener(ReportClickListener owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {

    dialog.dismiss();
    final Intent intent = new Intent();
    this.owner.activity.setResult(Activity.RESULT_OK, intent);
    this.owner.activity.finish();
  }

}
