/*
 * Generates consolidation reclassification vouchers for one task, fiscal period and consolidation
 * group, and collects the results in a tree-shaped result document. The public entry validates the
 * task's assignment, voucher type and method rules, works out which consolidation units and groups
 * are in scope, and deletes vouchers created by earlier runs of the same task and method. For each
 * rule it queries year balances, builds paired source/target result rows, and creates one voucher
 * per group of balance rows. disRstTree then numbers those rows into a five-level tree and saves
 * each voucher with a creation record, unless the run is a test run; a test run works in a
 * separate context that is rolled back. Task statuses are then updated from the per-unit save
 * errors, and the result can be shown in a new tab.
 */
package com.vellelia.erp.bc.voucher;

import com.alibaba.fastjson.JSONObject;
import com.vellelia.erp.bc.investcons.ConsUnitFormula;
import com.vellelia.erp.bc.investcons.struct.ConsGroupNode;
import com.vellelia.erp.bc.investcons.struct.ConsUnitNode;
import com.vellelia.erp.bc.util.BCCharacteristicFormula;
import com.vellelia.erp.bc.util.BCCommonFormula;
import com.vellelia.erp.bc.util.BCTaskFormula;
import com.vellelia.erp.bc.util.HierarchyTaskStatusFurmula;
import com.vellelia.erp.billentity.BC_ReclassifyRecord;
import com.vellelia.erp.billentity.BC_ReclassifyToVoucher;
import com.vellelia.erp.billentity.BC_ReclassifyToVoucherRst;
import com.vellelia.erp.billentity.BC_Voucher;
import com.vellelia.erp.billentity.BK_Client;
import com.vellelia.erp.billentity.EBC_ConsFrequency_Period;
import com.vellelia.erp.billentity.EBC_ConsUnit;
import com.vellelia.erp.billentity.EBC_FSItem;
import com.vellelia.erp.billentity.EBC_ReclassifyMethodRule;
import com.vellelia.erp.billentity.EBC_ReclassifyRecord;
import com.vellelia.erp.billentity.EBC_ReclassifyRstDtl;
import com.vellelia.erp.billentity.EBC_ReclassifyToVoucherRst;
import com.vellelia.erp.billentity.EBC_ReclassifyVoucherType;
import com.vellelia.erp.billentity.EBC_RuleTarget;
import com.vellelia.erp.billentity.EBC_RuleTrigger;
import com.vellelia.erp.billentity.EBC_UserSetting;
import com.vellelia.erp.billentity.EBC_VoucherDtl;
import com.vellelia.erp.billentity.EBC_VoucherHead;
import com.vellelia.erp.billentity.EBC_VoucherType;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * Action bound to a RichDocumentContext. Queries and saves go through getMidContext(), or through
 * a context derived from it during a test run.
 */
public class BCReclassifyFormula extends EntityContextAction{

	public BCReclassifyFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Entry point used by the form itself: it parses the current document as the reclassification
	 * parameters and always shows the result document afterwards.
	 */
	public void reclassifyConsVoucher()throws Throwable{
		BC_ReclassifyToVoucher reclassifyToVoucher = BC_ReclassifyToVoucher.parseDocument(getDocument());
		this.reclassifyConsVoucher(reclassifyToVoucher, true) ;
	}
	
	
	/**
	 * 结转抵消分录
	 * @param reclassifyToVoucher 结转抵消分录表单
	 * @param isShow 是否在新页签中显示结果
	 * @throws Throwable
	 */ 
	 public void reclassifyConsVoucher(BC_ReclassifyToVoucher reclassifyToVoucher,boolean isShow)throws Throwable{
		 //任务组类型  
		  BCTaskFormula taskFormula = new BCTaskFormula(this.getMidContext());
		 // The task group category drives most of the branching below. Category 0 checks single
		 // units against the closed/locked map, and category 1 checks unit/partner pairs through
		 // checkMinConsGroup and updates group statuses. The checks that follow throw through
		 // MessageFacade before anything is loaded or deleted, so a failing check leaves earlier
		 // vouchers in place.
		 int taskgroupcategory = taskFormula.getTaskGroupCategory(reclassifyToVoucher.getDimensionID(),
				 reclassifyToVoucher.getVersionID(),reclassifyToVoucher.getFiscalYear() ,
				 reclassifyToVoucher.getFiscalPeriod(), reclassifyToVoucher.getTaskID());
		//检查任务规则
		EBC_ReclassifyVoucherType reclassifyVoucherType = this.checkTask(reclassifyToVoucher);
		 //检查凭证类型
		EBC_VoucherType voucherType = this.checkVoucherType(reclassifyVoucherType,taskgroupcategory,reclassifyToVoucher);
		//检查规则
		List<EBC_ReclassifyMethodRule> methodRules = this.checkMethodRule(reclassifyToVoucher,reclassifyVoucherType,taskgroupcategory,voucherType);
		 //合并单元沿树形结构取数
		ConsUnitFormula consUnitFormula = new ConsUnitFormula(this.getMidContext());
		// Both lists start empty and are filled by disposeConsUnits. They feed the ConsUnitID IN
		// list of the balance query and the task status update, so they must be built before
		// either of those steps runs.
		List<Long> consUnitIDList =new ArrayList<>();
		List<Long> consGroupIDList =new ArrayList<>();
		ArrayList<ConsUnitNode> allSons = disposeConsUnits(consUnitFormula,reclassifyToVoucher,taskFormula,consGroupIDList,consUnitIDList);
		//处理已关闭的合并单元的任务
        HierarchyTaskStatusFurmula hierarchyTaskStatusFurmula = new HierarchyTaskStatusFurmula(this, reclassifyToVoucher.getDimensionID(), reclassifyToVoucher.getVersionID(),  
				reclassifyToVoucher.getAccountChartID(), reclassifyToVoucher.getFiscalYear(), reclassifyToVoucher.getFiscalPeriod(), taskgroupcategory);
		// For category 0, a unit present as a key here is left out of both deletion and
		// generation.
		HashMap<Long, Long> closedOrLockedConsOrgIDMap = hierarchyTaskStatusFurmula.getClosedOrLockedConsOrgIDMap(reclassifyToVoucher.getTaskID());
		//创建本次结果单据
		BC_ReclassifyToVoucherRst reclassifyToVoucherRst = this.newReclassifyRst(reclassifyToVoucher,reclassifyVoucherType);
		//是否更新任务状态
		BCTaskFormula bcTaskFormula = new BCTaskFormula(this.getMidContext());
		// Status management is a global switch, and a test run never changes task statuses
		// whatever the switch says.
		boolean isUpdateStatus = bcTaskFormula.getIsActStatusManage();
		if(reclassifyToVoucher.getIsTestRun()==1){
			isUpdateStatus = false;
		}
		// A real run writes through the caller's context. A test run gets a fresh context that
		// carries the same document, so the deletions, queries and result building it performs can
		// be discarded by rollback. Old vouchers are deleted first, inside that same context, so a
		// rerun replaces the vouchers of the previous run instead of adding to them.
		RichDocumentContext midContext = null;
		try {
			if (reclassifyToVoucher.getIsTestRun() != 1) {
				midContext = this.getMidContext();
			} else {
				midContext = this.getMidContext().newMidContext();
				midContext.setDocument(reclassifyToVoucher.document);
			}
			//删除已创建的凭证
			midContext = this.deleteOldVoucher(reclassifyToVoucher, taskgroupcategory, reclassifyVoucherType,
					closedOrLockedConsOrgIDMap, midContext, hierarchyTaskStatusFurmula);
			//返回结果分录的单据
			Map<Long, BC_Voucher> vouchers = new HashMap<Long, BC_Voucher>();
			// Maps a unit ID to the message of a failed voucher save for that unit. disRstTree
			// fills it and updateTaskStatus reads it, and a later failure for the same unit
			// replaces the earlier message.
			Map<Long, String> errConsUnit = new HashMap<>();
			// 获取结果分录单据明细
			reclassifyToVoucherRst = this.disposeReclassifyRst(midContext,reclassifyToVoucherRst,reclassifyVoucherType,methodRules,
					reclassifyToVoucher,consUnitIDList,consGroupIDList,voucherType,consUnitFormula,taskgroupcategory,
                    allSons, errConsUnit, vouchers,hierarchyTaskStatusFurmula,closedOrLockedConsOrgIDMap);
			// 创建分录并显示分录
			//处理结果单据树形机构显示
			reclassifyToVoucherRst = this.disRstTree(reclassifyToVoucherRst,allSons,vouchers,reclassifyVoucherType.getReclassifyMethodID(),taskgroupcategory,errConsUnit);
			
			// disRstTree, called just above, is where vouchers are saved, so it has to run after
			// disposeReclassifyRst has filled the voucher map and before the status update reads
			// errConsUnit. The rollback discards everything the test run did in its private
			// context, including the voucher deletions.
			if (reclassifyToVoucher.getIsTestRun() == 1) {
				midContext.rollback();
			} else if (isUpdateStatus) {
				updateTaskStatus(taskgroupcategory, consUnitIDList, consGroupIDList, errConsUnit, taskFormula, reclassifyToVoucher, allSons);
			}
		} finally {
			// Only the context opened for a test run is closed here; the caller's own context
			// stays open so the caller can commit it.
			if (!midContext.equals(getMidContext())) {
				midContext.close();
			}
		}
		
		// The result is shown for test runs too, because the tree rows are built in the in-memory
		// result document whether or not anything is saved.
		if(isShow){
			this.voucherRecordToNewTab(reclassifyToVoucherRst);
		}
	}
	 
