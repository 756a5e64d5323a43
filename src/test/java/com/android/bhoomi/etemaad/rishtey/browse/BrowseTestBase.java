/*
 * Base for the browse tests: before each test it sets the app's static search state back to fixed
 * start values, and it offers the steps the tests share. home opens the e-Rishtey home from the
 * launch screen. open takes the next intent a screen started, checks its target class and builds
 * that activity with Robolectric. login and profile are built from these steps, driving the app's
 * own login screen and the toolbar search dialog. pick, dialog and positive wait for server-filled
 * spinners and showing dialogs before acting on them.
 */
package com.android.bhoomi.etemaad.rishtey.browse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.bhoomi.etemaad.AppTest;
import com.android.bhoomi.etemaad.ERishteyActivities.ERishtayStorage.ERishtayStorageClass;
import com.android.bhoomi.etemaad.ERishteyActivities.LoginRegisterActivity;
import com.android.bhoomi.etemaad.ERishteyActivities.MainActivityRishtey;
import com.android.bhoomi.etemaad.ERishteyActivities.ProfileDisplayDetailActivity;
import com.brightstar.bhoomi.etemaad.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Starts every browse test from the e-Rishtey home; small steps the tests share. */
public abstract class BrowseTestBase extends AppTest {

    /** The app keeps its search state in statics, which outlive one test: back to the app's start values. */
    @Before
    public void freshSearchState() {
        // Statics keep their values across tests in one run, so each is set here; the page counts
        // of 20 and the ages 18-30 are the values the tests check against.
        ERishtayStorageClass.setGenderHome("m");
        ERishtayStorageClass.setPageCountBride(20);
        ERishtayStorageClass.setPageCountGroom(20);
        ERishtayStorageClass.setMinAgeSelect("18");
        ERishtayStorageClass.setMaxAgeSelecct("30");
        ERishtayStorageClass.setReligionSelect("");
        ERishtayStorageClass.setMaritalStatusSelect("");
        ERishtayStorageClass.setIdProfile("");
    }

    protected static MainActivityRishtey home() {
        MainActivityRishtey main = fromLaunchScreen(R.id.constraintLayoutRishtey, MainActivityRishtey.class);
        // The home only counts as ready once its search button is in the layout.
        waitFor(() -> main.findViewById(R.id.butnSearch) != null);
        return main;
    }

    protected static void drawer(MainActivityRishtey main, int itemId) {
        NavigationView navigationView = main.findViewById(R.id.navigationView);
        // Runs the menu item's action as if it had been chosen, without opening the drawer.
        navigationView.getMenu().performIdentifierAction(itemId, 0);
        waitFor(() -> true);
    }

    /** The next activity the screen started, once it has been started. */
    protected static Intent started(Activity activity) {
        // peek waits without taking the intent; get then takes it off, so the next call sees the
        // intent started after it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static <T extends Activity> T open(Class<T> type, Activity from) {
        Intent intent = started(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the new activity through create, start and resume, so its views are ready to
        // use.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Picks the entry with this text, once the spinner holds it (lists from the server come later). */
    protected static void pick(Spinner spinner, String text) {
        // The position is looked up again after the wait, because the adapter may be replaced when
        // the server's list arrives.
        waitFor(() -> position(spinner, text) >= 0);
        spinner.setSelection(position(spinner, text), false);
        waitFor(() -> true);
    }

    private static int position(Spinner spinner, String text) {
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            // Entries are matched by their String.valueOf text, so an item only matches if its
            // toString equals the text exactly.
            if (text.equals(String.valueOf(spinner.getAdapter().getItem(i)))) return i;
        }
        return -1;
    }

    protected static Dialog dialog() {
        // Only a dialog that is still showing is taken, so an earlier dialog that has closed is
        // not returned.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Presses the dialog's positive button ("search", "Submit"). */
    protected static void positive(Dialog dialog) {
        // Both the platform and the AndroidX AlertDialog are handled; any other kind of dialog
        // fails on the cast.
        View button = dialog instanceof android.app.AlertDialog
                ? ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        button.performClick();
        waitFor(() -> true);
    }

    protected static int cards(RecyclerView recycler) {
        // Gives -1 when no adapter is set yet, so a test waiting for a count can tell "not loaded"
        // from an empty list.
        return recycler.getAdapter() == null ? -1 : recycler.getAdapter().getItemCount();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Logs in through the home's login tile and the app's own login screen. */
    protected static void login(MainActivityRishtey main, String email, String password) {
        main.findViewById(R.id.linearLayoutLogin).performClick();
        LoginRegisterActivity login = open(LoginRegisterActivity.class, main);
        ((EditText) login.findViewById(R.id.editTextMail)).setText(email);
        ((EditText) login.findViewById(R.id.editTextPassword)).setText(password);
        login.findViewById(R.id.butnLogin).performClick();
        // The session preference reads its default "session" until the app stores one, so a
        // different value marks the login as done.
        waitFor(() -> !main.getSharedPreferences(main.getString(R.string.table_rishtey), 0)
                .getString("session", "session").equals("session"));
        // the login screen goes back to the e-Rishtey home
        assertEquals(MainActivityRishtey.class.getName(), started(login).getComponent().getClassName());
    }

    /** Searches a profile id with the home's toolbar search and opens its detail. */
    protected static ProfileDisplayDetailActivity profile(MainActivityRishtey main, String profileId) {
        // The toolbar's search item opens a dialog that takes a profile id.
        shadowOf(main).clickMenuItem(R.id.action_search);
        Dialog search = dialog();
        ((EditText) search.findViewById(R.id.editTextProfileId)).setText(profileId);
        positive(search);
        ProfileDisplayDetailActivity detail = open(ProfileDisplayDetailActivity.class, main);
        // The detail's scroll layout only becomes visible once the profile has loaded.
        waitFor(() -> detail.findViewById(R.id.scrollRefileLayout).getVisibility() == View.VISIBLE);
        return detail;
    }
}
