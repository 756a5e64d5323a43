/*
 * Shows one ad, named by ECStorageClass pid, read once when the screen is created. A single
 * "classifieddetails" request sets the title from the reply's top-level title field, fills the
 * detail list from data and fills the related list from related. The related heading is made
 * visible only when related has at least one entry. A failure reply shows the server's message and
 * leaves both lists without adapters.
 */
package com.android.bhoomi.etemaad.EClassifiedActivityies;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.bhoomi.etemaad.EClassifiedActivityies.ClassifiedAdapterPack.AdapterRecyclerDetailDisplay;
import com.android.bhoomi.etemaad.EClassifiedActivityies.ClassifiedAdapterPack.AdapterRecyclerSubCategory;
import com.android.bhoomi.etemaad.EClassifiedActivityies.ClassifiedStoragePackage.ECStorageClass;
import com.android.volley.Response;
import com.brightstar.bhoomi.etemaad.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad (ECStorageClass pid): its blocks, then the other ads of its category. A tap on one of
 * those opens it in place of this screen.
 */
public class ProductDisplayActivity extends AppCompatActivity {

    RecyclerView recyclerViewDetail, recyclerViewRelated;
    /**
     * Only ever made visible in this code, never hidden again.
     */
    TextView textViewRelated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_display);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerViewDetail = findViewById(R.id.recyclerViewDetail);
        recyclerViewRelated = findViewById(R.id.recyclerViewRelated);
        textViewRelated = findViewById(R.id.textViewRelated);
        recyclerViewDetail.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewDetail.setNestedScrollingEnabled(false);
        recyclerViewRelated.setLayoutManager(new LinearLayoutManager(this));
        // Both lists have nested scrolling turned off, so scrolling is left to the enclosing view.
        recyclerViewRelated.setNestedScrollingEnabled(false);
        readDetails();
    }

    private void readDetails() {
        Map<String, String> params = new HashMap<>();
        params.put("mname", "classifieddetails");
        // pid is read only when the request is built, so a later change to it does not affect this
        // screen.
        params.put("pid", ECStorageClass.getPid());
        ECStorageClass.post(this, "Loading Details, Please wait.", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("success")) {
                        // The title comes from the top level of the reply, not from inside data.
                        setTitle(jsonObject.getString("title"));
                        recyclerViewDetail.setAdapter(new AdapterRecyclerDetailDisplay(jsonObject.getJSONArray("data")));
                        JSONArray related = jsonObject.getJSONArray("related");
                        // An empty related array still gets an adapter, just with no rows and no
                        // heading shown.
                        if (related.length() > 0) {
                            textViewRelated.setVisibility(View.VISIBLE);
                        }
                        recyclerViewRelated.setAdapter(new AdapterRecyclerSubCategory(related));
                    } else {
                        Toast.makeText(ProductDisplayActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow closes this screen like back.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
