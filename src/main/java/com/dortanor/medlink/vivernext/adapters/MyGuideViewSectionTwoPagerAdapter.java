/*
 * Supplies the two tabs of the second guide section to a ViewPager. Position 1 gives
 * MyGuideSecond1Fragment, and every other position, including 0, gives the overview. Titles and
 * count come from the caller, and a count above the title array length makes getPageTitle throw.
 */
package com.dortanor.medlink.vivernext.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dortanor.medlink.vivernext.MyGuideSecond1Fragment;
import com.dortanor.medlink.vivernext.MyGuideSecondOverviewFragment;

public class MyGuideViewSectionTwoPagerAdapter extends FragmentStatePagerAdapter {
    CharSequence Titles[];
    int NumbOfTabs;

    public MyGuideViewSectionTwoPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);

        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;

    }
    @Override
    public Fragment getItem(int position) {

        Fragment tab1 = new MyGuideSecondOverviewFragment();
        MyGuideSecond1Fragment tab2 = new MyGuideSecond1Fragment();
        return position == 1 ? tab2 :
                position  == 0 ? tab1 : tab1  ;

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
