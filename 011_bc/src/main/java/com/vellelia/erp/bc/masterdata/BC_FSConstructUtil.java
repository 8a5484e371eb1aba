/*
 * Keeps a tree of financial-statement construct nodes in step with account charts, item
 * hierarchies and FS items, and copies a finance account chart into a consolidation chart with its
 * items. Each construct node points at its source record through DynSrcCorrelationID and its item
 * key, and hangs under ParentID. It also carries TLeft/TRight bounds that the queries here use to
 * find and delete whole subtrees. Save hooks create or refresh nodes from the open document, while
 * the import and builder paths copy an item's existing subtree under a new parent, mapping old
 * node IDs to new ones so children attach to their copied parents. The copy path builds a result
 * record, shows its rows in a new form on request, and writes charts and items only outside a test
 * run.
 */
package com.vellelia.erp.bc.masterdata;

import com.alibaba.fastjson.JSONObject;
import com.vellelia.erp.billentity.BC_AccountChart;
import com.vellelia.erp.billentity.BC_FIAccountToConsAccount;
import com.vellelia.erp.billentity.BC_FIAccountToConsRecord;
import com.vellelia.erp.billentity.BC_FSConstruct;
import com.vellelia.erp.billentity.BC_FSItem;
import com.vellelia.erp.billentity.BC_ItemHierarchy;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_AccountChart;
import com.vellelia.erp.billentity.Cond_BC_BatchImportFSItem;
import com.vellelia.erp.billentity.Cond_BC_BatchImportFSItemImportFSViewGrid_NODB;
import com.vellelia.erp.billentity.EBC_BreakdownCategory;
import com.vellelia.erp.billentity.EBC_FIAccountToConsRecordDtl;
import com.vellelia.erp.billentity.EBC_FSConstruct;
import com.vellelia.erp.billentity.EBC_FSItem;
import com.vellelia.erp.billentity.EBC_ItemHierarchy;
import com.vellelia.erp.billentity.EBC_VoucherDtl;
import com.vellelia.erp.billentity.EFI_Account_CpyCodeDtl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * The class adds no fields of its own; every method reads from the middle-tier context and current
 * document provided by EntityContextAction, and a node's parent must exist before a child is
 * created under it.
 */
public class BC_FSConstructUtil extends EntityContextAction {

