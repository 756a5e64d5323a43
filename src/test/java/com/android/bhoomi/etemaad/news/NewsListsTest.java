/*
 * Robolectric tests of MainActivity's news lists, opened from the launch screen by openNews, with
 * the data served from the test server's store. Each test waits until a list's adapter reports the
 * expected item count, then reads the laid-out rows with texts. The one row this file adds to the
 * store is removed again in a finally block. Tests that need a failing backend point the app
 * elsewhere by setting the etemaad.server system property before the screen or request that should
 * use it.
 */
package com.android.bhoomi.etemaad.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.bhoomi.etemaad.EtemaadStoragePackage.EtemaadStorageClass;
import com.android.bhoomi.etemaad.R;
import com.android.volley.NetworkDispatcher;
import com.android.volley.RequestQueue;
import com.android.bhoomi.etemaad.activitiesEtemaad.LoadMoreActivity;
import com.android.bhoomi.etemaad.activitiesEtemaad.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.LinkedHashMap;
import java.util.Map;

/** The category lists, the videos and load more, from MainActivity's tabs. */
public class NewsListsTest extends NewsTest {

    @Test
    public void categoryListsInEnglishAndUrduAndRefresh() throws Exception {
        MainActivity main = openNews(0);
        TabLayout tabs = main.findViewById(R.id.newsTabs);
        assertEquals("Edu & Jobs", tabs.getTabAt(3).getText().toString());
        RecyclerView business = main.findViewById(R.id.rViewBusiness);
        // count gives -1 until the adapter is set, so this waits through the fetch; 20 is one full
        // page of English business news.
        waitFor(() -> count(business) == 20);
        // texts reads the child rows in order, so index 0 is the top row, the highest numbered
        // seeded story.
        assertEquals("Market update 45: business desk", texts(business, R.id.businessTextView).get(0));

        // a pull on the list fetches it again: a story added meanwhile comes first
        Map<String, Object> story = new LinkedHashMap<>(server.store.find("news", "id", "1045"));
        story.put("id", "1999");
        story.put("title", "Late market news");
        // The latest date in the table, so the new story is expected at the top after the refresh.
        story.put("date", "2026-12-31 23:59");
        server.store.table("news").add(story);
        try {
            SwipeRefreshLayout swipe = main.findViewById(R.id.businessSwipeLayout);
            pull(swipe);
            waitFor(() -> texts(business, R.id.businessTextView).get(0).equals("Late market news"));
            // Once the reply is handled, the refresh listener must have cleared the spinner.
            assertFalse(swipe.isRefreshing());
            // the app's one queue: a refresh starts no dispatcher threads of its own
            assertEquals(4, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count());
        } finally {
            // Taking the extra story out keeps English business news at the 45 rows the load more
            // test counts on.
            server.store.table("news").remove(story);
        }

        MainActivity urdu = openNews(1);
        TabLayout urduTabs = urdu.findViewById(R.id.newsTabs);
        assertEquals("کھیل", urduTabs.getTabAt(1).getText().toString());
        urduTabs.getTabAt(4).select();
        waitFor(() -> count(urdu.findViewById(R.id.rViewPolitics)) == 4);
        // Rows of every list keep their title in the view with id businessTextView, so it is read
        // from the politics list too.
        assertEquals("اسمبلی کا اجلاس 4", texts(urdu.findViewById(R.id.rViewPolitics), R.id.businessTextView).get(0));
    }

    @Test
    public void videoTabListsTheVideos() {
        MainActivity main = openNews(0);
        ((TabLayout) main.findViewById(R.id.newsTabs)).getTabAt(5).select();
        // Tab 5 is the video tab; its list fills with the 4 seeded videos.
        waitFor(() -> count(main.findViewById(R.id.rViewVideo)) == 4);
        assertEquals("Video report 4: videos desk", texts(main.findViewById(R.id.rViewVideo), R.id.businessTextView).get(0));
    }

