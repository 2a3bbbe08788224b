/*
 * Builds one section of a guide screen: it inflates the layout, tints the status bar, and wires a
 * row of navigation buttons. It also sets up a seven-page pager whose title indicator and seven
 * dot images follow the selected page. Every navigation button uses the static
 * MainActivity.mFragmentManager to swap a new fragment into R.id.Frame_Layout_main and adds that
 * step to the back stack. Other static MainActivity fields are read too: the analytics tracker,
 * tintManager and menu. When the view is destroyed, the drawable callbacks in the view tree are
 * cleared and its child views are removed.
 */
package com.dortanor.medlink.vivernext;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dortanor.medlink.vivernext.Fragments.RecipesSectoinFragment;
import com.dortanor.medlink.vivernext.Fragments.ShoppingListFragment;
import com.dortanor.medlink.vivernext.Fragments.insights.InsightsFragment;
import com.dortanor.medlink.vivernext.Fragments.mealPlan.MealPlanMain;
import com.dortanor.medlink.vivernext.Fragments.store.StoreFragment;
import com.dortanor.medlink.vivernext.adapters.MyGuideViewSectionFourPagerAdapter;
import com.dortanor.medlink.vivernext.utils.WrapContentViewPager;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TitlePageIndicator;

public class MyGuideFourthFragment extends Fragment {

	MyGuideViewSectionFourPagerAdapter adapter;
	View rootView;
	/**
	 * Array index matches pager page index and dot number, so "OVERVIEW" is page 0 and dot1. There
	 * are seven entries, which must stay equal to Numboftabs and to the cases in onPageSelected.
	 */
	CharSequence Titles[] = {"OVERVIEW","VEGETABLES","FRUITS","MUSHROOMS","SEAWEED/ SEA VEGETABLES","BEANS & LEGUMES","FISH, MEAT & DAIRY"};
    /**
     * Passed to the pager adapter as the page count, so it must match the length of Titles.
     */
    int Numboftabs =7;
    TestFragmentAdapter mAdapter;
   

    private boolean mSearchCheck;
    private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";
    ImageView dot1;
    ImageView dot2;
    ImageView dot3;
    ImageView dot4;
    ImageView dot5;
    ImageView dot6;
    ImageView dot7;
    PageIndicator mIndicator;
    WrapContentViewPager mPager;
    NestedScrollView sv;

    /**
     * Puts the given text into the arguments bundle under TEXT_FRAGMENT. The navigation buttons
     * create instances with the plain constructor instead, so those instances carry no arguments.
     */
    public static MyGuideFourthFragment newInstance(String text) {
    	MyGuideFourthFragment mFragment = new MyGuideFourthFragment();
    	Bundle mBundle = new Bundle();
    	mBundle.putString(TEXT_FRAGMENT, text);
    	mFragment.setArguments(mBundle);

    	return mFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
    	// Any exception from the analytics call, including one from a null static tracker, is
    	// swallowed so the screen still builds.
    	try {
    		MainActivity.mixpanel
    		.track("Visited Guide 4 ");
    		} catch (Exception e) {
    		}
    	// attachToRoot is false because the fragment manager adds the returned view to the
    	// container itself.
    	rootView = inflater.inflate(R.layout.guidefourth,container,
    			false);
    	
    	// Window.setStatusBarColor exists only from API 21 (Lollipop). Older versions tint through
    	// MainActivity.tintManager with the same colour instead.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
    		Window window = getActivity().getWindow();

    		// change the status bar color
    		window.setStatusBarColor(Color.parseColor("#ff0c8d3a"));
    		} else {
    		MainActivity.tintManager.setTintColor(Color.parseColor("#ff0c8d3a"));
    		}
    	ImageButton bt1 = (ImageButton) rootView.findViewById(R.id.imageButton);
		ImageButton menu = (ImageButton) rootView.findViewById
	    			(R.id.imgRightMenu);
    	ImageButton bt3 = (ImageButton) rootView.findViewById(R.id.imageButton3);
    	sv = (NestedScrollView) rootView.findViewById(R.id.nestedsv);
		    ImageButton bt4 = (ImageButton) rootView.findViewById(R.id.imageButton4);
		 
