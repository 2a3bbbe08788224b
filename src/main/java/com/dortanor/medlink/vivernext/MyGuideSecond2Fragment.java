/*
 * Shows a static guide page. It inflates guidesecond2 with no views bound, stretches the root to
 * fill its container, and enables the options menu once the activity exists.
 */
package com.dortanor.medlink.vivernext;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

public class MyGuideSecond2Fragment extends Fragment {

	@SuppressWarnings("unused")
	private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";
	private boolean mSearchCheck;

	/**
	 * Saves the text in the arguments bundle, which the framework keeps across recreation.
	 */
	public static MyGuideSecond2Fragment newInstance(String text) {

		MyGuideSecond2Fragment mFragment = new MyGuideSecond2Fragment();
		Bundle mBundle = new Bundle();
		mBundle.putString(TEXT_FRAGMENT, text);

		mFragment.setArguments(mBundle);

		return mFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {      	     
		View rootView = inflater.inflate(R.layout.guidesecond2, container, false);
		
		
		// Swaps the params the inflater derived from container for MATCH_PARENT on both axes.
		rootView.setLayoutParams(new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Called after the activity is attached, so the fragment joins the host's options menu.
		setHasOptionsMenu(true);
	}
}
