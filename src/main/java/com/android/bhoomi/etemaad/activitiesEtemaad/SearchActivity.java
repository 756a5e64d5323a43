/*
 * Shows a searchable grid of news results fetched over the network, starting from a search term
 * kept in EtemaadStorageClass. Every query submission, every typed text longer than three
 * characters and every load-more tap ends in update(). update() hides the footer controls, shows
 * the spinner and sends an asynchronous Retrofit request with the current term and the shared
 * search page count. The callback replaces the whole adapter with the returned list. It then shows
 * either the load-more button or the no-more message, depending on whether the list size equals
 * that count. The language flag in EtemaadStorageClass picks the screen texts, the API client and
 * the language parameter.
 */
package com.android.bhoomi.etemaad.activitiesEtemaad;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.bhoomi.etemaad.R;
import com.android.bhoomi.etemaad.EtemaadStoragePackage.ApiClientEtemaad;
import com.android.bhoomi.etemaad.EtemaadStoragePackage.BusinessPogo;
import com.android.bhoomi.etemaad.EtemaadStoragePackage.Businss;
import com.android.bhoomi.etemaad.EtemaadStoragePackage.DealsInterface;
import com.android.bhoomi.etemaad.EtemaadStoragePackage.EtemaadStorageClass;
import com.android.bhoomi.etemaad.adapterEtemaad.SearchAdapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The views and the search term are fields because update() and its callbacks read them long after
 * onCreate returns, and search keeps changing while requests may still be in flight.
 */
public class SearchActivity extends AppCompatActivity {
    SearchView searchView;
    RecyclerView searchRecycler;
    String search,searchHint,noNewsText;
    Button butnLoadMore;
    TextView noMoreNews;
    TextView noNews;
    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        progressBar=findViewById(R.id.progressBar);
        searchView=findViewById(R.id.searchView);
        noNews=findViewById(R.id.textNoNews);
        searchRecycler=findViewById(R.id.searchRecycler);
        searchRecycler.setHasFixedSize(true);
        searchRecycler.setNestedScrollingEnabled(false);
        // The column count is read once, from the orientation current at creation: three columns
        // in landscape, two otherwise.
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {

            searchRecycler.setLayoutManager(new GridLayoutManager(SearchActivity.this, 3));


        } else {

            searchRecycler.setLayoutManager(new GridLayoutManager(SearchActivity.this, 2));


        }
        // The first request uses the term already stored in EtemaadStorageClass.searchData, before
        // the user types anything.
        search=EtemaadStorageClass.searchData;
        butnLoadMore=findViewById(R.id.butnLoadMore);
        noMoreNews=findViewById(R.id.noMoreNews);
        butnLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page count is the total number of results asked for, not an offset. Each tap
                // adds 20 (for example 20 becomes 40), and the whole longer list is fetched again.
                EtemaadStorageClass.setSearchPageCount(EtemaadStorageClass.getSearchPageCount()+20);
                update();
            }
        });
        // A lang_change of 1 selects the Urdu button label, hint and empty-result text; any other
        // value selects the English ones.
        if(EtemaadStorageClass.getLang_change()==1)
            butnLoadMore.setText(getResources().getString(R.string.load_urdu));
        else
            butnLoadMore.setText(getResources().getString(R.string.load_eng));
        if(EtemaadStorageClass.getLang_change()==1){
            searchHint="تلاش کرنے کے لئے لکھیں";
            noNewsText="اس فیلڈ سے متعلق کوئی خبر نہیں";

        }
        else{
            searchHint="Enter to Search";
            noNewsText="No NEWS related to this field";

        }
        noNews.setText(noNewsText);

        // This runs before the query listeners are attached, so the stored term is searched as
        // soon as the screen opens.
        update();
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(searchHint);
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submitted query resets the count to the first 20 results and is lowercased.
                // Typed text below is sent as is and keeps whatever count is current.
                EtemaadStorageClass.setSearchPageCount(20);
                search=query.toLowerCase();
                update();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Only text longer than three characters triggers a request: "news" does, "new"
                // does not. Shorter text leaves the previous results on screen.
                if(newText.length()>3) {
                    search = newText;
                    update();
                }
                // Returning false leaves the default text-change handling to the SearchView.
                return false;
            }

        });

    }
    /**
     * Several calls may be in flight at once; the term check in onResponse keeps only the reply
     * whose term still equals search.
     */
    private void update(){
        // The footer controls stay hidden and the spinner shows until the reply decides which
        // footer to display.
        if(butnLoadMore.getVisibility()==View.VISIBLE)
            butnLoadMore.setVisibility(View.GONE);
        if(noMoreNews.getVisibility()==View.VISIBLE)
            noMoreNews.setVisibility(View.GONE);
        if(progressBar.getVisibility()==View.GONE)
            progressBar.setVisibility(View.VISIBLE);
        String lang;
        // By default the request uses the getApiClientWeekly client and the getEngLang code. A
        // lang_change of 1 swaps both, for the getApiClientDaily client and the getUrduLang code.
        DealsInterface dealsInterface = ApiClientEtemaad.getApiClientWeekly().create(DealsInterface.class);
        lang=EtemaadStorageClass.getEngLang();
        if(EtemaadStorageClass.getLang_change()==1) {
            dealsInterface = ApiClientEtemaad.getApiClientDaily().create(DealsInterface.class);
            lang = EtemaadStorageClass.getUrduLang();
        }
        // The term is copied here so the callback can compare the term this request was sent for
        // with the term current when the reply arrives.
        final String query = search;
        Call<BusinessPogo> call = dealsInterface.getSearchItem(lang,"search",search,EtemaadStorageClass.getSearchPageCount()+"");
        call.enqueue(new Callback<BusinessPogo>() {
            @Override
            public void onResponse(Call<BusinessPogo>call, Response<BusinessPogo> response) {
                // A reply for text typed before the current one is dropped.
                if (!query.equals(search))
                    return;
                // Error responses carry no body: no news is shown as on a failure.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                ArrayList<Businss> results = response.body().getBizData();
                // A new adapter replaces the previous results rather than appending to them, which
                // is why load more fetches the whole larger list.
                searchRecycler.setAdapter(new SearchAdapter(results));
                if(progressBar.getVisibility()==View.VISIBLE)
                    progressBar.setVisibility(View.GONE);
                if(noNews.getVisibility()==View.VISIBLE)
                    noNews.setVisibility(View.GONE);
                // A full page means more results may be available
                if(EtemaadStorageClass.getSearchPageCount()==results.size()){
                    // For example, a count of 40 with 40 results shows the button; 33 results
                    // shows the no-more message instead.
                    butnLoadMore.setVisibility(View.VISIBLE);
                    noMoreNews.setVisibility(View.GONE);
                }
                else
                    noMoreNews.setVisibility(View.VISIBLE);


            }

            @Override
            public void onFailure(Call<BusinessPogo> call, Throwable t) {
                // Reached on network errors and, through onResponse, on replies without a body.
                // The previous adapter is kept, with the no-news text shown.
                if(progressBar.getVisibility()==View.VISIBLE)
                    progressBar.setVisibility(View.GONE);
                if(noNews.getVisibility()==View.GONE)
                    noNews.setVisibility(View.VISIBLE);
            }
        });
    }
}
