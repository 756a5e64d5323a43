/*
 * Drives the browse part of the app end to end against the test server, with each test starting at
 * the home activity. It covers quick and advanced search, the results list with load more and
 * refine, bride and groom proposals, search by profile id, the profile detail with its dialogs and
 * album, contact details, favourites and the drawer's pages. Server failures are simulated by
 * pointing the etemaad.server system property at the server's /down path and setting it back after
 * the awaited failure. That property is global, and the later steps of the test need the working
 * server. Checks made on the device are read from the latest toast at once, while server results
 * are awaited.
 */
package com.android.bhoomi.etemaad.rishtey.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.bhoomi.etemaad.ERishteyActivities.ERishtayAdapters.AdapterDetailsRecycler;
import com.android.bhoomi.etemaad.ERishteyActivities.ERishtayStorage.ERishtayStorageClass;
import com.android.bhoomi.etemaad.ERishteyActivities.LoginRegisterActivity;
import com.android.bhoomi.etemaad.ERishteyActivities.MainActivityRishtey;
import com.android.bhoomi.etemaad.ERishteyActivities.ProfileDisplayDetailActivity;
import com.android.bhoomi.etemaad.ERishteyActivities.ProfilesDisplayActivity;
import com.brightstar.bhoomi.etemaad.R;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The jobs of the e-Rishtey browse section, one test each, every one started from the e-Rishtey home. */
public class BrowseJobsTest extends BrowseTestBase {

    /** Quick search on the home shows only the matching profiles. */
    @Test
    public void quickSearchShowsOnlyMatchingProfiles() throws JSONException {
        MainActivityRishtey main = home();
        // Bride looking, Christian and India, with the ages left at their 18-30 default, must give
        // exactly two brides.
        main.findViewById(R.id.radioBrideLooking).performClick();
        pick(main.findViewById(R.id.spnrReligion), "Christian");
        pick(main.findViewById(R.id.spnrCountry), "India");
        main.findViewById(R.id.butnSearch).performClick();

        ProfilesDisplayActivity results = open(ProfilesDisplayActivity.class, main);
        // The header lists gender, age range, religion and country in that order.
        assertEquals("Bride, 18-30, Christian, India", text(results, R.id.textViewSearchDetails));
        RecyclerView list = results.findViewById(R.id.recyclerDisplayProfile);
        assertEquals(2, cards(list));
        for (int i = 0; i < 2; i++) {
            String name = ((TextView) list.getChildAt(i).findViewById(R.id.textViewUserName)).getText().toString();
            // The two may come in either order, so each card is checked against both names.
            assertTrue(name, name.equals("Grace Joseph") || name.equals("Mary Thomas"));
            // Each of the first two entries of the stored results array must be female.
            assertEquals("F", ERishtayStorageClass.getArray().getJSONObject(i).getString("gender"));
        }
    }

    /** Going back from a home before its country list arrives: the late list is dropped, the home before shows. */
    @Test
    public void homeLeftBeforeItsCountriesArrive() {
        MainActivityRishtey main = home();
        NavigationView navigationView = main.findViewById(R.id.navigationView);
        // Selecting home again in the drawer adds a second home whose country request is still
        // out.
        navigationView.getMenu().performIdentifierAction(R.id.home, 0);
        main.getSupportFragmentManager().executePendingTransactions();
        // Back removes that second home before its reply arrives, so its late list must not be
        // applied.
        main.onBackPressed();
        main.getSupportFragmentManager().executePendingTransactions();
        // Found after the back, this spinner belongs to the earlier home, which must still fill.
        Spinner countries = main.findViewById(R.id.spnrCountry);
        waitFor(() -> countries.getCount() > 1);
    }

    /** Advanced search with country, then state, then city from the server. */
    @Test
    public void advancedSearchByCountryStateAndCity() {
        MainActivityRishtey main = home();
        drawer(main, R.id.advanceSearch);
        // Each pick follows the previous one, since the state list depends on the country and the
        // city list on the state.
        pick(main.findViewById(R.id.spinnerCountry), "India");
        pick(main.findViewById(R.id.spinnerState), "Telangana");
        pick(main.findViewById(R.id.spinnerCity), "Hyderabad");
        pick(main.findViewById(R.id.spinnerReligion), "Hindu");
        main.findViewById(R.id.butnSubmitSearch).performClick();

        ProfilesDisplayActivity results = open(ProfilesDisplayActivity.class, main);
        // Both the count toast and the header are checked; the header now adds state and city
        // after the country.
        assertEquals("1 profile found", ShadowToast.getTextOfLatestToast());
        assertEquals("Bride, 18-30, Hindu, India, Telangana, Hyderabad", text(results, R.id.textViewSearchDetails));
        RecyclerView list = results.findViewById(R.id.recyclerDisplayProfile);
        assertEquals(1, cards(list));
        assertEquals("Anjali Rao", ((TextView) list.getChildAt(0).findViewById(R.id.textViewUserName)).getText().toString());
    }

