/*
 * Carries the request body for getPerActiveClassList: the session code, employee id, company id
 * and timetable id. It has setters only, so the caller fills every field before passing the object
 * to the call, and any field left unset stays null.
 */
package com.belrobex.swtarenafitness.model;

/**
 * Request body for a timetable's classes.
 */
public class SendActiveClassDetail {
    private String apiUniqueCode;
    private String employeeId;
    private String customerCompanyId;
    private String timeTableId;

    public void setApiUniqueCode(String apiUniqueCode) {
        this.apiUniqueCode = apiUniqueCode;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setCustomerCompanyId(String customerCompanyId) {
        this.customerCompanyId = customerCompanyId;
    }

    public void setTimeTableId(String timeTableId) {
        this.timeTableId = timeTableId;
    }
}