	/**
	 * 删除已创建分录
	 * @param reclassifyToVoucher
	 * @param taskgroupcategory
	 * @param reclassifyVoucherType
	 * @param closedOrLockedConsOrgIDMap
	 * @param midContext
	 * @param hierarchyTaskStatusFurmula
	 * @return
	 * @throws Throwable
	 */
	private RichDocumentContext deleteOldVoucher(BC_ReclassifyToVoucher reclassifyToVoucher, int taskgroupcategory,
			EBC_ReclassifyVoucherType reclassifyVoucherType, HashMap<Long, Long> closedOrLockedConsOrgIDMap,
			RichDocumentContext midContext, HierarchyTaskStatusFurmula hierarchyTaskStatusFurmula) throws Throwable {
		 //删除抵消凭证及结转抵消记录
		List<EBC_ReclassifyRecord> beforeReclassifyRecords = EBC_ReclassifyRecord.loader(this.getMidContext())
				.FiscalYear(reclassifyToVoucher.getFiscalYear())
				.FiscalPeriod(reclassifyToVoucher.getFiscalPeriod())
				.OffsetUnitsMethodID(reclassifyVoucherType.getReclassifyMethodID())
				.TaskID(reclassifyToVoucher.getTaskID())
				.loadList();  
		// Earlier records are loaded through the caller's context, but their vouchers are deleted
		// through midContext, which is the rollback-only context during a test run.
		if(beforeReclassifyRecords!=null && beforeReclassifyRecords.size()>0){
			List<Long> deleteCreatRecordIDs = new ArrayList<Long>();
			List<Long> deleteVoucherIDs = new ArrayList<Long>();
			// Several records can point at the same voucher, as with cumulative vouchers.
			// deleteVoucherIDs makes sure each voucher is loaded and deleted only once.
			for(EBC_ReclassifyRecord beforeROCreatRecord:beforeReclassifyRecords){ 
				Long PartnerConsUnitID = beforeROCreatRecord.getPartnerConsUnitID();
				//重新取数后有可能合并单元的任务已关闭,则不删除
				if(taskgroupcategory == 0){
					// Category 0: a record and its voucher are removed unless the record's unit is
					// closed or locked; in that case both survive the rerun.
					if(!closedOrLockedConsOrgIDMap.containsKey(beforeROCreatRecord.getConsUnitID())){
						deleteCreatRecordIDs.add(beforeROCreatRecord.getOID());
						if(!deleteVoucherIDs.contains(beforeROCreatRecord.getVoucherSOID())){
							BC_Voucher voucher = BC_Voucher.load(midContext, beforeROCreatRecord.getVoucherSOID());
							  EntityContext.delete(midContext, voucher);
							  deleteVoucherIDs.add(voucher.getOID());
						}
					} 
				}else{//集团任务检查合并任务是否关闭
					// Category 1: a record and its voucher are removed only when checkMinConsGroup
					// returns false for the pair. Categories other than 0 and 1 delete nothing.
					if(taskgroupcategory == 1){
						 //如果是合并单元，则判断合并单元的任务是否关闭，关闭则不删除 
						 if(PartnerConsUnitID<=0){PartnerConsUnitID = beforeROCreatRecord.getConsUnitID();}
						// checkMinConsGroup receives the record's unit and partner, with the unit
						// standing in for a missing partner.
						if(!hierarchyTaskStatusFurmula.checkMinConsGroup(beforeROCreatRecord.getConsUnitID(),
								PartnerConsUnitID, reclassifyToVoucher.getTaskID())){
							deleteCreatRecordIDs.add(beforeROCreatRecord.getOID());
				
							if(!deleteVoucherIDs.contains(beforeROCreatRecord.getVoucherSOID())){
								BC_Voucher voucher = BC_Voucher.load(midContext, beforeROCreatRecord.getVoucherSOID());
								  EntityContext.delete(midContext, voucher);
								  deleteVoucherIDs.add(voucher.getOID());
							}
						}
					} 	
				}
			}
			//删除结转抵消记录
			if(deleteCreatRecordIDs.size()>0){
				// The delete repeats the year, period, method and task filters alongside the
				// collected OIDs, so it removes only the records that the loop above selected.
				EBC_ReclassifyRecord.loader(midContext)
					.FiscalYear(reclassifyToVoucher.getFiscalYear())
				   .FiscalPeriod(reclassifyToVoucher.getFiscalPeriod())
				   .OffsetUnitsMethodID(reclassifyVoucherType.getReclassifyMethodID())
				   .TaskID(reclassifyToVoucher.getTaskID())
				   .OID(TypeConvertor.toLongArray(deleteCreatRecordIDs.toArray())).delete();
			}
		}
		return midContext;
	}
	
