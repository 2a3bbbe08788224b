/*
 * Shows a static overview screen, inflated from a layout to fill its parent, and logs one
 * analytics event each time its view is created. newInstance stores the given text in the
 * arguments bundle, and onActivityCreated opts the fragment into the options menu.
 */
package com.dortanor.medlink.vivernext;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MyGuideThirdOverviewFragment extends Fragment {
	/**
	 * Bundle key under which newInstance stores its text argument.
	 */
	private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";
    private boolean mSearchCheck; 
    
    /**
     * Create a new instance of this fragment, initialized with
     * the given text as its argument.
     */
    public static MyGuideThirdOverviewFragment newInstance(String text) {
    	MyGuideThirdOverviewFragment mFragment = new MyGuideThirdOverviewFragment();

        // Supply the text as an argument.
        Bundle mBundle = new Bundle();
        mBundle.putString(TEXT_FRAGMENT, text);
        mFragment.setArguments(mBundle);

        return mFragment;
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.guidethirdoverview, container, false);
		// Tracking goes through a static client on MainActivity, and any exception it throws is
		// swallowed so the layout is still returned.
		try {
			MainActivity.mixpanel.track("Visited Guide 3 Overview");
		} catch (Exception ex) {
		}
		
		rootView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		
	
    	return rootView;
	}
	

	@Override
	 public void onActivityCreated(Bundle savedInstanceState) {
		 super.onActivityCreated(savedInstanceState);
		 
		 setHasOptionsMenu(true);
	}

}
