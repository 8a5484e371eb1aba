/*
 * Builds a consolidation working-paper table for a balance sheet: for each financial-statement
 * item it gathers each consolidation unit's balance, the adjusting and elimination totals, and the
 * consolidated sum. getBalanceSheetReport drives the whole flow. It resolves the group's units and
 * sub-groups, then builds shared SQL fragments and fills one DataTable step by step. It drops rows
 * that are all zero, hangs the remaining rows on a tree read from the FS construct hierarchy, and
 * totals the summary nodes. The mainConsUnitID field carries the main unit from the driver to the
 * row-appending step. getColumnName lists the same units in the same order for the report's
 * columns.
 */
package com.vellelia.erp.bc.consreports;

import com.vellelia.erp.bc.investcons.ConsUnitFormula;
import com.vellelia.erp.bc.investcons.struct.ConsGroupNode;
import com.vellelia.erp.bc.investcons.struct.ConsUnitNode;
import com.vellelia.erp.bc.util.BCCommonFormula;
import com.vellelia.erp.billentity.BC_BalanceWorkingPaper_Rpt;
import com.vellelia.erp.billentity.EBC_FSConstruct;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Runs against the current rich document, whose head fields (group, dimension, version, ledger,
 * year, period, chart, hierarchy) select the data.
 */
public class BCWorkingPaperReportsFormula extends EntityContextAction{

	public BCWorkingPaperReportsFormula(RichDocumentContext _context) {
		super(_context);
	}
	
	/**
	 * Stays 0 until getBalanceSheetReport sets it. It becomes the ConsUnitID of rows appended for
	 * adjusting or elimination amounts on an item that no unit row holds yet.
	 */
	private Long mainConsUnitID = 0L;

	/**
	 * Must run all steps in this order. Each step reads columns written by an earlier one:
	 * adjusting and elimination amounts are matched to the unit rows by FSItemID, and setSumMoney
	 * reads all three amount columns. Building the tree needs the filtered rows, and the node
	 * totals need the tree indexes. The finished table replaces the document's
	 * EBC_BalanceWorkingPaper_Rpt table.
	 */
	public void getBalanceSheetReport() throws Throwable {
		BC_BalanceWorkingPaper_Rpt balanceWorkingPaperReport = BC_BalanceWorkingPaper_Rpt.parseDocument(this.getDocument());
		// Starts from an empty table built from the form's metadata for the report grid, so every
		// later row has the report's columns.
		DataTable workingPaperReportRst = ERPDataTableUtil.generateDataTable(getDocument().getMetaForm(), "EBC_BalanceWorkingPaper_Rpt");
		List<Long> consGroupList = new ArrayList<Long>();
		// The head group is seeded first, so the PostLevel 30 elimination filter includes it as
		// well as the sub-groups found below.
		consGroupList.add(balanceWorkingPaperReport.getHead_ConsGroupID());
		List<Long> consUnitList = new ArrayList<Long>();
		ConsUnitFormula unitformula = new ConsUnitFormula(this.getMidContext());
		ConsGroupNode consgroupnode = unitformula.initConsUnitStruct(balanceWorkingPaperReport.getHead_DimensionID(), balanceWorkingPaperReport.getHead_VersionID(),
				TypeConvertor.toInteger(balanceWorkingPaperReport.getHead_FiscalYear()), TypeConvertor.toInteger(balanceWorkingPaperReport.getHead_FiscalPeriod()),
				balanceWorkingPaperReport.getHead_ConsGroupID());
		// The main unit id is captured before the unit list is filled. If the structure gives 0,
		// the first unit in code order is used instead, which needs at least one unit in
		// consUnitList.
		this.mainConsUnitID = consgroupnode.getMainUnit().oid;
		// 获取该版次下所有合并主体
		this.getConsGroupAndUnitIDs(consgroupnode, consGroupList, consUnitList);
		if (mainConsUnitID == 0) {
			this.mainConsUnitID = consUnitList.get(0);
		}
		// 准备sql
		SqlString consGroupIDSql = SqlStringUtil.genMultiParameters(consGroupList.toString().substring(1, consGroupList.toString().length()-1));
		SqlString consUnitIDSql = SqlStringUtil.genMultiParameters(consUnitList.toString().substring(1, consUnitList.toString().length()-1));
		// The fiscal period is used only here, to build the amount expression. The base WHERE
		// clause filters on the year alone.
		SqlString sumPerMoneyBaSql = BCCommonFormula.getSumPerMoneyBaSql(TypeConvertor.toInteger(balanceWorkingPaperReport.getHead_FiscalPeriod()));
		SqlString baseWhereSql = this.getBaseWhereSql(balanceWorkingPaperReport);
		// 往界面填充金额
		// 1新增单个主体期末余额
		workingPaperReportRst = this.setConsUnitMoney(sumPerMoneyBaSql, baseWhereSql, consUnitIDSql, consGroupIDSql, workingPaperReportRst);
		// 2新增调整分录金额
		workingPaperReportRst = this.setAdjustingOrEliminationMoney("AdjustingMoney", sumPerMoneyBaSql, baseWhereSql, consUnitIDSql, consGroupIDSql, workingPaperReportRst);
		// 4新增抵消分录金额
		workingPaperReportRst = this.setAdjustingOrEliminationMoney("EliminationMoney", sumPerMoneyBaSql, baseWhereSql, consUnitIDSql, consGroupIDSql, workingPaperReportRst);
		// 5新增合并余额
		workingPaperReportRst = this.setSumMoney(sumPerMoneyBaSql, baseWhereSql, consUnitIDSql, consGroupIDSql, workingPaperReportRst, balanceWorkingPaperReport.getHead_AccountChartID(), balanceWorkingPaperReport.getHead_ItemHierarchyID());
		// 6删除各金额均为零的行
		workingPaperReportRst = this.deleteNullSummaryDtl(workingPaperReportRst);
		// 7创建结构
		workingPaperReportRst = this.creatReportRstItemStruct(workingPaperReportRst, balanceWorkingPaperReport.getHead_AccountChartID(), balanceWorkingPaperReport.getHead_ItemHierarchyID());
		// 8非总节点统计数据
		workingPaperReportRst = this.setCollectNodeMoney(workingPaperReportRst,consUnitList);
		getDocument().setDataTable("EBC_BalanceWorkingPaper_Rpt", workingPaperReportRst);
	}

