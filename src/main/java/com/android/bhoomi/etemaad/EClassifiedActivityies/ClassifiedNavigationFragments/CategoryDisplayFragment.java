/*
 * Shows the category whose catid is held in ECStorageClass as three lists: a letter strip, a brand
 * strip and an ad list. onCreateView binds the views and the tap handlers, clears the stored brand
 * filter, then sends the brand and ad requests. readBrands builds its request from the field alpha
 * and the shared brand page count, so the letter handler and the load-more button change those
 * values before calling it. A brand tap stores that brand's bdid in ECStorageClass and calls
 * readAds, which reads the value back from there.
 */
package com.android.bhoomi.etemaad.EClassifiedActivityies.ClassifiedNavigationFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.bhoomi.etemaad.EClassifiedActivityies.ClassifiedAdapterPack.AdapterRecyclerAlphabets;
import com.android.bhoomi.etemaad.EClassifiedActivityies.ClassifiedAdapterPack.AdapterRecyclerBrand;
import com.android.bhoomi.etemaad.EClassifiedActivityies.ClassifiedAdapterPack.AdapterRecyclerSubCategoryHome;
import com.android.bhoomi.etemaad.EClassifiedActivityies.ClassifiedStoragePackage.ECStorageClass;
import com.android.bhoomi.etemaad.adapterEtemaad.RecyclerItemClickListeners;
import com.android.volley.Response;
import com.brightstar.bhoomi.etemaad.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chosen category (ECStorageClass catid): A-Z over its brands, the brands with their ad
 * counts (brandsPageCount of them, 20 more on load more), and its ads, narrowed to one brand when
 * a brand is tapped.
 */
public class CategoryDisplayFragment extends Fragment {

    RecyclerView recyclerViewAlphabets, recyclerViewBrands, recyclerViewAds;
    Button buttonLoadMoreBrands;
    TextView textViewNoBrands, textViewNoAds;
    /**
     * The latest brand list from the server. Brand taps look up their position in it, so it is
     * replaced at the same moment as the brand adapter in readBrands, and the two stay the same
     * length.
     */
    JSONArray brands = new JSONArray();
    /** The letter chosen in A-Z; empty means every brand. */
    String alpha = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category_display, container, false);
        recyclerViewAlphabets = rootView.findViewById(R.id.recyclerViewAlphabets);
        recyclerViewBrands = rootView.findViewById(R.id.recyclerViewBrands);
        recyclerViewAds = rootView.findViewById(R.id.recyclerViewAds);
        buttonLoadMoreBrands = rootView.findViewById(R.id.buttonLoadMoreBrands);
        textViewNoBrands = rootView.findViewById(R.id.textViewNoBrands);
        textViewNoAds = rootView.findViewById(R.id.textViewNoAds);

        recyclerViewAlphabets.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        recyclerViewAlphabets.setAdapter(new AdapterRecyclerAlphabets());
        recyclerViewBrands.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        recyclerViewAds.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The ad list hands its scrolling to the enclosing view instead of handling nested scrolls
        // itself.
        recyclerViewAds.setNestedScrollingEnabled(false);

        recyclerViewAlphabets.addOnItemTouchListener(new RecyclerItemClickListeners(getActivity(), recyclerViewAlphabets, new RecyclerItemClickListeners.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A negative position would fall outside ECStorageClass.alpha, so only positions
                // of zero or more act.
                if (position >= 0) {
                    alpha = ECStorageClass.alpha[position];
                    // A new letter goes back to the first page rather than keeping a count that
                    // load more has raised. For example, after two load-mores pgct would be 60,
                    // but choosing a letter sends 20.
                    ECStorageClass.setBrandsPageCount(20);
                    readBrands();
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
        recyclerViewBrands.addOnItemTouchListener(new RecyclerItemClickListeners(getActivity(), recyclerViewBrands, new RecyclerItemClickListeners.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // readAds takes the brand from shared storage, so the brand is stored first. A
                    // position past the end of brands, or a row with no bdid, throws
                    // JSONException; it is printed and no ad request is sent.
                    ECStorageClass.setBdid(brands.getJSONObject(position).getString("bdid"));
                    readAds();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
        buttonLoadMoreBrands.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pgct is the total number of brands to ask for, not a page index. A load more
                // goes from 20 to 40, and the 40 brands that come back replace the whole strip.
                ECStorageClass.setBrandsPageCount(ECStorageClass.getBrandsPageCount() + 20);
                readBrands();
            }
        });

        // A new listing starts with all of the category's ads.
        ECStorageClass.setBdid("");
        // Both requests go out together with no set order between their replies; each reply fills
        // only its own list.
        readBrands();
        readAds();
        return rootView;
    }

    /** Fetches brandsPageCount brands of the category, of the chosen letter if any. */
    private void readBrands() {
        // The button is hidden before every request, so it comes back only when the new reply is a
        // full page.
        buttonLoadMoreBrands.setVisibility(View.GONE);
        Map<String, String> params = new HashMap<>();
        params.put("mname", "brands");
        params.put("catid", ECStorageClass.getCatid());
        params.put("alpha", alpha);
        // The count goes in the form body as a decimal string.
        params.put("pgct", ECStorageClass.getBrandsPageCount() + "");
        ECStorageClass.post(getActivity(), "Loading Details, Please wait.", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("success")) {
                        brands = jsonObject.getJSONArray("data");
                        textViewNoBrands.setVisibility(View.GONE);
                        // A full page means there may be more.
                        if (brands.length() == ECStorageClass.getBrandsPageCount()) {
                            buttonLoadMoreBrands.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // On failure the array is emptied, so later brand taps cannot reach rows
                        // from an older reply.
                        brands = new JSONArray();
                        textViewNoBrands.setText(jsonObject.getString("message"));
                        textViewNoBrands.setVisibility(View.VISIBLE);
                    }
                    // The adapter is set on both paths, so a failed reply also clears the strip.
                    recyclerViewBrands.setAdapter(new AdapterRecyclerBrand(brands));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Fetches the category's ads, of the chosen brand if any. */
    private void readAds() {
        Map<String, String> params = new HashMap<>();
        params.put("mname", "classifieds");
        params.put("catid", ECStorageClass.getCatid());
        // The brand is read when the request is built, so any change to bdid must come before this
        // call. onCreateView sets it to "" and a brand tap sets the chosen id.
        params.put("bdid", ECStorageClass.getBdid());
        ECStorageClass.post(getActivity(), "Loading Details, Please wait.", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Starts empty so that a failure reply also clears the ad list at the adapter
                    // step below.
                    JSONArray ads = new JSONArray();
                    if (jsonObject.getString("status").equals("success")) {
                        ads = jsonObject.getJSONArray("data");
                        textViewNoAds.setVisibility(View.GONE);
                    } else {
                        textViewNoAds.setText(jsonObject.getString("message"));
                        textViewNoAds.setVisibility(View.VISIBLE);
                    }
                    recyclerViewAds.setAdapter(new AdapterRecyclerSubCategoryHome(ads));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
