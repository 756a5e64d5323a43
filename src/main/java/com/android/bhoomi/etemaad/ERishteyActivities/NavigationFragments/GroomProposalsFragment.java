/*
 * Shows a list of male profiles fetched from the server and lets the user narrow it with a refine
 * dialog. onCreateView sets up the views and calls readJsonDataForUrgentDetails, which posts the
 * filters and page count kept in ERishtayStorageClass and replaces the list adapter with the
 * returned array. The refine dialog fills its spinners from resource arrays and chains country,
 * state and city lookups: each selection triggers the next request, and the chosen ids are kept in
 * fields. Submitting runs readProfileFromRefine, which sends the dialog's choices with a page
 * count of 20 and then stores them, so the load more button, which adds 20 to the stored count,
 * repeats the refined query.
 */
package com.android.bhoomi.etemaad.ERishteyActivities.NavigationFragments;

import com.android.bhoomi.etemaad.EtemaadStoragePackage.EtemaadStorageClass;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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

public class GroomProposalsFragment extends Fragment implements View.OnClickListener {
    //initializations for variables
    RelativeLayout fullScreen;
    ImageButton fullScreenClose;
    ImageViewTouch imageViewTouch;
    /**
     * recyclerUserDetails holds the profile cards. imageSlideRecycler is a horizontal strip that
     * is handed, with imageViewTouch, fullScreen and progressBarTouch, to each
     * AdapterUrgentProposal created here.
     */
    RecyclerView recyclerUserDetails, imageSlideRecycler;
    Button butnLoadMore;
    /**
     * progressBar is shown when each profile request starts and hidden when its response or error
     * arrives.
     */
    ProgressBar progressBar, progressBarTouch;
    /**
     * Shown when the server reports a failure, or when a response holds exactly 20 fewer items
     * than the page count.
     */
    TextView textViewNoProfile;
    FloatingActionButton refineAccounts;

    //Variables for Spinner
    Spinner spinnerMinAge, spinnerMaxAge, spinnerReligion, spinnerCaste, spinnerMaritalStatus;
    /**
     * These fields point at the views of the most recently opened refine dialog, because
     * openDialogMethod inflates a new layout and reassigns them each time.
     */
    Spinner spinnerMotherTongue, spinnerMinHeight, spinnerMaxHeight, spinnerComplexion, spinnerEducation, spinnerOccupation;
    Spinner spinnerCountry, spinnerState, spinnerCity;
    /**
     * Server ids of the chosen country, state and city, where an empty string means no filter. The
     * dialog's spinner listeners set them, and readProfileFromRefine sends and stores them.
     */
    String countryId = "", stateId = "", cityId = "";


    //onCreateView method of the fragment.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout, wires the buttons and recyclers, and starts the first profile load,
        // which uses whatever filters and page count ERishtayStorageClass already holds.
        View view = inflater.inflate(R.layout.fragment_groom_proposals, container, false);

        //Initializations
        fullScreen = view.findViewById(R.id.fullScreen);
        fullScreenClose = view.findViewById(R.id.fullScreenClose);
        progressBarTouch = view.findViewById(R.id.progressBarTouch);
        imageSlideRecycler = view.findViewById(R.id.imageSlideRecycler);
        textViewNoProfile = view.findViewById(R.id.textViewNoProfile);
        butnLoadMore = view.findViewById(R.id.butnLoadMore);
        progressBar = view.findViewById(R.id.progressBar);
        // The fragment handles this click itself in onClick, which raises the page count and
        // reloads.
        butnLoadMore.setOnClickListener(this);

        //Setting recyclerview for images
        imageSlideRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        imageSlideRecycler.setHasFixedSize(true);

        //Iniialization of recyclerview
        recyclerUserDetails = view.findViewById(R.id.recyclerUserDetails);

        //Deciding the layout of recyclerview according to the screen orientation
        int orientation = getResources().getConfiguration().orientation;

