/*
 * Supplies the seven tabs of the fourth guide section to a ViewPager. Positions 1 to 6 give the
 * vegetables, fruits, mushrooms, sea, legumes and meat fragments, and position 0 or any unmatched
 * value falls through to the overview. Titles and tab count are taken as passed, so a count larger
 * than the title array makes getPageTitle throw.
 */
package com.dortanor.medlink.vivernext.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dortanor.medlink.vivernext.MyGuideFourthFruitsFragment;
import com.dortanor.medlink.vivernext.MyGuideFourthLegumesFragment;
import com.dortanor.medlink.vivernext.MyGuideFourthMeatFragment;
import com.dortanor.medlink.vivernext.MyGuideFourthMushroomsFragment;
import com.dortanor.medlink.vivernext.MyGuideFourthOverviewFragment;
import com.dortanor.medlink.vivernext.MyGuideFourthSeaFragment;
import com.dortanor.medlink.vivernext.MyGuideFourthVegetablesFragment;

public class MyGuideViewSectionFourPagerAdapter extends FragmentStatePagerAdapter {
    CharSequence Titles[];
    int NumbOfTabs;

    public MyGuideViewSectionFourPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);

        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;

    }
    @Override
    public Fragment getItem(int position) {

        // All seven fragments are constructed on each call even though only one is returned; the
        // pager asks for a position only when it has no saved instance for it.
        Fragment tab1 = new MyGuideFourthOverviewFragment();
        MyGuideFourthVegetablesFragment tab2 = new MyGuideFourthVegetablesFragment();
        MyGuideFourthFruitsFragment tab3 = new MyGuideFourthFruitsFragment();
        MyGuideFourthMushroomsFragment tab4 = new MyGuideFourthMushroomsFragment();
        MyGuideFourthSeaFragment tab5 = new MyGuideFourthSeaFragment();
        MyGuideFourthLegumesFragment tab6 = new MyGuideFourthLegumesFragment();
        MyGuideFourthMeatFragment tab7 = new MyGuideFourthMeatFragment();
        // The chain is tested top-down; 0 has no branch of its own and reaches tab1 as the final
        // default.
        return position == 1 ? tab2 :
                position == 2 ? tab3 :
                        position == 3 ? tab4 :
                                position == 4 ? tab5 :
                                        position == 5 ? tab6 :

                                                position == 6 ? tab7 : tab1  ;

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
