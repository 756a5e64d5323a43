package com.android.bhoomi.etemaad.ERishteyActivities.NavigationFragments;

/** The e-Rishtey drawer's "Frequently Asked Questions" page. */
public class FrequentQuestionFragment extends NavigationPageFragment {

    public FrequentQuestionFragment() {
        super("faq");
    }
}
