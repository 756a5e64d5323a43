/*
 * Shows a list of profiles fetched from a server and lets the user narrow it with a refine dialog,
 * load further pages, or jump to one profile by id. On start, the list and its summary text come
 * from ERishtayStorageClass, which holds the last successful result. The refine dialog fills its
 * spinners from choices saved in the "AdvanceSearch" preferences and from chained country, state
 * and city requests. Submit sends the chosen filters, stores the reply and saves the choices back.
 * Load More raises the shared page count by 20 and resends the saved filters; a failure takes the
 * 20 back. The gender, countryId, stateId and cityId fields carry dialog state between the
 * listeners and the submit.
 */
package com.android.bhoomi.etemaad.ERishteyActivities;

import com.android.bhoomi.etemaad.EtemaadStoragePackage.EtemaadStorageClass;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.bhoomi.etemaad.ERishteyActivities.ERishtayAdapters.AdapterUrgentProposal;
import com.android.bhoomi.etemaad.ERishteyActivities.ERishtayStorage.ERishtayStorageClass;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brightstar.bhoomi.etemaad.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles only the Load More button through its own onClick; every other view gets an anonymous
 * listener.
 */
public class ProfilesDisplayActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * recyclerDisplayProfile holds the profile list. imageSlideRecycler, imageViewTouch,
     * fullScreen and progressBarTouch are handed to every AdapterUrgentProposal this class builds,
     * so the adapter can open the full-screen image overlay.
     */
    RecyclerView recyclerDisplayProfile, imageSlideRecycler;
    FloatingActionButton refineAccountsAdvance;
    /**
     * Gender chosen in the refine dialog, "m" or "f". It is empty until the dialog first opens. It
     * is sent by readProfileFromRefine and also picks the account icon in onCreateOptionsMenu.
     */
    String gender = "";
    /**
     * Ids of the chosen country, state and city, written by the location spinner listeners. An
     * empty string means no choice: the summary skips it and the request sends it empty.
     */
    String countryId = "", stateId = "", cityId = "";
    /**
     * These spinners belong to the refine dialog and are rebound each time openDialogMethod
     * inflates a new layout, so readProfileFromRefine reads the dialog that is currently open.
     */
    Spinner spinnerCaste, spinnerMotherTongue, spinnerReligion;
    Spinner spinnerMinAge, spinnerMaxAge, spinnerMaritalStatus,
            spinnerMinHeight, spinnerMaxHeight, spinnerComplexion;
    Spinner spinnerCountry, spinnerState, spinnerCity, spinnerOccupation, spinnerEducation;
    /**
     * Shows the text summary built by the last refine.
     */
    TextView textViewSearchDetails;
    ImageViewTouch imageViewTouch;
    RelativeLayout fullScreen;
    ImageButton fullScreenClose;
    /**
     * progressBar stands in for the list while a profiles request is out; progressBarTouch is
     * passed on for the full-screen image.
     */
    ProgressBar progressBar, progressBarTouch;
    /**
     * Shown when a reply adds nothing past the previous page or its status is not success.
     */
    TextView textViewNoProfile;
    /**
     * Made visible only when a reply is exactly as long as the page count sent, meaning another
     * page may exist.
     */
    Button butnLoadMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profiles_display);

        // The up arrow enabled here is handled in onOptionsItemSelected, where it acts as back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        recyclerDisplayProfile = findViewById(R.id.recyclerDisplayProfile);
        refineAccountsAdvance = findViewById(R.id.refineAccountsAdvance);
        textViewSearchDetails = findViewById(R.id.textViewSearchDetails);
        // Restores the summary that readProfileFromRefine last stored in ERishtayStorageClass.
        textViewSearchDetails.setText(ERishtayStorageClass.getSearchString());

        imageViewTouch = findViewById(R.id.imageViewTouch);
        imageSlideRecycler = findViewById(R.id.imageSlideRecycler);
        fullScreenClose = findViewById(R.id.fullScreenClose);
        fullScreen = findViewById(R.id.fullScreen);
        progressBarTouch = findViewById(R.id.progressBarTouch);

        textViewNoProfile = findViewById(R.id.textViewNoProfile);

        butnLoadMore = findViewById(R.id.butnLoadMore);

        progressBar = findViewById(R.id.progressBar);

        butnLoadMore.setOnClickListener(this);

        // The image strip scrolls sideways and has a fixed size, like the main list.
        imageSlideRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        imageSlideRecycler.setHasFixedSize(true);
        // Landscape gets a two-column staggered grid and portrait a single vertical list. The
        // choice is made once, from the orientation at creation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recyclerDisplayProfile.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        } else {
            recyclerDisplayProfile.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        }
        recyclerDisplayProfile.setHasFixedSize(true);
        // Nested scrolling is turned off for the profile list.
        recyclerDisplayProfile.setNestedScrollingEnabled(false);
        // The first fill uses the array stored by the last successful profiles reply, so opening
        // this screen sends no request of its own.
        AdapterUrgentProposal adapterUrgentProposal = new AdapterUrgentProposal(this, ERishtayStorageClass.getArray(), imageViewTouch, fullScreen, imageSlideRecycler, progressBarTouch);
        recyclerDisplayProfile.setAdapter(adapterUrgentProposal);

        refineAccountsAdvance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The floating button is the only way into the refine dialog.
                openDialogMethod();
            }
        });
        fullScreenClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the full-screen image overlay that the adapter opens.
                fullScreen.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds and shows the refine dialog. The spinner fields are bound to the new layout before
     * readSpinnerDetails fills them. readSpinnerDetails also starts the countries request, whose
     * reply fills the country spinner later. Submit runs readProfileFromRefine while this dialog's
     * spinners still hold the user's choices, and only then dismisses it.
     */
    public void openDialogMethod() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Refine Results");
        builder.setIcon(android.R.drawable.ic_menu_edit);

        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent because the dialog becomes the view's container through setView
        // below.
        View view = inflater.inflate(R.layout.layout_refine_ids, null);
        RadioButton radioBride, radioGroom;
        radioBride = view.findViewById(R.id.radioBride);
        radioGroom = view.findViewById(R.id.radioGroom);

        spinnerMinAge = view.findViewById(R.id.spinnerMinAge);
        spinnerMaxAge = view.findViewById(R.id.spinnerMaxAge);
        spinnerReligion = view.findViewById(R.id.spinnerReligion);
        spinnerCaste = view.findViewById(R.id.spinnerCaste);
        spinnerMaritalStatus = view.findViewById(R.id.spinnerMaritalStatus);
        spinnerMotherTongue = view.findViewById(R.id.spinnerMotherTongue);
        spinnerMinHeight = view.findViewById(R.id.spinnerMinHeight);
        spinnerMaxHeight = view.findViewById(R.id.spinnerMaxHeight);
        spinnerComplexion = view.findViewById(R.id.spinnerComplexion);
        spinnerEducation = view.findViewById(R.id.spinnerEducation);
        spinnerOccupation = view.findViewById(R.id.spinnerOccupation);

        spinnerCountry = view.findViewById(R.id.spinnerCountry);
        spinnerState = view.findViewById(R.id.spinnerState);
        spinnerCity = view.findViewById(R.id.spinnerCity);

        // Must come after the findViewById calls above, since it sets adapters on these fields. On
        // the first opening, the fields are still null before those calls.
        readSpinnerDetails();

        builder.setView(view);

        builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                readProfileFromRefine();
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        });
        builder.show();

        // These listeners are attached after builder.show(). The setChecked calls below therefore
        // fire them, which also moves spinnerMinAge back to its first entry; the stored minimum
        // age is selected again after them.
        radioBride.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // Each gender change sends the minimum age back to the first entry of the age
                    // list.
                    spinnerMinAge.setSelection(0);
                    gender = "f";
                    Toast.makeText(getBaseContext(), "Bride Selected", Toast.LENGTH_SHORT).show();
                }
            }
        });

        radioGroom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    spinnerMinAge.setSelection(0);
                    gender = "m";
                    Toast.makeText(getBaseContext(), "Groom is Selected", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The default "f" means Bride is checked when nothing was saved. A stored value other than
        // "m" or "f" leaves both buttons unchecked and the gender field unchanged.
        SharedPreferences sharedPreferences = getSharedPreferences("AdvanceSearch", MODE_PRIVATE);
        String  sGender = sharedPreferences.getString("gender", "f");
        if (sGender.equals("m")) {
            radioGroom.setChecked(true);
            gender = "m";
        } else if (sGender.equals("f")) {
            radioBride.setChecked(true);
            gender = "f";
        }
        // Selects the saved minimum age again after the gender listeners reset it; the default is
        // "18". The cast holds because readSpinnerDetails set an ArrayAdapter<String> on this
        // spinner.
        spinnerMinAge.setSelection(((ArrayAdapter<String>) spinnerMinAge.getAdapter())
                .getPosition(sharedPreferences.getString("mAge", "18")));
    }

    /**
     * Gives every refine spinner its adapter and selects the saved choice for each.
     * ArrayAdapter.getPosition looks up the saved text in the list. The keys here ("mStutus",
     * "mTonge", "complex" and the rest) must match the ones readProfileFromRefine writes. A saved
     * Any is stored as empty text.
     */
    private void readSpinnerDetails() {
        SharedPreferences sharedPreferences = getSharedPreferences("AdvanceSearch", MODE_PRIVATE);
        // Ages default to "18" and "30" when nothing is saved; every other key defaults to empty
        // text.
        String sAge = sharedPreferences.getString("mAge", "18");
        String mxAge = sharedPreferences.getString("mxAge", "30");
        String caste = sharedPreferences.getString("caste", "");
        String mother = sharedPreferences.getString("mTonge", "");
        String religion = sharedPreferences.getString("religion", "");
        String mStatus = sharedPreferences.getString("mStutus", "");
        String mHeight = sharedPreferences.getString("mHeight", "");
        String mxHeight = sharedPreferences.getString("mxHeight", "");
        String comlpex = sharedPreferences.getString("complex", "");
        String edu = sharedPreferences.getString("edu", "");
        String occup = sharedPreferences.getString("occup", "");

        // Started first, but its reply arrives later and replaces the Any-only country adapter set
        // at the end of this method.
        readCountries();

        // Minimum and maximum age each get their own adapter over the same array, so each spinner
        // keeps its own selection.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.age_advance));
        spinnerMinAge.setAdapter(adapter);
        int spinnerPosition = adapter.getPosition(sAge);
        spinnerMinAge.setSelection(spinnerPosition);

        ArrayAdapter<String> adapterMaxAge = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.age_advance));
        spinnerMaxAge.setAdapter(adapterMaxAge);
        spinnerPosition = adapterMaxAge.getPosition(mxAge);
        spinnerMaxAge.setSelection(spinnerPosition);

        // Religion gets its saved entry before its listener is set below, so the caste list
        // follows whatever religion that listener later reports.
        ArrayAdapter<String> adapterReligion = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.religion_home));
        spinnerReligion.setAdapter(adapterReligion);
        spinnerPosition = adapterReligion.getPosition(religion);
        spinnerReligion.setSelection(spinnerPosition);

        // Caste depends on religion. Any position but 0 loads the full caste list and reselects
        // the saved caste; position 0 limits caste to a single Any row.
        spinnerReligion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if(position != 0){
                    ArrayAdapter<String> adapterCaste = new ArrayAdapter<>(ProfilesDisplayActivity.this,
                            android.R.layout.simple_spinner_dropdown_item,
                            getResources().getStringArray(R.array.caste_home));
                    spinnerCaste.setAdapter(adapterCaste);
                    spinnerCaste.setSelection(adapterCaste.getPosition(caste));
                } else {
                    ArrayList<String> anyArrayList = new ArrayList<>();
                    anyArrayList.add("Any");
                    ArrayAdapter<String> anyAdapterCaste = new ArrayAdapter<>(ProfilesDisplayActivity.this,
                            android.R.layout.simple_spinner_dropdown_item,
                            anyArrayList);
                    spinnerCaste.setAdapter(anyAdapterCaste);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Caste starts with only Any. The religion listener above replaces this adapter when it
        // reports a selection.
        ArrayList<String> anyArrayList = new ArrayList<>();
        anyArrayList.add("Any");
        ArrayAdapter<String> anyAdapterCaste = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item,
                anyArrayList);
        spinnerCaste.setAdapter(anyAdapterCaste);

        // Marital status, mother tongue, heights, complexion, education and occupation follow one
        // pattern: an adapter over a resource array, then the saved text looked up and selected.
        ArrayAdapter<String> adapterMaritalStatus = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.marital_states_home));
        spinnerMaritalStatus.setAdapter(adapterMaritalStatus);
        spinnerPosition = adapterMaritalStatus.getPosition(mStatus);
        spinnerMaritalStatus.setSelection(spinnerPosition);

        ArrayAdapter<String> adapterMotherTongue = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.mother_tonque_advance));
        spinnerMotherTongue.setAdapter(adapterMotherTongue);
        spinnerPosition = adapterMotherTongue.getPosition(mother);
        spinnerMotherTongue.setSelection(spinnerPosition);

        ArrayAdapter<String> adapterHeight = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.height_advance));
        spinnerMinHeight.setAdapter(adapterHeight);
        spinnerPosition = adapterHeight.getPosition(mHeight);
        spinnerMinHeight.setSelection(spinnerPosition);

        // Maximum height has its own adapter over the same height array as the minimum, so the two
        // selections stay independent.
        ArrayAdapter<String> adapterHeight1 = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.height_advance));
        spinnerMaxHeight.setAdapter(adapterHeight1);
        spinnerPosition = adapterHeight1.getPosition(mxHeight);
        spinnerMaxHeight.setSelection(spinnerPosition);

        ArrayAdapter<String> adapterComplexion = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.complexion));
        spinnerComplexion.setAdapter(adapterComplexion);
        spinnerPosition = adapterComplexion.getPosition(comlpex);
        spinnerComplexion.setSelection(spinnerPosition);

        ArrayAdapter<String> adapterEducation = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.education));
        spinnerEducation.setAdapter(adapterEducation);
        spinnerPosition = adapterEducation.getPosition(edu);
        spinnerEducation.setSelection(spinnerPosition);

        ArrayAdapter<String> adapterOccupation = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.occupation_sal));
        spinnerOccupation.setAdapter(adapterOccupation);
        spinnerPosition = adapterOccupation.getPosition(occup);
        spinnerOccupation.setSelection(spinnerPosition);

        // One shared Any list backs all three location spinners until readCountries, readStates
        // and readCities give each its own adapter.
        List<String> arrayList = new ArrayList<>();
        arrayList.add("Any");
        ArrayAdapter<String> anyArrayAdapterCountry = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item,
                arrayList);
        spinnerCountry.setAdapter(anyArrayAdapterCountry);
        ArrayAdapter<String> anyArrayAdapterState = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item,
                arrayList);
        spinnerState.setAdapter(anyArrayAdapterState);
        ArrayAdapter<String> anyArrayAdapterCity = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item,
                arrayList);
        spinnerCity.setAdapter(anyArrayAdapterCity);
    }

    /**
     * Posts mname "countries" and builds the country spinner from the reply's data entries, each
     * with country, id and code. The listener is attached after the saved country is selected.
     * That listener drives the state request, so the whole country, state and city chain starts
     * here.
     */
    private void readCountries() {
        StringRequest countriesRequest = new StringRequest(Request.Method.POST,
                ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A reply that is not JSON, or that lacks status or data, ends in the catch
                    // and leaves the Any-only spinner in place.
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        ArrayList<String> spinList = new ArrayList<>();
                        final ArrayList<String> listCountryId = new ArrayList<>();
                        final ArrayList<String> listCountryCode = new ArrayList<>();
                        // The three lists stay index-aligned with spinner positions. Index 0 is
                        // the "Any" row with id "0", so listCountryId.get(i) is the id of spinner item i.
                        spinList.add("Any");
                        listCountryId.add("0");
                        listCountryCode.add("0");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            spinList.add(jsonArray.getJSONObject(i).getString("country"));
                            listCountryId.add(jsonArray.getJSONObject(i).getString("id"));
                            listCountryCode.add(jsonArray.getJSONObject(i).getString("code"));
                        }
                        SharedPreferences sharedPreferences = getSharedPreferences("AdvanceSearch", MODE_PRIVATE);
                        String rCountry = sharedPreferences.getString("country", "");
                        // Finds the stored country id in listCountryId. -1 means none was stored or it is
                        // not in the list.
                        int indexCountry = listCountryId.indexOf(rCountry);
                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(ProfilesDisplayActivity.this,
                                android.R.layout.simple_spinner_dropdown_item,
                                spinList);
                        spinnerCountry.setAdapter(arrayAdapter);
                        spinnerCountry.setSelection(indexCountry);
                        spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                // Choosing a real country records its id and asks for its states.
                                // The city spinner drops back to Any until a state is picked.
                                if (position != 0) {
                                    countryId = listCountryId.get(position);
                                    readStates(listCountryId.get(position));
                                    ArrayList<String> arrayList = new ArrayList<>();
                                    arrayList.add("Any");
                                    ArrayAdapter<String> listArrayAdapter = new ArrayAdapter<>(
                                            ProfilesDisplayActivity.this,
                                            android.R.layout.simple_spinner_dropdown_item,
                                            arrayList);
                                    spinnerCity.setAdapter(listArrayAdapter);
                                } else {
                                    // Choosing Any clears all three ids, so both the summary and
                                    // the request drop the whole location.
                                    countryId = "";
                                    stateId = "";
                                    cityId = "";
                                    ArrayList<String> arrayList = new ArrayList<>();
                                    arrayList.add("Any");
                                    ArrayAdapter<String> listArrayAdapter = new ArrayAdapter<>(
                                            ProfilesDisplayActivity.this,
                                            android.R.layout.simple_spinner_dropdown_item,
                                            arrayList);
                                    spinnerState.setAdapter(listArrayAdapter);
                                    spinnerCity.setAdapter(listArrayAdapter);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                    } else {
                        // A non-success status shows the server's message, and the spinner keeps
                        // its Any-only list.
                        Toast.makeText(ProfilesDisplayActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> hashMap = new HashMap<>();
                // The server picks the operation from mname. Every request in this activity posts
                // to the same base URL from ERishtayStorageClass.
                hashMap.put("mname", "countries");
                return hashMap;
            }
        };
        // All requests here go through the queue returned by EtemaadStorageClass.requestQueue for
        // this activity.
        EtemaadStorageClass.requestQueue(ProfilesDisplayActivity.this).add(countriesRequest);
    }

    /**
     * Loads the states of rCountryId into the state spinner. A progress dialog stays up until the
     * reply or the error arrives. The saved state id is selected when present, and choosing a
     * state starts readCities.
     */
    private void readStates(final String rCountryId) {
        final ProgressDialog progressDialog = ProgressDialog.show(this, "",
                "Loading data...", false);

        StringRequest statesRequest = new StringRequest(Request.Method.POST,
                ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so a malformed reply still leaves the screen usable.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Index 0 is again the "Any" row with id "0", keeping listStateId aligned with
                    // spinner positions.
                    ArrayList<String> spinList = new ArrayList<>();
                    final ArrayList<String> listStateId = new ArrayList<>();
                    spinList.add("Any");
                    listStateId.add("0");

                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            spinList.add(jsonArray.getJSONObject(i).getString("state"));
                            listStateId.add(jsonArray.getJSONObject(i).getString("id"));
                        }
                        SharedPreferences sharedPreferences = getSharedPreferences("AdvanceSearch", MODE_PRIVATE);
                        String rState = sharedPreferences.getString("state", "");
                        // The saved state id is looked up by position in listStateId, the same way
                        // the country is found.
                        int indexState = listStateId.indexOf(rState);
                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(ProfilesDisplayActivity.this,
                                android.R.layout.simple_spinner_dropdown_item,
                                spinList);
                        spinnerState.setAdapter(arrayAdapter);
                        spinnerState.setSelection(indexState);
                        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                // Choosing a real state records its id and loads that state's
                                // cities.
                                if (position != 0) {
                                    stateId = listStateId.get(position);
                                    readCities(listStateId.get(position));
                                } else {
                                    // Choosing Any clears the state and city ids and reduces the
                                    // city spinner to Any.
                                    stateId = "";
                                    cityId = "";
                                    ArrayList<String> arrayList = new ArrayList<>();
                                    arrayList.add("Any");
                                    ArrayAdapter<String> listArrayAdapter = new ArrayAdapter<>(
                                            ProfilesDisplayActivity.this,
                                            android.R.layout.simple_spinner_dropdown_item,
                                            arrayList);
                                    spinnerCity.setAdapter(listArrayAdapter);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                    } else {
                        // A non-success status replaces both spinners with single placeholder rows
                        // and clears the state and city ids, so only the country stays in the
                        // filter.
                        ArrayList<String> spinAnyList = new ArrayList<>();
                        spinAnyList.add("Select State");
                        stateId = "";
                        cityId = "";
                        ArrayAdapter<String> arrayAdapterAny = new ArrayAdapter<>(ProfilesDisplayActivity.this,
                                android.R.layout.simple_spinner_dropdown_item,
                                spinAnyList);
                        spinnerState.setAdapter(arrayAdapterAny);
                        spinAnyList = new ArrayList<>();
                        spinAnyList.add("Select City");
                        arrayAdapterAny = new ArrayAdapter<>(ProfilesDisplayActivity.this,
                                android.R.layout.simple_spinner_dropdown_item,
                                spinAnyList);
                        spinnerCity.setAdapter(arrayAdapterAny);
                        Toast.makeText(ProfilesDisplayActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress dialog is also closed on a network error; the spinners keep
                // whatever they had.
                progressDialog.dismiss();
            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("mname", "states");
                // cid carries the country id chosen in the country spinner.
                hashMap.put("cid", rCountryId);
                return hashMap;
            }
        };
        EtemaadStorageClass.requestQueue(ProfilesDisplayActivity.this).add(statesRequest);
    }

    /**
     * Loads the cities of rStateId into the city spinner, the same way readStates loads states.
     * The city listener only records cityId and starts no further request.
     */
    private void readCities(final String rStateId) {
        final ProgressDialog progressDialog = ProgressDialog.show(this, "",
                "Loading data...", false);

        StringRequest citiesRequest = new StringRequest(Request.Method.POST,
                ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    ArrayList<String> spinList = new ArrayList<>();
                    final ArrayList<String> listCityId = new ArrayList<>();
                    spinList.add("Any");
                    listCityId.add("0");
                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                spinList.add(jsonArray.getJSONObject(i).getString("city"));
                                listCityId.add(jsonArray.getJSONObject(i).getString("id"));
                            }
                            SharedPreferences sharedPreferences = getSharedPreferences("AdvanceSearch", MODE_PRIVATE);
                            String rCity = sharedPreferences.getString("city", "");
                            // The saved city id is looked up by position, so a city saved under
                            // another state is simply not found in this list.
                            int cityPosition = listCityId.indexOf(rCity);
                            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(ProfilesDisplayActivity.this,
                                    android.R.layout.simple_spinner_dropdown_item,
                                    spinList);
                            spinnerCity.setAdapter(arrayAdapter);
                            spinnerCity.setSelection(cityPosition);
                            spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                    if (position != 0) {
                                        // Writes the same cityId field that readProfileFromRefine
                                        // tests and sends.
                                        ProfilesDisplayActivity.this.cityId = listCityId.get(position);
                                    } else {
                                        ProfilesDisplayActivity.this.cityId = "";
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });

                        }
                    } else {
                        // A non-success status leaves only the Any row, and its listener keeps
                        // cityId empty whichever row is picked.
                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(ProfilesDisplayActivity.this,
                                android.R.layout.simple_spinner_dropdown_item,
                                spinList);
                        spinnerCity.setAdapter(arrayAdapter);
                        spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                if (position != 0) {
                                    ProfilesDisplayActivity.this.cityId = "";
                                } else {
                                    ProfilesDisplayActivity.this.cityId = "";
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("mname", "cities");
                // sid carries the chosen state id.
                hashMap.put("sid", rStateId);
                return hashMap;
            }
        };
        EtemaadStorageClass.requestQueue(ProfilesDisplayActivity.this).add(citiesRequest);
    }

    /**
     * Reloads the profile list for Load More, using the filters saved in "AdvanceSearch" and the
     * current page count. The locals gender, countryId, stateId and cityId shadow the fields of
     * the same names. The request therefore sends the saved values, not choices made in a dialog
     * that was never submitted.
     */
    private void readJsonDataForProfiles() {

        // Hides Load More and the no-profile text and shows the progress bar; the reply decides
        // which of them appears again.
        if (butnLoadMore.getVisibility() == View.VISIBLE) {
            butnLoadMore.setVisibility(View.GONE);
        }
        if (textViewNoProfile.getVisibility() == View.VISIBLE) {
            textViewNoProfile.setVisibility(View.GONE);
        }
        if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }

        SharedPreferences sharedPreferences = getSharedPreferences("AdvanceSearch", MODE_PRIVATE);
        String minAge = sharedPreferences.getString("mAge", "18");
        String maxAge = sharedPreferences.getString("mxAge", "30");
        String religion = sharedPreferences.getString("religion", "");
        String caste = sharedPreferences.getString("caste", "");
        String motherTongah = sharedPreferences.getString("mTonge", "");
        String maritalStates = sharedPreferences.getString("mStutus", "");
        String minHeight = sharedPreferences.getString("mHeight", "");
        String maxHeight = sharedPreferences.getString("mxHeight", "");
        String complexion = sharedPreferences.getString("complex", "");
        String eduication = sharedPreferences.getString("edu", "");
        String occupation = sharedPreferences.getString("occup", "");
        final String gender = sharedPreferences.getString("gender", "F");
        final String countryId = sharedPreferences.getString("country", "");
        final String stateId = sharedPreferences.getString("state", "");
        final String cityId = sharedPreferences.getString("city", "");

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only a "success" status fills the list; any other status shows the
                    // no-profile text and hides the progress bar.
                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // The server gets pgct, and its array replaces the whole list. A reply as
                        // long as pgct therefore means more may follow: with pgct 40, a reply of
                        // 40 rows shows Load More.
                        if (jsonArray.length() == ERishtayStorageClass.getPageCountProfiles()) {
                            butnLoadMore.setVisibility(View.VISIBLE);
                        }
                        // A reply 20 shorter than pgct got nothing past the previous page. With
                        // pgct 40, a reply of 20 rows shows the no-profile text; a reply of 30
                        // shows neither.
                        if (jsonArray.length() == ERishtayStorageClass.getPageCountProfiles() - 20) {
                            textViewNoProfile.setVisibility(View.VISIBLE);
                        }
                        if (progressBar.getVisibility() == View.VISIBLE) {
                            progressBar.setVisibility(View.GONE);
                        }
                        recyclerDisplayProfile.setVisibility(View.VISIBLE);
                        // Any open full-screen image is closed so the refreshed list is in view.
                        fullScreen.setVisibility(View.GONE);
                        // A new adapter over the whole array replaces the old one rather than
                        // adding rows to it.
                        AdapterUrgentProposal adapterUrgentProposal
                                = new AdapterUrgentProposal(ProfilesDisplayActivity.this,
                                jsonArray, imageViewTouch,
                                fullScreen, imageSlideRecycler, progressBarTouch);
                        recyclerDisplayProfile.setAdapter(adapterUrgentProposal);
                        // Stored so that onCreate can show this list again without a request.
                        ERishtayStorageClass.setArray(jsonArray);
                    } else {
                        textViewNoProfile.setVisibility(View.VISIBLE);
                        if (progressBar.getVisibility() == View.VISIBLE) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed is handled like a network failure.
                    loadMoreFailed();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadMoreFailed();
            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("mname", "profiles");
                hashMap.put("gender", gender);
                hashMap.put("minage", minAge);
                hashMap.put("maxage", maxAge);
                hashMap.put("rreligion", religion);
                hashMap.put("rcaste", caste);
                hashMap.put("rmarital", maritalStates);
                hashMap.put("rmtongue", motherTongah);
                hashMap.put("minht", minHeight);
                hashMap.put("maxht", maxHeight);
                hashMap.put("reduqua", eduication);
                hashMap.put("roccupation", occupation);
                hashMap.put("rcountry", countryId);
                hashMap.put("rstate", stateId);
                hashMap.put("rcity", cityId);
                hashMap.put("rcomplexion", complexion);
                // The page count is sent as decimal text, for example "40" after one Load More.
                hashMap.put("pgct", ERishtayStorageClass.getPageCountProfiles() + "");
                return hashMap;
            }
        };
        EtemaadStorageClass.requestQueue(ProfilesDisplayActivity.this).add(stringRequest);

    }

    /** The page did not come: the spinner goes, and Load More asks for the same page again. */
    private void loadMoreFailed() {
        progressBar.setVisibility(View.GONE);
        butnLoadMore.setVisibility(View.VISIBLE);
        // Takes back the 20 added in onClick: 40 returns to 20, so the next Load More asks for 40
        // again.
        ERishtayStorageClass.setPageCountProfiles(ERishtayStorageClass.getPageCountProfiles() - 20);
        Toast.makeText(ProfilesDisplayActivity.this, "Could not load the profiles, please try again", Toast.LENGTH_SHORT).show();
    }

    /** The refine failed: the spinner goes and the list is shown again. */
    private void refineFailed() {
        // The page count stays at 20, the value readProfileFromRefine set before sending.
        progressBar.setVisibility(View.GONE);
        recyclerDisplayProfile.setVisibility(View.VISIBLE);
        Toast.makeText(ProfilesDisplayActivity.this, "Could not load the profiles, please try again", Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs on Submit. It reads the dialog spinners, builds the summary text, sends a fresh
     * first-page request and saves the choices to "AdvanceSearch", where later dialogs and Load
     * More read them.
     */
    private void readProfileFromRefine() {

        if (butnLoadMore.getVisibility() == View.VISIBLE) {
            butnLoadMore.setVisibility(View.GONE);
        }
        if (textViewNoProfile.getVisibility() == View.VISIBLE) {
            textViewNoProfile.setVisibility(View.GONE);
        }
        if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // Every refine starts again from the first page of 20, matching the pgct of "20" sent
        // below.
        ERishtayStorageClass.setPageCountProfiles(20);

        // The list stays hidden until the response, or its failure, makes it visible again.
        recyclerDisplayProfile.setVisibility(View.GONE);
        // The spinners are read while the dialog is still open; Submit dismisses it only after
        // this method returns.
        String minAge = spinnerMinAge.getSelectedItem().toString();
        String maxAge = spinnerMaxAge.getSelectedItem().toString();
        String caste = spinnerCaste.getSelectedItem().toString();
        String religion = spinnerReligion.getSelectedItem().toString();
        String motherToungh = spinnerMotherTongue.getSelectedItem().toString();
        String maritalStates = spinnerMaritalStatus.getSelectedItem().toString();
        String minHeight = spinnerMinHeight.getSelectedItem().toString();
        String maxHeight = spinnerMaxHeight.getSelectedItem().toString();
        String complexion = spinnerComplexion.getSelectedItem().toString();
        String eduication = spinnerEducation.getSelectedItem().toString();
        String occupation = spinnerOccupation.getSelectedItem().toString();

        // The summary starts with gender and age range, then adds each filter that is not Any. For
        // example, gender "m", ages 21 and 28, every other spinner Any and no location give
        // "Groom, 21-28". An empty gender leaves out the prefix, age range included.
        String summary = "";
        if (gender.equals("m")) {
            summary = "Groom, " + minAge + "-" + maxAge;
        } else if (gender.equals("f")) {
            summary = "Bride, " + minAge + "-" + maxAge;
        }
        if (!religion.equals("Any"))
            summary += ", " + religion;
        if (!caste.equals("Any"))
            summary += ", " + caste;
        if (!maritalStates.equals("Any"))
            summary += ", " + maritalStates;
        if (!motherToungh.equals("Any"))
            summary += "," + motherToungh;
        if (!complexion.equals("Any"))
            summary += ", " + complexion;
        if (!eduication.equals("Any"))
            summary += ", " + eduication;
        if (!occupation.equals("Any"))
            summary += ", " + occupation;
        // Location parts are tested by their id fields, but shown with the spinner's visible text.
        if (!countryId.equals(""))
            summary += ", " + spinnerCountry.getSelectedItem().toString();
        if (!stateId.equals(""))
            summary += ", " + spinnerState.getSelectedItem().toString();
        if (!cityId.equals(""))
            summary += ", " + spinnerCity.getSelectedItem().toString();
        // Heights come last. A minimum adds ", " and its value; a maximum adds " - " and its
        // value, so both together give ", min - max".
        if (!minHeight.equals("Any"))
            summary += ", " + minHeight;
        if (!maxHeight.equals("Any"))
            summary += " - " + maxHeight;
        // Stored for the next onCreate and shown at once.
        ERishtayStorageClass.setSearchString(summary);
        textViewSearchDetails.setText(summary);

        // "Any" is sent to the server as an empty filter
        minHeight = minHeight.equals("Any") ? "" : minHeight;
        maxHeight = maxHeight.equals("Any") ? "" : maxHeight;
        religion = religion.equals("Any") ? "" : religion;
        final String fcaste = caste.equals("Any") ? "" : caste;
        final String maritalStatus = maritalStates.equals("Any") ? "" : maritalStates;
        final String motherTongh = motherToungh.equals("Any") ? "" : motherToungh;
        final String complex = complexion.equals("Any") ? "" : complexion;
        final String occup = occupation.equals("Any") ? "" : occupation;
        final String educate = eduication.equals("Any") ? "" : eduication;

        // The anonymous request below can only capture effectively final variables. minHeight,
        // maxHeight and religion were reassigned above, so they need these copies.
        final String finalMaxHeight = maxHeight;
        final String finalReligion = religion;
        final String finalcaste = fcaste;
        final String finalMaritalStatus = maritalStatus;
        final String finalmotherTongue = motherTongh;
        final String finalMinHeight = minHeight;
        final String finalComplexion = complex;
        final String finalOccupation = occup;
        final String finalEduication = educate;

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // With the page count just set to 20, a reply of 20 rows shows Load More
                        // and an empty array shows the no-profile text.
                        if (jsonArray.length() == ERishtayStorageClass.getPageCountProfiles()) {
                            butnLoadMore.setVisibility(View.VISIBLE);
                        }
                        if (jsonArray.length() == ERishtayStorageClass.getPageCountProfiles() - 20) {
                            textViewNoProfile.setVisibility(View.VISIBLE);
                        }
                        if (progressBar.getVisibility() == View.VISIBLE) {
                            progressBar.setVisibility(View.GONE);
                        }
                        recyclerDisplayProfile.setVisibility(View.VISIBLE);
                        fullScreen.setVisibility(View.GONE);
                        // Stored so that onCreate restores this result the next time the screen
                        // opens.
                        ERishtayStorageClass.setArray(jsonArray);
                        AdapterUrgentProposal adapterUrgentProposal
                                = new AdapterUrgentProposal(ProfilesDisplayActivity.this,
                                jsonArray, imageViewTouch,
                                fullScreen, imageSlideRecycler, progressBarTouch);
                        recyclerDisplayProfile.setAdapter(adapterUrgentProposal);
                    } else {
                        textViewNoProfile.setVisibility(View.VISIBLE);
                        if (progressBar.getVisibility() == View.VISIBLE) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed is handled like a network error.
                    refineFailed();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                refineFailed();
            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("mname", "profiles");
                // gender and the three location ids are fields, read when Volley builds the
                // request body rather than captured here.
                hashMap.put("gender", gender);
                hashMap.put("minage", minAge);
                hashMap.put("maxage", maxAge);
                hashMap.put("rreligion", finalReligion);
                hashMap.put("rcaste", finalcaste);
                hashMap.put("rmarital", finalMaritalStatus);
                hashMap.put("rmtongue", finalmotherTongue);
                hashMap.put("minht", finalMinHeight);
                hashMap.put("maxht", finalMaxHeight);
                hashMap.put("reduqua", finalEduication);
                hashMap.put("roccupation", finalOccupation);
                hashMap.put("rcountry", countryId);
                hashMap.put("rstate", stateId);
                hashMap.put("rcity", cityId);
                hashMap.put("rcomplexion", finalComplexion);
                hashMap.put("pgct", "20");
                return hashMap;
            }
        };
        // Queued before the preferences are written. The filter values the request sends are
        // already captured, so this order does not change what is sent.
        EtemaadStorageClass.requestQueue(ProfilesDisplayActivity.this).add(stringRequest);

        // clear drops every old key, so only the keys written below remain. The first apply
        // commits the clear; the second commits the new values on the same editor.
        SharedPreferences.Editor editor = getSharedPreferences("AdvanceSearch", MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();

        editor.putString("gender", gender);
        // Ages are saved as displayed. The other filters are saved in their sent form, with Any as
        // empty text.
        editor.putString("mAge", minAge);
        editor.putString("mxAge", maxAge);
        editor.putString("religion", finalReligion);
        editor.putString("caste", finalcaste);
        editor.putString("mStutus", finalMaritalStatus);
        editor.putString("mTonge", finalmotherTongue);
        editor.putString("mHeight", finalMinHeight);
        editor.putString("mxHeight", finalMaxHeight);
        editor.putString("edu", finalEduication);
        editor.putString("occup", finalOccupation);
        // Location ids are saved so that readCountries, readStates and readCities can reselect
        // them when the dialog opens again.
        editor.putString("country", countryId);
        editor.putString("state", stateId);
        editor.putString("city", cityId);
        editor.putString("complex", finalComplexion);

        editor.apply();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.butnLoadMore) {
            // Raises the page count by 20 before reloading, for example from 20 to 40;
            // loadMoreFailed takes the 20 back if the request fails.
            ERishtayStorageClass.setPageCountProfiles(ERishtayStorageClass.getPageCountProfiles() + 20);
            readJsonDataForProfiles();
        }
    }

    /**
     * Shows Login when no session is saved and My account otherwise. The session is read from the
     * preferences file named by R.string.table_rishtey, where the default text "session" means
     * nothing was stored.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.rishtey_setting_main, menu);
        SharedPreferences sharedPreferences = getSharedPreferences(getResources().getString(R.string.table_rishtey), MODE_PRIVATE);
        String sessionId = sharedPreferences.getString("session", "session");
        if (!sessionId.equals("session")) {
            menu.findItem(R.id.action_login).setVisible(false);
            menu.findItem(R.id.action_my_account).setVisible(true);
            // The account icon follows the gender field: it is the groom icon only after "m" was
            // chosen or restored in the refine dialog, and the bride icon otherwise.
            if (gender.equalsIgnoreCase("M")) {
                menu.findItem(R.id.action_my_account).setIcon(getResources().getDrawable(R.drawable.ic_rishtey_toolgroom));
            } else {
                menu.findItem(R.id.action_my_account).setIcon(getResources().getDrawable(R.drawable.ic_rishtey_toolbride));
            }
        } else {
            menu.findItem(R.id.action_login).setVisible(true);
            menu.findItem(R.id.action_my_account).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The up arrow acts as back.
        if (id == android.R.id.home) {
            super.onBackPressed();
        } else if (id == R.id.action_login) {
            // Stores 0 through setRegLogin before opening LoginRegisterActivity.
            ERishtayStorageClass.setRegLogin(0);
            startActivity(new Intent(this, LoginRegisterActivity.class));
        } else if (id == R.id.action_my_account) {
            startActivity(new Intent(this, MyAccountDisplayActivity.class));
        } else if (id == R.id.action_search) {
            searchProfileId();
        }
        // Every item, handled or not, also passes through to the superclass, whose result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for a profile id. When the server finds it, the returned id is stored and
     * ProfileDisplayDetailActivity opens. Empty input only shows a toast. Otherwise a progress
     * dialog stays up until the reply or the error arrives.
     */
    private void searchProfileId() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.layout_popup_profile_id, null);
        final EditText editTextSearch = view.findViewById(R.id.editTextProfileId);
        builder.setTitle("Search By Profile ID");
        builder.setPositiveButton("search", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                final String input = editTextSearch.getText().toString();
                // Only an empty field is refused here; any other text is sent to the server as
                // typed.
                if(input.isEmpty()) {
                    Toast.makeText(ProfilesDisplayActivity.this, "Please Enter the Profile Id to search", Toast.LENGTH_SHORT).show();
                } else {
                    final ProgressDialog dialog = ProgressDialog.show(ProfilesDisplayActivity.this, "",
                            "Search Profile Id, Please wait...", false);
                    StringRequest searchRequest = new StringRequest(Request.Method.POST,
                            ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if(jsonObject.getString("status").equals("success")) {
                                    // jsonObject is replaced by its data object, and that object's
                                    // profileid, not the typed text, is what gets stored.
                                    jsonObject = jsonObject.getJSONObject("data");
                                    ERishtayStorageClass.setProfileId(jsonObject.getString("profileid"));
                                    startActivity(new Intent(ProfilesDisplayActivity.this, ProfileDisplayDetailActivity.class));
                                } else {
                                    Toast.makeText(ProfilesDisplayActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Dismissed after the try, so it closes on success, on a failed status
                            // and on a parse error alike.
                            dialog.dismiss();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dialog.dismiss();
                        }
                    }) {
                        @Nullable
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> hashMap = new HashMap<>();
                            hashMap.put("mname", "profiles");
                            // Uses the same mname "profiles" as the list requests, with profileid
                            // in place of the filters.
                            hashMap.put("profileid", input);
                            return hashMap;
                        }
                    };
                    EtemaadStorageClass.requestQueue(ProfilesDisplayActivity.this).add(searchRequest);
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setView(view);
        builder.show();
    }

    @Override
    public void onResume() {
        // Makes onCreateOptionsMenu run again each time the activity returns to the front, so a
        // session saved elsewhere, for example in LoginRegisterActivity, turns Login into My
        // account.
        invalidateOptionsMenu();
        super.onResume();
    }
}
