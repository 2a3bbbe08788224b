/*
 * Mutable header of a main meal: its id, name and description, a start date held as separate day,
 * month and year ints, a period and an isTemplate int. It implements Serializable, so a whole
 * instance can travel in a Bundle or Intent extra. Every field is a primitive or a String, so
 * default serialization covers it.
 */
package com.dortanor.medlink.vivernext.Models;

import java.io.Serializable;

public class MainMealEntity implements Serializable {
    private int id;
    private String name;
    private int startDay;
    private int startMonth;
    private int startYear;
    /**
     * Stored as given; nothing here ties it to the start date or checks its sign.
     */
    private int period;
    /**
     * Kept as an int rather than a boolean, so callers compare it with a number.
     */
    private int isTemplate;
    private String description;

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

    public int getStartDay() {
        return startDay;
    }

    public void setStartDay(int startDay) {
        this.startDay = startDay;
    }

    public int getStartMonth() {
        return startMonth;
    }

    public void setStartMonth(int startMonth) {
        this.startMonth = startMonth;
    }

    public int getStartYear() {
        return startYear;
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getIsTemplate() {
        return isTemplate;
    }

    public void setIsTemplate(int isTemplate) {
        this.isTemplate = isTemplate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