	/**
	 * Removes rows whose SumUnitMoney, AdjustingMoney, EliminationMoney and SumConsMoney all
	 * compare equal to zero. An empty or null table is returned unchanged.
	 */
	private DataTable deleteNullSummaryDtl(DataTable workingPaperReportRst) throws Throwable {
		if (workingPaperReportRst != null && workingPaperReportRst.size() > 0) {
			// Walks from the last row to the first, so deleting row i does not shift the rows
			// still to be checked.
			for (int i = workingPaperReportRst.size()-1; i >= 0; i--) {
				BigDecimal sumUnitMoney = workingPaperReportRst.getNumeric(i,"SumUnitMoney");
				BigDecimal adjustingMoney = workingPaperReportRst.getNumeric(i,"AdjustingMoney");
				BigDecimal eliminationMoney = workingPaperReportRst.getNumeric(i,"EliminationMoney");
				BigDecimal sumConsMoney = workingPaperReportRst.getNumeric(i,"SumConsMoney");
				if (sumUnitMoney.compareTo(BigDecimal.ZERO) == 0 && adjustingMoney.compareTo(BigDecimal.ZERO) == 0 
						&& eliminationMoney.compareTo(BigDecimal.ZERO) == 0 && sumConsMoney.compareTo(BigDecimal.ZERO) == 0) {
					workingPaperReportRst.delete(i);
				}
			}
			return workingPaperReportRst;
		}else {
			return workingPaperReportRst;
		}
	}

