package com.lanvodor.common;

import java.util.TimeZone;

/** Sets the wall clock that the code reads, through the default time zone. */
public class TestClock {
    /** Moves the default time zone so that the local clock reads hour:minute now. */
    public static void setLocalTime(int hour, int minute) {
        long utcMinute = System.currentTimeMillis() / 60000 % 1440;
        long offset = ((hour * 60 + minute - utcMinute) % 1440 + 1440) % 1440;
        if (offset > 720) {
            offset -= 1440;
        }
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d",
                offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }
}
