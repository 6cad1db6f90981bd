/*
 * Stores login state, user email and paid status in the default shared preferences, one key each.
 * Setters write synchronously with commit(), so a getter called right afterwards sees the new
 * value. Getters return false, or null for an unset email.
 */
package com.quavodor.rr.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class PrefsManager {

    public static void setLoginSucess(Context context, boolean valueToSave) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("login", valueToSave).commit();
    }

    public static boolean isLoginSucess(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("login", false);
    }

    public static void setUserEmail(Context context, String valueToSave) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("email", valueToSave).commit();
    }

    /**
     * Returns null until setUserEmail has stored a value, so callers must handle null.
     */
    public static String getUserEmail(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("email",null);
    }

    public static boolean getIsPaid(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("IsPaid", false);
    }

    public static void setIsPaid(Context context, boolean valueToSave) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("IsPaid", valueToSave).commit();
    }

}
