/*
 * Shows each object of a JSON array as a button labelled with its "subheading" value, and opens
 * the object's "url" through an ACTION_VIEW intent when the row is tapped. Each holder's
 * constructor copies its item view's context into the adapter's shared field, and the click
 * listener later uses that field to start the activity. JSON errors and a missing handler are
 * caught and printed, so a bad row never throws out of binding or clicking.
 */
package com.android.bhoomi.etemaad.adapterEtemaad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.brightstar.bhoomi.etemaad.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterRecyclerHeading extends RecyclerView.Adapter<AdapterRecyclerHeading.MyHolder> {
    private Context context;
    private JSONArray array;

    public AdapterRecyclerHeading(JSONArray array) {
        this.array = array;
    }

    @Override
    public AdapterRecyclerHeading.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_headings, parent, false);
        return new AdapterRecyclerHeading.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final AdapterRecyclerHeading.MyHolder myHolder, int position) {
        try {
            JSONObject object = array.getJSONObject(position);
            myHolder.textViewBusiness.setText(object.getString("subheading"));
            myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The row is read again at tap time through getAdapterPosition, so the URL
                        // follows the holder's current place in the list rather than the position
                        // it was bound at.
                        JSONObject row = array.getJSONObject(myHolder.getAdapterPosition());
                        String url=row.getString("url");
                        Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // When no installed app can handle the URI, the ActivityNotFoundException
                        // is caught below and only printed.
                        context.startActivity(intent);

                    } catch (JSONException | ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return array.length();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        private Button textViewBusiness;


        private MyHolder(View itemView) {
            super(itemView);
            // Sets the adapter-wide context that the click listener uses; each new holder
            // overwrites it with its own item view's context.
            context = itemView.getContext();

            textViewBusiness = itemView.findViewById(R.id.businessTextView);

        }


    }

}
