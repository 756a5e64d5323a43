/*
 * Finds the launcher activity through the package manager, as the system would, then checks every
 * text shown on it and the screen each tile starts. Clicks are not followed into the started
 * screens: each started intent is taken off the shadow's queue in order and checked by class name.
 * The update tile leads to the store, checked by its URI.
 */
package com.android.bhoomi.etemaad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.bhoomi.etemaad.EClassifiedActivityies.MainActivityClassified;
import com.android.bhoomi.etemaad.ERishteyActivities.MainActivityRishtey;
import com.android.bhoomi.etemaad.EtemaadStoragePackage.EtemaadStorageClass;
import com.android.bhoomi.etemaad.activitiesEtemaad.EpaperActivity;
import com.android.bhoomi.etemaad.activitiesEtemaad.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: the launcher activity that the manifest names, its tiles, and where each leads.
 * Run alone, it is the README's start command: it prints what the launch screen shows.
 */
public class LaunchTest extends AppTest {

    @Test
    public void launcherShowsTheTilesAndEachOpensItsSection() throws Exception {
        // Restricting the intent to the app's own package makes the resolution return the activity
        // the manifest marks as launcher, not one from another installed package.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        // Loaded by name, so the test follows whatever the manifest declares instead of naming the
        // splash class itself.
        Class<? extends Activity> start = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(start, launcher).setup().get();
        View update = splash.findViewById(R.id.constraintLayoutUpdate);
        // The update tile is waited on before reading texts, so the printed list includes it.
        waitFor(update::isShown);

        StringBuilder shown = new StringBuilder();
        // Texts are gathered depth-first in view order, so the expected string below follows the
        // layout's order.
        visibleTexts(splash.getWindow().getDecorView(), shown);
        System.out.println("Launch screen (" + start.getSimpleName() + "):" + shown);
        assertEquals(" Urdu and English News | English News | Urdu News | e-Paper | e-Rishtey | e-Classified | Update the App", shown.toString());

        splash.findViewById(R.id.constraintLayoutNews).performClick();
        assertEquals(MainActivity.class.getName(), next(splash));
        // The English tile leaves the stored language at 0 and the Urdu tile sets it to 1; both
        // open the same main screen.
        assertEquals(0, EtemaadStorageClass.getLang_change());
        splash.findViewById(R.id.constraintLayoutUrduNews).performClick();
        assertEquals(MainActivity.class.getName(), next(splash));
        assertEquals(1, EtemaadStorageClass.getLang_change());
        splash.findViewById(R.id.constraintLayoutEpaper).performClick();
        assertEquals(EpaperActivity.class.getName(), next(splash));
        splash.findViewById(R.id.constraintLayoutRishtey).performClick();
        assertEquals(MainActivityRishtey.class.getName(), next(splash));
        splash.findViewById(R.id.constraintLayoutClassified).performClick();
        assertEquals(MainActivityClassified.class.getName(), next(splash));
        update.performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        // The update tile opens the store's details page for the app's package, matched on the
        // intent's data.
        assertEquals("market://details?id=com.brightstar.bhoomi.etemaad", store.getDataString());
    }

    /**
     * Each call takes the next intent off the shadow's queue, so the checks must follow the order
     * of the clicks.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Skips a view that is not shown, and with it all its children; empty texts add nothing. The
     * first text gets a leading space and later ones " | ", which is why the expected string
     * starts with a space.
     */
    private static void visibleTexts(View view, StringBuilder into) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.append(into.length() > 0 ? " | " : " ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
