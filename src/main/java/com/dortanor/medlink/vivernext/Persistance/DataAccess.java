/*
 * Keeps recipes, their ingredients, ads and notifications in a SQLite file of its own. The file is
 * opened writable once in the constructor and held until closeDataAccess. Each public recipe query
 * becomes a where clause for selectRecipes, which maps rows by column position and, when asked,
 * loads each recipe's ingredients through selectIngredients. Writes go through recipeValues and
 * insertIngredients, so recipe and ingredient rows are built in one place. Ordinary recipes are
 * rows of type 0 and ads are rows of type 1. Every recipe read, update and delete outside the ad
 * methods filters on type=0, so an ad with the same id is left alone.
 */
package com.dortanor.medlink.vivernext.Persistance;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import com.dortanor.medlink.vivernext.Models.Ingredient;
import com.dortanor.medlink.vivernext.Models.IngredientUnit;
import com.dortanor.medlink.vivernext.Models.NotificationModal;
import com.dortanor.medlink.vivernext.Models.Recipe;
import com.dortanor.medlink.vivernext.Models.RecipeIngredient;
import com.dortanor.medlink.vivernext.utils.HttpHelper;
import com.dortanor.medlink.vivernext.utils.URLs;

import java.util.ArrayList;
import java.util.List;

/**
 * Store of the synced recipes with their ingredients, of the ads (recipes of type 1) and of the
 * notifications, in a database of its own beside DBHelper's. A recipe with a video is one of Hans'
 * recipes (Recipe.isHans).
 */
public class DataAccess {
    private static final String NAME_BDD = "recipes.db";
    /**
     * Schema version 1: Helper.onCreate builds the tables when the file does not exist yet.
     */
    private static final int VERSION_BDD = 1;
    /**
     * Column order here is the order in which selectRecipes reads by index, from 0 for id to 16
     * for isBought, so a column added or moved here must be matched there.
     */
    private static final String RECIPE_COLUMNS = "id, name, cover_picture, cover_picture_thumb, cover_video, cost, cooking_time, number_of_person, difficulty_level, description, isFavorite, highlight, isPremium, benefits, dayplan, type, isBought";
    /**
     * Application context, kept for the preferences and HttpHelper used by updateFavoriteRecipe.
     */
    private Context context;
    /**
     * Writable handle opened in the constructor and used by every method, so none of them may be
     * called after closeDataAccess.
     */
    private SQLiteDatabase bdd;

    public DataAccess(Context context) {
        // The held context is the application's, so keeping it does not keep an activity alive.
        this.context = context.getApplicationContext();
        // The first getWritableDatabase call on a new file runs Helper.onCreate, which creates the
        // three tables.
        bdd = new Helper(this.context).getWritableDatabase();
    }

    public DataAccess(Activity activity, Context context) {
        // Same as DataAccess(Context).
        this(context);
    }

    public void closeDataAccess() {
        // After this the instance is done; create a new DataAccess to use the store again.
        bdd.close();
    }

    public List<Recipe> getrecipes() {
        // Type-0 recipes with an empty cover_video, with ingredients loaded. recipeValues stores a
        // null video as '', so each type-0 row lands in this list or in getrecipesHans, never in
        // both.
        return selectRecipes("type=0 and cover_video=''", null, true);
    }

    public List<Recipe> getPublicities() {
        // Ads, ordered by id and read without ingredients, since insertPublicity never stores any.
        return selectRecipes("type=1", null, false);
    }

    public List<Recipe> getrecipesHans() {
        // Type-0 recipes with a non-empty cover_video, the complement of getrecipes.
        return selectRecipes("type=0 and cover_video<>''", null, true);
    }

    /**
     * The recipes that have an ingredient on a shopping list.
     */
    public List<Recipe> getrecipesForShoppingList() {
        // A recipe is listed once, however many of its ingredients have isChecked=1, because the
        // subquery only feeds an in test.
        return selectRecipes("type=0 and id in (select idrecipe from recipeingredient where isChecked=1)", null, true);
    }

    public List<Recipe> getFavoriterecipes() {
        return selectRecipes("type=0 and isFavorite=1", null, true);
    }

    public int getFavoritesCount() {
        // Counts by loading the favourites in full, ingredients included.
        return getFavoriterecipes().size();
    }

    public int getRecipesCount() {
        // Loads the type-0 rows without ingredients and counts them.
        return selectRecipes("type=0", null, false).size();
    }

    public Recipe getrecipeById(int id) {
        List<Recipe> recipes = selectRecipes("type=0 and id=?", new String[]{String.valueOf(id)}, true);
        // Null when no type-0 row has the id. If several rows share the id, the first one returned
        // is used.
        return recipes.isEmpty() ? null : recipes.get(0);
    }

