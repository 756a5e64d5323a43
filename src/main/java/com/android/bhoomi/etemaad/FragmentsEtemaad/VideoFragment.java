/*
 * Shows video items in a grid loaded by a Volley POST, with swipe-to-refresh and a button that
 * opens a longer list. onCreateView binds the views, sets the column count and listeners, then
 * calls update(). update() hides both footers, picks the URL and language from EtemaadStorageClass
 * and queues a request for the fixed "videos" category with no page id. The success callback fills
 * the RecyclerView with an AdapterRecyclerNewsAlternate and chooses a footer; the error callback
 * only stops the spinners.
 */
package com.android.bhoomi.etemaad.FragmentsEtemaad;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.bhoomi.etemaad.EtemaadStoragePackage.EtemaadStorageClass;
import com.android.bhoomi.etemaad.activitiesEtemaad.LoadMoreActivity;
import com.android.bhoomi.etemaad.adapterEtemaad.AdapterRecyclerNewsAlternate;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brightstar.bhoomi.etemaad.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoFragment extends Fragment {

    /**
     * Views bound in onCreateView and used by update() and its callbacks after the reply arrives.
     */
    RecyclerView rView;
    ProgressBar progressBar;
    SwipeRefreshLayout swipeRefreshLayout;
    Button butnLoadMore;
    TextView noMoreNews;
    public VideoFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        progressBar = view.findViewById(R.id.progressBar);
        swipeRefreshLayout=view.findViewById(R.id.videoSwipeLayout);
        rView =view.findViewById(R.id.rViewVideo);
        // Column count is fixed at view creation: three in landscape, two otherwise.
        if(getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){
            rView.setLayoutManager(new GridLayoutManager(getContext(),3));}
        else{
            rView.setLayoutManager(new GridLayoutManager(getContext(),2));}
        rView.setHasFixedSize(true);
        rView.setNestedScrollingEnabled(false);
        butnLoadMore=view.findViewById(R.id.butnLoadMore);
        noMoreNews=view.findViewById(R.id.noMoreNews);
        // Flag 1 picks the Urdu label, any other value the English label, matching update()'s
        // language choice.
        if(EtemaadStorageClass.getLang_change()==1){butnLoadMore.setText(this.getResources().getString(R.string.load_urdu));}
        else {butnLoadMore.setText(this.getResources().getString(R.string.load_eng));}
        butnLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores page size 20, page id "0" and the literal category "videos" rather than
                // getCatNews(), then starts LoadMoreActivity with an Intent carrying no extras.
                EtemaadStorageClass.setBusinessPageCount(20);
                EtemaadStorageClass.setPageIdFrag("0");
                EtemaadStorageClass.setCategory("videos");
                startActivity(new Intent(getContext(), LoadMoreActivity.class));
            }
        });
        update();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each swipe reruns update(); the indicator stays on until one of the callbacks
                // clears it.
                swipeRefreshLayout.setRefreshing(true);
                update();
            }
        });
        return view;
    }

    @Override
    public void onDetach() {
        // onDestroyView makes the same call earlier in the teardown.
        EtemaadStorageClass.freeMemory();
        super.onDetach();
    }

    private void update() {
        // Hides both footers so neither shows during loading; the reply decides which returns.
        if(butnLoadMore.getVisibility()==View.VISIBLE){butnLoadMore.setVisibility(View.GONE);}
        if(noMoreNews.getVisibility()==View.VISIBLE){noMoreNews.setVisibility(View.GONE);}
        String lang = EtemaadStorageClass.getEngLang();
        String url= EtemaadStorageClass.getBaseUrlWeekly();
        // Flag 1 selects the daily base URL with the Urdu code; otherwise the weekly URL with the
        // English code.
        if(EtemaadStorageClass.getLang_change()==1)
        {   url=EtemaadStorageClass.getBaseUrlDaily();
            lang= EtemaadStorageClass.getUrduLang();}
        EtemaadStorageClass.requestQueue(getContext()).getCache().clear();
        // Final copy so the anonymous getParams override can capture the reassigned lang.
        final String finalLang = lang;
        EtemaadStorageClass.requestQueue(getContext()).add(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject js= null;
                try {
                    js = new JSONObject(response);
                    // Any other status shows the server's message as a Toast; a missing "status"
                    // or "message" key throws JSONException.
                    if(js.getString("status").equals("success")) {
                        JSONArray details = js.getJSONArray("data");
                        rView.setAdapter(new AdapterRecyclerNewsAlternate(details));
                        if(progressBar.getVisibility()==View.VISIBLE){progressBar.setVisibility(View.GONE);}
                        // 20 items means a full page and shows the load-more button; any other
                        // count, such as 5, shows the no-more-news label.
                        if(details.length()==20){butnLoadMore.setVisibility(View.VISIBLE);noMoreNews.setVisibility(View.GONE);}
                        else{noMoreNews.setVisibility(View.VISIBLE);}
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    else{
                        // Null after detachment; only the Toast is skipped.
                        if (getContext() != null)
                            Toast.makeText(getContext(),js.getString("message"),Toast.LENGTH_SHORT).show();
                        if(progressBar.getVisibility()==View.VISIBLE){progressBar.setVisibility(View.GONE);}
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(progressBar.getVisibility()==View.VISIBLE){progressBar.setVisibility(View.GONE);}
                swipeRefreshLayout.setRefreshing(false);
            }
        })
        {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                // Unlike the news fragments, no "pageid" field is sent; the category is the
                // literal "videos".
                Map<String, String> params = new HashMap<>();
                params.put("mname", "videos");
                params.put("lang", finalLang);
                return params;
            }
        }.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 5000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 5000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EtemaadStorageClass.freeMemory();
    }

}
