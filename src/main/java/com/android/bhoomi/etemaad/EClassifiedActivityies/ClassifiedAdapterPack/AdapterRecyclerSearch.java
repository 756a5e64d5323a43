/*
 * Shows a JSONArray of search results as a list of titles, one row per element, and opens
 * ProductDisplayActivity for a tapped row. onCreateViewHolder inflates each row, and MyHolder's
 * constructor stores the row view's Context in the adapter's shared context field.
 * onBindViewHolder fills the title from the "tit" key and sets a click listener that passes the
 * row's "tid" value to ECStorageClass.setPid before starting the activity.
 */
package com.android.bhoomi.etemaad.EClassifiedActivityies.ClassifiedAdapterPack;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.bhoomi.etemaad.EClassifiedActivityies.ClassifiedStoragePackage.ECStorageClass;
import com.android.bhoomi.etemaad.EClassifiedActivityies.ProductDisplayActivity;
import com.brightstar.bhoomi.etemaad.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterRecyclerSearch extends RecyclerView.Adapter<AdapterRecyclerSearch.MyHolder> {

    private JSONArray array;
    private Context context;

    public AdapterRecyclerSearch(JSONArray array) {
        this.array = array;
    }

    @NonNull
    @Override
    public AdapterRecyclerSearch.MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_recycler_names, viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AdapterRecyclerSearch.MyHolder myHolder, int position) {

        try {
            // A non-object element or a missing "tit" key throws JSONException, and the catch
            // below ends this bind early, so the row gets no new click listener.
            JSONObject object = array.getJSONObject(position);
            myHolder.textViewNames.setText(object.getString("tit"));

            myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If the row is no longer in the adapter, getAdapterPosition returns
                    // NO_POSITION (-1), getJSONObject(-1) throws JSONException, and the catch
                    // means no activity starts.
                    try {
                        // Reads the row at click time with getAdapterPosition rather than the
                        // bound position, so the id follows later moves.
                        ECStorageClass.setPid(array.getJSONObject(myHolder.getAdapterPosition()).getString("tid"));
                        context.startActivity(new Intent(context, ProductDisplayActivity.class));
                    } catch (JSONException e) {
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
        TextView textViewNames;

        MyHolder(@NonNull View itemView) {
            super(itemView);
            context = itemView.getContext();

            textViewNames = itemView.findViewById(R.id.textViewNames);
        }
    }
}
