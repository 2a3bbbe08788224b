/*
 * Mutable model of a recipe: display data such as name, pictures, video, cost, time, persons,
 * difficulty, description and highlights, the int flags isFavorite, premium, isBought and type,
 * and its RecipeIngredient list. Numeric-looking values such as cost and cooking time arrive as
 * Strings, so callers parse or format them. isHans derives a boolean from coverVideo. equals and
 * hashCode let lists, sets and maps treat two instances with the same id as one recipe, however
 * their other fields differ.
 */
package com.dortanor.medlink.vivernext.Models;

import java.util.ArrayList;
import java.util.List;

/**
 * A recipe, or an ad when type is 1. Identity is the id alone, as in InsightsEntity.
 */
public class Recipe {
    private int id;
    private String name;
    private String code;
    private String coverPicture;
    private String coverPictureThumb;
    private String coverVideo;
    private String cost;
    private String cookingTime;
    private String numberOfPerson;
    private String diffucultyLevel;
    private String description;
    private int isFavorite;
    private String highlights;
    private int premium;
    private String benifics;
    private String createdAt;
    private String updatedAt;
    private String dayPlan;
    /**
     * Starts empty so getRecipeIngredients is usable before any setter call; the getter returns
     * this list itself.
     */
    private List<RecipeIngredient> recipeIngredients = new ArrayList<>();
    private int type;
    private int isBought;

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

    public void setCode(String code) {
        this.code = code;
    }

    public String getCoverPicture() {
        return coverPicture;
    }

    public void setCoverPicture(String coverPicture) {
        this.coverPicture = coverPicture;
    }

    public String getCoverPictureThumb() {
        return coverPictureThumb;
    }

    public void setCoverPictureThumb(String coverPictureThumb) {
        this.coverPictureThumb = coverPictureThumb;
    }

    public String getCoverVideo() {
        return coverVideo;
    }

    public void setCoverVideo(String coverVideo) {
        this.coverVideo = coverVideo;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getCookingTime() {
        return cookingTime;
    }

    public void setCookingTime(String cookingTime) {
        this.cookingTime = cookingTime;
    }

    public String getNumberOfPerson() {
        return numberOfPerson;
    }

    public void setNumberOfPerson(String numberOfPerson) {
        this.numberOfPerson = numberOfPerson;
    }

    public String getDiffucultyLevel() {
        return diffucultyLevel;
    }

    public void setDiffucultyLevel(String diffucultyLevel) {
        this.diffucultyLevel = diffucultyLevel;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getHighlights() {
        return highlights;
    }

    public void setHighlights(String highlights) {
        this.highlights = highlights;
    }

    public int getPremium() {
        return premium;
    }

    public void setPremium(int premium) {
        this.premium = premium;
    }

    public String getBenifics() {
        return benifics;
    }

    public void setBenifics(String benifics) {
        this.benifics = benifics;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getDayPlan() {
        return dayPlan;
    }

    public void setDayPlan(String dayPlan) {
        this.dayPlan = dayPlan;
    }

    public List<RecipeIngredient> getRecipeIngredients() {
        return recipeIngredients;
    }

    public void setRecipeIngredients(List<RecipeIngredient> recipeIngredients) {
        // Keeps the caller's list, so later changes to it show here.
        this.recipeIngredients = recipeIngredients;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsBought() {
        return isBought;
    }

    public void setIsBought(int isBought) {
        this.isBought = isBought;
    }

    /**
     * Hans' recipes are the ones that come with a video.
     */
    public boolean isHans() {
        // Null gives false and "" gives false; any other string gives true, even one made only of
        // spaces.
        return coverVideo != null && !coverVideo.isEmpty();
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference is equal without comparing fields.
        if (obj == this) return true;
        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof Recipe)) return false;
        // For example, two recipes with id 5 and different names are equal.
        return this.getId() == ((Recipe) obj).getId();
    }

    @Override
    public int hashCode() {
        // The id itself is the hash, so equal ids, and therefore equal recipes, always hash alike.
        return id;
    }
}
