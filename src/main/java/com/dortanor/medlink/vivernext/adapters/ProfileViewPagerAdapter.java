/*
 * Supplies the profile tabs to a ViewPager, with the credits list at position 0 and the
 * notifications list at position 1. Any other position returns null, so the tab count passed in
 * should stay at two or below. Titles are read from the caller's array by position.
 */
package com.dortanor.medlink.vivernext.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dortanor.medlink.vivernext.Fragments.CreditsListFragment;
import com.dortanor.medlink.vivernext.Fragments.NotificationsListFragment;

public class ProfileViewPagerAdapter extends FragmentStatePagerAdapter {

    CharSequence Titles[];
    int NumbOfTabs;

    public ProfileViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = position == 0 ? new CreditsListFragment() :
                (position == 1 ? new NotificationsListFragment()  : null);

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
