/*
 * Runs the loading screen. It schedules a daily alarm and seeds first-run data. When a network is
 * up, it sends requests on one Volley queue that copy recipes, insights, ads, removed recipes,
 * filters, meal plans, shopping lists, transactions and the user profile into the local database
 * and preferences. Each request, whether it succeeds or fails, sets its own slot in
 * servicesThreadState and then calls checkIfAllThreadFinish; the call that finds every slot set
 * opens MainActivity. Recipes and insights are fetched incrementally from date cursors kept in
 * preferences. A user without an api token is registered first, and that reply picks the next
 * screen.
 */
package com.dortanor.medlink.vivernext.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dortanor.medlink.vivernext.MainActivity;
import com.dortanor.medlink.vivernext.Models.Ingredient;
import com.dortanor.medlink.vivernext.Models.IngredientUnit;
import com.dortanor.medlink.vivernext.Models.InsightsEntity;
import com.dortanor.medlink.vivernext.Models.MainMealEntity;
import com.dortanor.medlink.vivernext.Models.MealEntity;
import com.dortanor.medlink.vivernext.Models.MealRecipeEntity;
import com.dortanor.medlink.vivernext.Models.Recipe;
import com.dortanor.medlink.vivernext.Models.RecipeIngredient;
import com.dortanor.medlink.vivernext.Models.ShoppingEntity;
import com.dortanor.medlink.vivernext.Models.ShoppingListItemsEntity;
import com.dortanor.medlink.vivernext.Models.TransactionsEntity;
import com.dortanor.medlink.vivernext.Models.insightsDetailsEntity;
import com.dortanor.medlink.vivernext.Persistance.DBHelper;
import com.dortanor.medlink.vivernext.Persistance.DataAccess;
import com.dortanor.medlink.vivernext.Persistance.InsightsBDD;
import com.dortanor.medlink.vivernext.Persistance.MainMealBDD;
import com.dortanor.medlink.vivernext.Persistance.MealBDD;
import com.dortanor.medlink.vivernext.Persistance.MealRecipeBDD;
import com.dortanor.medlink.vivernext.Persistance.RequestBDD;
import com.dortanor.medlink.vivernext.Persistance.ShoppingListBDD;
import com.dortanor.medlink.vivernext.Persistance.ShoppingListItemBDD;
import com.dortanor.medlink.vivernext.Persistance.TransactionBDD;
import com.dortanor.medlink.vivernext.Persistance.insightsDetailsBDD;
import com.dortanor.medlink.vivernext.Services.MyService;
import com.dortanor.medlink.vivernext.Services.NetWatcherService;
import com.dortanor.medlink.vivernext.utils.DialogUtil;
import com.dortanor.medlink.vivernext.utils.ListRecipeHandler;
import com.dortanor.medlink.vivernext.utils.SharedPreferenceHelper;
import com.dortanor.medlink.vivernext.utils.URLs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SplashScreen class that will manage the loading screen and synchronize data from server
 */
