// Stand-in for AppLovin's task manager (com.applovin.impl.sdk, obfuscated): runs each task it is given, on the main
// thread or on a background thread.
package com.applovin.impl.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class TaskManager {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService background = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "AppLovin tasks");
        thread.setDaemon(true);
        return thread;
    });

    void a(av task, af where) {
        if (where == af.MAIN) {
            main.post(task);
        } else {
            background.execute(task);
        }
    }
}
