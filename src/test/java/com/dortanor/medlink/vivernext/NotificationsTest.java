/*
 * Checks two reminders the app posts under Robolectric: MyService's daily meal plan notification,
 * which the meal setting can hold back, and the shopping list reminder for a logged-in user with
 * an unchecked item. Each test first fixes the clock's zone or the preferences, stores the plan or
 * item through the app's own table helpers, and then reads the posted notification from the shadow
 * NotificationManager. The zone saved in setUp is restored in tearDown because TimeZone.setDefault
 * changes it for the whole JVM.
 */
package com.dortanor.medlink.vivernext;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.dortanor.medlink.vivernext.Models.MainMealEntity;
import com.dortanor.medlink.vivernext.Models.ShoppingListItemsEntity;
import com.dortanor.medlink.vivernext.Persistance.MainMealBDD;
import com.dortanor.medlink.vivernext.Persistance.ShoppingListItemBDD;
import com.dortanor.medlink.vivernext.Services.MyService;
import com.dortanor.medlink.vivernext.utils.URLs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private TimeZone zone;
    private Context context;
    private NotificationManager manager;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        zone = TimeZone.getDefault();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /**
     * Puts the default time zone where the clock now reads about half past nine.
     */
    private void nineOClock() {
        // Milliseconds since midnight UTC.
        long now = System.currentTimeMillis() % 86400000L;
        // The offset that turns that time into 9:30. Java's % keeps the sign, so the result lies
        // between minus and plus 24 hours.
        long offset = (9 * 3600000L + 1800000L - now) % 86400000L;
        // This brings the offset into plus or minus 12 hours; for example, at 22:00 UTC the raw
        // offset of -12.5 hours becomes +11.5 hours, which is 9:30 on the next day.
        if (offset > 12 * 3600000L) offset -= 86400000L;
        if (offset < -12 * 3600000L) offset += 86400000L;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "nine"));
    }

    private void planStartingToday(Activity activity) {
        // Read after nineOClock, so the date is today's date in the new zone, the same day the
        // service sees.
        Calendar today = Calendar.getInstance();
        MainMealEntity plan = new MainMealEntity();
        plan.setId(5);
        plan.setName("Week");
        plan.setStartDay(today.get(Calendar.DAY_OF_MONTH));
        plan.setStartMonth(today.get(Calendar.MONTH));
        plan.setStartYear(today.get(Calendar.YEAR));
        plan.setPeriod(3);
        plan.setDescription("");
        MainMealBDD bdd = new MainMealBDD(activity);
        bdd.open();
        bdd.insert(plan, true);
        bdd.close();
    }

    @Test
    public void theDailyServicePostsTodaysPlanAndItsTapOpensTheMealPlan() throws Exception {
        nineOClock();
        // The activity is set up first and passed as the context for the plan table.
        planStartingToday(Robolectric.buildActivity(MainActivity.class).setup().get());

        // Starts the service once; the notification is read right after, under id 100.
        Robolectric.buildService(MyService.class).create().startCommand(0, 1);

        Notification notification = shadowOf(manager).getNotification(100);
        assertEquals("Meal Plan Today", shadowOf(notification).getContentTitle());
        assertEquals("Week is today don't miss it!!", shadowOf(notification).getBigText());
        // Sending the tap's intent starts MainActivity with notificationMeal set to 1.
        notification.contentIntent.send();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra(URLs.notificationMeal, 0));
    }

    @Test
    public void theDailyServiceStaysSilentWhenTheMealSettingIsOn() throws Exception {
        nineOClock();
        planStartingToday(Robolectric.buildActivity(MainActivity.class).setup().get());
        // With settingMeal set to true, the same plan at the same hour must post nothing.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(URLs.settingMeal, true).commit();

        Robolectric.buildService(MyService.class).create().startCommand(0, 1);

        assertNull(shadowOf(manager).getNotification(100));
    }

    @Test
    public void anUncheckedShoppingItemRemindsALoggedInUser() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A token in the preferences makes the user count as logged in.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(URLs.TOKENKEY, "token").commit();
        ShoppingListItemBDD bdd = new ShoppingListItemBDD(activity);
        bdd.open();
        ShoppingListItemsEntity item = new ShoppingListItemsEntity();
        item.setId(7);
        item.setText("2 cup rice");
        item.setIdShoopingList(1);
        bdd.insertTop(item, 0, 1);

        assertFalse(bdd.isAllChecked());
        bdd.close();

        // The notification is looked up under 7, the id given to the item; no service is started,
        // so it was posted during insertTop or isAllChecked.
        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("Shopping List", shadowOf(notification).getContentTitle());
        assertEquals(1, shadowOf(notification.contentIntent).getSavedIntent().getIntExtra(URLs.notificationShopping, 0));
    }
}
