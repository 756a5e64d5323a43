/*
 * Tests the two steps of completing an e-Rishtey profile for a member whose session is stored in
 * the preferences. The account screen offers a complete profile button. Its MyAccountActivity
 * takes the family details, then finishes and starts a second one for the partner preferences. The
 * account screen's controller is kept, so that screen can be restarted at the end, and the account
 * JSON held by ERishtayStorageClass is read to check what both forms stored.
 */
package com.android.bhoomi.etemaad.rishtey.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import com.android.bhoomi.etemaad.ERishteyActivities.ERishtayStorage.ERishtayStorageClass;
import com.android.bhoomi.etemaad.ERishteyActivities.MyAccountActivity;
import com.android.bhoomi.etemaad.ERishteyActivities.MyAccountDisplayActivity;
import com.brightstar.bhoomi.etemaad.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Complete the profile with family details, then partner preferences. */
public class CompleteProfileTest extends AccountTestBase {

    private MyAccountActivity openCompleteProfile(MyAccountDisplayActivity a) {
        View button = a.findViewById(R.id.buttonCompleteProfile);
        // The button becomes visible only after the account has loaded.
        waitFor(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        return next(a, MyAccountActivity.class);
    }

    /**
     * Sets all eight family spinners; pick waits after each one so its listener has run.
     */
    private static void fillFamily(MyAccountActivity f) {
        pick(f, R.id.spinnerFamilyValue, "Traditional");
        pick(f, R.id.spinnerFamilyType, "Joint Family");
        pick(f, R.id.spinnerFatherOccupation, "Retired");
        pick(f, R.id.spinnerMotherOccupation, "Homemaker");
        pick(f, R.id.spinnerBrotherCount, "2");
        pick(f, R.id.spinnerBrotherMarried, "1");
        pick(f, R.id.spinnerSisterCount, "0");
        pick(f, R.id.spinnerSisterMarried, "0");
    }

    @Test
    public void familyThenPartnerAreStoredAndShown() throws Exception {
        loggedInAs("acct-farhan");
        // The controller is kept, not only the activity, so the screen can be restarted at the
        // end.
        ActivityController<MyAccountDisplayActivity> account = fromHome(R.id.linearLayoutMyAccount, MyAccountDisplayActivity.class);
        MyAccountActivity family = openCompleteProfile(account.get());
        // With the family part missing, the form shows its family section and hides the partner
        // section.
        assertEquals(View.VISIBLE, family.findViewById(R.id.scrollViewFamilyEdit).getVisibility());
        assertEquals(View.GONE, family.findViewById(R.id.scrollViewPartnerEdit).getVisibility());
        fillFamily(family);
        type(family, R.id.editTextFatherName, "Akbar Ali");
        family.findViewById(R.id.butnSubmitFamilyDetails).performClick();
        waitForToast("Your family details are saved");
        // After saving, the family form finishes and starts the partner form.
        waitFor(family::isFinishing);

        MyAccountActivity partner = next(family, MyAccountActivity.class);
        assertEquals(View.VISIBLE, partner.findViewById(R.id.scrollViewPartnerEdit).getVisibility());
        // The maximum age starts at 30; with 24 picked as the minimum below, the stored age reads
        // 24 - 30.
        assertEquals("30", ((Spinner) partner.findViewById(R.id.spinnerMaxAge)).getSelectedItem());
        Spinner countries = partner.findViewById(R.id.spinnerResidingCountry);
        // Countries come from the server; more than one entry means the list has loaded past its
        // first entry.
        waitFor(() -> countries.getCount() > 1);
        pick(partner, R.id.spinnerMinAge, "24");
        pick(partner, R.id.spinnerMaritalStatus, "Divorced");
        pick(partner, R.id.spinnerChildrenNumber, "0");
        // Picking 0 children leaves the children's living status at No Status.
        assertEquals("No Status", ((Spinner) partner.findViewById(R.id.spinnerChildrenLivingStatus)).getSelectedItem());
        pick(partner, R.id.spinnerMotherTongue, "Hindi");
        pick(partner, R.id.spinnerReligion, "Muslim");
        pick(partner, R.id.spinnerCaste, "Shia");
        pick(partner, R.id.spinnerEducation, "Graduate");
        pick(partner, R.id.spinnerOccupation, "Homemaker");
        pick(partner, R.id.spinnerEmploymentType, "Not Applicable");
        pick(partner, R.id.spinnerCitizenship, "India");
        pick(partner, R.id.spinnerPhysicalStatus, "Normal");
        pick(partner, R.id.spinnerMinHeight, "5ft 0in");
        pick(partner, R.id.spinnerMaxHeight, "5ft 6in");
        partner.findViewById(R.id.radioFoodNonVeg).performClick();
        pick(partner, R.id.spinnerResidingCountry, "India");
        Spinner states = partner.findViewById(R.id.spinnerState);
        waitFor(() -> states.getCount() > 1);
        // offline, a state and then another residing country: that country's states do not load
        System.setProperty("etemaad.server", server.url() + "/down");
        // The state is picked while requests fail; the country change then tries to load Saudi
        // Arabia's states and cannot.
        pick(partner, R.id.spinnerState, "Telangana");
        pick(partner, R.id.spinnerResidingCountry, "Saudi Arabia");
        // The server is back before the submit, so the refusal comes from the form's own check on
        // the state.
        System.setProperty("etemaad.server", server.url());
        partner.findViewById(R.id.butnSubmitPartnerDetails).performClick();
        assertEquals("Please select the Residing State", ShadowToast.getTextOfLatestToast());
        // The current states adapter, kept to tell when a new list has been set.
        Object earlierStates = states.getAdapter();
        pick(partner, R.id.spinnerResidingCountry, "India");
        // A new adapter instance shows India's states were loaded again, not left over from
        // before.
        waitFor(() -> states.getAdapter() != earlierStates);
        pick(partner, R.id.spinnerState, "Telangana");
        Spinner cities = partner.findViewById(R.id.spinnerCity);
        // Telangana's cities load once the state is picked.
        waitFor(() -> cities.getCount() > 1);
        pick(partner, R.id.spinnerCity, "Hyderabad");
        partner.findViewById(R.id.butnSubmitPartnerDetails).performClick();
        waitForToast("Your partner preferences are saved");
        assertTrue(partner.isFinishing());

        // Taking the account screen through restart and resume makes it show the account again,
        // now complete.
        account.pause().stop().restart().start().resume();
        // The complete profile button is gone once both parts are stored.
        waitFor(() -> account.get().findViewById(R.id.buttonCompleteProfile).getVisibility() == View.GONE);
        JSONObject shown = ERishtayStorageClass.getObject();
        assertEquals("Akbar Ali", shown.getJSONObject("familydetails").getString("fname"));
        assertEquals("2", shown.getJSONObject("familydetails").getString("noofbro"));
        JSONObject wanted = shown.getJSONObject("partnerdetails");
        // Age is stored as min - max; height is stored the same way from 5ft 0in and 5ft 6in.
        assertEquals("24 - 30", wanted.getString("age"));
        assertEquals("5ft 0in - 5ft 6in", wanted.getString("height"));
        assertEquals("Hyderabad", wanted.getString("city"));
        // The non-vegetarian radio button is stored as Non-Vegetarian.
        assertEquals("Non-Vegetarian", wanted.getString("food"));
    }

    @Test
    public void familyFormNeedsEveryChoiceAndTheFathersName() {
        loggedInAs("acct-adil");
        MyAccountActivity family = openCompleteProfile(fromHome(R.id.linearLayoutMyAccount, MyAccountDisplayActivity.class).get());
        // An empty form is refused at its first check, the family value.
        family.findViewById(R.id.butnSubmitFamilyDetails).performClick();
        assertEquals("Please Select the Family Value", ShadowToast.getTextOfLatestToast());
        fillFamily(family);
        family.findViewById(R.id.butnSubmitFamilyDetails).performClick();
        // With every spinner set, the father's name is the only gap left.
        assertEquals("Please Enter the Father's Name", ShadowToast.getTextOfLatestToast());
        // A refused form stays open.
        assertTrue(!family.isFinishing());
    }
}
