package com.dortanor.medlink.vivernext.Persistance;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dortanor.medlink.vivernext.Models.MainMealEntity;
import com.dortanor.medlink.vivernext.Models.MealEntity;
import com.dortanor.medlink.vivernext.utils.HttpHelper;
import com.dortanor.medlink.vivernext.utils.SharedPreferenceHelper;
import com.dortanor.medlink.vivernext.utils.URLs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

/**
 * La classe represente la base de données d'historique de données du mainmeal
 */
public class MainMealBDD {
    private static final int VERSION_BDD = DBHelper.DB_VERSION;
    private static final String NAME_BDD = DBHelper.DB_NAME;
    /**
     * Shared by all instances. It is built once from the first context passed and reused
     * afterwards.
     */
    private static HttpHelper httpHelper = null;

    private SQLiteDatabase bdd;
    private DBHelper dbHelper;
    private String table = "mealplan";
    private Context context;

    public MainMealBDD(Context con) {
        context = con;
        dbHelper = new DBHelper(con, NAME_BDD, null, VERSION_BDD);
        if (httpHelper == null)
            httpHelper = new HttpHelper(con);
    }

    public MainMealBDD(Context con, String table) {
        this.table = table;
        dbHelper = new DBHelper(con, NAME_BDD, null, VERSION_BDD);
        context = con;
        if (httpHelper == null)
            httpHelper = new HttpHelper(con);
    }

    /**
     * Envois des données la base distance
     *
     * @param mealPlan le meal plan a envoyer
     */
    private void remoteInsertMainMeal(MainMealEntity mealPlan) {
        // 1 - Cration du lien
        String url = URLs.CREATEMAINMEAL;
        // 2 - Cration des param@tres pour l'url
        Map<String, String> parametres = new HashMap<String, String>();
        parametres.put("id", mealPlan.getId() + "");
        parametres.put("name", mealPlan.getName());
        parametres.put("day", mealPlan.getStartDay() + "");
        parametres.put("month", mealPlan.getStartMonth() + "");
        parametres.put("year", mealPlan.getStartYear() + "");
        parametres.put("period", mealPlan.getPeriod() + "");
        parametres.put("template", mealPlan.getIsTemplate() + "");
        // Price is always sent as 0, whatever the meal plan holds.
        parametres.put("price", "" + 0);
        parametres.put("description", "" + mealPlan.getDescription());
        // Carries the current time in milliseconds, so each request differs.
        parametres.put("refresh", System.currentTimeMillis() + "");
        // The cast requires context to be an Activity; a plain Context makes this throw
        // ClassCastException.
        parametres.put("token", SharedPreferenceHelper.getString(URLs.TOKENKEY, (Activity) context));
        // -3 envoi du mod^le
        httpHelper.postMethod(url, parametres);
    }

    /**
     * Mise a jour des donner du main meal a la base d'archive distance
     *
     * @param mealPlan le meal plan a mettre a jour
     */
    private void remoteUpdateMainMeal(MainMealEntity mealPlan) {
// 1 - Cration du lien
        String url = URLs.UPDATEMAINMEAL;
        // 2 - Cration des param@tres pour l'url
        Map<String, String> parametres = new HashMap<String, String>();
        parametres.put("id", mealPlan.getId() + "");
        parametres.put("name", mealPlan.getName());
        parametres.put("day", mealPlan.getStartDay() + "");
        parametres.put("month", mealPlan.getStartMonth() + "");
        parametres.put("year", mealPlan.getStartYear() + "");
        parametres.put("period", mealPlan.getPeriod() + "");
        parametres.put("template", mealPlan.getIsTemplate() + "");
        parametres.put("price", "" + 0);
        parametres.put("description", "" + mealPlan.getDescription());
        parametres.put("refresh", System.currentTimeMillis() + "");
        // Same Activity cast rule as in remoteInsertMainMeal.
        parametres.put("token", SharedPreferenceHelper.getString(URLs.TOKENKEY, (Activity) context));
        // -3 envoi du mod^le
        httpHelper.postMethod(url, parametres);
    }