    /**
     * Never null: an id that is not stored gives an empty recipe.
     */
    public Recipe getRecipeDetailsById(int id) {
        Recipe recipe = getrecipeById(id);
        return recipe == null ? new Recipe() : recipe;
    }

    public void insertRecipe(Recipe recipe) {
        // Stores the recipe's own isFavorite, isBought and ingredient marks as given. The table
        // has no key, so inserting the same id a second time adds a second row.
        bdd.insert("recipe", null, recipeValues(recipe));
        insertIngredients(recipe);
    }

    /**
     * Keeps the favourite and bought state that the user gave the recipe here, and the shopping
     * list marks of its ingredients (by ingredient id).
     */
    public void updateRecipe(Recipe recipe) {
        // isFavorite and isBought are dropped from the values, so the update leaves the stored
        // flags as they are.
        ContentValues values = recipeValues(recipe);
        values.remove("isFavorite");
        values.remove("isBought");
        String[] id = new String[]{String.valueOf(recipe.getId())};
        // Copies the stored shopping marks onto the incoming ingredients before the old rows are
        // deleted. For example, a stored ingredient with id 7, isChecked 1, idLocal 3 and
        // idLocalShopping 2 passes those three values to the incoming ingredient with id 7. An
        // incoming ingredient with no stored match keeps its own values.
        for (RecipeIngredient stored : selectIngredients(recipe.getId())) {
            for (RecipeIngredient recipeIngredient : recipe.getRecipeIngredients()) {
                if (recipeIngredient.getId() == stored.getId()) {
                    recipeIngredient.setIsChecked(stored.getIsChecked());
                    recipeIngredient.setIdLocal(stored.getIdLocal());
                    recipeIngredient.setIdLocalShopping(stored.getIdLocalShopping());
                }
            }
        }
        bdd.update("recipe", values, "type=0 and id=?", id);
        // Ingredients are replaced wholesale: deleted here, then reinserted from the recipe, which
        // now carries the copied marks. Deleting before the copy loop would lose them.
        bdd.delete("recipeingredient", "idrecipe=?", id);
        insertIngredients(recipe);
    }

    public void insertPublicity(Recipe recipe) {
        // Sets type 1 on the caller's object before building the values, so the row is stored
        // among the ads.
        recipe.setType(1);
        bdd.insert("recipe", null, recipeValues(recipe));
    }

    public void removeAllPublicities() {
        // Deletes only recipe rows; ads never get ingredient rows, so there are none to clear.
        bdd.delete("recipe", "type=1", null);
    }

    public void removeRecipeById(int id) {
        // Removes the recipe row and its ingredient rows. An ad with the same id is spared by the
        // type=0 filter.
        String[] args = new String[]{String.valueOf(id)};
        bdd.delete("recipe", "type=0 and id=?", args);
        bdd.delete("recipeingredient", "idrecipe=?", args);
    }

    public void updateBoughtForAllRecipes() {
        ContentValues values = new ContentValues();
        values.put("isBought", 0);
        bdd.update("recipe", values, "type=0", null);
    }

    public void updateisBought(int id, int isBought) {
        ContentValues values = new ContentValues();
        values.put("isBought", isBought);
        bdd.update("recipe", values, "type=0 and id=?", new String[]{String.valueOf(id)});
    }

    public void updateFavoriteForAllRecipes() {
        // Clears isFavorite on every type-0 recipe locally. Unlike updateFavoriteRecipe, nothing
        // is sent to the server.
        ContentValues values = new ContentValues();
        values.put("isFavorite", 0);
        bdd.update("recipe", values, "type=0", null);
    }

    /**
     * A change made by the user (not from the splash screen's sync) is sent to the server too.
     */
    public void updateFavoriteRecipe(int id, int isFavorite, boolean isFromSplashScreen) {
        ContentValues values = new ContentValues();
        values.put("isFavorite", isFavorite);
        bdd.update("recipe", values, "type=0 and id=?", new String[]{String.valueOf(id)});
        // The local row is written before any request is made.
        if (!isFromSplashScreen) {
            // An empty token is used when none is stored.
            String token = PreferenceManager.getDefaultSharedPreferences(context).getString(URLs.TOKENKEY, "");
            // The URL is the add or remove base followed by the id, the token and the current time
            // in milliseconds, e.g. base + "12/" + token + "/" + millis for recipe 12.
            new HttpHelper(context).getMethod((isFavorite == 1 ? URLs.ADDFAVORITESRECIPES : URLs.REMOVEFAVORITESRECIPES)
                    + id + "/" + token + "/" + System.currentTimeMillis());
        }
    }

