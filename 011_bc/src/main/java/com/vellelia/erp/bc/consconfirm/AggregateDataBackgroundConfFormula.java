/*
 * Validates the period categories attached to consolidation groups and units before saving. Each
 * public entry point reads the period-category rows from the current document and loads every
 * period category. It then passes each row's category ID to checkPeriodCategory, together with one
 * token list shared across the rows of a single group or unit. That helper splits each matching
 * category's formula text on commas and throws message GK019 as soon as a token is seen a second
 * time. Groups or units with one row or fewer skip the check.
 */
package com.vellelia.erp.bc.consconfirm;

import com.vellelia.erp.billentity.BC_AssignConfirmToConsGroup;
import com.vellelia.erp.billentity.BC_AssignConfirmToConsUnit;
import com.vellelia.erp.billentity.BC_ConsGroup;
import com.vellelia.erp.billentity.BC_ConsUnit;
import com.vellelia.erp.billentity.EBC_ConsGroup_PeriodCat;
import com.vellelia.erp.billentity.EBC_ConsUnit_PeriodCat;
import com.vellelia.erp.billentity.EBC_PeriodCategory;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.ArrayList;
import java.util.List;

public class AggregateDataBackgroundConfFormula extends EntityContextAction {

    public AggregateDataBackgroundConfFormula(RichDocumentContext _context) {
        super(_context);
    }

    public void assignConsGroupSaveCheck() throws Throwable {
	BC_ConsGroup consGroup = BC_ConsGroup.parseDocument(this.getDocument());
	List<EBC_ConsGroup_PeriodCat> consGroup_PeriodCats = consGroup.ebc_consGroup_PeriodCats();
	List<EBC_PeriodCategory> periodCategorys = EBC_PeriodCategory.loader(this.getMidContext()).loadList();
	// A single row has nothing to collide with, so the check is skipped. Note that the category
	// list has already been loaded by this point.
	if (consGroup_PeriodCats.size() <= 1)
	    return;
	// Accumulates tokens across all rows of this document, so a duplicate between two different
	// categories is caught.
	List<String> FormulaTxtNums = new ArrayList<String>();

	for (EBC_ConsGroup_PeriodCat consGroup_PeriodCat : consGroup_PeriodCats) {
	    Long periodCategoryID = consGroup_PeriodCat.getPeriodCategoryID();
	    checkPeriodCategory(periodCategorys, periodCategoryID, FormulaTxtNums);
	}
    }

    public void assignConsUnitSaveCheck() throws Throwable {
	BC_ConsUnit consUnit = BC_ConsUnit.parseDocument(this.getDocument());
	List<EBC_ConsUnit_PeriodCat> consUnit_VersionPeriodCats = consUnit.ebc_consUnit_PeriodCats();
	List<EBC_PeriodCategory> periodCategorys = EBC_PeriodCategory.loader(this.getMidContext()).loadList();
	if (consUnit_VersionPeriodCats.size() <= 1)
	    return;
	List<String> FormulaTxtNums = new ArrayList<String>();

	for (EBC_ConsUnit_PeriodCat consUnit_VersionPeriodCat : consUnit_VersionPeriodCats) {
	    Long periodCategoryID = consUnit_VersionPeriodCat.getPeriodCategoryID();
	    checkPeriodCategory(periodCategorys, periodCategoryID, FormulaTxtNums);
	}
    }

    /**
     * For each loaded category whose OID equals periodCategoryID, every comma-separated token is
     * added to FormulaTxtNums. A token that is already present throws GK019. Example: categories
     * with formulas "1,2" and then "2,3" fail on the second "2". A single formula such as "1,1"
     * also fails on its own.
     */
    private void checkPeriodCategory(List<EBC_PeriodCategory> periodCategorys, Long periodCategoryID,
	    List<String> FormulaTxtNums) throws Exception, Throwable {
	for (EBC_PeriodCategory periodCategory : periodCategorys) {
	    if (periodCategoryID.equals(periodCategory.getOID())) {
		String formulaTxt = periodCategory.getFormulaTxt();
		String[] splits = formulaTxt.split(",");
		for (String split : splits) {
		    if (FormulaTxtNums.contains(split)) {
			MessageFacade.throwException("GK019");
		    } else {
			FormulaTxtNums.add(split);
		    }
		}
	    }
	}
    }

