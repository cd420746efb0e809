/*
 * Callback receiving a menu id and an int action code on a click.
 */
package com.belrobex.swtarenafitness.source;

public interface OnClickMenu {
    void clickMenu(int menuID, int action);
}
