/*
 * Lists favourite classifieds from a JSONArray, each row showing a title and an image loaded with
 * Glide. Tapping a row stores its cfdid in ECStorageClass through setPid and opens
 * ProductDisplayActivity; the Intent carries no extras, so the ad is passed only through that
 * stored value. The context used for Glide and for starting the activity is the shared field set
 * by each holder.
 */
package com.android.bhoomi.etemaad.EClassifiedActivityies.ClassifiedAdapterPack;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.bhoomi.etemaad.EClassifiedActivityies.ClassifiedStoragePackage.ECStorageClass;
import com.android.bhoomi.etemaad.EClassifiedActivityies.ProductDisplayActivity;
import com.brightstar.bhoomi.etemaad.R;
import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterRecyclerMyFavorite extends RecyclerView.Adapter<AdapterRecyclerMyFavorite.MyHolder> {
    private Context context;
    private JSONArray array;

    public AdapterRecyclerMyFavorite(JSONArray data) {
        this.array=data;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_my_favt,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder myHolder, int position) {
        try {
            JSONObject jsonObject=array.getJSONObject(position);
            myHolder.textViewNames.setText(jsonObject.getString("title"));
            Glide.with(context).load(jsonObject.getString("image")).into(myHolder.imageViewMyClassifified);
            myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The cfdid field is stored with setPid, and the row is looked up by
                        // getAdapterPosition at click time, so it matches the row's current place
                        // in the list.
                        ECStorageClass.setPid(array.getJSONObject(myHolder.getAdapterPosition()).getString("cfdid"));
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

    class MyHolder extends RecyclerView.ViewHolder{
        TextView textViewNames;
        ImageView imageViewMyClassifified;

        MyHolder(@NonNull View itemView) {
            super(itemView);
            context=itemView.getContext();
            textViewNames=itemView.findViewById(R.id.textViewMyClassified);
            imageViewMyClassifified=itemView.findViewById(R.id.imageViewMyClassifified);
        }
    }
}
