/*
 * Builds SQL filters, validates codes and maintains cost element group detail rows for cost
 * elements of a controlling area. A detail row is a single code (Src only), a range (Src and Tgt),
 * or an expanded member whose CostElementRegionOID points at its range row's OID. Range expansion,
 * linking, overlap checks and deletion all rely on that link.
 * saveBeforeCostElement2CostElementGroup and saveCostElement2CostElementGroup work as a pair: the
 * first sets the mid-context parameter IsCodeChange and the second reads it. Batch creation turns
 * selected report rows into new primary cost elements.
 */
package com.vellelia.erp.co.formula;

import com.vellelia.erp.billentity.CO_BatchCreatePriCostEle_Rpt;
import com.vellelia.erp.billentity.CO_CostElement;
import com.vellelia.erp.billentity.CO_CostElementGroup;
import com.vellelia.erp.billentity.ECO_BatchCreatePriCostEle_Rpt;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.ECO_CostElementGroupDtl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Each method works on the current document or the database through the context passed to the
 * constructor and the inherited accessors getDocument and getMidContext.
 */
public class CostElementFormula extends EntityContextAction {

	public CostElementFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Joins the controlling area to accounts of its chart of accounts and matches UseCode against
	 * the cost element code, keeping only P&L statement accounts. Returns the first row's account
	 * OID, or 0 when nothing matches, so callers must treat 0 as "not found".
	 */
	public Long getAccountIDByCostElementCode(Long ControllingAreaID, String costElementCode) throws Throwable {
		SqlString sql = new SqlString()
				.append(" Select  a.", "OID", " accountID From ", "BK_ControllingArea", " coa join ",
						"BK_Account", " a on coa.", "AccountChartID", " = a.",
						"AccountChartID", " where a.", "UseCode", "= ").appendPara(costElementCode)
				.append(" and a.", "IsPLStatementAccount", " = ").appendPara(1).append(" and coa.", "OID",
						" = ").appendPara(ControllingAreaID);
		DataTable dt = getResultSet(sql);
		if (dt.size() > 0) {
			return dt.getLong(0, "accountID");
		} else {
			return 0L;
		}
	}

	/**
	 * Returns "formItemKey in (subquery)", or an empty SqlString when all three OIDs are <= 0. The
	 * Long arguments are unboxed for comparison, so none may be null.
	 */
	public SqlString getCostElementFilter(String formItemKey, Long costElementRegionOIDFrom, Long costElementRegionOIDTo,
			Long costElementGroupOID) {
		SqlString billCondition = new SqlString();
		if (costElementRegionOIDFrom <= 0 && costElementRegionOIDTo <= 0 && costElementGroupOID <= 0)
			return billCondition;

		// A one-sided range collapses to a single element, e.g. from=0, to=15 becomes from=15,
		// to=15 and takes the equality branch below.
		if (costElementRegionOIDFrom <= 0 && costElementRegionOIDTo > 0)
			costElementRegionOIDFrom = costElementRegionOIDTo;
		if (costElementRegionOIDTo <= 0 && costElementRegionOIDFrom > 0)
			costElementRegionOIDTo = costElementRegionOIDFrom;

		// A group takes precedence over any range. The subquery uses nested-set bounds, so it
		// selects the group plus every group whose TLeft/TRight lie inside it. CostElementID>0
		// drops detail rows that are not bound to an element.
		if (costElementGroupOID > 0) {
			billCondition.append(" Select CostElementID From ")
					.append("ECO_CostElementGroupDtl where SOID in( ")
					.append("select ", "OID", " from ECO_CostElementGroup where TLeft >=(select TLeft From ")
					.append("ECO_CostElementGroup where OID = ")
					.appendPara(costElementGroupOID).append(") and TRight <=( select TRight")
					.append(" from ECO_CostElementGroup where OID = ")
					.appendPara(costElementGroupOID).append(")) and CostElementID>").appendPara(0);
		} else {
			// Uses TLeft of the From element and TRight of the To element, so the result is every
			// element whose tree span lies between those two bounds.
			if (!costElementRegionOIDFrom.equals(costElementRegionOIDTo)) {
				billCondition.append(" select OID From ECO_CostElement where ")
						.append("TLeft>=(select TLeft From ")
						.append("ECO_CostElement where OID=").appendPara(costElementRegionOIDFrom)
						.append(") and TRight<=(select TRight From ")
						.append("ECO_CostElement where OID=").appendPara(costElementRegionOIDTo).append(")");
			} else {
				billCondition.append("select OID From ECO_CostElement Where ")
						.append("OID=").appendPara(costElementRegionOIDFrom);
			}
		}
		
		// The prefix is added only after the subquery is built, because the group and range
		// branches produce different bodies that share the same wrapper.
		billCondition.insertBefore(formItemKey+" in (").append(")");

		return billCondition;
	}
	

