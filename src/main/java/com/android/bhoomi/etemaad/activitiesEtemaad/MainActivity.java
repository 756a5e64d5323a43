/*
 * Builds the news home from the language flag alone: it titles the toolbar, fills the tabs from
 * that language's string array, and swaps a fresh category fragment into newsFrame whenever a tab
 * is selected. The first tab's fragment is added only on a fresh start; after a recreation, the
 * fragment manager restores the one that was shown before. On submit, the search box stores the
 * lower-cased query and resets the search page count in EtemaadStorageClass, then starts
 * SearchActivity.
 */
package com.android.bhoomi.etemaad.activitiesEtemaad;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.android.bhoomi.etemaad.EtemaadStoragePackage.EtemaadStorageClass;
import com.android.bhoomi.etemaad.FragmentsEtemaad.BusinessNewsFragment;
import com.android.bhoomi.etemaad.FragmentsEtemaad.CrimeNewsFragment;
import com.android.bhoomi.etemaad.FragmentsEtemaad.EduNJobNewsFragment;
import com.android.bhoomi.etemaad.FragmentsEtemaad.PoliticsNewsFragment;
import com.android.bhoomi.etemaad.FragmentsEtemaad.SportsNewsFragment;
import com.android.bhoomi.etemaad.FragmentsEtemaad.VideoFragment;
import com.android.bhoomi.etemaad.R;
import com.android.bhoomi.etemaad.alarmEtemad.NamazTimeWorldWideActivity;
import com.google.android.material.tabs.TabLayout;

/**
 * The news in the language the launch screen chose (EtemaadStorageClass.getLang_change(), never
 * changed here): one tab per category, each showing its fragment, and a toolbar menu with news
 * search and prayer times.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_news);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        boolean urdu = EtemaadStorageClass.getLang_change() == 1;
        getSupportActionBar().setTitle(urdu ? R.string.news_title_urdu : R.string.news_title_eng);

        TabLayout tabLayout = findViewById(R.id.newsTabs);
        // The order of tabs in the string arrays must match the positions that show() maps, or a
        // tab opens another category's fragment.
        for (String title : getResources().getStringArray(urdu ? R.array.news_tabs_urdu : R.array.news_tabs_eng)) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only a selection calls show, not a reselection, so tapping the current tab keeps
                // its fragment.
                show(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The tabs were added before the listener, so the first tab's automatic selection called
        // nothing. A fresh start therefore shows position 0 here, while a restored state already
        // holds its fragment.
        if (savedInstanceState == null) {
            show(0);
        }
    }

    /** Puts the fragment of the tab at the position into the frame. */
    private void show(int position) {
        Fragment fragment;
        // Position 0, and any position without a case, falls to BusinessNewsFragment; each call
        // makes a new fragment.
        switch (position) {
            case 1:
                fragment = new SportsNewsFragment();
                break;
            case 2:
                fragment = new CrimeNewsFragment();
                break;
            case 3:
                fragment = new EduNJobNewsFragment();
                break;
            case 4:
                fragment = new PoliticsNewsFragment();
                break;
            case 5:
                fragment = new VideoFragment();
                break;
            default:
                fragment = new BusinessNewsFragment();
        }
        // replace removes whatever fragment newsFrame held, and the transaction is not added to
        // the back stack, so Back leaves the activity rather than returning to the previous tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.newsFrame, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_news_main, menu);
        boolean urdu = EtemaadStorageClass.getLang_change() == 1;
        menu.findItem(R.id.action_prayer_times).setTitle(urdu ? R.string.news_prayer_urdu : R.string.news_prayer_eng);
        final MenuItem searchItem = menu.findItem(R.id.action_search_news);
        searchItem.setTitle(urdu ? R.string.news_search_urdu : R.string.news_search_eng);
        // The search view is the menu item's action view, so the query box expands inside the
        // toolbar.
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getString(urdu ? R.string.news_search_urdu : R.string.news_search_eng));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // SearchActivity fetches this query at once, from the first 20 hits.
                EtemaadStorageClass.searchData = query.toLowerCase();
                EtemaadStorageClass.setSearchPageCount(20);
                // Collapsing the item closes the search box, so it is shut when the user returns
                // from search.
                searchItem.collapseActionView();
                startActivity(new Intent(MainActivity.this, SearchActivity.class));
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView's default handling; nothing is
                // fetched until submit.
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_prayer_times:
                startActivity(new Intent(this, NamazTimeWorldWideActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
