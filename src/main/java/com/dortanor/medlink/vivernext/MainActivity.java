/*
 * Sets up shared objects in onCreate and publishes them as static fields that fragments read
 * directly: the fragment manager, analytics tracker, status bar tint manager, sliding menu and
 * billing helper. On a fresh start it puts the drawer fragment in menu_frame. It then shows either
 * the screen a notification extra names or a first screen chosen from a stored flag. The back key
 * closes a visible sliding menu before going back, and activity results go to the billing helper
 * first.
 */
package com.dortanor.medlink.vivernext;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.dortanor.medlink.vivernext.Fragments.PresentationFragment;
import com.dortanor.medlink.vivernext.Fragments.ShoppingListFragment;
import com.dortanor.medlink.vivernext.Fragments.insights.InsightDetailsFragment;
import com.dortanor.medlink.vivernext.Fragments.insights.InsightsFragment;
import com.dortanor.medlink.vivernext.Fragments.mealPlan.MealPlanMain;
import com.dortanor.medlink.vivernext.Models.InsightsEntity;
import com.dortanor.medlink.vivernext.Persistance.InsightsBDD;
import com.dortanor.medlink.vivernext.utils.IabHelper;
import com.dortanor.medlink.vivernext.utils.IabResult;
import com.dortanor.medlink.vivernext.utils.SharedPreferenceHelper;
import com.dortanor.medlink.vivernext.utils.URLs;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * Hosts every screen as a fragment in Frame_Layout_main, with the right-hand sliding menu.
 */
public class MainActivity extends ActionBarActivity {
    /**
     * These statics are null until the first onCreate assigns them, and afterwards they hold the
     * latest activity's objects.
     */
    public static Activity activity;
    public static FragmentManager mFragmentManager;
    public static SlidingMenu menu;
    public static MixpanelAPI mixpanel;
    public static SystemBarTintManager tintManager;
    public static IabHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = this;
        mFragmentManager = getSupportFragmentManager();
        // Created before any fragment is added, since the fragments call track on it in their
        // onCreateView.
        mixpanel = MixpanelAPI.getInstance(this, getString(R.string.mixpanel_token));
        tintManager = new SystemBarTintManager(this);
        // Turns on status bar tinting, which the fragments colour through setTintColor below API
        // 21.
        tintManager.setStatusBarTintEnabled(true);
        menu = new SlidingMenu(this);
        menu.setMenu(getLayoutInflater().inflate(R.layout.menu_frame, menu, false));
        mHelper = new IabHelper(this);
        // The setup result is not used in this callback.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
            }
        });

        // After a re-creation the fragment manager restores the drawer and the screens itself.
        if (savedInstanceState == null) {
            // The drawer is committed before any screen, so the menu is in place whichever screen
            // follows.
            mFragmentManager.beginTransaction().replace(R.id.menu_frame, MyRightDrawerFragment.newInstance("menu")).commit();
            if (!openFromNotification(getIntent())) {
                // The presentation stores PRESENTATIONVIDEO as soon as it shows, so it comes first
                // only once (and again after a log out, which clears the flag).
                Fragment first;
                // With the flag true, meaning the presentation has already shown, the welcome
                // screen opens; with it false, the presentation opens.
                if (SharedPreferenceHelper.getBool(URLs.PRESENTATIONVIDEO, this)) {
                    first = new MyWelcomeFragment();
                } else {
                    first = new PresentationFragment();
                }
                mFragmentManager.beginTransaction().replace(R.id.Frame_Layout_main, first).commit();
            }
        }
    }

    /**
     * Opens the screen that a notification's extra names, over the home screen so Back returns
     * there. Returns false when the intent carries none of them.
     */
    private boolean openFromNotification(Intent intent) {
        Fragment fragment;
        // Stays null for the meal plan, which is pushed as an unnamed back-stack entry.
        String backStackName = null;
        if (intent.hasExtra(URLs.notificationMeal)) {
            fragment = new MealPlanMain();
        } else if (intent.hasExtra(URLs.notificationShopping)) {
            fragment = new ShoppingListFragment();
            backStackName = "shoplist";
        } else if (intent.hasExtra(URLs.notificationInsight)) {
            InsightsBDD insightsBDD = new InsightsBDD(this, getApplicationContext());
            insightsBDD.open();
            // If the extra is not an int, the id read is 0.
            InsightsEntity insight = insightsBDD.getInsightById(intent.getIntExtra(URLs.notificationInsight, 0));
            insightsBDD.close();
            // getInsightById returns an empty entity when the insight is gone: show them all.
            if (insight.getTitleDetailsPage() == null) {
                fragment = new InsightsFragment();
            } else {
                fragment = InsightDetailsFragment.newInstance(insight.getTitleDetailsPage(), insight.getUrlPicture(), insight.getId());
            }
            // Both insight screens share this back-stack name.
            backStackName = "inisghts";
        } else {
            return false;
        }
        // This commit is left off the back stack and must come before the next one, so that
        // popping the pushed screen reverts to the welcome fragment and not to an empty frame.
        mFragmentManager.beginTransaction().replace(R.id.Frame_Layout_main, new MyWelcomeFragment()).commit();
        mFragmentManager.beginTransaction().replace(R.id.Frame_Layout_main, fragment).addToBackStack(backStackName).commit();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back closes the side menu first.
        if (menu.getVisibility() == View.VISIBLE) {
            // toggle(true) closes the menu with its animation instead of leaving the activity.
            menu.toggle(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results the billing helper does not claim fall through to the default handling.
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
