/*
 * Mutable shopping list item: an id, its text, an isselected int, the id of its list in
 * idShoopingList, and an isRecepie int. The isselected() accessor returns the stored int as is, so
 * callers compare it with a number rather than use it as a boolean.
 */
package com.dortanor.medlink.vivernext.Models;

public class ShoppingListItemsEntity {
    private int id;
    private String text;
    private int isselected;
    private int idShoopingList;
    private int isRecepie;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int isselected() {
        return isselected;
    }

    public void setIsselected(int isselected) {
        this.isselected = isselected;
    }

    public int getIdShoopingList() {
        return idShoopingList;
    }

    public void setIdShoopingList(int idShoopingList) {
        this.idShoopingList = idShoopingList;
    }

    public int getIsRecepie() {
        return isRecepie;
    }

    public void setIsRecepie(int isRecepie) {
        this.isRecepie = isRecepie;
    }
}