	/**
	 * Code-based variant that returns an empty SqlString when both codes are blank. With one code
	 * it produces an equality against a subquery. With both codes it produces an IN over a UseCode
	 * range that the database compares as strings.
	 */
	public SqlString getCostElementFilter(String formItemKey, String costElementFrom, String costElementTo) {
		SqlString billCondition = new SqlString();
		if (StringUtils.isBlank(costElementFrom) && StringUtils.isBlank(costElementTo))
			return billCondition;

		// Only one code given: filter on that single cost element
		if (StringUtils.isBlank(costElementTo) && StringUtils.isNotBlank(costElementFrom)) {
			billCondition.append(formItemKey," = (").append("select ", "OID", " from "
			, "ECO_CostElement", " where ", "UseCode", " = ")
			.appendPara(costElementFrom)
			.append(")");
		} else if (StringUtils.isBlank(costElementFrom) && StringUtils.isNotBlank(costElementTo)) {
			// Mirror of the branch above for the case where only the To code is given.
			billCondition.append(formItemKey," = (").append("select ", "OID", " from "
					, "ECO_CostElement", " where ", "UseCode", " = ")
					.appendPara(costElementTo)
					.append(")");
		} else {
			// Both codes are present, so the bounds are inclusive on both ends.
			billCondition.append(formItemKey," in (").append("select ", "OID", " from ", "ECO_CostElement",
					" where ").append("UseCode", " >= ").appendPara(costElementFrom)
					.append(" and ", "UseCode", " <= ").appendPara(costElementTo).append(")");
		}
		return billCondition;
	}

	/**
	 * Returns an error message for the UI, or an empty string when there is nothing to report. A
	 * blank From code returns an empty string even when a To code is given. Both lookups are
	 * limited to the given controlling area.
	 */
	public String getCostElementText(Long controllingAreaID, String costElementCodeFrom, String costElementCodeTo)
			throws Throwable {
		if (!StringUtil.isBlankOrNull(costElementCodeFrom) && costElementCodeFrom.length() != 0) {
			if (!StringUtil.isBlankOrNull(costElementCodeTo) && costElementCodeTo.length() != 0) {
				List<ECO_CostElement> costElementList = ECO_CostElement.loader(getMidContext())
						.ControllingAreaID(controllingAreaID).UseCode(">=", costElementCodeFrom)
						.UseCode("<=", costElementCodeTo).loadList();
				if (costElementList == null || costElementList.size() == 0)
					return "空的成本要素区间范围";
			} else {
				ECO_CostElement costElement = ECO_CostElement.loader(getMidContext())
						.ControllingAreaID(controllingAreaID).UseCode(costElementCodeFrom).load();
				if (costElement == null)
					return "无效成本要素主数据";
			}
		}
		return "";
	}

