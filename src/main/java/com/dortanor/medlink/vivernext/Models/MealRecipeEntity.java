/*
 * Holds one mealrecipe row: its id, the meal id, a name, a second text value, the recipe id and an
 * integer type, mirroring the mealrecipe columns in DBHelper. toString prints every field.
 */
package com.dortanor.medlink.vivernext.Models;

public class MealRecipeEntity {


    private int id;
    private int idMeal;
    private String name;
    private String secondArgument;
    private int idRecipe;
    private int type;

    @Override
    public String toString() {
        return "MealRecipeEntity{" +
                "id=" + id +
                ", idMeal=" + idMeal +
                ", name='" + name + '\'' +
                ", secondArgument='" + secondArgument + '\'' +
                ", idRecipe=" + idRecipe +
                ", type=" + type +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass rather than instanceof means a subclass instance is never equal to a
        // MealRecipeEntity with the same id.
        if (o == null || getClass() != o.getClass()) return false;
        MealRecipeEntity that = (MealRecipeEntity) o;
        return id == that.id;
    }

    @Override
    public int hashCode() {
        // Uses id alone, matching equals, so objects that differ only in other fields count as the
        // same entry in hash-based collections.
        return id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIdRecipe() {
        return idRecipe;
    }

    public void setIdRecipe(int idRecipe) {
        this.idRecipe = idRecipe;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSecondArgument() {
        return secondArgument;
    }

    public void setSecondArgument(String secondArgument) {
        this.secondArgument = secondArgument;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIdMeal() {
        return idMeal;
    }

    public void setIdMeal(int idMeal) {
        this.idMeal = idMeal;
    }
}
