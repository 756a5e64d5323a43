package com.android.bhoomi.etemaad.rishtey.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.android.bhoomi.etemaad.AppTest;
import com.brightstar.bhoomi.etemaad.R;

import com.android.bhoomi.etemaad.ERishteyActivities.MainActivityRishtey;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the e-Rishtey account tests. */
abstract class AccountTestBase extends AppTest {

    /** A member already logged in: the session the login screen would have stored. */
    static void loggedInAs(String session) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(context.getString(R.string.table_rishtey), Context.MODE_PRIVATE)
                .edit().putString("session", session).apply();
    }

    static String prefsSession() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getSharedPreferences(context.getString(R.string.table_rishtey), Context.MODE_PRIVATE)
                .getString("session", null);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks the entry of a spinner by its text and lets its listener run. */
    static void pick(Activity a, int id, String item) {
        Spinner spinner = a.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(item)) {
                spinner.setSelection(i, false);
                waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no " + item + " in spinner");
    }

    /** Waits until a toast with this text has been shown. */
    static void waitForToast(String text) {
        try {
            waitFor(() -> ShadowToast.showedToast(text));
        } catch (AssertionError e) {
            throw new AssertionError("no toast \"" + text + "\"; the last one: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The activity that the given one started last, built and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        return started(from, type).get();
    }

    /**
     * Builds and shows the next started activity of this type. The queue of started activities is
     * shared by all screens, so starts of other screens (the home after a login) are passed over.
     */
    static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && !intent.getComponent().getClassName().equals(type.getName()));
        if (intent == null) throw new AssertionError("no start of " + type.getSimpleName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The e-Rishtey home, as the launch screen's e-Rishtey tile opens it. */
    static MainActivityRishtey home() {
        MainActivityRishtey main = fromLaunchScreen(R.id.constraintLayoutRishtey, MainActivityRishtey.class);
        waitFor(() -> main.findViewById(R.id.linearLayoutLogin) != null);
        return main;
    }

    /** Taps a tile of the e-Rishtey home and shows the screen it opens. */
    static <T extends Activity> ActivityController<T> fromHome(int tile, Class<T> type) {
        MainActivityRishtey main = home();
        main.findViewById(tile).performClick();
        return started(main, type);
    }

    /** Whether a view under root shows exactly this text. */
    static boolean shows(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text) && root.isShown()) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