	/**
	 * Expands a range row into one detail row per matching element, inserted just after rowIndex
	 * and ordered by UseCode. The current row's OID and bookmark are captured first. The OID
	 * becomes each new row's CostElementRegionOID link, and the bookmark is restored afterwards
	 * because appending rows moves the current position.
	 */
	public void extendCostElementByCostElementRegion(Long controllingAreaID, int rowIndex, String costElementCodeFrom,
			String costElementCodeTo) throws Throwable {
		RichDocument doc = getDocument();
		Long oldOid = doc.getCurrentOID("ECO_CostElementGroupDtl");
		int oldPointer = doc.getCurrentBookMark("ECO_CostElementGroupDtl");
		if (!StringUtil.isBlankOrNull(costElementCodeFrom) && costElementCodeFrom.length() != 0) {
			if (!StringUtil.isBlankOrNull(costElementCodeTo) && costElementCodeTo.length() != 0) {
				List<ECO_CostElement> costElementList = ECO_CostElement.loader(getMidContext())
						.ControllingAreaID(controllingAreaID).UseCode(">=", costElementCodeFrom)
						.UseCode("<=", costElementCodeTo).orderBy("UseCode").loadList();
				if (costElementList == null || costElementList.size() == 0)
					return;
				int index = rowIndex;
				for (ECO_CostElement element : costElementList) {
					// The returned index feeds the next insertion, so each element lands directly
					// after the previous one. For example, rowIndex 3 with three elements fills
					// rows 4, 5 and 6 in code order.
					index = doc.appendDetailByRowIndex("ECO_CostElementGroupDtl", index + 1);
					Long oid = doc.getDataTable("ECO_CostElementGroupDtl").getLong(index, "OID");
					// Values are set only when the code lies within From..To by Java
					// String.compareTo, which is case-sensitive and lexicographic.
					if (costElementCodeFrom.compareTo(element.getUseCode()) <= 0
							&& costElementCodeTo.compareTo(element.getUseCode()) >= 0) {
						doc.setValue("Dtl_ControllingAreaID", oid, controllingAreaID);
						doc.setValue("CostElementRegionOID", oid, oldOid);
						doc.setValue("SrcCostElementCode_Btn", oid, element.getUseCode());
						doc.setValue("CostElementID", oid, element.getOID());
					}
				}
				doc.setCurrentBookMark("ECO_CostElementGroupDtl", oldPointer);
			}
		}
	}

	/**
	 * Runs only when the document state is 1. For each range row, it reassigns single-code rows
	 * whose code falls inside that range so they point at the range row. referenceOIDMap records
	 * old link to new link, so later rows carrying the same old link are repointed without being
	 * checked again.
	 */
	public void checkCostElementRegionOID() throws Throwable {
		if (getDocument().getState() != 1)
			return;
		RichDocument doc = getDocument();
		Map<Long, Long> referenceOIDMap =  new HashMap<Long, Long>();
		// The head value is unboxed into a primitive long, so ControllingAreaID must be set on the
		// document.
		long controllingAreaID = (Long) doc.getHeadFieldValue("ControllingAreaID");
		DataTable dt = doc.getDataTable("ECO_CostElementGroupDtl");
		if (dt == null)
			return;
		String srcCode;
		String tgtCode;
		for (int i = 0; i < dt.size(); i++) {
			srcCode = dt.getString(i, "SrcCostElementCode");
			tgtCode = dt.getString(i, "TgtCostElementCode");
			if ((StringUtil.isBlankOrNull(srcCode)) || (StringUtil.isBlankOrNull(tgtCode)))
				continue;
			Long oid = dt.getLong(i, "OID");
			List<ECO_CostElement> costElementList = ECO_CostElement.loader(getMidContext())
					.ControllingAreaID(controllingAreaID).UseCode(">=", srcCode).UseCode("<=", tgtCode)
					.orderBy("UseCode").loadList();
			for (int j = 0; j < dt.size(); j++) {
				String srcCode_item = dt.getString(j, "SrcCostElementCode");
				String tgtCode_item = dt.getString(j, "TgtCostElementCode");
				Long badoid = dt.getLong(j, "CostElementRegionOID");
				if ((StringUtil.isBlankOrNull(srcCode)) || (!StringUtil.isBlankOrNull(tgtCode_item)))
					continue;
				if(referenceOIDMap.containsKey(badoid)) {
					doc.setValue("CostElementRegionOID", dt.getBookmark(j), referenceOIDMap.get(badoid));
					continue;
				}
				// Rows that already point at this range row are left as they are.
				if (badoid.compareTo(oid) == 0)
					continue;
				if (!containsCostElementWithUseCode(costElementList, srcCode_item))
					continue;
				// Rows are addressed by bookmark rather than index because setValue works on
				// document rows.
				doc.setValue("CostElementRegionOID", dt.getBookmark(j), oid);
				referenceOIDMap.put(badoid, oid);
			}
		}
	}

