/*
 * Shows the day's prayer times for the device's position and keeps a daily repeating alarm for
 * each of five prayers. Position comes from the fused location client when both location
 * permissions are granted and a provider is on; otherwise the coordinates and offset saved in
 * Session are reused. getTodayAzanTime saves that position, looks up city and country, computes
 * today's list through getAzanTime and PrayTime, fills the text views and schedules alarms for
 * prayers whose stored switch is "ON". Picking a calendar day recomputes the list for that day.
 * Results from AzanAlarmActivity switch one prayer's alarm on or off through startAlarm or
 * cancelAlarm and store the choice. The field prayerTimes holds the last list computed, whichever
 * path produced it, and is what those alarm toggles read.
 */
package com.android.bhoomi.etemaad.alarmEtemad;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.brightstar.bhoomi.etemaad.R;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class NamazTimeWorldWideActivity extends AppCompatActivity {

    TextView latitudeTextView, longitTextView, timeTextView, txt_remove_location;
    TextView f_starts,f_ends,zohar,asar,maghrib,isha;
    /**
     * Holds the day whose times are shown; the calendar listener edits it in place and
     * getTodayAzanTime replaces it with a fresh instance set to now.
     */
    CalendarView simpleCalendarView;
    Calendar cal,azan_alarm_cal,azan_alarm_cal_year;
    TextView txt_city,txt_country,dateTimeDisplay;
    /**
     * Read from Session in onCreate, where a missing value becomes 0.0; lat, lng and tzone all
     * being 0.0 is what getLastLocation treats as no saved location.
     */
    private double lat;
    private double lng;
    ImageView azan_setting, azan_volume_fstarts, azan_volume_zohar, azan_volume_asar, azan_volume_maghrib, azan_volume_isha;
    /**
     * Each value is both the prayer's index in the list from getAzanTime and the request code of
     * its PendingIntent (plus 10 for its alarm-clock entry), so each prayer owns its alarm slots.
     * Index 4 is never shown or alarmed, and LAUNCH_F_ENDS never gets an alarm.
     */
    final int LAUNCH_F_STARTS = 0, LAUNCH_F_ENDS = 1, LAUNCH_ZOHAR = 2, LAUNCH_ASAR = 3, LAUNCH_MAGHRIB = 5, LAUNCH_ISHA = 6, LAUNCH_SETTING = 7;

    /**
     * Device UTC offset in hours, as returned by calcTimeZone, passed to PrayTime so its times
     * come out in local clock time.
     */
    private double tzone;
    Geocoder geocoder;
    List<Address> addresses;
    Date selected_date;
    Session session;
    /**
     * Null until getAzanTime first runs, which is why onActivityResult checks it before
     * scheduling; each later call replaces both lists.
     */
    ArrayList<String> prayerTimes,prayerNames;

    SQLiteDatabase db;

    /**
     * Last value parsed from an AzanAlarmActivity result; only read right after it is set, so it
     * carries no state between results.
     */
    private int volume_mode =1;
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Counts trips to the location settings screen in this activity instance, so returning with
     * location still off does not reopen it again and again.
     */
    int locationSettingsLaunches =0;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    int PERMISSION_ID = 44;
    FusedLocationProviderClient mFusedLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_namaz_time_world_wide);
        session = new Session(NamazTimeWorldWideActivity.this);

        latitudeTextView = findViewById(R.id.latTextView);
        longitTextView = findViewById(R.id.lonTextView);
        timeTextView = findViewById(R.id.timeTextView);
        txt_remove_location = findViewById(R.id.txt_remove_location);
        f_starts = findViewById(R.id.f_starts);
        f_ends = findViewById(R.id.f_ends);
        zohar = findViewById(R.id.zohar);
        asar = findViewById(R.id.asar);
        maghrib = findViewById(R.id.maghrib);
        isha = findViewById(R.id.isha);
        dateTimeDisplay = findViewById(R.id.dateTimeDisplay);
        simpleCalendarView = findViewById(R.id.simpleCalendarView);
        azan_volume_fstarts = findViewById(R.id.azan_volume_fstarts);
        azan_volume_zohar = findViewById(R.id.azan_volume_zohar);
        azan_volume_asar = findViewById(R.id.azan_volume_asar);
        azan_volume_maghrib = findViewById(R.id.azan_volume_maghrib);
        azan_volume_isha = findViewById(R.id.azan_volume_isha);
        azan_setting = findViewById(R.id.azan_setting);
        txt_city = findViewById(R.id.txt_city);
        txt_country = findViewById(R.id.txt_country);

        // A stored value that is not a number would make parseDouble throw here; "0.0" is written
        // back by the remove-location dialog, so it reads as the empty state.
        lat = Double.parseDouble(session.getFromSession("lat","0.0"));
        lng = Double.parseDouble(session.getFromSession("lng","0.0"));
        tzone = Double.parseDouble(session.getFromSession("tzone","0.0"));

        // Starts the calendar state at the current moment, so a picked day keeps today's time of
        // day while year, month and day change.
        selected_date = new Date();
        cal = Calendar.getInstance();
        cal.setTime(selected_date);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(NamazTimeWorldWideActivity.this);

        simpleCalendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // CalendarView reports months from 0, the same scale Calendar.MONTH uses, so the
                // value goes in unchanged.
                cal.set(Calendar.YEAR,year);
                cal.set(Calendar.MONTH, month);
                cal.set(Calendar.DAY_OF_MONTH,dayOfMonth);
                // Times shown for the picked day, in the device's offset on that day, also replace
                // prayerTimes, which alarm toggles read afterwards.
                double day_tzone = calcTimeZone(cal);
                // A negative offset already prints its minus sign, so only a missing sign is
                // added: 5.5 shows "+5.5", -5.0 shows "-5.0" and 0.0 shows "+0.0".
                timeTextView.setText((day_tzone<0?"":"+")+day_tzone);
                ArrayList<String> namazTimes = getAzanTime(lat,lng,day_tzone,cal);
                // Only indexes 0, 1, 2, 3, 5 and 6 have views; entry 4 of the list is computed but
                // never displayed.
                f_starts.setText(namazTimes.get(0));
                f_ends.setText(namazTimes.get(1));
                zohar.setText(namazTimes.get(2));
                asar.setText(namazTimes.get(3));
                maghrib.setText(namazTimes.get(5));
                isha.setText(namazTimes.get(6));
                // Two-digit day and month and a four-digit year, in the default locale's digits,
                // matching the format getTodayAzanTime uses.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                String con_date = sdf.format(cal.getTime());
                dateTimeDisplay.setText(con_date);
            }
        });

        txt_remove_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the Yes button acts; the negative button has no listener, so it just
                // dismisses the dialog and keeps the location.
                new AlertDialog.Builder(NamazTimeWorldWideActivity.this)
                        .setTitle("Remove Location")
                        .setMessage("Do you really want to delete current location?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Writing "0.0" for all three keys restores the state a first
                                // start has, so the next start with location off sends the user to
                                // settings again.
                                session.setInSession("lat","0.0");
                                session.setInSession("lng","0.0");
                                session.setInSession("tzone","0.0");
                                // finish() only schedules the close, so the toast after it still
                                // has a live context to show from.
                                finish();
                                Toast.makeText(NamazTimeWorldWideActivity.this, "Location Removed", Toast.LENGTH_SHORT).show();
                            }})
                        .setNegativeButton(android.R.string.no, null).show();

            }
        });

        azan_alarm_cal_year = Calendar.getInstance();
        azan_alarm_cal_year.set(Calendar.YEAR, 2021);
        azan_alarm_cal_year.set(Calendar.MONTH, 0);
        azan_alarm_cal_year.set(Calendar.DAY_OF_MONTH, 1);


        // When permission is already granted, onResume calls this again right after onCreate; the
        // repeat reschedules the same request codes, which replaces the alarms rather than adding
        // to them.
        getLastLocation();

        azan_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NamazTimeWorldWideActivity.this, AzanTimeOptionsActivity.class);
                // On return, onResume runs getLastLocation, and when that reaches getTodayAzanTime
                // the times are recomputed with the method, juristic and high-latitude options
                // stored in Session.
                startActivityForResult(intent, 0);

            }
        });

        // Each volume icon opens AzanAlarmActivity with the prayer's Session key as "SelectedAzan"
        // and its own LAUNCH code, which onActivityResult uses to tell the prayers apart.
        azan_volume_fstarts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NamazTimeWorldWideActivity.this, AzanAlarmActivity.class);
                intent.putExtra("SelectedAzan","FajarAzan");
                startActivityForResult(intent, LAUNCH_F_STARTS);

            }
        });

        azan_volume_zohar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NamazTimeWorldWideActivity.this, AzanAlarmActivity.class);
                intent.putExtra("SelectedAzan","ZoharAzan");
                startActivityForResult(intent, LAUNCH_ZOHAR);

            }
        });

        azan_volume_asar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NamazTimeWorldWideActivity.this, AzanAlarmActivity.class);
                intent.putExtra("SelectedAzan","AsarAzan");
                startActivityForResult(intent, LAUNCH_ASAR);

            }
        });

        azan_volume_maghrib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NamazTimeWorldWideActivity.this, AzanAlarmActivity.class);
                intent.putExtra("SelectedAzan","MaghribAzan");
                startActivityForResult(intent, LAUNCH_MAGHRIB);

            }
        });

        azan_volume_isha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NamazTimeWorldWideActivity.this, AzanAlarmActivity.class);
                intent.putExtra("SelectedAzan","IshaAzan");
                startActivityForResult(intent, LAUNCH_ISHA);

            }
        });
    }

    @SuppressLint("MissingPermission")
    private void getLastLocation() {
        // Three outcomes: fetch a fix, fall back to or ask for a saved location when providers are
        // off, or ask for permission and resume in onRequestPermissionsResult.
        if (checkPermissions()) {
            if (isLocationEnabled()) {
                // The last known location can be null when the device holds no cached fix, so that
                // case asks for a single fresh update instead.
                mFusedLocationClient.getLastLocation().addOnCompleteListener(
                        new OnCompleteListener<Location>() {
                            @Override
                            public void onComplete(@NonNull Task<Location> task) {
                                Location location = task.getResult();
                                if (location == null) {
                                    requestNewLocationData();
                                } else {
                                    lat = location.getLatitude();
                                    lng = location.getLongitude();
                                    // The offset comes from the device's default time zone for
                                    // now, not from the coordinates just read.
                                    tzone = calcTimeZone(Calendar.getInstance());
                                    latitudeTextView.setText(""+lat);
                                    longitTextView.setText(""+lng);
                                    timeTextView.setText((tzone<0?"":"+")+tzone);
                                    getTodayAzanTime(lat,lng,tzone);
                                }
                            }
                        }
                );
            } else {
                // With providers off and nothing saved there is no position to compute from, so
                // the user is sent to location settings; with a saved position the times are
                // computed from it.
                if ((lat == 0.0) && (lng == 0.0) && (tzone == 0.0)){
                    if (locationSettingsLaunches==0) {
                        Toast.makeText(this, "Please turn on your location...", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                        locationSettingsLaunches++;
                    }
                }else{
                    latitudeTextView.setText(""+lat);
                    longitTextView.setText(""+lng);
                    timeTextView.setText((tzone<0?"":"+")+tzone);
                    getTodayAzanTime(lat,lng,tzone);
                }

            }
        } else {
            // The answer arrives in onRequestPermissionsResult, which retries this method only
            // when the first permission was granted.
            requestPermissions();
        }
    }

    @SuppressLint("MissingPermission")
    private void requestNewLocationData() {
        // High accuracy with setNumUpdates(1) makes the client deliver one result and stop, so
        // mLocationCallback runs once per request.
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(5);
        mLocationRequest.setFastestInterval(0);
        mLocationRequest.setNumUpdates(1);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mFusedLocationClient.requestLocationUpdates(
                mLocationRequest, mLocationCallback,
                Looper.myLooper()
        );

    }

    /**
     * Does the same as the non-null branch of getLastLocation, using the freshly delivered fix.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            Location mLastLocation = locationResult.getLastLocation();
            lat = mLastLocation.getLatitude();
            lng = mLastLocation.getLongitude();
            tzone = calcTimeZone(Calendar.getInstance());
            latitudeTextView.setText(""+lat);
            longitTextView.setText(""+lng);
            timeTextView.setText((tzone<0?"":"+")+tzone);
            getTodayAzanTime(lat,lng,tzone);
        }
    };

    private boolean checkPermissions() {
        // Both coarse and fine must be granted; holding only coarse returns false and leads to a
        // new permission request.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        return false;
    }

    private void requestPermissions() {
        ActivityCompat.requestPermissions(
                this,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                PERMISSION_ID
        );
    }

    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Either GPS or network being on counts as enabled, since the fused client can work from
        // either.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_ID) {
            // Only the first result, coarse location as ordered in requestPermissions, is checked;
            // on denial nothing is computed until a later onResume finds permission granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLastLocation();
            }
        }
    }

    // Device UTC offset in hours, with its sign and its minutes, on the given day: -5.0, 5.5.
    private double calcTimeZone(Calendar day){
        // getOffset includes daylight saving for that instant: an offset of 19800000 ms divided by
        // 3600000.0 gives 5.5.
        return TimeZone.getDefault().getOffset(day.getTimeInMillis()) / 3600000.0;
    }

    /**
     * Builds a PrayTime set up from the options in Session and returns its times for the given
     * date as 12-hour strings; as a side effect it overwrites prayerTimes and prayerNames.
     */
    public ArrayList<String> getAzanTime(double lat,double lng,double tzone,Calendar cal){
        PrayTime prayers = new PrayTime();
        // The 12-hour text is what startAlarm parses with its "hh:mm a" pattern, so the two
        // formats must stay in step.
        prayers.setTimeFormat(prayers.Time12);

        String asr_method = session.getFromSession("asr_method","Hanafi");
        String method = session.getFromSession("method","Jafari");
        String angle = session.getFromSession("angle","None");

        // Any value other than "Shafii", the stored default "Hanafi" included, selects juristic 1.
        if (asr_method.equals("Shafii")){
            prayers.setAsrJuristic(0);
        }else {
            prayers.setAsrJuristic(1);
        }

        // A name matching none of these leaves the calculation method PrayTime had when
        // constructed.
        if (method.equals("Jafari")){
            prayers.setCalcMethod(0);
        }else if (method.equals("Karachi")){
            prayers.setCalcMethod(1);
        }else if (method.equals("ISNA")){
            prayers.setCalcMethod(2);
        }else if (method.equals("MWL")){
            prayers.setCalcMethod(3);
        }else if (method.equals("Makkah")){
            prayers.setCalcMethod(4);
        }else if (method.equals("Egypt")){
            prayers.setCalcMethod(5);
        }else if (method.equals("Tehran")){
            prayers.setCalcMethod(6);
        }

        // As with the method, an unknown value leaves PrayTime's high-latitude setting unchanged.
        if (angle.equals("None")){
            prayers.setAdjustHighLats(0);
        }else if (angle.equals("MidNight")){
            prayers.setAdjustHighLats(1);
        }else if (angle.equals("OneSeventh")){
            prayers.setAdjustHighLats(2);
        }else if (angle.equals("AngleBased")){
            prayers.setAdjustHighLats(3);
        }

        // Minute offsets in the same order as the returned list, with slot 4 fixed at 0; each
        // stored string must parse as an int, and getTodayAzanTime writes its area values before
        // calling here so they apply at once.
        int[] offsets = {Integer.parseInt(session.getFromSession("Fajar Starts","0")), Integer.parseInt(session.getFromSession("Fajar Ends","0")), Integer.parseInt(session.getFromSession("Zohar","0")), Integer.parseInt(session.getFromSession("Asar","0")), 0, Integer.parseInt(session.getFromSession("Maghrib","0")), Integer.parseInt(session.getFromSession("Isha","0"))};
        prayers.tune(offsets);

        prayerTimes = prayers.getPrayerTimes(cal, lat, lng, tzone);
        prayerNames = prayers.getTimeNames();

        return prayerTimes;
    }

    /**
     * Only re-runs the location flow when permission is already held, so the user is not prompted
     * on every resume.
     */
    public void onResume() {
        super.onResume();
        if (checkPermissions()) {
            getLastLocation();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == LAUNCH_F_STARTS && resultCode == RESULT_OK) {

            // The extra is a numeric string. "0" turns the prayer's alarm off, and any other
            // number turns it on. Before any times are computed only the choice is stored, and
            // getTodayAzanTime sets the alarm once they are.
            volume_mode = Integer.parseInt(data.getStringExtra("volume_mode"));
            if (volume_mode == 0) {
                azan_volume_fstarts.setImageResource(R.drawable.ic_volume_off_24);
                cancelAlarm(LAUNCH_F_STARTS);
                session.setInSession("FajarAzan","OFF");
            } else {
                azan_volume_fstarts.setImageResource(R.drawable.ic_volume_up_24);
                // Uses whichever list was computed last, today's or a day picked in the calendar;
                // startAlarm keeps only its clock time.
                if (prayerTimes != null) startAlarm(prayerTimes.get(0),LAUNCH_F_STARTS);
                session.setInSession("FajarAzan","ON");
            }
        }

        if (requestCode == LAUNCH_ZOHAR && resultCode == RESULT_OK) {

            // Same handling as Fajr, for Zohar at list index 2.
            volume_mode = Integer.parseInt(data.getStringExtra("volume_mode"));
            if (volume_mode == 0) {
                azan_volume_zohar.setImageResource(R.drawable.ic_volume_off_24);
                cancelAlarm(LAUNCH_ZOHAR);
                session.setInSession("ZoharAzan","OFF");
            } else {
                azan_volume_zohar.setImageResource(R.drawable.ic_volume_up_24);
                if (prayerTimes != null) startAlarm(prayerTimes.get(2),LAUNCH_ZOHAR);
                session.setInSession("ZoharAzan","ON");
            }
        }

        if (requestCode == LAUNCH_ASAR && resultCode == RESULT_OK) {

            // Same handling as Fajr, for Asar at list index 3.
            volume_mode = Integer.parseInt(data.getStringExtra("volume_mode"));
            if (volume_mode == 0) {
                azan_volume_asar.setImageResource(R.drawable.ic_volume_off_24);
                cancelAlarm(LAUNCH_ASAR);
                session.setInSession("AsarAzan","OFF");
            } else {
                azan_volume_asar.setImageResource(R.drawable.ic_volume_up_24);
                if (prayerTimes != null) startAlarm(prayerTimes.get(3),LAUNCH_ASAR);
                session.setInSession("AsarAzan","ON");
            }
        }

        if (requestCode == LAUNCH_MAGHRIB && resultCode == RESULT_OK) {

            // Same handling as Fajr, for Maghrib at list index 5, skipping entry 4.
            volume_mode = Integer.parseInt(data.getStringExtra("volume_mode"));
            if (volume_mode == 0) {
                azan_volume_maghrib.setImageResource(R.drawable.ic_volume_off_24);
                cancelAlarm(LAUNCH_MAGHRIB);
                session.setInSession("MaghribAzan","OFF");
            } else {
                azan_volume_maghrib.setImageResource(R.drawable.ic_volume_up_24);
                if (prayerTimes != null) startAlarm(prayerTimes.get(5),LAUNCH_MAGHRIB);
                session.setInSession("MaghribAzan","ON");
            }
        }

        if (requestCode == LAUNCH_ISHA && resultCode == RESULT_OK) {

            // Same handling as Fajr, for Isha at list index 6.
            volume_mode = Integer.parseInt(data.getStringExtra("volume_mode"));
            if (volume_mode == 0) {
                azan_volume_isha.setImageResource(R.drawable.ic_volume_off_24);
                cancelAlarm(LAUNCH_ISHA);
                session.setInSession("IshaAzan","OFF");
            } else {
                azan_volume_isha.setImageResource(R.drawable.ic_volume_up_24);
                if (prayerTimes != null) startAlarm(prayerTimes.get(6),LAUNCH_ISHA);
                session.setInSession("IshaAzan","ON");
            }
        }
    }

    /**
     * Saves the position, sets area adjustments, fills city and country, computes today's list and
     * then schedules or marks each prayer's alarm from its stored switch.
     */
    private void getTodayAzanTime(double lat,double lng, double tzone){
        // Saved first so a later start with location off can reuse this position through the
        // fallback in getLastLocation.
        session.setInSession("lat",""+lat);
        session.setInSession("lng",""+lng);
        session.setInSession("tzone",""+tzone);

        // Fixed minute adjustments for the Hyderabad area
        if ((lat>=16 && lat <= 20)  && (lng>=77 && lng <= 81) ){
            session.setInSession("Fajar Starts","1");
            session.setInSession("Fajar Ends","-8");
            session.setInSession("Zohar","9");
            session.setInSession("Asar","1");
            session.setInSession("Maghrib","-8");
            session.setInSession("Isha","21");
            session.setInSession("city","Hyderabad");
        }else {
            session.setInSession("city","Other");
        }

        geocoder = new Geocoder(this, Locale.getDefault());

        try {
            // Asks for at most one address; on IOException the field keeps whatever it held
            // before, and the null and empty check below decides whether the labels change.
            addresses = geocoder.getFromLocation(lat, lng, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (addresses != null && !addresses.isEmpty()) {
            String city = addresses.get(0).getLocality();
            String country = addresses.get(0).getCountryName();

            txt_city.setText(city != null ? city.toUpperCase() : "");
            txt_country.setText("("+country+")");
        }

        // Resets cal to now, so a day picked earlier in the calendar is dropped from the shown
        // times while the calendar widget itself is not moved.
        Date today = new Date();
        cal = Calendar.getInstance();
        cal.setTime(today);

        ArrayList<String> namazTimes = getAzanTime(lat,lng,tzone,cal);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String con_date = sdf.format(cal.getTime());

        f_starts.setText(namazTimes.get(0));
        f_ends.setText(namazTimes.get(1));
        zohar.setText(namazTimes.get(2));
        asar.setText(namazTimes.get(3));
        maghrib.setText(namazTimes.get(5));
        isha.setText(namazTimes.get(6));
        dateTimeDisplay.setText(con_date);
        // A missing key reads as "ON", so every alarm is on until the user switches it off; a
        // value other than "ON" or "OFF" leaves the icon as it is.
        String fajarAzan = session.getFromSession("FajarAzan","ON");
        String zoharAzan = session.getFromSession("ZoharAzan","ON");
        String asarAzan = session.getFromSession("AsarAzan","ON");
        String maghribAzan = session.getFromSession("MaghribAzan","ON");
        String ishaAzan = session.getFromSession("IshaAzan","ON");
        if(fajarAzan.equals("ON")){
            // Runs on every call, but startAlarm reuses the prayer's request codes, so the alarm
            // is replaced with the new time rather than duplicated.
            startAlarm(namazTimes.get(0),LAUNCH_F_STARTS);
            azan_volume_fstarts.setImageResource(R.drawable.ic_volume_up_24);
        }else if (fajarAzan.equals("OFF")){
            azan_volume_fstarts.setImageResource(R.drawable.ic_volume_off_24);
        }

        if(zoharAzan.equals("ON")){
            startAlarm(namazTimes.get(2),LAUNCH_ZOHAR);
            azan_volume_zohar.setImageResource(R.drawable.ic_volume_up_24);
        }else if (zoharAzan.equals("OFF")){
            azan_volume_zohar.setImageResource(R.drawable.ic_volume_off_24);
        }

        if(asarAzan.equals("ON")){
            startAlarm(namazTimes.get(3),LAUNCH_ASAR);
            azan_volume_asar.setImageResource(R.drawable.ic_volume_up_24);
        }else if (asarAzan.equals("OFF")){
            azan_volume_asar.setImageResource(R.drawable.ic_volume_off_24);
        }

        if(maghribAzan.equals("ON")){
            startAlarm(namazTimes.get(5),LAUNCH_MAGHRIB);
            azan_volume_maghrib.setImageResource(R.drawable.ic_volume_up_24);
        }else if (maghribAzan.equals("OFF")){
            azan_volume_maghrib.setImageResource(R.drawable.ic_volume_off_24);
        }

        if(ishaAzan.equals("ON")){
            startAlarm(namazTimes.get(6),LAUNCH_ISHA);
            azan_volume_isha.setImageResource(R.drawable.ic_volume_up_24);
        }else if (ishaAzan.equals("OFF")){
            azan_volume_isha.setImageResource(R.drawable.ic_volume_off_24);
        }
    }

    /**
     * Parses a 12-hour clock time, places it on today's date, moves it to tomorrow if already
     * past, then sets a daily repeating broadcast and an alarm-clock entry.
     */
    private void startAlarm(String azan_time, int request_code) {

        // Locale.US keeps the AM/PM markers readable whatever the device language; "05:12 PM"
        // parses to hour 17, minute 12.
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.US);
        Date date = null;
        try {
            date = format.parse(azan_time);
            azan_alarm_cal = Calendar.getInstance();
            // The parsed Date and getHours both use the default time zone, so the hour read back
            // is the same clock hour that was parsed.
            azan_alarm_cal.set(Calendar.HOUR_OF_DAY, date.getHours());
            azan_alarm_cal.set(Calendar.MINUTE, date.getMinutes());
            azan_alarm_cal.set(Calendar.SECOND, 0);

        } catch (ParseException e) {
            // e.g. "-----" for a prayer the sun never reaches that day: no time to set
            e.printStackTrace();
            return;
        }

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(this, AlertReceiver.class);
        intent.putExtra("azan_time",azan_time);
        // FLAG_UPDATE_CURRENT puts the new azan_time extra into an existing PendingIntent with
        // this request code instead of keeping the old one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, request_code, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // With now at 18:00 and Asar at 16:30, the first trigger becomes 16:30 tomorrow instead of
        // firing at once for a time already passed.
        if (azan_alarm_cal.before(Calendar.getInstance())) {
            azan_alarm_cal.add(Calendar.DATE,1);
        }

        // setRepeating() lets you specify a precise custom interval.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // INTERVAL_DAY repeats every 24 hours from the first trigger, so the daily shift in
            // prayer times is only picked up when getTodayAzanTime runs again.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, azan_alarm_cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
            Log.d("azaan set: ","Azan Alarm Set "+azan_alarm_cal.getTime());
        }
    // The one-shot alarm-clock entry has a request code of its own, so it doesn't replace the
    // repeating alarm, which AlarmManager would do for the same PendingIntent.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
        PendingIntent alarmPendingIntent = PendingIntent.getActivity(this,request_code,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        // The alarm-clock entry triggers at the same moment as the repeating alarm; its second
        // argument is the show intent the system attaches to that entry.
        AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(azan_alarm_cal.getTimeInMillis(),alarmPendingIntent);
        alarmManager.setAlarmClock(alarmClockInfo,PendingIntent.getBroadcast(this, request_code + 10, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    } }

    /**
     * The intent only needs the same component and request codes as in startAlarm. Extras are
     * ignored when matching a PendingIntent, so this finds that prayer's alarms.
     */
    private void cancelAlarm(int request_code) {

        // Rebuilds the PendingIntents that startAlarm made so AlarmManager can match and drop
        // them.
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(this, AlertReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, request_code, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        alarmManager.cancel(pendingIntent);
        // The second cancel removes the alarm-clock entry that startAlarm registered under the
        // request code plus 10.
        alarmManager.cancel(PendingIntent.getBroadcast(this, request_code + 10, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        Log.d("azaan CANCEL","Azan Alarm Cancelled "+request_code);

    }

    @Override
    protected void onDestroy() {
        // Scheduled alarms live in AlarmManager, so they keep firing after the activity is
        // destroyed; nothing is cancelled here.
        super.onDestroy();
    }
}
