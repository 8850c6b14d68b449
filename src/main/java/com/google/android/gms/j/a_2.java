/*
 * Declares string constants naming wake lock categories inside an annotation with source
 * retention. The annotation itself is dropped at compile time, so only the constant values reach
 * callers.
 */
package com.google.android.gms.j;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Wake lock category names. */
@Retention(RetentionPolicy.SOURCE)
public @interface a_2 {

    public static final String bFM = "COMMON";
    public static final String bFO = "DRIVE";
    public static final String bFN = "FITNESS";
    public static final String bFP = "GCM";
    public static final String bFU = "ICING";
    public static final String LOCATION = "LOCATION";
    public static final String bFQ = "LOCATION_SHARING";
    public static final String bFR = "OTA";
    public static final String bFT = "REMINDERS";
    public static final String bFS = "SECURITY";
}
