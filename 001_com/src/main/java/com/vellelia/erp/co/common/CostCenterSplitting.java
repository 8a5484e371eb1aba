/*
 * Splits the costs that a cost center has posted per cost element onto activity types, for either
 * the actual or the plan records of one controlling area, version, fiscal year and period.
 * ActualSplitting and Plansplitting share one path: loadSplitBase reads the run parameters and the
 * cost centers, collectCostCenterVouchers picks each center's split structure and loads its rules
 * through loadSplitRules, and splitVoucherRow sends each per-element total to a single activity
 * type, a weighted split or a plan-quantity split, each of which appends rows to resultTable. If
 * the run is real and no center raised a check message, the old details are deleted and
 * resultTable is saved as one result document. buildResultTables then merges the stored rows with
 * the in-memory rows into two display tables. CheckCostCenterSplit and CheckDuplicate are separate
 * validations of a split structure document.
 */
package com.vellelia.erp.co.common;

import com.vellelia.erp.billentity.BK_ControllingArea;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.CO_CostCenterSplitAtyTypeResult;
import com.vellelia.erp.billentity.CO_SplitStructure;
import com.vellelia.erp.billentity.ECO_CostCenterSplitAtyTypeDtl;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.ECO_SplitStr_CostCenterDtl;
import com.vellelia.erp.billentity.ECO_SplitStr_ItemCADtl;
import com.vellelia.erp.billentity.ECO_SplitStr_ItemDtl;
import com.vellelia.erp.billentity.ECO_SplitStructure;
import com.vellelia.erp.billentity.ECO_SplitStructureRule;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * All working state lives in instance fields that are created lazily and never cleared, so the
 * caches and resultTable build up over the life of one instance.
 */
public class CostCenterSplitting extends EntityContextAction {
	/**
	 * Run parameters copied from the first row of the selection table by loadSplitBase; every
	 * query, delete and saved header filters on these four, so they must be set before any other
	 * step.
	 */
	private Long controllingAreaID;
	private int fiscalYear;
	private int fiscalPeriod;
	private Long versionID;
	/**
	 * Maps a structure OID to the POIDs of its controlling-area item rows; having a key means
	 * loadSplitRules finished that structure, and it skips it on later calls.
	 */
	private HashMap<Long, ArrayList<Long>> itemOidsByStructure;
	/**
	 * Maps an item POID to the cost element OIDs that its range or group expands to;
	 * findRuleItemOfElement searches these.
	 */
	private HashMap<Long, DataTable> costElementsByItem;
	/**
	 * Maps an item POID to the activity type OIDs that its range or group expands to; when no
	 * entry is found, splitVoucherRow falls back to the plan-quantity split.
	 */
	private HashMap<Long, DataTable> activityTypesByItem;
	private HashMap<Long, Long> itemStructureIds;
	/**
	 * Maps an item OID to the OID of its split rule, from the item detail rows.
	 */
	private HashMap<Long, Long> ruleIdByItem;
	/**
	 * Maps an item OID to its rule's method code; getQuantityTable picks its query from this code,
	 * and 0 makes splitVoucherRow leave the line unsplit.
	 */
	private HashMap<Long, Integer> ruleMethodByItem;
	/**
	 * Maps an item OID to the rule's weighting flag, which is passed to getQuantityTable as its
	 * runtest argument.
	 */
	private HashMap<Long, Integer> ruleWeightingByItem;
	/**
	 * Holds one message per cost center, and a later message replaces an earlier one; a single
	 * entry makes getCalCheckResult true, which turns the run into a test run and blocks saving.
	 */
	private HashMap<Long, String> calCheckMessages;
	/**
	 * The structure chosen for the cost center being processed; collectCostCenterVouchers sets it
	 * before any splitVoucherRow call, because findRuleItemOfElement reads it.
	 */
	private Long currentStructureOid;
	/**
	 * Quantity tables keyed by "centerID_method", for example "1001_21", so each center and method
	 * is queried once per instance.
	 */
	private HashMap<String, DataTable> quantityTableCache;
	/**
	 * Holds the table last returned by getQuantityTable; each distribution call overwrites it
	 * before reading it.
	 */
	private DataTable quantityTable;
	/**
	 * In-memory detail rows built from the result form's metadata; both split rows and
	 * check-message rows are appended here.
	 */
	private DataTable resultTable;

	public CostCenterSplitting(RichDocumentContext ctx) throws Throwable {
		super(ctx);
	}

	/**
	 * Rejects the document when one of its cost centers is also assigned, in the same fiscal year,
	 * to another structure whose version overlaps. It loads every assignment row for that center
	 * and year, and throws on the first conflict found.
	 */
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void CheckCostCenterSplit() throws Throwable {
		CO_SplitStructure splitStructure = CO_SplitStructure.parseDocument(this.getDocument());
		Long selfID = splitStructure.getOID();
		List<ECO_SplitStr_CostCenterDtl> costCenterDtls = splitStructure.eco_splitStr_CostCenterDtls();
		if (costCenterDtls != null && costCenterDtls.size() > 0) {
			for (ECO_SplitStr_CostCenterDtl costCenterDtl : costCenterDtls) {
				Long costCenterID = costCenterDtl.getCostCenterID();
				int fiscalYear = costCenterDtl.getFiscalYear();
				List<ECO_SplitStr_CostCenterDtl> conflictDtls = ECO_SplitStr_CostCenterDtl
						.loader(this.getMidContext()).CostCenterID(costCenterID).FiscalYear(fiscalYear).loadList();
				if (conflictDtls != null && conflictDtls.size() > 0) {
					for (ECO_SplitStr_CostCenterDtl conflictDtl : conflictDtls) {
						// Rows of this document are skipped through the SOID test. Version 0
						// overlaps every version, so self version 3 against another version 0
						// conflicts, 3 against 3 conflicts, and 3 against 5 does not.
						if (!conflictDtl.getSOID().equals(selfID) && (conflictDtl.getVersionID().longValue() == 0L
								|| costCenterDtl.getVersionID().longValue() == 0L
								|| costCenterDtl.getVersionID().equals(conflictDtl.getVersionID()))) {
							String costCenterName = BK_CostCenter.load(this.getMidContext(), costCenterID).getUseCode();
							// The Error stops the check at the first conflict and names the center
							// by its use code and the year.
							throw new Error("成本中心" + costCenterName + "在年度" + fiscalYear + "分配了多个分割结构，请修改");
						}
					}
				}
			}
		}

	}

