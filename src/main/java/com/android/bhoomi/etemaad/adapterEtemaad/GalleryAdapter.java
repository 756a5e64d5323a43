/*
 * Shows a list of Businss items as rows, each with its title and a Glide-loaded image taken from
 * the string EtemaadStorageClass.getImageString returns for the item's image. The context Glide
 * uses is taken from the item view when each holder is built, before that holder is first bound.
 * Rows have no click handling in this adapter.
 */
package com.android.bhoomi.etemaad.adapterEtemaad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.bhoomi.etemaad.EtemaadStoragePackage.Businss;
import com.android.bhoomi.etemaad.EtemaadStoragePackage.EtemaadStorageClass;
import com.brightstar.bhoomi.etemaad.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.myHolder> {
    /**
     * Assigned only in myHolder's constructor, so it is non-null by the time onBindViewHolder
     * calls Glide.with.
     */
    private Context mContext;
    private ArrayList<Businss> data;

    public GalleryAdapter(ArrayList<Businss> data) {
        this. data= data;
    }

    @Override
    public GalleryAdapter.myHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recent_news_single,parent,false);
        return  new myHolder(v);

    }

    @Override
    public void onBindViewHolder(GalleryAdapter.myHolder holder, int position) {
        holder.textViewRecent.setText(data.get(position).getTitle());
        Glide.with(mContext).load(EtemaadStorageClass.getImageString(data.get(position).getImage())).into(holder.imageViewRecent);
        // FIT_XY stretches the image to fill the view without keeping its aspect ratio.
        holder.imageViewRecent.setScaleType(ImageView.ScaleType.FIT_XY);
        EtemaadStorageClass.freeMemory();

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class myHolder extends RecyclerView.ViewHolder {

        private TextView textViewRecent;
        ImageView imageViewRecent;

        myHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            imageViewRecent = itemView.findViewById(R.id.recentImageView);
            textViewRecent = itemView.findViewById(R.id.recentTextView);

        }
    }
}
