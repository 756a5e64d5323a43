/*
 * Hosts a navigation drawer whose items swap fragments into one container, a toolbar menu, a
 * search-by-profile-id dialog and a phone-call action. Login state is read from the
 * SharedPreferences file named by R.string.table_rishtey: the "gender" key drives the drawer
 * header and the "session" key drives which toolbar items show, with the key name itself as the
 * default meaning nothing is stored. Values for the next screen are put into ERishtayStorageClass
 * statics (setRegLogin, setProfileId) just before that activity is started. Every fragment swap
 * goes on the back stack, and onBackPressed treats a single remaining entry as the signal to clear
 * the cache and close.
 */
package com.android.bhoomi.etemaad.ERishteyActivities;

import com.android.bhoomi.etemaad.EtemaadStoragePackage.EtemaadStorageClass;
import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.bhoomi.etemaad.ERishteyActivities.ERishtayStorage.ERishtayStorageClass;
import com.android.bhoomi.etemaad.ERishteyActivities.NavigationFragments.AboutUsFragment;
import com.android.bhoomi.etemaad.ERishteyActivities.NavigationFragments.AdvanceSearchFragment;
import com.android.bhoomi.etemaad.ERishteyActivities.NavigationFragments.BrideProposalsFragment;
import com.android.bhoomi.etemaad.ERishteyActivities.NavigationFragments.ContactUsFragment;
import com.android.bhoomi.etemaad.ERishteyActivities.NavigationFragments.FrequentQuestionFragment;
import com.android.bhoomi.etemaad.ERishteyActivities.NavigationFragments.GroomProposalsFragment;
import com.android.bhoomi.etemaad.ERishteyActivities.NavigationFragments.HomeFragment;
import com.android.bhoomi.etemaad.ERishteyActivities.NavigationFragments.MemberShipFragment;
import com.android.bhoomi.etemaad.ERishteyActivities.NavigationFragments.PrivacyPolicyFragment;
import com.android.bhoomi.etemaad.ERishteyActivities.NavigationFragments.SuccessStoriesFragment;
import com.android.bhoomi.etemaad.ERishteyActivities.NavigationFragments.TermsConditionFragment;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brightstar.bhoomi.etemaad.R;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputEditText;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own drawer listener, so drawer item taps arrive in onNavigationItemSelected.
 */
