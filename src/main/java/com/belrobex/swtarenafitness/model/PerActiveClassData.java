/*
 * Holds one timetable as the employee/classes answer carries it inside PojoPerActiveClass: its id,
 * the activity's name and the classes that DetailScreen lists after SingletonClass hands the
 * object on.
 */
package com.belrobex.swtarenafitness.model;

import java.util.List;

/**
 * A timetable of the trainer's activity with its classes.
 */
public class PerActiveClassData {
    private String timeTableId;
    private String activityName;
    private List<ClassesPerActivity> classesPerActivity;

    public String getTimeTableId() {
        return timeTableId;
    }

    public String getActivityName() {
        return activityName;
    }

    public List<ClassesPerActivity> getClassesPerActivity() {
        return classesPerActivity;
    }
}
