/*
 * Builds an advanced partner-search form from spinners and two gender radio buttons, fills the
 * country, state and city spinners through chained POST requests, and posts the chosen filters to
 * find matching profiles. onCreateView wires the widgets and calls readCountries; picking a
 * country calls readStates, and picking a state calls readCities. Each of these installs the next
 * spinner's listener, which writes the chosen server id into countryId, stateId or cityId, or ""
 * for position 0. submitSearch reads every spinner and those three fields, stores a readable
 * summary and the result array in ERishtayStorageClass, opens ProfilesDisplayActivity on success,
 * and saves the same filters to the "AdvanceSearch" SharedPreferences. Every request goes through
 * the queue returned by EtemaadStorageClass.requestQueue.
 */
package com.android.bhoomi.etemaad.ERishteyActivities.NavigationFragments;

import com.android.bhoomi.etemaad.EtemaadStoragePackage.EtemaadStorageClass;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.bhoomi.etemaad.ERishteyActivities.ERishtayStorage.ERishtayStorageClass;
import com.android.bhoomi.etemaad.ERishteyActivities.ProfilesDisplayActivity;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brightstar.bhoomi.etemaad.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvanceSearchFragment extends Fragment {

    RadioButton radioBride, radioGroom;
    Spinner spinnerMinAge, spinnerMaxAge, spinnerReligion, spinnerCaste,spinnerMaritalStatus,spinnerMotherTongue,spinnerMinHeight,spinnerMaxHeight, spinnerComplexion, spinnerEducation, spinnerOccupation,
            spinnerCountry, spinnerState, spinnerCity;

    /**
     * Gender filter sent as the "gender" parameter; the radio listeners set it to "f" for bride
     * and "m" for groom, and submitSearch only writes a summary prefix for these two values.
     */
    String gender = "f";
    /**
     * Server id of the chosen country; "" means no country filter. The country spinner listener
     * set up in readCountries writes it, and submitSearch sends it unchanged as "rcountry".
     */
    String countryId = "";
    /**
     * Server id of the chosen state, or "" for none. It is cleared whenever the country changes,
     * so a state id from one country is never sent with another country.
     */
    String stateId = "";
    /**
     * Server id of the chosen city, or "" for none. It is written by the listener that readCities
     * installs and is cleared by each country or state reset.
     */
    String cityId="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_advance_search, container,false);

        radioBride = root.findViewById(R.id.radioBride);
        radioGroom = root.findViewById(R.id.radioGroom);

        spinnerMinAge = root.findViewById(R.id.spinnerMinAge);
        spinnerMaxAge = root.findViewById(R.id.spinnerMaxAge);
        spinnerReligion = root.findViewById(R.id.spinnerReligion);
        spinnerCaste = root.findViewById(R.id.spinnerCaste);
        spinnerMaritalStatus = root.findViewById(R.id.spinnerMaritalStatus);
        spinnerMotherTongue = root.findViewById(R.id.spinnerMotherTongue);

        spinnerMinHeight = root.findViewById(R.id.spinnerMinHeight);
        spinnerMaxHeight = root.findViewById(R.id.spinnerMaxHeight);
        spinnerComplexion = root.findViewById(R.id.spinnerComplexion);
        spinnerEducation = root.findViewById(R.id.spinnerEducation);
        spinnerOccupation = root.findViewById(R.id.spinnerOccupation);

        spinnerCountry = root.findViewById(R.id.spinnerCountry);

        spinnerState = root.findViewById(R.id.spinnerState);
        spinnerCity = root.findViewById(R.id.spinnerCity);


        Button butnSubmit = root.findViewById(R.id.butnSubmitSearch);

        // The only path to a search: every filter is read from the spinners and fields at the
        // moment of the click.
        butnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                submitSearch();




            }
        });

        // Initiate Countries
        readCountries();

        // Both radio buttons get listeners, but each acts only on its checked transition, so the
        // uncheck event from the other button (isChecked false) changes nothing.
        radioBride.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked == true) {


                    // Changing gender moves the minimum age back to the first age_advance entry;
                    // the maximum age is left where it is.
                    spinnerMinAge.setSelection(0);
                    gender = "f";
                    Toast.makeText(getContext(),"Bride Selected",Toast.LENGTH_SHORT).show();

                }
            }
        });

        radioGroom.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked == true) {


                    spinnerMinAge.setSelection(0);
                    gender = "m";
                    Toast.makeText(getContext(),"Groom is Selected",Toast.LENGTH_SHORT).show();
                }
            }
        });

        //Set Spinners

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.age_advance));

        // Min and max age use separate adapters over the same age_advance array, so each spinner
        // keeps its own selection.
        spinnerMinAge.setAdapter(arrayAdapter);

        ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.age_advance));

        spinnerMaxAge.setAdapter(arrayAdapter1);

        // Preselects index 12 of age_advance, so the default range runs from the first entry up to
        // the thirteenth.
        spinnerMaxAge.setSelection(12);

        // religion
        ArrayAdapter<String> arrayAdapter3 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.religion_home));
        spinnerReligion.setAdapter(arrayAdapter3);


        // Caste depends on religion. A real religion (position above 0) loads the full caste_home
        // list, while position 0 narrows caste to a single "Any". Every call swaps in a new
        // adapter, so caste goes back to its first item whenever religion changes. Spinner also
        // reports its first selection after layout, which runs this with position 0.
        spinnerReligion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                if(position != 0) {

                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item,
                            getResources().getStringArray(R.array.caste_home));
                    spinnerCaste.setAdapter(arrayAdapter);
                }else{

                    List<String> lst = new ArrayList<>();
                    lst.add("Any");

                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item,lst);
                    spinnerCaste.setAdapter(arrayAdapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });



        List<String> lst = new ArrayList<>();
        lst.add("Any");

        ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item,lst);
        // Until religion is chosen, caste offers only "Any", which submitSearch turns into an
        // empty filter.
        spinnerCaste.setAdapter(arrayAdapter2);

        ArrayAdapter<String> arrayAdapter4 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.marital_states_home));
        spinnerMaritalStatus.setAdapter(arrayAdapter4);


        ArrayAdapter<String> arrayAdapter5 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.mother_tonque_advance));
        spinnerMotherTongue.setAdapter(arrayAdapter5);

        ArrayAdapter<String> arrayAdapter6 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.height_advance));
        spinnerMinHeight.setAdapter(arrayAdapter6);

        ArrayAdapter<String> arrayAdapter7 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.height_advance));
        spinnerMaxHeight.setAdapter(arrayAdapter7);

        ArrayAdapter<String> arrayAdapter8 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.complexion));
        spinnerComplexion.setAdapter(arrayAdapter8);

        ArrayAdapter<String> arrayAdapter9 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.education));
        spinnerEducation.setAdapter(arrayAdapter9);

        ArrayAdapter<String> arrayAdapter10 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.occupation_sal));
        spinnerOccupation.setAdapter(arrayAdapter10);

        List<String> lst1 = new ArrayList<>();
        lst1.add("Any");

        ArrayAdapter<String> arrayAdapter11 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item,lst1);
        // These one-item "Any" adapters are placeholders. The country list from readCountries
        // replaces the country adapter when its response arrives. That happens after this method
        // returns, because Volley delivers responses on the main thread.
        spinnerCountry.setAdapter(arrayAdapter11);

        List<String> lst2 = new ArrayList<>();
        lst2.add("Any");

        ArrayAdapter<String> arrayAdapter12 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item,lst2);
        spinnerState.setAdapter(arrayAdapter12);

        List<String> lst3 = new ArrayList<>();
        lst3.add("Any");

        ArrayAdapter<String> arrayAdapter13 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item,lst3);
        spinnerCity.setAdapter(arrayAdapter13);

         return root;
    }

    /**
     * Loads countries with a POST whose only parameter is mname=countries. No progress dialog is
     * shown. If the status is not "success", or the JSON can't be parsed, the spinner keeps its
     * "Any" placeholder and no country listener is installed, so countryId stays "".
     */
    private void readCountries() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getString("status").equals("success")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        List<String> lst = new ArrayList<>();
                        List<String> lstCountryId = new ArrayList<>();

                        // Index 0 of both parallel lists is the "Any" entry with id "0", so a
                        // spinner position is also the index into lstCountryId. Example: data
                        // [{country:"X", id:"7"}] gives lst ["Any","X"] and ids ["0","7"], and
                        // choosing position 1 sets countryId to "7".
                        lst.add("Any");
                        lstCountryId.add("0");


                        for (int i = 0; i < jsonArray.length(); i++) {

                            lst.add(jsonArray.getJSONObject(i).getString("country"));
                            lstCountryId.add(jsonArray.getJSONObject(i).getString("id"));

                        }

                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, lst);
                        spinnerCountry.setAdapter(arrayAdapter);


                        spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                                if (position!=0) {

                                    // A new country invalidates any earlier state and city. Both
                                    // ids are cleared, the states for the new id are requested,
                                    // and the city spinner goes back to "Any" at once. The state
                                    // spinner is replaced only when readStates receives its
                                    // response.
                                    countryId = lstCountryId.get(position);
                                    stateId = "";
                                    cityId = "";
                                    readStates(lstCountryId.get(position));

                                    List<String> lst1 = new ArrayList<>();
                                    lst1.add("Any");

                                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item,lst1);
                                    spinnerCity.setAdapter(arrayAdapter);

                                } else {

                                    // Choosing "Any" clears all three location ids and puts a
                                    // single "Any" adapter on both the state and city spinners.
                                    countryId = "";
                                    stateId = "";
                                    cityId="";

                                    List<String> lst1 = new ArrayList<>();
                                    lst1.add("Any");

                                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item,lst1);
                                    spinnerState.setAdapter(arrayAdapter);
                                    spinnerCity.setAdapter(arrayAdapter);
                                }

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {


                            }
                        });

                    } else {

                        Toast.makeText(getContext(),jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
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

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                params.put("mname", "countries");
                return params;
            }
        };

        EtemaadStorageClass.requestQueue(getContext()).add(stringRequest);
    }

    /**
     * The cid parameter shadows the countryId field; the request sends this argument. A progress
     * dialog that can't be cancelled blocks the form until either the response or the error
     * listener dismisses it.
     */
    private void readStates(String countryId) {

        final ProgressDialog dialog = ProgressDialog.show(getContext(), "", "Loading Details, Please wait.",false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The dialog is dismissed before parsing, so a JSONException can't leave it on
                // screen.
                dialog.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getString("status").equals("success")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        List<String> lst = new ArrayList<>();
                        List<String> lstStateId = new ArrayList<>();

                        // Uses the same parallel-list layout as the country list: "Any"/"0" at
                        // index 0, then one name and id per entry in data, in server order.
                        lst.add("Any");
                        lstStateId.add("0");

                        for (int i = 0; i < jsonArray.length(); i++) {

                            lst.add(jsonArray.getJSONObject(i).getString("state"));
                            lstStateId.add(jsonArray.getJSONObject(i).getString("id"));
                        }

                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, lst);
                        spinnerState.setAdapter(arrayAdapter);


                        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                                if (position!=0) {

                                    // Stores the state id and requests that state's cities. cityId
                                    // is updated later by the listener that readCities installs on
                                    // the new city adapter.
                                    stateId = lstStateId.get(position);
                                    readCities(lstStateId.get(position));


                                }else{

                                    // Selecting "Any" for state clears stateId and cityId and
                                    // leaves the city spinner with only "Any".
                                    List<String> lstCity = new ArrayList<>();
                                    lstCity.add("Any");
                                    stateId = "";
                                    cityId = "";

                                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, lstCity);
                                    spinnerCity.setAdapter(arrayAdapter);

                                }

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });

                    } else {

                        // When the server reports no success, both spinners show one placeholder
                        // ("Select State", "Select City") and both ids are cleared. submitSearch
                        // tests the ids, not the spinner text, so these labels never reach the
                        // search.
                        List<String> lst = new ArrayList<>();
                        lst.add("Select State");
                        stateId="";
                        cityId="";
                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, lst);
                        spinnerState.setAdapter(arrayAdapter);

                        List<String> lstCity = new ArrayList<>();
                        lstCity.add("Select City");

                        ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, lstCity);
                        spinnerCity.setAdapter(arrayAdapter2);

                        Toast.makeText(getContext(),jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                dialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                params.put("mname", "states");
                params.put("cid",countryId);

                return params;
            }
        };

        EtemaadStorageClass.requestQueue(getContext()).add(stringRequest);
    }

    /**
     * The stateId parameter shadows the field; it is sent as "sid" with mname=cities. Dialog
     * handling follows readStates: it is dismissed first in onResponse and also in the error
     * listener.
     */
    private void readCities(String stateId) {

        final ProgressDialog dialog = ProgressDialog.show(getContext(), "", "Loading Details, Please wait.",false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                dialog.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getString("status").equals("success")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        List<String> lstCity = new ArrayList<>();
                        List<String> lstCityId=new ArrayList<>();

                        // Keeps the same layout: "Any"/"0" first, so position 0 maps to no city
                        // and position n maps to the id of the n-th entry in data.
                        lstCity.add("Any");
                        lstCityId.add("0");

                        for (int i = 0; i < jsonArray.length(); i++) {

                            lstCity.add(jsonArray.getJSONObject(i).getString("city"));
                            lstCityId.add(jsonArray.getJSONObject(i).getString("id"));
                        }

                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, lstCity);
                        spinnerCity.setAdapter(arrayAdapter);

                        spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                                // This is the only place cityId gets a non-empty value. Position 0
                                // clears it, so choosing "Any" again drops the city filter.
                                if(position!=0){
                                    cityId = lstCityId.get(position);
                                }else{

                                    cityId="";
                                }

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });

                    } else {

                        // On a non-success status the city spinner falls back to "Any" and cityId
                        // is cleared before the server message is shown.
                        List<String> lstCity = new ArrayList<>();
                        lstCity.add("Any");

                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, lstCity);
                        spinnerCity.setAdapter(arrayAdapter);
                        cityId="";

                        Toast.makeText(getContext(),jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                dialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                params.put("mname", "cities");
                params.put("sid",stateId);

                return params;
            }
        };

        EtemaadStorageClass.requestQueue(getContext()).add(stringRequest);
    }
    /**
     * Reads the current text of every attribute spinner. Location filters come from the id fields
     * instead, because the spinners show names while the request needs ids.
     */
    private void submitSearch() {

        final String minAge = spinnerMinAge.getSelectedItem().toString();
        final String maxAge = spinnerMaxAge.getSelectedItem().toString();
        final String religion = spinnerReligion.getSelectedItem().toString();
        final String caste = spinnerCaste.getSelectedItem().toString();
        final String marital = spinnerMaritalStatus.getSelectedItem().toString();
        final String motherTongue = spinnerMotherTongue.getSelectedItem().toString();
        final String minHeight = spinnerMinHeight.getSelectedItem().toString();
        final String maxHeight = spinnerMaxHeight.getSelectedItem().toString();
        final String complex = spinnerComplexion.getSelectedItem().toString();
        final String edu = spinnerEducation.getSelectedItem().toString();
        final String occupation = spinnerOccupation.getSelectedItem().toString();


         // Builds the human-readable summary that is stored with
         // ERishtayStorageClass.setSearchString. It starts with "Groom" or "Bride" and the age
         // range, then adds each attribute whose text is not "Any". Example: gender "m", ages "a"
         // and "b", and one religion "R" with everything else "Any" give "Groom, a-b, R". If
         // gender held any other value, the string would start with the first selected filter and
         // its comma.
         String strSearch = "";

        if(gender.equals("m")){

            strSearch = strSearch + "Groom, "+(minAge+"-"+maxAge);

        }else if(gender.equals("f")){

            strSearch = strSearch + "Bride, "+(minAge+"-"+maxAge);
        }

        if( !religion.equals("Any")){
            strSearch = strSearch + ", "+(religion);
        }

        if( !caste.equals("Any")){
            strSearch = strSearch + ", "+(caste);
        }

        if( !marital.equals("Any")){
            strSearch = strSearch + ", "+(marital);
        }

        if( !motherTongue.equals("Any")){
            strSearch = strSearch + ","+(motherTongue);
        }

        if( !complex.equals("Any")){
            strSearch = strSearch + ", "+(complex);
        }

        if( !edu.equals("Any")){
            strSearch = strSearch + ", "+(edu);
        }

        if(!occupation.equals("Any")){
            strSearch = strSearch+", "+(occupation);
        }

        // Location labels are added only when the matching id is set, so an "Any" or placeholder
        // item never appears. The label is the spinner's current text.
        if(!countryId.equals("")){
            strSearch = strSearch+", "+(spinnerCountry.getSelectedItem().toString());
        }

        if(!stateId.equals("")){
            strSearch = strSearch+", "+(spinnerState.getSelectedItem().toString());
        }

        if(!cityId.equals("")){
            strSearch = strSearch+", "+ (spinnerCity.getSelectedItem().toString());
        }

        // Heights come last. The minimum adds ", min" and the maximum adds " - max". With min "A"
        // and max "B" the tail is ", A - B"; with only a maximum chosen, " - B" follows the
        // previous item directly.
        if(!minHeight.equals("Any")){

            strSearch = strSearch+", "+minHeight;

        }

        if(!maxHeight.equals("Any")){
            strSearch = strSearch+" - "+maxHeight;
        }

        // The summary is stored before the request is sent, so it is already set when
        // ProfilesDisplayActivity starts.
        ERishtayStorageClass.setSearchString(strSearch);

        // These values must be final because the anonymous getParams below captures them. Each
        // "Any" becomes "", the same empty-means-unfiltered convention the location ids use, in
        // both the request and the saved preferences.
        final String finalMinHeight;
        final String finalComplexion;
        final String finalMotherTongue;
        final String finalEducation;
        final String finalOccupation;
        final String finalMaritalStatus;
        final String finalMaxHeight;
        final String finalReligion;
        final String finalCaste;

        if(religion.equals("Any")){
            finalReligion="";
        }else{
            finalReligion = religion;
        }

        if(caste.equals("Any")){
            finalCaste = "";
        }else{
            finalCaste = caste;
        }


        if(marital.equals("Any")){
            finalMaritalStatus = "";
        }else{
            finalMaritalStatus = marital;
        }

        if (motherTongue.equals("Any")) {
            finalMotherTongue = "";
        }else{
            finalMotherTongue = motherTongue;
        }

        if (complex.equals("Any"))
            finalComplexion = "";
        else
            finalComplexion = complex;

        if (edu.equals("Any"))
            finalEducation = "";
        else
            finalEducation = edu;

        if (occupation.equals("Any"))
            finalOccupation = "";
        else
            finalOccupation = occupation;

        if (minHeight.equals("Any"))
            finalMinHeight = "";
        else
            finalMinHeight = minHeight;

        if (maxHeight.equals("Any"))
            finalMaxHeight = "";
        else
            finalMaxHeight = maxHeight;

        // The dialog can't be cancelled and is dismissed at the end of onResponse and in the error
        // listener.
        final ProgressDialog dialog = ProgressDialog.show(getContext(), "", "Please wait, searching your desired prfiles", false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // On success the result array and a page count of 20 (matching the "pgct"
                    // parameter) are stored before ProfilesDisplayActivity starts. The server
                    // message is shown as a toast whether or not the status was "success".
                    if (jsonObject.getString("status").equals("success")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        ERishtayStorageClass.setArray(jsonArray);
                        ERishtayStorageClass.setPageCountProfiles(20);

                        startActivity(new Intent(getContext(), ProfilesDisplayActivity.class));
                    }

                    Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Placed after the try/catch, so the dialog also closes when the response can't be
                // parsed.
                dialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                dialog.dismiss();
            }
        }) {

            // Volley calls this when it builds the request body. gender and the three location ids
            // are fields, not captured copies, so they are read at that point, not when the button
            // was clicked.
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                params.put("mname", "profiles");
                params.put("gender", gender);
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
                params.put("rcountry", countryId);
                params.put("rstate", stateId);
                params.put("rcity", cityId);
                params.put("rcomplexion", finalComplexion);
                // The page count sent here must stay equal to the value passed to
                // setPageCountProfiles above.
                params.put("pgct","20");

                return params;
            }
        };

        EtemaadStorageClass.requestQueue(getContext()).add(stringRequest);


        // Storing Data into SharedPreferences
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("AdvanceSearch",Context.MODE_PRIVATE);
        // The first apply commits the wipe, so keys from an earlier search don't remain. The same
        // editor then collects the new values, and the second apply commits them. Keys are used as
        // they stand, and each value uses the "" convention computed above. These values are
        // written right after the request is queued, whether or not the search later succeeds.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();

        // Holds the same "profiles" value that is sent as mname, next to the filters.
        editor.putString("profiles","profiles");
        editor.putString("gender",gender);
        editor.putString("mAge",minAge);
        editor.putString("mxAge",maxAge);
        editor.putString("religion",finalReligion);
        editor.putString("caste",finalCaste);
        editor.putString("mStutus",finalMaritalStatus);
        editor.putString("mTonge",finalMotherTongue);
        editor.putString("mHeight",finalMinHeight);
        editor.putString("mxHeight",finalMaxHeight);
        editor.putString("edu",finalEducation);
        editor.putString("occup",finalOccupation);
        editor.putString("country",countryId);
        editor.putString("state",stateId);
        editor.putString("city",cityId);
        editor.putString("complex",finalComplexion);
        editor.apply();

    }

}
