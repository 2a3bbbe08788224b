/*
 * Holds one detail section of an insight; idInsights carries the owning InsightsEntity id,
 * matching the id_insights column. It keeps Object's reference equality, unlike InsightsEntity.
 */
package com.dortanor.medlink.vivernext.Models;

public class insightsDetailsEntity {
    private int id ;
    private String contenant ;
    private String title ;
    private int idInsights ;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContenant() {
        return contenant;
    }

    public void setContenant(String contenant) {
        this.contenant = contenant;
    }

    public int getIdInsights() {
        return idInsights;
    }

    public void setIdInsights(int idInsights) {
        this.idInsights = idInsights;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
