/*
 * Builds a guide page with four flip cards. Each card is a front and back LinearLayout held inside
 * its own RelativeLayout. Tapping either face builds a FlipAnimator from the front view, the back
 * view and the centre of the back face. The animator is reversed when the front is GONE, and then
 * it runs on that card's container. Visits are logged through MainActivity's static mixpanel
 * tracker, and any failure there is ignored. The options menu is enabled once the activity exists.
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

public  class MyGuideFourthVegetablesFragment extends Fragment {


	private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";
	private boolean mSearchCheck;
	/**
	 * Front, back and container for each card are bound in onCreateView; the click listeners read
	 * these fields when tapped, so all of them must be assigned before the first tap.
	 */
	LinearLayout imageViewFlip;
	LinearLayout imageViewOriginal;
	RelativeLayout layout;
	LinearLayout imageViewFlip2;
	LinearLayout imageViewOriginal2;
	RelativeLayout lay2;
	LinearLayout imageViewFlip3;
	LinearLayout imageViewOriginal3;
	RelativeLayout lay3;
	LinearLayout imageViewFlip4;
	LinearLayout imageViewOriginal4;
	RelativeLayout lay4;
	RelativeLayout lay5;

	/**
	 * Puts the text into the arguments bundle under TEXT_FRAGMENT, which the framework keeps when
	 * it recreates the fragment.
	 */
	public static MyGuideFourthVegetablesFragment newInstance(String text) {

		MyGuideFourthVegetablesFragment mFragment = new MyGuideFourthVegetablesFragment();
		Bundle mBundle = new Bundle();
		mBundle.putString(TEXT_FRAGMENT, text);

		mFragment.setArguments(mBundle);

		return mFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {      	     
		View rootView = inflater.inflate(R.layout.guidefourthveget, container, false);

		// Tracking is best effort: any Exception is swallowed, including a NullPointerException if
		// the static tracker is unset, so the page still inflates.
		try {
			MainActivity.mixpanel.track("Visited Guide 4 Vegetables");
		} catch (Exception e) {

		}

		// The animation is started on these containers rather than on a face, so the front and
		// back of a card turn together.
		layout = (RelativeLayout)rootView.findViewById(R.id.relativeLayout5);
		lay2 = (RelativeLayout)rootView.findViewById(R.id.relativeLayout17);
		lay3 = (RelativeLayout)rootView.findViewById(R.id.relativeLayout15);
		lay4 = (RelativeLayout) rootView.findViewById(R.id.relativeLayout18);

		imageViewFlip = (LinearLayout)rootView.findViewById(R.id.fruit1b);
		imageViewOriginal = (LinearLayout)rootView.findViewById(R.id.fruit1);

		imageViewFlip2 = (LinearLayout)rootView.findViewById(R.id.fruit2b);
		imageViewOriginal2 = (LinearLayout)rootView.findViewById(R.id.fruit2);

		imageViewFlip3 = (LinearLayout)rootView.findViewById(R.id.fruit3b);
		imageViewOriginal3 = (LinearLayout)rootView.findViewById(R.id.fruit3);

		imageViewFlip4 = (LinearLayout)rootView.findViewById(R.id.fruit4b);
		imageViewOriginal4 = (LinearLayout)rootView.findViewById(R.id.fruit4);

		// Width and height are read at tap time, after layout. A 300x200 back face gives a pivot
		// of 150,100. Integer division truncates, so a width of 301 also gives 150.
		imageViewFlip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FlipAnimator animator = new FlipAnimator(imageViewOriginal,
						imageViewFlip, imageViewFlip.getWidth() / 2,
						imageViewFlip.getHeight() / 2);

				// A GONE front means the back is showing, so the animator is reversed to turn the
				// card back toward its front.
				if (imageViewOriginal.getVisibility() == View.GONE) { 
					animator.reverse();
				} 
				layout.startAnimation(animator);
			}
		});

		// The logic matches the back face's listener, so the flip direction depends only on the
		// front's visibility, not on which face was tapped.
		imageViewOriginal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FlipAnimator animator = new FlipAnimator(imageViewOriginal,
						imageViewFlip, imageViewFlip.getWidth() / 2,
						imageViewFlip.getHeight() / 2);

				if (imageViewOriginal.getVisibility() == View.GONE) {
					animator.reverse();
				}
				layout.startAnimation(animator);

			}
		});

		// Card 2 works like card 1, using the second pair and lay2.
		imageViewFlip2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FlipAnimator animator = new FlipAnimator(imageViewOriginal2,
						imageViewFlip2, imageViewFlip2.getWidth() / 2,
						imageViewFlip2.getHeight() / 2);

				if (imageViewOriginal2.getVisibility() == View.GONE) {
					animator.reverse();
				}
				lay2.startAnimation(animator);
			}
		});

		imageViewOriginal2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FlipAnimator animator = new FlipAnimator(imageViewOriginal2,
						imageViewFlip2, imageViewFlip2.getWidth() / 2,
						imageViewFlip2.getHeight() / 2);

				if (imageViewOriginal2.getVisibility() == View.GONE) {
					animator.reverse();
				}
				lay2.startAnimation(animator);
			}
		});

		// Card 3 works the same way, using the third pair and lay3.
		imageViewFlip3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FlipAnimator animator = new FlipAnimator(imageViewOriginal3,
						imageViewFlip3, imageViewFlip3.getWidth() / 2,
						imageViewFlip3.getHeight() / 2);

				if (imageViewOriginal3.getVisibility() == View.GONE) {
					animator.reverse();
				}

				lay3.startAnimation(animator);

			}
		});

		imageViewOriginal3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FlipAnimator animator = new FlipAnimator(imageViewOriginal3,
						imageViewFlip3, imageViewFlip3.getWidth() / 2,
						imageViewFlip3.getHeight() / 2);

				if (imageViewOriginal3.getVisibility() == View.GONE) {
					animator.reverse();
				}

				lay3.startAnimation(animator);

			}
		});

		// Card 4 works the same way, using the fourth pair and lay4.
		imageViewFlip4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FlipAnimator animator = new FlipAnimator(imageViewOriginal4,
						imageViewFlip4, imageViewFlip4.getWidth() / 2,
						imageViewFlip4.getHeight() / 2);

				if (imageViewOriginal4.getVisibility() == View.GONE) {
					animator.reverse();
				}

				lay4.startAnimation(animator);

			}
		});

		imageViewOriginal4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FlipAnimator animator = new FlipAnimator(imageViewOriginal4,
						imageViewFlip4, imageViewFlip4.getWidth() / 2,
						imageViewFlip4.getHeight() / 2);

				if (imageViewOriginal4.getVisibility() == View.GONE) {
					animator.reverse();
				}

				lay4.startAnimation(animator);

			}
		});

		// Replaces the params the inflater derived from container with MATCH_PARENT in both
		// directions.
		rootView.setLayoutParams(new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Called here, after the activity is attached, so this fragment takes part in the host's
		// options menu.
		setHasOptionsMenu(true);
	}
}