    public void updateIsCheckedRecipeIngredient(int recipeIngredientId, int isChecked, int idLocal, int idLocalShopping) {
        ContentValues values = new ContentValues();
        values.put("isChecked", isChecked);
        values.put("idLocal", idLocal);
        values.put("idLocalShopping", idLocalShopping);
        // Matches on the ingredient row id alone, so every row with that id is updated, whichever
        // recipe it belongs to.
        bdd.update("recipeingredient", values, "id=?", new String[]{String.valueOf(recipeIngredientId)});
    }

    /**
     * The name of the recipe whose ingredient was put on the shopping list as that item, or null.
     */
    public String getNameRecipe(int shoppingItemId, int shoppingListId) {
        // Goes through recipeingredient to find the recipe whose ingredient row carries both local
        // ids. If several match, the name from the first row the query yields is returned.
        Cursor cursor = bdd.rawQuery("select name from recipe where type=0 and id in (select idrecipe from recipeingredient where idLocal=? and idLocalShopping=?)",
                new String[]{String.valueOf(shoppingItemId), String.valueOf(shoppingListId)});
        String name = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return name;
    }

    public void uncheckRecipeIngredient(int shoppingItemId, int shoppingListId) {
        ContentValues values = new ContentValues();
        values.put("isChecked", 0);
        // Only isChecked is reset. idLocal and idLocalShopping stay, so getNameRecipe can still
        // find the recipe by these ids.
        bdd.update("recipeingredient", values, "idLocal=? and idLocalShopping=?",
                new String[]{String.valueOf(shoppingItemId), String.valueOf(shoppingListId)});
    }

    public void insertNotification(NotificationModal notification) {
        ContentValues values = new ContentValues();
        values.put("type", notification.getType());
        values.put("newOrUpdate", notification.getNewOrUpdate());
        values.put("idObject", notification.getIdObject());
        values.put("date", notification.getDate());
        values.put("option", notification.getOption());
        // Appends a row; getNotifications sorts by the insertion order kept in rowid.
        bdd.insert("notification", null, values);
    }

    /**
     * Newest first.
     */
    public List<NotificationModal> getNotifications() {
        List<NotificationModal> list = new ArrayList<>();
        Cursor cursor = bdd.query("notification", new String[]{"type", "newOrUpdate", "idObject", "date", "option"},
                null, null, null, null, "rowid DESC");
        while (cursor.moveToNext()) {
            NotificationModal notification = new NotificationModal();
            notification.setType(cursor.getString(0));
            notification.setNewOrUpdate(cursor.getString(1));
            notification.setIdObject(cursor.getInt(2));
            notification.setDate(cursor.getString(3));
            // A null option is read as an empty string.
            notification.setOption(cursor.isNull(4) ? "" : cursor.getString(4));
            list.add(notification);
        }
        cursor.close();
        return list;
    }

    private List<Recipe> selectRecipes(String where, String[] args, boolean withIngredients) {
        List<Recipe> list = new ArrayList<>();
        // Appends the where text to a fixed select ordered by id. args binds the where's ? marks
        // in order, and null is passed when there are none. Every caller passes a fixed where text
        // and binds values through args.
        Cursor cursor = bdd.rawQuery("select " + RECIPE_COLUMNS + " from recipe where " + where + " order by id", args);
        while (cursor.moveToNext()) {
            Recipe recipe = new Recipe();
            // Indexes follow RECIPE_COLUMNS.
            recipe.setId(cursor.getInt(0));
            recipe.setName(cursor.getString(1));
            recipe.setCoverPicture(cursor.getString(2));
            recipe.setCoverPictureThumb(cursor.getString(3));
            recipe.setCoverVideo(cursor.getString(4));
            recipe.setCost(cursor.getString(5));
            recipe.setCookingTime(cursor.getString(6));
            recipe.setNumberOfPerson(cursor.getString(7));
            recipe.setDiffucultyLevel(cursor.getString(8));
            recipe.setDescription(cursor.getString(9));
            recipe.setIsFavorite(cursor.getInt(10));
            recipe.setHighlights(cursor.getString(11));
            recipe.setPremium(cursor.getInt(12));
            recipe.setBenifics(cursor.getString(13));
            recipe.setDayPlan(cursor.getString(14));
            recipe.setType(cursor.getInt(15));
            recipe.setIsBought(cursor.getInt(16));
            if (withIngredients) {
                // One more query per recipe when ingredients are wanted.
                recipe.setRecipeIngredients(selectIngredients(recipe.getId()));
            }
            list.add(recipe);
        }
        cursor.close();
        return list;
    }

