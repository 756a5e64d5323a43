/*
 * Builds the home list of categories, each row showing a category name, a "view all" link and a
 * horizontal list of that category's subcategories loaded over the network. Binding a row tags it
 * with its catid and starts readRecyclerData, whose reply fills the inner list with
 * AdapterRecyclerSubCategoryHome only if the row still carries that tag. Tapping "view all" stores
 * the catid in ECStorageClass, clears scatid and sscatid, sets the brands page count to 20 and
 * swaps CategoryDisplayFragment into frameLayout on the back stack. The shared context field comes
 * from the holders' views and is cast to MainActivityClassified for that swap.
 */
package com.android.bhoomi.etemaad.EClassifiedActivityies.ClassifiedAdapterPack;

import com.android.bhoomi.etemaad.EtemaadStoragePackage.EtemaadStorageClass;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.bhoomi.etemaad.EClassifiedActivityies.ClassifiedNavigationFragments.CategoryDisplayFragment;
import com.android.bhoomi.etemaad.EClassifiedActivityies.ClassifiedStoragePackage.ECStorageClass;
import com.android.bhoomi.etemaad.EClassifiedActivityies.MainActivityClassified;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brightstar.bhoomi.etemaad.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterRecyclerCategory extends RecyclerView.Adapter<AdapterRecyclerCategory.MyHolder> {
    private Context context;
    private JSONArray array;

    public AdapterRecyclerCategory(JSONArray array) {
        this.array = array;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_category,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder myHolder, int position) {
        try {
            JSONObject jsonObject=array.getJSONObject(position);
            myHolder.textViewCategory.setText(jsonObject.getString("category"));
            myHolder.textViewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The catid is read at click time through getAdapterPosition, so a row
                        // that has moved since binding opens its current category; a row being
                        // removed gives -1, getJSONObject throws and the click does nothing.
                        ECStorageClass.setCatid(array.getJSONObject(myHolder.getAdapterPosition()).getString("catid"));
                        // Both deeper selections are emptied so none from an earlier pick stays
                        // stored alongside the new catid.
                        ECStorageClass.setScatid("");
                        ECStorageClass.setSscatid("");
                        ECStorageClass.setBrandsPageCount(20);
                        ((MainActivityClassified) context).getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout,new CategoryDisplayFragment()).addToBackStack(null).commit();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            // A request is sent on every bind, so a row scrolled back into view fetches its
            // subcategories again. A reused row is emptied first and tagged with its category.
            myHolder.recyclerViewCategory.setAdapter(null);
            myHolder.itemView.setTag(jsonObject.getString("catid"));
            readRecyclerData(jsonObject.getString("catid"),myHolder);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Posts the catid in the query string. Only a "success" status, while the holder still shows
     * that catid, replaces the row's inner adapter with the "data" array. Any other status, a
     * malformed body or a network error leaves the inner list as it was.
     */
    private void readRecyclerData(String catid,final MyHolder holder) {
        // With catid "7" the URL ends in "?mname=classifieds&catid=7"; the catid is appended as
        // is, without encoding.
        String url=ECStorageClass.getBaseUrl()+"?mname=classifieds&catid="+catid;
        StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // A holder rebound to another category while this request was in flight
                    // carries a different tag, so its reply is dropped instead of filling the
                    // wrong row.
                    if(jsonObject.getString("status").equals("success") && catid.equals(holder.itemView.getTag())){
                        JSONArray jsonArray=jsonObject.getJSONArray("data");
                        holder.recyclerViewCategory.setAdapter(new AdapterRecyclerSubCategoryHome(jsonArray));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // The request goes through the queue from EtemaadStorageClass, and context is already set
        // here because this runs from onBindViewHolder, after a holder exists.
        EtemaadStorageClass.requestQueue(context).add(stringRequest);
    }

    @Override
    public int getItemCount() {
        return array.length();
    }

    class MyHolder extends RecyclerView.ViewHolder{
        TextView textViewCategory,textViewAll;
        RecyclerView recyclerViewCategory;
        
        MyHolder(@NonNull View itemView) {
            super(itemView);
            context=itemView.getContext();
            textViewAll=itemView.findViewById(R.id.textViewAll);
            textViewCategory=itemView.findViewById(R.id.textViewCategory);
            recyclerViewCategory=itemView.findViewById(R.id.recyclerViewCategory);
            // Each row's inner list scrolls sideways, and setHasFixedSize tells RecyclerView that
            // its size does not change with its contents.
            recyclerViewCategory.setLayoutManager(new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false));
            recyclerViewCategory.setHasFixedSize(true);
        }
    }
}
