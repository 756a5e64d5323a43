/*
 * Opens the prayer-times screen the way a user does, from the launch screen and the news menu,
 * with a faked geocoder, device zone and location fix, and checks the shown times against sun
 * positions and published tables within two minutes. The tests then change the day, the settings
 * and each azan's on/off state, and read the alarms the screen schedules through their
 * PendingIntent request codes. Settings live in the "MyAzan" shared preferences and are reread
 * when the screen resumes. The default time zone is changed per test and put back after it,
 * because other tests in the run share the JVM default.
 */
package com.android.bhoomi.etemaad.alarm;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.android.bhoomi.etemaad.AppTest;
import com.android.bhoomi.etemaad.alarmEtemad.AlarmService;
import com.android.bhoomi.etemaad.alarmEtemad.AzanAlarmActivity;
import com.android.bhoomi.etemaad.alarmEtemad.AzanTimeOptionsActivity;
import com.android.bhoomi.etemaad.alarmEtemad.AzanTimeSettingActivity;
import com.android.bhoomi.etemaad.alarmEtemad.NamazTimeWorldWideActivity;
import com.android.bhoomi.etemaad.alarmEtemad.RingActivity;
import com.android.bhoomi.etemaad.alarmEtemad.TimeAdjustmentActivity;
import com.android.bhoomi.etemaad.activitiesEtemaad.MainActivity;
import com.brightstar.bhoomi.etemaad.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** Prayer times for the device's place and the azan alarms, from NamazTimeWorldWideActivity. */
@Config(shadows = PrayerTimesTest.DeviceGeocoder.class)
public class PrayerTimesTest extends AppTest {
    // The Kaaba, Makkah: UTC+3 all year
    static final double LAT = 21.4225, LNG = 39.8262;

    /** The device's geocoder service: answers every place with the addresses set here. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static, so one list serves every geocoder instance; at() replaces it before each screen
         * is opened.
         */
        static List<Address> addresses = new ArrayList<>();