    private List<RecipeIngredient> selectIngredients(int idRecipe) {
        List<RecipeIngredient> list = new ArrayList<>();
        // Ordered by rowid, which is the order in which insertIngredients wrote the rows.
        Cursor cursor = bdd.rawQuery("select id, quantity, ingredient_id, ingredient_name, unit_id, unit_name, isChecked, idLocal, idLocalShopping from recipeingredient where idrecipe=? order by rowid",
                new String[]{String.valueOf(idRecipe)});
        while (cursor.moveToNext()) {
            RecipeIngredient recipeIngredient = new RecipeIngredient();
            recipeIngredient.setId(cursor.getInt(0));
            recipeIngredient.setQuantite(cursor.getFloat(1));
            // The ingredient and unit objects are rebuilt from the id and name copied into the
            // row, and their ids are also set directly on the RecipeIngredient.
            Ingredient ingredient = new Ingredient();
            ingredient.setId(cursor.getInt(2));
            ingredient.setName(cursor.getString(3));
            recipeIngredient.setIngredient(ingredient);
            recipeIngredient.setIngredientId(ingredient.getId());
            IngredientUnit unit = new IngredientUnit();
            unit.setId(cursor.getInt(4));
            unit.setName(cursor.getString(5));
            recipeIngredient.setIngredientUnit(unit);
            recipeIngredient.setIngredientUnitId(unit.getId());
            recipeIngredient.setIsChecked(cursor.getInt(6));
            recipeIngredient.setIdLocal(cursor.getInt(7));
            recipeIngredient.setIdLocalShopping(cursor.getInt(8));
            list.add(recipeIngredient);
        }
        cursor.close();
        return list;
    }

    private void insertIngredients(Recipe recipe) {
        // Writes one row per ingredient, with the recipe's id as idrecipe. Ingredient and unit are
        // flattened into id and name columns, so getIngredient() and getIngredientUnit() must not
        // return null.
        for (RecipeIngredient recipeIngredient : recipe.getRecipeIngredients()) {
            ContentValues values = new ContentValues();
            values.put("id", recipeIngredient.getId());
            values.put("idrecipe", recipe.getId());
            values.put("quantity", recipeIngredient.getQuantite());
            values.put("ingredient_id", recipeIngredient.getIngredient().getId());
            values.put("ingredient_name", recipeIngredient.getIngredient().getName());
            values.put("unit_id", recipeIngredient.getIngredientUnit().getId());
            values.put("unit_name", recipeIngredient.getIngredientUnit().getName());
            values.put("isChecked", recipeIngredient.getIsChecked());
            values.put("idLocal", recipeIngredient.getIdLocal());
            values.put("idLocalShopping", recipeIngredient.getIdLocalShopping());
            bdd.insert("recipeingredient", null, values);
        }
    }

    private ContentValues recipeValues(Recipe recipe) {
        ContentValues values = new ContentValues();
        values.put("id", recipe.getId());
        values.put("name", recipe.getName());
        values.put("cover_picture", recipe.getCoverPicture());
        values.put("cover_picture_thumb", recipe.getCoverPictureThumb());
        // A null video becomes '', so the empty and non-empty tests in getrecipes and
        // getrecipesHans cover every row.
        values.put("cover_video", recipe.getCoverVideo() == null ? "" : recipe.getCoverVideo());
        values.put("cost", recipe.getCost());
        values.put("cooking_time", recipe.getCookingTime());
        values.put("number_of_person", recipe.getNumberOfPerson());
        values.put("difficulty_level", recipe.getDiffucultyLevel());
        values.put("description", recipe.getDescription());
        values.put("isFavorite", recipe.getIsFavorite());
        values.put("highlight", recipe.getHighlights());
        values.put("isPremium", recipe.getPremium());
        values.put("benefits", recipe.getBenifics());
        values.put("dayplan", recipe.getDayPlan());
        values.put("type", recipe.getType());
        values.put("isBought", recipe.getIsBought());
        return values;
    }

    /**
     * Creates the three tables on first open. None has a primary key or unique constraint, so ids
     * are stored as given and may repeat.
     */
    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, NAME_BDD, null, VERSION_BDD);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE recipe (id INTEGER, name TEXT, cover_picture TEXT, cover_picture_thumb TEXT, cover_video TEXT, cost TEXT, cooking_time TEXT, number_of_person TEXT, difficulty_level TEXT, description TEXT, isFavorite INTEGER, highlight TEXT, isPremium INTEGER, benefits TEXT, dayplan TEXT, type INTEGER, isBought INTEGER);");
            db.execSQL("CREATE TABLE recipeingredient (id INTEGER, idrecipe INTEGER, quantity REAL, ingredient_id INTEGER, ingredient_name TEXT, unit_id INTEGER, unit_name TEXT, isChecked INTEGER, idLocal INTEGER, idLocalShopping INTEGER);");
            db.execSQL("CREATE TABLE notification (type TEXT, newOrUpdate TEXT, idObject INTEGER, date TEXT, option TEXT);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