		    	// Opens the shared side menu held in the static MainActivity.menu.
		    	menu.setOnClickListener(new View.OnClickListener() {
		    		
		    		@Override
		    		public void onClick(View v) {
		    			MainActivity.menu.showMenu();
		    		}
		    	});

		    	// Like the other navigation buttons, this builds a new fragment on each tap and
		    	// replaces the main frame's content. addToBackStack lets Back return to this
		    	// screen. Each button uses its own back-stack name, and the meal plan and store
		    	// buttons pass null.
		    	bt1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Fragment mFragment = new MyGuideMainFragment();

						MainActivity.mFragmentManager.beginTransaction()
								.replace(R.id.Frame_Layout_main, mFragment)
								.addToBackStack("guide")
								.commit();
					}
					});
				
                 ImageButton bt2 = (ImageButton) rootView.findViewById(R.id.imageButton2);
                 bt2.setOnClickListener(new View.OnClickListener() {
     				
     				@Override
     				public void onClick(View v) { 
     					// The constructor argument 1 is passed through unchanged. Its meaning lies
     					// in RecipesSectoinFragment.
     					Fragment mFragment = new RecipesSectoinFragment(1);
     					MainActivity.mFragmentManager.beginTransaction()
     							.replace(R.id.Frame_Layout_main, mFragment)
     							.addToBackStack("recipe").commit();
     				}
     			});
                 
             	bt3.setOnClickListener(new View.OnClickListener() {
   					
 					@Override
 					public void onClick(View v) {
 						Fragment mFragment = new ShoppingListFragment();
 						MainActivity.mFragmentManager.beginTransaction()
 								.replace(R.id.Frame_Layout_main, mFragment).addToBackStack("shoplist")
 								.commit();
 					
 					}
 					});
                 ImageButton btnmealplan = (ImageButton) rootView.findViewById
     	    			(R.id.imageButton20);

     	    	btnmealplan.setOnClickListener(new View.OnClickListener() {
     	    		
     	    		@Override
     	    		public void onClick(View v) { 
     	    			Fragment mFragment = new MealPlanMain();

     	    			MainActivity.mFragmentManager.beginTransaction()
     	    					.replace(R.id.Frame_Layout_main, mFragment)
     	    					.addToBackStack(null).commit();
     	    		
     	    		}
     	    	});
     	    	
     	    	ImageButton btnstore = (ImageButton) rootView.findViewById
     	    			(R.id.imageButton21);

     	    	btnstore.setOnClickListener(new View.OnClickListener() {
     	    		
     	    		@Override
     	    		public void onClick(View v) { 
     	    			Fragment mFragment = new StoreFragment();

     	    			MainActivity.mFragmentManager.beginTransaction()
     	    					.replace(R.id.Frame_Layout_main, mFragment)
     	    					.addToBackStack(null).commit();
     	    		
     	    		}
     	    	});
     	    	
     	    	bt4.setOnClickListener(new View.OnClickListener() {

     				@Override
     				public void onClick(View v) {
     					Fragment mFragment = new InsightsFragment();
     					MainActivity.mFragmentManager.beginTransaction()
     							.replace(R.id.Frame_Layout_main, mFragment).addToBackStack("inisghts")
     							.commit();

     				}
     			});
 	    	
 
 	    	// The pager, the seven dots and the indicator all have to be found before the page
 	    	// listener below can refer to them.
 	    	mPager = (WrapContentViewPager) rootView
					.findViewById(R.id.pager);
 	    	dot1 = (ImageView)rootView.findViewById(R.id.imageView61);
 	    	dot2 = (ImageView)rootView.findViewById(R.id.imageView62);
 	    	dot3 = (ImageView)rootView.findViewById(R.id.imageView63);
 	    	dot4 = (ImageView)rootView.findViewById(R.id.imageView64);
 	    	dot5 = (ImageView)rootView.findViewById(R.id.imageView65);
 	    	dot6 = (ImageView)rootView.findViewById(R.id.imageView66);
 	    	dot7 = (ImageView)rootView.findViewById(R.id.imageView67);
 	    	// getChildFragmentManager is used because the pages are fragments nested inside this
 	    	// fragment rather than in the activity.
 	    	adapter =  new MyGuideViewSectionFourPagerAdapter(getChildFragmentManager(),Titles, Numboftabs);
 	    	mPager.setAdapter(adapter);
 	    	mIndicator = (TitlePageIndicator)rootView.findViewById(R.id.indicator);
 	    	
 	        // setViewPager binds the indicator to the pager. The page listener is then registered
 	        // on the indicator, which receives the pager's events and passes them on. Setting a
 	        // listener straight on the pager would replace the indicator's own listener.
 	        mIndicator.setViewPager(mPager);
 	        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
 				

 									
 									@Override
						public void onPageSelected(int page) {
 										// Resets the enclosing NestedScrollView to the top so the
 										// new page does not open partway down.
 										sv.scrollTo(0, 0);
						// Each case marks exactly one dot as selected and clears the other six.
						// For example, page 3 selects dot4. A page index outside 0 to 6 matches no
						// case and leaves the dots unchanged.
						switch (page){
							
						case 0: 
 										dot1.setImageResource(R.drawable.dotsselected); 
 										dot2.setImageResource(R.drawable.dotnotselected);dot3.setImageResource(R.drawable.dotnotselected);
 										dot4.setImageResource(R.drawable.dotnotselected);
 										dot5.setImageResource(R.drawable.dotnotselected);
 										dot6.setImageResource(R.drawable.dotnotselected);
 										dot7.setImageResource(R.drawable.dotnotselected);
 										break;
 										
 								    case 1: 
 										dot1.setImageResource(R.drawable.dotnotselected); 
 										dot2.setImageResource(R.drawable.dotsselected);dot3.setImageResource(R.drawable.dotnotselected);
 										dot4.setImageResource(R.drawable.dotnotselected);
 										dot5.setImageResource(R.drawable.dotnotselected);
 										dot6.setImageResource(R.drawable.dotnotselected);	
 										dot7.setImageResource(R.drawable.dotnotselected);
 										break;
 									
 									 case 2: 
 										dot1.setImageResource(R.drawable.dotnotselected); 
 										dot2.setImageResource(R.drawable.dotnotselected);dot3.setImageResource(R.drawable.dotsselected);
 										dot4.setImageResource(R.drawable.dotnotselected);
 										dot5.setImageResource(R.drawable.dotnotselected);
 										dot6.setImageResource(R.drawable.dotnotselected);
 										dot7.setImageResource(R.drawable.dotnotselected);
 										break;
 									
 									 case 3: 
 										dot1.setImageResource(R.drawable.dotnotselected); 
 										dot2.setImageResource(R.drawable.dotnotselected);dot3.setImageResource(R.drawable.dotnotselected);
 										dot4.setImageResource(R.drawable.dotsselected);
 										dot5.setImageResource(R.drawable.dotnotselected);	
 										dot6.setImageResource(R.drawable.dotnotselected);
 										dot7.setImageResource(R.drawable.dotnotselected);
 										break;
 									
 									 case 4:
 										dot1.setImageResource(R.drawable.dotnotselected); 
 										dot2.setImageResource(R.drawable.dotnotselected);
 										dot3.setImageResource(R.drawable.dotnotselected);
 										dot4.setImageResource(R.drawable.dotnotselected);
 										dot5.setImageResource(R.drawable.dotsselected);
 										dot6.setImageResource(R.drawable.dotnotselected);
 										dot7.setImageResource(R.drawable.dotnotselected);
 										break;
 								    case 5: 
 										dot1.setImageResource(R.drawable.dotnotselected); 
 										dot2.setImageResource(R.drawable.dotnotselected);dot3.setImageResource(R.drawable.dotnotselected);
 										dot4.setImageResource(R.drawable.dotnotselected);
 										dot5.setImageResource(R.drawable.dotnotselected);
 										dot6.setImageResource(R.drawable.dotsselected);
 										dot7.setImageResource(R.drawable.dotnotselected);
 										break;
 								    case 6: 
 										dot1.setImageResource(R.drawable.dotnotselected); 
 										dot2.setImageResource(R.drawable.dotnotselected);dot3.setImageResource(R.drawable.dotnotselected);
 										dot4.setImageResource(R.drawable.dotnotselected);
 										dot5.setImageResource(R.drawable.dotnotselected);
 										dot6.setImageResource(R.drawable.dotnotselected);
 										dot7.setImageResource(R.drawable.dotsselected);
 										break;
 									}}
 								// The remaining two callbacks are required by the interface and do
 								// nothing here.
 								@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
 								
	@Override
	public void onPageScrollStateChanged(int state) {}});
 	        // Buttons 9 to 13 open guide sections one to five. btnguide4 builds a fresh instance
 	        // of this same class, which adds another back-stack entry on top of the current one.
 	        ImageButton btnguide = (ImageButton)rootView.findViewById(R.id.imageButton9);
 	        ImageButton btnguide2 = (ImageButton)rootView.findViewById(R.id.imageButton10);
 	        ImageButton btnguide3 = (ImageButton)rootView.findViewById(R.id.imageButton11);
 	        ImageButton btnguide4 = (ImageButton)rootView.findViewById(R.id.imageButton12);
 	       ImageButton btnguide5 = (ImageButton)rootView.findViewById(R.id.imageButton13);
 	       btnguide.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Fragment mFragment = new MyGuideFirstFragment();

					MainActivity.mFragmentManager.beginTransaction()
							.replace(R.id.Frame_Layout_main, mFragment)
							.addToBackStack("first")
							.commit();
				}
				});
 	      btnguide2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Fragment mFragment = new MyGuideSecondFragment();

					MainActivity.mFragmentManager.beginTransaction()
							.replace(R.id.Frame_Layout_main, mFragment)
							.addToBackStack("second")
							.commit();
				}
				});
	 	  btnguide4.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Fragment mFragment = new MyGuideFourthFragment();

					MainActivity.mFragmentManager.beginTransaction()
							.replace(R.id.Frame_Layout_main, mFragment)
							.addToBackStack("fourth")
							.commit();
				}
				});
	 	  btnguide3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Fragment mFragment = new MyGuideThirdFragment();

					MainActivity.mFragmentManager.beginTransaction()
							.replace(R.id.Frame_Layout_main, mFragment)
							.addToBackStack("third")
							.commit();
				}
				});
	 	 btnguide5.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Fragment mFragment = new MyGuideFifthFragment();

					MainActivity.mFragmentManager.beginTransaction()
							.replace(R.id.Frame_Layout_main, mFragment)
							.addToBackStack("five")
							.commit();
				}
				});

 	      		// Forces the root view to fill its parent in both directions, replacing whatever
 	      		// layout params inflation gave it.
 	      		rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    	return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	// Tells the host activity that this fragment takes part in the options menu.
    	setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    	// Runs after super.onDestroyView so the whole tree, from rootView down, is detached.
    	unbindDrawables(rootView);

    }

    /**
     * Walks the tree depth first. Each view's background drawable has its callback cleared, so the
     * drawable no longer refers back to the view. AdapterView is skipped because it does not
     * support removeAllViews and throws UnsupportedOperationException.
     */
    private void unbindDrawables(View view) {
    	if (view.getBackground() != null) {
    		view.getBackground().setCallback(null);
    	}
    	if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
    		// Children are all visited before removeAllViews runs, so the child count and the
    		// indices stay stable during the loop.
    		for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
    			unbindDrawables(((ViewGroup) view).getChildAt(i));
    		}
    		((ViewGroup) view).removeAllViews();
    	}
    }
}
