package com.dortanor.medlink.vivernext.utils;

/**
 * Part of the app-store billing stand-in (see IabHelper): one purchase of a product.
 */
public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public String toString() {
        return "Purchase: " + sku;
    }
}
