/*
 * Builds a structured balance report inside the current document. getReportDtlMoney first replaces
 * the detail table EBC_FSItemStructBalance_Rpt with one row per grouped key of period balances.
 * disposeVoucherBalanceByItemStruct then walks the EBC_FSConstruct tree from the selected node,
 * adding hierarchy and branch rows and writing tree fields onto the balance rows. Tree position
 * lives in two pieces of state passed through the recursion: a list whose size gives the next
 * 1-based TreeRowIndex, and a map from structure node OID to its "rowIndex,level" text. After the
 * tree is built, branch amounts are summed bottom-up, rows are sorted by TreeRowIndex, and
 * all-zero leaves and childless branches are removed, while getWhereSql and getFsItemIDs use a
 * node's TLeft/TRight range to collect the BC_FSItem IDs beneath it.
 */
package com.vellelia.erp.bc.consreports;

import com.vellelia.erp.bc.util.BCCommonFormula;
import com.vellelia.erp.billentity.BC_FSItemStructBalance_Rpt;
import com.vellelia.erp.billentity.EBC_FSConstruct;
import com.vellelia.erp.billentity.EBC_FSItemStructBalance_Rpt;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Formula action bound to a RichDocumentContext; every method reads or writes the report document
 * returned by getDocument, so all calls act on that one open document.
 */
public class BCItemStructVoucherReportsFormula extends EntityContextAction {
	
	public BCItemStructVoucherReportsFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Depth-first pass over the children of one structure node, in UseCode order. A branch child
	 * (NodeType 1) gets a new row with StructNodeType 1 and is recursed into at once, so its whole
	 * subtree takes the next row indices before its next sibling does. A leaf child takes over
	 * every existing row whose FSItemID equals its DynSrcCorrelationID and marks it StructNodeType
	 * 2. Precondition: rowIndexLevelMap must already hold parentStructID, otherwise the split
	 * below runs on a null value. Returns the same report object it was given.
	 */
	private BC_FSItemStructBalance_Rpt disposeFsItemNode(BC_FSItemStructBalance_Rpt structVBReport, Long parentStructID,HashMap<Long,String> rowIndexLevelMap,List<Long> alreadyDisDtl) throws Throwable {
		//根据父节点去发现下游的叶子节点
		List<EBC_FSConstruct> sonFSItemStructs = EBC_FSConstruct.loader(this.getMidContext()).ParentID(parentStructID).orderBy("UseCode").loadList();
		if (sonFSItemStructs != null && sonFSItemStructs.size() > 0) {
			for (EBC_FSConstruct sonFSItemStruct : sonFSItemStructs) {
				if (sonFSItemStruct.getNodeType() == 1) {//非叶子节点
					//新增子结构节点数据
					EBC_FSItemStructBalance_Rpt newConsFsItemStructReportDtl = structVBReport.newEBC_FSItemStructBalance_Rpt();
					// Index is one more than the number of rows placed so far; with the root at 1
					// and this as its first child, the value is 2.
					int treeRowIndex = alreadyDisDtl.size()+1;
					newConsFsItemStructReportDtl.setTreeRowIndex(treeRowIndex);
					// The child's ParentID is parentStructID, whose entry was written before this
					// call. Example: a parent value of "2,2" gives ParentTreeRowIndex 2 and level
					// 3.
					String parentRowIndexLevel = rowIndexLevelMap.get(sonFSItemStruct.getParentID());
					String[] split = parentRowIndexLevel.split(",");
					int parentRowIndex = TypeConvertor.toInteger(split[0]);
					newConsFsItemStructReportDtl.setParentTreeRowIndex(parentRowIndex);	
					int treeRowLevel = TypeConvertor.toInteger(split[1])+1;
					newConsFsItemStructReportDtl.setTreeRowLevel(treeRowLevel);
					newConsFsItemStructReportDtl.setTreeRowType(sonFSItemStruct.getUseCode()+" "+sonFSItemStruct.getName());
					newConsFsItemStructReportDtl.setFSItemID(sonFSItemStruct.getDynSrcCorrelationID());
					newConsFsItemStructReportDtl.setFSItemCode(sonFSItemStruct.getUseCode());
					newConsFsItemStructReportDtl.setStructNodeType(1);
					// Recorded before recursing so that this node's own children can find its row
					// index and level.
					rowIndexLevelMap = setOrReplaceMapValue(rowIndexLevelMap,sonFSItemStruct.getOID(),treeRowIndex,treeRowLevel);
					alreadyDisDtl.add(newConsFsItemStructReportDtl.getOID());
					// alreadyDisDtl and rowIndexLevelMap are changed in place, so the indices
					// taken inside the recursion are seen by the later siblings in this loop.
					structVBReport = disposeFsItemNode(structVBReport,sonFSItemStruct.getOID(),rowIndexLevelMap,alreadyDisDtl);
				}else {//叶子节点
					//按财务项目ID查找已取数的报表明细行
					List<EBC_FSItemStructBalance_Rpt> ebc_vBFsItemStructReportDtls = structVBReport.ebc_fSItemStructBalance_Rpts("FSItemID",sonFSItemStruct.getDynSrcCorrelationID());
					//更新EBC_FSItemStructBalance_Rpt的树形字段
					if (ebc_vBFsItemStructReportDtls != null && ebc_vBFsItemStructReportDtls.size() > 0) {
						// A leaf can match several rows, for example one per CurrencyID when
						// currency is a group field; each gets its own consecutive index under the
						// same parent.
						for (EBC_FSItemStructBalance_Rpt ebc_VBFsItemStructReportDtl : ebc_vBFsItemStructReportDtls) {
							int treeRowIndex = alreadyDisDtl.size()+1;
							ebc_VBFsItemStructReportDtl.setTreeRowIndex(treeRowIndex);
							String parentRowIndexLevel = rowIndexLevelMap.get(sonFSItemStruct.getParentID());
							String[] split = parentRowIndexLevel.split(",");
							int parentRowIndex = TypeConvertor.toInteger(split[0]);
							ebc_VBFsItemStructReportDtl.setParentTreeRowIndex(parentRowIndex);	
							int treeRowLevel = TypeConvertor.toInteger(split[1])+1;
							ebc_VBFsItemStructReportDtl.setTreeRowLevel(treeRowLevel);
							ebc_VBFsItemStructReportDtl.setTreeRowType(sonFSItemStruct.getUseCode()+" "+sonFSItemStruct.getName());
							ebc_VBFsItemStructReportDtl.setFSItemCode(sonFSItemStruct.getUseCode());
							ebc_VBFsItemStructReportDtl.setStructNodeType(2);
							// For a leaf, the map entry is overwritten for each matched row and
							// ends with the last row's index; no recursion follows a leaf, so this
							// pass does not read that entry as a parent.
							rowIndexLevelMap = setOrReplaceMapValue(rowIndexLevelMap,sonFSItemStruct.getOID(),treeRowIndex,treeRowLevel);
							alreadyDisDtl.add(ebc_VBFsItemStructReportDtl.getOID());
						}
					}
				}
			}
			return structVBReport;
		}
		// Reached when the node has no children; the report is returned unchanged.
		return structVBReport;
	}
	
