/*
 * Base fragment for the static content pages: a subclass passes the server's page key and
 * optionally its own layout, and this class inflates that layout, finds its progress bar and list,
 * and fetches the page whenever the view is created. A success hands the reply's data array
 * unchanged to AdapterDetailsRecycler; a failure status shows the server's message instead.
 */
package com.android.bhoomi.etemaad.ERishteyActivities.NavigationFragments;

import com.android.bhoomi.etemaad.EtemaadStoragePackage.EtemaadStorageClass;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.bhoomi.etemaad.ERishteyActivities.ERishtayAdapters.AdapterDetailsRecycler;
import com.android.bhoomi.etemaad.ERishteyActivities.ERishtayStorage.ERishtayStorageClass;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brightstar.bhoomi.etemaad.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of the e-Rishtey drawer (about us, contact us, FAQ, membership, privacy policy, success
 * stories, terms): its rows of title, HTML content and image are read from the server
 * (mname=pagecontent with the page's name) and shown with AdapterDetailsRecycler.
 */
public class NavigationPageFragment extends Fragment {

    /**
     * page is sent as the request's page field; layout must contain views with the ids
     * progressBarPage and recyclerPage, otherwise findViewById returns null and setLayoutManager
     * below throws.
     */
    private final String page;
    private final int layout;
    RecyclerView recyclerPage;
    ProgressBar progressBarPage;

    /**
     * Package-private, so only subclasses in this package supply a page key; this form uses the
     * shared page layout.
     */
    NavigationPageFragment(String page) {
        this(page, R.layout.fragment_rishtey_page);
    }

    NavigationPageFragment(String page, int layout) {
        this.page = page;
        this.layout = layout;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(layout, container, false);
        progressBarPage = view.findViewById(R.id.progressBarPage);
        recyclerPage = view.findViewById(R.id.recyclerPage);
        recyclerPage.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Runs on every view creation, so returning to this fragment from the back stack fetches
        // the page again.
        readPage();
        return view;
    }

    private void readPage() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Hidden before parsing, so a malformed reply still clears it.
                progressBarPage.setVisibility(View.GONE);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("status").equals("success")) {
                        recyclerPage.setAdapter(new AdapterDetailsRecycler(object.getJSONArray("data")));
                    } else {
                        // On a failure status the list stays empty and only the server's message
                        // is shown.
                        Toast.makeText(getContext(), object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure leaves the page blank with no message.
                progressBarPage.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("mname", "pagecontent");
                params.put("page", page);
                return params;
            }
        };
        EtemaadStorageClass.requestQueue(getContext()).add(stringRequest);
    }
}
