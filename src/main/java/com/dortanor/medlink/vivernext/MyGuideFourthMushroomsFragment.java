/*
 * Shows the mushrooms page of the fourth guide: it inflates its layout, logs the visit to
 * analytics, and wires one flip card. The card has a front and a back LinearLayout inside
 * relativeLayout5. A tap on either face builds a FlipAnimator centred on the back face and starts
 * it on that container. The listeners rely on the fields that onCreateView fills in.
 */
package com.dortanor.medlink.vivernext;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dortanor.medlink.vivernext.utils.FlipAnimator;

public class MyGuideFourthMushroomsFragment extends Fragment {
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
	 * Held in fields so the anonymous listeners can reach the card at tap time.
	 */
	RelativeLayout layout;
	LinearLayout imageViewFlip;
	LinearLayout imageViewOriginal;


	/**
	 * Puts the text into the arguments under TEXT_FRAGMENT so it is kept across re-creation.
	 */
	public static MyGuideFourthMushroomsFragment newInstance(String text) {

		MyGuideFourthMushroomsFragment mFragment = new MyGuideFourthMushroomsFragment();
		Bundle mBundle = new Bundle();
		mBundle.putString(TEXT_FRAGMENT, text);
		mFragment.setArguments(mBundle);

		return mFragment;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.guidefourthmush,
				container, false);	
		try {
			// Analytics failures, including a null mixpanel field, are caught and ignored.
			MainActivity.mixpanel.track("Visited Guide 4 Mushrooms");
		} catch (Exception e) {}
		
		layout = (RelativeLayout) rootView.findViewById(R.id.relativeLayout5);
		imageViewFlip = (LinearLayout) rootView.findViewById(R.id.fruit1b);
		imageViewOriginal = (LinearLayout) rootView.findViewById(R.id.fruit1);
		
		imageViewFlip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The centre is worked out from the face's current size at tap time; a 200 by 100
				// face gives (100, 50).
				FlipAnimator flipAnimation = new FlipAnimator(imageViewOriginal, imageViewFlip,
						imageViewFlip.getWidth() / 2, imageViewFlip.getHeight() / 2);
		        // When the front face is GONE, the reversed animation is used, so the direction
		        // follows the current state.
		        if (imageViewOriginal.getVisibility() == View.GONE) {
		            flipAnimation.reverse();
		        }
		        layout.startAnimation(flipAnimation);
		            }
		    });
		// Both faces share the same logic, so a tap on either side flips the card.
		imageViewOriginal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FlipAnimator flipAnimation = new FlipAnimator(imageViewOriginal, imageViewFlip,
						imageViewFlip.getWidth() / 2, imageViewFlip.getHeight() / 2);
		        if (imageViewOriginal.getVisibility() == View.GONE) {
		            flipAnimation.reverse();
		        }
		        layout.startAnimation(flipAnimation);
		            }
		    });

		// Makes the root ask for the full size of its parent.
		rootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));


		return rootView;

	}


	
}
