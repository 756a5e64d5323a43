/*
 * Shows the home screen: a quick-search form (bride or groom, age range, religion, caste, marital
 * status, country) and tiles for login, register, my account and favorites. onCreateView wires the
 * views, fills the spinners from local arrays, and asks the server for countries without waiting
 * for the reply. The search button builds a summary into ERishtayStorageClass, posts a profile
 * query, stores the result array and opens ProfilesDisplayActivity. It also saves the chosen
 * filters to the "AdvanceSearch" preferences. onResume switches between the signed-in and
 * signed-out tile sets according to the stored session value, and countryId links the country
 * spinner to the search.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.bhoomi.etemaad.ERishteyActivities.ERishtayStorage.ERishtayStorageClass;
import com.android.bhoomi.etemaad.ERishteyActivities.LoginRegisterActivity;
import com.android.bhoomi.etemaad.ERishteyActivities.MyAccountDisplayActivity;
import com.android.bhoomi.etemaad.ERishteyActivities.ProfilesDisplayActivity;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brightstar.bhoomi.etemaad.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnClickListener{

    Button butnSearch;
    RadioButton radioBride, radioGroom;
    Spinner spinnerMinAge, spinnerMaxAge, spinnerReligion, spinnerCaste, spinnerMaritalStatus, spnrCountry;
    LinearLayout linearLayoutSigned, linearLayoutSign, linearLayoutLogin, linearLayoutRegister,
            linearLayoutMyAccount, linearLayoutFavorite;
    /**
     * Selected country id; "" means any country, and it only gets another value after the country
     * list has loaded and a non-first entry is picked.
     */
    String countryId = "";

    public HomeFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
       View view = inflater.inflate(R.layout.fragment_home, container, false);
        // These two containers hold the signed-out and signed-in tile sets; onResume shows one and
        // hides the other.
        linearLayoutSign = view.findViewById(R.id.linearLayoutSign);
        linearLayoutSigned = view.findViewById(R.id.linearLayoutSigned);

        linearLayoutMyAccount = view.findViewById(R.id.linearLayoutMyAccount);
        linearLayoutMyAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), MyAccountDisplayActivity.class));
            }
        });

        linearLayoutFavorite = view.findViewById(R.id.linearLayoutFavorite);
        linearLayoutFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the content of the fragmentLayout container for MyFavoriteFragment and
                // adds the change to the back stack, so Back returns to this home screen.
                getActivity().getSupportFragmentManager().beginTransaction().replace
                        (R.id.fragmentLayout, new MyFavoriteFragment()).addToBackStack(null).commit();

            }
        });

        linearLayoutLogin = view.findViewById(R.id.linearLayoutLogin);
        linearLayoutLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records which tile opened LoginRegisterActivity: 0 for login here, 1 for
                // register below.
                ERishtayStorageClass.setRegLogin(0);
                startActivity(new Intent(getContext(), LoginRegisterActivity.class));
            }
        });
        linearLayoutRegister = view.findViewById(R.id.linearLayoutRegister);
        linearLayoutRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ERishtayStorageClass.setRegLogin(1);
                startActivity(new Intent(getContext(), LoginRegisterActivity.class));
            }
        });

        radioBride = view.findViewById(R.id.radioBrideLooking);
        radioGroom = view.findViewById(R.id.radioGroomLooking);

        butnSearch = view.findViewById(R.id.butnSearch);
        butnSearch.setOnClickListener(this);

        spinnerMinAge = view.findViewById(R.id.spnrMinAge);
        spinnerMaxAge = view.findViewById(R.id.spnrMaxAge);
        spinnerReligion = view.findViewById(R.id.spnrReligion);
        spinnerCaste = view.findViewById(R.id.spnrCaste);
        spinnerMaritalStatus = view.findViewById(R.id.spnrMaritalStatus);
        spnrCountry = view.findViewById(R.id.spnrCountry);
        // The spinners are filled before the country request goes out, so the country spinner
        // shows a single "Any" entry until the reply replaces its adapter.
        addSpinnerData();
        readCountries();
        // Restores the last gender choice from shared storage, so coming back to this fragment
        // keeps it.
        switch (ERishtayStorageClass.getGenderHome()){
            case "m":
                radioGroom.setChecked(true);
                break;
            case "f":
                radioBride.setChecked(true);
                break;
            default:
                radioGroom.setChecked(true);
                break;
        }
        // The listeners are attached only after the radio state is restored, so the setChecked
        // calls above do not trigger them; each later check stores the gender and moves the
        // minimum age back to the first entry.
        radioBride.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    ERishtayStorageClass.setGenderHome("f");
                    spinnerMinAge.setSelection(0);
                }
            }
        });

        radioGroom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    ERishtayStorageClass.setGenderHome("m");
                    spinnerMinAge.setSelection(0);
                }
            }
        });

        return view;
    }

    private void addSpinnerData() {
        ArrayAdapter<String> ageAdapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.age_advance));
        spinnerMinAge.setAdapter(ageAdapter);

        ArrayAdapter<String> ageAdapter2 = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.age_advance));

        spinnerMaxAge.setAdapter(ageAdapter2);
        // The maximum age starts at index 12 of the same age array that feeds the minimum spinner.
        spinnerMaxAge.setSelection(12);

        ArrayAdapter<String> religionAdapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.religion_home));
        spinnerReligion.setAdapter(religionAdapter);

        // Choosing any religion other than the first entry loads the full caste list; the first
        // entry limits caste to "Any". Either way the adapter is replaced, so the caste selection
        // resets.
        spinnerReligion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0){
                    ArrayAdapter<String> casteAdapter = new ArrayAdapter<String>(getContext(),
                            android.R.layout.simple_spinner_dropdown_item,
                            getResources().getStringArray(R.array.caste_home));
                    spinnerCaste.setAdapter(casteAdapter);
                }else {
                    ArrayList<String> anyCaste = new ArrayList<>();
                    anyCaste.add("Any");
                    ArrayAdapter<String> casteAdapter = new ArrayAdapter<String>(getContext(),
                            android.R.layout.simple_spinner_dropdown_item, anyCaste);
                    spinnerCaste.setAdapter(casteAdapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Caste starts as an "Any"-only list until the religion listener loads the full list.
        ArrayList<String> anyCaste = new ArrayList<>();
        anyCaste.add("Any");
        ArrayAdapter<String> casteAdapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_dropdown_item, anyCaste);
        spinnerCaste.setAdapter(casteAdapter);

        ArrayAdapter<String> maritalAdapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.marital_states_home));
        spinnerMaritalStatus.setAdapter(maritalAdapter);

        ArrayList<String> anyCountry = new ArrayList<>();
        anyCountry.add("Any");
        ArrayAdapter<String> spnrCountryAdapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_dropdown_item, anyCountry);
        spnrCountry.setAdapter(spnrCountryAdapter);
    }

    /**
     * Posts mname=countries. On a "success" status it refills the country spinner; on any other
     * status it shows the server message. Network errors are ignored, which leaves the "Any"
     * placeholder in place.
     */
    private void readCountries() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply can arrive after the fragment has been detached, and then there is no
                // context for adapters or toasts.
                if (getContext() == null) return;
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    if(status.equals("success")){
                        JSONArray array = object.getJSONArray("data");
                        ArrayList<String> listCountry = new ArrayList<>();
                        ArrayList<String> listCountryId = new ArrayList<>();
                        // The name and id lists are kept parallel, each with "Any"/"0" at index 0,
                        // so a spinner position indexes both. Example: data [{id "5", country
                        // "X"}] gives ["Any","X"] and ["0","5"], and picking position 1 sets
                        // countryId to "5".
                        listCountry.add("Any");
                        listCountryId.add("0");
                        for (int i = 0; i<array.length(); i++){
                            listCountry.add(array.getJSONObject(i).getString("country"));
                            listCountryId.add(array.getJSONObject(i).getString("id"));
                        }

                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(),
                                android.R.layout.simple_spinner_dropdown_item, listCountry);
                        spnrCountry.setAdapter(arrayAdapter);

                        spnrCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Position 0 sets countryId to "" rather than "0", so the search
                                // leaves out both the country filter and the country name in the
                                // summary.
                                if (position != 0){
                                    countryId = listCountryId.get(position);
                                }else {
                                    countryId = "";
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                    }else {
                        Toast.makeText(getContext(), object.getString("message"),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> map = new HashMap<>();
                map.put("mname", "countries");
                return map;
            }
        };
        EtemaadStorageClass.requestQueue(getContext()).add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.butnSearch:
                readProfileSearch();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the selected texts, builds the readable summary, turns "Any" into "" for the request,
     * posts the profile query with a blocking progress dialog, and saves the filters to
     * preferences.
     */
    private void readProfileSearch() {
        String religion = spinnerReligion.getSelectedItem().toString();
        String caste = spinnerCaste.getSelectedItem().toString();
        String maritalStatus = spinnerMaritalStatus.getSelectedItem().toString();
        String minAge = spinnerMinAge.getSelectedItem().toString();
        String maxAge = spinnerMaxAge.getSelectedItem().toString();

        // Example: gender "m", ages "18" and "30", a religion "X", caste "Any", marital "Any" and
        // no country give "Groom, 18-30, X".
        String searchHome = "";
        if (ERishtayStorageClass.getGenderHome().equals("m")){
            searchHome = "Groom, "+minAge+"-"+maxAge;
        }else if(ERishtayStorageClass.getGenderHome().equals("f")){
            searchHome = "Bride, "+minAge+"-"+maxAge;
        }
        if (!religion.equals("Any")){
            searchHome = searchHome + ", "+religion;
        }
        if (!caste.equals("Any")){
            searchHome = searchHome+", "+caste;
        }
        if (!maritalStatus.equals("Any")){
            searchHome = searchHome+", "+maritalStatus;
        }
        if (!countryId.equals("")){
            searchHome = searchHome+", "+spnrCountry.getSelectedItem().toString();
        }
        ERishtayStorageClass.setSearchString(searchHome);

        // "Any" is cleared only after the summary is built; the empty strings then make getParams
        // skip those filters and are also what gets saved to preferences.
        if (religion.equals("Any"))
            religion = "";
        if (caste.equals("Any"))
            caste = "";
        if (maritalStatus.equals("Any"))
            maritalStatus = "";

        ProgressDialog progressDialog = ProgressDialog.show(getContext(), "", "Please wait, Loading Profiles", false);
        // Copies into effectively final locals so the anonymous request class below can capture
        // them.
        String finalReligion = religion;
        String finalCaste = caste;
        String finalMaritalStatus = maritalStatus;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed on both the success and the error path, so it never
                // stays on screen once a reply or an error arrives.
                progressDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    if(status.equals("success")){
                        // Stores the result array and resets the profile page count to 20,
                        // matching "pgct", before opening the list screen, which reads them from
                        // ERishtayStorageClass.
                        ERishtayStorageClass.setArray(object.getJSONArray("data"));
                        ERishtayStorageClass.setPageCountProfiles(20);
                        startActivity(new Intent(getContext(), ProfilesDisplayActivity.class));
                    }else {
                        Toast.makeText(getContext(), object.getString("message"), Toast.LENGTH_SHORT).show();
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
        }){
            @Override
            protected Map<String, String> getParams() {
               // Volley calls this when the request is sent, so countryId and the gender are read
               // at that moment, not when the button was clicked.
               HashMap<String, String> map = new HashMap<>();
               map.put("mname", "profiles");
               map.put("pgct", "20");
                if (!ERishtayStorageClass.getGenderHome().equals("")){
                    map.put("gender", ERishtayStorageClass.getGenderHome());
                }
                if (!countryId.equals("")){
                    map.put("rcountry", countryId);
                }
                // The ages are the raw spinner texts and are sent as they appear in the list.
                if (!minAge.equals("")){
                    map.put("minage", minAge);
                }
                if (!minAge.equals("")){
                    map.put("maxage", maxAge);
                }
                if (!finalReligion.equals("")){
                    map.put("rreligion", finalReligion);
                }
                if (!finalCaste.equals("")){
                    map.put("rcaste", finalCaste);
                }
                if (!finalMaritalStatus.equals("")){
                    map.put("rmarital", finalMaritalStatus);
                }
               return map;
            }
        };
        // The request is only queued here; the preference writes below run at once and do not wait
        // for the reply.
        EtemaadStorageClass.requestQueue(getContext()).add(stringRequest);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("AdvanceSearch", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The clear is applied first, then every key is written again, and filters this form lacks
        // are stored as "". Re-saving them all keeps a full key set in the "AdvanceSearch"
        // preferences.
        editor.clear();
        editor.apply();
        editor.putString("profiles", "profiles");
        editor.putString("gender", ERishtayStorageClass.getGenderHome());
        editor.putString("mAge", minAge);
        editor.putString("mxAge", maxAge);
        editor.putString("religion", religion);
        editor.putString("caste", caste);
        editor.putString("mStutus", maritalStatus);
        editor.putString("mTonge", "");
        editor.putString("mHeight", "");
        editor.putString("mxHeight", "");
        editor.putString("edu", "");
        editor.putString("occup", "");
        editor.putString("country", countryId);
        editor.putString("state", "");
        editor.putString("city", "");
        editor.putString("complex", "");
        editor.apply();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A missing "session" key reads back as the literal "session", which counts as signed out;
        // any other stored value counts as signed in.
        SharedPreferences preferences = getActivity().getSharedPreferences(getResources().getString(R.string.table_rishtey),
                Context.MODE_PRIVATE);
        String session = preferences.getString("session", "session");
        if (!session.equals("session")){
            // When signed in, the signed-out tiles become INVISIBLE and keep their space, and they
            // stop taking clicks; when signed out, the signed-in container is GONE and its tiles
            // stop taking clicks.
            linearLayoutSign.setVisibility(LinearLayout.INVISIBLE);
            linearLayoutSigned.setVisibility(LinearLayout.VISIBLE);
            linearLayoutLogin.setClickable(false);
            linearLayoutRegister.setClickable(false);
            linearLayoutMyAccount.setClickable(true);
            linearLayoutFavorite.setClickable(true);
        }else {
            linearLayoutSign.setVisibility(LinearLayout.VISIBLE);
            linearLayoutSigned.setVisibility(LinearLayout.GONE);
            linearLayoutLogin.setClickable(true);
            linearLayoutRegister.setClickable(true);
            linearLayoutMyAccount.setClickable(false);
            linearLayoutFavorite.setClickable(false);
        }
    }
}
