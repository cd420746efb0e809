package com.belrobex.swtarenafitness.model;

/**
 * A purchase that names its package by id; the name is filled in from the package detail.
 */
public class PackagePurchase {
    private String packageDetailId;
    private String packageName;

    public String getPackageDetailId() {
        return packageDetailId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
