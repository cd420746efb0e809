/*
 * Shows AlertDialogs on the given context: one whose OK button just closes it, and one that cannot
 * be cancelled and reports its single button to a listener.
 */
package com.belrobex.swtarenafitness.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.belrobex.swtarenafitness.source.OnClickAlertDialogOneButton;

public class AppAlertDialog {

    public static void showAlertMessage(Context context, String message) {
        // With a null listener the OK button dismisses the dialog and runs no code.
        new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * An alert whose one button calls the listener with the button's text.
     */
    public static void showAlertMessageWithOneButtons(Context context,
                                                      final OnClickAlertDialogOneButton listener,
                                                      String tag, String title, String message,
                                                      final String buttonText) {
        // Because it cannot be cancelled, back and outside taps do nothing, so the dialog only
        // closes through its button and the listener is called every time it closes.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener gets the button's label, not the which index, so it can
                        // compare the value against the text it supplied.
                        listener.clickDialogButton(buttonText);
                    }
                }).show();
    }
}
