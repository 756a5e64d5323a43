/*
 * Lists Businss search results, each with its title and a Glide-loaded image. On tap it copies the
 * item's ten fields into EtemaadStorageClass, then opens NewsDisplay for an empty video code or
 * VideoDisplayNews for any other. The intents carry no extras, so the item travels only through
 * those storage setters. The adapter-wide context comes from each holder's constructor; it is used
 * for Glide, for startActivity and for the Activity cast that sets the zoom transition.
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

import com.android.bhoomi.etemaad.EtemaadStoragePackage.Businss;
import com.android.bhoomi.etemaad.EtemaadStoragePackage.EtemaadStorageClass;
import com.android.bhoomi.etemaad.activitiesEtemaad.NewsDisplay;
import com.android.bhoomi.etemaad.activitiesEtemaad.VideoDisplayNews;
import com.brightstar.bhoomi.etemaad.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyHolder> {
    /**
     * Written by each MyHolder constructor. It must be an Activity, because the click listener
     * casts it to one.
     */
    private Context context;
    private ArrayList<Businss> list;

    public SearchAdapter(ArrayList<Businss> list) {
        this.list = list;
    }

    @Override
    public SearchAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_busin_single, parent, false);
        return new SearchAdapter.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, int position) {
        // getItemCount returns list.size(), so position is always a valid index here.
        holder.textViewBusiness.setText(list.get(position).getTitle());
        Glide.with(context).load(EtemaadStorageClass.getImageString(list.get(position).getImage())).into(holder.imageViewBusiness);
        holder.imageViewBusiness.setScaleType(ImageView.ScaleType.FIT_XY);
        // A fresh listener on each bind replaces the one from the holder's previous row. It
        // captures holder rather than position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read again for each field. All ten reads hit the same row as
                // long as the list does not change during the tap.
                EtemaadStorageClass.setTitle(list.get(holder.getAdapterPosition()).getTitle());
                EtemaadStorageClass.setContent(list.get(holder.getAdapterPosition()).getContent());
                EtemaadStorageClass.setImage(list.get(holder.getAdapterPosition()).getImage());
                EtemaadStorageClass.setPageId(list.get(holder.getAdapterPosition()).getPageid());
                EtemaadStorageClass.setTopicId(list.get(holder.getAdapterPosition()).getId());
                EtemaadStorageClass.setSubPageId(list.get(holder.getAdapterPosition()).getSubpageid());
                // setVideoUrl receives getVideocode, and getVideoUrl below reads the value back to
                // choose the screen.
                EtemaadStorageClass.setVideoUrl(list.get(holder.getAdapterPosition()).getVideocode());
                EtemaadStorageClass.setDate(list.get(holder.getAdapterPosition()).getDate());
                EtemaadStorageClass.setShareUrl(list.get(holder.getAdapterPosition()).getUrl());
                EtemaadStorageClass.setAuthor(list.get(holder.getAdapterPosition()).getAuthor());

                // An empty video code opens NewsDisplay; any other string, such as a single space,
                // opens VideoDisplayNews.
                if(EtemaadStorageClass.getVideoUrl().equals("")) {
                    context.startActivity(new Intent(context, NewsDisplay.class));
                }
                else{
                    context.startActivity(new Intent(context, VideoDisplayNews.class));
                }
                ((Activity)context).overridePendingTransition(R.anim.anim_zoom_in,R.anim.anim_zoom_out);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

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
