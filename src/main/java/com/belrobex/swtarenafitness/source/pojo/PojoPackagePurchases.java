/*
 * Declares a class with no fields, methods or declared superclass.
 */
package com.belrobex.swtarenafitness.source.pojo;

public class PojoPackagePurchases {
}
