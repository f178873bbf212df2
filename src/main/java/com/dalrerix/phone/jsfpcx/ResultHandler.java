/*
 * Runs on the UI thread, turning the numeric messages posted by QueryTask into dialog changes.
 * Code 0 always closes the progress dialog. Every other code acts only while activity.queryThread
 * is set and not interrupted, so once CancelListener clears it, late results are dropped.
 */
package com.dalrerix.phone.jsfpcx;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

final class ResultHandler extends Handler {
     final InvoVerifyActivity activity;
    
     ResultHandler(final InvoVerifyActivity activity) {
        this.activity = activity;
    }
    
    @Override  
    public final void handleMessage(Message msg){
        switch(msg.what){
        case 0:
        	activity.progressDialog.dismiss();
        	break;
        case 99999:
            // Shows the server's message, which QueryTask stored in activity.invoiceInfo before
            // posting 99999. Returning here skips super.handleMessage.
            if(activity.queryThread != null && !activity.queryThread.isInterrupted()){
                activity.progressDialog.dismiss();
                
                // 提示错误信息
                String message = activity.invoiceInfo.getMessage();
                new AlertDialog.Builder(activity)
    			.setTitle("提示信息")
    			.setMessage(message)
    			.setNegativeButton("确定", null).show();
                return;
            }
            break;
        case 222:
            if(activity.queryThread != null && !activity.queryThread.isInterrupted()){
                activity.progressDialog.dismiss();
                
                new AlertDialog.Builder(activity)
    			.setTitle("连接超时")
    			.setMessage("连接超时，请重试")
    			.setNegativeButton("确定", null).show();
            }
            break;
        // Code 111 reports that no invoice matches and asks the user to scan again.
        case 111:
            if(activity.queryThread != null && !activity.queryThread.isInterrupted()){
                activity.progressDialog.dismiss();
                
                new AlertDialog.Builder(activity)
                        .setTitle("查询错误") 
                        .setMessage("无此发票，请重新扫描")
                        .setNegativeButton("确定", null).show();
            }
            break;
        case 112:
            if(activity.queryThread != null && !activity.queryThread.isInterrupted()){
                activity.progressDialog.dismiss();
                
                new AlertDialog.Builder(activity)
                        .setTitle("数据库连接错误") 
                        .setMessage("数据库连接错误，请重试")
                        .setNegativeButton("确定", null).show();
                return;
            }
            break;
        default:
            break;
        }
        
        // Reached for codes 0, 222 and 111, for unknown codes, and for 99999 or 112 when their
        // guard fails.
        super.handleMessage(msg);
    }
}