    public void checkAssignConfirmToConsUnit() throws Throwable {
	BC_AssignConfirmToConsUnit assignConfirmToConsUnit = BC_AssignConfirmToConsUnit.parseDocument(this.getDocument());

	// Builds the distinct SOIDs in first-seen order, so each unit is validated once even though it
	// owns several rows.
	List<Long> consUnitIDs = new ArrayList<Long>();
	List<EBC_ConsUnit_PeriodCat> versionPeriodCats = assignConfirmToConsUnit.ebc_consUnit_PeriodCats();
	for (EBC_ConsUnit_PeriodCat versionPeriodCat : versionPeriodCats) {
	    if (!consUnitIDs.contains(versionPeriodCat.getSOID())) {
		consUnitIDs.add(versionPeriodCat.getSOID());
	    }
	}
	for (Long consUnitID : consUnitIDs) {
	    // Rows are filtered by SOID, so a unit's tokens are compared only with its own categories.
	    List<EBC_ConsUnit_PeriodCat> consUnit_VersionPeriodCats = assignConfirmToConsUnit
		    .ebc_consUnit_PeriodCats("SOID", consUnitID);
	    if (consUnit_VersionPeriodCats.size() <= 1)
		continue;
	    List<EBC_PeriodCategory> periodCategorys = EBC_PeriodCategory.loader(this.getMidContext()).loadList();
	    // A fresh list per unit means the same token used by two different units is allowed.
	    List<String> FormulaTxtNums = new ArrayList<String>();

	    for (EBC_ConsUnit_PeriodCat consUnit_VersionPeriodCat : consUnit_VersionPeriodCats) {
		Long periodCategoryID = consUnit_VersionPeriodCat.getPeriodCategoryID();
		checkPeriodCategory(periodCategorys, periodCategoryID, FormulaTxtNums);
	    }
	}

    }

    public void checkAssignConfirmToConsGroup() throws Throwable {
	BC_AssignConfirmToConsGroup assignConfirmToConsGroup = BC_AssignConfirmToConsGroup
		.parseDocument(this.getDocument());
	// Builds the distinct group SOIDs in first-seen order, so each group is checked once.
	List<Long> consGroupIDs = new ArrayList<Long>();
	List<EBC_ConsGroup_PeriodCat> periodCats = assignConfirmToConsGroup.ebc_consGroup_PeriodCats();
	for (EBC_ConsGroup_PeriodCat periodCat : periodCats) {
	    if (!consGroupIDs.contains(periodCat.getSOID())) {
		consGroupIDs.add(periodCat.getSOID());
	    }
	}

	for (Long consGroupID : consGroupIDs) {
	    List<EBC_ConsGroup_PeriodCat> consGroup_VersionPeriodCats = assignConfirmToConsGroup
		    .ebc_consGroup_PeriodCats("SOID", consGroupID);
	    if (consGroup_VersionPeriodCats.size() <= 1)
		continue;
	    List<EBC_PeriodCategory> periodCategorys = EBC_PeriodCategory.loader(this.getMidContext()).loadList();
	    // The list is reset per group, so duplicates are detected only within one group's rows.
	    List<String> FormulaTxtNums = new ArrayList<String>();

	    for (EBC_ConsGroup_PeriodCat consGroup_VersionPeriodCat : consGroup_VersionPeriodCats) {
		Long periodCategoryID = consGroup_VersionPeriodCat.getPeriodCategoryID();
		checkPeriodCategory(periodCategorys, periodCategoryID, FormulaTxtNums);
	    }
	}

    }

}
