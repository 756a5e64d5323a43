/*
 * Collects the family details and the partner preferences that the cached user profile marks as
 * "Not provided.", and posts each section to the backend as a form-encoded POST. onStart reads the
 * profile JSON held by ERishtayStorageClass and picks one form: family if it is missing, otherwise
 * partner, or closes if both are present. The partner form chains country, state and city lookups,
 * and the chosen server ids are kept in shared fields that submitPartnerDetails validates and
 * sends. After a successful family submit, displayUserDetails refetches the profile, caches it and
 * restarts this activity, so the next onStart shows the partner form. Every request goes to the
 * same base URL and names its operation in the "mname" parameter.
 */
package com.android.bhoomi.etemaad.ERishteyActivities;

import com.android.bhoomi.etemaad.EtemaadStoragePackage.EtemaadStorageClass;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.bhoomi.etemaad.ERishteyActivities.ERishtayStorage.ERishtayStorageClass;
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

/**
 * Registers itself as the click listener for both submit buttons, and onClick routes by view id.
 * The form views are bound lazily in createDetailsForFamily or createDetailsForPartner, so each
 * submit method relies on its create method having run for the form on screen.
 */
public class MyAccountActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Family form views, looked up in createDetailsForFamily and read back in submitFamilyDetails;
     * they stay null until that lookup runs.
     */
    Spinner spinnerFamilyValue,spinnerFamilyType,spinnerFatherOccupation,spinnerMotherOccupation,spinnerBrotherCount,spinnerBrotherMarried,spinnerSisterCount,spinnerSisterMarried;
    EditText editTextFatherName,editTextAboutFamily,editTextAboutPartner;

    /**
     * Partner form spinners, bound in createDetailsForPartner. Several of them have listeners that
     * replace the adapter of a dependent spinner when the selection changes.
     */
    Spinner spinnerMinAge,spinnerMaxAge,spinnerMaritalStatus,spinnerChildrenNumber,spinnerChildrenLivingStatus,spinnerMotherTongue,spinnerReligion,spinnerCaste,spinnerEducation,spinnerOccupation,spinnerEmploymentType;
    Spinner spinnerCitizenship,spinnerResidingCountry,spinnerState,spinnerCity,spinnerPhysicalStatus,spinnerMinHeight,spinnerMaxHeight;
    /**
     * The food choice is not read from these buttons at submit time; their change listeners copy
     * the checked label into the food field instead.
     */
    RadioButton radioFoodEgg,radioFoodVeg,radioFoodNonVeg;

    /**
     * Selection state shared between the network callbacks and submitPartnerDetails. The four id
     * fields hold server ids from the lookup lists, and "" means nothing is chosen; each one is
     * rejected by validation when empty. food starts as "Vegetarian", so that value is sent if no
     * radio button ever reports a check.
     */
    String citizenShip="",countryId="",stateId="",cityId="",food="Vegetarian";

    /**
     * onStart makes one of these visible and hides the other one if it is showing.
     */
    ScrollView scrollViewPartnerEdit,scrollViewFamilyEdit;

    /**
     * Login token copied from shared preferences in onCreate. The literal "session" is the default
     * used when the key is absent, and the submit methods treat it as "not logged in".
     */
    String session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The preferences file name comes from the string resource table_rishtey;
        // displayUserDetails reads the same file and key again.
        SharedPreferences sharedPreferences = getSharedPreferences(getResources().getString(R.string.table_rishtey),MODE_PRIVATE);
        session = sharedPreferences.getString("session","session");

        scrollViewPartnerEdit = findViewById(R.id.scrollViewPartnerEdit);
        // Both submit buttons get listeners here, whichever form ends up visible; onClick
        // dispatches on the button id.
        findViewById(R.id.butnSubmitFamilyDetails).setOnClickListener(this);

        scrollViewFamilyEdit = findViewById(R.id.scrollViewFamilyEdit);
        findViewById(R.id.butnSubmitPartnerDetails).setOnClickListener(this);

    }

    /**
     * Runs on every start, so the form choice is re-evaluated against the current cached profile
     * each time the activity comes to the front.
     */
    @Override
    protected void onStart() {
        super.onStart();
        JSONObject jsonObject = null;
        try {
            // getObject returns the profile JSON cached by ERishtayStorageClass, which
            // displayUserDetails replaces via setObject. If either key is missing, getString
            // throws and the catch below leaves both scroll views in their layout-defined
            // visibility.
            jsonObject= ERishtayStorageClass.getObject();

            // Both sections are filled in, so there is nothing to collect here. finish only
            // schedules the close, so the toast after it still appears.
            if (!jsonObject.getString("familydetails").equals("Not provided.") && !jsonObject.getString("partnerdetails").equals("Not provided.")){
                finish();
                Toast.makeText(this, "You can update your profile from Manage Account", Toast.LENGTH_SHORT).show();
            }else {
                // The family check comes first, so when both sections are missing the family form
                // is shown; the partner form is reached only once the family section is stored.
                if (jsonObject.getString("familydetails").equals("Not provided.")){
                    scrollViewFamilyEdit.setVisibility(View.VISIBLE);
                    if (scrollViewPartnerEdit.getVisibility() == View.VISIBLE){
                        scrollViewPartnerEdit.setVisibility(View.GONE);
                    }
                    // Only the form being shown gets its views bound and its spinners filled.
                    createDetailsForFamily();
                }else if (jsonObject.getString("partnerdetails").equals("Not provided.")){
                    if (scrollViewFamilyEdit.getVisibility() == View.VISIBLE){
                        scrollViewFamilyEdit.setVisibility(View.GONE);
                    }
                    scrollViewPartnerEdit.setVisibility(View.VISIBLE);
                    createDetailsForPartner();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the family form views and fills every spinner from a string array resource.
     * submitFamilyDetails treats a selected item whose text is exactly "Select" as no choice, so
     * that text is what marks an array's placeholder entry.
     */
    private void createDetailsForFamily() {

        editTextFatherName = findViewById(R.id.editTextFatherName);
        editTextAboutFamily = findViewById(R.id.editTextAboutFamily);
        spinnerFamilyValue = findViewById(R.id.spinnerFamilyValue);
        spinnerFamilyType = findViewById(R.id.spinnerFamilyType);
        spinnerFatherOccupation = findViewById(R.id.spinnerFatherOccupation);
        spinnerMotherOccupation = findViewById(R.id.spinnerMotherOccupation);
        spinnerBrotherCount = findViewById(R.id.spinnerBrotherCount);
        spinnerBrotherMarried = findViewById(R.id.spinnerBrotherMarried);
        spinnerSisterCount = findViewById(R.id.spinnerSisterCount);
        spinnerSisterMarried = findViewById(R.id.spinnerSisterMarried);

        ArrayAdapter arrayAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.family_value_register));
        spinnerFamilyValue.setAdapter(arrayAdapter);

        arrayAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.family_type_register));
        spinnerFamilyType.setAdapter(arrayAdapter);

        arrayAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.father_occupation_register));
        spinnerFatherOccupation.setAdapter(arrayAdapter);

        arrayAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.mother_occupation_register));
        spinnerMotherOccupation.setAdapter(arrayAdapter);

        // The brother and sister count and married spinners all use the same family_child_register
        // array.
        arrayAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.family_child_register));
        spinnerBrotherCount.setAdapter(arrayAdapter);

        arrayAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.family_child_register));
        spinnerBrotherMarried.setAdapter(arrayAdapter);

        arrayAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.family_child_register));
        spinnerSisterCount.setAdapter(arrayAdapter);

        arrayAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.family_child_register));
        spinnerSisterMarried.setAdapter(arrayAdapter);

    }

    /**
     * Binds the partner form and sets up its dependent spinners. Marital status drives the
     * children spinners, religion drives caste, occupation drives employment type, and residing
     * country drives state, then city. Each dependent spinner starts with a single placeholder
     * item whose text matches the check in submitPartnerDetails.
     */
    private void createDetailsForPartner() {

        editTextAboutPartner = findViewById(R.id.editTextAboutPartner);
        spinnerMinAge = findViewById(R.id.spinnerMinAge);
        spinnerMaxAge = findViewById(R.id.spinnerMaxAge);
        spinnerMaritalStatus = findViewById(R.id.spinnerMaritalStatus);
        spinnerChildrenNumber = findViewById(R.id.spinnerChildrenNumber);
        spinnerChildrenLivingStatus = findViewById(R.id.spinnerChildrenLivingStatus);
        spinnerMotherTongue = findViewById(R.id.spinnerMotherTongue);
        spinnerReligion = findViewById(R.id.spinnerReligion);
        spinnerCaste = findViewById(R.id.spinnerCaste);
        spinnerEducation = findViewById(R.id.spinnerEducation);
        spinnerOccupation = findViewById(R.id.spinnerOccupation);
        spinnerEmploymentType = findViewById(R.id.spinnerEmploymentType);
        spinnerCitizenship = findViewById(R.id.spinnerCitizenship);
        spinnerResidingCountry = findViewById(R.id.spinnerResidingCountry);
        spinnerState = findViewById(R.id.spinnerState);
        spinnerCity = findViewById(R.id.spinnerCity);
        spinnerMinHeight = findViewById(R.id.spinnerMinHeight);
        spinnerPhysicalStatus = findViewById(R.id.spinnerPhysicalStatus);
        spinnerMaxHeight = findViewById(R.id.spinnerMaxHeight);

        radioFoodVeg = findViewById(R.id.radioFoodVeg);
        radioFoodNonVeg = findViewById(R.id.radioFoodNonVeg);
        radioFoodEgg = findViewById(R.id.radioFoodEgg);

        // Hooked up before any user interaction, so every later check of a food radio button
        // updates the food field.
        listenerForFood();

        // Asynchronous: the citizenship and residing country spinners are filled only when the
        // countries response arrives, while the rest of this method continues to fill the other
        // spinners right away.
        readCountries();

        ArrayAdapter arrayAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.age_advance));
        spinnerMinAge.setAdapter(arrayAdapter);

        arrayAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.age_advance));
        spinnerMaxAge.setAdapter(arrayAdapter);

        // Preselects index 12 of age_advance as the default maximum age, which needs that array to
        // hold at least 13 items.
        spinnerMaxAge.setSelection(12);

        arrayAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.marital_states));
        spinnerMaritalStatus.setAdapter(arrayAdapter);

        // Position 0 is the placeholder, position 1 fills both children spinners with a single
        // "None" item, and any later position loads number_of_childrens. For example, picking
        // position 1 makes both spinners show "None", which differs from both placeholders, so the
        // children checks in submitPartnerDetails pass without further input.
        spinnerMaritalStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Only the number spinner is reloaded here. The living status spinner keeps
                // whatever it holds until a choice in the number spinner replaces it.
                if (position > 1) {
                    ArrayAdapter arrayAdapter = new ArrayAdapter(MyAccountActivity.this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.number_of_childrens));
                    spinnerChildrenNumber.setAdapter(arrayAdapter);
                }else if (position == 1){
                    ArrayList<String>strings = new ArrayList<>();
                    strings.add("None");
                    ArrayAdapter arrayAdapter = new ArrayAdapter(MyAccountActivity.this,android.R.layout.simple_spinner_dropdown_item,strings);
                    spinnerChildrenNumber.setAdapter(arrayAdapter);

                    strings = new ArrayList<>();
                    strings.add("None");
                    arrayAdapter = new ArrayAdapter(MyAccountActivity.this,android.R.layout.simple_spinner_dropdown_item,strings);
                    spinnerChildrenLivingStatus.setAdapter(arrayAdapter);
                }else {

                    ArrayList<String>strings = new ArrayList<>();
                    strings.add("Select Number of Children");
                    ArrayAdapter arrayAdapter = new ArrayAdapter(MyAccountActivity.this,android.R.layout.simple_spinner_dropdown_item,strings);
                    spinnerChildrenNumber.setAdapter(arrayAdapter);

                    strings = new ArrayList<>();
                    strings.add("Select Children Status");
                    arrayAdapter = new ArrayAdapter(MyAccountActivity.this,android.R.layout.simple_spinner_dropdown_item,strings);
                    spinnerChildrenLivingStatus.setAdapter(arrayAdapter);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Placeholder text shared with the check in submitPartnerDetails; changing one requires
        // changing the other.
        ArrayList<String>strings = new ArrayList<>();
        strings.add("Select Number of Children");
        arrayAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,strings);
        spinnerChildrenNumber.setAdapter(arrayAdapter);

        // Any non-first item loads living_status_childrens. At position 0, the status becomes "No
        // Status" only when that item's text is "0". A "None" or "Select Number of Children" item
        // at position 0 leaves the status spinner as it was, so the "None" pair from the marital
        // listener stays together.
        spinnerChildrenNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position != 0){
                    ArrayAdapter arrayAdapter = new ArrayAdapter(MyAccountActivity.this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.living_status_childrens));
                    spinnerChildrenLivingStatus.setAdapter(arrayAdapter);
                }else{
                    if (spinnerChildrenNumber.getSelectedItem().equals("0")){
                        ArrayList<String>strings = new ArrayList<>();
                        strings.add("No Status");
                        ArrayAdapter arrayAdapter = new ArrayAdapter(MyAccountActivity.this,android.R.layout.simple_spinner_dropdown_item,strings);
                        spinnerChildrenLivingStatus.setAdapter(arrayAdapter);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Initial placeholder; validation rejects this exact text until a children number sets a
        // real list.
        strings = new ArrayList<>();
        strings.add("Select Children Status");
        arrayAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,strings);
        spinnerChildrenLivingStatus.setAdapter(arrayAdapter);

        arrayAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.mother_tonque));
        spinnerMotherTongue.setAdapter(arrayAdapter);

        arrayAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.religion));
        spinnerReligion.setAdapter(arrayAdapter);

        // Any real religion loads the same caste list. Returning to the placeholder resets caste
        // to "Select Caste", so a caste picked earlier cannot stay selected once the religion is
        // cleared.
        spinnerReligion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position != 0){
                    ArrayAdapter arrayAdapter = new ArrayAdapter(MyAccountActivity.this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.caste));
                    spinnerCaste.setAdapter(arrayAdapter);
                }else {
                    ArrayList<String>strings = new ArrayList<>();
                    strings.add("Select Caste");
                    ArrayAdapter arrayAdapter = new ArrayAdapter(MyAccountActivity.this,android.R.layout.simple_spinner_dropdown_item,strings);
                    spinnerCaste.setAdapter(arrayAdapter);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        strings = new ArrayList<>();
        strings.add("Select Caste");
        arrayAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,strings);
        spinnerCaste.setAdapter(arrayAdapter);

        arrayAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.education_registration));
        spinnerEducation.setAdapter(arrayAdapter);

        arrayAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.occupation_register));
        spinnerOccupation.setAdapter(arrayAdapter);

        // The employment list depends on the occupation's position, not its text: 1 loads
        // salaried, 2 to 4 load none, 5 loads self, and 0 or anything past 5 resets to the
        // placeholder. Reordering occupation_register requires updating these indices.
        spinnerOccupation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 1){
                    ArrayAdapter arrayAdapter = new ArrayAdapter(MyAccountActivity.this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.employment_type_salaried));
                    spinnerEmploymentType.setAdapter(arrayAdapter);
                }else if (position == 2 || position == 3 || position == 4){
                    ArrayAdapter arrayAdapter = new ArrayAdapter(MyAccountActivity.this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.employment_type_none));
                    spinnerEmploymentType.setAdapter(arrayAdapter);
                }else if (position == 5){
                    ArrayAdapter arrayAdapter = new ArrayAdapter(MyAccountActivity.this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.employment_type_self));
                    spinnerEmploymentType.setAdapter(arrayAdapter);
                }else {
                    ArrayList<String>strings = new ArrayList<>();
                    strings.add("Select Employment Type");
                    ArrayAdapter arrayAdapter = new ArrayAdapter(MyAccountActivity.this,android.R.layout.simple_spinner_dropdown_item,strings);
                    spinnerEmploymentType.setAdapter(arrayAdapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        strings = new ArrayList<>();
        strings.add("Select Employment Type");
        arrayAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,strings);
        spinnerEmploymentType.setAdapter(arrayAdapter);

        // State and city stay as placeholders until a residing country is chosen and the states
        // response arrives.
        strings = new ArrayList<>();
        strings.add("Select State");
        arrayAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,strings);
        spinnerState.setAdapter(arrayAdapter);

        strings = new ArrayList<>();
        strings.add("Select City");
        arrayAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,strings);
        spinnerCity.setAdapter(arrayAdapter);

        // Built in code rather than from a resource; the "Select" entry is the placeholder
        // rejected in submitPartnerDetails.
        strings = new ArrayList<>();
        strings.add("Select");
        strings.add("Normal");
        strings.add("Physically Challanged");
        arrayAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,strings);
        spinnerPhysicalStatus.setAdapter(arrayAdapter);

        // Minimum and maximum height share one array; the selected text of each is sent as height1
        // and height2.
        arrayAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.height_partner_register));
        spinnerMinHeight.setAdapter(arrayAdapter);
        
        arrayAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.height_partner_register));
        spinnerMaxHeight.setAdapter(arrayAdapter);
        
    }

    /**
     * Each listener acts only on becoming checked and ignores being unchecked. food therefore
     * holds the label of the button checked most recently, or its initial value if none was.
     */
    private void listenerForFood() {
        radioFoodVeg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    food = "Vegetarian";
                }
            }
        });
        radioFoodNonVeg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    food = "Non-Vegetarian";
                }
            }
        });
        radioFoodEgg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    food = "Eggetarian";
                }
            }
        });
    }

    /**
     * Posts mname=countries and expects status, data and message in the reply. The names and ids
     * are built as parallel lists with a placeholder at index 0 (id "0"), so a spinner position
     * indexes the id list directly. For example, data [{country:"A",id:"7"}] gives names [Select
     * Country, A] and ids ["0","7"], and choosing position 1 stores "7".
     */
    private void readCountries() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("success")){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        ArrayList<String>strings = new ArrayList<>();
                        final ArrayList<String> countryIdList = new ArrayList<>();
                        strings.add("Select Country");
                        countryIdList.add("0");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            strings.add(jsonArray.getJSONObject(i).getString("country"));
                            countryIdList.add(jsonArray.getJSONObject(i).getString("id"));
                        }
                        ArrayAdapter arrayAdapter = new ArrayAdapter(MyAccountActivity.this,android.R.layout.simple_spinner_dropdown_item,strings);
                        spinnerCitizenship.setAdapter(arrayAdapter);
                        // Citizenship only records an id; unlike the residing country, it triggers
                        // no further lookup.
                        spinnerCitizenship.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                if (position != 0){
                                    citizenShip =countryIdList.get(position);
                                }else {
                                    citizenShip = "";
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        // The same adapter and list back both country spinners, so their positions
                        // map to the same countryIdList.
                        spinnerResidingCountry.setAdapter(arrayAdapter);
                        spinnerResidingCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                // A new residing country invalidates the earlier state and city.
                                // Both ids are cleared and the city list is reset right away,
                                // while the state spinner is replaced once readStates gets its
                                // response.
                                if (position != 0){
                                    countryId = countryIdList.get(position);

                                    readStates(countryIdList.get(position));

                                    ArrayList<String>strings = new ArrayList<>();
                                    strings.add("Select City");
                                    stateId = "";
                                    cityId = "";
                                    ArrayAdapter arrayAdapter = new ArrayAdapter(MyAccountActivity.this,android.R.layout.simple_spinner_dropdown_item,strings);
                                    spinnerCity.setAdapter(arrayAdapter);
                                }else {
                                    // Back on the placeholder, both dependent spinners are reset
                                    // to single placeholder items.
                                    countryId = "";
                                    ArrayList<String>strings = new ArrayList<>();
                                    strings.add("Select State");
                                    ArrayAdapter arrayAdapter = new ArrayAdapter(MyAccountActivity.this,android.R.layout.simple_spinner_dropdown_item,strings);
                                    spinnerState.setAdapter(arrayAdapter);

                                    strings = new ArrayList<>();
                                    strings.add("Select City");
                                    arrayAdapter = new ArrayAdapter(MyAccountActivity.this,android.R.layout.simple_spinner_dropdown_item,strings);
                                    spinnerCity.setAdapter(arrayAdapter);
                                }

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
                    else {
                        // On a non-success reply the server's message is shown and the country
                        // spinners are not given an adapter here.
                        Toast.makeText(MyAccountActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
            // Volley sends this map as the form-encoded POST body.
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> mParams= new HashMap<String, String>();
                mParams.put("mname","countries");
                return mParams;
            }
        };
        // The queue comes from EtemaadStorageClass.requestQueue(this). Volley delivers responses
        // on the main thread, which the listeners rely on because they touch views.
        EtemaadStorageClass.requestQueue(this).add(stringRequest);

    }

    /**
     * Posts mname=states with cid set to the chosen country id, mirroring readCountries. The
     * placeholder lists are built before the status check so the failure branch can reset the
     * spinners too.
     */
    private void readStates(final String countryId) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    ArrayList<String>strings = new ArrayList<>();
                    final ArrayList<String>stateIds = new ArrayList<>();
                    strings.add("Select State");
                    stateIds.add("0");
                    if (jsonObject.getString("status").equals("success")){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");


                        for (int i = 0; i < jsonArray.length(); i++) {
                            strings.add(jsonArray.getJSONObject(i).getString("state"));
                            stateIds.add(jsonArray.getJSONObject(i).getString("id"));
                        }
                        ArrayAdapter arrayAdapter = new ArrayAdapter(MyAccountActivity.this,android.R.layout.simple_spinner_dropdown_item,strings);
                        spinnerState.setAdapter(arrayAdapter);
                        // Each response installs a new listener that closes over its own stateIds,
                        // replacing the previous listener, so positions always index the list that
                        // backs the current adapter.
                        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // A real state stores its id and fetches its cities. The
                                // placeholder clears both ids and resets the city spinner, because
                                // a city only makes sense under a chosen state.
                                if (position != 0){
                                    stateId = stateIds.get(position);
                                    readCities(stateIds.get(position));

                                }else {
                                    stateId = "";
                                    cityId = "";
                                    ArrayList<String>strings = new ArrayList<>();
                                    strings.add("Select City");
                                    ArrayAdapter arrayAdapter = new ArrayAdapter(MyAccountActivity.this,android.R.layout.simple_spinner_dropdown_item,strings);
                                    spinnerCity.setAdapter(arrayAdapter);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                    }else {
                        // On failure, both state and city go back to placeholders and their ids
                        // are cleared, so validation blocks submission until a country with states
                        // is chosen.
                        strings = new ArrayList<>();
                        strings.add("Select State");
                        stateId = "";
                        cityId = "";
                        ArrayAdapter arrayAdapter = new ArrayAdapter(MyAccountActivity.this,android.R.layout.simple_spinner_dropdown_item,strings);
                        spinnerState.setAdapter(arrayAdapter);

                        strings = new ArrayList<>();
                        strings.add("Select City");
                        arrayAdapter = new ArrayAdapter(MyAccountActivity.this,android.R.layout.simple_spinner_dropdown_item,strings);
                        spinnerCity.setAdapter(arrayAdapter);


                        Toast.makeText(MyAccountActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> mParams= new HashMap<String, String>();
                mParams.put("mname","states");
                mParams.put("cid",countryId);
                return mParams;
            }
        };
        EtemaadStorageClass.requestQueue(this).add(stringRequest);
    }

    /**
     * Posts mname=cities with sid set to the chosen state id. It follows the same parallel-list
     * pattern, with "0" at index 0 for the placeholder.
     */
    private void readCities(final String stateId) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    ArrayList<String>strings = new ArrayList<>();
                    final ArrayList<String> cityIdList = new ArrayList<>();
                    strings.add("Select City");
                    cityIdList.add("0");
                    if (jsonObject.getString("status").equals("success")){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray != null){

                            for (int i = 0; i < jsonArray.length(); i++) {
                                strings.add(jsonArray.getJSONObject(i).getString("city"));
                                cityIdList.add(jsonArray.getJSONObject(i).getString("id"));
                            }
                            ArrayAdapter arrayAdapter = new ArrayAdapter(MyAccountActivity.this,android.R.layout.simple_spinner_dropdown_item,strings);
                            spinnerCity.setAdapter(arrayAdapter);
                            // cityId is set only through this listener, so the value submitted is
                            // always an id from the latest cities response.
                            spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    if (position != 0){
                                        cityId = cityIdList.get(position);
                                    }else {
                                        cityId = "";
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }
                    }else {
                        // strings still holds only "Select City" at this point, so the city
                        // spinner is reset to the placeholder and cityId is cleared; no message is
                        // shown in this branch.
                        ArrayAdapter arrayAdapter = new ArrayAdapter(MyAccountActivity.this,android.R.layout.simple_spinner_dropdown_item,strings);
                        spinnerCity.setAdapter(arrayAdapter);
                        cityId = "";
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
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> mParams= new HashMap<String, String>();
                mParams.put("mname","cities");
                mParams.put("sid",stateId);
                return mParams;
            }
        };
        EtemaadStorageClass.requestQueue(this).add(stringRequest);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.butnSubmitFamilyDetails){
            submitFamilyDetails();
        }else if (id == R.id.butnSubmitPartnerDetails){
            submitPartnerDetails();
        }
    }

    /**
     * Reads every field up front. Checks then run in a fixed order, and only the first failing
     * check shows its toast, so the user sees one problem per tap. aboutFamily is sent without any
     * check and may be empty.
     */
    private void submitFamilyDetails() {

        final String familyValue = spinnerFamilyValue.getSelectedItem().toString();
        final String familyType = spinnerFamilyType.getSelectedItem().toString();
        final String fathersName = editTextFatherName.getText().toString();
        final String fathersOccupation = spinnerFatherOccupation.getSelectedItem().toString();
        final String mothersOccupation = spinnerMotherOccupation.getSelectedItem().toString();
        final String brotherNumber = spinnerBrotherCount.getSelectedItem().toString();
        final String brotherMarried = spinnerBrotherMarried.getSelectedItem().toString();
        final String sisterNumber = spinnerSisterCount.getSelectedItem().toString();
        final String sisterMarried = spinnerSisterMarried.getSelectedItem().toString();
        final String aboutFamily = editTextAboutFamily.getText().toString();

        // The login check comes first, so a user who is not logged in never sees field-level
        // messages.
        if (session.equals("session")){
            Toast.makeText(this, "Please Login First and Try Again", Toast.LENGTH_SHORT).show();
        }else if (familyValue.equals("Select")){
            Toast.makeText(this, "Please Select the Family Value", Toast.LENGTH_SHORT).show();
        }else if (familyType.equals("Select")){
            Toast.makeText(this, "Please Select the Family Type", Toast.LENGTH_SHORT).show();
        }else if (fathersName.isEmpty()){
            Toast.makeText(this, "Please Enter the Father's Name", Toast.LENGTH_SHORT).show();
        }else if (fathersOccupation.equals("Select")){
            Toast.makeText(this, "Please Select the Father's Occupation", Toast.LENGTH_SHORT).show();
        }else if (mothersOccupation.equals("Select")){
            Toast.makeText(this, "Please Select the Mother's Occupation", Toast.LENGTH_SHORT).show();
        }else if (brotherNumber.equals("Select")){
            Toast.makeText(this, "Please Select the Number Of Brothers", Toast.LENGTH_SHORT).show();
        }else if (brotherMarried.equals("Select")){
            Toast.makeText(this, "Please Select the Number Of Brother Married", Toast.LENGTH_SHORT).show();
        }else if (sisterNumber.equals("Select")){
            Toast.makeText(this, "Please Select the Number Of Sisters", Toast.LENGTH_SHORT).show();
        }else if (sisterMarried.equals("Select")){
            Toast.makeText(this, "Please Select the Number Of Sisters Married", Toast.LENGTH_SHORT).show();
        }else{
            // The dialog is dismissed by both the response listener and the error listener. On a
            // response it is dismissed after the try block, so it also closes when the body does
            // not parse.
            final ProgressDialog progressDialog = ProgressDialog.show(this,"","Please wait while we Register your Family details",false);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The server's message is shown whatever the status. Only on success is
                        // the profile refetched, which leads to the partner form through
                        // displayUserDetails.
                        Toast.makeText(MyAccountActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        if (jsonObject.getString("status").equals("success")){
                            displayUserDetails();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    progressDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                }
            }){
                @Nullable
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> mParams= new HashMap<String, String>();
                    // mname picks the backend operation; the other keys are the field names the
                    // server reads for the family section.
                    mParams.put("mname","addfamily");
                    mParams.put("session", session);
                    mParams.put("fvalue", familyValue);
                    mParams.put("ftype", familyType);
                    mParams.put("ftname", fathersName);
                    mParams.put("focc", fathersOccupation);
                    mParams.put("mocc", mothersOccupation);
                    mParams.put("nob", brotherNumber);
                    mParams.put("nos", sisterNumber);
                    mParams.put("nobm", brotherMarried);
                    mParams.put("nosm", sisterMarried);
                    mParams.put("aboutfamily", aboutFamily);
                    return mParams;
                }
            };
            EtemaadStorageClass.requestQueue(this).add(stringRequest);
        }
    }

    /**
     * Collects the partner form, with each spinner's placeholder text matched exactly against what
     * createDetailsForPartner or a listener put there. Location is checked through the id fields
     * set by the lookup listeners, not through spinner text. The minimum and maximum age and
     * aboutPartner go out with no check.
     */
    private void submitPartnerDetails() {

        final String minAge = spinnerMinAge.getSelectedItem().toString();
        final String maxAge = spinnerMaxAge.getSelectedItem().toString();
        final String maritalStatus = spinnerMaritalStatus.getSelectedItem().toString();
        final String numChildren = spinnerChildrenNumber.getSelectedItem().toString();
        final String childrenStatus = spinnerChildrenLivingStatus.getSelectedItem().toString();
        final String motherTongue = spinnerMotherTongue.getSelectedItem().toString();
        final String religion = spinnerReligion.getSelectedItem().toString();
        final String caste = spinnerCaste.getSelectedItem().toString();
        final String qualification = spinnerEducation.getSelectedItem().toString();
        final String occupation = spinnerOccupation.getSelectedItem().toString();
        final String empType = spinnerEmploymentType.getSelectedItem().toString();
        final String physicalStatus = spinnerPhysicalStatus.getSelectedItem().toString();
        final String minHeight = spinnerMinHeight.getSelectedItem().toString();
        final String maxHeight = spinnerMaxHeight.getSelectedItem().toString();
        final String aboutPartner = editTextAboutPartner.getText().toString();

        if (session.equals("session")){
            Toast.makeText(this, "Please Login First and Try Again", Toast.LENGTH_SHORT).show();
        }else if (maritalStatus.equals("Select Marital Status")){
            Toast.makeText(this, "Please select the Marital Status", Toast.LENGTH_SHORT).show();
        }else if (numChildren.equals("Select Number of Children")){
            Toast.makeText(this, "Please select the Children Number", Toast.LENGTH_SHORT).show();
        }else if (childrenStatus.equals("Select Children Status")){
            Toast.makeText(this, "Please select the Children Living Status", Toast.LENGTH_SHORT).show();
        }else if (motherTongue.equals("Select")){
            Toast.makeText(this, "Please select Mother Tongue", Toast.LENGTH_SHORT).show();
        }else if (religion.equals("Select Religion")){
            Toast.makeText(this, "Please select the Religion", Toast.LENGTH_SHORT).show();
        }else if (caste.equals("Select Caste")){
            Toast.makeText(this, "Please select the Caste", Toast.LENGTH_SHORT).show();
        }else if (qualification.equals("Select")){
            Toast.makeText(this, "Please select the Qualification", Toast.LENGTH_SHORT).show();
        }else if (occupation.equals("Select")){
            Toast.makeText(this, "Please select the Occupation", Toast.LENGTH_SHORT).show();
        }else if (empType.equals("Select Employment Type")){
            Toast.makeText(this, "Please select the Employment Type", Toast.LENGTH_SHORT).show();
        }else if (citizenShip.equals("")){
            Toast.makeText(this, "Please select the Citizenship Country", Toast.LENGTH_SHORT).show();
        }else if (countryId.equals("")){
            Toast.makeText(this, "Please select the Residing Country", Toast.LENGTH_SHORT).show();
        }else if (stateId.equals("")){
            Toast.makeText(this, "Please select the Residing State", Toast.LENGTH_SHORT).show();
        }else if (cityId.equals("")){
            Toast.makeText(this, "Please select the Residing City", Toast.LENGTH_SHORT).show();
        }else if (physicalStatus.equals("Select")){
            Toast.makeText(this, "Please select the Physical Status", Toast.LENGTH_SHORT).show();
        }else if (minHeight.equals("Select")){
            Toast.makeText(this, "Please select the Desired Minimum Height", Toast.LENGTH_SHORT).show();
        }else if (maxHeight.equals("Select")){
            Toast.makeText(this, "Please select the Desired Maximum Height", Toast.LENGTH_SHORT).show();
        }else {
            // The text passed here is the dialog message; both listeners below dismiss the dialog.
            final ProgressDialog progressDialog = ProgressDialog.show(this,"","Please wait while we Register your Partner preferences",false);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Dismissed before parsing, so the dialog closes even if the body is not valid
                    // JSON.
                    progressDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        Toast.makeText(MyAccountActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        // On success the activity closes. No profile refetch happens here, unlike
                        // the family flow.
                        if (jsonObject.getString("status").equals("success")){
                            finish();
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
                @Nullable
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> mParams= new HashMap<String, String>();
                    mParams.put("mname", "addpartner");
                    mParams.put("session", session);
                    mParams.put("age1", minAge);
                    mParams.put("age2", maxAge);
                    mParams.put("marital", maritalStatus);
                    mParams.put("children", numChildren);
                    mParams.put("status", childrenStatus);
                    mParams.put("mtongue", motherTongue);
                    mParams.put("religion", religion);
                    mParams.put("caste", caste);
                    mParams.put("eduqua", qualification);
                    mParams.put("occupation", occupation);
                    mParams.put("emptype", empType);
                    // The four location keys carry server ids from the lookup lists, while the
                    // other fields carry the selected display text.
                    mParams.put("citizen", citizenShip);
                    mParams.put("country", countryId);
                    mParams.put("state", stateId);
                    mParams.put("city", cityId);
                    mParams.put("aboutpartner", aboutPartner);
                    mParams.put("food", food);
                    mParams.put("physical", physicalStatus);
                    mParams.put("height1", minHeight);
                    mParams.put("height2", maxHeight);
                    return mParams;
                }
            };
            EtemaadStorageClass.requestQueue(this).add(stringRequest);
        }
    }

    /**
     * Reads the session again from preferences rather than the field, and posts mname=userprofile.
     * The whole reply is cached via setObject whatever its status. On success a fresh
     * MyAccountActivity is started before this one finishes, so its onStart sees the updated
     * cache. For example, right after the family data is saved, familydetails is filled in and
     * partnerdetails still reads "Not provided.", so the partner form is shown.
     */
    private void displayUserDetails() {
        SharedPreferences sharedPreferences = getSharedPreferences(getResources().getString(R.string.table_rishtey),MODE_PRIVATE);
        final String session = sharedPreferences.getString("session","session");

        if (session.equals("session")){
            Toast.makeText(this, "Please Login to continue...", Toast.LENGTH_SHORT).show();
        }else{
            final ProgressDialog progressDialog = ProgressDialog.show(this,"","Please wait while we proceed",false);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    progressDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Caching happens before the status check, so even a non-success reply
                        // replaces the stored profile.
                        ERishtayStorageClass.setObject(jsonObject);

                        if (jsonObject.getString("status").equals("success")){
                            startActivity(new Intent(MyAccountActivity.this,MyAccountActivity.class));
                        }
                        // Runs for any parsed reply, so on a non-success status this screen just
                        // closes without starting a new one.
                        finish();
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
                @Nullable
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> mParams= new HashMap<String, String>();

                    mParams.put("mname","userprofile");
                    mParams.put("session",session);
                    return mParams;
                }
            };
            EtemaadStorageClass.requestQueue(this).add(stringRequest);
        }
    }


    /**
     * The toolbar up arrow is handled like the back button. The call to super afterwards only
     * supplies the return value.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
