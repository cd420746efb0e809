/*
 * Declares an empty ViewModel with no state or methods.
 */
package com.belrobex.swtarenafitness.viewmodel;

import androidx.lifecycle.ViewModel;

public class PackagePurchaseViewModel extends ViewModel {
}
