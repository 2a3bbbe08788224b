/*
 * Supplies the recipe detail tabs to a ViewPager, all built from the one Recipe given at
 * construction. The ingredients tab gets the whole recipe, the preparation tab gets its
 * description and the highlights tab gets its highlights. Positions past 2 return null, so the
 * caller's tab count should be at most three, and recipe must be non-null for positions 1 and 2.
 */
package com.dortanor.medlink.vivernext.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dortanor.medlink.vivernext.Fragments.HighlightsFragment;
import com.dortanor.medlink.vivernext.Fragments.IngredientsFragment;
import com.dortanor.medlink.vivernext.Fragments.PreparationFragment;
import com.dortanor.medlink.vivernext.Models.Recipe;

public class RecipeDetailSectionViewPagerAdapter extends FragmentStatePagerAdapter {

    CharSequence Titles[];
    int NumbOfTabs;
    Recipe recipe;

    public RecipeDetailSectionViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs, Recipe recipe) {
        super(fm);

        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
        this.recipe = recipe;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = position == 0 ? new IngredientsFragment(recipe) :
                (position == 1 ? new PreparationFragment(recipe.getDescription())  :
                        (position == 2 ? new HighlightsFragment(recipe.getHighlights()) : null));

        return fragment;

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