    /** Results: load more adds up to 20, refine changes the filters, no match shows the message. */
    @Test
    public void resultsLoadMoreAndRefineToNoMatch() {
        MainActivityRishtey main = home();
        main.findViewById(R.id.radioBrideLooking).performClick();
        main.findViewById(R.id.butnSearch).performClick();
        ProfilesDisplayActivity results = open(ProfilesDisplayActivity.class, main);
        RecyclerView list = results.findViewById(R.id.recyclerDisplayProfile);
        // A first page holds 20 cards.
        assertEquals(20, cards(list));

        results.findViewById(R.id.butnLoadMore).performClick();
        waitFor(() -> cards(list) > 20);
        // One load more adds at most a page, so the list ends between 21 and 40 cards, and the
        // button hides.
        assertTrue(cards(list) <= 40);
        assertEquals(View.GONE, results.findViewById(R.id.butnLoadMore).getVisibility());

        results.findViewById(R.id.refineAccountsAdvance).performClick();
        Dialog refine = dialog();
        pick(refine.findViewById(R.id.spinnerReligion), "Sikh");
        positive(refine);
        waitFor(() -> results.findViewById(R.id.textViewNoProfile).getVisibility() == View.VISIBLE);
        // Refining to Sikh keeps gender and ages. With no match, the message shows instead of
        // cards.
        assertEquals("Bride, 18-30, Sikh", text(results, R.id.textViewSearchDetails));
        assertEquals("No more profiles match your choice", text(results, R.id.textViewNoProfile));
    }

    /** The refine dialog opens on the groom and minimum age of the last search. */
    @Test
    public void refineOpensOnTheLastGroomsMinimumAge() {
        MainActivityRishtey main = home();
        // Only the minimum age is changed, and the dialog must open with 25 selected.
        pick(main.findViewById(R.id.spnrMinAge), "25");
        main.findViewById(R.id.butnSearch).performClick();
        ProfilesDisplayActivity results = open(ProfilesDisplayActivity.class, main);
        results.findViewById(R.id.refineAccountsAdvance).performClick();
        assertEquals("25", ((Spinner) dialog().findViewById(R.id.spinnerMinAge)).getSelectedItem());
    }

