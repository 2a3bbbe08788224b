/*
 * Builds the third guide screen in the same way as the second, but its pager holds five titled
 * pages. On creation it inflates the layout, logs a visit event, tints the status bar green and
 * wires the navigation buttons. Each button replaces the activity's main content frame through
 * MainActivity's shared fragment manager and adds that change to the back stack. Page changes
 * arrive through the title indicator; each one scrolls the outer scroll view to the top and
 * rewrites all five dot images so one dot is marked. When the view is destroyed, the stored root
 * is walked recursively to clear background callbacks and remove child views.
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
import com.dortanor.medlink.vivernext.adapters.MyGuideViewSectionThreePagerAdapter;
import com.dortanor.medlink.vivernext.utils.WrapContentViewPager;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TitlePageIndicator;

public class MyGuideThirdFragment extends Fragment {

    /**
     * Scroll view around the pager; it is reset to the top whenever a new page is selected.
     */
    NestedScrollView sv;
    TestFragmentAdapter mAdapter;
    /**
     * Supplies the five page fragments from this fragment's child fragment manager.
     */
    MyGuideViewSectionThreePagerAdapter adapter;
    /**
     * Root of the inflated tree, stored so onDestroyView can take the same tree apart.
     */
    View rootView;
    WrapContentViewPager mPager;
    PageIndicator mIndicator;
    /**
     * One dot per page, in page order: dot1 for page 0 through dot5 for page 4.
     */
    ImageView dot1, dot2, dot3, dot4, dot5;
    /**
     * Titles for the five pages, passed to the adapter; position 2 is the third title.
     */
    CharSequence Titles[] = {"OVERVIEW", "PROTEIN", "WATER", "DRINKS & TEA", "SUGAR"};
    /**
     * Number of pages passed to the adapter, equal to the five entries in Titles.
     */
    int Numboftabs = 5;

    private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";
    private boolean mSearchCheck;

    /**
     * The text goes into the arguments bundle under TEXT_FRAGMENT so the framework restores it
     * when it recreates the fragment without arguments to its constructor.
     */
    public static MyGuideThirdFragment newInstance(String text) {

        MyGuideThirdFragment mFragment = new MyGuideThirdFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString(TEXT_FRAGMENT, text);

        mFragment.setArguments(mBundle);

        return mFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Not attached to container here; the fragment manager attaches the returned view.
        rootView = inflater.inflate(R.layout.guidethird, container, false);
        // A failing analytics call is caught and ignored, so the screen is still built.
        try {
            MainActivity.mixpanel
                    .track("Visited Guide 3");
        } catch (Exception E) {

        }

        // The window call needs Lollipop or later; earlier versions colour the bar through
        // MainActivity's shared tint manager.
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
        // Like every navigation button here, this one swaps Frame_Layout_main to a new fragment
        // and names the back-stack entry, so Back comes back to this screen.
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
                // Hands the integer 1 to the recipes screen's constructor as it stands.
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

                // The back-stack entry has no name, so Back can pop it, but a pop by name cannot
                // single it out.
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

        // Dots are looked up by id in page order, matching the switch cases below.
        mPager = (WrapContentViewPager) rootView.findViewById(R.id.pager);
        dot1 = (ImageView) rootView.findViewById(R.id.imageView61);
        dot2 = (ImageView) rootView.findViewById(R.id.imageView62);
        dot3 = (ImageView) rootView.findViewById(R.id.imageView63);
        dot4 = (ImageView) rootView.findViewById(R.id.imageView64);
        dot5 = (ImageView) rootView.findViewById(R.id.imageView65);

        // Assign the adapter to the pager
        adapter = new MyGuideViewSectionThreePagerAdapter(getChildFragmentManager(), Titles, Numboftabs);
        // With the child fragment manager behind the adapter, the page fragments live and die with
        // this fragment rather than with the activity.
        mPager.setAdapter(adapter);

        // Attach the page indicator to the pager
        mIndicator = (TitlePageIndicator) rootView.findViewById(R.id.indicator);
        // Selection of page 0 happens before the listener is set, so it does not trigger
        // onPageSelected; the dots keep their layout images until the first page change.
        mPager.setCurrentItem(0, false);
        mIndicator.setViewPager(mPager);
        // After setViewPager the indicator owns the pager's page-change listener, so this listener
        // must be set on the indicator to receive page events.
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int page) {
                // Scrolls back to the top so a newly chosen page is seen from its beginning.
                sv.scrollTo(0, 0);
                // Each case writes all five dots, so after any page 0 to 4 exactly one is marked;
                // for example, page 3 marks dot4 and clears the rest, and page 4 marks dot5.
                // Positions outside 0 to 4 change nothing.
                switch (page) {
                    case 0:
                        dot1.setImageResource(R.drawable.dotsselected);
                        dot2.setImageResource(R.drawable.dotnotselected);
                        dot3.setImageResource(R.drawable.dotnotselected);
                        dot4.setImageResource(R.drawable.dotnotselected);
                        dot5.setImageResource(R.drawable.dotnotselected);
                        break;
                    case 1:
                        dot1.setImageResource(R.drawable.dotnotselected);
                        dot2.setImageResource(R.drawable.dotsselected);
                        dot3.setImageResource(R.drawable.dotnotselected);
                        dot4.setImageResource(R.drawable.dotnotselected);
                        dot5.setImageResource(R.drawable.dotnotselected);
                        break;
                    case 2:
                        dot1.setImageResource(R.drawable.dotnotselected);
                        dot2.setImageResource(R.drawable.dotnotselected);
                        dot3.setImageResource(R.drawable.dotsselected);
                        dot4.setImageResource(R.drawable.dotnotselected);
                        dot5.setImageResource(R.drawable.dotnotselected);
                        break;
                    case 3:
                        dot1.setImageResource(R.drawable.dotnotselected);
                        dot2.setImageResource(R.drawable.dotnotselected);
                        dot3.setImageResource(R.drawable.dotnotselected);
                        dot5.setImageResource(R.drawable.dotnotselected);
                        dot4.setImageResource(R.drawable.dotsselected);
                        break;
                    case 4:
                        dot1.setImageResource(R.drawable.dotnotselected);
                        dot2.setImageResource(R.drawable.dotnotselected);
                        dot3.setImageResource(R.drawable.dotnotselected);
                        dot5.setImageResource(R.drawable.dotsselected);
                        dot4.setImageResource(R.drawable.dotnotselected);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Buttons for the five guide screens; btnguide3 opens a new copy of this same screen and
        // pushes it onto the back stack.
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


        // Replaces the inflated params so the root fills its parent in width and height.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registers this fragment for options-menu callbacks from the host.
        setHasOptionsMenu(true);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Starts the unbinding from the stored root, so it covers the whole tree built in
        // onCreateView.
        unbindDrawables(rootView);
    }

    // Releases background drawable callbacks and detaches child views recursively
    private void unbindDrawables(View view) {
        // With the callback cleared, the background drawable no longer refers back to its view.
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // AdapterView is skipped because it throws UnsupportedOperationException on
        // removeAllViews, so its children are left untouched.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            // Recurses into each child first, and only after the loop removes all of this group's
            // children.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }

            ((ViewGroup) view).removeAllViews();
        }
    }

}