	/**
	 * Gives each summary node one row per consolidation unit, then fills those rows with totals
	 * taken from its child rows. The distinct ParentTreeRowIndex values are exactly the nodes that
	 * have children.
	 */
	private DataTable setCollectNodeMoney(DataTable workingPaperReportRst, List<Long> consUnitList) throws Throwable {
		//非叶子节点集合
		List<Integer> parentRowIndexs = new ArrayList<>();
		for (int i = 0; i < workingPaperReportRst.size(); i++) {
			int parentTreeRowIndex = workingPaperReportRst.getInt(i,"ParentTreeRowIndex");
			if (!parentRowIndexs.contains(parentTreeRowIndex)) {
				parentRowIndexs.add(parentTreeRowIndex);
			}
		}
		if (parentRowIndexs != null && parentRowIndexs.size() > 0) {
			// If the only parent index is 0, every row hangs directly under the top level, so
			// there is nothing to total.
			if (parentRowIndexs.size()==1 && parentRowIndexs.get(0)==0) {
				return workingPaperReportRst;
			}
			// Tree indexes are handed out depth-first, so a child always has a higher index than
			// its parent. The descending loops below therefore finish a child summary before its
			// parent reads it.
			Collections.sort(parentRowIndexs);
			//添加合并主体
			for (int i = parentRowIndexs.size()-1; i >= 0; i--) {
				int[] fasttreerowindex = workingPaperReportRst.fastFilter("TreeRowIndex", parentRowIndexs.get(i));
				if (fasttreerowindex != null && fasttreerowindex.length != 0) {
					int parentRowIndex = fasttreerowindex[0];
					int structNodeType = workingPaperReportRst.getInt(parentRowIndex,"StructNodeType");
					// StructNodeType 0 marks the chart-structure root row, which is never split
					// per unit.
					if (structNodeType == 0) {
						continue;
					}
					int treeRowIndex = 0;
					int parentTreeRowIndex = 0;
					String treeRowType = "";
					int copyNum = 1;
					Long fsItemID = 0l;
					BigDecimal sumUnitMoney = BigDecimal.ZERO;
					BigDecimal adjustingMoney = BigDecimal.ZERO;
					BigDecimal eliminationMoney = BigDecimal.ZERO;
					BigDecimal sumConsMoney = BigDecimal.ZERO;
					for (Long consUnitID : consUnitList) {
						// The existing summary row is reused for the first unit, and its tree
						// fields and amounts are captured. For each further unit a copy is
						// appended. For example, with units U1, U2 and U3, node 2 ends up as three
						// rows: the original row set to U1, plus copies for U2 and U3.
						if (copyNum == 1) {
							workingPaperReportRst.setLong(parentRowIndex, "ConsUnitID", consUnitID);
							treeRowIndex = workingPaperReportRst.getInt(parentRowIndex,"TreeRowIndex");
							parentTreeRowIndex = workingPaperReportRst.getInt(parentRowIndex,"ParentTreeRowIndex");
							treeRowType = workingPaperReportRst.getString(parentRowIndex,"TreeRowType");
							fsItemID = workingPaperReportRst.getLong(parentRowIndex,"FSItemID");
						    sumUnitMoney = workingPaperReportRst.getNumeric(parentRowIndex,"SumUnitMoney");
							adjustingMoney = workingPaperReportRst.getNumeric(parentRowIndex,"AdjustingMoney");
							eliminationMoney = workingPaperReportRst.getNumeric(parentRowIndex,"EliminationMoney");
							sumConsMoney = workingPaperReportRst.getNumeric(parentRowIndex,"SumConsMoney");
						} else {
							int copyIndex = workingPaperReportRst.append();
							workingPaperReportRst.setInt(copyIndex, "TreeRowIndex", treeRowIndex);
							workingPaperReportRst.setInt(copyIndex, "ParentTreeRowIndex", parentTreeRowIndex);
							workingPaperReportRst.setString(copyIndex, "TreeRowType", treeRowType);
							workingPaperReportRst.setInt(copyIndex, "StructNodeType", 1);
							workingPaperReportRst.setLong(copyIndex, "ConsUnitID", consUnitID);
							workingPaperReportRst.setLong(copyIndex, "FSItemID", fsItemID);
							workingPaperReportRst.setNumeric(copyIndex, "SumUnitMoney", sumUnitMoney);
							workingPaperReportRst.setNumeric(copyIndex, "AdjustingMoney", adjustingMoney);
							workingPaperReportRst.setNumeric(copyIndex, "EliminationMoney", eliminationMoney);
							workingPaperReportRst.setNumeric(copyIndex, "SumConsMoney", sumConsMoney);
						}
						copyNum++;
					}
				}
			}
			//统计非总合并主体
			for (int i = parentRowIndexs.size()-1; i >= 0; i--) {
				int[] fastFilter = workingPaperReportRst.fastFilter("ParentTreeRowIndex", parentRowIndexs.get(i));
				if (fastFilter != null && fastFilter.length > 0) {
					List<Long> fsItemIDs = new ArrayList<>();
					for (int filterIndex = 0; filterIndex < fastFilter.length; filterIndex++) {
						Long fsItemID = workingPaperReportRst.getLong(fastFilter[filterIndex],"FSItemID");
						if (!fsItemIDs.contains(fsItemID)) {
							fsItemIDs.add(fsItemID);
						}
					}
					HashMap<Long, BigDecimal> hmItemSumMoney = new HashMap<Long, BigDecimal>();
					BigDecimal endSumUnitMoney = BigDecimal.ZERO;
					BigDecimal endAdjustingMoney = BigDecimal.ZERO;
					BigDecimal endEliminationMoney = BigDecimal.ZERO;
					BigDecimal endSumConsMoney = BigDecimal.ZERO;
					for (Long fsItemID : fsItemIDs) {
						String[] filterKeys = {"ParentTreeRowIndex","FSItemID"};
						Object[] filterValues = {parentRowIndexs.get(i),fsItemID};
						int[] rowInex = workingPaperReportRst.fastFilter(filterKeys, filterValues);
						BigDecimal collectSumUnitMoney = BigDecimal.ZERO;
						BigDecimal collectAdjustingMoney = BigDecimal.ZERO;
						BigDecimal collectEliminationMoney = BigDecimal.ZERO;
						BigDecimal collectSumConsMoney = BigDecimal.ZERO;
						for (int sameIndex = 0; sameIndex < rowInex.length; sameIndex++) {
							Long curConsunitID = workingPaperReportRst.getLong(rowInex[sameIndex], "ConsUnitID");
							BigDecimal curConsUnitMoney = workingPaperReportRst.getNumeric(rowInex[sameIndex], "ConsUnitMoney");
							// hmItemSumMoney is keyed by unit and shared by all child items of
							// this parent, so a unit's ConsUnitMoney from every child adds up into
							// one value.
							if (hmItemSumMoney.containsKey(curConsunitID)) {
								BigDecimal sumConsUnitMoney = hmItemSumMoney.get(curConsunitID);
								sumConsUnitMoney = sumConsUnitMoney.add(curConsUnitMoney);
								hmItemSumMoney.put(curConsunitID, sumConsUnitMoney);
							} else {
								hmItemSumMoney.put(curConsunitID, curConsUnitMoney);
							}
							// These values are overwritten, not summed, so the last row's values
							// win. Every row of one item carries the same totals, because
							// setSumMoney or an earlier pass of this loop wrote them to all rows
							// of that item.
							collectSumUnitMoney = workingPaperReportRst.getNumeric(rowInex[sameIndex], "SumUnitMoney");
							collectAdjustingMoney = workingPaperReportRst.getNumeric(rowInex[sameIndex], "AdjustingMoney");
							collectEliminationMoney = workingPaperReportRst.getNumeric(rowInex[sameIndex], "EliminationMoney");
							collectSumConsMoney = workingPaperReportRst.getNumeric(rowInex[sameIndex], "SumConsMoney");
						}
						// Example: child A has SumUnitMoney 150, AdjustingMoney 10 and
						// SumConsMoney 160, and child B has 20, 0 and 20. The parent gets 170, 10
						// and 180.
						endSumUnitMoney = endSumUnitMoney.add(collectSumUnitMoney);
						endAdjustingMoney = endAdjustingMoney.add(collectAdjustingMoney);
						endEliminationMoney = endEliminationMoney.add(collectEliminationMoney);
						endSumConsMoney = endSumConsMoney.add(collectSumConsMoney);
					}
					int[] collectFilter = workingPaperReportRst.fastFilter("TreeRowIndex", parentRowIndexs.get(i));
					if (collectFilter != null && collectFilter.length > 0) {
						Long fsItemID = workingPaperReportRst.getLong(collectFilter[0],"FSItemID");
						// A parent row whose FSItemID is not positive is skipped, and its rows
						// keep their current amounts.
						if (fsItemID <= 0) {
							continue;
						}
						// Each per-unit copy of the parent gets its own unit's summed
						// ConsUnitMoney, or 0 if no child row had that unit. All copies share the
						// same four totals. For example, if U1 had 100 in A and 20 in B, its
						// parent row gets 120.
						for (int sumRowIndex = 0; sumRowIndex < collectFilter.length; sumRowIndex++) {
							Long curConsunitID = workingPaperReportRst.getLong(collectFilter[sumRowIndex], "ConsUnitID");
							BigDecimal endConsUnitMoney = BigDecimal.ZERO;
							if (hmItemSumMoney.containsKey(curConsunitID)) {
								endConsUnitMoney = hmItemSumMoney.get(curConsunitID);
							}
							workingPaperReportRst.setNumeric(collectFilter[sumRowIndex], "ConsUnitMoney", endConsUnitMoney);
							workingPaperReportRst.setNumeric(collectFilter[sumRowIndex], "SumUnitMoney", endSumUnitMoney);
							workingPaperReportRst.setNumeric(collectFilter[sumRowIndex], "AdjustingMoney", endAdjustingMoney);
							workingPaperReportRst.setNumeric(collectFilter[sumRowIndex], "EliminationMoney", endEliminationMoney);
							workingPaperReportRst.setNumeric(collectFilter[sumRowIndex], "SumConsMoney", endSumConsMoney);
						}
					}
				}
			}
		}else {
			return workingPaperReportRst;
		}
		return workingPaperReportRst;
	}

