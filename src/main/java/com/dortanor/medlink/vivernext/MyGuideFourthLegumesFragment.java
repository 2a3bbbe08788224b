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

/**
 * Guide page with an image slider stepped only by two tap targets, plus one card that flips
 * between two faces when tapped.
 */
public class MyGuideFourthLegumesFragment extends Fragment {
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";
	RelativeLayout layout;
	LinearLayout imageViewFlip;
	LinearLayout imageViewOriginal;

	
	private SliderLayout mDemoSlider;
	 /**
	  * One slide is built per drawable, in this order, so adding or removing an entry here changes
	  * the slide count.
	  */
	 Integer[] tab = {R.drawable.lentils, R.drawable.splitpea, R.drawable.fava, R.drawable.lima, R.drawable.blackeyed, R.drawable.always};

	/**
	 * The text goes into the arguments bundle, which the framework keeps when it re-creates the
	 * fragment.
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
		View rootView = (View) inflater.inflate(R.layout.guidefourthlegume,
				container, false);	
		// Any tracking exception, including a null tracker, is swallowed so the page still builds.
		try {
			MainActivity.mixpanel.track("Visited Guide 4 Legumes");
		} catch (Exception e) {}
		
		mDemoSlider = (SliderLayout)rootView.findViewById(R.id.slider);
		

		FrameLayout left2 = (FrameLayout)rootView.findViewById(R.id.btnleft);
		FrameLayout right2 = (FrameLayout)rootView.findViewById(R.id.frameLayout4);
		
		for(int i = 0; i<tab.length; i++){
			DefaultSliderView textSliderView = new DefaultSliderView(getActivity());
			textSliderView.image(tab[i]).setScaleType(BaseSliderView.ScaleType.FitCenterCrop);
			
			// Each slide gets its own new bundle, so setting "extra" on one slide does not change
			// the others.
			textSliderView.bundle(new Bundle());
			textSliderView.getBundle().putString("extra",  "no");
			mDemoSlider.addSlider(textSliderView);}
		
        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        mDemoSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        
        // With auto-cycling stopped, the slider moves only when btnleft or frameLayout4 is tapped.
        mDemoSlider.stopAutoCycle();
        
        left2.setOnClickListener(new OnClickListener(){
        	public void onClick(View v) {
        		mDemoSlider.movePrevPosition(true);
        	}
        });
        
        right2.setOnClickListener(new OnClickListener(){
        	public void onClick(View v) {
        		mDemoSlider.moveNextPosition(true);
        	}
        });

		layout = (RelativeLayout) rootView.findViewById(R.id.relativeLayout5);
		imageViewFlip = (LinearLayout) rootView.findViewById(R.id.fruit1b);
		imageViewOriginal = (LinearLayout) rootView.findViewById(R.id.fruit1);
		
		// Both faces get the same handler, so a tap on either flips the card. If the original face
		// is GONE the back is showing, so the animation runs in reverse. The pivot is half the
		// back face's size, read at tap time: 300x200 px gives 150,100.
		imageViewFlip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FlipAnimator flipAnimation = new FlipAnimator(imageViewOriginal, imageViewFlip,
						imageViewFlip.getWidth() / 2, imageViewFlip.getHeight() / 2);
		        if (imageViewOriginal.getVisibility() == View.GONE) {
		            flipAnimation.reverse();
		        }
		        // The animation runs on the enclosing layout, not on either face.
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
		
		// The view was inflated without attaching, so its params are replaced to fill the
		// container.
		rootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		
				return rootView;

	}
	
}