    /**
     * Methode de suppression a distance du main meal dans la base distance
     *
     * @param mealPlanId l'id du meal plan a supprimer
     */
    private void remoteDeleteMainMeal(int mealPlanId) {
        // Id, token and current time in milliseconds go as path segments. The token lookup needs
        // context to be an Activity.
        String url = URLs.DELETEMAINMEAL + "/" + mealPlanId + "/" +
                SharedPreferenceHelper.getString(URLs.TOKENKEY, (Activity) context) +
                "/" + System.currentTimeMillis();
        httpHelper.getMethod(url);
    }

    /**
     * With bypass false, a new id is allocated, written back into mealPlan, and the row is copied
     * to the remote base. With bypass true, the caller's id is kept and nothing is sent. The id
     * is returned whatever the insert outcome, since the result of bdd.insert is not checked.
     */
    public int insert(MainMealEntity mealPlan, boolean bypass) {
        ContentValues values = new ContentValues();

        int id = 0;

        if (!bypass) {
            Cursor c = bdd.rawQuery("select max(id) from " + table,
                    null);
            // An aggregate query always yields one row. On an empty table max(id) is NULL, which
            // getInt reads as 0, so the first id is 1.
            if (c.moveToFirst()) {
                id = c.getInt(0) + 1;
            } else {
                id = 1;
            }

            if (c != null && !c.isClosed()) {
                c.close();
            }
            mealPlan.setId(id);
        }else{
            id=mealPlan.getId();
        }

        values.put("id", id);

        values.put("name", mealPlan.getName());

        values.put("day", mealPlan.getStartDay());

        values.put("month",
                mealPlan.getStartMonth());

        values.put("year", mealPlan.getStartYear());

        values.put("period", mealPlan.getPeriod());

        values.put("template",
                mealPlan.getIsTemplate());
        values.put("description",
                mealPlan.getDescription());
        bdd.insert(table, null, values);
        if (!bypass) {
            // -------------senidng to the remoteBackUp ----------------
            remoteInsertMainMeal(mealPlan);
        }
        return id;
    }

    public void updateMainMeal(MainMealEntity mealPlan) {
        ContentValues values = new ContentValues();
        values.put("id", mealPlan.getId());

        values.put("name", mealPlan.getName());

        values.put("day", mealPlan.getStartDay());

        values.put("month",
                mealPlan.getStartMonth());

        values.put("year", mealPlan.getStartYear());

        values.put("period", mealPlan.getPeriod());

        values.put("template",
                mealPlan.getIsTemplate());
        values.put("description",
                mealPlan.getDescription());

        bdd.update(table, values, "id=" + mealPlan.getId(), null);
        // -------------senidng to the remoteBackUp ----------------
        remoteUpdateMainMeal(mealPlan);
    }

    /**
     * Scans the whole table and matches column 0 in Java. Returns an empty entity when no id
     * matches.
     */
    public MainMealEntity selectOne(int id) {

        MainMealEntity e = new MainMealEntity();
        Cursor c = bdd.query(table, new String[]{"*"}, null, null,
                null, null, null);

        if (c.moveToFirst()) {
            do {
                // Construction des donn@es
                if (c.getInt(0) == id) {
                    e.setId(c.getInt(0));

                    e.setName(c.getString(1));

                    e.setStartDay(c.getInt(2));
                    e.setStartMonth(c.getInt(3));
                    e.setStartYear(c.getInt(4));

                    e.setPeriod(c.getInt(5));
                    e.setIsTemplate(c.getInt(6));
                    e.setDescription(c.getString(7));

                    if (!(c == null) && !c.isClosed()) {
                        c.close();
                    }
                    return e;
                }
            } while (c.moveToNext());
        }
        if (!(c == null) && !c.isClosed()) {
            c.close();
        }

        return e;
    }

