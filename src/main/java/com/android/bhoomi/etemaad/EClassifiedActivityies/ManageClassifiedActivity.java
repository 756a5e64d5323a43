/*
 * Lists the logged-in user's own classifieds. onCreate reads the session, and without one it shows
 * a toast, opens MainActivityClassified with CLEAR_TOP and finishes. onCreate never fetches the
 * list; onResume does it each time the screen comes to the front, as long as a session is stored.
 * That covers both the first showing and the return from any screen opened from here. Each reply
 * replaces the adapter with a new one built from the returned array.
 */
package com.android.bhoomi.etemaad.EClassifiedActivityies;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.bhoomi.etemaad.EClassifiedActivityies.ClassifiedAdapterPack.AdapterRecyclerMyClassifieds;
import com.android.bhoomi.etemaad.EClassifiedActivityies.ClassifiedStoragePackage.ECStorageClass;
import com.android.volley.Response;
import com.brightstar.bhoomi.etemaad.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user's own classifieds, each with gallery, edit and delete. The list is read again
 * whenever the screen comes back, so an edit shows at once.
 */
public class ManageClassifiedActivity extends AppCompatActivity {

    RecyclerView recyclerViewMyClassifieds;
    TextView textViewNoClassifieds;
    /**
     * Read once in onCreate. onResume relies on it already being set, which holds because onCreate
     * always runs first.
     */
    String session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_classified);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerViewMyClassifieds = findViewById(R.id.recyclerViewMyClassifieds);
        textViewNoClassifieds = findViewById(R.id.textViewNoClassifieds);
        recyclerViewMyClassifieds.setLayoutManager(new LinearLayoutManager(this));
        session = getSharedPreferences(getResources().getString(R.string.table_name_classified), MODE_PRIVATE).getString("session", "session");
        if (session.equals("session")) {
            Toast.makeText(this, "Your Login session finished. Please Login Again", Toast.LENGTH_SHORT).show();
            // CLEAR_TOP closes any activities that sit above an existing MainActivityClassified in
            // the task.
            startActivity(new Intent(this, MainActivityClassified.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The guard keeps the request from being sent with the default "session" value.
        if (!session.equals("session")) {
            readMyClassifieds();
        }
    }

    private void readMyClassifieds() {
        Map<String, String> params = new HashMap<>();
        params.put("mname", "myclassifieds");
        params.put("session", session);
        ECStorageClass.post(this, "Loading Details, Please wait.", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Starts empty so that a failure reply also clears the list while the message
                    // is shown.
                    JSONArray data = new JSONArray();
                    if (jsonObject.getString("status").equals("success")) {
                        data = jsonObject.getJSONArray("data");
                        textViewNoClassifieds.setVisibility(View.GONE);
                    } else {
                        textViewNoClassifieds.setText(jsonObject.getString("message"));
                        textViewNoClassifieds.setVisibility(View.VISIBLE);
                    }
                    recyclerViewMyClassifieds.setAdapter(new AdapterRecyclerMyClassifieds(data));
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
