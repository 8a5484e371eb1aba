/*
 * Form helpers that run against the current document's context. They check that dated rows have
 * valid, non-overlapping ranges, choose the price-type options by the valuation area's material
 * ledger setting, and build an SQL "in" condition for WBS element IDs.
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

	public CheckAndFilterFormula(RichDocumentContext context) {
		super(context);
	}

	/*
	 * 检验日期区间中是否存在日期合法性或重复性
	 */
	public void checkIntervalRepetition(String itemOrder, String startDate, String endDate) throws Throwable {
		// Dates are compared as strings, so the order is correct only for formats that sort
		// lexically, such as yyyy-MM-dd.
		DataTable dt = this.getDocument().getDataTable(itemOrder);
		int i = 0, j = 0;
		int rowCount = dt.size();
		String str1 = null, str2 = null;
		for (i = 0; i < rowCount; i++) {
			str1 = dt.getObject(i, startDate).toString();
			str2 = dt.getObject(i, endDate).toString();
			if (str1.compareTo(str2) > 0) {
				MessageFacade.throwException("CHECKANDFILTERFORMULA001", str1, str2);
			}
			// Each pair of rows is checked once, and the ranges are inclusive: a row ending on the
			// day another row starts counts as overlapping. The third condition catches row i
			// fully containing row j. Row numbers in the error are 1-based.
			for (j = i + 1; j < rowCount; j++) {
				String str3 = dt.getObject(j, startDate).toString();
				String str4 = dt.getObject(j, endDate).toString();
				if (str1.compareTo(str3) >= 0 && str1.compareTo(str4) <= 0
						|| str2.compareTo(str3) >= 0 && str2.compareTo(str4) <= 0
						|| str1.compareTo(str3) <= 0 && str2.compareTo(str4) >= 0) {
					MessageFacade.throwException("CHECKANDFILTERFORMULA002", i + 1, j + 1);
				}
			}
		}
	}

	/*
	 * 判断是否启用全月一次加权价格
	 */
	public LocaleData priceTypeFilterByPlant(Long DynValuationAreaID) throws Throwable {
		ECO_ActiveMaterialLedger ecoActiveMaterialLedger = ECO_ActiveMaterialLedger.loader(this._context)
				.DynValuationAreaID(DynValuationAreaID).IsActivateFullMonthPrice(1).load();
		// Without a ledger that has full-month price active for the area, the options are standard
		// and moving average. Otherwise they are moving average and full-month weighted.
		if (ObjectUtils.isEmpty(ecoActiveMaterialLedger)) {
			return new LocaleData(getEnv(), "S,标准价,S;V,移动平均价,V");
		} else {
			return new LocaleData(getEnv(), "V,移动平均价,V;O,全月一次加权价,O");
		}
	}

	public SqlString getWBSElementFilter(String prefix, String wbsElementIDs) {
		String[] wbsIDs = wbsElementIDs == null ? null : wbsElementIDs.split(",");
		Long itemWBSElementID = 0L;

		SqlString sqlstr = new SqlString();
		if (StringUtils.isBlank(wbsElementIDs)) {
			return sqlstr.append(" 1 = 1 ");
		}
		sqlstr.append("select ", "OID", " from ", "EPS_WBSElement", " where ",
				"Enable", " = ").appendPara(1);
		// The value "0" means all enabled WBS elements. Otherwise each ID becomes an OR-ed bind
		// parameter, and a non-numeric ID throws NumberFormatException.
		if (!wbsElementIDs.equals("0")) {
			sqlstr.append(" and (");
			for (int i = 0; i < wbsIDs.length; i++) {
				itemWBSElementID = Long.valueOf(wbsIDs[i]);
				if (i == 0) {
					sqlstr.append("OID", "=").appendPara(itemWBSElementID);
				} else {
					sqlstr.append(" or ", "OID", "=").appendPara(itemWBSElementID);
				}
			}
			sqlstr.append(")");
		}
		// Example: prefix "a.WBSElementID" with "3,5" gives " a.WBSElementID in(select OID from
		// EPS_WBSElement where Enable = ? and (OID=? or OID=?))".
		sqlstr.insertBefore(" " + prefix + " in(");
		sqlstr.append(")");
		return sqlstr;
	}

}
