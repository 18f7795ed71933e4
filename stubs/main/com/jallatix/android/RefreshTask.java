// Stand-in for MobiSage's refresh task (renamed com.jallatix.android.RefreshTask): when due, it tells its target
// handler to ask for a new ad.
package com.jallatix.android;

import android.os.Handler;

final class RefreshTask implements Runnable {
    Handler target;
    int interval;

    RefreshTask(Handler target) {
        this.target = target;
    }

    @Override
    public void run() {
        if (target != null) {
            target.sendEmptyMessage(0);
        }
    }
}