	/**
	 * Stores "treeRowIndex,treeRowLevel" under the structure node OID, inserting or overwriting
	 * it; readers split this text on the comma, with the index first. Returns the same map
	 * instance it received.
	 */
	private HashMap<Long, String> setOrReplaceMapValue(HashMap<Long, String> rowIndexLevelMap,Long fsConstructID,int treeRowIndex,int treeRowLevel) {
		if (!rowIndexLevelMap.containsKey(fsConstructID)) {
			rowIndexLevelMap.put(fsConstructID,treeRowIndex+","+treeRowLevel);
		}else {
			rowIndexLevelMap.replace(fsConstructID,treeRowIndex+","+treeRowLevel) ;
		}
		return rowIndexLevelMap;
	}
	
	/**
	 * Entry point: rebuilds the detail rows from balances, lays them out as a tree under the
	 * selected structure node, then sums, sorts and prunes them. The order matters. Summing relies
	 * on the ParentTreeRowIndex and TreeRowIndex values set by the tree pass, and pruning runs
	 * last so that branches left empty by deleted zero leaves can also be dropped.
	 */
	public void disposeVoucherBalanceByItemStruct() throws Throwable {
		BC_FSItemStructBalance_Rpt structVBReport = BC_FSItemStructBalance_Rpt.parseDocument(this.getDocument());
		//获取外币和本币并取值，给EBC_FSItemStructBalance_Rpt赋值
		structVBReport = getReportDtlMoney(structVBReport);
		Long fsItemStructID = structVBReport.getHead_FSConstructID_NODB4Other();
		Long accountChartID = structVBReport.getAccountChartID_NODB4Other();
		EBC_FSConstruct fsConstruct = null;
		HashMap<Long,String> rowIndexLevelMap = new HashMap<>();//存储父节点RowIndex，id放key，"rowIndex,level"放value
		List<Long> alreadyDisDtl = new ArrayList<>();
		
		// A structure ID above zero selects that node directly; otherwise the node is found by the
		// account chart ID, used as both its DynSrcCorrelationID and its AccountChartID.
		if (fsItemStructID > 0) {
			fsConstruct = EBC_FSConstruct.load(this.getMidContext(), fsItemStructID);
		}else {//结构ID为空，用科目表ID取
			fsConstruct = EBC_FSConstruct.loader(this.getMidContext()).DynSrcCorrelationID(accountChartID).AccountChartID(accountChartID).load();
		}
		// Counters for the flat case; the tree cases recompute treeRowIndex from alreadyDisDtl. A
		// parentRowIndex of 0 marks the top level.
		int treeRowIndex = 0;
		int parentRowIndex = 0;
		int treeRowLevel = 1;
		// A selected leaf node gives a flat list: every detail row, whatever its FSItemID, becomes
		// a level-1 leaf numbered 1, 2, 3 under parent 0 and labelled with the selected node's
		// code and name.
		if (fsConstruct.getNodeType() != 1) {
			List<EBC_FSItemStructBalance_Rpt> ebc_vBFsItemStructReportDtls = structVBReport.ebc_fSItemStructBalance_Rpts();
			for (EBC_FSItemStructBalance_Rpt ebc_vBFsItemStructReportDtl : ebc_vBFsItemStructReportDtls) {
				treeRowIndex = treeRowIndex + 1;
				ebc_vBFsItemStructReportDtl.setTreeRowIndex(treeRowIndex);
				ebc_vBFsItemStructReportDtl.setParentTreeRowIndex(parentRowIndex);
				ebc_vBFsItemStructReportDtl.setTreeRowLevel(treeRowLevel);
				ebc_vBFsItemStructReportDtl.setTreeRowType(fsConstruct.getUseCode()+" "+fsConstruct.getName());
				ebc_vBFsItemStructReportDtl.setFSItemCode(fsConstruct.getUseCode());
				ebc_vBFsItemStructReportDtl.setStructNodeType(2);
			}
		}else {
			// An account-chart node gets no row of its own; each direct child becomes a level-1
			// row of StructNodeType 0 and is then expanded by disposeFsItemNode.
			if (fsConstruct.getAttributeType().equals("BC_AccountChart")) {//科目表节点
				//根据父节点去找子节点，构造树形格式
				List<EBC_FSConstruct> sonHierarchyStructs = EBC_FSConstruct.loader(this.getMidContext()).ParentID(fsConstruct.getOID()).orderBy("UseCode").loadList();
				if (sonHierarchyStructs != null && sonHierarchyStructs.size() > 0) {
					for (EBC_FSConstruct sonHierarchyStruct : sonHierarchyStructs) {
						EBC_FSItemStructBalance_Rpt newHiItemStructReportDtl = structVBReport.newEBC_FSItemStructBalance_Rpt();
						// Uses the shared list size, so the second child starts after every row of
						// the first child's subtree.
						treeRowIndex = alreadyDisDtl.size()+1;
						newHiItemStructReportDtl.setTreeRowIndex(treeRowIndex);
						newHiItemStructReportDtl.setTreeRowLevel(treeRowLevel);
						newHiItemStructReportDtl.setTreeRowType(sonHierarchyStruct.getUseCode()+" "+sonHierarchyStruct.getName());
						// No FSItemID or ParentTreeRowIndex is assigned to these rows here.
						newHiItemStructReportDtl.setStructNodeType(0);
						rowIndexLevelMap = setOrReplaceMapValue(rowIndexLevelMap,sonHierarchyStruct.getOID(),treeRowIndex,treeRowLevel);
						alreadyDisDtl.add(newHiItemStructReportDtl.getOID());
						structVBReport = disposeFsItemNode(structVBReport,sonHierarchyStruct.getOID(),rowIndexLevelMap,alreadyDisDtl);
					}
				}
			}else if(fsConstruct.getAttributeType().equals("BC_ItemHierarchy")){//项目层次结构节点
				// An item-hierarchy node becomes the single level-1 root row with index 1 (the
				// list is still empty), StructNodeType 0 and no FSItemID, and its children follow.
				EBC_FSItemStructBalance_Rpt newHierarchyStructReportDtl = structVBReport.newEBC_FSItemStructBalance_Rpt();
				treeRowIndex = alreadyDisDtl.size()+1;
				newHierarchyStructReportDtl.setTreeRowIndex(treeRowIndex);
				newHierarchyStructReportDtl.setParentTreeRowIndex(parentRowIndex);
				newHierarchyStructReportDtl.setTreeRowLevel(treeRowLevel);
				newHierarchyStructReportDtl.setTreeRowType(fsConstruct.getUseCode()+" "+fsConstruct.getName());
				newHierarchyStructReportDtl.setStructNodeType(0);
				rowIndexLevelMap = setOrReplaceMapValue(rowIndexLevelMap,fsConstruct.getOID(),treeRowIndex,treeRowLevel);
				alreadyDisDtl.add(newHierarchyStructReportDtl.getOID());
				structVBReport = disposeFsItemNode(structVBReport,fsConstruct.getOID(),rowIndexLevelMap,alreadyDisDtl);
			}else {//财务项目节点
				// Any other attribute type is treated as a financial-item root: it is handled like
				// the hierarchy case but carries FSItemID and FSItemCode, with StructNodeType 1 so
				// that it can receive summed amounts.
				EBC_FSItemStructBalance_Rpt newFSItemStructReportDtl = structVBReport.newEBC_FSItemStructBalance_Rpt();
				treeRowIndex = alreadyDisDtl.size()+1;
				newFSItemStructReportDtl.setTreeRowIndex(treeRowIndex);
				newFSItemStructReportDtl.setParentTreeRowIndex(parentRowIndex);
				newFSItemStructReportDtl.setTreeRowLevel(treeRowLevel);
				newFSItemStructReportDtl.setTreeRowType(fsConstruct.getUseCode()+" "+fsConstruct.getName());
				newFSItemStructReportDtl.setFSItemID(fsConstruct.getDynSrcCorrelationID());
				newFSItemStructReportDtl.setFSItemCode(fsConstruct.getUseCode());
				newFSItemStructReportDtl.setStructNodeType(1);
				rowIndexLevelMap = setOrReplaceMapValue(rowIndexLevelMap,fsConstruct.getOID(),treeRowIndex,treeRowLevel);
				alreadyDisDtl.add(newFSItemStructReportDtl.getOID());
				structVBReport = disposeFsItemNode(structVBReport,fsConstruct.getOID(),rowIndexLevelMap,alreadyDisDtl);
			}
		}
		
		//汇总父节点金额
		structVBReport = setCollectNodeMoney(structVBReport);
		
		//按TreeRowIndex对所有数据行排序
		DataTable dataTable = structVBReport.getDataTable("EBC_FSItemStructBalance_Rpt");
		// Indices were handed out parent first and then each subtree in UseCode order, so this
		// sort puts the rows into depth-first tree order.
		dataTable.setSort(new SortCriteria[]{new SortCriteria("TreeRowIndex",true)});//true升序，false降序
		dataTable.sort();
		//删掉所有合计行为0的明细(非树根树枝字段显示行和叶子行)
		structVBReport = deleteNullSummaryDtl(structVBReport);
	}
	
