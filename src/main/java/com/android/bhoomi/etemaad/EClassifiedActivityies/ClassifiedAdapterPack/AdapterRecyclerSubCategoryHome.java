/*
 * Binds a JSONArray of classified items into layout_scategory_home cards that show title,
 * location, price and image. A tap opens ProductDisplayActivity for that card and leaves the
 * current screen open. Each MyHolder constructor fills the adapter's context field from its row
 * view, and Glide uses it during binding while the click listener uses it to start the activity.
 * Location, price and image each set their view in both branches, so recycled cards get fresh
 * values.
 */
package com.android.bhoomi.etemaad.EClassifiedActivityies.ClassifiedAdapterPack;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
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

public class AdapterRecyclerSubCategoryHome extends RecyclerView.Adapter<AdapterRecyclerSubCategoryHome.MyHolder> {

    private JSONArray array;
    private Context context;

    public AdapterRecyclerSubCategoryHome(JSONArray array) {
        this.array = array;
    }

    @NonNull
    @Override
    public AdapterRecyclerSubCategoryHome.MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_scategory_home, viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AdapterRecyclerSubCategoryHome.MyHolder myHolder, int position) {
        try {
            // Any missing key throws JSONException, and the catch ends this bind early, which
            // leaves later views as the previous item set them and sets no new click listener.
            JSONObject object = array.getJSONObject(position);
            myHolder.textViewCategory.setText(object.getString("title"));

            // The text is built before the check, so "city" must exist even when it is not shown.
            // For example, city "Pune" and state "Maharashtra" give "Pune, Maharashtra", while a
            // state of "Not Known" shows only "Not Known".
            String loc = object.getString("city") + ", " + object.getString("state");
            if (object.getString("state").equals("Not Known")) {
                myHolder.textViewLocation.setText(object.getString("state"));
            } else {
                myHolder.textViewLocation.setText(loc);
            }

            // INVISIBLE keeps the price's space in the layout. VISIBLE is set again in the other
            // branch because a recycled card may have been hidden by an earlier item with an empty
            // amount.
            if (object.getString("amount").isEmpty()) {
                myHolder.textViewPrice.setVisibility(View.INVISIBLE);
            } else {
                myHolder.textViewPrice.setVisibility(View.VISIBLE);
                myHolder.textViewPrice.setText(object.getString("amount"));
            }


            // Items marked "No Image" start no image load, and a reused view is cleared of the
            // earlier item's picture.
            if (!object.getString("image").equals("No Image")) {
                String path;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    path = object.getString("image").replace("https", "http");
                } else {
                    path = object.getString("image");
                }
                Glide.with(context).load(path).into(myHolder.imageView);
            } else {
                Glide.with(context).clear(myHolder.imageView);
            }


            myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If the row has left the adapter, getAdapterPosition returns NO_POSITION
                    // (-1), getJSONObject throws JSONException, and the catch means nothing
                    // starts.
                    try {
                        // Uses the position at click time, not the bound position, and stores the id before
                        // ProductDisplayActivity starts.
                        ECStorageClass.setPid(array.getJSONObject(myHolder.getAdapterPosition()).getString("id"));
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

    class MyHolder extends RecyclerView.ViewHolder {
        TextView textViewCategory, textViewLocation, textViewPrice;
        ImageView imageView;

        MyHolder(@NonNull View itemView) {
            super(itemView);
            context = itemView.getContext();

            textViewCategory = itemView.findViewById(R.id.textViewCategory);
            textViewLocation = itemView.findViewById(R.id.textViewLocation);
            textViewPrice = itemView.findViewById(R.id.textViewPrice);
            imageView = itemView.findViewById(R.id.imageViewCategory);
        }
    }
}
