/*
 * Types the user/default answer: a status plus the member's default data.
 */
package com.belrobex.swtarenafitness.source.pojo;

import com.belrobex.swtarenafitness.model.TempUserDefaultData;

public class PojoTempUserDefault extends PojoResponse<TempUserDefaultData> {
}
