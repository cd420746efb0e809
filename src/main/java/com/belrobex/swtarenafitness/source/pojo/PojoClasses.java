/*
 * Types the user/classes answer: a status plus a list of classes.
 */
package com.belrobex.swtarenafitness.source.pojo;

import com.belrobex.swtarenafitness.model.ClassesPerActivity;

import java.util.List;

public class PojoClasses extends PojoResponse<List<ClassesPerActivity>> {
}
