/*
 * Shows a JSONArray of gallery images as thumbnails and, on tap, loads the tapped image into a
 * single full-screen ImageViewTouch supplied by the caller. The zoom view and its ProgressBar are
 * shared by every row. Each tap therefore swaps the spinner in, hides whatever image was shown,
 * and brings the zoom view back when Picasso finishes.
 */
package com.android.bhoomi.etemaad.ERishteyActivities.ERishtayAdapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.bhoomi.etemaad.EtemaadStoragePackage.EtemaadStorageClass;
import com.brightstar.bhoomi.etemaad.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterGalleryView extends RecyclerView.Adapter<AdapterGalleryView.MyHolder> {

    /**
     * Gallery entries; each must hold an "image" key, which is passed through getImageString
     * before loading.
     */
    private JSONArray list;
    /**
     * Shared full-screen zoom view and spinner owned by the caller; rows only toggle their
     * visibility and replace the zoom view's image.
     */
    private ImageViewTouch imageViewTouch;
    private ProgressBar progressBarTouch;

    public AdapterGalleryView(JSONArray list,ImageViewTouch imageViewTouch, ProgressBar progressBarTouch) {
        this.list = list;
        this.imageViewTouch = imageViewTouch;
        this.progressBarTouch = progressBarTouch;
    }

    @NonNull
    @Override
    public AdapterGalleryView.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_gallery, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterGalleryView.MyHolder holder, int position) {
        try {
            final JSONObject object = list.getJSONObject(position);
            // noPlaceholder leaves the thumbnail empty while it loads instead of drawing a
            // placeholder image.
            Picasso.get().load(EtemaadStorageClass.getImageString(object.getString("image"))).noPlaceholder().into(holder.imageViewZoom);
            holder.imageViewZoom.setScaleType(ImageView.ScaleType.FIT_XY);

            // A new listener is attached on every bind, so a recycled holder opens the image of
            // its current position, captured through the final object.
            holder.imageViewZoom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The zoom view is hidden while loading so the previous image is not shown
                        // under the spinner.
                        progressBarTouch.setVisibility(View.VISIBLE);
                        imageViewTouch.setVisibility(View.GONE);
                        Picasso.get().load(EtemaadStorageClass.getImageString(object.getString("image"))).noPlaceholder().into(imageViewTouch, new Callback() {
                            @Override
                            public void onSuccess() {
                                imageViewTouch.setVisibility(View.VISIBLE);
                                progressBarTouch.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError(Exception e) {
                                // On failure only the spinner is hidden; the zoom view stays gone.
                                progressBarTouch.setVisibility(View.GONE);
                            }
                        });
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
        return list.length();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView imageViewZoom;

        MyHolder(@NonNull View itemView) {
            super(itemView);

            imageViewZoom = itemView.findViewById(R.id.zoomageViewGallery);

        }
    }
}
