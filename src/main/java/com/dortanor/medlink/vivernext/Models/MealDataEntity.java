/*
 * Mutable row holder with an int id, a String payload, an int type and the int forgeingKey. The
 * payload's format is not defined here, so the code that reads it decides how to parse it.
 */
package com.dortanor.medlink.vivernext.Models;

public class MealDataEntity {
    private int id;
    private String data;
    private int type;
    private int forgeingKey;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getForgeingKey() {
        return forgeingKey;
    }

    public void setForgeingKey(int forgeingKey) {
        this.forgeingKey = forgeingKey;
    }
}
