/*
 * Opens a logged-in member's profile in editable form from the account screen, changes fields and
 * saves. openProfile waits first for the account header and then for the name field to fill, which
 * marks each screen's data as loaded. selected returns a spinner's chosen item, which is compared
 * with plain strings. The account screen is kept as its ActivityController so it can be brought
 * back to the front after the save and shown to reload.
 */
package com.android.bhoomi.etemaad.rishtey.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.Spinner;

import com.android.bhoomi.etemaad.ERishteyActivities.MyAccountDisplayActivity;
import com.android.bhoomi.etemaad.ERishteyActivities.ViewAndUpdateProfileActivity;
import com.brightstar.bhoomi.etemaad.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** View my profile in editable fields, change one and save; my account shows it changed. */
public class UpdateProfileTest extends AccountTestBase {

    private static ViewAndUpdateProfileActivity openProfile(MyAccountDisplayActivity account) {
        waitFor(() -> !text(account, R.id.textViewNameId).isEmpty());
        account.findViewById(R.id.buttonManageProfile).performClick();
        ViewAndUpdateProfileActivity a = next(account, ViewAndUpdateProfileActivity.class);
        waitFor(() -> !text(a, R.id.editTextName).isEmpty());
        return a;
    }

    private static Object selected(ViewAndUpdateProfileActivity a, int id) {
        return ((Spinner) a.findViewById(id)).getSelectedItem();
    }

    @Test
    public void changedHeightAndNameAreSavedAndShown() {
        loggedInAs("acct-sana");
        ActivityController<MyAccountDisplayActivity> account = fromHome(R.id.linearLayoutMyAccount, MyAccountDisplayActivity.class);
        ViewAndUpdateProfileActivity a = openProfile(account.get());
        assertEquals("sana@example.com (ER1104)", text(a, R.id.textViewEmailProfile));
        assertEquals("Sana Mirza", text(a, R.id.editTextName));
        assertEquals("5ft 4in", selected(a, R.id.spinnerHeight));
        assertEquals("Telugu", selected(a, R.id.spinnerMotherTongue));
        assertEquals("Student", selected(a, R.id.spinnerOccupation));
        assertEquals("Not Applicable", selected(a, R.id.spinnerEmploymentType));
        // Fields are filled from the stored profile: the spinners select its values and the
        // complexion radio button is checked.
        assertTrue(((RadioButton) a.findViewById(R.id.radioComplexionFair)).isChecked());

        type(a, R.id.editTextName, "Sana Mirza Baig");
        pick(a, R.id.spinnerHeight, "5ft 5in");
        a.findViewById(R.id.butnUpdateProfile).performClick();
        waitForToast("Your profile is updated");
        // A successful save finishes the edit screen.
        assertTrue(a.isFinishing());

        // Stopping and restarting the account screen, as happens when the edit screen above it
        // finishes, is expected to make it show the saved profile.
        account.pause().stop().restart().start().resume();
        waitFor(() -> text(account.get(), R.id.textViewNameId).equals("Sana Mirza Baig (ER1104)"));
        // The new height appears in the header's status line next to the unchanged status and age.
        assertEquals("Never Married, 27, 5ft 5in", text(account.get(), R.id.textViewUserAgeStatus));
    }

    @Test
    public void emptyNameAndPlaceholdersAreRefused() {
        loggedInAs("acct-yusuf");
        ViewAndUpdateProfileActivity a = openProfile(fromHome(R.id.linearLayoutMyAccount, MyAccountDisplayActivity.class).get());
        type(a, R.id.editTextName, "");
        a.findViewById(R.id.butnUpdateProfile).performClick();
        assertEquals("Please Enter Your Name", ShadowToast.getTextOfLatestToast());
        type(a, R.id.editTextName, "Yusuf");
        pick(a, R.id.spinnerOccupation, "Self-Employed");
        // Choosing an occupation resets employment type to its placeholder, which the save check
        // then refuses.
        assertEquals("Select Employment Type", selected(a, R.id.spinnerEmploymentType));
        a.findViewById(R.id.butnUpdateProfile).performClick();
        assertEquals("Please select Your Employment Type", ShadowToast.getTextOfLatestToast());
        // A refused save keeps the edit screen open.
        assertFalse(a.isFinishing());
    }
}