	/**
	 * Validates the controlling-area item rows of the structure with the given SOID. It reports
	 * each item that has no cost elements and each cost element that two items share, and returns
	 * all messages joined together, or a pass text if there are none.
	 */
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public String CheckDuplicate(Long SOID) throws Throwable {
		StringBuilder sb = new StringBuilder("");
		List<ECO_SplitStr_ItemCADtl> splitStructureItemCADtllist = ECO_SplitStr_ItemCADtl.loader(this.getMidContext())
				.SOID(SOID).loadList();
		if (splitStructureItemCADtllist != null) {
			HashMap<Long, String> duplicateMap = new HashMap();
			Iterator itemCADtlIterator = splitStructureItemCADtllist.iterator();

			while (itemCADtlIterator.hasNext()) {
				ECO_SplitStr_ItemCADtl itemCADtl = (ECO_SplitStr_ItemCADtl) itemCADtlIterator.next();
				String itemCode = itemCADtl.getSplitStruItemDtlCode();
				Long costElementItemFrom = itemCADtl.getCostElementIDFrom();
				Long costElementItemTo = itemCADtl.getCostElementIDTo();
				Long costElementFromByGroupOID = itemCADtl.getCostElementGroupID();
				// An item needs at least one of the range bounds or the group; when all three are
				// 0 it gets a missing-elements message and is not expanded.
				if (costElementItemFrom > 0L || costElementItemTo > 0L || costElementFromByGroupOID > 0L) {
					int i;
					String itemCodeOld;
					// The range or group is expanded to concrete element OIDs, so overlaps are
					// found even between a range and a group.
					SqlString costElementsql = (new SqlString())
							.append(new Object[] { "select OID From ECO_CostElement where OID in (", COCommonUtil
									.getCostElementSqlFilter(this.getMidContext(), costElementItemFrom, costElementItemTo, costElementFromByGroupOID), ")" });
					DataTable costElementsDT = this.getMidContext().getResultSet(costElementsql);
					if (costElementsDT.size() > 0) {
						for (i = 0; i < costElementsDT.size(); ++i) {
							Long costEle = costElementsDT.getLong(i, "OID");
							// The first item to claim an element keeps it in the map. If element E
							// appears in items A and B, one message names A and B, and a third
							// item C adds a second message that names A and C.
							if (!duplicateMap.containsKey(costEle)) {
								duplicateMap.put(costEle, itemCode);
							} else {
								itemCodeOld = duplicateMap.get(costEle);
								ECO_CostElement costElement = ECO_CostElement.load(this.getMidContext(), costEle);
								String costControlAreaName = BK_ControllingArea
										.load(this.getMidContext(), costElement.getControllingAreaID()).getCode();
								sb.append("成本控制范围" + costControlAreaName + "成本要素" + costElement.getUseCode() + "在分割项目"
										+ itemCodeOld + "和分割项目" + itemCode + "重复设置");
							}
						}
					}
				} else {
					sb.append("分割项目" + itemCode + "没有设置相应的成本要素");
				}
			}
		}

		// Callers get a fixed pass text instead of an empty string when nothing was found.
		if (sb.length() == 0) {
			sb.append("检查通过");
		}

		return sb.toString();
	}

	/**
	 * Runs the split against actual records (voucher record type 4) and returns the two display
	 * tables from buildResultTables.
	 */
	public DataTable[] ActualSplitting() throws Throwable {
		DataTable costCenterOids = this.loadSplitBase();
		if (costCenterOids.size() > 0) {
			for (int i = 0; i < costCenterOids.size(); ++i) {
				this.collectCostCenterVouchers(costCenterOids.getLong(i, "OID"), false);
			}
		}

		// The test flag comes from the first row of the selection table; 1 means compute and show
		// without writing.
		int runTest = this.getDocument().getDataTable("CO_CostCenterCostElementSplitToActivityType_NODB")
				.getInt(0, "IsRunTest");
		// Any check message forces test mode, so an incomplete run never replaces stored results.
		if (this.getCalCheckResult()) {
			runTest = 1;
		}

		// The delete comes before the save, so a real rerun for the same area, version, year and
		// period replaces the earlier actual details of these centers instead of adding to them.
		if (runTest == 0) {
			this.deleteActualDetails(costCenterOids);
			this.saveResult(false);
		}

		return this.buildResultTables(costCenterOids, false, runTest);
	}

	/**
	 * Runs the same flow as ActualSplitting against plan records (record type 1), and deletes and
	 * saves under the plan type.
	 */
	public DataTable[] Plansplitting() throws Throwable {
		DataTable costCenterOids = this.loadSplitBase();
		if (costCenterOids.size() > 0) {
			for (int i = 0; i < costCenterOids.size(); ++i) {
				this.collectCostCenterVouchers(costCenterOids.getLong(i, "OID"), true);
			}
		}

		int runTest = this.getDocument().getDataTable("CO_CostCenterCostElementSplitToActivityType_NODB")
				.getInt(0, "IsRunTest");
		if (this.getCalCheckResult()) {
			runTest = 1;
		}

		if (runTest == 0) {
			this.deletePlanDetails(costCenterOids);
			this.saveResult(true);
		}

		return this.buildResultTables(costCenterOids, true, runTest);
	}

	/**
	 * Deletes only the detail rows of the selected centers, and only under actual headers
	 * (Type_Col 1) of the run's area, version, year and period; other centers and plan results
	 * stay.
	 */
	private void deleteActualDetails(DataTable costCenterOids) throws Throwable {
		String costCenterIDs = "";
		if (costCenterOids.size() > 0) {
			for (int i = 0; i < costCenterOids.size(); ++i) {
				// Each ID gets a leading comma, so the string is passed through ERPStringUtil.mid
				// from offset 1 before it is bound as a parameter list.
				costCenterIDs = costCenterIDs + "," + costCenterOids.getLong(i, "OID");
			}
		}

		if (costCenterIDs.length() > 0) {
			costCenterIDs = ERPStringUtil.mid(costCenterIDs, 1);
		}

		SqlString deletesql = (new SqlString())
				.append(new Object[] { " Delete from ECO_CostCenterSplitAtyTypeDtl Where costcenterID in (",
						SqlStringUtil.genMultiParameters(costCenterIDs),
						") And SOID in ( Select SOID from ECO_CostCenterSplitAtyTypeHead Where controllingAreaID =" })
				.appendPara(this.controllingAreaID).append(new Object[] { " and versionID =" })
				.appendPara(this.versionID).append(new Object[] { " and FiscalYear=" })
				.appendPara(this.fiscalYear).append(new Object[] { " and FiscalPeriod=" })
				.appendPara(this.fiscalPeriod).append(new Object[] { " and Type_Col=1)" });
		this.getMidContext().executeUpdate(deletesql);
	}

	/**
	 * Deletes under plan headers (Type_Col 0) only, with the same scoping as deleteActualDetails.
	 */
	private void deletePlanDetails(DataTable costCenterOids) throws Throwable {
		String costCenterIDs = "";
		if (costCenterOids.size() > 0) {
			for (int i = 0; i < costCenterOids.size(); ++i) {
				costCenterIDs = costCenterIDs + "," + costCenterOids.getLong(i, "OID");
			}
		}

		if (costCenterIDs.length() > 0) {
			costCenterIDs = ERPStringUtil.mid(costCenterIDs, 1);
		}

		SqlString deletesql = (new SqlString())
				.append(new Object[] { " Delete from ECO_CostCenterSplitAtyTypeDtl Where costcenterID in (",
						SqlStringUtil.genMultiParameters(costCenterIDs),
						") And SOID in ( Select SOID from ECO_CostCenterSplitAtyTypeHead Where controllingAreaID =" })
				.appendPara(this.controllingAreaID).append(new Object[] { " and versionID =" })
				.appendPara(this.versionID).append(new Object[] { " and FiscalYear=" })
				.appendPara(this.fiscalYear).append(new Object[] { " and FiscalPeriod=" })
				.appendPara(this.fiscalPeriod).append(new Object[] { " and Type_Col=0)" });
		this.getMidContext().executeUpdate(deletesql);
	}

