/*
 * Tests news search started from MainActivity's toolbar, and the e-paper page list. search waits
 * for the toolbar menu, submits the query in its search action and builds the SearchActivity that
 * submission starts. The failure cases point etemaad.server at a port with no server or at a path
 * that answers 404. The e-paper tests show that the e-paper's language follows the news tile
 * opened last.
 */
package com.android.bhoomi.etemaad.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.Button;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.android.bhoomi.etemaad.R;
import com.android.bhoomi.etemaad.activitiesEtemaad.EpaperActivity;
import com.android.bhoomi.etemaad.activitiesEtemaad.MainActivity;
import com.android.bhoomi.etemaad.activitiesEtemaad.SearchActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** News search from MainActivity's menu, and the e-paper. */
public class SearchAndEpaperTest extends NewsTest {

    /** Searches for the query from MainActivity's menu and builds the search screen it starts. */
    private static SearchActivity search(MainActivity main, String query) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The toolbar menu may not exist yet right after setup, so this waits for the search item.
        waitFor(() -> toolbar.getMenu().findItem(R.id.action_search_news) != null);
        MenuItem item = toolbar.getMenu().findItem(R.id.action_search_news);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(query, true);
        return next(main, SearchActivity.class);
    }

    @Test
    public void searchFromTheMenuFindsHitsLoadsMoreAndSaysWhenNone() {
        SearchActivity search = search(openNews(0), "Market");
        RecyclerView hits = search.findViewById(R.id.searchRecycler);
        waitFor(() -> count(hits) == 20);
        assertEquals("Market update 45: business desk", texts(hits, R.id.businessTextView).get(0));
        // 20 hits fill one page, so load more appends a second page of 20.
        search.findViewById(R.id.butnLoadMore).performClick();
        waitFor(() -> count(hits) == 40);

        ((android.widget.SearchView) search.findViewById(R.id.searchView)).setQuery("zebra", true);
        waitFor(() -> count(hits) == 0 && shown(search, R.id.noMoreNews));
    }

    @Test
    public void failedSearchSaysNoNewsInUrdu() {
        MainActivity main = openNews(1);
        // no server answers there, so the search fails
        System.setProperty("etemaad.server", "http://127.0.0.1:9");
        // The property is set after MainActivity is open, so only the search request goes to the
        // port with no server.
        SearchActivity search = search(main, "بازار");
        waitFor(() -> shown(search, R.id.textNoNews));
        // The message is in Urdu because the news was opened from the Urdu tile.
        assertEquals("اس فیلڈ سے متعلق کوئی خبر نہیں", text(search, R.id.textNoNews));
    }

    @Test
    public void searchAnsweredWithAnErrorStatusSaysNoNews() {
        MainActivity main = openNews(0);
        System.setProperty("etemaad.server", server.url() + "/down"); // every reply: 404, no body
        SearchActivity search = search(main, "Market");
        // An error status with no body ends the same way as a failed connection.
        waitFor(() -> shown(search, R.id.textNoNews));
    }

    @Test
    public void epaperListsThePagesOfTheLanguageAndOpensOne() {
        openNews(1);
        // Opened after the Urdu news, the e-paper lists the two Urdu pages.
        EpaperActivity urdu = fromLaunchScreen(R.id.constraintLayoutEpaper, EpaperActivity.class);
        RecyclerView pages = urdu.findViewById(R.id.recyclerEpaper);
        waitFor(() -> count(pages) == 2);
        // Each row is itself a Button labelled with the page number and title.
        Button first = (Button) pages.getChildAt(0);
        assertEquals("صفحہ 1: پہلا صفحہ", first.getText().toString());
        first.performClick();
        Intent view = shadowOf(urdu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The tap opens the page's image link with ACTION_VIEW.
        assertTrue(view.getDataString().endsWith("/img/epaper-urdu-1"));

        openNews(0);
        EpaperActivity english = fromLaunchScreen(R.id.constraintLayoutEpaper, EpaperActivity.class);
        waitFor(() -> count(english.findViewById(R.id.recyclerEpaper)) == 3);
        // no app here opens the page's link: the tap does nothing
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ((RecyclerView) english.findViewById(R.id.recyclerEpaper)).getChildAt(0).performClick();
        // With activity checks on, no intent is recorded as started for the English page.
        assertEquals(null, shadowOf(english).getNextStartedActivity());
    }
}
