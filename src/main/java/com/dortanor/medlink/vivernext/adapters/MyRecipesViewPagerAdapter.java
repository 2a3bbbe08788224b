/*
 * Supplies the recipe tabs to a ViewPager in this order: position 1 gives RecipesSectoinFragment
 * built with 1, and every other position, including 0, gives MyRecipeSecondFragment. The tab count
 * and titles come from the caller, and getPageTitle indexes the title array directly.
 */
package com.dortanor.medlink.vivernext.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dortanor.medlink.vivernext.Fragments.RecipesSectoinFragment;
import com.dortanor.medlink.vivernext.MyRecipeSecondFragment;

public class MyRecipesViewPagerAdapter extends FragmentStatePagerAdapter {

    CharSequence Titles[];
    int NumbOfTabs;

    public MyRecipesViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);

        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;

    }

    @Override
    public Fragment getItem(int position) {
        Fragment tab1 = new RecipesSectoinFragment(1);
        MyRecipeSecondFragment tab2 = new MyRecipeSecondFragment();

        return position == 1 ? tab1 :
                tab2;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
