/*
 * The classified home screen. It fetches every category and shows them in recyclerViewHome. A tap
 * on one of the first five category rows stores that catid, clears the deeper category ids, resets
 * the brand page count and puts CategoryDisplayFragment into frameLayout on the back stack. Any
 * other row, like the search and favourites results, goes through showList, which closes those
 * fragments, swaps recyclerViewList in for the home list and sets the title; onBackPressed undoes
 * this. A logged-in user is one whose stored session is not the literal "session"; the menu and
 * readFavourites both use that test.
 */
package com.android.bhoomi.etemaad.EClassifiedActivityies;

import com.android.bhoomi.etemaad.EtemaadStoragePackage.EtemaadStorageClass;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.bhoomi.etemaad.EClassifiedActivityies.ClassifiedAdapterPack.AdapterRecyclerCategory;
import com.android.bhoomi.etemaad.EClassifiedActivityies.ClassifiedAdapterPack.AdapterRecyclerCategoryList;
import com.android.bhoomi.etemaad.EClassifiedActivityies.ClassifiedAdapterPack.AdapterRecyclerMyFavorite;
import com.android.bhoomi.etemaad.EClassifiedActivityies.ClassifiedAdapterPack.AdapterRecyclerSearch;
import com.android.bhoomi.etemaad.EClassifiedActivityies.ClassifiedNavigationFragments.CategoryDisplayFragment;
import com.android.bhoomi.etemaad.EClassifiedActivityies.ClassifiedStoragePackage.ECStorageClass;
import com.android.bhoomi.etemaad.adapterEtemaad.RecyclerItemClickListeners;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brightstar.bhoomi.etemaad.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The classified home: the first five categories and "view all" in frameLayout. The full category
 * list, search hits and favourites take the second list's place; a category's listing
 * (CategoryDisplayFragment) is put over both.
 */
public class MainActivityClassified extends AppCompatActivity {
    /**
     * The progress text for requests made through ECStorageClass.post.
     */
    private static final String PROCESSING = "Please wait while we process your request";

