/*
 * Dialog button listener that ends the whole process through System.exit, whichever button index
 * triggered it.
 */
package com.dalrerix.phone.jsfpcx;

import android.content.DialogInterface;

final class ExitListener implements DialogInterface.OnClickListener {
	
    final InvoVerifyActivity activity;
    
    ExitListener(final InvoVerifyActivity activity){
        this.activity = activity;
    }
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		System.exit(0);
	}
	
}
