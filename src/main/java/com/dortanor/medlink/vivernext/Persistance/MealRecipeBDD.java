/*
 * Stores the recipe entries attached to meals in the local "mealrecipe" table and mirrors inserts
 * and deletes to the server through HttpHelper. open must run before the methods that use bdd.
 * selectByMeal returns the entries of one meal and can swap in a recipe's cover thumbnail through
 * DataAccess. removeChild deletes every entry of a meal through removeOne. As in MealBDD, a
 * boolean flag set to true keeps a write local and sends nothing.
 */
package com.dortanor.medlink.vivernext.Persistance;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dortanor.medlink.vivernext.Models.MealRecipeEntity;
import com.dortanor.medlink.vivernext.Models.Recipe;
import com.dortanor.medlink.vivernext.utils.HttpHelper;
import com.dortanor.medlink.vivernext.utils.SharedPreferenceHelper;
import com.dortanor.medlink.vivernext.utils.URLs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MealRecipeBDD {

    private static final int VERSION_BDD = DBHelper.DB_VERSION;
    private static final String NAME_BDD = DBHelper.DB_NAME;
    private SQLiteDatabase bdd;
    private String table = "mealrecipe";
    private DBHelper dbHelper;
    /**
     * Static, but each constructor assigns a new helper, so all instances use the helper of the
     * most recently built one.
     */
    private static HttpHelper httpHelper= null;
    private Context context;

    public MealRecipeBDD(Context context) {
        //On creer la BDD et sa table
        this.context = context;
        dbHelper = new DBHelper(context, NAME_BDD, null, VERSION_BDD);
        httpHelper= new HttpHelper(context);
    }

    public void open() {
        this.bdd = this.dbHelper.getWritableDatabase();
    }

    public void close() {
        this.bdd.close();
    }

    /**
     * Scans every row in table order, with no ORDER BY, and keeps those whose column 3, the meal
     * id, equals idMeal. Column 2 fills secondArgument. For type 2 entries with withPicture true,
     * it is replaced by the cover thumbnail of the recipe whose id is read from column 4.
     */
    public ArrayList<MealRecipeEntity> selectByMeal(int idMeal,boolean withPicture ){
        DataAccess dataAccess=null;

        ArrayList<MealRecipeEntity>liste= new ArrayList<>();
        MealRecipeEntity mealRecipe;
        Cursor cursor=this.bdd.query(table,new String[]{"*"},null,null,null, null, null);

        if(cursor.moveToFirst()){
            do{
                if(cursor.getInt(3)==idMeal){
                    mealRecipe=new MealRecipeEntity( );
                    mealRecipe.setId(cursor.getInt(0));
                    mealRecipe.setName(cursor.getString(1));
                    mealRecipe.setSecondArgument( cursor.getString(2));
                    mealRecipe.setIdMeal(cursor.getInt(3));
                    mealRecipe.setIdRecipe(cursor.getInt(4));
                    mealRecipe.setType(cursor.getInt(5));

                    // type 2 is a recipe: show its cover thumbnail
                    if(mealRecipe.getType()==2&&withPicture){

                        // Built at most once per call, and only when a thumbnail is needed.
                        if(dataAccess==null){
                            dataAccess= new DataAccess(context);
                        }
                        Recipe recipe=dataAccess.getRecipeDetailsById(mealRecipe.getIdRecipe());
                        mealRecipe.setSecondArgument(recipe.getCoverPictureThumb());
                    }
                    liste.add(mealRecipe);
                }
            } while (cursor.moveToNext());
        }
        if(cursor != null && !cursor.isClosed()) {
            cursor.close();
        }


        return liste;
    }

    /**
     * Writes one entry and returns its id. When fromSplashScreen is false, the id is allocated
     * locally, written back into the entity, and the entry is posted to the server. When it is
     * true, the entity's id is kept and nothing is sent.
     */
    public int insert(MealRecipeEntity mealRecipe,boolean fromSplashScreen) {

        ContentValues values = new ContentValues();
        int id;
        if(!fromSplashScreen){
            //trouver le max
            Cursor cursorMax = this.bdd.rawQuery("select max(id) from " + table, null);
            if (cursorMax.moveToFirst()) {
                id = cursorMax.getInt(0) + 1;
            } else {
                id= 1;
            }
            if(cursorMax != null && !cursorMax.isClosed()) {
                cursorMax.close();
            }
            //On lui attribue une nouvelle clé
            mealRecipe.setId(id);
        }else {
            id=mealRecipe.getId();
        }
        values.put("id", id);
        values.put("name", mealRecipe.getName());
        values.put("secondargument", mealRecipe.getSecondArgument());
        values.put("idmeal", mealRecipe.getIdMeal());
        values.put("idrecipe", mealRecipe.getIdRecipe());
        values.put("type", mealRecipe.getType());
        this.bdd.insert(table, null, values);
        if(!fromSplashScreen){
            remoteInsertMealRecipe( mealRecipe);
        }


        return id;
    }

    /**
     * Posts the entry to the create endpoint. secondargument is joined with "", so a null value is
     * sent as the text "null", while name is put into the map as is.
     */
    private void remoteInsertMealRecipe(MealRecipeEntity mealRecipe) {

        String url= URLs.CREATEMEMEALRECIPE;

        Map<String,String> params = new HashMap<>();
        params.put("id", mealRecipe.getId()+"");
        params.put("name", mealRecipe.getName());

        params.put("secondargument", mealRecipe.getSecondArgument()+"");
        params.put("id_simple_meal", mealRecipe.getIdMeal()+"");
        params.put("id_recipe", mealRecipe.getIdRecipe()+"");
        params.put("type", mealRecipe.getType()+"");


        // The token lookup casts context to Activity, so this call needs an Activity context.
        params.put("token", SharedPreferenceHelper.getString(URLs.TOKENKEY,(Activity) context));

        httpHelper.postMethod(url,params);
    }
    private void remoteUpdateMealRecipe(MealRecipeEntity mealRecipe){

        String url= URLs.UPDATEMEMEALRECIPE;

        Map<String,String> params = new HashMap<>();
        params.put("id", mealRecipe.getId()+"");
        params.put("name", mealRecipe.getName());

        params.put("secondargument", mealRecipe.getSecondArgument()+"");
        params.put("id_simple_meal", mealRecipe.getIdMeal()+"");
        params.put("id_recipe", mealRecipe.getIdRecipe()+"");
        params.put("type", mealRecipe.getType()+"");

        params.put("refresh",System.currentTimeMillis() +"");
        params.put("token", SharedPreferenceHelper.getString(URLs.TOKENKEY,(Activity) context));
        httpHelper.postMethod(url,params);


    }
    /**
     * The delete request is a GET with the entry id, the token and the current time as path
     * segments.
     */
    private void remoteDeleteMealRecipe(int id) {

        String url= URLs.DELETEMEEALRECIPE+"/"+id+"/"+SharedPreferenceHelper.getString(URLs.TOKENKEY,(Activity) context)+"/"+System.currentTimeMillis();
        httpHelper.getMethod(url);
    }

    // Suppression de la ligne ayant pour indexition index
    public int removeOne(int index,boolean isFromSplashScreen) {
        if(!isFromSplashScreen){
            remoteDeleteMealRecipe(index);
        }
        return this.bdd.delete(this.table, "`id`=?", new String[]{String.valueOf(index)});
    }
    public int removeAll( ) {
        return this.bdd.delete(this.table, null,null);
    }

    /**
     * Collects the ids of every entry whose meal id in column 3 equals idMeal, closes the cursor,
     * and then removes each one through removeOne with the same flag. With three matching entries
     * and the flag false, this makes three local deletes and three GET requests.
     */
    public void  removeChild(int idMeal,boolean isFromSplshscreen){
        ArrayList<MealRecipeEntity>liste= new ArrayList<>();
        MealRecipeEntity mealRecipe;
        Cursor cursor=this.bdd.query(table,new String[]{"*"},null,null,null, null, null);
        new DataAccess(context);

        if(cursor.moveToFirst()){
            do{
                if(cursor.getInt(3)==idMeal){
                    mealRecipe=new MealRecipeEntity( );
                    mealRecipe.setId(cursor.getInt(0));
                    liste.add(mealRecipe);
                }
            } while (cursor.moveToNext());
        }
        if(cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        // Deletes start only after the scan has finished and its cursor is closed.
        for(MealRecipeEntity reci:liste){
            removeOne(reci.getId(),isFromSplshscreen);
        }
    }

}
