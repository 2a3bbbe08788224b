/*
 * Mutable holder for a request: an int id, a URL string, a retry int and a map from string keys to
 * string values. The map starts null and the setter stores it as given, so callers must set it
 * before reading its entries.
 */
package com.dortanor.medlink.vivernext.Models;

import java.util.Map;

public class RequestEntity {
    private int id;
    private String url;
    private int retry;
    private Map<String, String> requestKeysEntities;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getRetry() {
        return retry;
    }

    public void setRetry(int retry) {
        this.retry = retry;
    }

    public Map<String, String> getRequestKeysEntities() {
        return requestKeysEntities;
    }

    public void setRequestKeysEntities(Map<String, String> requestKeysEntities) {
        this.requestKeysEntities = requestKeysEntities;
    }
}
