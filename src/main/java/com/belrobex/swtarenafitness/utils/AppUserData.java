package com.belrobex.swtarenafitness.utils;

import android.content.Context;

/**
 * The signed-in session and the chosen company, as a sign-in and the branch choice leave them in
 * the preferences; "" where none is stored.
 */
public class AppUserData {

    public static String getCompanyID(Context context) {
        return AppSharedPreference.getStringPreference(context, "preference_extra_company_id");
    }

    public static String getAPIUniqueCode(Context context) {
        return AppSharedPreference.getStringPreference(context, "preference_api_unique_code");
    }

    public static String getCustomerID(Context context) {
        return AppSharedPreference.getStringPreference(context, "preference_customer_id");
    }

    public static String getEmployeeID(Context context) {
        return AppSharedPreference.getStringPreference(context, "preference_employee_id");
    }
}
