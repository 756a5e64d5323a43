/*
 * Runs one screen that is either a login form or a long profile registration form, and it picks
 * the mode from a stored flag each time it is created. Switching modes flips that flag and
 * restarts the activity. Every server call is a Volley POST to the same base URL: an "mname"
 * parameter names the operation, and the JSON reply carries "status", "message" and sometimes
 * "data". In registration mode the spinners are chained, so a choice in one refills the next:
 * marital status leads to children, religion to caste, occupation to employment type to income,
 * and country to state to city. Radio and location listeners copy choices into fields, and
 * submitRegistration validates and posts them. A successful login stores the returned profile in
 * shared preferences and opens the main screen.
 */
package com.android.bhoomi.etemaad.ERishteyActivities;

import com.android.bhoomi.etemaad.EtemaadStoragePackage.EtemaadStorageClass;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.bhoomi.etemaad.ERishteyActivities.ERishtayStorage.ERishtayStorageClass;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brightstar.bhoomi.etemaad.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the views of both modes as fields, but onCreate looks up only the views of the active
 * mode. The other mode's fields stay null, so a method meant for one mode must not be reached from
 * the other. The buttons that call each method are wired only in their own mode's branch.
 */
public class LoginRegisterActivity extends AppCompatActivity {
    RelativeLayout layoutLogin;
    ScrollView layoutRegistration;
    EditText editTextMailLogin;
    EditText editTextMailId;
    EditText editTextPassword;
    EditText editTextConfirmPassword;
    EditText editTextPasswordLogin;
    EditText editTextName;
    EditText editTextMobileNumber;
    EditText editTextAge;
    EditText editTextAboutMe;
    EditText editTextCountryCode;
    EditText editTextLandline;
    /**
     * Spinners whose selected text is read directly at submit time. Many of them get their
     * adapters replaced at run time by the chained listeners in readSpinnerData, readCountries,
     * readStates and readCities, so what they offer depends on earlier choices.
     */
    Spinner spinnerMaritalStatus,spinnerCaste,spinnerCreatedBy,spinnerMotherTongue;
    Spinner spinnerEducation,spinnerOccupation,spinnerEmploymentType,spinnerAnnualCurrency,spinnerAnnualIncome;
    Spinner spinnerChilderNumber,spinnerReligion,spinnerChildrenLivingStatus,spinnerCitizenship,spinnerResidingCountry,spinnerState,spinnerCity,spinnerHeight,spinnerWeight,spinnerPhysicalStatus,spinnerBloodGroup;
    /**
     * The radio buttons feed the request only indirectly: their listeners copy the checked choice
     * into gender, food, complexionString or bodyType, and submitRegistration sends those fields.
     */
    RadioButton radioGenderGroom,radioGenderBride,radioFoodVeg,radioFoodNonVeg,radioComplexionVFair,radioComplexionFair,radioComplexionWheatish,radioComplexionWeatishBrown,radioComplexionDark,radioBodyAverage,radioBodyAthletic,radioBodySlim,radioBodyHeavy,radioFoodEgg;

