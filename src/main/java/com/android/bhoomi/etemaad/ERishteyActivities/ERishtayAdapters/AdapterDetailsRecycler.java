/*
 * Binds a JSONArray of detail sections into RecyclerView rows, each made of an optional title with
 * a divider line, optional converted text and an optional remote image with a loading spinner.
 * onCreateViewHolder inflates the row, and MyHolder looks up its views once. onBindViewHolder
 * reads the object at the position and shows or hides each part, while getItemCount ties the row
 * count to the array length.
 */
package com.android.bhoomi.etemaad.ERishteyActivities.ERishtayAdapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.bhoomi.etemaad.ERishteyActivities.ERishtayStorage.ERishtayStorageClass;
import com.android.bhoomi.etemaad.EtemaadStoragePackage.EtemaadStorageClass;
import com.brightstar.bhoomi.etemaad.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterDetailsRecycler extends RecyclerView.Adapter<AdapterDetailsRecycler.MyHolder> {
    /**
     * Backing data: each element must be a JSONObject with "title", "content" and "image" string
     * keys.
     */
    private JSONArray array;

    public AdapterDetailsRecycler(JSONArray array) {
        this.array = array;
    }

    @NonNull
    @Override
    public AdapterDetailsRecycler.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_display_recycler, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AdapterDetailsRecycler.MyHolder holder, int position) {
        try {
            // getString throws JSONException when a key is missing, which skips the rest of this
            // row's binding and leaves whatever the recycled holder showed before.
            JSONObject jsonObject = array.getJSONObject(position);

            // Visibility is set on both branches because holders are reused: a row with an empty
            // title bound after one with a title would otherwise keep the old title and line
            // visible.
            if (jsonObject.getString("title").equals("")) {
                holder.textViewTitle.setVisibility(View.GONE);
                holder.imageViewLine.setVisibility(View.GONE);
            } else {
                holder.textViewTitle.setVisibility(View.VISIBLE);
                holder.imageViewLine.setVisibility(View.VISIBLE);
                holder.textViewTitle.setText(jsonObject.getString("title"));
            }
            // The converted content is compared through toString, so content that converts to
            // empty text hides the view; the conversion runs a second time below to set the text.
            if (ERishtayStorageClass.getConverted(jsonObject.getString("content")).toString().equals("")) {
                holder.textViewContent.setVisibility(View.GONE);
            } else {
                holder.textViewContent.setVisibility(View.VISIBLE);
                holder.textViewContent.setText(ERishtayStorageClass.getConverted(jsonObject.getString("content")));
            }
            // "No Image" marks a section without a picture; any other value is resolved through
            // getImageString and loaded by Picasso.
            if (jsonObject.getString("image").equals("No Image")) {
                holder.imageView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
            } else {
                // The spinner is shown first because a recycled holder may have hidden it after an
                // earlier load.
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.VISIBLE);
                Picasso.get().load(EtemaadStorageClass.getImageString(jsonObject.getString("image"))).into(holder.imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The spinner is hidden only once the image has loaded.
                        holder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return array.length();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        ImageView imageView, imageViewLine;
        TextView textViewTitle, textViewContent;
        ProgressBar progressBar;

        MyHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageViewRecycler);
            imageViewLine = itemView.findViewById(R.id.imageViewLine);
            textViewTitle = itemView.findViewById(R.id.textViewTitle);
            textViewContent = itemView.findViewById(R.id.textViewContent);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }
}