	/**
	 * The parameters must be read before loadCostCenterOids runs, because its query filters on
	 * controllingAreaID. The result table is also created here so later steps can append to it.
	 */
	private DataTable loadSplitBase() throws Throwable {
		DataTable costCenterOids = this.getDocument().getDataTable("CO_CostCenterCostElementSplitToActivityType_NODB");
		this.controllingAreaID = costCenterOids.getLong(0, "ControllingAreaID");
		this.fiscalYear = costCenterOids.getInt(0, "FiscalYear");
		this.fiscalPeriod = costCenterOids.getInt(0, "FiscalPeriod");
		this.versionID = costCenterOids.getLong(0, "VersionID");
		DataTable costCenterOids1 = this.loadCostCenterOids();
		this.initResultTable();
		return costCenterOids1;
	}

	/**
	 * Splits one cost center's period totals per cost element. It takes the most recent enabled
	 * structure assigned up to the run year, loads that structure's rules, queries the totals, and
	 * hands each total row to splitVoucherRow. A center with no structure gets a check message
	 * instead.
	 */
	private void collectCostCenterVouchers(Long costcenterID, boolean isPlan) throws Throwable {
		if (this.calCheckMessages == null) {
			this.calCheckMessages = new HashMap();
		}

		// With assignments for years Y-2 and Y-1 and run year Y, both rows qualify and the
		// descending sort puts Y-1 first; an assignment for Y+1 is excluded.
		SqlString wheresql = (new SqlString())
				.append(new Object[] {
						"Select SOID from ECO_SplitStr_CostCenterDtl  Where ControllingAreaDtlID=" })
				.appendPara(this.controllingAreaID).append(new Object[] { " and CostCenterID=" })
				.appendPara(costcenterID).append(new Object[] { " and FiscalYear<=" }).appendPara(this.fiscalYear)
				.append(new Object[] { " and SOID in (Select SOID from ECO_SplitStructure Where enable=1) order by FiscalYear desc " });
		DataTable structureList = this.getMidContext().getResultSet(wheresql);
		if (structureList != null && structureList.size() != 0) {
			// Only the first row is used, which is the latest qualifying year.
			Long structureOid = structureList.getLong(0, "SOID");
			this.currentStructureOid = structureOid;
			// Rules have to be loaded before splitting, because findRuleItemOfElement and
			// splitVoucherRow read the caches this call fills. If it returns early with a message,
			// this method still goes on to split, and the vouchers then fall back to the
			// plan-quantity split.
			this.loadSplitRules(structureOid, costcenterID);
			new SqlString();
			Object wheresql1;
			// Both queries add debits and subtract credits, giving one signed money total and one
			// signed COAC total per cost element and currency. The constant 1 in the direction
			// column is replaced later by the sign of the total.
			if (isPlan) {
				wheresql1 = (new SqlString())
						.append(new Object[] {
								"select CostElementID,1 direction,itemobjectcurrencyid CurrencyId,sum(case when d.direction=1 then ItemObjectCurrencyMoney else -ItemObjectCurrencyMoney end) money, sum(case when d.direction=1 then ItemCOACMoney else -ItemCOACMoney end) coacmoney From ECO_VoucherHead h join ECO_Voucherdtl d on h.SOID = d.SOID where h.headcontrollingAreaID=" })
						.appendPara(this.controllingAreaID).append(new Object[] { " and headversionID=" })
						.appendPara(this.versionID).append(new Object[] { " and headFiscalYear=" })
						.appendPara(this.fiscalYear).append(new Object[] { " and headFiscalPeriod=" })
						.appendPara(this.fiscalPeriod).append(new Object[] { " and d.CostCenterID=" })
						.appendPara(costcenterID)
						.append(new Object[] { " and d.recordtype=1 and d.ItembusinessType<>'RKP2' and d.ItembusinessType<>'RKP2' group by CostElementID,itemobjectcurrencyid" });
			} else {
				// Actual totals use record type 4 and drop credit lines whose business type is RKL
				// or RKLN; debit lines count whatever their business type.
				wheresql1 = (new SqlString())
						.append(new Object[] {
								"select CostElementID,1 direction,itemobjectcurrencyid CurrencyId,sum(case when d.direction=1 then ItemObjectCurrencyMoney else -ItemObjectCurrencyMoney end) money, sum(case when d.direction=1 then ItemCOACMoney else -ItemCOACMoney end) coacmoney From ECO_VoucherHead h join ECO_Voucherdtl d on h.SOID = d.SOID where h.headcontrollingAreaID=" })
						.appendPara(this.controllingAreaID).append(new Object[] { " and headversionID=" })
						.appendPara(this.versionID).append(new Object[] { " and headFiscalYear=" })
						.appendPara(this.fiscalYear).append(new Object[] { " and headFiscalPeriod=" })
						.appendPara(this.fiscalPeriod).append(new Object[] { " and d.CostCenterID=" })
						.appendPara(costcenterID)
						.append(new Object[] { " and d.recordtype=4 and (direction=1 or (d.ItembusinessType<>'RKL' and d.ItembusinessType<>'RKLN'))" })
						.append(new Object[] { " group by CostElementID,itemobjectcurrencyid" });
			}

			DataTable costElementDT = this.getMidContext().getResultSet((SqlString) wheresql1);
			if (costElementDT.size() > 0) {
				for (int i = 0; i < costElementDT.size(); ++i) {
					this.splitVoucherRow(costcenterID, costElementDT, i, isPlan);
				}
			}
		} else {
			// Without a structure nothing is split for this center. The message and a check row
			// make getCalCheckResult true, so the whole run becomes a test run.
			String costCentername = BK_CostCenter.load(this.getMidContext(), costcenterID).getUseCode();
			this.calCheckMessages.put(costcenterID, "成本中心" + costCentername + "没有分配分割结构");
			this.addCalCheckRow(costcenterID, 0L);
		}

	}

	/**
	 * Returns the OIDs of the centers to split. A center range is used when IsCostCenter is 1,
	 * otherwise a group when IsCostCenterGroup is 1, and with neither flag set every center of the
	 * controlling area is returned.
	 */
	private DataTable loadCostCenterOids() throws Throwable {
		DataTable costCenterOids = this.getDocument().getDataTable("CO_CostCenterCostElementSplitToActivityType_NODB");
		int IsCostCenter = costCenterOids.getInt(0, "IsCostCenter");
		int IsCostCenterGroup = costCenterOids.getInt(0, "IsCostCenterGroup");
		SqlString costCentersql = new SqlString();
		if (IsCostCenter == 1) {
			Long costCenterFrom = costCenterOids.getLong(0, "CostCenterIDFrom");
			Long costCenterTo = costCenterOids.getLong(0, "CostCenterIDTo");
			costCentersql = COCommonUtil.getCostCenterFilter(this.getMidContext(), costCenterFrom, costCenterTo, 0L);
		} else if (IsCostCenterGroup == 1) {
			Long costCenterGroupID = costCenterOids.getLong(0, "CostCenterGroupID");
			costCentersql = COCommonUtil.getCostCenterFilter(this.getMidContext(), 0L, 0L, costCenterGroupID);
		}

		SqlString querysql = (new SqlString())
				.append(new Object[] { " select OID From BK_CostCenter where controllingAreaID =" })
				.appendPara(this.controllingAreaID);
		// An empty filter adds no condition, so the query still returns all centers of the area.
		if (costCentersql.length() > 0) {
			querysql.append(new Object[] { " and OID in (", costCentersql, ")" });
		}

		return this.getMidContext().getResultSet(querysql);
	}

