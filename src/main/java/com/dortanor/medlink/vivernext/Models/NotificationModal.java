/*
 * Mutable holder for a notification's fields: its type, a newOrUpdate string, the id of the object
 * it concerns, and date and option strings. All are stored as given, and date stays a String, so
 * no parsing or format check happens here.
 */
package com.dortanor.medlink.vivernext.Models;

public class NotificationModal {
    private String type;
    private String newOrUpdate;
    private int idObject;
    private String date;
    private String option;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNewOrUpdate() {
        return newOrUpdate;
    }

    public void setNewOrUpdate(String newOrUpdate) {
        this.newOrUpdate = newOrUpdate;
    }

    public int getIdObject() {
        return idObject;
    }

    public void setIdObject(int idObject) {
        this.idObject = idObject;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }
}
