package com.android.bhoomi.etemaad.ERishteyActivities.NavigationFragments;

/** The e-Rishtey drawer's "Membership Plans" page. */
public class MemberShipFragment extends NavigationPageFragment {

    public MemberShipFragment() {
        super("membership");
    }
}