	/**
	 * Fills the item caches for one structure, once per structure. It expands each
	 * controlling-area item row into cost element and activity type OID tables keyed by the row's
	 * POID, then records each item's rule ID, method and weighting flag.
	 */
	private void loadSplitRules(Long structureOid, Long costcenterID) throws Throwable {
		if (this.itemOidsByStructure == null) {
			this.itemOidsByStructure = new HashMap();
		}

		if (this.costElementsByItem == null) {
			this.costElementsByItem = new HashMap();
		}

		if (this.activityTypesByItem == null) {
			this.activityTypesByItem = new HashMap();
		}

		if (this.itemStructureIds == null) {
			this.itemStructureIds = new HashMap();
		}

		if (this.ruleIdByItem == null) {
			this.ruleIdByItem = new HashMap();
		}

		if (this.ruleMethodByItem == null) {
			this.ruleMethodByItem = new HashMap();
		}

		if (this.ruleWeightingByItem == null) {
			this.ruleWeightingByItem = new HashMap();
		}

		// The presence of the key is the only guard, so a structure is read once however many
		// centers use it.
		if (this.itemOidsByStructure.containsKey(structureOid)) {
			return;
		}

		ArrayList<Long> itemOids = new ArrayList();
		List<ECO_SplitStr_ItemCADtl> splitStructureItemDtlCAlist = ECO_SplitStr_ItemCADtl.loader(this.getMidContext())
				.SOID(structureOid).ControllingAreaID(this.controllingAreaID).loadList();
		if (splitStructureItemDtlCAlist != null) {
			Iterator itemCADtlIterator = splitStructureItemDtlCAlist.iterator();

			while (itemCADtlIterator.hasNext()) {
				ECO_SplitStr_ItemCADtl itemCADtl = (ECO_SplitStr_ItemCADtl) itemCADtlIterator.next();
				// POID is the parent item's OID, the same key the item-detail loop below uses, so
				// the element, activity type and rule maps line up for one item.
				Long itemOid = itemCADtl.getPOID();
				itemOids.add(itemOid);
				Long costElementItemFrom = itemCADtl.getCostElementIDFrom();
				Long costElementItemTo = itemCADtl.getCostElementIDTo();
				Long costElementFromByGroupOID = itemCADtl.getCostElementGroupID();
				String structureCode;
				// Items with no cost elements stop the load with a message for this center.
				// Because the return comes before the structure is cached, every center that uses
				// the structure repeats the load and gets its own message.
				if (costElementItemFrom.longValue() == 0L && costElementItemTo.longValue() == 0L
						&& costElementFromByGroupOID.longValue() == 0L) {
					structureCode = ECO_SplitStructure.load(this.getMidContext(), structureOid).getCode();
					this.calCheckMessages.put(costcenterID, "分割规则" + structureCode + "分割项目"
							+ itemCADtl.getSplitStruItemDtlCode() + "没有设置相应的成本要素");
					this.addCalCheckRow(costcenterID, 0L);
					return;
				}

				SqlString costElementsql = (new SqlString())
						.append(new Object[] { "select OID From ECO_CostElement where OID in (", COCommonUtil
								.getCostElementSqlFilter(this.getMidContext(), costElementItemFrom, costElementItemTo, costElementFromByGroupOID), ")" });
				DataTable costElementsDT = this.getMidContext().getResultSet(costElementsql);
				Long activityTypeFrom = itemCADtl.getActivityTypeIDFrom();
				Long activityTypeTo = itemCADtl.getActivityTypeIDTo();
				Long activityTypeGroup = itemCADtl.getActivityTypeGroupID();
				// Activity types are treated as missing when all three values are 0 or below, and
				// the same early return applies.
				if (activityTypeFrom <= 0L && activityTypeTo <= 0L && activityTypeGroup <= 0L) {
					structureCode = ECO_SplitStructure.load(this.getMidContext(), structureOid).getCode();
					this.calCheckMessages.put(costcenterID, "分割规则" + structureCode + "分割项目"
							+ itemCADtl.getSplitStruItemDtlCode() + "没有设置相应的作业类型");
					this.addCalCheckRow(costcenterID, 0L);
					return;
				}

				SqlString activityTypesql = (new SqlString())
						.append(new Object[] { "select OID From ECO_ActivityType where OID in (", COCommonUtil
								.getActivityTypeFilter(activityTypeFrom, activityTypeTo, activityTypeGroup), ")" });
				DataTable activityTypesDT = this.getMidContext().getResultSet(activityTypesql);
				// Both tables are stored only after both checks pass for the item, so an item has
				// either both entries or neither.
				this.costElementsByItem.put(itemOid, costElementsDT);
				this.activityTypesByItem.put(itemOid, activityTypesDT);
			}
		}

		// The structure is cached only when every item passed, which also makes its item list
		// visible to findRuleItemOfElement.
		this.itemOidsByStructure.put(structureOid, itemOids);
		// Every item of the structure gets its rule's method and weighting flag; one rule lookup
		// per item is made through ECO_SplitStructureRule.load.
		List<ECO_SplitStr_ItemDtl> splitStructureItemDtlList = ECO_SplitStr_ItemDtl.loader(this.getMidContext())
				.SOID(structureOid).loadList();
		if (splitStructureItemDtlList != null) {
			Iterator itemDtlIterator = splitStructureItemDtlList.iterator();

			while (itemDtlIterator.hasNext()) {
				ECO_SplitStr_ItemDtl itemDtl = (ECO_SplitStr_ItemDtl) itemDtlIterator.next();
				Long itemOid = itemDtl.getOID();
				Long itemRuleID = itemDtl.getSplitStruItemRuleID();
				ECO_SplitStructureRule splitStructureRule = ECO_SplitStructureRule.load(this.getMidContext(),
						itemRuleID);
				int Method = splitStructureRule.getMethod();
				int isWeight = splitStructureRule.getIsWeightingIndicator();
				this.ruleIdByItem.put(itemOid, itemRuleID);
				this.ruleMethodByItem.put(itemOid, Method);
				this.ruleWeightingByItem.put(itemOid, isWeight);
			}
		}

	}

	private void loadPricePlans(DataTable costcenters) throws Throwable {
		String costCenterIDs = "";
		if (costcenters.size() > 0) {
			for (int i = 0; i < costcenters.size(); ++i) {
				costCenterIDs = costCenterIDs + "," + costcenters.getLong(0, "OID");
			}
		}

		if (costCenterIDs.length() > 0) {
			costCenterIDs = ERPStringUtil.mid(costCenterIDs, 1);
		}

		SqlString priceQuery = (new SqlString())
				.append(new Object[] { " select costCenterID,activityTypeID,EquiNo From ECO_activityTypePricePlan h  ",
						"where ControllingAreaID =" })
				.appendPara(this.controllingAreaID).append(new Object[] { " and versionID=" })
				.appendPara(this.versionID).append(new Object[] { " and FiscalYear =" })
				.appendPara(this.fiscalYear).append(new Object[] { " and FiscalPeriod =" })
				.appendPara(this.fiscalPeriod)
				.append(new Object[] { " and costcenterID in(", SqlStringUtil.genMultiParameters(costCenterIDs), ")" });
		this.quantityTable = this.getMidContext().getResultSet(priceQuery);
	}