public class SplashScreen extends Activity {
    /**
     * Newest creation date the server reported in the last recipe reply, written by getCreatedList
     * and copied into the "lastInserted" cursor when new recipes arrived. lastUpdated does the
     * same for the "lastUpdated" cursor, and the two Insights fields below do it for the insight
     * cursors. They only hold a useful value between parsing a reply and storing the cursor,
     * within one callback on the main thread.
     */
    String lastCreated = "";
    String lastUpdated = "";
    String lastCreatedInsights = "";
    String lastUpdatedInsights = "";
    /**
     * One queue shared by every request this screen sends, so all syncs run side by side on its
     * network threads. syncInsights and getShoppingListFromCloud empty its response cache after
     * storing their replies.
     */
    RequestQueue queue;
    /**
     * Updated recipes left after getRecipesFromJson drops those that are also in the created list.
     * LongOperation reads this field on a background thread, so it must be assigned before that
     * task is executed.
     */
    List<Recipe> recipesUpdated;
    /**
     * The same object as this, kept so that the profile thread and LongOperation can pass the
     * screen as a Context without naming the outer class.
     */
    Activity activity;
    /**
     * Holds the "code" field of the last register reply read by isSuccess, or empty when the field
     * is absent. remoteSaveUser compares it with "user_redeem_code_not_found" to pick its error
     * dialog. A reply that is not JSON leaves the earlier value in place.
     */
    String referalcodeMessage = "";
    /**
     * Twelve completion flags, all read by checkIfAllThreadFinish: 0 transactions, 1 meal plans, 2
     * bought recipes, 3 recipes, 4 insights, 5 ads, 6 removed recipes, 7 filters, 8 profile, 9
     * shopping lists, 10 the LongOperation recipe update, 11 favorites. A new sync needs a new
     * slot here, and it must set that slot on both success and error. Otherwise the splash screen
     * waits for ever and MainActivity is never opened from here.
     */
    boolean[] servicesThreadState={false,false,false,false,false,false,false,false,false,false,false,false};
    /**
     * Only starts work: every sync is a queued request, a thread or a task. This method returns
     * before any of them ends, and the move to MainActivity happens later in their callbacks. The
     * offline branch is the exception.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the navigation bar while the splash shows. The system brings it back on the next
        // touch.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        activity=this;
        Intent myIntent = new Intent(this, MyService.class);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Request code 0 with FLAG_UPDATE_CURRENT gives an equal PendingIntent on every launch.
        // Because of that, setRepeating below replaces the alarm set by an earlier launch instead
        // of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, myIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calendar = Calendar.getInstance();
        // Moves the calendar to 09:00:00 today in local time. Milliseconds keep the value they had
        // when getInstance was called.
        calendar.set(Calendar.HOUR_OF_DAY,9);
        calendar.set(Calendar.MINUTE,00);
        calendar.set(Calendar.SECOND,00);
        // After nine, the first alarm is at nine the next day.
        if (calendar.getTimeInMillis() < System.currentTimeMillis())
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        // RTC_WAKEUP with INTERVAL_DAY starts MyService once a day at that wall-clock time, waking
        // the device if it sleeps. Example: opened at 10:30, the time is already past, so the
        // first run is tomorrow at 09:00 and every day after that.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
        queue = Volley.newRequestQueue(getApplicationContext());// create queue once for all synchronization
        // Queued before the online check, so the profile request goes out even when the offline
        // branch below opens MainActivity at once. Its callbacks then find the screen finishing,
        // and checkIfAllThreadFinish returns false, so no second MainActivity is started.
        getUserInformationFromCloud();
        // Seed cursors for the very first sync: the server is asked for recipes and insights
        // created or updated after these dates. Once a key holds a value, only the sync replies
        // change it.
        if (SharedPreferenceHelper.getString("lastInserted", this).equals("")) {
            SharedPreferenceHelper.insertString("lastInserted", "2016-02-01 09:15:52", this);
        }
        if (SharedPreferenceHelper.getString("lastUpdated", this).equals("")) {
            SharedPreferenceHelper.insertString("lastUpdated", "2016-01-02 09:15:52", this);
        }
        if (SharedPreferenceHelper.getString(URLs.INSIGHTCREATEDKEY, this).equals("")) {
            SharedPreferenceHelper.insertString(URLs.INSIGHTCREATEDKEY, "2015-12-29 19:28:03", this);
        }
        if (SharedPreferenceHelper.getString(URLs.INSIGHTUPDATEDKEY, this).equals("")) {
            SharedPreferenceHelper.insertString(URLs.INSIGHTUPDATEDKEY, "2015-12-29 19:28:03", this);
        }
        // First launch only. The flag is stored before the seeding thread runs, so the default
        // plan is seeded by this branch at most once, even if that thread fails part way.
        if(!SharedPreferenceHelper.getBool("SyncMealPlan",this)) {

            SharedPreferenceHelper.insertBool("SyncMealPlan", true, this);
            // The database is made here, so that the seeding thread and this one don't both make it.
            new DBHelper(this, DBHelper.DB_NAME, null, DBHelper.DB_VERSION).getWritableDatabase().close();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    insertDefaultMealPlan();
                }
            }).start();

        }
        if (isOnline()) {
            // An empty api token means the user has not been registered yet, so remoteSaveUser
            // registers them. Its reply, not checkIfAllThreadFinish, opens the next screen,
            // because that method keeps returning false while the token is empty.
            if(SharedPreferenceHelper.getString("apiToken",this).equals("")) {
                remoteSaveUser();
            }else{
            // For a user who already has a token, when the boolean setting under
            // URLs.settingShopping is false, isAllChecked is run on the shopping item table before
            // any sync starts.
            if(!SharedPreferenceHelper.getBool(URLs.settingShopping,this)) {
                ShoppingListItemBDD itemBDD=new ShoppingListItemBDD(this);
                itemBDD.open();
                itemBDD.isAllChecked();
                itemBDD.close();
            }

            }
            // While writes made offline wait in the queue, the local meal plans and shopping
            // lists are newer than the server's copy: this start keeps them.
            RequestBDD requestBDD = new RequestBDD(this);
            requestBDD.open();
            boolean writesQueued = !requestBDD.selectAll().isEmpty();
            requestBDD.close();
            // Started on every online launch. Calling startService on a service that is already
            // running sends it another start request rather than making a second instance.
            Intent serviceIntent = new Intent(this, NetWatcherService.class);
            startService(serviceIntent);
            // These five syncs always start. They run side by side on the queue, finish in any
            // order, and each one sets its own slot when it ends.
            syncRecipes(SharedPreferenceHelper.getString("lastInserted", this), SharedPreferenceHelper.getString("lastUpdated", this));
            syncInsights(SharedPreferenceHelper.getString(URLs.INSIGHTCREATEDKEY, this), SharedPreferenceHelper.getString(URLs.INSIGHTUPDATEDKEY, this));
            syncPublicities();
            syncRemovedRecipes();
            syncFilters();
            if (writesQueued) {
                // Marking the meal-plan and shopping slots as done skips both downloads, which
                // would otherwise wipe and refill the local tables. checkIfAllThreadFinish can
                // still reach all twelve flags.
                servicesThreadState[1] = true;
                servicesThreadState[9] = true;
            } else {
                syncMeal();
                getShoppingListFromCloud();
            }
            // Transactions are fetched on every online start, whether writes are queued or not.
            getTranscationFromCloud();

        } else {
            // Offline path: no sync runs, and MainActivity opens with whatever the local database
            // and preferences already hold.
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            finish();

        }
    }

    /**
     *
     * @return true if there is an internet connection, otherwise false
     */
    public boolean isOnline() {
        // getActiveNetworkInfo returns null when no network is active, which gives false. A
        // network that is still connecting counts as online, so requests sent after this check can
        // still fail and end in their error listeners.
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * insights synchronization function
     * @param lastInserted
     * @param lastUpdated
     */
    private void syncInsights(final String lastInserted, final String lastUpdated) {
        // The endpoint is followed by the two cursors as path segments, with each space written as
        // %20. Example: both cursors at their seed value "2015-12-29 19:28:03" give
        // ".../2015-12-29%2019:28:03/2015-12-29%2019:28:03". One reply carries both the new and
        // the updated insights.
        String url = URLs.SYNCINSIGHTS + "/" + lastInserted.replace(" ", "%20") + "/" + lastUpdated.replace(" ", "%20");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The insights are stored and the cursors moved before the slot is set, so
                        // MainActivity cannot open on half-written insights.
                        getInsightsFromJson(response);
                        // Empties the queue's response cache once the insights are stored. This
                        // request itself was sent with caching off.
                        queue.getCache().clear();

                        servicesThreadState[4]=true;
                        if(checkIfAllThreadFinish()) {
                            Intent i = new Intent(SplashScreen.this, MainActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request leaves both insight cursors as they were, so the next online
                // start asks again for the same range.
                servicesThreadState[4]=true;
                if(checkIfAllThreadFinish()) {
                    Intent i = new Intent(SplashScreen.this, MainActivity.class);
                    startActivity(i);
                    finish();
                }

            }
        });
        // DefaultRetryPolicy with a 20-second timeout, zero retries and backoff multiplier 1. A
        // slow or failed call therefore reaches the error listener after a single attempt. Every
        // request here uses the same policy except the shopping list request.
        int socketTimeout = 20000;//20 seconds timeout
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
        stringRequest.setRetryPolicy(policy);
        // Caching is off, and this URL has no time suffix. Sending the same cursors twice
        // therefore still returns a fresh reply from the server.
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);


    }

    /**
     * recipes synchronization function
     * @param lastInserted
     * @param lastUpdated
     */
    private void syncRecipes(final String lastInserted, final String lastUpdated) {

        // Built like the insights URL, from the "lastInserted" and "lastUpdated" cursors, with
        // spaces written as %20.
        String url = URLs.SYNCRECIPES + "/" + lastInserted.replace(" ", "%20") + "/" + lastUpdated.replace(" ", "%20");
        Log.e("url", url);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Besides storing recipes, getRecipesFromJson starts the bought and
                        // favorite requests and the LongOperation update. Slots 2, 11 and 10 are
                        // set later by their own callbacks, not here.
                        getRecipesFromJson(response);
                        servicesThreadState[3]=true;
                        if(checkIfAllThreadFinish()) {

                            Intent i = new Intent(SplashScreen.this, MainActivity.class);
                            startActivity(i);
                            finish();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The bought, favorites and update steps start only from a successful recipe
                // reply. On failure their slots 2, 10 and 11 are set here together with this one;
                // without that, checkIfAllThreadFinish would never see all twelve.
                servicesThreadState[3]=true;
                servicesThreadState[2]=true;
                servicesThreadState[10]=true;
                servicesThreadState[11]=true;
                if(checkIfAllThreadFinish()) {

                    Intent i = new Intent(SplashScreen.this, MainActivity.class);
                    startActivity(i);
                    finish();
                }

            }
        });
        int socketTimeout = 20000;//20 seconds timeout
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
        stringRequest.setRetryPolicy(policy);
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);


    }

    /**
     * publicity synchronization function
     */
    private void syncPublicities() {

        // The current time in milliseconds is appended to the URL, so every start sends a URL that
        // differs from the last one.
        String url = URLs.GETPUBLICITY + System.currentTimeMillis();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        List<Recipe> recipes=getListOfPublicitiesFromJson(response);
                        // The stored ads are replaced only when the reply holds at least one. An
                        // empty reply, or one that fails to parse, keeps the old ads.
                        if(!recipes.isEmpty()) {
                            DataAccess dataAccess = new DataAccess( getApplicationContext());
                            dataAccess.removeAllPublicities();
                            for (Recipe r : recipes) {
                                dataAccess.insertPublicity(r);
                            }
                            dataAccess.closeDataAccess();
                        }
                       servicesThreadState[5]=true;
                       if(checkIfAllThreadFinish()) {

                           Intent i = new Intent(SplashScreen.this, MainActivity.class);
                           startActivity(i);
                           finish();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                servicesThreadState[5]=true;
                if(checkIfAllThreadFinish()) {

                    Intent i = new Intent(SplashScreen.this, MainActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        });
        int socketTimeout = 20000;//20 seconds timeout
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
        stringRequest.setRetryPolicy(policy);
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);


    }

    /**
     * remove recipes synchronization function
     */
    private void syncRemovedRecipes() {

        // Like the ads URL, it ends with the current time in milliseconds.
        String url = URLs.REMOVEDRECIPES + System.currentTimeMillis();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        List<Integer> ids=getListOfRemovedRecipesFromJson(response);
                        // Each id in the reply is deleted from the local recipes through
                        // DataAccess. An entry without "id_recipe" gives 0, and that 0 is passed
                        // on as well.
                        if(!ids.isEmpty()) {
                            DataAccess dataAccess = new DataAccess( getApplicationContext());
                            for (int r : ids) {
                                dataAccess.removeRecipeById(r);
                            }
                            dataAccess.closeDataAccess();
                        }
                        servicesThreadState[6]=true;
                        if(checkIfAllThreadFinish()) {

                            Intent i = new Intent(SplashScreen.this, MainActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                servicesThreadState[6]=true;
                if(checkIfAllThreadFinish()) {

                    Intent i = new Intent(SplashScreen.this, MainActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        });
        int socketTimeout = 20000;//20 seconds timeout
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
        stringRequest.setRetryPolicy(policy);
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);


    }

    /**
     * main meal synchronization function
     */
    private void syncMeal() {

        // The URL carries the stored token (URLs.TOKENKEY) and the time, so the plans fetched
        // belong to this user. This request is skipped when offline writes are still queued.
        String url = URLs.LISTMAINMEAL + SharedPreferenceHelper.getString(URLs.TOKENKEY, this)+"/"+System.currentTimeMillis();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Order matters here. All main plans are cleared, the built-in plan is
                        // written again on this main thread, and then the server's plans are
                        // added. A reply that fails to parse therefore leaves only the built-in
                        // plan.
                        MainMealBDD mainMealBDD = new MainMealBDD(getApplicationContext());
                        mainMealBDD.open();
                        mainMealBDD.removeAll();
                        mainMealBDD.close();
                        insertDefaultMealPlan();
                        getListOfMealFromJson(response);
                        servicesThreadState[1]=true;
                        if(checkIfAllThreadFinish()) {

                            Intent i = new Intent(SplashScreen.this, MainActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                servicesThreadState[1]=true;
                if(checkIfAllThreadFinish()) {

                    Intent i = new Intent(SplashScreen.this, MainActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        });
        int socketTimeout = 20000;//20 seconds timeout
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
        stringRequest.setRetryPolicy(policy);
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);


    }

    /**
     * filters synchronization function
     */
    private void syncFilters() {

        // The URL ends with the time; the reply is a list of filter objects, of which only the
        // names are kept.
        String url = URLs.LISTFILTERS + System.currentTimeMillis();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Parses the reply and writes the filter names to preferences directly, so
                        // nothing is returned.
                        getListOfFiltersFromJson(response);
                        servicesThreadState[7]=true;
                        if(checkIfAllThreadFinish()) {

                            Intent i = new Intent(SplashScreen.this, MainActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                servicesThreadState[7]=true;
                if(checkIfAllThreadFinish()) {

                    Intent i = new Intent(SplashScreen.this, MainActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        });
        int socketTimeout = 20000;//20 seconds timeout
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
        stringRequest.setRetryPolicy(policy);
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);


    }

    /**
     * transactions synchronization function
     */
    private void getTranscationFromCloud() {
        // The URL carries the user token and the time. The reply replaces every stored
        // transaction.
        String url = URLs.listTranscation + SharedPreferenceHelper.getString(URLs.TOKENKEY, this)+"/"+System.currentTimeMillis();

        StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, url,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        TransactionBDD bdd = new TransactionBDD(getApplicationContext());
                        bdd.open();
                        // The table is cleared before the reply is parsed. A reply that does not
                        // parse, or holds no entries, therefore leaves no transactions stored.
                        bdd.removeAll();

                        ArrayList<TransactionsEntity> list = getTranscationFromJson(response);

                        for (TransactionsEntity item : list) {
                            bdd.insert(item);
                        }
                        bdd.close();
                        servicesThreadState[0]=true;
                        if(checkIfAllThreadFinish()) {

                            Intent i = new Intent(SplashScreen.this, MainActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                servicesThreadState[0]=true;
                if(checkIfAllThreadFinish()) {

                    Intent i = new Intent(SplashScreen.this, MainActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        });
        int socketTimeout = 20000;//20 seconds timeout
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
        jsonObjectRequest.setRetryPolicy(policy);
        jsonObjectRequest.setShouldCache(false);
        queue.add(jsonObjectRequest);
    }

    /**
     * bought recipe synchronization function
     */
    private void getboughtRecipeFromCloud() {
        // Called only from getRecipesFromJson, after new recipes are inserted, so the flags land
        // on rows that already exist. This URL has no time suffix, but caching is still off.
        String url = URLs.listBoughtRecipe + SharedPreferenceHelper.getString(URLs.TOKENKEY, this);

        StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, url,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        List<Integer> models = getBoughtRecipesFromJson(response);
                        DataAccess dataAccess = new DataAccess( getApplicationContext());
                        // First resets the bought flag on every recipe, then sets it to 1 for each
                        // id in the reply. An empty list or a failed parse leaves no recipe marked
                        // bought.
                        dataAccess.updateBoughtForAllRecipes();
                        for (Integer r : models) {
                            dataAccess.updateisBought(r, 1);
                        }

                        dataAccess.closeDataAccess();

                        servicesThreadState[2]=true;
                        if(checkIfAllThreadFinish()) {

                            Intent i = new Intent(SplashScreen.this, MainActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                servicesThreadState[2]=true;
                if(checkIfAllThreadFinish()) {

                    Intent i = new Intent(SplashScreen.this, MainActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        });
        int socketTimeout = 20000;//20 seconds timeout
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
        jsonObjectRequest.setRetryPolicy(policy);
        jsonObjectRequest.setShouldCache(false);
        queue.add(jsonObjectRequest);
    }

    /**
     * favorites recipe synchronization function
     */
    private void getFavoriteRecipeFromCloud() {
        // Sent only when an api token is stored. getRecipesFromJson marks slot 11 done itself when
        // there is none.
        String url = URLs.LISTFAVORITESRECIPES + SharedPreferenceHelper.getString(URLs.TOKENKEY, this)+"/"+System.currentTimeMillis();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        List<Integer> favoriteIds = getFavoriteRecipesFromJson(response);
                        DataAccess dataAccess = new DataAccess( getApplicationContext());
                        // Same reset-then-set pattern as the bought flags: every favorite flag is
                        // cleared, then set again for each recipe id in the reply. An empty reply
                        // clears them all.
                        dataAccess.updateFavoriteForAllRecipes();
                        for (Integer recipeId : favoriteIds) {
                            dataAccess.updateFavoriteRecipe(recipeId, 1, true);
                        }

                        dataAccess.closeDataAccess();
                       servicesThreadState[11]=true;
                        if(checkIfAllThreadFinish()) {

                            Intent i = new Intent(SplashScreen.this, MainActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                servicesThreadState[11]=true;
                if(checkIfAllThreadFinish()) {

                    Intent i = new Intent(SplashScreen.this, MainActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        });
        int socketTimeout = 20000;//20 seconds timeout
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
        stringRequest.setRetryPolicy(policy);
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }

    /**
     * local recipes synchronization function
     * @param response 
     */
    private void getRecipesFromJson(String response) {
        // Runs on the main thread from the recipe listener. It inserts new recipes, moves the
        // creation cursor, keeps updated ones aside for LongOperation, moves the update cursor,
        // and then starts the bought and favorite requests.
        List<Recipe> recipesCreated = getCreatedList(response, "created_after_date", true);
        DataAccess dataAccess = new DataAccess(this, getApplicationContext());
        for (Recipe recipe : recipesCreated) {
            dataAccess.insertRecipe(recipe);
        }
        dataAccess.closeDataAccess();
        if (!recipesCreated.isEmpty()) {
            // With new recipes, the cursor jumps to the server's last_created_date. With none, it
            // moves one second past its old value; for example "2016-02-01 09:15:52" becomes
            // "2016-02-01 09:15:53".
            SharedPreferenceHelper.insertString("lastInserted", lastCreated, this);
        } else {
            SharedPreferenceHelper.insertString("lastInserted", incrementDateByOneSeccond(SharedPreferenceHelper.getString("lastInserted", this)), this);
        }
        recipesUpdated = getCreatedList(response, "updated_after_date", false);
        DataAccess dataAccess1 = new DataAccess(this, getApplicationContext());
        List<Recipe> recipesToRemoveFromUpdated = new ArrayList<>();
        // A recipe that is both created and updated in this reply was just inserted with its
        // current data, so it is dropped from the update list. contains and remove use Recipe's
        // equals to match them.
        for (Recipe recipe : recipesCreated) {
            if (recipesUpdated.contains(recipe)) {
                recipesToRemoveFromUpdated.add(recipe);
            }
        }
        for (Recipe recipe : recipesToRemoveFromUpdated) {
            recipesUpdated.remove(recipe);
        }

        // The updates run on a background thread. The cursor below is written without waiting for
        // them, and the task sets slot 10 when it ends.
        new LongOperation().execute();
        dataAccess1.closeDataAccess();
        // The cursor moves on as well when every updated recipe was a created one.
        if (!recipesUpdated.isEmpty() || !recipesToRemoveFromUpdated.isEmpty()) {
            SharedPreferenceHelper.insertString("lastUpdated", lastUpdated, this);
        } else {
            SharedPreferenceHelper.insertString("lastUpdated", incrementDateByOneSeccond(SharedPreferenceHelper.getString("lastUpdated", this)), this);
        }
        getboughtRecipeFromCloud();
        // Favorites need an api token. Without one, slot 11 is marked done here so that the wait
        // can still end.
        if (!SharedPreferenceHelper.getString("apiToken", this).equals("")) {
            getFavoriteRecipeFromCloud();
        } else {
            servicesThreadState[11]=true;
        }


    }

    /**
     * local insights synchronization function
     * @param response
     * @return the updated insights
     */
    private List<InsightsEntity> getInsightsFromJson(String response) {
        // Same flow as getRecipesFromJson, for insights and their detail rows, and all on the
        // calling thread. syncInsights ignores the returned list of updated insights.
        List<InsightsEntity> insightsCreated = getCreatedListInsights(response, "created_after_date", true);
        InsightsBDD createdInsightsBDD = new InsightsBDD(this, getApplicationContext());
        insightsDetailsBDD createdDetailsBDD = new insightsDetailsBDD(getApplicationContext());
        createdDetailsBDD.open();
        createdInsightsBDD.open();
        for (InsightsEntity r : insightsCreated) {

            createdInsightsBDD.insertInsight(r);
            // The details of each new insight are inserted right after it, from the list parsed
            // with it.
            for (insightsDetailsEntity d : r.getInsightsDetailsEntities()) {
                createdDetailsBDD.insertInsightDetails(d);

            }

        }
        createdDetailsBDD.close();
        createdInsightsBDD.close();
        // With new insights, the creation cursor takes the server's last_created_date. With none,
        // it moves one second past its old value.
        if (!insightsCreated.isEmpty()) {
            SharedPreferenceHelper.insertString(URLs.INSIGHTCREATEDKEY, lastCreatedInsights, this);
        } else {
            SharedPreferenceHelper.insertString(URLs.INSIGHTCREATEDKEY, incrementDateByOneSeccond(SharedPreferenceHelper.getString(URLs.INSIGHTCREATEDKEY, this)), this);
        }
        List<InsightsEntity> insightsUpdated = getCreatedListInsights(response, "updated_after_date", false);
        InsightsBDD updatedInsightsBDD = new InsightsBDD(this, getApplicationContext());
        insightsDetailsBDD updatedDetailsBDD = new insightsDetailsBDD(getApplicationContext());
        updatedDetailsBDD.open();
        updatedInsightsBDD.open();
        List<InsightsEntity> insightsCreatedToRemove = new ArrayList<>();
        for (InsightsEntity r : insightsCreated) {
            if (insightsUpdated.contains(r)) {
                insightsCreatedToRemove.add(r);
            }
        }
        for (InsightsEntity r : insightsCreatedToRemove) {
            insightsUpdated.remove(r);
        }
        // Each remaining updated insight is rewritten, and its details are passed as one list
        // together with the insight id.
        for (InsightsEntity r : insightsUpdated) {

            updatedInsightsBDD.updateInsight(r);
            updatedDetailsBDD.updateInsightsDetails(r.getInsightsDetailsEntities(), r.getId());

        }
        updatedDetailsBDD.close();
        updatedInsightsBDD.close();
        // The cursor moves on as well when every updated insight was a created one.
        if (!insightsUpdated.isEmpty() || !insightsCreatedToRemove.isEmpty()) {
            SharedPreferenceHelper.insertString(URLs.INSIGHTUPDATEDKEY, lastUpdatedInsights, this);
        } else {

            SharedPreferenceHelper.insertString(URLs.INSIGHTUPDATEDKEY, incrementDateByOneSeccond(SharedPreferenceHelper.getString(URLs.INSIGHTUPDATEDKEY, this)), this);
        }
        return insightsUpdated;


    }

    /**
     * publicities synchronization function
     * @param response
     * @return the publicities parsed as recipes
     */
    private List<Recipe> getListOfPublicitiesFromJson(String response) {


        // Each ad is held as a Recipe with type 1: "image" becomes the cover picture and "url" the
        // thumbnail field. Missing fields fall back to 0 or "" through the opt methods. A reply
        // without a "response" field yields an empty list.
        List<Recipe> recipes = new ArrayList<Recipe>();


        JSONObject jsonObjectItems;
        try {
            jsonObjectItems = new JSONObject(response);
            String items=jsonObjectItems.getString("response");
            // getString followed by new JSONArray accepts a "response" that is either an array or
            // a string holding one, because getString turns an array into its JSON text. The other
            // parsers here read "response" the same way.
            JSONArray jsonArrayItems = new JSONArray(items);
            for (int i = 0; i < jsonArrayItems.length(); i++) {
                Recipe recipe = new Recipe();
                recipe.setId((jsonArrayItems.getJSONObject(i).optInt("id")));
                recipe.setName(jsonArrayItems.getJSONObject(i).optString("name"));
                recipe.setCoverPicture(jsonArrayItems.getJSONObject(i).optString("image"));
                recipe.setCoverPictureThumb(jsonArrayItems.getJSONObject(i).optString("url"));
                recipe.setType(1);

                recipes.add(recipe);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return recipes;
    }

    /**
     * removed recipes synchronization function
     * @param response
     */
    private List<Integer> getListOfRemovedRecipesFromJson(String response) {


        List<Integer> recipes = new ArrayList<Integer>();


        JSONObject jsonObjectItems;
        try {
            jsonObjectItems = new JSONObject(response);
            String items=jsonObjectItems.getString("response");
            JSONArray jsonArrayItems = new JSONArray(items);
            for (int i = 0; i < jsonArrayItems.length(); i++) {

               recipes.add(jsonArrayItems.getJSONObject(i).optInt("id_recipe"));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return recipes;
    }

    /**
     * filters synchronization function
     * @param response
     */
    private void getListOfFiltersFromJson(String response) {


        // Only the names are kept, stored as a JSON array string under URLs.filters. Example: two
        // filters named a and b are stored as ["a","b"]. If parsing fails, the stored value is
        // left as it was.
        List<String> filters= new ArrayList<String>();
        JSONObject jsonObjectItems;
        try {
            jsonObjectItems = new JSONObject(response);

            String items=jsonObjectItems.getString("response");
            JSONArray jsonArrayItems = new JSONArray(items);
            for (int i = 0; i < jsonArrayItems.length(); i++) {


                filters.add(jsonArrayItems.getJSONObject(i).optString("name"));


            }
            String dataStr = new Gson().toJson(filters);
            SharedPreferenceHelper.insertString(URLs.filters,dataStr,this);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * shopping list synchronization function
     */
    private void getShoppingListFromCloud() {



        // No retry policy is set here, so Volley's default policy applies instead of the single
        // 20-second attempt the other requests use.
        String url = URLs.CREATESHOPPINGLISTITEM + SharedPreferenceHelper.getString(URLs.TOKENKEY, this)+"/"+System.currentTimeMillis();

        StringRequest  stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The server's lists replace the local ones. Each list is inserted first,
                        // then its items, which already carry that list's id.
                        List<ShoppingEntity> shoppingLists=getShoppingListFromJson(response);
                        ShoppingListBDD listBDD=new ShoppingListBDD(getApplicationContext());
                        listBDD.open();
                        ShoppingListItemBDD itemBDD=new ShoppingListItemBDD(getApplicationContext());
                        itemBDD.open();
                        listBDD.removeAll();

                        for(ShoppingEntity item:shoppingLists){
                            listBDD.insertTop(item, 1);
                            for(ShoppingListItemsEntity listItem:item.getShoppingListItemsEntities()) {
                                itemBDD.insertTop(listItem, 0, 1);
                            }

                        }
                        itemBDD.close();
                        listBDD.close();
                        queue.getCache().clear();
                        servicesThreadState[9]=true;
                        if(checkIfAllThreadFinish()) {

                            Intent i = new Intent(SplashScreen.this, MainActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                servicesThreadState[9]=true;
                if(checkIfAllThreadFinish()) {

                    Intent i = new Intent(SplashScreen.this, MainActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        });
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }

    /**
     * main meal synchronization function
     * @param response
     */
    private void getListOfMealFromJson(String response) {

        // Called after syncMeal cleared the plans. It writes each plan, its meals and their recipe
        // entries straight to the database as they are parsed, and returns nothing.
        JSONObject jsonObjectItems;
        JSONArray jsonArrayItems2;
        JSONArray jsonArrayItems3;
        try {
            jsonObjectItems = new JSONObject(response);

            String items=jsonObjectItems.getString("response");
            JSONArray jsonArrayItems = new JSONArray(items);
            for (int i = 0; i < jsonArrayItems.length(); i++) {


                MainMealEntity mainMealEntity=new MainMealEntity();
                mainMealEntity.setId( jsonArrayItems.getJSONObject(i).optInt("id"));
                mainMealEntity.setName( jsonArrayItems.getJSONObject(i).optString("name"));
                mainMealEntity.setStartDay( jsonArrayItems.getJSONObject(i).optInt("day"));
                mainMealEntity.setStartMonth( jsonArrayItems.getJSONObject(i).optInt("month"));
                mainMealEntity.setStartYear( jsonArrayItems.getJSONObject(i).optInt("year"));
                mainMealEntity.setPeriod( jsonArrayItems.getJSONObject(i).optInt("period"));
                mainMealEntity.setIsTemplate( jsonArrayItems.getJSONObject(i).optInt("template"));
                mainMealEntity.setDescription( jsonArrayItems.getJSONObject(i).optString("description"));
                // "meals" and "recipes" are read with getString, so a plan or meal without them
                // throws and stops the whole parse. The scalar fields default to 0 or "" through
                // the opt methods.
                jsonArrayItems2 = new JSONArray(jsonArrayItems.getJSONObject(i).getString("meals"));
                MainMealBDD mainMealBDD=new MainMealBDD(getApplicationContext());
                mainMealBDD.open();
                // Each row is written as soon as it is parsed, with a fresh helper opened and
                // closed for each row. A parse error therefore keeps every row written before it.
                mainMealBDD.insert(mainMealEntity,true);
                mainMealBDD.close();

                for(int j=0;j<jsonArrayItems2.length();j++){

                    MealEntity mealEntity=new MealEntity();

                    mealEntity.setId(jsonArrayItems2.getJSONObject(j).optInt("id"));
                    mealEntity.setName(jsonArrayItems2.getJSONObject(j).optString("name"));
                    mealEntity.setOrderBy(jsonArrayItems2.getJSONObject(j).optInt("rank"));
                    mealEntity.setIdMainMeal(jsonArrayItems2.getJSONObject(j).optInt("id_main"));
                    mealEntity.setDay(jsonArrayItems2.getJSONObject(j).optInt("day"));
                    mealEntity.setMonth(jsonArrayItems2.getJSONObject(j).optInt("month"));
                    mealEntity.setYear(jsonArrayItems2.getJSONObject(j).optInt("year"));
                    MealBDD mealBDD=new MealBDD(getApplicationContext());
                    mealBDD.open();
                    mealBDD.insert(mealEntity,true);
                    mealBDD.close();

                    jsonArrayItems3 = new JSONArray(jsonArrayItems2.getJSONObject(j).getString("recipes"));

                    for(int k=0;k<jsonArrayItems3.length();k++){
                        MealRecipeEntity mealRecipeEntity=new MealRecipeEntity();
                        mealRecipeEntity.setId(jsonArrayItems3.getJSONObject(k).optInt("id"));
                        mealRecipeEntity.setName(jsonArrayItems3.getJSONObject(k).optString("name"));
                        mealRecipeEntity.setSecondArgument(jsonArrayItems3.getJSONObject(k).optString("secondargument"));
                        mealRecipeEntity.setIdMeal(jsonArrayItems3.getJSONObject(k).optInt("id_simple_meal"));
                        mealRecipeEntity.setIdRecipe(jsonArrayItems3.getJSONObject(k).optInt("id_recipe"));
                        mealRecipeEntity.setType(jsonArrayItems3.getJSONObject(k).optInt("type"));
                        MealRecipeBDD mealRecipeBDD=new MealRecipeBDD(getApplicationContext());
                        mealRecipeBDD.open();
                        mealRecipeBDD.insert(mealRecipeEntity,true);
                        mealRecipeBDD.close();

                    }

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }



    }

    /**
     * local recipes synchronization function, used to decide which recipes are new and which ones to update
     * @param response
     * @param createdOrUpadted
     * @param isCreated
     * @return the parsed recipes
     */
    private List<Recipe> getCreatedList(String response, String createdOrUpadted, boolean isCreated) {
        // Parses one of the two recipe arrays in the reply: "created_after_date" or
        // "updated_after_date". isCreated picks which cursor field is set from the same reply.
        List<Recipe> recipes = new ArrayList<Recipe>();
        JSONObject jsonObjectItems;
        try {
            jsonObjectItems = new JSONObject(response);

            String items = jsonObjectItems.getJSONObject("response").getString(createdOrUpadted);


            if (isCreated) {
                // The cursor date is read before the array is parsed, so it is set even when an
                // entry further down fails.
                lastCreated = jsonObjectItems.getJSONObject("response").getString("last_created_date");

            } else {
                lastUpdated = jsonObjectItems.getJSONObject("response").getString("last_updated_date");


            }

            JSONArray jsonArrayItems = new JSONArray(items);
            JSONArray jsonArrayDayPlan;
            JSONArray jsonArrayItems2;

            // Every field uses the strict get methods. One missing or mistyped field throws, the
            // catch ends the loop, and the entries parsed before it are still returned.
            for (int i = 0; i < jsonArrayItems.length(); i++) {
                Recipe recipe = new Recipe();
                recipe.setId(jsonArrayItems.getJSONObject(i).getInt("id"));
                recipe.setName(jsonArrayItems.getJSONObject(i).getString("name"));
                recipe.setCode(jsonArrayItems.getJSONObject(i).getString("code"));
                recipe.setCoverPicture(jsonArrayItems.getJSONObject(i).getString("cover_picture"));
                recipe.setCoverPictureThumb(jsonArrayItems.getJSONObject(i).getString("cover_picture_thumb"));
                recipe.setCoverVideo(jsonArrayItems.getJSONObject(i).getString("cover_video"));
                recipe.setCost(jsonArrayItems.getJSONObject(i).getString("cost"));
                recipe.setCookingTime(jsonArrayItems.getJSONObject(i).getString("cooking_time"));
                recipe.setNumberOfPerson(jsonArrayItems.getJSONObject(i).getString("number_of_person"));
                recipe.setDiffucultyLevel(jsonArrayItems.getJSONObject(i).getString("difficulty_level"));
                recipe.setDescription(jsonArrayItems.getJSONObject(i).getString("description"));
                recipe.setIsFavorite(jsonArrayItems.getJSONObject(i).getInt("isFavorite"));
                recipe.setHighlights(jsonArrayItems.getJSONObject(i).getString("highlight"));
                recipe.setPremium(jsonArrayItems.getJSONObject(i).getInt("isPremium"));
                recipe.setBenifics(jsonArrayItems.getJSONObject(i).getString("benefits"));
                recipe.setCreatedAt(jsonArrayItems.getJSONObject(i).getString("created"));
                recipe.setUpdatedAt(jsonArrayItems.getJSONObject(i).getString("updated"));
                jsonArrayDayPlan = new JSONArray(jsonArrayItems.getJSONObject(i).getString("dayplan"));
                // Only the name of the first day-plan entry is kept; an empty array gives "".
                recipe.setDayPlan(jsonArrayDayPlan.length() == 0 ? "" : jsonArrayDayPlan.getJSONObject(0).getString("name"));

                jsonArrayItems2 = new JSONArray(jsonArrayItems.getJSONObject(i).getString("ingredients"));
                List<RecipeIngredient> recipeIngredients = new ArrayList<>();
                for (int j = 0; j < jsonArrayItems2.length(); j++) {

                    RecipeIngredient recipeIngredient = new RecipeIngredient();
                    // The quantity is read as a double and narrowed to float.
                    recipeIngredient.setQuantite((float) jsonArrayItems2.getJSONObject(j).getDouble("quantity"));
                    recipeIngredient.setId(jsonArrayItems2.getJSONObject(j).getInt("id"));
                    Ingredient ingredient = new Ingredient();
                    ingredient.setId(jsonArrayItems2.getJSONObject(j).getInt("ingredient_id"));
                    ingredient.setName(jsonArrayItems2.getJSONObject(j).getString("name"));
                    recipeIngredient.setIngredient(ingredient);
                    IngredientUnit ingredientUnit = new IngredientUnit();
                    ingredientUnit.setId(jsonArrayItems2.getJSONObject(j).getInt("ingredient_unit_id"));
                    ingredientUnit.setName(jsonArrayItems2.getJSONObject(j).getString("unit"));
                    recipeIngredient.setIngredientUnit(ingredientUnit);
                    recipeIngredients.add(recipeIngredient);


                }
                recipe.setRecipeIngredients(recipeIngredients);


                recipes.add(recipe);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return recipes;
    }

    /**
     * favorites recipes synchronization function
     * @param response
     * @return ids of the favorite recipes
     */
    private List<Integer> getFavoriteRecipesFromJson(String response) {


        // Favorites are read from "recipe_id", while the bought list below uses "id_recipe". A
        // parse error keeps the ids read so far.
        List<Integer> models = new ArrayList<Integer>();
        String items;
        JSONObject jsonObjectItems;
        try {
            jsonObjectItems = new JSONObject(response);

            items = jsonObjectItems.getString("response");
            JSONArray jsonArrayItems = new JSONArray(items);

            for (int i = 0; i < jsonArrayItems.length(); i++) {

                models.add(jsonArrayItems.getJSONObject(i).getInt("recipe_id"));


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return models;
    }

    /**
     * bought recipes synchronization function
     * @param response
     * @return ids of the bought recipes
     */
    private List<Integer> getBoughtRecipesFromJson(String response) {


        // Same shape as the favorites parser, but the catch is empty, so a bad reply gives a
        // shorter or empty list with no trace in the log.
        List<Integer> models = new ArrayList<Integer>();
        String items;

        try {
            JSONObject jsonObjectItems = new JSONObject(response);

            items = jsonObjectItems.getString("response");
            JSONArray jsonArrayItems = new JSONArray(items);

            for (int i = 0; i < jsonArrayItems.length(); i++) {

                models.add(jsonArrayItems.getJSONObject(i).getInt("id_recipe"));


            }
        } catch (JSONException e) {
        }
        return models;
    }

    /**
     * transactions synchronization function
     * @param response
     * @return the parsed transactions
     */
    private ArrayList<TransactionsEntity> getTranscationFromJson(String response) {

        // Amounts are read with getInt, and "type" and "date" are kept as strings. A failure stops
        // the loop silently and keeps the entries parsed before it.
        ArrayList<TransactionsEntity> listTranscation = new ArrayList<>();
        String items;

        try {
            JSONObject jsonObjectItems = new JSONObject(response);

            items = jsonObjectItems.getString("response");
            JSONArray jsonArrayItems = new JSONArray(items);
            for (int i = 0; i < jsonArrayItems.length(); i++) {
                JSONObject jsonObject = jsonArrayItems.getJSONObject(i);
                TransactionsEntity transactionsEntity = new TransactionsEntity();
                transactionsEntity.setId(jsonObject.getInt("id"));
                transactionsEntity.setType(jsonObject.getString("type"));
                transactionsEntity.setCreditAmount(jsonObject.getInt("credit_amount"));
                transactionsEntity.setMoneyAmount(jsonObject.getInt("money_amount"));
                transactionsEntity.setDescription(jsonObject
                        .getString("description"));
                transactionsEntity.setDate(jsonObject.getString( "date"));


                listTranscation.add(transactionsEntity);

            }
        } catch (JSONException e) {
        }
        return listTranscation;
    }

    /**
     *
     * @param response
     * @return shopping list after analysing json
     */
    private List<ShoppingEntity> getShoppingListFromJson(String response) {
        // Lists and items are read with strict getters. "id_local" is used as the local id of each
        // list and of each item.
        List<ShoppingEntity> shoppingLists = new ArrayList<ShoppingEntity>();


        JSONObject jsonObjectItems;
        try {
            jsonObjectItems = new JSONObject(response);
            String items = jsonObjectItems.getString("response");
            JSONArray jsonArrayItems = new JSONArray(items);
            for (int i = 0; i < jsonArrayItems.length(); i++) {

                ShoppingEntity shoppingList = new ShoppingEntity();
                shoppingList.setId(jsonArrayItems.getJSONObject(i).getInt("id_local"));
                shoppingList.setIsrecepie(jsonArrayItems.getJSONObject(i).getInt("isRecipe"));
                shoppingList.setIsdefault(jsonArrayItems.getJSONObject(i).getInt("isDefault"));
                shoppingList.setTitle(jsonArrayItems.getJSONObject(i).getString("title"));
                JSONArray jsonArrayItems2 = new JSONArray(jsonArrayItems.getJSONObject(i).getString("items"));
                List<ShoppingListItemsEntity> listItems = new ArrayList<>();
                for (int j = 0; j < jsonArrayItems2.length(); j++) {
                    ShoppingListItemsEntity listItem = new ShoppingListItemsEntity();
                    listItem.setId((jsonArrayItems2.getJSONObject(j).getInt("id_local")));
                    listItem.setIsselected(jsonArrayItems2.getJSONObject(j).getInt("isSelected"));
                    listItem.setText(jsonArrayItems2.getJSONObject(j).getString("text"));
                    // Each item gets its list's id before insertion, which links the two tables.
                    listItem.setIdShoopingList(shoppingList.getId());
                    listItems.add(listItem);
                }
                shoppingList.setShoppingListItemsEntities(listItems);


                shoppingLists.add(shoppingList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return shoppingLists;
    }

    /**
     * insights synchronization function , used to decide which insights are new and which one to update
     * @param response
     * @param createdOrUpadted
     * @param isCreated
     * @return the parsed insights
     */
    private List<InsightsEntity> getCreatedListInsights(String response, String createdOrUpadted, boolean isCreated) {
        // Mirrors getCreatedList for insights. It sets the insight cursor fields from the same
        // reply and returns the entries parsed before any failure.
        List<InsightsEntity> insights = new ArrayList<InsightsEntity>();


        JSONObject jsonObjectItems;
        try {
            jsonObjectItems = new JSONObject(response);
            String items = jsonObjectItems.getJSONObject("response").getString(createdOrUpadted);
            if (isCreated) {
                lastCreatedInsights = jsonObjectItems.getJSONObject("response").getString("last_created_date");

            } else {
                lastUpdatedInsights = jsonObjectItems.getJSONObject("response").getString("last_updated_date");

            }
            JSONArray jsonArrayItems = new JSONArray(items);
            for (int i = 0; i < jsonArrayItems.length(); i++) {

                InsightsEntity insight = new InsightsEntity();
                insight.setId(jsonArrayItems.getJSONObject(i).getInt("id"));
                insight.setTitle(jsonArrayItems.getJSONObject(i).getString("title"));
                insight.setTitleDetailsPage(jsonArrayItems.getJSONObject(i).getString("title_details"));
                insight.setUrlPicture(jsonArrayItems.getJSONObject(i).getString("url_picture"));
                JSONArray jsonArrayItems2 = new JSONArray(jsonArrayItems.getJSONObject(i).getString("details"));
                List<insightsDetailsEntity> insightsDetails = new ArrayList<>();
                for (int j = 0; j < jsonArrayItems2.length(); j++) {
                    insightsDetailsEntity insightsDetail = new insightsDetailsEntity();
                    insightsDetail.setId((jsonArrayItems2.getJSONObject(j).getInt("id")));
                    insightsDetail.setIdInsights(jsonArrayItems2.getJSONObject(j).getInt("id_insights"));
                    insightsDetail.setTitle(jsonArrayItems2.getJSONObject(j).getString("title"));
                    insightsDetail.setContenant(jsonArrayItems2.getJSONObject(j).getString("content"));
                    insightsDetails.add(insightsDetail);
                }
                insight.setInsightsDetailsEntities(insightsDetails);


                insights.add(insight);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return insights;
    }

    /**
     * register function
     */
    private void remoteSaveUser() {


        // Registers the user with a form POST. Unlike the syncs, every outcome here leads to
        // MainActivity or to a dialog.
        String url = URLs.REGISTER;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // isSuccess stores the api token on success and also sets
                        // referalcodeMessage, so it must run before the branch below reads that
                        // field.
                        if (!(isSuccess(response))) {
                            Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                            SharedPreferenceHelper.insertBool(URLs.LOGINKEY,false,SplashScreen.this);

                            // A redeem-code error is checked before the duplicate-mail case. With
                            // neither case, the user simply moves on to MainActivity. In both
                            // dialog cases the MainActivity intent is handed to DialogUtil, and
                            // finish is not called here.
                            if(referalcodeMessage.equals("user_redeem_code_not_found")) {
                                DialogUtil.createAlertDialogWithRedirection(SplashScreen.this, "Error", "Could not able to find the user with this redeem code", intent);
                            }else if(!SharedPreferenceHelper.getString("mail",SplashScreen.this).equals("")) {
                                DialogUtil.createAlertDialogWithRedirection(SplashScreen.this, "Fail", "We detect that this mail : "+SharedPreferenceHelper.getString("mail",SplashScreen.this)+" is already registered with us", intent);
                            }else {
                                Intent i = new Intent(SplashScreen.this, MainActivity.class);
                                startActivity(i);
                                finish();
                            }

                        } else {

                            Intent i = new Intent(SplashScreen.this, MainActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A network failure during registration still opens MainActivity, with no token
                // stored.
                Intent i = new Intent(SplashScreen.this, MainActivity.class);
                startActivity(i);
                finish();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Every value comes from preferences filled in elsewhere. Only "registered_from"
                // is fixed.
                Map<String, String> params = new HashMap<>();
                params.put("email", SharedPreferenceHelper.getString("mail", SplashScreen.this));
                params.put("firstname", SharedPreferenceHelper.getString("firstName", SplashScreen.this));
                params.put("lastname", SharedPreferenceHelper.getString("lastName", SplashScreen.this));
                params.put("age", SharedPreferenceHelper.getString("age", SplashScreen.this));
                params.put("gender", SharedPreferenceHelper.getString("gender", SplashScreen.this));
                params.put("password", SharedPreferenceHelper.getString("passwd", SplashScreen.this));
                params.put("redeem_code", SharedPreferenceHelper.getString("friendReedemCode", SplashScreen.this));
                params.put("country", SharedPreferenceHelper.getString("location", SplashScreen.this));
                params.put("registered_from", "form");

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Declares the body as URL-encoded form fields, matching what getParams supplies.
                params.put("Content-Type", "application/x-www-form-urlencoded");

                return params;
            }
        };
        int socketTimeout = 20000;//20 seconds timeout
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
        stringRequest.setRetryPolicy(policy);
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);


    }


    /**
     * stores the api token and redeem code when the register response is a success
     * @param json
     * @return true if the response status is success
     */
    public boolean isSuccess(String json) {
        // Returns true only when the JSON parses and its trimmed "status" equals "success". On
        // success, "message" is stored as the api token, and "redeem_code" under URLs.referalKey,
        // where a missing code stores "".
        ArrayList<String> responses = new ArrayList<String>();
        JSONObject jsonObjectItems;
        try {
            jsonObjectItems = new JSONObject(json);

            referalcodeMessage=jsonObjectItems.optString("code","");
            // Whitespace around the status is ignored: " success " counts, while "Success" does
            // not.
            if (jsonObjectItems.getString("status").trim().equals("success")) {
                SharedPreferenceHelper.insertString("apiToken", jsonObjectItems.getString("message"), this);
                SharedPreferenceHelper.insertString(URLs.referalKey,jsonObjectItems.optString("redeem_code"),this);
                return true;

            } else {
                responses.add(jsonObjectItems.getString("message"));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return false;

    }

    /**
     * function used to get user information from server and treat it
     * @param response
     */
    private void handleuserInformation(final String response) {
        // Runs on its own thread because the image download below blocks. Whatever happens inside,
        // slot 8 is set at the end.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {


                    JSONObject jsonObjectItems = new JSONObject(response);


                    // Each value is written as soon as it is read. If a later field such as
                    // "weight" is missing, the values already written stay, and the rest, the
                    // picture included, is skipped.
                    SharedPreferenceHelper.insertString(URLs.ageKey, jsonObjectItems.getJSONObject("user").getString("age"), activity);
                    SharedPreferenceHelper.insertString(URLs.localtKey, jsonObjectItems.getJSONObject("user").getString("country"), activity);
                    SharedPreferenceHelper.insertString(URLs.weightKey, jsonObjectItems.getJSONObject("user").getString("weight"), activity);
                    SharedPreferenceHelper.insertString(URLs.heightKey, jsonObjectItems.getJSONObject("user").getString("height"), activity);
                    SharedPreferenceHelper.insertString("firstName", jsonObjectItems.getJSONObject("user").getString("firstname"), activity);
                    SharedPreferenceHelper.insertString("lastName", jsonObjectItems.getJSONObject("user").getString("lastname"), activity);
                    // The URL is decoded, then given a new query string on every start. Glide
                    // caches by URL, so this stops it from serving an older picture.
                    String urlPicture = URLDecoder.decode(jsonObjectItems.getJSONObject("user").getString("profile_picture"), "UTF-8");
                    urlPicture = urlPicture + "?" + System.currentTimeMillis();
                    Log.w("splash screen ","url picture:"+urlPicture);

                    // get() blocks until the picture is loaded. This code runs on the thread
                    // started above, not on the main thread.
                    Bitmap picture= Glide.with(activity).load(urlPicture).asBitmap().into(-1,-1).get();
                    // Each start writes a new file at the root of external storage, named with the
                    // current time. Its path goes into the "profileImage" preference.
                    String path=Environment.getExternalStorageDirectory()+"/vivier"+System.currentTimeMillis()+".jpeg";
                    File file = new File(path );
                    OutputStream fOut = new FileOutputStream(file);
                    // JPEG at quality 100; the stream is flushed and closed before the file is
                    // handed to the media store.
                    picture.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                    // Adds a copy of the file to the media store, using the file name as both
                    // title and description.
                    MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(), file.getName(), file.getName());
                    SharedPreferenceHelper.insertString("profileImage",path,activity);


                } catch (Exception e) {
                    e.printStackTrace();
                    Log.w("splash screen", "splash  error get information from cloud "+e.getMessage());
                }
                // Set after the catch, so any exception above still lets the splash screen finish.
                servicesThreadState[8]=true;
                if(checkIfAllThreadFinish()) {

                    Intent i = new Intent(SplashScreen.this, MainActivity.class);
                    startActivity(i);
                    finish();
                }

            }
        }).start();



    }

    /**
     * get user information from server
     */
    public void getUserInformationFromCloud() {
        // The token travels as an api_token query parameter. This request is the only one without
        // caching turned off.
        String url = URLs.PROFILE + "?api_token=" + SharedPreferenceHelper.getString(URLs.TOKENKEY, this) + "&id";
        Log.w("dlldld", "url profile:" + URLs.PROFILE);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        handleuserInformation(response);

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed profile request sets the same slot that handleuserInformation sets, so
                // the wait can still end.
                servicesThreadState[8]=true;
                if(checkIfAllThreadFinish()) {

                    Intent i = new Intent(SplashScreen.this, MainActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        });
        int socketTimeout = 20000;//20 seconds timeout
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
        stringRequest.setRetryPolicy(policy);
        queue.add(stringRequest);


    }

    /**
     * adds one second to the given date
     * @param dt
     * @return the incremented date
     */
    public String incrementDateByOneSeccond(String dt) {
        // Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone and formats the result
        // back in the same pattern. Example: "2015-12-29 23:59:59" becomes "2015-12-30 00:00:00".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        try {
            // If the text does not parse, the calendar keeps the current time, so the result is
            // now plus one second.
            c.setTime(sdf.parse(dt));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.add(Calendar.SECOND, 1);
        return sdf.format(c.getTime());
    }

    /**
     * Called by every sync callback after it sets its slot. It returns true only when all twelve
     * slots are set, the screen is not finishing and an api token is stored. Example: with slots 0
     * to 10 set, the favorites reply sets 11, the loop finds no false slot, the recipes are
     * reloaded, and with a token stored the caller opens MainActivity.
     */
    public boolean checkIfAllThreadFinish() {
        boolean finish=true;
        // Checks every slot without stopping early, so one false slot anywhere gives false.
        for(int i=0;i<servicesThreadState.length;i++){
            if(!servicesThreadState[i]){
                finish=false;
            }
        }
        // The list is built once every sync has stored its part, ads included, also after a new
        // user's MainActivity has opened.
        if(finish) {
            ListRecipeHandler.reloadRecipes(this);
        }
        // A new user goes on where remoteSaveUser's reply takes it, and a finishing splash
        // screen has opened MainActivity already.
        if(isFinishing() || SharedPreferenceHelper.getString("apiToken", this).equals("")) {
            return false;
        }
        return finish;
    }
    /**
     * Writes the built-in meal plan with fixed ids. It runs on a background thread at first launch
     * and on the main thread before each server plan sync. Its meals cover days 1 to 5 of January
     * 1900, six per day with orderBy 1 to 6, with meal ids 1 to 30 and entry ids 1 to 82.
     */
    private void insertDefaultMealPlan() {

        MainMealBDD mainMealBDD = new MainMealBDD(this);
        mainMealBDD.open();
        MainMealEntity mainMealEntity=new MainMealEntity();
        mainMealEntity.setName("VIVER MEAL PLan");
        mainMealEntity.setDescription("");
        mainMealEntity.setPeriod(5);
        mainMealEntity.setIsTemplate(3);
        mainMealEntity.setStartYear(1900);
        mainMealEntity.setStartDay(1);
        mainMealEntity.setStartMonth(1);
        // The plan id is fixed at 1 and passed to insert with the flag true, as the sync code does
        // for server rows.
        mainMealEntity.setId(1);
        // The id returned by insert links every meal below to this plan, while each entry links to
        // its meal through the meal's own fixed id.
        int idMainMeal=mainMealBDD.insert(mainMealEntity, true);
        mainMealBDD.close();

        MealBDD mealBDD=new MealBDD(this);
        mealBDD.open();
        MealRecipeBDD mealRecipeBDD=new MealRecipeBDD(this);
        mealRecipeBDD.open();
        // Day 1 starts here. From here on, each meal is inserted and then followed by its entries,
        // with both helpers kept open until the end of the method.
        MealEntity mealEntity=new MealEntity();
        mealEntity.setDay(1);
        mealEntity.setMonth(1);
        mealEntity.setYear(1900);
        mealEntity.setIdMainMeal(idMainMeal);
        mealEntity.setOrderBy(1);
        mealEntity.setName("Breakfast");
        mealEntity.setId(1);
        mealBDD.insert(mealEntity, true);
        MealRecipeEntity mealRecipeEntity=new MealRecipeEntity();
        mealRecipeEntity.setIdMeal(mealEntity.getId());
        // In this plan, entries of type 2 carry a recipe id, entries of type 3 carry a second
        // argument, and entries of type 1 carry only a name.
        mealRecipeEntity.setType(2);
        mealRecipeEntity.setIdRecipe(33);
        mealRecipeEntity.setName("Fruity Breakfast Quinoa");
        mealRecipeEntity.setId(1);
        mealRecipeBDD.insert(mealRecipeEntity, true);
        MealRecipeEntity mealRecipeEntity2=new MealRecipeEntity();
        mealRecipeEntity2.setIdMeal(mealEntity.getId());
        mealRecipeEntity2.setType(3);
        mealRecipeEntity2.setSecondArgument("8");
        mealRecipeEntity2.setName("Organic Green Tea");
        mealRecipeEntity2.setId(2);
        mealRecipeBDD.insert(mealRecipeEntity2,true);




        MealEntity mealEntity2=new MealEntity();
        mealEntity2.setDay(1);
        mealEntity2.setMonth(1);
        mealEntity2.setYear(1900);
        mealEntity2.setIdMainMeal(idMainMeal);
        mealEntity2.setOrderBy(2);
        mealEntity2.setName("Snack");
        mealEntity2.setId(2);
        mealBDD.insert(mealEntity2, true);
        MealRecipeEntity mealRecipeEntity3=new MealRecipeEntity();
        mealRecipeEntity3.setIdMeal(mealEntity2.getId());
        mealRecipeEntity3.setType(1);
        mealRecipeEntity3.setName("Apple");
        mealRecipeEntity3.setId(3);
        mealRecipeBDD.insert(mealRecipeEntity3, true);
        MealRecipeEntity mealRecipeEntity4=new MealRecipeEntity();
        mealRecipeEntity4.setIdMeal(mealEntity2.getId());
        mealRecipeEntity4.setType(1);
        mealRecipeEntity4.setName("Nut Butter (Almond, Sunflower, Peanut)");
        mealRecipeEntity4.setId(4);
        mealRecipeBDD.insert(mealRecipeEntity4, true);
        MealRecipeEntity mealRecipeEntity5=new MealRecipeEntity();
        mealRecipeEntity5.setIdMeal(mealEntity2.getId());
        mealRecipeEntity5.setType(3);
        mealRecipeEntity5.setSecondArgument("8");
        mealRecipeEntity5.setName("Organic Green Tea");
        mealRecipeEntity5.setId(5);
        mealRecipeBDD.insert(mealRecipeEntity5,true);


        MealEntity mealEntity3=new MealEntity();
        mealEntity3.setDay(1);
        mealEntity3.setMonth(1);
        mealEntity3.setYear(1900);
        mealEntity3.setIdMainMeal(idMainMeal);
        mealEntity3.setOrderBy(3);
        mealEntity3.setName("Lunch");
        mealEntity3.setId(3);
        mealBDD.insert(mealEntity3, true);



        MealRecipeEntity mealRecipeEntity6=new MealRecipeEntity();
        mealRecipeEntity6.setIdMeal(mealEntity3.getId());
        mealRecipeEntity6.setType(2);
        mealRecipeEntity6.setIdRecipe(67);
        mealRecipeEntity6.setName("Smoked Mackerel with Chickpea & Feta Salad");
        mealRecipeEntity6.setId(6);
        mealRecipeBDD.insert(mealRecipeEntity6, true);
        MealRecipeEntity mealRecipeEntity7=new MealRecipeEntity();
        mealRecipeEntity7.setIdMeal(mealEntity3.getId());
        mealRecipeEntity7.setType(1);
        mealRecipeEntity7.setName("1 to 2 Wasa Crisp Bread and/or 1 Ezechial bread ");
        mealRecipeEntity7.setId(7);
        mealRecipeBDD.insert(mealRecipeEntity7, true);
        MealRecipeEntity mealRecipeEntity8=new MealRecipeEntity();
        mealRecipeEntity8.setIdMeal(mealEntity3.getId());
        mealRecipeEntity8.setType(3);
        mealRecipeEntity8.setSecondArgument("8");
        mealRecipeEntity8.setName("Water");
        mealRecipeEntity8.setId(8);
        mealRecipeBDD.insert(mealRecipeEntity8,true);


        MealEntity mealEntity4=new MealEntity();
        mealEntity4.setDay(1);
        mealEntity4.setMonth(1);
        mealEntity4.setYear(1900);
        mealEntity4.setIdMainMeal(idMainMeal);
        mealEntity4.setOrderBy(4);
        mealEntity4.setName("Snack");
        mealEntity4.setId(4);
        mealBDD.insert(mealEntity4, true);
        MealRecipeEntity mealRecipeEntity9=new MealRecipeEntity();
        mealRecipeEntity9.setIdMeal(mealEntity4.getId());
        mealRecipeEntity9.setType(1);
        mealRecipeEntity9.setName("No-Bake Raw Energy Bites");
        mealRecipeEntity9.setId(9);
        mealRecipeBDD.insert(mealRecipeEntity9, true);
        MealRecipeEntity mealRecipeEntity10=new MealRecipeEntity();
        mealRecipeEntity10.setIdMeal(mealEntity4.getId());
        mealRecipeEntity10.setType(3);
        mealRecipeEntity10.setSecondArgument("8");
        mealRecipeEntity10.setName("Water");
        mealRecipeEntity10.setId(10);
        mealRecipeBDD.insert(mealRecipeEntity10,true);

        MealEntity mealEntity5=new MealEntity();
        mealEntity5.setDay(1);
        mealEntity5.setMonth(1);
        mealEntity5.setYear(1900);
        mealEntity5.setIdMainMeal(idMainMeal);
        mealEntity5.setOrderBy(5);
        mealEntity5.setName("Dinner");
        // The day-1 dinner takes meal id 30 and the last day-1 meal takes 5, so meal ids do not
        // follow day order. Meals are ordered by day and orderBy, not by id.
        mealEntity5.setId(30);
        mealBDD.insert(mealEntity5, true);
        MealRecipeEntity mealRecipeEntity11=new MealRecipeEntity();
        mealRecipeEntity11.setIdMeal(mealEntity5.getId());
        mealRecipeEntity11.setType(2);
        mealRecipeEntity11.setIdRecipe(60);
        mealRecipeEntity11.setName("Marinated Bean Salad");
        mealRecipeEntity11.setId(11);
        mealRecipeBDD.insert(mealRecipeEntity11, true);
        MealRecipeEntity mealRecipeEntity12=new MealRecipeEntity();
        mealRecipeEntity12.setIdMeal(mealEntity5.getId());
        mealRecipeEntity12.setType(1);
        mealRecipeEntity12.setName("Option:4 to 6 oz Fush, Chicken, or Lean Pork");
        mealRecipeEntity12.setId(12);
        mealRecipeBDD.insert(mealRecipeEntity12, true);
        MealRecipeEntity mealRecipeEntity13=new MealRecipeEntity();
        mealRecipeEntity13.setIdMeal(mealEntity5.getId());
        mealRecipeEntity13.setType(3);
        mealRecipeEntity13.setSecondArgument("8");
        mealRecipeEntity13.setName("Water");
        mealRecipeEntity13.setId(13);
        mealRecipeBDD.insert(mealRecipeEntity13,true);


        MealEntity mealEntity6=new MealEntity();
        mealEntity6.setDay(1);
        mealEntity6.setMonth(1);
        mealEntity6.setYear(1900);
        mealEntity6.setIdMainMeal(idMainMeal);
        mealEntity6.setOrderBy(6);
        mealEntity6.setName("Snack ");
        mealEntity6.setId(5);
        mealBDD.insert(mealEntity6, true);
        MealRecipeEntity mealRecipeEntity14=new MealRecipeEntity();
        mealRecipeEntity14.setIdMeal(mealEntity6.getId());
        mealRecipeEntity14.setType(1);
        mealRecipeEntity14.setName("Popcorn");
        mealRecipeEntity14.setId(14);
        mealRecipeBDD.insert(mealRecipeEntity14, true);
        MealRecipeEntity mealRecipeEntity15=new MealRecipeEntity();
        mealRecipeEntity15.setIdMeal(mealEntity6.getId());
        mealRecipeEntity15.setType(2);
        mealRecipeEntity15.setIdRecipe(34);
        mealRecipeEntity15.setName("Healthy Whole Grain, Cranberry & Cacao Nib Muffins");
        mealRecipeEntity15.setId(15);
        mealRecipeBDD.insert(mealRecipeEntity15, true);
        MealRecipeEntity mealRecipeEntity16=new MealRecipeEntity();
        mealRecipeEntity16.setIdMeal(mealEntity6.getId());
        mealRecipeEntity16.setType(1);
        mealRecipeEntity16.setName("Fruit");
        mealRecipeEntity16.setId(16);
        mealRecipeBDD.insert(mealRecipeEntity16, true);




        // Day 2 begins with a breakfast at orderBy 1 again; the day field, not the id, separates
        // the days.
        MealEntity mealEntity7=new MealEntity();
        mealEntity7.setDay(2);
        mealEntity7.setMonth(1);
        mealEntity7.setYear(1900);
        mealEntity7.setIdMainMeal(idMainMeal);
        mealEntity7.setOrderBy(1);
        mealEntity7.setName("Breakfast");
        mealEntity7.setId(6);
        mealBDD.insert(mealEntity7, true);
        MealRecipeEntity mealRecipeEntity17=new MealRecipeEntity();
        mealRecipeEntity17.setIdMeal(mealEntity7.getId());
        mealRecipeEntity17.setType(1);
        mealRecipeEntity17.setName("1 to 2 Veggie Egg Muffin ");
        mealRecipeEntity17.setId(17);
        mealRecipeBDD.insert(mealRecipeEntity17, true);
        MealRecipeEntity mealRecipeEntity18=new MealRecipeEntity();
        mealRecipeEntity18.setIdMeal(mealEntity7.getId());
        mealRecipeEntity18.setType(3);
        mealRecipeEntity18.setSecondArgument("8");
        mealRecipeEntity18.setName("Organic Green Tea");
        mealRecipeEntity18.setId(18);
        mealRecipeBDD.insert(mealRecipeEntity18,true);


        MealEntity mealEntity8=new MealEntity();
        mealEntity8.setDay(2);
        mealEntity8.setMonth(1);
        mealEntity8.setYear(1900);
        mealEntity8.setIdMainMeal(idMainMeal);
        mealEntity8.setOrderBy(2);
        mealEntity8.setName("Snack");
        mealEntity8.setId(7);
        mealBDD.insert(mealEntity8, true);
        MealRecipeEntity mealRecipeEntity19=new MealRecipeEntity();
        mealRecipeEntity19.setIdMeal(mealEntity8.getId());
        mealRecipeEntity19.setType(2);
        mealRecipeEntity19.setIdRecipe(54);
        mealRecipeEntity19.setName("Edamame Hummus");
        mealRecipeEntity19.setId(19);
        mealRecipeBDD.insert(mealRecipeEntity19, true);
        MealRecipeEntity mealRecipeEntity20=new MealRecipeEntity();
        mealRecipeEntity20.setIdMeal(mealEntity8.getId());
        mealRecipeEntity20.setType(1);
        mealRecipeEntity20.setName("1 - 2 Wasa Crisp Bread");
        mealRecipeEntity20.setId(20);
        mealRecipeBDD.insert(mealRecipeEntity20, true);
        MealRecipeEntity mealRecipeEntity21=new MealRecipeEntity();
        mealRecipeEntity21.setIdMeal(mealEntity8.getId());
        mealRecipeEntity21.setType(1);
        mealRecipeEntity21.setName("1/2 Cup Veggie (Broccoli, Cauliflower, CarroT ,Celery)");
        mealRecipeEntity21.setId(21);
        mealRecipeBDD.insert(mealRecipeEntity21, true);
        MealRecipeEntity mealRecipeEntity22=new MealRecipeEntity();
        mealRecipeEntity22.setIdMeal(mealEntity8.getId());
        mealRecipeEntity22.setType(3);
        mealRecipeEntity22.setSecondArgument("8");
        mealRecipeEntity22.setName("Organic Green Tea");
        mealRecipeEntity22.setId(22);
        mealRecipeBDD.insert(mealRecipeEntity22,true);


        MealEntity mealEntity9=new MealEntity();
        mealEntity9.setDay(2);
        mealEntity9.setMonth(1);
        mealEntity9.setYear(1900);
        mealEntity9.setIdMainMeal(idMainMeal);
        mealEntity9.setOrderBy(3);
        mealEntity9.setName("Lunch");
        mealEntity9.setId(8);
        mealBDD.insert(mealEntity9, true);
        MealRecipeEntity mealRecipeEntity23=new MealRecipeEntity();
        mealRecipeEntity23.setIdMeal(mealEntity9.getId());
        mealRecipeEntity23.setType(2);
        mealRecipeEntity23.setIdRecipe(67);
        mealRecipeEntity23.setName("Smoked Mackerel with Chickpea & Feta Salad");
        mealRecipeEntity23.setId(23);
        mealRecipeBDD.insert(mealRecipeEntity23, true);
        MealRecipeEntity mealRecipeEntity24=new MealRecipeEntity();
        mealRecipeEntity24.setIdMeal(mealEntity9.getId());
        mealRecipeEntity24.setType(1);
        mealRecipeEntity24.setName("1 to 2 Wasa Crisp Bread and/or 1 Ezechial bread ");
        mealRecipeEntity24.setId(24);
        mealRecipeBDD.insert(mealRecipeEntity24, true);
        MealRecipeEntity mealRecipeEntity25=new MealRecipeEntity();
        mealRecipeEntity25.setIdMeal(mealEntity9.getId());
        mealRecipeEntity25.setType(3);
        mealRecipeEntity25.setSecondArgument("8");
        mealRecipeEntity25.setName("Water");
        mealRecipeEntity25.setId(25);
        mealRecipeBDD.insert(mealRecipeEntity25,true);


        MealEntity mealEntity10=new MealEntity();
        mealEntity10.setDay(2);
        mealEntity10.setMonth(1);
        mealEntity10.setYear(1900);
        mealEntity10.setIdMainMeal(idMainMeal);
        mealEntity10.setOrderBy(4);
        mealEntity10.setName("Lunch");
        mealEntity10.setId(9);
        mealBDD.insert(mealEntity10, true);
        MealRecipeEntity mealRecipeEntity26=new MealRecipeEntity();
        mealRecipeEntity26.setIdMeal(mealEntity10.getId());
        mealRecipeEntity26.setType(1);
        mealRecipeEntity26.setName("Apple");
        mealRecipeEntity26.setId(26);
        mealRecipeBDD.insert(mealRecipeEntity26, true);
        MealRecipeEntity mealRecipeEntity27=new MealRecipeEntity();
        mealRecipeEntity27.setIdMeal(mealEntity10.getId());
        mealRecipeEntity27.setType(1);
        mealRecipeEntity27.setName("Nut Butter (Almond, Sunflower, Peanut)");
        mealRecipeEntity27.setId(27);
        mealRecipeBDD.insert(mealRecipeEntity27, true);
        MealRecipeEntity mealRecipeEntity28=new MealRecipeEntity();
        mealRecipeEntity28.setIdMeal(mealEntity10.getId());
        mealRecipeEntity28.setType(3);
        mealRecipeEntity28.setSecondArgument("8");
        mealRecipeEntity28.setName("Water");
        mealRecipeEntity28.setId(28);
        mealRecipeBDD.insert(mealRecipeEntity28,true);


        MealEntity mealEntity11=new MealEntity();
        mealEntity11.setDay(2);
        mealEntity11.setMonth(1);
        mealEntity11.setYear(1900);
        mealEntity11.setIdMainMeal(idMainMeal);
        mealEntity11.setOrderBy(5);
        mealEntity11.setName("Dinner");
        mealEntity11.setId(10);
        mealBDD.insert(mealEntity11, true);
        MealRecipeEntity mealRecipeEntity29=new MealRecipeEntity();
        mealRecipeEntity29.setIdMeal(mealEntity11.getId());
        mealRecipeEntity29.setType(2);
        mealRecipeEntity29.setIdRecipe(58);
        mealRecipeEntity29.setName("Quinoa Salad with Vegetables");
        mealRecipeEntity29.setId(29);
        mealRecipeBDD.insert(mealRecipeEntity29, true);
        MealRecipeEntity mealRecipeEntity30=new MealRecipeEntity();
        mealRecipeEntity30.setIdMeal(mealEntity11.getId());
        mealRecipeEntity30.setType(1);
        mealRecipeEntity30.setName("Optional: Add 4 to 6 oz chicken ");
        mealRecipeEntity30.setId(30);
        mealRecipeBDD.insert(mealRecipeEntity30, true);
        MealRecipeEntity mealRecipeEntity31=new MealRecipeEntity();
        mealRecipeEntity31.setIdMeal(mealEntity11.getId());
        mealRecipeEntity31.setType(3);
        mealRecipeEntity31.setSecondArgument("8");
        mealRecipeEntity31.setName("Water");
        mealRecipeEntity31.setId(31);
        mealRecipeBDD.insert(mealRecipeEntity31,true);


        MealEntity mealEntity12=new MealEntity();
        mealEntity12.setDay(2);
        mealEntity12.setMonth(1);
        mealEntity12.setYear(1900);
        mealEntity12.setIdMainMeal(idMainMeal);
        mealEntity12.setOrderBy(6);
        mealEntity12.setName("Dessert");
        mealEntity12.setId(11);
        mealBDD.insert(mealEntity12, true);
        MealRecipeEntity mealRecipeEntity32=new MealRecipeEntity();
        mealRecipeEntity32.setIdMeal(mealEntity12.getId());
        mealRecipeEntity32.setType(1);
        mealRecipeEntity32.setName("Popcorn");
        mealRecipeEntity32.setId(32);
        mealRecipeBDD.insert(mealRecipeEntity32, true);
        MealRecipeEntity mealRecipeEntity33=new MealRecipeEntity();
        mealRecipeEntity33.setIdMeal(mealEntity12.getId());
        mealRecipeEntity33.setType(2);
        mealRecipeEntity33.setIdRecipe(34);
        mealRecipeEntity33.setName("Healthy Whole Grain, Cranberry & Cacao Nib Muffins and");
        mealRecipeEntity33.setId(33);
        mealRecipeBDD.insert(mealRecipeEntity33, true);
        MealRecipeEntity mealRecipeEntity34=new MealRecipeEntity();
        mealRecipeEntity34.setIdMeal(mealEntity12.getId());
        mealRecipeEntity34.setType(1);
        mealRecipeEntity34.setName("Fruit");
        mealRecipeEntity34.setId(34);
        mealRecipeBDD.insert(mealRecipeEntity34, true);




        // Day 3. Its lunch and the snack after it take meal ids 15 and 14, out of sequence, with
        // orderBy 3 and 4.
        MealEntity mealEntity13=new MealEntity();
        mealEntity13.setDay(3);
        mealEntity13.setMonth(1);
        mealEntity13.setYear(1900);
        mealEntity13.setIdMainMeal(idMainMeal);
        mealEntity13.setOrderBy(1);
        mealEntity13.setName("Breakfast");
        mealEntity13.setId(12);
        mealBDD.insert(mealEntity13, true);
        MealRecipeEntity mealRecipeEntity35=new MealRecipeEntity();
        mealRecipeEntity35.setIdMeal(mealEntity13.getId());
        mealRecipeEntity35.setType(1);
        mealRecipeEntity35.setName("1/2 cup Steel Cut Oatmeal Cooked");
        mealRecipeEntity35.setId(35);
        mealRecipeBDD.insert(mealRecipeEntity35, true);
        MealRecipeEntity mealRecipeEntity36=new MealRecipeEntity();
        mealRecipeEntity36.setIdMeal(mealEntity13.getId());
        mealRecipeEntity36.setType(1);
        mealRecipeEntity36.setName("12 nuts (almonds and/or) walnuts ");
        mealRecipeEntity36.setId(36);
        mealRecipeBDD.insert(mealRecipeEntity36, true);
        MealRecipeEntity mealRecipeEntity37=new MealRecipeEntity();
        mealRecipeEntity37.setIdMeal(mealEntity13.getId());
        mealRecipeEntity37.setType(1);
        mealRecipeEntity37.setName("Optional: 1/4 Unsweetened Almond, Oat, Coconut Milk ");
        mealRecipeEntity37.setId(37);
        mealRecipeBDD.insert(mealRecipeEntity37, true);
        MealRecipeEntity mealRecipeEntity38=new MealRecipeEntity();
        mealRecipeEntity38.setIdMeal(mealEntity13.getId());
        mealRecipeEntity38.setType(3);
        mealRecipeEntity38.setSecondArgument("8");
        mealRecipeEntity38.setName("Organic Green Tea");
        mealRecipeEntity38.setId(38);
        mealRecipeBDD.insert(mealRecipeEntity38,true);



        MealEntity mealEntity14=new MealEntity();
        mealEntity14.setDay(3);
        mealEntity14.setMonth(1);
        mealEntity14.setYear(1900);
        mealEntity14.setIdMainMeal(idMainMeal);
        mealEntity14.setOrderBy(2);
        mealEntity14.setName("Snack");
        mealEntity14.setId(13);
        mealBDD.insert(mealEntity14, true);
        MealRecipeEntity mealRecipeEntity39=new MealRecipeEntity();
        mealRecipeEntity39.setIdMeal(mealEntity14.getId());
        mealRecipeEntity39.setType(1);
        mealRecipeEntity39.setName("1 to 2 Veggie Egg Muffin");
        mealRecipeEntity39.setId(39);
        mealRecipeBDD.insert(mealRecipeEntity39, true);
        MealRecipeEntity mealRecipeEntity40=new MealRecipeEntity();
        mealRecipeEntity40.setIdMeal(mealEntity14.getId());
        mealRecipeEntity40.setType(3);
        mealRecipeEntity40.setSecondArgument("8");
        mealRecipeEntity40.setName("Organic Green Tea");
        mealRecipeEntity40.setId(40);
        mealRecipeBDD.insert(mealRecipeEntity40,true);


        MealEntity mealEntity15=new MealEntity();
        mealEntity15.setDay(3);
        mealEntity15.setMonth(1);
        mealEntity15.setYear(1900);
        mealEntity15.setIdMainMeal(idMainMeal);
        mealEntity15.setOrderBy(3);
        mealEntity15.setName("Lunch");
        // An entry points at its meal through getId, so the fixed ids set on meals must stay
        // unique across all 30 meals.
        mealEntity15.setId(15);
        mealBDD.insert(mealEntity15, true);
        MealRecipeEntity mealRecipeEntity41=new MealRecipeEntity();
        mealRecipeEntity41.setIdMeal(mealEntity15.getId());
        mealRecipeEntity41.setType(2);
        mealRecipeEntity41.setIdRecipe(58);
        mealRecipeEntity41.setName("Quinoa Salad with Vegetables");
        mealRecipeEntity41.setId(41);
        mealRecipeBDD.insert(mealRecipeEntity41, true);
        MealRecipeEntity mealRecipeEntity42=new MealRecipeEntity();
        mealRecipeEntity42.setIdMeal(mealEntity15.getId());
        mealRecipeEntity42.setType(1);
        mealRecipeEntity42.setName("Optional: Add 4 to 6 oz chicken");
        mealRecipeEntity42.setId(42);
        mealRecipeBDD.insert(mealRecipeEntity42, true);
        MealRecipeEntity mealRecipeEntity43=new MealRecipeEntity();
        mealRecipeEntity43.setIdMeal(mealEntity15.getId());
        mealRecipeEntity43.setType(3);
        mealRecipeEntity43.setSecondArgument("8");
        mealRecipeEntity43.setName("Water");
        mealRecipeEntity43.setId(43);
        mealRecipeBDD.insert(mealRecipeEntity43,true);



        MealEntity mealEntity16=new MealEntity();
        mealEntity16.setDay(3);
        mealEntity16.setMonth(1);
        mealEntity16.setYear(1900);
        mealEntity16.setIdMainMeal(idMainMeal);
        mealEntity16.setOrderBy(4);
        mealEntity16.setName("Snack");
        mealEntity16.setId(14);
        mealBDD.insert(mealEntity16, true);
        MealRecipeEntity mealRecipeEntity44=new MealRecipeEntity();
        mealRecipeEntity44.setIdMeal(mealEntity16.getId());
        mealRecipeEntity44.setType(2);
        mealRecipeEntity44.setIdRecipe(54);
        mealRecipeEntity44.setName("Edamame Hummus");
        mealRecipeEntity44.setId(44);
        mealRecipeBDD.insert(mealRecipeEntity44, true);
        MealRecipeEntity mealRecipeEntity45=new MealRecipeEntity();
        mealRecipeEntity45.setIdMeal(mealEntity16.getId());
        mealRecipeEntity45.setType(1);
        mealRecipeEntity45.setName("Wasa Crisp Bread (no more than 2)");
        mealRecipeEntity45.setId(45);
        mealRecipeBDD.insert(mealRecipeEntity45, true);
        MealRecipeEntity mealRecipeEntity46=new MealRecipeEntity();
        mealRecipeEntity46.setIdMeal(mealEntity16.getId());
        mealRecipeEntity46.setType(1);
        mealRecipeEntity46.setName("1/2 Cup Veggie (Broccoli, Cauliflower, CarroT ,Celery)");
        mealRecipeEntity46.setId(46);
        mealRecipeBDD.insert(mealRecipeEntity46, true);
        MealRecipeEntity mealRecipeEntity47=new MealRecipeEntity();
        mealRecipeEntity47.setIdMeal(mealEntity16.getId());
        mealRecipeEntity47.setType(3);
        mealRecipeEntity47.setSecondArgument("8");
        mealRecipeEntity47.setName("Water");
        mealRecipeEntity47.setId(47);
        mealRecipeBDD.insert(mealRecipeEntity47,true);


        MealEntity mealEntity17=new MealEntity();
        mealEntity17.setDay(3);
        mealEntity17.setMonth(1);
        mealEntity17.setYear(1900);
        mealEntity17.setIdMainMeal(idMainMeal);
        mealEntity17.setOrderBy(5);
        mealEntity17.setName("Dinner");
        mealEntity17.setId(16);
        mealBDD.insert(mealEntity17, true);
        MealRecipeEntity mealRecipeEntity48=new MealRecipeEntity();
        mealRecipeEntity48.setIdMeal(mealEntity17.getId());
        mealRecipeEntity48.setType(2);
        mealRecipeEntity48.setIdRecipe(50);
        mealRecipeEntity48.setName("Mushroom Barley Soup");
        mealRecipeEntity48.setId(48);
        mealRecipeBDD.insert(mealRecipeEntity48, true);
        MealRecipeEntity mealRecipeEntity49=new MealRecipeEntity();
        mealRecipeEntity49.setIdMeal(mealEntity17.getId());
        mealRecipeEntity49.setType(3);
        mealRecipeEntity49.setSecondArgument("8");
        mealRecipeEntity49.setName("Water");
        mealRecipeEntity49.setId(49);
        mealRecipeBDD.insert(mealRecipeEntity49,true);


        MealEntity mealEntity18=new MealEntity();
        mealEntity18.setDay(3);
        mealEntity18.setMonth(1);
        mealEntity18.setYear(1900);
        mealEntity18.setIdMainMeal(idMainMeal);
        mealEntity18.setOrderBy(6);
        mealEntity18.setName("Dessert");
        mealEntity18.setId(17);
        mealBDD.insert(mealEntity18, true);
        MealRecipeEntity mealRecipeEntity50=new MealRecipeEntity();
        mealRecipeEntity50.setIdMeal(mealEntity18.getId());
        mealRecipeEntity50.setType(1);
        mealRecipeEntity50.setName("Popcorn");
        mealRecipeEntity50.setId(50);
        mealRecipeBDD.insert(mealRecipeEntity50, true);
        MealRecipeEntity mealRecipeEntity51=new MealRecipeEntity();
        mealRecipeEntity51.setIdMeal(mealEntity18.getId());
        mealRecipeEntity51.setType(2);
        mealRecipeEntity51.setIdRecipe(34);
        mealRecipeEntity51.setName("Healthy Whole Grain, Cranberry & Cacao Nib Muffins");
        mealRecipeEntity51.setId(51);
        mealRecipeBDD.insert(mealRecipeEntity51, true);
        MealRecipeEntity mealRecipeEntity52=new MealRecipeEntity();
        mealRecipeEntity52.setIdMeal(mealEntity18.getId());
        mealRecipeEntity52.setType(1);
        mealRecipeEntity52.setName("Fruit");
        mealRecipeEntity52.setId(52);
        mealRecipeBDD.insert(mealRecipeEntity52, true);


        // Day 4 starts here, with the same six-slot layout.
        MealEntity mealEntity19=new MealEntity();
        mealEntity19.setDay(4);
        mealEntity19.setMonth(1);
        mealEntity19.setYear(1900);
        mealEntity19.setIdMainMeal(idMainMeal);
        mealEntity19.setOrderBy(1);
        mealEntity19.setName("Breakfast");
        mealEntity19.setId(18);
        mealBDD.insert(mealEntity19, true);
        MealRecipeEntity mealRecipeEntity53=new MealRecipeEntity();
        mealRecipeEntity53.setIdMeal(mealEntity19.getId());
        mealRecipeEntity53.setType(1);
        mealRecipeEntity53.setName("1 - 2 Veggie Egg Muffin");
        mealRecipeEntity53.setId(53);
        mealRecipeBDD.insert(mealRecipeEntity53, true);
        MealRecipeEntity mealRecipeEntity54=new MealRecipeEntity();
        mealRecipeEntity54.setIdMeal(mealEntity19.getId());
        mealRecipeEntity54.setType(3);
        mealRecipeEntity54.setSecondArgument("8");
        mealRecipeEntity54.setName("Organic Green Tea");
        mealRecipeEntity54.setId(54);
        mealRecipeBDD.insert(mealRecipeEntity54,true);


        MealEntity mealEntity20=new MealEntity();
        mealEntity20.setDay(4);
        mealEntity20.setMonth(1);
        mealEntity20.setYear(1900);
        mealEntity20.setIdMainMeal(idMainMeal);
        mealEntity20.setOrderBy(2);
        mealEntity20.setName("Snack");
        mealEntity20.setId(19);
        mealBDD.insert(mealEntity20, true);
        MealRecipeEntity mealRecipeEntity55=new MealRecipeEntity();
        mealRecipeEntity55.setIdMeal(mealEntity20.getId());
        mealRecipeEntity55.setType(1);
        mealRecipeEntity55.setName("1 - 2 Veggie Egg Muffin");
        mealRecipeEntity55.setId(55);
        mealRecipeBDD.insert(mealRecipeEntity55, true);
        MealRecipeEntity mealRecipeEntity56=new MealRecipeEntity();
        mealRecipeEntity56.setIdMeal(mealEntity20.getId());
        mealRecipeEntity56.setType(3);
        mealRecipeEntity56.setSecondArgument("8");
        mealRecipeEntity56.setName("Organic Green Tea");
        mealRecipeEntity56.setId(56);
        mealRecipeBDD.insert(mealRecipeEntity56,true);

        MealEntity mealEntity21=new MealEntity();
        mealEntity21.setDay(4);
        mealEntity21.setMonth(1);
        mealEntity21.setYear(1900);
        mealEntity21.setIdMainMeal(idMainMeal);
        mealEntity21.setOrderBy(3);
        mealEntity21.setName("Lunch");
        mealEntity21.setId(20);
        mealBDD.insert(mealEntity21, true);
        MealRecipeEntity mealRecipeEntity57=new MealRecipeEntity();
        mealRecipeEntity57.setIdMeal(mealEntity21.getId());
        mealRecipeEntity57.setType(2);
        mealRecipeEntity57.setIdRecipe(50);
        mealRecipeEntity57.setName("Mushroom Barley Soup");
        mealRecipeEntity57.setId(57);
        mealRecipeBDD.insert(mealRecipeEntity57, true);
        MealRecipeEntity mealRecipeEntity58=new MealRecipeEntity();
        mealRecipeEntity58.setIdMeal(mealEntity21.getId());
        mealRecipeEntity58.setType(3);
        mealRecipeEntity58.setSecondArgument("8");
        mealRecipeEntity58.setName("Water");
        mealRecipeEntity58.setId(58);
        mealRecipeBDD.insert(mealRecipeEntity58,true);


        MealEntity mealEntity22=new MealEntity();
        mealEntity22.setDay(4);
        mealEntity22.setMonth(1);
        mealEntity22.setYear(1900);
        mealEntity22.setIdMainMeal(idMainMeal);
        mealEntity22.setOrderBy(4);
        mealEntity22.setName("Snack");
        mealEntity22.setId(21);
        mealBDD.insert(mealEntity22, true);
        MealRecipeEntity mealRecipeEntity59=new MealRecipeEntity();
        mealRecipeEntity59.setIdMeal(mealEntity22.getId());
        mealRecipeEntity59.setType(2);
        mealRecipeEntity59.setIdRecipe(69);
        mealRecipeEntity59.setName("No-Bake Raw Energy Bite");
        mealRecipeEntity59.setId(59);
        mealRecipeBDD.insert(mealRecipeEntity59, true);
        MealRecipeEntity mealRecipeEntity60=new MealRecipeEntity();
        mealRecipeEntity60.setIdMeal(mealEntity22.getId());
        mealRecipeEntity60.setType(3);
        // This type-3 entry carries "1" as its second argument, where most others in the plan
        // carry "8".
        mealRecipeEntity60.setSecondArgument("1");
        mealRecipeEntity60.setName("1 Oz 72% Chocolate Bar ");
        mealRecipeEntity60.setId(60);
        mealRecipeBDD.insert(mealRecipeEntity60,true);


        MealRecipeEntity mealRecipeEntity61=new MealRecipeEntity();
        mealRecipeEntity61.setIdMeal(mealEntity22.getId());
        mealRecipeEntity61.setType(1);
        mealRecipeEntity61.setName("12 almonds and/or walnuts");
        mealRecipeEntity61.setId(61);
        mealRecipeBDD.insert(mealRecipeEntity61, true);
        MealRecipeEntity mealRecipeEntity62=new MealRecipeEntity();
        mealRecipeEntity62.setIdMeal(mealEntity22.getId());
        mealRecipeEntity62.setType(3);
        mealRecipeEntity62.setSecondArgument("8");
        mealRecipeEntity62.setName("Water");
        mealRecipeEntity62.setId(62);
        mealRecipeBDD.insert(mealRecipeEntity62,true);

        MealEntity mealEntity23=new MealEntity();
        mealEntity23.setDay(4);
        mealEntity23.setMonth(1);
        mealEntity23.setYear(1900);
        mealEntity23.setIdMainMeal(idMainMeal);
        mealEntity23.setOrderBy(5);
        mealEntity23.setName("Dinner");
        mealEntity23.setId(22);
        mealBDD.insert(mealEntity23, true);
        MealRecipeEntity mealRecipeEntity63=new MealRecipeEntity();
        mealRecipeEntity63.setIdMeal(mealEntity23.getId());
        mealRecipeEntity63.setType(2);
        mealRecipeEntity63.setIdRecipe(59);
        mealRecipeEntity63.setName("Mediterranean Tabbouleh Salad with Zesty Lemon Kale");
        mealRecipeEntity63.setId(63);
        mealRecipeBDD.insert(mealRecipeEntity63, true);
        MealRecipeEntity mealRecipeEntity64=new MealRecipeEntity();
        mealRecipeEntity64.setIdMeal(mealEntity23.getId());
        mealRecipeEntity64.setType(3);
        mealRecipeEntity64.setSecondArgument("8");
        mealRecipeEntity64.setName("Water");
        mealRecipeEntity64.setId(64);
        mealRecipeBDD.insert(mealRecipeEntity64,true);

        MealEntity mealEntity24=new MealEntity();
        mealEntity24.setDay(4);
        mealEntity24.setMonth(1);
        mealEntity24.setYear(1900);
        mealEntity24.setIdMainMeal(idMainMeal);
        mealEntity24.setOrderBy(6);
        mealEntity24.setName("Dessert");
        mealEntity24.setId(23);
        mealBDD.insert(mealEntity24, true);

        MealRecipeEntity mealRecipeEntity65=new MealRecipeEntity();
        mealRecipeEntity65.setIdMeal(mealEntity24.getId());
        mealRecipeEntity65.setType(1);
        mealRecipeEntity65.setName("Popcorn");
        mealRecipeEntity65.setId(65);
        mealRecipeBDD.insert(mealRecipeEntity65, true);
        MealRecipeEntity mealRecipeEntity66=new MealRecipeEntity();
        mealRecipeEntity66.setIdMeal(mealEntity24.getId());
        mealRecipeEntity66.setType(2);
        mealRecipeEntity66.setIdRecipe(34);
        mealRecipeEntity66.setName("Healthy Whole Grain, Cranberry & Cacao Nib Muffins");
        mealRecipeEntity66.setId(66);
        mealRecipeBDD.insert(mealRecipeEntity66, true);
        MealRecipeEntity mealRecipeEntity67=new MealRecipeEntity();
        mealRecipeEntity67.setIdMeal(mealEntity24.getId());
        mealRecipeEntity67.setType(1);
        mealRecipeEntity67.setName("Fruit");
        mealRecipeEntity67.setId(67);
        mealRecipeBDD.insert(mealRecipeEntity67, true);



        // Day 5, the last day seeded.
        MealEntity mealEntity25=new MealEntity();
        mealEntity25.setDay(5);
        mealEntity25.setMonth(1);
        mealEntity25.setYear(1900);
        mealEntity25.setIdMainMeal(idMainMeal);
        mealEntity25.setOrderBy(1);
        mealEntity25.setName("Breakfast");
        mealEntity25.setId(24);
        mealBDD.insert(mealEntity25, true);
        MealRecipeEntity mealRecipeEntity68=new MealRecipeEntity();
        mealRecipeEntity68.setIdMeal(mealEntity25.getId());
        mealRecipeEntity68.setType(2);
        mealRecipeEntity68.setIdRecipe(32);
        mealRecipeEntity68.setName("Coconut, Banana, Chia Breakfast Pudding");
        mealRecipeEntity68.setId(68);
        mealRecipeBDD.insert(mealRecipeEntity68, true);
        MealRecipeEntity mealRecipeEntity69=new MealRecipeEntity();
        mealRecipeEntity69.setIdMeal(mealEntity25.getId());
        mealRecipeEntity69.setType(3);
        mealRecipeEntity69.setSecondArgument("8");
        mealRecipeEntity69.setName("Organic Green Tea");
        mealRecipeEntity69.setId(69);
        mealRecipeBDD.insert(mealRecipeEntity69,true);


        MealEntity mealEntity26=new MealEntity();
        mealEntity26.setDay(5);
        mealEntity26.setMonth(1);
        mealEntity26.setYear(1900);
        mealEntity26.setIdMainMeal(idMainMeal);
        mealEntity26.setOrderBy(2);
        mealEntity26.setName("Snack");
        mealEntity26.setId(25);
        mealBDD.insert(mealEntity26, true);
        MealRecipeEntity mealRecipeEntity70=new MealRecipeEntity();
        mealRecipeEntity70.setIdMeal(mealEntity26.getId());
        mealRecipeEntity70.setType(1);
        mealRecipeEntity70.setName("No-Bake Raw Energy Bites");
        mealRecipeEntity70.setId(70);
        mealRecipeBDD.insert(mealRecipeEntity70, true);
        MealRecipeEntity mealRecipeEntity71=new MealRecipeEntity();
        mealRecipeEntity71.setIdMeal(mealEntity26.getId());
        mealRecipeEntity71.setType(3);
        mealRecipeEntity71.setSecondArgument("8");
        mealRecipeEntity71.setName("Organic Green Tea");
        mealRecipeEntity71.setId(71);
        mealRecipeBDD.insert(mealRecipeEntity71,true);

        MealEntity mealEntity27=new MealEntity();
        mealEntity27.setDay(5);
        mealEntity27.setMonth(1);
        mealEntity27.setYear(1900);
        mealEntity27.setIdMainMeal(idMainMeal);
        mealEntity27.setOrderBy(3);
        mealEntity27.setName("Lunch");
        mealEntity27.setId(26);
        mealBDD.insert(mealEntity27, true);
        MealRecipeEntity mealRecipeEntity72=new MealRecipeEntity();
        mealRecipeEntity72.setIdMeal(mealEntity27.getId());
        mealRecipeEntity72.setType(2);
        mealRecipeEntity72.setIdRecipe(59);
        mealRecipeEntity72.setName("Mediterranean Tabbouleh Salad with Zesty Lemon Kale");
        mealRecipeEntity72.setId(72);
        mealRecipeBDD.insert(mealRecipeEntity72, true);
        MealRecipeEntity mealRecipeEntity73=new MealRecipeEntity();
        mealRecipeEntity73.setIdMeal(mealEntity27.getId());
        mealRecipeEntity73.setType(1);
        mealRecipeEntity73.setName("1 - 2 Wasa Crisp Bread");
        mealRecipeEntity73.setId(73);
        mealRecipeBDD.insert(mealRecipeEntity73, true);
        MealRecipeEntity mealRecipeEntity74=new MealRecipeEntity();
        mealRecipeEntity74.setIdMeal(mealEntity27.getId());
        mealRecipeEntity74.setType(3);
        mealRecipeEntity74.setSecondArgument("8");
        mealRecipeEntity74.setName("Water");
        mealRecipeEntity74.setId(74);
        mealRecipeBDD.insert(mealRecipeEntity74,true);


        MealEntity mealEntity28=new MealEntity();
        mealEntity28.setDay(5);
        mealEntity28.setMonth(1);
        mealEntity28.setYear(1900);
        mealEntity28.setIdMainMeal(idMainMeal);
        mealEntity28.setOrderBy(4);
        mealEntity28.setName("Snack");
        mealEntity28.setId(27);
        mealBDD.insert(mealEntity28, true);
        MealRecipeEntity mealRecipeEntity75=new MealRecipeEntity();
        mealRecipeEntity75.setIdMeal(mealEntity28.getId());
        mealRecipeEntity75.setType(1);
        mealRecipeEntity75.setName("Guacomole");
        mealRecipeEntity75.setId(75);
        mealRecipeBDD.insert(mealRecipeEntity75, true);
        MealRecipeEntity mealRecipeEntity76=new MealRecipeEntity();
        mealRecipeEntity76.setIdMeal(mealEntity28.getId());
        mealRecipeEntity76.setType(1);
        mealRecipeEntity76.setName("1 to 2 Wasa Crisp Bread and/or 1 Ezechial bread ");
        mealRecipeEntity76.setId(76);
        mealRecipeBDD.insert(mealRecipeEntity76, true);
        MealRecipeEntity mealRecipeEntity77=new MealRecipeEntity();
        mealRecipeEntity77.setIdMeal(mealEntity28.getId());
        mealRecipeEntity77.setType(3);
        mealRecipeEntity77.setSecondArgument("8");
        mealRecipeEntity77.setName("Water");
        mealRecipeEntity77.setId(77);
        mealRecipeBDD.insert(mealRecipeEntity77,true);


        MealEntity mealEntity29=new MealEntity();
        mealEntity29.setDay(5);
        mealEntity29.setMonth(1);
        mealEntity29.setYear(1900);
        mealEntity29.setIdMainMeal(idMainMeal);
        mealEntity29.setOrderBy(5);
        mealEntity29.setName("Dinner");
        mealEntity29.setId(28);
        mealBDD.insert(mealEntity29, true);
        MealRecipeEntity mealRecipeEntity78=new MealRecipeEntity();
        mealRecipeEntity78.setIdMeal(mealEntity29.getId());
        mealRecipeEntity78.setType(2);
        mealRecipeEntity78.setIdRecipe(61);
        mealRecipeEntity78.setName("Grilled Portobello Mushroom ?Mini Pizzas?");
        mealRecipeEntity78.setId(78);
        mealRecipeBDD.insert(mealRecipeEntity78, true);
        MealRecipeEntity mealRecipeEntity79=new MealRecipeEntity();
        mealRecipeEntity79.setIdMeal(mealEntity29.getId());
        mealRecipeEntity79.setType(3);
        mealRecipeEntity79.setSecondArgument("8");
        mealRecipeEntity79.setName("Water");
        mealRecipeEntity79.setId(79);
        mealRecipeBDD.insert(mealRecipeEntity79,true);


        MealEntity mealEntity30=new MealEntity();
        mealEntity30.setDay(5);
        mealEntity30.setMonth(1);
        mealEntity30.setYear(1900);
        mealEntity30.setIdMainMeal(idMainMeal);
        mealEntity30.setOrderBy(6);
        mealEntity30.setName("Dessert");
        mealEntity30.setId(29);
        mealBDD.insert(mealEntity30, true);
        MealRecipeEntity mealRecipeEntity80=new MealRecipeEntity();
        mealRecipeEntity80.setIdMeal(mealEntity30.getId());
        mealRecipeEntity80.setType(1);
        mealRecipeEntity80.setName("Popcorn");
        mealRecipeEntity80.setId(80);
        mealRecipeBDD.insert(mealRecipeEntity80, true);
        MealRecipeEntity mealRecipeEntity81=new MealRecipeEntity();
        mealRecipeEntity81.setIdMeal(mealEntity30.getId());
        mealRecipeEntity81.setType(2);
        mealRecipeEntity81.setIdRecipe(34);
        mealRecipeEntity81.setName("Healthy Whole Grain, Cranberry & Cacao Nib Muffins");
        mealRecipeEntity81.setId(81);
        mealRecipeBDD.insert(mealRecipeEntity81, true);
        MealRecipeEntity mealRecipeEntity82=new MealRecipeEntity();
        mealRecipeEntity82.setIdMeal(mealEntity30.getId());
        mealRecipeEntity82.setType(1);
        mealRecipeEntity82.setName("Fruit");
        mealRecipeEntity82.setId(82);
        mealRecipeBDD.insert(mealRecipeEntity82, true);






                    // Both helpers are closed only after the last insert; an exception before this
                    // point leaves them open.
                    mealRecipeBDD.close();
                    mealBDD.close();



    }

    /**
     * Applies the updated recipes in the background and, when done, sets slot 10 on the main
     * thread. One instance is started from getRecipesFromJson for each successful recipe reply.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Uses the screen kept in activity, and reads recipesUpdated as it stands when this
            // background work begins.
            DataAccess dataAccess = new DataAccess(activity, getApplicationContext());

            for (Recipe recipe : recipesUpdated) {
                dataAccess.updateRecipe(recipe);
            }
            dataAccess.closeDataAccess();

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread once every update is written, so slot 10 is never set before
            // the updates are stored.
            servicesThreadState[10]=true;
            if(checkIfAllThreadFinish()) {

                Intent i = new Intent(SplashScreen.this, MainActivity.class);
                startActivity(i);
                finish();
            }

        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }


}
