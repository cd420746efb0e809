/*
 * Wraps the member's package purchases, the data of the user/default answer in
 * PojoTempUserDefault.
 */
package com.belrobex.swtarenafitness.model;

import java.util.List;

/**
 * The signed-in member's default data.
 */
public class TempUserDefaultData {
    private List<TempPackagePurchase> packagePurchase;

    public List<TempPackagePurchase> getPackagePurchase() {
        return packagePurchase;
    }
}
