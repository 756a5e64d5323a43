/*
 * Shows news rows from a JSON array, each with its title and a Glide-loaded image. On tap it
 * stores the row's ten fields in EtemaadStorageClass and opens NewsDisplay or VideoDisplayNews
 * depending on whether "videocode" is empty. The click listener is created anew in every
 * onBindViewHolder call and replaces the one set at the holder's previous bind. The holder
 * constructor supplies the adapter-wide context, which Glide uses to load images and the listener
 * uses to start activities and set the transition.
 */
package com.android.bhoomi.etemaad.adapterEtemaad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.bhoomi.etemaad.EtemaadStoragePackage.EtemaadStorageClass;
import com.android.bhoomi.etemaad.activitiesEtemaad.NewsDisplay;
import com.android.bhoomi.etemaad.activitiesEtemaad.VideoDisplayNews;
import com.brightstar.bhoomi.etemaad.R;
import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterRecyclerNewsAlternate extends RecyclerView.Adapter<AdapterRecyclerNewsAlternate.MyHolder> {
    /**
     * Overwritten by each new holder with its item view's context. onBindViewHolder only runs on
     * holders that already exist, so this is set before Glide.with reads it.
     */
    private Context context;
    private JSONArray array;

    public AdapterRecyclerNewsAlternate(JSONArray array) {
        this.array = array;
    }

    @Override
    public AdapterRecyclerNewsAlternate.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_busin_single, parent, false);
        return new AdapterRecyclerNewsAlternate.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final AdapterRecyclerNewsAlternate.MyHolder myHolder, int position) {
        try {
            JSONObject object = array.getJSONObject(position);
            myHolder.textViewBusiness.setText(object.getString("title"));
            Glide.with(context).load(EtemaadStorageClass.getImageString(object.getString("image"))).into(myHolder.imageViewBusiness);
            myHolder.imageViewBusiness.setScaleType(ImageView.ScaleType.FIT_XY);
            // Setting the listener on every bind keeps exactly one listener per item view. It
            // captures myHolder rather than position and looks the row up when tapped.
            myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // This object is fetched again at tap time from getAdapterPosition and
                        // shadows the one read at bind time.
                        JSONObject object = array.getJSONObject(myHolder.getAdapterPosition());
                        EtemaadStorageClass.setTitle(object.getString("title"));
                        EtemaadStorageClass.setContent(object.getString("content"));
                        EtemaadStorageClass.setImage(object.getString("image"));
                        EtemaadStorageClass.setPageId(object.getString("pageid"));
                        EtemaadStorageClass.setTopicId(object.getString("id"));
                        EtemaadStorageClass.setSubPageId(object.getString("subpageid"));
                        EtemaadStorageClass.setDate(object.getString("date"));
                        EtemaadStorageClass.setVideoUrl(object.getString("videocode"));
                        EtemaadStorageClass.setShareUrl(object.getString("url"));
                        EtemaadStorageClass.setAuthor(object.getString("author"));
                        // Example: a "videocode" of "" opens NewsDisplay, while any other string,
                        // even a single space, opens VideoDisplayNews.
                        if (EtemaadStorageClass.getVideoUrl().equals("")) {
                            context.startActivity(new Intent(context, NewsDisplay.class));

                        } else {
                            context.startActivity(new Intent(context, VideoDisplayNews.class));

                        }
                        ((Activity) context).overridePendingTransition(R.anim.anim_zoom_in, R.anim.anim_zoom_out);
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

    public class MyHolder extends RecyclerView.ViewHolder {

        private TextView textViewBusiness;
        private ImageView imageViewBusiness;

        private MyHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            imageViewBusiness = itemView.findViewById(R.id.businessImageView);
            textViewBusiness = itemView.findViewById(R.id.businessTextView);


        }
    }
}
