/*
 * Shows a page of fruit cards built from three front/back pairs of LinearLayouts (fruit1/fruit1b,
 * fruit2/fruit2b, fruit3/fruit3b), each pair inside its own RelativeLayout. Tapping either face of
 * a pair builds a FlipAnimator for that pair and starts it on the enclosing RelativeLayout. The
 * front face's visibility at tap time decides whether the animator is reversed first. The handlers
 * for the two faces of a pair are identical, so either side can be tapped.
 */
package com.dortanor.medlink.vivernext;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dortanor.medlink.vivernext.utils.FlipAnimator;

public class MyGuideFourthFruitsFragment extends Fragment {

    private boolean mSearchCheck;
    private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";
    LinearLayout imageViewFlip;
    LinearLayout imageViewOriginal;
    LinearLayout imageViewFlip2;
    LinearLayout imageViewOriginal2;
    LinearLayout imageViewFlip3;
    LinearLayout imageViewOriginal3;
    LinearLayout imageViewFlip4;
    LinearLayout imageViewOriginal4;
    RelativeLayout layout;
    RelativeLayout lay2;
    RelativeLayout lay3;
    RelativeLayout lay4;
    RelativeLayout lay5;

    /**
     * Puts the given text into the arguments bundle under TEXT_FRAGMENT.
     */
    public static MyGuideFourthFruitsFragment newInstance(String text) {
    	MyGuideFourthFruitsFragment mFragment = new MyGuideFourthFruitsFragment();
    	Bundle mBundle = new Bundle();
    	mBundle.putString(TEXT_FRAGMENT, text);
    	mFragment.setArguments(mBundle);

    	return mFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
    	
    	// attachToRoot is false so the fragment manager can attach the view itself.
    	View rootView = inflater.inflate(R.layout.guidefourthfruit,container,
    			false);
    	// Any exception from the static analytics tracker is ignored so the page still shows.
    	try {
    		MainActivity.mixpanel
    		.track("Visited Guide 4 Fruits");
    		} catch (Exception e) {
    		}
    	
    	// layout wraps pair 1, lay2 wraps pair 2 and lay3 wraps pair 3. The animation for a pair
    	// runs on its wrapper, not on the face that was tapped.
    	layout = (RelativeLayout) rootView.findViewById(R.id.relativeLayout5);
		lay2 = (RelativeLayout) rootView.findViewById(R.id.relativeLayout17);
		lay3 = (RelativeLayout) rootView.findViewById(R.id.relativeLayout18);
		imageViewFlip = (LinearLayout) rootView.findViewById(R.id.fruit1b);
		imageViewOriginal = (LinearLayout) rootView.findViewById(R.id.fruit1);
		imageViewFlip2 = (LinearLayout) rootView.findViewById(R.id.fruit2b);
		imageViewOriginal2 = (LinearLayout) rootView.findViewById(R.id.fruit2);
		imageViewFlip3 = (LinearLayout) rootView.findViewById(R.id.fruit3b);
		imageViewOriginal3 = (LinearLayout) rootView.findViewById(R.id.fruit3);
		
		imageViewFlip3.setOnClickListener(new View.OnClickListener() {
  			
  				@Override
  				public void onClick(View v) {
  					// The last two arguments are half the back face's width and height, read when
  					// the tap happens rather than at creation, so they reflect the laid-out size.
  					// For example, a 300 by 200 pixel face gives 150 and 100.
  					FlipAnimator animator = new FlipAnimator(imageViewOriginal3, imageViewFlip3,
  			                imageViewFlip3.getWidth() / 2, imageViewFlip3.getHeight() / 2);

  			        // The animator is reversed only when the front face is GONE, so the current
  			        // visibility of the front face chooses the flip direction.
  			        if (imageViewOriginal3.getVisibility() == View.GONE) {
  			            animator.reverse();
  			        }
  			        lay3.startAnimation(animator);
  				}
  			});
  	    	
  	    	 // Same handler as the back face of pair 3, so tapping either side flips the pair the
  	    	 // same way.
  	    	 imageViewOriginal3.setOnClickListener(new View.OnClickListener() {
  	    			
  					@Override
  					public void onClick(View v) {
  						 FlipAnimator animator = new FlipAnimator(imageViewOriginal3, imageViewFlip3,
  				                imageViewFlip3.getWidth() / 2, imageViewFlip3.getHeight() / 2);

  				        if (imageViewOriginal3.getVisibility() == View.GONE) {
  				            animator.reverse();
  				        }
  				        lay3.startAnimation(animator);
  					}
  					});
  	    	 // Pair 1 uses the same pattern, animating its wrapper, layout.
  	    	 imageViewFlip.setOnClickListener(new View.OnClickListener() {
     			
     				@Override
     				public void onClick(View v) {
     					FlipAnimator animator = new FlipAnimator(imageViewOriginal, imageViewFlip,
     			                imageViewFlip.getWidth() / 2, imageViewFlip.getHeight() / 2);

     			        if (imageViewOriginal.getVisibility() == View.GONE) {
     			            animator.reverse();
     			        }
     			        layout.startAnimation(animator);
     				}
     			});
     	    	
     	    	 imageViewOriginal.setOnClickListener(new View.OnClickListener() {
     	    			
     					@Override
     					public void onClick(View v) {
     						FlipAnimator animator = new FlipAnimator(imageViewOriginal, imageViewFlip,
     				                imageViewFlip.getWidth() / 2, imageViewFlip.getHeight() / 2);

     				        if (imageViewOriginal.getVisibility() == View.GONE) {
     				            animator.reverse();
     				        }
     				        layout.startAnimation(animator);
     					}
     					});
  	    	 // Pair 2 uses the same pattern, animating its wrapper, lay2.
  	    	 imageViewFlip2.setOnClickListener(new View.OnClickListener() {
     			
     				@Override
     				public void onClick(View v) {
     					FlipAnimator animator = new FlipAnimator(imageViewOriginal2, imageViewFlip2,
     			                imageViewFlip2.getWidth() / 2, imageViewFlip2.getHeight() / 2);

     			        if (imageViewOriginal2.getVisibility() == View.GONE) {
     			            animator.reverse();
     			        }
     			        lay2.startAnimation(animator);
     				}
     			});
     	    	
     	    	 imageViewOriginal2.setOnClickListener(new View.OnClickListener() {
     	    			
     					@Override
     					public void onClick(View v) {
     						 FlipAnimator animator = new FlipAnimator(imageViewOriginal2, imageViewFlip2,
     				                imageViewFlip2.getWidth() / 2, imageViewFlip2.getHeight() / 2);

     				        if (imageViewOriginal2.getVisibility() == View.GONE) {
     				            animator.reverse();
     				        }
     				        lay2.startAnimation(animator);
     					}
     					});

		
  		// Makes the root view match its parent in both directions, overriding the params from
  		// inflation.
  		rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    	return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	// Registers this fragment with the host activity's options menu.
    	setHasOptionsMenu(true);
    }
}
