/*
 * Shows the meat page of the fourth guide: it inflates its layout, logs the visit to analytics,
 * and wires three flip cards. Each card is a pair of LinearLayouts, a front face and a back face,
 * inside its own RelativeLayout. Tapping either face of a card builds a FlipAnimator for that pair
 * only and starts it on that card's container, so the three cards flip independently. The pairing
 * is: fruit1 and fruit1b with relativeLayout5, fruit2 and fruit2b with relativeLayout17, and
 * fruit3 and fruit3b with relativeLayout18. All views are stored in fields by onCreateView, which
 * the listeners depend on.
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

public class MyGuideFourthMeatFragment extends Fragment {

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
	 * Containers for cards 1, 2 and 3; each one receives the animation for the faces it holds.
	 */
	RelativeLayout layout;
	RelativeLayout lay2;
	RelativeLayout lay3;
	/**
	 * The back faces (Flip) and front faces (Original) of the three cards, held in fields so the
	 * anonymous listeners can reach them at click time.
	 */
	LinearLayout imageViewFlip;
	LinearLayout imageViewFlip2;
	LinearLayout imageViewFlip3;
	LinearLayout imageViewOriginal;
	LinearLayout imageViewOriginal2;
	LinearLayout imageViewOriginal3;
	

	/**
	 * Stores the given text in the arguments under TEXT_FRAGMENT, where it survives re-creation by
	 * the framework.
	 */
	public static MyGuideFourthMeatFragment newInstance(String text) {

		MyGuideFourthMeatFragment mFragment = new MyGuideFourthMeatFragment();
		Bundle mBundle = new Bundle();
		mBundle.putString(TEXT_FRAGMENT, text);
		mFragment.setArguments(mBundle);

		return mFragment;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.guidefourthmeat,
				container, false);	
		try {
			// An exception from analytics, such as a null mixpanel field, is caught so the view is
			// still returned.
			MainActivity.mixpanel.track("Visited Guide 4 Meat");
		} catch (Exception e) {}
		
		// These ids must match the layout guidefourthmeat; a missing id would give null here and a
		// NullPointerException when the listener is set.
		layout = (RelativeLayout) rootView.findViewById(R.id.relativeLayout5);
		lay2 = (RelativeLayout) rootView.findViewById(R.id.relativeLayout17);
		lay3 = (RelativeLayout) rootView.findViewById(R.id.relativeLayout18);
		imageViewFlip = (LinearLayout) rootView.findViewById(R.id.fruit1b);
		imageViewOriginal = (LinearLayout) rootView.findViewById(R.id.fruit1);
		imageViewFlip2 = (LinearLayout) rootView.findViewById(R.id.fruit2b);
		imageViewOriginal2 = (LinearLayout) rootView.findViewById(R.id.fruit2);
		imageViewFlip3 = (LinearLayout) rootView.findViewById(R.id.fruit3b);
		imageViewOriginal3 = (LinearLayout) rootView.findViewById(R.id.fruit3);

		
		// Card 3 is wired first; the order of wiring does not matter because each listener touches
		// only its own pair.
		imageViewFlip3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sizes are read at click time because before layout they are 0; a 240 by 160 face
				// gives a centre of (120, 80).
				FlipAnimator flipAnimation = new FlipAnimator(imageViewOriginal3, imageViewFlip3,
						imageViewFlip3.getWidth() / 2, imageViewFlip3.getHeight() / 2);
		        // If the front face is GONE, the reversed animation is used, so one tap flips the
		        // card toward whichever face is currently hidden.
		        if (imageViewOriginal3.getVisibility() == View.GONE) {
		            flipAnimation.reverse();
		        }
		        lay3.startAnimation(flipAnimation);
		            }
		    });
		// The front face shares the back face's logic, so either side of card 3 can be tapped.
		imageViewOriginal3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FlipAnimator flipAnimation = new FlipAnimator(imageViewOriginal3, imageViewFlip3,
						imageViewFlip3.getWidth() / 2, imageViewFlip3.getHeight() / 2);
		        if (imageViewOriginal3.getVisibility() == View.GONE) {
		            flipAnimation.reverse();
		        }
		        lay3.startAnimation(flipAnimation);
		            }
		    });
		
		imageViewFlip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FlipAnimator flipAnimation = new FlipAnimator(imageViewOriginal, imageViewFlip,
						imageViewFlip.getWidth() / 2, imageViewFlip.getHeight() / 2);
		        if (imageViewOriginal.getVisibility() == View.GONE) {
		            flipAnimation.reverse();
		        }
		        // Card 1 is animated on its own container, so the other two cards are unaffected.
		        layout.startAnimation(flipAnimation);
		            }
		    });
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
		
		imageViewFlip2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FlipAnimator flipAnimation = new FlipAnimator(imageViewOriginal2, imageViewFlip2,
						imageViewFlip2.getWidth() / 2, imageViewFlip2.getHeight() / 2);
		        if (imageViewOriginal2.getVisibility() == View.GONE) {
		            flipAnimation.reverse();
		        }
		        // Card 2 uses lay2; passing another container here would animate the wrong card.
		        lay2.startAnimation(flipAnimation);
		            }
		    });
		imageViewOriginal2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FlipAnimator flipAnimation = new FlipAnimator(imageViewOriginal2, imageViewFlip2,
						imageViewFlip2.getWidth() / 2, imageViewFlip2.getHeight() / 2);
		        if (imageViewOriginal2.getVisibility() == View.GONE) {
		            flipAnimation.reverse();
		        }
		        lay2.startAnimation(flipAnimation);
		            }
		    });


		// Makes the returned root ask for the full width and height of its parent.
		rootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		
		return rootView;

	}


	
}
