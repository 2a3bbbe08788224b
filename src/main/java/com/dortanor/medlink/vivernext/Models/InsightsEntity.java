/*
 * Holds one insight with its title, details-page title, picture URL and the insightsDetailsEntity
 * entries shown under it. Identity rests on id alone: equals compares ids and hashCode returns the
 * id, so two instances with the same id but different content are equal and collide in hash sets.
 */
package com.dortanor.medlink.vivernext.Models;

import java.util.ArrayList;
import java.util.List;

public class InsightsEntity {
    private int id;
    private String title;
    private String titleDetailsPage ;
    private  String urlPicture ;
    /**
     * Starts as an empty list, so the getter returns a list until setInsightsDetailsEntities
     * stores the caller's list in its place, which may itself be null.
     */
    private List<insightsDetailsEntity> insightsDetailsEntities = new ArrayList<>();

    public List<insightsDetailsEntity> getInsightsDetailsEntities() {
        return insightsDetailsEntities;
    }

    public void setInsightsDetailsEntities(List<insightsDetailsEntity> insightsDetailsEntities) {
        this.insightsDetailsEntities = insightsDetailsEntities;
    }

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

    public String getTitleDetailsPage() {
        return titleDetailsPage;
    }

    public void setTitleDetailsPage(String titleDetailsPage) {
        this.titleDetailsPage = titleDetailsPage;
    }

    public String getUrlPicture() {
        return urlPicture;
    }

    public void setUrlPicture(String urlPicture) {
        this.urlPicture = urlPicture;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof InsightsEntity)) return false;
        InsightsEntity other = (InsightsEntity)obj;
        return this.getId() == other.getId();
    }
    @Override
    public int hashCode()
    {
        return id;
    }
}
