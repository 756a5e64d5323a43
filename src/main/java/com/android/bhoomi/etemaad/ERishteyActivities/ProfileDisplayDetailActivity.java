/*
 * Shows one matchmaking profile fetched from the server, lets the user page to the neighbouring
 * profiles, open a photo gallery, view contact details and add or remove the profile as a
 * favourite. readUserInformation posts the ids held by ERishtayStorageClass, stores the whole JSON
 * reply back through ERishtayStorageClass.setObject and fills the header views from its "data"
 * object. Every later step reads that stored reply: the section dialogs, the contact dialog and
 * the previous/next buttons, which copy the neighbour's ids into ERishtayStorageClass and then
 * load again. The favourite calls reload the same profile on success, and the reload refreshes the
 * menu. Login state is the saved "session" preference, whose fallback text "session" means the
 * user is not logged in.
 */
package com.android.bhoomi.etemaad.ERishteyActivities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.bhoomi.etemaad.ERishteyActivities.ERishtayAdapters.AdapterGalleryView;
import com.android.bhoomi.etemaad.ERishteyActivities.ERishtayStorage.ERishtayStorageClass;
import com.android.bhoomi.etemaad.EtemaadStoragePackage.EtemaadStorageClass;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brightstar.bhoomi.etemaad.R;
import com.squareup.picasso.Picasso;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ten section buttons and the gallery close button share this class's onClick, while the
 * paging buttons, the profile image and the contact button get their own anonymous listeners.
 */
