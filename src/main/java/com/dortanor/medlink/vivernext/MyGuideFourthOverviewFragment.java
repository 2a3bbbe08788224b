/*
 * Shows the overview page of the fourth guide. It inflates a static layout, logs the visit to
 * analytics, and makes the root fill its parent. It has no listeners or view state.
 */
package com.dortanor.medlink.vivernext;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

public class MyGuideFourthOverviewFragment extends Fragment {
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Tells the host that this fragment takes part in the options menu, once the activity
		// exists.
		setHasOptionsMenu(true);
	}

	private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";
	private boolean mSearchCheck;
	

	/**
	 * Puts the given text into the arguments under TEXT_FRAGMENT.
	 */
	public static MyGuideFourthOverviewFragment newInstance(String text) {

		MyGuideFourthOverviewFragment mFragment = new MyGuideFourthOverviewFragment();
		Bundle mBundle = new Bundle();
		mBundle.putString(TEXT_FRAGMENT, text);
		mFragment.setArguments(mBundle);

		return mFragment;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.guidefourthoverview,
				container, false);	

		try {
			// Any exception from analytics, including a null mixpanel field, is caught so the page
			// still shows.
			MainActivity.mixpanel.track("Visited Guide 4 Overview");
		} catch (Exception e) {}

		// The root asks for the full width and height of its parent.
		rootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));


		return rootView;

	}
	
}