	/**
	 * Assigns tree positions to the data rows, and appends summary rows, following the FS
	 * construct tree of the chart and item hierarchy. Rows end up sorted by TreeRowIndex. If no
	 * root construct is found, no positions are assigned and only the sort runs.
	 */
	private DataTable creatReportRstItemStruct(DataTable workingPaperReportRst, Long accountChartID,
			Long itemHierarchyID) throws Throwable {
		HashMap<Long, Integer> hmRowIndex = new HashMap<Long, Integer>();
		List<Long> alreadyDisDtl = new ArrayList<Long>();
		int treeRowIndex = 0;
		int parentRowIndex = 0;
		// 会计科目表动态结构总节点
		EBC_FSConstruct fsConstruct = EBC_FSConstruct.loader(this.getMidContext())
				.DynSrcCorrelationID(itemHierarchyID).AccountChartID(accountChartID).load();
		if (fsConstruct != null) {
			// alreadyDisDtl is empty here, so the root always gets TreeRowIndex 1 with parent 0.
			treeRowIndex = alreadyDisDtl.size() + 1;
			int appendHierarchyIndex = workingPaperReportRst.append();
			workingPaperReportRst.setInt(appendHierarchyIndex, "TreeRowIndex", treeRowIndex);
			workingPaperReportRst.setInt(appendHierarchyIndex, "ParentTreeRowIndex", parentRowIndex);
			workingPaperReportRst.setString(appendHierarchyIndex, "TreeRowType",
					fsConstruct.getUseCode() + " " + fsConstruct.getName());
			workingPaperReportRst.setInt(appendHierarchyIndex, "StructNodeType", 0);
			hmRowIndex = setOrReplaceMapValue(hmRowIndex, fsConstruct.getOID(), treeRowIndex);
			// Adding the root's FSItemID grows alreadyDisDtl to one entry, so the first node
			// placed by the recursion gets index 2.
			alreadyDisDtl.add(workingPaperReportRst.getLong(appendHierarchyIndex, "FSItemID"));
			workingPaperReportRst = disposeFsItemNode(workingPaperReportRst, fsConstruct.getOID(), hmRowIndex,
					alreadyDisDtl, accountChartID);
		}
		// Sorting by TreeRowIndex puts each node's rows in depth-first, UseCode order, with all
		// per-unit rows of one item next to each other.
		SortCriteria[] vCriteria = new SortCriteria[1];
		vCriteria[0] = new SortCriteria("TreeRowIndex", true);
		workingPaperReportRst.setSort(vCriteria);
		workingPaperReportRst.sort();
		return workingPaperReportRst;
	}

