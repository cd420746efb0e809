/*
 * Types the employee/classes answer: a status plus one timetable's data.
 */
package com.belrobex.swtarenafitness.source.pojo;

import com.belrobex.swtarenafitness.model.PerActiveClassData;

public class PojoPerActiveClass extends PojoResponse<PerActiveClassData> {
}
