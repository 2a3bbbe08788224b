package com.dortanor.medlink.vivernext;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README): launches it in Robolectric and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRunner.setOnline(false);
        Activity activity = AppRunner.follow(AppRunner.launcherIntent(), 60000);
        System.out.println(AppRunner.screen(activity));
    }
}
