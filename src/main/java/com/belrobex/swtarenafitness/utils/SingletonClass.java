/*
 * Holds references in one process-wide instance, created on the first getInstance call. A screen
 * sets a value and starts the next activity, which reads it back, so the setter must run before
 * the reader's onCreate. Process death clears everything here.
 */
package com.belrobex.swtarenafitness.utils;

import com.belrobex.swtarenafitness.model.GetGymBranchesData;
import com.belrobex.swtarenafitness.model.PerActiveClassData;
import com.belrobex.swtarenafitness.model.TempPackagePurchase;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands data from one screen to the next.
 */
public class SingletonClass {
    private static SingletonClass instance;
    /**
     * The setter stores the caller's list itself, not a copy, so later changes to that list show
     * up here.
     */
    private ArrayList<GetGymBranchesData> gymBranchesDataList;
    private List<TempPackagePurchase> tempPackagePurchaseList;
    private TempPackagePurchase tempPackagePurchase;
    /**
     * Stays null until a screen sets it; DetailScreen's class-detail branch checks for null, while
     * its branch and purchase branches use their values unchecked.
     */
    private PerActiveClassData perActiveClassData;

    /**
     * A getter run in a new process creates an empty instance whose fields are all null.
     */
    public static SingletonClass getInstance() {
        if (instance == null) {
            instance = new SingletonClass();
        }
        return instance;
    }

    public ArrayList<GetGymBranchesData> getGymBranchesDataList() {
        return gymBranchesDataList;
    }

    public void setGymBranchesDataList(ArrayList<GetGymBranchesData> gymBranchesDataList) {
        this.gymBranchesDataList = gymBranchesDataList;
    }

    public void setTempPackagePurchaseList(List<TempPackagePurchase> tempPackagePurchaseList) {
        this.tempPackagePurchaseList = tempPackagePurchaseList;
    }

    public TempPackagePurchase getTempPackagePurchase() {
        return tempPackagePurchase;
    }

    public void setTempPackagePurchase(TempPackagePurchase tempPackagePurchase) {
        this.tempPackagePurchase = tempPackagePurchase;
    }

    public PerActiveClassData getPerActiveClassData() {
        return perActiveClassData;
    }

    public void setPerActiveClassData(PerActiveClassData perActiveClassData) {
        this.perActiveClassData = perActiveClassData;
    }
}
