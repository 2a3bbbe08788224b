/*
 * Shows the overview page of the second guide: it inflates its layout without attaching it, logs a
 * visit event while ignoring any failure of that call, and sets the root to fill its parent.
 */
package com.dortanor.medlink.vivernext;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MyGuideSecondOverviewFragment extends Fragment {


    private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";
    private boolean mSearchCheck;

    /**
     * Keeps the text in the arguments bundle under TEXT_FRAGMENT, so it survives the framework
     * recreating the fragment.
     */
    public static MyGuideSecondOverviewFragment newInstance(String text) {

        MyGuideSecondOverviewFragment mFragment = new MyGuideSecondOverviewFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString(TEXT_FRAGMENT, text);

        mFragment.setArguments(mBundle);

        return mFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.guidesecondover, container, false);
        try {
            MainActivity.mixpanel
                    .track("Visited Guide 2 Overview");
        } catch (Exception E) {

        }

        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Opts this page into options-menu callbacks from its host.
        setHasOptionsMenu(true);

    }

}
