/*
 * Shows a short preview of categories: at most the first five from a JSONArray, each with its name
 * and image, followed by one "view all" row. getItemCount and onBindViewHolder share the cut-off
 * of five, so the last row is always the view-all row and every other row maps to the array entry
 * at its position. Images are loaded with Glide, using the context taken from the holders' views.
 */
package com.android.bhoomi.etemaad.EClassifiedActivityies.ClassifiedAdapterPack;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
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

public class AdapterRecyclerCategoryList extends RecyclerView.Adapter<AdapterRecyclerCategoryList.MyHolder> {
    private Context context;
    private JSONArray array;

    public AdapterRecyclerCategoryList(JSONArray array) {
        this.array = array;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_display_category,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int position) {
        // With fewer than five categories, rows 0 to length-1 show categories and row "length" is
        // "view all". For example, 3 categories give 4 rows, and row 3 is "view all". A reused
        // row starts as a category row; the "view all" branches below change that.
        myHolder.textViewCategory.setVisibility(View.VISIBLE);
        myHolder.imageViewCategory.setVisibility(View.VISIBLE);
        myHolder.textViewViewAll.setVisibility(View.GONE);
        // Both branches build a category row for positions below the smaller of length and 5 and a
        // view-all row otherwise; they differ only in which bound they test.
        if(array.length()<5) {
            if(array.length()>position) {
                try {
                    JSONObject jsonObject = array.getJSONObject(position);
                    myHolder.textViewCategory.setText(jsonObject.getString("category"));
                    // The literal "No Image" means there is nothing to load, so the ImageView is
                    // only cleared of a reused row's earlier image.
                    if(!jsonObject.getString("image").equals("No Image")){
                        String image;
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            image = jsonObject.getString("image").replace("https", "http");
                        } else {
                            image = jsonObject.getString("image");
                        }
                        Glide.with(context).load(image).into(myHolder.imageViewCategory);
                    }else{
                        Glide.with(context).clear(myHolder.imageViewCategory);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                // Hiding both category views and showing the link turns the row into the view-all
                // row; the first three lines of onBindViewHolder undo this when the holder is
                // reused.
                myHolder.textViewCategory.setVisibility(View.GONE);
                myHolder.imageViewCategory.setVisibility(View.GONE);
                myHolder.textViewViewAll.setVisibility(View.VISIBLE);
                // The underline is set on each bind of a view-all row and stays on the view if the
                // holder is later reused as a category row, where the link is hidden anyway.
                myHolder.textViewViewAll.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            }
        }else{
            // With eight categories, positions 0 to 4 show the first five and position 5, the
            // sixth and last row, is view all; entries 5 to 7 are never shown.
            if(5>position){
                try {
                    JSONObject jsonObject = array.getJSONObject(position);
                    myHolder.textViewCategory.setText(jsonObject.getString("category"));
                    if(!jsonObject.getString("image").equals("No Image")){
                        String image;
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            image = jsonObject.getString("image").replace("https", "http");
                        } else {
                            image = jsonObject.getString("image");
                        }
                        Glide.with(context).load(image).into(myHolder.imageViewCategory);
                    }else{
                        Glide.with(context).clear(myHolder.imageViewCategory);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                myHolder.textViewCategory.setVisibility(View.GONE);
                myHolder.imageViewCategory.setVisibility(View.GONE);
                myHolder.textViewViewAll.setVisibility(View.VISIBLE);
                myHolder.textViewViewAll.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            }
        }
    }

    // At most five categories plus one trailing "view all" item
    @Override
    public int getItemCount() {
        // For example, 8 categories give 6 rows and 2 give 3 rows; an empty array still gives one
        // row, the view-all row.
        if(array.length()>=5) {
            return 6;
        }else{
            return array.length()+1;
        }
    }

    class MyHolder extends RecyclerView.ViewHolder{
        TextView textViewCategory,textViewViewAll;
        ImageView imageViewCategory;

        MyHolder(@NonNull View itemView) {
            super(itemView);
            // Every holder writes this shared context field, which the Glide calls in
            // onBindViewHolder read.
            context=itemView.getContext();
            textViewCategory=itemView.findViewById(R.id.textViewCategory);
            textViewViewAll=itemView.findViewById(R.id.textViewViewAll);
            imageViewCategory=itemView.findViewById(R.id.imageViewCategory);
        }
    }
}
