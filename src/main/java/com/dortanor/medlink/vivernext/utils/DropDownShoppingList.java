/*
 * A collapsible card for one shopping list, keyed by `idDropDown`, made of a title, a
 * default-marker icon, delete and reset controls and a non-scrolling item list. Each row tap flips
 * that item's selected flag and saves it. Reset clears every flag, delete removes the list from
 * storage and then asks the owning fragment to drop this view, and the icon makes this list the
 * default. Each storage action opens a `BDD` helper, runs one call and closes it. When `isRecepie`
 * is nonzero, delete and reset get no listeners, the icon is hidden and swiping is refused.
 */
package com.dortanor.medlink.vivernext.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.dortanor.medlink.vivernext.Fragments.ShoppingListFragment;
import com.dortanor.medlink.vivernext.Models.ShoppingListItemsEntity;
import com.dortanor.medlink.vivernext.Persistance.ShoppingListBDD;
import com.dortanor.medlink.vivernext.Persistance.ShoppingListItemBDD;
import com.dortanor.medlink.vivernext.R;
import com.dortanor.medlink.vivernext.adapters.ShoppingListAdapter;

import java.util.ArrayList;

public class DropDownShoppingList extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener{
	Activity context;
	TextView title;
	ImageView arrow;
	int lastClicked = -1;
	boolean hidden = true;
	NonScrollListView list;
	ArrayList<ShoppingListItemsEntity> items;


	public int idDropDown;
	private ShoppingListAdapter adapter;
	private ShoppingListFragment fragment;
	/**
	 * The value 1 marks the default list, and delete is refused while it holds 1. It is set by the
	 * constructor and by `setDefault`.
	 */
	private int isDefault;
	public DropDownShoppingList(Activity context,int isRecepie, int idDropDown,ShoppingListFragment fragment, ArrayList<ShoppingListItemsEntity> items,
			String titleText,int isdefault) {
		super(context,null);
		this.context = context;
		this.items = items;
		this.isDefault = isdefault;

		this.idDropDown = idDropDown;
		this.fragment = fragment;
		setGravity(Gravity.CENTER_VERTICAL);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflate the content layout and add it to this parent layout
		View content = inflater.inflate(R.layout.view_drop_down_shopping_list, DropDownShoppingList.this, true);
		// Get references to widgets
		title = (TextView)content.findViewById(R.id.dropDown_title);
		title.setText(titleText);
		title.setOnClickListener(this);
		arrow = (ImageView)content.findViewById(R.id.shopping_list_default);
		arrow.setOnClickListener(this);
		Typeface face;
		// The default list gets the black font and the default icon. On API 15 and below the icon
		// stays as the layout defines it.
		if (isdefault == 1){
			face = Typeface.createFromAsset(getContext().getAssets(), "fonts/Avenir-Black.ttf");
			if(android.os.Build.VERSION.SDK_INT > 15) {
				arrow.setImageResource(R.drawable.shopasdefault);
			}
		}
		else {
			face = Typeface.createFromAsset(getContext().getAssets(), "fonts/Avenir-Medium.ttf");
		}
		title.setTypeface(face);
		list = (NonScrollListView)content.findViewById(R.id.dropDown_list);
		list.setOnItemClickListener(this);

		adapter = new ShoppingListAdapter(context, items,this);
		list.setAdapter(adapter);
		// With `isRecepie` at 0 the card is editable. Otherwise the swipe denier returns true for
		// every touch event, so the `SwipeLayout` never swipes.
		if(isRecepie==0){
			content.findViewById(R.id.shopping_list_delete).setOnClickListener(this);
			content.findViewById(R.id.shopping_list_reset).setOnClickListener(this);
		}else{
			arrow.setVisibility(View.INVISIBLE);
			SwipeLayout sw = (SwipeLayout) content.findViewById(R.id.sample1);
			sw.addSwipeDenier(new SwipeLayout.SwipeDenier(){
				@Override
				public boolean shouldDenySwipe(MotionEvent ev) {
					return true;
				}});
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
	    Bundle bundle = new Bundle();
	    bundle.putParcelable("instanceState", super.onSaveInstanceState());
	    bundle.putInt("lastClicked", lastClicked);
	    return bundle;
	}



	@Override
	public void onClick(View view) {
		// Views are dispatched by id. Any other clicked view, which here is the title, falls
		// through to the show/hide branch.
		if (view.getId()==R.id.shopping_list_delete){
			if (isDefault==0){
				ShoppingListBDD bdd = new ShoppingListBDD(context);
				bdd.open();
				// Storage is changed before the fragment removes the view, so the list is gone
				// from storage even if the UI step fails.
				bdd.deleteShoppingMenuAndChild(idDropDown);
				bdd.close();
				fragment.deleteDropDown(idDropDown);
			}else {
				Toast.makeText(context, "Your are trying to delete your default shopping list, set another one as default to proceed with the delete.", Toast.LENGTH_SHORT).show();
			}
		}else if (view.getId()==R.id.shopping_list_default){
			ShoppingListBDD bdd = new ShoppingListBDD(context);
			bdd.open();
			bdd.updateDefaultList(idDropDown);
			bdd.close();
			// The storage flag is updated first. This view's own font and icon change only through
			// `setDefault`.
			fragment.setDafault(this.idDropDown);
		}else if (view.getId()==R.id.shopping_list_reset){
			// The flags are cleared in memory first so that `ShoopingReset` receives the reset
			// items, and the adapter redraws afterwards.
			for (int i = 0; i < items.size() ; i++) {
				ShoppingListItemsEntity item = items.get(i);
				item.setIsselected(0);
			}
			ShoppingListItemBDD bdd = new ShoppingListItemBDD(context);
			bdd.open();
			bdd.ShoopingReset(idDropDown,items);
			bdd.close();
			adapter.notifyDataSetChanged();
		}
		else{
			// Reached by the title tap, this toggles the list at once with no animation. `hidden`
			// flips together with the visibility.
			if (list.getVisibility()==View.GONE)
				list.setVisibility(View.VISIBLE);
			else
				list.setVisibility(View.GONE);
			hidden = !hidden;
		}
	}

	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
			list.setOnItemSelectedListener(listener);
	}