    Button butnForgotPassword,butnBirthDate,butnCallRegister;
    /**
     * Selection state shared by the listeners and submitRegistration. gender holds "M" or "F".
     * citizenShip, countryId, stateId and cityId hold server ids taken from the location lists; an
     * empty string means no real entry is chosen, and submitRegistration refuses to send while any
     * of them is empty. countryCode mirrors the residing country's code, but the request reads the
     * code text field instead.
     */
    String gender="M",citizenShip="",countryId="",countryCode="",stateId="",cityId="";
    /**
     * Defaults that are sent if no button in the group ever reports a check. Each listener
     * overwrites its field only on a check event, so once a button is checked the field holds the
     * most recently checked choice.
     */
    String food="Vegetarian",complexionString ="Very Fair",bodyType="Average";
    /**
     * Builds only one of the two modes. A stored value of 0 from getRegLogin means login, and any
     * other value means registration; the other layout is set to GONE and its views are never
     * looked up. The up arrow enabled here is handled in onOptionsItemSelected.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        layoutLogin =findViewById(R.id.layoutLogin);
        layoutRegistration =findViewById(R.id.layoutRegistration);

        if(ERishtayStorageClass.getRegLogin() ==0) {
            layoutLogin.setVisibility(View.VISIBLE);
            layoutRegistration.setVisibility(View.GONE);

            editTextMailLogin =findViewById(R.id.editTextMail);
            editTextPasswordLogin =findViewById(R.id.editTextPassword);
            butnForgotPassword =findViewById(R.id.butnForgotPassword);
            // Underlining makes the plain button read like a link under the login form.
            butnForgotPassword.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            butnForgotPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitForgotPassword();
                }
            });

            findViewById(R.id.butnLogin).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loginUser();
                }
            });

            findViewById(R.id.butnCallRegister).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is written before the new instance starts, because that instance
                    // reads it in its own onCreate to choose registration mode. finish() then
                    // takes this login instance off the back stack.
                    ERishtayStorageClass.setRegLogin(1);
                    startActivity(new Intent(LoginRegisterActivity.this,LoginRegisterActivity.class));
                    finish();
                }
            });
            // The background image is chosen once, from the orientation at creation time, with a
            // separate landscape drawable.
            int orientation = getResources().getConfiguration().orientation;
            if(orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                layoutLogin.setBackgroundResource(R.drawable.login_white_landscape);
            }
            else{
                layoutLogin.setBackgroundResource(R.drawable.login_white);
            }
        }
        else
        {
            layoutLogin.setVisibility(View.GONE);
            layoutRegistration.setVisibility(View.VISIBLE);

            editTextMailId =findViewById(R.id.editTextMailId);
            editTextPassword =findViewById(R.id.editTextRegPassword);
            editTextConfirmPassword =findViewById(R.id.editTextConfirmPassword);
            editTextName =findViewById(R.id.editTextName);
            editTextMobileNumber=findViewById(R.id.editTextMobileNumber);
            editTextAge =findViewById(R.id.editTextAge);
            editTextAboutMe =findViewById(R.id.editTextAboutMe);
            editTextCountryCode =findViewById(R.id.editTextCountryCode);
            editTextLandline =findViewById(R.id.editTextLandline);

            spinnerMaritalStatus=findViewById(R.id.spinnerMaritalStatus);
            spinnerCaste=findViewById(R.id.spinnerCaste);
            spinnerCreatedBy=findViewById(R.id.spinnerCreatedBy);
            spinnerMotherTongue=findViewById(R.id.spinnerMotherTongue);
            spinnerChilderNumber=findViewById(R.id.spinnerChilderNumber);
            spinnerChildrenLivingStatus=findViewById(R.id.spinnerChildrenLivingStatus);

            spinnerReligion=findViewById(R.id.spinnerReligion);
            spinnerCitizenship=findViewById(R.id.spinnerCitizenship);
            spinnerResidingCountry=findViewById(R.id.spinnerResidingCountry);
            spinnerState=findViewById(R.id.spinnerState);
            spinnerCity=findViewById(R.id.spinnerCity);

            spinnerHeight=findViewById(R.id.spinnerHeight);
            spinnerWeight=findViewById(R.id.spinnerWeight);
            spinnerPhysicalStatus=findViewById(R.id.spinnerPhysicalStatus);
            spinnerBloodGroup=findViewById(R.id.spinnerBloodGroup);
            spinnerEducation=findViewById(R.id.spinnerEducation);
            spinnerOccupation=findViewById(R.id.spinnerOccupation);
            spinnerEmploymentType=findViewById(R.id.spinnerEmploymentType);
            spinnerAnnualCurrency=findViewById(R.id.spinnerAnnualCurrency);
            spinnerAnnualIncome=findViewById(R.id.spinnerAnnualIncome);

            radioGenderGroom=findViewById(R.id.radioGenderGroom);
            radioGenderBride=findViewById(R.id.radioGenderBride);
            radioFoodVeg=findViewById(R.id.radioFoodVeg);
            radioFoodNonVeg=findViewById(R.id.radioFoodNonVeg);
            radioComplexionVFair=findViewById(R.id.radioComplexionVFair);
            radioComplexionFair=findViewById(R.id.radioComplexionFair);
            radioComplexionWheatish=findViewById(R.id.radioComplexionWheatish);
            radioComplexionWeatishBrown=findViewById(R.id.radioComplexionWeatishBrown);
            radioComplexionDark=findViewById(R.id.radioComplexionDark);
            radioBodyAverage=findViewById(R.id.radioBodyAverage);
            radioBodyAthletic=findViewById(R.id.radioBodyAthletic);
            radioBodySlim=findViewById(R.id.radioBodySlim);
            radioBodyHeavy=findViewById(R.id.radioBodyHeavy);
            radioFoodEgg=findViewById(R.id.radioFoodEgg);

            butnBirthDate=findViewById(R.id.butnBirthDate);
            butnBirthDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getBirthDate();
                }
            });
            findViewById(R.id.butnRegister).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitRegistration();
                }
            });
            Button butnCallLogin =findViewById(R.id.butnCallLogin);
            butnCallLogin.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            butnCallLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This mirrors the switch in login mode: write 0 first so the restarted
                    // instance shows the login layout, then finish this registration instance.
                    ERishtayStorageClass.setRegLogin(0);
                    startActivity(new Intent(LoginRegisterActivity.this,LoginRegisterActivity.class));
                    finish();
                }
            });

            // readCountries only queues a request. Volley delivers its reply on the main thread
            // after onCreate returns, so the "Select Country" placeholders that readSpinnerData
            // installs below are in place first and are later replaced by the real country list.
            readCountries();
            // These calls attach listeners to views that were looked up above in this branch, so
            // they must stay after those findViewById calls.
            focusListenerForEmailCheck();
            listenerForBodyType();
            listenerForGender();
            listenerForFood();
            listenerForComplexion();
            readSpinnerData();
        }
    }

    /**
     * Shows a dialog with one email field and, on Submit, posts mname=forgotpassword with the
     * trimmed address as username. The checks run inside the Submit handler, and AlertDialog
     * closes the dialog on its positive button. So a rejected address produces only a toast, and
     * the user has to open the dialog again.
     */
    private void submitForgotPassword() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater =getLayoutInflater();
        View view=layoutInflater.inflate(R.layout.layout_forgot_password,null);
        final TextInputEditText forgotMailId =view.findViewById(R.id.forgotMailId);
        alertDialog.setView(view);
        alertDialog.setTitle("Forgot Password");
        alertDialog.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Trimming here means an address typed with a trailing space still passes the
                // pattern check and is sent without the space.
                final String email=forgotMailId.getText().toString().trim();
                if(email.isEmpty())
                {
                    Toast.makeText(LoginRegisterActivity.this, "Please Enter Your Mail Id", Toast.LENGTH_SHORT).show();
                }
                else if(!Patterns.EMAIL_ADDRESS.matcher(email).matches())
                {
                    Toast.makeText(LoginRegisterActivity.this, "Please Enter a Valid Mail Id", Toast.LENGTH_SHORT).show();
                }
                else{
                    // The progress dialog is dismissed first in both the response and the error
                    // listener, so a reply or a Volley error always takes it down before anything
                    // else runs.
                    final ProgressDialog progressDialog =ProgressDialog.show(LoginRegisterActivity.this,"","Please wait while we send you recover mail",false);
                    StringRequest stringRequest =new StringRequest(Request.Method.POST, ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressDialog.dismiss();
                            try {
                                JSONObject jsonObject =new JSONObject(response);
                                // The server's message is toasted whatever the status is; only a
                                // "success" status also clears the input.
                                if(jsonObject.getString("status").equals("success"))
                                {
                                        forgotMailId.setText("");
                                }
                                Toast.makeText(LoginRegisterActivity.this, ""+jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network and HTTP errors only close the progress dialog; no message
                            // is shown to the user.
                            progressDialog.dismiss();
                        }
                    })
                    {
                        // Volley form-encodes this map as the POST body. "mname" selects the
                        // server operation, and every request in this class posts to the same base
                        // URL.
                        @Nullable
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String,String>map =new HashMap<>();
                            map.put("mname","forgotpassword");
                            map.put("username",email);
                            return map;
                        }
                    };
                    // Every request in this class goes through the queue returned by
                    // EtemaadStorageClass.requestQueue for this context.
                    EtemaadStorageClass.requestQueue(LoginRegisterActivity.this).add(stringRequest);
                }
            }
        });
        alertDialog.show();
    }

    private void loginUser() {
        final String email =editTextMailLogin.getText().toString();
        final String password =editTextPasswordLogin.getText().toString();
        if(email.isEmpty() && password.isEmpty())
        {
            Toast.makeText(this, "Please Enter All the Fields", Toast.LENGTH_SHORT).show();
        }
        else if(email.isEmpty())
        {
            Toast.makeText(this, "Please enter Your Email Address", Toast.LENGTH_SHORT).show();
        }
        else if(!Patterns.EMAIL_ADDRESS.matcher(email).matches())
        {
            Toast.makeText(this, "Please Enter Valid Email Address", Toast.LENGTH_SHORT).show();
        }
        else if(password.isEmpty())
        {
            Toast.makeText(this, "Please Enter the Password", Toast.LENGTH_SHORT).show();
        }
        else
        {
            // Shown only once validation has passed; the response and error listeners below close
            // it.
            final ProgressDialog dialog =ProgressDialog.show(this,"","Please wait while we verify your account",false);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    dialog.dismiss();
                    try {
                        JSONObject jsonObject =new JSONObject(response);
                        // On success the inputs are cleared and the profile is saved before the
                        // main screen opens. On any other status the user stays here and sees the
                        // server message.
                        if(jsonObject.getString("status").equals("success"))
                        {
                            editTextMailLogin.setText("");
                            editTextPasswordLogin.setText("");
                            // The preference file is named by the table_rishtey string resource.
                            // The keys written here are email, name, mobile, profileid, gender and
                            // session, copied as strings from the reply.
                            SharedPreferences.Editor editor =getSharedPreferences(getResources().getString(R.string.table_rishtey),MODE_PRIVATE).edit();
                            // Only the first object of "data" is read. If "data" or any of the six
                            // keys is missing, a JSONException is thrown before apply(), so
                            // nothing is stored, no screen change happens and no toast follows.
                            // The two fields have already been cleared by then.
                            JSONObject user =jsonObject.getJSONArray("data").getJSONObject(0);
                            editor.putString("email",user.getString("email"));
                            editor.putString("name",user.getString("name"));
                            editor.putString("mobile",user.getString("mobile"));
                            editor.putString("profileid",user.getString("profileid"));
                            editor.putString("gender",user.getString("gender"));
                            editor.putString("session",user.getString("session"));
                            // apply() updates the in-memory preferences at once and writes to disk
                            // in the background, so the next activity can read the values right
                            // away.
                            editor.apply();
                            // FLAG_ACTIVITY_CLEAR_TOP removes the activities above
                            // MainActivityRishtey if it is already in the task. finish() drops
                            // this screen, so back does not return to the login form.
                            startActivity(new Intent(LoginRegisterActivity.this,MainActivityRishtey.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        }
                        // This still runs after finish() on success, because finish() does not end
                        // the method. The message is passed through Html.fromHtml so any markup in
                        // it is rendered instead of shown as tags.
                        Toast.makeText(LoginRegisterActivity.this, Html.fromHtml(jsonObject.getString("message")), Toast.LENGTH_LONG).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dialog.dismiss();
                }
            })
            {
                @Nullable
                @Override
                protected Map<String, String> getParams() {
                    // The password travels under the key "newpass" and the email under "username",
                    // alongside mname=login.
                    Map<String,String>params =new HashMap<>();
                    params.put("mname","login");
                    params.put("username",email);
                    params.put("newpass",password);
                    return params;
                }
            };
            EtemaadStorageClass.requestQueue(this).add(stringRequest);
        }
    }

    /**
     * Fills every registration spinner and wires the dependent ones. Each dependent spinner starts
     * with a one-item placeholder, and several of those texts are exactly what submitRegistration
     * rejects, for example "Select Caste" and "Select Employment Type". The chained listeners swap
     * in real lists only when a real upstream choice is made.
     */
    private void readSpinnerData() {
        ArrayAdapter<String> arrayAdapter =new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.mother_tonque));
        spinnerMotherTongue.setAdapter(arrayAdapter);

        ArrayAdapter<String> arrayCreateFor =new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.created_by));
        spinnerCreatedBy.setAdapter(arrayCreateFor);

        ArrayAdapter<String> arrayAdapter2 =new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.marital_states));
        spinnerMaritalStatus.setAdapter(arrayAdapter2);

        // The marital status choice is read purely by position. Position 0 is the prompt and
        // resets both child spinners to their placeholders. Position 1 locks both to a single
        // "None". Any later position loads the number_of_childrens array. For example, the third
        // entry (position 2) gives the full children list, while the second entry allows only
        // "None".
        spinnerMaritalStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position>1)
                {
                    ArrayAdapter<String> listAdapter =new ArrayAdapter<String>(LoginRegisterActivity.this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.number_of_childrens));
                    spinnerChilderNumber.setAdapter(listAdapter);
                }
                else if(position==1){
                    ArrayList<String> list1 =new ArrayList<>();
                    list1.add("None");
                    ArrayAdapter<String> listAdapter =new ArrayAdapter<String>(LoginRegisterActivity.this,android.R.layout.simple_spinner_dropdown_item,list1);
                    spinnerChilderNumber.setAdapter(listAdapter);

                    ArrayList<String> list2 =new ArrayList<>();
                    list2.add("None");
                    ArrayAdapter<String> listAdapter2 =new ArrayAdapter<String>(LoginRegisterActivity.this,android.R.layout.simple_spinner_dropdown_item,list2);
                    spinnerChildrenLivingStatus.setAdapter(listAdapter2);
                }
                else{
                    ArrayList<String> list1 =new ArrayList<>();
                    list1.add("Select Number of Children");
                    ArrayAdapter<String> listAdapter =new ArrayAdapter<String>(LoginRegisterActivity.this,android.R.layout.simple_spinner_dropdown_item,list1);
                    spinnerChilderNumber.setAdapter(listAdapter);

                    ArrayList<String> list2 =new ArrayList<>();
                    list2.add("Select Children Status");
                    ArrayAdapter<String> listAdapter2 =new ArrayAdapter<String>(LoginRegisterActivity.this,android.R.layout.simple_spinner_dropdown_item,list2);
                    spinnerChildrenLivingStatus.setAdapter(listAdapter2);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // This is the initial content of the children spinner until a marital status listener call
        // replaces it.
        ArrayList<String> list =new ArrayList<>();
        list.add("Select Number of Children");
        ArrayAdapter<String> listAdapter =new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,list);
        spinnerChilderNumber.setAdapter(listAdapter);
        // Any choice past the first loads the living_status_childrens options. At position 0, the
        // living-status spinner changes only when the first item's text is exactly "0", which
        // gives it "No Status". With the "None" or "Select Number of Children" single items,
        // position 0 leaves the living-status spinner as the marital handler set it.
        spinnerChilderNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position!=0)
                {
                    ArrayAdapter<String> arrayAdapter =new ArrayAdapter<String>(LoginRegisterActivity.this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.living_status_childrens));
                    spinnerChildrenLivingStatus.setAdapter(arrayAdapter);
                }
                else{
                    if(spinnerChilderNumber.getSelectedItem().equals("0"))
                    {
                        ArrayList<String> list =new ArrayList<>();
                        list.add("No Status");
                        ArrayAdapter<String> listAdapter =new ArrayAdapter<String>(LoginRegisterActivity.this,android.R.layout.simple_spinner_dropdown_item,list);
                        spinnerChildrenLivingStatus.setAdapter(listAdapter);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayList<String> list2 =new ArrayList<>();
        list2.add("Select Children Status");
        ArrayAdapter<String> listAdapter2 =new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,list2);
        spinnerChildrenLivingStatus.setAdapter(listAdapter2);

        ArrayAdapter<String> arrayAdapter3 =new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.religion));
        spinnerReligion.setAdapter(arrayAdapter3);

        // Any real religion (position not 0) loads the same caste array, whichever religion it is.
        // Going back to the prompt restores the "Select Caste" placeholder, which
        // submitRegistration rejects.
        spinnerReligion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position!=0)
                {
                    ArrayAdapter<String> arrayAdapter =new ArrayAdapter<String>(LoginRegisterActivity.this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.caste));
                    spinnerCaste.setAdapter(arrayAdapter);
                }
                else{
                    ArrayList<String> list =new ArrayList<>();
                    list.add("Select Caste");
                    ArrayAdapter<String> arrayAdapter =new ArrayAdapter<String>(LoginRegisterActivity.this,android.R.layout.simple_spinner_dropdown_item,list);
                    spinnerCaste.setAdapter(arrayAdapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayList<String> list3 =new ArrayList<>();
        list3.add("Select Caste");
        ArrayAdapter<String> arrayAdapter4 =new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,list3);
        spinnerCaste.setAdapter(arrayAdapter4);

        // Placeholders for the four location spinners. The country ones are replaced when the
        // readCountries reply arrives; state and city are replaced by readStates and readCities.
        // Until then the matching id fields stay empty and registration cannot be submitted.
        ArrayList<String> list4 =new ArrayList<>();
        list4.add("Select Country");
        ArrayAdapter<String> arrayAdapter5 =new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,list4);
        spinnerCitizenship.setAdapter(arrayAdapter5);

        ArrayList<String> list5 =new ArrayList<>();
        list5.add("Select Country");
        ArrayAdapter<String> arrayAdapter6 =new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,list5);
        spinnerResidingCountry.setAdapter(arrayAdapter6);

        ArrayList<String> list6 =new ArrayList<>();
        list6.add("Select State");
        ArrayAdapter<String> arrayAdapter7 =new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,list6);
        spinnerState.setAdapter(arrayAdapter7);

        ArrayList<String> list7 =new ArrayList<>();
        list7.add("Select City");
        ArrayAdapter<String> arrayAdapter8 =new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,list7);
        spinnerCity.setAdapter(arrayAdapter8);

        // Height and weight come from resource arrays. submitRegistration treats the text "Select"
        // as no choice, so those arrays are expected to start with that exact item.
        ArrayAdapter<String> arrayAdapter9 =new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.height_registration));
        spinnerHeight.setAdapter(arrayAdapter9);

        ArrayAdapter<String> arrayAdapter10 =new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.weight));
        spinnerWeight.setAdapter(arrayAdapter10);

        // Built in code with "Select" first, matching the placeholder text that submitRegistration
        // checks for physical status.
        ArrayList<String> list8 =new ArrayList<>();
        list8.add("Select");
        list8.add("Normal");
        list8.add("Physically Challanged");
        ArrayAdapter<String> arrayAdapter11 =new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,list8);
        spinnerPhysicalStatus.setAdapter(arrayAdapter11);

        ArrayAdapter<String> arrayAdapter12 =new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.blood_group));
        spinnerBloodGroup.setAdapter(arrayAdapter12);

        ArrayAdapter<String> arrayAdapter13 =new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.education_registration));
        spinnerEducation.setAdapter(arrayAdapter13);

        ArrayAdapter<String> arrayAdapter14 =new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.occupation_register));
        spinnerOccupation.setAdapter(arrayAdapter14);

        // Employment options are picked by position in occupation_register: position 1 gets the
        // salaried list, positions 2 to 4 share the "none" list, position 5 gets the self-employed
        // list, and 0 or any position past 5 falls back to the placeholder. Reordering or
        // extending that array changes which list appears.
        spinnerOccupation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position==1)
                {
                    ArrayAdapter<String> arrayAdapter15 =new ArrayAdapter<String>(LoginRegisterActivity.this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.employment_type_salaried));
                    spinnerEmploymentType.setAdapter(arrayAdapter15);
                }
                else if(position==2 || position==3 || position==4)
                {
                    ArrayAdapter<String> arrayAdapter15 =new ArrayAdapter<String>(LoginRegisterActivity.this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.employment_type_none));
                    spinnerEmploymentType.setAdapter(arrayAdapter15);
                }
                else if(position==5)
                {
                    ArrayAdapter<String> arrayAdapter15 =new ArrayAdapter<String>(LoginRegisterActivity.this,android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.employment_type_self));
                    spinnerEmploymentType.setAdapter(arrayAdapter15);
                }
                else{
                    ArrayList<String>list =new ArrayList<>();
                    list.add("Select Employment Type");
                    ArrayAdapter<String> arrayAdapter15 =new ArrayAdapter<String>(LoginRegisterActivity.this,android.R.layout.simple_spinner_dropdown_item,list);
                    spinnerEmploymentType.setAdapter(arrayAdapter15);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayList<String> list16 =new ArrayList<>();
        list16.add("Select Employment Type");
        ArrayAdapter<String> arrayAdapter15 =new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,list16);
        spinnerEmploymentType.setAdapter(arrayAdapter15);

        // This handler tests the occupation's text, not its position, so it relies on entries
        // reading exactly "Salaried" or "Self-Employed". For example, occupation at position 2
        // with any employment type past position 0 gives both income spinners the single item "No
        // Income". Employment position 0 restores the currency and income placeholders.
        spinnerEmploymentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position>0)
                {
                    if(spinnerOccupation.getSelectedItem().equals("Salaried") || spinnerOccupation.getSelectedItem().equals("Self-Employed")) {
                        ArrayAdapter<String> arrayAdapter17 = new ArrayAdapter<String>(LoginRegisterActivity.this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.currency));
                        spinnerAnnualCurrency.setAdapter(arrayAdapter17);

                        ArrayAdapter<String> arrayAdapter19 = new ArrayAdapter<String>(LoginRegisterActivity.this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.imcome));
                        spinnerAnnualIncome.setAdapter(arrayAdapter19);
                    }
                    else
                    {
                        ArrayList<String> list =new ArrayList<>();
                        list.add("No Income");
                        ArrayAdapter<String> arraylist =new ArrayAdapter<String>(LoginRegisterActivity.this,android.R.layout.simple_spinner_dropdown_item,list);
                        spinnerAnnualCurrency.setAdapter(arraylist);

                        ArrayList<String> list2 =new ArrayList<>();
                        list2.add("No Income");
                        ArrayAdapter<String> arraylist2 =new ArrayAdapter<String>(LoginRegisterActivity.this,android.R.layout.simple_spinner_dropdown_item,list2);
                        spinnerAnnualIncome.setAdapter(arraylist2);
                    }
                }
                else{
                    ArrayList<String> list18 = new ArrayList<>();
                    list18.add("Select Currency");
                    ArrayAdapter<String> arrayAdapter18 = new ArrayAdapter<String>(LoginRegisterActivity.this, android.R.layout.simple_spinner_dropdown_item, list18);
                    spinnerAnnualCurrency.setAdapter(arrayAdapter18);

                    ArrayList<String> list20 = new ArrayList<>();
                    list20.add("Select Income");
                    ArrayAdapter<String> arrayAdapter20 = new ArrayAdapter<String>(LoginRegisterActivity.this, android.R.layout.simple_spinner_dropdown_item, list20);
                    spinnerAnnualIncome.setAdapter(arrayAdapter20);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Currency and income start as placeholders. submitRegistration sends whatever text they
        // hold and does not check them.
        ArrayList<String> list17 =new ArrayList<>();
        list17.add("Select Currency");
        ArrayAdapter<String> arrayAdapter16 =new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,list17);
        spinnerAnnualCurrency.setAdapter(arrayAdapter16);

        ArrayList<String> list19 =new ArrayList<>();
        list19.add("Select Income");
        ArrayAdapter<String> arrayAdapter17 =new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,list19);
        spinnerAnnualIncome.setAdapter(arrayAdapter17);

    }

    /**
     * Each of the four listeners writes bodyType only when its own button becomes checked and
     * ignores uncheck events. So the field holds the last checked body type, whatever order the
     * check and uncheck events arrive in.
     */
    private void listenerForBodyType() {
        radioBodyAverage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked)
                {
                    bodyType ="Average";
                }
            }
        });

        radioBodyAthletic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked)
                {
                    bodyType ="Athletic";
                }
            }
        });

        radioBodySlim.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked)
                {
                    bodyType ="Slim";
                }
            }
        });

        radioBodyHeavy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked)
                {
                    bodyType ="Heavy";
                }
            }
        });
    }

    /**
     * The same check-only rule as the body type listeners applies here. Note that
     * radioComplexionWeatishBrown stores the short value "Brown".
     */
    private void listenerForComplexion() {
        radioComplexionVFair.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked)
                {
                    complexionString ="Very Fair";
                }
            }
        });

        radioComplexionFair.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked)
                {
                    complexionString ="Fair";
                }
            }
        });
        radioComplexionWheatish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked)
                {
                    complexionString ="Wheatish";
                }
            }
        });
        radioComplexionWeatishBrown.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked)
                {
                    complexionString ="Brown";
                }
            }
        });
        radioComplexionDark.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked)
                {
                    complexionString ="Dark";
                }
            }
        });
    }

    /**
     * Checks the registration email whenever the field loses focus. An empty or malformed value
     * only shows the "No Valid Email" toast. A matching address is sent to the server with
     * mname=checkmail, and the server's message appears in a Snackbar anchored to the field,
     * whatever the status. This check does not block registration; submitRegistration validates
     * again on its own.
     */
    private void focusListenerForEmailCheck() {
        editTextMailId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                final String email =editTextMailId.getText().toString();
                // The check runs only when the field loses focus (hasFocus is false), not on every
                // keystroke.
                if(!hasFocus) {
                    if (!Patterns.EMAIL_ADDRESS.matcher(editTextMailId.getText().toString()).matches()) {
                        Toast.makeText(LoginRegisterActivity.this, "No Valid Email", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        // The parameters ride in the URL query string rather than the POST body.
                        // Uri.encode escapes characters such as "@" and "+" so the address reaches
                        // the server intact.
                        String url =ERishtayStorageClass.getBaseUrl() + "?mname=checkmail&email=" + Uri.encode(email);
                        StringRequest stringRequest = new StringRequest(Request.Method.POST,url , new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject jsonObject =new JSONObject(response);
                                    Snackbar.make(editTextMailId,jsonObject.getString("message"),Snackbar.LENGTH_SHORT).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                            // A failed availability check is silent; neither a toast nor a
                            // Snackbar is shown.
                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }
                        });
                        EtemaadStorageClass.requestQueue(LoginRegisterActivity.this).add(stringRequest);
                    }
                }
            }
        });
    }

    /**
     * The bride button stores "F" and the groom button stores "M". With no check event, the field
     * keeps its default "M".
     */
    private void listenerForGender() {
        radioGenderBride.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    gender ="F";
                }
            }
        });
        radioGenderGroom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    gender ="M";
                }
            }
        });
    }

    /**
     * Food values are sent verbatim as "Vegetarian", "Non-Vegetarian" or "Eggetarian". Only a
     * check event writes them, as in the other radio groups.
     */
    private void listenerForFood() {
        radioFoodVeg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    food ="Vegetarian";
                }
            }
        });
        radioFoodNonVeg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    food ="Non-Vegetarian";
                }
            }
        });
        radioFoodEgg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    food ="Eggetarian";
                }
            }
        });
    }

    /**
     * Opens a date picker for the birth date, writes the chosen date to the button as
     * year-month-day, and puts the computed age into editTextAge. That button text is what
     * submitRegistration sends as "dob". mYear, mMonth and mDay hold today's date as of when the
     * dialog was opened, and the age is measured against them.
     */
    private void getBirthDate() {
        Calendar calendar =Calendar.getInstance();
        final int mYear =calendar.get(Calendar.YEAR);
        final int mMonth =calendar.get(Calendar.MONTH);
        final int mDay =calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog pickerDialog =new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months run from 0 to 11, so the shown month is month+1, zero-padded
                // while month is below 9. For example, month 8 gives "09" and month 9 gives "10";
                // days below 10 get the same padding.
                String monthString= month<9?"0"+(month+1):""+(month+1);
                String dayString= day<10?"0"+day:""+day;
                String dateString=year+"-"+monthString+"-"+dayString;
                butnBirthDate.setText(dateString);
                // The age starts as the difference in years. For example, with mMonth 2 and mDay 5
                // and a birth date of month 2, day 10, twenty-five years earlier, the result is 25
                // − 1 = 24. If mDay were 10, the result would stay 25.
                int ageInt =mYear-year;
                String ageString="";
                // one year less if this year's birthday is still ahead
                if(mMonth==month)
                {
                    if(mDay<day)
                    {
                        ageInt -=1;
                    }
                }
                else if(mMonth<month)
                {
                    ageInt -=1;
                }
                ageString =""+ageInt;
                editTextAge.setText(ageString);
            }
        },mYear,mMonth,mDay);
        // The maximum is today's day and month moved back 18 years. The second set() reads the
        // year from the already moved calendar, so the minimum is 1 January of the current year
        // minus 68. For a current year Y, the picker therefore allows dates from 1 January of Y−68
        // up to today's date in Y−18.
        Calendar calendarMin =Calendar.getInstance();
        int minYear =calendarMin.get(Calendar.YEAR);
        int minMonth =calendarMin.get(Calendar.MONTH);
        int minDay =calendarMin.get(Calendar.DAY_OF_MONTH);
        calendarMin.set(minYear-18,minMonth,minDay);
        pickerDialog.getDatePicker().setMaxDate(calendarMin.getTimeInMillis());
        calendarMin.set(calendarMin.get(Calendar.YEAR)-50,Calendar.JANUARY,1);
        pickerDialog.getDatePicker().setMinDate(calendarMin.getTimeInMillis());
        pickerDialog.show();
    }

    /**
     * Requests the country list (mname=countries). On success it installs one adapter on both the
     * citizenship and residing country spinners. A failure status shows the server message. On a
     * JSON error or a network error the placeholders stay, so citizenShip and countryId remain
     * empty and submit is blocked.
     */
    private void readCountries() {
        StringRequest stringRequest =new StringRequest(Request.Method.POST, ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject =new JSONObject(response);
                    if(jsonObject.getString("status").equals("success"))
                    {
                        JSONArray jsonArray =jsonObject.getJSONArray("data");
                        final ArrayList<String> listCountries = new ArrayList<>();
                        final ArrayList<String> listCountryId = new ArrayList<>();
                        final ArrayList<String> listCountryCode = new ArrayList<>();
                        // Index 0 of all three lists is a placeholder (name "Select Country", id
                        // "0", code "0"). This keeps spinner position i aligned with index i of
                        // the id and code lists, and the listeners treat position 0 as no choice.
                        listCountries.add("Select Country");
                        listCountryId.add("0");
                        listCountryCode.add("0");
                        for(int i=0;i<jsonArray.length();i++) {
                            listCountries.add(jsonArray.getJSONObject(i).getString("country"));
                            listCountryId.add(jsonArray.getJSONObject(i).getString("id"));
                            listCountryCode.add(jsonArray.getJSONObject(i).getString("code"));
                        }
                        ArrayAdapter<String> arrayAdapter =new ArrayAdapter<String>(LoginRegisterActivity.this,android.R.layout.simple_spinner_dropdown_item,listCountries);
                        spinnerCitizenship.setAdapter(arrayAdapter);
                        // Citizenship only records the chosen country's id, and the prompt clears
                        // it back to the empty string. It never triggers a state or city lookup.
                        spinnerCitizenship.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                if(position!=0)
                                {
                                    citizenShip =listCountryId.get(position);
                                }
                                else{
                                    citizenShip ="";
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        spinnerResidingCountry.setAdapter(arrayAdapter);
                        // A real residing country sets countryId, starts readStates for that id,
                        // fills the code field with the country's code, and resets the city
                        // spinner to its placeholder. The state spinner keeps its old list until
                        // the readStates reply replaces it. Choosing the prompt clears the id, the
                        // code and the code field, and resets both state and city.
                        spinnerResidingCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                if(position!=0)
                                {
                                    countryId =listCountryId.get(position);
                                    // readStates only queues a request, so its order relative to
                                    // the code assignment below does not affect the result.
                                    readStates(listCountryId.get(position));
                                    countryCode =listCountryCode.get(position);
                                    editTextCountryCode.setText(countryCode);

                                    ArrayList<String> list =new ArrayList<>();
                                    list.add("Select City");
                                    ArrayAdapter<String> arrayAdapter3 =new ArrayAdapter<String>(LoginRegisterActivity.this,android.R.layout.simple_spinner_dropdown_item,list);
                                    spinnerCity.setAdapter(arrayAdapter3);
                                }
                                else{
                                    countryId ="";
                                    countryCode ="";
                                    editTextCountryCode.setText(countryCode);

                                    ArrayList<String> list =new ArrayList<>();
                                    list.add("Select State");
                                    ArrayAdapter<String> arrayAdapter2 =new ArrayAdapter<String>(LoginRegisterActivity.this,android.R.layout.simple_spinner_dropdown_item,list);
                                    spinnerState.setAdapter(arrayAdapter2);

                                    ArrayList<String> list3 =new ArrayList<>();
                                    list3.add("Select City");
                                    ArrayAdapter<String> arrayAdapter3 =new ArrayAdapter<String>(LoginRegisterActivity.this,android.R.layout.simple_spinner_dropdown_item,list3);
                                    spinnerCity.setAdapter(arrayAdapter3);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });


                    }
                    else{
                        Toast.makeText(LoginRegisterActivity.this, ""+jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        })
        {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String,String>map =new HashMap<>();
                map.put("mname","countries");
                return map;
            }
        };
        EtemaadStorageClass.requestQueue(this).add(stringRequest);
    }

    /**
     * Loads the states of countryId and wires state selection to the city lookup.
     */
    private void readStates(final String countryId) {
        final ProgressDialog progressDialog =ProgressDialog.show(this,"","Loading data...",false);
        StringRequest stringRequest =new StringRequest(Request.Method.POST, ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject =new JSONObject(response);
                    // The lists are started before the status is checked. On success, index 0 is
                    // the "Select State" placeholder with id "0", so spinner positions match the
                    // indexes of listStateId.
                    final ArrayList<String> listStates =new ArrayList<>();
                    final ArrayList<String> listStateId =new ArrayList<>();
                    listStates.add("Select State");
                    listStateId.add("0");
                    if(jsonObject.getString("status").equals("success"))
                    {
                        JSONArray jsonArray =jsonObject.getJSONArray("data");
                        for(int j=0;j<jsonArray.length();j++)
                        {
                            listStates.add(jsonArray.getJSONObject(j).getString("state"));
                            listStateId.add(jsonArray.getJSONObject(j).getString("id"));
                        }
                        ArrayAdapter<String> arrayAdapter =new ArrayAdapter<String>(LoginRegisterActivity.this,android.R.layout.simple_spinner_dropdown_item,listStates);
                        spinnerState.setAdapter(arrayAdapter);
                        // A real state records stateId and starts readCities for it. The prompt
                        // clears both stateId and cityId and puts the city spinner back to its
                        // placeholder, so a city from an earlier state cannot survive a state
                        // reset.
                        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            if(position!=0)
                            {
                                stateId =listStateId.get(position);
                                readCities(listStateId.get(position));
                            }
                            else{
                                stateId ="";
                                cityId ="";

                                ArrayList<String> list =new ArrayList<>();
                                list.add("Select City");
                                ArrayAdapter<String> arrayAdapter3 =new ArrayAdapter<String>(LoginRegisterActivity.this,android.R.layout.simple_spinner_dropdown_item,list);
                                spinnerCity.setAdapter(arrayAdapter3);
                            }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
                    else{
                        // A non-success reply resets state and city to placeholders and clears
                        // both ids, so submit is blocked until another country returns states. The
                        // server's message is also toasted.
                        ArrayList<String> list =new ArrayList<>();
                        list.add("Select State");
                        stateId ="";
                        cityId ="";
                        ArrayAdapter<String> arrayAdapter =new ArrayAdapter<String>(LoginRegisterActivity.this,android.R.layout.simple_spinner_dropdown_item,list);
                        spinnerState.setAdapter(arrayAdapter);

                        ArrayList<String> list3 =new ArrayList<>();
                        list3.add("Select City");
                        ArrayAdapter<String> arrayAdapter3 =new ArrayAdapter<String>(LoginRegisterActivity.this,android.R.layout.simple_spinner_dropdown_item,list3);
                        spinnerCity.setAdapter(arrayAdapter3);

                        Toast.makeText(LoginRegisterActivity.this, ""+jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
        })
        {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String,String>map =new HashMap<>();
                map.put("mname","states");
                map.put("cid",countryId);
                return map;
            }
        };
        EtemaadStorageClass.requestQueue(this).add(stringRequest);
    }

    /**
     * Loads the cities of stateId; only a non-placeholder choice sets cityId.
     */
    private void readCities(final String stateId) {
        final ProgressDialog progressDialog =ProgressDialog.show(this,"","Loading data...",false);
        StringRequest stringRequest=new StringRequest(Request.Method.POST, ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject =new JSONObject(response);
                    final ArrayList<String> listCity =new ArrayList<>();
                    final ArrayList<String> listCityId =new ArrayList<>();
                    listCity.add("Select City");
                    listCityId.add("0");
                    if(jsonObject.getString("status").equals("success"))
                    {
                        JSONArray jsonArray =jsonObject.getJSONArray("data");
                        for(int i=0;i<jsonArray.length();i++)
                        {
                            listCity.add(jsonArray.getJSONObject(i).getString("city"));
                            listCityId.add(jsonArray.getJSONObject(i).getString("id"));
                        }
                        ArrayAdapter<String> arrayAdapter =new ArrayAdapter<String>(LoginRegisterActivity.this,android.R.layout.simple_spinner_dropdown_item,listCity);
                        spinnerCity.setAdapter(arrayAdapter);
                        spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Only a position past the placeholder sets cityId, with
                                // listCityId kept aligned to the spinner by the "0" entry at index
                                // 0.
                                if(position!=0)
                                {
                                    cityId =listCityId.get(position);
                                }
                                else{
                                    cityId ="";
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
                    else
                    {
                        ArrayAdapter<String> arrayAdapter =new ArrayAdapter<String>(LoginRegisterActivity.this,android.R.layout.simple_spinner_dropdown_item,listCity);
                        spinnerCity.setAdapter(arrayAdapter);
                        cityId ="";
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
        })
        {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> map =new HashMap<>();
                map.put("mname","cities");
                map.put("sid",stateId);
                return map;
            }
        };
        EtemaadStorageClass.requestQueue(this).add(stringRequest);
    }

    /**
     * Snapshots every input into final locals when Register is pressed, and getParams reads those
     * values when Volley builds the body. Validation is one else-if chain, so only the first
     * failing check is reported. Children, children status, currency, income, landline, about-me
     * and country code are never checked and are sent as they are.
     */
    private void submitRegistration() {
        final String email =editTextMailId.getText().toString();
        final String name =editTextName.getText().toString();
        final String password =editTextPassword.getText().toString();
        final String confirmPassword =editTextConfirmPassword.getText().toString();
        final String mobile =editTextMobileNumber.getText().toString();
        final String age =editTextAge.getText().toString();
        final String createdBy =spinnerCreatedBy.getSelectedItem().toString();
        final String motherTongue =spinnerMotherTongue.getSelectedItem().toString();
        final String caste=spinnerCaste.getSelectedItem().toString();
        final String maritalStatus=spinnerMaritalStatus.getSelectedItem().toString();
        final String dateOfBirth =butnBirthDate.getText().toString();
        // This local shadows the countryCode field, so the "code" sent is whatever the text field
        // holds, including any edits made after the country was chosen.
        final String countryCode=editTextCountryCode.getText().toString();
        final String landline=editTextLandline.getText().toString();
        final String numberOfChildrens=spinnerChilderNumber.getSelectedItem().toString();
        final String childrensLivingStatus=spinnerChildrenLivingStatus.getSelectedItem().toString();
        final String religion=spinnerReligion.getSelectedItem().toString();
        final String height=spinnerHeight.getSelectedItem().toString();
        final String weight=spinnerWeight.getSelectedItem().toString();
        final String physicalStatus=spinnerPhysicalStatus.getSelectedItem().toString();
        final String bGroup= spinnerBloodGroup.getSelectedItem().toString();
        final String qualification=spinnerEducation.getSelectedItem().toString();
        final String occupation =spinnerOccupation.getSelectedItem().toString();
        final String empType=spinnerEmploymentType.getSelectedItem().toString();
        final String currency=spinnerAnnualCurrency.getSelectedItem().toString();
        final String income=spinnerAnnualIncome.getSelectedItem().toString();
        final String aboutMe=editTextAboutMe.getText().toString();
        // This toast appears only when all five text inputs are empty at once. If any one is
        // filled, control falls through to the individual checks.
        if(email.isEmpty() && password.isEmpty() && confirmPassword.isEmpty() && mobile.isEmpty()  && name.isEmpty())
        {
            Toast.makeText(this, "All fields are empty", Toast.LENGTH_SHORT).show();
        }
        else if(email.isEmpty())
        {
            Toast.makeText(this, "Email Address is empty", Toast.LENGTH_SHORT).show();
        }
        else if(!Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches())
        {
            Toast.makeText(this, "Please Enter a valid Email Address", Toast.LENGTH_SHORT).show();
        }
        else if(password.isEmpty())
        {
            Toast.makeText(this, "Please Enter the Password", Toast.LENGTH_SHORT).show();
        }
        else if(confirmPassword.isEmpty())
        {
            Toast.makeText(this, "Please Enter the Confirm Password", Toast.LENGTH_SHORT).show();
        }
        else if(!password.equals(confirmPassword))
        {
            Toast.makeText(this, "Password is not matching", Toast.LENGTH_SHORT).show();
        }
        else if(createdBy.equals("Select"))
        {
            Toast.makeText(this, "Please select who is Creating", Toast.LENGTH_SHORT).show();
        }
        else if(motherTongue.equals("Select"))
        {
            Toast.makeText(this, "Please select your Mother Tongue", Toast.LENGTH_SHORT).show();
        }
        else if(name.isEmpty())
        {
            Toast.makeText(this, "Please Enter Your Name", Toast.LENGTH_SHORT).show();
        }
        else if(mobile.isEmpty())
        {
            Toast.makeText(this, "Please Enter the Mobile Number", Toast.LENGTH_SHORT).show();
        }
        else if(dateOfBirth.equals("Click to Select Date of Birth"))
        {
            Toast.makeText(this, "Please select the Date of Birth", Toast.LENGTH_SHORT).show();
        }
        else if(age.isEmpty())
        {
            Toast.makeText(this, "Please Enter Your Age", Toast.LENGTH_SHORT).show();
        }
        else if(maritalStatus.equals("Select Marital Status"))
        {
            Toast.makeText(this, "Please select the Marital Status", Toast.LENGTH_SHORT).show();
        }
        else if(religion.equals("Select Religion"))
        {
            Toast.makeText(this, "Please select the Your Religion", Toast.LENGTH_SHORT).show();
        }
        else if(caste.equals("Select Caste"))
        {
            Toast.makeText(this, "Please select your Caste", Toast.LENGTH_SHORT).show();
        }
        else if(citizenShip.equals(""))
        {
            Toast.makeText(this, "Please select the Citizenship Country", Toast.LENGTH_SHORT).show();
        }
        else if(countryId.equals(""))
        {
            Toast.makeText(this, "Please select the Residing Country", Toast.LENGTH_SHORT).show();
        }
        else if(stateId.equals(""))
        {
            Toast.makeText(this, "Please select the Residing State", Toast.LENGTH_SHORT).show();
        }
        else if(cityId.equals(""))
        {
            Toast.makeText(this, "Please select the Residing City", Toast.LENGTH_SHORT).show();
        }
        else if(height.equals("Select"))
        {
            Toast.makeText(this, "Please select Your Height", Toast.LENGTH_SHORT).show();
        }
        else if(weight.equals("Select"))
        {
            Toast.makeText(this, "Please select Your Weight", Toast.LENGTH_SHORT).show();
        }
        else if(physicalStatus.equals("Select"))
        {
            Toast.makeText(this, "Please select Your Physical Status", Toast.LENGTH_SHORT).show();
        }
        else if(bGroup.equals("Select"))
        {
            Toast.makeText(this, "Please select Your Blood Group", Toast.LENGTH_SHORT).show();
        }
        else if(qualification.equals("Select"))
        {
            Toast.makeText(this, "Please select Your Qualification", Toast.LENGTH_SHORT).show();
        }
        else if(occupation.equals("Select"))
        {
            Toast.makeText(this, "Please select Your Occupation", Toast.LENGTH_SHORT).show();
        }
        else if(empType.equals("Select Employment Type"))
        {
            Toast.makeText(this, "Please select Your Employment Type", Toast.LENGTH_SHORT).show();
        }
        else{
            // This runs only when every check above has passed, and it stays up until the reply or
            // a Volley error closes it.
            final ProgressDialog progressDialog =ProgressDialog.show(this,"","Please wait while we register your account",false);
            StringRequest stringRequest =new StringRequest(Request.Method.POST, ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    try {
                        JSONObject jsonObject =new JSONObject(response);
                        // On success the flag is set back to login mode and the activity restarts
                        // into the login form. The server message is toasted whatever the status
                        // is.
                        if(jsonObject.getString("status").equals("success"))
                        {
                            ERishtayStorageClass.setRegLogin(0);
                            startActivity(new Intent(LoginRegisterActivity.this,LoginRegisterActivity.class));
                            finish();
                        }
                        Toast.makeText(LoginRegisterActivity.this, ""+jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                }
            })
            {
                @Nullable
                @Override
                protected Map<String, String> getParams() {
                    // The body pairs each snapshot with the server's field name. Values kept in
                    // fields (gender, food, complexionString, bodyType, citizenShip, countryId,
                    // stateId, cityId) are read here at send time.
                    Map<String,String> map =new HashMap<>();
                    map.put("mname","registration");
                    map.put("email",email);
                    map.put("newpass",password);
                    map.put("createdby",createdBy);
                    map.put("mtongue",motherTongue);
                    map.put("name",name);
                    map.put("mobile",mobile);
                    map.put("gender",gender);
                    map.put("marital",maritalStatus);
                    map.put("dob",dateOfBirth);
                    map.put("age",age);
                    map.put("caste",caste);
                    map.put("children",numberOfChildrens);
                    map.put("status",childrensLivingStatus);
                    map.put("religion",religion);
                    map.put("citizen",citizenShip);
                    map.put("country",countryId);
                    map.put("state",stateId);
                    map.put("city",cityId);
                    map.put("code",countryCode);
                    map.put("phone",landline);
                    map.put("food",food);
                    map.put("complexion",complexionString);
                    map.put("bodytype",bodyType);
                    map.put("height",height);
                    map.put("weight",weight);
                    map.put("physical",physicalStatus);
                    map.put("blood",bGroup);
                    map.put("eduqua",qualification);
                    map.put("occupation",occupation);
                    map.put("emptype",empType);
                    map.put("currency",currency);
                    map.put("income",income);
                    map.put("aboutme",aboutMe);
                    return map;
                }
            };
            EtemaadStorageClass.requestQueue(this).add(stringRequest);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow enabled in onCreate is mapped to back. The call then still falls through to
        // the superclass, whose result is returned.
        if(item.getItemId() == android.R.id.home)
        {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