	/**
	 * Performs a case-sensitive exact match in a linear scan and returns false for a null or empty
	 * list.
	 */
	private boolean containsCostElementWithUseCode(List<ECO_CostElement> costElementList, String useCode)
			throws Throwable {
		boolean equals = false;
		if (costElementList == null || costElementList.size() == 0)
			return false;
		for (ECO_CostElement element : costElementList) {
			if (element.getUseCode().equals(useCode)) {
				equals = true;
				break;
			}
		}
		return equals;
	}

	/**
	 * Fills CostElementID for single-code rows that still lack one. It skips rows that already
	 * have an ID, rows that already carry an error text, range rows, and expanded members. When
	 * several elements share the code, the first loaded one is used.
	 */
	public void getCostElementIDByCostElementCode() throws Throwable {
		CO_CostElementGroup groupEntity = CO_CostElementGroup.parseDocument(getDocument());
		Long controllingAreaID = groupEntity.getControllingAreaID();
		for (ECO_CostElementGroupDtl grouDtl : groupEntity.eco_costElementGroupDtls()) {
			if(grouDtl.getCostElementID()<=0 && grouDtl.getCostElementText_NODB().length()>0) {
				continue;
			}
			if(grouDtl.getCostElementID()>0) {
				continue;
			}
			if((grouDtl.getSrcCostElementCode().length()>0 && grouDtl.getTgtCostElementCode().length()>0)
					|| grouDtl.getCostElementRegionOID() >0) {
				continue;
			}
			String srcCode = grouDtl.getSrcCostElementCode();
			List<ECO_CostElement> costElementList = ECO_CostElement.loader(getMidContext()).ControllingAreaID(controllingAreaID).UseCode(srcCode).loadList();
			if(costElementList == null || costElementList.size() == 0) {
				// The message is stored on the row, and the first check in the loop skips that row
				// on later calls until its text is cleared.
				grouDtl.setCostElementText_NODB("无效成本要素主数据");
				continue;
			}
			grouDtl.setCostElementID(costElementList.get(0).getOID());
		}
	}