	public AdapterView.OnItemSelectedListener getOnItemSelectedListener() {
			return list.getOnItemSelectedListener();
	}


	public void setTitle(String titleString){

	}

	public void setTitle(int id) {
		setTitle(context.getString(id));
	}

	public void setTitleColor(int color) {
		title.setTextColor(color);
	}

	public void setListBackgroundColor(int color) {
		list.setBackgroundColor(color);
	}

	public int getSelectedItemPosition() {
			return lastClicked;
	}

	public Object getSelectedItem() {
		// With `lastClicked` at its initial -1, this returns null.
		return (lastClicked >= 0 && lastClicked <= list.getAdapter().getCount() ? list.getAdapter().getItem(lastClicked) : null);
	}


	public String getSelectedItemString() {
		Object selected = getSelectedItem();
		return(selected != null ? selected.toString() : null);
	}

	/**
	 * Each row is inflated fresh with a null `convertView` and measured at most as wide as the
	 * list. The list's width is 0 before layout, so call this after the list has been laid out.
	 */
	public static int getListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return 0;
		}

		int totalHeight = 0;
		int desiredWidth = MeasureSpec.makeMeasureSpec(listView.getWidth(), MeasureSpec.AT_MOST);
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(desiredWidth, MeasureSpec.UNSPECIFIED);
			totalHeight += listItem.getMeasuredHeight();
		}

		// Dividers sit only between rows. Example: 4 rows of 50 with a divider of 1 gives 200 + 3
		// = 203, and an empty list gives 0.
		totalHeight += listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1);
		return totalHeight;
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// `position` indexes `items` directly, so adapter rows must match the list one to one. A
		// flag of 0 becomes 1, and any other value becomes 0; the new value is saved for this item
		// alone.
		ShoppingListItemsEntity item = items.get(position);
		if (item.isselected()==0)
			item.setIsselected(1);
		else
			item.setIsselected(0);
		ShoppingListItemBDD bd = new ShoppingListItemBDD(context);
		bd.open();
		bd.ShoopingUpdate(item);
		bd.close();
		items.set(position, item);
		adapter.notifyDataSetChanged();
	}


	/**
	 * `list` is declared as `NonScrollListView`, so the row-sum branch is taken unless the runtime
	 * class is a subclass. Fixing the height to the sum of the rows shows every row without
	 * scrolling.
	 */
	public void updateList() {
		int height;
		if(list.getClass() == NonScrollListView.class){
			height = getListViewHeightBasedOnChildren(list);
		} else {
			height = list.getMeasuredHeight();
		}
		list.getLayoutParams().height = height;
		list.requestLayout();
	}


	/**
	 * Unlike the constructor, this also sets the not-default icon for a non-default list, so
	 * switching the default back and forth updates both the font and the icon.
	 */
	public void setDefault(int isdefault) {
		isDefault = isdefault;
		if (isdefault==1){
			Typeface face = Typeface.createFromAsset(getContext().getAssets(), "fonts/Avenir-Black.ttf");
			if(android.os.Build.VERSION.SDK_INT > 15) {
				arrow.setImageResource(R.drawable.shopasdefault);
			}
			title.setTypeface(face);
		}
		else{
			Typeface face = Typeface.createFromAsset(getContext().getAssets(), "fonts/Avenir-Medium.ttf");
			if(android.os.Build.VERSION.SDK_INT > 15) {
				arrow.setImageResource(R.drawable.shopnotasdefault);
			}
			title.setTypeface(face);
		}
	}
}
