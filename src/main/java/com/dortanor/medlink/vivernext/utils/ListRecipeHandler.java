/*
 * Keeps recipe lists in static fields so they are read from the database once per process, and
 * spreads two extra lists through the main list. fetchRecipes loads only while recipes is null,
 * and reloadRecipes always reloads. Both then call orderRecipe, which changes recipes in place.
 * The shopping-list recipes are cached separately and are not reordered.
 */
package com.dortanor.medlink.vivernext.utils;

import android.app.Activity;
import android.util.Log;

import com.dortanor.medlink.vivernext.Models.Recipe;
import com.dortanor.medlink.vivernext.Persistance.DataAccess;

import java.util.List;

public class ListRecipeHandler {
	public static List<Recipe> recipes = null;
	public static List<Recipe> recipesShoppingList = null;
	private static List<Recipe> publicities;
	private static List<Recipe> hansRecipes;

	public static synchronized List<Recipe> fetchRecipes(Activity activity) {
		if (recipes == null) {
			DataAccess dataAccess = new DataAccess(
					activity.getApplicationContext());
			recipes = dataAccess.getrecipes();
			publicities = dataAccess.getPublicities();
			hansRecipes = dataAccess.getrecipesHans();
			dataAccess.closeDataAccess();
			orderRecipe();

		}
		return recipes;
	}

	

	public static synchronized List<Recipe> reloadRecipes(Activity activity) {
		DataAccess dataAccess = new DataAccess(
				activity.getApplicationContext());
		recipes = dataAccess.getrecipes();
		publicities = dataAccess.getPublicities();
		hansRecipes = dataAccess.getrecipesHans();
		dataAccess.closeDataAccess();
		orderRecipe();

		return recipes;
	}

	/**
	 * Needs hansRecipes and publicities to be loaded first. Calling it twice on the same list
	 * inserts the items a second time.
	 */
	public static void orderRecipe() {
		if (!hansRecipes.isEmpty()) {
		// Worked example: with 10 recipes and 2 extra items the step is 5. The items go in at
		// index 5 and then index 11, the end of the now 11-item list. The +1 makes up for the
		// shift each insert causes.
		int hansRecipePosition = recipes.size() / hansRecipes.size();
		int position = hansRecipePosition;
		for (int i = 0; i < hansRecipes.size(); i++) {
			recipes.add(position, hansRecipes.get(i));
			position += hansRecipePosition + 1;
		}
		}
		if (!publicities.isEmpty()) {
		// The spacing uses the size after the first list has already been inserted.
		int publicitPosition = recipes.size() / publicities.size();
		Log.e("publicitPosition", publicitPosition + "");
		int position = publicitPosition;
		for (int i = 0; i < publicities.size(); i++) {
			recipes.add(position, publicities.get(i));
			position += publicitPosition + 1;
		}
	}
	}

	/**
	 * Loaded once and then returned as is until the static field is reset to null.
	 */
	public static List<Recipe> fetchRecipesForSHoppingList(Activity activity) {
		if (recipesShoppingList == null) {
			DataAccess dataAccess = new DataAccess(
					activity.getApplicationContext());
			recipesShoppingList = dataAccess.getrecipesForShoppingList();
			dataAccess.closeDataAccess();

		}
		return recipesShoppingList;
	}
}
