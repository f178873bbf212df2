/*
 * Closes an activity after five idle minutes. The constructor schedules a FinishActivityListener
 * on a single daemon-thread executor, resetTimer() replaces the pending task with a fresh one, and
 * stop() cancels the task and shuts the executor down.
 */
package com.dalrerix.phone.jsfpcx.decoding;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Finishes an activity after a period of inactivity.
 *
 */
public final class InactivityTimer {

    private final Activity activity;
    /**
     * 300 s = 5 min, counted from the latest resetTimer call.
     */
    private final static int INACTIVE_TIME=300; // 单位秒
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());
    private ScheduledFuture timeoutTask=null;


    public InactivityTimer(Activity activity) {
        this.activity = activity;
        resetTimer();
    }

    private void cancelTimeout(){
        if(timeoutTask!=null){
            timeoutTask.cancel(true);
            timeoutTask=null;
        }
    }

    public final void resetTimer() {
        cancelTimeout();
        timeoutTask=executor.schedule(new FinishActivityListener(activity), INACTIVE_TIME, TimeUnit.SECONDS);
    }

    public final void stop() {
        cancelTimeout();
        // A shut-down executor rejects new tasks, so resetTimer must not be called after stop.
        executor.shutdown();
    }
    
}