	/**
	 * Walks the child constructs of one node in UseCode order. Each placed node takes TreeRowIndex
	 * = alreadyDisDtl.size() + 1 and then appends its item id, which keeps the indexes sequential.
	 * For example: root 1, summary child 2, its leaf 3, the next leaf 4.
	 */
	private DataTable disposeFsItemNode(DataTable workingPaperReportRst, Long parentStructID,
			HashMap<Long, Integer> rowIndexMap, List<Long> alreadyDisDtl, Long accountChartID) throws Throwable {
		List<EBC_FSConstruct> sonFSItemStructs = EBC_FSConstruct.loader(this.getMidContext())
				.ParentID(parentStructID).AccountChartID(accountChartID).AttributeType("BC_FSItem")
				.orderBy("UseCode").loadList();
		if (sonFSItemStructs != null && sonFSItemStructs.size() > 0) {
			for (EBC_FSConstruct sonFSItemStruct : sonFSItemStructs) {
				// An item already placed elsewhere in the tree is not placed again.
				if (alreadyDisDtl.contains(sonFSItemStruct.getDynSrcCorrelationID())) {
					continue;
				} else {
					// NodeType 1 is a summary node. It gets a new appended row of StructNodeType
					// 1, and the walk descends into it at once, before its later siblings.
					if (sonFSItemStruct.getNodeType() == 1) {
						int treeRowIndex = alreadyDisDtl.size() + 1;
						// The parent construct was registered in rowIndexMap before this recursion
						// began, so the lookup finds its tree index.
						int parentRowIndex = rowIndexMap.get(sonFSItemStruct.getParentID());
						int appendFSIndex = workingPaperReportRst.append();
						workingPaperReportRst.setInt(appendFSIndex, "TreeRowIndex", treeRowIndex);
						workingPaperReportRst.setInt(appendFSIndex, "ParentTreeRowIndex", parentRowIndex);
						workingPaperReportRst.setString(appendFSIndex, "TreeRowType",
								sonFSItemStruct.getUseCode() + " " + sonFSItemStruct.getName());
						workingPaperReportRst.setLong(appendFSIndex, "FSItemID",
								sonFSItemStruct.getDynSrcCorrelationID());
						workingPaperReportRst.setString(appendFSIndex, "FSItemCode",
								sonFSItemStruct.getUseCode());
						workingPaperReportRst.setInt(appendFSIndex, "StructNodeType", 1);
						rowIndexMap = setOrReplaceMapValue(rowIndexMap, sonFSItemStruct.getOID(), treeRowIndex);
						alreadyDisDtl.add(workingPaperReportRst.getLong(appendFSIndex, "FSItemID"));
						workingPaperReportRst = disposeFsItemNode(workingPaperReportRst,
								sonFSItemStruct.getOID(), rowIndexMap, alreadyDisDtl, accountChartID);
					} else {
						// Any other node type is a leaf. It only takes existing data rows that
						// carry its FSItemID; it appends none.
						int[] rowInex = workingPaperReportRst.fastFilter("FSItemID",
								sonFSItemStruct.getDynSrcCorrelationID());
						// A leaf with no remaining rows is skipped without using up an index.
						if (rowInex == null || rowInex.length <= 0) {
							continue;
						} else {
							int treeRowIndex = alreadyDisDtl.size() + 1;
							int parentRowIndex = rowIndexMap.get(sonFSItemStruct.getParentID());
							// Every per-unit row of the item gets the same TreeRowIndex, parent
							// and code, with StructNodeType 2.
							for (int i = 0; i < rowInex.length; i++) {
								workingPaperReportRst.setInt(rowInex[i], "TreeRowIndex", treeRowIndex);
								workingPaperReportRst.setInt(rowInex[i], "ParentTreeRowIndex", parentRowIndex);
								workingPaperReportRst.setString(rowInex[i], "TreeRowType",
										sonFSItemStruct.getUseCode() + " " + sonFSItemStruct.getName());
								workingPaperReportRst.setString(rowInex[i], "FSItemCode",
										sonFSItemStruct.getUseCode());
								workingPaperReportRst.setInt(rowInex[i], "StructNodeType", 2);
							}
							rowIndexMap = setOrReplaceMapValue(rowIndexMap, sonFSItemStruct.getOID(), treeRowIndex);
							alreadyDisDtl.add(workingPaperReportRst.getLong(rowInex[0], "FSItemID"));
						}
					}
				}
			}
			return workingPaperReportRst;
		} else {
			return workingPaperReportRst;
		}
	}

	/**
	 * Sets the tree index for a construct OID, adding the key or overwriting it. The same map
	 * instance is returned.
	 */
	private HashMap<Long, Integer> setOrReplaceMapValue(HashMap<Long, Integer> rowIndexMap, Long fsConstructID,
			int treeRowIndex) {
		if (!rowIndexMap.containsKey(fsConstructID)) {
			rowIndexMap.put(fsConstructID, treeRowIndex);
		} else {
			rowIndexMap.replace(fsConstructID, treeRowIndex);
		}
		return rowIndexMap;
	}

	/**
	 * Adds one row per FSItemID and ConsUnitID pair returned by the unit balance query. Only the
	 * item, code, unit and ConsUnitMoney columns are set here.
	 */
	private DataTable setConsUnitMoney(SqlString sumPerMoneyBaSql, SqlString baseWhereSql, SqlString consUnitIDSql,
			SqlString consGroupIDSql, DataTable workingPaperReportRst) throws Throwable {
		DataTable consUnitMoneyData = this.getMoneyData("ConsUnitMoney", sumPerMoneyBaSql, baseWhereSql,
				consUnitIDSql, consGroupIDSql);
		if (consUnitMoneyData != null && consUnitMoneyData.size() > 0) {
			for (int i = 0; i < consUnitMoneyData.size(); i++) {
				int append = workingPaperReportRst.insert();
				workingPaperReportRst.setLong(append, "FSItemID", consUnitMoneyData.getLong(i, "FSItemID"));
				workingPaperReportRst.setString(append, "FSItemCode", consUnitMoneyData.getString(i, "UseCode"));
				workingPaperReportRst.setLong(append, "ConsUnitID", consUnitMoneyData.getLong(i, "ConsUnitID"));
				workingPaperReportRst.setNumeric(append, "ConsUnitMoney",consUnitMoneyData.getNumeric(i, "SumGroupCryMoneyBalance"));
			}
		}
		return workingPaperReportRst;
	}

