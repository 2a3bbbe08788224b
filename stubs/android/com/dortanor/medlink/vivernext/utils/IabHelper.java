/*
 * Unlike the real IabHelper, no call here binds to the billing service, checks setup or busy
 * state, or waits for the store: each listener is called back before the call returns, and
 * mAsyncInProgress is never set.
 */
package com.dortanor.medlink.vivernext.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app store's billing service, which is not rebuilt here. It answers unpaid:
 * every purchase flow ends with a failure and no purchase, and the inventory stays empty. Only
 * the members that the app calls.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    public boolean mSetupDone = false;
    public boolean mAsyncInProgress = false;
    protected final Inventory inventory = new Inventory();

    public IabHelper(Context context) {
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        mSetupDone = true;
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Not paid: " + sku), null);
    }

    public void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode,
                                               OnIabPurchaseFinishedListener listener, String extraData) {
        launchPurchaseFlow(activity, sku, requestCode, listener, extraData);
    }

    /**
     * Consumes a purchase that the inventory or a purchase flow handed out.
     */
    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        inventory.purchases.remove(purchase.getSku());
        listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
    }

    /**
     * Consumes several purchases, with one result for each, in the same order.
     */
    public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) {
        List<IabResult> results = new ArrayList<IabResult>();
        for (Purchase purchase : purchases) {
            inventory.purchases.remove(purchase.getSku());
            results.add(new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
        }
        listener.onConsumeMultiFinished(purchases, results);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false here, while the real helper takes the activity result that carries its
        // purchase request code.
        return false;
    }
}
