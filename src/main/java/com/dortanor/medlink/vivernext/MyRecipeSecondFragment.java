/*
 * Shows the static recipesecond layout stretched to fill its parent. MyRecipeMainFragment swaps it
 * into its frame when its second button is pressed. The only state it keeps is the arguments
 * bundle that newInstance fills.
 */
package com.dortanor.medlink.vivernext;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.PageIndicator;

public class MyRecipeSecondFragment extends Fragment {

    private boolean mSearchCheck;
    private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";
    TestFragmentAdapter mAdapter;
    ViewPager mPager;
    PageIndicator mIndicator;

    /**
     * Puts text into the arguments bundle under TEXT_FRAGMENT. MyRecipeMainFragment uses the plain
     * constructor instead, so no bundle is set in that case.
     */
    public static MyRecipeSecondFragment newInstance(String text) {

        MyRecipeSecondFragment mFragment = new MyRecipeSecondFragment();
        Bundle mBundle = new Bundle();

        mBundle.putString(TEXT_FRAGMENT, text);

        mFragment.setArguments(mBundle);

        return mFragment;
    }

    public MyRecipeSecondFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView =  inflater.inflate(
                R.layout.recipesecond, container, false);


        // Replaces the params inflate took from container, so the view fills its parent.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

    }
    }
