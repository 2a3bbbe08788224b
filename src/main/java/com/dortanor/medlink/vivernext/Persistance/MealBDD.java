/*
 * Stores meals in the local "meal" SQLite table and mirrors local changes to a remote server
 * through HttpHelper. Inserts, updates and deletes are sent as HTTP calls that carry a session
 * token read from shared preferences. open must run before the methods that use bdd, and close
 * releases it afterwards. Each write method takes a boolean flag: when it is true, the write stays
 * local and no HTTP call is made. selectByMeal attaches each meal's recipe entries through
 * MealRecipeBDD, and removeMealAndChild deletes those entries before the meal itself.
 */
package com.dortanor.medlink.vivernext.Persistance;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dortanor.medlink.vivernext.Models.MealEntity;
import com.dortanor.medlink.vivernext.utils.HttpHelper;
import com.dortanor.medlink.vivernext.utils.SharedPreferenceHelper;
import com.dortanor.medlink.vivernext.utils.URLs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MealBDD {


    private static final int VERSION_BDD = DBHelper.DB_VERSION;
    private static final String NAME_BDD = DBHelper.DB_NAME;
    /**
     * Shared by every MealBDD instance: the first constructor creates it and later instances reuse
     * it.
     */
    private static HttpHelper httpHelper= null;
    private SQLiteDatabase bdd;
    private String table = "meal";
    /**
     * Also used to build MealRecipeBDD and to read the token; the remote methods cast it to
     * Activity, so it must be one when a remote call runs.
     */
    private Context context;
    private DBHelper dbHelper;

    public MealBDD(Context context) {
        //On creer la BDD et sa table
        this.context = context;
        dbHelper = new DBHelper(context, NAME_BDD, null, VERSION_BDD);
        if(httpHelper==null){
            httpHelper= new HttpHelper(context);
        }
    }
    /**
     * Posts the meal to the create endpoint with every field turned into text, so ids and dates
     * are sent as decimal strings.
     */
    private void remoteInsertMealSimple(MealEntity meal){
        String url= URLs.CREATEMEALSIMPLE;

        Map<String,String> params = new HashMap<>();
        params.put("id", meal.getId()+"");
        params.put("name", meal.getName());
        params.put("rank", meal.getOrderBy()+"");
        params.put("year", meal.getYear()+"");
        params.put("day", meal.getDay()+"");
        params.put("month", meal.getMonth()+"");
        params.put("id_main", meal.getIdMainMeal()+"");
        // Current time in milliseconds, so each request carries a different value.
        params.put("refresh",System.currentTimeMillis() +"");
        params.put("token", SharedPreferenceHelper.getString(URLs.TOKENKEY,(Activity) context));

        httpHelper.postMethod(url,params);


    }
    /**
     * Sends the same parameter set as remoteInsertMealSimple to the update endpoint; the id says
     * which remote meal changes.
     */
    private void remoteUpdateMealSimple(MealEntity meal){

        String url= URLs.UPDATEMEALSIMPLE;
        Map<String,String> params = new HashMap<>();
        params.put("id", meal.getId()+"");
        params.put("name", meal.getName());
        params.put("rank", meal.getOrderBy()+"");
        params.put("year", meal.getYear()+"");
        params.put("day", meal.getDay()+"");
        params.put("month", meal.getMonth()+"");
        params.put("id_main", meal.getIdMainMeal()+"");
        params.put("refresh",System.currentTimeMillis() +"");
        params.put("token", SharedPreferenceHelper.getString(URLs.TOKENKEY,(Activity) context));
        httpHelper.postMethod(url,params);

    }
    /**
     * Writes one meal row and returns its id. When isFromSplashScreen is false, a new id is
     * allocated locally and the meal is posted to the server. When it is true, the meal's own id
     * is kept and nothing is sent.
     */
    public int insert(MealEntity meal,boolean isFromSplashScreen) {

        ContentValues values = new ContentValues();
        int id;
        if(!isFromSplashScreen) {
            //trouver le max
            Cursor cursorMax = this.bdd.rawQuery("select max(id) from " + table, null);
            if (cursorMax.moveToFirst()) {
                id = cursorMax.getInt(0) + 1;
            } else {
                id = 1;
            }
            if (cursorMax != null && !cursorMax.isClosed()) {
                cursorMax.close();
            }
            //On lui attribue une nouvelle clé
            meal.setId(id);
        }else{
            id= meal.getId();
        }
        values.put("id", id);
        values.put("name", meal.getName());
        values.put("orderr", meal.getOrderBy());
        values.put("idmain", meal.getIdMainMeal());
        values.put("day", meal.getDay());
        values.put("month", meal.getMonth());
        values.put("year", meal.getYear());
        this.bdd.insert(table, null, values);
        if(!isFromSplashScreen){
            remoteInsertMealSimple(meal);
        }


        return id;
    }

    /**
     * Overwrites every column except id in the row whose id equals meal.getId(), then always posts
     * the meal to the update endpoint. The remote call runs even when no local row matched.
     */
    public void updateMeal(MealEntity meal){
        ContentValues values = new ContentValues();
        //on lui affecte un nom
        values.put("name", meal.getName());
        values.put("orderr", meal.getOrderBy());
        values.put("idmain", meal.getIdMainMeal());
        values.put("day", meal.getDay());
        values.put("month", meal.getMonth());
        values.put("year", meal.getYear());

        this.bdd.update(table, values,"id="+meal.getId(),null);
        remoteUpdateMealSimple( meal);


    }

    /**
     * Returns the meals whose main-meal id equals idMeal, sorted by orderr ascending, each with
     * its recipe entries loaded from MealRecipeBDD. Filtering happens in Java over every row of
     * the table, and withPicture is passed on so that type 2 entries get a thumbnail.
     */
    public ArrayList<MealEntity> selectByMeal(int idMeal,boolean withPicture ){

        MealRecipeBDD mealRecipeBDD= new MealRecipeBDD(context);
        mealRecipeBDD.open();
        ArrayList<MealEntity>liste= new ArrayList<>();
        MealEntity meal;
        // Columns are read by position: 0 id, 1 name, 2 order, 3 main-meal id, 4 day, 5 month, 6
        // year.
        Cursor c=this.bdd.query(table,new String[]{"*"},null,null,null, null, "orderr" + " ASC");

        if(c.moveToFirst()){
            do{
                if(c.getInt(3)==idMeal){
                    meal=new MealEntity( );
                    meal.setId(c.getInt(0));
                    meal.setName( c.getString(1));
                    meal.setOrderBy(c.getInt(2));
                    meal.setIdMainMeal(c.getInt(3));
                    meal.setDay(c.getInt(4));
                    meal.setMonth(c.getInt(5));
                    meal.setYear(c.getInt(6));
                    meal.setRecipes(mealRecipeBDD.selectByMeal(meal.getId(),withPicture));
                    liste.add(meal);
                }
            } while (c.moveToNext());
        }
        mealRecipeBDD.close();
        if(c != null && !c.isClosed()) {
            c.close();
        }
        return liste;
    }



    /**
     * Must run before insert, updateMeal, selectByMeal or any remove method, since they use the
     * bdd assigned here.
     */
    public void open() {
        this.bdd = this.dbHelper.getWritableDatabase();
    }

    public void close() {
        this.bdd.close();
    }

    private void remoteDeleteSimpleMeal(int index){
           // The delete request is a GET with the id, the token and the current time as path
           // segments.
           String url= URLs.DELETEMEALSIMPLE+"/"+index+"/"+SharedPreferenceHelper.getString(URLs.TOKENKEY,(Activity) context)+"/"+System.currentTimeMillis();
        httpHelper.getMethod(url);
    }

    // Suppression de la ligne ayant pour indexition index
    public int removeOne(int index,boolean fromRecursive) {
        if(!fromRecursive) {
            remoteDeleteSimpleMeal(index);
        }
        return this.bdd.delete(this.table, "`id`=?", new String[]{String.valueOf(index)});
    }
    public int removeAll( ) {
        return this.bdd.delete(this.table, null,null);
    }

    /**
     * Deletes the meal's recipe entries first, then the meal. fromRemote goes to both steps: when
     * it is true, no server call is made; when it is false, one delete is sent per entry plus one
     * for the meal.
     */
    public void  removeMealAndChild(int indiceMeal,boolean fromRemote){

        MealRecipeBDD mealRecipeBDD= new MealRecipeBDD(context);
        mealRecipeBDD.open();
        mealRecipeBDD.removeChild(indiceMeal,fromRemote);
        mealRecipeBDD.close();
        removeOne(indiceMeal,fromRemote);
    }




}
