package com.belrobex.swtarenafitness.model;

/**
 * One class: its name, date (yyyy-MM-dd) and time.
 */
public class ClassesPerActivity {
    private String className;
    private String classDate;
    private String classTime;

    public String getClassName() {
        return className;
    }

    public String getClassDate() {
        return classDate;
    }

    public String getClassTime() {
        return classTime;
    }
}
