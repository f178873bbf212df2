/*
 * Dialog button listener that opens a fixed web query page in whatever app handles ACTION_VIEW for
 * that address. It starts the page from the main activity and ignores which button was clicked.
 */
package com.dalrerix.phone.jsfpcx;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenWebsiteListener implements DialogInterface.OnClickListener {
	
    final InvoVerifyActivity activity;
    
    OpenWebsiteListener(final InvoVerifyActivity activity){
        this.activity = activity;
    }
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://wsbs.js-l-tax.gov.cn/kpgl/rzxt/query2.jsp"));
		activity.startActivity(intent);
	}
	
}