    @Test
    public void loadMoreAddsTwentyOnEachPressUntilNoMore() {
        MainActivity main = openNews(0);
        waitFor(() -> count(main.findViewById(R.id.rViewBusiness)) == 20);
        main.findViewById(R.id.butnLoadMore).performClick();
        // The press starts LoadMoreActivity; next checks the last started intent is for it and
        // builds the screen from that intent.
        LoadMoreActivity more = next(main, LoadMoreActivity.class);
        RecyclerView list = more.findViewById(R.id.rViewLoadMore);
        // The new screen shows 40 rows: the first page plus one more page of 20.
        waitFor(() -> count(list) == 40);
        // Stories run down from 45, so row 39, the fortieth, is update 45 - 39 = 6.
        assertEquals("Market update 6: business desk", texts(list, R.id.businessTextView).get(39));
        assertTrue(shown(more, R.id.butnLoadMore));
        more.findViewById(R.id.butnLoadMore).performClick();
        // Only 5 of the 45 stories remain, so this page is short.
        waitFor(() -> count(list) == 45);
        // A page of fewer than 20 swaps the button for the no-more message.
        assertTrue(shown(more, R.id.noMoreNews));
        assertFalse(shown(more, R.id.butnLoadMore));
    }

    @Test
    public void fullPageOfTwentyOffersLoadMoreAndShorterPageSaysNoMore() {
        MainActivity main = openNews(1);
        waitFor(() -> count(main.findViewById(R.id.rViewBusiness)) == 20);
        assertTrue(shown(main, R.id.butnLoadMore));
        assertFalse(shown(main, R.id.noMoreNews));
        assertEquals("مزید خبریں", ((Button) main.findViewById(R.id.butnLoadMore)).getText().toString());

        ((TabLayout) main.findViewById(R.id.newsTabs)).getTabAt(1).select();
        // Three sports stories make a page shorter than 20, so there is no more to load.
        waitFor(() -> count(main.findViewById(R.id.rViewSports)) == 3);
        assertTrue(shown(main, R.id.noMoreNews));
        assertFalse(shown(main, R.id.butnLoadMore));
    }

    /**
     * A pull sets the spinner going, and the spinner's animation end calls the listener; view
     * animations don't run without drawing here, so the listener is called as it would.
     */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // Reads the library's private listener field by name; if it were renamed, getDeclaredField
        // would throw NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void aServerThatNeverAnswersOrFailsStopsTheSpinners() throws Exception {
        // it takes the connection and never answers: the request times out once and fails
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // Port 0 gave a free port; with a backlog of 50 the system queues the app's connection
            // although accept is never called, so the app connects and waits for a reply that
            // never comes.
            System.setProperty("etemaad.server", "http://127.0.0.1:" + silent.getLocalPort());
            MainActivity main = openNews(0);
            assertTrue(shown(main, R.id.progressBar));
            // The bar hides only once the request has timed out and failed; the socket stays open
            // until then.
            waitFor(() -> !shown(main, R.id.progressBar));
        }

        // a reply whose status is not success: the refresh spinner stops too
        System.setProperty("etemaad.server", server.url());
        MainActivity main = openNews(0);
        waitFor(() -> count(main.findViewById(R.id.rViewBusiness)) == 20);
        System.setProperty("etemaad.server", server.url() + "/portal.example"); // the e-Rishtey backend knows no catnews
        SwipeRefreshLayout swipe = main.findViewById(R.id.businessSwipeLayout);
        // pull only calls the listener, so the spinner is turned on by hand to check that the
        // failure turns it off.
        swipe.setRefreshing(true);
        pull(swipe);
        // The toast carries the server's error message.
        waitFor(() -> "unknown mname catnews".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void aFailedReplyAfterTheScreenIsGoneIsDropped() {
        System.setProperty("etemaad.server", server.url() + "/portal.example");
        // An array, so the lambda can set the flag while capturing an effectively final variable.
        boolean[] finished = {false};
        // The queue the app sends its requests on; the listener is called as each of its requests
        // finishes.
        RequestQueue queue = EtemaadStorageClass.requestQueue(RuntimeEnvironment.getApplication());
        RequestQueue.RequestFinishedListener<Object> listener = r -> finished[0] = true;
        queue.addRequestFinishedListener(listener);
        try {
            // the server answers only once the screen is gone
            synchronized (server.store) {
                // While the store's lock is held, the server's reply is held back; the activity
                // sends its request and is destroyed before the lock is released.
                ActivityController<MainActivity> news = Robolectric.buildActivity(MainActivity.class).setup();
                news.pause().stop().destroy();
            }
            waitFor(() -> finished[0]);
            // No toast: the error reply that arrives after the screen is destroyed shows nothing.
            assertEquals(0, ShadowToast.shownToastCount());
        } finally {
            // Unregisters, so the listener does not stay on the queue after this test.
            queue.removeRequestFinishedListener(listener);
        }
    }
}
