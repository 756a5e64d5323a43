/*
 * Lists brands from a JSONArray, one row per object, showing its name with its noc value in
 * brackets and loading its logo URL into the row's image with Glide. The Context that Glide needs
 * is taken from a holder's view when the holder is built, and RecyclerView always builds a holder
 * before it binds one.
 */
package com.android.bhoomi.etemaad.EClassifiedActivityies.ClassifiedAdapterPack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brightstar.bhoomi.etemaad.R;
import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterRecyclerBrand extends RecyclerView.Adapter<AdapterRecyclerBrand.MyHolder> {
    private JSONArray array;
    private Context context;

    public AdapterRecyclerBrand(JSONArray array) {
        this.array = array;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_brand_recycler,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int position) {
        try {
            JSONObject jsonObject=array.getJSONObject(position);
            // For example, name "X" and noc "12" are shown as "X (12)".
            myHolder.textViewCityName.setText(jsonObject.getString("name")+" ("+jsonObject.getString("noc")+")");
            Glide.with(context).load(jsonObject.getString("logo")).into(myHolder.imageViewCityImage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return array.length();
    }

    class MyHolder extends RecyclerView.ViewHolder{
        TextView textViewCityName;
        ImageView imageViewCityImage;

        MyHolder(@NonNull View itemView) {
            super(itemView);
            context=itemView.getContext();
            textViewCityName=itemView.findViewById(R.id.textViewCityName);
            imageViewCityImage=itemView.findViewById(R.id.imageViewCityImage);
        }
    }
}
