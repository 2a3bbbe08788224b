/*
 * Shows a recipe screen with three buttons above a frame (R.id.frame_recipe) that holds one
 * section fragment at a time. When the view is built, it puts RecipesSectoinFragment(1) into the
 * frame. Each button click first calls switchButton to recolor the buttons and then replaces the
 * frame's content. The first two buttons swap content through MainActivity.mFragmentManager
 * without back-stack entries. The third uses getFragmentManager() and adds its switch to the back
 * stack.
 */
package com.dortanor.medlink.vivernext;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dortanor.medlink.vivernext.Fragments.RecipesSectoinFragment;
import com.dortanor.medlink.vivernext.Fragments.insights.InsightsFragment;
import com.viewpagerindicator.PageIndicator;

public class MyRecipeMainFragment extends Fragment {

    private boolean mSearchCheck;
    private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";
    TestFragmentAdapter mAdapter;
    ViewPager mPager;
    Button btnguide, btnguide2, btnguide3;
    PageIndicator mIndicator;

    /**
     * Stores text in the arguments bundle under TEXT_FRAGMENT, so the framework keeps it when it
     * re-creates the fragment.
     */
    public static MyRecipeMainFragment newInstance(String text) {

        MyRecipeMainFragment mFragment = new MyRecipeMainFragment();
        Bundle mBundle = new Bundle();

        mBundle.putString(TEXT_FRAGMENT, text);

        mFragment.setArguments(mBundle);

        return mFragment;
    }

    /**
     * The framework needs this empty public constructor to re-create the fragment after its state
     * is lost.
     */
    public MyRecipeMainFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView =  inflater.inflate(
                R.layout.recipemain, container, false);
        // Fills the frame with the default section before any button is pressed. The commit is
        // scheduled, so the child appears only after this method returns.
        Fragment mFragment = new RecipesSectoinFragment(1);
        MainActivity.mFragmentManager.beginTransaction().replace(R.id.frame_recipe, mFragment).commit();
        btnguide= (Button) rootView.findViewById(R.id.imageButton9);
        btnguide2= (Button) rootView.findViewById(R.id.imageButton10);
        btnguide3= (Button) rootView.findViewById(R.id.imageButton11);

        btnguide.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                // Each click builds a new fragment instance, so a section that is shown again
                // starts fresh rather than keeping its old state.
                switchButton(0);
                Fragment mFragment = new RecipesSectoinFragment(1);
                MainActivity.mFragmentManager.beginTransaction().replace(R.id.frame_recipe, mFragment).commit();
            }
        });

        btnguide2.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                switchButton(1);
                Fragment mFragment = new MyRecipeSecondFragment();
                MainActivity.mFragmentManager.beginTransaction().replace(R.id.frame_recipe, mFragment).commit();

            }
        });

        btnguide3.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){

                switchButton(2);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                InsightsFragment insightsFragment = InsightsFragment.newInstance();
                // Unlike the other two buttons, this switch is recorded on the back stack, so Back
                // brings back whatever the frame held before.
                transaction.replace(R.id.frame_recipe, insightsFragment).addToBackStack(null).commit();

            }
        });


        // Overrides any params that inflate took from container, so the root fills its parent in
        // both directions.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registers this fragment with its host so that options-menu callbacks reach it.
        setHasOptionsMenu(true);

    }
    /**
     * Gives the button at pos (0, 1 or 2) the selected color and the other two the shared
     * unselected color. Any other pos changes nothing. For example, switchButton(1) gives
     * btnguide2 the selected color and resets btnguide and btnguide3.
     */
    private void switchButton(int pos){
        switch(pos){
            case 0:
                btnguide.setBackgroundColor(Color.parseColor("#464646"));
                btnguide2.setBackgroundColor(Color.parseColor("#25aae1"));
                btnguide3.setBackgroundColor(Color.parseColor("#25aae1"));
                break;
            case 1:
                btnguide.setBackgroundColor(Color.parseColor("#25aae1"));
                btnguide2.setBackgroundColor(Color.parseColor("#464646"));
                btnguide3.setBackgroundColor(Color.parseColor("#25aae1"));
                break;
            case 2:
                btnguide.setBackgroundColor(Color.parseColor("#25aae1"));
                btnguide2.setBackgroundColor(Color.parseColor("#25aae1"));
                btnguide3.setBackgroundColor(Color.parseColor("#464646"));
                break;
        }
    }
}
