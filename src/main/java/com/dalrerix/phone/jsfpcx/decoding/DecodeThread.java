/*
 * Runs barcode decoding on its own Looper thread. The constructor builds a ZXing hint table; run()
 * prepares the Looper, creates a DecodeHandler with the activity and those hints, then loops.
 * Callers must start() the thread before calling getHandler().
 */
package com.dalrerix.phone.jsfpcx.decoding;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;
import com.dalrerix.phone.jsfpcx.CaptureActivity;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * This thread does all the heavy lifting of decoding the images.
 *
 */
final class DecodeThread extends Thread {

    private final CaptureActivity activity;
    private final Hashtable hints;
    private Handler handler;
    private final CountDownLatch readyLatch = new CountDownLatch(1);

    DecodeThread(CaptureActivity activity,
                 Vector decodeFormats,
                 String characterSet,
                 ResultPointCallback resultPointCallback) {

        this.activity = activity;
        hints = new Hashtable(3);

        // 默认可以解析所有类型的二维码
        if (decodeFormats == null || decodeFormats.isEmpty()) {            
            decodeFormats =new Vector();           
            decodeFormats.addAll(BarcodeFormats.oneDFormats);
            decodeFormats.addAll(BarcodeFormats.qrFormats);
            decodeFormats.addAll(BarcodeFormats.dataMatrixFormats);           
        }

        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

        // Hashtable rejects null values, so the character set is added only when one is given. For
        // the same reason, resultPointCallback must be non-null or the constructor throws.
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    final Handler getHandler() {
        try {
            // The latch drops only after handler is assigned, so a normal return sees the new
            // handler. An interrupt ends the wait early and may return null.
            readyLatch.await();
        } catch (InterruptedException ie) {
        }
        return handler;
    }

    @Override
    public final void run() {
        Looper.prepare();
        handler = new DecodeHandler(activity, hints);
        readyLatch.countDown();
        Looper.loop();
    }

}
