/*
 * Shows the legumes page of the fourth guide: it inflates its layout, logs the visit through the
 * Mixpanel instance held by MainActivity, and fills an image slider with six drawables that the
 * user steps through with two frame buttons, since auto-cycling is stopped. A card made of two
 * LinearLayouts, a front face and a back face, is flipped by a FlipAnimator started on their
 * parent RelativeLayout when either face is tapped. The click listeners read the view fields that
 * onCreateView sets, so they only work once that method has run.
 */
package com.dortanor.medlink.vivernext;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.dortanor.medlink.vivernext.utils.FlipAnimator;

public class MyGuideFourthLegumesFragment extends Fragment {
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Tells the host that this fragment takes part in the options menu, once the activity
		// exists.
		setHasOptionsMenu(true);
	}

	private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";
	/**
	 * The card's container and its two faces are kept in fields so that the anonymous click
	 * listeners can reach them when a tap arrives.
	 */
	RelativeLayout layout;
	LinearLayout imageViewFlip;
	LinearLayout imageViewOriginal;

	
	private SliderLayout mSlider;
	 /**
	  * Slides are added in array order, so index 0 is shown first and the buttons walk through all
	  * six entries.
	  */
	 Integer[] slideImages = {R.drawable.lentils, R.drawable.splitpea, R.drawable.fava, R.drawable.lima, R.drawable.blackeyed, R.drawable.always};

	/**
	 * Stores the given text in the fragment's arguments under TEXT_FRAGMENT, so it stays with the
	 * fragment if the framework re-creates it.
	 */
	public static MyGuideFourthLegumesFragment newInstance(String text) {

		MyGuideFourthLegumesFragment mFragment = new MyGuideFourthLegumesFragment();
		Bundle mBundle = new Bundle();
		mBundle.putString(TEXT_FRAGMENT, text);
		mFragment.setArguments(mBundle);

		return mFragment;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.guidefourthlegume,
				container, false);	
		try {
			// Any exception from analytics, including one from a null mixpanel field, is caught so
			// the page still builds.
			MainActivity.mixpanel.track("Visited Guide 4 Legumes");
		} catch (Exception e) {}
		
		mSlider = (SliderLayout)rootView.findViewById(R.id.slider);
		

		FrameLayout leftButton = (FrameLayout)rootView.findViewById(R.id.btnleft);
		FrameLayout rightButton = (FrameLayout)rootView.findViewById(R.id.frameLayout4);
		
		for(int i = 0; i<slideImages.length; i++){
			DefaultSliderView sliderView = new DefaultSliderView(getActivity());
			sliderView.image(slideImages[i]).setScaleType(BaseSliderView.ScaleType.FitCenterCrop);
			
			// Each slide gets its own bundle with extra set to no before it is handed to the
			// slider.
			sliderView.bundle(new Bundle());
			sliderView.getBundle().putString("extra",  "no");
			mSlider.addSlider(sliderView);}
		
        mSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        mSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        
        // With cycling stopped, the page changes only when the user acts, for example through the
        // left and right frames below.
        mSlider.stopAutoCycle();
        
        leftButton.setOnClickListener(new OnClickListener(){
        	public void onClick(View v) {
        		mSlider.movePrevPosition(true);
        	}
        });
        
        rightButton.setOnClickListener(new OnClickListener(){
        	public void onClick(View v) {
        		mSlider.moveNextPosition(true);
        	}
        });

		layout = (RelativeLayout) rootView.findViewById(R.id.relativeLayout5);
		imageViewFlip = (LinearLayout) rootView.findViewById(R.id.fruit1b);
		imageViewOriginal = (LinearLayout) rootView.findViewById(R.id.fruit1);
		
		imageViewFlip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Width and height are read at click time, after layout has run; in onCreateView
				// they would still be 0. For a 300 by 200 pixel face the centre passed in is (150,
				// 100).
				FlipAnimator flipAnimation = new FlipAnimator(imageViewOriginal, imageViewFlip,
						imageViewFlip.getWidth() / 2, imageViewFlip.getHeight() / 2);
		        // The flip direction depends on which face is hidden: if the front is GONE, the
		        // reversed animation is used.
		        if (imageViewOriginal.getVisibility() == View.GONE) {
		            flipAnimation.reverse();
		        }
		        layout.startAnimation(flipAnimation);
		            }
		    });
		// This listener is the same as the back face's, so tapping either side of the card starts
		// the flip.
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
		
		// Makes the returned root ask for the full width and height of its parent.
		rootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		
				return rootView;

	}
	
}
