/*
 * Shows a static guide page. It inflates guidesecond5 with nothing bound, stretches the root to
 * fill its container, and opts into the options menu once the activity is created.
 */
package com.dortanor.medlink.vivernext;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

public class MyGuideSecond5Fragment extends Fragment {

	@SuppressWarnings("unused")
	private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";
	private boolean mSearchCheck;

	/**
	 * Keeps the text in the arguments bundle under TEXT_FRAGMENT, which survives recreation of the
	 * fragment.
	 */
	public static MyGuideSecond5Fragment newInstance(String text) {

		MyGuideSecond5Fragment mFragment = new MyGuideSecond5Fragment();
		Bundle mBundle = new Bundle();
		mBundle.putString(TEXT_FRAGMENT, text);

		mFragment.setArguments(mBundle);

		return mFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {      	     
		View rootView = inflater.inflate(R.layout.guidesecond5, container, false);
		
		
		// Forces the root to MATCH_PARENT on both axes, in place of the params the inflater built
		// from container.
		rootView.setLayoutParams(new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after the activity is attached, so the fragment takes part in the host's options
		// menu.
		setHasOptionsMenu(true);
	}
}
