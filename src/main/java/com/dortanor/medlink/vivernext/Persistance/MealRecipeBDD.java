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

/**
 * Local store for "mealrecipe" rows, each linking a meal (column idmeal) to an entry of some type.
 * Inserts and deletes are mirrored to the server unless flagged otherwise.
 */
public class MealRecipeBDD {

    private static final int VERSION_BDD = 3;
    private static final String NAME_BDD = "viverr.db";
    private SQLiteDatabase bdd;
    private String table = "mealrecipe";
    private DBHelper dbHelper;
    private static HttpHelper httpHelper= null;
    private Context context;

    public MealRecipeBDD(Context context) {
        //On creer la BDD et sa table
        this.context = context;
        dbHelper = new DBHelper(context, NAME_BDD, null, VERSION_BDD);
        // Unlike MealBDD, every construction replaces the shared static helper.
        httpHelper= new HttpHelper(context);
    }

    public void open() {
        this.bdd = this.dbHelper.getWritableDatabase();
    }

    public void close() {
        this.bdd.close();
    }

    /**
     * Returns the entries of meal idMeal in table order. The filter runs in Java on column 3.
     * Column positions: 0 id, 1 name, 2 secondargument, 3 idmeal, 4 idrecipe, 5 type.
     */
    public ArrayList<MealRecipeEntity> selectByMeal(int idMeal,boolean withPicture ){
        DataAccess dataAccess=null;

        ArrayList<MealRecipeEntity>liste= new ArrayList<>();
        MealRecipeEntity symp;
        Cursor cursor=this.bdd.query(table,new String[]{"*"},null,null,null, null, null);

        if(cursor.moveToFirst()){
            do{
                if(cursor.getInt(3)==idMeal){
                    symp=new MealRecipeEntity( );
                    symp.setId(cursor.getInt(0));
                    symp.setName(cursor.getString(1));
                    symp.setSecondArgument( cursor.getString(2));
                    symp.setIdMeal(cursor.getInt(3));
                    symp.setIdRecipe(cursor.getInt(4));
                    symp.setType(cursor.getInt(5));

                    // type 2 is a recipe: show its cover thumbnail
                    if(symp.getType()==2&&withPicture){

                        // Created at most once per call, and only when a picture is actually
                        // needed.
                        if(dataAccess==null){
                            dataAccess= new DataAccess(context);
                        }
                        Recipe recipe=dataAccess.getRecipeDetailsById(symp.getIdRecipe());
                        // The thumbnail replaces secondArgument only in the returned object; the
                        // stored row is unchanged.
                        symp.setSecondArgument(recipe.getCoverPictureThumb());
                    }
                    liste.add(symp);
                }
            } while (cursor.moveToNext());
        }
        if(cursor != null && !cursor.isClosed()) {
            cursor.close();
        }


        return liste;
    }

    /**
     * Same id rule as MealBDD.insert. When not from the splash screen, the id is max(id) + 1, and
     * an empty table gives 1. Otherwise the entity's id is kept and no server call is made.
     */
    public int insert(MealRecipeEntity symp,boolean fromSplashScreen) {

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
            symp.setId(id);
        }else {
            id=symp.getId();
        }
        values.put("id", id);
        values.put("name", symp.getName());
        values.put("secondargument", symp.getSecondArgument());
        values.put("idmeal", symp.getIdMeal());
        values.put("idrecipe", symp.getIdRecipe());
        values.put("type", symp.getType());
        this.bdd.insert(table, null, values);
        if(!fromSplashScreen){
            remoteInsertMealRecipe( symp);
        }


        return id;
    }

    private void remoteInsertMealRecipe(MealRecipeEntity symp) {

        String url= URLs.CREATEMEMEALRECIPE;

        Map<String,String> params = new HashMap<>();
        params.put("id", symp.getId()+"");
        params.put("name", symp.getName());

        // Concatenation sends a null secondArgument as the text "null" rather than leaving it out.
        params.put("secondargument", symp.getSecondArgument()+"");
        params.put("id_simple_meal", symp.getIdMeal()+"");
        params.put("id_recipe", symp.getIdRecipe()+"");
        params.put("type", symp.getType()+"");


        // Requires an Activity context. Unlike the update, no "refresh" timestamp is sent.
        params.put("token", SharedPreferenceHelper.getString(URLs.TOKENKEY,(Activity) context));

        httpHelper.postMethod(url,params);
    }
    private void remoteUpdateMealRecipe(MealRecipeEntity symp){

        String url= URLs.UPDATEMEMEALRECIPE;

        Map<String,String> params = new HashMap<>();
        params.put("id", symp.getId()+"");
        params.put("name", symp.getName());

        params.put("secondargument", symp.getSecondArgument()+"");
        params.put("id_simple_meal", symp.getIdMeal()+"");
        params.put("id_recipe", symp.getIdRecipe()+"");
        params.put("type", symp.getType()+"");

        params.put("refresh",System.currentTimeMillis() +"");
        params.put("token", SharedPreferenceHelper.getString(URLs.TOKENKEY,(Activity) context));
        httpHelper.postMethod(url,params);


    }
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
     * Removes every entry of meal idMeal. The ids are gathered and the cursor closed before any
     * delete runs. Each deletion goes through removeOne, so the server is notified unless the flag
     * is true.
     */
    public void  removeChild(int idMeal,boolean isFromSplshscreen){
        ArrayList<MealRecipeEntity>liste= new ArrayList<>();
        MealRecipeEntity symp;
        Cursor cursor=this.bdd.query(table,new String[]{"*"},null,null,null, null, null);
        new DataAccess(context);

        if(cursor.moveToFirst()){
            do{
                if(cursor.getInt(3)==idMeal){
                    symp=new MealRecipeEntity( );
                    symp.setId(cursor.getInt(0));
                    liste.add(symp);
                }
            } while (cursor.moveToNext());
        }
        if(cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        for(MealRecipeEntity reci:liste){
            removeOne(reci.getId(),isFromSplshscreen);
        }
    }

}
