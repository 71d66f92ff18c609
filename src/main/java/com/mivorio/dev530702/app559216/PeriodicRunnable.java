package com.mivorio.dev530702.app559216;

/**
 * A task for PeriodicRunner that can sit out ticks: it runs only while isScheduled is true.
 */
interface PeriodicRunnable extends Runnable {
    boolean isScheduled();
}
