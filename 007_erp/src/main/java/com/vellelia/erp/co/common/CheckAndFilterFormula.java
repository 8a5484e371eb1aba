/*
 * Form formula helpers for controlling documents. One rejects reversed or overlapping code
 * intervals across grid rows. One offers price type options that depend on a plant's material
 * ledger setting. One builds a SQL condition that limits a field to enabled WBS elements.
 */
package com.vellelia.erp.co.common;

import com.vellelia.erp.billentity.ECO_ActiveMaterialLedger;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.uiprocess.LocaleData;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

public class CheckAndFilterFormula extends EntityContextAction {

	public CheckAndFilterFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Codes are compared as strings, so "9" sorts after "10". Each row's start must not be above
	 * its end, and every pair of rows must be disjoint, boundaries included. Example: rows 100-199
	 * and 199-300 share 199 and fail, reporting rows 1 and 2.
	 */
	public void checkIntervalRepetition(String dtlGridKey, String left, String right) throws Throwable {
		DataTable dataTable = this.getDocument().getDataTable(dtlGridKey);
		for (int i = 0; i < dataTable.size(); i++) {
			String startCode = dataTable.getObject(i, left).toString();
			String endCode = dataTable.getObject(i, right).toString();
			if (startCode.compareTo(endCode) > 0) {
				MessageFacade.throwException("CHECKANDFILTERFORMULA001", new Object[] { startCode, endCode });
			}
			for (int j = i + 1; j < dataTable.size(); j++) {
				String start2 = dataTable.getObject(j, left).toString();
				String end2 = dataTable.getObject(j, right).toString();
				// The three tests catch this row's start inside the other row, this row's end
				// inside the other row, and this row enclosing the other row.
				if ((startCode.compareTo(start2) >= 0 && startCode.compareTo(end2) <= 0)
						|| (endCode.compareTo(start2) >= 0 && endCode.compareTo(end2) <= 0)
						|| (startCode.compareTo(start2) <= 0 && endCode.compareTo(end2) >= 0)) {
					MessageFacade.throwException("CHECKANDFILTERFORMULA002",
							new Object[] { i + 1, j + 1});
				}

			}

		}
	}

	/**
	 * The plant is used as the valuation area. Without a ledger entry that has full-month pricing
	 * active, the options are standard price and moving average price; with one, they are moving
	 * average price and full-month weighted price.
	 */
	public LocaleData priceTypeFilterByPlant(Long plantID) throws Throwable {
		ECO_ActiveMaterialLedger ecoActualMaterialLedger = ECO_ActiveMaterialLedger.loader(_context)
				.DynValuationAreaID(plantID)
				.IsActivateFullMonthPrice(1)
				.load();
		if (ObjectUtils.isEmpty(ecoActualMaterialLedger)) {
			return new LocaleData(this.getEnv(), "S,标准价,S;V,移动平均价,V", new Object[0]);
		} else {
			return new LocaleData(this.getEnv(), "V,移动平均价,V;O,全月一次加权价,O", new Object[0]);
		}
	}
	
	/**
	 * A blank ID string yields an always-true condition, and "0" keeps all enabled WBS elements.
	 * Otherwise the comma list becomes OR-ed equality tests, and each item must parse as a Long.
	 * Example: key W with IDs "5,7" gives W in(select OID from EPS_WBSElement where Enable = ? and
	 * (OID=? or OID=?)).
	 */
	public SqlString getWBSElementFilter(String wbsElementKey,String wbsElementID) {
		String[] idArr = wbsElementID == null ? null : wbsElementID.split(",");
		SqlString filter = new SqlString();
		if(StringUtils.isBlank(wbsElementID)) {
			return filter.append(" 1 = 1 ");
		}else {
			filter.append("select ", "OID", " from ", "EPS_WBSElement", " where ", "Enable", " = ").appendPara(1);
			if(!wbsElementID.equals("0")) {
				filter.append(" and (");
				for (int i = 0; i < idArr.length; i++) {
					Long id = Long.valueOf(idArr[i].toString());
					if (i == 0) {
						filter.append("OID", "=").appendPara(id);
					} else {
						filter.append(" or ", "OID", "=").appendPara(id);
					}
				}
				filter.append(")");
			}

			filter.insertBefore(new StringBuilder(" ").append(wbsElementKey).append(" in(").toString());
			filter.append(")");
			return filter;
		}
	}

}
