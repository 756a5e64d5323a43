/*
 * Loads the user's ad, named by ECStorageClass cfdid, into five text fields and sends the edited
 * values back. onCreate reads the saved session, wires the Update button and then asks for the ad.
 * Both requests carry the session and the cfdid, and the ad is read only once, when the screen
 * opens. A successful update closes the screen, and a failed one keeps the edits in place.
 */
package com.android.bhoomi.etemaad.EClassifiedActivityies;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.bhoomi.etemaad.EClassifiedActivityies.ClassifiedStoragePackage.ECStorageClass;
import com.android.volley.Response;
import com.brightstar.bhoomi.etemaad.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's ad ECStorageClass cfdid in editable fields; Update sends them all back and closes the
 * screen on success.
 */
public class EditClassifiedActivity extends AppCompatActivity {
    /**
     * The progress text shared by both requests.
     */
    private static final String PROCESSING = "Please wait while we process your request";

    EditText editTextTitle, editTextDescription, editTextAmount, editTextCity, editTextState;
    Button buttonUpdate;
    /**
     * Read from the classified preferences. When no session is stored this falls back to the
     * literal "session", and that value is sent to the server as it is.
     */
    String session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_classified);
        // The up arrow is handled in onOptionsItemSelected, which finishes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        session = getSharedPreferences(getResources().getString(R.string.table_name_classified), MODE_PRIVATE).getString("session", "session");
        editTextTitle = findViewById(R.id.editTextTitle);
        editTextDescription = findViewById(R.id.editTextDescription);
        editTextAmount = findViewById(R.id.editTextAmount);
        editTextCity = findViewById(R.id.editTextCity);
        editTextState = findViewById(R.id.editTextState);
        buttonUpdate = findViewById(R.id.buttonUpdate);
        buttonUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateClassified();
            }
        });
        // Called only after the fields are bound, because the reply writes into them.
        readClassified();
    }

    private void readClassified() {
        Map<String, String> params = new HashMap<>();
        params.put("mname", "myclassifieds");
        params.put("session", session);
        params.put("cfdid", ECStorageClass.getCfdid());
        ECStorageClass.post(EditClassifiedActivity.this, PROCESSING, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("success")) {
                        // Only the first element of data fills the form. An empty data array
                        // throws JSONException, which is printed, and the fields stay blank.
                        JSONObject ad = jsonObject.getJSONArray("data").getJSONObject(0);
                        editTextTitle.setText(ad.getString("title"));
                        editTextDescription.setText(ad.getString("description"));
                        editTextAmount.setText(ad.getString("amount"));
                        editTextCity.setText(ad.getString("city"));
                        editTextState.setText(ad.getString("state"));
                    } else {
                        // On failure the fields keep whatever they already hold.
                        Toast.makeText(EditClassifiedActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void updateClassified() {
        Map<String, String> params = new HashMap<>();
        params.put("mname", "updateclassified");
        params.put("session", session);
        params.put("cfdid", ECStorageClass.getCfdid());
        // Every value is trimmed, so leading and trailing spaces or blank lines are dropped. The
        // amount is sent as plain text with no number check here.
        params.put("title", editTextTitle.getText().toString().trim());
        params.put("description", editTextDescription.getText().toString().trim());
        params.put("amount", editTextAmount.getText().toString().trim());
        params.put("city", editTextCity.getText().toString().trim());
        params.put("state", editTextState.getText().toString().trim());
        ECStorageClass.post(EditClassifiedActivity.this, PROCESSING, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The server's message is shown either way. Only success closes the screen; on
                    // failure the edits stay so the user can try again.
                    Toast.makeText(EditClassifiedActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    if (jsonObject.getString("status").equals("success")) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow acts the same as back and closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
