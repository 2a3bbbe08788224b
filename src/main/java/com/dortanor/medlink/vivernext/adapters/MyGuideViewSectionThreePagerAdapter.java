/*
 * Supplies the third guide section to a ViewPager: the overview at 0, then protein, water, tea and
 * sugar at 1 to 4, with the overview again for any other position. The tea tab uses a fragment
 * from the fifth-section family. getPageTitle indexes the caller's title array, so the tab count
 * must not exceed its length.
 */
package com.dortanor.medlink.vivernext.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dortanor.medlink.vivernext.MyGuideFifthTeaFragment;
import com.dortanor.medlink.vivernext.MyGuideThirdOverviewFragment;
import com.dortanor.medlink.vivernext.MyGuideThirdProteinFragment;
import com.dortanor.medlink.vivernext.MyGuideThirdSugarFragment;
import com.dortanor.medlink.vivernext.MyGuideThirdWaterFragment;

public class MyGuideViewSectionThreePagerAdapter extends FragmentStatePagerAdapter {
    CharSequence Titles[];
    int NumbOfTabs;

    public MyGuideViewSectionThreePagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);

        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;

    }
    @Override
    public Fragment getItem(int position) {

        // Five fragments are created per call and one is returned; FragmentStatePagerAdapter calls
        // this when a page needs a fresh instance.
        Fragment tab1 = new MyGuideThirdOverviewFragment();
        MyGuideThirdProteinFragment tab2 = new MyGuideThirdProteinFragment();
        MyGuideThirdWaterFragment tab3 = new MyGuideThirdWaterFragment();
        MyGuideFifthTeaFragment tab4 = new MyGuideFifthTeaFragment();
        MyGuideThirdSugarFragment tab5 = new MyGuideThirdSugarFragment();

        return position == 1 ? tab2 :
                position == 2 ? tab3 :
                        position == 0 ? tab1 :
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
