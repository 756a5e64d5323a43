/*
 * Pages through one category list by growing the shared business page count in EtemaadStorageClass
 * and fetching the whole list again with that count. onCreate sets up the grid, with three columns
 * in landscape and two in portrait, adds 20 to the count and calls update; each button press does
 * the same. update hides the button and the end notice, shows the spinner, and posts category,
 * language, page id and count through the shared Volley queue; each reply replaces the adapter
 * outright. The count is stored in EtemaadStorageClass, so its value outlives this screen.
 */
package com.android.bhoomi.etemaad.activitiesEtemaad;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.bhoomi.etemaad.EtemaadStoragePackage.EtemaadStorageClass;
import com.android.bhoomi.etemaad.R;
import com.android.bhoomi.etemaad.adapterEtemaad.AdapterRecyclerNews;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * More of the list a fragment's load-more button chose (EtemaadStorageClass category, page id
 * and language): the first getBusinessPageCount() + 20 items, and 20 more on each press, the whole
 * list fetched again each time.
 */
public class LoadMoreActivity extends AppCompatActivity {
    RecyclerView rView;
    ProgressBar progressBar;
    Button butnLoadMore;
    TextView noMoreNews;
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_more);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        queue = EtemaadStorageClass.requestQueue(this);

        progressBar = findViewById(R.id.progressBar);
        rView = findViewById(R.id.rViewLoadMore);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            rView.setLayoutManager(new GridLayoutManager(this, 3));
        else
            rView.setLayoutManager(new GridLayoutManager(this, 2));
        rView.setNestedScrollingEnabled(false);
        butnLoadMore = findViewById(R.id.butnLoadMore);
        noMoreNews = findViewById(R.id.noMoreNews);
        if (EtemaadStorageClass.getLang_change() == 1)
            butnLoadMore.setText(getResources().getString(R.string.load_urdu));
        else
            butnLoadMore.setText(getResources().getString(R.string.load_eng));

        butnLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raises the count before fetching, so each request asks for 20 more items than
                // the last: from a count of 40, the next fetch asks for 60.
                EtemaadStorageClass.setBusinessPageCount(EtemaadStorageClass.getBusinessPageCount() + 20);
                update();
            }
        });
        // The list that sent us here already showed the first getBusinessPageCount() items.
        EtemaadStorageClass.setBusinessPageCount(EtemaadStorageClass.getBusinessPageCount() + 20);
        update();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void update() {
        // Both the button and the end notice stay hidden while a request is in flight, so a second
        // press can't stack requests, and only the reply decides which one comes back.
        butnLoadMore.setVisibility(View.GONE);
        noMoreNews.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        String lang = EtemaadStorageClass.getEngLang();
        String url = EtemaadStorageClass.getBaseUrlWeekly();
        if (EtemaadStorageClass.getLang_change() == 1) {
            url = EtemaadStorageClass.getBaseUrlDaily();
            lang = EtemaadStorageClass.getUrduLang();
        }
        final String finalLang = lang;
        // The count is copied into a final, so getParams and the length check both use the value
        // this request was built with.
        final int count = EtemaadStorageClass.getBusinessPageCount();
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject js = new JSONObject(response);
                    progressBar.setVisibility(View.GONE);
                    if (js.getString("status").equals("success")) {
                        // Example: with a count of 40, a reply of 40 items brings the button back,
                        // while a reply of 33 items shows the end notice instead.
                        JSONArray details = js.getJSONArray("data");
                        rView.setAdapter(new AdapterRecyclerNews(details));
                        // A full list may have more behind it.
                        if (details.length() == count)
                            butnLoadMore.setVisibility(View.VISIBLE);
                        else
                            noMoreNews.setVisibility(View.VISIBLE);
                    } else {
                        // A non-success status shows the server's message and leaves both the
                        // button and the end notice hidden.
                        Toast.makeText(LoadMoreActivity.this, js.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the spinner goes away; the button stays hidden, as it
                // does on a failure status.
                progressBar.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // mname carries the category string stored in EtemaadStorageClass, so this one
                // screen serves each category's operation.
                params.put("mname", EtemaadStorageClass.getCategory());
                params.put("lang", finalLang);
                params.put("pageid", EtemaadStorageClass.getPageIdFrag());
                params.put("count", String.valueOf(count));
                return params;
            }
        };
        request.setShouldCache(false);
        queue.add(request);
    }
}
