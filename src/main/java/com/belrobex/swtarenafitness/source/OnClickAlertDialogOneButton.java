/*
 * Callback that receives the label of the dialog button that was pressed.
 */
package com.belrobex.swtarenafitness.source;

public interface OnClickAlertDialogOneButton {
    void clickDialogButton(String buttonName);
}
