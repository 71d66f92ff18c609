/*
 * Drives PeriodicRunner on Robolectric's paused main looper, advancing the clock by one
 * INTERVAL_MS per tick. Runs are counted in a one-element array that the callbacks can change. The
 * first test checks that doubled start and stop calls add no extra ticks. The second checks that a
 * PeriodicRunnable is skipped while isScheduled returns false.
 */
package com.mivorio.dev530702.app559216;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PeriodicRunnerTest {
    private final int[] runs = new int[1];
    private boolean scheduled;

    private static void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PeriodicRunner.INTERVAL_MS));
    }

    @Test
    public void repeatedStartAndStopCallsTickOnceAndHalt() {
        PeriodicRunner runner = new PeriodicRunner(() -> runs[0]++);
        runner.start();
        runner.start();
        tick();
        tick();
        // Two ticks give two runs, so the second start did not add a second schedule.
        assertEquals(2, runs[0]);
        runner.stop();
        runner.stop();
        tick();
        assertEquals(2, runs[0]);
    }

    @Test
    public void periodicRunnableRunsOnlyWhileScheduled() {
        PeriodicRunner runner = new PeriodicRunner(new PeriodicRunnable() {
            @Override
            public boolean isScheduled() {
                return scheduled;
            }

            @Override
            public void run() {
                runs[0]++;
            }
        });
        runner.start();
        tick();
        // The unscheduled tick is skipped, yet the runner keeps ticking, so the next tick runs
        // once the flag is set.
        assertEquals(0, runs[0]);
        scheduled = true;
        tick();
        assertEquals(1, runs[0]);
    }
}
