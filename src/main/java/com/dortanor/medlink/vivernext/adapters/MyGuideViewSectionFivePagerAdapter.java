/*
 * Supplies the tabs of the fifth guide section to a ViewPager. Positions 1 to 4 give the herbs,
 * oils, supplements and exercise fragments, and position 0 or any other value gives the overview.
 * getPageTitle indexes the caller's title array directly, so the tab count passed in must not
 * exceed its length.
 */
package com.dortanor.medlink.vivernext.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dortanor.medlink.vivernext.MyGuideFifthHerbsFragment;
import com.dortanor.medlink.vivernext.MyGuideFifthOilsFragment;
import com.dortanor.medlink.vivernext.MyGuideFifthOverviewFragment;
import com.dortanor.medlink.vivernext.MyGuideFifthSupplementsFragment;
import com.dortanor.medlink.vivernext.MyGuideFifthexerciseFragment;

public class MyGuideViewSectionFivePagerAdapter extends FragmentStatePagerAdapter {
    CharSequence Titles[];
    int NumbOfTabs;

    public MyGuideViewSectionFivePagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);

        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;

    }
    @Override
    public Fragment getItem(int position) {

        // Each call builds all five fragments and returns the one selected below; the pager asks
        // only when it has no live instance for that page.
        Fragment tab1 = new MyGuideFifthOverviewFragment();
        MyGuideFifthHerbsFragment tab2 = new MyGuideFifthHerbsFragment();
        MyGuideFifthOilsFragment tab3 = new MyGuideFifthOilsFragment();
        MyGuideFifthSupplementsFragment tab4 = new MyGuideFifthSupplementsFragment();
        MyGuideFifthexerciseFragment tab5 = new MyGuideFifthexerciseFragment();
        return position == 1 ? tab2 :
                position == 2 ? tab3 :
                                position == 3 ? tab4 :

                                        position == 4 ? tab5 : tab1  ;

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
