/*
 * Shows the education and jobs category as a grid. On view creation and on every swipe-to-refresh,
 * update() posts a form request through the Volley queue from EtemaadStorageClass and binds an
 * AdapterRecyclerNewsAlternate over the "data" array of the reply. The language flag in that
 * shared class decides the endpoint and the lang parameter together, and pageid is always "7". A
 * reply of exactly 20 items shows the load-more button, which stores its inputs in
 * EtemaadStorageClass before starting LoadMoreActivity; shorter replies show the no-more-news
 * text.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.bhoomi.etemaad.EtemaadStoragePackage.EtemaadStorageClass;
import com.android.bhoomi.etemaad.activitiesEtemaad.LoadMoreActivity;
import com.android.bhoomi.etemaad.adapterEtemaad.AdapterRecyclerNewsAlternate;
import com.android.volley.AuthFailureError;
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

public class EduNJobNewsFragment extends Fragment {
    /**
     * All view fields are set in onCreateView and then read by update() and by the asynchronous
     * Volley callbacks, so nothing may call update() before they are bound.
     */
    RecyclerView rView;
    ProgressBar progressBar;
    SwipeRefreshLayout swipeRefreshLayout;


    Button butnLoadMore;
    TextView noMoreNews;

    public EduNJobNewsFragment() { }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edunjob_news, container, false);

        progressBar =  view.findViewById(R.id.progressBar);
        swipeRefreshLayout =  view.findViewById(R.id.educationSwipeLayout);

        rView =  view.findViewById(R.id.rViewEducation);
        //Managing the orientation of the recyclerview
        if(this.getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE)
            rView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        else
            rView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Fixed size promises RecyclerView that adapter changes never resize it, and disabling
        // nested scrolling keeps scroll gestures inside the list.
        rView.setHasFixedSize(true);
        rView.setNestedScrollingEnabled(false);

        butnLoadMore = view.findViewById(R.id.butnLoadMore);
        noMoreNews = view.findViewById(R.id.noMoreNews);

        // Only a flag of exactly 1 picks the Urdu label; all other values use English, the same
        // rule update() applies.
        if(EtemaadStorageClass.getLang_change()==1)
            butnLoadMore.setText(getResources().getString(R.string.load_urdu));
        else
            butnLoadMore.setText(getResources().getString(R.string.load_eng));

        //Load more button listener
        butnLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent has no extras, so the values are placed in shared static state before
                // launch; page id "7" equals the pageid sent in getParams.
                EtemaadStorageClass.setBusinessPageCount(20);
                EtemaadStorageClass.setPageIdFrag("7");
                EtemaadStorageClass.setCategory(EtemaadStorageClass.getCatNews());
                startActivity(new Intent(getContext(), LoadMoreActivity.class ));
            }
        });

        // The first request is issued once every view that the callbacks touch has been assigned.
        update();

        //This will work when swipe-to-refresh is triggered
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing is shown here and cleared by whichever callback ends the request.
                swipeRefreshLayout.setRefreshing(true);
                update();
            }
        });
        return view;
    }

    //This will be executed when fragment is detached
    @Override
    public void onDetach() {
        // freeMemory is invoked both here and in onDestroyView, so it may run twice per fragment
        // instance.
        EtemaadStorageClass.freeMemory();
        super.onDetach();
    }

    /**
     * Hides the footer views, fetches the first page and, on success, sets a new adapter, so each
     * call replaces the list rather than extending it.
     */
    private void update() {
        //Hide the button and the no-more-news text
        if(butnLoadMore.getVisibility()== View.VISIBLE)
            butnLoadMore.setVisibility(View.GONE);

        if(noMoreNews.getVisibility()== View.VISIBLE)
            noMoreNews.setVisibility(View.GONE);

        // The defaults are English with the weekly URL; a flag of 1 swaps in Urdu and the daily
        // URL together.
        String lang = EtemaadStorageClass.getEngLang();
        String urlString = EtemaadStorageClass.getBaseUrlWeekly();
        if(EtemaadStorageClass.getLang_change()==1)
        {
            urlString = EtemaadStorageClass.getBaseUrlDaily();
            lang = EtemaadStorageClass.getUrduLang();
        }

        //Clearing the volley cache
        EtemaadStorageClass.requestQueue(getContext()).getCache().clear();
        // lang is reassigned above, so this final copy is what lets the anonymous getParams
        // override capture the chosen language.
        final String finalLang = lang;

        //String Request initialized
        Request<?> stringRequest = new StringRequest(Request.Method.POST, urlString, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                //On success
                try {
                    //Convert to JSON
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // Any status that is not exactly "success" goes to the else branch, which
                    // toasts the server's "message".
                    if (status.equals("success")) {
                        //If status is success
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        // This screen uses the alternate adapter instead of AdapterRecyclerNews,
                        // and a new one per reply means a refresh of 9 items shows exactly 9.
                        AdapterRecyclerNewsAlternate adapter = new AdapterRecyclerNewsAlternate(jsonArray);
                        rView.setAdapter(adapter);

                        if(progressBar.getVisibility()== View.VISIBLE )
                            progressBar.setVisibility(View.GONE);

                        // Exactly 20 items is treated as a full page with possibly more to load.
                        // At 20 the button appears; at 11 or 0 the no-more-news text appears, and
                        // the button stays hidden from the reset in update().
                        if (jsonArray.length() == 20) {
                            butnLoadMore.setVisibility(View.VISIBLE);
                            noMoreNews.setVisibility(View.GONE);
                        }
                        else
                            noMoreNews.setVisibility(View.VISIBLE);

                        //Changing swipe-to-refresh state to false
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    else
                    {
                        // A late reply may arrive after detachment, when getContext() returns
                        // null, so the toast is only made while a context exists.
                        if (getContext() != null)
                            Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        if(progressBar.getVisibility()== View.VISIBLE)
                            progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (JSONException e) {
                    // Invalid JSON or a missing "status", "data" or "message" key ends up here;
                    // the stack trace is printed and the views are not touched.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Errors from the network or server only clear the indicators; nothing is shown to
                // the user and any earlier adapter remains.
                if(progressBar.getVisibility()== View.VISIBLE)
                    progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley posts this map as form-encoded body parameters, built when the request is
                // sent, so mname uses the shared category current at that time.
                Map<String, String> Params = new HashMap<String, String>();
                Params.put("mname", EtemaadStorageClass.getCatNews());
                Params.put("lang", finalLang);
                Params.put("pageid", "7");
                return Params;
            }
        }.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                // Each attempt may take up to 5000 ms before timing out.
                return 5000; }

            @Override
            public int getCurrentRetryCount() {
                return 5000; }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                // Rethrowing stops Volley from retrying, so a failed first attempt ends the
                // request whatever retry count is reported.
                throw error;
            }
        });
        // By default Volley delivers responses on the main thread, so the listeners above can
        // safely change views.
        EtemaadStorageClass.requestQueue(getContext()).add(stringRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EtemaadStorageClass.freeMemory();
    }

}
