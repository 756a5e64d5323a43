/*
 * Shows a gallery of images from a list of DetImages, loading each through Glide into one
 * ImageView per row. An entry whose image is the literal "No Image" gets its ImageView cleared
 * instead, so a recycled view does not keep the previous picture. The constructor supplies the
 * context Glide uses, and setmContext can replace it.
 */
package com.android.bhoomi.etemaad.adapterEtemaad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.bhoomi.etemaad.EtemaadStoragePackage.DetImages;
import com.android.bhoomi.etemaad.EtemaadStoragePackage.EtemaadStorageClass;
import com.brightstar.bhoomi.etemaad.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class DetNewsImageGalleryAdapter extends RecyclerView.Adapter<DetNewsImageGalleryAdapter.MyHolder> {
    private List<DetImages> list;
    private Context mContext;
    public DetNewsImageGalleryAdapter(List<DetImages> list, Context baseContext) {
        this.list=list;
        this.mContext=baseContext;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_image_display_gallery,
                parent,false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        if(!list.get(position).getImage().equals("No Image")){
            // Spaces become %20 before the string goes to EtemaadStorageClass.getImageString; for
            // example, "a b.jpg" becomes "a%20b.jpg".
            String urlimage=list.get(position).getImage().replace(" ","%20");
            Glide.with(mContext).load(EtemaadStorageClass.getImageString(urlimage)).into(holder.detImageDisplay);
            holder.detImageDisplay.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        else
            Glide.with(mContext).clear(holder.detImageDisplay);
        EtemaadStorageClass.freeMemory();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Later binds pass this context to Glide.with.
     */
    public void setmContext(Context mContext){
        this.mContext=mContext;
    }

    class MyHolder extends RecyclerView.ViewHolder
    {
        private ImageView detImageDisplay;

        private MyHolder(View itemView) {
            super(itemView);
            detImageDisplay = itemView.findViewById(R.id.detImageDisplay);
        }
    }
}