	/**
	 * 结果分录使用树形结构展示
	 * @param reclassifyToVoucherRst
	 * @param allSons
	 * @param vouchers
	 * @param recMethodID
	 * @param taskgroupcategory
	 * @param errConsUnit
	 * @return
	 * @throws Throwable
	 */
	private BC_ReclassifyToVoucherRst disRstTree(
			BC_ReclassifyToVoucherRst reclassifyToVoucherRst,
			ArrayList<ConsUnitNode> allSons, Map<Long, BC_Voucher> vouchers, Long recMethodID,
			int taskgroupcategory, Map<Long, String> errConsUnit) throws Throwable{
		//  树形结构取数
		DataTable dataTable = reclassifyToVoucherRst.getDataTable("EBC_ReclassifyRstDtl");
		//排序
		 SortCriteria[] vCriteria = new SortCriteria[]{new SortCriteria("IsNullPartnerConsUnit", true),
				  new SortCriteria("SrcConsUnitCode", true), 
				  new SortCriteria("SrcFSItemCode", true),
				  new SortCriteria("SrcPartnerConsUnitCode", true), 
				  new SortCriteria("SubItemCategoryCode", true),  
				  new SortCriteria("SubItemCode", true),
				  new SortCriteria("ProductGroupCode", true)};  
		  // Sorting on the partner flag first, then on the unit, item, partner and sub-dimension
		  // codes, orders the detail rows before they are numbered into the tree.
		  dataTable.setSort(vCriteria);
		  dataTable.sort();  
		//处理树形结构数据
		List<Long> fsItemIDs = new ArrayList<>();
		// These lists, together with fsItemIDs, de-duplicate item, partner and voucher IDs within
		// their parent node. Each is cleared when a new parent node starts, so the same ID can
		// appear again under another parent.
		List<Long> PartnerConsUnitIDs = new ArrayList<>();
		List<Long> voucherIDsNums= new ArrayList<>();
		// treeRowIndex is one counter shared by all levels, so every node and detail row gets its
		// own index. The xParentRowIndex variables hold the last node created at each level, so
		// its children can point back to it. Example: one unit with one item, one partner and one
		// voucher holding two detail rows gives indexes 1 to 6, with parents 0, 1, 2, 3, 4 and 4.
		int treeRowIndex = 0;
		int twoParentRowIndex = 0; 
		int threeParentRowIndex = 0; 
		int fourParentRowIndex = 0;
		int fiveParentRowIndex = 0; 
		// Units are visited in allSons order. A unit becomes a level-1 node only if some detail
		// row names it as SrcConsUnitID.
		for(ConsUnitNode allSon:allSons){
			int oneRowInex[] = dataTable.fastFilter("SrcConsUnitID", allSon.oid);
			if(oneRowInex!=null && oneRowInex.length>0){
				treeRowIndex = treeRowIndex+1;
				twoParentRowIndex  =treeRowIndex;
				//1级
				EBC_ReclassifyRstDtl oneRowReclassifyRstDtl = reclassifyToVoucherRst.newEBC_ReclassifyRstDtl();
				oneRowReclassifyRstDtl.setTreeRowLevel(1);
				oneRowReclassifyRstDtl.setTreeRowIndex(treeRowIndex);
				oneRowReclassifyRstDtl.setParentTreeRowIndex(0);
				oneRowReclassifyRstDtl.setTreeRowType("合并单元:"+allSon.useCode+" "+allSon.name);
				// Each level's total adds only source rows (SrcOrTarDtl 1), which carry the
				// negated amounts. Each target row holds the same amounts with the opposite sign,
				// so adding both would always give zero. Example: a source row of -300 with its
				// target of 300 gives a total of -300.
				BigDecimal oneRowSumMoney = BigDecimal.ZERO;
				//合计1级
				for (int oneMoneyRow =0;oneMoneyRow<oneRowInex.length;oneMoneyRow++) {
					int srcOrTraDtl = dataTable.getInt(oneRowInex[oneMoneyRow], "SrcOrTarDtl");
					if(srcOrTraDtl==1){
						BigDecimal rowMoney =  dataTable.getNumeric(oneRowInex[oneMoneyRow], "GroupCryMoney");
						oneRowSumMoney=oneRowSumMoney.add(rowMoney);
					}
				}
				oneRowReclassifyRstDtl.setGroupCryMoney(oneRowSumMoney);
				//2级。3级。。。
				fsItemIDs.removeAll(fsItemIDs);
				for (int oneRow =0;oneRow<oneRowInex.length;oneRow++) { 
					Long fsItemID = dataTable.getLong(oneRowInex[oneRow], "SrcFSItemID");
					if(!fsItemIDs.contains(fsItemID)){
						fsItemIDs.add(fsItemID);
						String twoFilterKeys[]= {"SrcConsUnitID","SrcFSItemID"};
						Object twoFilterValues[] = {allSon.oid,fsItemID};
						int twoRowInex[] = dataTable.fastFilter(twoFilterKeys, twoFilterValues);
						if (twoRowInex != null && twoRowInex.length > 0) {
							treeRowIndex = treeRowIndex + 1;
							threeParentRowIndex =treeRowIndex;
							//2级
							EBC_ReclassifyRstDtl twoRowReclassifyRstDtl = reclassifyToVoucherRst.newEBC_ReclassifyRstDtl();
							twoRowReclassifyRstDtl.setTreeRowLevel(2);
							twoRowReclassifyRstDtl.setTreeRowIndex(treeRowIndex);
							twoRowReclassifyRstDtl.setParentTreeRowIndex(twoParentRowIndex);  
							// An item ID of 0 or less gives a label with no code or name, and no
							// item is loaded.
							if(fsItemID>0){
								EBC_FSItem fsItem = EBC_FSItem.load(this.getMidContext(), fsItemID);
								twoRowReclassifyRstDtl.setTreeRowType("报表项目:"+fsItem.getUseCode()+" "+fsItem.getName());
							}else{
								twoRowReclassifyRstDtl.setTreeRowType("报表项目:");
							}
							BigDecimal twoRowSumMoney = BigDecimal.ZERO;
							//合计2级
							for (int twoMoneyRow =0;twoMoneyRow<twoRowInex.length;twoMoneyRow++) {
								int srcOrTraDtl = dataTable.getInt(twoRowInex[twoMoneyRow], "SrcOrTarDtl");
								if(srcOrTraDtl==1){
									BigDecimal rowMoney =  dataTable.getNumeric(twoRowInex[twoMoneyRow], "GroupCryMoney");
									twoRowSumMoney=twoRowSumMoney.add(rowMoney);
								}
							}
							twoRowReclassifyRstDtl.setGroupCryMoney(twoRowSumMoney);
							//3级。。。。
							PartnerConsUnitIDs.removeAll(PartnerConsUnitIDs);
							for (int twoRow =0;twoRow<twoRowInex.length;twoRow++) { 
								Long PartnerConsUnitID = dataTable.getLong(twoRowInex[twoRow], "SrcPartnerConsUnitID");
								if(!PartnerConsUnitIDs.contains(PartnerConsUnitID)){
									PartnerConsUnitIDs.add(PartnerConsUnitID);  
									// fixedValue runs over 1 and 2, the two IsNullPartnerConsUnit
									// values. Rows whose partner was empty and rows with a real
									// partner get separate level-3 nodes even when they share a
									// partner ID, which happens in category 1 where an empty
									// partner was replaced by the unit itself.
									for(int fixedValue =1;fixedValue<3;fixedValue++){
										String threeFilterKeys[]= {"SrcConsUnitID","SrcFSItemID","SrcPartnerConsUnitID","IsNullPartnerConsUnit"};
										Object threeFilterValues[] = {allSon.oid,fsItemID,PartnerConsUnitID,fixedValue}; 
										int threeRowInex[] = dataTable.fastFilter(threeFilterKeys, threeFilterValues);
										if (threeRowInex != null && threeRowInex.length > 0) {
											treeRowIndex = treeRowIndex + 1;
											fourParentRowIndex =treeRowIndex;
											//3级
											EBC_ReclassifyRstDtl threeRowReclassifyRstDtl = reclassifyToVoucherRst.newEBC_ReclassifyRstDtl();
											threeRowReclassifyRstDtl.setTreeRowLevel(3);
											threeRowReclassifyRstDtl.setTreeRowIndex(treeRowIndex);
											threeRowReclassifyRstDtl.setParentTreeRowIndex(threeParentRowIndex);  
											// Only the node for flag 2 with a positive partner ID
											// gets a partner code and name; the other case gets
											// the bare label.
											if((fixedValue==2)&&(PartnerConsUnitID>0)){
												EBC_ConsUnit partnerUnit = EBC_ConsUnit.load(this.getMidContext(), PartnerConsUnitID);
												threeRowReclassifyRstDtl.setTreeRowType("伙伴单位:"+partnerUnit.getUseCode()+" "+partnerUnit.getName());	
											}else{
												threeRowReclassifyRstDtl.setTreeRowType("伙伴单位:");
											}
											BigDecimal threeRowSumMoney = BigDecimal.ZERO;
											//合计3级
											for (int threeMoneyRow =0;threeMoneyRow<threeRowInex.length;threeMoneyRow++) {
												int srcOrTraDtl = dataTable.getInt(threeRowInex[threeMoneyRow], "SrcOrTarDtl");
												if(srcOrTraDtl==1){
													BigDecimal rowMoney =  dataTable.getNumeric(threeRowInex[threeMoneyRow], "GroupCryMoney");
													threeRowSumMoney=threeRowSumMoney.add(rowMoney);
												}
											}
											threeRowReclassifyRstDtl.setGroupCryMoney(threeRowSumMoney);
											//4级
											voucherIDsNums.removeAll(voucherIDsNums);
											for (int threeRow =0;threeRow<threeRowInex.length;threeRow++) { 
												Long voucherDtlSOID = dataTable.getLong(threeRowInex[threeRow], "VoucherSOID");
												if(!voucherIDsNums.contains(voucherDtlSOID)){
													voucherIDsNums.add(voucherDtlSOID);
													String fourFilterKeys[]= {"SrcConsUnitID","SrcFSItemID","SrcPartnerConsUnitID","VoucherSOID"};
													Object fourFilterValues[] = {allSon.oid,fsItemID,PartnerConsUnitID,voucherDtlSOID};
													int fourRowInex[] = dataTable.fastFilter(fourFilterKeys, fourFilterValues);
											
													if (fourRowInex != null && fourRowInex.length > 0) {
														treeRowIndex = treeRowIndex + 1;
														fiveParentRowIndex =treeRowIndex;
														//创建凭证编码记录
														EBC_ReclassifyRstDtl fourRowReclassifyRstDtl = reclassifyToVoucherRst.newEBC_ReclassifyRstDtl();
														fourRowReclassifyRstDtl.setTreeRowLevel(4);
														fourRowReclassifyRstDtl.setTreeRowIndex(treeRowIndex);
														fourRowReclassifyRstDtl.setParentTreeRowIndex(fourParentRowIndex);  
														fourRowReclassifyRstDtl.setVoucherSOID(voucherDtlSOID);
														//创建凭证
														BC_Voucher newConsVoucher = vouchers.get(voucherDtlSOID); 
														// A voucher ID that is not in the map still gets a
														// level-4 node, but with no label and no save.
														if(newConsVoucher != null){
															//试运行不需要保存凭证
															   if(reclassifyToVoucherRst.getIsTestRun() != 1){
																   try{
																	   newConsVoucher.setGenType(0);//生成方式
																	   this.save(newConsVoucher); 
																	   //保存分录创建记录
																		BC_ReclassifyRecord newReclassifyRecords = this.newBillEntity(BC_ReclassifyRecord.class);  
																		EBC_ReclassifyRecord newEBC_ReclassifyRecord = newReclassifyRecords.newEBC_ReclassifyRecord(); 
																		newEBC_ReclassifyRecord.setFiscalYear(reclassifyToVoucherRst.getFiscalYear());
																		newEBC_ReclassifyRecord.setFiscalPeriod(reclassifyToVoucherRst.getFiscalPeriod());
																		// Year and period are packed into one number: year Y
																		// with period 4 gives Y*1000 + 4, so every period of
																		// year Y sorts below period 1 of year Y+1, which is
																		// Y*1000 + 1001.
																		newEBC_ReclassifyRecord.setFiscalYearPeriod((reclassifyToVoucherRst.getFiscalYear()*1000)+reclassifyToVoucherRst.getFiscalPeriod());   
																		newEBC_ReclassifyRecord.setOffsetUnitsMethodID(recMethodID);
																		newEBC_ReclassifyRecord.setVoucherSOID(newConsVoucher.getOID());
																		newEBC_ReclassifyRecord.setTaskGroupCategory(taskgroupcategory);
																		newEBC_ReclassifyRecord.setTaskID(reclassifyToVoucherRst.getTaskID());
																		newEBC_ReclassifyRecord.setConsUnitID(allSon.oid);
																		// This is the partner ID as used in the tree. In
																		// category 1 it is the unit itself when the balance
																		// row had no partner.
																		newEBC_ReclassifyRecord.setPartnerConsUnitID(PartnerConsUnitID);
																		this.save(newReclassifyRecords); 
																	   
																   }catch(Exception e){
																		EBC_VoucherDtl ebc_VoucherDtl = newConsVoucher.ebc_voucherDtls().get(0);
																  		errConsUnit.put(ebc_VoucherDtl.getConsUnitID(), e.getMessage());
																   }
															   }
															   // The label is also set during a test run, using the
															   // voucher that was never saved.
															   fourRowReclassifyRstDtl.setTreeRowType("凭证编号:"+newConsVoucher.getDocumentNumber()); 
														  }
														// 分录
														   for(int fourRow=0;fourRow<fourRowInex.length;fourRow++){
															   treeRowIndex = treeRowIndex + 1; 
															   dataTable.setInt(fourRowInex[fourRow], "TreeRowLevel", 5);
															   dataTable.setInt(fourRowInex[fourRow], "TreeRowIndex", treeRowIndex);
															   dataTable.setInt(fourRowInex[fourRow], "ParentTreeRowIndex", fiveParentRowIndex);
												
														   } 
													}
												}
											}
										}
									}
								} 
							} 
						}
					}
				}
			}
		}
		return reclassifyToVoucherRst;  
	}
	/**
	 * 更新任务状态
	 * @param taskgroupcategory
	 * @param consUnitIDList
	 * @param consGroupIDList
	 * @param errConsUnit
	 * @param taskFormula
	 * @param reclassifyToVoucher
	 * @param allSons
	 * @throws Throwable
	 */
	private void updateTaskStatus(int taskgroupcategory, List<Long> consUnitIDList, List<Long> consGroupIDList,
			Map<Long, String> errConsUnit, BCTaskFormula taskFormula, BC_ReclassifyToVoucher reclassifyToVoucher,
			ArrayList<ConsUnitNode> allSons) throws Throwable {
		// 更新任务状态
		if (taskgroupcategory == 0) {
			// Category 0 writes one status per unit in scope: 8 with the recorded error message
			// when a voucher for that unit failed to save, otherwise 9 with an empty message.
			int consOrgType[] = new int[consUnitIDList.size()];
			Long consOrgID[] = new Long[consUnitIDList.size()];
			Integer detailstatus[] = new Integer[consUnitIDList.size()];
			String errorMessage[] = new String[consUnitIDList.size()]; 
			int i = 0;
			for (Long consUnitID : consUnitIDList) {
				if (errConsUnit.containsKey(consUnitID)) {
					detailstatus[i] = 8;
					errorMessage[i] = errConsUnit.get(consUnitID);
				} else {
					detailstatus[i] = 9;
					errorMessage[i] = "";
				}
				consOrgType[i] = 0;
				consOrgID[i] = consUnitID;
				i++;
			}

			taskFormula.batchUpdateTaskStatus(0, reclassifyToVoucher.getTaskID(), reclassifyToVoucher.getDimensionID(),
					reclassifyToVoucher.getVersionID(), reclassifyToVoucher.getAccountChartID(),
					reclassifyToVoucher.getFiscalYear(), reclassifyToVoucher.getFiscalPeriod(), consOrgID, detailstatus,
					errorMessage);
		} else {// 更新任务组状态
			// Category 1 passes each unit's error up to its direct parent group only. If several
			// children failed, the first one in allSons order supplies the message. Example: units
			// A and B under group G both fail, and A comes first, so G gets A's message.
			Map<Long, String> errConsGroups = new HashMap<>();// 最低层级模式：合并单元的错误传上去，value只存第一个错误
			for (ConsUnitNode allSon : allSons) {
				if (errConsUnit.containsKey(allSon.oid)) {
					ConsUnitNode parent = allSon.getParent();
					if (!errConsGroups.containsKey(parent.oid)) {
						errConsGroups.put(parent.oid, errConsUnit.get(allSon.oid));
					}
				}
			}
			// Each group in consGroupIDList, which always includes the task's own group, gets
			// status 8 or 9 in the same way. A group with no failing direct child gets 9.
			int consOrgType[] = new int[consGroupIDList.size()];
			Long consOrgID[] = new Long[consGroupIDList.size()];
			Integer detailstatus[] = new Integer[consGroupIDList.size()];
			String errorMessage[] = new String[consGroupIDList.size()];
			int i = 0;
			for (Long consGroupID : consGroupIDList) {
				consOrgType[i] = 1;
				consOrgID[i] = consGroupID;

				if (errConsGroups.containsKey(consGroupID)) {
					detailstatus[i] = 8;
					errorMessage[i] = errConsGroups.get(consGroupID);
				} else {
					detailstatus[i] = 9;
					errorMessage[i] = "";
				}
				i++;
			}

			taskFormula.batchUpdateTaskStatus(1, reclassifyToVoucher.getTaskID(), reclassifyToVoucher.getDimensionID(),
					reclassifyToVoucher.getVersionID(), reclassifyToVoucher.getAccountChartID(),
					reclassifyToVoucher.getFiscalYear(), reclassifyToVoucher.getFiscalPeriod(), consOrgID, detailstatus,
					errorMessage);
		}	
	}
	/**
	 * 合并单元
	 * @param consUnitFormula
	 * @param reclassifyToVoucher
	 * @param taskFormula
	 * @param consGroupIDList
	 * @param consUnitIDList
	 * @return
	 * @throws Throwable
	 */
	private   ArrayList<ConsUnitNode> disposeConsUnits(ConsUnitFormula consUnitFormula,BC_ReclassifyToVoucher reclassifyToVoucher,BCTaskFormula taskFormula,
			List<Long> consGroupIDList,List<Long> consUnitIDList) throws Throwable{
		// Builds the group's unit tree for this dimension, version and period. allSons is taken
		// from that tree and holds both units (nodeUnitType 0) and groups (nodeUnitType 1).
		ConsGroupNode consGroupNode = consUnitFormula.initConsUnitStruct(reclassifyToVoucher.getDimensionID(), 
				reclassifyToVoucher.getVersionID(), reclassifyToVoucher.getFiscalYear(), reclassifyToVoucher.getFiscalPeriod(), 
				reclassifyToVoucher.getConsGroupID());
		//校验该任务是否锁定
		Boolean consGroupTaskIsLocked = taskFormula.getConsGroupTaskIsLocked(reclassifyToVoucher.getTaskID(), reclassifyToVoucher.getDimensionID(), 
				reclassifyToVoucher.getVersionID(), reclassifyToVoucher.getAccountChartID(), reclassifyToVoucher.getConsGroupID(), 
				reclassifyToVoucher.getFiscalYear(), reclassifyToVoucher.getFiscalPeriod());
		// A locked group task stops the run before either list is filled.
		if(consGroupTaskIsLocked){
			MessageFacade.throwException("BC_COMMON002");
		}
		//合并单元沿树形结构取数
		Long fromConsUnitID =  reclassifyToVoucher.getFromConsUnitID();
		Long toConsUnitID =  reclassifyToVoucher.getToConsUnitID();
		ArrayList<ConsUnitNode> allSons = consGroupNode.getAllSons();
		// allSons is sorted with ConsUnitFormula.sortByUnitCode. Its order then decides the order
		// of the level-1 tree nodes and which child's error reaches a parent group.
		ConsUnitFormula.sortByUnitCode(allSons);
		// With no range, every unit node and every group node in the tree is taken. With only a
		// from unit, that unit and its parent group are taken. In every other case, including a to
		// unit without a from unit, the units whose Code lies between the codes of the two units
		// are taken.
		if(fromConsUnitID<=0 && toConsUnitID<=0){
			for(ConsUnitNode allSon:allSons){
				if(allSon.nodeUnitType==0){
					consUnitIDList.add(allSon.oid);
				}else if(allSon.nodeUnitType==1){
					consGroupIDList.add(allSon.oid);
				}
			} 
		}else if(toConsUnitID<=0){//单户单元
			for(ConsUnitNode allSon:allSons){
				if(allSon.oid .equals(fromConsUnitID)){
					consUnitIDList.add(fromConsUnitID);
					if(!consGroupIDList.contains(allSon.getParent().oid)){
						consGroupIDList.add(allSon.getParent().oid);
					}
				} 
			}
		}else{//合并单元范围
			// The range compares Code inclusively at both ends, within the dimension, and drops
			// result units that are not in this tree. If either OID matches no row, its subquery
			// yields NULL, the comparison is never true, and the query returns nothing.
			SqlString  queryConsUnitSql = new SqlString()
					.append("SELECT * FROM ").append("EBC_ConsUnit")
					.append(" WHERE ").append("Code")
					.append(" >= (SELECT Code From ").append("EBC_ConsUnit")
					.append(" Where OID = ").appendPara(reclassifyToVoucher.getFromConsUnitID()).append(")")
					.append(" AND ").append("Code")
					.append(" <= (SELECT Code From ").append("EBC_ConsUnit")
					.append(" Where OID = ").appendPara(reclassifyToVoucher.getToConsUnitID()).append(")")
					.append(" AND ").append("DimensionID").append(" = ").appendPara(reclassifyToVoucher.getDimensionID());
			DataTable resultSet = this.getResultSet(queryConsUnitSql);
			if(resultSet == null || resultSet.size() <=0)
			{
				// An empty result leaves 0 as the only unit ID, so the IN list later built from
				// consUnitIDList is not empty.
				consUnitIDList.add(0L);
			 }
			for(int i = 0; i< resultSet.size(); i++){
				Long consUnitID = resultSet.getLong(i, "OID");
				for(ConsUnitNode allSon:allSons){
					if(allSon.oid .equals(consUnitID)){
						consUnitIDList.add(consUnitID);
						if(!consGroupIDList.contains(allSon.getParent().oid)){
							consGroupIDList.add(allSon.getParent().oid);
						}
					} 
				}
			} 
		}
		// The task's own group is always included, so its status is updated with the others.
		if(!consGroupIDList.contains(reclassifyToVoucher.getConsGroupID())){
			consGroupIDList.add(reclassifyToVoucher.getConsGroupID());  
		}
		return allSons;
	}
	