	/**
	 * Writes the adjusting or elimination total, chosen by sumMoneyKey, into the matching column.
	 * Any other key fetches nothing and leaves the table unchanged.
	 */
	private DataTable setAdjustingOrEliminationMoney(String sumMoneyKey, SqlString sumPerMoneyBaSql,
			SqlString baseWhereSql, SqlString consUnitIDSql, SqlString consGroupIDSql,
			DataTable workingPaperReportRst) throws Throwable {
		DataTable moneyData = null;
		if (sumMoneyKey.equals("AdjustingMoney")) {
			moneyData = this.getMoneyData("AdjustingMoney", sumPerMoneyBaSql, baseWhereSql, consUnitIDSql,
					consGroupIDSql);
		} else if (sumMoneyKey.equals("EliminationMoney")) {
			moneyData = this.getMoneyData("EliminationMoney", sumPerMoneyBaSql, baseWhereSql, consUnitIDSql,
					consGroupIDSql);
		}
		if (moneyData != null && moneyData.size() > 0) {
			for (int i = 0; i < moneyData.size(); i++) {
				Long fsItemID = moneyData.getLong(i, "FSItemID");
				// The query is grouped by item only, so one total covers all units. It is written
				// to every unit row of that item.
				int[] fastFilter = workingPaperReportRst.fastFilter("FSItemID", fsItemID);
				if (fastFilter != null && fastFilter.length > 0) {
					for (int filterIndex = 0; filterIndex < fastFilter.length; filterIndex++) {
						if (sumMoneyKey.equals("AdjustingMoney")) {
							workingPaperReportRst.setNumeric(fastFilter[filterIndex], "AdjustingMoney",
									moneyData.getNumeric(i, "SumGroupCryMoneyBalance"));
						} else if (sumMoneyKey.equals("EliminationMoney")) {
							workingPaperReportRst.setNumeric(fastFilter[filterIndex], "EliminationMoney",
									moneyData.getNumeric(i, "SumGroupCryMoneyBalance"));
						}
					}
				} else {
					// An item that has such an amount but no unit balance row gets a new row for
					// the main unit, with ConsUnitMoney 0.
					int append = workingPaperReportRst.append();
					workingPaperReportRst.setLong(append, "FSItemID", moneyData.getLong(i, "FSItemID"));
					workingPaperReportRst.setString(append, "FSItemCode", moneyData.getString(i, "UseCode"));
					workingPaperReportRst.setLong(append, "ConsUnitID", this.mainConsUnitID);
					workingPaperReportRst.setNumeric(append, "ConsUnitMoney", BigDecimal.ZERO);
					if (sumMoneyKey.equals("AdjustingMoney")) {
						workingPaperReportRst.setNumeric(append, "AdjustingMoney",
								moneyData.getNumeric(i, "SumGroupCryMoneyBalance"));
					} else if (sumMoneyKey.equals("EliminationMoney")) {
						workingPaperReportRst.setNumeric(append, "EliminationMoney",
								moneyData.getNumeric(i, "SumGroupCryMoneyBalance"));
					}
				}
			}
		}
		return workingPaperReportRst;
	}

	/**
	 * For every ItemType 1 item in the chart's hierarchy, SumUnitMoney becomes the sum of its
	 * rows' ConsUnitMoney. SumConsMoney becomes that sum plus the item's adjusting and elimination
	 * amounts.
	 */
	private DataTable setSumMoney(SqlString sumPerMoneyBaSql, SqlString baseWhereSql, SqlString consUnitIDSql,
			SqlString consGroupIDSql, DataTable workingPaperReportRst, Long accountChartID, Long fsItemHierarchyID)
			throws Throwable {
		SqlString fsitemSql = new SqlString();
		// Selects ItemType 1 items of the chart that appear as BC_FSItem constructs in the chosen
		// hierarchy, ordered by UseCode.
		fsitemSql.append("SELECT * FROM EBC_FSItem Where ")
		.append("AccountChartID").append("=")
		.appendPara(accountChartID)
		.append(" AND ")
		.append("ItemType = ").appendPara(1)
		.append(" AND ")
		.append("OID")
		.append(" IN ( SELECT ")
		.append("DynSrcCorrelationID")
		.append(" FROM ")
		.append("EBC_FSConstruct")
		.append(" WHERE ")
		.append("AccountChartID")
		.append(" = ")
		.appendPara(accountChartID)
		.append(" AND ")
		.append("ItemHierarchyID")
		.append(" = ")
		.appendPara(fsItemHierarchyID)
		.append(" AND ")
		.append("DynSrcCorrelationIDItemKey")
		.append(" = ")
		.appendPara("BC_FSItem")
		.append(")")
		.append(" Order by ")
		.append("UseCode");
		DataTable fsItems = getResultSet(fsitemSql);
		for (int i = 0; i < fsItems.size(); i++) {
			Long fsItemOID = fsItems.getLong(i,"OID");
			int[] fastFilter = workingPaperReportRst.fastFilter("FSItemID", fsItemOID);
			if (fastFilter != null && fastFilter.length > 0) {
				BigDecimal sumUnitMoney = BigDecimal.ZERO;
				BigDecimal sumConsMoney = BigDecimal.ZERO;
				for (int filterIndex = 0; filterIndex < fastFilter.length; filterIndex++) {
					sumUnitMoney = sumUnitMoney.add(workingPaperReportRst.getNumeric(fastFilter[filterIndex], "ConsUnitMoney"));
				}
				// AdjustingMoney and EliminationMoney are read from the first row only, because
				// all rows of an item hold the same value. Example: units 100 and 50, adjusting
				// 10, elimination -5 give SumUnitMoney 150 and SumConsMoney 155.
				sumConsMoney = sumConsMoney.add(sumUnitMoney)
						.add(workingPaperReportRst.getNumeric(fastFilter[0], "AdjustingMoney"))
						.add(workingPaperReportRst.getNumeric(fastFilter[0], "EliminationMoney"));
				for (int filterIndex = 0; filterIndex < fastFilter.length; filterIndex++) {
					workingPaperReportRst.setNumeric(fastFilter[filterIndex], "SumUnitMoney", sumUnitMoney);
					workingPaperReportRst.setNumeric(fastFilter[filterIndex], "SumConsMoney", sumConsMoney);
				}
			}else {
				// Items with no row get an all-zero row.
				int append = workingPaperReportRst.insert();
				workingPaperReportRst.setLong(append, "FSItemID", fsItemOID);
				workingPaperReportRst.setString(append, "FSItemCode", fsItems.getString(i,"UseCode"));
				workingPaperReportRst.setNumeric(append, "ConsUnitMoney", BigDecimal.ZERO);
				workingPaperReportRst.setNumeric(append, "AdjustingMoney", BigDecimal.ZERO);
				workingPaperReportRst.setNumeric(append, "EliminationMoney", BigDecimal.ZERO);
				workingPaperReportRst.setNumeric(append, "SumUnitMoney", BigDecimal.ZERO);
				workingPaperReportRst.setNumeric(append, "SumConsMoney", BigDecimal.ZERO);
			}
		}
		return workingPaperReportRst;
	}

