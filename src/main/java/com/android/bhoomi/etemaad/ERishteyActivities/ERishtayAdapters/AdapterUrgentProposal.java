/*
 * Lists profile summaries from a JSONArray as cards and wires two actions on each card: opening
 * the full profile and opening the profile's photo album. Binding fills the name, ID, status,
 * height and location text, colours the card by gender and loads the photo with Picasso. View
 * Profile stores the ids in ERishtayStorageClass before starting ProfileDisplayDetailActivity.
 * View Album calls viewImageGallary, which posts a gallery request and, on success, fills the
 * caller's slide RecyclerView with an AdapterGalleryView sharing the same ImageViewTouch and
 * ProgressBar, then reveals the full-screen layout.
 */
package com.android.bhoomi.etemaad.ERishteyActivities.ERishtayAdapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.bhoomi.etemaad.ERishteyActivities.ERishtayStorage.ERishtayStorageClass;
import com.android.bhoomi.etemaad.ERishteyActivities.ProfileDisplayDetailActivity;
import com.android.bhoomi.etemaad.EtemaadStoragePackage.EtemaadStorageClass;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brightstar.bhoomi.etemaad.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterUrgentProposal extends RecyclerView.Adapter<AdapterUrgentProposal.myHolder> {

    /**
     * Used for colour lookups, for starting the detail activity and for the request queue; the
     * holder constructor overwrites it with each row's context.
     */
    private Context mContext;
    private JSONArray data;
    /**
     * This field and the three after it belong to the caller's full-screen album overlay; this
     * adapter only changes their content and visibility after a gallery request succeeds.
     */
    private RecyclerView imageSlideRecycler;
    private RelativeLayout fullScreen;
    private ImageViewTouch imageViewTouch;
    private ProgressBar progressBarTouch;

    public AdapterUrgentProposal(Context mContext, JSONArray data, ImageViewTouch imageViewTouch, RelativeLayout fullScreen, RecyclerView imageSlideRecycler, ProgressBar progressBarTouch) {
        this.mContext = mContext;
        this.data = data;
        this.imageSlideRecycler = imageSlideRecycler;
        this.imageViewTouch = imageViewTouch;
        this.fullScreen = fullScreen;
        this.progressBarTouch = progressBarTouch;
    }

    @NonNull
    @Override
    public myHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_view_profile, parent, false);
        return new myHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final myHolder holder, int position) {
        try {
            // Each object must carry name, image, gender, profileid, maritalstatus, age, height,
            // eduqua and residingcountry, and "id" is read only on a View Profile click; a missing
            // key throws JSONException, and the rest of this row keeps the previous row's values.
            final JSONObject object = data.getJSONObject(position);

            holder.textViewUserName.setText(object.getString("name"));
            // The spinner is shown before each load because a recycled holder may have hidden it
            // after an earlier image.
            holder.progressBar.setVisibility(View.VISIBLE);
            Picasso.get().load(EtemaadStorageClass.getImageString(object.getString("image"))).into(holder.imageViewUserImage, new Callback() {
                @Override
                public void onSuccess() {
                    holder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {

                }
            });
            // Only "M", in either case, gets the groom colour; every other value, including an
            // empty one, gets the bride colour.
            if (object.getString("gender").equalsIgnoreCase("M")) {
                holder.cardViewProfile.setCardBackgroundColor(mContext.getResources().getColor(R.color.colorGroomBack));
                holder.textViewUserName.setBackgroundColor(mContext.getResources().getColor(R.color.colorGroomBack));
            } else {
                holder.textViewUserName.setBackgroundColor(mContext.getResources().getColor(R.color.colorBrideBack));
                holder.cardViewProfile.setCardBackgroundColor(mContext.getResources().getColor(R.color.colorBrideBack));
            }
            holder.textViewProfileID.setText(object.getString("profileid"));

            // For example maritalstatus "Single", age "28" and gender "M" give "Single, 28, M";
            // the location line below joins education and country the same way.
            String status = object.getString("maritalstatus") + ", " + object.getString("age") + ", " + object.getString("gender");
            holder.textViewUserStatus.setText(status);
            holder.textViewUserHeight.setText(object.getString("height"));
            String location = object.getString("eduqua") + ", " + object.getString("residingcountry");
            holder.textViewUserLocation.setText(location);

            holder.butnViewProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The Intent carries no extras, so the ids reach the detail screen only
                        // through ERishtayStorageClass; if a getString throws, the activity still
                        // starts with the ids stored before.
                        ERishtayStorageClass.setProfileId(object.getString("profileid"));
                        ERishtayStorageClass.setIdProfile(object.getString("id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mContext.startActivity(new Intent(mContext, ProfileDisplayDetailActivity.class));
                }
            });

            // Profiles showing only the default picture have no album to open
            if( (EtemaadStorageClass.getImageString(object.getString("image"))).equals(EtemaadStorageClass.getImageString("https://www.matrimony-host.example/images/dfimg.jpg")) ){
                // Both URLs pass through getImageString before comparison, so the match is on the
                // resolved form; visibility is set on both branches so recycled holders show the
                // button correctly.
                holder.butnViewAlbum.setVisibility(View.GONE);
            } else {
                holder.butnViewAlbum.setVisibility(View.VISIBLE);
            }

            // Copied into a final local so the click listener sends the ID of the profile bound
            // now.
            final String profileId = object.getString("profileid");
            holder.butnViewAlbum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewImageGallary(profileId);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one profile's album and opens it in the caller's overlay; if the request fails or
     * the status is not "success", nothing visible changes.
     */
    private void viewImageGallary(final String profileId) {
        StringRequest request = new StringRequest(Request.Method.POST, ERishtayStorageClass.getBaseUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // The response must be a JSON object whose "status" is "success" and whose
                    // "data" array holds objects with an "image" key.
                    if (object.getString("status").equals("success")) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        // The new adapter replaces any earlier album, so the slide list shows only
                        // this profile's images.
                        imageSlideRecycler.setAdapter(new AdapterGalleryView(jsonArray, imageViewTouch, progressBarTouch));
                        fullScreen.setVisibility(View.VISIBLE);
                        imageViewTouch.setVisibility(View.GONE);
                        // The zoom view stays hidden until the first image loads, and the success
                        // callback then swaps it in for the spinner.
                        Picasso.get().load(EtemaadStorageClass.getImageString(jsonArray.getJSONObject(0).getString("image"))).into(imageViewTouch, new Callback() {
                            @Override
                            public void onSuccess() {
                                imageViewTouch.setVisibility(View.VISIBLE);
                                progressBarTouch.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("mname", "profilegallery");
                map.put("profileid", profileId);
                return map;
            }
        };
        // Volley runs the request off the main thread and delivers onResponse on the main thread,
        // where the overlay views can be changed.
        EtemaadStorageClass.requestQueue(mContext).add(request);
    }

    @Override
    public int getItemCount() {
        return data.length();
    }

    class myHolder extends RecyclerView.ViewHolder {

        CardView cardViewProfile;
        TextView textViewUserName, textViewProfileID;
        TextView textViewUserStatus, textViewUserHeight, textViewUserLocation;
        ImageView imageViewUserImage;
        ProgressBar progressBar;
        Button butnViewAlbum, butnViewProfile;

        myHolder(@NonNull View itemView) {
            super(itemView);

            cardViewProfile = itemView.findViewById(R.id.cardViewProfile);
            textViewUserName = itemView.findViewById(R.id.textViewUserName);
            textViewProfileID = itemView.findViewById(R.id.textViewProfileID);
            textViewUserStatus = itemView.findViewById(R.id.textViewUserStatus);
            textViewUserHeight = itemView.findViewById(R.id.textViewUserHeight);
            textViewUserLocation = itemView.findViewById(R.id.textViewUserLocation);
            imageViewUserImage = itemView.findViewById(R.id.imageViewUserImage);
            progressBar = itemView.findViewById(R.id.progressBar);
            butnViewAlbum = itemView.findViewById(R.id.butnViewAlbum);
            butnViewProfile = itemView.findViewById(R.id.butnViewProfile);
            // Each new holder replaces the adapter's mContext with its own view's context, so
            // later colour lookups, the profile Intent and gallery requests use that context.
            mContext = itemView.getContext();
        }
    }
}
