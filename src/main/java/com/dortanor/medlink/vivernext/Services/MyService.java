/*
 * Posts a meal-plan reminder notification when the service is started during the 9 o'clock hour,
 * using the meal plan that MainMealBDD finds for today. Each start reads the preferences and the
 * clock again, so nothing is kept between starts. Every path returns START_STICKY, which lets the
 * system restart the service after it is killed.
 */
package com.dortanor.medlink.vivernext.Services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dortanor.medlink.vivernext.MainActivity;
import com.dortanor.medlink.vivernext.Persistance.MainMealBDD;
import com.dortanor.medlink.vivernext.R;
import com.dortanor.medlink.vivernext.utils.URLs;

import java.util.Calendar;

public class MyService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // If the settingMeal preference is true, the method returns at once and posts nothing.
        // When the preference is unset it counts as false.
        boolean showMeal = preferences.getBoolean(URLs.settingMeal, false);
        if (showMeal) return START_STICKY;
        Calendar c = Calendar.getInstance();
        // Only starts whose local hour is 9 (9:00 to 9:59) look up a plan and notify. Starts at
        // any other hour do nothing.
        if (c.get(Calendar.HOUR_OF_DAY) == 9) {
            //showing notification
            MainMealBDD bdd = new MainMealBDD(this);
            bdd.open();
            // The lookup is passed the whole Calendar c, so it uses today's date. An empty result
            // ends this start without a notification.
            String mealPlan = bdd.findMealPlanByDate(c);
            bdd.close();
            if (mealPlan == "")
                return START_STICKY;

            Bitmap largeIcon = BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.mealplanselected);
            Intent resultIntent = new Intent(this, MainActivity.class);
            // The extra lets MainActivity tell that it was opened from this notification.
            resultIntent.putExtra(URLs.notificationMeal, 1);
            // Request code 100 with FLAG_UPDATE_CURRENT makes later starts reuse this pending
            // intent and replace its extras.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 100, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setLargeIcon(largeIcon).setSmallIcon(R.drawable.mealplanselected).setContentTitle("Meal Plan Today").setDefaults(NotificationCompat.DEFAULT_ALL).setPriority(NotificationCompat.PRIORITY_MAX).setStyle(new NotificationCompat.BigTextStyle().bigText(mealPlan + " is today don't miss it!!")).setAutoCancel(true);
            // With settingSound on, the defaults are reset to 0, which drops the DEFAULT_ALL
            // sound, vibration and lights set just above.
            if (preferences.getBoolean(URLs.settingSound, false)) {
                mBuilder.setDefaults(0);
            }
            mBuilder.setContentIntent(resultPendingIntent);
            // Because the id is fixed at 100, a new reminder replaces the previous one instead of
            // stacking.
            int mNotificationId = 100;
            // Gets an instance of the NotificationManager service
            NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Builds the notification and issues it.
            mNotifyMgr.notify(mNotificationId, mBuilder.build());
        }
        return START_STICKY;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Log.e("service", "onStart");


    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e("service", "onBind");
        return null;
    }
}
