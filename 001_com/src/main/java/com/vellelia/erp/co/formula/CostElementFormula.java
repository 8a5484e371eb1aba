/*
 * Keeps cost element groups in step with cost element master data. A group's detail rows hold
 * either a single code, or a code range with generated child rows that point back to it through
 * CostElementRegionOID. Range expansion, duplicate checks, code-to-ID lookup and region deletion
 * work on the open document's ECO_CostElementGroupDtl table. When a new element is saved,
 * saveCostElement2CostElementGroup back-fills existing groups in the database.
 * getCostElementFilter and getCostElementText build a SQL filter fragment and a validation message
 * from the same codes.
 */
package com.vellelia.erp.co.formula;

import com.vellelia.erp.billentity.CostElementGroup;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.ECO_CostElementGroupDtl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

public class CostElementFormula extends EntityContextAction {

	public CostElementFormula(RichDocumentContext context) throws Throwable {
		super(context);
	}

	/**
	 * Looks up a profit-and-loss account in the chart linked to the controlling area whose UseCode
	 * equals the code. Single quotes are doubled so the code stays a literal. It returns the first
	 * row's OID, or 0 when nothing matches.
	 */
	public Long getAccountIDByCostElementCode(final Long ControllingAreaID, String UseCode) throws Throwable {
		DataTable dataTable = getResultSet(SqlString.format(" Select  a.OID accountID From BK_ControllingArea coa join BK_Account a on coa.AccountChartID = a.AccountChartID "
				+ "where a.UseCode='"+String.valueOf(UseCode).replace("'", "''")+"' and a.IsPLStatementAccount=1 and coa.OID ="+ControllingAreaID+"", new Object[0]));
		if(dataTable.size() > 0){
			return dataTable.getLong(0,"accountID");
		}
		return 0L;
	}

	/**
	 * Builds a "fieldKey in (subquery)" clause, or "" when the from, to and group arguments are
	 * all zero or less. A positive group takes precedence over the element range.
	 */
	public String getCostElementFilter(String fieldKey, final Long fromCostElement, final Long toCostElement,
			final Long costElementGroup) throws Throwable {
		String res = "";
		Long FromCostElement = fromCostElement;
		Long ToCostElement = toCostElement;
		if ((FromCostElement > 0L) || (ToCostElement > 0L) || (costElementGroup > 0L)) {
			// A one-sided range collapses to a single element. For example, from=0 and to=5
			// becomes 5..5, which yields "fieldKey in (select OID From ECO_CostElement Where
			// OID=5)".
			if ((FromCostElement <= 0L) && (ToCostElement > 0L)) {
				FromCostElement = ToCostElement;
			}
			if ((ToCostElement <= 0L) && (FromCostElement > 0L)) {
				ToCostElement = FromCostElement;
			}
			String subsql = "select OID From ECO_CostElement Where 1=2";
			if (costElementGroup > 0L) {
				// TLeft/TRight form a nested-set interval, so this matches the group and every
				// group nested inside it. Rows with no element (CostElementID 0) are excluded.
				subsql = " Select CostElementID From ECO_CostElementGroupDtl where SOID in( select OID from ECO_CostElementGroup where "
						+ "TLeft >=(select TLeft From ECO_CostElementGroup where OID = " + costElementGroup
						+ ") and " + "TRight" + " <=( select " + "TRight" + " from " + "ECO_CostElementGroup"
						+ " where OID = " + costElementGroup + ")) and " + "CostElementID" + ">0";
			} else {
				if (!FromCostElement.equals(ToCostElement)) {
					// The lower bound comes from the from-element's TLeft and the upper bound from
					// the to-element's TRight. The range therefore covers every tree node lying
					// between them.
					subsql = " select OID From ECO_CostElement where TLeft>=(select TLeft From ECO_CostElement where OID="
							+ FromCostElement + ") and " + "TRight" + "<=(select " + "TRight" + " From "
							+ "ECO_CostElement" + " where " + "OID" + "=" + ToCostElement + ")";
				} else {
					subsql = "select OID From ECO_CostElement Where OID=" + FromCostElement;
				}
			}
			res = fieldKey + " in (" + subsql + ")";
		}
		return res;
	}