        //If orientation is landscape
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) recyclerUserDetails.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        //if orientation is portrait
        else recyclerUserDetails.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        //setting remaining properties of recyclerview
        recyclerUserDetails.setHasFixedSize(true);
        // With nested scrolling off, the list does not pass nested scroll events to a scrolling
        // parent.
        recyclerUserDetails.setNestedScrollingEnabled(false);
        imageViewTouch = view.findViewById(R.id.imageViewTouch);

        //Closing the full screen view when clicked on close button.
        fullScreenClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the overlay; the list is not reloaded.
                fullScreen.setVisibility(View.GONE);
            }
        });

        //Opening the refine dialog on click
        refineAccounts = view.findViewById(R.id.refineAccounts);
        refineAccounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds and shows a new dialog, so the spinner selections start over
                // each time it opens.
                openDialogMethod();
            }
        });

        //Calling method to read Details
        readJsonDataForUrgentDetails();

        //returning final view
        return view;
    }

    //Method to open dialog
    public void openDialogMethod() {
        // Builds the refine dialog around a freshly inflated layout, so the spinner fields below
        // are looked up again on every call.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Refine Results");
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_refine_ids, null);


        // The lookingfor section of the layout is hidden; the profile requests in this fragment
        // always send gender M.
        LinearLayout lookingForIds = view.findViewById(R.id.lookingfor);
        lookingForIds.setVisibility(View.GONE);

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
        // This has to come after every findViewById above, because it sets adapters and listeners
        // on these spinner fields.
        readSpinnerDetails();

        builder.setView(view);
        // Submit sends a request built from the current selections and then closes the dialog.
        // Cancel only closes it and leaves the list and the stored filters untouched.
        builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                readProfileFromRefine();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    //Setting values to spinners
    private void readSpinnerDetails() {

        //for the spinner country
        readCountries();
        //Spinner For minimum age
        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.age_advance));
        spinnerMinAge.setAdapter(arrayAdapter);

        //Spinner for maximum age
        arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.age_advance));
        spinnerMaxAge.setAdapter(arrayAdapter);
        // The maximum age spinner starts at index 12 of the same array, while the minimum age
        // spinner starts at its first item.
        spinnerMaxAge.setSelection(12);

        //Spinner for Religion
        arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.religion_home));
        spinnerReligion.setAdapter(arrayAdapter);
        // The caste list depends on religion: index 0 keeps only Any, and any other choice loads
        // the full caste array. Each change replaces the caste adapter, so a caste picked earlier
        // goes back to the first item.
        spinnerReligion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    ArrayAdapter arrayAdapter1 = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.caste_home));
                    spinnerCaste.setAdapter(arrayAdapter1);
                } else {
                    List<String> list = new ArrayList<>();
                    list.add("Any");
                    ArrayAdapter arrayAdapter1 = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, list);
                    spinnerCaste.setAdapter(arrayAdapter1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //Spinner for caste
        List<String> list = new ArrayList<>();
        // Caste starts with only Any until a religion other than the first item is picked.
        list.add("Any");
        arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, list);
        spinnerCaste.setAdapter(arrayAdapter);

        //Spinner for marital status
        arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.marital_states_home));
        spinnerMaritalStatus.setAdapter(arrayAdapter);

        //Spinner for mother tongue
        arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.mother_tonque_advance));
        spinnerMotherTongue.setAdapter(arrayAdapter);

        //Spinner for minimum height
        arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.height_advance));
        spinnerMinHeight.setAdapter(arrayAdapter);

        //Spinner for maximum height
        arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.height_advance));
        spinnerMaxHeight.setAdapter(arrayAdapter);

        //Spinner for complexion
        arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.complexion));
        spinnerComplexion.setAdapter(arrayAdapter);

        //Spinner for education
        arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.education));
        spinnerEducation.setAdapter(arrayAdapter);

        //Spinner for occupation
        arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.occupation_sal));
        spinnerOccupation.setAdapter(arrayAdapter);

        //Spinnerfor the country
        list = new ArrayList<>();
        // readCountries was called above, but its response is delivered later on the main thread,
        // so this Any placeholder shows until the country list replaces it.
        list.add("Any");
        arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, list);
        spinnerCountry.setAdapter(arrayAdapter);

        //Spinner for the state
        arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, list);
        // State and city share this one-item list until a country or state is picked.
        spinnerState.setAdapter(arrayAdapter);

        //Spinner for city
        arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, list);
        spinnerCity.setAdapter(arrayAdapter);
    }

    private void readCountries() {
        // Every lookup and profile request in this fragment posts form parameters to the same base
        // URL, and the mname parameter picks the operation.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ERishtayStorageClass.getBaseUrl(), new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Any status other than success shows the server's message as a toast instead.
                    if (object.getString("status").equals("success")) {
                        JSONArray array = object.getJSONArray("data");
                        List<String> list = new ArrayList<>();
                        List<String> listCountryId = new ArrayList<>();
                        // Names and ids are built in parallel, with Any and 0 at index 0, so one
                        // spinner position indexes both lists. If the data has one entry with id
                        // 5, the lists become Any plus its name, and 0 plus 5, so picking position
                        // 1 sets countryId to 5.
                        list.add("Any");
                        listCountryId.add("0");
                        for (int i = 0; i < array.length(); i++) {
                            list.add(array.getJSONObject(i).getString("country"));
                            listCountryId.add(array.getJSONObject(i).getString("id"));
                        }
                        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, list);
                        spinnerCountry.setAdapter(arrayAdapter);
                        spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                if (position != 0) {
                                    // A new country invalidates the earlier state and city, so
                                    // both ids are cleared before the states of this country are
                                    // requested.
                                    countryId = listCountryId.get(position);
                                    stateId = "";
                                    cityId = "";
                                    readStates(listCountryId.get(position));
                                    List<String> list = new ArrayList<>();
                                    list.add("Any");
                                    ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, list);
                                    // City goes back to Any now; the state spinner is replaced
                                    // when readStates gets its response.
                                    spinnerCity.setAdapter(arrayAdapter);
                                } else {
                                    // Picking Any clears all three ids and resets state and city
                                    // to one shared Any list.
                                    countryId = "";
                                    stateId = "";
                                    cityId = "";
                                    List<String> list = new ArrayList<>();
                                    list.add("Any");
                                    ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, list);
                                    spinnerState.setAdapter(arrayAdapter);
                                    spinnerCity.setAdapter(arrayAdapter);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    } else {
                        Toast.makeText(getContext(), object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            // Network errors are dropped silently, and the country spinner keeps its Any
            // placeholder.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> mMap = new HashMap<>();
                mMap.put("mname", "countries");
                return mMap;
            }
        };
        // The request is added to the queue that EtemaadStorageClass returns for this context.
        EtemaadStorageClass.requestQueue(getContext()).add(stringRequest);
    }

    /**
     * Loads the states of the given country into the state spinner and shows a progress dialog
     * until the response or error arrives.
     */
    private void readStates(final String countryId) {
        final ProgressDialog mProgressDialog = ProgressDialog.show(getContext(), "", "Loading Details, Please wait.", false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ERishtayStorageClass.getBaseUrl(), new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so a JSONException below still leaves it
                // closed.
                mProgressDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("status").equals("success")) {
                        JSONArray array = object.getJSONArray("data");
                        List<String> list = new ArrayList<>();
                        List<String> listStateId = new ArrayList<>();
                        list.add("Any");
                        // Same parallel layout as the country lists: position 0 is Any with id 0,
                        // and each later position maps to the id at the same index.
                        listStateId.add("0");
                        for (int i = 0; i < array.length(); i++) {
                            list.add(array.getJSONObject(i).getString("state"));
                            listStateId.add(array.getJSONObject(i).getString("id"));
                        }
                        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, list);
                        spinnerState.setAdapter(arrayAdapter);
                        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                if (position != 0) {
                                    stateId = listStateId.get(position);
                                    // Choosing a state stores its id and requests that state's
                                    // cities.
                                    readCities(listStateId.get(position));
                                } else {
                                    // Any clears the state and city ids and leaves only Any in the
                                    // city spinner.
                                    stateId = "";
                                    cityId = "";
                                    List<String> list = new ArrayList<>();
                                    list.add("Any");
                                    ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, list);
                                    spinnerCity.setAdapter(arrayAdapter);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    } else {
                        // On a non-success status, both spinners get a single prompt item and both
                        // ids are cleared, so a stale state or city id cannot be sent.
                        List<String> list = new ArrayList<>();
                        list.add("Select State");
                        stateId = "";
                        cityId = "";
                        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, list);
                        spinnerState.setAdapter(arrayAdapter);
                        list = new ArrayList<>();
                        list.add("Select City");
                        arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, list);
                        spinnerCity.setAdapter(arrayAdapter);
                        Toast.makeText(getContext(), object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the dialog is closed; the state spinner keeps what it
                // showed before.
                mProgressDialog.dismiss();
            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> mMap = new HashMap<>();
                mMap.put("mname", "states");
                // cid is never the 0 of the Any entry, because position 0 of the country spinner
                // does not call this method.
                mMap.put("cid", countryId);
                return mMap;
            }
        };
        EtemaadStorageClass.requestQueue(getContext()).add(stringRequest);
    }

    /**
     * Loads the cities of the given state the same way readStates loads states. This ends the
     * chain, because a city choice only updates cityId.
     */
    private void readCities(final String stateId) {
        final ProgressDialog mProgressDialog = ProgressDialog.show(getContext(), "", "Loading Details, Please wait.", false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ERishtayStorageClass.getBaseUrl(), new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mProgressDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("status").equals("success")) {
                        JSONArray array = object.getJSONArray("data");
                        List<String> list = new ArrayList<>();
                        List<String> cityIdList = new ArrayList<>();
                        list.add("Any");
                        cityIdList.add("0");
                        for (int i = 0; i < array.length(); i++) {
                            list.add(array.getJSONObject(i).getString("city"));
                            cityIdList.add(array.getJSONObject(i).getString("id"));
                        }
                        ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, list);
                        spinnerCity.setAdapter(arrayAdapter);
                        spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                if (position != 0) {
                                    // Position 0 is Any and clears cityId; any other position maps
                                    // to the id at the same index.
                                    cityId = cityIdList.get(position);
                                } else {
                                    cityId = "";
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    } else {
                        // On a failure status only Any remains and cityId is cleared, then the
                        // server's message is shown.
                        List<String> list = new ArrayList<>();
                        list.add("Any");
                        ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, list);
                        spinnerCity.setAdapter(arrayAdapter);
                        cityId = "";
                        Toast.makeText(getContext(), object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only closes the dialog.
                mProgressDialog.dismiss();
            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> mMap = new HashMap<>();
                mMap.put("mname", "cities");
                // sid is the state id passed in by the state spinner's listener.
                mMap.put("sid", stateId);
                return mMap;
            }
        };
        EtemaadStorageClass.requestQueue(getContext()).add(stringRequest);
    }

    //Method to read data for proposals
    private void readJsonDataForUrgentDetails() {

        //hiding the loadmore button if it is visible
        if (butnLoadMore.getVisibility() == View.VISIBLE) butnLoadMore.setVisibility(View.GONE);

        //hiding the text view to show no results
        if (textViewNoProfile.getVisibility() == View.VISIBLE) textViewNoProfile.setVisibility(View.GONE);

        //if progress bar is not working then set it
        if (progressBar.getVisibility() == View.GONE) progressBar.setVisibility(View.VISIBLE);

        //reading the stored filter values
        String minage = ERishtayStorageClass.getMinAgeSelect();
        // The filters are read from ERishtayStorageClass when this method runs, so they are the
        // values readProfileFromRefine last stored, not what the spinners show now. The request
        // keeps these local copies even if the storage changes before it is sent.
        String maxage = ERishtayStorageClass.getMaxAgeSelecct();
        String reqReligion = ERishtayStorageClass.getReligionSelect();
        String reqCaste = ERishtayStorageClass.getCasteSelect();
        String reqMotherTongue = ERishtayStorageClass.getMotherTongueSelect();
        String reqMaritalStatus = ERishtayStorageClass.getMaritalStatusSelect();
        String reqMinHeight = ERishtayStorageClass.getMinHeightSelect();
        String reqMaxHeight = ERishtayStorageClass.getMaxHeightSelect();
        String reqComplexion = ERishtayStorageClass.getComplexionSelect();
        String reqEducation = ERishtayStorageClass.getEducationSelect();
        String reqOccupation = ERishtayStorageClass.getOccupationSelect();
        String country = ERishtayStorageClass.getCountryIdSelect();
        String state = ERishtayStorageClass.getStateIdSelect();
        String city = ERishtayStorageClass.getCityIdSelect();

        // The stored page count goes out as pgct, and the whole returned array replaces the
        // adapter instead of being appended to it.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("status").equals("success")) {
                        JSONArray array = object.getJSONArray("data");
                        if (recyclerUserDetails.getVisibility() == View.GONE) {
                            recyclerUserDetails.setVisibility(View.VISIBLE);
                        }
                        // A response exactly as long as the page count shows load more, which was
                        // hidden at the start of this method, so any other length leaves it
                        // hidden. With a count of 20 and 20 items, the button shows.
                        if (array.length() == ERishtayStorageClass.getPageCountGroom()) butnLoadMore.setVisibility(View.VISIBLE);
                        // A length exactly 20 below the count shows the no-profile text: for
                        // example 20 items with a count of 40, or no items with a count of 20.
                        if (array.length() == ERishtayStorageClass.getPageCountGroom() - 20) textViewNoProfile.setVisibility(View.VISIBLE);
                        if (progressBar.getVisibility() == View.VISIBLE) progressBar.setVisibility(View.GONE);
                        // A full-screen image left open from the earlier list is closed before the
                        // adapter is swapped.
                        if (fullScreen.getVisibility() == View.VISIBLE) fullScreen.setVisibility(View.GONE);
                        recyclerUserDetails.setVisibility(View.VISIBLE);
                        // Each new adapter receives the array and this fragment's full-screen
                        // overlay views.
                        recyclerUserDetails.setAdapter(new AdapterUrgentProposal(getContext(), array, imageViewTouch, fullScreen, imageSlideRecycler, progressBarTouch));
                    } else {
                        textViewNoProfile.setVisibility(View.VISIBLE);
                        if (progressBar.getVisibility() == View.VISIBLE) progressBar.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The request failed: the spinner stops and load more comes back to try again.
                progressBar.setVisibility(View.GONE);
                // Showing load more again lets the user retry. The page count was already raised
                // before a load-more request, so a retry adds another 20.
                butnLoadMore.setVisibility(View.VISIBLE);
                Toast.makeText(progressBar.getContext(), "Could not load the profiles, please try again", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> mMap = new HashMap<>();
                mMap.put("mname", "profiles");
                // Both profile requests in this fragment ask for gender M.
                mMap.put("gender", "M");
                mMap.put("minage", minage);
                mMap.put("maxage", maxage);
                mMap.put("rreligion", reqReligion);
                mMap.put("rcaste", reqCaste);
                mMap.put("rmarital", reqMaritalStatus);
                mMap.put("rmtongue", reqMotherTongue);
                mMap.put("minht", reqMinHeight);
                mMap.put("maxht", reqMaxHeight);
                mMap.put("reduqua", reqEducation);
                mMap.put("roccupation", reqOccupation);
                mMap.put("rcountry", country);
                mMap.put("rstate", state);
                mMap.put("rcity", city);
                mMap.put("rcomplexion", reqComplexion);
                // pgct is the stored page count, as readProfileFromRefine or onClick last set it.
                mMap.put("pgct", "" + ERishtayStorageClass.getPageCountGroom());
                return mMap;
            }
        };
        EtemaadStorageClass.requestQueue(getContext()).add(stringRequest);
    }

    //Method to read data from refined ids
    private void readProfileFromRefine() {

        //hiding the Load more button
        if (butnLoadMore.getVisibility() == View.VISIBLE) butnLoadMore.setVisibility(View.GONE);

        //hiding the textview if it is visible
        if (textViewNoProfile.getVisibility() == View.VISIBLE) textViewNoProfile.setVisibility(View.GONE);

        //If progress bar is not visible then make it visible
        if (progressBar.getVisibility() == View.GONE) progressBar.setVisibility(View.VISIBLE);

        //Setting default page count
        ERishtayStorageClass.setPageCountGroom(20);

        // Because the page count was reset to 20 just above, later load more taps extend this
        // refined query. The list stays hidden until the response or error shows it again.
        recyclerUserDetails.setVisibility(View.GONE);
        // The text of each spinner's selected item becomes that filter's value.
        String lMinage = spinnerMinAge.getSelectedItem().toString();
        String lMaxage = spinnerMaxAge.getSelectedItem().toString();
        String lReligion = spinnerReligion.getSelectedItem().toString();
        String lCaste = spinnerCaste.getSelectedItem().toString();
        String lMotherTongue = spinnerMotherTongue.getSelectedItem().toString();
        String lMaritalStatus = spinnerMaritalStatus.getSelectedItem().toString();
        String lMinHeight = spinnerMinHeight.getSelectedItem().toString();
        String lMaxHeight = spinnerMaxHeight.getSelectedItem().toString();
        String lComplexion = spinnerComplexion.getSelectedItem().toString();
        String lEducation = spinnerEducation.getSelectedItem().toString();
        String lOccupation = spinnerOccupation.getSelectedItem().toString();

        // Any becomes an empty string for these fields, so the server receives no value for them;
        // the two ages are sent as they are shown. For example, a religion of Any is posted as an
        // empty rreligion.
        if (lMinHeight.equals("Any")) lMinHeight = "";
        if (lMaxHeight.equals("Any")) lMaxHeight = "";
        if (lReligion.equals("Any")) lReligion = "";
        if (lCaste.equals("Any")) lCaste = "";
        if (lMaritalStatus.equals("Any")) lMaritalStatus = "";
        if (lMotherTongue.equals("Any")) lMotherTongue = "";
        if (lComplexion.equals("Any")) lComplexion = "";
        if (lEducation.equals("Any")) lEducation = "";
        if (lOccupation.equals("Any")) lOccupation = "";

        // These final copies are needed because the anonymous request class reads them in
        // getParams.
        final String finalReligion = lReligion;
        final String finalCaste = lCaste;
        final String finalMaritalStatus = lMaritalStatus;
        final String finalMotherTongue = lMotherTongue;
        final String finalMinHeight = lMinHeight;
        final String finalMaxHeight = lMaxHeight;
        final String finalEducation = lEducation;
        final String finalOccupation = lOccupation;
        final String finalComplexion = lComplexion;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ERishtayStorageClass.getBaseUrl(), new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("status").equals("success")) {
                        JSONArray array = object.getJSONArray("data");
                        // These are the same thresholds as the normal load, with the count just
                        // set to 20: 20 items show load more, and no items show the no-profile
                        // text.
                        if (array.length() == ERishtayStorageClass.getPageCountGroom()) butnLoadMore.setVisibility(View.VISIBLE);
                        if (array.length() == ERishtayStorageClass.getPageCountGroom() - 20) textViewNoProfile.setVisibility(View.VISIBLE);
                        if (progressBar.getVisibility() == View.VISIBLE) progressBar.setVisibility(View.GONE);
                        recyclerUserDetails.setVisibility(View.VISIBLE);
                        fullScreen.setVisibility(View.GONE);
                        recyclerUserDetails.setAdapter(new AdapterUrgentProposal(getContext(), array, imageViewTouch, fullScreen, imageSlideRecycler, progressBarTouch));
                    } else {
                        textViewNoProfile.setVisibility(View.VISIBLE);
                        if (progressBar.getVisibility() == View.VISIBLE) progressBar.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The refine failed: the spinner stops and the list hidden for it shows again.
                progressBar.setVisibility(View.GONE);
                recyclerUserDetails.setVisibility(View.VISIBLE);
                Toast.makeText(progressBar.getContext(), "Could not load the profiles, please try again", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> mMap = new HashMap<>();
                mMap.put("mname", "profiles");
                mMap.put("gender", "M");
                mMap.put("minage", lMinage);
                mMap.put("maxage", lMaxage);
                mMap.put("rreligion", finalReligion);
                mMap.put("rcaste", finalCaste);
                mMap.put("rmarital", finalMaritalStatus);
                mMap.put("rmtongue", finalMotherTongue);
                mMap.put("minht", finalMinHeight);
                mMap.put("maxht", finalMaxHeight);
                mMap.put("reduqua", finalEducation);
                mMap.put("roccupation", finalOccupation);
                // Unlike the other filters, the location ids are read from the fields when
                // getParams runs, not copied when this method runs.
                mMap.put("rcountry", countryId);
                mMap.put("rstate", stateId);
                mMap.put("rcity", cityId);
                mMap.put("rcomplexion", finalComplexion);
                // The fixed 20 matches the page count stored at the start of this method.
                mMap.put("pgct", "" + 20);
                return mMap;
            }
        };
        EtemaadStorageClass.requestQueue(getContext()).add(stringRequest);

        // The choices are stored after the request is queued. The request does not depend on them,
        // but the next readJsonDataForUrgentDetails call, including load more, sends these values.
        ERishtayStorageClass.setMinAgeSelect(lMinage);
        ERishtayStorageClass.setMaxAgeSelecct(lMaxage);
        ERishtayStorageClass.setReligionSelect(lReligion);
        ERishtayStorageClass.setCasteSelect(lCaste);
        ERishtayStorageClass.setMaritalStatusSelect(lMaritalStatus);
        ERishtayStorageClass.setMotherTongueSelect(lMotherTongue);
        ERishtayStorageClass.setMinHeightSelect(lMinHeight);
        ERishtayStorageClass.setMaxHeightSelect(lMaxHeight);
        ERishtayStorageClass.setEducationSelect(lEducation);
        ERishtayStorageClass.setOccupationSelect(lOccupation);
        // The stored ids are the ones the country, state and city listeners set, already empty
        // where Any was picked.
        ERishtayStorageClass.setCountryIdSelect(countryId);
        ERishtayStorageClass.setStateIdSelect(stateId);
        ERishtayStorageClass.setCityIdSelect(cityId);
        ERishtayStorageClass.setComplexionSelect(lComplexion);
    }

    //method for on click
    @Override
    public void onClick(View v) {
        // Only the load more button is handled here.
        if (v.getId() == R.id.butnLoadMore) {
            // Each tap adds 20 to the stored count before reloading, so 20 becomes 40 and the next
            // request asks for 40.
            ERishtayStorageClass.setPageCountGroom(ERishtayStorageClass.getPageCountGroom() + 20);
            readJsonDataForUrgentDetails();
        }
    }
}