	/**
	 * Splits one total row, where the third argument is the row index into voucherLines. Rows
	 * whose money and COAC totals are both zero are skipped. Negative totals are flipped as the
	 * existing comment describes, and the amounts are then routed by the matching rule item.
	 */
	private void splitVoucherRow(Long costcenterID, DataTable voucherLines, int splitType, boolean IsPlan)
			throws Throwable {
		Long costElementID = voucherLines.getLong(splitType, "CostElementID");
		BigDecimal originalControlCost = voucherLines.getNumeric(splitType, "money");
		BigDecimal originalCoacControlCost = voucherLines.getNumeric(splitType, "coacmoney");
		int Direction = voucherLines.getInt(splitType, "direction");
		// Both totals must be zero to skip, so a row with only a COAC amount is still split.
		if (originalControlCost.compareTo(BigDecimal.ZERO) == 0
				&& originalCoacControlCost.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}

		// negative totals are stored as positive amounts with direction -1
		if (originalControlCost.compareTo(BigDecimal.ZERO) >= 0) {
			Direction = 1;
		} else {
			Direction = -1;
			originalControlCost = originalControlCost.negate();
			originalCoacControlCost = originalCoacControlCost.negate();
		}

		Long currencyID = voucherLines.getLong(splitType, "currencyID");
		// Returns 0 when no item of the current structure covers the element.
		Long matchedRuleItemOid = this.findRuleItemOfElement(costElementID);
		// A matched item whose rule method is 0 keeps the cost unsplit, and no result row is
		// written for it.
		if (matchedRuleItemOid > 0L
				&& this.ruleMethodByItem.get(matchedRuleItemOid).intValue() == 0) {
			return;
		}

		// An item with one activity type gets the whole amount. An item with several is split by
		// its rule's quantities. When no item matched, the lookup with key 0 finds nothing and the
		// split uses the center's plan quantities over all its activity types.
		DataTable ruleActivityTypes = this.activityTypesByItem.get(matchedRuleItemOid);
		if (ruleActivityTypes != null) {
			if (ruleActivityTypes.size() == 1) {
				this.addResultRow(costcenterID, costElementID, ruleActivityTypes.getLong(0, "OID"),
						originalControlCost, originalCoacControlCost, Direction, currencyID);
			} else {
				this.distributeByWeights(costcenterID, costElementID, originalControlCost,
						originalCoacControlCost, Direction, matchedRuleItemOid, ruleActivityTypes, currencyID);
			}
		} else {
			this.distributeByActivityTypes(costcenterID, costElementID, originalControlCost,
					originalCoacControlCost, Direction, currencyID);
		}

	}

	/**
	 * Searches only the structure of the cost center being split and returns the first item whose
	 * cost elements include the element.
	 */
	private Long findRuleItemOfElement(Long costElementID) throws Throwable {
		// The lookup is null when the structure was not cached because loadSplitRules returned
		// early, and the method then returns 0.
		ArrayList<Long> itemOids = this.itemOidsByStructure.get(this.currentStructureOid);

		if (itemOids != null) {
			for (int i = 0; i < itemOids.size(); ++i) {
				Long itemOid = itemOids.get(i);
				DataTable ItemsCostElements = this.costElementsByItem.get(itemOid);

				// Items are searched in the order the controlling-area rows were loaded, so an
				// element listed in two items goes to the earlier one.
				for (int j = 0; j < ItemsCostElements.size(); ++j) {
					if (ItemsCostElements.getLong(j, "OID").equals(costElementID)) {
						return itemOid;
					}
				}
			}
		}

		return 0L;
	}

	/**
	 * Created only on the first call, so a second run on the same instance appends to the rows of
	 * the first.
	 */
	private void initResultTable() throws Throwable {
		if (this.resultTable == null) {
			this.resultTable = ERPDataTableUtil.generateDataTable(MetaFactory.getGlobalInstance()
					.getMetaForm("CO_CostCenterSplitAtyTypeResult"), "ECO_CostCenterSplitAtyTypeDtl");
		}

	}

	/**
	 * Appends one split row with a fresh OID from getAutoID. The amounts arrive as positive
	 * values, and their sign is carried in Direction.
	 */
	private void addResultRow(Long costcenterID, Long costElementID, Long ActivityTypeID,
			BigDecimal originalControlCost, BigDecimal originalCoacControlCost, int Direction, Long currencyID)
			throws Throwable {
		int row = this.resultTable.append();
		this.resultTable.setLong(row, "OID", this.getMidContext().getAutoID());
		this.resultTable.setLong(row, "ItemControllingAreaID", this.controllingAreaID);
		this.resultTable.setLong(row, "ItemVersionID", this.versionID);
		this.resultTable.setLong("CostCenterID", costcenterID);
		this.resultTable.setLong(row, "CostElementID", costElementID);
		this.resultTable.setLong(row, "ActivityTypeID", ActivityTypeID);
		this.resultTable.setNumeric(row, "ControlCost", originalControlCost);
		this.resultTable.setNumeric(row, "Coaccontrolcost", originalCoacControlCost);
		this.resultTable.setInt(row, "Direction", Direction);
		this.resultTable.setLong(row, "ObjectCurrencyID", currencyID);
	}

	/**
	 * Check rows carry only an OID, the center and its current message, with no amounts, cost
	 * element or activity type; buildResultTables uses them to show the message.
	 */
	private void addCalCheckRow(Long costcenterID, Long costElementID) throws Throwable {
		int row = this.resultTable.append();
		this.resultTable.setLong(row, "OID", this.getMidContext().getAutoID());
		this.resultTable.setLong(row, "CostCenterID", costcenterID);
		if (this.calCheckMessages.containsKey(costcenterID)) {
			this.resultTable.setString(row, "CalCheck", this.calCheckMessages.get(costcenterID));
		}

	}