	/**
	 * Returns a non-empty message only when a non-empty from code finds no match. A range is
	 * checked for at least one element in the area; a single code must exist exactly.
	 */
	public String getCostElementText(final Long ControllingAreaID, final String fromCostElementCode,
			final String toCostElementCode) throws Throwable {
		String costElementText = "";
		if (fromCostElementCode != null) {
			if (fromCostElementCode.length() != 0) {
				if ((toCostElementCode != null) && (toCostElementCode.length() != 0)) {
					List<ECO_CostElement> costElementList = ECO_CostElement.loader(getMidContext())
							.ControllingAreaID(ControllingAreaID).UseCode(">=", fromCostElementCode)
							.UseCode("<=", toCostElementCode).loadList();
					if ((costElementList == null) || (costElementList.size() == 0)) {
						costElementText = "空的成本要素区间范围";
					}
				} else {
					ECO_CostElement costElement = ECO_CostElement.loader(getMidContext()).ControllingAreaID(ControllingAreaID)
							.UseCode(fromCostElementCode).load();
					if (costElement == null) {
						costElementText = "无效成本要素主数据";
					}
				}
			}
		}
		return costElementText;
	}

	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	public void extendCostElementByCostElementRegion(Long ControllingAreaID, int ControllingAreaDtl, String fromCostElementCode, String toCostElementCode) throws Throwable {
		// The current detail row is the region row whose range is being expanded. Its OID becomes
		// the parent link of each generated row, and its bookmark is restored at the end.
		RichDocument doc = this.getDocument();
		Long oid = doc.getCurrentOID("ECO_CostElementGroupDtl");
		int index = doc.getCurrentBookMark("ECO_CostElementGroupDtl");

		if (fromCostElementCode != null) {
			if (fromCostElementCode.length() != 0) {
				if ((toCostElementCode != null) && (toCostElementCode.length() != 0)) {
					List<ECO_CostElement> dtls = ECO_CostElement.loader(getMidContext()).ControllingAreaID(ControllingAreaID)
							.UseCode(">=", fromCostElementCode).UseCode("<=", toCostElementCode).orderBy("UseCode").loadList();
					if (dtls != null && dtls.size() != 0) {
						// Each append returns the new row's index, which becomes the base for the
						// next insert. The generated rows therefore sit directly after
						// ControllingAreaDtl, in UseCode order.
						int rowIndex = ControllingAreaDtl;
						for (ECO_CostElement element : dtls) {
							rowIndex = doc.appendDetailByRowIndex("ECO_CostElementGroupDtl", rowIndex + 1);
							Long oidc = doc.getDataTable("ECO_CostElementGroupDtl").getLong(rowIndex, "OID");
							if (fromCostElementCode.compareTo(element.getUseCode()) <= 0
									&& toCostElementCode.compareTo(element.getUseCode()) >= 0) {
								// CostElementRegionOID ties each generated row to its range row.
								// deleteCostElementByDeleteCostElementRegion and checkCostElement
								// rely on this link.
								doc.setValue("ControllingAreaDtlID", oidc, ControllingAreaID);
								doc.setValue("CostElementRegionOID", oidc, oid);
								doc.setValue("FromCostElementCode", oidc, element.getUseCode());
								doc.setValue("CostElementID", oidc, element.getOID());

							}
						}
						doc.setCurrentBookMark("ECO_CostElementGroupDtl", index);
					}

				}

			}

		}

	}

	/**
	 * Resolves single codes typed into group detail rows to element IDs, writing a message on rows
	 * whose code is unknown.
	 */
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	@FunctionSetValue
	public void getCostElementIDByCostElementCode() throws Throwable {
		CostElementGroup doc = CostElementGroup.parseDocument(getDocument());
		Long controllingAreaID = doc.getControllingAreaID();
		List<ECO_CostElementGroupDtl> dtls = doc.eco_costElementGroupDtls();
		for (ECO_CostElementGroupDtl dtl : dtls) {
			// Taken together, these checks select rows that have no element ID and no message yet,
			// are not generated from a region, and have an empty from or to code.
			if (((dtl.getCostElementID() > 0L) || (dtl.getCostElementText_NODB().length() <= 0))
					&& (dtl.getCostElementID() <= 0L)
					&& ((dtl.getFromCostElementCode().length() <= 0) || (dtl.getToCostElementCode().length() <= 0))
					&& (dtl.getCostElementRegionOID() <= 0L)) {
				String costElementCode = dtl.getFromCostElementCode();
				List<ECO_CostElement> costElement = ECO_CostElement.loader(getMidContext()).ControllingAreaID(controllingAreaID).UseCode(costElementCode)
						.loadList();
				if ((costElement == null) || (costElement.size() == 0)) {
					dtl.setCostElementText_NODB("无效成本要素主数据");
					continue;
				}
				// When several elements share the code in the area, the first one loaded is used.
				dtl.setCostElementID(((ECO_CostElement) costElement.get(0)).getOID());
			}
		}
	}

