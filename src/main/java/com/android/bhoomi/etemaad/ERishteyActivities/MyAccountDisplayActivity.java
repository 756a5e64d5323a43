/*
 * Shows the signed-in user's own profile summary and offers account actions. Each time the screen
 * starts, onStart calls displayUserDetails, which reads the session token from the preferences
 * file named by R.string.table_rishtey and posts a "userprofile" request through the shared Volley
 * queue. The JSON reply fills the header image and text rows and decides whether the
 * complete-profile button shows. The buttons open other screens or a change-password dialog that
 * posts a "changepassword" request with the same session. The action bar menu either logs out by
 * clearing those preferences or swaps the scrollable menu for a favourites fragment in
 * frameLayout, toggling the two views together so one is hidden while the other shows.
 */
package com.android.bhoomi.etemaad.ERishteyActivities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.android.bhoomi.etemaad.ERishteyActivities.ERishtayStorage.ERishtayStorageClass;
import com.android.bhoomi.etemaad.ERishteyActivities.NavigationFragments.MyFavoriteFragment;
import com.android.bhoomi.etemaad.EtemaadStoragePackage.EtemaadStorageClass;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brightstar.bhoomi.etemaad.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account home screen; all server calls go to ERishtayStorageClass.getBaseUrl() and name their
 * operation with the "mname" form field.
 */
public class MyAccountDisplayActivity extends AppCompatActivity {

    /**
     * Holds the favourites fragment; made visible only from the favourites menu item, and hidden
     * again by Back or Up.
     */
    FrameLayout frameLayout;
    /**
     * Scrollable account menu holding the action buttons; hidden whenever frameLayout is shown.
     */
    NestedScrollView navigationView;

    ImageView imageViewUserProfile;
    ProgressBar progressBar;
    /**
     * Text rows filled from the "data" object of the profile reply, each joining several fields.
     */
    TextView textViewNameId, textViewUserAgeStatus, textViewReligionCourse, textViewCurrencyAmount, textViewLocationCitizen;