	/**
	 * Returns quantity rows for one center, with the center, a key column and an EquiNo column,
	 * from a source chosen by the method code, and caches them. When runtest is 1 and the method
	 * is not 21, each row is multiplied by its planned activity price quantity.
	 */
	private DataTable getQuantityTable(Long costCenterID, int method, int runtest) throws Throwable {
		if (this.quantityTableCache == null) {
			this.quantityTableCache = new HashMap();
		}

		DataTable dt = null;
		String key = costCenterID + "_" + method;
		if (this.quantityTableCache.containsKey(key)) {
			dt = this.quantityTableCache.get(key);
		} else {
			new SqlString();
			SqlString querysql;
			switch (method) {
			// Method 12 adds actual activity quantities from non-reversed credit vouchers
			// (direction -1, record type 4) per activity type of the center in the run period.
			case 12:
				querysql = (new SqlString())
						.append(new Object[] { "select CostCenterID,activityTypeID,sum(ActivityTypeQuantity) EquiNo From ",
								" ECO_Voucherdtl d  left join ECO_Voucherhead h on h.SOID=d.SOID ",
								" where h.IsReversed=0 and h.IsReversalDocument=0 and d.direction=-1 and d.recordType=4 and CostCenterID>0 and activityTypeID>0 and ItemControllingAreaID=" })
						.appendPara(this.controllingAreaID).append(new Object[] { " and itemversionID=" })
						.appendPara(this.versionID).append(new Object[] { " and itemFiscalYear=" })
						.appendPara(this.fiscalYear).append(new Object[] { " and itemfiscalPeriod=" })
						.appendPara(this.fiscalPeriod).append(new Object[] { " and costcenterID=" })
						.appendPara(costCenterID).append(new Object[] { " group by costCenterID,activityTypeID" });
				dt = this.getMidContext().getResultSet(querysql);
				break;
			// Method 21 reads EquiNo from the activity price plan, and 22 reads
			// ActivityTypeQuantity from the same table.
			case 21:
				querysql = (new SqlString())
						.append(new Object[] { " select costCenterID,activityTypeID,EquiNo From ECO_activityTypePricePlan h  ",
								"where ControllingAreaID =" })
						.appendPara(this.controllingAreaID).append(new Object[] { " and versionID=" })
						.appendPara(this.versionID).append(new Object[] { " and FiscalYear =" })
						.appendPara(this.fiscalYear).append(new Object[] { " and FiscalPeriod =" })
						.appendPara(this.fiscalPeriod).append(new Object[] { " and costcenterID=" })
						.appendPara(costCenterID);
				dt = this.getMidContext().getResultSet(querysql);
				break;
			case 22:
				querysql = (new SqlString())
						.append(new Object[] { " select costCenterID,activityTypeID,ActivityTypeQuantity EquiNo From ECO_activityTypePricePlan h  ",
								"where ControllingAreaID =" })
						.appendPara(this.controllingAreaID).append(new Object[] { " and versionID=" })
						.appendPara(this.versionID).append(new Object[] { " and FiscalYear =" })
						.appendPara(this.fiscalYear).append(new Object[] { " and FiscalPeriod =" })
						.appendPara(this.fiscalPeriod).append(new Object[] { " and costcenterID=" })
						.appendPara(costCenterID);
				dt = this.getMidContext().getResultSet(querysql);
				break;
			// Method 41 reads monthly statistical key quantities, and 51 and 52 read the planned
			// and maximum statistical key quantities; these rows are keyed by StatisticalKeyID.
			case 41:
				querysql = (new SqlString())
						.append(new Object[] { " select costCenterID,StatisticalKeyID,Quantity EquiNo From ECO_StatisticalKeyMonthlyValue h  ",
								"where ControllingAreaID =" })
						.appendPara(this.controllingAreaID).append(new Object[] { " and versionID=" })
						.appendPara(this.versionID).append(new Object[] { " and FiscalYear =" })
						.appendPara(this.fiscalYear).append(new Object[] { " and FiscalPeriod =" })
						.appendPara(this.fiscalPeriod).append(new Object[] { " and costcenterID=" })
						.appendPara(costCenterID);
				dt = this.getMidContext().getResultSet(querysql);
				break;
			case 51:
				querysql = (new SqlString())
						.append(new Object[] { " select costCenterID,StatisticalKeyID,StatisKeyQuantity EquiNo From ECO_StatisticalKeyValuePlan h  ",
								"where ControllingAreaID =" })
						.appendPara(this.controllingAreaID).append(new Object[] { " and versionID=" })
						.appendPara(this.versionID).append(new Object[] { " and FiscalYear =" })
						.appendPara(this.fiscalYear).append(new Object[] { " and FiscalPeriod =" })
						.appendPara(this.fiscalPeriod).append(new Object[] { " and costcenterID=" })
						.appendPara(costCenterID);
				dt = this.getMidContext().getResultSet(querysql);
				break;
			case 52:
				querysql = (new SqlString())
						.append(new Object[] { " select costCenterID,StatisticalKeyID,StatisMaxQuantity EquiNo From ECO_StatisticalKeyValuePlan h  ",
								"where ControllingAreaID =" })
						.appendPara(this.controllingAreaID).append(new Object[] { " and versionID=" })
						.appendPara(this.versionID).append(new Object[] { " and FiscalYear =" })
						.appendPara(this.fiscalYear).append(new Object[] { " and FiscalPeriod =" })
						.appendPara(this.fiscalPeriod).append(new Object[] { " and costcenterID=" })
						.appendPara(costCenterID);
				dt = this.getMidContext().getResultSet(querysql);
			}

			// weight the quantities by the planned activity price quantities
			if (runtest == 1 && method != 21) {
				querysql = (new SqlString())
						.append(new Object[] { " select costCenterID,activityTypeID,EquiNo From ECO_activityTypePricePlan h  ",
								"where ControllingAreaID =" })
						.appendPara(this.controllingAreaID).append(new Object[] { " and versionID=" })
						.appendPara(this.versionID).append(new Object[] { " and FiscalYear =" })
						.appendPara(this.fiscalYear).append(new Object[] { " and FiscalPeriod =" })
						.appendPara(this.fiscalPeriod).append(new Object[] { " and costcenterID=" })
						.appendPara(costCenterID);
				DataTable planDT = this.getMidContext().getResultSet(querysql);
				if (planDT.size() > 0) {
					for (int i = 0; i < dt.size(); ++i) {
						for (int j = 0; j < planDT.size(); ++j) {
							if (planDT.getLong(j, "costCenterID").equals(dt.getLong(i, "costCenterID"))
									&& planDT.getLong(j, "activityTypeID")
											.equals(dt.getLong(i, "activityTypeID"))) {
								BigDecimal planQty = planDT.getNumeric(j, "EquiNo");
								// Only positive plan quantities scale a row. A quantity of 10 with
								// plan EquiNo 3 becomes 30, and with plan EquiNo 0 it stays 10.
								if (planQty.compareTo(BigDecimal.ZERO) > 0) {
									dt.setObject(i, "EquiNo",
											dt.getNumeric(i, "EquiNo").multiply(planQty));
								}
							}
						}
					}
				}
			}

			// The weighted table is cached as changed in place, so the multiplication happens once
			// per key.
			this.quantityTableCache.put(key, dt);
		}

		return dt;
	}

	/**
	 * Splits an amount over every activity type that has a plan price row for the center, in
	 * proportion to its plan EquiNo.
	 */
	private void distributeByActivityTypes(Long costcenterID, Long costElementID,
			BigDecimal originalControlCost, BigDecimal originalCoacControlCost, int Direction, Long currencyID)
			throws Throwable {
		// Method 21 with weighting 0 is used, so these are the raw plan quantities.
		this.quantityTable = this.getQuantityTable(costcenterID, 21, 0);
		// If the quantities add up to zero and there are two or more rows, the division below
		// throws an ArithmeticException.
		BigDecimal sumEquiNo = new BigDecimal(0);
		if (this.quantityTable.size() > 0) {
			for (int i = 0; i < this.quantityTable.size(); ++i) {
				sumEquiNo = sumEquiNo.add(this.quantityTable.getNumeric(i, "EquiNo"));
			}
		}

		BigDecimal sumCostAmount = new BigDecimal(0);
		BigDecimal sumCoacControlCost = new BigDecimal(0);

		// When the center has no plan rows, the loop writes nothing and the amount is not placed
		// anywhere.
		for (int i = 0; i < this.quantityTable.size(); ++i) {
			Long ActivityTypeID = this.quantityTable.getLong(i, "activityTypeID");
			BigDecimal EquiNo = this.quantityTable.getNumeric(i, "EquiNo");
			boolean isLast = i == this.quantityTable.size() - 1;
			BigDecimal costAmount;
			BigDecimal coacControlCost;
			// the last row takes the remainder so the parts add up to the total
			if (isLast) {
				costAmount = originalControlCost.subtract(sumCostAmount);
				coacControlCost = originalCoacControlCost.subtract(sumCoacControlCost);
			} else {
				// Multiplies first, then divides to scale 2 with half-up rounding. With 100.00
				// and quantities 2 and 1 the first row gets 66.67 and the last row gets 33.33.
				costAmount = originalControlCost.multiply(EquiNo).divide(sumEquiNo, 2, 4);
				coacControlCost = originalCoacControlCost.multiply(EquiNo).divide(sumEquiNo, 2, 4);
			}

			sumCostAmount = sumCostAmount.add(costAmount);
			sumCoacControlCost = sumCoacControlCost.add(coacControlCost);
			this.addResultRow(costcenterID, costElementID, ActivityTypeID, costAmount, coacControlCost,
					Direction, currencyID);
		}

	}

