/*
 * Acts as a four-button navigation bar that swaps the fragment shown in the activity's main frame.
 * Each button listener recolors the support action bar, marks its own button selected and clears
 * the other three, then replaces R.id.main_frame through MainActivity's static fragment manager.
 * After wiring the listeners, onCreateView reads a "menu" argument and clicks the matching button,
 * so a caller can open a section directly. When the view is torn down, the inflated hierarchy is
 * walked to drop drawable callbacks and child views.
 */
package com.dortanor.medlink.vivernext;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;

public class MyMainFragment extends Fragment {
	
	ViewPager pager;
	CharSequence Titles[]={"Dashboard","Sessions"};
	int Numboftabs =2; 
	
	private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";
    private boolean mSearchCheck; 
    /**
     * Held as fields so each listener can clear the selected state of the other three buttons.
     */
    ImageButton btnguide, btnguide2, btnguide3, btnguide4;
    /**
     * Create a new instance of this fragment, initialized with
     * the given text as its argument.
     */
    public static MyMainFragment newInstance(String text) {
        MyMainFragment mFragment = new MyMainFragment();

        // Supply the text as an argument.
        Bundle mBundle = new Bundle();
        mBundle.putString(TEXT_FRAGMENT, text);
        mFragment.setArguments(mBundle);

        return mFragment;
    }
	/**
	 * Kept after inflation so onDestroyView can unbind the same hierarchy.
	 */
	View rootView;
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.main_app, container, false);
		
		btnguide = (ImageButton) rootView.findViewById(R.id.imageButton);
		btnguide2 = (ImageButton) rootView.findViewById(R.id.imageButton2);
		btnguide3 = (ImageButton) rootView.findViewById(R.id.imageButton3);
		btnguide4 = (ImageButton) rootView.findViewById(R.id.imageButton4);
		btnguide.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((ActionBarActivity) getActivity()).getSupportActionBar()
						.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0c8d3a")));
				v.setSelected(true);
				btnguide2.setSelected(false);
				btnguide3.setSelected(false);
				btnguide4.setSelected(false);
				// Swap in guide fragment
				Fragment mFragment = new MyGuideMainFragment();
				// A new guide fragment is created on every click and replaces whatever occupies
				// the main frame; the transaction is not added to the back stack.
				MainActivity.mFragmentManager.beginTransaction().replace(R.id.main_frame, mFragment).commit();			
			}
		});
		
		btnguide2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				v.setSelected(true);
				((ActionBarActivity) getActivity()).getSupportActionBar()
						.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e3501b")));
				btnguide.setSelected(false);
				btnguide3.setSelected(false);
				btnguide4.setSelected(false);
				// Swap in recipe fragment
				Fragment mFragment = new MyRecipeMainFragment();
				MainActivity.mFragmentManager.beginTransaction().replace(R.id.main_frame, mFragment).commit();			
			}
		});
		
		btnguide3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((ActionBarActivity) getActivity()).getSupportActionBar()
						.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f8af21")));
				v.setSelected(true);
				btnguide.setSelected(false);
				btnguide2.setSelected(false);
				btnguide4.setSelected(false);
				// Swap in shopping list fragment
				Fragment mFragment = new MyShoppingListFirstFragment();
				MainActivity.mFragmentManager.beginTransaction().replace(R.id.main_frame, mFragment).commit();			
			}
		});
		
		btnguide4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((ActionBarActivity) getActivity()).getSupportActionBar()
						.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0070ac")));
				v.setSelected(true);
				btnguide.setSelected(false);
				btnguide3.setSelected(false);
				btnguide2.setSelected(false);
				// Swap in search fragment
				Fragment mFragment = new MySearchFragment();
				MainActivity.mFragmentManager.beginTransaction().replace(R.id.main_frame, mFragment).commit();			
			}
		});
		// getArguments() must be non-null here or this call throws. The listeners above must
		// already be set, since performClick runs them; for example, menu "3" recolors the bar to
		// #f8af21, selects btnguide3 and shows MyShoppingListFirstFragment. A missing or other
		// value clicks nothing, leaving every button unselected and the frame as it was.
		String menu = getArguments().getString("menu");
		if("1".equals(menu))
			btnguide.performClick();
		else if("2".equals(menu)) 
			btnguide2.performClick();
		else if("3".equals(menu))
			btnguide3.performClick();
		else if("4".equals(menu))
			btnguide4.performClick();
		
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
	
	@Override
	public void onDestroyView() { 
		super.onDestroyView();  
		// rootView holds the hierarchy inflated by the latest onCreateView.
		unbindDrawables(rootView);
	}


	// Detaches background drawable callbacks and removes child views recursively
	private void unbindDrawables(View view) {
	    // Clearing the callback stops the drawable from holding a reference back to its view.
	    if (view.getBackground() != null) {
	    	view.getBackground().setCallback(null);
	    }
	    // AdapterView is skipped because its removeAllViews throws UnsupportedOperationException.
	    // Children are visited before removeAllViews, while getChildAt can still reach them.
	    if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	            unbindDrawables(((ViewGroup) view).getChildAt(i));
	        }
	        ((ViewGroup) view).removeAllViews();
	    }
	}
}
