package com.android.bhoomi.etemaad.ERishteyActivities.NavigationFragments;

/** The e-Rishtey drawer's "Terms and Conditions" page. */
public class TermsConditionFragment extends NavigationPageFragment {

    public TermsConditionFragment() {
        super("termsconditions");
    }
}