	/**
	 * Splits an amount over the rule item's activity types, in proportion to the quantities that
	 * the item's rule method and weighting flag produce for this center.
	 */
	private void distributeByWeights(Long costcenterID, Long costElementID,
			BigDecimal originalControlCost, BigDecimal originalCoacControlCost, int Direction, Long itemOid,
			DataTable ruleActivityTypes, Long currencyID) throws Throwable {
		this.quantityTable = this.getQuantityTable(costcenterID, this.ruleMethodByItem.get(itemOid)
				.intValue(), this.ruleWeightingByItem.get(itemOid).intValue());
		BigDecimal sumEquiNo = BigDecimal.ZERO;

		int i;
		// The total counts only quantity rows of this center whose activity type belongs to the
		// rule, so quantities of other types do not dilute the shares.
		for (i = 0; i < ruleActivityTypes.size(); ++i) {
			for (int j = 0; j < this.quantityTable.size(); ++j) {
				if (this.quantityTable.getLong(j, "costCenterID").equals(costcenterID)
						&& this.quantityTable.getLong(j, "activityTypeID")
								.equals(ruleActivityTypes.getLong(i, "OID"))) {
					sumEquiNo = sumEquiNo.add(this.quantityTable.getNumeric(j, "EquiNo"));
				}
			}
		}

		BigDecimal sumCostAmount = BigDecimal.ZERO;
		BigDecimal sumCoacControlCost = BigDecimal.ZERO;

		for (i = 0; i < ruleActivityTypes.size(); ++i) {
			Long ActivityTypeID = ruleActivityTypes.getLong(i, "OID");

			for (int j = 0; j < this.quantityTable.size(); ++j) {
				if (this.quantityTable.getLong(j, "costCenterID").equals(costcenterID)
						&& this.quantityTable.getLong(j, "activityTypeID").equals(ActivityTypeID)) {
					BigDecimal EquiNo = this.quantityTable.getNumeric(j, "EquiNo");
					// isLast depends on the position in ruleActivityTypes, not on the quantity
					// rows. With types A and B having quantities 3 and 1 and an amount of 50.00, A
					// gets 37.50 and B gets 50.00 - 37.50 = 12.50.
					boolean isLast = i == ruleActivityTypes.size() - 1;
					BigDecimal costAmount;
					BigDecimal coacControlCost;
					if (isLast) {
						costAmount = originalControlCost.subtract(sumCostAmount);
						coacControlCost = originalCoacControlCost.subtract(sumCoacControlCost);
					} else {
						costAmount = originalControlCost.multiply(EquiNo).divide(sumEquiNo, 2, 4);
						coacControlCost = originalCoacControlCost.multiply(EquiNo).divide(sumEquiNo, 2, 4);
					}

					sumCostAmount = sumCostAmount.add(costAmount);
					sumCoacControlCost = sumCoacControlCost.add(coacControlCost);
					this.addResultRow(costcenterID, costElementID, ActivityTypeID, costAmount,
							coacControlCost, Direction, currencyID);
				}
			}
		}

	}

	/**
	 * Writes one result document for the run, with one detail per resultTable row, including any
	 * check rows.
	 */
	private void saveResult(boolean isPlan) throws Throwable {
		CO_CostCenterSplitAtyTypeResult resultBillEntity = this
				.newBillEntity(CO_CostCenterSplitAtyTypeResult.class);
		resultBillEntity.setControllingAreaID(this.controllingAreaID);
		resultBillEntity.setVersionID(this.versionID);
		resultBillEntity.setFiscalYear(this.fiscalYear);
		resultBillEntity.setFiscalPeriod(this.fiscalPeriod);
		// Type 0 for plan and 1 for actual match the Type_Col values that the delete methods and
		// buildResultTables filter on.
		if (isPlan) {
			resultBillEntity.setType(0);
		} else {
			resultBillEntity.setType(1);
		}

		for (int i = 0; i < this.resultTable.size(); ++i) {
			ECO_CostCenterSplitAtyTypeDtl dtl = resultBillEntity.newECO_CostCenterSplitAtyTypeDtl();
			dtl.setCostCenterID(this.resultTable.getLong(i, "CostCenterID"));
			dtl.setCostElementID(this.resultTable.getLong(i, "CostElementID"));
			dtl.setActivityTypeID(this.resultTable.getLong(i, "ActivityTypeID"));
			dtl.setControlCost(this.resultTable.getNumeric(i, "ControlCost"));
			dtl.setCoaccontrolcost(this.resultTable.getNumeric(i, "Coaccontrolcost"));
			dtl.setDirection(this.resultTable.getInt(i, "Direction"));
			dtl.setObjectCurrencyID(this.resultTable.getLong(i, "ObjectCurrencyID"));
			dtl.setCalCheck(this.resultTable.getString(i, "CalCheck"));
		}

		this.save(resultBillEntity);
	}

