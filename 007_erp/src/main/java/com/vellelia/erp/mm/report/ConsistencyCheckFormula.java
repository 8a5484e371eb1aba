/*
 * Builds parameterized SQL fragments for a consistency-check report from the report document's
 * valuation plant and its current-inventory choice. Both methods parse the document, load the
 * plant, then load the material period for the plant's company code. They return an empty fragment
 * when no period row exists or when the choice is not "0", "1" or "2". getPeriodFilter yields a
 * where clause on one of three period column sets, while getPostingDate yields an and clause on
 * t3.PostingDate, so the two fragments fit different places in the query text.
 */
package com.vellelia.erp.mm.report;

import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EMM_MaterialPeriod;
import com.vellelia.erp.billentity.MM_ConsistencyCheck_Rpt;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;

public class ConsistencyCheckFormula extends EntityContextAction {

	public ConsistencyCheckFormula(RichDocumentContext _context) {
		super(_context);
	}

	public SqlString getPeriodFilter() throws Throwable {
		MM_ConsistencyCheck_Rpt usrEntity = MM_ConsistencyCheck_Rpt.parseDocument(getRichDocument());
		SqlString sqlStr = new SqlString();
		BK_Plant plant = BK_Plant.load(getMidContext(), usrEntity.getHeadValuationPlantID_NODB4Other());
		EMM_MaterialPeriod materialPeriod = EMM_MaterialPeriod.loader(getMidContext()).CompanyCodeID(plant.getCompanyCodeID()).load();
		// Without a period row there is nothing to compare against, so no condition is added.
		if (materialPeriod == null) {
			return sqlStr;
		}
		if ("0".equals(usrEntity.getCurrentInventory_NODB4Other())) {
			sqlStr.append(" where FiscalYearPeriod=").appendPara(materialPeriod.getFiscalYearPeriod());
		} else if ("1".equals(usrEntity.getCurrentInventory_NODB4Other())) {
			// Choice "1" filters on the previous year and period columns, and choice "2" on the
			// PreYear pair, each value bound as its own parameter.
			sqlStr.append(" where PreFiscalYear=").appendPara(materialPeriod.getPreviousFiscalYear()).append(" and PreFiscalPeriod=").appendPara(materialPeriod.getPreviousFiscalPeriod());
		} else if ("2".equals(usrEntity.getCurrentInventory_NODB4Other())) {
			sqlStr.append(" where PreYearFiscalYear=").appendPara(materialPeriod.getBeforeFiscalYear()).append(" and PreYearFiscalPeriod=").appendPara(materialPeriod.getBeforeFiscalPeriod());
		}
		return sqlStr;
	}

	public SqlString getPostingDate() throws Throwable {
		MM_ConsistencyCheck_Rpt usrEntity = MM_ConsistencyCheck_Rpt.parseDocument(getRichDocument());
		SqlString sqlStr = new SqlString();
		BK_Plant plant = BK_Plant.load(getMidContext(), usrEntity.getHeadValuationPlantID_NODB4Other());
		EMM_MaterialPeriod materialPeriod = EMM_MaterialPeriod.loader(getMidContext()).CompanyCodeID(plant.getCompanyCodeID()).load();
		if (materialPeriod == null) {
			return sqlStr;
		}
		if ("0".equals(usrEntity.getCurrentInventory_NODB4Other())) {
			sqlStr.append("  and t3.PostingDate=").appendPara(materialPeriod.getFiscalYearPeriod());
		} else if ("1".equals(usrEntity.getCurrentInventory_NODB4Other())) {
			// Here year and period are folded into one number as year*1000+period, e.g. year 12
			// and period 3 give 12003, rather than bound separately as in getPeriodFilter.
			sqlStr.append("  and t3.PostingDate=").appendPara(materialPeriod.getPreviousFiscalYear() * 1000 + materialPeriod.getPreviousFiscalPeriod());
		} else if ("2".equals(usrEntity.getCurrentInventory_NODB4Other())) {
			sqlStr.append("  and t3.PostingDate=").appendPara(materialPeriod.getBeforeFiscalYear() * 1000 + materialPeriod.getBeforeFiscalPeriod());
		}
		return sqlStr;
	}

}