	//删掉所有合计行为0的明细(非树根树枝字段显示行和叶子行)
	private BC_FSItemStructBalance_Rpt deleteNullSummaryDtl(BC_FSItemStructBalance_Rpt structVBReport) throws Throwable {
		// The flags choose which amount groups must all be zero for a leaf row to be deleted. With
		// neither flag set, only group currency is checked; IsTransCryMoney 1 adds Money;
		// IsLocalCryMoney 1 adds LocalCryMoney; any other combination checks all three.
		int isTransCryMoney = structVBReport.getHead_IsTransCryMoney();
		int isLocalCryMoney = structVBReport.getHead_IsLocalCryMoney();
		List<EBC_FSItemStructBalance_Rpt> summaryDtls = structVBReport.ebc_fSItemStructBalance_Rpts();
		if (summaryDtls != null && summaryDtls.size() > 0) {
			for (EBC_FSItemStructBalance_Rpt summaryDtl : summaryDtls) {
				// Hierarchy (0) and branch (1) rows are skipped here; branch rows are handled by
				// the second pass below.
				if (summaryDtl.getStructNodeType() == 0 || summaryDtl.getStructNodeType() == 1) continue;
				if (isTransCryMoney == 0 && isLocalCryMoney == 0) {
					// Rows with an FSItemID of 0 or less are kept even when all their amounts are
					// zero. compareTo is used, so 0.00 counts as zero whatever its scale.
					if (summaryDtl.getFSItemID() > 0 && summaryDtl.getGroupCryMoney_Begin_Debit().compareTo(BigDecimal.ZERO)==0 && summaryDtl.getGroupCryMoney_Begin_Credit().compareTo(BigDecimal.ZERO)==0
							&& summaryDtl.getGroupCryMoney_Change_Debit().compareTo(BigDecimal.ZERO)==0 && summaryDtl.getGroupCryMoney_Change_Credit().compareTo(BigDecimal.ZERO)==0
							&& summaryDtl.getGroupCryMoney_End_Debit().compareTo(BigDecimal.ZERO)==0 && summaryDtl.getGroupCryMoney_End_Credit().compareTo(BigDecimal.ZERO)==0
							) {
						structVBReport.deleteEBC_FSItemStructBalance_Rpt(summaryDtl);
					}
				}else if (isTransCryMoney == 1 && isLocalCryMoney == 0) {
					if (summaryDtl.getFSItemID() > 0 && summaryDtl.getMoney_Begin_Debit().compareTo(BigDecimal.ZERO)==0 && summaryDtl.getMoney_Begin_Credit().compareTo(BigDecimal.ZERO)==0
							&& summaryDtl.getMoney_Change_Debit().compareTo(BigDecimal.ZERO)==0 && summaryDtl.getMoney_Change_Credit().compareTo(BigDecimal.ZERO)==0
							&& summaryDtl.getMoney_End_Debit().compareTo(BigDecimal.ZERO)==0 && summaryDtl.getMoney_End_Credit().compareTo(BigDecimal.ZERO)==0
							&& summaryDtl.getGroupCryMoney_Begin_Debit().compareTo(BigDecimal.ZERO)==0 && summaryDtl.getGroupCryMoney_Begin_Credit().compareTo(BigDecimal.ZERO)==0
							&& summaryDtl.getGroupCryMoney_Change_Debit().compareTo(BigDecimal.ZERO)==0 && summaryDtl.getGroupCryMoney_Change_Credit().compareTo(BigDecimal.ZERO)==0
							&& summaryDtl.getGroupCryMoney_End_Debit().compareTo(BigDecimal.ZERO)==0 && summaryDtl.getGroupCryMoney_End_Credit().compareTo(BigDecimal.ZERO)==0
							) {
						structVBReport.deleteEBC_FSItemStructBalance_Rpt(summaryDtl);
					}
				}else if (isTransCryMoney == 0 && isLocalCryMoney == 1) {
					if (summaryDtl.getFSItemID() > 0 && summaryDtl.getLocalCryMoney_Begin_Debit().compareTo(BigDecimal.ZERO)==0 && summaryDtl.getLocalCryMoney_Begin_Credit().compareTo(BigDecimal.ZERO)==0
							&& summaryDtl.getLocalCryMoney_Change_Debit().compareTo(BigDecimal.ZERO)==0 && summaryDtl.getLocalCryMoney_Change_Credit().compareTo(BigDecimal.ZERO)==0
							&& summaryDtl.getLocalCryMoney_End_Debit().compareTo(BigDecimal.ZERO)==0 && summaryDtl.getLocalCryMoney_End_Credit().compareTo(BigDecimal.ZERO)==0
							&& summaryDtl.getGroupCryMoney_Begin_Debit().compareTo(BigDecimal.ZERO)==0 && summaryDtl.getGroupCryMoney_Begin_Credit().compareTo(BigDecimal.ZERO)==0
							&& summaryDtl.getGroupCryMoney_Change_Debit().compareTo(BigDecimal.ZERO)==0 && summaryDtl.getGroupCryMoney_Change_Credit().compareTo(BigDecimal.ZERO)==0
							&& summaryDtl.getGroupCryMoney_End_Debit().compareTo(BigDecimal.ZERO)==0 && summaryDtl.getGroupCryMoney_End_Credit().compareTo(BigDecimal.ZERO)==0
							) {
						structVBReport.deleteEBC_FSItemStructBalance_Rpt(summaryDtl);
					}
				}else {
					if (summaryDtl.getFSItemID() > 0 && summaryDtl.getMoney_Begin_Debit().compareTo(BigDecimal.ZERO)==0 && summaryDtl.getMoney_Begin_Credit().compareTo(BigDecimal.ZERO)==0
							&& summaryDtl.getMoney_Change_Debit().compareTo(BigDecimal.ZERO)==0 && summaryDtl.getMoney_Change_Credit().compareTo(BigDecimal.ZERO)==0
							&& summaryDtl.getMoney_End_Debit().compareTo(BigDecimal.ZERO)==0 && summaryDtl.getMoney_End_Credit().compareTo(BigDecimal.ZERO)==0
							&& summaryDtl.getLocalCryMoney_Begin_Debit().compareTo(BigDecimal.ZERO)==0 && summaryDtl.getLocalCryMoney_Begin_Credit().compareTo(BigDecimal.ZERO)==0
							&& summaryDtl.getLocalCryMoney_Change_Debit().compareTo(BigDecimal.ZERO)==0 && summaryDtl.getLocalCryMoney_Change_Credit().compareTo(BigDecimal.ZERO)==0
							&& summaryDtl.getLocalCryMoney_End_Debit().compareTo(BigDecimal.ZERO)==0 && summaryDtl.getLocalCryMoney_End_Credit().compareTo(BigDecimal.ZERO)==0
							&& summaryDtl.getGroupCryMoney_Begin_Debit().compareTo(BigDecimal.ZERO)==0 && summaryDtl.getGroupCryMoney_Begin_Credit().compareTo(BigDecimal.ZERO)==0
							&& summaryDtl.getGroupCryMoney_Change_Debit().compareTo(BigDecimal.ZERO)==0 && summaryDtl.getGroupCryMoney_Change_Credit().compareTo(BigDecimal.ZERO)==0
							&& summaryDtl.getGroupCryMoney_End_Debit().compareTo(BigDecimal.ZERO)==0 && summaryDtl.getGroupCryMoney_End_Credit().compareTo(BigDecimal.ZERO)==0
							) {
						structVBReport.deleteEBC_FSItemStructBalance_Rpt(summaryDtl);
					}
				}
			}
		}
		
		//删除下面已无明细的汇总节点行
		List<EBC_FSItemStructBalance_Rpt> ebc_vBFsItemStructReportDtls = structVBReport.ebc_fSItemStructBalance_Rpts();
		// A TreeMap lets the branch rows be checked in descending row order, children before parents.
		TreeMap<Integer,Long> collectNode = new TreeMap<Integer,Long>();//键为树形行号，值为id
		Map<Long,Integer> allNode = new HashMap<Long,Integer>(); //键为id，值为父节点树形行号
		//取出所有的汇总节点，获取它们的id和treeRowIndex，并记录所有行的父节点
		for(EBC_FSItemStructBalance_Rpt ebc_vBFsItemStructReportDtl : ebc_vBFsItemStructReportDtls){
			// Only StructNodeType 1 rows are candidates for removal; hierarchy rows are never
			// removed by this pass.
			if (ebc_vBFsItemStructReportDtl.getStructNodeType() == 1) {//汇总节点
				collectNode.put(ebc_vBFsItemStructReportDtl.getTreeRowIndex(),ebc_vBFsItemStructReportDtl.getOID());
			}
			// Every remaining row, of any type, is recorded so that containsValue can tell whether
			// some row still points at a branch as its parent.
			allNode.put(ebc_vBFsItemStructReportDtl.getOID(),ebc_vBFsItemStructReportDtl.getParentTreeRowIndex());
		}
		//获取该节点下是否还有子节点，有则保留，无则取掉
		for (Integer key : collectNode.descendingKeySet()) {
			// Example: branch 5 under branch 2 loses all its leaves. Key 5 is checked first,
			// deleted and removed from allNode, so when key 2 comes up it may have no child left
			// and is deleted in turn.
			if (!allNode.containsValue(key)) {//如果该节点下不存在子节点，则删除
				Long value = collectNode.get(key);
				// collectNode stores only the OID, so the row is fetched again by that OID before
				// it is deleted.
				structVBReport.deleteEBC_FSItemStructBalance_Rpt(structVBReport.ebc_fSItemStructBalance_Rpt(value));
				allNode.remove(value);
			}
		}
		return structVBReport;
	}

