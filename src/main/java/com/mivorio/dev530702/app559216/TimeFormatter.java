package com.mivorio.dev530702.app559216;

/**
 * Formats a position or duration in milliseconds as m:ss, or h:mm:ss from one hour on.
 */
final class TimeFormatter {

    private TimeFormatter() {
    }

    static String format(int millis) {
        int seconds = millis / 1000;
        int hours = seconds / 3600;
        int minutes = seconds / 60 % 60;
        seconds %= 60;
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%d:%02d", minutes, seconds);
    }

    static String a(int millis) { return format(millis); }
}
