// Stand-in for MobiSage's refresh scheduler (renamed com.jallatix.android.RefreshScheduler): runs a RefreshTask once
// its interval (seconds) has passed.
package com.jallatix.android;

import android.os.Handler;
import android.os.Looper;

final class RefreshScheduler {
    private static final RefreshScheduler instance = new RefreshScheduler();

    private final Handler timer = new Handler(Looper.getMainLooper());

    static RefreshScheduler getInstance() {
        return instance;
    }

    void schedule(RefreshTask task) {
        timer.postDelayed(task, task.interval * 1000L);
    }

    void cancel(RefreshTask task) {
        timer.removeCallbacks(task);
    }
}
