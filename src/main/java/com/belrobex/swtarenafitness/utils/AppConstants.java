package com.belrobex.swtarenafitness.utils;

public class AppConstants {
    /** The gym server's address: the server replacement on this machine (see README). */
    public static String BASE_URL = "http://127.0.0.1:8080/";
    public static final String TIME_TABLE_ID = "12";
}
