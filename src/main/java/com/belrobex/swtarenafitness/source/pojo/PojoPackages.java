/*
 * Types the packages answer: a status plus a list of packages.
 */
package com.belrobex.swtarenafitness.source.pojo;

import com.belrobex.swtarenafitness.model.Package;

import java.util.List;

public class PojoPackages extends PojoResponse<List<Package>> {
}