	/**
	 * 获取分组项SQL，并记录目标特征字段与借贷方取值
	 * @param methodRule
	 * @param bcCharacteristicFormula
	 * @param srcTatgKeyValues
	 * @param voucherType
	 * @return
	 * @throws Throwable
	 */
	private SqlString getCharactQGBySql(EBC_ReclassifyMethodRule methodRule, BCCharacteristicFormula bcCharacteristicFormula,
			Map<String,String> srcTatgKeyValues, EBC_VoucherType voucherType  )throws Throwable {
		// Returns grouping columns, each preceded by a comma, such as ",FSItemID,CurrencyID". That
		// lets the caller append it straight after ConsUnitID,PartnerConsUnitID in both SELECT and
		// GROUP BY.
		SqlString charactQGBySql = new SqlString();  
		
		List<EBC_RuleTarget> ruleTargets = EBC_RuleTarget.loader(this.getMidContext()).SOID(methodRule.getOID())
				 .loadList(); 
		for(EBC_RuleTarget  ruleTarget:ruleTargets){
			// 特征与字段key关系
			String charaVoucherFieldKey = bcCharacteristicFormula.getCharaVoucherFieldKey(ruleTarget.getCharacteristicID());
			int isDebitDefaultValue = ruleTarget.getIsDynDebitDefaultValue();
			Long debitValueID = ruleTarget.getDynDebitValueID();
			int isCreditDebitDefaultValue = ruleTarget.getIsDynCreditDebitDefaultValue();
			Long creditValueID  = ruleTarget.getDynCreditValueID();
			// The map value packs four comma-separated fields: debit default flag, debit value ID,
			// credit default flag and credit value ID, for example "1,42,0,57".
			// disposeReclassifyRst splits it and reads the fields by index. Every target is
			// recorded here, including those left out of the grouping.
			String value = isDebitDefaultValue+","+debitValueID+","+isCreditDebitDefaultValue+","+creditValueID;
			srcTatgKeyValues.put(charaVoucherFieldKey, value);
			// Targets whose debit item key is BC_ConsUnit are not grouped on. Currency targets are
			// also skipped when transaction or local currency posting is on; in that case
			// CurrencyID is appended once after the loop.
			if(ruleTarget.getDynDebitValueIDItemKey().equals("BC_ConsUnit") || (ruleTarget.getDynDebitValueIDItemKey().equals("Currency")
					&& (voucherType.getIsPostTransCry()==1 || voucherType.getIsPostLocalCry()==1))){ 
			}else{
				charactQGBySql.append(",").append(charaVoucherFieldKey);
			}
		}
		//分录币种本币 集团币
		if(voucherType.getIsPostTransCry()==1 || voucherType.getIsPostLocalCry()==1){
			charactQGBySql.append(",").append("CurrencyID");
		}
		return charactQGBySql;
	}
	/**
	 * 年度余额取数SQL
	 * @param methodRule
	 * @param sumBetweenPerMoneySql
	 * @param sumPerMoneyBaSql
	 * @param charactQGBySql
	 * @param basisWhereSQL
	 * @param triggersWhereSQL
	 * @param consUnitWhere
	 * @param voucherType
	 * @param consGroupIDList
	 * @return
	 * @throws Throwable
	 */
	private SqlString getQueryYearBalanceSql(EBC_ReclassifyMethodRule methodRule,SqlString sumBetweenPerMoneySql,SqlString sumPerMoneyBaSql,SqlString charactQGBySql
			,SqlString basisWhereSQL,SqlString triggersWhereSQL,SqlString consUnitWhere,EBC_VoucherType voucherType,List<Long> consGroupIDList)throws Throwable {
		// The query has this shape: SELECT <money sums>, ConsUnitID, PartnerConsUnitID <grouping
		// columns> FROM EBC_VoucherYearBalance WHERE <basis> <triggers> AND <post level filter>
		// GROUP BY ConsUnitID, PartnerConsUnitID <grouping columns>. Putting the same grouping
		// fragment in both places keeps every non-aggregated column in the GROUP BY.
		SqlString queryYearBalance   = new SqlString();
		queryYearBalance.append("SELECT ");
		//抵消
		if(methodRule.getIsReclassify()==1){
			// Reclassify rules sum the movements over a period range; all other rules take the
			// closing balance at the end period.
			queryYearBalance.append(sumBetweenPerMoneySql);
		}else{
			queryYearBalance.append(sumPerMoneyBaSql);
		}
		queryYearBalance.append(",").append("ConsUnitID")
		.append(",").append("PartnerConsUnitID");
		queryYearBalance.append(charactQGBySql);
		queryYearBalance.append(" FROM ").append("EBC_VoucherYearBalance");
		queryYearBalance.append(" WHERE ").append(basisWhereSQL);
		queryYearBalance.append(triggersWhereSQL);
		//过账范围
		//01:抵消分录  10：调整分录  20:抵消组  30:调整组
		queryYearBalance.append(" AND ");
		// checkVoucherType lets only post levels 01, 10, 20 and 30 through, so exactly one branch
		// applies here. Each level reads its own postings plus the lower levels listed in its IN
		// list.
		if(voucherType.getPostLevel().equals("01")){//01:抵消分录
			queryYearBalance.append("PostLevel").append(" IN(")
			.appendPara("_").append(",")
			.appendPara("00").append(",")
			.appendPara("01").append(")");
			queryYearBalance.append(" AND ").append("ConsUnitID").append(" IN(").append(consUnitWhere).append(")");
		}else if(voucherType.getPostLevel().equals("10")){//10：调整分录
			queryYearBalance.append("PostLevel").append(" IN(")
			.appendPara("_").append(",")
			.appendPara("00").append(",")
			.appendPara("01").append(",")
			.appendPara("10").append(")");
			queryYearBalance.append(" AND ").append("ConsUnitID").append(" IN(").append(consUnitWhere).append(")");
		}else if(voucherType.getPostLevel().equals("20")){//抵消组
			queryYearBalance.append("PostLevel").append(" IN(")
			.appendPara("_").append(",")
			.appendPara("00").append(",")
			.appendPara("01").append(",")
			.appendPara("10").append(",")
			.appendPara("20").append(",")
			.appendPara("23").append(")");
			queryYearBalance.append(" AND ").append("ConsUnitID").append(" IN(").append(consUnitWhere).append(")");
		}else if(voucherType.getPostLevel().equals("30")){//调整组
			// Level 30 is the union of two sets: lower-level postings where both the unit and the
			// partner are in the unit list, and level-30 postings of any group in consGroupIDList,
			// whatever their unit.
			queryYearBalance.append("(");
			queryYearBalance.append("(").append("PostLevel").append(" IN(")
			.appendPara("_").append(",")
			.appendPara("00").append(",")
			.appendPara("01").append(",")
			.appendPara("10").append(",")
			.appendPara("20").append(",")
			.appendPara("23").append(")")
			.append(" AND ").append("ConsUnitID").append(" IN(").append(consUnitWhere).append(")")
			.append(" AND ").append("PartnerConsUnitID").append(" IN(").append(consUnitWhere).append(")").append(")");//合并单元组合
			queryYearBalance.append(" OR (").append("PostLevel").append(" IN(")
			.appendPara("30").append(")")//调整组
			.append(" AND ").append("ConsGroupID").append(" IN(")
			.append(BCCommonFormula.genMultiParameters(TypeConvertor.toLongArray(consGroupIDList.toArray()))).append(")").append(")");
			queryYearBalance.append(")");
		}
		
		queryYearBalance.append(" GROUP BY ");
		queryYearBalance.append("ConsUnitID")
		.append(",").append("PartnerConsUnitID");
		queryYearBalance.append(charactQGBySql);
		return queryYearBalance;
	}
	/**
	 * 获取年度余额取数
	 * @param methodRule
	 * @param bcCharacteristicFormula
	 * @param srcTatgKeyValues
	 * @param voucherType
	 * @param reclassifyToVoucher
	 * @param consUnitIDList
	 * @param consGroupIDList
	 * @param midContext
	 * @return
	 * @throws Throwable  
	 */
	private DataTable getYearBalanceData(EBC_ReclassifyMethodRule methodRule,BCCharacteristicFormula bcCharacteristicFormula,Map<String,String> srcTatgKeyValues,
			EBC_VoucherType voucherType,BC_ReclassifyToVoucher reclassifyToVoucher,List<Long> consUnitIDList,List<Long> consGroupIDList,RichDocumentContext midContext)throws Throwable {
        //取数条件
		int fromPeriod = 0;
		int toPeriod = 0;
		// A reclassify rule takes its period range from the frequency plan row that ends at the
		// current period. Example: current period 6 and a plan row from 4 to 6 read periods 4 to
		// 6, and a start of 0 or less is read as period 1. All other rules read from period 1 up
		// to the current period.
		if(methodRule.getIsReclassify()==1){//抵消
			//抵消频率分期方案
			List<EBC_ConsFrequency_Period> consFrequency_Periods = EBC_ConsFrequency_Period.loader(this.getMidContext()).SOID(methodRule.getConsFrequencyID())
					.EndFiscalPeriod("=", reclassifyToVoucher.getFiscalPeriod())
					.loadList(); 
			// With no matching plan row, null tells disposeReclassifyRst to skip this rule. More
			// than one matching row throws BC_COMMON008.
			if (CollectionUtils.isEmpty(consFrequency_Periods))return null;
			//抵消频率分期方案中期间会存在重复，通过截止期间校验是否匹配
			if(consFrequency_Periods.size() > 1){
				MessageFacade.throwException("BC_COMMON008");
			}
			EBC_ConsFrequency_Period consFrequency_Period = consFrequency_Periods.get(0);
			if(consFrequency_Period.getStartFiscalPeriod()<=0){
				fromPeriod=1;
			}else{
				fromPeriod=consFrequency_Period.getStartFiscalPeriod();
			}
			toPeriod=consFrequency_Period.getEndFiscalPeriod();
		}else{
			//调整范围：从第一期至当前期间
			fromPeriod=1;
			toPeriod=reclassifyToVoucher.getFiscalPeriod();
		}
		//期间范围金额
		SqlString sumBetweenPerMoneySql = BCCommonFormula.getSumBetweenPerMoneySql(fromPeriod, toPeriod);
		//期末余额
		SqlString sumPerMoneyBaSql = BCCommonFormula.getSumPerMoneyBaSql(toPeriod);
		//获取分组项
		SqlString charactQGBySql = this.getCharactQGBySql(methodRule,bcCharacteristicFormula,srcTatgKeyValues,voucherType);
		//触发条件SQL
		SqlString triggersWhereSQL = this.getTriggersWhereSQL(methodRule);
		//基础条件SQL
		SqlString basisWhereSQL = this.getBasisWhereSql( reclassifyToVoucher);
		//相关合并单元
		SqlString consUnitWhere = BCCommonFormula.genMultiParameters(TypeConvertor.toLongArray(consUnitIDList.toArray()));
		SqlString queryYearBalanceSql   = this.getQueryYearBalanceSql(methodRule,sumBetweenPerMoneySql,sumPerMoneyBaSql,charactQGBySql,
				basisWhereSQL,triggersWhereSQL,consUnitWhere,voucherType,consGroupIDList);
		// The query runs on midContext, so during a test run it works inside the same context
		// where the old vouchers were just deleted.
		DataTable dataTable = midContext.getResultSet(queryYearBalanceSql);
		return dataTable;
	}
	/**
	 *  1、 从原始年度余额中获取
	 *  2、赋予确定的伙伴单位及相应分摊的余额到联系追溯上
	 * @param midContext
	 * @param reclassifyToVoucherRst  结果单据
	 * @param reclassifyVoucherType 选中生成方式
	 * @param methodRules  调整范围选中的有效规则
	 * @param reclassifyToVoucher 抵消单据
	 * @param consUnitIDList
	 * @param consGroupIDList
	 * @param voucherType  抵消凭证类型
	 * @param consUnitFormula
	 * @param taskgroupcategory 任务组类型
	 * @param allSons 
	 * @param errConsUnit
	 * @param vouchers
	 * @param hierarchyTaskStatusFurmula
	 * @param closedOrLockedConsOrgIDMap
	 * @return
	 * @throws Throwable
	 */
	private BC_ReclassifyToVoucherRst disposeReclassifyRst(RichDocumentContext midContext,
			BC_ReclassifyToVoucherRst reclassifyToVoucherRst, 
			EBC_ReclassifyVoucherType reclassifyVoucherType,List<EBC_ReclassifyMethodRule> methodRules, BC_ReclassifyToVoucher reclassifyToVoucher,
			List<Long> consUnitIDList,List<Long> consGroupIDList,EBC_VoucherType voucherType,ConsUnitFormula consUnitFormula,int taskgroupcategory,
			ArrayList<ConsUnitNode> allSons, Map<Long, String> errConsUnit, Map<Long, BC_Voucher> vouchers,HierarchyTaskStatusFurmula hierarchyTaskStatusFurmula,
			HashMap<Long, Long> closedOrLockedConsOrgIDMap)throws Throwable {  
		//获取年度余额表相关数据
		BCCharacteristicFormula bcCharacteristicFormula = new BCCharacteristicFormula(midContext);
		//生成抵消凭证
		EBC_UserSetting usersetting = EBC_UserSetting.loader(this.getMidContext()).OperatorID(this.getUserID()).load();
		// Rules run in code order, and each has its own grouping map, so a voucher never mixes
		// rows from two rules.
		for(EBC_ReclassifyMethodRule methodRule:methodRules){ 
			// Filled by getCharactQGBySql, mapping each field key to its packed debit/credit
			// settings.
			Map<String,String> srcTatgKeyValues = new HashMap<>();
			DataTable dataTable = this.getYearBalanceData(methodRule, bcCharacteristicFormula, srcTatgKeyValues, voucherType, reclassifyToVoucher, consUnitIDList, consGroupIDList,midContext);
			if(dataTable == null)continue;
			//对于每一行数据
			Map<List<Integer>, List<Long>> srcAndRstDataRows = new HashMap<>();
			// Keys are lists of row bookmarks, one list per future voucher; each value starts as
			// null and later becomes the OIDs of the result rows built from that group. Because
			// the keys are lists, groups with equal bookmarks, such as two empty lists, merge into
			// one entry. Cumulative rules gather many balance rows into one voucher, while other
			// rules make one group per row.
			if(methodRule.getIsCumulativeDocument()==1){//累计凭证生成： 累计生成抵消凭证；否则每行余额生成一张凭证
				//合并单元、伙伴单位 分组
				List<Long> consUnitIDs = new ArrayList<>();
				List<Long> PartnerConsUnitIDs = new ArrayList<>();
				for(int i=0; i<dataTable.size(); i++){
					Long PartnerConsUnitID  = dataTable.getLong(i, "PartnerConsUnitID");
					Long consUnitID  = dataTable.getLong(i, "ConsUnitID");
					if(!consUnitIDs.contains(consUnitID)){
						consUnitIDs.add(consUnitID);
					}
					if(!PartnerConsUnitIDs.contains(PartnerConsUnitID)){
						PartnerConsUnitIDs.add(PartnerConsUnitID);
					}
				}
				for(Long consUnitID:consUnitIDs){
					int dataRowInex[] = dataTable.fastFilter("ConsUnitID", consUnitID);
					if(dataRowInex!=null && dataRowInex.length>0 ){
						// Category 0: one group per unit holding all of that unit's rows; closed
						// or locked units are skipped.
						if(taskgroupcategory==0){
							if(closedOrLockedConsOrgIDMap.containsKey(consUnitID)){//不检查伙伴单位任务
								continue;
							}else{
								List<Integer> srcDataRows = new ArrayList<Integer>();
								for (int i = 0; i < dataRowInex.length; i++) {
									srcDataRows.add(dataTable.getBookmark(dataRowInex[i]));
								}
								srcAndRstDataRows.put(srcDataRows, null);
							}
						}else{
							// Category 1: one group per unit/partner pair, with the partners taken
							// from the whole table. Pairs for which checkMinConsGroup is true are
							// skipped, and a pair with no rows gives an empty group. The level-20
							// branch and the branch after it build groups the same way.
							if(voucherType.getPostLevel().equals("20")){
								for(Long PartnerConsUnitID:PartnerConsUnitIDs){  
									//如果有伙伴方合并单元没有任务，则不取这个合并单元 
									if(hierarchyTaskStatusFurmula.checkMinConsGroup(consUnitID, PartnerConsUnitID, reclassifyToVoucherRst.getTaskID())){
										continue;
									}else{
										List<Integer> srcDataRows = new ArrayList<Integer>();
										String filterKeys[] = new String[]{"ConsUnitID","PartnerConsUnitID"};
										Object filterValues[] = new Object[]{consUnitID,PartnerConsUnitID};
										int consRowIndex[] = dataTable.fastFilter(filterKeys, filterValues);
										if (consRowIndex != null && consRowIndex.length > 0) {
											for (int i = 0; i < consRowIndex.length; i++) {
												srcDataRows.add(dataTable.getBookmark(consRowIndex[i]));
											}
										}
										srcAndRstDataRows.put(srcDataRows, null);
									}
								}
							}else{
								for(Long PartnerConsUnitID:PartnerConsUnitIDs){
									//如果有伙伴方合并单元没有任务，则不取这个合并单元
									if(hierarchyTaskStatusFurmula.checkMinConsGroup(consUnitID, PartnerConsUnitID, reclassifyToVoucherRst.getTaskID())){
										continue;
									}else{
										List<Integer> srcDataRows = new ArrayList<Integer>();
										String filterKeys[] = new String[]{"ConsUnitID","PartnerConsUnitID"};
										Object filterValues[] = new Object[]{consUnitID,PartnerConsUnitID};
										int consRowIndex[] = dataTable.fastFilter(filterKeys, filterValues);
										if (consRowIndex != null && consRowIndex.length > 0) {
											for (int i = 0; i < consRowIndex.length; i++) {
												srcDataRows.add(dataTable.getBookmark(consRowIndex[i]));
											}
										}
										srcAndRstDataRows.put(srcDataRows, null);
									}
								}
							}
						}
				   }
				}
			}else{
				// Non-cumulative rules: each row is its own group. In category 1 an empty partner
				// is replaced by the unit before the pair check.
				for(int i=0; i<dataTable.size(); i++){
					//判断是否包含合并单元任务
					Long consUnitID  = dataTable.getLong(i, "ConsUnitID");
					Long PartnerConsUnitID  = dataTable.getLong(i, "PartnerConsUnitID");
					if(taskgroupcategory==0){
						if(closedOrLockedConsOrgIDMap.containsKey(consUnitID)){//不检查伙伴单位任务
							continue;
						}
					}else{
						if(PartnerConsUnitID<=0){PartnerConsUnitID=consUnitID;}
						//如果有伙伴方合并单元没有任务，则不取这个合并单元 
						if(hierarchyTaskStatusFurmula.checkMinConsGroup(consUnitID, PartnerConsUnitID, reclassifyToVoucherRst.getTaskID())){
							continue;
						}
					}
					List<Integer> srcDataRows = new ArrayList<Integer>();
					srcDataRows.add(dataTable.getBookmark(i));
					srcAndRstDataRows.put(srcDataRows, null);
			    }
			}
			//对于每一组行标
			for(List<Integer> key:srcAndRstDataRows.keySet()){
				// Each group is matched back to its table rows by bookmark, scanning the whole
				// table once per group.
				List<Long> rstDataRows = new ArrayList<Long>();
				for(int i=0; i<dataTable.size();i++ ){
					if(key.contains(dataTable.getBookmark(i))){
						Long consUnitID  = dataTable.getLong(i, "ConsUnitID");
						Long PartnerConsUnitID  = dataTable.getLong(i, "PartnerConsUnitID");
						if(taskgroupcategory==0){//不检查伙伴单位任务
						}else if(taskgroupcategory==1){
							// Category 1 checks the pair again here, using the row's raw partner
							// ID, before an empty partner is replaced further below.
							if(hierarchyTaskStatusFurmula.checkMinConsGroup(consUnitID, PartnerConsUnitID, reclassifyToVoucherRst.getTaskID())){
								continue;
							}
						}
						// The flag has to be taken before the replacement below, which would hide
						// an empty partner behind the unit ID.
						boolean isPartnerUnitNull = false;//伙伴合并单元为空
						if(PartnerConsUnitID<=0)isPartnerUnitNull=true;
						if(taskgroupcategory==1){ 
							if(PartnerConsUnitID<=0){PartnerConsUnitID=consUnitID;}
							//根据层级判断伙伴单位是否存在，不存在则跳过该组剩余行
							boolean isBreak = true;
							// In category 1 the partner must be a node in this group's tree. If it
							// is not, break ends the scan for the whole group, so rows after it in
							// the table are not processed for this group.
							for(ConsUnitNode allSon:allSons){
								if(allSon.oid .equals(PartnerConsUnitID)){
									isBreak=false;
								} 
							}
							if(isBreak){
								break;
							}
						}
						/**********生成抵消结果***********/
						BigDecimal transCryMoney = BigDecimal.ZERO;
						BigDecimal localCryMoney = BigDecimal.ZERO;
						BigDecimal groupCryMoney = BigDecimal.ZERO; 
						// The column names read here must match the sums chosen in
						// getQueryYearBalanceSql: the ...O columns for reclassify rules and the
						// ...Balance columns for all others.
						if(methodRule.getIsReclassify()==1){//抵消-》期间范围
							transCryMoney = dataTable.getNumeric(i, "SumMoneyO");
							localCryMoney = dataTable.getNumeric(i, "SumLocalCryMoneyO");
							groupCryMoney = dataTable.getNumeric(i, "SumGroupCryMoneyO");
						}else{//调整-》期末
							transCryMoney = dataTable.getNumeric(i, "SumMoneyBalance"); 
							localCryMoney = dataTable.getNumeric(i, "SumLocalCryMoneyBalance");
							groupCryMoney = dataTable.getNumeric(i, "SumGroupCryMoneyBalance"); 
						}
						//百分比
						if(methodRule.getCentage().compareTo(BigDecimal.ZERO)!=0 ){
							 // A nonzero percentage scales all three amounts, and a zero
							 // percentage leaves them whole. Dividing a BigDecimal by 100 always
							 // gives an exact result, so no rounding mode is needed. Example: 25
							 // turns 400 into 100.
							 transCryMoney = transCryMoney.multiply(methodRule.getCentage().divide(BigDecimal.valueOf(100)));
							 localCryMoney = localCryMoney.multiply(methodRule.getCentage().divide(BigDecimal.valueOf(100)));
							 groupCryMoney = groupCryMoney.multiply(methodRule.getCentage().divide(BigDecimal.valueOf(100)));
						}
						//调整触发点 集团币 1 >=，-1 <= ，其他 <>
						boolean isTrigger;
						// Only the group-currency amount decides. Example: with trigger point 1 an
						// amount of -50 is not triggered, while with -1 it is. Any other trigger
						// point fires on any nonzero amount, and zero fires under both 1 and -1.
						if(methodRule.getAdjustTriggerPoint() == 1){
							isTrigger = groupCryMoney.compareTo(BigDecimal.ZERO)>=0;
						}else if(methodRule.getAdjustTriggerPoint() == -1){
							isTrigger = groupCryMoney.compareTo(BigDecimal.ZERO)<=0;
						}else{
							isTrigger = groupCryMoney.compareTo(BigDecimal.ZERO)!=0;
						}
						// Each triggered row yields a pair: the source row holds the negated
						// amounts and the target row the original ones, so the pair nets to zero
						// in every currency. Example: a group amount of 100 gives -100 and 100.
						if(isTrigger){
					    	//结果行(2条：源-目标)   
							EBC_ReclassifyRstDtl srcReclassifyRstDtl = reclassifyToVoucherRst.newEBC_ReclassifyRstDtl();
							srcReclassifyRstDtl.valueByFieldKey(EBC_ReclassifyRstDtl.SrcConsUnitID, consUnitID);
							srcReclassifyRstDtl.valueByFieldKey(EBC_ReclassifyRstDtl.SrcPartnerConsUnitID, PartnerConsUnitID);
							srcReclassifyRstDtl.valueByColumnName(EBC_ReclassifyRstDtl.VoucherDocNo, "");
							srcReclassifyRstDtl.valueByColumnName(EBC_ReclassifyRstDtl.VoucherSOID, "");
							srcReclassifyRstDtl.valueByFieldKey(EBC_ReclassifyRstDtl.ReclassifyMethodRuleID, methodRule.getOID());
							srcReclassifyRstDtl.valueByFieldKey(EBC_ReclassifyRstDtl.Money, transCryMoney.negate());
							srcReclassifyRstDtl.valueByFieldKey(EBC_ReclassifyRstDtl.LocalCryMoney,localCryMoney.negate());
							srcReclassifyRstDtl.valueByFieldKey(EBC_ReclassifyRstDtl.GroupCryMoney, groupCryMoney.negate());
							srcReclassifyRstDtl.setSrcOrTarDtl(1);
							// The OIDs collected here are looked up again later through
							// ebc_reclassifyRstDtl to build the voucher detail lines.
							rstDataRows.add(srcReclassifyRstDtl.getOID()); 
							//生成目标数据
							EBC_ReclassifyRstDtl targetReclassifyRstDtl = reclassifyToVoucherRst.newEBC_ReclassifyRstDtl();
							targetReclassifyRstDtl.valueByFieldKey(EBC_ReclassifyRstDtl.SrcConsUnitID, consUnitID);
							targetReclassifyRstDtl.valueByFieldKey(EBC_ReclassifyRstDtl.SrcPartnerConsUnitID, PartnerConsUnitID);
							targetReclassifyRstDtl.valueByColumnName(EBC_ReclassifyRstDtl.VoucherDocNo, "");
							targetReclassifyRstDtl.valueByFieldKey(EBC_ReclassifyRstDtl.ReclassifyMethodRuleID, methodRule.getOID());
							targetReclassifyRstDtl.valueByFieldKey(EBC_ReclassifyRstDtl.Money, transCryMoney);
							targetReclassifyRstDtl.valueByFieldKey(EBC_ReclassifyRstDtl.LocalCryMoney,localCryMoney );
							targetReclassifyRstDtl.valueByFieldKey(EBC_ReclassifyRstDtl.GroupCryMoney,groupCryMoney );
							targetReclassifyRstDtl.setSrcOrTarDtl(2);//目标行
							if(isPartnerUnitNull){
								srcReclassifyRstDtl.setIsNullPartnerConsUnit(1);
								targetReclassifyRstDtl.setIsNullPartnerConsUnit(1);
							}else{
								srcReclassifyRstDtl.setIsNullPartnerConsUnit(2);
								targetReclassifyRstDtl.setIsNullPartnerConsUnit(2);
							}
							rstDataRows.add(targetReclassifyRstDtl.getOID());
							srcAndRstDataRows.replace(key, rstDataRows);
							//按过账方式设置合并单元及伙伴单位
							if(methodRule.getPostToPartnerUnit()==1 ){
								// PostToPartnerUnit chooses where each side is booked. Modes 1 and
								// 5 keep unit and partner on both rows, mode 2 swaps them on the
								// source row, mode 3 on the target row, and mode 4 on both. Any
								// other value leaves ConsUnitID and PartnerConsUnitID unset.
								srcReclassifyRstDtl.valueByFieldKey(EBC_ReclassifyRstDtl.ConsUnitID, consUnitID);
								srcReclassifyRstDtl.valueByFieldKey(EBC_ReclassifyRstDtl.PartnerConsUnitID, PartnerConsUnitID);
								targetReclassifyRstDtl.valueByFieldKey(EBC_ReclassifyRstDtl.ConsUnitID, consUnitID);
								targetReclassifyRstDtl.valueByFieldKey(EBC_ReclassifyRstDtl.PartnerConsUnitID, PartnerConsUnitID);
							}else if(methodRule.getPostToPartnerUnit()==2){
								srcReclassifyRstDtl.valueByFieldKey(EBC_ReclassifyRstDtl.ConsUnitID, PartnerConsUnitID);
								srcReclassifyRstDtl.valueByFieldKey(EBC_ReclassifyRstDtl.PartnerConsUnitID, consUnitID);
								targetReclassifyRstDtl.valueByFieldKey(EBC_ReclassifyRstDtl.ConsUnitID, consUnitID);
								targetReclassifyRstDtl.valueByFieldKey(EBC_ReclassifyRstDtl.PartnerConsUnitID, PartnerConsUnitID);
							}else if(methodRule.getPostToPartnerUnit()==3){
								srcReclassifyRstDtl.valueByFieldKey(EBC_ReclassifyRstDtl.ConsUnitID, consUnitID);
								srcReclassifyRstDtl.valueByFieldKey(EBC_ReclassifyRstDtl.PartnerConsUnitID, PartnerConsUnitID);
								targetReclassifyRstDtl.valueByFieldKey(EBC_ReclassifyRstDtl.ConsUnitID, PartnerConsUnitID);
								targetReclassifyRstDtl.valueByFieldKey(EBC_ReclassifyRstDtl.PartnerConsUnitID, consUnitID);
							}else if(methodRule.getPostToPartnerUnit()==4){
								srcReclassifyRstDtl.valueByFieldKey(EBC_ReclassifyRstDtl.ConsUnitID, PartnerConsUnitID);
								srcReclassifyRstDtl.valueByFieldKey(EBC_ReclassifyRstDtl.PartnerConsUnitID, consUnitID);
								targetReclassifyRstDtl.valueByFieldKey(EBC_ReclassifyRstDtl.ConsUnitID, PartnerConsUnitID);
								targetReclassifyRstDtl.valueByFieldKey(EBC_ReclassifyRstDtl.PartnerConsUnitID, consUnitID);
							}else if(methodRule.getPostToPartnerUnit()==5){
								srcReclassifyRstDtl.valueByFieldKey(EBC_ReclassifyRstDtl.ConsUnitID, consUnitID);
								srcReclassifyRstDtl.valueByFieldKey(EBC_ReclassifyRstDtl.PartnerConsUnitID, PartnerConsUnitID);
								targetReclassifyRstDtl.valueByFieldKey(EBC_ReclassifyRstDtl.ConsUnitID, consUnitID);
								targetReclassifyRstDtl.valueByFieldKey(EBC_ReclassifyRstDtl.PartnerConsUnitID, PartnerConsUnitID);
							}
							//计算维度维护
							for(String fieldKey:srcTatgKeyValues.keySet()){
									// Each target characteristic sets the value on the source row
									// (debit fields) and on the target row (credit fields). With
									// default flag 1, the balance row's own value is kept unless
									// it is 0, in which case the configured value is used. With
									// flag 0, the configured value always applies. FSItemID always
									// takes the configured value and keeps the balance row's item
									// in SrcFSItemID for the tree.
									String values = srcTatgKeyValues.get(fieldKey);
									// The partner was already set above from the posting mode, so
									// any target setting for it is ignored.
									if(fieldKey.equals(EBC_RuleTarget.PartnerConsUnitID)){//伙伴单位已经处理过
										continue;
									}
									String split[] = values.split(",");
									//0:借方是否默认值,1:借方值,2:贷方是否默认值,3:贷方值
									if(TypeConvertor.toInteger(split[0])==1){
										if(fieldKey.equals("FSItemID")){
											srcReclassifyRstDtl.valueByFieldKey("SrcFSItemID",dataTable.getNumeric(i, "FSItemID"));
											srcReclassifyRstDtl.valueByFieldKey(fieldKey,split[1]);
										}else{
											//如果原始值为空，则更新为目标值
											if(dataTable.getLong(i, fieldKey) == 0){
												srcReclassifyRstDtl.valueByFieldKey(fieldKey,split[1]);
											}else{
												srcReclassifyRstDtl.valueByFieldKey(fieldKey,dataTable.getLong(i, fieldKey));
											} 
										}
									}else{
										if(fieldKey.equals("FSItemID")){
											srcReclassifyRstDtl.valueByFieldKey("SrcFSItemID",dataTable.getNumeric(i, "FSItemID") );
											srcReclassifyRstDtl.valueByFieldKey(fieldKey, split[1]);
										}else{
											srcReclassifyRstDtl.valueByFieldKey(fieldKey, split[1]);
										}
									}
									//目标行
									if(TypeConvertor.toInteger(split[2])==1){
										if(fieldKey.equals("FSItemID")){
											targetReclassifyRstDtl.valueByFieldKey("SrcFSItemID",dataTable.getNumeric(i, "FSItemID"));
											targetReclassifyRstDtl.valueByFieldKey(fieldKey,split[3]);
										}else{
											if(dataTable.getLong(i, fieldKey) == 0){
												targetReclassifyRstDtl.valueByFieldKey(fieldKey,split[3]);
											}else{
												targetReclassifyRstDtl.valueByFieldKey(fieldKey,dataTable.getLong(i, fieldKey));
											} 
										}
									}else{
										 if(fieldKey.equals("FSItemID")){
											    targetReclassifyRstDtl.valueByFieldKey(fieldKey,split[3]);
											    targetReclassifyRstDtl.valueByFieldKey("SrcFSItemID",dataTable.getNumeric(i, "FSItemID") );
										 }else{
											 targetReclassifyRstDtl.valueByFieldKey(fieldKey,split[3]);
										 }
									}  
										
							} 
						}
					}
				}
			}
			   
			//结果行插入分录信息
			for(List<Integer> key:srcAndRstDataRows.keySet()){
				// One voucher is created per group that produced result rows. Groups whose value
				// is still null or empty create none.
				List<Long> rstRows = srcAndRstDataRows.get(key);
				if(rstRows!=null && rstRows.size()>0){
					//创建单据
					BC_Voucher newConsVoucher = this.newBillEntity(BC_Voucher.class);
					 EBC_VoucherHead ebc_voucherHead = newConsVoucher.ebc_voucherHead();
					 ebc_voucherHead.setDimensionID(reclassifyToVoucher.getDimensionID());
					 ebc_voucherHead.setAccountChartID(reclassifyToVoucher.getAccountChartID());
					 ebc_voucherHead.setVersionID(reclassifyToVoucher.getVersionID());
					 
					 // The ledger comes from the running user's settings, loaded before the rule
					 // loop, not from the reclassification form.
					 ebc_voucherHead.setLedgerID(usersetting.getLedgerID());
					 ebc_voucherHead.setVoucherClass("M");//凭证类别
					 ebc_voucherHead.setVoucherTypeID((voucherType.getOID()));//设置凭证类型
					 ebc_voucherHead.setFiscalYear(reclassifyToVoucher.getFiscalYear());
					 ebc_voucherHead.setFiscalPeriod(reclassifyToVoucher.getFiscalPeriod());
					 // Each result row becomes one detail line that copies the unit, the partner,
					 // the three amounts and every characteristic key in srcTatgKeyValues. The row
					 // then receives the voucher OID, which disRstTree groups by.
					 for(Long rstRowID:rstRows){
						 //结果行 
						 EBC_ReclassifyRstDtl ebc_reclassifyRstDtl = reclassifyToVoucherRst.ebc_reclassifyRstDtl(rstRowID);
						 //构造单据分录
						 EBC_VoucherDtl newEBC_VoucherDtl = newConsVoucher.newEBC_VoucherDtl();
						 //分录行
						 newEBC_VoucherDtl.valueByFieldKey(EBC_VoucherDtl.ConsUnitID, ebc_reclassifyRstDtl.valueByColumnName(EBC_ReclassifyRstDtl.ConsUnitID));
						 newEBC_VoucherDtl.valueByFieldKey(EBC_VoucherDtl.PartnerConsUnitID, ebc_reclassifyRstDtl.valueByColumnName(EBC_ReclassifyRstDtl.PartnerConsUnitID));
						 newEBC_VoucherDtl.valueByFieldKey(EBC_VoucherDtl.Money,ebc_reclassifyRstDtl.valueByColumnName(EBC_ReclassifyRstDtl.Money));
						 newEBC_VoucherDtl.valueByFieldKey(EBC_VoucherDtl.LocalCryMoney,ebc_reclassifyRstDtl.valueByColumnName(EBC_ReclassifyRstDtl.LocalCryMoney));
						 newEBC_VoucherDtl.valueByFieldKey(EBC_VoucherDtl.GroupCryMoney,ebc_reclassifyRstDtl.valueByColumnName(EBC_ReclassifyRstDtl.GroupCryMoney));
						 for(String fieldKey:srcTatgKeyValues.keySet()){
							 //计算维度
							 newEBC_VoucherDtl.valueByFieldKey(fieldKey, ebc_reclassifyRstDtl.valueByColumnName(fieldKey));
						 }
						 ebc_reclassifyRstDtl.setVoucherSOID(newConsVoucher.getOID());
				    } 
					 // Vouchers stay in memory, keyed by OID, until disRstTree saves them.
					 vouchers.put(newConsVoucher.getOID(), newConsVoucher);
				} 
			} 
		}
		return reclassifyToVoucherRst;
	}
	/**
	 * 检查任务规则
	 * @param reclassifyToVoucher
	 * @return
	 * @throws Throwable
	 */
private EBC_ReclassifyVoucherType checkTask(BC_ReclassifyToVoucher reclassifyToVoucher)throws Throwable{
		// Picks the task assignment with the latest start year-period that is not after the
		// current one (year*1000 + period), so a newer assignment takes over from its start period
		// onward. A missing assignment, method or voucher type each throws its own message.
		EBC_ReclassifyVoucherType reclassifyVoucherTypeFirst = EBC_ReclassifyVoucherType.loader(this.getMidContext())
				.SOID(reclassifyToVoucher.getTaskID())
				 .DimensionID(reclassifyToVoucher.getDimensionID())
				 .VersionID(reclassifyToVoucher.getVersionID())
				 .StartFiscalYearPeriod("<=", (reclassifyToVoucher.getFiscalYear()*1000) + reclassifyToVoucher.getFiscalPeriod())
				.orderBy(EBC_ReclassifyVoucherType.StartFiscalYearPeriod).desc()
				 .loadFirst();
		if(reclassifyVoucherTypeFirst == null){
			 MessageFacade.throwException("BC_COMMON001");
		 }
		if(reclassifyVoucherTypeFirst.getReclassifyMethodID() <= 0){
			MessageFacade.throwException("BC_COMMON006");
		}
		if(reclassifyVoucherTypeFirst.getVoucherTypeID()<=0 ){
			MessageFacade.throwException("BC_COMMON004");//任务维护中设置的凭证类型不存在
		}
		return reclassifyVoucherTypeFirst;
	}
    /**
     * 只允许合并业务的凭证类型，并检查过账层级
     * @param reclassifyVoucherType
     * @param taskgroupcategory
     * @param reclassifyToVoucher
     * @return
     * @throws Throwable
     */
	private EBC_VoucherType checkVoucherType(EBC_ReclassifyVoucherType reclassifyVoucherType, int taskgroupcategory, BC_ReclassifyToVoucher reclassifyToVoucher) throws Throwable {
		EBC_VoucherType ebc_VoucherType = EBC_VoucherType.load(this.getMidContext(), reclassifyVoucherType.getVoucherTypeID());
		// The voucher type must have BusiApplication 7. Category 0 then accepts post levels 01 or
		// 10 and category 1 accepts 20 or 30; any other category passes without a post-level
		// check.
		if (ebc_VoucherType.getBusiApplication() != 7) {
			// 只允许合并业务
			MessageFacade.throwException("BC_RECLASSIFYTOVOUCHER001", ebc_VoucherType.getUseCode());
		}
		// 底/报告层 01:抵消分录 10：调整分录 20:抵消组 30:调整组
		String postLevel = ebc_VoucherType.getPostLevel();
		if(taskgroupcategory==0 && !(postLevel.equals("01")||postLevel.equals("10"))){
			MessageFacade.throwException("BC_COMMON005",ebc_VoucherType.getUseCode(),"01,10");
		}
		if(taskgroupcategory==1 && !(postLevel.equals("20")||postLevel.equals("30"))){
			MessageFacade.throwException("BC_COMMON005",ebc_VoucherType.getUseCode(),"20,30");
		}
		return ebc_VoucherType;
	}
	/**
	 * 检查规则
	 * @param reclassifyToVoucher
	 * @param reclassifyVoucherType
	 * @param taskgroupcategory
	 * @param voucherType
	 * @return
	 * @throws Throwable
	 */
	private List<EBC_ReclassifyMethodRule> checkMethodRule(BC_ReclassifyToVoucher reclassifyToVoucher,EBC_ReclassifyVoucherType reclassifyVoucherType,int taskgroupcategory
			,EBC_VoucherType voucherType)throws Throwable{
		// Loads every rule of the method for this chart and dimension in code order. Any rule that
		// fails a check stops the whole run before anything is deleted.
		List<EBC_ReclassifyMethodRule> methodRules = EBC_ReclassifyMethodRule.loader(this.getMidContext()).ReclassifyMethodID(reclassifyVoucherType.getReclassifyMethodID())
				 .AccountChartID(reclassifyToVoucher.getAccountChartID())
				 .DimensionID(reclassifyToVoucher.getDimensionID())
				 .orderBy(EBC_ReclassifyMethodRule.Code).loadList();
		 //校验规则
		 for(EBC_ReclassifyMethodRule methodRule:methodRules){
			 // A reclassify rule needs a frequency plan, because getYearBalanceData reads its
			 // period range from it.
			 if(methodRule.getIsReclassify() == 1 && methodRule.getConsFrequencyID()<=0){
				 //抵消规则没有关联抵消取数分期方案
				 MessageFacade.throwException("BC_RECLASSIFYTOVOUCHER002");
			 }
			 // Mode 1 is allowed everywhere, modes 2 to 4 need category 1, and mode 5 needs a
			 // voucher type with post level 30.
			 if(methodRule.getPostToPartnerUnit() == 1){
				 
			 }else if(methodRule.getPostToPartnerUnit() == 2 || methodRule.getPostToPartnerUnit() == 3 || methodRule.getPostToPartnerUnit() == 4){
				 if(taskgroupcategory == 0){
						 //转入伙伴的规则必须在集团任务中
						 MessageFacade.throwException("BC_RECLASSIFYTOVOUCHER003");
					 } 
			 }else if(methodRule.getPostToPartnerUnit() == 5){
				  if(!voucherType.getPostLevel().equals("30")){
					  MessageFacade.throwException("BC_RECLASSIFYTOVOUCHER003");
				  }
			 }
			//检查集团任务的合并单元范围
			if(taskgroupcategory == 1){
				//集团单元任务指定合并单元范围时，只允许分别转入，不允许累计
				if((reclassifyToVoucher.getFromConsUnitID()>0 || reclassifyToVoucher.getToConsUnitID()>0) 
						&&(methodRule.getPostToPartnerUnit() != 1 || methodRule.getIsCumulativeDocument()==1)){
					// Reached for category 1 when a unit range is given, unless the rule uses mode
					// 1 and is not cumulative.
					MessageFacade.throwException("BC_RECLASSIFYTOVOUCHER004"); 
				}
			}
			 //检查借方、贷方报表项目
			 EBC_RuleTarget ruleTarget = EBC_RuleTarget.loader(this.getMidContext()).SOID(methodRule.getOID())
					 .DynDebitValueIDItemKey("BC_FSItem").load();
			 // For each side whose value is enabled, the FS item target must have a value ID
			 // greater than 0.
			 if(ruleTarget.getIsDynDebitValueIDEnable() ==1 && ruleTarget.getDynDebitValueID()<=0){
				 MessageFacade.throwException("BC_RECLASSIFYTOVOUCHER005");
			 }
			 if( ruleTarget.getIsDynCreditValueIDEnable() ==1 && ruleTarget.getDynCreditValueID()<=0){
				 MessageFacade.throwException("BC_RECLASSIFYTOVOUCHER006");
			 }
		 }
		 return methodRules;
	}
	/**
	 * 创建结果分录记录单据
	 * @throws Throwable
	 */
	private BC_ReclassifyToVoucherRst newReclassifyRst(BC_ReclassifyToVoucher reclassifyToVoucher,EBC_ReclassifyVoucherType reclassifyVoucherType)throws Throwable{
		
		//生成结果分录记录单据
		BC_ReclassifyToVoucherRst reclassifyToVoucherRst = newBillEntity(BC_ReclassifyToVoucherRst.class);
		// Copies the run's parameters into the result header. This includes the test-run flag,
		// which disRstTree reads to decide whether to save.
		EBC_ReclassifyToVoucherRst newReclassifyToVoucherRst = reclassifyToVoucherRst.newEBC_ReclassifyToVoucherRst();
		newReclassifyToVoucherRst.setDimensionID(reclassifyToVoucher.getDimensionID());
		newReclassifyToVoucherRst.setAccountChartID(reclassifyToVoucher.getAccountChartID());
		newReclassifyToVoucherRst.setVersionID(reclassifyToVoucher.getVersionID());  
		newReclassifyToVoucherRst.setFiscalYear(reclassifyToVoucher.getFiscalYear());
		newReclassifyToVoucherRst.setFiscalPeriod(reclassifyToVoucher.getFiscalPeriod());
		  
		newReclassifyToVoucherRst.setConsGroupID(reclassifyToVoucher.getConsGroupID());
		newReclassifyToVoucherRst.setTaskID(reclassifyToVoucher.getTaskID());
		newReclassifyToVoucherRst.setIsTestRun( reclassifyToVoucher.getIsTestRun());
		newReclassifyToVoucherRst.setReclassifyMethodID(reclassifyVoucherType.getReclassifyMethodID());
		newReclassifyToVoucherRst.setVoucherTypeID(reclassifyVoucherType.getVoucherTypeID());
		
		//本位币
		BK_Client bk_Client = BK_Client.load(this.getMidContext(), this.getClientID());
		// The currency comes from the client record of the current session.
		newReclassifyToVoucherRst.setCurrencyID(bk_Client.getCurrencyID());
		return reclassifyToVoucherRst;
	}
	/**
	 * 基础条件
	 * @param reclassifyToVoucher
	 * @return
	 * @throws Throwable
	 */
	private SqlString getBasisWhereSql(BC_ReclassifyToVoucher reclassifyToVoucher)throws Throwable {
		 SqlString basisWhereSQL = new SqlString();
		// Has no leading AND because it opens the WHERE clause; the trigger and post-level
		// fragments then append with " AND ". Only the fiscal year is filtered here; the period
		// range goes into the money sum fragments instead.
		basisWhereSQL.append("DimensionID").append(" = ").appendPara(reclassifyToVoucher.getDimensionID())
		 .append(" AND ").append("VersionID").append(" = ").appendPara(reclassifyToVoucher.getVersionID())
		 .append(" AND ").append("FiscalYear").append(" = ").appendPara(reclassifyToVoucher.getFiscalYear())
		 .append(" AND ").append("AccountChartID").append(" = ").appendPara(reclassifyToVoucher.getAccountChartID());
		return basisWhereSQL;
	}
	/**
	 * 触发条件
	 * @param methodRule
	 * @return
	 * @throws Throwable
	 */
	private SqlString getTriggersWhereSQL(EBC_ReclassifyMethodRule methodRule)throws Throwable {
		SqlString triggersWhereSQL = new SqlString();
		List<EBC_RuleTrigger> ruleTriggers = EBC_RuleTrigger.loader(this.getMidContext()).SOID(methodRule.getOID())
				 .loadList();
		//查询可触发的取数条件并拼接SQL
		 for(EBC_RuleTrigger ruleTrigger:ruleTriggers){
			 // Each trigger whose characteristic maps to a field key and whose value ID is
			 // positive adds " AND <key> = ?". The key text is inserted as-is and the value is
			 // bound as a parameter. Triggers with no mapping or a value of 0 or less add nothing,
			 // and with no triggers the fragment is empty.
			 Long characteristicID = ruleTrigger.getCharacteristicID();
			 Object charactName = MidContextTool.getDicValue(this.getMidContext(), "BC_Characteristic", characteristicID, "ConsVchFieldKey");
			 if(charactName == null){
				continue; 
			 }
			 if(ruleTrigger.getDynValueID()>0){
				 triggersWhereSQL.append(" AND "+charactName+" = ").appendPara(ruleTrigger.getDynValueID()); 
		     }
		 
		 }
		return triggersWhereSQL;
	}
	/**
	 * 抵消分录记录结果在新页签中显示
	 * @param reclassifyToVoucherRst
	 * @throws Throwable
	 */
	private void voucherRecordToNewTab(BC_ReclassifyToVoucherRst reclassifyToVoucherRst)throws Throwable{
		   // Serializes the in-memory result document, with an empty parameter set, into a
		   // NewFormShow command on the current document, so the client is asked to show
		   // BC_ReclassifyToVoucherRst with the rows built in this run.
		   RichDocument doc = reclassifyToVoucherRst.document;
        JSONObject jsonObject = new JSONObject();
        //显示单据的参数
        Paras paras  = new Paras();
        jsonObject.put("formKey", "BC_ReclassifyToVoucherRst");    //需要显示的单据的formKey
        jsonObject.put("doc", doc.toJSON());    //文档
        jsonObject.put("para", paras.toJSON());    //单据显示参数
        this.getDocument().appendUICommand(new UICommand("NewFormShow", jsonObject));
	}
}
