package com.belrobex.swtarenafitness.model;

/**
 * A package that the member bought: its barcode image URL, expiry date (yyyy-MM-dd) and package.
 */
public class TempPackagePurchase {
    private String packageBarcode;
    private String packageExpireDate;
    private Package packageDetail;

    public String getPackageBarcode() {
        return packageBarcode;
    }

    public String getPackageExpireDate() {
        return packageExpireDate;
    }

    public Package getPackageDetail() {
        return packageDetail;
    }
}
