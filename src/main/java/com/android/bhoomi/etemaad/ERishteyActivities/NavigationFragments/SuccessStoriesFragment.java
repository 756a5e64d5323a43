package com.android.bhoomi.etemaad.ERishteyActivities.NavigationFragments;

/** The e-Rishtey drawer's "Success Stories" page. */
public class SuccessStoriesFragment extends NavigationPageFragment {

    public SuccessStoriesFragment() {
        super("successstories");
    }
}