    /** A failed load more or refine gives back the list and load more, with a message; a retry loads. */
    @Test
    public void resultsLoadMoreAndRefineFailuresAreSaid() {
        MainActivityRishtey main = home();
        main.findViewById(R.id.radioBrideLooking).performClick();
        main.findViewById(R.id.butnSearch).performClick();
        ProfilesDisplayActivity results = open(ProfilesDisplayActivity.class, main);
        RecyclerView list = results.findViewById(R.id.recyclerDisplayProfile);
        View loadMore = results.findViewById(R.id.butnLoadMore);
        View progress = ((ViewGroup) loadMore.getParent()).getChildAt(1); // the cards have spinners of the same id
        // Points requests at a failing path, so the next load more errors.
        System.setProperty("etemaad.server", server.url() + "/down");
        loadMore.performClick();
        waitFor(() -> "Could not load the profiles, please try again".equals(ShadowToast.getTextOfLatestToast()));
        // Restored right after the failure, so the retry and the rest of the test reach the
        // working server.
        System.setProperty("etemaad.server", server.url());
        // The progress spinner is hidden again after the failure, and a second load more then
        // succeeds.
        assertEquals(View.GONE, progress.getVisibility());
        loadMore.performClick();
        waitFor(() -> cards(list) > 20);

        results.findViewById(R.id.refineAccountsAdvance).performClick();
        Dialog refine = dialog();
        // Clears the earlier failure toast, so the wait below can only match the refine's own.
        ShadowToast.reset();
        System.setProperty("etemaad.server", server.url() + "/down");
        positive(refine);
        waitFor(() -> "Could not load the profiles, please try again".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("etemaad.server", server.url());
        assertEquals(View.GONE, progress.getVisibility());
        // After the failed refine, the old list stays visible.
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    /** Bride proposals with load more; groom proposals refined (marital status left at "Any"). */
    @Test
    public void brideAndGroomProposals() {
        MainActivityRishtey main = home();
        drawer(main, R.id.brideProposals);
        RecyclerView brides = main.findViewById(R.id.recyclerUserDetails);
        // Bride proposals show a first page of 20, and load more adds to it.
        waitFor(() -> cards(brides) == 20);
        main.findViewById(R.id.butnLoadMore).performClick();
        waitFor(() -> cards(brides) > 20);

        drawer(main, R.id.groomProposals);
        // Groom proposals reuse the list id, so the view is looked up again after switching.
        RecyclerView grooms = main.findViewById(R.id.recyclerUserDetails);
        waitFor(() -> cards(grooms) > 0);
        main.findViewById(R.id.refineAccounts).performClick();
        Dialog refine = dialog();
        pick(refine.findViewById(R.id.spinnerReligion), "Christian");
        positive(refine);
        // Refining by Christian alone, with marital status left at Any, leaves one groom and hides
        // the no-profile message.
        waitFor(() -> cards(grooms) == 1);
        assertEquals("John Mathew", ((TextView) grooms.getChildAt(0).findViewById(R.id.textViewUserName)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.textViewNoProfile).getVisibility());
    }

    /** Search by profile id from the toolbar; an empty id is refused with its message. */
    @Test
    public void searchByProfileId() {
        MainActivityRishtey main = home();
        shadowOf(main).clickMenuItem(R.id.action_search);
        // Confirming with an empty id is refused on the device and read at once.
        positive(dialog());
        assertEquals("Please Enter the Profile Id to search", ShadowToast.getTextOfLatestToast());

        ProfileDisplayDetailActivity detail = profile(main, "ER1007");
        assertEquals("Noor Fatima", text(detail, R.id.textViewUserProfileName));
    }

    /** Profile detail: header, section dialogs, previous/next, the album with its thumbnails. */
    @Test
    public void profileDetailSectionsNeighboursAndAlbum() {
        ProfileDisplayDetailActivity detail = profile(home(), "ER1002");
        assertEquals("Fatima Begum", text(detail, R.id.textViewUserProfileName));
        // The trailing comma and space are part of the expected status line.
        assertEquals("Never Married, 22, ", text(detail, R.id.textViewUserProfileStatus));
        assertEquals("Basic Information of ER1002", text(detail, R.id.textViewBasicInfo));
        // Expects the female form of the about title for this bride.
        assertEquals("About Her", text(detail, R.id.textViewAboutMeTitle));

        detail.findViewById(R.id.buttonBasicInfo).performClick();
        // Each section button opens a dialog that is read right after the click, so it must show
        // the profile's data at once.
        assertEquals("22", ((TextView) dialog().findViewById(R.id.textViewAgeDetails)).getText().toString());
        detail.findViewById(R.id.buttonFamilyDetails).performClick();
        assertEquals("Abdul Begum", ((TextView) dialog().findViewById(R.id.textViewFathersName)).getText().toString());
        detail.findViewById(R.id.buttonPartnerReligionAndEthnic).performClick();
        assertEquals("Muslim", ((TextView) dialog().findViewById(R.id.textViewReligionPartner)).getText().toString());

        detail.findViewById(R.id.imageViewUserProfile).performClick();
        waitFor(() -> detail.findViewById(R.id.fullScreen).getVisibility() == View.VISIBLE);
        RecyclerView thumbnails = detail.findViewById(R.id.imageSlideRecycler);
        // The album shows three thumbnails for this profile once its photos load.
        waitFor(() -> thumbnails.getChildCount() == 3);
        detail.findViewById(R.id.fullScreenClose).performClick();
        assertEquals(View.GONE, detail.findViewById(R.id.fullScreen).getVisibility());

        detail.findViewById(R.id.butnNextProfile).performClick();
        waitFor(() -> text(detail, R.id.textViewUserProfileName).equals("Ayesha Khan"));
        // After moving to the next profile, next is disabled, and previous returns to the first
        // one.
        assertTrue(!detail.findViewById(R.id.butnNextProfile).isEnabled());
        detail.findViewById(R.id.butnPreviousProfile).performClick();
        waitFor(() -> text(detail, R.id.textViewUserProfileName).equals("Fatima Begum"));
    }

    /** A failed next profile brings back the profile shown, with a message; the favourite is still that one. */
    @Test
    public void failedNextProfileKeepsTheProfileShown() {
        MainActivityRishtey main = home();
        login(main, "imran31@example.com", "pass31");
        ProfileDisplayDetailActivity detail = profile(main, "ER1002");
        System.setProperty("etemaad.server", server.url() + "/down");
        detail.findViewById(R.id.butnNextProfile).performClick();
        // The detail layout reappearing marks the failed load as handled.
        waitFor(() -> detail.findViewById(R.id.scrollRefileLayout).getVisibility() == View.VISIBLE);
        System.setProperty("etemaad.server", server.url());
        assertEquals("Could not load the profile, please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.linearLayout).getVisibility());
        // Favouriting afterwards must name the profile still shown, so the failure left the
        // current profile unchanged.
        shadowOf(detail).clickMenuItem(R.id.id_action_favt);
        waitFor(() -> "Fatima Begum is added to your favourites".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Contact details: refused logged out (sent to login), shown logged in as the opposite gender. */
    @Test
    public void contactDetailsNeedLogin() {
        MainActivityRishtey main = home();
        ProfileDisplayDetailActivity detail = profile(main, "ER1002");
        detail.findViewById(R.id.butnViewContactDetails).performClick();
        assertEquals("Please Login to view Contact Details", ShadowToast.getTextOfLatestToast());
        // Logged out, the click also starts the login screen.
        assertEquals(LoginRegisterActivity.class.getName(), started(detail).getComponent().getClassName());

        // After logging in, the detail is opened again so it reflects the login.
        login(main, "imran31@example.com", "pass31");
        detail = profile(main, "ER1002");
        assertEquals("Get Contact Details", text(detail, R.id.butnViewContactDetails));
        detail.findViewById(R.id.butnViewContactDetails).performClick();
        Dialog contact = dialog();
        // The dialog shows the mobile number with its country code and the e-mail address.
        assertEquals("+91 9848000002", ((TextView) contact.findViewById(R.id.butnCallMobile)).getText().toString());
        assertEquals("fatima2@example.com", ((TextView) contact.findViewById(R.id.textViewDisplayEmail)).getText().toString());
    }

    /** Add to favourites and remove again, logged in; the detail's menu follows. */
    @Test
    public void addAndRemoveFavourite() {
        MainActivityRishtey main = home();
        login(main, "imran31@example.com", "pass31");
        ProfileDisplayDetailActivity detail = profile(main, "ER1003");
        // Before adding, the favourite action is visible, and after each change the menu switches
        // to the other action.
        assertTrue(shadowOf(detail).getOptionsMenu().findItem(R.id.id_action_favt).isVisible());

        shadowOf(detail).clickMenuItem(R.id.id_action_favt);
        waitFor(() -> "Zainab Ali is added to your favourites".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> shadowOf(detail).getOptionsMenu().findItem(R.id.id_action_unfavt).isVisible());

        shadowOf(detail).clickMenuItem(R.id.id_action_unfavt);
        waitFor(() -> "Zainab Ali is removed from your favourites".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> shadowOf(detail).getOptionsMenu().findItem(R.id.id_action_favt).isVisible());
    }

    /** Each drawer page from the server, sharing the app, and the helpline call from Contact us. */
    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void drawerPagesShareAndHelpline() throws JSONException {
        MainActivityRishtey main = home();
        // items and titles are parallel arrays: each drawer item's page must show the matching
        // title on its first row.
        int[] items = {R.id.information, R.id.memberPlan, R.id.about, R.id.frequentQuestion, R.id.privacyPolicy,
                R.id.termsCondition, R.id.contact};
        String[] titles = {"Ayesha & Imran", "Free Membership", "About Us", "How do I register?", "Privacy Policy",
                "Terms and Conditions", "Contact Us"};
        for (int i = 0; i < items.length; i++) {
            drawer(main, items[i]);
            RecyclerView page = main.findViewById(R.id.recyclerPage);
            // The page list is looked up after each drawer switch and awaited until its first row
            // exists.
            waitFor(() -> page.getChildCount() > 0);
            assertEquals(titles[i], ((TextView) page.getChildAt(0).findViewById(R.id.textViewTitle)).getText().toString());
        }
        // a row still loading its picture, reused for a row with none, shows no spinner
        RecyclerView page = main.findViewById(R.id.recyclerPage);
        RecyclerView.Adapter rows = new AdapterDetailsRecycler(new JSONArray("[{title:'A',content:'a',image:'http://127.0.0.1:9/a.jpg'},"
                + "{title:'B',content:'b',image:'No Image'}]"));
        // One holder is bound to both rows in turn, as a recycled view would be.
        RecyclerView.ViewHolder row = rows.onCreateViewHolder(page, 0);
        rows.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.progressBar).getVisibility());
        rows.onBindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.progressBar).getVisibility());

        main.findViewById(R.id.butnCallHelpline).performClick();
        // The call button asks for CALL_PHONE first. The test grants it and delivers the
        // permission result itself.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.onRequestPermissionsResult(MainActivityRishtey.mobileCallPermissionCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = started(main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call intent dials the helpline number with its country code.
        assertEquals("tel:+91 5550123456", call.getDataString());

        drawer(main, R.id.shareapp);
        // Sharing starts a chooser whose EXTRA_INTENT carries the share text.
        Intent share = started(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("\"Urdu and English News\" Application"));
    }
}
