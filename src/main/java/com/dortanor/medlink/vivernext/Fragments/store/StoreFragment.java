/*
 * Runs the in-app store screen. It shows the credit balance read from the local transaction
 * database, wires four buy rows to the billing helper held statically on MainActivity, and wires a
 * bar of buttons that swap fragments in the main frame. A tap either launches a purchase or
 * consumes an item still owned from an earlier purchase. The purchase and consume listeners add
 * credits to the shown total, save it to shared preferences, and call updateRemotecredit, which
 * stores a transaction row and sends it over HTTP. The inventory fields and the total view are
 * shared by the buttons and every listener.
 */
package com.dortanor.medlink.vivernext.Fragments.store;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortanor.medlink.vivernext.Fragments.RecipesSectoinFragment;
import com.dortanor.medlink.vivernext.Fragments.ShoppingListFragment;
import com.dortanor.medlink.vivernext.Fragments.insights.InsightsFragment;
import com.dortanor.medlink.vivernext.Fragments.mealPlan.MealPlanMain;
import com.dortanor.medlink.vivernext.MainActivity;
import com.dortanor.medlink.vivernext.Models.TransactionsEntity;
import com.dortanor.medlink.vivernext.MyGuideMainFragment;
import com.dortanor.medlink.vivernext.Persistance.TransactionBDD;
import com.dortanor.medlink.vivernext.R;
import com.dortanor.medlink.vivernext.utils.HttpHelper;
import com.dortanor.medlink.vivernext.utils.IabHelper;
import com.dortanor.medlink.vivernext.utils.IabResult;
import com.dortanor.medlink.vivernext.utils.Inventory;
import com.dortanor.medlink.vivernext.utils.Purchase;
import com.dortanor.medlink.vivernext.utils.SharedPreferenceHelper;
import com.dortanor.medlink.vivernext.utils.URLs;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StoreFragment extends Fragment {
    /**
     * Key under which newInstance stores its text argument in the fragment's arguments bundle.
     */
    private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";

    /**
     * Shows the balance and also serves as the running total: the consume listeners parse its
     * text, add credits and write it back, so it must always hold a plain integer string.
     */
    TextView total;
    /**
     * Latest inventory from a successful query. It is null until the first query returns, and the
     * buy buttons check it to choose between consuming an owned item and starting a new purchase.
     */
    Inventory invent;
    /**
     * option1, option2 and option3 sell the consumables random10, random20 and random30. sub1
     * starts the testsubyear subscription.
     */
    LinearLayout option1,option2,option3,sub1;
    private boolean mSearchCheck;

    /**
     * Builds the fragment with the given text stored as an argument.
     */
    public static StoreFragment newInstance(String text) {
        StoreFragment mFragment = new StoreFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString(TEXT_FRAGMENT, text);
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Analytics tracking is wrapped so that any exception, such as a missing tracker, is
        // swallowed and the store still opens.
        try{
            MainActivity.mixpanel.track("Visited The Store");
        }catch (Exception e){

        }
        View rootView = inflater.inflate(R.layout.viverstore, container, false);
        total = (TextView)rootView.findViewById(R.id.creditstotal);
        option1 = (LinearLayout)rootView.findViewById(R.id.storebuy1);
        option2 = (LinearLayout)rootView.findViewById(R.id.storebuy2);
        option3 = (LinearLayout)rootView.findViewById(R.id.storebuy3);
        sub1 = (LinearLayout)rootView.findViewById(R.id.storebuy4);

        // The inventory is only queried once billing setup has finished. Otherwise no query runs
        // here, invent stays null, and every buy tap goes straight to a new purchase flow.
        if(MainActivity.mHelper.mSetupDone){
            MainActivity.mHelper.queryInventoryAsync(mGotInventoryListener);
        }

        // Reads the stored credit balance into the total view, opening and closing the database
        // around the single read.
        TransactionBDD transactionBDD = new TransactionBDD(getActivity());
        transactionBDD.open();
        total.setText(String.valueOf(transactionBDD.getCredit()));
        transactionBDD.close();

        option1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // The helper runs one async billing operation at a time. While one is in flight, the
             // tap only shows a toast and starts nothing.
             if(MainActivity.mHelper.mAsyncInProgress){
                 Toast.makeText(getActivity(),"Another purchase is in progress",Toast.LENGTH_LONG).show();
             }else{
                 // If random10 is still owned (bought but never consumed), it is consumed now and
                 // credited by SecondmConsumeFinishedListener instead of being bought again.
                 // Otherwise a new purchase flow starts with request code 10001 and ends in
                 // mPurchaseFinishedListener.
                 if (invent != null && invent.getPurchase("random10") != null) {
                     MainActivity.mHelper.consumeAsync(invent.getPurchase("random10"), SecondmConsumeFinishedListener);
                 }else{
                     MainActivity.mHelper.launchPurchaseFlow(getActivity(), "random10", 10001,
                             mPurchaseFinishedListener, "YOUR_DEVELOPER_PAYLOAD");
                 }

             }
            }
        });

        // Same flow as option1, for random20, which is worth 1000 credits.
        option2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MainActivity.mHelper.mAsyncInProgress){
                    Toast.makeText(getActivity(),"Another purchase is in progress",Toast.LENGTH_LONG).show();
                }else{
                    if (invent != null && invent.getPurchase("random20") != null) {
                        MainActivity.mHelper.consumeAsync(invent.getPurchase("random20"), SecondmConsumeFinishedListener);
                    }else{
                        MainActivity.mHelper.launchPurchaseFlow(getActivity(), "random20", 10001,
                        mPurchaseFinishedListener, "YOUR_DEVELOPER_PAYLOAD");
                    }
                }
            }
        });

        // Same flow as option1, for random30, which is worth 3000 credits.
        option3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MainActivity.mHelper.mAsyncInProgress){
                    Toast.makeText(getActivity(),"Another purchase is in progress",Toast.LENGTH_LONG).show();
                }else{
                    if (invent != null && invent.getPurchase("random30") != null) {
                        MainActivity.mHelper.consumeAsync(invent.getPurchase("random30"), SecondmConsumeFinishedListener);
                    }else {
                        MainActivity.mHelper.launchPurchaseFlow(getActivity(), "random30", 10001,
                                mPurchaseFinishedListener, "YOUR_DEVELOPER_PAYLOAD");
                    }
                }
            }
        });

        // The subscription flow does not check the inventory first. A successful result still goes
        // through mPurchaseFinishedListener, which consumes it, but the consume listeners add
        // credits only for the three consumable SKUs.
        sub1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MainActivity.mHelper.mAsyncInProgress){
                    Toast.makeText(getActivity(),"Another purchase is in progress",Toast.LENGTH_LONG).show();
                }else{
                    MainActivity.mHelper.launchSubscriptionPurchaseFlow(getActivity(), "testsubyear", 10001,
                            mPurchaseFinishedListener, "YOUR_DEVELOPER_PAYLOAD");
                }
            }
        });

        ImageButton bt1 = (ImageButton)rootView.findViewById(R.id.imageButton);
        ImageButton menu = (ImageButton)rootView.findViewById(R.id.imgRightMenu);
        ImageButton bt3 = (ImageButton)rootView.findViewById(R.id.imageButton3);
        ImageButton bt4 = (ImageButton)rootView.findViewById(R.id.imageButton4);

        // From Lollipop on, the window's status bar color is set directly. Older versions tint
        // through the activity's tint manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.setStatusBarColor(Color.parseColor("#953d70"));
        } else {
            MainActivity.tintManager.setTintColor(Color.parseColor("#953d70"));
        }

        // Opens the activity's side menu.
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.menu.showMenu();
            }
        });

        // Each bar button replaces the main frame with its screen and adds the change to the back
        // stack, so Back returns to the store.
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment mFragment = new MyGuideMainFragment();
                MainActivity.mFragmentManager.beginTransaction().replace(R.id.Frame_Layout_main, mFragment).addToBackStack("guide").commit();
            }
        });

        ImageButton bt2 = (ImageButton)rootView.findViewById(R.id.imageButton2);
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes 1 to the recipes fragment's constructor, as the code requires.
                Fragment mFragment = new RecipesSectoinFragment(1);
                MainActivity.mFragmentManager.beginTransaction().replace(R.id.Frame_Layout_main, mFragment).addToBackStack("recipe").commit();
            }
        });

        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment mFragment = new ShoppingListFragment();
                MainActivity.mFragmentManager.beginTransaction().replace(R.id.Frame_Layout_main, mFragment).addToBackStack("shoplist").commit();
            }
        });

        ImageButton btnmealplan = (ImageButton)rootView.findViewById(R.id.imageButton20);
        btnmealplan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment mFragment = new MealPlanMain();
                MainActivity.mFragmentManager.beginTransaction().replace(R.id.Frame_Layout_main,mFragment).addToBackStack(null).commit();
            }
        });

        // Even on the store itself this builds a fresh StoreFragment, which rereads the balance
        // and queries the inventory again.
        ImageButton btnstore = (ImageButton)rootView.findViewById(R.id.imageButton21);
        btnstore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment mFragment = new StoreFragment();
                MainActivity.mFragmentManager.beginTransaction().replace(R.id.Frame_Layout_main,mFragment).addToBackStack(null).commit();
            }
        });

        bt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment mFragment = new InsightsFragment();
                MainActivity.mFragmentManager.beginTransaction().replace(R.id.Frame_Layout_main, mFragment).addToBackStack("inisghts").commit();
            }
        });

        // Makes the root view fill its parent in both directions.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Declares that this fragment takes part in the options menu.
        setHasOptionsMenu(true);
    }

    /**
     * Used after every consume flow. Unlike mGotInventoryListener, it only refreshes invent and
     * consumes nothing, so it cannot start another round of crediting.
     */
    IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (!result.isFailure()) {
                invent = inventory;
            }
        }
    };

    /**
     * A failed purchase is only logged and grants nothing. A successful one is consumed right
     * away, which credits it and lets the same consumable be bought again.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (result.isFailure()) {
                Log.d("Purchase", "Error purchasing: " + result);
                return;
            }
            MainActivity.mHelper.consumeAsync(purchase, mConsumeFinishedListener);
        }
    };

    /**
     * On success, credits are added by SKU: 500 for random10, 1000 for random20 and 3000 for
     * random30. For example, with total "1200" and random20 consumed, the view shows 2200, "2200"
     * is saved under "total", and updateRemotecredit("2200","1000") runs. A failure is only
     * logged. In both cases the inventory is queried again afterwards.
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d("Consumed", "Consumption finished. Purchase: " + purchase + ", result: " + result);
            // If the helper is gone, the method returns before crediting and before the re-query.
            if (MainActivity.mHelper == null) return;
            if (result.isSuccess()) {
                Log.d("Consume", "Consumption successful. Provisioning.");

                if (purchase.getSku().equalsIgnoreCase("random10")) {
                    // Integer.parseInt throws NumberFormatException if the view's text is not a
                    // plain integer.
                    total.setText(String.valueOf(Integer.parseInt(total.getText().toString())+500));
                    SharedPreferenceHelper.insertString("total", total.getText().toString(), getActivity());
                    updateRemotecredit(total.getText().toString(),"500");
                } else if (purchase.getSku().equalsIgnoreCase("random20")) {
                    total.setText(String.valueOf(Integer.parseInt(total.getText().toString())+1000));
                    SharedPreferenceHelper.insertString("total", total.getText().toString(), getActivity());
                    updateRemotecredit(total.getText().toString(),"1000");
                }else if (purchase.getSku().equalsIgnoreCase("random30")) {
                    total.setText(String.valueOf(Integer.parseInt(total.getText().toString())+3000));
                    SharedPreferenceHelper.insertString("total", total.getText().toString(), getActivity());
                    updateRemotecredit(total.getText().toString(),"3000");
                }

            } else {
                Log.d("Consume", "Complain Consumption successful. Provisioning.");
            }

            MainActivity.mHelper.queryInventoryAsync(mQueryFinishedListener);

            Log.d("Consume", "End consumption flow.");
        }
    };

    /**
     * Credits exactly like mConsumeFinishedListener. It is used when a buy tap consumes an item
     * already in the inventory, and on failure it shows a toast telling the user no extra charge
     * applies, instead of only logging.
     */
    IabHelper.OnConsumeFinishedListener SecondmConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d("Consumed", "Consumption finished. Purchase: " + purchase + ", result: " + result);
            if (MainActivity.mHelper == null) return;
            if (result.isSuccess()) {
                Log.d("Consume", "Consumption successful. Provisioning.");

                if (purchase.getSku().equalsIgnoreCase("random10")) {
                    total.setText(String.valueOf(Integer.parseInt(total.getText().toString())+500));
                    SharedPreferenceHelper.insertString("total", total.getText().toString(), getActivity());
                    updateRemotecredit(total.getText().toString(),"500");
                } else if (purchase.getSku().equalsIgnoreCase("random20")) {
                    total.setText(String.valueOf(Integer.parseInt(total.getText().toString())+1000));
                    SharedPreferenceHelper.insertString("total", total.getText().toString(), getActivity());
                    updateRemotecredit(total.getText().toString(),"1000");
                }else if (purchase.getSku().equalsIgnoreCase("random30")) {
                    total.setText(String.valueOf(Integer.parseInt(total.getText().toString())+3000));
                    SharedPreferenceHelper.insertString("total", total.getText().toString(), getActivity());
                    updateRemotecredit(total.getText().toString(),"3000");
                }

            } else {
                Toast.makeText(getActivity(),"There was an error while processing your purchase. Please check your internet connection and try again. No extra charges will be applied",Toast.LENGTH_LONG).show();
            }

            MainActivity.mHelper.queryInventoryAsync(mQueryFinishedListener);

            Log.d("Consume", "End consumption flow.");
        }
    };

    /**
     * Handles the batch consume started by mGotInventoryListener. Each purchase in the list is
     * credited by SKU, the same way as the single listeners. With an empty result list nothing is
     * credited, but the inventory is still queried again.
     */
    IabHelper.OnConsumeMultiFinishedListener mMultiConsumeFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
        @Override
        public void onConsumeMultiFinished(List<Purchase> purchase, List<IabResult> result) {
            Log.d("Consumed", "Consumption finished. Purchase: " + purchase + ", result: " + result);
            if (MainActivity.mHelper == null) return;
            if (result.size() > 0) {
                // Only the first result decides whether the whole list is credited. The others are
                // not examined.
                if (result.get(0).isSuccess()) {
                    for (Purchase p : purchase) {
                        if (p.getSku().equalsIgnoreCase("random10")) {
                            total.setText(String.valueOf(Integer.parseInt(total.getText().toString())+500));
                            SharedPreferenceHelper.insertString("total", total.getText().toString(), getActivity());
                            updateRemotecredit(total.getText().toString(),"500");
                        } else if (p.getSku().equalsIgnoreCase("random20")) {
                            total.setText(String.valueOf(Integer.parseInt(total.getText().toString())+1000));
                            SharedPreferenceHelper.insertString("total", total.getText().toString(), getActivity());
                            updateRemotecredit(total.getText().toString(),"1000");
                        }else if (p.getSku().equalsIgnoreCase("random30")) {
                            total.setText(String.valueOf(Integer.parseInt(total.getText().toString())+3000));
                            SharedPreferenceHelper.insertString("total", total.getText().toString(), getActivity());
                            updateRemotecredit(total.getText().toString(),"3000");
                        }
                    }

                    Log.d("Consume", "Consumption successful. Provisioning.");

                } else {
                    Log.d("Consume", "Complain Consumption successful. Provisioning.");
                }
            }
            MainActivity.mHelper.queryInventoryAsync(mQueryFinishedListener);

            Log.d("Consume", "End consumption flow.");
        }
    };

    /**
     * Runs when the store opens. It stores the inventory and picks at most one owned consumable,
     * checking random10, then random20, then random30, and sends it to the batch consume. For
     * example, if random20 and random30 are both owned, only random20 is consumed now. random30
     * stays in invent, so tapping option3 consumes it instead of buying it again. If none is
     * owned, an empty list is passed.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (MainActivity.mHelper == null) return;

            if (!result.isFailure()) {
                List<Purchase> purchases;
                purchases = new ArrayList<>();
                invent = inventory;

                if (inventory.getPurchase("random10") != null) {
                    purchases.add(inventory.getPurchase("random10"));
                } else if(inventory.getPurchase("random20") != null){
                    purchases.add(inventory.getPurchase("random20"));
                }else if(inventory.getPurchase("random30") != null){
                    purchases.add(inventory.getPurchase("random30"));
                }

                MainActivity.mHelper.consumeAsync(purchases, mMultiConsumeFinishedListener);
            }
        }
    };

    /**
     * Records a local "add" transaction for cred credits with the current time, then sends the
     * same fields to the server. cred must be an integer string, or parseInt throws before
     * anything is inserted.
     */
    public void updateRemotecredit(String val,String cred) {
        TransactionBDD transactionBDD = new TransactionBDD(getActivity());
        transactionBDD.open();
        TransactionsEntity transactionsEntity = new TransactionsEntity();
        transactionsEntity.setDescription("From store");
        transactionsEntity.setType("add");
        transactionsEntity.setCreditAmount(Integer.parseInt(cred));
        // Formats the current time in the device's default time zone, giving the date and time
        // separated by a space.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentDateandTime = sdf.format(new Date());
        transactionsEntity.setDate(currentDateandTime);
        transactionBDD.insert(transactionsEntity);
        transactionBDD.close();

        // The URL is URLs.addTransaction followed by the stored token, then type, credit amount,
        // money amount, description and date as path segments. Text segments are URL-encoded with
        // the platform default charset, so the space in the date becomes '+'. The money amount is
        // not set in this method, so it carries whatever the entity holds by default.
        String url = URLs.addTransaction + SharedPreferenceHelper.getString(URLs.TOKENKEY, getActivity()) + "/" + URLEncoder.encode(transactionsEntity.getType()) + "/" + transactionsEntity.getCreditAmount() + "/" + transactionsEntity.getMoneyAmount() + "/" + URLEncoder.encode(transactionsEntity.getDescription()) + "/" + URLEncoder.encode(transactionsEntity.getDate());
        // Sends the request through HttpHelper. Its response is not used here, and the local row
        // is already inserted whatever the outcome.
        new HttpHelper(getActivity()).getMethod(url);
    }
}
