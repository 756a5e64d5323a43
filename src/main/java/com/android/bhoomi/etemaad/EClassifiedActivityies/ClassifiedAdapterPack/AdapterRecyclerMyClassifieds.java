/*
 * Lists the user's own classifieds, each row showing a localized title prefix followed by the ad's
 * title, plus three buttons. Gallery and edit store the row's cfdid in ECStorageClass and open
 * ManageGalleryActivity or EditClassifiedActivity, while delete calls deleteClassified.
 * deleteClassified sends the cfdid with the stored login session to the server and, on success,
 * starts ManageClassifiedActivity and finishes the current one. The shared context field comes
 * from holder views and is cast to Activity to finish it, so the list must be hosted in an
 * Activity context or the cast throws.
 */
package com.android.bhoomi.etemaad.EClassifiedActivityies.ClassifiedAdapterPack;

import com.android.bhoomi.etemaad.EtemaadStoragePackage.EtemaadStorageClass;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.bhoomi.etemaad.EClassifiedActivityies.ClassifiedStoragePackage.ECStorageClass;
import com.android.bhoomi.etemaad.EClassifiedActivityies.EditClassifiedActivity;
import com.android.bhoomi.etemaad.EClassifiedActivityies.MainActivityClassified;
import com.android.bhoomi.etemaad.EClassifiedActivityies.ManageClassifiedActivity;
import com.android.bhoomi.etemaad.EClassifiedActivityies.ManageGalleryActivity;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brightstar.bhoomi.etemaad.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterRecyclerMyClassifieds extends RecyclerView.Adapter<AdapterRecyclerMyClassifieds.MyHolder> {

    private JSONArray array;
    private Context context;

    public AdapterRecyclerMyClassifieds(JSONArray array) {
        this.array = array;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_my_classifieds,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder myHolder, int position) {
        try {
            JSONObject jsonObject=array.getJSONObject(position);
            // The R.string.title text is prepended directly, so if it were "Title: " and the title
            // "Car", the row would show "Title: Car".
            String title=context.getResources().getString(R.string.title)+jsonObject.getString("title");
            myHolder.textViewTitle.setText(title);
            myHolder.buttonGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Each click reads the cfdid through getAdapterPosition at click time, so
                        // it follows the row's current position rather than the one it was bound
                        // at.
                        ECStorageClass.setCfdid(array.getJSONObject(myHolder.getAdapterPosition()).getString("cfdid"));
                        context.startActivity(new Intent(context, ManageGalleryActivity.class));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            myHolder.buttonDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        deleteClassified(array.getJSONObject(myHolder.getAdapterPosition()).getString("cfdid"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            myHolder.buttonEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ECStorageClass.setCfdid(array.getJSONObject(myHolder.getAdapterPosition()).getString("cfdid"));
                        context.startActivity(new Intent(context, EditClassifiedActivity.class));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void deleteClassified(String cfdid) {
        // The default "session" doubles as a marker: when no session key is stored in the
        // classified preferences table, the lookup returns "session" and the user is sent back to
        // log in.
        String session=context.getSharedPreferences(context.getResources().getString(R.string.table_name_classified), Context.MODE_PRIVATE).getString("session","session");
        if(session.equals("session")){
            Toast.makeText(context, "Your Login session finished. Please Login Again", Toast.LENGTH_SHORT).show();
            // FLAG_ACTIVITY_CLEAR_TOP brings back an existing MainActivityClassified in the task
            // and closes the activities above it; the current activity is then finished as well.
            context.startActivity(new Intent(context, MainActivityClassified.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            ((Activity)context).finish();
        }else {
            // The four-argument show makes a dialog the user cannot cancel, so it stays until one
            // of the two listeners below dismisses it.
            final ProgressDialog dialog = ProgressDialog.show(context, "", "Please wait while we process your request", false);
            // Session and cfdid go in the query string of a POST with no body; session "abc" and
            // cfdid "9" end the URL in "&session=abc&cfdid=9".
            final String url=ECStorageClass.getBaseUrl()+"?mname=deleteclassifieds&session="+session+"&cfdid="+cfdid;
            StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject=new JSONObject(response);
                        // On success the list is rebuilt by starting ManageClassifiedActivity
                        // afresh and finishing this one, rather than by removing the row from the
                        // array.
                        if(jsonObject.getString("status").equals("success")){
                            context.startActivity(new Intent(context, ManageClassifiedActivity.class));
                            ((Activity)context).finish();
                        }else{
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This check runs after the try block, so the dialog closes after every reply,
                    // including one whose body fails to parse.
                    if(dialog!=null){
                        if(dialog.isShowing()){
                            dialog.dismiss();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network error only closes the dialog; the row stays and no message is
                    // shown.
                    if(dialog!=null){
                        if(dialog.isShowing()){
                            dialog.dismiss();
                        }
                    }
                }
            });
            EtemaadStorageClass.requestQueue(context).add(stringRequest);
        }
    }

    @Override
    public int getItemCount() {
        return array.length();
    }


    class MyHolder extends RecyclerView.ViewHolder {
        TextView textViewTitle;
        ImageButton buttonGallery,buttonEdit,buttonDelete;

        MyHolder(@NonNull View itemView) {
            super(itemView);
            context = itemView.getContext();
            textViewTitle=itemView.findViewById(R.id.textViewTitle);
            buttonGallery=itemView.findViewById(R.id.buttonGallery);
            buttonEdit=itemView.findViewById(R.id.buttonEdit);
            buttonDelete=itemView.findViewById(R.id.buttonDelete);
        }
    }
}
