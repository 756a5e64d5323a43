/*
 * Shows a list of bride profiles fetched with Volley POST requests and lets the user narrow it
 * through a refine dialog. onCreateView wires the views and starts readJsonDataForUrgentDetails,
 * which posts the filters saved in ERishtayStorageClass with the current page count and hands the
 * returned JSON array to AdapterUrgentProposal. The refine dialog fills its spinners from string
 * arrays and from chained country, state and city requests, whose listeners keep the chosen ids in
 * the countryId, stateId and cityId fields. Submitting calls readProfileFromRefine, which resets
 * the page count to 20, posts the chosen filters and saves them, so Load More, which adds 20 to
 * the page count, repeats the same filters.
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

import androidx.annotation.NonNull;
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

/**
 * The fragment itself is the click listener only for Load More; the close button and the refine
 * button get their own anonymous listeners in onCreateView.
 */
public class BrideProposalsFragment extends Fragment implements View.OnClickListener {
    Button butnLoadMore;
    RecyclerView imageSlideRecycler;
    RecyclerView recyclerUserDetails;
    /**
     * Full-screen image overlay, handed to every AdapterUrgentProposal together with
     * imageViewTouch, imageSlideRecycler and progressBarTouch; the close button hides it, and a
     * successful load hides it as well.
     */
    RelativeLayout fullScreen;
    ImageButton fullScreenClose;
    ImageViewTouch imageViewTouch;
    ProgressBar progressBar, progressBarTouch;
    TextView textViewNoProfile;
    FloatingActionButton refineAccounts;
    /**
     * These spinner fields are assigned only when openDialogMethod inflates the refine layout, so
     * they stay null until the dialog is first opened; readProfileFromRefine reads them and
     * therefore must run only from that dialog's Submit button.
     */
    Spinner spinnerMinAge, spinnerMaxAge, spinnerReligion, spinnerCaste, spinnerMaritalStatus, spinnerMotherTongue, spinnerMinHeight, spinnerMaxHeight, spinnerEducation, spinnerOccupation, spinnerCountry, spinnerState, spinnerCity, spinnerComplexion;
    /**
     * Ids of the chosen country, state and city, or "" when "Any" is picked. Only the spinner
     * listeners set them. Choosing a country, or "Any" for a country or a state, clears the levels
     * below it. They outlive each dialog and feed readProfileFromRefine's request and saved
     * filters.
     */
    String countryId="", stateId="", cityId="";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bride_proposals, container, false);
        fullScreen = rootView.findViewById(R.id.fullScreen);
        fullScreenClose = rootView.findViewById(R.id.fullScreenClose);
        progressBarTouch = rootView.findViewById(R.id.progressBarTouch);
        imageSlideRecycler = rootView.findViewById(R.id.imageSlideRecycler);
        textViewNoProfile = rootView.findViewById(R.id.textViewNoProfile);
        butnLoadMore = rootView.findViewById(R.id.butnLoadMore);
        progressBar = rootView.findViewById(R.id.progressBar);
        // Load More goes through this fragment's onClick, which grows the page count before
        // reloading.
        butnLoadMore.setOnClickListener(this);

        // Horizontal strip for a profile's image slides; it stays empty here and is filled by the
        // adapter.
        imageSlideRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        imageSlideRecycler.setHasFixedSize(true);

        //Recycler
        recyclerUserDetails = rootView.findViewById(R.id.recyclerUserDetails);
        // Landscape gets a two-column staggered grid, portrait a single vertical list. The choice
        // is made only when onCreateView runs, so a new orientation applies only once the view is
        // created again.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recyclerUserDetails.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        } else {
            recyclerUserDetails.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }
        recyclerUserDetails.setHasFixedSize(true);
        // Nested scrolling is turned off, so the list does not take part in nested scrolling with
        // the views around it.
        recyclerUserDetails.setNestedScrollingEnabled(false);

        imageViewTouch = rootView.findViewById(R.id.imageViewTouch);
        fullScreenClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only hides the overlay; the list and its adapter are left as they are.
                fullScreen.setVisibility(View.GONE);
            }
        });

        refineAccounts = rootView.findViewById(R.id.refineAccounts);
        refineAccounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog with fresh spinners is built on every press.
                openDialogMethod();
            }
        });
        // The first load uses the filters and page count already held in ERishtayStorageClass, so
        // coming back to this view shows the last refined results at the last page count rather
        // than a default list.
        readJsonDataForUrgentDetails();
        return rootView;
    }

    /**
     * Builds a new refine dialog on each call and rebinds every spinner field to the new layout,
     * so later reads see only this dialog's choices. The country, state and city id fields are not
     * cleared here; only their spinner listeners change them.
     */
    public void openDialogMethod() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Refine Results");
        View view = getLayoutInflater().inflate(R.layout.layout_refine_ids, null);
        LinearLayout lookingFor = view.findViewById(R.id.lookingfor);
        // The looking-for section stays hidden because both profile requests always send gender
        // "F".
        lookingFor.setVisibility(View.GONE);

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
        // Must come after the findViewById calls above, since it sets adapters on these same
        // fields.
        readSpinnerDetails();

        builder.setView(view);
        builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The selections are read while the dialog's views still exist, before dismiss.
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

    /**
     * readCountries runs first, but its request is asynchronous and Volley delivers the response
     * on the main thread after this method returns. The placeholder country adapter set at the end
     * is therefore in place first, and a successful response replaces it; on failure the single
     * "Any" entry stays.
     */
    private void readSpinnerDetails() {
        readCountries();
        ArrayAdapter arrayAdapterMinAge = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.age_advance));
        spinnerMinAge.setAdapter(arrayAdapterMinAge);

        ArrayAdapter arrayAdapterMaxAge = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.age_advance));
        spinnerMaxAge.setAdapter(arrayAdapterMaxAge);
        // Max age starts at index 12 of age_advance, while min age keeps index 0.
        spinnerMaxAge.setSelection(12);

        ArrayAdapter arrayAdapterReligion = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.religion_home));
        spinnerReligion.setAdapter(arrayAdapterReligion);
        spinnerReligion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 of the religion list leaves the caste spinner with only "Any". Any
                // other position loads the whole caste_home array, which is the same for every
                // religion.
                if (position != 0) {
                    ArrayAdapter castes = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.caste_home));
                    spinnerCaste.setAdapter(castes);
                } else {
                    List<String> castesList = new ArrayList<>();
                    castesList.add("Any");
                    ArrayAdapter castes = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, castesList);
                    spinnerCaste.setAdapter(castes);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Initial caste list, set after the listener so the spinner shows "Any" before any
        // religion event arrives.
        List<String> castesList = new ArrayList<>();
        castesList.add("Any");
        ArrayAdapter casteAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, castesList);
        spinnerCaste.setAdapter(casteAdapter);

        ArrayAdapter arrayAdapterMarriedState = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.marital_states_home));
        spinnerMaritalStatus.setAdapter(arrayAdapterMarriedState);

        ArrayAdapter arrayAdapterMotherTongue = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.mother_tonque_advance));
        spinnerMotherTongue.setAdapter(arrayAdapterMotherTongue);

        ArrayAdapter arrayAdapterMinHeight = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.height_advance));
        spinnerMinHeight.setAdapter(arrayAdapterMinHeight);

        ArrayAdapter arrayAdapterMaxHeight = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.height_advance));
        spinnerMaxHeight.setAdapter(arrayAdapterMaxHeight);

        ArrayAdapter arrayAdapterComplexion = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.complexion));
        spinnerComplexion.setAdapter(arrayAdapterComplexion);

        ArrayAdapter arrayAdapterEducation = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.education));
        spinnerEducation.setAdapter(arrayAdapterEducation);

        ArrayAdapter arrayAdapterOccupation = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.occupation_sal));
        spinnerOccupation.setAdapter(arrayAdapterOccupation);

        // One single-item "Any" list backs the country, state and city spinners until server data
        // replaces them.
        List<String> countriesList = new ArrayList<>();
        countriesList.add("Any");
        ArrayAdapter countryAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, countriesList);
        spinnerCountry.setAdapter(countryAdapter);

        ArrayAdapter stateAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, countriesList);
        spinnerState.setAdapter(stateAdapter);

        ArrayAdapter cityAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, countriesList);
        spinnerCity.setAdapter(cityAdapter);
    }

    /**
     * Posts mname "countries". On success it puts "Any" with id "0" at the front of two parallel
     * lists, so a spinner position indexes both. Example: data [{country: A, id: 5}, {country: B,
     * id: 9}] gives names [Any, A, B] and ids [0, 5, 9], so picking position 2 stores countryId
     * "9".
     */
    private void readCountries() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        List<String> countriesList = new ArrayList<>();
                        List<String> countryIdList = new ArrayList<>();
                        countriesList.add("Any");
                        countryIdList.add("0");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            countriesList.add(jsonArray.getJSONObject(i).getString("country"));
                            countryIdList.add(jsonArray.getJSONObject(i).getString("id"));
                        }
                        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, countriesList);
                        spinnerCountry.setAdapter(arrayAdapter);
                        spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Any other position stores its id, clears the state and city ids
                                // and requests states; only the city spinner is reset here,
                                // because readStates replaces the state adapter when it answers.
                                if (position != 0) {
                                    countryId = countryIdList.get(position);
                                    stateId = "";
                                    cityId = "";
                                    readStates(countryIdList.get(position));
                                    List<String> stateList = new ArrayList<>();
                                    stateList.add("Any");
                                    ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, stateList);
                                    spinnerCity.setAdapter(arrayAdapter);
                                } else {
                                    // Position 0 means no country, so all three ids become "" and
                                    // both lower spinners fall back to "Any".
                                    countryId = "";
                                    stateId = "";
                                    cityId = "";
                                    List<String> stateList = new ArrayList<>();
                                    stateList.add("Any");
                                    ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, stateList);
                                    spinnerState.setAdapter(arrayAdapter);
                                    // The state and city spinners share one adapter object over
                                    // the same "Any" list.
                                    spinnerCity.setAdapter(arrayAdapter);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    } else {
                        // On a non-success status the server's message is toasted and the spinner
                        // keeps its placeholder list.
                        Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing key is only logged; the country spinner keeps
                    // whatever adapter it had.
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("mname", "countries");
                return params;
            }
        };
        // The request goes on the shared queue from EtemaadStorageClass, like every request in
        // this class.
        EtemaadStorageClass.requestQueue(getContext()).add(stringRequest);
    }

    /**
     * Loads the states of one country behind a ProgressDialog. Both the response listener and the
     * error listener dismiss that dialog, so it closes on every outcome.
     */
    private void readStates(final String countryId) {
        final ProgressDialog progressDialog = ProgressDialog.show(getContext(), "", "Loading Details, Please wait.", false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so a JSONException still removes the dialog.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        List<String> statesList = new ArrayList<>();
                        // Index-aligned with statesList through the leading "Any"/"0" pair, the
                        // same scheme readCountries uses.
                        List<String> statesIdList = new ArrayList<>();
                        statesList.add("Any");
                        statesIdList.add("0");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            statesList.add(jsonArray.getJSONObject(i).getString("state"));
                            statesIdList.add(jsonArray.getJSONObject(i).getString("id"));
                        }
                        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, statesList);
                        spinnerState.setAdapter(arrayAdapter);
                        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                if (position != 0) {
                                    // A real state stores its id and loads its cities; the city
                                    // adapter is replaced when that response arrives.
                                    stateId = statesIdList.get(position);
                                    readCities(statesIdList.get(position));
                                } else {
                                    // "Any" state clears the state and city ids and resets the
                                    // city spinner; countryId stays as chosen.
                                    stateId = "";
                                    cityId = "";
                                    List<String> cityList = new ArrayList<>();
                                    cityList.add("Any");
                                    ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, cityList);
                                    spinnerCity.setAdapter(arrayAdapter);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    } else {
                        // A non-success status shows "Select State" and "Select City" placeholders
                        // without listeners and clears the state and city ids, while countryId
                        // keeps the chosen country.
                        List<String> statesList = new ArrayList<>();
                        statesList.add("Select State");
                        stateId = "";
                        cityId = "";
                        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, statesList);
                        spinnerState.setAdapter(arrayAdapter);
                        List<String> cityList = new ArrayList<>();
                        cityList.add("Select City");
                        ArrayAdapter arrayAdapter1 = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, cityList);
                        spinnerCity.setAdapter(arrayAdapter1);
                        Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("mname", "states");
                // cid is the country id passed in, captured by the anonymous request as a final
                // parameter.
                params.put("cid", countryId);
                return params;
            }
        };
        EtemaadStorageClass.requestQueue(getContext()).add(stringRequest);
    }

    /**
     * Loads the cities of one state behind a ProgressDialog, which the response and error
     * listeners both dismiss. The adapters here are built with getActivity() rather than
     * getContext().
     */
    private void readCities(final String stateId) {
        final ProgressDialog progressDialog = ProgressDialog.show(getContext(), "", "Loading Details, Please wait.", false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        List<String> citiesList = new ArrayList<>();
                        List<String> cityIdList = new ArrayList<>();
                        citiesList.add("Any");
                        // "0" pairs with "Any", so cityIdList.get(position) lines up with the
                        // spinner's position.
                        cityIdList.add("0");
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                citiesList.add(jsonArray.getJSONObject(i).getString("city"));
                                cityIdList.add(jsonArray.getJSONObject(i).getString("id"));
                            }
                            ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, citiesList);
                            spinnerCity.setAdapter(arrayAdapter);
                            spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    if (position != 0) {
                                        // A real city stores its id; position 0 ("Any") clears it,
                                        // leaving the country and state ids as they are.
                                        cityId = cityIdList.get(position);
                                    } else {
                                        cityId = "";
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }
                    } else {
                        // A non-success status resets the city spinner to "Any", clears cityId and
                        // toasts the server message.
                        List<String> citiesList = new ArrayList<>();
                        citiesList.add("Any");
                        ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, citiesList);
                        spinnerCity.setAdapter(arrayAdapter);
                        cityId = "";
                        Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("mname", "cities");
                // sid is the state id passed in, captured by the anonymous request.
                params.put("sid", stateId);
                return params;
            }
        };
        EtemaadStorageClass.requestQueue(getContext()).add(stringRequest);
    }

    /**
     * Loads profiles with the filters last saved by readProfileFromRefine and the current page
     * count. It runs at view creation and on each Load More. The three steps below hide Load More
     * and the no-profile text and show the progress bar until an answer comes.
     */
    private void readJsonDataForUrgentDetails() {
        if (butnLoadMore.getVisibility() == View.VISIBLE) {
            butnLoadMore.setVisibility(View.GONE);
        }
        if (textViewNoProfile.getVisibility() == View.VISIBLE) {
            textViewNoProfile.setVisibility(View.GONE);
        }
        if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // These locals share the names of the countryId, stateId and cityId fields and hide them
        // here, so the saved location ids are sent, not the refine dialog's current fields.
        // Reading them now into finals fixes the values that getParams sends.
        final String minAge = ERishtayStorageClass.getMinAgeSelect(), maxAge = ERishtayStorageClass.getMaxAgeSelecct(), religion = ERishtayStorageClass.getReligionSelect(), caste = ERishtayStorageClass.getCasteSelect(), motherTongue = ERishtayStorageClass.getMotherTongueSelect(), maritalStatus = ERishtayStorageClass.getMaritalStatusSelect(), minHeight = ERishtayStorageClass.getMinHeightSelect(), maxHeight = ERishtayStorageClass.getMaxHeightSelect(), complexion = ERishtayStorageClass.getComplexionSelect(), education = ERishtayStorageClass.getEducationSelect(), occupation = ERishtayStorageClass.getOccupationSelect(), countryId = ERishtayStorageClass.getCountryIdSelect(), stateId = ERishtayStorageClass.getStateIdSelect(), cityId = ERishtayStorageClass.getCityIdSelect();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Load More returns only when a full page came back. Example: page count
                        // 40 and 40 items shows it; 35 items leaves it hidden, since it was hidden
                        // at the start.
                        if (jsonArray.length() == ERishtayStorageClass.getPageCountBride()) {
                            butnLoadMore.setVisibility(View.VISIBLE);
                        }
                        // Shows the list again after readProfileFromRefine hid it.
                        if (recyclerUserDetails.getVisibility() == View.GONE) {
                            recyclerUserDetails.setVisibility(View.VISIBLE);
                        }
                        // A count exactly 20 below the page count shows the no-profile text next
                        // to the list. Example: page count 40 with 20 items shows it; with page
                        // count 20, an empty array does the same.
                        if (jsonArray.length() == ERishtayStorageClass.getPageCountBride() - 20) {
                            textViewNoProfile.setVisibility(View.VISIBLE);
                        }
                        if (progressBar.getVisibility() == View.VISIBLE) {
                            progressBar.setVisibility(View.GONE);
                        }
                        if (fullScreen.getVisibility() == View.VISIBLE) {
                            fullScreen.setVisibility(View.GONE);
                        }
                        // Each response replaces the adapter with the whole returned array rather
                        // than adding to the existing list.
                        recyclerUserDetails.setAdapter(new AdapterUrgentProposal(getContext(), jsonArray, imageViewTouch, fullScreen, imageSlideRecycler, progressBarTouch));
                    } else {
                        // A non-success status shows the no-profile text and stops the progress
                        // bar; the current adapter is kept.
                        textViewNoProfile.setVisibility(View.VISIBLE);
                        if (progressBar.getVisibility() == View.VISIBLE) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The request failed: the spinner stops and Load More comes back to try again.
                progressBar.setVisibility(View.GONE);
                butnLoadMore.setVisibility(View.VISIBLE);
                Toast.makeText(progressBar.getContext(), "Could not load the profiles, please try again", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mname", "profiles");
                params.put("gender", "F");
                params.put("minage", minAge);
                params.put("maxage", maxAge);
                params.put("rreligion", religion);
                params.put("rcaste", caste);
                params.put("rmarital", maritalStatus);
                params.put("rmtongue", motherTongue);
                params.put("minht", minHeight);
                params.put("maxht", maxHeight);
                params.put("reduqua", education);
                params.put("roccupation", occupation);
                params.put("rcountry", countryId);
                params.put("rstate", stateId);
                params.put("rcity", cityId);
                params.put("rcomplexion", complexion);
                // pgct carries the current page count as text, e.g. "40" after one Load More from
                // 20.
                params.put("pgct", ERishtayStorageClass.getPageCountBride() + "");
                return params;
            }
        };
        EtemaadStorageClass.requestQueue(getContext()).add(stringRequest);
    }

    /**
     * Runs from the refine dialog's Submit. It sends the dialog's selections and then saves them
     * as the filters that Load More and the next view creation reuse.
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
        // Resetting to 20 makes later Load More presses count up from the first page again; the
        // request below also sends "20" directly.
        ERishtayStorageClass.setPageCountBride(20);
        // The list is hidden until the answer arrives; the success path and the error listener
        // both show it again.
        recyclerUserDetails.setVisibility(View.GONE);
        // Each value is the selected item's display text, so the server receives the labels from
        // the string arrays and lists, not indexes.
        final String minAge = spinnerMinAge.getSelectedItem().toString(), maxAge = spinnerMaxAge.getSelectedItem().toString(), religionSelect = spinnerReligion.getSelectedItem().toString(), caste = spinnerCaste.getSelectedItem().toString(), motherTongue = spinnerMotherTongue.getSelectedItem().toString(), maritalStatus = spinnerMaritalStatus.getSelectedItem().toString(), minHeight = spinnerMinHeight.getSelectedItem().toString(), maxHeight = spinnerMaxHeight.getSelectedItem().toString(), complexion = spinnerComplexion.getSelectedItem().toString(), education = spinnerEducation.getSelectedItem().toString(), occupation = spinnerOccupation.getSelectedItem().toString();

        String minHeight1 = minHeight, maxHeight1 = maxHeight, religionSelect1 = religionSelect, caste1 = caste, maritalStatus1 = maritalStatus, motherTongue1 = motherTongue, complexion1 = complexion, education1 = education, occupation1 = occupation;
        // For the nine filters below, "Any" becomes "" before sending and saving. The two age
        // values are always sent as selected. Example: religion "Any" with caste "Any" sends
        // rreligion "" and rcaste "".
        if (minHeight.equals("Any")) {
            minHeight1 = "";
        }
        if (maxHeight.equals("Any")) {
            maxHeight1 = "";
        }
        if (religionSelect.equals("Any")) {
            religionSelect1 = "";
        }
        if (caste.equals("Any")) {
            caste1 = "";
        }
        if (maritalStatus.equals("Any")) {
            maritalStatus1 = "";
        }
        if (motherTongue.equals("Any")) {
            motherTongue1 = "";
        }
        if (complexion.equals("Any")) {
            complexion1 = "";
        }
        if (education.equals("Any")) {
            education1 = "";
        }
        if (occupation.equals("Any")) {
            occupation1 = "";
        }

        // Copied into finals so the anonymous request can capture them; the nine variables above
        // are reassigned and cannot be captured.
        final String finalMinHeight = minHeight1, finalMaxHeight = maxHeight1, finalReligion = religionSelect1, finalCaste = caste1, finalMaritalStatus = maritalStatus1, finalMotherTongue = motherTongue1, finalComplexion = complexion1, finalEducation = education1, finalOccupation = occupation1;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Same page-count checks as readJsonDataForUrgentDetails, now with a count
                        // of 20: 20 items shows Load More, and an empty array shows the no-profile
                        // text.
                        if (jsonArray.length() == ERishtayStorageClass.getPageCountBride()) {
                            butnLoadMore.setVisibility(View.VISIBLE);
                        }
                        if (jsonArray.length() == ERishtayStorageClass.getPageCountBride() - 20) {
                            textViewNoProfile.setVisibility(View.VISIBLE);
                        }
                        if (progressBar.getVisibility() == View.VISIBLE) {
                            progressBar.setVisibility(View.GONE);
                        }
                        // The list is shown and the overlay hidden every time here, with no
                        // visibility checks first.
                        recyclerUserDetails.setVisibility(View.VISIBLE);
                        fullScreen.setVisibility(View.GONE);
                        recyclerUserDetails.setAdapter(new AdapterUrgentProposal(getContext(), jsonArray, imageViewTouch, fullScreen, imageSlideRecycler, progressBarTouch));
                    } else {
                        textViewNoProfile.setVisibility(View.VISIBLE);
                        if (progressBar.getVisibility() == View.VISIBLE) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("mname", "profiles");
                params.put("gender", "F");
                params.put("minage", minAge);
                params.put("maxage", maxAge);
                params.put("rreligion", finalReligion);
                params.put("rcaste", finalCaste);
                params.put("rmarital", finalMaritalStatus);
                params.put("rmtongue", finalMotherTongue);
                params.put("minht", finalMinHeight);
                params.put("maxht", finalMaxHeight);
                params.put("reduqua", finalEducation);
                params.put("roccupation", finalOccupation);
                // These are the fields themselves, not snapshots, so Volley sends whatever values
                // they hold when it builds the request body.
                params.put("rcountry", countryId);
                params.put("rstate", stateId);
                params.put("rcity", cityId);
                params.put("rcomplexion", finalComplexion);
                params.put("pgct", "20");
                return params;
            }
        };
        EtemaadStorageClass.requestQueue(getContext()).add(stringRequest);

        // Saved right after queueing and before any response, so the filters are stored even if
        // the request then fails. The "" values for "Any" are what readJsonDataForUrgentDetails
        // later sends.
        ERishtayStorageClass.setMinAgeSelect(minAge);
        ERishtayStorageClass.setMaxAgeSelecct(maxAge);
        ERishtayStorageClass.setReligionSelect(finalReligion);
        ERishtayStorageClass.setCasteSelect(finalCaste);
        ERishtayStorageClass.setMaritalStatusSelect(finalMaritalStatus);
        ERishtayStorageClass.setMotherTongueSelect(finalMotherTongue);
        ERishtayStorageClass.setMinHeightSelect(finalMinHeight);
        ERishtayStorageClass.setMaxHeightSelect(finalMaxHeight);
        ERishtayStorageClass.setEducationSelect(finalEducation);
        ERishtayStorageClass.setOccupationSelect(finalOccupation);
        // The location ids come from the fields set by the spinner listeners; each is "" when
        // nothing specific is chosen.
        ERishtayStorageClass.setCountryIdSelect(countryId);
        ERishtayStorageClass.setStateIdSelect(stateId);
        ERishtayStorageClass.setCityIdSelect(cityId);
        ERishtayStorageClass.setComplexionSelect(finalComplexion);
    }

    @Override
    public void onClick(View v) {
        // Load More adds 20 to the stored page count and reloads with the saved filters. Example:
        // 20 becomes 40, and pgct "40" is sent.
        if (v.getId() == R.id.butnLoadMore) {
            ERishtayStorageClass.setPageCountBride((ERishtayStorageClass.getPageCountBride() + 20));
            readJsonDataForUrgentDetails();
        }
    }
}
