package com.belrobex.swtarenafitness.model;

/**
 * A gym branch: its own company id and name.
 */
public class GetGymBranchesData {
    private String companyId;
    private String companyName;

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }
}