	/**
	 * Shared WHERE fragment: dimension, version, ledger and fiscal year from the head, plus
	 * FSItemID limited to ItemType 1 items in the chosen chart and hierarchy. Column names are
	 * unqualified here.
	 */
	private SqlString getBaseWhereSql(BC_BalanceWorkingPaper_Rpt balanceWorkingPaperReport) throws Throwable {
		SqlString baseWhereSql = new SqlString();
		baseWhereSql.append("DimensionID=").appendPara(balanceWorkingPaperReport.getHead_DimensionID());
		baseWhereSql.append(" AND ").append("VersionID=").appendPara(balanceWorkingPaperReport.getHead_VersionID());
		baseWhereSql.append(" AND ").append("LedgerID=").appendPara(balanceWorkingPaperReport.getHead_LedgerID());
		baseWhereSql.append(" AND ").append("FiscalYear=").appendPara(balanceWorkingPaperReport.getHead_FiscalYear());
		baseWhereSql.append(" AND ").append("FSItemID IN (")
							.append("SELECT OID FROM EBC_FSItem Where ")
							.append("OID").append(" IN ( SELECT ")
							.append("DynSrcCorrelationID").append(" FROM ").append("EBC_FSConstruct")
							.append(" WHERE ")
							.append("AccountChartID").append(" = ").appendPara(balanceWorkingPaperReport.getHead_AccountChartID())
							.append(" AND ")
							.append("ItemHierarchyID").append(" = ").appendPara(balanceWorkingPaperReport.getHead_ItemHierarchyID())
							.append(" AND ")
							.append("DynSrcCorrelationIDItemKey").append(" = ").appendPara("BC_FSItem")
							.append(")")
							.append(" AND ")
							.append("ItemType = ").appendPara(1)
							.append(")");
		return baseWhereSql;
	}

	/**
	 * Queries EBC_VoucherYearBalance joined to the item table, totalled by item. For ConsUnitMoney
	 * it is also totalled by unit, so those rows carry ConsUnitID. Callers read the total from
	 * SumGroupCryMoneyBalance.
	 */
	private DataTable getMoneyData(String sumMoneyKey, SqlString sumPerMoneyBaSql, SqlString baseWhereSql,
			SqlString consUnitIDSql, SqlString consGroupIDSql) throws Throwable {
		SqlString queryUnitMoneySql = new SqlString();
		queryUnitMoneySql.append(" SELECT ");
		queryUnitMoneySql.append(sumPerMoneyBaSql);
		queryUnitMoneySql.append(", VYB.").append("FSItemID").append(", FS.UseCode");
		if (sumMoneyKey.equals("ConsUnitMoney")) {
			queryUnitMoneySql.append(", VYB.").append("ConsUnitID");
		}
		queryUnitMoneySql.append(" FROM EBC_VoucherYearBalance AS VYB Left Join EBC_FSItem AS FS ON VYB.FSItemID = FS.OID");
		queryUnitMoneySql.append(" WHERE ");
		queryUnitMoneySql.append(baseWhereSql);
		queryUnitMoneySql.append("AND (");
		// Each key adds its own PostLevel filter inside the parentheses opened above. Unit
		// balances take levels _, 00, 01 and 08 for the listed units, and adjustments take level
		// 10 for the listed units.
		if (sumMoneyKey.equals("ConsUnitMoney")) {
			queryUnitMoneySql.append(" VYB.PostLevel IN (").appendPara("_").append(",").appendPara("00").append(",").appendPara("01").append(",").appendPara("08").append(")");
			queryUnitMoneySql.append(" AND VYB.ConsUnitID IN (")
							 .append(consUnitIDSql).append(")");
		} else if (sumMoneyKey.equals("AdjustingMoney")) {
			queryUnitMoneySql.append("PostLevel IN (")
							 .appendPara("10").append(")");
			queryUnitMoneySql.append(" AND VYB.ConsUnitID IN (")
							 .append(consUnitIDSql).append(")");
		} else if (sumMoneyKey.equals("EliminationMoney")) {
			queryUnitMoneySql.append(this.eliminationMoneyPostLevelAndUnitSql(consUnitIDSql, consGroupIDSql));
		}
		queryUnitMoneySql.append(")");
		// The GROUP BY must match the selected non-aggregate columns, so ConsUnitID is added to
		// both only for ConsUnitMoney.
		queryUnitMoneySql.append(" Group By VYB.").append("FSItemID").append(",FS.")
						 .append("UseCode");
		if (sumMoneyKey.equals("ConsUnitMoney")) {
			queryUnitMoneySql.append(", VYB.").append("ConsUnitID");
		}
		queryUnitMoneySql.append(" Order By FS.").append("UseCode");
		DataTable unitMoneyDtls = getResultSet(queryUnitMoneySql);
		return unitMoneyDtls;
	}

