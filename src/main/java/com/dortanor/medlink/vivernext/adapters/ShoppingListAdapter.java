/*
 * Shows the entries of one shopping list as ListView rows and lets the user add and delete them.
 * When the list is not a recipe, row 0 is a text field with an add button. The button merges the
 * typed quantity into an item with the same units, or inserts a new item at index 1. Every other
 * row shows its leading quantity in bold, a selection image and a delete button. Both handlers
 * write to the database through ShoppingListItemBDD, edit the shared list in place, then call
 * notifyDataSetChanged and dropDown.updateList().
 */
package com.dortanor.medlink.vivernext.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortanor.medlink.vivernext.Models.ShoppingListItemsEntity;
import com.dortanor.medlink.vivernext.Persistance.DataAccess;
import com.dortanor.medlink.vivernext.Persistance.ShoppingListBDD;
import com.dortanor.medlink.vivernext.Persistance.ShoppingListItemBDD;
import com.dortanor.medlink.vivernext.R;
import com.dortanor.medlink.vivernext.utils.DropDownShoppingList;

import java.math.BigInteger;
import java.util.ArrayList;

public class ShoppingListAdapter extends ArrayAdapter<ShoppingListItemsEntity> {
	
	Activity activity;
	/**
	 * Set only in the constructor from the first item. When true, row 0 is an ordinary item row
	 * and no entry field is shown.
	 */
	private boolean isRecipe=false;
	/**
	 * The same list object is handed to the superclass, so the click handlers edit it directly and
	 * then call notifyDataSetChanged.
	 */
	private ArrayList<ShoppingListItemsEntity> shoppingListItemsEntities;
	private DropDownShoppingList dropDown;
	public ShoppingListAdapter(Activity context,
			ArrayList<ShoppingListItemsEntity> shoppingListItemsEntities,DropDownShoppingList dropDown) {
		super(context, 0, shoppingListItemsEntities);
		this.shoppingListItemsEntities=shoppingListItemsEntities;
		this.dropDown=dropDown;
		this.activity=context;
		// With an empty list isRecipe stays false and get(0) is skipped.
		if(shoppingListItemsEntities.size()>0){
			this.isRecipe=shoppingListItemsEntities.get(0).getIsRecepie()==1;
		}
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// convertView is never reused, so every call inflates a new row and loads the font again.
		LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/Avenir Roman.otf");
		final View vi;
		if(position==0&&!isRecipe){
			
			vi = layoutInflater.inflate(R.layout.shopping_list_item_button, parent,false);
			final EditText editText=(EditText)vi.findViewById(R.id.shopping_list_item_button_txt);
			editText.setTextSize(18);
			editText.setTypeface(font);
			
			Drawable drawabled = editText.getBackground(); 
			// mutate() gives this field its own drawable state, so the white filter does not tint
			// other views that share the background.
			drawabled.mutate();
			drawabled.setColorFilter(activity.getResources().getColor(R.color.white),PorterDuff.Mode.SRC_ATOP); 
			final ImageView addButton =(ImageView)vi.findViewById(R.id.shopping_list_item_button_button);
			// The view id carries the shopping list id, which the click handler reads back with
			// getId for the new item.
			addButton.setId(this.shoppingListItemsEntities.get(0).getIdShoopingList());
			addButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					ShoppingListItemBDD bd = new ShoppingListItemBDD(activity);
					bd.open();
					// checkExist has already rewritten the matching item's text when it returns
					// non-null.
					ShoppingListItemsEntity item=checkExist(editText.getText().toString());
					if(item==null){
						item= new ShoppingListItemsEntity();
					item.setText(editText.getText().toString());
					item.setIdShoopingList(addButton.getId());
					item.setIsselected(0);
					bd.insertTop(item,1,0);
					// Index 1 places the new item directly under the entry row at index 0.
					shoppingListItemsEntities.add(1,item);
					}else{
						item.setIsselected(0);
						bd.insertTop(item,1,1);
					}
					bd.close();
					notifyDataSetChanged();
					
					dropDown.updateList();
					
				}
			});

		}else{
			vi = layoutInflater.inflate(R.layout.shopping_list_item, parent,false);
			final ImageView image =(ImageView)vi.findViewById(R.id.shopping_list_img);
			final TextView textView = (TextView) vi.findViewById(R.id.shopping_list_txt);
			String[] initArray= splitToPrint(this.shoppingListItemsEntities.get(position).getText());
			// For "2 cups" the quantity "2 " is bold and "cups" follows after two spaces.
			textView.setText(Html.fromHtml("<b>"+initArray[0]+"</b>"+"  "+initArray[1]));
			textView.setTextSize(18);
			textView.setTypeface(font);
			Bitmap bm;
	    	if(this.shoppingListItemsEntities.get(position).isselected()==1){
	    		bm = BitmapFactory.decodeResource(vi.getResources(),R.drawable.shoppinglistnot);
	    	}else{
	    		bm = BitmapFactory.decodeResource( vi.getResources(),R.drawable.shoppinglistselected2);
	    	}
	    	
	    	
			image.setImageBitmap(bm);
			
			vi.findViewById(R.id.shopping_list_delete).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
					// position is fixed when the row is built, so this handler deletes whatever
					// sits at that index when it is clicked.
					final ShoppingListItemsEntity shopToDelete = shoppingListItemsEntities.get(position);
					final ShoppingListItemBDD bd= new ShoppingListItemBDD(activity);
					bd.open();
					bd.removeOne(shopToDelete);
					// bd is opened here but closed only at the end of the thread, because
					// removeRecipe still needs it open.
					Thread t = new Thread(new Runnable() {
				          public void run() {
						DataAccess db= new DataAccess(activity);
						String nameRecipe= db.getNameRecipe(shopToDelete.getId(),shopToDelete.getIdShoopingList());
						db.uncheckRecipeIngredient(shopToDelete.getId(),shopToDelete.getIdShoopingList());
						if(nameRecipe!=null){
							 ShoppingListBDD shoppingBD = new ShoppingListBDD(activity);
							 shoppingBD.open();
							 int idR= shoppingBD.getRecipeID(nameRecipe);
								int numb= bd.removeRecipe(idR,shopToDelete.getText());
							// A count of zero from removeRecipe makes the handler delete the
							// recipe's own shopping list entry as well.
							if(numb==0){
								shoppingBD.removeOne(idR);
							}
							shoppingBD.close();
						}
						bd.close();
				   }
				});

					t.start();
					// The visible list changes at once and does not wait for the database thread.
					shoppingListItemsEntities.remove(position);
					notifyDataSetChanged();
					dropDown.updateList();
				}
			});
			
		}
		return vi;
	}
	/**
	 * Cuts the text after its leading run of digits, spaces, '.', '/' and '+'. "1/2 cup" gives
	 * {"1/2 ", "cup"}.
	 */
	private String[] splitToPrint(String text){
		String[] array1= new String[2];
		char[] stringArray=text.toCharArray();
		int i=0;
		while(i<stringArray.length){
			if(!Character.isDigit(stringArray[i]) && !(stringArray[i]==' ')&& !(stringArray[i]=='.')&& !(stringArray[i]=='/')&& !(stringArray[i]=='+'))
				break;
			i++;
		}
		// When only the last character falls outside that run, as in "12a", nothing is printed
		// bold and the whole text goes into the second part.
		if((i+1)==stringArray.length){
			array1[0]="";
			array1[1]=text;
		}else{
		array1[0]=text.substring(0,i);
		array1[1]=text.substring(i);
		}
		return array1;
	}
	/**
	 * Finds the first item whose units match the typed text, ignoring case and surrounding spaces,
	 * and adds the two quantities.
	 */
	private ShoppingListItemsEntity checkExist(String intilText){
		try{
		String[] initArray= this.splitString(intilText,false) ;
		String text="";
		int indicator=-1;
		for (ShoppingListItemsEntity shopping : this.shoppingListItemsEntities){
			indicator++;
			String[] secondArray=this.splitString(shopping.getText(),false);
			// Typed "2 cups" against stored "1 cups" gives 2.0 + 1.0 = 3.0, printed as "3".
			if(secondArray[1].trim().toLowerCase().equals(initArray[1].trim().toLowerCase())){
				double sum= Double.parseDouble(secondArray[0])+Double.parseDouble(initArray[0]);
		    	// The fraction flag comes only from the typed text. The decimals become a reduced
		    	// fraction: 0.25 + 0.5 = 0.75 gives "3/4", and 1.5 gives "1+ 1/2".
		    	if(initArray[2].equals("true")){
		    		if(String.valueOf(sum).split("\\.")[1].equals("0")){
		    		text="" +Integer.parseInt(String.valueOf(sum).split("\\.")[0]);
		    		}else{
		    			text=String.valueOf(sum).split("\\.")[0];
		    			int numerator=Integer.parseInt(String.valueOf(sum).split("\\.")[1]);
		    			int denominator=(int)Math.pow(10,String.valueOf(sum).split("\\.")[1].length());
		    			int gcd=BigInteger.valueOf(numerator).gcd(BigInteger.valueOf(denominator)).intValue();
		    			if(text.equals("0")){
		    				text=numerator/gcd+"/"+denominator/gcd;
		    			}else
		    			text=text+"+"+" "+numerator/gcd+"/"+denominator/gcd;
		    		}
		    	}else{
		    		if(String.valueOf(sum).split("\\.")[1].equals("0")){
			    		text="" +Integer.parseInt(String.valueOf(sum).split("\\.")[0]);
			    		}else{
			    			text=""+sum;
			    		}
		    	}
		    	
		    	
		    	// Units keep their leading space from splitString, so "3" becomes "3  cups".
		    	text=text+" "+initArray[1];
		    	shopping.setText(text);
		    	// Removing and re-adding at the same index keeps the item in place.
		    	shoppingListItemsEntities.remove(indicator);
		    	shoppingListItemsEntities.add(indicator,shopping);
		    	return shopping;
			}
		}
		System.out.println(text);
		
		
		return null;
		}catch(Exception e){
			return null;
		}
	}
	/**
	 * Returns {quantity as a double string, units, fraction flag}, or null if anything throws. The
	 * recursive calls always pass toPrint as false.
	 */
	public String[] splitString(String initialText,boolean toPrint){
		try{
		String units;
		String[] arr=new String[3];
		if(initialText.contains("+")){
			String wholePart=initialText.substring(0, initialText.indexOf("+")).trim();
			String fractionPart=initialText.substring(initialText.indexOf("+")+1).trim();
			String[] wholeParts= this.splitString(wholePart,false) ;
			String[] fractionParts= this.splitString(fractionPart,false) ;
			// A whole part of digits only is added to the fraction. "2+ 1/2 cup" gives {"2.5",
			// " cup", "true"} and "12+ 1/2 cup" gives {"12.5", " cup", "true"}.
			if(wholePart.matches("[0-9]+")){
				arr[0]=""+(Double.parseDouble(fractionParts[0])+Double.parseDouble(wholePart));
				arr[1] = fractionParts[1];
				arr[2]=fractionParts[2];
				
			}else{
				// A whole part that is not digits only counts as quantity 1, and the full text is
				// kept as the units.
				arr[0]="1";
				arr[1]=initialText;
				arr[2]=fractionParts[2];
			}
			
		}else{
			char[] array= initialText.toCharArray();
			int i=0;
			int index=0;
			boolean flag =true;
			// i ends one past the first non-numeric character
			while(i<array.length && flag){
				try{
					// A '.' is skipped so the digit after it is parsed. "1.5 kg" gives 1.5 and "
					// kg".
					if(array[i]=='.' && (i+1)<array.length){
						i++;
					}
					// index records where the '/' is, so "1/2 cup" splits into 1 / 2 = 0.5 with
					// units " cup".
					if(array[i]=='/' && (i+1)<array.length){
						index=i;
						i++;
					}
					Integer.parseInt(String.valueOf(array[i]));
				}catch(Exception e){
					flag= false;
				}
				i++;
			}
			double number;
			if(i>1 && index==0){
				number=Double.parseDouble(initialText.substring(0, i-1));
				units=initialText.substring(i-1);
			}else if(i>1 && index>0){
				number= Double.parseDouble(initialText.substring(0, index))/Double.parseDouble(initialText.substring(index+1, i-1));
				units=initialText.substring(i-1);
			}
			else{
				// Text with no leading number, such as "salt", gets quantity 1 for matching and 0
				// for printing.
				if(!toPrint)
				 number=1;
				else
				number=0;
				units=initialText;
			}
			// With toPrint true, a zero quantity is left blank rather than shown as "0.0".
			if(toPrint && number==0){
				arr[0]="";
			}else{
				arr[0]=""+number;
			}
			arr[1]=units;
			if(index>0)
			arr[2]="true";
			else
			arr[2]="false";
		}
		return arr;
		}catch(Exception e){
			return null;
		}
		
	}
}
