/*
 * Lists news items from a JSON array, each with its "title" text and an image that Glide loads
 * from the string EtemaadStorageClass.getImageString returns for the "image" value. Tapping a row
 * copies ten fields of that row into static setters on EtemaadStorageClass. It then starts
 * NewsDisplay when "videocode" is empty and VideoDisplayNews otherwise, with no intent extras, so
 * the chosen item travels only through those setters. The context used for Glide and for starting
 * activities is captured from the item view when each holder is built, which happens before that
 * holder's first bind.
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

public class AdapterRecyclerNews extends RecyclerView.Adapter<AdapterRecyclerNews.MyHolder> {

    /**
     * Set by MyHolder's constructor. onBindViewHolder passes it to Glide.with, and the click
     * listener casts it to Activity, so it must be an Activity.
     */
    private Context context;
    private JSONArray array;

    public AdapterRecyclerNews(JSONArray array) {
        this.array = array;
    }

    @Override
    public AdapterRecyclerNews.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_busin_single, parent, false);
        return new AdapterRecyclerNews.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        try {
            JSONObject object = array.getJSONObject(position);
            holder.textViewBusiness.setText(object.getString("title"));
            // Glide loads asynchronously into the recycled ImageView. A missing "image" key throws
            // before this line, so the title is set but no image is requested for this bind.
            Glide.with(context).load(EtemaadStorageClass.getImageString(object.getString("image"))).into(holder.imageViewBusiness);
            holder.imageViewBusiness.setScaleType(ImageView.ScaleType.FIT_XY);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return array.length();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        private TextView textViewBusiness;
        private ImageView imageViewBusiness;

        private MyHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            imageViewBusiness = itemView.findViewById(R.id.businessImageView);
            textViewBusiness = itemView.findViewById(R.id.businessTextView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The listener is attached once per holder in the constructor, so it
                        // cannot capture a bind position; it finds the row from getAdapterPosition
                        // at tap time.
                        JSONObject object = array.getJSONObject(getAdapterPosition());
                        EtemaadStorageClass.setTitle(object.getString("title"));
                        EtemaadStorageClass.setContent(object.getString("content"));
                        EtemaadStorageClass.setImage(object.getString("image"));
                        EtemaadStorageClass.setPageId(object.getString("pageid"));
                        EtemaadStorageClass.setTopicId(object.getString("id"));
                        EtemaadStorageClass.setSubPageId(object.getString("subpageid"));
                        EtemaadStorageClass.setDate(object.getString("date"));
                        // The value stored here picks the target screen below: a "videocode" of ""
                        // opens NewsDisplay, and any other string opens VideoDisplayNews.
                        EtemaadStorageClass.setVideoUrl(object.getString("videocode"));
                        EtemaadStorageClass.setShareUrl(object.getString("url"));
                        EtemaadStorageClass.setAuthor(object.getString("author"));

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
        }
    }
}