	//汇总树根树枝节点的发生额
	private BC_FSItemStructBalance_Rpt setCollectNodeMoney(BC_FSItemStructBalance_Rpt structVBReport) throws Throwable {
		// Sums child rows into their parent row for each distinct ParentTreeRowIndex. Parents are
		// processed from the highest index down; a child's index is always greater than its
		// parent's, so a branch is filled before the branch above it reads it. Example: leaves
		// under parent 2 with Money_Change_Debit 100 and 50 give row 2 a value of 150, which row
		// 2's own parent then adds in.
		List<EBC_FSItemStructBalance_Rpt> ebc_vBFsItemStructReportDtls = structVBReport.ebc_fSItemStructBalance_Rpts();
		//取出所有父结构行号集
		List<Integer> parentRowIndexs = new ArrayList<>();
		for (EBC_FSItemStructBalance_Rpt ebc_vBFsItemStructReportDtl : ebc_vBFsItemStructReportDtls) {
			int parentTreeRowIndex = ebc_vBFsItemStructReportDtl.getParentTreeRowIndex();
			if(!parentRowIndexs.contains(parentTreeRowIndex)) parentRowIndexs.add(parentTreeRowIndex);
		}
		if (parentRowIndexs != null && parentRowIndexs.size() > 0) {
			if(parentRowIndexs.size() == 1 && parentRowIndexs.get(0) == 0) return structVBReport;//只有最顶层根节点0，无需汇总
			Collections.sort(parentRowIndexs);//正序
			for (int i = parentRowIndexs.size()-1; i >= 0; i--) {
				// All eighteen totals restart at zero for each parent index.
				BigDecimal Money_Begin_Debit = BigDecimal.ZERO;
				BigDecimal Money_Begin_Credit = BigDecimal.ZERO;
				BigDecimal Money_Change_Debit = BigDecimal.ZERO;
				BigDecimal Money_Change_Credit = BigDecimal.ZERO;
				BigDecimal Money_End_Debit = BigDecimal.ZERO;
				BigDecimal Money_End_Credit = BigDecimal.ZERO;
				BigDecimal LocalCryMoney_Begin_Debit = BigDecimal.ZERO;
				BigDecimal LocalCryMoney_Begin_Credit = BigDecimal.ZERO;
				BigDecimal LocalCryMoney_Change_Debit = BigDecimal.ZERO;
				BigDecimal LocalCryMoney_Change_Credit = BigDecimal.ZERO;
				BigDecimal LocalCryMoney_End_Debit = BigDecimal.ZERO;
				BigDecimal LocalCryMoney_End_Credit = BigDecimal.ZERO;
				BigDecimal GroupCryMoney_Begin_Debit = BigDecimal.ZERO;
				BigDecimal GroupCryMoney_Begin_Credit = BigDecimal.ZERO;
				BigDecimal GroupCryMoney_Change_Debit = BigDecimal.ZERO;
				BigDecimal GroupCryMoney_Change_Credit = BigDecimal.ZERO;
				BigDecimal GroupCryMoney_End_Debit = BigDecimal.ZERO;
				BigDecimal GroupCryMoney_End_Credit = BigDecimal.ZERO;
				//根据相同父节点取其所有子数据行合计值再赋给父节点数据行
				List<EBC_FSItemStructBalance_Rpt> sonStructReportDtls = structVBReport.ebc_fSItemStructBalance_Rpts("ParentTreeRowIndex",parentRowIndexs.get(i));
				for (EBC_FSItemStructBalance_Rpt sonStructReportDtl : sonStructReportDtls) {
					// Because of the break, children that come after the first row without an
					// FSItemID, in the order the list returns them, are not added for this parent.
					if (sonStructReportDtl.getFSItemID() > 0) {//遇到无财务项目的行即停止累加
						Money_Begin_Debit  = Money_Begin_Debit.add(sonStructReportDtl.getMoney_Begin_Debit());
						Money_Begin_Credit = Money_Begin_Credit.add(sonStructReportDtl.getMoney_Begin_Credit());
						Money_Change_Debit = Money_Change_Debit.add(sonStructReportDtl.getMoney_Change_Debit());
						Money_Change_Credit = Money_Change_Credit.add(sonStructReportDtl.getMoney_Change_Credit());
						Money_End_Debit = Money_End_Debit.add(sonStructReportDtl.getMoney_End_Debit());
						Money_End_Credit = Money_End_Credit.add(sonStructReportDtl.getMoney_End_Credit());
						
						LocalCryMoney_Begin_Debit  = LocalCryMoney_Begin_Debit.add(sonStructReportDtl.getLocalCryMoney_Begin_Debit());
						LocalCryMoney_Begin_Credit = LocalCryMoney_Begin_Credit.add(sonStructReportDtl.getLocalCryMoney_Begin_Credit());
						LocalCryMoney_Change_Debit = LocalCryMoney_Change_Debit.add(sonStructReportDtl.getLocalCryMoney_Change_Debit());
						LocalCryMoney_Change_Credit = LocalCryMoney_Change_Credit.add(sonStructReportDtl.getLocalCryMoney_Change_Credit());
						LocalCryMoney_End_Debit  = LocalCryMoney_End_Debit.add(sonStructReportDtl.getLocalCryMoney_End_Debit());
						LocalCryMoney_End_Credit = LocalCryMoney_End_Credit.add(sonStructReportDtl.getLocalCryMoney_End_Credit());
						GroupCryMoney_Begin_Debit  = GroupCryMoney_Begin_Debit.add(sonStructReportDtl.getGroupCryMoney_Begin_Debit());
						GroupCryMoney_Begin_Credit = GroupCryMoney_Begin_Credit.add(sonStructReportDtl.getGroupCryMoney_Begin_Credit());
						GroupCryMoney_Change_Debit = GroupCryMoney_Change_Debit.add(sonStructReportDtl.getGroupCryMoney_Change_Debit());
						GroupCryMoney_Change_Credit = GroupCryMoney_Change_Credit.add(sonStructReportDtl.getGroupCryMoney_Change_Credit());
						GroupCryMoney_End_Debit  = GroupCryMoney_End_Debit.add(sonStructReportDtl.getGroupCryMoney_End_Debit());
						GroupCryMoney_End_Credit = GroupCryMoney_End_Credit.add(sonStructReportDtl.getGroupCryMoney_End_Credit());
					}else {
						break;
					}
				}
				//将算出来的最终数据赋值给父节点
				List<EBC_FSItemStructBalance_Rpt> parentStructReportDtls = structVBReport.ebc_fSItemStructBalance_Rpts("TreeRowIndex",parentRowIndexs.get(i));
				if (parentStructReportDtls != null && parentStructReportDtls.size() > 0) {
					// The first matching row is used; within one tree pass each TreeRowIndex is
					// given to only one row.
					EBC_FSItemStructBalance_Rpt parentStructReportDtl = parentStructReportDtls.get(0);
					if (parentStructReportDtl.getFSItemID() > 0) {//只给带财务项目的父节点赋值
						parentStructReportDtl.setMoney_Begin_Debit(Money_Begin_Debit);
						parentStructReportDtl.setMoney_Begin_Credit(Money_Begin_Credit);
						parentStructReportDtl.setMoney_Change_Debit(Money_Change_Debit);
						parentStructReportDtl.setMoney_Change_Credit(Money_Change_Credit);
						parentStructReportDtl.setMoney_End_Debit(Money_End_Debit);
						parentStructReportDtl.setMoney_End_Credit(Money_End_Credit);
						parentStructReportDtl.setLocalCryMoney_Begin_Debit(LocalCryMoney_Begin_Debit);
						parentStructReportDtl.setLocalCryMoney_Begin_Credit(LocalCryMoney_Begin_Credit);
						parentStructReportDtl.setLocalCryMoney_Change_Debit(LocalCryMoney_Change_Debit);
						parentStructReportDtl.setLocalCryMoney_Change_Credit(LocalCryMoney_Change_Credit);
						parentStructReportDtl.setLocalCryMoney_End_Debit(LocalCryMoney_End_Debit);
						parentStructReportDtl.setLocalCryMoney_End_Credit(LocalCryMoney_End_Credit);
						parentStructReportDtl.setGroupCryMoney_Begin_Debit(GroupCryMoney_Begin_Debit);
						parentStructReportDtl.setGroupCryMoney_Begin_Credit(GroupCryMoney_Begin_Credit);
						parentStructReportDtl.setGroupCryMoney_Change_Debit(GroupCryMoney_Change_Debit);
						parentStructReportDtl.setGroupCryMoney_Change_Credit(GroupCryMoney_Change_Credit);
						parentStructReportDtl.setGroupCryMoney_End_Debit(GroupCryMoney_End_Debit);
						parentStructReportDtl.setGroupCryMoney_End_Credit(GroupCryMoney_End_Credit);
					}
				}
			}
		}
		return structVBReport;
	}

