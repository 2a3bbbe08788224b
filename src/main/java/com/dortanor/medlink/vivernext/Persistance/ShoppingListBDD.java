/*
 * Stores shopping lists and recipe lists in the local SQLite table shoppinglist, and sends list
 * creations, deletions and default changes to a remote service as HTTP GET requests made by
 * HttpHelper. A row's isRecipe flag splits the rows in two: selectRecepies reads the recipe lists
 * and selectEntiereList reads the ordinary lists. resetDefaultList and updateDefaultList clear an
 * existing isDefault flag before another ordinary list gains it. open() must run before any other
 * method, because every query uses the database handle it sets, and close() releases that handle.
 * New ids come from max(id) + 1, and cloud requests carry a token read from shared preferences
 * through the Context cast to Activity.
 */
package com.dortanor.medlink.vivernext.Persistance;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dortanor.medlink.vivernext.Models.ShoppingEntity;
import com.dortanor.medlink.vivernext.Models.ShoppingListItemsEntity;
import com.dortanor.medlink.vivernext.utils.HttpHelper;
import com.dortanor.medlink.vivernext.utils.SharedPreferenceHelper;
import com.dortanor.medlink.vivernext.utils.URLs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ShoppingListBDD {
    private static final int VERSION_BDD = DBHelper.DB_VERSION;
    private static final String NAME_BDD = DBHelper.DB_NAME;
    /**
     * Stays null until open() runs, and every query and write method reads it, so open() must be
     * called first.
     */
    private SQLiteDatabase bdd;
    private DBHelper dbHelper;
    private String table = "shoppinglist";
    /**
     * Cast to Activity whenever the token is read for a cloud request, so insert, delete and
     * default changes need an Activity here.
     */
    private Context context;
    private HttpHelper httpHelper;

    public ShoppingListBDD(Context context) {
        dbHelper = new DBHelper(context, NAME_BDD, null, VERSION_BDD);
        this.context = context;
        httpHelper = new HttpHelper(context);
    }

    /**
     * Looks for a recipe list whose title matches exactly, case included, and returns its id. With
     * no match it creates a recipe list with that title through insertTop with withID 0, which
     * also sends the list to the cloud. When titles repeat, the first matching row in query order
     * wins.
     */
    public int getRecipeID(String name) {
        List<ShoppingEntity> liste = selectRecepies();
        for (ShoppingEntity ent : liste) {
            if (ent.getTitle().equals(name) && ent.isrecepie() == 1) {
                return ent.getId();
            }
        }

        ShoppingEntity se = new ShoppingEntity();
        se.setIsrecepie(1);
        se.setTitle(name);
        return insertTop(se, 0);

    }

    public void open() {
        bdd = dbHelper.getWritableDatabase();
    }

    public void close() {
        bdd.close();
    }

    /**
     * insertTop's explicit-id path uses this to choose between update and insert. Any returned row
     * means the id exists, and the cursor is closed on both branches.
     */
    public boolean existShoppingList(int id) {
        String selectStatement = "id = " + id;
        Cursor cursor = bdd.query("shoppinglist", null, selectStatement,
                null, null, null, null);
        if (cursor.moveToNext()) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }

    }

    /**
     * Writes a list row and returns its id. With withID 0 the id is generated as max(id) + 1
     * (existing ids 2 and 7 give 8) and the list is also sent to the cloud. With any other withID
     * the entity's own id is kept, the row is updated if that id exists or inserted if not, and no
     * cloud request is sent.
     */
    public int insertTop(ShoppingEntity shoppingList, int withID) {
        Cursor cursor = bdd.rawQuery("select max(id) from " + table, null);
        if (withID == 0) {
            // No id given: take the next free one and push the new list to the cloud

            if (cursor.moveToFirst()) {
                // max() returns one row even on an empty table, and Android's SQLite cursor reads
                // its NULL as 0 in getInt, so the first list gets id 1.
                shoppingList.setId(cursor.getInt(0) + 1);
            } else {
                shoppingList.setId(1);
            }

            // Clearing the previous default before the insert leaves the new list as the flagged
            // default. resetDefaultList only looks at ordinary lists, not recipe lists.
            if (shoppingList.getIsdefault() == 1)
                resetDefaultList();


            ContentValues values = new ContentValues();
            values.put("id", shoppingList.getId());
            values.put("title", shoppingList.getTitle());
            values.put("isRecipe", shoppingList.isrecepie());
            values.put("isDefault", shoppingList.getIsdefault());
            bdd.insert(table, null, values);
            cursor.close();
            // Runs after the local insert, so the request carries the generated id.
            insertShoppingListInTheCloud(shoppingList);
            return shoppingList.getId();
        } else {
            ContentValues values = new ContentValues();
            values.put("id", shoppingList.getId());
            values.put("title", shoppingList.getTitle());
            values.put("isRecipe", shoppingList.isrecepie());
            values.put("isDefault", shoppingList.getIsdefault());

            if (existShoppingList(shoppingList.getId()))
                bdd.update("shoppinglist", values, "id = " + shoppingList.getId(), null);
            else
                bdd.insert(table, null, values);
            // This path never reads the max(id) cursor, but it still has to be closed.
            cursor.close();
            return shoppingList.getId();
        }

    }

    private void deleteShoppingListInTheCloud(int id) {
        String url = URLs.DELETESHOPPINGLIST + id + "/" + SharedPreferenceHelper.getString(URLs.TOKENKEY, (Activity) context);
        httpHelper.getMethod(url);
    }

    private void insertShoppingListInTheCloud(ShoppingEntity shoppingEntity) {
        try {
            // The title is form-encoded in UTF-8, so " My Shopping List" becomes
            // "+My+Shopping+List". The flags and the id follow as path segments, and the current
            // time in milliseconds ends the URL. UTF-8 is always supported, so the caught
            // exception only exists because the API declares it.
            String url = URLs.CREATESHOPPINGLIST + SharedPreferenceHelper.getString(URLs.TOKENKEY, (Activity) context) + "/" + URLEncoder.encode(shoppingEntity.getTitle(), "UTF-8") + "/" + shoppingEntity.isrecepie() + "/" + shoppingEntity.getIsdefault() + "/" + shoppingEntity.getId() + "/" + System.currentTimeMillis();
            httpHelper.getMethod(url);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears isDefault on the first ordinary list that has it, both locally and in the cloud, and
     * then returns. Title and isRecipe are written back with their current values.
     */
    private void resetDefaultList() {
        ArrayList<ShoppingEntity> list = selectEntiereList();
        for (ShoppingEntity shop : list) {
            if (shop.getIsdefault() == 1) {
                ContentValues values = new ContentValues();
                values.put("title", shop.getTitle());
                values.put("isRecipe", shop.isrecepie());
                shop.setIsdefault(0);
                values.put("isDefault", 0);
                bdd.update(table, values,
                        "id=" + shop.getId(), null);
                updateDefaultInTheCloud(shop);
                return;
            }
        }
    }

    /**
     * Returns the id of the first ordinary list flagged default. If there is none, it creates " My
     * Shopping List" as a default ordinary list through insertTop, so both paths return the id of
     * a stored list.
     */
    public int getDefaultShoppingList() {
        ArrayList<ShoppingEntity> list = selectEntiereList();
        for (ShoppingEntity shop : list) {
            if (shop.getIsdefault() == 1) {
                return shop.getId();
            }

        }
        ShoppingEntity se = new ShoppingEntity();
        se.setTitle(" My Shopping List");
        se.setIsrecepie(0);
        se.setIsdefault(1);
        return insertTop(se, 0);
    }

    /**
     * Deletes only ordinary lists, leaving recipe lists in place. It works locally only: no cloud
     * request is sent and shoppinglistitem rows are left as they are.
     */
    public void removeAll() {
        bdd.execSQL("delete from shoppinglist where isRecipe =0");
    }

    /**
     * The cloud delete is sent before the local delete. The return value is the number of rows
     * removed, which is 0 when the id is absent.
     */
    public int removeOne(int id) {
        deleteShoppingListInTheCloud(id);
        return bdd.delete(table, "`id`=?",
                new String[] { String.valueOf(id) });
    }

    /**
     * Returns every row, recipe and ordinary alike. Columns are read by position (0 id, 1 title, 2
     * isDefault, 3 isRecipe), so this depends on the table's column order.
     */
    public List<ShoppingEntity> selectAll() {
        List<ShoppingEntity> list = new ArrayList<ShoppingEntity>();
        Cursor cursor = bdd.query(table, new String[] { "*" }, null, null,
                null, null, null);

        if (cursor.moveToFirst()) {
            do {
                ShoppingEntity article = new ShoppingEntity();
                article.setId(cursor.getInt(0));
                article.setTitle(cursor.getString(1));
                article.setIsrecepie(cursor.getInt(3));
                article.setIsdefault(cursor.getInt(2));
                list.add(article);

            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        return list;
    }

    /**
     * Uses the same positional reads as selectAll but keeps only rows whose column 3 is 1.
     * isDefault is not read for recipe lists.
     */
    public ArrayList<ShoppingEntity> selectRecepies() {
        ArrayList<ShoppingEntity> list = new ArrayList<ShoppingEntity>();
        Cursor cursor = bdd.query(table, new String[] { "*" }, null, null,
                null, null, null);

        if (cursor.moveToFirst()) {
            do {
                ShoppingEntity article = new ShoppingEntity();
                article.setIsrecepie(cursor.getInt(3));
                if (article.isrecepie() == 1) {
                    article.setId(cursor.getInt(0));
                    article.setTitle(cursor.getString(1));
                    article.setIsrecepie(1);

                    list.add(article);
                }

            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        return list;
    }

    /**
     * Keeps only rows whose column 3 is 0, that is ordinary lists, together with their isDefault
     * flag. A row with any other value there appears neither here nor in selectRecepies.
     */
    public ArrayList<ShoppingEntity> selectEntiereList() {
        ArrayList<ShoppingEntity> list = new ArrayList<ShoppingEntity>();
        Cursor cursor = bdd.query(table, new String[] { "*" }, null, null,
                null, null, null);

        if (cursor.moveToFirst()) {
            do {
                ShoppingEntity article = new ShoppingEntity();
                article.setIsrecepie(cursor.getInt(3));
                if (article.isrecepie() == 0) {
                    article.setId(cursor.getInt(0));
                    article.setIsdefault(cursor.getInt(2));
                    article.setTitle(cursor.getString(1));

                    list.add(article);
                }

            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        return list;
    }

    /**
     * Child items are deleted before the list. Each delete, items and list alike, also sends a
     * cloud request.
     */
    public void deleteShoppingMenuAndChild(int id) {


        // A separate ShoppingListItemBDD connection is opened here and stays open until the list
        // itself has been removed. Child items are found by loading the whole item table and
        // filtering it in memory.
        ShoppingListItemBDD itemBDD = new ShoppingListItemBDD(context);
        itemBDD.open();
        ArrayList<ShoppingListItemsEntity> items = itemBDD.selectAll();
        for (ShoppingListItemsEntity ite : items) {
            if (ite.getIdShoopingList() == id) {
                itemBDD.removeOne(ite);
            }
        }
        removeOne(id);
        itemBDD.close();
    }

    /**
     * Makes the list with the given id the default. Each ordinary list flagged default is cleared,
     * then the list with the given id is flagged, and every change is written locally and sent to
     * the cloud. With lists 3 (default) and 5, updateDefaultList(5) clears 3 and sets 5, while
     * updateDefaultList(3) clears 3 and then sets it again, sending two requests. An id that
     * belongs to no ordinary list leaves no list flagged.
     */
    public void updateDefaultList(int id) {


        ArrayList<ShoppingEntity> list = selectEntiereList();
        for (ShoppingEntity shop : list) {
            if (shop.getIsdefault() == 1) {
                ContentValues values = new ContentValues();
                values.put("title", shop.getTitle());
                values.put("isRecipe", shop.isrecepie());
                values.put("isDefault", 0);
                shop.setIsdefault(0);
                bdd.update(table, values,
                        "id=" + shop.getId(), null);
                updateDefaultInTheCloud(shop);

            }

            if (shop.getId() == id) {
                ContentValues values = new ContentValues();
                values.put("title", shop.getTitle());
                values.put("isRecipe", shop.isrecepie());
                values.put("isDefault", 1);
                shop.setIsdefault(1);
                bdd.update(table, values,
                        "id=" + shop.getId(), null);
                updateDefaultInTheCloud(shop);
            }
        }
    }

    /**
     * Sends the list id, the token and the entity's current isDefault value, so callers set the
     * flag on the entity before calling.
     */
    private void updateDefaultInTheCloud(ShoppingEntity shoppingEntity) {
        String url = URLs.UPDATESHOPPINGLIST + shoppingEntity.getId() + "/" + SharedPreferenceHelper.getString(URLs.TOKENKEY, (Activity) context) + "/" + shoppingEntity.getIsdefault() + "/" + System.currentTimeMillis();
        httpHelper.getMethod(url);
    }

}
