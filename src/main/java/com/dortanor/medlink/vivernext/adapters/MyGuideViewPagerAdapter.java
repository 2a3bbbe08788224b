/*
 * Supplies the tabs of the first guide section to a ViewPager. Positions 0 to 4 map to the
 * overview, to-eat, to-avoid, produce and organic fragments, and any other position falls back to
 * the overview. Titles come from the caller's array and the tab count from the caller's number, so
 * that number must not exceed the array length or getPageTitle throws.
 */
package com.dortanor.medlink.vivernext.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dortanor.medlink.vivernext.MyGuideFirstOrganicFragment;
import com.dortanor.medlink.vivernext.MyGuideFirstOverviewFragment;
import com.dortanor.medlink.vivernext.MyGuideFirstProduceFragment;
import com.dortanor.medlink.vivernext.MyGuideFirstToAvoidFragment;
import com.dortanor.medlink.vivernext.MyGuideFirstToEatFragment;

public class MyGuideViewPagerAdapter extends FragmentStatePagerAdapter {
    CharSequence Titles[];
    int NumbOfTabs;

    public MyGuideViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);

        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;

    }
    @Override
    public Fragment getItem(int position) {

        // All five fragments are built on every call and only the one matching position is
        // returned; FragmentStatePagerAdapter calls this when a page needs a new instance.
        Fragment tab1 = new MyGuideFirstOverviewFragment();
        MyGuideFirstToEatFragment tab2 = new MyGuideFirstToEatFragment();
        MyGuideFirstToAvoidFragment tab3 = new MyGuideFirstToAvoidFragment();
        MyGuideFirstProduceFragment tab4 = new MyGuideFirstProduceFragment();
        MyGuideFirstOrganicFragment tab5 = new MyGuideFirstOrganicFragment();

        return position == 1 ? tab2 :
                position  == 0 ? tab1 :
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
