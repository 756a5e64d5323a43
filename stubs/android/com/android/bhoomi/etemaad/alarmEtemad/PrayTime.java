/*
 * Stand-in for PrayTime, the outside prayer-time calculator that NamazTimeWorldWideActivity calls and
 * that no registry serves as such. Only the members the app calls. The astronomy (the sun's transit,
 * rise and set, the hour angle of a depression angle, the Asr shadow) is handed on to the served
 * com.batoulapps.adhan library; this class keeps the calculator's numbering of methods (0 Jafari,
 * 1 Karachi, 2 ISNA, 3 MWL, 4 Makkah, 5 Egypt, 6 Tehran), Asr schools (0 Shafii, 1 Hanafi) and
 * high-latitude rules (0 None, 1 MidNight, 2 OneSeventh, 3 AngleBased), its tune offsets in minutes,
 * and its output: seven times Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib, Isha, as "hh:mm am" in
 * Time12, "-----" where the sun never reaches the angle.
 */
package com.android.bhoomi.etemaad.alarmEtemad;

import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.data.DateComponents;
import com.batoulapps.adhan.internal.ShadowLength;
import com.batoulapps.adhan.internal.SolarTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class PrayTime {

    public int Time12 = 1;

    /** Per method: Fajr angle; Maghrib as 1 = angle / 0 = minutes after sunset, value; Isha as 1 = angle / 0 = minutes after Maghrib, value. */
    private static final double[][] METHODS = {
            {16, 1, 4, 1, 14},      // Jafari
            {18, 0, 0, 1, 18},      // Karachi
            {15, 0, 0, 1, 15},      // ISNA
            {18, 0, 0, 1, 17},      // MWL
            {18.5, 0, 0, 0, 90},    // Makkah
            {19.5, 0, 0, 1, 17.5},  // Egypt
            {17.7, 1, 4.5, 1, 14},  // Tehran
    };

    private int timeFormat = 0;
    private int calcMethod = 0;
    private int asrJuristic = 0;
    private int adjustHighLats = 1;
    private int[] offsets = new int[7];

    public void setTimeFormat(int timeFormat) {
        this.timeFormat = timeFormat;
    }

    public void setCalcMethod(int calcMethod) {
        this.calcMethod = calcMethod;
    }

    public void setAsrJuristic(int asrJuristic) {
        this.asrJuristic = asrJuristic;
    }

    public void setAdjustHighLats(int adjustHighLats) {
        this.adjustHighLats = adjustHighLats;
    }

    /** Minutes added to each of the seven times, in their order. */
    public void tune(int[] offsets) {
        this.offsets = offsets.clone();
    }

    public ArrayList<String> getTimeNames() {
        return new ArrayList<>(Arrays.asList("Fajr", "Sunrise", "Dhuhr", "Asr", "Sunset", "Maghrib", "Isha"));
    }

    /** The times of the Calendar's day at the place, in the time zone tZone hours east of UTC. */
    public ArrayList<String> getPrayerTimes(Calendar date, double latitude, double longitude, double tZone) {
        SolarTime sun = new SolarTime(new DateComponents(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1,
                date.get(Calendar.DAY_OF_MONTH)), new Coordinates(latitude, longitude));
        double[] m = METHODS[calcMethod];
        // Hours of the day in UTC, from adhan
        double sunrise = sun.sunrise, sunset = sun.sunset;
        double fajr = sun.hourAngle(-m[0], false);
        double asr = sun.afternoon(asrJuristic == 1 ? ShadowLength.DOUBLE : ShadowLength.SINGLE);
        double maghrib = m[1] == 1 ? sun.hourAngle(-m[2], true) : sunset + m[2] / 60;
        double isha = m[3] == 1 ? sun.hourAngle(-m[4], true) : maghrib + m[4] / 60;

        if (adjustHighLats != 0) {
            double night = 24 - (sunset - sunrise);
            double fajrDiff = nightPortion(m[0]) * night;
            if (Double.isNaN(fajr) || sunrise - fajr > fajrDiff) {
                fajr = sunrise - fajrDiff;
            }
            double ishaDiff = nightPortion(m[3] == 1 ? m[4] : 18) * night;
            if (Double.isNaN(isha) || isha - sunset > ishaDiff) {
                isha = sunset + ishaDiff;
            }
            if (m[1] == 1) {
                double maghribDiff = nightPortion(m[2]) * night;
                if (Double.isNaN(maghrib) || maghrib - sunset > maghribDiff) {
                    maghrib = sunset + maghribDiff;
                }
            }
        }

        double[] times = {fajr, sunrise, sun.transit, asr, sunset, maghrib, isha};
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < times.length; i++) {
            result.add(format(times[i] + tZone + offsets[i] / 60.0));
        }
        return result;
    }

    private double nightPortion(double angle) {
        if (adjustHighLats == 3) {
            return angle / 60;
        }
        return adjustHighLats == 1 ? 1 / 2.0 : 1 / 7.0;
    }

    private String format(double time) {
        if (Double.isNaN(time)) {
            return "-----";
        }
        int minutes = (int) Math.floor(time * 60 + 0.5);
        minutes = ((minutes % 1440) + 1440) % 1440;
        int hours = minutes / 60;
        minutes = minutes % 60;
        if (timeFormat != Time12) {
            return String.format(Locale.US, "%02d:%02d", hours, minutes);
        }
        return String.format(Locale.US, "%02d:%02d %s", (hours + 11) % 12 + 1, minutes, hours >= 12 ? "pm" : "am");
    }
}