	public BC_FSConstructUtil(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Looks up the record that a new node with code creatCode would point to, within
	 * accountChartID. Under an account-chart parent that record is an item hierarchy; under a
	 * hierarchy or FS-item parent it is an FS item. Returns 0 when nothing matches or the parent
	 * key is any other value. When a record is found and a node under ParentStructID already
	 * points to it, GK237 is thrown instead of returning.
	 */
	public Long getExistDicID(String creatCode, String parentItemKey, Long ParentStructID, Long accountChartID)
			throws Throwable {
		Long creatDicID = 0L;

		if (parentItemKey.equals(BC_AccountChart.class.getSimpleName())) {
			EBC_ItemHierarchy itemHierarchy = EBC_ItemHierarchy.loader(this.getMidContext()).UseCode(creatCode)
					.AccountChartID(accountChartID).load();
			if (itemHierarchy != null) {
				creatDicID = itemHierarchy.getOID();
			}
		}

		if (parentItemKey.equals(BC_ItemHierarchy.class.getSimpleName())
				|| parentItemKey.equals(BC_FSItem.class.getSimpleName())) {
			EBC_FSItem fsItem = EBC_FSItem.loader(this.getMidContext()).UseCode(creatCode)
					.AccountChartID(accountChartID).load();
			if (fsItem != null) {
				creatDicID = fsItem.getOID();
			}
		}

		// Zero means no source record was found, so the duplicate check under the parent is
		// skipped.
		if (creatDicID > 0) {
			EBC_FSConstruct fsConstruct = EBC_FSConstruct.loader(this.getMidContext()).ParentID(ParentStructID)
					.DynSrcCorrelationID(creatDicID).load();
			if (fsConstruct != null) {
				MessageFacade.throwException("GK237");
			}
		}
		return creatDicID;
	}

	/**
	 * @param fsItemID
	 * @description 检查引入的项目是否重复 Step1：获取引入的项目数据 Step2：
	 *              遍历所有的明细，如果有两条以上相同的数据，则返回true
	 * @throws Throwable
	 */
	public boolean checkImportFSRepetition(Long fsItemID) throws Throwable {
		int repetitionTimes = 0;
		Cond_BC_BatchImportFSItem importFSView = Cond_BC_BatchImportFSItem.parseDocument(this.getDocument());
		List<Cond_BC_BatchImportFSItemImportFSViewGrid_NODB> importFSViewDtls = importFSView
				.cond_bC_BatchImportFSItemImportFSViewGrid_NODBs();
		// Counts grid rows carrying fsItemID and stops at the second one; for grid IDs 7, 9, 7 and
		// fsItemID 7 the count reaches 2 on the third row and true is returned, while a single
		// match or none yields false.
		for (Cond_BC_BatchImportFSItemImportFSViewGrid_NODB importFSViewDtl : importFSViewDtls) {
			if (fsItemID.equals(importFSViewDtl.getFSItemID())) {
				repetitionTimes++;
			}
			if (repetitionTimes > 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @description 引入项目并保存 Step1： 先把父级的构成节点取出来 Step2：
	 *              获取引入项目的下级项目，且项目树的Ebc_fsConstruct要和fsItem明细有数据的Ebc_fsConstruct相同，Ebc_fsConstruct父ID相关的下级项目构成节点循环处理
	 *              Step2-1： 新建节点构成：先搜索出上级，再设置当前属性 Step2-2：
	 *              按原层级新建下级构成节点 Step3：
	 *              处理引入的项目中，不在表Ebc_fsConstruct中的数据
	 * 
	 */
	public void importFSToSave(Long parentStructID) throws Throwable {
		// Step1： 先把父级的构成节点取出来
		BC_FSConstruct fsConstructParent = BC_FSConstruct.loader(this.getMidContext()).OID(parentStructID).load();
		// A parent whose node type is 0 is rejected with G0123 and its use code before anything is
		// written.
		if (fsConstructParent.getNodeType() == 0) {
			MessageFacade.throwException("G0123", fsConstructParent.getUseCode());
		}
		Cond_BC_BatchImportFSItem importFSView = Cond_BC_BatchImportFSItem.parseDocument(this.getDocument());
		List<Cond_BC_BatchImportFSItemImportFSViewGrid_NODB> importFSItems = importFSView
				.cond_bC_BatchImportFSItemImportFSViewGrid_NODBs();
		// fsItemIDs holds every imported item; alreadyCreatIDs collects items that got a node in
		// this run, as a copied top node or as a copied descendant, so neither Step 2 nor Step 3
		// makes a second node for them.
		List<Long> fsItemIDs = new ArrayList<Long>();
		List<Long> alreadyCreatIDs = new ArrayList<Long>();
		for (Cond_BC_BatchImportFSItemImportFSViewGrid_NODB importFSItem : importFSItems) {
			fsItemIDs.add(importFSItem.getFSItemID());
		}

		/*
		 * Step2： 循环处理：ebc_fsConstruct中属于fsitem的，如果已经创建过，就不再 创建了，没有再按照原来的层级新建
		 */
		List<EBC_FSConstruct> allFSConstructs = EBC_FSConstruct.loader(this.getMidContext())
				.DynSrcCorrelationID(TypeConvertor.toLongArray(fsItemIDs.toArray())).orderBy("TLeft").loadList();
		// The list holds every existing node that points at any imported item, ordered by TLeft so
		// a node higher in the tree comes before the nodes inside it; an item referenced by
		// several nodes is copied only from its first node.
		if (allFSConstructs != null && allFSConstructs.size() > 0) {
			for (EBC_FSConstruct allFSConstruct : allFSConstructs) {
				// 已经处理过
				if (alreadyCreatIDs.contains(allFSConstruct.getDynSrcCorrelationID())) {
					continue;
				}

				// Maps each source node OID to "newOID;newCode" of its copy, e.g. 4001 to
				// "5001;C1_H1_100", so a descendant can find where its parent was copied; a fresh
				// map per top node suffices because every descendant's parent lies inside the same
				// subtree.
				Map<Long, String> srcTargetIDs = new HashMap<Long, String>();
				BC_FSItem fsItem = BC_FSItem.load(this.getMidContext(), allFSConstruct.getDynSrcCorrelationID());
				// Step2-1： 新建节点构成：先搜索出上级，再设置当前属性
				BC_FSConstruct newCollectFSConstruct = newNowNodeFsItemStruct(fsItem,
						fsConstructParent.ebc_fSConstruct());
				srcTargetIDs.put(allFSConstruct.getOID(),
						newCollectFSConstruct.getOID() + ";" + newCollectFSConstruct.getCode());
				alreadyCreatIDs.add(allFSConstruct.getDynSrcCorrelationID());
				// Selects FS-item nodes whose TLeft/TRight range lies strictly inside the source
				// node's range, i.e. its descendants; ordering by TLeft means each parent is
				// copied and entered in srcTargetIDs before any of its children looks it up.
				List<EBC_FSConstruct> otherSonFSConstructs = EBC_FSConstruct.loader(this.getMidContext())
						.TLeft(">", allFSConstruct.getTLeft()).TRight("<", allFSConstruct.getTRight())
						.AttributeType("BC_FSItem").orderBy("TLeft").loadList();
				if (otherSonFSConstructs != null && otherSonFSConstructs.size() > 0) {
					for (EBC_FSConstruct otherSonFSConstruct : otherSonFSConstructs) {
						// Step2-2：按原层级新建下级构成节点
						newSonNodeFsItemStruct(newCollectFSConstruct, srcTargetIDs, otherSonFSConstruct);
						alreadyCreatIDs.add(otherSonFSConstruct.getDynSrcCorrelationID());
					}
				}
			}
		}

		/*
		 * Step3： 属于fsitem中的，没有创建过的，直接创建。
		 */
		for (Cond_BC_BatchImportFSItemImportFSViewGrid_NODB importFSItem : importFSItems) {
			// After Step 2 every item that had any node is in alreadyCreatIDs, so this loop
			// reaches exactly the imported items with no node anywhere and gives each a single
			// node directly under the selected parent.
			if (alreadyCreatIDs.contains(importFSItem.getFSItemID())) {
				continue;
			}
			BC_FSItem fsitem = BC_FSItem.load(this.getMidContext(), importFSItem.getFSItemID());
			newNowNodeFsItemStruct(fsitem, fsConstructParent.ebc_fSConstruct());
		}
	}

	/**
	 * Creates or refreshes the root node for the account chart in the current document. Source
	 * link and attribute type are set only when the node is new, while client, code, use code,
	 * name and enable are copied on every save, and node type is always 1.
	 */
	public void accountChartData2FSConstruct() throws Throwable {
		BC_AccountChart accountChart = BC_AccountChart.parseDocument(this.getDocument());
		Long accountChartID = accountChart.getOID();
		BC_FSConstruct fsConstruct = BC_FSConstruct.loader(this.getMidContext())
				.DynSrcCorrelationID(accountChartID).load();
		if (fsConstruct == null) {
			fsConstruct = this.newBillEntity(BC_FSConstruct.class);
			fsConstruct.setAttributeType("BC_AccountChart");
			fsConstruct.setAccountChartID(accountChartID);
			fsConstruct.setDynSrcCorrelationIDItemKey("BC_AccountChart");
			fsConstruct.setDynSrcCorrelationID(accountChartID);
		}
		fsConstruct.setClientID(accountChart.getClientID());
		fsConstruct.setCode(accountChart.getCode());
		fsConstruct.setUseCode(accountChart.getCode());
		fsConstruct.setName(accountChart.getName());
		fsConstruct.setEnable(accountChart.getEnable());
		fsConstruct.setNodeType(1);
		save(fsConstruct);
	}

	/**
	 * Creates or refreshes the node for an item hierarchy, matched by chart and hierarchy ID. A
	 * new node is hung under the chart's root node, so that root must already exist, as written by
	 * accountChartData2FSConstruct; otherwise parentStruct is null and the call fails. ParentID is
	 * set only on creation.
	 */
	public void itemHierarchyData2FSConstruct() throws Throwable {
		BC_ItemHierarchy itemHierarchy = BC_ItemHierarchy.parseDocument(this.getDocument());
		Long accountChartID = itemHierarchy.getAccountChartID();
		Long hierarchyID = itemHierarchy.getOID();
		BC_FSConstruct hierarchyConstruct = BC_FSConstruct.loader(this.getMidContext())
				.AccountChartID(accountChartID).DynSrcCorrelationID(hierarchyID).load();
		if (hierarchyConstruct == null) {
			hierarchyConstruct = this.newBillEntity(BC_FSConstruct.class);
			hierarchyConstruct.setAttributeType("BC_ItemHierarchy");
			hierarchyConstruct.setAccountChartID(itemHierarchy.getAccountChartID());
			hierarchyConstruct.setDynSrcCorrelationIDItemKey("BC_ItemHierarchy");
			hierarchyConstruct.setDynSrcCorrelationID(hierarchyID);
			EBC_FSConstruct parentStruct = EBC_FSConstruct.loader(this.getMidContext())
					.DynSrcCorrelationIDItemKey("BC_AccountChart").DynSrcCorrelationID(accountChartID)
					.AccountChartID(accountChartID).load();
			hierarchyConstruct.setParentID(parentStruct.getOID());
		}
		hierarchyConstruct.setClientID(itemHierarchy.getClientID());
		hierarchyConstruct.setCode(itemHierarchy.getCode());
		hierarchyConstruct.setUseCode(itemHierarchy.getUseCode());
		hierarchyConstruct.setName(itemHierarchy.getName());
		hierarchyConstruct.setEnable(itemHierarchy.getEnable());
		hierarchyConstruct.setNodeType(1);
		save(hierarchyConstruct);
	}

	/**
	 * @description 保存时检查项目的节点性质，项目类型为1时，其FS构成节点下不能有下级
	 * @throws Throwable
	 */
	public void checkFsItemNodeType() throws Throwable {
		BC_FSItem fsItem = BC_FSItem.parseDocument(this.getDocument());

		// Only items of type 1 are checked; just the first node found for the item is examined,
		// and any child under it rejects the save with G0123 and the item's use code.
		if (fsItem.getItemType() == 1) {
			List<EBC_FSConstruct> fsItemConstructs = EBC_FSConstruct.loader(this.getMidContext())
					.AccountChartID((fsItem.getAccountChartID())).DynSrcCorrelationIDItemKey("BC_FSItem")
					.DynSrcCorrelationID(fsItem.getOID()).loadList();
			if (fsItemConstructs != null && fsItemConstructs.size() > 0) {
				EBC_FSConstruct fsItemConstruct = fsItemConstructs.get(0);
				List<EBC_FSConstruct> sonFSItemConstructs = EBC_FSConstruct.loader(this.getMidContext())
						.ParentID(fsItemConstruct.getOID()).loadList();
				if (sonFSItemConstructs != null && sonFSItemConstructs.size() > 0) {
					MessageFacade.throwException("G0123", fsItem.getUseCode());
				}
			}
		}
	}

	
	/**
	 * @param breakdownCategoryID
	 * @param fsItemID
	 * @description 检查是否能改变FS项目的细分类别
	 * @throws Throwable
	 */
	public void checkFSItemBreakdownCategory(Long breakdownCategoryID, Long fsItemID) throws Throwable {
		// The category change is blocked only once voucher details reference the item; with no
		// vouchers any value is accepted.
		List<EBC_VoucherDtl> voucherDtls = EBC_VoucherDtl.loader(this.getMidContext())
				.FSItemID(fsItemID).loadList();
		if (voucherDtls != null && voucherDtls.size() > 0) {
			EBC_FSItem oldFSItem = EBC_FSItem.load(this.getMidContext(), fsItemID);
			Long oldBreakdownCategoryID = oldFSItem.getBreakdownCategoryID();
			String oldBreakdownCategoryCode = "";
			// A stored ID of 0 means no category, and the message then carries an empty code.
			if(oldBreakdownCategoryID != 0) {
				EBC_BreakdownCategory oldBreakdownCategory = EBC_BreakdownCategory.load(this.getMidContext(), oldBreakdownCategoryID);
				oldBreakdownCategoryCode = oldBreakdownCategory.getCode();
			}
			// Passing the unchanged category ID is allowed even when vouchers exist; only a
			// different value is refused with BC_FSITEM001.
			if(!oldBreakdownCategoryID.equals(breakdownCategoryID)) {
				MessageFacade.throwException("BC_FSITEM001", oldFSItem.getUseCode(), oldBreakdownCategoryCode);
			}
		}
	}
	
	// 把项目的信息同步到所有引用它的FS构成节点
	private void changeFSItemStruct(BC_FSItem fsItemDic) throws Throwable {
		// Every node pointing at the item's OID gets its client, use code, name, enable flag and
		// node type; Code is left alone, so the parent-derived codes of existing nodes and their
		// children stay as they were.
		List<EBC_FSConstruct> fsConstructs = EBC_FSConstruct.loader(this.getMidContext())
				.DynSrcCorrelationID(fsItemDic.getOID()).loadList();
		if (CollectionUtils.isEmpty(fsConstructs)) {
			return;
		}

		for (EBC_FSConstruct fsConstruct : fsConstructs) {
			BC_FSConstruct bc_FSConstruct = BC_FSConstruct.load(this.getMidContext(), fsConstruct.getOID());
			bc_FSConstruct.setClientID(fsItemDic.getClientID());
			bc_FSConstruct.setUseCode(fsItemDic.getUseCode());
			bc_FSConstruct.setName(fsItemDic.getName());
			bc_FSConstruct.setEnable(fsItemDic.getEnable());
			bc_FSConstruct.setNodeType(fsItemDic.getNodeType());
			save(bc_FSConstruct);
		}
	}

	/**
	 * @param fsItem
	 * @param parentConstruct
	 * @return 新建的构成节点
	 * @description 在上级构成节点下为项目新建构成节点
	 * @throws Throwable
	 */
	private BC_FSConstruct newNowNodeFsItemStruct(BC_FSItem fsItem, EBC_FSConstruct parentConstruct) throws Throwable {
		// Derives the hierarchy ID: a hierarchy parent supplies its own source ID, an FS-item
		// parent passes on the hierarchy it already carries, and any other parent, such as a chart
		// root, leaves 0.
		Long hierarchyID = 0L;
		if (parentConstruct.getDynSrcCorrelationIDItemKey().equalsIgnoreCase("BC_ItemHierarchy")) {
			hierarchyID = parentConstruct.getDynSrcCorrelationID();
		} else if (parentConstruct.getDynSrcCorrelationIDItemKey().equalsIgnoreCase("BC_FSItem")) {
			hierarchyID = parentConstruct.getItemHierarchyID();
		}
		BC_FSConstruct fsItemConstruct = this.newBillEntity(BC_FSConstruct.class);
		fsItemConstruct.setAttributeType("BC_FSItem");
		fsItemConstruct.setAccountChartID(fsItem.getAccountChartID());
		fsItemConstruct.setItemHierarchyID(hierarchyID);
		fsItemConstruct.setDynSrcCorrelationIDItemKey("BC_FSItem");
		fsItemConstruct.setDynSrcCorrelationID(fsItem.getOID());
		fsItemConstruct.setParentID(parentConstruct.getOID());
		fsItemConstruct.setClientID(fsItem.getClientID());
		// Code is the parent's code plus "_" plus the item's use code, so parent C1_H1 and use
		// code 100 give C1_H1_100, adding one segment per level.
		fsItemConstruct.setCode(parentConstruct.getCode()+ "_"+ fsItem.getUseCode());
		fsItemConstruct.setUseCode(fsItem.getUseCode());
		fsItemConstruct.setName(fsItem.getName());
		fsItemConstruct.setEnable(fsItem.getEnable());
		fsItemConstruct.setNodeType(fsItem.getNodeType());
		this.save(fsItemConstruct);
		return fsItemConstruct;
	}

	/**
	 * @param newCollectFSConstruct
	 * @param srcTargetIDs
	 * @param otherSonFSConstruct
	 * @description 迭代处理项目树中的下级
	 * @throws Throwable
	 */
	private void newSonNodeFsItemStruct(BC_FSConstruct newCollectFSConstruct, Map<Long, String> srcTargetIDs,
			EBC_FSConstruct otherSonFSConstruct) throws Throwable {
		BC_FSConstruct newFsItemConstruct = this.newBillEntity(BC_FSConstruct.class);
		Long srcParentID = otherSonFSConstruct.getParentID();
		// The source parent must already be a key in srcTargetIDs, which the callers' TLeft
		// ordering provides; a value of "5001;C1_H1_100" splits into parent ID 5001 and code
		// prefix C1_H1_100.
		String targetParentIDCode = srcTargetIDs.get(srcParentID);
		String[] split = targetParentIDCode.split(";");
		Long targetParentID = TypeConvertor.toLong(split[0]);
		String targetParentCode = split[1];
		String nowUseCode = otherSonFSConstruct.getUseCode();
		newFsItemConstruct.setParentID(targetParentID);
		newFsItemConstruct.setCode(targetParentCode + "_" + nowUseCode);
		newFsItemConstruct.setName(otherSonFSConstruct.getName());
		newFsItemConstruct.setUseCode(nowUseCode);
		newFsItemConstruct.setAttributeType("BC_FSItem");
		// Chart and hierarchy come from the new top node rather than the source, so the whole
		// copied subtree takes on the place it is copied into.
		newFsItemConstruct.setAccountChartID(newCollectFSConstruct.getAccountChartID());
		newFsItemConstruct.setItemHierarchyID(newCollectFSConstruct.getItemHierarchyID());
		newFsItemConstruct.setDynSrcCorrelationID(otherSonFSConstruct.getDynSrcCorrelationID());
		newFsItemConstruct.setDynSrcCorrelationIDItemKey("BC_FSItem");
		newFsItemConstruct.setClientID(otherSonFSConstruct.getClientID());
		newFsItemConstruct.setEnable(otherSonFSConstruct.getEnable());
		newFsItemConstruct.setNodeType(otherSonFSConstruct.getNodeType());
		save(newFsItemConstruct);
		// Registering the copy lets this node's own children, which come later in TLeft order,
		// find their new parent.
		srcTargetIDs.put(otherSonFSConstruct.getOID(),
				newFsItemConstruct.getOID() + ";" + newFsItemConstruct.getCode());
	}

	/**
	 * @throws Throwable
	 */
	public void fsItemData2FSConstruct(String formKey) throws Throwable {
		BC_FSItem fsItem = BC_FSItem.parseDocument(this.getDocument());
		// Only saves from the construct builder form place the item in the tree; saves from any
		// other form just push the item's fields to its existing nodes.
		if (formKey.equals("BC_FSConstructBuilder")) {
			// FSStructID is the node selected in the builder, which becomes the parent unless it
			// is the item's own node.
			Long parentConstructID = TypeConvertor.toLong(getMidContext().getPara("FSStructID"));
			EBC_FSConstruct parentConstruct = EBC_FSConstruct.load(getMidContext(), parentConstructID);
			// When the selected node is the item itself, the save edits that node, so only its
			// fields are propagated.
			if (fsItem.getOID().equals(parentConstruct.getDynSrcCorrelationID())) {
				changeFSItemStruct(fsItem);
			} else {
				// An FS-item parent with node type 0 is rejected with BC_FSITEM002 before any node
				// is made.
				if (parentConstruct.getDynSrcCorrelationIDItemKey().equalsIgnoreCase("BC_FSItem")
						&& parentConstruct.getNodeType() == 0) {
					MessageFacade.throwException("BC_FSITEM002", fsItem.getUseCode());
				}
				// Step1 判断引入的项目是否在当前上级下已经存在
				EBC_FSConstruct sonFSConstruct = EBC_FSConstruct.loader(this.getMidContext())
						.ParentID(parentConstruct.getOID()).DynSrcCorrelationID(fsItem.getOID()).load();
				if (sonFSConstruct != null) {
					changeFSItemStruct(fsItem);
				} else {
					List<EBC_FSConstruct> otherFSConstructs = EBC_FSConstruct.loader(this.getMidContext())
							.DynSrcCorrelationID(fsItem.getOID()).loadList();
					// An item already under this parent is only synced. Otherwise, if it sits
					// elsewhere in the tree, the first such node's FS-item subtree is copied under
					// the selected parent as in the import path; an item not yet in the tree gets
					// a single new node.
					if (otherFSConstructs != null && otherFSConstructs.size() > 0) {
						Map<Long, String> srcTargetIDs = new HashMap<Long, String>();
						EBC_FSConstruct otherFSConstruct = otherFSConstructs.get(0);
						BC_FSConstruct newCollectFSConstruct = newNowNodeFsItemStruct(fsItem, parentConstruct);
						srcTargetIDs.put(otherFSConstruct.getOID(),
								newCollectFSConstruct.getOID() + ";" + newCollectFSConstruct.getCode());

						List<EBC_FSConstruct> otherSonFSConstructs = EBC_FSConstruct.loader(this.getMidContext())
								.TLeft(">", otherFSConstruct.getTLeft()).TRight("<", otherFSConstruct.getTRight())
								.AttributeType("BC_FSItem").orderBy("TLeft").loadList();
						for (EBC_FSConstruct otherSonFSConstruct : otherSonFSConstructs) {
							newSonNodeFsItemStruct(newCollectFSConstruct, srcTargetIDs, otherSonFSConstruct);
						}
					} else {
						newNowNodeFsItemStruct(fsItem, parentConstruct);
					}
				}
			}
		} else {
			changeFSItemStruct(fsItem);
		}
	}

	public void deleteConstructFSItem(String deleteFromKey, Long deleteFSStructID, Long deleteSrcDicID)
			throws Throwable {
		// A delete started from an account chart is refused with GK130.
		if (deleteFromKey.equals("BC_AccountChart")) {
			MessageFacade.throwException("GK130");
		}
		// A positive node ID wins: that node and every node in its TLeft/TRight range go in one
		// statement, the bounds inclusive so the node itself is removed too.
		if (deleteFSStructID > 0) {
			EBC_FSConstruct deleteConstruct = EBC_FSConstruct.load(this.getMidContext(), deleteFSStructID);
			EBC_FSConstruct.loader(this.getMidContext()).TLeft(">=", deleteConstruct.getTLeft())
					.TRight("<=", deleteConstruct.getTRight()).delete();
		} else if (deleteSrcDicID > 0) {
			// Otherwise every node pointing at the source record is removed with its subtree; with
			// both IDs 0 or no node found, nothing is deleted.
			List<EBC_FSConstruct> deleteConstructs = EBC_FSConstruct.loader(this.getMidContext())
					.DynSrcCorrelationID(deleteSrcDicID).loadList();
			if (CollectionUtils.isEmpty(deleteConstructs)) {
				return;
			}
			for (EBC_FSConstruct deleteConstruct : deleteConstructs) {
				EBC_FSConstruct.loader(this.getMidContext()).TLeft(">=", deleteConstruct.getTLeft())
						.TRight("<=", deleteConstruct.getTRight()).delete();
			}
		}
	}

	/**
	 * Reads the copy options from the current form; isCover, isShowDetail and isTestRun act as
	 * flags compared with 1 or 0 below.
	 */
	public void copyFIAccountToConsAccount() throws Throwable {
		BC_FIAccountToConsAccount fiAccountToConsAccount = BC_FIAccountToConsAccount.parseDocument(this.getDocument());
		Long fiAccountChartID = fiAccountToConsAccount.getFIAccountChartID();
		Long consAccountChartID = fiAccountToConsAccount.getBCAccountChartID();
		String newName = fiAccountToConsAccount.getNewName();
		int isCover = fiAccountToConsAccount.getIsCover();
		int isShowDetail = fiAccountToConsAccount.getIsShowDetail();
		int isTestRun = fiAccountToConsAccount.getIsTestRun();
		// The consolidation chart is resolved or built first because every item code and chart
		// link derives from it; it is written only when isTestRun is 0.
		BC_AccountChart consAccountChart = changeAccountChart(consAccountChartID, fiAccountChartID, newName, isCover);
		if (isTestRun == 0 && consAccountChart != null) {
			this.save(consAccountChart);
		}
		// DisposeType stores the test-run flag, and changeFSItem adds one detail row per finance
		// account of the source chart.
		BC_FIAccountToConsRecord consAccountRecord = this.newBillEntity(BC_FIAccountToConsRecord.class);
		consAccountRecord.setDisposeType(isTestRun);
		List<BK_Account> accounts = BK_Account.loader(this.getMidContext())
				.AccountChartID(fiAccountChartID).loadList();
		BC_FIAccountToConsRecord accountRecord = changeFSItem(accounts, consAccountChart, isCover, isTestRun,
				consAccountRecord);
		// Detail rows are sorted by AccountCode before display; this method shows the record but
		// does not save it.
		DataTable dataTable = accountRecord.getDataTable("EBC_FIAccountToConsRecordDtl");
		dataTable.setSort("AccountCode", true);
		dataTable.sort();
		if (isShowDetail == 1) {
			voucherRecordToNewTab(accountRecord);
		}
	}

	/**
	 * Wraps the record's document and an empty parameter set into a JSON payload with formKey, doc
	 * and para, and appends it as a NewFormShow UI command on the current document.
	 */
	private void voucherRecordToNewTab(BC_FIAccountToConsRecord accountRecord) throws Throwable {
		RichDocument doc = accountRecord.document;
		JSONObject jsonObject = new JSONObject();
		Paras paras = new Paras();
		jsonObject.put("formKey", "BC_FIAccountToConsRecord");
		jsonObject.put("doc", doc.toJSON());
		jsonObject.put("para", paras.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow", jsonObject));
	}

	/**
	 * @description 获取合并科目表，不存在时按财务科目表新建
	 */
	private BC_AccountChart changeAccountChart(Long consAccountChartID, Long fiAccountChartID, String newName,
			int isCover) throws Throwable {
		BC_AccountChart consAccountChart = null;
		BK_AccountChart fiAccountChart = BK_AccountChart.loader(this.getMidContext()).OID(fiAccountChartID)
				.load();
		String fiAccountCode = fiAccountChart.getCode();
		String fiAccountName = fiAccountChart.getName();
		// 判断合并科目表是否存在
		if (consAccountChartID > 0) {
			// An explicit consolidation chart ID wins; with 0, a chart whose code equals the
			// finance chart's code is reused if one exists.
			consAccountChart = BC_AccountChart.load(this.getMidContext(), consAccountChartID);
		} else {
			consAccountChart = BC_AccountChart.loader(this.getMidContext()).Code(fiAccountCode).load();
		}

		if (consAccountChart != null) { // 合并科目表存在，有新名称时设置名称
			if (isCover == 1) { // 覆盖
				if (!StringUtil.isBlankOrNull(newName)) {
					consAccountChart.setName(newName);
				}
			} else { // 不覆盖
				if (!StringUtil.isBlankOrNull(newName)) {
					consAccountChart.setName(newName);
				}
			}
		} else { // 合并科目表不存在，则新建一个合并科目表
			// A new chart copies the finance chart's code, gets an FS item length of 10, and takes
			// newName or else the finance chart's name; it is returned unsaved and the caller
			// decides whether to save it.
			BC_AccountChart newBillEntity = this.newBillEntity(BC_AccountChart.class);
			newBillEntity.setCode(fiAccountCode);
			newBillEntity.setFSItemLen(10);
			if (!StringUtil.isBlankOrNull(newName)) {
				newBillEntity.setName(newName);
			} else {
				newBillEntity.setName(fiAccountName);
			}
			consAccountChart = newBillEntity;
		}
		return consAccountChart;
	}

	private BC_FIAccountToConsRecord changeFSItem(List<BK_Account> accounts, BC_AccountChart consAccountChart,
			int isCover, int isTestRun, BC_FIAccountToConsRecord consAccountRecord) throws Throwable {
		// For each finance account, builds one detail row and finds or builds the matching
		// consolidation item.
		for (BK_Account account : accounts) {
			EBC_FIAccountToConsRecordDtl newEBC_FIAccountToConsRecordDtl = consAccountRecord
					.newEBC_FIAccountToConsRecordDtl();
			String useCode = account.getUseCode();
			String name = account.getName();
			Long accountOid = account.getOID();
			int nodeType = account.getNodeType();
			int balanceDirection = 0;
			// The balance direction comes from the account's first company-code row and stays 0
			// when there is none.
			List<EFI_Account_CpyCodeDtl> accounCpyCodeDtls = EFI_Account_CpyCodeDtl.loader(this.getMidContext())
					.SOID(accountOid).loadList();
			if (accounCpyCodeDtls != null && accounCpyCodeDtls.size() > 0) {
				EFI_Account_CpyCodeDtl accounCpyCodeDtl = accounCpyCodeDtls.get(0);
				balanceDirection = accounCpyCodeDtl.getBalanceDirection();
			}
			newEBC_FIAccountToConsRecordDtl.setAccountID(accountOid);
			int isBalanceSheetAccount = account.getIsBalanceSheetAccount();
			int isPLStatementAccount = account.getIsPLStatementAccount();
			// Item code is the consolidation chart code plus "_" plus the account's use code, e.g.
			// CONS and 1001 give CONS_1001; this code is how an item from an earlier copy is found
			// again.
			String fsItemCode = consAccountChart.getCode() + "_" + useCode;
			String beginCode = useCode.substring(0, 1);

			BC_FSItem endfsItem = null;
			// 判断是否存在相同项目
			BC_FSItem fsItem = BC_FSItem.loader(this.getMidContext()).Code(fsItemCode).load();
			if (fsItem != null) { // 存在
				// With isCover 1 the existing item is overwritten with the account's values;
				// otherwise it is left untouched and only the message is filled.
				if (isCover == 1) {
					// 覆盖，修改其他属性
					fsItem.setCode(fsItemCode);
					fsItem.setUseCode(useCode);
					fsItem.setName(name);
					fsItem.setAccountChartID(consAccountChart.getOID());
					fsItem.setDCIndicator(balanceDirection);
					// Item type is the account's node type plus one, so node type 0 gives item
					// type 1 and node type 1 gives item type 2.
					fsItem.setItemType(nodeType + 1);
					fsItem.setNodeType(nodeType);
					// Balance-sheet accounts get A, profit-and-loss accounts get C, and any other
					// account gets A when its use code starts with 1 and B otherwise, so an
					// unflagged 6001 gets B.
					if (isBalanceSheetAccount == 1) { // 资产负债表科目
						fsItem.setUseIndicator("A");
					} else if (isPLStatementAccount == 1) { // 损益表科目
						fsItem.setUseIndicator("C");
					} else { // 其他科目按编码首位判断
						if (beginCode.equals("1")) {
							fsItem.setUseIndicator("A");
						} else {
							fsItem.setUseIndicator("B");
						}
					}
					// A test run gets the will-be wording, a real run the has-been wording, each
					// prefixed with the item's use code.
					if (isTestRun == 1) {
						newEBC_FIAccountToConsRecordDtl.setMessage(fsItem.getUseCode() + "将被覆盖");
					} else {
						newEBC_FIAccountToConsRecordDtl.setMessage(fsItem.getUseCode() + "已覆盖");
					}

				} else { // 不覆盖
					if (isTestRun == 1) {
						newEBC_FIAccountToConsRecordDtl.setMessage(fsItem.getUseCode() + "将被复制");
					} else {
						newEBC_FIAccountToConsRecordDtl.setMessage(fsItem.getUseCode() + "已复制");
					}
				}
				endfsItem = fsItem;
			} else { // 不存在，则新建项目
				// A missing item is always built whatever isCover is; isCover only picks the
				// message wording here.
				BC_FSItem newFSItem = this.newBillEntity(BC_FSItem.class);
				newFSItem.setCode(fsItemCode);
				newFSItem.setUseCode(useCode);
				newFSItem.setName(name);
				newFSItem.setAccountChartID(consAccountChart.getOID());
				newFSItem.setDCIndicator(balanceDirection);
				newFSItem.setItemType(nodeType + 1);
				newFSItem.setNodeType(nodeType);
				if (isBalanceSheetAccount == 1) { // 资产负债表科目
					newFSItem.setUseIndicator("A");
				} else if (isPLStatementAccount == 1) { // 损益表科目
					newFSItem.setUseIndicator("C");
				} else { // 其他科目按编码首位判断
					if (beginCode.equals("1")) {
						newFSItem.setUseIndicator("A");
					} else {
						newFSItem.setUseIndicator("B");
					}
				}
				if (isCover == 1) {// 覆盖
					if (isTestRun == 1) {
						newEBC_FIAccountToConsRecordDtl.setMessage(newFSItem.getUseCode() + "将被覆盖");
					} else {
						newEBC_FIAccountToConsRecordDtl.setMessage(newFSItem.getUseCode() + "已覆盖");
					}
				} else {// 不覆盖
					if (isTestRun == 1) {
						newEBC_FIAccountToConsRecordDtl.setMessage(newFSItem.getUseCode() + "将被复制");
					} else {
						newEBC_FIAccountToConsRecordDtl.setMessage(newFSItem.getUseCode() + "已复制");
					}
				}
				endfsItem = newFSItem;
			}
			// Only a real run saves the item and links the detail row to it, so test-run rows
			// carry messages but no FSItemID.
			if (isTestRun == 0) {
				this.save(endfsItem);
				newEBC_FIAccountToConsRecordDtl.setFSItemID(endfsItem.getOID());
			}
		}
		return consAccountRecord;
	}
}
