/*
 * Builds the recipe section tabs for a ViewPager and can route one recipe id, taken from a
 * notification, to the list tab. The id is passed only to the first list fragment created; later
 * re-creations of that tab get no arguments. getPageTitle and getCount reflect the array and
 * number passed in.
 */
package com.dortanor.medlink.vivernext.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dortanor.medlink.vivernext.Fragments.ListFavoritesRecipesFragment;
import com.dortanor.medlink.vivernext.Fragments.ListRecipesFragment;
import com.dortanor.medlink.vivernext.Fragments.RecipeHansRuffertFragment;
import com.dortanor.medlink.vivernext.utils.URLs;

/**
 *     The ViewPager adapter for the 3 recipe sections
 *
 *     Position 0 is the recipe list, 1 the favorites, and 2 the RecipeHansRuffertFragment
 */
public class RecipeSectionViewPagerAdapter extends FragmentStatePagerAdapter {

    CharSequence Titles[];
    int NumbOfTabs;
    /**
     * Zero means no pending recipe; any other value is delivered once and then cleared.
     */
    int recipeIdFromNotification ;

    public RecipeSectionViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs, int recipeIdFromNotification) {
        super(fm);

        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
        this.recipeIdFromNotification = recipeIdFromNotification;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null ;
        if (position == 0) {
            ListRecipesFragment listRecipesFragment = new ListRecipesFragment();
            fragment = listRecipesFragment;
            // Clearing the id here keeps FragmentStatePagerAdapter from reopening the same recipe
            // when it later recreates the list fragment after destroying it off-screen.
            if (recipeIdFromNotification != 0) {
                Bundle bundle = new Bundle();
                bundle.putInt(URLs.notificationRecipe , recipeIdFromNotification);
                recipeIdFromNotification = 0;
                listRecipesFragment.setArguments(bundle);
            }
        }
        else if (position == 1) {
            fragment = new ListFavoritesRecipesFragment();
        }
        else if (position == 2) {
            fragment = new RecipeHansRuffertFragment();
        }

        // Positions outside 0 to 2 return null, so the tab count passed in should be at most
        // three.
        return fragment;

    }

    /**
     *     This method returns the title of the tab at the given position
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