	/**
	 * Rebuilds the detail table from voucher balances for the header's fiscal-year and period
	 * range. Rows are grouped by FSItemID, plus CurrencyID when either currency flag is above
	 * zero. If grouping the existing table returns no keys, the method returns early and the
	 * existing rows stay. Otherwise the detail table is replaced with an empty one generated from
	 * the form metadata before the new rows are added.
	 */
	public BC_FSItemStructBalance_Rpt getReportDtlMoney(BC_FSItemStructBalance_Rpt structVBReport) throws Throwable{
		int fromConsYear = TypeConvertor.toInteger(structVBReport.getFromFiscalYear_NODB4Other());//获取期初期间
		int fromConsPeriod = TypeConvertor.toInteger(structVBReport.getFromFiscalPeriod_NODB4Other());
		int toConsYear = TypeConvertor.toInteger(structVBReport.getToFiscalYear_NODB4Other());// 获取期末期间
		int toConsPeriod = TypeConvertor.toInteger(structVBReport.getToFiscalPeriod_NODB4Other());
		int isTransCryMoney = structVBReport.getHead_IsTransCryMoney();
		int isLocalCryMoney = structVBReport.getHead_IsLocalCryMoney();
		
		ConsolidationReport consolidationReport = new ConsolidationReport(getMidContext());
		
		List<String> groupFieldList = new ArrayList<String>();
		groupFieldList.add("FSItemID");//第三方辅助类是合并财务项目ID不是结构ID
		// Adding CurrencyID splits one item into several rows, which is why a leaf in
		// disposeFsItemNode can match more than one row.
		if (isTransCryMoney > 0 || isLocalCryMoney > 0) {
			groupFieldList.add("CurrencyID");
		}
		// 获得需要分组合计的字段信息
		DataTable baseDataTable = this.getDocument().getDataTable("EBC_FSItemStructBalance_Rpt");

		// 1、获得期初的时候 获得期初的分组合计数据,
		LinkedHashMap<String, Object[]> fsItemMap = consolidationReport.getCharacteristicGroupByVoucherYearBalance(baseDataTable, groupFieldList);
		if(fsItemMap.size()==0){
			// 如果期初没有数据，就没有什么统计意义了
			return structVBReport;
		}
		// The result keys feed setBCVoucherBalanceShowData, which reads Money_begin,
		// LocalCryMoney_Begin and GroupCryMoney_Begin and the matching _Change_Debit and
		// _Change_Credit entries from each value map.
		LinkedHashMap<String, Map<String, BigDecimal>> fsItemRstMap = consolidationReport.getVoucherYearBalanceByCharacteristic(baseDataTable, groupFieldList, fsItemMap, fromConsYear, fromConsPeriod, toConsYear,toConsPeriod);
		
		// 清空原有EBC_FSItemStructBalance_Rpt
		this.getDocument().setDataTable("EBC_FSItemStructBalance_Rpt",ERPDataTableUtil.generateDataTable(BC_FSItemStructBalance_Rpt.metaForm(this.getMidContext()), "EBC_FSItemStructBalance_Rpt"));
		
		// 3、赋数据
		structVBReport = setBCVoucherBalanceShowData(structVBReport, groupFieldList, fsItemRstMap);
		
		return structVBReport;
	}
	
