package com.dortanor.medlink.vivernext.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the app-store billing stand-in (see IabHelper): the purchases that are not consumed.
 */
public class Inventory {
    final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
