/*
 * Drives MainActivity's store screen against a local MealServer and checks the credits shown, the
 * balance in the local transactions table and the transactions the server received. Each test
 * starts a fresh online process with its own server on ports 80 and 443. It then seeds an earlier
 * "add" transaction as the starting balance and opens the store by clicking imageButton21.
 * MainActivity.mHelper is swapped for helpers that answer synchronously. PaidHelper completes
 * every purchase with the sku asked for. OwnedHelper also reports packs already owned, which the
 * store consumes rather than buying again.
 */
package com.dortanor.medlink.vivernext;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.dortanor.medlink.vivernext.Models.TransactionsEntity;
import com.dortanor.medlink.vivernext.Persistance.TransactionBDD;
import com.dortanor.medlink.vivernext.utils.IabHelper;
import com.dortanor.medlink.vivernext.utils.IabResult;
import com.dortanor.medlink.vivernext.utils.Inventory;
import com.dortanor.medlink.vivernext.utils.Purchase;
import com.dortanor.medlink.vivernext.utils.URLs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonObject;

import mealserver.MealServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    private MealServer server;
    private Context context;
    private SharedPreferences prefs;

    /** The billing stand-in set to paid: every purchase flow hands out the pack bought. */
    static class PaidHelper extends IabHelper {
        /**
         * Sets mSetupDone directly without running any setup call, so the helper counts as ready
         * from construction.
         */
        PaidHelper(Context context) {
            super(context);
            mSetupDone = true;
        }

        @Override
        public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
            // Answers at once on the calling thread with OK and a Purchase for the requested sku,
            // so the finish listener runs inside the button click.
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Paid"), new Purchase(sku));
        }
    }

    /** Paid, with packs bought earlier and not yet consumed, which the store consumes instead of buying again. */
    static class OwnedHelper extends PaidHelper {
        /**
         * Skus reported as owned. The consume overrides remove from this mutable set, and tests
         * read it afterwards to see what was consumed.
         */
        final Set<String> owned = new HashSet<>(Arrays.asList("random10", "random20"));

        OwnedHelper(Context context) {
            super(context);
        }

        @Override
        public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
            // Answers synchronously with an inventory whose getPurchase returns a Purchase only
            // for skus still in owned, and null otherwise.
            listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Owned"), new Inventory() {
                @Override
                public Purchase getPurchase(String sku) {
                    return owned.contains(sku) ? new Purchase(sku) : null;
                }
            });
        }

        @Override
        public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
            // Removing before delegating means a later inventory query no longer reports this
            // pack.
            owned.remove(purchase.getSku());
            super.consumeAsync(purchase, listener);
        }

        @Override
        public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) {
            // Same removal for a batch, applied to every purchase before the parent consumes them.
            for (Purchase purchase : purchases) owned.remove(purchase.getSku());
            super.consumeAsync(purchases, listener);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, and tearDown stops it, so records sent in one test don't
        // carry over to the next.
        server = MealServer.start(80, 443);
        context = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // true starts the process online, as StartApp does without -Doffline.
        AppRunner.newProcess(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static View screen(Activity activity) {
        // Runs queued main-looper work first, so the fragment view reflects the latest clicks and
        // stored credits.
        shadowOf(Looper.getMainLooper()).idle();
        // The store is looked up as the fragment in Frame_Layout_main, so this cast only holds
        // while the activity is a MainActivity.
        return ((MainActivity) activity).getSupportFragmentManager().findFragmentById(R.id.Frame_Layout_main).getView();
    }

    private Activity store(int credits, IabHelper billing) throws Exception {
        // Committed before the launch so the start runs with the PRESENTATIONVIDEO preference
        // already true.
        prefs.edit().putBoolean(URLs.PRESENTATIONVIDEO, true).commit();
        Activity activity = AppRunner.follow(AppRunner.launcherIntent(), 20000);
        AppRunner.idleFor(1500);
        // One local "add" transaction of the given credits sets the opening balance; for example,
        // store(20, null) makes the store show "20".
        TransactionBDD transactions = new TransactionBDD(context);
        transactions.open();
        TransactionsEntity earlier = new TransactionsEntity();
        earlier.setType("add");
        earlier.setCreditAmount(credits);
        transactions.insert(earlier);
        transactions.close();
        // null keeps the helper the app set up itself, and in the first test a buy made through
        // that helper adds nothing.
        if (billing != null) MainActivity.mHelper = billing;
        // performClick returns true only when a click listener handled the click, so this fails if
        // the button has no handler.
        assertTrue(screen(activity).findViewById(R.id.imageButton21).performClick());
        return activity;
    }

    private static String total(Activity activity) {
        return ((TextView) screen(activity).findViewById(R.id.creditstotal)).getText().toString();
    }

    private List<JsonObject> sent() {
        // Reads the server's records under the token the app saved, falling back to "" if none was
        // stored.
        return server.records(prefs.getString(URLs.TOKENKEY, "")).transactions;
    }

    private int balance() {
        TransactionBDD transactions = new TransactionBDD(context);
        transactions.open();
        int credit = transactions.getCredit();
        transactions.close();
        return credit;
    }

    private void buy(Activity activity, int pack) throws Exception {
        assertTrue(screen(activity).findViewById(pack).performClick());
        // Gives the purchase 1 s to be stored and uploaded before the caller asserts.
        AppRunner.idleFor(1000);
    }

    @Test
    public void aPackBoughtUnpaidAddsNothingAndPaidAddsItsCreditsOnceStoredAndSent() throws Exception {
        Activity activity = store(20, null);
        assertEquals("20", total(activity));
        buy(activity, R.id.storebuy1);
        assertEquals("20", total(activity));
        assertEquals(20, balance());
        assertTrue(sent().isEmpty());

        MainActivity.mHelper = new PaidHelper(activity);
        buy(activity, R.id.storebuy1);
        buy(activity, R.id.storebuy2);

        // 20 seeded + 500 from storebuy1 + 1000 from storebuy2 = 1520. The server receives only
        // the two bought packs, because the seeded 20 was inserted locally only.
        assertEquals("1520", total(activity));
        assertEquals(1520, balance());
        assertEquals("500 1000", amounts(sent()));
    }

    private static String amounts(List<JsonObject> transactions) {
        StringBuilder out = new StringBuilder();
        // Joins each transaction's credit_amount with single spaces in list order; for example,
        // 500 then 1000 gives "500 1000".
        for (JsonObject t : transactions) out.append(out.length() > 0 ? " " : "").append(t.get("credit_amount").getAsInt());
        return out.toString();
    }

    @Test
    public void aPackBoughtEarlierIsCreditedOnOpeningTheStoreOrOnItsButtonInsteadOfBuyingAgain() throws Exception {
        // Built on the application context because the store activity does not exist yet.
        OwnedHelper billing = new OwnedHelper(RuntimeEnvironment.getApplication());
        Activity activity = store(0, billing);
        AppRunner.idleFor(1000);
        // Opening the store consumes random10 straight away and credits it, so 0 + 500 shows
        // "500", while random20 stays owned.
        assertEquals("500", total(activity));
        assertEquals(Collections.singleton("random20"), billing.owned);

        buy(activity, R.id.storebuy2);
        // The storebuy2 click finds random20 already owned and consumes it instead of buying,
        // which empties the set and raises the total by 1000 to 1500.
        assertTrue(billing.owned.isEmpty());
        assertEquals("1500", total(activity));
        assertEquals(1500, balance());
        assertEquals("500 1000", amounts(sent()));
    }
}
