/*
 * Builds a guide screen that combines a five-page swipeable pager with fixed navigation buttons.
 * onCreateView tints the status bar and logs a visit. It wires each button to replace the
 * activity's main frame with another screen on the back stack. It also ties the pager, its title
 * indicator and five dot images together, so that selecting a page highlights one dot and scrolls
 * the outer scroll view back to the top. Navigation goes through static members of MainActivity,
 * which must be non-null by the time they are used. onDestroyView then walks the view tree to
 * detach background drawables.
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
import android.view.View.OnClickListener;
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
import com.dortanor.medlink.vivernext.adapters.MyGuideViewSectionFivePagerAdapter;
import com.dortanor.medlink.vivernext.utils.WrapContentViewPager;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TitlePageIndicator;

public class MyGuideFifthFragment extends Fragment {
    /**
     * Kept after onCreateView so onDestroyView can walk and detach the same view tree.
     */
    View rootView;
    private boolean mSearchCheck;
    private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";

    TestFragmentAdapter mAdapter;
    MyGuideViewSectionFivePagerAdapter adapter;
    NestedScrollView sv;
    WrapContentViewPager mPager;
    PageIndicator mIndicator;
    ImageView dot1, dot2, dot3, dot4, dot5;
    /**
     * Page titles handed to the pager adapter together with Numboftabs. Both describe five pages,
     * and the dot switch below only handles indexes 0 to 4, so adding a page means adding a title,
     * raising the count, adding a dot view and adding a case.
     */
    CharSequence Titles[] = {"OVERVIEW", "HERBS + SPICES", "OILS", "SUPPLEMENTS", "EXERCISE, SLEEP & STRESS"};
    int Numboftabs = 5;

    /**
     * Stores text in the arguments Bundle under TEXT_FRAGMENT; arguments set this way survive the
     * fragment being recreated by the system, unlike constructor parameters.
     */
    public static MyGuideFifthFragment newInstance(String text) {

        MyGuideFifthFragment mFragment = new MyGuideFifthFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString(TEXT_FRAGMENT, text);

        mFragment.setArguments(mBundle);

        return mFragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.guidefifth, container, false);

        // Any exception from analytics is swallowed so the screen still builds, including a
        // NullPointerException when MainActivity.mixpanel is unset.
        try {
            MainActivity.mixpanel.track("Visited Guide 5");
        } catch(Exception e) {
            // Analytics failures are ignored
        }

        // Window.setStatusBarColor exists only from API 21, so older releases fall back to the
        // activity's tint manager; both paths apply the same colour string.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //For devices running Lollipop or newer set the status bar colour directly
            Window window = getActivity().getWindow();
            window.setStatusBarColor(Color.parseColor("#ff0c8d3a"));
        }else {
            //For devices running KitKat or older use the tint manager
            MainActivity.tintManager.setTintColor(Color.parseColor("#ff0c8d3a"));
        }

        sv = (NestedScrollView) rootView.findViewById(R.id.nestedsv);

        ImageButton bt1 = (ImageButton) rootView.findViewById(R.id.imageButton);
        ImageButton menu = (ImageButton) rootView.findViewById(R.id.imgRightMenu);

        ImageButton bt3 = (ImageButton) rootView.findViewById(R.id.imageButton3);
        ImageButton bt4 = (ImageButton) rootView.findViewById(R.id.imageButton4);

        // Delegates to the activity's shared static menu object, which must be non-null by the
        // time of the click.
        menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MainActivity.menu.showMenu();
            }
        });

        // Each navigation handler below builds a new fragment and replaces whatever fills
        // R.id.Frame_Layout_main through the activity's static fragment manager. It pushes the
        // change on the back stack so Back returns to this screen, and the string is the
        // back-stack entry name.
        bt1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Fragment mFragment = new MyGuideMainFragment();
                MainActivity.mFragmentManager.beginTransaction()
                        .replace(R.id.Frame_Layout_main, mFragment).addToBackStack("guide").commit();
            }
        });
        ImageButton bt2 = (ImageButton) rootView.findViewById(R.id.imageButton2);
        bt2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Fragment mFragment = new RecipesSectoinFragment(1);
                MainActivity.mFragmentManager.beginTransaction()
                        .replace(R.id.Frame_Layout_main, mFragment).addToBackStack("recipe").commit();
            }
        });
        bt3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Fragment mFragment = new ShoppingListFragment();
                MainActivity.mFragmentManager.beginTransaction()
                        .replace(R.id.Frame_Layout_main, mFragment).addToBackStack("shoplist").commit();
            }
        });

        // Unlike the named entries, the meal plan and store transactions use a null back-stack
        // name, so they cannot be popped to by name.
        ImageButton btnmealplan = (ImageButton) rootView.findViewById(R.id.imageButton20);
        btnmealplan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Fragment mFragment = new MealPlanMain();
                MainActivity.mFragmentManager.beginTransaction()
                        .replace(R.id.Frame_Layout_main, mFragment).addToBackStack(null).commit();
            }
        });

        ImageButton btnstore = (ImageButton) rootView.findViewById(R.id.imageButton21);
        btnstore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Fragment mFragment = new StoreFragment();
                MainActivity.mFragmentManager.beginTransaction()
                        .replace(R.id.Frame_Layout_main, mFragment).addToBackStack(null).commit();
            }
        });

        bt4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Fragment mFragment = new InsightsFragment();
                MainActivity.mFragmentManager.beginTransaction()
                        .replace(R.id.Frame_Layout_main, mFragment).addToBackStack("inisghts").commit();
            }
        });
        dot1 = (ImageView) rootView.findViewById(R.id.imageView61);
        dot2 = (ImageView) rootView.findViewById(R.id.imageView62);
        dot3 = (ImageView) rootView.findViewById(R.id.imageView63);
        dot4 = (ImageView) rootView.findViewById(R.id.imageView64);
        dot5 = (ImageView) rootView.findViewById(R.id.imageView65);

        // Pages are created through getChildFragmentManager, so they are nested in this fragment
        // and destroyed with it rather than living in the activity's main frame.
        mPager = (WrapContentViewPager) rootView.findViewById(R.id.pager);
        adapter = new MyGuideViewSectionFivePagerAdapter(getChildFragmentManager(), Titles, Numboftabs);

        // The adapter must be set before setViewPager below, because the title indicator rejects a
        // pager that has no adapter.
        mPager.setAdapter(adapter);

        mIndicator = (TitlePageIndicator) rootView.findViewById(R.id.indicator);

        // Jumps straight to the first page with no scroll animation.
        mPager.setCurrentItem(0, false);

        mIndicator.setViewPager(mPager);
        // The listener is set on the indicator, not the pager, because setViewPager makes the
        // indicator the pager's own listener and it forwards page events here.
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int page) {
                // Resets the shared outer scroll view so a newly chosen page starts at its top
                // instead of at the previous page's scroll offset.
                sv.scrollTo(0, 0);
                // Exactly one dot gets the selected drawable and the other four get the unselected
                // one. For page 2, dot3 is selected and dots 1, 2, 4 and 5 are cleared. An index
                // outside 0 to 4 matches no case and leaves the dots unchanged.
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
                        dot4.setImageResource(R.drawable.dotsselected);
                        dot5.setImageResource(R.drawable.dotnotselected);
                        break;
                    case 4:
                        dot1.setImageResource(R.drawable.dotnotselected);
                        dot2.setImageResource(R.drawable.dotnotselected);
                        dot3.setImageResource(R.drawable.dotnotselected);
                        dot4.setImageResource(R.drawable.dotnotselected);
                        dot5.setImageResource(R.drawable.dotsselected);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // These five buttons jump between guide screens, and each tap opens a new instance, so
        // repeated taps stack up back-stack entries.
        ImageButton btnguide = (ImageButton) rootView.findViewById(R.id.imageButton9);
        ImageButton btnguide2 = (ImageButton) rootView.findViewById(R.id.imageButton10);
        ImageButton btnguide3 = (ImageButton) rootView.findViewById(R.id.imageButton11);
        ImageButton btnguide4 = (ImageButton) rootView.findViewById(R.id.imageButton12);
        ImageButton btnguide5 = (ImageButton) rootView.findViewById(R.id.imageButton13);

        btnguide.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment mFragment = new MyGuideFirstFragment();
                MainActivity.mFragmentManager.beginTransaction()
                        .replace(R.id.Frame_Layout_main, mFragment).addToBackStack("first").commit();
            }
        });

        btnguide2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment mFragment = new MyGuideSecondFragment();
                MainActivity.mFragmentManager.beginTransaction()
                        .replace(R.id.Frame_Layout_main, mFragment).addToBackStack("second").commit();
            }
        });

        btnguide4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                 Fragment mFragment = new MyGuideFourthFragment();
                 MainActivity.mFragmentManager.beginTransaction()
                        .replace(R.id.Frame_Layout_main, mFragment).addToBackStack("fourth").commit();

            }
        });

        btnguide3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                 Fragment mFragment = new MyGuideThirdFragment();
                 MainActivity.mFragmentManager.beginTransaction()
                        .replace(R.id.Frame_Layout_main, mFragment).addToBackStack("third").commit();

            }
        });

        btnguide5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                 // Opens a fresh instance of this same screen, replacing the current one and
                 // adding a back-stack entry named five.
                 Fragment mFragment = new MyGuideFifthFragment();
                 MainActivity.mFragmentManager.beginTransaction()
                        .replace(R.id.Frame_Layout_main, mFragment).addToBackStack("five").commit();

            }
        });

        // Replaces the layout params that inflate derived from container with plain params that
        // fill the parent in both directions.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tells the host this fragment contributes to the options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView while rootView is still held, so the whole inflated tree
        // can be released.
        unbindDrawables(rootView);
    }

    /**
     * Depth-first walk; clearing each background's callback stops a drawable from keeping a
     * reference to its view after the view is destroyed.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }

        // AdapterView is skipped because its removeAllViews throws UnsupportedOperationException,
        // so its children are not visited either.
        if ((view instanceof ViewGroup) && !(view instanceof AdapterView)) {
            // Children are visited before removeAllViews, since after removal getChildAt can no
            // longer reach them.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
}
