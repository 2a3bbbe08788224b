package com.dortanor.medlink.vivernext;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;

import com.dortanor.medlink.vivernext.utils.IabHelper;
import com.dortanor.medlink.vivernext.utils.IabResult;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * Hosts every screen as a fragment in Frame_Layout_main, with the right-hand sliding menu.
 */
public class MainActivity extends ActionBarActivity {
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
        mixpanel = MixpanelAPI.getInstance(this, getString(R.string.mixpanel_token));
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        menu = new SlidingMenu(this);
        mHelper = new IabHelper(this);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