	/**
	 *  按分组合计结果生成报表明细行并赋值
	 *  @param groupFieldList fsItemRstMap
	 *  @throws Throwable
	 */
	private BC_FSItemStructBalance_Rpt setBCVoucherBalanceShowData(BC_FSItemStructBalance_Rpt vbReport,List<String> groupFieldList, LinkedHashMap<String, Map<String, BigDecimal>> fsItemRstMap) throws Throwable {
		// 4.1 没有合计数据
		if (fsItemRstMap.size() == 0) {
			// With no results, the table emptied by the caller stays without rows.
			return vbReport;
		}

		// 4.2 赋值EBC_FSItemStructBalance_Rpt单据值。
		for (String key : fsItemRstMap.keySet()) {
			// One new detail row per key, in the LinkedHashMap's insertion order.
			EBC_FSItemStructBalance_Rpt reportDtl = vbReport.newEBC_FSItemStructBalance_Rpt();
			// The split parts are matched by position to groupFieldList, so each key must hold one
			// comma-separated value per group field in that order, such as an item ID followed by
			// a currency ID.
			String[] groupFileds = key.split(",");// key值
			for (int i = 0; i < groupFieldList.size(); i++) {
				vbReport.document.setValue(groupFieldList.get(i), reportDtl.getBookMark(), groupFileds[i]);
			}

			Map<String, BigDecimal> rstMap = fsItemRstMap.get(key);
			// 给EBC_FSItemStructBalance_Rpt赋值
			// 期初金额
			BigDecimal begin = TypeConvertor.toBigDecimal(rstMap.get("Money_begin"));
			BigDecimal change_Debit = TypeConvertor.toBigDecimal(rstMap.get("Money_Change_Debit"));
			BigDecimal change_Credit = TypeConvertor.toBigDecimal(rstMap.get("Money_Change_Credit"));

			// The end balance is begin minus credit plus debit. Example: begin 100, debit 30 and
			// credit 50 give 80, which is written to Money_End_Debit.
			BigDecimal end = begin.subtract(change_Credit).add(change_Debit);
			// 期初金额
			if (begin.compareTo(BigDecimal.ZERO) > 0) {
				// A positive balance goes to the debit side; zero or a negative balance goes to
				// credit after negation, so a begin of -20 becomes Money_Begin_Credit 20 and zero
				// writes 0 to credit.
				reportDtl.setMoney_Begin_Debit(begin);
			} else {
				reportDtl.setMoney_Begin_Credit(begin.negate());
			}
			// 发生金额
			reportDtl.setMoney_Change_Debit(change_Debit);
			reportDtl.setMoney_Change_Credit(change_Credit);
			// 期末金额
			if (end.compareTo(BigDecimal.ZERO) > 0) {
				reportDtl.setMoney_End_Debit(end);
			} else {
				reportDtl.setMoney_End_Credit(end.negate());
			}

			// 本币
			begin = TypeConvertor.toBigDecimal(rstMap.get("LocalCryMoney_Begin"));
			// Local currency uses the same end formula and sign rule as Money above.
			change_Debit = TypeConvertor.toBigDecimal(rstMap.get("LocalCryMoney_Change_Debit"));
			change_Credit = TypeConvertor.toBigDecimal(rstMap.get("LocalCryMoney_Change_Credit"));

			end = begin.subtract(change_Credit).add(change_Debit);
			// 期初金额
			if (begin.compareTo(BigDecimal.ZERO) > 0) {
				reportDtl.setLocalCryMoney_Begin_Debit(begin);
			} else {
				reportDtl.setLocalCryMoney_Begin_Credit(begin.negate());
			}
			// 发生金额
			reportDtl.setLocalCryMoney_Change_Debit(change_Debit);
			reportDtl.setLocalCryMoney_Change_Credit(change_Credit);
			// 期末金额
			if (end.compareTo(BigDecimal.ZERO) > 0) {
				reportDtl.setLocalCryMoney_End_Debit(end);
			} else {
				reportDtl.setLocalCryMoney_End_Credit(end.negate());
			}

			// 集团本位币
			begin = TypeConvertor.toBigDecimal(rstMap.get("GroupCryMoney_Begin"));
			// Group currency follows the same rule; these are the only amounts
			// deleteNullSummaryDtl checks when neither currency flag is set.
			change_Debit = TypeConvertor.toBigDecimal(rstMap.get("GroupCryMoney_Change_Debit"));
			change_Credit = TypeConvertor.toBigDecimal(rstMap.get("GroupCryMoney_Change_Credit"));

			end = begin.subtract(change_Credit).add(change_Debit);
			// 期初金额
			if (begin.compareTo(BigDecimal.ZERO) > 0) {
				reportDtl.setGroupCryMoney_Begin_Debit(begin);
			} else {
				reportDtl.setGroupCryMoney_Begin_Credit(begin.negate());
			}
			// 发生金额
			reportDtl.setGroupCryMoney_Change_Debit(change_Debit);
			reportDtl.setGroupCryMoney_Change_Credit(change_Credit);
			// 期末金额
			if (end.compareTo(BigDecimal.ZERO) > 0) {
				reportDtl.setGroupCryMoney_End_Debit(end);
			} else {
				reportDtl.setGroupCryMoney_End_Credit(end.negate());
			}
		}
		
		return vbReport;
	}
	
