/*
 * Opens a logged-in member's favourites list in two ways, from the home tile and from the account
 * screen's menu, and checks the cards in the order given. favourites waits until the list exists
 * and has exactly the expected number of laid-out child views, so every card must be laid out at
 * once for the wait to end and for getChildAt positions to match.
 */
package com.android.bhoomi.etemaad.rishtey.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.bhoomi.etemaad.ERishteyActivities.ERishtayStorage.ERishtayStorageClass;
import com.android.bhoomi.etemaad.ERishteyActivities.MainActivityRishtey;
import com.android.bhoomi.etemaad.ERishteyActivities.MyAccountDisplayActivity;
import com.android.bhoomi.etemaad.ERishteyActivities.ProfileDisplayDetailActivity;
import com.brightstar.bhoomi.etemaad.R;

import org.junit.Test;

/** My favourite profiles, from the home tile and from my account, each opening its detail. */
public class MyFavoritesTest extends AccountTestBase {

    /** The favourites list the screen shows, once its cards are laid out. */
    private static RecyclerView favourites(Activity host, int count) {
        // The list view may not exist yet when the wait starts, so its absence counts as not
        // ready.
        waitFor(() -> host.findViewById(R.id.recyclerFavorites) != null
                && ((RecyclerView) host.findViewById(R.id.recyclerFavorites)).getChildCount() == count);
        return host.findViewById(R.id.recyclerFavorites);
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.textViewUserName)).getText().toString();
    }

    @Test
    public void homeTileListsMyFavouritesAndOpensOne() {
        loggedInAs("acct-yusuf");
        MainActivityRishtey main = home();
        main.findViewById(R.id.linearLayoutFavorite).performClick();
        RecyclerView list = favourites(main, 2);
        assertEquals("Sana Mirza", name(list, 0));
        assertEquals("Amina Siddiqui", name(list, 1));
        assertEquals("ER1101", ((TextView) list.getChildAt(1).findViewById(R.id.textViewProfileID)).getText().toString());

        list.getChildAt(1).findViewById(R.id.butnViewProfile).performClick();
        // The click stores the card's profile id at once, and the detail screen then loads that
        // profile.
        assertEquals("ER1101", ERishtayStorageClass.getProfileId());
        ProfileDisplayDetailActivity detail = next(main, ProfileDisplayDetailActivity.class);
        waitFor(() -> shows(detail.getWindow().getDecorView(), "Amina Siddiqui"));
    }

    @Test
    public void myAccountMenuShowsTheListOverTheAccount() {
        loggedInAs("acct-yusuf");
        MyAccountDisplayActivity account = fromHome(R.id.linearLayoutMyAccount, MyAccountDisplayActivity.class).get();
        waitFor(() -> !text(account, R.id.textViewNameId).isEmpty());
        shadowOf(account).clickMenuItem(R.id.action_myfavt);
        // From the account menu, the list appears in a frame over the account and the navigation
        // view is hidden.
        assertEquals(View.VISIBLE, account.findViewById(R.id.frameLayout).getVisibility());
        assertEquals(View.GONE, account.findViewById(R.id.navigationView).getVisibility());
        RecyclerView list = favourites(account, 2);
        assertEquals("Sana Mirza", name(list, 0));

        // Back closes the list frame and shows the navigation view again, leaving the account
        // screen open.
        account.onBackPressed();
        waitFor(() -> true);
        assertEquals(View.GONE, account.findViewById(R.id.frameLayout).getVisibility());
        assertEquals(View.VISIBLE, account.findViewById(R.id.navigationView).getVisibility());
    }
}
