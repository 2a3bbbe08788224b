/*
 * Reads and writes mealdata rows in DBHelper's database; each row is a text value with a type and
 * a foreignkey that groups it under a meal plan. open must be called before any other method,
 * since it sets the handle they use, and close releases it. insert numbers rows itself from the
 * highest stored id. The list getters return the data of one type and foreignkey in id order.
 */
package com.dortanor.medlink.vivernext.Persistance;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dortanor.medlink.vivernext.Models.MealDataEntity;

import java.util.ArrayList;

/**
 * Rows of mealdata by type: 0 the counter of default meal plan names, 1 the meal names, 2 the
 * recipe texts and 3 the beverages that the user typed in for the meal plan of foreignkey.
 */
public class MealDataBDD {
    /**
     * Taken from DBHelper, so both open the same file at the same version.
     */
    private static final int VERSION_BDD = DBHelper.DB_VERSION;
    private static final String NAME_BDD = DBHelper.DB_NAME;
    private SQLiteDatabase bdd;
    private DBHelper dbHelper;
    private String table = "mealdata";

    public MealDataBDD(Context context) {
        dbHelper = new DBHelper(context, NAME_BDD, null, VERSION_BDD);
    }

    public void open() {
        // Sets bdd; until this runs, every other method fails on a null handle.
        bdd = dbHelper.getWritableDatabase();
    }

    public void close() {
        bdd.close();
    }

    public int insert(MealDataEntity data) {
        Cursor cursor = bdd.rawQuery("select max(id) from " + table, null);
        // On an empty table max(id) gives one row holding null, which is read as 0, so the first
        // id is 1. With ids 1, 2 and 5 stored, the next id is 6.
        int id = cursor.moveToFirst() ? cursor.getInt(0) + 1 : 1;
        cursor.close();
        // The chosen id is written back to the entity so a later update finds the row.
        data.setId(id);
        bdd.insert(table, null, values(data));
        return id;
    }

    public int update(MealDataEntity data) {
        return bdd.update(table, values(data), "id=?", new String[]{String.valueOf(data.getId())});
    }

    public MealDataEntity getNbrMealPlan() {
        // Returns the first type-0 row, or null when none is stored.
        Cursor cursor = bdd.query(table, new String[]{"id", "data", "type", "foreignkey"}, "type=0", null, null, null, null);
        MealDataEntity data = null;
        if (cursor.moveToFirst()) {
            data = new MealDataEntity();
            data.setId(cursor.getInt(0));
            data.setData(cursor.getString(1));
            data.setType(cursor.getInt(2));
            data.setForgeingKey(cursor.getInt(3));
        }
        cursor.close();
        return data;
    }

    public ArrayList<String> getCustomMealPlan(int mainId) {
        return selectData(1, mainId);
    }

    public ArrayList<String> getCustomRecipes(int mainId) {
        return selectData(2, mainId);
    }

    public ArrayList<String> getCustomBeverges(int mainId) {
        return selectData(3, mainId);
    }

    public int removeMealsAndRecipesData(int mainId) {
        // Removes rows of every type under the foreignkey, not only meals and recipes, and returns
        // how many were deleted.
        return bdd.delete(table, "foreignkey=?", new String[]{String.valueOf(mainId)});
    }

    private ArrayList<String> selectData(int type, int mainId) {
        ArrayList<String> list = new ArrayList<String>();
        Cursor cursor = bdd.query(table, new String[]{"data"}, "type=? and foreignkey=?",
                new String[]{String.valueOf(type), String.valueOf(mainId)}, null, null, "id");
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();
        return list;
    }

    private ContentValues values(MealDataEntity data) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", data.getId());
        contentValues.put("data", data.getData());
        contentValues.put("type", data.getType());
        contentValues.put("foreignkey", data.getForgeingKey());
        return contentValues;
    }
}