public class MainActivityRishtey extends AppCompatActivity
                              implements  NavigationView.OnNavigationItemSelectedListener{

    Toolbar toolbar;
    NavigationView navigationView;
    DrawerLayout drawerLayout;
    FloatingActionButton fadButtonCall;

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult;
     * the two must stay equal or the call never follows the grant.
     */
    public static int mobileCallPermissionCode = 1;

    AdView adViewMain;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_rishtey);

        toolbar = findViewById(R.id.toolbar);
        navigationView = findViewById(R.id.navigationView);
        drawerLayout = findViewById(R.id.drawerLayout);
        fadButtonCall = findViewById(R.id.fadButtonCall);

        // With no network only the error dialog is shown and no fragment is added, but the toolbar
        // and drawer below are still set up.
        if (!ERishtayStorageClass.isNetworkConnectionAvailable(this)){

            displayErrorDialog();

        }else {

            // Only on first creation; after a configuration change the fragment manager restores
            // the existing fragment, and adding another here would stack a duplicate.
            if (savedInstanceState == null) {

                Fragment fragment = new HomeFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragmentLayout, fragment);
                // Home becomes the first back stack entry, which onBackPressed counts on when it
                // checks for exactly one entry.
                transaction.addToBackStack(null);
                transaction.commit();

            }
        }

            setSupportActionBar(toolbar);

            navigationView.setNavigationItemSelectedListener(this);

            // Tying the toggle to the toolbar gives the drawer icon; preferences are re-read on
            // every open so the header reflects a login or logout done in another activity.
            ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                    R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);

                    SharedPreferences logSharedPreferences = getSharedPreferences(getResources().getString(R.string.table_rishtey),
                            MODE_PRIVATE);
                    // The default "gender" is a marker for no stored value, which is treated as
                    // logged out.
                    String gender = logSharedPreferences.getString("gender", "gender");

                    TextView textViewUserName = findViewById(R.id.textViewUserName);
                    TextView TextViewUserId = findViewById(R.id.textViewUserId);
                    ImageView imageViewHeader = findViewById(R.id.imageViewHeader);

                    if (!gender.equals("gender")){
                        textViewUserName.setText( logSharedPreferences.getString("name","User Name"));
                        TextViewUserId.setText("( "+logSharedPreferences.getString("profileid","No profile id")+" )");

                        // Only "M", in either case, gets the groom image; any other stored value
                        // gets the bride image.
                        if (gender.equalsIgnoreCase("M")){
                            imageViewHeader.setImageDrawable( getResources().getDrawable(R.drawable.ic_rishtey_head_groom) );

                        }else {

                            imageViewHeader.setImageDrawable( getResources().getDrawable(R.drawable.ic_rishtey_head_bride) );
                        }

                        // Header image, name and id all open the account screen; listeners are set
                        // again on each drawer open, replacing the earlier ones.
                        imageViewHeader.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intentAccount = new Intent(MainActivityRishtey.this, MyAccountDisplayActivity.class);
                                startActivity(intentAccount);

                            }
                        });

                        textViewUserName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                 Intent intentAccount = new Intent(MainActivityRishtey.this, MyAccountDisplayActivity.class);
                                 startActivity(intentAccount);
                            }
                        });

                        TextViewUserId.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intentAccount = new Intent(MainActivityRishtey.this, MyAccountDisplayActivity.class);
                                startActivity(intentAccount);
                            }
                        });

                    }else {

                        // Logged-out header: each of the three views stores 0 through setRegLogin
                        // and opens the login/register screen, the same as the toolbar login item.
                        textViewUserName.setText("User Name");
                        TextViewUserId.setText("Login Please");
                        imageViewHeader.setImageDrawable( getResources().getDrawable(R.drawable.ic_rishtey_header_default) );

                        imageViewHeader.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ERishtayStorageClass.setRegLogin(0);
                                Intent intentLogin = new Intent(MainActivityRishtey.this, LoginRegisterActivity.class);
                                startActivity(intentLogin);

                            }
                        });

                        textViewUserName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ERishtayStorageClass.setRegLogin(0);
                                Intent intentLogin = new Intent(MainActivityRishtey.this, LoginRegisterActivity.class);
                                startActivity(intentLogin);

                            }
                        });

                        TextViewUserId.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ERishtayStorageClass.setRegLogin(0);
                                Intent intentLogin = new Intent(MainActivityRishtey.this, LoginRegisterActivity.class);
                                startActivity(intentLogin);

                            }
                        });
                    }

                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                }
            };

            // syncState matches the toolbar icon to the drawer's current open or closed state.
            drawerLayout.addDrawerListener(actionBarDrawerToggle);
            actionBarDrawerToggle.syncState();

    }

    private void displayErrorDialog(){
        // Not cancelable, so the button is the only way out; it finishes the activity and then
        // dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("No Internet Connection")
                .setMessage("Please start your Internet Connection and Restart the app again")
                .setCancelable(false)
                .setPositiveButton("Close App", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        dialog.dismiss();

                    }
                })
                .show();

    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Checking the item highlights it in the drawer, and returning true keeps it shown as
        // selected.
        item.setChecked(true);

        int itemId = item.getItemId();
        openMenuItem(itemId);

        drawerLayout.closeDrawer(GravityCompat.START);

        return true;
    }

    /**
     * Maps each drawer id to a new fragment instance; share and exit create none, nor does an id
     * not listed, so fragmentOne stays null and the container is left as it is.
     */
    private void openMenuItem(@IdRes int menuItem){
        Fragment fragmentOne = null;

        switch (menuItem){

            case R.id.home:
                fragmentOne = new HomeFragment();
                break;

            case R.id.groomProposals:
                fragmentOne = new GroomProposalsFragment();
                break;

            case R.id.brideProposals:
                fragmentOne = new BrideProposalsFragment();
                break;


            case R.id.advanceSearch:
                fragmentOne = new AdvanceSearchFragment();
                break;

            case R.id.information:
                fragmentOne = new SuccessStoriesFragment();
                break;

            case R.id.memberPlan:
                fragmentOne = new MemberShipFragment();
                break;


            case R.id.about:
                fragmentOne = new AboutUsFragment();
                break;

            case R.id.frequentQuestion:
                fragmentOne = new FrequentQuestionFragment();
                break;

            case R.id.privacyPolicy:
                fragmentOne = new PrivacyPolicyFragment();
                break;


            case R.id.contact:
                fragmentOne = new ContactUsFragment();
                break;

            case R.id.termsCondition:
                fragmentOne = new TermsConditionFragment();
                break;

            case R.id.shareapp:
                // Builds the share text from the app name and a store link and offers it through a
                // chooser, so the user picks the target app.
                String shareBody =  "You can download"+"\n\n"+
                        "\""+ getResources().getString(
                        R.string.app_name)+"\"" +
                        " Application from the given below Link:"+"\n\n"+ "https://play.google.com/store/apps/details?id=YOUR_APP_ID"
                        +"\n\n"+" Thank You";
                Intent shareAppIntent = new Intent(Intent.ACTION_SEND);
                shareAppIntent.setType("text/plain");
                shareAppIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareAppIntent, "Share this app with Friends"));

                break;

            // Closes the activity directly, without the cache clearing that a back press from the
            // last entry does.
            case R.id.exitapp:
                finish();
                break;
        }

        // Each swap is pushed on the back stack, so back steps through the sections opened before;
        // opening Groom then Bride from Home gives three entries.
        if (fragmentOne != null){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragmentLayout, fragmentOne);
            transaction.addToBackStack(null);
            transaction.commit();
        }

    }

    /**
     * Public with a single View parameter, the form a layout onClick attribute needs. Without
     * CALL_PHONE permission this only asks for it, and the call is placed in
     * onRequestPermissionsResult; with it, the call starts at once and a SecurityException is only
     * logged.
     */
    public void callMethod(View view) {

        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:+91 5550123456"));

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                    mobileCallPermissionCode);

        } else {
            try {

                startActivity(intent);

            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // Only CALL_PHONE is requested under this code, so index 0 is its result; other request
        // codes are ignored.
        if (requestCode == mobileCallPermissionCode) {

            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission was granted, do the phone call
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:+91 5550123456"));
                startActivity(callIntent);

            } else {

                // permission denied
                Toast.makeText(this, "Sorry! You don't have permission to call", Toast.LENGTH_SHORT).show();
            }
            return;
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.rishtey_setting_main, menu);

        // "session" with its own name as default means no stored session: logged in hides Login
        // and shows My Account, with the icon chosen by the same "M" test as the drawer header.
        SharedPreferences logSharedPreferences = getSharedPreferences(getResources().getString(R.string.table_rishtey),
                MODE_PRIVATE);
        String session = logSharedPreferences.getString("session", "session");
        String gender = logSharedPreferences.getString("gender", "gender");

        if (!session.equals("session")){
            menu.findItem(R.id.action_login).setVisible(false);
            menu.findItem(R.id.action_my_account).setVisible(true);

            if (gender.equalsIgnoreCase("M")){
                menu.findItem(R.id.action_my_account).setIcon( getResources().getDrawable(R.drawable.ic_rishtey_toolgroom) );
            }else
                {
                menu.findItem(R.id.action_my_account).setIcon( getResources().getDrawable(R.drawable.ic_rishtey_toolbride) );
             }

        }else {

            menu.findItem(R.id.action_login).setVisible(true);
            menu.findItem(R.id.action_my_account).setVisible(false);
        }

        return true;
    }

    @Override
    public void onPause() {
        // The ad view is paused before the superclass pause and resumed after the superclass
        // resume; the null checks skip this when no ad view is set.
        if (null != adViewMain) {
            adViewMain.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != adViewMain) {
            adViewMain.resume();
        }
        // Rebuilds the toolbar menu on every return to this screen, so logging in or out elsewhere
        // updates Login and My Account.
        invalidateOptionsMenu();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != adViewMain) {
            adViewMain.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Login, My Account and search are handled here; every id, these included, still goes to
        // the superclass, whose result is returned.
        if (id == R.id.action_login) {

            ERishtayStorageClass.setRegLogin(0);
            Intent intentLogin = new Intent(this, LoginRegisterActivity.class);
            startActivity(intentLogin);

        }else if (id == R.id.action_my_account) {
            Intent intentAccount = new Intent(this, MyAccountDisplayActivity.class);
            startActivity(intentAccount);

        }else if (id == R.id.action_search) {

           searchProfileId();
        }

        return super.onOptionsItemSelected(item);
    }

    private void searchProfileId() {

        // Inflated with no parent because the dialog supplies the container through setView.
        View dialogView = getLayoutInflater().inflate(R.layout.layout_popup_profile_id, null);
        final TextInputEditText editTextSearch = dialogView.findViewById(R.id.editTextProfileId);


        AlertDialog.Builder alerSearch = new AlertDialog.Builder(this);
        alerSearch.setTitle("Search By Profile ID")
                .setPositiveButton("search", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        final String profileId = editTextSearch.getText().toString();

                        // An empty id shows a toast and sends nothing; the dialog still closes,
                        // since this runs inside the button click.
                        if (profileId.isEmpty()){
                            Toast.makeText(MainActivityRishtey.this, "Please Enter the Profile Id to search", Toast.LENGTH_SHORT).show();

                        }else {

                            final ProgressDialog progressDialog = ProgressDialog.show(MainActivityRishtey.this, "","Search Profile Id, Please wait...",  false);

                            // Posts mname "profiles" and the entered profileid; on status
                            // "success" the returned data.profileid is stored with setProfileId
                            // and the detail screen opened, otherwise the server's message is
                            // shown.
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {

                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        String status =jsonObject.getString("status");

                                        if (status.equals("success")){

                                            JSONObject data = jsonObject.getJSONObject("data");
                                            String newProfileid = data.getString("profileid");
                                            ERishtayStorageClass.setProfileId(newProfileid);

                                            Intent intentDetail = new Intent(MainActivityRishtey.this,ProfileDisplayDetailActivity.class);
                                            startActivity(intentDetail);

                                        }else {
                                            String message = jsonObject.getString("message");
                                            Toast.makeText(MainActivityRishtey.this, message, Toast.LENGTH_SHORT).show();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // Placed after the try block so the dialog closes even when
                                    // the reply is not valid JSON.
                                    progressDialog.dismiss();
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // On a network error the dialog just closes, with no message
                                    // to the user.
                                    progressDialog.dismiss();
                                }
                            }) {

                                @Override
                                protected Map<String, String> getParams()
                                {
                                    Map<String, String>  params = new HashMap<>();
                                    params.put("mname", "profiles");
                                    params.put("profileid", profileId);

                                    return params;
                                }
                            };

                            EtemaadStorageClass.requestQueue(MainActivityRishtey.this).add(stringRequest);

                        }
                    }
                })

                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setView(dialogView).show();

    }

    @Override
    public void onBackPressed() {

        // Back first closes an open drawer. With other than one back stack entry the default
        // handling runs, so Home then Groom gives two entries and back returns to Home; zero
        // entries, as after the no-network start, also takes this path and closes without clearing
        // the cache. Exactly one entry clears the cache and finishes.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);

        } else if (getSupportFragmentManager().getBackStackEntryCount() != 1) {
            super.onBackPressed();

        } else {

            clearApplicationData();
            finish();

        }
    }

    // Deletes everything in the cache directory except "lib"
    private void clearApplicationData() {
        // The result of each deleteDir call is ignored, so one entry that fails to delete does not
        // stop the rest.
        File cache = this.getCacheDir();

        if(cache.exists()){
            String[] children = cache.list();
            for(String s : children){
                if(!s.equals("lib")){
                    deleteDir(new File(cache, s));
                }
            }
        }
    }

    /**
     * Works depth-first, since File.delete removes only empty directories; a plain file skips the
     * loop and is deleted directly. The first failed child stops the walk and returns false,
     * leaving the remaining siblings and this directory in place.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                boolean success = deleteDir(new File(dir, child));
                if (!success) {
                    return false;
                }
            }
        }

        // The directory is now empty so delete it
        return dir.delete();
    }
}
