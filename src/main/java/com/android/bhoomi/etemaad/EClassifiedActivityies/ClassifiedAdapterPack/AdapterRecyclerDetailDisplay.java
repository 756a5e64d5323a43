/*
 * Renders a detail page as a list of sections, each JSON object giving an optional title, HTML
 * content and an image. Each view is shown or hidden again on every bind, so a recycled holder
 * does not keep a view from its previous section. Content text goes through
 * ECStorageClass.replaceString and image values through ECStorageClass.getImageString before
 * display.
 */
package com.android.bhoomi.etemaad.EClassifiedActivityies.ClassifiedAdapterPack;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.bhoomi.etemaad.EClassifiedActivityies.ClassifiedStoragePackage.ECStorageClass;
import com.brightstar.bhoomi.etemaad.R;
import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterRecyclerDetailDisplay extends RecyclerView.Adapter<AdapterRecyclerDetailDisplay.Myholder> {
    private Context context;
    private JSONArray array;


    public AdapterRecyclerDetailDisplay(JSONArray array) {
        this.array = array;
    }

    @NonNull
    @Override
    public Myholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_detail_display,parent,false);
        return new Myholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Myholder myholder, int position) {
        try {
            JSONObject jsonObject=array.getJSONObject(position);
            // Only an exactly empty title hides the view; a title made of spaces is still shown.
            if(jsonObject.getString("title").equals("")){
                myholder.textViewTitle.setVisibility(View.GONE);
            }else{
                myholder.textViewTitle.setVisibility(View.VISIBLE);
                myholder.textViewTitle.setText(jsonObject.getString("title"));
            }
            // Content counts as empty when its HTML, rendered to plain text and trimmed, has no
            // characters, so markup such as "<p> </p>" alone hides the view.
            if(Html.fromHtml(jsonObject.getString("content")).toString().trim().equals("")){
                myholder.textViewContent.setVisibility(View.GONE);
            }else{
                myholder.textViewContent.setVisibility(View.VISIBLE);
                myholder.textViewContent.setText(ECStorageClass.replaceString(jsonObject.getString("content")));
            }
            // The literal "No Image" hides the image view; any other value is passed through
            // getImageString to Glide.
            if(!jsonObject.getString("image").equals("No Image")){
                myholder.imageViewDisplay.setVisibility(View.VISIBLE);
                Glide.with(context).load(ECStorageClass.getImageString(jsonObject.getString("image"))).into(myholder.imageViewDisplay);
            }else{
                myholder.imageViewDisplay.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            // A missing key stops the bind at that point, leaving the later views as the reused
            // holder last set them.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return array.length();
    }

    class Myholder extends RecyclerView.ViewHolder{
        TextView textViewTitle,textViewContent;
        ImageView imageViewDisplay;

        Myholder(@NonNull View itemView) {
            super(itemView);
            context=itemView.getContext();
            textViewTitle=itemView.findViewById(R.id.textViewTitle);
            imageViewDisplay=itemView.findViewById(R.id.imageViewDisplay);
            textViewContent=itemView.findViewById(R.id.textViewContent);
        }
    }
}
