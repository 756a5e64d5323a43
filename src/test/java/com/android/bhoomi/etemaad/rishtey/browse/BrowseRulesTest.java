/*
 * Robolectric tests of the e-Rishtey browse screens, each starting from the home screen that
 * BrowseTestBase opens and driving the app through clicks, spinner picks, drawer items and menu
 * items. Results are checked through the latest toast, view visibilities, adapter item counts and
 * the intents a screen started. Failures are produced by setting the "etemaad.server" system
 * property to the test server's "/down" path for just the request under test. The property is set
 * back to the plain server url before the assertions, so later steps and tests reach the working
 * server. Two private helpers find views: beside looks only among the list's siblings, and card
 * finds a list child by the profile id it shows.
 */
package com.android.bhoomi.etemaad.rishtey.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.bhoomi.etemaad.ERishteyActivities.MainActivityRishtey;
import com.android.bhoomi.etemaad.ERishteyActivities.ProfileDisplayDetailActivity;
import com.android.bhoomi.etemaad.ERishteyActivities.ProfilesDisplayActivity;
import com.brightstar.bhoomi.etemaad.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules and refusals the browse jobs rest on. */
public class BrowseRulesTest extends BrowseTestBase {

    @Test
    public void quickSearchWithoutMatchesSaysSoAndStaysHome() {
        MainActivityRishtey main = home();
        main.findViewById(R.id.radioBrideLooking).performClick();
        // Sikh is the religion expected to give no match in the test data, so the search should
        // end in the toast and not in a results screen.
        pick(main.findViewById(R.id.spnrReligion), "Sikh");
        main.findViewById(R.id.butnSearch).performClick();
        waitFor(() -> "No profiles match your search".equals(ShadowToast.getTextOfLatestToast()));
        // A null next intent means the search started no screen, so the app stayed on the home
        // screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void loggedOutVisitorCanNotAddFavouritesAndMissingDetailsAreSaid() {
        // No login happens first, so the detail screen is opened by a visitor who is logged out.
        ProfileDisplayDetailActivity detail = profile(home(), "ER1003");
        shadowOf(detail).clickMenuItem(R.id.id_action_favt);
        assertEquals("Please Login First to Continue", ShadowToast.getTextOfLatestToast());
        // This profile has no partner details, so the partner section is hidden rather than shown
        // empty.
        assertEquals(View.GONE, detail.findViewById(R.id.textViewPartnerDetails).getVisibility());
        detail.findViewById(R.id.buttonFamilyDetails).performClick();
        assertEquals("Still No Information", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactWithTheSameGenderIsRefused() {
        MainActivityRishtey main = home();
        // Logs in first, so the contact button checks gender instead of asking for a login.
        login(main, "imran31@example.com", "pass31");
        // ER1035 is expected to have the same gender as the member logged in, so the contact
        // button gives the refusal toast and no contact details.
        ProfileDisplayDetailActivity detail = profile(main, "ER1035");
        detail.findViewById(R.id.butnViewContactDetails).performClick();
        assertEquals("You can not initiate contact with Same Gender", ShadowToast.getTextOfLatestToast());
    }

    /** A card offers the album only for a profile with photos; the album opens over the list. */
    @Test
    public void cardAlbumOnlyForProfilesWithPhotos() {
        MainActivityRishtey main = home();
        drawer(main, R.id.groomProposals);
        RecyclerView grooms = main.findViewById(R.id.recyclerUserDetails);
        // card only searches the children the RecyclerView has laid out, so both cards must be
        // bound before they are compared.
        waitFor(() -> card(grooms, "ER1032") != null && card(grooms, "ER1031") != null);
        assertEquals(View.GONE, card(grooms, "ER1032").findViewById(R.id.butnViewAlbum).getVisibility());
        View album = card(grooms, "ER1031").findViewById(R.id.butnViewAlbum);
        assertEquals(View.VISIBLE, album.getVisibility());
        album.performClick();
        // The album opens in the fullScreen view on the same screen, not in a new activity.
        waitFor(() -> main.findViewById(R.id.fullScreen).getVisibility() == View.VISIBLE);
        // Two slides are expected because ER1031 has two photos in the test data.
        assertEquals(2, cards(main.findViewById(R.id.imageSlideRecycler)));
    }

    /** A member without photos: the card shows the no-photo image, from the server the setting names. */
    @Test
    public void cardOfAMemberWithoutPhotosShowsTheNoPhotoImage() {
        MainActivityRishtey main = home();
        drawer(main, R.id.groomProposals);
        RecyclerView grooms = main.findViewById(R.id.recyclerUserDetails);
        waitFor(() -> card(grooms, "ER1032") != null);
        View card = card(grooms, "ER1032");
        // The card's own progress bar goes away once its image request is over, so the drawable is
        // checked only after that.
        waitFor(() -> card.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertNotNull(((ImageView) card.findViewById(R.id.imageViewUserImage)).getDrawable());
        assertEquals(View.GONE, card.findViewById(R.id.butnViewAlbum).getVisibility());
    }

    /** Bride proposals: a failed load more offers load more again; a failed refine shows the list again. */
    @Test
    public void brideLoadMoreAndRefineThatFailSaySo() {
        MainActivityRishtey main = home();
        drawer(main, R.id.brideProposals);
        RecyclerView brides = main.findViewById(R.id.recyclerUserDetails);
        // 20 cards is one page, the page size of 20 that BrowseTestBase sets before each test.
        waitFor(() -> cards(brides) == 20);
        System.setProperty("etemaad.server", server.url() + "/down");
        main.findViewById(R.id.butnLoadMore).performClick();
        // beside is used because every card also holds a progressBar id; only the screen's own
        // spinner shows the load more request is over.
        waitFor(() -> beside(brides, R.id.progressBar).getVisibility() == View.GONE);
        // The server is restored before asserting, so the retry below succeeds and no later test
        // inherits the "/down" path.
        System.setProperty("etemaad.server", server.url());
        assertEquals("Could not load the profiles, please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, beside(brides, R.id.butnLoadMore).getVisibility());
        beside(brides, R.id.butnLoadMore).performClick();
        // More than 20 cards proves the retry added a second page to the first.
        waitFor(() -> cards(brides) > 20);

        refineThatFails(main, brides);
    }

    /** Groom proposals: a failed first load offers load more; a failed refine shows the list again. */
    @Test
    public void groomLoadAndRefineThatFailSaySo() {
        MainActivityRishtey main = home();
        // The server is broken before the drawer item is chosen, so the very first groom page
        // fails to load.
        System.setProperty("etemaad.server", server.url() + "/down");
        drawer(main, R.id.groomProposals);
        RecyclerView grooms = main.findViewById(R.id.recyclerUserDetails);
        waitFor(() -> beside(grooms, R.id.progressBar).getVisibility() == View.GONE);
        System.setProperty("etemaad.server", server.url());
        assertEquals("Could not load the profiles, please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, beside(grooms, R.id.butnLoadMore).getVisibility());
        beside(grooms, R.id.butnLoadMore).performClick();
        waitFor(() -> cards(grooms) > 0);

        refineThatFails(main, grooms);
    }

    /** A refine whose request fails: the spinner goes, the list hidden for it shows again, and it says so. */
    private static void refineThatFails(MainActivityRishtey main, RecyclerView list) {
        main.findViewById(R.id.refineAccounts).performClick();
        Dialog refine = dialog();
        // The load failure earlier in the test gives the same toast text, so resetting makes the
        // assertion see only the refine's toast.
        ShadowToast.reset();
        System.setProperty("etemaad.server", server.url() + "/down");
        positive(refine);
        waitFor(() -> beside(list, R.id.progressBar).getVisibility() == View.GONE);
        System.setProperty("etemaad.server", server.url());
        assertEquals("Could not load the profiles, please try again", ShadowToast.getTextOfLatestToast());
        // The list is hidden while the refine request runs, and it must be visible again after the
        // failure.
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    /** Advanced search: the state of an earlier country is not sent when the new country's states fail to load. */
    @Test
    public void advancedSearchSendsNoStateOfAnEarlierCountry() {
        MainActivityRishtey main = home();
        drawer(main, R.id.advanceSearch);
        // Country, state and city are picked in order because each list only fills after the
        // choice above it has loaded.
        pick(main.findViewById(R.id.spinnerCountry), "India");
        pick(main.findViewById(R.id.spinnerState), "Telangana");
        pick(main.findViewById(R.id.spinnerCity), "Hyderabad");
        System.setProperty("etemaad.server", server.url() + "/down");
        // With the server broken, choosing the new country makes its state list fail to load,
        // which leaves Telangana as the earlier state.
        pick(main.findViewById(R.id.spinnerCountry), "Saudi Arabia");
        Dialog loading = ShadowDialog.getLatestDialog();
        // The dialog shown during loading closing marks the failed state request as over.
        waitFor(() -> !loading.isShowing());
        System.setProperty("etemaad.server", server.url());
        ShadowToast.reset();
        main.findViewById(R.id.butnSubmitSearch).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("3 profiles found", ShadowToast.getTextOfLatestToast());
        ProfilesDisplayActivity results = open(ProfilesDisplayActivity.class, main);
        // The summary holds only gender, the 18-30 ages from BrowseTestBase and the country;
        // Telangana and Hyderabad must not appear.
        assertEquals("Bride, 18-30, Saudi Arabia", text(results, R.id.textViewSearchDetails));
    }

    @Test
    public void helplineCallWithoutPermissionIsRefused() {
        MainActivityRishtey main = home();
        main.findViewById(R.id.fadButtonCall).performClick();
        // The permission result is passed in by hand with the activity's request code, standing
        // for a user who denies the call permission.
        main.onRequestPermissionsResult(MainActivityRishtey.mobileCallPermissionCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Sorry! You don't have permission to call", ShadowToast.getTextOfLatestToast());
        // Every started intent is drained and checked, so other screens may start but none may be
        // a phone call.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_CALL, next.getAction());
        }
    }

    /** The proposals screen's own view with this id beside its list (the cards hold views of the same ids). */
    private static View beside(RecyclerView list, int id) {
        // Only the list's direct siblings are searched, because findViewById on the screen could
        // return the same id inside a card.
        ViewGroup column = (ViewGroup) list.getParent();
        for (int i = 0; i < column.getChildCount(); i++) {
            if (column.getChildAt(i).getId() == id) return column.getChildAt(i);
        }
        // Gives null when no sibling has the id.
        return null;
    }

    private static View card(RecyclerView list, String profileId) {
        // Only children the RecyclerView currently holds are checked, so a card scrolled out of
        // view or not bound yet gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            if (profileId.equals(((TextView) card.findViewById(R.id.textViewProfileID)).getText().toString())) return card;
        }
        return null;
    }
}
