/*
 * Shows one static layout without any view logic. onCreateView inflates guidefifthoverview,
 * records a visit event and makes the view fill its parent.
 */
package com.dortanor.medlink.vivernext;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MyGuideFifthOverviewFragment extends Fragment {
    private boolean mSearchCheck;
    private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";
    /**
     * Stores text in the arguments Bundle under TEXT_FRAGMENT, which the system keeps when it
     * recreates the fragment.
     */
    public static MyGuideFifthOverviewFragment newInstance(String text) {

        MyGuideFifthOverviewFragment mFragment = new MyGuideFifthOverviewFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString(TEXT_FRAGMENT, text);

        mFragment.setArguments(mBundle);

        return mFragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.guidefifthoverview, container, false);

        // Any exception from the tracking call is swallowed, including a null
        // MainActivity.mixpanel, so the view still shows.
        try{
            MainActivity.mixpanel.track("Visited Guide 5 Overview");
        } catch(Exception e) {
            // Analytics failures are ignored
        }

        // Replaces params derived from container with ones filling the parent in both directions.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        return rootView;
    }


    /**
     * Registers for options menu callbacks after the activity is created.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }
}
