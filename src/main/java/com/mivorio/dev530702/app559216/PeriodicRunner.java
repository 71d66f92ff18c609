package com.mivorio.dev530702.app559216;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread every half second between start and stop. Both may be called
 * again without effect. A PeriodicRunnable's run is skipped on ticks where it is not scheduled.
 */
final class PeriodicRunner implements Runnable {
    static final long INTERVAL_MS = 500;

    private final Runnable task;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;

    PeriodicRunner(Runnable task) {
        this.task = task;
    }

    void start() {
        if (!running) {
            running = true;
            handler.postDelayed(this, INTERVAL_MS);
        }
    }

    void stop() {
        running = false;
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        if (!(task instanceof PeriodicRunnable) || ((PeriodicRunnable) task).isScheduled()) {
            task.run();
        }
        handler.postDelayed(this, INTERVAL_MS);
    }

    void a() { start(); }
    void b() { stop(); }
}
