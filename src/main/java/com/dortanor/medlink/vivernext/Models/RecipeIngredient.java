/*
 * Holds one ingredient line of a recipe: the ingredient and unit both as objects and as ids, a
 * local id, a shopping-list id, a checked flag and a quantity. The quantity is kept twice, as a
 * float and as a display string, and setQuantite recomputes the string through quantiteFraction on
 * each call. tempVerifQuantite separately snaps a few exact float values to nearby fractions.
 */
package com.dortanor.medlink.vivernext.Models;

public class RecipeIngredient {

    int id;
    int isChecked ;
    int idLocal  ;
    float quantite  ;
    /**
     * Only setQuantite writes this, and it has no setter of its own, so it stays null until
     * setQuantite is first called.
     */
    String quantiteFraction;
    IngredientUnit ingredientUnit ;
    Ingredient ingredient;
    int idLocalShopping;
    int ingredientId;
    int ingredientUnitId;

    public int getIdLocal() {
        return idLocal;
    }

    public int getIdLocalShopping() {
        return idLocalShopping;
    }

    public void setIdLocalShopping(int idLocalShopping) {
        this.idLocalShopping = idLocalShopping;
    }

    public void setIdLocal(int idLocal) {
        this.idLocal = idLocal;
    }

    public int getIngredientId() {
        return ingredientId;
    }

    public void setIngredientId(int ingredientId) {
        this.ingredientId = ingredientId;
    }

    public int getIngredientUnitId() {
        return ingredientUnitId;
    }

    public void setIngredientUnitId(int ingredientUnitId) {
        this.ingredientUnitId = ingredientUnitId;
    }

    public String getQuantiteFraction() {
        return quantiteFraction;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    public float getQuantite() {
        return quantite;
    }

    public void setQuantite(float quantite) {
        this.quantite = quantite;
        // Recomputing here keeps the string in step with quantite; writing the package-private
        // field directly would leave the old fraction in place.
        quantiteFraction=quantiteFraction(this.quantite);
    }

    public IngredientUnit getIngredientUnit() {
        return ingredientUnit;
    }

    public void setIngredientUnit(IngredientUnit ingredientUnit) {
        this.ingredientUnit = ingredientUnit;
    }

    public Ingredient getIngredient() {
        return ingredient;
    }

    public void setIngredient(Ingredient ingredient) {
        this.ingredient = ingredient;
    }




    /**
     * Compares with exact float equality, so only these literal values match: 0.3f becomes 0.25f
     * and 0.4f becomes 0.3f, while 0.35f or 9.95f come back unchanged. Each result other than 10
     * is a value that quantiteFraction turns into a fraction string.
     */
    public float tempVerifQuantite(float quantite ){
        if(quantite==9.9f){
            quantite=10 ;
          } else{
                if(quantite==0.3f){
                    quantite=0.25f ;
                } else {
                    if(quantite==0.4f){
                        quantite=0.3f ;
                    } else {
                        if(quantite==0.8f){
                            quantite=0.75f ;
                        } else {

                            if(quantite==4.3f){
                                quantite =  4.25f ;
                            } else {


                                if(quantite==0.1f){
                                    quantite =  0.125f ;
                                } else {
                                    if(quantite==1.3f){
                                        quantite =  1.25f ;
                                    }
                                }
                            }
                        }
                    }
                }
            }

        return quantite ;
    }
    /**
     * Returns a fraction for a few exact quantities and otherwise the float's own string form; for
     * example 0.5f gives "1/2", 0.6f gives "2/3" and 2.0f gives "2.0".
     */
    public String quantiteFraction(float quantite){
        String quantiteString ="";

        if(quantite==0.3f){
            quantiteString="1/3";
        }
        else{
            // quantite is widened to double here; 0.25, 0.75, 4.25, 0.125, 1.25, 0.5 and 1.5 are
            // exact in binary, so these tests match the float values directly, whereas 0.3 or 0.6
            // written as double literals would never equal a widened float.
            if(quantite==0.25){
                quantiteString="1/4";
            }

                else {
                    if(quantite==0.75){
                        quantiteString="3/4";
                    }
                    else {
                        if(quantite==4.25){
                            quantiteString="4 + 1/4";
                        }else {
                            if(quantite==0.125){
                                quantiteString="1/8";
                            }else {
                                if(quantite==1.25){
                                    quantiteString="1 + 1/4";
                                }
                                else {

                                    if(quantite==0.5){
                                        quantiteString="1/2";
                                    }else {
                                        if(quantite==1.5){
                                            quantiteString="1 + 1/2";
                                        }else {

                                            if(quantite==0.125f){
                                                quantiteString="1/8";
                                            }
                                            else {
                                                if(quantite==0.6f){
                                                    quantiteString="2/3";
                                                }else{
                                                    // The fallback uses Float's string form, so whole
                                                    // numbers keep a trailing .0 and a value like 0.33f
                                                    // prints as 0.33.
                                                    quantiteString=quantite+"";
                                                }

                                            }
                                        }
                                    }


                                }

                            }
                        }
                    }
                }


        }
        return quantiteString ;
    }
}
