/*
 * Types the user/logout answer: a status plus data left as Object.
 */
package com.belrobex.swtarenafitness.source.pojo;

public class PojoLoginSignUp extends PojoResponse<Object> {
}
