package com.android.bhoomi.etemaad.ERishteyActivities.NavigationFragments;

import com.brightstar.bhoomi.etemaad.R;

/** The e-Rishtey drawer's "Contact Us" page; its button calls the helpline through the activity's callMethod. */
public class ContactUsFragment extends NavigationPageFragment {

    public ContactUsFragment() {
        super("contactus", R.layout.fragment_contact_us);
    }
}
