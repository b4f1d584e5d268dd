/*
 * Pins the clock formats of TimeTools: hh:mm:ss, mm:ss with minutes above 59 kept, and a
 * millisecond variant. Negative input always prints as zeros.
 */
package com.belmerex.api.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeToolsTest {

    @Test
    public void secondsFormatAsClockWithZeroPaddingAndNegativeAsZero() {
        assertEquals("00:00:00", TimeTools.SecondToString0(0L));
        // 3665 s is 1 h, 1 min and 5 s. SecondToString1 shows the same value as 61 min 5 s.
        assertEquals("01:01:05", TimeTools.SecondToString0(3665L));
        assertEquals("10:00:59", TimeTools.SecondToString0(36059));
        assertEquals("00:00:00", TimeTools.SecondToString0(-1L));
        assertEquals("61:05", TimeTools.SecondToString1(3665L));
        assertEquals("00:00", TimeTools.SecondToString1(-3L));
        assertEquals("01:30", TimeTools.SecondToStringMilli(90_500L));
        assertEquals("00:00", TimeTools.SecondToStringMilli(-1L));
    }
}
