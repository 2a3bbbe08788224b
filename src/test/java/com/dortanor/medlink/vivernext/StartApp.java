package com.dortanor.medlink.vivernext;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mealserver.MealServer;

/**
 * The app's start (README): launches it in Robolectric, online with the server stand-in on this
 * machine (offline with -Doffline=true), and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        boolean offline = Boolean.getBoolean("offline");
        MealServer server = offline ? null : MealServer.start(80, 443);
        try {
            AppRunner.newProcess(!offline);
            Activity activity = AppRunner.follow(AppRunner.launcherIntent(), 60000);
            System.out.println(AppRunner.screen(activity));
        } finally {
            if (server != null) server.stop();
        }
    }
}