	/**
	 * Returns "" when no conflict is found, otherwise a message naming the 1-based row that
	 * clashes. Generated child rows are skipped, both as the current row and as rows compared
	 * against it.
	 */
	public String checkCostElement(final String fromCostElementCode, final String toCostElementCode) throws Throwable {
		String res = "";
		if ((fromCostElementCode != null) && (fromCostElementCode.length() != 0)) {
			RichDocument doc = this.getDocument();
			Long oid = doc.getCurrentOID("ECO_CostElementGroupDtl");

			if (TypeConvertor.toLong(doc.getValue("CostElementRegionOID", oid)) > 0L) {
				return res;
			}
			DataTable dt = doc.getDataTable("ECO_CostElementGroupDtl");
			if (dt == null) {
				return res;
			}
			if (dt.size() == 1) {
				return res;
			}
			// Two ranges clash when an endpoint of either one falls inside the other. For example,
			// A100..A200 against A150..A300 matches because A150 lies in A100..A200. Comparison is
			// by string, so "A20" sorts after "A100".
			if ((toCostElementCode != null) && (toCostElementCode.length() != 0)) {
				for (int i = 0; i < dt.size(); i++) {
					if (!dt.getLong(i, "OID").equals(oid) && dt.getLong(i, "CostElementRegionOID") <= 0L) {
						String fromcode = dt.getString(i, "FromCostElementCode");
						String tocode = dt.getString(i, "ToCostElementCode");
						if ((tocode == null) || ((tocode != null) && (tocode.length() == 0))) {
							if ((fromCostElementCode.compareTo(fromcode) <= 0) && (toCostElementCode.compareTo(fromcode) >= 0)) {
								return "表格中录入的区间从" + fromCostElementCode + "到" + toCostElementCode + "包含第" + (i + 1)
										+ "行录入的成本要素范围重复，请检查";
							}
						} else if (((fromcode.compareTo(fromCostElementCode) <= 0) && (tocode.compareTo(fromCostElementCode) >= 0))
								|| ((fromcode.compareTo(toCostElementCode) <= 0) && (tocode.compareTo(toCostElementCode) >= 0))
								|| ((fromCostElementCode.compareTo(fromcode) <= 0) && (toCostElementCode.compareTo(fromcode) >= 0))
								|| ((fromCostElementCode.compareTo(tocode) <= 0) && (toCostElementCode.compareTo(tocode) >= 0))) {
							return "表格中录入的区间从" + fromCostElementCode + "到" + toCostElementCode + "和第" + (i + 1) + "行录入的区间范围重复，请检查";
						}
					}
				}
			} else {
				for (int i = 0; i < dt.size(); i++) {
					if (!dt.getLong(i, "OID").equals(oid) && (dt.getLong(i, "CostElementRegionOID") <= 0L)) {
						String fromcode = dt.getString(i, "FromCostElementCode");
						String tocode = dt.getString(i, "ToCostElementCode");
						if ((tocode == null) || ((tocode != null) && (tocode.length() == 0))) {
							// A single code against another single code is compared ignoring case.
							// Comparisons against a range are case-sensitive.
							if (dt.getString(i, "FromCostElementCode").equalsIgnoreCase(fromCostElementCode)) {
								return "表格中录入的成本要素" + fromCostElementCode + "和第" + (i + 1) + "行录入成本要素重复，请检查";
							}
						} else {
							if ((fromcode.compareTo(fromCostElementCode) <= 0) && (tocode.compareTo(fromCostElementCode) >= 0)) {
								return "表格中录入的成本要素" + fromCostElementCode + "在第" + (i + 1) + "行录入的区间范围内重复，请检查";
							}
						}
					}
				}
			}
		}
		return res;
	}

	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	@FunctionSetValue
	public void deleteCostElementByDeleteCostElementRegion(Long CostElementRegionOID) throws Throwable {
		if (CostElementRegionOID <= 0L){
			return;
		}
		RichDocument doc = this.getDocument();
		DataTable dt = doc.getDataTable("ECO_CostElementGroupDtl");
		if ((dt == null) || (dt.size() == 0)){
			return;
		}
		// Walks from the last row down, so removing a row only shifts rows that have already been
		// checked.
		for (int i = dt.size() - 1; i >= 0; i--) {
			if (dt.getLong(i, "CostElementRegionOID").equals(CostElementRegionOID)) {
				doc.deleteDetail("ECO_CostElementGroupDtl", dt.getLong(i, "OID"));
			}
		}
		// The region row itself is deleted last, after its children.
		doc.deleteDetail("ECO_CostElementGroupDtl", CostElementRegionOID);
	}

	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	public void saveCostElement2CostElementGroup() throws Throwable {
		RichDocument doc = this.getDocument();
		if (doc.getVERID() > 0){
			return;
		}
		String useCode = TypeConvertor.toString(doc.getHeadFieldValue("UseCode"));
		Long oid = TypeConvertor.toLong(doc.getHeadFieldValue("ID"));
		Long controllingAreaID = TypeConvertor.toLong(doc.getHeadFieldValue("ControllingAreaID"));

		// Single-code rows in this area with this code get the new element's OID.
		List<ECO_CostElementGroupDtl> dtls = ECO_CostElementGroupDtl.loader(getMidContext()).ControllingAreaID(controllingAreaID)
				.FromCostElementCode(useCode).loadList();
		if ((dtls != null) && (dtls.size() > 0)) {
			for (ECO_CostElementGroupDtl dtl : dtls) {
				if ((dtl.getToCostElementCode() == null) || (dtl.getToCostElementCode().length() <= 0)){
					dtl.setCostElementID(oid);

				}
			}
			save(dtls);
		}
		// This finds range rows in any group whose range covers the new code. Rows generated from
		// a region are excluded by CostElementRegionOID <= 0.
		List<ECO_CostElementGroupDtl> dtls1 = ECO_CostElementGroupDtl.loader(getMidContext()).ControllingAreaID(controllingAreaID)
				.FromCostElementCode("<=", useCode).ToCostElementCode(">=", useCode).CostElementRegionOID("<=", 0L).loadList();
		if ((dtls1 == null) || (dtls1.size() == 0)){
			return;
		}
		for (ECO_CostElementGroupDtl dtl : dtls1) {
			String fromCode = dtl.getFromCostElementCode();
			String toCode = dtl.getToCostElementCode();
			int localseq = dtl.getSequence();
			if ((toCode != null) && (toCode.length() != 0) && ((fromCode.compareTo(useCode) <= 0) || (toCode.compareTo(useCode) >= 0))) {
				Long soid = dtl.getSOID();
				CostElementGroup doc1 = CostElementGroup.load(getMidContext(), soid);

				// Finds the highest sequence among the region row and its existing children, so
				// the new child goes at the end of that block.
				List<ECO_CostElementGroupDtl> dtls2 = doc1.eco_costElementGroupDtls("CostElementRegionOID", dtl.getOID());
				for (ECO_CostElementGroupDtl dtl1 : dtls2) {
					if (dtl1.getSequence() > localseq){
						localseq = dtl1.getSequence();
					}
				}
				List<ECO_CostElementGroupDtl> dtls3 = doc1.eco_costElementGroupDtls();
				// Later rows move down by one to make room. For example, a region at sequence 3
				// with children at 4 and 5 gives localseq 5; rows at 6 and above shift by one, and
				// the new row takes sequence 6.
				for (ECO_CostElementGroupDtl dtl3 : dtls3) {
					if (dtl3.getSequence() > localseq){
						dtl3.setSequence(dtl3.getSequence() + 1);
					}
				}
				ECO_CostElementGroupDtl detail = doc1.newECO_CostElementGroupDtl();
				detail.setSequence(localseq + 1);
				detail.setControllingAreaID(controllingAreaID);
				detail.setCostElementID(oid);
				detail.setCostElementRegionOID(dtl.getOID());
				detail.setFromCostElementCode(useCode);
				// Each affected group document is loaded and saved separately, once per matching
				// range row.
				save(doc1);
			}

		}

	}

}
