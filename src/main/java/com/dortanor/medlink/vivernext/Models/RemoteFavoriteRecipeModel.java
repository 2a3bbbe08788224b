/*
 * Pairs a recipe id with an integer favourite flag; isFavorite is a plain int, so nothing here
 * limits it to 0 or 1.
 */
package com.dortanor.medlink.vivernext.Models;

public class RemoteFavoriteRecipeModel {
    int idRecipe;
    int isFavorite ;

    public int getIdRecipe() {
        return idRecipe;
    }

    public void setIdRecipe(int idRecipe) {
        this.idRecipe = idRecipe;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }
}
