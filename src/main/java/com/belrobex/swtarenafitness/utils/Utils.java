/*
 * Stores the given user type string in preferences under preference_user_type.
 */
package com.belrobex.swtarenafitness.utils;

import android.content.Context;

public class Utils {

    public static void insertUserTypePref(Context context, String userType) {
        AppSharedPreference.addStringPreference(context, "preference_user_type", userType);
    }
}
