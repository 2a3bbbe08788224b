/*
 * Defines the app's local SQLite schema and creates or resets it through SQLiteOpenHelper. Table
 * and column names are public constants so query code can share them, while the CREATE statements
 * built from them stay private. SQLiteOpenHelper calls onCreate when the database has no version
 * yet, creating all eleven tables; when the version passed to the constructor is higher than the
 * stored one it calls onUpgrade, which drops every table and rebuilds the schema, discarding all
 * stored rows.
 */
package com.dortanor.medlink.vivernext.Persistance;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    /**
     * Neither constant is read inside this class; the constructor uses whatever name and version
     * the caller passes.
     */
    public static final String DB_NAME = "viverr.db";
    /**
     * Raising the version passed to the constructor above the one stored in the file makes
     * onUpgrade run, which wipes all local data rather than migrating it.
     */
    public static final int DB_VERSION = 3;


    //---- Table de transaction
    public static final String TABLE_TRANSCATION = "transactionlo";
    /**
     * Amount columns are created as INTEGER and the date as TEXT, so dates are stored as strings.
     */
    public static final  String TRANSCATION_Id="idtrans";
    public static final  String TRANSCATION_TYPE="type";
    public static final  String TRANSCATION_CREDIT_AMOUNT="creditamounttrans";
    public static final  String TRANSCATION_MONEY_AMOUNT="moneyamounttrans";
    public static final  String TRANSCATION_DESCRIPTION="descriptiontrans";
    public static final  String TRANSCATION_DATE="datetrans";





    //--------- tables de l'insight

    public static final String TABLE_INDIGHTS = "insight";
    /**
     * No column in any table is declared PRIMARY KEY, UNIQUE or NOT NULL, so SQLite accepts
     * duplicate or missing ids; any uniqueness must be kept by the inserting code.
     */
    public static final String ID_INSIGHTS = "id";
    public static final String TITLE_INSIGHTS="title";
    public static final String TITLE_DETAILS_PAGE ="title_details_page";
    public static final String URL_PICTURE = "url_picture";

    //--------- table insight_details

    public static final String TABLE_INSIGHTS_DETAILS = "insightsdetails";
    public static final String ID_INSIGHTS_DETAILS = "id";
    public static final String TITLE_INSIGHTS_DETAILS="title";
    public static final String CONTENT_INSIGHTS_DETAILS ="content";
    /**
     * Links a detail row to insight.id only by matching values; no FOREIGN KEY constraint is
     * declared, so deleting an insight leaves its details in place.
     */
    public static final String FOREIGN_KEY_TABLE_INSIGHTS = "id_insights";

    // ---------  Table Request

    public static final String TABLE_REQUEST = "request";
    public static final String REQUEST_ID = "id";
    public static final String REQUEST_URL = "requeteurl";
    public static final String REQUEST_RETRY = "retry";


    // ---------  Table Request KEY

    public static final String TABLE_REQUEST_KEY = "requetefield";
    public static final String REQUEST_KEY_ID = "id";
    public static final String REQUEST_KEY_KEY_ONE = "keyone";
    public static final String REQUEST_KEY_KEY_TWO = "keytwo";
    public static final String REQUEST_KEY_FOREIGNKEY = "foreignkey";



    //---- table shoppinglist
    public static final String TABLE_SHOPPINGLIST = "shoppinglist";
    public static final String ID_SL="id";
    public static final String TITLE_SL ="title";
    /**
     * SQLite has no boolean type, so these flags are INTEGER columns; the schema does not limit
     * them to 0 and 1.
     */
    public static final String ISDEFAULT ="isDefault";
    public static final String ISRECIPE ="isRecipe";

    public static final String TABLE_SHOPPINGLISTITEM = "shoppinglistitem";
    /**
     * The item table has no id constant of its own; CREATE_SLI reuses ID_SL, so its id column is
     * also named id.
     */
    public static final String TEXT_ITEM ="text";
    public static final String ISSELECTED ="isSelected";
    public static final String IDSHOPPINGLIST ="id_shoppinglist";


    // ---------  Table Meal Plan

    public static final String TABLE_MAIN_MEAL = "mealplan";
    public static final String ID_MAIN_MEAL = "id";
    public static final String NAME_MAIN_MEAL = "name";
    public static final String DAY_MAIN_MEAL = "day";
    public static final String MONTH_MAIN_MEAL = "month";
    public static final String YEAR_MAIN_MEAL = "year";
    public static final String PERIOD_MAIN_MEAL = "period";
    public static final String template_MAIN_MEAL = "template";
    public static final String DESCRIPTION_MAIN_MEAL = "description";

    // ---------  Table Meal

    public static final String TABLE_MEAL = "meal";
    public static final String ID_MEAL = "id";
    public static final String NAME_MEAL = "name";
    /**
     * The column is named orderr; queries must use this constant rather than the SQL keyword
     * order.
     */
    public static final String OREDR_MEAL = "orderr";
    public static final String DAY_MEAL = "day";
    public static final String MONTH_MEAL = "month";
    public static final String YEAR_MEAL = "year";
    /**
     * Meal rows point at mealplan.id through this column and also repeat day, month and year.
     */
    public static final String FOREIGN_KEY_TABLE_MAIN_MEAL ="idmain";


    // ---------  Table Meal Recipe

    public static final String TABLE_MEAL_RECIPE = "mealrecipe";
    public static final String ID_MEAL_Recipe = "id";
    public static final String NAME_MEAL_Recipe = "name";
    public static final String SECOND_ARGUMENT_MEAL_Recipe = "secondargument";
    /**
     * A mealrecipe row joins a meal row through idmeal to a recipe id through idrecipe;
     * MealRecipeEntity carries the same fields.
     */
    public static final String FOREIGN_KEY_TABLE_MEAL = "idmeal";
    public static final String FOREIGN_KEY_TABLE_Recpe = "idrecipe";
    public static final String TYPE_MEAL_Recipe = "type";


    // ---------  Table Meal Data

    public static final String TABLE_MEAL_DATA = "mealdata";

    public static final String MEAL_DATA_ID = "id";
    public static final String MEAL_DATA_DATA = "data";
    public static final String MEAL_DATA_TYPE = "type";
    public static final String MEAL_DATA_FOREIGN_KEY = "foreignkey";





    /**
     * Each CREATE statement is assembled from the constants above, so renaming a constant changes
     * the schema only for newly created databases; existing files keep their old names until
     * onUpgrade rebuilds them.
     */
    private static final String  CREATE_INSIGHTS= "CREATE TABLE "+ TABLE_INDIGHTS +" ("+

            ID_INSIGHTS+" INTEGER, "+

            TITLE_INSIGHTS+" TEXT, "+

            TITLE_DETAILS_PAGE +" TEXT, "+

            URL_PICTURE +" TEXT"+");";


    private static final String CREATE_INSIGHTS_DETAILS = "CREATE TABLE "+ TABLE_INSIGHTS_DETAILS +" ("+
            ID_INSIGHTS_DETAILS +" INTEGER, "+
            TITLE_INSIGHTS_DETAILS +" TEXT, "+
            CONTENT_INSIGHTS_DETAILS +" TEXT, "+
            FOREIGN_KEY_TABLE_INSIGHTS +" INTEGER);";

    private static final String CREATE_SL = "CREATE TABLE "+TABLE_SHOPPINGLIST +" ("+
            ID_SL +" INTEGER, "+
            TITLE_SL +" TEXT, "+
            ISDEFAULT +" INTEGER, "+
            ISRECIPE +" INTEGER"+");";

    private static final String CREATE_SLI = "CREATE TABLE "+TABLE_SHOPPINGLISTITEM +" ("+
            ID_SL +" INTEGER, "+
            TEXT_ITEM +" TEXT, "+
            ISSELECTED +" INTEGER, "+
            IDSHOPPINGLIST +" INTEGER"+");";


    private static final String CREATE_MEAL_PLAN= "CREATE TABLE "+TABLE_MAIN_MEAL+" ("+
            ID_MAIN_MEAL +" INTEGER, "+
            NAME_MAIN_MEAL +" TEXT, "+
            DAY_MAIN_MEAL +" INTEGER, "+
            MONTH_MAIN_MEAL +" INTEGER, "+
            YEAR_MAIN_MEAL +" INTEGER, "+
            PERIOD_MAIN_MEAL +" INTEGER, "+
            template_MAIN_MEAL +" INTEGER, "+
            DESCRIPTION_MAIN_MEAL +" TEXT"+");";

    private static final String CREATE_MEAL = "CREATE TABLE "+TABLE_MEAL+" ("+
            ID_MEAL +" INTEGER, "+
            NAME_MEAL +" TEXT, "+
            OREDR_MEAL +" INTEGER, "+
            FOREIGN_KEY_TABLE_MAIN_MEAL +" INTEGER, "+
            DAY_MEAL +" INTEGER, "+
            MONTH_MEAL +" INTEGER, "+
            YEAR_MEAL +" INTEGER"+");";

    private static final String CREATE_MEAL_Recipe= "CREATE TABLE "+TABLE_MEAL_RECIPE+" ("+
            ID_MEAL_Recipe +" INTEGER, "+
            NAME_MEAL_Recipe +" TEXT, "+
            SECOND_ARGUMENT_MEAL_Recipe +" TEXT, "+
            FOREIGN_KEY_TABLE_MEAL +" INTEGER, "+
            FOREIGN_KEY_TABLE_Recpe +" INTEGER, "+
            TYPE_MEAL_Recipe+" INTEGER"+");";

    private static final String CREATE_MEAL_DATA= "CREATE TABLE "+TABLE_MEAL_DATA+" ("+
            MEAL_DATA_ID +" INTEGER, "+
            MEAL_DATA_DATA +" TEXT, "+
            MEAL_DATA_TYPE +" INTEGER, "+
            MEAL_DATA_FOREIGN_KEY +" INTEGER"+");";

    private static final String CREATE_TRANSACTION = "CREATE TABLE "+TABLE_TRANSCATION+" ("+
            TRANSCATION_Id +" INTEGER, "+
            TRANSCATION_TYPE +" TEXT, "+
            TRANSCATION_CREDIT_AMOUNT +" INTEGER, "+
            TRANSCATION_MONEY_AMOUNT +" INTEGER, "+
            TRANSCATION_DESCRIPTION +" TEXT, "+
            TRANSCATION_DATE +" TEXT"+");";


    private static final String CREATE_REQUEST = "CREATE TABLE "+TABLE_REQUEST+" ("+
            REQUEST_ID +" INTEGER, "+
            REQUEST_URL +" TEXT ,"+
            REQUEST_RETRY +" INTEGER"+");";

    private static final String CREATE_REQUEST_KEY = "CREATE TABLE "+TABLE_REQUEST_KEY+" ("+
            REQUEST_KEY_ID +" INTEGER, "+
            REQUEST_KEY_KEY_ONE +" TEXT, "+
            REQUEST_KEY_KEY_TWO +" TEXT, "+
            REQUEST_KEY_FOREIGNKEY +" INTEGER"+");";


    /**
     * Passes name, factory and version straight to SQLiteOpenHelper; the database is opened only
     * when getReadableDatabase or getWritableDatabase is first called.
     */
    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No table references another through a constraint, so the order of these statements does
        // not matter; a failing statement throws and SQLiteOpenHelper rolls back the whole
        // creation.
        db.execSQL(CREATE_INSIGHTS);
        db.execSQL(CREATE_INSIGHTS_DETAILS);
        db.execSQL(CREATE_SL);
        db.execSQL(CREATE_SLI);
        db.execSQL(CREATE_MEAL_PLAN);
        db.execSQL(CREATE_MEAL);
        db.execSQL(CREATE_MEAL_Recipe);
        db.execSQL(CREATE_MEAL_DATA);
        db.execSQL(CREATE_TRANSACTION);
        db.execSQL(CREATE_REQUEST);
        db.execSQL(CREATE_REQUEST_KEY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table is dropped whatever oldVersion and newVersion are, so all local rows are
        // lost; IF EXISTS keeps this from failing when a table is absent. Downgrades are not
        // handled here, and SQLiteOpenHelper's default onDowngrade throws.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_INDIGHTS+";");
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_INSIGHTS_DETAILS+";");
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_SHOPPINGLIST+";");
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_SHOPPINGLISTITEM+";");
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_MAIN_MEAL+";");
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_MEAL+";");
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_MEAL_RECIPE+";");
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_MEAL_DATA+";");
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_TRANSCATION+";");
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_REQUEST+";");
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_REQUEST_KEY+";");
        // recreate the schema after dropping the old tables
        onCreate(db);




    }
}
