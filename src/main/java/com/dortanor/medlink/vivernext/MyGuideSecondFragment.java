/*
 * Builds the second guide screen. It inflates its layout, logs a visit event and tints the status
 * bar green. It wires a row of buttons, and each one swaps the activity's main content frame for
 * another screen through MainActivity's shared fragment manager, pushing the change onto the back
 * stack. A pager fed by a child-fragment adapter shows two titled pages, and the title indicator
 * passes on page changes, which reset the outer scroll view and move the highlighted dot. The root
 * view is kept in a field so onDestroyView can walk it and release drawable callbacks and child
 * views.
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
import com.dortanor.medlink.vivernext.adapters.MyGuideViewSectionTwoPagerAdapter;
import com.dortanor.medlink.vivernext.utils.WrapContentViewPager;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TitlePageIndicator;

public class MyGuideSecondFragment extends Fragment {

    /**
     * Outer scroll view that holds the pager; each page change scrolls it back to the top.
     */
    NestedScrollView sv;
    TestFragmentAdapter mAdapter;
    /**
     * Adapter that supplies the two page fragments through this fragment's child fragment manager.
     */
    MyGuideViewSectionTwoPagerAdapter adapter;
    /**
     * Inflated root, kept so onDestroyView can unbind the same view tree that onCreateView
     * created.
     */
    View rootView;
    WrapContentViewPager mPager;
    PageIndicator mIndicator;
    /**
     * One indicator dot per page; onPageSelected swaps their images so the current page's dot
     * shows as selected.
     */
    ImageView dot1, dot2;
    /**
     * Page titles handed to the adapter in page order, so index 0 is the first page.
     */
    CharSequence Titles[] = {"OVERVIEW", "DAILY VIVER PLATE"};
    /**
     * Page count handed to the adapter alongside Titles; it matches the two entries in Titles.
     */
    int Numboftabs = 2;

    private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";
    private boolean mSearchCheck;

    /**
     * Stores the text in the arguments bundle under TEXT_FRAGMENT rather than in a field, so the
     * value survives the framework recreating the fragment through its no-argument constructor.
     */
    public static MyGuideSecondFragment newInstance(String text) {

        MyGuideSecondFragment mFragment = new MyGuideSecondFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString(TEXT_FRAGMENT, text);

        mFragment.setArguments(mBundle);

        return mFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflated without attaching to container, because the fragment manager adds the returned
        // view itself.
        rootView = inflater.inflate(R.layout.guidesecond, container, false);
        // Any exception from the analytics call is swallowed, so a tracking failure cannot stop
        // the screen from being built.
        try {
            MainActivity.mixpanel
                    .track("Visited Guide 2");
        } catch (Exception E) {

        }

        // Window.setStatusBarColor exists only from Lollipop on; older versions get the same
        // colour through the tint manager shared by MainActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.setStatusBarColor(Color.parseColor("#ff0c8d3a"));

        } else {

            MainActivity.tintManager.setTintColor(Color.parseColor("#ff0c8d3a"));
        }

        ImageButton bt1 = (ImageButton) rootView.findViewById(R.id.imageButton);
        ImageButton menu = (ImageButton) rootView.findViewById(R.id.imgRightMenu);
        ImageButton bt3 = (ImageButton) rootView.findViewById(R.id.imageButton3);
        ImageButton bt4 = (ImageButton) rootView.findViewById(R.id.imageButton4);
        sv = (NestedScrollView) rootView.findViewById(R.id.nestedsv);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open the menu on this screen
                MainActivity.menu.showMenu();
            }
        });
        // Each navigation button replaces whatever fills Frame_Layout_main with a new screen and
        // records the replacement on the back stack, so Back returns to this guide page; the
        // string only names the back-stack entry.
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment mFragment = new MyGuideMainFragment();
                MainActivity.mFragmentManager
                        .beginTransaction()
                        .replace(R.id.Frame_Layout_main, mFragment)
                        .addToBackStack("guide")
                        .commit();

            }
        });

        ImageButton bt2 = (ImageButton) rootView.findViewById(R.id.imageButton2);
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The integer argument is passed unchanged to the recipes screen's constructor.
                Fragment mFragment = new RecipesSectoinFragment(1);
                MainActivity.mFragmentManager
                        .beginTransaction()
                        .replace(R.id.Frame_Layout_main, mFragment)
                        .addToBackStack("recipe")
                        .commit();

            }
        });

        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment mFragment = new ShoppingListFragment();
                MainActivity.mFragmentManager
                        .beginTransaction()
                        .replace(R.id.Frame_Layout_main, mFragment)
                        .addToBackStack("shoplist")
                        .commit();

            }
        });
        ImageButton btnmealplan = (ImageButton) rootView.findViewById(R.id.imageButton20);
        btnmealplan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Pushed with a null back-stack name, so Back can pop it but a pop by name cannot
                // target it.
                Fragment mFragment = new MealPlanMain();
                MainActivity.mFragmentManager
                        .beginTransaction()
                        .replace(R.id.Frame_Layout_main, mFragment)
                        .addToBackStack(null)
                        .commit();

            }
        });


        ImageButton btnstore = (ImageButton) rootView.findViewById(R.id.imageButton21);
        btnstore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Fragment mFragment = new StoreFragment();
                MainActivity.mFragmentManager
                        .beginTransaction()
                        .replace(R.id.Frame_Layout_main, mFragment)
                        .addToBackStack(null)
                        .commit();

            }
        });

        bt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment mFragment = new InsightsFragment();
                MainActivity.mFragmentManager
                        .beginTransaction()
                        .replace(R.id.Frame_Layout_main, mFragment)
                        .addToBackStack("inisghts")
                        .commit();


            }
        });


        mPager = (WrapContentViewPager) rootView.findViewById(R.id.pager);
        dot1 = (ImageView) rootView.findViewById(R.id.imageView61);
        dot2 = (ImageView) rootView.findViewById(R.id.imageView62);

        // Assign the adapter to the pager
        adapter = new MyGuideViewSectionTwoPagerAdapter(getChildFragmentManager(), Titles, Numboftabs);
        // The adapter uses the child fragment manager, so the page fragments belong to this
        // fragment and are torn down with it instead of staying in the activity's manager.
        mPager.setAdapter(adapter);

        // Attach the page indicator to the pager
        mIndicator = (TitlePageIndicator) rootView.findViewById(R.id.indicator);
        // Page 0 is selected before the listener below is registered, so this call does not reach
        // onPageSelected; no dot image is set in code until the first page change.
        mPager.setCurrentItem(0, false);
        mIndicator.setViewPager(mPager);
        // setViewPager makes the indicator the pager's own page-change listener, so page events
        // are received by registering with the indicator rather than with the pager.
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int page) {
                // Returns the scroll view to its top so the newly selected page is shown from its
                // start.
                sv.scrollTo(0, 0);
                // Example: swiping to page 1 makes dot2 selected and dot1 unselected; any position
                // other than 0 or 1 leaves both dots as they are.
                switch (page) {
                    case 0:
                        dot1.setImageResource(R.drawable.dotsselected);
                        dot2.setImageResource(R.drawable.dotnotselected);

                        break;
                    case 1:
                        dot1.setImageResource(R.drawable.dotnotselected);
                        dot2.setImageResource(R.drawable.dotsselected);

                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Buttons for the five guide screens; btnguide2 opens a fresh instance of this same screen
        // and pushes another copy onto the back stack.
        ImageButton btnguide = (ImageButton) rootView.findViewById(R.id.imageButton9);
        ImageButton btnguide2 = (ImageButton) rootView.findViewById(R.id.imageButton10);
        ImageButton btnguide3 = (ImageButton) rootView.findViewById(R.id.imageButton11);
        ImageButton btnguide4 = (ImageButton) rootView.findViewById(R.id.imageButton12);
        ImageButton btnguide5 = (ImageButton) rootView.findViewById(R.id.imageButton13);
        btnguide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment mFragment = new MyGuideFirstFragment();
                MainActivity.mFragmentManager
                        .beginTransaction()
                        .replace(R.id.Frame_Layout_main, mFragment)
                        .addToBackStack("first")
                        .commit();
            }
        });
        btnguide2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment mFragment = new MyGuideSecondFragment();
                MainActivity.mFragmentManager
                        .beginTransaction()
                        .replace(R.id.Frame_Layout_main, mFragment)
                        .addToBackStack("second")
                        .commit();
            }
        });
        btnguide4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment mFragment = new MyGuideFourthFragment();
                MainActivity.mFragmentManager
                        .beginTransaction()
                        .replace(R.id.Frame_Layout_main, mFragment)
                        .addToBackStack("fourth")
                        .commit();
            }
        });
        btnguide3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment mFragment = new MyGuideThirdFragment();
                MainActivity.mFragmentManager
                        .beginTransaction()
                        .replace(R.id.Frame_Layout_main, mFragment)
                        .addToBackStack("third")
                        .commit();
            }
        });
        btnguide5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment mFragment = new MyGuideFifthFragment();
                MainActivity.mFragmentManager
                        .beginTransaction()
                        .replace(R.id.Frame_Layout_main, mFragment)
                        .addToBackStack("five")
                        .commit();
            }
        });


        // Overrides the inflated layout params so the root fills its parent in both directions.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Tells the host that this fragment takes part in options-menu callbacks.
        setHasOptionsMenu(true);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Walks the whole tree inflated in onCreateView, starting from the stored root.
        unbindDrawables(rootView);
    }

    // Releases background drawable callbacks and detaches child views recursively
    private void unbindDrawables(View view) {
        // Clearing the callback stops the background drawable from holding a reference back to its
        // view.
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // AdapterView is excluded because it rejects removeAllViews with an
        // UnsupportedOperationException, so its children are neither visited nor removed.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            // Children are unbound depth first while they are still attached, and removeAllViews
            // empties the group only after the loop.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }

            ((ViewGroup) view).removeAllViews();
        }
    }

}