public class ProfileDisplayDetailActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView imageViewUserProfile;
    ProgressBar progressBar;
    ProgressBar progressBarTouch;
    TextView textViewUserProfileName;
    TextView textViewUserProfileStatus;
    TextView textViewUserProfileHeight;
    TextView textViewUserProfileLocation;
    TextView textViewAboutUser;
    TextView textViewBasicInfo;
    TextView textViewAboutMeTitle;
    TextView textViewPartnerDetails;
    Button butnViewContactDetails;
    Button butnPreviousProfile;
    Button butnNextProfile;
    /**
     * Row holding the previous/next buttons, hidden while a page change loads and shown again only
     * when the reply names a previous or a next profile.
     */
    LinearLayout linearLayout;
    ScrollView scrollRefileLayout;
    /**
     * Viewer from the imagezoom library that shows the selected gallery picture inside the
     * fullScreen overlay.
     */
    ImageViewTouch imageViewTouch;
    RecyclerView imageSlideRecycler;
    ImageButton fullScreenClose;
    /**
     * Full-screen gallery overlay, made visible by viewImageGallary and hidden again from onClick.
     */
    RelativeLayout fullScreen;
    /**
     * Saved session token, or the fallback text "session" when none is stored. Every login check
     * in this class compares against that fallback.
     */
    String session;
    /**
     * Saved gender of the user, or the fallback text "gender". It is sent as "npgender" only when
     * something real is stored.
     */
    String gender;
    /**
     * Favourite flag from the reply's "favlist". Zero makes the menu show the add item and any
     * other value shows the remove item.
     */
    int favorite = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_display_detail);
        // The up arrow this enables is handled as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        imageViewUserProfile = findViewById(R.id.imageViewUserProfile);
        progressBar = findViewById(R.id.progressBar);
        textViewUserProfileName = findViewById(R.id.textViewUserProfileName);
        textViewUserProfileStatus = findViewById(R.id.textViewUserProfileStatus);
        textViewUserProfileHeight = findViewById(R.id.textViewUserProfileHeight);
        textViewUserProfileLocation = findViewById(R.id.textViewUserProfileLocation);
        butnViewContactDetails = findViewById(R.id.butnViewContactDetails);
        // Both preferences are read only here, so a login made after this screen opened changes
        // neither this field nor the button text until the activity is created again.
        session = getSharedPreferences(getResources().getString(R.string.table_rishtey), MODE_PRIVATE)
                .getString("session", "session");
        gender = getSharedPreferences(getResources().getString(R.string.table_rishtey), MODE_PRIVATE)
                .getString("gender", "gender");
        // Only the label is set here. The click listener is attached later, after a successful
        // load, so before that the button does nothing.
        if (session.equals("session")) {
            butnViewContactDetails.setText("Login to Get Contact Details");
        } else {
            butnViewContactDetails.setText("Get Contact Details");
        }
        textViewAboutUser = findViewById(R.id.textViewAboutUser);
        textViewBasicInfo = findViewById(R.id.textViewBasicInfo);
        textViewAboutMeTitle = findViewById(R.id.textViewAboutMeTitle);
        textViewPartnerDetails = findViewById(R.id.textViewPartnerDetails);
        butnPreviousProfile = findViewById(R.id.butnPreviousProfile);
        butnNextProfile = findViewById(R.id.butnNextProfile);
        linearLayout = findViewById(R.id.linearLayout);
        scrollRefileLayout = findViewById(R.id.scrollRefileLayout);
        imageViewTouch = findViewById(R.id.imageViewTouch);
        imageSlideRecycler = findViewById(R.id.imageSlideRecycler);
        fullScreenClose = findViewById(R.id.fullScreenClose);
        fullScreen = findViewById(R.id.fullScreen);
        progressBarTouch = findViewById(R.id.progressBarTouch);

        // Each of these ids is matched by a case in onClick, so adding a section needs a listener
        // here and a case there.
        findViewById(R.id.buttonBasicInfo).setOnClickListener(this);
        findViewById(R.id.buttonReligionEthnic).setOnClickListener(this);
        findViewById(R.id.buttonLocation).setOnClickListener(this);
        findViewById(R.id.buttonEducationOccupation).setOnClickListener(this);
        findViewById(R.id.buttonFamilyDetails).setOnClickListener(this);
        findViewById(R.id.buttonLifeStyle).setOnClickListener(this);
        findViewById(R.id.buttonPartnerBasicDetails).setOnClickListener(this);
        findViewById(R.id.buttonPartnerEducation).setOnClickListener(this);
        findViewById(R.id.buttonPartnerReligionAndEthnic).setOnClickListener(this);
        findViewById(R.id.buttonPartnerLifeStyle).setOnClickListener(this);
        findViewById(R.id.fullScreenClose).setOnClickListener(this);
        // The first load uses whatever ids ERishtayStorageClass holds when the activity starts.
        readUserInformation();
        // Paging reads the neighbour's ids from the reply stored by the last load, not from any
        // view.
        butnPreviousProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject jsonObject = ERishtayStorageClass.getObject();
                    // The ids must be stored before readUserInformation runs, because its
                    // getParams reads them from ERishtayStorageClass when the request is built. If
                    // "prevprofileid" is missing, the id set here has already changed while the
                    // profile id has not.
                    ERishtayStorageClass.setIdProfile(jsonObject
                            .getJSONObject("prevprofile").getString("previd"));
                    ERishtayStorageClass.setProfileId(jsonObject
                            .getJSONObject("prevprofile").getString("prevprofileid"));
                    // The content is hidden until the reload succeeds. It reappears when the
                    // response status is "success", or with this profile on a network failure.
                    scrollRefileLayout.setVisibility(View.GONE);
                    scrollRefileLayout.scrollTo(0, 0);
                    linearLayout.setVisibility(View.GONE);
                    readUserInformation();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Same steps as the previous button, using the "nextprofile" object and its "nextid" and
        // "nextprofileid" keys.
        butnNextProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject jsonObject = ERishtayStorageClass.getObject();
                    ERishtayStorageClass.setIdProfile(jsonObject
                            .getJSONObject("nextprofile").getString("nextid"));
                    ERishtayStorageClass.setProfileId(jsonObject
                            .getJSONObject("nextprofile").getString("nextprofileid"));
                    scrollRefileLayout.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.GONE);
                    scrollRefileLayout.scrollTo(0, 0);
                    readUserInformation();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Posts the "profiles" request for the ids currently held by ERishtayStorageClass and fills
     * the screen from the reply. The first load, paging and both favourite calls all use it. Every
     * call shows its own progress dialog, which either listener dismisses.
     */
    private void readUserInformation() {
        final ProgressDialog dialog = ProgressDialog
                .show(ProfileDisplayDetailActivity.this, "",
                        "Loading Details, Please wait.", false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The reply is stored before its status is checked. Every dialog, the paging
                    // buttons and the error path therefore read this reply even when its status is
                    // not "success".
                    ERishtayStorageClass.setObject(jsonObject);
                    // Any other status leaves the screen as it is, so content hidden by a page
                    // change stays hidden and no message is shown.
                    if (jsonObject.getString("status").equals("success")) {
                        scrollRefileLayout.setVisibility(View.VISIBLE);
                        JSONObject object = jsonObject.getJSONObject("data");
                        progressBar.setVisibility(View.VISIBLE);
                        // invalidateOptionsMenu makes onCreateOptionsMenu run again, so the
                        // favourite items follow the "favlist" value just read.
                        favorite = object.getInt("favlist");
                        invalidateOptionsMenu();
                        // The spinner is shown before the image request and hidden in both
                        // callbacks, so a failed image does not leave it spinning.
                        Picasso.get().load(EtemaadStorageClass.getImageString
                                (object.getString("image")))
                                .into(imageViewUserProfile, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        progressBar.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        progressBar.setVisibility(View.GONE);
                                    }
                                });
                        // The listener is replaced on every successful load. It checks the session
                        // field at click time and either sends the user to log in or opens the
                        // contact dialog.
                        butnViewContactDetails.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (session.equals("session")) {
                                    openLoginForContactDetails();
                                } else {
                                    openContactDetails();
                                }
                            }
                        });
                        // Captured per load, so a tap on the image always opens the gallery of the
                        // profile shown at that time.
                        String profId = object.getString("profileid");
                        imageViewUserProfile.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                viewImageGallary(profId);
                            }
                        });
                        textViewUserProfileName.setText(object.getString("name"));
                        // For maritalstatus "Single" and age "27" this gives "Single, 27, " with
                        // the trailing separator kept.
                        String ageAndMaritalStatus = object.getString("maritalstatus") +
                                ", " + object.getString("age") + ", ";
                        textViewUserProfileStatus.setText(ageAndMaritalStatus);
                        String heightStatus = object.getString("height") + ", ";
                        textViewUserProfileHeight.setText(heightStatus);
                        String basicDetails = "Basic Information of " + object
                                .getString("profileid");
                        textViewBasicInfo.setText(basicDetails);
                        // For city "Pune" and residingcountry "India" this gives "Pune, India. ".
                        String residingCity = object.getString("city") + ", " +
                                object.getString("residingcountry") + ". ";
                        textViewUserProfileLocation.setText(residingCity);
                        // Only "F" selects the female title. Any other gender value, empty
                        // included, shows "About Him".
                        if (object.getString("gender").equals("F")) {
                            textViewAboutMeTitle.setText("About Her");
                        } else {
                            textViewAboutMeTitle.setText("About Him");
                        }
                        textViewAboutUser.setText(object
                                .getString("aboutme"));
                        // An empty "previd" disables the button but leaves the row's visibility
                        // unchanged. The row becomes visible only in an else branch here or below,
                        // so with both ids empty it stays hidden after a page change.
                        if (jsonObject.getJSONObject("prevprofile")
                                .getString("previd").equals("")) {
                            butnPreviousProfile.setEnabled(false);
                        } else {
                            linearLayout.setVisibility(View.VISIBLE);
                            butnPreviousProfile.setEnabled(true);
                        }
                        if (jsonObject.getJSONObject("nextprofile")
                                .getString("nextid").equals("")) {
                            butnNextProfile.setEnabled(false);
                        } else {
                            linearLayout.setVisibility(View.VISIBLE);
                            butnNextProfile.setEnabled(true);
                        }
                        // "partnerdetails" is either the literal text "Not provided." or an
                        // object, and only the object case reads "aboutpartner". The same test
                        // guards every partner dialog.
                        if (!jsonObject.getString("partnerdetails")
                                .equals("Not provided.")) {
                            textViewPartnerDetails.setVisibility(View.VISIBLE);
                            JSONObject partner = jsonObject.getJSONObject("partnerdetails");
                            textViewPartnerDetails.setText(partner.getString("aboutpartner"));
                        } else {
                            textViewPartnerDetails.setVisibility(View.GONE);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On network failure the dialog is closed and, if a profile was shown before (the
                // content was hidden for paging), that profile comes back with its ids and paging
                // row, so favourites and paging act on it again.
                dialog.dismiss();
                // textViewBasicInfo gets text only in a successful load, so a non-empty value
                // means some profile was shown before and can be brought back.
                if (textViewBasicInfo.length() > 0) {
                    try {
                        // The ids come from the stored "data" object, which still describes the
                        // shown profile because setObject runs only in onResponse. This undoes the
                        // neighbour ids the paging button stored before the failed request.
                        JSONObject shown = ERishtayStorageClass.getObject().getJSONObject("data");
                        ERishtayStorageClass.setIdProfile(shown.getString("id"));
                        ERishtayStorageClass.setProfileId(shown.getString("profileid"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    scrollRefileLayout.setVisibility(View.VISIBLE);
                    linearLayout.setVisibility(View.VISIBLE);
                }
                Toast.makeText(ProfileDisplayDetailActivity.this, "Could not load the profile, please try again",
                        Toast.LENGTH_SHORT).show();
            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                // With no session, no saved gender and an empty id, the body is just
                // mname=profiles and profileid.
                Map<String, String> params = new HashMap<>();
                params.put("mname", "profiles");
                if (!ERishtayStorageClass.getIdProfile().equals("")){
                    params.put("id", ERishtayStorageClass.getIdProfile());
                }
                // The profile id is always sent, even when empty, unlike the optional id above.
                params.put("profileid", ERishtayStorageClass.getProfileId());
                if (!session.equals("session")) {
                    params.put("session", session);
                }
                if (!gender.equals("gender")) {
                    params.put("npgender", gender);
                }
                return params;
            }
        };
        // The request runs asynchronously on the shared queue from EtemaadStorageClass, and both
        // listeners are called back on the main thread.
        EtemaadStorageClass.requestQueue(ProfileDisplayDetailActivity.this).add(stringRequest);
    }

    /**
     * Opens the contact dialog only when the shown profile's gender differs from the user's,
     * comparing case-insensitively. With no saved gender the fallback text "gender" is compared,
     * which matches no single-letter value.
     */
    public void openContactDetails() {
        try {
            JSONObject jsonObject = ERishtayStorageClass.getObject();
            // This reads the preference again instead of using the gender field, so the comparison
            // sees the value saved at click time.
            String gender = getSharedPreferences(getResources().getString(R.string.table_rishtey),
                    MODE_PRIVATE).getString("gender",
                    "gender");
            if (jsonObject.getJSONObject("data").getString("gender")
                    .equalsIgnoreCase(gender)) {
                Toast.makeText(ProfileDisplayDetailActivity.this, "You can not initiate contact" +
                        " with Same Gender", Toast.LENGTH_LONG).show();
            } else {
                dialogDisplayContactDetails();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reached from the contact button when the session field holds the fallback. It passes 0 to
     * setRegLogin and starts LoginRegisterActivity without finishing this screen, so going back
     * returns here.
     */
    public void openLoginForContactDetails() {
        Toast.makeText(ProfileDisplayDetailActivity.this, "Please Login to view Contact Details",
                Toast.LENGTH_LONG).show();
        ERishtayStorageClass.setRegLogin(0);
        Intent intent = new Intent(ProfileDisplayDetailActivity.this,
                LoginRegisterActivity.class);
        startActivity(intent);
    }

    /**
     * Builds the contact dialog from the stored reply's "data". A JSONException stops the filling,
     * but the dialog is still shown with whatever was set before the failure.
     */
    private void dialogDisplayContactDetails() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Contact Details");
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.display_contact_details_userprofiles, null);
        TextView textViewDisplayName = view.findViewById(R.id.textViewDisplayName);
        TextView textViewPhone = view.findViewById(R.id.textViewphone);
        TextView textViewDisplayEmail = view.findViewById(R.id.textViewDisplayEmail);
        Button butnCallMobile = view.findViewById(R.id.butnCallMobile);
        Button butnCallPhone = view.findViewById(R.id.butnCallPhone);
        LinearLayout layoutPhone = view.findViewById(R.id.layoutPhone);
        try {
            JSONObject jsonObject = ERishtayStorageClass.getObject();
            JSONObject object = jsonObject.getJSONObject("data");
            textViewDisplayName.setText(object.getString("name"));
            textViewDisplayEmail.setText(object.getString("emailid"));
            // For countrycode "+91" and mobile "9800000000" the button shows and dials "+91
            // 9800000000".
            String mobile_code = object.getString("countrycode") + " " +
                    object.getString("mobile");
            butnCallMobile.setText(mobile_code);
            butnCallMobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callMethod(mobile_code);
                }
            });
            // An empty "phone" hides the second number's row. Otherwise its button shows and dials
            // that number.
            if (object.getString("phone").isEmpty()) {
                layoutPhone.setVisibility(View.GONE);
            } else {
                layoutPhone.setVisibility(View.VISIBLE);
                butnCallPhone.setText(object.getString("phone"));
                String phone = object.getString("phone");
                butnCallPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callMethod(phone);
                    }
                });
            }
            // With an empty phone the label and the call button are also hidden on their own,
            // apart from their row.
            if (object.getString("phone").equals("")) {
                textViewPhone.setVisibility(View.GONE);
                butnCallPhone.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The dialog closes only through "Ok" or the default cancel behaviour, and nothing is kept
        // after it closes.
        builder.setView(view);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Starts a direct call, which needs the CALL_PHONE runtime permission. This method never asks
     * for it.
     */
    private void callMethod(String mobile) {
        // Without the call permission the tap is silently ignored
        if (ActivityCompat.checkSelfPermission(ProfileDisplayDetailActivity.this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The number is used as is, so "+91 9800000000" becomes the URI "tel:+91 9800000000",
        // space included.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
        startActivity(intent);
    }

    /**
     * Posts the "profilegallery" request for one profile id and, on a non-empty reply, opens the
     * full-screen viewer with a thumbnail strip.
     */
    private void viewImageGallary(final String profileId) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // An empty "data" array leaves nothing to show, so the viewer is not opened.
                    if (jsonObject.getString("status").equals("success")
                            && jsonObject.getJSONArray("data").length() > 0) {
                        // Index 0 is loaded straight into the viewer.
                        JSONArray images = jsonObject.getJSONArray("data");
                        // The overlay and its spinner appear only after the reply arrives, so a
                        // slow or failed request shows no sign of the tap.
                        fullScreen.setVisibility(View.VISIBLE);
                        progressBarTouch.setVisibility(View.VISIBLE);
                        // The strip is made visible every time the gallery opens, and nothing in
                        // this class hides it again.
                        if (imageSlideRecycler.getVisibility() == View.GONE) {
                            imageSlideRecycler.setVisibility(View.VISIBLE);
                        }
                        // A new adapter is made for each opening and given the viewer and its
                        // spinner, so it works on the same views the first image is loaded into
                        // here.
                        AdapterGalleryView adapterGalleryView = new
                                AdapterGalleryView(images, imageViewTouch, progressBarTouch);
                        imageSlideRecycler.setAdapter(adapterGalleryView);
                        Picasso.get().load(EtemaadStorageClass.getImageString(images.getJSONObject(0).getString("image")))
                                .into(imageViewTouch, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        progressBarTouch.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        progressBarTouch.setVisibility(View.GONE);
                                    }
                                });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // Failures are dropped: no message, no overlay and no spinner change.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("mname", "profilegallery");
                // This is the "profileid" value captured from the load that set the image
                // listener.
                params.put("profileid", profileId);
                return params;
            }
        };
        EtemaadStorageClass.requestQueue(ProfileDisplayDetailActivity.this).add(stringRequest);
    }

    /**
     * Dispatches the shared listener. Each section case opens a dialog built from the reply stored
     * by the last load, so a section opened while a new load is still pending shows the older
     * profile.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the overlay is hidden. The strip keeps its adapter until the next gallery reply
            // replaces it.
            case R.id.fullScreenClose:
                fullScreen.setVisibility(View.GONE);
                break;
            case R.id.buttonBasicInfo:
                readBasicInfo();
                break;
            case R.id.buttonReligionEthnic:
                readReligion();
                break;
            case R.id.buttonLocation:
                readLocation();
                break;
            case R.id.buttonEducationOccupation:
                readEducation();
                break;
            case R.id.buttonFamilyDetails:
                readFamilyDetails();
                break;
            case R.id.buttonLifeStyle:
                readLifeStyle();
                break;
            case R.id.buttonPartnerBasicDetails:
                readPartnerBasicDetails();
                break;
            case R.id.buttonPartnerEducation:
                readPartnerEducation();
                break;
            case R.id.buttonPartnerReligionAndEthnic:
                readPartnerReligion();
                break;
            case R.id.buttonPartnerLifeStyle:
                readPartnerLifeStyle();
                break;
        }
    }

    /**
     * Fills the lifestyle dialog from the stored "data" object. A missing key stops the filling,
     * but the dialog is still shown with the fields set so far.
     */
    private void readLifeStyle() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Lifestyle and Attributes");
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.display_lifestyle_userprofile, null);
        TextView textViewDiet = view.findViewById(R.id.textViewDiet);
        TextView textViewComplexion = view.findViewById(R.id.textViewComplexion);
        TextView textViewBodyType = view.findViewById(R.id.textViewBodyType);
        TextView textViewPhysicalStatus = view.findViewById(R.id.textViewPhysicalStatus);
        TextView textViewHeight = view.findViewById(R.id.textViewHeight);
        TextView textViewWieght = view.findViewById(R.id.textViewWieght);
        // Each line calls getJSONObject("data") again, so a reply without "data" fails at the
        // first field and shows an empty dialog.
        try {
            JSONObject jsonObject1 = ERishtayStorageClass.getObject();
            textViewDiet.setText(jsonObject1.getJSONObject("data").getString("food"));
            textViewComplexion.setText(jsonObject1.getJSONObject("data").getString("complexion"));
            textViewBodyType.setText(jsonObject1.getJSONObject("data").getString("bodytype"));
            textViewPhysicalStatus.setText(jsonObject1.getJSONObject("data").getString("physicalstatus"));
            textViewHeight.setText(jsonObject1.getJSONObject("data").getString("height"));
            textViewWieght.setText(jsonObject1.getJSONObject("data").getString("weight"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        builder.setView(view);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Fills the location dialog from four "data" keys, with the same rule that a failed lookup
     * still shows a partly filled dialog.
     */
    private void readLocation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Location");
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.display_location_userprofile, null);
        TextView textViewCitizenship = view.findViewById(R.id.textViewCitizenship);
        TextView textViewCountry = view.findViewById(R.id.textViewCountry);
        TextView textViewState = view.findViewById(R.id.textViewState);
        TextView textViewCity = view.findViewById(R.id.textViewCity);
        try {
            JSONObject jsonObject1 = ERishtayStorageClass.getObject();
            textViewCitizenship.setText(jsonObject1.getJSONObject("data").getString("citizenship"));
            textViewCountry.setText(jsonObject1.getJSONObject("data").getString("residingcountry"));
            textViewState.setText(jsonObject1.getJSONObject("data").getString("state"));
            textViewCity.setText(jsonObject1.getJSONObject("data").getString("city"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        builder.setView(view);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Fills the education dialog from "eduqua", "occupation", "emptype" and "salary", keeping the
     * partial-fill rule of the other own-profile dialogs.
     */
    private void readEducation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Education and Occupation");
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.display_education_userprofiles, null);
        TextView textViewQualification = view.findViewById(R.id.textViewQualification);
        TextView textViewOccupation = view.findViewById(R.id.textViewOccupation);
        TextView emplyeeType = view.findViewById(R.id.emplyeeType);
        TextView textViewAnnualIncome = view.findViewById(R.id.textViewAnnualIncome);
        try {
            JSONObject jsonObject1 = ERishtayStorageClass.getObject();
            textViewQualification.setText(jsonObject1.getJSONObject("data").getString("eduqua"));
            textViewOccupation.setText(jsonObject1.getJSONObject("data").getString("occupation"));
            emplyeeType.setText(jsonObject1.getJSONObject("data").getString("emptype"));
            textViewAnnualIncome.setText(jsonObject1.getJSONObject("data").getString("salary"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        builder.setView(view);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Fills the religion dialog. The third field takes "profilecat", the same key readBasicInfo
     * puts in its own field of that name.
     */
    private void readReligion() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Religion & Ethnicity");
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.display_religion_userprofiles, null);
        TextView textViewReligionDetails = view.findViewById(R.id.textViewReligionDetails);
        TextView textViewCaste = view.findViewById(R.id.textViewCAste);
        TextView textViewMotherTongue = view.findViewById(R.id.textViewMotherTongue);
        try {
            JSONObject jsonObject1 = ERishtayStorageClass.getObject();
            textViewReligionDetails.setText(jsonObject1.getJSONObject("data").getString("religion"));
            textViewCaste.setText(jsonObject1.getJSONObject("data").getString("caste"));
            textViewMotherTongue.setText(jsonObject1.getJSONObject("data").getString("profilecat"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        builder.setView(view);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Fills the summary dialog from the stored "data" object, combining two pairs of keys into one
     * line each.
     */
    private void readBasicInfo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Basic Information of User");
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.display_basic_info_userprofiles, null);

        TextView textViewAgeDetails = view.findViewById(R.id.textViewAgeDetails);
        TextView textViewHeight = view.findViewById(R.id.textViewHeight);
        TextView textViewGender = view.findViewById(R.id.textViewGender);
        TextView textViewMotherTongue = view.findViewById(R.id.textViewMotherTongue);
        TextView textViewReligion = view.findViewById(R.id.textViewReligion);
        TextView textViewCaste = view.findViewById(R.id.textViewCaste);
        TextView textViewMarriedSatus = view.findViewById(R.id.textViewMarriedSatus);
        TextView textViewEducation = view.findViewById(R.id.textViewEducation);
        TextView textViewOccupation = view.findViewById(R.id.textViewOccupation);
        TextView textViewLocation = view.findViewById(R.id.textViewLocation);
        TextView textViewIncome = view.findViewById(R.id.textViewIncome);
        TextView textViewPostedBy = view.findViewById(R.id.textViewPostedBy);
        try {
            JSONObject jsonObject1 = ERishtayStorageClass.getObject();
            JSONObject object;
            object = jsonObject1.getJSONObject("data");
            textViewAgeDetails.setText(object.getString("age"));
            textViewHeight.setText(jsonObject1.getJSONObject("data").getString("height"));
            textViewGender.setText(jsonObject1.getJSONObject("data").getString("gender"));
            textViewMotherTongue.setText(jsonObject1.getJSONObject("data").getString("profilecat"));
            textViewReligion.setText(jsonObject1.getJSONObject("data").getString("religion"));
            textViewCaste.setText(jsonObject1.getJSONObject("data").getString("caste"));
            textViewMarriedSatus.setText(jsonObject1.getJSONObject("data").getString("maritalstatus"));
            textViewEducation.setText(jsonObject1.getJSONObject("data").getString("eduqua"));
            textViewOccupation.setText(jsonObject1.getJSONObject("data").getString("occupation"));
            // For state "Goa" and residingcountry "India" the line reads "Goa, India".
            textViewLocation.setText(jsonObject1.getJSONObject("data").getString("state") + ", " +
                    jsonObject1.getJSONObject("data").getString("residingcountry"));
            // For currency "INR" and salary "50000" the line reads "INR. 50000".
            textViewIncome.setText(jsonObject1.getJSONObject("data").getString("currency") + ". " +
                    jsonObject1.getJSONObject("data").getString("salary"));
            textViewPostedBy.setText(jsonObject1.getJSONObject("data").getString("createdby"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        builder.setView(view);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Partner dialogs differ from the own-profile ones: a missing key throws out of the builder
     * code, so no dialog appears and nothing is shown.
     */
    private void readPartnerLifeStyle() {
        try {
            JSONObject jsonObject = ERishtayStorageClass.getObject();
            // Only the exact text "Not provided." gives the toast. Any other value, whether an
            // object or not, goes on to getJSONObject.
            if (!jsonObject.getString("partnerdetails").equals("Not provided.")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Lifestyle and Attributes");
                LayoutInflater inflater = getLayoutInflater();
                View view = inflater.inflate(R.layout.display_lifestyle_partner_userprofiles, null);
                TextView textViewDietPartner = view.findViewById(R.id.textViewDietPartner);
                TextView textViewPhysicalStatusPartner = view.findViewById(R.id.textViewPhysicalStatusPartner);
                TextView textViewHeightPartner = view.findViewById(R.id.textViewHeightPartner);
                textViewDietPartner.setText(jsonObject.getJSONObject("partnerdetails").getString("food"));
                textViewPhysicalStatusPartner.setText(jsonObject.getJSONObject("partnerdetails").getString("physicalstatus"));
                textViewHeightPartner.setText(jsonObject.getJSONObject("partnerdetails").getString("height"));
                builder.setView(view);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            } else {
                Toast.makeText(this, "Still No Information", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads "religion", "caste" and "mothertongue" from "partnerdetails", following the same rules
     * as readPartnerLifeStyle.
     */
    private void readPartnerReligion() {
        try {
            JSONObject jsonObject = ERishtayStorageClass.getObject();
            if (!jsonObject.getString("partnerdetails").equals("Not provided.")) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Religion & Ethnicity");
                LayoutInflater inflater = getLayoutInflater();
                View view = inflater.inflate(R.layout.display_religion_partner_userprofiles, null);
                TextView textViewReligionPartner = view.findViewById(R.id.textViewReligionPartner);
                TextView textViewCastePartner = view.findViewById(R.id.textViewCastePartner);
                TextView textViewMotherTonguePartner = view.findViewById(R.id.textViewMotherTonguePartner);
                textViewReligionPartner.setText(jsonObject.getJSONObject("partnerdetails").getString("religion"));
                textViewCastePartner.setText(jsonObject.getJSONObject("partnerdetails").getString("caste"));
                textViewMotherTonguePartner.setText(jsonObject.getJSONObject("partnerdetails").getString("mothertongue"));
                builder.setView(view);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            } else {
                Toast.makeText(this, "Still No Information", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads "eduqua", "occupation" and "emptype" from "partnerdetails", following the same rules
     * as readPartnerLifeStyle.
     */
    private void readPartnerEducation() {
        try {
            JSONObject jsonObject = ERishtayStorageClass.getObject();
            if (!jsonObject.getString("partnerdetails").equals("Not provided.")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Education and Occupation");
                LayoutInflater inflater = getLayoutInflater();
                View view = inflater.inflate(R.layout.display_education_partner_userprofiles, null);
                TextView textViewQualificationPartner = view.findViewById(R.id.textViewQualificationPartner);
                TextView textViewOccupationPartner = view.findViewById(R.id.textViewOccupationPartner);
                TextView emplyeeTypePartner = view.findViewById(R.id.emplyeeTypePartner);
                textViewQualificationPartner.setText(jsonObject.getJSONObject("partnerdetails").getString("eduqua"));
                textViewOccupationPartner.setText(jsonObject.getJSONObject("partnerdetails").getString("occupation"));
                emplyeeTypePartner.setText(jsonObject.getJSONObject("partnerdetails").getString("emptype"));
                builder.setView(view);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            } else {
                Toast.makeText(this, "Still No Information", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads six preference fields from "partnerdetails". One missing key keeps the whole dialog
     * from appearing.
     */
    private void readPartnerBasicDetails() {
        try {
            JSONObject jsonObject = ERishtayStorageClass.getObject();
            if (!jsonObject.getString("partnerdetails").equals("Not provided.")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Partner Details");
                LayoutInflater inflater = getLayoutInflater();
                View view = inflater.inflate(R.layout.display_basic_infopartner_userprofile, null);
                TextView textViewPartnerAge = view.findViewById(R.id.textViewPartnerAge);
                TextView textViewPartnerHeight = view.findViewById(R.id.textViewPartnerHeight);
                TextView textViewPartnerMaritalSatus = view.findViewById(R.id.textViewPartnerMaritalSatus);
                TextView textViewPartnerCountry = view.findViewById(R.id.textViewPartnerCountry);
                TextView textViewPartnerState = view.findViewById(R.id.textViewPartnerState);
                TextView textViewPartnerCity = view.findViewById(R.id.textViewPartnerCity);
                textViewPartnerAge.setText(jsonObject.getJSONObject("partnerdetails").getString("age"));
                textViewPartnerHeight.setText(jsonObject.getJSONObject("partnerdetails").getString("height"));
                textViewPartnerMaritalSatus.setText(jsonObject.getJSONObject("partnerdetails").getString("maritalstatus"));
                textViewPartnerCountry.setText(jsonObject.getJSONObject("partnerdetails").getString("residingcountry"));
                textViewPartnerState.setText(jsonObject.getJSONObject("partnerdetails").getString("state"));
                textViewPartnerCity.setText(jsonObject.getJSONObject("partnerdetails").getString("city"));
                builder.setView(view);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            } else {
                Toast.makeText(this, "Still No Information", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the top-level "familydetails" field instead of "partnerdetails", with the same "Not
     * provided." rule and the same all-or-nothing dialog.
     */
    private void readFamilyDetails() {
        try {
            JSONObject jsonObject = ERishtayStorageClass.getObject();
            // A reply without "familydetails" throws here, so neither the toast nor the dialog
            // appears.
            if (!jsonObject.getString("familydetails").equals("Not provided.")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Family Details");
                LayoutInflater inflater = getLayoutInflater();
                View view = inflater.inflate(R.layout.display_family_details_userprofile, null);
                TextView textViewFamilyValue = view.findViewById(R.id.textViewFamilyValue);
                TextView textViewFamilyType = view.findViewById(R.id.textViewFamilyType);
                TextView textViewFathersName = view.findViewById(R.id.textViewFathersName);
                TextView textViewFAthersOccupation = view.findViewById(R.id.textViewFAthersOccupation);
                TextView textViewMothersOccupation = view.findViewById(R.id.textViewMothersOccupation);
                TextView textViewBrothers = view.findViewById(R.id.textViewBrothers);
                TextView textViewSisters = view.findViewById(R.id.textViewSisters);
                TextView textViewBrothersMarried = view.findViewById(R.id.textViewBrothersMarried);
                TextView textViewSistersMarried = view.findViewById(R.id.textViewSistersMarried);
                textViewFamilyValue.setText(jsonObject.getJSONObject("familydetails").getString("value"));
                textViewFamilyType.setText(jsonObject.getJSONObject("familydetails").getString("type"));
                textViewFathersName.setText(jsonObject.getJSONObject("familydetails").getString("fname"));
                textViewFAthersOccupation.setText(jsonObject.getJSONObject("familydetails").getString("foccupation"));
                textViewMothersOccupation.setText(jsonObject.getJSONObject("familydetails").getString("moccupation"));
                textViewBrothers.setText(jsonObject.getJSONObject("familydetails").getString("noofbro"));
                textViewSisters.setText(jsonObject.getJSONObject("familydetails").getString("noofsis"));
                textViewBrothersMarried.setText(jsonObject.getJSONObject("familydetails").getString("bromarried"));
                textViewSistersMarried.setText(jsonObject.getJSONObject("familydetails").getString("sismarried"));
                builder.setView(view);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            } else {
                Toast.makeText(this, "Still No Information", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when the menu is first created and again after each invalidateOptionsMenu call from
     * readUserInformation. Before any load, favorite is still 0, so the add item shows.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_rishtey_profile_details, menu);
        // Exactly one of the two items is visible at a time, chosen by whether favorite is zero.
        if (favorite == 0){
            menu.findItem(R.id.id_action_unfavt).setVisible(false);
            menu.findItem(R.id.id_action_favt).setVisible(true);
        } else {
            menu.findItem(R.id.id_action_favt).setVisible(false);
            menu.findItem(R.id.id_action_unfavt).setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handles the up arrow and the two favourite items, then always passes the item on to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow behaves like the back key, leaving this screen and returning to the
                // one below it.
                super.onBackPressed();
                break;
            // Removing is not gated by the session check. The request then sends the session field
            // as it is, fallback text included.
            case R.id.id_action_unfavt:
                methodUnFavt();
                break;
            case R.id.id_action_favt:
                // Adding needs a login. Without one only a toast is shown and no request is made.
                if (session.equals("session")){
                    Toast.makeText(this, "Please Login First to Continue", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    methodFavt();
                }
                break;
        }

        // The superclass result is returned even for items handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts "addtofavrts" with the session and the current profile id. On success it reloads the
     * profile so "favlist" and the menu change.
     */
    private void methodFavt() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The reload goes through readUserInformation, so it shows its own progress
                    // dialog and stores a fresh reply.
                    if (jsonObject.getString("status").equals("success")){
                        readUserInformation();
                    }
                    // The server's "message" is shown whatever the status. If the key is missing
                    // the toast is skipped, but a reload already queued still runs.
                    Toast.makeText(ProfileDisplayDetailActivity.this,
                            jsonObject.getString("message"),
                            Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network failures are dropped here with no message, and the menu keeps its current
            // item.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("mname", "addtofavrts");
                params.put("session", session);
                // Only the profile id is sent, not the id that readUserInformation adds when it is
                // non-empty.
                params.put("profileid", ERishtayStorageClass.getProfileId());
                return params;
            }
        };
        EtemaadStorageClass.requestQueue(this).add(stringRequest);
    }

    /**
     * Mirror of methodFavt that posts "deletefavrts", reloads on success and shows the server's
     * message.
     */
    private void methodUnFavt() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("success")){
                        readUserInformation();
                    }
                    Toast.makeText(ProfileDisplayDetailActivity.this,
                            jsonObject.getString("message"),
                            Toast.LENGTH_SHORT).show();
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
                Map<String, String> params = new HashMap<>();
                // Uses the same session and profile id pair as the add request, so the server
                // tells the two apart only by mname.
                params.put("mname", "deletefavrts");
                params.put("session", session);
                params.put("profileid", ERishtayStorageClass.getProfileId());
                return params;
            }
        };
        EtemaadStorageClass.requestQueue(this).add(stringRequest);
    }
}
