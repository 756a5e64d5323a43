package com.android.bhoomi.etemaad.ERishteyActivities.NavigationFragments;

/** The e-Rishtey drawer's "Privacy Policy" page. */
public class PrivacyPolicyFragment extends NavigationPageFragment {

    public PrivacyPolicyFragment() {
        super("privacypolicy");
    }
}