	/**
	 * Checks the current detail row against the other top-level rows for duplicates or overlaps.
	 * It returns an empty string when the From code is blank, when the current row is an expanded
	 * member, when the table is missing, or when the table holds a single row.
	 */
	public String checkCostElement(String costElementCodeFrom, String costElementCodeTo) throws Throwable {
		if (!StringUtil.isBlankOrNull(costElementCodeFrom) && costElementCodeFrom.length() != 0) {
			RichDocument doc = getDocument();
			Long oid = doc.getCurrentOID("ECO_CostElementGroupDtl");
			Long fROID = TypeConvertor
					.toLong(doc.getValue("CostElementRegionOID", oid));
			if (fROID > 0)
				return "";
			DataTable dt = doc.getDataTable("ECO_CostElementGroupDtl");
			if (dt == null)
				return "";
			if (dt.size() == 1)
				return "";
			if (!StringUtil.isBlankOrNull(costElementCodeTo) && costElementCodeTo.length() != 0) {
				for (int i = 0; i < dt.size(); i++) {
					// The current row is never compared with itself.
					if (dt.getLong(i, "OID").equals(oid))
						continue;
					Long cROID = dt.getLong(i, "CostElementRegionOID");
					// Expanded member rows are skipped because their parent range row is checked
					// instead.
					if (cROID > 0)
						continue;
					String srcCode = dt.getString(i, "SrcCostElementCode");
					String tgtCode = dt.getString(i, "TgtCostElementCode");
					if (StringUtil.isBlankOrNull(tgtCode)
							|| (StringUtil.isBlankOrNull(tgtCode) || tgtCode.length() == 0)) {
						// For example, an entered range 5000..5999 against a row holding 5100
						// returns a message that cites row i+1, the 1-based row the user sees.
						if (costElementCodeFrom.compareTo(srcCode) <= 0
								&& costElementCodeTo.compareTo(srcCode) >= 0) {
							return new StringBuilder("表格中录入的区间从").append(costElementCodeFrom)
									.append("到").append(costElementCodeTo)
									.append("包含第").append(i + 1).append("行录入的成本要素范围重复，请检查").toString();
						}
						// The row holds a range: report any overlap between that range and the entered one
					} else if ((srcCode.compareTo(costElementCodeFrom) <= 0 && tgtCode.compareTo(costElementCodeFrom) >= 0)
							|| (srcCode.compareTo(costElementCodeTo) <= 0 && tgtCode.compareTo(costElementCodeTo) >= 0)
							|| (costElementCodeFrom.compareTo(srcCode) <= 0
									&& costElementCodeTo.compareTo(srcCode) >= 0)
							|| (costElementCodeFrom.compareTo(tgtCode) <= 0
									&& costElementCodeTo.compareTo(tgtCode) >= 0))
						return new StringBuilder("表格中录入的区间从").append(costElementCodeFrom)
								.append("到").append(costElementCodeTo)
								.append("和第").append(i + 1).append("行录入的区间范围重复，请检查").toString();
				}
			} else {
				// A single code was entered, so it is compared with other single codes and with
				// other ranges.
				for (int i = 0; i < dt.size(); i++) {

					if (dt.getLong(i, "OID").equals(oid))
						continue;

					Long cROID = dt.getLong(i, "CostElementRegionOID");
					if (cROID > 0)
						continue;
					String srcCode = dt.getString(i, "SrcCostElementCode");
					String tgtCode = dt.getString(i, "TgtCostElementCode");

					if (StringUtil.isBlankOrNull(tgtCode)
							|| (StringUtil.isBlankOrNull(tgtCode) || (tgtCode.length() == 0))) {
						// Single cost element verification
						if (!dt.getString(i, "SrcCostElementCode").equalsIgnoreCase(costElementCodeFrom))
							continue;
						return new StringBuilder("表格中录入的成本要素").append(costElementCodeFrom)
								.append("和第").append(i + 1).append("行录入成本要素重复，请检查").toString();
					} else {
						// Flags the entered code when it lies inside another row's range. Unlike
						// the single-code check above, this comparison is case-sensitive.
						if ((srcCode.compareTo(costElementCodeFrom) <= 0
								&& tgtCode.compareTo(costElementCodeFrom) >= 0)) {
							return new StringBuilder("表格中录入的成本要素").append(costElementCodeFrom)
									.append("在第").append(i + 1).append("行录入的区间范围内重复，请检查").toString();
						}

					}
				}
			}
			return "";
		} else {
			return "";
		}
	}

	/**
	 * Removes every detail row linked to the given range row OID. The loop runs from the end so
	 * that deleting a row does not shift rows not yet visited. Afterwards it evaluates the
	 * DeleteRow() formula in the mid context.
	 */
	public void deleteCostElementByDeleteCostElementRegion(Long deleteREOID) throws Throwable {
		if (deleteREOID <= 0)
			return;
		DataTable dt = getDocument().getDataTable("ECO_CostElementGroupDtl");
		if (dt == null || dt.size() == 0)
			return;
		for (int i = dt.size() - 1; i >= 0; i--) {
			if (!dt.getLong(i, "CostElementRegionOID").equals(deleteREOID))
				continue;
			dt.delete(i);
		}
		getMidContext().evalFormula("DeleteRow()", "");
	}

