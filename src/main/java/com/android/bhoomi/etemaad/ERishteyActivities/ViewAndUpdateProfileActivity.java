/*
 * Loads the member's profile into text fields, spinners and three radio groups, lets the member
 * edit them, and posts the whole form back. onCreate builds every list, wires the occupation
 * spinner and the radio buttons, then calls readProfile, which selects stored values by exact
 * text, so a value missing from a list leaves that spinner on its first entry. Employment type,
 * currency and income lists depend on the occupation, so readProfile rebuilds them after selecting
 * the occupation and before selecting their values. submitProfile gathers every field into one
 * map, checks it, then posts that same map with mname and session added.
 */
package com.android.bhoomi.etemaad.ERishteyActivities;

import com.android.bhoomi.etemaad.EtemaadStoragePackage.EtemaadStorageClass;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in member's own profile ("Manage Account"): read with mname=userprofile into editable
 * fields that use registration's field names and lists, and saved with mname=updateprofile. The
 * e-mail, gender, birth date and place stay as registered. MyAccountDisplayActivity reloads its
 * header in onStart, so a save only has to finish this screen.
 */
public class ViewAndUpdateProfileActivity extends AppCompatActivity {
    TextView textViewEmailProfile;
    EditText editTextName, editTextMobileNumber, editTextCountryCode, editTextLandline, editTextAboutMe;
    Spinner spinnerCreatedBy, spinnerMotherTongue, spinnerMaritalStatus, spinnerReligion, spinnerCaste, spinnerHeight, spinnerWeight,
            spinnerPhysicalStatus, spinnerBloodGroup, spinnerEducation, spinnerOccupation, spinnerEmploymentType, spinnerAnnualCurrency, spinnerAnnualIncome;
    RadioButton radioFoodVeg, radioFoodNonVeg, radioFoodEgg, radioComplexionVFair, radioComplexionFair, radioComplexionWheatish,
            radioComplexionWeatishBrown, radioComplexionDark, radioBodyAverage, radioBodyAthletic, radioBodySlim, radioBodyHeavy;
    /**
     * food, complexionString and bodyType hold the radio choices that submitProfile sends; these
     * initial values are sent whenever no button of a group gets checked, for example when a
     * stored food matches no button's label.
     */
    String session, food = "Vegetarian", complexionString = "Very Fair", bodyType = "Average";
    /** The occupation whose employment, currency and income lists are on screen. */
    String occupationShown = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_and_update_profile);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A missing key yields the literal "session", which readProfile treats as logged out.
        session = getSharedPreferences(getResources().getString(R.string.table_rishtey), MODE_PRIVATE).getString("session", "session");

        textViewEmailProfile = findViewById(R.id.textViewEmailProfile);
        editTextName = findViewById(R.id.editTextName);
        editTextMobileNumber = findViewById(R.id.editTextMobileNumber);
        editTextCountryCode = findViewById(R.id.editTextCountryCode);
        editTextLandline = findViewById(R.id.editTextLandline);
        editTextAboutMe = findViewById(R.id.editTextAboutMe);
        spinnerCreatedBy = listSpinner(R.id.spinnerCreatedBy, getResources().getStringArray(R.array.created_by));
        spinnerMotherTongue = listSpinner(R.id.spinnerMotherTongue, getResources().getStringArray(R.array.mother_tonque));
        spinnerMaritalStatus = listSpinner(R.id.spinnerMaritalStatus, getResources().getStringArray(R.array.marital_states));
        spinnerReligion = listSpinner(R.id.spinnerReligion, getResources().getStringArray(R.array.religion));
        spinnerCaste = listSpinner(R.id.spinnerCaste, getResources().getStringArray(R.array.caste));
        spinnerHeight = listSpinner(R.id.spinnerHeight, getResources().getStringArray(R.array.height_registration));
        spinnerWeight = listSpinner(R.id.spinnerWeight, getResources().getStringArray(R.array.weight));
        // An inline list; its "Select" entry is the placeholder that submitProfile rejects.
        spinnerPhysicalStatus = listSpinner(R.id.spinnerPhysicalStatus, new String[]{"Select", "Normal", "Physically Challanged"});
        spinnerBloodGroup = listSpinner(R.id.spinnerBloodGroup, getResources().getStringArray(R.array.blood_group));
        spinnerEducation = listSpinner(R.id.spinnerEducation, getResources().getStringArray(R.array.education_registration));
        spinnerOccupation = listSpinner(R.id.spinnerOccupation, getResources().getStringArray(R.array.occupation_register));
        // These three receive adapters only from showOccupationLists.
        spinnerEmploymentType = findViewById(R.id.spinnerEmploymentType);
        spinnerAnnualCurrency = findViewById(R.id.spinnerAnnualCurrency);
        spinnerAnnualIncome = findViewById(R.id.spinnerAnnualIncome);
        // Gives the dependent spinners lists before any occupation is chosen: position 0 gets the
        // single employment placeholder, and since "Select" is neither Salaried nor Self-Employed,
        // currency and income get "No Income".
        showOccupationLists(0, "Select");
        spinnerOccupation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only a change of occupation replaces the dependent lists, so the values just
                // loaded from the profile survive the spinner's first report.
                if (!spinnerOccupation.getSelectedItem().toString().equals(occupationShown)) {
                    // For example, after readProfile selects "Salaried" and rebuilds the lists,
                    // occupationShown is already "Salaried", so the spinner's later report of that
                    // same item skips this call and the loaded employment type stays selected.
                    showOccupationLists(position, spinnerOccupation.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The value passed here, not the button's label, is what submitProfile sends, while check
        // matches stored values against the label; the two agree only where the layout's text
        // equals these strings.
        radioFoodVeg = radio(R.id.radioFoodVeg, "food", "Vegetarian");
        radioFoodNonVeg = radio(R.id.radioFoodNonVeg, "food", "Non-Vegetarian");
        radioFoodEgg = radio(R.id.radioFoodEgg, "food", "Eggetarian");
        radioComplexionVFair = radio(R.id.radioComplexionVFair, "complexion", "Very Fair");
        radioComplexionFair = radio(R.id.radioComplexionFair, "complexion", "Fair");
        radioComplexionWheatish = radio(R.id.radioComplexionWheatish, "complexion", "Wheatish");
        radioComplexionWeatishBrown = radio(R.id.radioComplexionWeatishBrown, "complexion", "Brown");
        radioComplexionDark = radio(R.id.radioComplexionDark, "complexion", "Dark");
        radioBodyAverage = radio(R.id.radioBodyAverage, "bodytype", "Average");
        radioBodyAthletic = radio(R.id.radioBodyAthletic, "bodytype", "Athletic");
        radioBodySlim = radio(R.id.radioBodySlim, "bodytype", "Slim");
        radioBodyHeavy = radio(R.id.radioBodyHeavy, "bodytype", "Heavy");

        findViewById(R.id.butnUpdateProfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitProfile();
            }
        });
        // Called after every listener is set, so the radio checks made while loading update food,
        // complexion and body type through those listeners.
        readProfile();
    }

    private Spinner listSpinner(int id, String[] items) {
        Spinner spinner = findViewById(id);
        // simple_spinner_dropdown_item is used for both the closed spinner and its dropdown, since
        // no separate dropdown resource is set.
        spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, items));
        return spinner;
    }

    /** A radio button that writes its text into food, complexion or body type when checked. */
    private RadioButton radio(int id, final String field, final String value) {
        RadioButton radioButton = findViewById(id);
        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // Unchecked events are ignored, so the field holds the value of the most
                    // recently checked button.
                    if (field.equals("food")) food = value;
                    else if (field.equals("complexion")) complexionString = value;
                    else bodyType = value;
                }
            }
        });
        return radioButton;
    }

    /**
     * Employment types by occupation position as registration has them (1 salaried, 2-4 none, 5
     * self-employed); currency and income lists only for "Salaried" and "Self-Employed".
     */
    private void showOccupationLists(int position, String occupation) {
        // Recorded first so the occupation listener can tell a real change from a repeated report
        // of the same item.
        occupationShown = occupation;
        ArrayList<String> placeholder = new ArrayList<>();
        placeholder.add("Select Employment Type");
        // Chosen by position: any position outside 1 to 5, such as the 0 that onCreate passes,
        // falls to the placeholder branch.
        if (position == 1) {
            spinnerEmploymentType.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.employment_type_salaried)));
        } else if (position == 2 || position == 3 || position == 4) {
            spinnerEmploymentType.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.employment_type_none)));
        } else if (position == 5) {
            spinnerEmploymentType.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.employment_type_self)));
        } else {
            // Its one entry equals the text that submitProfile rejects as an unchosen employment
            // type.
            spinnerEmploymentType.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, placeholder));
        }
        // Currency and income depend on the occupation's text, not its position; any other
        // occupation gets a single "No Income" entry in both, and submitProfile does not check
        // either of them.
        if (occupation.equals("Salaried") || occupation.equals("Self-Employed")) {
            spinnerAnnualCurrency.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.currency)));
            spinnerAnnualIncome.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.imcome)));
        } else {
            ArrayList<String> noIncome = new ArrayList<>();
            noIncome.add("No Income");
            spinnerAnnualCurrency.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, noIncome));
            spinnerAnnualIncome.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, noIncome));
        }
    }

    /** Selects the entry equal to the stored value; an unknown value leaves the placeholder. */
    @SuppressWarnings("unchecked")
    private void select(Spinner spinner, String value) {
        // getPosition compares with equals, so the stored value must match an entry exactly,
        // including case and spacing; it returns -1 when nothing matches.
        int position = ((ArrayAdapter<String>) spinner.getAdapter()).getPosition(value);
        if (position >= 0) spinner.setSelection(position);
    }

    private void check(RadioButton[] buttons, String value) {
        for (RadioButton button : buttons) {
            // Every button whose label equals the value is checked and none is unchecked, so when
            // nothing matches, the group and its string field keep their current state.
            if (button.getText().toString().equals(value)) button.setChecked(true);
        }
    }

    private void readProfile() {
        if (session.equals("session")) {
            Toast.makeText(this, "Please Login to continue...", Toast.LENGTH_SHORT).show();
            return;
        }
        // A non-cancelable dialog; both listeners dismiss it.
        final ProgressDialog dialog = ProgressDialog.show(this, "", "Loading Details, Please wait.", false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("success")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // getString throws JSONException for a missing key, which skips every
                        // later line, so one absent key leaves the rest of the form as onCreate
                        // built it.
                        textViewEmailProfile.setText(data.getString("emailid") + " (" + data.getString("profileid") + ")");
                        editTextName.setText(data.getString("name"));
                        editTextMobileNumber.setText(data.getString("mobile"));
                        editTextCountryCode.setText(data.getString("countrycode"));
                        editTextLandline.setText(data.getString("phone"));
                        editTextAboutMe.setText(data.getString("aboutme"));
                        select(spinnerCreatedBy, data.getString("createdby"));
                        // The reply and the update use different keys for several fields:
                        // profilecat is sent back as mtongue, and the same holds for
                        // countrycode/code, maritalstatus/marital, physicalstatus/physical and
                        // salary/income.
                        select(spinnerMotherTongue, data.getString("profilecat"));
                        select(spinnerMaritalStatus, data.getString("maritalstatus"));
                        select(spinnerReligion, data.getString("religion"));
                        select(spinnerCaste, data.getString("caste"));
                        select(spinnerHeight, data.getString("height"));
                        select(spinnerWeight, data.getString("weight"));
                        select(spinnerPhysicalStatus, data.getString("physicalstatus"));
                        select(spinnerBloodGroup, data.getString("blood"));
                        select(spinnerEducation, data.getString("eduqua"));
                        select(spinnerOccupation, data.getString("occupation"));
                        // Rebuilds the dependent lists for the occupation just selected and
                        // records it in occupationShown; the spinner's selection callback arrives
                        // after this handler returns and sees the same occupation, so it leaves
                        // these lists alone.
                        showOccupationLists(spinnerOccupation.getSelectedItemPosition(), spinnerOccupation.getSelectedItem().toString());
                        // These selects must follow the rebuild, because select looks each value
                        // up in whatever adapter the spinner holds at that moment.
                        select(spinnerEmploymentType, data.getString("emptype"));
                        select(spinnerAnnualCurrency, data.getString("currency"));
                        select(spinnerAnnualIncome, data.getString("salary"));
                        // Checking a button fires its listener from radio, so food,
                        // complexionString and bodyType take the loaded values.
                        check(new RadioButton[]{radioFoodVeg, radioFoodNonVeg, radioFoodEgg}, data.getString("food"));
                        check(new RadioButton[]{radioComplexionVFair, radioComplexionFair, radioComplexionWheatish, radioComplexionWeatishBrown, radioComplexionDark}, data.getString("complexion"));
                        check(new RadioButton[]{radioBodyAverage, radioBodyAthletic, radioBodySlim, radioBodyHeavy}, data.getString("bodytype"));
                    } else {
                        Toast.makeText(ViewAndUpdateProfileActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the form keeps its placeholders and default values.
                dialog.dismiss();
            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("mname", "userprofile");
                params.put("session", session);
                return params;
            }
        };
        EtemaadStorageClass.requestQueue(this).add(stringRequest);
    }

    /** Checks the fields as registration does (first failure only), then posts mname=updateprofile. */
    private void submitProfile() {
        // One map serves both the checks below and the request body.
        final Map<String, String> params = new HashMap<>();
        params.put("name", editTextName.getText().toString());
        params.put("mobile", editTextMobileNumber.getText().toString());
        params.put("code", editTextCountryCode.getText().toString());
        params.put("phone", editTextLandline.getText().toString());
        params.put("aboutme", editTextAboutMe.getText().toString());
        params.put("createdby", spinnerCreatedBy.getSelectedItem().toString());
        params.put("mtongue", spinnerMotherTongue.getSelectedItem().toString());
        params.put("marital", spinnerMaritalStatus.getSelectedItem().toString());
        params.put("religion", spinnerReligion.getSelectedItem().toString());
        params.put("caste", spinnerCaste.getSelectedItem().toString());
        params.put("height", spinnerHeight.getSelectedItem().toString());
        params.put("weight", spinnerWeight.getSelectedItem().toString());
        params.put("physical", spinnerPhysicalStatus.getSelectedItem().toString());
        params.put("blood", spinnerBloodGroup.getSelectedItem().toString());
        params.put("eduqua", spinnerEducation.getSelectedItem().toString());
        params.put("occupation", spinnerOccupation.getSelectedItem().toString());
        params.put("emptype", spinnerEmploymentType.getSelectedItem().toString());
        params.put("currency", spinnerAnnualCurrency.getSelectedItem().toString());
        params.put("income", spinnerAnnualIncome.getSelectedItem().toString());
        params.put("food", food);
        params.put("complexion", complexionString);
        params.put("bodytype", bodyType);
        // The checks run in order and stop at the first failure; for example, an empty name
        // together with an unchosen caste shows only the name message. Landline, about-me,
        // currency, income and the radio values are never checked.
        String message = null;
        if (params.get("name").isEmpty()) message = "Please Enter Your Name";
        else if (params.get("mobile").isEmpty()) message = "Please Enter the Mobile Number";
        else if (params.get("createdby").equals("Select")) message = "Please select who is Creating";
        else if (params.get("mtongue").equals("Select")) message = "Please select your Mother Tongue";
        else if (params.get("marital").equals("Select Marital Status")) message = "Please select the Marital Status";
        else if (params.get("religion").equals("Select Religion")) message = "Please select the Your Religion";
        else if (params.get("caste").equals("Select Caste")) message = "Please select your Caste";
        else if (params.get("height").equals("Select")) message = "Please select Your Height";
        else if (params.get("weight").equals("Select")) message = "Please select Your Weight";
        else if (params.get("physical").equals("Select")) message = "Please select Your Physical Status";
        else if (params.get("blood").equals("Select")) message = "Please select Your Blood Group";
        else if (params.get("eduqua").equals("Select")) message = "Please select Your Qualification";
        else if (params.get("occupation").equals("Select")) message = "Please select Your Occupation";
        else if (params.get("emptype").equals("Select Employment Type")) message = "Please select Your Employment Type";
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            return;
        }
        // Added only after the checks pass; getParams below returns this same map.
        params.put("mname", "updateprofile");
        params.put("session", session);
        final ProgressDialog dialog = ProgressDialog.show(this, "", "Please wait while we update your profile", false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The server's message is shown whether the save succeeded or failed; only a
                    // success closes the screen, so after a failure the member's edits stay on
                    // screen.
                    Toast.makeText(ViewAndUpdateProfileActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    if (jsonObject.getString("status").equals("success")) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure leaves the form open with no message, so the member can press
                // update again.
                dialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        EtemaadStorageClass.requestQueue(this).add(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The action-bar up arrow acts like the back key; the result of
        // super.onOptionsItemSelected is still returned for every item.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