	/**
	 * 根据所选结构节点，生成按其下所有财务项目过滤的where条件
	 * @throws Throwable
	 */
	public SqlString getWhereSql() throws Throwable {
		// Builds " AND FSItemID IN(...)" from every BC_FSItem structure node inside the selected
		// node's subtree. The start node is found the same way as in
		// disposeVoucherBalanceByItemStruct: by structure ID when it is above zero, otherwise by
		// account chart ID.
		BC_FSItemStructBalance_Rpt vbFsItemStructReport = BC_FSItemStructBalance_Rpt.parseDocument(this.getDocument());
		
		SqlString queryWhereSql = new SqlString();
		List<Long> fsItemIDs = new ArrayList<>();
		Long accountChartID = vbFsItemStructReport.getAccountChartID_NODB4Other();
		Long fsItemStructID = vbFsItemStructReport.getHead_FSConstructID_NODB4Other();
		EBC_FSConstruct beginFSConstruct = null;
		//树枝节点ID 获取树枝下所有子树叶节点
		if (fsItemStructID > 0) {// 不为0 则是树形结构ID
			beginFSConstruct = EBC_FSConstruct.load(this.getMidContext(), fsItemStructID);
		}else {// 为0 则用科目表ID取
			beginFSConstruct = EBC_FSConstruct.loader(this.getMidContext()).DynSrcCorrelationID(accountChartID).AccountChartID(accountChartID).load();
		}
		// A TLeft at or above and a TRight at or below the start node's bounds select the node
		// itself and all its descendants; only BC_FSItem nodes are kept.
		List<EBC_FSConstruct> itemStructs = EBC_FSConstruct.loader(this.getMidContext()).TLeft(">=", beginFSConstruct.getTLeft()).TRight("<=", beginFSConstruct.getTRight()).AttributeType("BC_FSItem").loadList();
		if (itemStructs != null && itemStructs.size() > 0) {
			for (EBC_FSConstruct itemStruct : itemStructs) {
				fsItemIDs.add(itemStruct.getDynSrcCorrelationID());
			}
		}else {
			// With no items, the list gets a single 0, so the IN list always has at least one
			// parameter.
			fsItemIDs.add(0L);
		}
		
		//取出fsItemIDs要转Long[]省的报错
		queryWhereSql.append(" AND ").append("FSItemID").append(" IN(").append(BCCommonFormula.genMultiParameters(TypeConvertor.toLongArray(fsItemIDs.toArray()))).append(")");
		return queryWhereSql;
	}
	
