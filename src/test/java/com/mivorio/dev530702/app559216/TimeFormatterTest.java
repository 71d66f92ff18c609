/*
 * Checks TimeFormatter.format on millisecond counts. 999 gives 0:00, seconds are always two
 * digits, and 3723000 gives 1:02:03 once hours appear.
 */
package com.mivorio.dev530702.app559216;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeFormatterTest {

    @Test
    public void formatsMinutesWithPaddedSecondsAndHoursFromOneHourOn() {
        assertEquals("0:00", TimeFormatter.format(999));
        assertEquals("1:05", TimeFormatter.format(65000));
        assertEquals("59:59", TimeFormatter.format(3599000));
        assertEquals("1:02:03", TimeFormatter.format(3723000));
    }
}
