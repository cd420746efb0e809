/*
 * Types the employee/logout answer: a status plus data left as Object.
 */
package com.belrobex.swtarenafitness.source.pojo;

public class PojoChangeStatus extends PojoResponse<Object> {
}