	/**
	 * Runs before a cost element is saved. IsCodeChange is reset to false first, so the after-save
	 * step sees false for new documents and for unchanged codes.
	 */
	public void saveBeforeCostElement2CostElementGroup() throws Throwable {
		RichDocument doc = getDocument();
		String useCodeNew = TypeConvertor.toString(doc.getHeadFieldValue("UseCode"));
		String useCodeOld = (String)doc.getOldValue("UseCode",0);
		getMidContext().setPara("IsCodeChange", false);
		// isNew is checked first because a new document can have no old UseCode, and
		// String.compareTo(null) would throw.
		if(doc.isNew() || (useCodeNew.compareTo(useCodeOld)==0))
			return;
		getMidContext().setPara("IsCodeChange", true);
		long oid =getDocument().getOID();
		List<ECO_CostElementGroupDtl> eCO_CostElementGroupDtls= ECO_CostElementGroupDtl.loader(getMidContext()).CostElementID(oid).loadList();
		if(ObjectUtils.isEmpty(eCO_CostElementGroupDtls)) {
			return;
		}
		// Each group is loaded and saved once per referencing detail row. A top-level single-code
		// row keeps its place and only loses its element ID; any other row, such as an expanded
		// member, is deleted.
		for(ECO_CostElementGroupDtl eCO_CostElementGroupDtl:eCO_CostElementGroupDtls) {
			Long SOID_H=eCO_CostElementGroupDtl.getSOID();
			CO_CostElementGroup costElementGroup= CO_CostElementGroup.load(_context,SOID_H );
			ECO_CostElementGroupDtl eCO_CostElementGroupDtlNew=costElementGroup.eco_costElementGroupDtl(eCO_CostElementGroupDtl.getOID());
			if(StringUtil.isBlankOrNull(eCO_CostElementGroupDtlNew.getTgtCostElementCode())&&eCO_CostElementGroupDtlNew.getCostElementRegionOID()<=0) {
				eCO_CostElementGroupDtlNew.setCostElementID(0L);
				directSave(costElementGroup);
			}else {
				costElementGroup.deleteECO_CostElementGroupDtl(eCO_CostElementGroupDtlNew);
				directSave(costElementGroup);
			}
		}
	}
	
	/**
	 * Runs after save and expects the before-save step to have set IsCodeChange. If the parameter
	 * is missing and VERID>0, unboxing the null Boolean throws.
	 */
	public void saveCostElement2CostElementGroup() throws Throwable {
		RichDocument doc = getDocument();
		Boolean isCodeChange = (Boolean)getMidContext().getPara("IsCodeChange");
		if(doc.getVERID()>0 && !isCodeChange) {
			return;
		}
		String useCode = TypeConvertor.toString(doc.getHeadFieldValue("UseCode"));
		Long curOId = TypeConvertor.toLong(doc.getHeadFieldValue("SOID"));
		Long controllingAreaID = TypeConvertor.toLong(doc.getHeadFieldValue("ControllingAreaID")); 
		// Binds single-code rows whose Src equals the new code to this element. Rows with a Tgt
		// code are ranges and are left alone, but the whole loaded list is saved.
		List<ECO_CostElementGroupDtl> eco_costElementGroupDtlLsit1 = ECO_CostElementGroupDtl.loader(getMidContext()).SrcCostElementCode(useCode).ControllingAreaID(controllingAreaID).loadList();
		if(eco_costElementGroupDtlLsit1!=null && eco_costElementGroupDtlLsit1.size()>0) {
			for(ECO_CostElementGroupDtl eco: eco_costElementGroupDtlLsit1) {
				if(!StringUtil.isBlankOrNull(eco.getTgtCostElementCode()) && eco.getTgtCostElementCode().length()>0) {
					continue;
				}
				eco.setCostElementID(curOId);
			}
			save(eco_costElementGroupDtlLsit1);
		}
		
		// Finds top-level range rows whose bounds contain the new code, so an expanded member row
		// can be added under each one.
		List<ECO_CostElementGroupDtl> eco_costElementGroupDtlLsit2 = ECO_CostElementGroupDtl.loader(getMidContext()).SrcCostElementCode("<=",useCode).TgtCostElementCode(">=",useCode).ControllingAreaID(controllingAreaID).CostElementRegionOID("<=",0L).loadList();
		if(eco_costElementGroupDtlLsit2 == null || eco_costElementGroupDtlLsit2.size()==0)
			return;
		for(ECO_CostElementGroupDtl eco: eco_costElementGroupDtlLsit2) {
			String srCode = eco.getSrcCostElementCode();
			String tgCode = eco.getTgtCostElementCode();
			int sequence = eco.getSequence();
			if(StringUtil.isBlankOrNull(tgCode) || tgCode.length()==0) {
				continue;
			}else {
				if(srCode.compareTo(useCode)<=0 || tgCode.compareTo(useCode)>=0) {
					Long SOID = eco.getSOID();
					CO_CostElementGroup co_costElementGroup = CO_CostElementGroup.load(getMidContext(), SOID);
					// Starts from the range row's sequence and moves past any existing member
					// whose code sorts below the new code. For example, with the range at 10 and
					// members 11 (5000) and 12 (5200), inserting 5100 gives a sequence of 11.
					List<ECO_CostElementGroupDtl> eco1 = co_costElementGroup.eco_costElementGroupDtls("CostElementRegionOID", eco.getOID());
					for(ECO_CostElementGroupDtl grtemp: eco1) {
						if(grtemp.getSrcCostElementCode().compareTo(useCode)<0 && grtemp.getSequence()>sequence) {
							sequence = grtemp.getSequence();
						}
					}
					// Every row after that slot is shifted up by one. In the example, 12 becomes
					// 13 and the new row takes 12.
					List<ECO_CostElementGroupDtl> allEco = co_costElementGroup.eco_costElementGroupDtls();
					for(ECO_CostElementGroupDtl grtemp1: allEco) {
						if(grtemp1.getSequence()>sequence) {
							grtemp1.setSequence(grtemp1.getSequence()+1);
						}
					}
					ECO_CostElementGroupDtl eNew = co_costElementGroup.newECO_CostElementGroupDtl();
					eNew.setSequence(sequence+1);
					eNew.setControllingAreaID(controllingAreaID);
					eNew.setCostElementID(curOId);
					eNew.setCostElementRegionOID(eco.getOID());
					eNew.setSrcCostElementCode(useCode);
					save(co_costElementGroup);
				}
			}	
		}
	}

