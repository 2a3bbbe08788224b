/*
 * Checks an offline start with no MealServer running. One test checks that launching reaches
 * MainActivity and arms a daily repeating 09:00 alarm aimed at MyService. The other checks that
 * the built-in meal-plan template is written into viverr.db only once, even when the launcher is
 * followed twice in the same process.
 */
package com.dortanor.medlink.vivernext;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dortanor.medlink.vivernext.Services.MyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void offlineStartArmsTheNineOClockAlarmAndOpensMainActivity() throws Exception {
        // false runs the app offline, as StartApp does with -Doffline=true, so no server has to be
        // listening here.
        AppRunner.newProcess(false);
        Activity activity = AppRunner.follow(AppRunner.launcherIntent(), 10000);
        assertTrue(activity instanceof MainActivity);

        Context context = RuntimeEnvironment.getApplication();
        // Reads the next alarm that Robolectric's AlarmManager shadow recorded; with no alarm set
        // this is null and the next line throws.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        // The first alarm is the next nine o'clock, not one already past.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        // With the check above, the trigger must lie in (now, now + 24 h], so a run at 10:00
        // expects tomorrow's 09:00.
        assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + 86400000);
        // 86400000 ms is exactly one day, so the alarm must repeat daily.
        assertEquals(86400000, alarm.getIntervalMs());
        // The PendingIntent's saved intent must name MyService as its component, showing that the
        // alarm starts that service.
        assertEquals(MyService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void theBuiltInTemplateIsStoredOnceOverTwoStarts() throws Exception {
        AppRunner.newProcess(false);
        AppRunner.follow(AppRunner.launcherIntent(), 10000);
        // Second launch in the same process and database; the counts checked below must not
        // double.
        AppRunner.follow(AppRunner.launcherIntent(), 10000);

        // Entry 0 joins the mealplan row count, name and template column, so "1 ... 3" means
        // exactly one plan whose template value is 3; meal and mealrecipe must hold 30 and 82
        // rows.
        String[] expected = {"1 VIVER MEAL PLan 3", "30", "82"};
        String[] queries = {"select count(*), name, template from mealplan", "select count(*) from meal", "select count(*) from mealrecipe"};
        // The rows may be written after follow returns, so the database is polled every 50 ms for
        // up to 10 s.
        long end = System.currentTimeMillis() + 10000;
        String[] found = new String[3];
        do {
            Thread.sleep(50);
            // Reopened on every pass so that each read sees what has been committed since the last
            // one.
            SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("viverr.db").getPath(), null, 0);
            for (int i = 0; i < 3; i++) {
                Cursor c = db.rawQuery(queries[i], null);
                c.moveToFirst();
                found[i] = i == 0 ? c.getInt(0) + " " + c.getString(1) + " " + c.getInt(2) : String.valueOf(c.getInt(0));
                c.close();
            }
            db.close();
        } while (!found[2].equals("82") && System.currentTimeMillis() < end);
        Thread.sleep(200);
        // Joining with "|" compares all three values in one assertion, so a failure prints
        // everything found.
        assertEquals(String.join("|", expected), String.join("|", found));
    }
}