	/**
	 * Builds three OR'ed branches for eliminations. Level 02 needs the unit in the list. Levels 20
	 * to 24 need both the unit and its partner unit in the list. Level 30 needs the group in the
	 * group list.
	 */
	private SqlString eliminationMoneyPostLevelAndUnitSql(SqlString consUnitIDSql, SqlString consGroupIDSql) {
		SqlString joinSql = new SqlString();
		joinSql.append("(");
		joinSql.append(" VYB.PostLevel = ")
						   .appendPara("02").append(" AND VYB.ConsUnitID IN (")
						   .append(consUnitIDSql).append(")");
		joinSql.append(")");
		joinSql.append(" OR (");
		joinSql.append(" VYB.PostLevel IN (")
							   .appendPara("20").append(",")
							   .appendPara("21").append(",")
							   .appendPara("22").append(",")
							   .appendPara("23").append(",")
							   .appendPara("24").append(")");
		joinSql.append(" AND VYB.ConsUnitID in (")
							   .append(consUnitIDSql).append(")");
		joinSql.append(" AND VYB.PartnerConsUnitID in (")
							.append(consUnitIDSql).append(")");
		joinSql.append(")");
		joinSql.append(" OR (");
		joinSql.append(" VYB.PostLevel =")
							   .appendPara("30");
		joinSql.append(" AND VYB.ConsGroupID IN (")
							   .append(consGroupIDSql).append(")");
		joinSql.append(")");
		return joinSql;
	}

	/**
	 * Sorts the group's descendants by unit code. Type-0 nodes are appended to consUnitList and
	 * all others to consGroupList, so both lists follow code order. Each node's showname is
	 * logged.
	 */
	private void getConsGroupAndUnitIDs(ConsGroupNode consgroupnode, List<Long> consGroupList, List<Long> consUnitList) throws Throwable {
		ArrayList<ConsUnitNode> allSons = consgroupnode.getAllSons();
		ConsUnitFormula.sortByUnitCode(allSons);
		for (ConsUnitNode unitnode:allSons) {
			LogSvr.getInstance().info(unitnode.showname+"-------------------------->");
			if(unitnode.nodeUnitType == 0) {
				consUnitList.add(unitnode.oid);
			}else {
				consGroupList.add(unitnode.oid);
			}
		}
	}

	/**
	 * Returns one entry per unit in the form "oid,useCode name", separated by semicolons. The main
	 * unit comes first, then the other type-0 units in code order, for example "5,U01 A;7,U02 B".
	 * If the head group id is not positive, it returns an empty string.
	 */
	public String getColumnName() throws Throwable {
		BC_BalanceWorkingPaper_Rpt balanceWorkingPaperReport = BC_BalanceWorkingPaper_Rpt.parseDocument(this.getDocument());
		String columnName = "";
		if (balanceWorkingPaperReport.getHead_ConsGroupID() > 0) {
			ConsUnitFormula unitformula = new ConsUnitFormula(this.getMidContext());
			ConsGroupNode consgroupnode = unitformula.initConsUnitStruct(balanceWorkingPaperReport.getHead_DimensionID(), balanceWorkingPaperReport.getHead_VersionID(),
					TypeConvertor.toInteger(balanceWorkingPaperReport.getHead_FiscalYear()), TypeConvertor.toInteger(balanceWorkingPaperReport.getHead_FiscalPeriod()),
					balanceWorkingPaperReport.getHead_ConsGroupID());
			ConsUnitNode mainConsUnit = consgroupnode.getMainUnit();
			columnName = mainConsUnit.oid+","+mainConsUnit.useCode+" "+mainConsUnit.name;
			ArrayList<ConsUnitNode> allSons = consgroupnode.getAllSons();
			ConsUnitFormula.sortByUnitCode(allSons);
			for(ConsUnitNode unitnode:allSons) {
				// The main unit is left out of the loop because it was already written first.
				if (unitnode.nodeUnitType == 0 && !unitnode.oid.equals(mainConsUnit.oid)) {
					columnName = columnName+";"+unitnode.oid+","+unitnode.useCode+" "+unitnode.name;
				}
			}
		}
		return columnName;
	}
	
	
}
