/*
 * Shows the user's shopping lists as a stack of DropDownShoppingList views, in whole-list mode or
 * by-recipe mode as held in isRecepie. inflateView reads the lists for the current mode and all
 * list items from two database helpers, groups the items per list with getByList, and rebuilds the
 * container. It runs on every onStart and whenever the mode tab changes. The add button opens a
 * dialog that stores a new list and appends its drop-down. Each drop-down gets a reference to this
 * fragment; deleteDropDown and setDafault change the container in place without a rebuild.
 */
package com.dortanor.medlink.vivernext.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortanor.medlink.vivernext.MainActivity;
import com.dortanor.medlink.vivernext.Models.ShoppingEntity;
import com.dortanor.medlink.vivernext.Models.ShoppingListItemsEntity;
import com.dortanor.medlink.vivernext.Persistance.ShoppingListBDD;
import com.dortanor.medlink.vivernext.Persistance.ShoppingListItemBDD;
import com.dortanor.medlink.vivernext.R;
import com.dortanor.medlink.vivernext.utils.DropDownShoppingList;
import com.dortanor.medlink.vivernext.utils.MenuHandler;

import java.util.ArrayList;

public class ShoppingListFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    /**
     * 0 means whole-list mode and 1 means by-recipe mode; no other value is ever set.
     */
    private int isRecepie=0;

    TextView entirelist;
    TextView byrecepie;
    ImageView addnew;
    private LinearLayout layout;



    /**
     * The int is stored under ARG_PARAM1, but onCreate only checks that arguments exist, so any
     * fragment made here opens in by-recipe mode whatever the value.
     */
    public static ShoppingListFragment newInstance(int param1) {
        ShoppingListFragment fragment = new ShoppingListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }
    public ShoppingListFragment() {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isRecepie=1;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_shopping_list, container, false);

        try{
            MainActivity.mixpanel.track("Visited Shopping List");
        }catch (Exception ex){}

        // The status bar is tinted through the window on Lollipop and later, and through the
        // activity's tint manager on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.setStatusBarColor(Color.parseColor("#fff8af21"));
        }
        else {
            MainActivity.tintManager.setTintColor(Color.parseColor("#fff8af21"));
        }

        new MenuHandler(rootView);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // shoppingFlag defaults to true and is cleared and committed before the database work, so
        // this block runs only until the flag has been saved as false; it then asks the list store
        // for the default list.
        boolean flag = preferences.getBoolean("shoppingFlag", true);
        if(flag)
        {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("shoppingFlag", false);
            editor.commit();
            ShoppingListBDD shoppingListBDD=new ShoppingListBDD(getActivity());
            shoppingListBDD.open();

            ShoppingEntity item=new ShoppingEntity();
            item.setTitle("My Shopping List");
            item.setIsrecepie(0);
            item.setIsdefault(1);
            shoppingListBDD.getDefaultShoppingList();
            shoppingListBDD.close();
        }



        // Click listeners and the container are bound here, but the lists are only built in
        // onStart, after the view exists.
        entirelist=(TextView)rootView.findViewById(R.id.entirelist);
        entirelist.setOnClickListener(this);
        byrecepie=(TextView)rootView.findViewById(R.id.byrecepie);
        addnew=(ImageView)rootView.findViewById(R.id.textView130);

        byrecepie.setOnClickListener(this);
        addnew.setOnClickListener(this);

        layout=(LinearLayout)rootView.findViewById(R.id.shopping_layout);



        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();

        inflateView();
    }
    /**
     * Returns the items of one list, tagged with the given mode, and puts a blank placeholder item
     * for the list first in whole-list mode. Example: items with list ids 3, 3 and 5 and an id of
     * 3 give the placeholder plus two items in mode 0, and just the two items in mode 1. An id of
     * -1 returns before the loop, giving only the placeholder or an empty list. Matching items are
     * changed in place, not copied.
     */
    public ArrayList<ShoppingListItemsEntity> getByList(ArrayList<ShoppingListItemsEntity> liste,int id,int isRecepie)
    {
        ArrayList<ShoppingListItemsEntity> items=new ArrayList<>();
        if(isRecepie==0)
        {
            ShoppingListItemsEntity placeholder=new ShoppingListItemsEntity();
            placeholder.setIdShoopingList(id);
            placeholder.setText("");
            placeholder.setIsRecepie(0);
            items.add(placeholder);
        }
        if(id==-1)
            return items;
        for (ShoppingListItemsEntity item:liste) {
            if (item.getIdShoopingList()==id)
            {
                item.setIsRecepie(isRecepie);
                items.add(item);
            }
        }


        return items;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each tab rebuilds only when it changes the mode, so tapping the active tab does
            // nothing.
            case R.id.entirelist:
                if(isRecepie==1) {
                    isRecepie = 0;
                    inflateView();
                }
                break;
            case R.id.byrecepie:
                if(isRecepie==0) {
                    isRecepie = 1;
                    inflateView();
                }
                break;
            case R.id.textView130:
                Rect displayRectangle = new Rect();
                Window window = getActivity().getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogLayout = inflater.inflate(R.layout.addshoppinglistdialog, null);

                // The dialog is sized to 90% of the visible window width; a 1080-pixel frame gives
                // a minimum width of 972.
                dialogLayout.setMinimumWidth((int)(displayRectangle.width() * 0.9f));
                final Dialog dialog=new Dialog(getActivity(), R.style.FullHeightDialog);
                dialog.setContentView(dialogLayout);

                Button closebutton=(Button)dialog.findViewById(R.id.imageButton19);
                final EditText title=(EditText)dialog.findViewById(R.id.editText);
                TextView add=(TextView)dialog.findViewById(R.id.textView106);
                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShoppingListBDD shoppingListBDD=new ShoppingListBDD(getActivity());
                        ShoppingEntity item=new ShoppingEntity();
                        item.setTitle(title.getText().toString());
                        item.setIsrecepie(0);
                        item.setIsdefault(0);
                        shoppingListBDD.open();
                         // The new list is written with insertTop and a default flag of 0, and its
                         // drop-down is then appended from the same entity.
                         shoppingListBDD.insertTop(item,0);
                        try{
                            MainActivity.mixpanel.track("Added New Shopping List");
                        }catch (Exception ex){}
                        shoppingListBDD.close();
                        addDropDown(item);
                        // Clicking the whole-list tab switches to whole-list mode and rebuilds
                        // from the database if the screen was in by-recipe mode; in whole-list
                        // mode it does nothing and the appended drop-down stays as it is.
                        entirelist.performClick();
                        dialog.dismiss();
                    }
                });
                closebutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                         dialog.dismiss();
                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * Removes the first child whose idDropDown matches and stops there; an unknown id leaves the
     * container unchanged. Every child is cast to DropDownShoppingList, so the container must hold
     * only those views.
     */
    public void deleteDropDown(int id)
    {

        for (int i=0;i<layout.getChildCount();i++) {
            DropDownShoppingList  drop=(DropDownShoppingList )layout.getChildAt(i);
            if(drop.idDropDown==id) {
                layout.removeViewAt(i);
                break;
            }
        }
    }
    /**
     * Marks each drop-down whose id matches as default and sets every other one to non-default.
     */
    public void setDafault(int id)
    {

        for (int i=0;i<layout.getChildCount();i++) {
            DropDownShoppingList  drop=(DropDownShoppingList )layout.getChildAt(i);
            if(drop.idDropDown==id) {
                drop.setDefault(1);
            }else drop.setDefault(0);
        }
    }
    /**
     * Builds a drop-down for the new list that holds only a blank placeholder item, uses the
     * current mode and an upper-cased title, and appends it at the bottom of the container.
     */
    private void addDropDown(ShoppingEntity item)
    {

            ArrayList<ShoppingListItemsEntity> liste=new ArrayList<>();
            ShoppingListItemsEntity placeholder=new ShoppingListItemsEntity();
            placeholder.setIdShoopingList(item.getId());
            placeholder.setText("");
            placeholder.setIsRecepie(0);
            liste.add(placeholder);


            DropDownShoppingList dropDown=new DropDownShoppingList(getActivity(),isRecepie,item.getId(),this ,liste, item.getTitle().toUpperCase(),item.getIsdefault());
            layout.addView(dropDown);



    }

    private void inflateView()
    {
        ShoppingListBDD shoppingListBDD=new ShoppingListBDD(getActivity());
        shoppingListBDD.open();
        ArrayList<ShoppingEntity> lists;
        // Mode 1 loads the recipe lists and highlights the by-recipe tab; mode 0 loads the entire
        // set of lists and highlights the whole-list tab. Both branches swap the text colour,
        // background and icon on both tabs.
        if(isRecepie==1)
        {
            lists=shoppingListBDD.selectRecepies();
            entirelist.setTextColor(Color.WHITE);
            byrecepie.setTextColor(Color.parseColor("#f8af21"));
            byrecepie.setBackgroundResource(R.drawable.white_background_shops);
            entirelist.setBackgroundResource(0);
            Drawable img = getResources().getDrawable( R.drawable.shopping_recipe_selected);
            byrecepie.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
            img = getResources().getDrawable( R.drawable.shopping_list_list_unselected);
            entirelist.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);

        }
        else {
            Drawable img = getResources().getDrawable( R.drawable.shopping_recipe_unselected);
            byrecepie.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
            img = getResources().getDrawable( R.drawable.shopping_list_list_selected);
            entirelist.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);

           lists=shoppingListBDD.selectEntiereList();
            entirelist.setTextColor(Color.parseColor("#f8af21"));
            byrecepie.setTextColor(Color.WHITE);
            entirelist.setBackgroundResource(R.drawable.white_background_shops);
            byrecepie.setBackgroundResource(0);
        }
        ShoppingListItemBDD itemBdd=new ShoppingListItemBDD(getActivity());
        itemBdd.open();
       // All items are read once and filtered per list in memory through getByList, instead of
       // being queried list by list.
       ArrayList<ShoppingListItemsEntity> subList= itemBdd.selectAll();
        itemBdd.close();


        // Existing drop-downs are cleared first so a rebuild does not add duplicates.
        layout.removeAllViews();

        for (ShoppingEntity se:lists) {
            ArrayList<ShoppingListItemsEntity> listItems= getByList(subList,se.getId(),isRecepie);
            DropDownShoppingList dropDown = new DropDownShoppingList(getActivity(), isRecepie, se.getId(), this, listItems, se.getTitle().toUpperCase(), se.getIsdefault());
            layout.addView(dropDown);
        }
        shoppingListBDD.close();

    }

}
