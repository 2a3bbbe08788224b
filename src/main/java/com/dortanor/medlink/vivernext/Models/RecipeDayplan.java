/*
 * Pairs a day plan id with a recipe id under its own id; the fields are package-private, so code
 * in the same package can read them without the getters.
 */
package com.dortanor.medlink.vivernext.Models;

public class RecipeDayplan {
    int id;
    int idDayplan;
    int idRecipe ;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdDayplan() {
        return idDayplan;
    }

    public void setIdDayplan(int idDayplan) {
        this.idDayplan = idDayplan;
    }

    public int getIdRecipe() {
        return idRecipe;
    }

    public void setIdRecipe(int idRecipe) {
        this.idRecipe = idRecipe;
    }
}
