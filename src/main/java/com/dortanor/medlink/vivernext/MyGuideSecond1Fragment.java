/*
 * Inflates the guidesecond1 layout, records one analytics event named for the page, and makes the
 * view fill its parent.
 */
package com.dortanor.medlink.vivernext;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Daily plate page of the second guide section. It only shows its layout and records a visit.
 */
public class MyGuideSecond1Fragment extends Fragment {
    private boolean mSearchCheck;
    private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";

    /**
     * Stores the given text in the arguments Bundle under TEXT_FRAGMENT, so it is kept across
     * fragment recreation.
     */
    public static MyGuideSecond1Fragment newInstance(String text) {

        MyGuideSecond1Fragment mFragment = new MyGuideSecond1Fragment();
        Bundle mBundle = new Bundle();
        mBundle.putString(TEXT_FRAGMENT, text);

        mFragment.setArguments(mBundle);

        return mFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container is attached by whoever hosts this fragment,
        // not here.
        View rootView = inflater.inflate(R.layout.guidesecond1, container, false);

        // Any exception from the analytics call is swallowed, so the page still shows.
        try {
            MainActivity.mixpanel.track("Visited Guide 2 Plate");
        } catch (Exception e) {
        }

        rootView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Opts this page into the options menu callbacks of its host activity.
        setHasOptionsMenu(true);
    }
}
