/*
 * Fetches the e-paper page list of the edition that EtemaadStorageClass.getLang_change() chooses,
 * with one Volley POST through the shared queue, and hands the reply's data array to
 * AdapterRecyclerHeading. The language is read once in onCreate into urdu, which picks the title,
 * the script URL and the lang form field, so all three stay in step. The progress bar hides on any
 * reply or error. A failure status shows the server message as a toast, and malformed JSON only
 * prints its trace, which leaves the list empty.
 */
package com.android.bhoomi.etemaad.activitiesEtemaad;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.bhoomi.etemaad.EtemaadStoragePackage.EtemaadStorageClass;
import com.android.bhoomi.etemaad.R;
import com.android.bhoomi.etemaad.adapterEtemaad.AdapterRecyclerHeading;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The e-paper of the current language: its pages (subheading + url), one button each, which opens
 * the page.
 */
public class EpaperActivity extends AppCompatActivity {
    RecyclerView recyclerEpaper;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epaper);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final boolean urdu = EtemaadStorageClass.getLang_change() == 1;
        setTitle(urdu ? R.string.epaper_urdu : R.string.epaper_eng);
        progressBar = findViewById(R.id.progressBar);
        recyclerEpaper = findViewById(R.id.recyclerEpaper);
        recyclerEpaper.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // getBaseUrl* returns the full script URL, not the directory the Retrofit clients strip it
        // to, so Volley posts straight to webservices.php.
        String url = urdu ? EtemaadStorageClass.getBaseUrlDaily() : EtemaadStorageClass.getBaseUrlWeekly();
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                try {
                    JSONObject js = new JSONObject(response);
                    if (js.getString("status").equals("success")) {
                        recyclerEpaper.setAdapter(new AdapterRecyclerHeading(js.getJSONArray("data")));
                    } else {
                        Toast.makeText(EpaperActivity.this, js.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // getParams supplies the form body Volley sends with the POST; mname selects the
                // script's e-paper operation.
                Map<String, String> params = new HashMap<>();
                params.put("mname", "epaper");
                params.put("lang", urdu ? EtemaadStorageClass.getUrduLang() : EtemaadStorageClass.getEngLang());
                return params;
            }
        };
        // With caching off, Volley neither serves nor stores a cached copy, so each opening of the
        // screen reaches the server.
        request.setShouldCache(false);
        EtemaadStorageClass.requestQueue(this).add(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen and returns to whatever started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
