/*
 * Mutable holder of two strings, firstKey and secondKey, and the int foreignKey. It has no checks,
 * so unset strings read as null and the int as 0.
 */
package com.dortanor.medlink.vivernext.Models;

public class RequestKeysEntity {
    private String firstKey;
    private String secondKey;
    private int foreignKey;

    public String getFirstKey() {
        return firstKey;
    }

    public void setFirstKey(String firstKey) {
        this.firstKey = firstKey;
    }

    public String getSecondKey() {
        return secondKey;
    }

    public void setSecondKey(String secondKey) {
        this.secondKey = secondKey;
    }

    public int getForeignKey() {
        return foreignKey;
    }

    public void setForeignKey(int foreignKey) {
        this.foreignKey = foreignKey;
    }
}
