/*
 * Builds an extra SQL condition on t1.FiscalYearPeriod for the inventory value list. The condition
 * uses the company's current period, the previous period or the period before that, taken from its
 * material period record. Periods are encoded as year * 1000 + period.
 */
package com.vellelia.erp.mm.report;

import com.vellelia.erp.billentity.EMM_MaterialPeriod;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;

public class InventoryValueListFormula extends EntityContextAction {
	public InventoryValueListFormula(RichDocumentContext _context) {
		super(_context);
	}

	// periodFlag 0:取当期；1:取上期；2：取上上期
	public SqlString getPeriodFilter(Long CompanyCodeID, String periodFlag) throws Throwable {
		SqlString where = new SqlString();
		// The record's previous and before-previous year and period are combined the same way, so
		// period 5 of year Y becomes Y005.
		EMM_MaterialPeriod materialPeriod = EMM_MaterialPeriod.loader(getMidContext()).CompanyCodeID(CompanyCodeID)
				.load();
		if (materialPeriod != null) {
			// A flag other than 0, 1 or 2 leaves the fragment empty, so no period condition is
			// added. When no period record exists, the condition compares with 0.
			if ("0".equals(periodFlag)) {
				where.append(" and ").append("t1.FiscalYearPeriod", "=")
						.appendPara(materialPeriod.getFiscalYearPeriod());
			} else if ("1".equals(periodFlag)) {
				where.append(" and ").append("t1.FiscalYearPeriod", "=").appendPara(
						materialPeriod.getPreviousFiscalYear() * 1000 + materialPeriod.getPreviousFiscalPeriod());
			} else if ("2".equals(periodFlag)) {
				where.append(" and ").append("t1.FiscalYearPeriod", "=")
						.appendPara(materialPeriod.getBeforeFiscalYear() * 1000 + materialPeriod.getBeforeFiscalPeriod());
			}
		}else {
			where.append(" and ").append("t1.FiscalYearPeriod", "=") .appendPara(0);
		}

		return where;
	}
}