	//树明细解析
	public String getFsItemIDs(Long fsItemID) throws Throwable {
		// Returns a comma-separated list of the FSItemIDs of the BC_FSItem nodes under the
		// structure node tied to fsItemID that also appear on leaf rows of the report; an item
		// with no such row is left out.
		String fsItemIDs = "";
		// 报表渲染明细解析
		EBC_FSConstruct fsConstruct = EBC_FSConstruct.loader(getMidContext()).DynSrcCorrelationID(fsItemID).load();
		// Uses the same subtree range test as getWhereSql.
		List<EBC_FSConstruct> itemStructs = EBC_FSConstruct.loader(this.getMidContext()).TLeft(">=", fsConstruct.getTLeft()).TRight("<=", fsConstruct.getTRight()).AttributeType("BC_FSItem").loadList();
		// 查询对应的Balance_Rpt 下级的Balance_Rpt
		BC_FSItemStructBalance_Rpt fsItemStructReport = BC_FSItemStructBalance_Rpt.parseDocument(this.getDocument());
		// Only leaf rows (StructNodeType 2) are searched, so branch rows with the same FSItemID do
		// not count.
		List<EBC_FSItemStructBalance_Rpt> sonFsItemStructReportDtls = fsItemStructReport.ebc_fSItemStructBalance_Rpts("StructNodeType", 2);
		
		if(itemStructs!=null&&itemStructs.size()>0){
			for(EBC_FSConstruct itemStruct:itemStructs){
				// 检查结构中的科目是否在下级的Balance_Rpt 中，每个项目只取一次
				for(EBC_FSItemStructBalance_Rpt sonFsItemStructReportDtl:sonFsItemStructReportDtls){
					// The break adds each item once even when several currency rows share it.
					// Example: items 11 and 12 in the range, with rows for both, give "11,12",
					// following the order of the structure list.
					if(itemStruct.getDynSrcCorrelationID().equals(sonFsItemStructReportDtl.getFSItemID())){
						fsItemIDs += "," + sonFsItemStructReportDtl.getFSItemID();
						break;
					}
				}		
			}
		}
		// This drops the leading comma. With no match the string stays empty.
		if (!fsItemIDs.isEmpty()) fsItemIDs = fsItemIDs.substring(1);

		return fsItemIDs;
	}
}
