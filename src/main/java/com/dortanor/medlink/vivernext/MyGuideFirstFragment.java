/*
 * Builds the first guide section screen: a five-page swipeable pager of nested page fragments with
 * a title indicator, a row of five dots that follows the selected page, and buttons that swap the
 * main frame to other sections. onCreateView does all the wiring. It records a visit and tints the
 * status bar. It attaches click listeners that each replace R.id.Frame_Layout_main through
 * MainActivity's shared fragment manager, then connects pager, adapter and indicator. The page
 * listener keeps the outer NestedScrollView and the dots in step with the pager. onDestroyView
 * walks the view tree to detach drawable callbacks and empty the groups.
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
import com.dortanor.medlink.vivernext.adapters.MyGuideViewPagerAdapter;
import com.dortanor.medlink.vivernext.utils.WrapContentViewPager;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TitlePageIndicator;

/**
 * First guide section: overview, foods to eat, foods to avoid, produce and organic, one page each.
 */
public class MyGuideFirstFragment extends Fragment {

    /**
     * Outer scroll container. It is reset to the top whenever a different page is selected, so the
     * new page is not shown part-way down.
     */
    NestedScrollView sv;
    TestFragmentAdapter mAdapter;
    /**
     * Supplies the five page fragments; it is built with this fragment's child fragment manager in
     * onCreateView.
     */
    MyGuideViewPagerAdapter adapter;
    View rootView;
    WrapContentViewPager mPager;
    PageIndicator mIndicator;
    /**
     * Page dots, one per pager page in order; onPageSelected gives exactly one of them the
     * selected image.
     */
    ImageView dot1, dot2, dot3, dot4, dot5;
    /**
     * Page titles drawn by the title indicator. Their count must match Numboftabs, which the
     * adapter receives as its page count.
     */
    CharSequence Titles[] = {"OVERVIEW", "TO EAT", "TO AVOID", "PRODUCE", "ORGANIC"};
    int Numboftabs = 5;

    /**
     * Argument key under which newInstance stores its text.
     */
    private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";
    private boolean mSearchCheck;

    /**
     * Puts the given text into the arguments Bundle, so it is kept when the system recreates the
     * fragment from its arguments.
     */
    public static MyGuideFirstFragment newInstance(String text) {

        MyGuideFirstFragment mFragment = new MyGuideFirstFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString(TEXT_FRAGMENT, text);

        mFragment.setArguments(mBundle);

        return mFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.guidefirst, container, false);
        // Any exception from the analytics call is caught and ignored, so the screen still builds
        // if tracking fails.
        try {
            MainActivity.mixpanel
                    .track("Visited Guide 1");
        } catch (Exception E) {

        }

        // Window.setStatusBarColor exists only from API 21, so older devices tint the bar through
        // MainActivity's tint manager instead; both paths use the same green.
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
                MainActivity.menu.showMenu();
            }
        });
        // Each navigation button replaces the content of the main frame and adds the transaction
        // to the back stack under its own name, so pressing Back returns to this guide page.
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

                // A null back-stack name still records the transaction; it only means the entry
                // cannot be popped by name.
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

        // The pager is cast to WrapContentViewPager, so the layout must declare that class at
        // R.id.pager for the cast to succeed.
        mPager = (WrapContentViewPager) rootView.findViewById(R.id.pager);
        dot1 = (ImageView) rootView.findViewById(R.id.imageView61);
        dot2 = (ImageView) rootView.findViewById(R.id.imageView62);
        dot3 = (ImageView) rootView.findViewById(R.id.imageView63);
        dot4 = (ImageView) rootView.findViewById(R.id.imageView64);
        dot5 = (ImageView) rootView.findViewById(R.id.imageView65);

        // The pages are nested fragments, so they get this fragment's child fragment manager
        // rather than the activity's, which ties their lifecycle to this fragment.
        adapter = new MyGuideViewPagerAdapter(getChildFragmentManager(), Titles, Numboftabs);
        mPager.setAdapter(adapter);

        mIndicator = (TitlePageIndicator) rootView.findViewById(R.id.indicator);
        // Page 0 is selected without animation before the indicator binds, so the indicator starts
        // on the OVERVIEW title.
        mPager.setCurrentItem(0, false);
        mIndicator.setViewPager(mPager);
        // The indicator makes itself the pager's page-change listener in setViewPager and forwards
        // events, so this listener is registered on the indicator; set directly on the pager it
        // would replace the indicator's own listener.
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int page) {
                // Scrolls the outer NestedScrollView back to its top, so each newly selected page
                // starts at its beginning.
                sv.scrollTo(0, 0);
                // The dot number is the page index plus one: selecting page 3 (PRODUCE) marks dot4
                // and clears the other four. An index outside 0..4 leaves the dots as they are.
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

        // Section buttons: each opens one of the five guide sections as a new fragment. The first
        // creates a fresh instance of this same class, which starts the pager again on page 0.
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

        // Makes the root fill its parent in both directions, whatever the inflated layout
        // declared.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Lets this fragment take part in the options menu callbacks of its host activity.
        setHasOptionsMenu(true);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // rootView is assigned in onCreateView, so this relies on that method having run.
        unbindDrawables(rootView);
    }

    /**
     * Recursively clears background drawable callbacks so the drawables stop referring to their
     * views, then empties every ViewGroup it walks.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // AdapterView is skipped because its removeAllViews throws UnsupportedOperationException.
        // Children are visited before the group is emptied, since afterwards there would be none
        // left to walk.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }

            ((ViewGroup) view).removeAllViews();
        }
    }

}