    /**
     * Kept as a field because the profile reply sets its visibility after onCreate.
     */
    Button buttonCompleteProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account_display);

        // The Up arrow enabled here reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        frameLayout = findViewById(R.id.frameLayout);
        navigationView = findViewById(R.id.navigationView);

        imageViewUserProfile = findViewById(R.id.imageViewUserProfile);
        progressBar = findViewById(R.id.progressBar);
        textViewNameId = findViewById(R.id.textViewNameId);
        textViewUserAgeStatus = findViewById(R.id.textViewUserAgeStatus);
        textViewReligionCourse = findViewById(R.id.textViewReligionCourse);
        textViewCurrencyAmount = findViewById(R.id.textViewCurrencyAmount);
        textViewLocationCitizen = findViewById(R.id.textViewLocationCitizen);

        findViewById(R.id.buttonManageProfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               startActivity(new Intent(MyAccountDisplayActivity.this, ViewAndUpdateProfileActivity.class));
            }
        });


        buttonCompleteProfile = findViewById(R.id.buttonCompleteProfile);
        buttonCompleteProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyAccountDisplayActivity.this, MyAccountActivity.class));
            }
        });

        findViewById(R.id.buttonChangePassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });

        findViewById(R.id.buttonManagePhotos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyAccountDisplayActivity.this, ManagePhotosActivity.class));
            }
        });
    }



    /**
     * Loading here rather than in onCreate re-fetches the profile whenever the screen becomes
     * visible again, so returning from the manage-profile, photos or complete-profile screens
     * shows fresh data.
     */
    @Override
    protected void onStart() {
        super.onStart();

        displayUserDetails();
    }

    /**
     * Needs a stored session; without one it only shows a toast and sends nothing, leaving the
     * views as the layout set them.
     */
    private void displayUserDetails() {

        SharedPreferences sharedPreferences = getSharedPreferences(getResources().getString(R.string.table_rishtey), MODE_PRIVATE);
        // The default "session" doubles as the no-login marker: getString returns it when the key
        // is absent, for example after logout cleared the file.
        final String session = sharedPreferences.getString("session", "session");
        if (session.equals("session"))
        {
            Toast.makeText(this, "Please Login to continue...", Toast.LENGTH_SHORT).show();
        }
        else
        {
            final ProgressDialog dialog = ProgressDialog.show(this, "", "Loading Details, Please wait.", false);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    // Dismissed before parsing, so the dialog closes even when the reply is not
                    // valid JSON.
                    dialog.dismiss();

                    try {
                        final JSONObject responseObject = new JSONObject(response);
                        // The parsed reply is handed to the storage class before the status check,
                        // so it is passed on whatever the status is.
                        ERishtayStorageClass.setObject(responseObject);

                        // Any status other than "success" leaves every view unchanged and shows no
                        // message.
                        if (responseObject.getString("status").equals("success"))
                        {
                            JSONObject dataObject = responseObject.getJSONObject("data");

                            // The spinner covers the image load; both Picasso callbacks hide it,
                            // so a failed download does not leave it spinning.
                            progressBar.setVisibility(View.VISIBLE);
                            Picasso.get().load(EtemaadStorageClass.getImageString(dataObject.getString("image"))).into(imageViewUserProfile, new Callback() {
                                @Override
                                public void onSuccess() {
                                    progressBar.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError(Exception e) {
                                    progressBar.setVisibility(View.GONE);
                                }
                            });
                            // For a name of X and a profileid of 105 this shows "X (105)".
                            String nameId = dataObject.getString("name") + " (" + dataObject.getString("profileid") + ")";
                            textViewNameId.setText(nameId);

                            // Values are joined with ", ", for example "Single, 28, 5.6" from
                            // those three fields.
                            String userAgeStatus = dataObject.getString("maritalstatus") +  ", " + dataObject.getString("age") +  ", " + dataObject.getString("height");
                            textViewUserAgeStatus.setText(userAgeStatus);

                            String religionCaste = dataObject.getString("religion") +  ", " + dataObject.getString("caste") +  ", " + dataObject.getString("eduqua");
                            textViewReligionCourse.setText(religionCaste);

                            // Currency and salary are joined by ". ", for example "INR. 50000".
                            String currencyAmount = dataObject.getString("currency") +  ". " + dataObject.getString("salary");
                            textViewCurrencyAmount.setText(currencyAmount);

                            String address = dataObject.getString("city") + ", " + dataObject.getString("state") + ", " + dataObject.getString("residingcountry") + ", " ;
                            textViewLocationCitizen.setText(address);

                            // These two keys are read from the top-level reply, not from "data".
                            // Either one equal to "Not provided." shows the button, while both
                            // filled hide it. A missing key throws and leaves the button as it
                            // was.
                            if (responseObject.getString("familydetails").equals("Not provided.") || responseObject.getString("partnerdetails").equals("Not provided."))
                            {
                                buttonCompleteProfile.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                buttonCompleteProfile.setVisibility(View.GONE);
                            }
                        }
                    } catch (JSONException e) {
                        // A missing key stops the remaining updates; rows already set keep their
                        // new text and later rows keep their old text.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or server errors only close the dialog, with no message to the user.
                    dialog.dismiss();
                }
            })
            {
                @Nullable
                @Override
                protected Map<String, String> getParams() {
                    // Volley sends these as form fields in the POST body.
                    Map<String, String> params = new HashMap<>();
                    params.put("mname", "userprofile");
                    params.put("session", session);
                    return params;
                }
            };
            // Volley delivers both listeners on the main thread, which is why they can touch views
            // directly.
            EtemaadStorageClass.requestQueue(MyAccountDisplayActivity.this).add(stringRequest);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId())
        {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up mirrors onBackPressed: it first restores the account menu if favourites are
                // showing.
                if (frameLayout.getVisibility() == View.VISIBLE)
                {
                    frameLayout.setVisibility(View.GONE);
                    navigationView.setVisibility(View.VISIBLE);
                }
                // Calls the superclass method, not this class's override, so the toggle above is
                // done here. The default handling then pops the favourites fragment if one is on
                // the back stack, or else finishes the activity.
                super.onBackPressed();
                break;

            case R.id.action_logout:
                logout();
                break;

            case R.id.action_myfavt:
                // The container is shown before the replace so the fragment is visible at once.
                if (frameLayout.getVisibility() == View.GONE)
                {
                    frameLayout.setVisibility(View.VISIBLE);
                    navigationView.setVisibility(View.GONE);
                }
                // Added to the back stack so Back or Up pops it instead of leaving the screen.
                getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, new MyFavoriteFragment()).addToBackStack(null).commit();
                break;
        }

        // Every case, handled or not, still returns the superclass result.
        return super.onOptionsItemSelected(item);
    }

    private void logout()
    {
        SharedPreferences sharedPreferences = getSharedPreferences(getResources().getString(R.string.table_rishtey), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removes every key in this file, including the session, so later session checks see their
        // default markers. apply writes in the background.
        editor.clear();
        editor.apply();
        // CLEAR_TOP removes any activities above an existing MainActivityRishtey in the task, and
        // finish drops this screen as well.
        startActivity(new Intent(MyAccountDisplayActivity.this, MainActivityRishtey.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    /**
     * Builds and shows a dialog with three password fields; the request is sent only after the
     * input passes every check.
     */
    private void changePassword()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.layout_change_password, null);

        final EditText prevPassword = view.findViewById(R.id.prevPassword);
        final EditText newPassword = view.findViewById(R.id.newPassword);
        final EditText confirmPassword = view.findViewById(R.id.confirmPassword);

        builder.setView(view);
        builder.setTitle("Change Password");

        builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {

                final String old = prevPassword.getText().toString();
                final String newPass = newPassword.getText().toString();
                final String confirmPass = confirmPassword.getText().toString();

                SharedPreferences prefs = getSharedPreferences(getResources().getString(R.string.table_rishtey), MODE_PRIVATE);
                // Here the absent-session marker is "email" rather than the "session" used in
                // displayUserDetails.
                final String session = prefs.getString("session", "email");

                // The checks run in order and only the first failure is reported, for example
                // empty old password before mismatch.
                if (session.equals("email"))
                {
                    Toast.makeText(MyAccountDisplayActivity.this, "Please Login first", Toast.LENGTH_SHORT).show();
                }
                else if (old.isEmpty())
                {
                    Toast.makeText(getBaseContext(), "Please Enter Your Previous Password", Toast.LENGTH_SHORT).show();
                }
                else if (newPass.isEmpty())
                {
                    Toast.makeText(getBaseContext(), "Please Enter a New Password", Toast.LENGTH_SHORT).show();
                }
                else if (confirmPass.isEmpty())
                {
                    Toast.makeText(getBaseContext(), "Please Enter Your New Password to Confirm", Toast.LENGTH_SHORT).show();
                }
                else if (!newPass.equals(confirmPass))
                {
                    // An exact, case-sensitive comparison; "abc" and "ABC" count as not matching.
                    Toast.makeText(getBaseContext(), "Password Not Matching", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    final ProgressDialog progressDialog = ProgressDialog.show(MyAccountDisplayActivity.this, "", "Loading Details, Please wait.", false);

                    StringRequest stringRequest = new StringRequest(Request.Method.POST, ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
                        @Override
                        public void onResponse(String jsonString) {

                            try {
                                JSONObject object = new JSONObject(jsonString);
                                if (object.getString("status").equals("success"))
                                {
                                    prevPassword.setText("");
                                    newPassword.setText("");
                                    confirmPassword.setText("");
                                }
                                // The server's message is shown whether or not the status is
                                // success, so failures such as a wrong old password are reported
                                // this way.
                                Toast.makeText(MyAccountDisplayActivity.this, object.getString("message"), Toast.LENGTH_LONG).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Placed after the try block so it runs even when parsing fails.
                            if (progressDialog != null && progressDialog.isShowing())
                            {
                                progressDialog.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed request only closes the progress dialog, with no message to
                            // the user.
                            if (progressDialog != null && progressDialog.isShowing())
                            {
                                progressDialog.dismiss();
                            }
                        }
                    })
                    {
                        @Override
                        protected Map<String, String> getParams() {

                            Map<String, String> params = new HashMap<>();
                            params.put("mname", "changepassword");
                            // The confirmation is sent as well, so the server receives both copies
                            // of the new password.
                            params.put("prevpass", old);
                            params.put("newpass", newPass);
                            params.put("cpass", confirmPass);
                            params.put("session", session);
                            return params;
                        }
                    };

                    EtemaadStorageClass.requestQueue(MyAccountDisplayActivity.this).add(stringRequest);
                }
                // Runs on every branch, including failed checks, so after a toast the user must
                // reopen the dialog and type again.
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


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu supplies the logout and favourites items handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.logout_user, menu);
        return true;
    }

    @Override
    public void onBackPressed() {

        // Restores the account menu before the default Back handling pops the favourites fragment;
        // with no fragment shown, Back simply leaves the screen.
        if (frameLayout.getVisibility() == View.VISIBLE)
        {
            frameLayout.setVisibility(View.GONE);
            navigationView.setVisibility(View.VISIBLE);
        }
        super.onBackPressed();
    }
}
