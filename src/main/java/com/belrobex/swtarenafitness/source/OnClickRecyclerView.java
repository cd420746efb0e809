/*
 * Callback receiving a list row's position and an int saying which view was tapped.
 */
package com.belrobex.swtarenafitness.source;

public interface OnClickRecyclerView {
    void clickRecyclerItem(int position, int viewID);
}
