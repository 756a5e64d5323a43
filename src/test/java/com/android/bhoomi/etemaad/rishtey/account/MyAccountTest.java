/*
 * Covers the account screen of a member logged in through a stored session: the header built from
 * the profile, the change-password dialog, and logout. myAccount waits for the name header, which
 * stays empty until the profile has loaded. changePassword fills the dialog's three fields,
 * confirms, and waits for the dialog to close. The first test logs back in with the new password,
 * which shows the change reached the server and not only the dialog.
 */
package com.android.bhoomi.etemaad.rishtey.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.android.bhoomi.etemaad.ERishteyActivities.LoginRegisterActivity;
import com.android.bhoomi.etemaad.ERishteyActivities.MainActivityRishtey;
import com.android.bhoomi.etemaad.ERishteyActivities.MyAccountDisplayActivity;
import com.brightstar.bhoomi.etemaad.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My account's summary header, change password, log out; then the new password logs in. */
public class MyAccountTest extends AccountTestBase {

    private MyAccountDisplayActivity myAccount(String session) {
        loggedInAs(session);
        MyAccountDisplayActivity a = fromHome(R.id.linearLayoutMyAccount, MyAccountDisplayActivity.class).get();
        waitFor(() -> !text(a, R.id.textViewNameId).isEmpty());
        return a;
    }

    private static void changePassword(MyAccountDisplayActivity a, String old, String np, String cp) {
        a.findViewById(R.id.buttonChangePassword).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checks the dialog by its title text, so a different latest dialog is not filled by
        // mistake.
        assertTrue(shows(dialog.getWindow().getDecorView(), "Change Password"));
        ((android.widget.EditText) dialog.findViewById(R.id.prevPassword)).setText(old);
        ((android.widget.EditText) dialog.findViewById(R.id.newPassword)).setText(np);
        ((android.widget.EditText) dialog.findViewById(R.id.confirmPassword)).setText(cp);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for dismissal keeps a following call from finding this same dialog as the
        // latest.
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void headerChangePasswordAndLogout() {
        MyAccountDisplayActivity a = myAccount("acct-imran");
        assertEquals("Imran Khan (ER1102)", text(a, R.id.textViewNameId));
        assertEquals("Never Married, 29, 5ft 10in", text(a, R.id.textViewUserAgeStatus));
        assertEquals("Muslim, Pathan, Post Graduate", text(a, R.id.textViewReligionCourse));
        assertEquals("INR. 10 - 20 Lakh", text(a, R.id.textViewCurrencyAmount));
        // The trailing comma and space are part of the expected location line.
        assertEquals("Hyderabad, Telangana, India, ", text(a, R.id.textViewLocationCitizen));
        // A complete profile hides the complete-profile button.
        assertEquals(View.GONE, a.findViewById(R.id.buttonCompleteProfile).getVisibility());

        changePassword(a, "imran123", "imran456", "imran456");
        waitForToast("Your password is changed");

        shadowOf(a).clickMenuItem(R.id.action_logout);
        // Logout clears the stored session, finishes the account screen and starts the home.
        assertNull(prefsSession());
        assertTrue(a.isFinishing());
        MainActivityRishtey main = next(a, MainActivityRishtey.class);
        // Waits until the home has its login tile, which a logged-out home must show.
        waitFor(() -> main.findViewById(R.id.linearLayoutLogin) != null);
        assertTrue(main.findViewById(R.id.linearLayoutLogin).isShown());
        main.findViewById(R.id.linearLayoutLogin).performClick();
        LoginRegisterActivity login = next(main, LoginRegisterActivity.class);
        type(login, R.id.editTextMail, "imran@example.com");
        type(login, R.id.editTextPassword, "imran456");
        login.findViewById(R.id.butnLogin).performClick();
        waitForToast("Welcome Imran Khan, you are logged in");
    }

    @Test
    public void passwordChangeNeedsTheOldPasswordAndTwoEqualNewOnes() {
        MyAccountDisplayActivity a = myAccount("acct-zoya");
        changePassword(a, "zoya123", "zoya456", "zoya457");
        // The mismatch is read at once, so it must be caught on the device before any request. A
        // wrong old password needs the server's answer and is awaited.
        assertEquals("Password Not Matching", ShadowToast.getTextOfLatestToast());
        changePassword(a, "zoya000", "zoya456", "zoya456");
        waitForToast("Your previous password is not correct");
    }
}
