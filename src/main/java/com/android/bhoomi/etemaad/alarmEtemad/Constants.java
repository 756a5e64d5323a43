/*
 * Holds the string values used as option names and preference keys for the prayer settings. They
 * equal the literals in AzanTimeSettingActivity's option lists and TimeAdjustmentActivity's
 * per-prayer keys, so a value stored by those screens matches the corresponding constant.
 */
package com.android.bhoomi.etemaad.alarmEtemad;

public class Constants {

    public static final String CITY = "city";
    public static final String HYDERABAD = "Hyderabad";

    public static final String ANGLE_BASED = "AngleBased";
    /**
     * The six prayer names double as the preference keys under which TimeAdjustmentActivity stores
     * each prayer's minute offset.
     */
    public static final String F_STARTS = "Fajar Starts";
    public static final String F_ENDS = "Fajar Ends";
    public static final String ZOHAR = "Zohar";
    public static final String ASAR = "Asar";
    public static final String MAGHRIB = "Maghrib";
    public static final String ISHA = "Isha";
    public static final String SHAFII = "Shafii";
    public static final String HANAFI = "Hanafi";

    public static final String ANGLE_NONE = "None";
    public static final String MID_NIGHT = "MidNight";
    public static final String ONE_SEVENTH = "OneSeventh";


    public static final String JAFARI = "Jafari";
    public static final String KARACHI = "Karachi";
    public static final String ISNA = "ISNA";
    public static final String MWL = "MWL";
    public static final String MAKKAH = "Makkah";
    public static final String EGYPT = "Egypt";
    public static final String TEHRAN = "Tehran";
}