    Toolbar toolbar;
    RecyclerView recyclerViewHome, recyclerViewList;
    /**
     * Filled by the categories reply. Home taps look up their position in it, and the full-list
     * branch passes the same array to the all-categories adapter. Until the reply arrives its
     * length is 0, so any tap takes the full-list branch and shows an empty list.
     */
    JSONArray categories = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_classified);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.classified_title);

        recyclerViewHome = findViewById(R.id.recyclerViewHome);
        recyclerViewHome.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewList = findViewById(R.id.recyclerViewList);
        recyclerViewList.setLayoutManager(new LinearLayoutManager(this));

        recyclerViewHome.addOnItemTouchListener(new RecyclerItemClickListeners(this, recyclerViewHome, new RecyclerItemClickListeners.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rows below five that hold a category open it; the last row is "view all".
                if (position >= 0 && position < 5 && position < categories.length()) {
                    try {
                        ECStorageClass.setCatid(categories.getJSONObject(position).getString("catid"));
                        // The deeper ids and the brand page count are reset so that values from an
                        // earlier pick do not carry into the new category.
                        ECStorageClass.setScatid("");
                        ECStorageClass.setSscatid("");
                        ECStorageClass.setBrandsPageCount(20);
                        // addToBackStack lets Back remove the listing and show the home list
                        // again; showList removes every such entry.
                        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, new CategoryDisplayFragment()).addToBackStack(null).commit();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (position >= 0) {
                    showList(new AdapterRecyclerCategory(categories), getString(R.string.classified_all_categories));
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
        readCategories();
    }

    /** Fetches every category for the home list. */
    private void readCategories() {
        // The dialog is dismissed in both listeners, so it closes after a reply and after a
        // network error.
        final ProgressDialog dialog = ProgressDialog.show(this, "", "Loading Details, Please wait.", false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ECStorageClass.getBaseUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so a JSONException cannot leave the dialog open.
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("success")) {
                        categories = jsonObject.getJSONArray("data");
                        recyclerViewHome.setAdapter(new AdapterRecyclerCategoryList(categories));
                    } else {
                        Toast.makeText(MainActivityClassified.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only closes the dialog; the home list stays empty and no message
                // is shown.
                dialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("mname", "categories");
                return params;
            }
        };
        // Queued on the request queue from EtemaadStorageClass; Volley runs the listeners on the
        // main thread, so they can touch views.
        EtemaadStorageClass.requestQueue(this).add(stringRequest);
    }

    /** Shows one list in place of the home list, closing any category listing over it. */
    private void showList(RecyclerView.Adapter adapter, String title) {
        // Pops every back-stack entry, so an open category listing is closed before the list is
        // shown.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        recyclerViewList.setAdapter(adapter);
        recyclerViewList.setVisibility(View.VISIBLE);
        // onBackPressed uses these visibilities to tell whether a full list is showing.
        recyclerViewHome.setVisibility(View.GONE);
        setTitle(title);
    }

    private String session() {
        // The literal "session" is the default when nothing is stored. Login writes the key, and
        // logout clears the whole preferences file.
        return getSharedPreferences(getResources().getString(R.string.table_name_classified), MODE_PRIVATE).getString("session", "session");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.classified_main, menu);
        // invalidateOptionsMenu after login or logout rebuilds the menu, so Login and Logout swap
        // places.
        boolean loggedIn = !session().equals("session");
        menu.findItem(R.id.action_login).setVisible(!loggedIn);
        menu.findItem(R.id.action_logout).setVisible(loggedIn);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                searchDialog();
                break;
            case R.id.action_favourites:
                readFavourites();
                break;
            case R.id.action_my_classifieds:
                // No session check happens here; ManageClassifiedActivity checks the session
                // itself when it opens.
                startActivity(new Intent(this, ManageClassifiedActivity.class));
                break;
            case R.id.action_login:
                loginDialog();
                break;
            case R.id.action_logout:
                // clear() removes every key in this preferences file, not just the session.
                getSharedPreferences(getResources().getString(R.string.table_name_classified), MODE_PRIVATE).edit().clear().apply();
                Toast.makeText(this, "You are logged out", Toast.LENGTH_SHORT).show();
                invalidateOptionsMenu();
                break;
        }
        // Every case breaks out of the switch, so the result of the super call is returned even
        // for items handled here.
        return super.onOptionsItemSelected(item);
    }

    /** Asks for email and password; a "login" success stores the session. */
    private void loginDialog() {
        View view = getLayoutInflater().inflate(R.layout.layout_classified_login, null);
        final EditText editTextEmail = view.findViewById(R.id.editTextEmail);
        final EditText editTextPassword = view.findViewById(R.id.editTextPassword);
        new AlertDialog.Builder(this).setTitle("Login").setView(view)
                .setPositiveButton("Login", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final Map<String, String> params = new HashMap<>();
                        params.put("mname", "login");
                        params.put("email", editTextEmail.getText().toString().trim());
                        // The email is trimmed but the password is not, so spaces inside or around
                        // the password are sent as typed.
                        params.put("password", editTextPassword.getText().toString());
                        ECStorageClass.post(MainActivityClassified.this, PROCESSING, params, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    if (jsonObject.getString("status").equals("success")) {
                                        // Here data is an object that holds the session. apply()
                                        // writes it in the background, and the menu is refreshed
                                        // at once. The message toast below shows on both success
                                        // and failure.
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        SharedPreferences.Editor editor = getSharedPreferences(getResources().getString(R.string.table_name_classified), MODE_PRIVATE).edit();
                                        editor.putString("session", data.getString("session"));
                                        editor.apply();
                                        invalidateOptionsMenu();
                                    }
                                    Toast.makeText(MainActivityClassified.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                })
                .setNegativeButton("Cancel", null).show();
    }

    /** Asks for a word and lists the matching ads. */
    private void searchDialog() {
        View view = getLayoutInflater().inflate(R.layout.layout_classified_search, null);
        final EditText editTextSearch = view.findViewById(R.id.editTextSearch);
        new AlertDialog.Builder(this).setTitle("Search Classifieds").setView(view)
                .setPositiveButton("Search", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Kept final so the reply can put it into the list title, for example
                        // "Search: car". An empty keyword is still sent.
                        final String keyword = editTextSearch.getText().toString().trim();
                        Map<String, String> params = new HashMap<>();
                        params.put("mname", "search");
                        params.put("keyword", keyword);
                        ECStorageClass.post(MainActivityClassified.this, PROCESSING, params, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    if (jsonObject.getString("status").equals("success")) {
                                        // The results replace whatever full list is showing and
                                        // close any category listing.
                                        showList(new AdapterRecyclerSearch(jsonObject.getJSONArray("data")), "Search: " + keyword);
                                    } else {
                                        Toast.makeText(MainActivityClassified.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                })
                .setNegativeButton("Cancel", null).show();
    }

    /** Lists the logged-in user's favourite ads. */
    private void readFavourites() {
        String session = session();
        // Without a login a toast is shown and no request is sent.
        if (session.equals("session")) {
            Toast.makeText(this, "Please Login to see your favourites", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mname", "myfavourites");
        params.put("session", session);
        ECStorageClass.post(MainActivityClassified.this, PROCESSING, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("success")) {
                        // Shown through showList, so a category listing over the home list is
                        // closed first.
                        showList(new AdapterRecyclerMyFavorite(jsonObject.getJSONArray("data")), getString(R.string.classified_my_favourites));
                    } else {
                        Toast.makeText(MainActivityClassified.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back from a full list (no category listing over it) returns to the home list.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 && recyclerViewList.getVisibility() == View.VISIBLE) {
            recyclerViewList.setVisibility(View.GONE);
            recyclerViewHome.setVisibility(View.VISIBLE);
            setTitle(R.string.classified_title);
        } else {
            // Otherwise the default back either pops a category listing or, with none left and the
            // home list showing, closes the activity.
            super.onBackPressed();
        }
    }
}