	/**
	 * Creates a primary cost element for each report row that is not yet existing and is ticked.
	 * Each element is saved on its own, so one failure is recorded in that row's Implementation
	 * text and the loop continues.
	 */
	public void batchCreatePrimaryCostElements() throws Throwable {
		CO_BatchCreatePriCostEle_Rpt batchCreatePriCostEle_Rpt = CO_BatchCreatePriCostEle_Rpt.parseDocument(getDocument());
		Long controllingAreaID = batchCreatePriCostEle_Rpt.getControllingAreaID();
		Long initValidStartDate = batchCreatePriCostEle_Rpt.getValidStartDate();
		Long initValidEndDate = batchCreatePriCostEle_Rpt.getValidEndDate();
		
		List<ECO_BatchCreatePriCostEle_Rpt> selectedBatchCreatePriCostEle_Rpts = batchCreatePriCostEle_Rpt.eco_batchCreatePriCostEle_Rpts("IsExist", 0);
		if(ObjectUtils.isEmpty(selectedBatchCreatePriCostEle_Rpts))
			return;
		// Counts the ticked rows so that an alert can be raised when none were ticked.
		int i = 0;
		for(ECO_BatchCreatePriCostEle_Rpt selectedBatchCreatePriCostEle_Rpt:selectedBatchCreatePriCostEle_Rpts) {
			if(selectedBatchCreatePriCostEle_Rpt.getSelectField()==1) {
				i++;
				try {
					CO_CostElement costElement=newBillEntity(CO_CostElement.class, false);
					costElement.setControllingAreaID(controllingAreaID);
					costElement.setValidStartDate(initValidStartDate);
					costElement.setValidEndDate(initValidEndDate);
					costElement.setIsPrimaryCostEle(1);
					costElement.setUseCode(selectedBatchCreatePriCostEle_Rpt.getCostElementCode());
					costElement.setName(selectedBatchCreatePriCostEle_Rpt.getCostElementName());
					// The report row's OID is stored as the account ID of the new cost element.
					costElement.setAccountID(selectedBatchCreatePriCostEle_Rpt.getOID());
					costElement.setClientID(getMidContext().getClientID());
					save(costElement);
					// Marking the row as existing keeps it out of the IsExist=0 selection on the
					// next run.
					selectedBatchCreatePriCostEle_Rpt.setIsExist(1);
					selectedBatchCreatePriCostEle_Rpt.setImplementation("已处理");
				}catch(Exception e) {
					selectedBatchCreatePriCostEle_Rpt.setImplementation(new StringBuilder("不正确，").append(e.getMessage()).toString());
				}
			}
		}
		if(i==0) {
			getDocument().appendUICommand(new UICommand("Alert","未勾选任何有效行"));
		}
	}


}