        @Implementation
        protected static boolean isPresent() {
            // Reports a geocoder, so code that checks for one goes on to look up the place.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the coordinates and maxResults: every lookup names the place last passed to
            // at().
            return addresses;
        }
    }

    TimeZone zone;
    Application app;
    ShadowLocationManager locations;
    ActivityController<NamazTimeWorldWideActivity> controller;
    NamazTimeWorldWideActivity activity;

    @Before
    public void inMakkah() {
        // Saved before at() changes the default, so restoreZone can put back the zone the run
        // started with.
        zone = TimeZone.getDefault();
        at("Asia/Riyadh", "Makkah", "Saudi Arabia");
        app = RuntimeEnvironment.getApplication();
        locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setLocationEnabled(true);
        // Location services and the GPS provider are switched on; permissions are granted only in
        // open(), so tests that need the request dialog skip open().
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void restoreZone() {
        // Runs even when the test fails, so a later test never inherits Riyadh or another test's
        // zone.
        TimeZone.setDefault(zone);
    }

    /** The device's zone, and the place its geocoder names. */
    static void at(String zone, String city, String country) {
        // Sets the JVM default zone, from which the screen's UTC offset is read in these tests,
        // e.g. "+3.0" for Riyadh.
        TimeZone.setDefault(TimeZone.getTimeZone(zone));
        Address address = new Address(Locale.US);
        address.setLocality(city);
        address.setCountryName(country);
        DeviceGeocoder.addresses = Collections.singletonList(address);
    }

    static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Stamped with the current clock, so the cached fix carries today's time.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** Opens the screen from the news menu with permission granted and a cached fix at the Kaaba. */
    void open() {
        // The Kaaba's coordinates, matching the Makkah zone and place that the before-method sets.
        open(LAT, LNG);
    }

    /** The same with the fix at another place. */
    void open(double lat, double lng) {
        // Granted before the screen starts, so it reads the cached fix instead of asking for
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(lat, lng));
        MainActivity news = fromLaunchScreen(R.id.constraintLayoutNews, MainActivity.class);
        shadowOf(news).clickMenuItem(R.id.action_prayer_times);
        // Built from the intent the menu item started, so the screen gets exactly what the news
        // screen sends.
        controller = Robolectric.buildActivity(NamazTimeWorldWideActivity.class, shadowOf(news).getNextStartedActivity()).setup();
        activity = controller.get();
        // Times are filled in on the main looper; an empty Zohar field means they are not there
        // yet.
        waitFor(() -> text(R.id.zohar).length() > 0);
    }

    String text(int id) {
        // Every field read here is a TextView; the cast fails loudly if a layout changes that.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Minutes after midnight of a shown "hh:mm am" time. */
    static int minutes(String time) {
        // The hour is taken modulo 12 so "12" counts as 0: "12:22 pm" gives (0 + 12) * 60 + 22 =
        // 742, and "12:05 am" gives 5.
        int h = Integer.parseInt(time.substring(0, 2)) % 12, m = Integer.parseInt(time.substring(3, 5));
        return (time.endsWith("pm") ? h + 12 : h) * 60 + m;
    }

    static void assertNear(String expected, String shown) {
        // Two minutes either side absorbs rounding and small differences between calculation and
        // published tables.
        assertTrue("expected about " + expected + ", shown " + shown, Math.abs(minutes(expected) - minutes(shown)) <= 2);
    }

    /** Taps a day on the calendar the way TalkBack does, through the month view's accessibility nodes. */
    void pickDay(int year, int month, int day) {
        CalendarView calendar = activity.findViewById(R.id.simpleCalendarView);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, 12, 0);
        // Jumps without animation and centres the month, so its page is laid out after the idle.
        calendar.setDate(c.getTimeInMillis(), false, true);
        shadowOf(getMainLooper()).idle();
        // The month name in the device's language, as the calendar's day labels are written in it.
        String wanted = new SimpleDateFormat("MMMM", Locale.getDefault()).format(c.getTime());
        // Fails the test at once if no visible node matches, rather than asserting on the wrong
        // day.
        assertTrue("day not found", tapDay(calendar, day, wanted, String.valueOf(year)));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Searches depth-first for a shown view with an accessibility node provider and asks it for
     * the virtual node numbered by the day. More than one month page can be laid out, each
     * numbering its days from 1, so the label must also name the wanted month and year before the
     * click is sent.
     */
    static boolean tapDay(View view, int day, String month, String year) {
        AccessibilityNodeProvider provider = view.getAccessibilityNodeProvider();
        if (provider != null && view.isShown()) {
            AccessibilityNodeInfo node = provider.createAccessibilityNodeInfo(day);
            CharSequence label = node == null ? null : node.getContentDescription();
            if (label != null && label.toString().contains(month) && label.toString().contains(year)) {
                // Returns the provider's own answer, so a click that is not handled fails the
                // caller's assertion.
                return provider.performAction(day, AccessibilityNodeInfo.ACTION_CLICK, null);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapDay(((ViewGroup) view).getChildAt(i), day, month, year)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Today's solar noon at the place by NOAA's equation of time, as minutes after local midnight. */
    static double solarNoon() {
        Calendar now = Calendar.getInstance();
        // The fractional year in radians: day 1 gives 0, and each later day adds 2π/365.
        double g = 2 * Math.PI / 365 * (now.get(Calendar.DAY_OF_YEAR) - 1);
        double eot = 229.18 * (0.000075 + 0.001868 * Math.cos(g) - 0.032077 * Math.sin(g)
                - 0.014615 * Math.cos(2 * g) - 0.040849 * Math.sin(2 * g));
        // 720 is noon in minutes; the sun crosses 4 minutes earlier for each degree east, about
        // 159.3 minutes for the Kaaba's 39.8262°; the 180 converts to UTC+3, giving about 740.7
        // minutes less the equation of time.
        return 720 - 4 * LNG - eot + 180;
    }

    @Test
    public void todaysTimesForMyLocation() {
        open();
        // The city is shown in capitals and the country in brackets, both from the geocoder's
        // address.
        assertEquals("MAKKAH", text(R.id.txt_city));
        assertEquals("(Saudi Arabia)", text(R.id.txt_country));
        assertEquals("21.4225", text(R.id.latTextView));
        // Makkah's offset is three hours ahead of UTC.
        assertEquals("+3.0", text(R.id.timeTextView));
        // The pattern uses the default locale, matching how the screen is expected to write
        // today's date.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date()), text(R.id.dateTimeDisplay));
        // Dhuhr is the sun's transit
        assertTrue(text(R.id.zohar), Math.abs(minutes(text(R.id.zohar)) - solarNoon()) <= 2);
        int[] ids = {R.id.f_starts, R.id.f_ends, R.id.zohar, R.id.asar, R.id.maghrib, R.id.isha};
        // Each time must be strictly later than the one before it, from Fajr's start through Isha.
        for (int i = 1; i < ids.length; i++) {
            assertTrue(minutes(text(ids[i - 1])) < minutes(text(ids[i])));
        }
    }

    @Test
    public void anotherDayOnTheCalendar() {
        open();
        pickDay(2024, Calendar.JUNE, 21);
        // Picking a day moves the shown date as well as the times.
        assertEquals("21/06/2024", text(R.id.dateTimeDisplay));
        // Makkah's published times for 21 June: sunrise 5:38, Dhuhr 12:22
        assertNear("05:38 am", text(R.id.f_ends));
        assertNear("12:22 pm", text(R.id.zohar));
    }

    @Test
    public void westOfUtcTheZoneIsBehind() {
        at("America/New_York", "New York", "United States");
        open(40.7128, -74.006);
        pickDay(2026, Calendar.DECEMBER, 17);
        // In December New York is on standard time, five hours behind UTC.
        assertEquals("-5.0", text(R.id.timeTextView));
        // New York, 17 December: Fajr by 16 degrees 5:46, Dhuhr 11:53
        assertNear("05:46 am", text(R.id.f_starts));
        assertNear("11:53 am", text(R.id.zohar));
    }

    @Test
    public void eachDayPickedTakesItsOwnOffset() {
        at("Europe/London", "London", "United Kingdom");
        open(51.5074, -0.1278);
        // London's sunrise: 8:03 on 17 December (GMT), 4:43 on 21 June (BST)
        pickDay(2026, Calendar.DECEMBER, 17);
        // The offset follows the picked day: GMT in December gives "+0.0" and summer time on 21
        // June gives "+1.0".
        assertEquals("+0.0", text(R.id.timeTextView));
        assertNear("08:03 am", text(R.id.f_ends));
        pickDay(2027, Calendar.JUNE, 21);
        assertEquals("+1.0", text(R.id.timeTextView));
        assertNear("04:43 am", text(R.id.f_ends));
    }

    @Test
    public void hyderabadKeepsItsTimesAndItsFixedAdjustments() {
        at("Asia/Kolkata", "Hyderabad", "India");
        open(17.385, 78.4867);
        pickDay(2026, Calendar.DECEMBER, 17);
        // What Hyderabad showed for the day before the zone's minutes were read right
        assertEquals("05:32 am 06:31 am 12:21 pm 04:10 pm 05:51 pm 07:06 pm", text(R.id.f_starts) + " " + text(R.id.f_ends)
                + " " + text(R.id.zohar) + " " + text(R.id.asar) + " " + text(R.id.maghrib) + " " + text(R.id.isha));
        // India's offset is five and a half hours, shown as a decimal.
        assertEquals("+5.5", text(R.id.timeTextView));
        // The six minute adjustments are fixed there: only the method, high-latitude and Asr rows
        activity.findViewById(R.id.azan_setting).performClick();
        Activity options = Robolectric.buildActivity(AzanTimeOptionsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        int[] rows = {R.id.option_method, R.id.option_angle, R.id.option_asr_method, R.id.option_fajar_starts,
                R.id.option_fajar_ends, R.id.option_zohar, R.id.option_asar, R.id.option_maghrib, R.id.option_isha};
        for (int i = 0; i < rows.length; i++) {
            // Only the first three rows, method, high-latitude rule and Asr school, are shown; all
            // six adjustment rows are hidden.
            assertEquals(i < 3, options.findViewById(rows[i]).isShown());
        }
    }

    @Test
    public void removeStoredLocation() {
        open();
        activity.findViewById(R.id.txt_remove_location).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Remove Location", shadowOf(dialog).getTitle().toString());
        // Confirming the dialog stores "0.0" as the latitude, closes the screen and shows a toast.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("0.0", app.getSharedPreferences("MyAzan", Context.MODE_PRIVATE).getString("lat", null));
        assertTrue(activity.isFinishing());
        assertEquals("Location Removed", ShadowToast.getTextOfLatestToast());
    }

    /** Opens AzanAlarmActivity from a speaker icon, presses a button there and hands its result back. */
    Activity toggle(int icon, int button) {
        activity.findViewById(icon).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        // The alarm screen is built from the exact request intent, so it receives the prayer's key
        // extra.
        Activity alarm = Robolectric.buildActivity(AzanAlarmActivity.class, request).setup().get();
        alarm.findViewById(button).performClick();
        assertTrue(alarm.isFinishing());
        // Hands the alarm screen's result code and intent back to the prayer screen, which then
        // stores the state and sets or cancels alarms.
        shadowOf(activity).receiveResult(request, shadowOf(alarm).getResultCode(), shadowOf(alarm).getResultIntent());
        // Returned so callers can read what the alarm screen showed before the button was pressed.
        return alarm;
    }

    ShadowAlarmManager.ScheduledAlarm alarm(int requestCode) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Alarms scheduled without a PendingIntent are skipped; matching is by the request
            // code the screen used.
            if (alarm.operation != null && shadowOf(alarm.operation).getRequestCode() == requestCode) {
                return alarm;
            }
        }
        // Null means no alarm is scheduled with that request code.
        return null;
    }

    @Test
    public void turnOnePrayersAzanOffAndOn() {
        open();
        ImageView icon = activity.findViewById(R.id.azan_volume_zohar);
        // Daily, next to its alarm-clock entry (request code 12)
        assertEquals(AlarmManager.INTERVAL_DAY, alarm(2).interval);
        assertNotNull(alarm(12).getAlarmClockInfo());
        toggle(R.id.azan_volume_zohar, R.id.azan_alarm_off);
        assertEquals(R.drawable.ic_volume_off_24, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Turning Zohar off cancels both of its alarms but leaves another prayer's alarm in place.
        assertEquals(null, alarm(2));
        assertEquals(null, alarm(12));
        assertNotNull(alarm(3));

        Activity screen = toggle(R.id.azan_volume_zohar, R.id.azan_alarm_on);
        assertEquals("Zohar Azan", ((TextView) screen.findViewById(R.id.azan_alarm_name)).getText().toString());
        // The screen showed the state stored before the button was pressed, which was still off.
        assertEquals("Azan is off", ((TextView) screen.findViewById(R.id.azan_alarm_state)).getText().toString());
        assertEquals(R.drawable.ic_volume_up_24, shadowOf(icon.getDrawable()).getCreatedFromResId());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm(2).triggerAtTime);
        // The trigger time's hour and minute equal Zohar's shown time in minutes after midnight.
        assertEquals(minutes(text(R.id.zohar)), at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        // The alarm carries Zohar's shown text, which later becomes the notification's text.
        assertEquals(text(R.id.zohar), shadowOf(alarm(2).operation).getSavedIntent().getStringExtra("azan_time"));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm(2).interval);
    }

    @Test
    public void turnOffAnAzanWhenAllAreStoredOff() {
        SharedPreferences.Editor azan = app.getSharedPreferences("MyAzan", Context.MODE_PRIVATE).edit();
        for (String name : new String[]{"FajarAzan", "ZoharAzan", "AsarAzan", "MaghribAzan", "IshaAzan"}) {
            azan.putString(name, "OFF");
        }
        // Committed synchronously, so the screen reads these values when it opens.
        azan.commit();
        open();
        // With every azan stored off, no alarm is scheduled for Zohar when the screen opens.
        assertEquals(null, alarm(2));
        toggle(R.id.azan_volume_zohar, R.id.azan_alarm_off);
        // Turning off an azan that is already off still leaves no alarm.
        assertEquals(null, alarm(2));
    }

    @Test
    public void aDayWithoutFajrLeavesItsAlarmAlone() {
        at("Europe/Stockholm", "Stockholm", "Sweden");
        open(59.3293, 18.0686);
        // The time shown for the day the screen opened, before another day is picked.
        String fajr = text(R.id.f_starts);
        // At midsummer there the sun never gets 16 degrees below the horizon
        pickDay(2026, Calendar.JUNE, 21);
        assertEquals("-----", text(R.id.f_starts));
        toggle(R.id.azan_volume_fstarts, R.id.azan_alarm_on);
        // Turning Fajr on schedules the time from the day shown at opening, not the picked day's
        // dashes.
        assertEquals(fajr, shadowOf(alarm(0).operation).getSavedIntent().getStringExtra("azan_time"));
    }

    @Test
    public void alarmsOnADeviceInArabic() {
        Locale locale = Locale.getDefault();
        // Restored in the finally block so other tests keep the device's language.
        Locale.setDefault(new Locale("ar"));
        try {
            open();
            // The alarm's time extra must equal what the screen shows under the Arabic locale.
            assertEquals(text(R.id.zohar), shadowOf(alarm(2).operation).getSavedIntent().getStringExtra("azan_time"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void changeMethodHighLatitudeRuleAndAsrSchool() {
        open();
        // Read before the change; the default Asr school in the settings screen is Hanafi.
        String hanafiAsr = text(R.id.asar);
        activity.findViewById(R.id.azan_setting).performClick();
        Activity options = Robolectric.buildActivity(AzanTimeOptionsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        choose(options, R.id.option_method, 4);      // Makkah
        choose(options, R.id.option_angle, 3);       // AngleBased
        choose(options, R.id.option_asr_method, 0);  // Shafii
        SharedPreferences azan = app.getSharedPreferences("MyAzan", Context.MODE_PRIVATE);
        assertEquals("Makkah", azan.getString("method", null));
        assertEquals("AngleBased", azan.getString("angle", null));
        assertEquals("Shafii", azan.getString("asr_method", null));
        options.finish();
        // The options screen never sets RESULT_OK, so returning from it cannot be read as a result
        // for another request.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(options).getResultCode());

        // Pausing and resuming makes the screen reread the stored settings and compute the times
        // again.
        controller.pause().resume();
        waitFor(() -> !text(R.id.asar).equals(hanafiAsr));
        // Shafii Asr comes when an object's shadow has grown by its own length, Hanafi by twice,
        // so Shafii is earlier.
        assertTrue(minutes(text(R.id.asar)) < minutes(hanafiAsr));
        // Umm al-Qura table for Makkah, 21 June: 4:11, 5:38, 12:22, 3:42, 7:06, 8:36
        pickDay(2024, Calendar.JUNE, 21);
        assertNear("04:11 am", text(R.id.f_starts));
        assertNear("03:42 pm", text(R.id.asar));
        assertNear("07:06 pm", text(R.id.maghrib));
        assertNear("08:36 pm", text(R.id.isha));
    }

    /** Opens one setting from the options screen and taps the row at position. */
    static void choose(Activity options, int row, int position) {
        options.findViewById(row).performClick();
        Activity setting = Robolectric.buildActivity(AzanTimeSettingActivity.class,
                shadowOf(options).getNextStartedActivity()).setup().get();
        // The list is laid out only after the main looper runs; before that the view holder lookup
        // returns null.
        shadowOf(getMainLooper()).idle();
        RecyclerView list = setting.findViewById(R.id.rvMethod);
        // Tapping the row stores the choice in "MyAzan", as the assertions after choose() check.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void shiftAPrayerByMinutes() {
        open();
        String zohar = text(R.id.zohar);
        activity.findViewById(R.id.azan_setting).performClick();
        Activity options = Robolectric.buildActivity(AzanTimeOptionsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        options.findViewById(R.id.option_zohar).performClick();
        Activity adjust = Robolectric.buildActivity(TimeAdjustmentActivity.class,
                shadowOf(options).getNextStartedActivity()).setup().get();
        // The title names the prayer passed as "namaz" from the options row.
        assertEquals("Zohar Adjustment", adjust.getTitle().toString());
        ((SeekBar) adjust.findViewById(R.id.seekbar)).setProgress(15);
        assertEquals("15 mins", ((TextView) adjust.findViewById(R.id.txtTime)).getText().toString());

        controller.pause().resume();
        waitFor(() -> !text(R.id.zohar).equals(zohar));
        // After resuming, Zohar is shown exactly 15 minutes later than before.
        assertEquals(minutes(zohar) + 15, minutes(text(R.id.zohar)));
    }

    @Test
    public void azanSoundsAndIsDismissed() {
        open();
        // The device's decoder: the azan file plays for a second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects each shadow as it is created, so players.get(0) is the player the service
        // makes.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm(2));
        // Idling delivers the alarm's broadcast to AlertReceiver, which asks for the service to be
        // started.
        shadowOf(getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService.class.getName(), start.getComponent().getClassName());
        // Robolectric only records the start request, so the service is built by hand from that
        // same intent.
        ServiceController<AlarmService> service = Robolectric.buildService(AlarmService.class, start).create().startCommand(0, 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // The time text travelled from the alarm through the receiver into the notification.
        assertEquals(text(R.id.zohar), shown.extras.getString(Notification.EXTRA_TEXT));

        Intent ring = shadowOf(shown.contentIntent).getSavedIntent();
        Activity ringing = Robolectric.buildActivity(RingActivity.class, ring).setup().get();
        ringing.findViewById(R.id.activity_ring_dismiss).performClick();
        // Dismissing asks for AlarmService to be stopped and closes the ringing screen.
        assertEquals(AlarmService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(ringing.isFinishing());
        service.destroy(); // as Android does on stopService
        // After destroy the player has been stopped and released.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void locationOffUsesTheStoredPlaceOrAsksToTurnItOn() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // Built directly rather than through the menu; both providers are off and there is no
        // stored place.
        activity = Robolectric.buildActivity(NamazTimeWorldWideActivity.class).setup().get();
        assertEquals("Please turn on your location...", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Only the location settings screen was started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals("", text(R.id.zohar));
        // Turned on before there are times, it is set once they come
        toggle(R.id.azan_volume_zohar, R.id.azan_alarm_on);
        // No times yet, so turning Zohar on schedules nothing at this point.
        assertEquals(null, alarm(2));

        app.getSharedPreferences("MyAzan", Context.MODE_PRIVATE).edit()
                .putString("lat", "" + LAT).putString("lng", "" + LNG).putString("tzone", "3.0").commit();
        activity = Robolectric.buildActivity(NamazTimeWorldWideActivity.class).setup().get();
        assertEquals("21.4225", text(R.id.latTextView));
        assertEquals("MAKKAH", text(R.id.txt_city));
        assertTrue(Math.abs(minutes(text(R.id.zohar)) - solarNoon()) <= 2);
        assertNotNull(alarm(2));
    }

    @Test
    public void permissionGrantedLaterThenAFreshFix() {
        activity = Robolectric.buildActivity(NamazTimeWorldWideActivity.class).setup().get();
        // With no permission granted the screen asks for it, using request code 44.
        assertEquals(44, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals("", text(R.id.zohar));

        String[] asked = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        shadowOf(app).grantPermissions(asked);
        // The grant result is delivered by hand, as the system would after the dialog.
        activity.onRequestPermissionsResult(44, asked, new int[]{0, 0});
        shadowOf(getMainLooper()).idle();
        // Granting alone shows nothing, since no fix is cached yet.
        assertEquals("", text(R.id.zohar));
        // A fresh fix goes to the screen's location listeners, which then fill in the times.
        locations.simulateLocation(fix(LAT, LNG));
        waitFor(() -> text(R.id.zohar).length() > 0);
        assertEquals("MAKKAH", text(R.id.txt_city));
    }
}
