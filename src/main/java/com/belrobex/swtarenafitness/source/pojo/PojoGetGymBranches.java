/*
 * Types the branches answer: a status plus a list of gym branches.
 */
package com.belrobex.swtarenafitness.source.pojo;

import com.belrobex.swtarenafitness.model.GetGymBranchesData;

import java.util.List;

public class PojoGetGymBranches extends PojoResponse<List<GetGymBranchesData>> {
}
