package com.belrobex.swtarenafitness.model;

/**
 * A package that the gym sells.
 */
public class Package {
    private String name;
    private String price;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
