package com.dortanor.medlink.vivernext.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The app's settings, on the default SharedPreferences, where MyService reads the setting* flags
 * too. An unset key reads as "" or false.
 */
public class SharedPreferenceHelper {

    public static String getString(String key, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static void insertString(String key, String value, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean getBool(String key, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void insertBool(String key, boolean value, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
