/*
 * Fills the registration form on the login-register screen, reached from the home's register tile,
 * and submits it. registrationScreen waits for the country spinner to fill from the server.
 * leaveMailField fires the e-mail field's focus-loss listener by hand, which is where the screen
 * checks whether the address is free. Dependent lists load in order: choosing the residing country
 * fills the states, and choosing a state fills the cities, so each pick waits for the next list.
 * The second test shows that submit checks fields in form order and stops at the first wrong one.
 */
package com.android.bhoomi.etemaad.rishtey.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;

import com.android.bhoomi.etemaad.ERishteyActivities.LoginRegisterActivity;
import com.brightstar.bhoomi.etemaad.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Period;

/** Register a new member, who can then log in; the form's checks. */
public class RegisterTest extends AccountTestBase {

    private LoginRegisterActivity registrationScreen() {
        LoginRegisterActivity a = fromHome(R.id.linearLayoutRegister, LoginRegisterActivity.class).get();
        Spinner countries = a.findViewById(R.id.spinnerResidingCountry);
        // A count above one means entries arrived beyond the spinner's first entry.
        waitFor(() -> countries.getCount() > 1);
        return a;
    }

    /** Leaves the e-mail field, which asks the server whether the address is free. */
    private static void leaveMailField(LoginRegisterActivity a, String mail) {
        View field = a.findViewById(R.id.editTextMailId);
        type(a, R.id.editTextMailId, mail);
        // Typing does not move focus, so the listener is called directly with hasFocus false.
        field.getOnFocusChangeListener().onFocusChange(field, false);
    }

    @Test
    public void newMemberRegistersAndLogsIn() {
        LoginRegisterActivity a = registrationScreen();
        leaveMailField(a, "nadia@example.com");
        waitFor(() -> shows(a.getWindow().getDecorView(), "This email address is available"));

        type(a, R.id.editTextRegPassword, "nadia123");
        type(a, R.id.editTextConfirmPassword, "nadia123");
        type(a, R.id.editTextName, "Nadia Begum");
        type(a, R.id.editTextMobileNumber, "9000000001");
        pick(a, R.id.spinnerCreatedBy, "Self");
        pick(a, R.id.spinnerMotherTongue, "Urdu");
        a.findViewById(R.id.radioGenderBride).performClick();

        a.findViewById(R.id.butnBirthDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 7 here is August and the button shows 1999-08-25.
        picker.updateDate(1999, 7, 25);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !picker.isShowing());
        assertEquals("1999-08-25", text(a, R.id.butnBirthDate));
        // The expected age is computed in whole years against today's date, so the assertion holds
        // whenever the test runs.
        int age = Period.between(LocalDate.of(1999, 8, 25), LocalDate.now()).getYears();
        assertEquals(String.valueOf(age), text(a, R.id.editTextAge));

        pick(a, R.id.spinnerMaritalStatus, "Never Married");
        pick(a, R.id.spinnerReligion, "Muslim");
        pick(a, R.id.spinnerCaste, "Syed");
        pick(a, R.id.spinnerCitizenship, "India");
        pick(a, R.id.spinnerResidingCountry, "India");
        // Picking India as residing country fills the country code field.
        assertEquals("+91", text(a, R.id.editTextCountryCode));
        Spinner states = a.findViewById(R.id.spinnerState);
        waitFor(() -> states.getCount() > 1);
        pick(a, R.id.spinnerState, "Telangana");
        Spinner cities = a.findViewById(R.id.spinnerCity);
        waitFor(() -> cities.getCount() > 1);
        pick(a, R.id.spinnerCity, "Hyderabad");
        pick(a, R.id.spinnerHeight, "5ft 3in");
        pick(a, R.id.spinnerWeight, "55 kg");
        pick(a, R.id.spinnerPhysicalStatus, "Normal");
        pick(a, R.id.spinnerBloodGroup, "B+");
        pick(a, R.id.spinnerEducation, "Graduate");
        pick(a, R.id.spinnerOccupation, "Salaried");
        pick(a, R.id.spinnerEmploymentType, "Private");
        pick(a, R.id.spinnerAnnualCurrency, "INR");
        pick(a, R.id.spinnerAnnualIncome, "2 - 5 Lakh");

        a.findViewById(R.id.butnRegister).performClick();
        // The profile id is assigned by the server, so only its ER-and-digits form is matched.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches("You are registered with profile id ER\\d+\\. Please log in\\."));
        LoginRegisterActivity login = next(a, LoginRegisterActivity.class);
        // After registering, the screen opens again showing the login layout.
        assertEquals(View.VISIBLE, login.findViewById(R.id.layoutLogin).getVisibility());
        type(login, R.id.editTextMail, "nadia@example.com");
        type(login, R.id.editTextPassword, "nadia123");
        login.findViewById(R.id.butnLogin).performClick();
        waitForToast("Welcome Nadia Begum, you are logged in");
    }

    @Test
    public void formShowsTheFirstWrongFieldAndTakenMails() {
        LoginRegisterActivity a = registrationScreen();
        type(a, R.id.editTextMailId, "nadia.example.com");
        a.findViewById(R.id.butnRegister).performClick();
        // An address with no @ fails the first check, which is read at once with no server call.
        assertEquals("Please Enter a valid Email Address", ShadowToast.getTextOfLatestToast());

        type(a, R.id.editTextMailId, "sara@example.com");
        type(a, R.id.editTextRegPassword, "sara123");
        type(a, R.id.editTextConfirmPassword, "sara124");
        a.findViewById(R.id.butnRegister).performClick();
        assertEquals("Password is not matching", ShadowToast.getTextOfLatestToast());

        type(a, R.id.editTextConfirmPassword, "sara123");
        type(a, R.id.editTextName, "Sara");
        type(a, R.id.editTextMobileNumber, "9000000002");
        pick(a, R.id.spinnerCreatedBy, "Parent");
        pick(a, R.id.spinnerMotherTongue, "Hindi");
        a.findViewById(R.id.butnRegister).performClick();
        // With mail, passwords, name, mobile and the first two spinners valid, the missing birth
        // date is the next error.
        assertEquals("Please select the Date of Birth", ShadowToast.getTextOfLatestToast());

        leaveMailField(a, "imran@example.com");
        waitFor(() -> shows(a.getWindow().getDecorView(), "This email address is already registered"));
        // A taken address leaves the registration form on screen.
        assertTrue(a.findViewById(R.id.layoutRegistration).isShown());
    }
}
