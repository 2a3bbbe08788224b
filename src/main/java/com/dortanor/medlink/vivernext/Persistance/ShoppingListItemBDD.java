/*
 * Stores shopping-list items in the local table shoppinglistitem, each linked to its list through
 * id_shoppinglist, and sends item creations, updates and deletions to a remote service as HTTP GET
 * requests. To add or remove items by text on the default list, it opens a ShoppingListBDD to find
 * or create that list. isAllChecked scans every item and, when a user token is stored, posts a
 * notification on finding an unchecked one. open() must be called before the other methods and
 * close() after them. Cloud requests read a token through the Context, which is cast to Activity.
 */
package com.dortanor.medlink.vivernext.Persistance;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.dortanor.medlink.vivernext.MainActivity;
import com.dortanor.medlink.vivernext.Models.RecipeIngredient;
import com.dortanor.medlink.vivernext.Models.ShoppingEntity;
import com.dortanor.medlink.vivernext.Models.ShoppingListItemsEntity;
import com.dortanor.medlink.vivernext.R;
import com.dortanor.medlink.vivernext.utils.HttpHelper;
import com.dortanor.medlink.vivernext.utils.SharedPreferenceHelper;
import com.dortanor.medlink.vivernext.utils.URLs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ShoppingListItemBDD {
    private static final int VERSION_BDD = DBHelper.DB_VERSION;
    private static final String NAME_BDD = DBHelper.DB_NAME;
    private SQLiteDatabase bdd;
    private DBHelper dbHelper;
    private String table = "shoppinglistitem";
    private Context context;
    private HttpHelper httpHelper;

    public ShoppingListItemBDD(Context context) {
        dbHelper = new DBHelper(context, NAME_BDD, null, VERSION_BDD);
        this.context = context;
        httpHelper = new HttpHelper(context);
    }

    public void open() {
        bdd = dbHelper.getWritableDatabase();
    }

    public void close() {
        bdd.close();
    }

    /**
     * Deletes the row by the ingredient's local id, then sends the cloud delete built from the
     * ingredient's local shopping list id and local id.
     */
    public void removeById(RecipeIngredient recipeIngredient) {
        bdd.execSQL("delete from shoppinglistitem where id =" + recipeIngredient.getIdLocal());
        deleteShoppingListItemInTheCloud(recipeIngredient);
    }

    public boolean existShoppingListItem(int id) {
        String selectStatement = "id = " + id;
        Cursor cursor = bdd.query("shoppinglistitem", null, selectStatement,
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
     * Writes an item row, and when forCloud is 1 also sends it to the cloud; that request goes out
     * before the local write. With withID 0 the id is max(id) + 1 (12 after a highest id of 11)
     * and that id is returned. Otherwise the entity's own id is kept and the row is updated if
     * present or inserted if not. On the update path the return value is the updated-row count
     * from SQLiteDatabase.update, not the item id.
     */
    public int insertTop(ShoppingListItemsEntity item, int forCloud, int withID) {
        Cursor cursor = bdd.rawQuery("select max(id) from " + table, null);
        if (withID == 0) {
            if (cursor.moveToFirst()) {
                // max() yields a row even on an empty table, and its NULL reads as 0, so the first
                // item id is 1.
                item.setId(cursor.getInt(0) + 1);
            } else {
                item.setId(1);
            }
            ContentValues values = new ContentValues();
            values.put("id", item.getId());
            values.put("text", item.getText());
            values.put("isSelected", item.isselected());
            values.put("id_shoppinglist", item.getIdShoopingList());
            cursor.close();
            // The generated id is already set on the entity, so the cloud request carries it.
            if (forCloud == 1)
                insertShoppingListItemInTheCloud(item);
            bdd.insert(table, null, values);

        } else {
            ContentValues values = new ContentValues();
            values.put("id", item.getId());
            values.put("text", item.getText());
            values.put("isSelected", item.isselected());
            values.put("id_shoppinglist", item.getIdShoopingList());
            cursor.close();

            if (forCloud == 1)
                insertShoppingListItemInTheCloud(item);

            if (existShoppingListItem(item.getId()))
                return bdd.update("shoppinglistitem", values, "id = " + item.getId(), null);
            else
                bdd.insert(table, null, values);
        }
        return item.getId();
    }

    /**
     * Adds an unchecked item with the given text to the default list and sends it to the cloud. If
     * no default list exists, getDefaultShoppingList creates one.
     */
    public void insertDefaultList(String textAdd) {

        ShoppingListBDD slbdd = new ShoppingListBDD(context);
        slbdd.open();
        int idDefaultList = slbdd.getDefaultShoppingList();

        if (idDefaultList == -1) {
            ShoppingEntity se = new ShoppingEntity();
            se.setTitle(" My Shopping List");
            se.setIsrecepie(0);
            se.setIsdefault(1);
            idDefaultList = slbdd.insertTop(se, 0);
        }
        slbdd.close();

        ShoppingListItemsEntity slitem = new ShoppingListItemsEntity();
        slitem.setText(textAdd);
        slitem.setIsselected(0);
        slitem.setIdShoopingList(idDefaultList);
        insertTop(slitem, 1, 0);
    }

    /**
     * Removes only the first item in the default list whose text matches exactly; items with that
     * text in other lists stay. If no default list exists, getDefaultShoppingList creates an empty
     * one and nothing matches.
     */
    public void removeFromDefaultList(String text) {
        ShoppingListBDD slbdd = new ShoppingListBDD(context);
        slbdd.open();
        int idDefaultList = slbdd.getDefaultShoppingList();
        slbdd.close();

        ArrayList<ShoppingListItemsEntity> item = selectAll();

        for (ShoppingListItemsEntity shop : item) {
            if (shop.getText().equals(text)) {
                if (shop.getIdShoopingList() == idDefaultList) {
                    removeOne(shop);
                    return;
                }
            }
        }
    }

    /**
     * Sends the cloud delete with the item's list id and item id, then deletes the row locally. It
     * returns the number of rows removed, which is 0 if the row was already gone.
     */
    public int removeOne(ShoppingListItemsEntity entity) {
        String url = URLs.DELETESHOPPINGLISTItem + entity.getIdShoopingList() + "/" + entity.getId() + "/" + SharedPreferenceHelper.getString(URLs.TOKENKEY, (Activity) context) + "/" + System.currentTimeMillis();
        httpHelper.getMethod(url);
        return bdd.delete(table, "`id`=?",
                new String[]{String.valueOf(entity.getId())});
    }

    /**
     * Returns true when every item in every list has a non-zero isSelected (column 2), and also
     * when the table is empty. At the first item with 0 it returns false. Before that, if the
     * value stored under "apiToken" is not empty, it posts a notification whose id and
     * PendingIntent request code are that item's id.
     */
    public boolean isAllChecked() {
        Cursor cursor = bdd.query(table, new String[]{"*"}, null, null,
                null, null, null);

        if (cursor.moveToFirst()) {
            do {
                if (cursor.getInt(2) == 0) {
                    // An unchecked item: notify the logged-in user and stop
                    if (!SharedPreferenceHelper.getString("apiToken", (Activity) context).equals("")) {
                        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.shoppinglistmenuicon);

                        Intent resultIntent = new Intent(context, MainActivity.class);
                        resultIntent.putExtra(URLs.notificationShopping, 1);
                        // FLAG_UPDATE_CURRENT makes a PendingIntent with the same request code
                        // take the new extras, so a repeat notification for the same item reuses
                        // it.
                        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, cursor.getInt(0), resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        // setDefaults(-1) is DEFAULT_ALL (sound, vibration and lights), and
                        // priority 2 is PRIORITY_MAX.
                        NotificationCompat.Builder mBuilder =
                                new NotificationCompat.Builder(context)
                                        .setLargeIcon(icon)
                                        .setSmallIcon(R.drawable.shoppinglistmenuicon)
                                        .setContentTitle("Shopping List")
                                        .setDefaults(-1)
                                        .setPriority(2)
                                        .setStyle(new NotificationCompat.BigTextStyle().bigText("There is some items not checked"))
                                        .setAutoCancel(true);
                        // When the boolean stored under URLs.settingSound is true, every default
                        // is switched off, replacing the DEFAULT_ALL set above.
                        if (SharedPreferenceHelper.getBool(URLs.settingSound, (Activity) context)) {
                            mBuilder.setDefaults(0);
                        }

                        mBuilder.setContentIntent(resultPendingIntent);

                        // Because the id is the item id, a later notification for the same item
                        // replaces the earlier one instead of adding another.
                        int mNotificationId = cursor.getInt(0);

                        NotificationManager mNotifyMgr =
                                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        mNotifyMgr.notify(mNotificationId, mBuilder.build());
                    }
                    cursor.close();
                    return false;
                }

            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        return true;
    }

    /**
     * Reads every item of every list by column position: 0 id, 1 text, 2 isSelected, 3
     * id_shoppinglist.
     */
    public ArrayList<ShoppingListItemsEntity> selectAll() {
        ArrayList<ShoppingListItemsEntity> list = new ArrayList<ShoppingListItemsEntity>();
        Cursor cursor = bdd.query(table, new String[]{"*"}, null, null,
                null, null, null);

        if (cursor.moveToFirst()) {
            do {
                ShoppingListItemsEntity article = new ShoppingListItemsEntity();
                article.setId(cursor.getInt(0));
                article.setText(cursor.getString(1));
                article.setIsselected(cursor.getInt(2));
                article.setIdShoopingList(cursor.getInt(3));
                list.add(article);

            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        return list;
    }

    /**
     * Deletes every item in the given list whose text equals nom, sending a cloud request for
     * each. It returns how many items of that list remain. For example, if list 4 holds eggs, milk
     * and eggs, removeRecipe(4, "eggs") deletes two and returns 1.
     */
    public int removeRecipe(int idShoppingList, String nom) {
        ArrayList<ShoppingListItemsEntity> recipes = selectAll();
        int counter = 0;
        for (ShoppingListItemsEntity entity : recipes) {
            if (entity.getIdShoopingList() == idShoppingList && entity.getText().equals(nom)) {
                removeOne(entity);
            } else if (entity.getIdShoopingList() == idShoppingList)
                counter++;

        }
        return counter;
    }

    /**
     * Updates text, selection and list id by item id. The cloud request then carries only the list
     * id, item id and isSelected, so a text change stays local.
     */
    public void ShoopingUpdate(ShoppingListItemsEntity item) {
        ContentValues values = new ContentValues();
        values.put("text", item.getText());
        values.put("isSelected", item.isselected());
        values.put("id_shoppinglist", item.getIdShoopingList());
        bdd.update(table, values, "id=" + item.getId(), null);
        updateShoppingListItemInTheCloud(item);
    }

    /**
     * Unchecks every item of list id locally in one update, then sends one cloud update per entry
     * of listToReset. Each request carries that entity's own isselected value, so the entries must
     * already hold 0 for the cloud to match the local state.
     */
    public void ShoopingReset(int id, ArrayList<ShoppingListItemsEntity> listToReset) {
        ContentValues values = new ContentValues();
        values.put("isSelected", 0);
        bdd.update(table, values, "id_shoppinglist=" + id, null);

        for (ShoppingListItemsEntity ent : listToReset)
            updateShoppingListItemInTheCloud(ent);
    }

    private void updateShoppingListItemInTheCloud(ShoppingListItemsEntity shoppingEntity) {
        String url = URLs.UPDATESHOPPINGLISTITEM + shoppingEntity.getIdShoopingList() + "/" + shoppingEntity.getId() + "/" + SharedPreferenceHelper.getString(URLs.TOKENKEY, (Activity) context) + "/" + shoppingEntity.isselected() + "/" + System.currentTimeMillis();
        httpHelper.getMethod(url);
    }

    private void insertShoppingListItemInTheCloud(ShoppingListItemsEntity shoppingEntity) {
        try {
            // The text is form-encoded in UTF-8, so "olive oil" becomes "olive+oil". The list id
            // comes before the token, the item id comes after the selection flag, and the current
            // time in milliseconds ends the URL.
            String url = URLs.CREATESHOPPINGLISTITEM + shoppingEntity.getIdShoopingList() + "/" + SharedPreferenceHelper.getString(URLs.TOKENKEY, (Activity) context) + "/additem/" + URLEncoder.encode(shoppingEntity.getText(), "UTF-8") + "/" + shoppingEntity.isselected() + "/" + shoppingEntity.getId() + "/" + System.currentTimeMillis();
            httpHelper.getMethod(url);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Calls the same delete endpoint as removeOne, but takes the list and item ids from the
     * ingredient's local fields.
     */
    private void deleteShoppingListItemInTheCloud(RecipeIngredient ingredient) {
        String url = URLs.DELETESHOPPINGLISTItem + ingredient.getIdLocalShopping() + "/" + ingredient.getIdLocal() + "/" + SharedPreferenceHelper.getString(URLs.TOKENKEY, (Activity) context) + "/" + System.currentTimeMillis();
        httpHelper.getMethod(url);
    }
}
