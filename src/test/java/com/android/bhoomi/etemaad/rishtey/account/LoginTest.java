/*
 * Drives the login screen, reached from the home's login tile, through an empty submit, a wrong
 * password, the right one and the forgot-password dialog. Checks made on the device are read from
 * the latest toast at once, while answers that need the server are awaited with waitForToast. The
 * session returned by prefsSession shows whether a login took effect.
 */
package com.android.bhoomi.etemaad.rishtey.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.android.bhoomi.etemaad.ERishteyActivities.LoginRegisterActivity;
import com.android.bhoomi.etemaad.ERishteyActivities.MainActivityRishtey;
import com.brightstar.bhoomi.etemaad.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Log in with a wrong and then the right password; forgot password. */
public class LoginTest extends AccountTestBase {

    private LoginRegisterActivity loginScreen() {
        return fromHome(R.id.linearLayoutLogin, LoginRegisterActivity.class).get();
    }

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneLogsIn() {
        LoginRegisterActivity a = loginScreen();
        a.findViewById(R.id.butnLogin).performClick();
        // Read with no wait, so the empty-field check must run before any request is made.
        assertEquals("Please Enter All the Fields", ShadowToast.getTextOfLatestToast());

        type(a, R.id.editTextMail, "amina@example.com");
        type(a, R.id.editTextPassword, "amina124");
        a.findViewById(R.id.butnLogin).performClick();
        waitForToast("Incorrect password, please try again");
        // A refused login must leave no session stored and keep this screen open.
        assertNull(prefsSession());
        assertFalse(a.isFinishing());

        type(a, R.id.editTextPassword, "amina123");
        a.findViewById(R.id.butnLogin).performClick();
        waitForToast("Welcome Amina Siddiqui, you are logged in");
        // The session saved on success has the same acct- prefix as the sessions loggedInAs is
        // given in the other tests here.
        assertTrue(prefsSession().startsWith("acct-"));
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivityRishtey.class.getName(), started.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void forgotPasswordMailsKnownAddressesOnly() {
        LoginRegisterActivity a = loginScreen();
        // The unknown address comes first. The second is padded with spaces, and its expected
        // toast names the address without them, so the screen must trim the input before looking
        // it up.
        for (String mail : new String[]{"nobody@example.com", " amina@example.com "}) {
            a.findViewById(R.id.butnForgotPassword).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            type(dialog, mail);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Waiting for the dialog to close before the next round makes each click open a fresh
            // dialog for getLatestDialog to find.
            waitFor(() -> !dialog.isShowing());
        }
        waitForToast("No member is registered with this email address");
        waitForToast("We have sent a password recovery mail to amina@example.com");
    }

    private static void type(AlertDialog dialog, String text) {
        ((android.widget.EditText) dialog.findViewById(R.id.forgotMailId)).setText(text);
    }
}
