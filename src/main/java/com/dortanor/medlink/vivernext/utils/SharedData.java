/*
 * Static fields that screens use to hand each other the current recipe, the meal plan page, a
 * meal-plan flag and meal ids.
 */
package com.dortanor.medlink.vivernext.utils;

import com.dortanor.medlink.vivernext.Fragments.mealPlan.MealPlanPage;
import com.dortanor.medlink.vivernext.Models.Recipe;

public class SharedData {
public static Recipe recipe;

public static  MealPlanPage mealPlanPage;

public static boolean isFromMealPlan = false;
public static int idMealPlan = -1;
public static int idmeal;

}
