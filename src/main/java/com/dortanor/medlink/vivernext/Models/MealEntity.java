/*
 * Mutable meal record: an id, a name, an orderBy int, the id of its main meal, a date as day,
 * month and year ints, and its list of MealRecipeEntity entries. Nothing here sorts by orderBy or
 * checks the date.
 */
package com.dortanor.medlink.vivernext.Models;

import java.util.ArrayList;

public class MealEntity {
    private int id;
    private String name;
    private int orderBy;
    private int idMainMeal;
    private int day;
    private int month;
    private int year;
    /**
     * Starts as an empty list so getRecipes and getRecipesListSize work before any setter call.
     */
    private ArrayList<MealRecipeEntity> recipes = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public int getIdMainMeal() {
        return idMainMeal;
    }

    public void setIdMainMeal(int idMainMeal) {
        this.idMainMeal = idMainMeal;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public ArrayList<MealRecipeEntity> getRecipes() {
        // Returns the list itself, so adding to it changes this meal.
        return recipes;
    }

    public void setRecipes(ArrayList<MealRecipeEntity> recipes) {
        // Keeps the caller's list rather than a copy. Passing null would make getRecipesListSize
        // throw, since it calls size on this field.
        this.recipes = recipes;
    }

    public int getRecipesListSize() {
        // Counts the entries currently in the list, 0 for a new meal.
        return recipes.size();
    }
}
