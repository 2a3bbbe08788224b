/*
 * Mutable shopping list: an id, a title, two int flags read through isrecepie() and
 * getIsdefault(), and its ShoppingListItemsEntity items. The item list starts empty rather than
 * null. The getter returns that list itself, so adding to it changes this entity.
 */
package com.dortanor.medlink.vivernext.Models;

import java.util.ArrayList;
import java.util.List;

public class ShoppingEntity {
    private int id;
    private String title;
    private int isrecepie;
    private int isdefault;
    private List<ShoppingListItemsEntity> shoppingListItemsEntities = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored int, not a boolean, so callers compare it with a number.
     */
    public int isrecepie() {
        return isrecepie;
    }

    public void setIsrecepie(int isrecepie) {
        this.isrecepie = isrecepie;
    }

    public int getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(int isdefault) {
        this.isdefault = isdefault;
    }

    public List<ShoppingListItemsEntity> getShoppingListItemsEntities() {
        return shoppingListItemsEntities;
    }

    public void setShoppingListItemsEntities(List<ShoppingListItemsEntity> shoppingListItemsEntities) {
        // Keeps the caller's list rather than a copy.
        this.shoppingListItemsEntities = shoppingListItemsEntities;
    }
}