    /**
     * Cette methode permet de savoir le meal plan d'aujourd'hui
     *
     * @param cal calendrier utilise pour parcourir les jours de chaque meal plan
     * @return le nom du meal plan, ou une chaine vide
     */
    public String findMealPlanByDate(Calendar cal) {
        Cursor c = bdd.query(table, new String[]{"*"}, null, null,
                null, null, null);

        if (c.moveToFirst()) {
            do {
                MainMealEntity e = new MainMealEntity();

                e.setId(c.getInt(0));

                e.setName(c.getString(1));

                e.setStartDay(c.getInt(2));
                e.setStartMonth(c.getInt(3));
                e.setStartYear(c.getInt(4));

                e.setPeriod(c.getInt(5));
                e.setIsTemplate(c.getInt(6));

                // The caller's cal is overwritten with each plan's start date, and month is used
                // as a zero-based Calendar month. Only year, month and day are compared. Plans are
                // tried in table order, and the first one covering today wins.
                Calendar now = Calendar.getInstance();
                cal.set(Calendar.DAY_OF_MONTH, e.getStartDay());
                cal.set(Calendar.MONTH, e.getStartMonth());
                cal.set(Calendar.YEAR, e.getStartYear());
                // Checks the days from start to start + period - 1, with add rolling over month
                // and year ends. For example, start day 30 of a 31-day month with period 3 checks
                // day 30, day 31 and day 1 of the next month. A period of 0 or less never matches.
                for (int i = 0; i < e.getPeriod(); i++) {
                    if ((cal.get(Calendar.YEAR) == now.get(Calendar.YEAR))
                            && (cal.get(Calendar.MONTH) == now.get(Calendar.MONTH))
                            && (cal.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH))

                            ) {
                        if (!(c == null) && !c.isClosed()) {
                            c.close();
                        }
                        return e.getName();
                    }
                    cal.add(Calendar.DAY_OF_MONTH, 1);
                }
            } while (c.moveToNext());
        }
        if (!(c == null) && !c.isClosed()) {
            c.close();
        }
        return "";
    }

    public ArrayList<MainMealEntity> selectAll() {
        ArrayList<MainMealEntity> list = new ArrayList<MainMealEntity>();
        Cursor c = bdd.query(table, new String[]{"*"}, null, null,
                null, null, null);

        if (c.moveToFirst()) {
            do {
                // Construction des donn@es
                MainMealEntity e = new MainMealEntity();

                e.setId(c.getInt(0));

                e.setName(c.getString(1));

                e.setStartDay(c.getInt(2));
                e.setStartMonth(c.getInt(3));
                e.setStartYear(c.getInt(4));

                e.setPeriod(c.getInt(5));
                e.setIsTemplate(c.getInt(6));
                // Only selectAll and selectOne read description (column 7). Entities from
                // findMealPlanByDate and selectALLByOrder leave it unset.
                e.setDescription(c.getString(7));

                list.add(e);

            } while (c.moveToNext());
        }

        if (!(c == null) && !c.isClosed()) {
            c.close();
        }
        return list;
    }

    // open and close
    public void open() {
        bdd = dbHelper.getWritableDatabase();
    }

    public void close() {
        bdd.close();
    }

    // Suppression d'un meal plan, de ses repas et de leurs donnees
    public int removeOne(int id) {
        // Meals and their data are removed before the plan row. The remote delete is sent before
        // the local one, whatever the local result.
        MealBDD mealBDD = new MealBDD(context);
        mealBDD.open();
        ArrayList<MealEntity> list = mealBDD.selectByMeal(id, false);
        for (MealEntity m : list) {
            mealBDD.removeMealAndChild(m.getId(), false);
        }
        mealBDD.close();
        MealDataBDD mealDataBDD = new MealDataBDD(context);
        mealDataBDD.open();
        mealDataBDD.removeMealsAndRecipesData(id);
        mealDataBDD.close();
        // -------------senidng to the remoteBackUp ----------------
        remoteDeleteMainMeal(id);
        return bdd.delete(table, "`id`=?", new String[]{String.valueOf(id)});

    }

    public ArrayList<MainMealEntity> selectTemplate() {
        ArrayList<MainMealEntity> list = selectAll();
        ArrayList<MainMealEntity> template = new ArrayList<MainMealEntity>();
        for (MainMealEntity temp : list) {
            // Templates are rows whose template column is 2; selectViverTemplate uses 3.
            if (temp.getIsTemplate() == 2) {
                template.add(temp);
            }
        }
        return template;
    }

    public ArrayList<MainMealEntity> selectViverTemplate() {
        ArrayList<MainMealEntity> list = selectAll();
        ArrayList<MainMealEntity> template = new ArrayList<MainMealEntity>();
        for (MainMealEntity temp : list) {
            if (temp.getIsTemplate() == 3) {
                template.add(temp);
            }
        }
        return template;
    }

    /**
     * La methode permet de selectionner les meal plans qui commencent ou finissent dans un mois precis
     */
    public ArrayList<MainMealEntity> selectMainMealsOfThisMonth(int month, int year) {
        // month is zero-based like Calendar.MONTH. A plan is kept if it starts or ends in the
        // given month; one that starts before and ends after it is left out. The end is start +
        // period - 1 days: start day 30 of month 0 with period 5 ends on day 3 of month 1, so it
        // is kept for both months.
        ArrayList<MainMealEntity> list = selectALLByOrder();
        ArrayList<MainMealEntity> list2 = new ArrayList<MainMealEntity>();
        Calendar gcal = Calendar.getInstance();
        for (MainMealEntity temp : list) {
            gcal.set(Calendar.MONTH,temp.getStartMonth());
            gcal.set(Calendar.YEAR,temp.getStartYear());
            gcal.set(Calendar.DAY_OF_MONTH,temp.getStartDay());
            gcal.add(Calendar.DAY_OF_YEAR,temp.getPeriod()-1);
            if ((( temp.getStartMonth() == month) && (temp.getStartYear() == year))
                    || ((gcal.get(Calendar.MONTH) == month) && (gcal.get(Calendar.YEAR) == year))) {
                list2.add(temp);
            }
        }
        return list2;
    }

    // Nombre de jours jusqu'au prochain meal plan, ou Integer.MAX_VALUE s'il n'y en a pas
    public int selectMaxMealPeriod(int day, int month, int year) {
        ArrayList<MainMealEntity> list = selectALLByOrder();
        for (MainMealEntity temp : list) {
            // Only plans that start strictly after the given day count, in this year or a later
            // one. The list is date-ordered, so the first match is the nearest.
            if (temp.getStartYear() > year || (temp.getStartYear() == year && (temp.getStartMonth() > month || (temp.getStartDay() > day && temp.getStartMonth() == month)))) {
                Calendar from = new GregorianCalendar(year, month, day);
                Calendar to = new GregorianCalendar(temp.getStartYear(), temp.getStartMonth(), temp.getStartDay());
                // Whole days between the two dates; rounding absorbs a daylight saving hour.
                return Math.round((to.getTimeInMillis() - from.getTimeInMillis()) / 86400000f);
            }
        }
        return Integer.MAX_VALUE;
    }

    public int removeAll() {
        // Clears meal and mealrecipe rows as well, locally only. Unlike removeOne, no remote
        // delete is sent.
        bdd.delete("meal", null, null);
        bdd.delete("mealrecipe", null, null);

        return bdd.delete(table, null, null);

    }

    /**
     * Sorted by year, month, day so callers can stop at the first plan after a date.
     */
    public ArrayList<MainMealEntity> selectALLByOrder() {
        ArrayList<MainMealEntity> list = new ArrayList<MainMealEntity>();
        Cursor c = bdd.query(table, new String[]{"*"}, null, null, null, null,
                "year ASC, month ASC, day ASC");

        if (c.moveToFirst()) {
            do {
                // Construction des donn@es
                MainMealEntity e = new MainMealEntity();

                e.setId(c.getInt(0));

                e.setName(c.getString(1));

                e.setStartDay(c.getInt(2));
                e.setStartMonth(c.getInt(3));
                e.setStartYear(c.getInt(4));

                e.setPeriod(c.getInt(5));
                e.setIsTemplate(c.getInt(6));

                list.add(e);

            } while (c.moveToNext());
        }

        if (!(c == null) && !c.isClosed()) {
            c.close();
        }
        return list;
    }
}