	/**
	 * Builds the two display tables: stored totals per center, activity type and currency, and the
	 * same broken down by cost element. The in-memory rows are then merged in, which brings in
	 * check messages and rows that are not stored, and in test mode also their amounts.
	 */
	private DataTable[] buildResultTables(DataTable costCenterOids, boolean isPlan, int runTest)
			throws Throwable {
		DataTable[] resultTB = new DataTable[2];
		// Plan reads type 0 and actual reads type 1; test mode switches the read to type 2 for
		// either.
		int Type_Col = 0;
		DataTable resultSet;
		if (isPlan) {
			Type_Col = 0;
		} else {
			Type_Col = 1;
		}

		if (runTest == 1) {
			Type_Col = 2;
		}

		String costCenterIDs = "";
		if (costCenterOids.size() > 0) {
			for (int i = 0; i < costCenterOids.size(); ++i) {
				Long costCenterID = costCenterOids.getLong(i, "OID");
				costCenterIDs = costCenterIDs + "," + costCenterID;
			}
		}

		if (costCenterIDs.length() > 0) {
			costCenterIDs = ERPStringUtil.mid(costCenterIDs, 1);
		} else {
			// "-1" keeps the IN list non-empty when no centers were selected.
			costCenterIDs = "-1";
		}

		// Stored amounts are positive with a direction, so the CASE turns them back into signed
		// sums before grouping.
		resultSet = this.getMidContext().getResultSet("Table0_CO_CostCenterSplitResu", (new SqlString()).append(
				new Object[] {
						"select CalCheck,CostCenterID,ActivityTypeID,ObjectCurrencyID, sum(case when d.Direction=1 then ControlCost else -ControlCost end) ControlCost,sum(case when d.Direction=1 then Coaccontrolcost else -Coaccontrolcost end) Coaccontrolcost From ",
						"ECO_CostCenterSplitAtyTypeHead h join ECO_CostCenterSplitAtyTypeDtl d on h.SOID = d.SOID where ",
						" ControllingAreaID =" })
				.appendPara(this.controllingAreaID).append(new Object[] { " and VersionID =" }).appendPara(this.versionID)
				.append(new Object[] { " and FiscalYear=" }).appendPara(this.fiscalYear)
				.append(new Object[] { " and FiscalPeriod=" }).appendPara(this.fiscalPeriod)
				.append(new Object[] { " and Type_Col=" }).appendPara(Type_Col)
				.append(new Object[] { " and CostCenterID in (", SqlStringUtil.genMultiParameters(costCenterIDs), ")" }).append(new Object[] { " group by  CostCenterID,ActivityTypeID,CalCheck,ObjectCurrencyID " }));
		// Same as the first table but also grouped by cost element, and rows with cost element 0
		// are left out.
		DataTable resultSet1 = this.getMidContext().getResultSet("Table1_CO_CostCenterSplitResu", (new SqlString()).append(
				new Object[] {
						"select CalCheck,CostCenterID,CostElementID,ActivityTypeID,ObjectCurrencyID,sum(case when d.Direction=1 then ControlCost else -ControlCost end) ControlCost,sum(case when d.Direction=1 then Coaccontrolcost else -Coaccontrolcost end) Coaccontrolcost From ",
						"ECO_CostCenterSplitAtyTypeHead h join ECO_CostCenterSplitAtyTypeDtl d on h.SOID = d.SOID where ",
						"ControllingAreaID =" })
				.appendPara(this.controllingAreaID).append(new Object[] { " and VersionID =" }).appendPara(this.versionID)
				.append(new Object[] { " and FiscalYear=" }).appendPara(this.fiscalYear)
				.append(new Object[] { " and FiscalPeriod=" }).appendPara(this.fiscalPeriod)
				.append(new Object[] { " and Type_Col=" }).appendPara(Type_Col).append(new Object[] { " and CostElementID!= 0" })
				.append(new Object[] { " and CostCenterID in (", SqlStringUtil.genMultiParameters(costCenterIDs), ")", " group by  CostCenterID,CostElementID,ActivityTypeID,CalCheck,ObjectCurrencyID " }));

		for (int i = 0; i < this.resultTable.size(); ++i) {
			Long costCenterID = this.resultTable.getLong(i, "CostCenterID");
			Long costElementID = this.resultTable.getLong(i, "CostElementID");
			Long activityTypeID = this.resultTable.getLong(i, "ActivityTypeID");
			Long ObjectCurrencyID = this.resultTable.getLong(i, "ObjectCurrencyID");
			BigDecimal amount = this.resultTable.getNumeric(i, "ControlCost");
			BigDecimal coaccontrolcost = this.resultTable.getNumeric(i, "Coaccontrolcost");
			String CalCheck = this.resultTable.getString(i, "CalCheck");
			Integer direction = this.resultTable.getInt(i, "Direction");
			// Amounts are re-signed the same way the queries do, so they can be added to the
			// stored signed sums.
			if (direction == -1) {
				amount = amount.negate();
				coaccontrolcost = coaccontrolcost.negate();
			}

			boolean match = false;
			int j;
			for (j = 0; j < resultSet.size(); ++j) {
				// The message is copied onto rows of the same center only as far as the scan goes;
				// the break at a match stops it from reaching later rows.
				if (CalCheck != null && resultSet.getLong(j, "CostCenterID").equals(costCenterID)) {
					resultSet.setString(j, "CalCheck", CalCheck);
				}

				if (resultSet.getLong(j, "CostCenterID").equals(costCenterID)
						&& resultSet.getLong(j, "ActivityTypeID").equals(activityTypeID)
						&& resultSet.getLong(j, "ObjectCurrencyID").equals(ObjectCurrencyID)) {
					match = true;
					// In test mode nothing was saved, so the in-memory amounts are added here. In
					// a real run saveResult has already written them, and adding them again would
					// double them.
					if (runTest == 1) {
						BigDecimal newamount = resultSet.getNumeric(j, "ControlCost");
						resultSet.setObject(j, "ControlCost", newamount.add(amount));
						BigDecimal coaccontrolcost2 = resultSet.getNumeric(j, "Coaccontrolcost");
						resultSet.setObject(j, "Coaccontrolcost", coaccontrolcost2.add(coaccontrolcost));
					}
					break;
				}
			}

			// An unmatched in-memory row becomes a new display row, and in a real run it has no
			// amounts.
			if (!match) {
				j = resultSet.insert();
				resultSet.setObject(j, "CostCenterID", costCenterID);
				resultSet.setObject(j, "CalCheck", CalCheck);
				resultSet.setObject(j, "CostCenterID", costCenterID);
				resultSet.setObject(j, "ActivityTypeID", activityTypeID);
				resultSet.setObject(j, "ObjectCurrencyID", ObjectCurrencyID);
				if (runTest == 1) {
					resultSet.setObject(j, "ControlCost", amount);
					resultSet.setObject(j, "Coaccontrolcost", coaccontrolcost);
				}
			}

			match = false;

			for (j = 0; j < resultSet1.size(); ++j) {
				if (resultSet1.getLong(j, "CostCenterID").equals(costCenterID)
						&& resultSet1.getLong(j, "CostElementID").equals(costElementID)
						&& resultSet1.getLong(j, "ActivityTypeID").equals(activityTypeID)
						&& resultSet1.getLong(j, "ObjectCurrencyID").equals(ObjectCurrencyID)) {
					match = true;
					if (runTest == 1) {
						BigDecimal newamount = resultSet1.getNumeric(j, "ControlCost");
						resultSet1.setObject(j, "ControlCost", newamount.add(amount));
						BigDecimal coaccontrolcost2 = resultSet1.getNumeric(j, "Coaccontrolcost");
						resultSet1.setObject(j, "Coaccontrolcost", coaccontrolcost2.add(coaccontrolcost));
					}
					break;
				}
			}

			// Rows with cost element 0, such as check rows, are kept out of the per-element table,
			// matching its query filter.
			if (!match && costElementID.longValue() != 0L) {
				j = resultSet1.insert();
				resultSet1.setObject(j, "CostCenterID", costCenterID);
				resultSet1.setObject(j, "CostElementID", costElementID);
				resultSet1.setObject(j, "ActivityTypeID", activityTypeID);
				resultSet1.setObject(j, "ObjectCurrencyID", ObjectCurrencyID);
				if (runTest == 1) {
					resultSet1.setObject(j, "ControlCost", amount);
					resultSet1.setObject(j, "Coaccontrolcost", coaccontrolcost);
				}
			}
		}

		resultTB[0] = resultSet;
		resultTB[1] = resultSet1;
		return resultTB;
	}

	/**
	 * True as soon as any center has a check message; both splitting entry points use it to force
	 * test mode.
	 */
	public boolean getCalCheckResult() {
		return this.calCheckMessages != null && !this.calCheckMessages.isEmpty();
	}
}
