/*
 * Mutable record of one transaction: an id, a type string, credit and money amounts as whole ints,
 * a description and a date string. Because the amounts are ints, any fraction must already be
 * scaled or dropped by whoever fills them. The date is kept as text with no parsing.
 */
package com.dortanor.medlink.vivernext.Models;

public class TransactionsEntity {
    private int id;
    private String type;
    private int creditAmount;
    private int moneyAmount;
    private String description;
    private String date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCreditAmount() {
        return creditAmount;
    }

    public void setCreditAmount(int creditAmount) {
        this.creditAmount = creditAmount;
    }

    public int getMoneyAmount() {
        return moneyAmount;
    }

    public void setMoneyAmount(int moneyAmount) {
        this.moneyAmount = moneyAmount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
