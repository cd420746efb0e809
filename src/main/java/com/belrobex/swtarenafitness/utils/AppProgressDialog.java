package com.belrobex.swtarenafitness.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog at a time: showing a new one closes the one before.
 */
public class AppProgressDialog {
    private static ProgressDialog progressDialog;

    public static void showDialog(Context context, String title, String message) {
        closeDialog();
        progressDialog = ProgressDialog.show(context, title, message);
    }

    public static void closeDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
