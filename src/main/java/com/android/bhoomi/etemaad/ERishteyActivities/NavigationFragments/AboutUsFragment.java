package com.android.bhoomi.etemaad.ERishteyActivities.NavigationFragments;

/** The e-Rishtey drawer's "About Us" page. */
public class AboutUsFragment extends NavigationPageFragment {

    public AboutUsFragment() {
        super("aboutus");
    }
}
