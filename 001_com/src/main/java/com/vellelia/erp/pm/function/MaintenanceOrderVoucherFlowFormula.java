/*
 * Builds the document-flow tree for the bill opened in the parent document and writes it into the
 * EPM_OrderVoucherFlow grid. showPMOrderDocFlow first walks upward from that bill to its
 * predecessors, putting each predecessor row at the front of a list. It then calls procedureItem,
 * which recursively collects descendant bills as TreeNodeItem nodes in depth-first order. Each
 * node is turned into a row by the matching ItemSet method, and conversionStatusName turns status
 * codes into names. getPMOrderIDFilter is a separate helper that builds an SQL filter over a range
 * of maintenance order IDs.
 */
package com.vellelia.erp.pm.function;

import com.vellelia.erp.billentity.EGS_SystemStatus;
import com.vellelia.erp.billentity.EMM_DocumentTypes;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MaterialDocumentHead;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EPM_MaintenanceOrderHead;
import com.vellelia.erp.billentity.EPM_MaintenanceOrder_BOM;
import com.vellelia.erp.billentity.EPM_MaintenanceOrder_Routing;
import com.vellelia.erp.billentity.EPM_MaintenancePlanHead;
import com.vellelia.erp.billentity.EPM_NotificationHead;
import com.vellelia.erp.billentity.EPM_OrderConfirmationHead;
import com.vellelia.erp.billentity.EPM_OrderTypes;
import com.vellelia.erp.billentity.EPM_OrderVoucherFlow;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.MM_PurchaseRequisition;
import com.vellelia.erp.billentity.PM_MaintenanceOrderVoucherFlow;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

public class MaintenanceOrderVoucherFlowFormula extends EntityContextAction {

	/**
	 * One node of the downward walk. billKey selects both the procedureItem branch and the row
	 * setter in showPMOrderDocFlow. sourceId holds a header or bill id, itemId holds a line id
	 * where one applies, and level is the node's depth in the tree.
	 */
	class TreeNodeItem {
		
		String billKey;
		/**
		 * Defaults to empty; only MM_MSEG nodes set it, and showPMOrderDocFlow copies it into the
		 * row's billing type.
		 */
		String label = "";
		public Long getAuxId() {
			return auxId;
		}
		public void setAuxId(Long auxId) {
			this.auxId = auxId;
		}
		Long sourceId;
		Long itemId;
		int level;
		Long objectId;
		Long auxId;
		boolean visited = false;
		
		public String getBillKey() {
			return billKey;
		}
		
		public Long getObjectId() {
			return objectId;
		}
		public void setObjectId(Long objectId) {
			this.objectId = objectId;
		}
		
		public boolean isVisited() {
			return visited;
		}
		public void setVisited(boolean visited) {
			this.visited = visited;
		}
		public int getLevel() {
			return level;
		}
		public void setLevel(int level) {
			this.level = level;
		}
		
		public void setBillKey(String billKey) {
			this.billKey = billKey;
		}
		public Long getSourceId() {
			return sourceId;
		}
		public String getLabel() {
			return label;
		}
		public void setLabel(String label) {
			this.label = label;
		}
		public void setSourceId(Long sourceId) {
			this.sourceId = sourceId;
		}
		public Long getItemId() {
			return itemId;
		}
		public void setItemId(Long itemId) {
			this.itemId = itemId;
		}
	}

	public MaintenanceOrderVoucherFlowFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * oid is the id of the bill opened in the parent document, and that form's source key decides
	 * how the upward walk starts. The result is a set of appended grid rows, ordered from the
	 * farthest predecessor down to the deepest descendant.
	 */
	public void showPMOrderDocFlow(Long oid) throws Throwable {
		
		RichDocument document = this.getDocument();
		PM_MaintenanceOrderVoucherFlow dataTable = PM_MaintenanceOrderVoucherFlow.parseEntity(_context);
		
		// Selects the first branch of the loop and becomes the root node's bill key. A
		// confirmation start replaces it with PM_MaintenanceOrder.
		String sourceKey = ERPMetaFormUtil.getSourceKey(_context.getParentDocument().getMetaForm());
		String billKey = sourceKey;
		// Stays 0 and is used only as the root node's itemId.
		Long objectId = 0L;
		Long auxId = oid;
		Long viewId = oid;
		int layer = 1;
		// Passed as auxId to the upward row setters. It becomes viewId once a plan is reached, so
		// the plan row's OID holds the order id instead of 0.
		Long parentItem = 0L;
		// The opened bill's row is at level 1, and each predecessor row is one lower, so this can
		// end at 0 or -1. The correction further down uses its final value.
		int level = 1;
		boolean start = true;
		
		// Upward rows are inserted at index 0, so the farthest predecessor ends up first. Downward
		// rows are appended after them.
		List<EPM_OrderVoucherFlow> detailList = new ArrayList<EPM_OrderVoucherFlow>();
		
		//按单据ID类别扫描历史单据,在树型表里从顶层至底层排序加上上级单据行明细
		while (start == true) {
			// Several branches can run in one pass. When the order has a plan, billKey switches to
			// PM_MaintenancePlan, and the plan branch below adds the plan row in this same
			// iteration and ends the loop.
			if (billKey.equalsIgnoreCase("PM_MaintenanceOrder")) {
					EPM_MaintenanceOrderHead pmOrderHead = EPM_MaintenanceOrderHead.load(this._context, auxId);
					EPM_OrderVoucherFlow itemDetail = dataTable.newEPM_OrderVoucherFlow();
					pmOrderItemSet(itemDetail, auxId, parentItem, level);
					// 保持顺序
					if (detailList.size() == 0) {
						detailList.add(itemDetail);
					} else {
						// Inserting at index 0 of an empty list is the same as add, so both arms
						// put the row at the front.
						detailList.add(0, itemDetail);
					}
					// A plan is checked before a notification, so an order with both shows only
					// the plan as its predecessor.
					if (pmOrderHead.getMaintenancePlanID() > 0) {
						billKey = "PM_MaintenancePlan";
						parentItem = viewId;
						level = level - 1;
						auxId = pmOrderHead.getMaintenancePlanID();

					} else if (pmOrderHead.getNotificationID() > 0) {
						// billKey stays PM_MaintenanceOrder here, so the notification row is built
						// directly one level up, parentItem still 0, and the PM_Notification
						// branch is not entered.
						level = level - 1;
						auxId = pmOrderHead.getNotificationID();

						EPM_OrderVoucherFlow notDetail = dataTable.newEPM_OrderVoucherFlow();
						pmNotificationItemSet(notDetail, auxId, parentItem, level);
						if (detailList.size() == 0) {
							detailList.add(notDetail);
						} else {
							detailList.add(0, notDetail);
						}
						start = false;
					} else {
						start = false;
					}
			}
			// Example of a notification start: notification row at level 1. If its order has a
			// plan, a plan row goes to level 0 with OID set to the order id. If the notification
			// itself names a plan, the walk moves to the plan branch at level -1.
			if (billKey.equalsIgnoreCase("PM_Notification") ) {
				EPM_NotificationHead pmNotification = EPM_NotificationHead.load(this._context, auxId);

				EPM_OrderVoucherFlow itemDetail = dataTable.newEPM_OrderVoucherFlow();
				pmNotificationItemSet(itemDetail, auxId, parentItem, level);
				// 保持顺序
				if (detailList.size() == 0) {
					detailList.add(itemDetail);
				} else {
					detailList.add(0, itemDetail);
				}
				if (pmNotification.getMaintenanceOrderID() > 0) {						
					EPM_MaintenanceOrderHead pmOrderHead = EPM_MaintenanceOrderHead
							.load(this._context, pmNotification.getMaintenanceOrderID());
					
						if (pmOrderHead.getMaintenancePlanID() > 0 ) {
							level = level - 1;

							EPM_OrderVoucherFlow notDetail = dataTable.newEPM_OrderVoucherFlow();
							pmPlanItemSet(notDetail, pmOrderHead.getMaintenancePlanID(), 
									pmNotification.getMaintenanceOrderID(), level);
							if (detailList.size() == 0) {
								detailList.add(notDetail);
							} else {
								detailList.add(0, notDetail);
							}
						} 
				}
				if (pmNotification.getMaintenancePlanID() > 0) {
					billKey = "PM_MaintenancePlan";
					auxId = pmNotification.getMaintenancePlanID();
					parentItem = viewId;
					level = level - 1;
					
				} else {
					start = false;
				}
			}
			// Reached either as the starting bill or by a redirect above. The plan row always ends
			// the upward walk.
			if (billKey.equalsIgnoreCase("PM_MaintenancePlan")) {
				// PM_MaintenancePlan 维护计划
					EPM_OrderVoucherFlow itemDetail = dataTable.newEPM_OrderVoucherFlow();
					pmPlanItemSet(itemDetail, auxId, parentItem, level);
					// 保持顺序
					if (detailList.size() == 0) {
						detailList.add(itemDetail);
					} else {
						detailList.add(0, itemDetail);
					}
					start = false;
			}
			// A confirmation start is redirected to its maintenance order. sourceKey and viewId
			// change, so the downward walk is rooted at the order, and the order branch runs on
			// the next iteration because it is tested earlier in the loop body.
			if (billKey.equalsIgnoreCase("PM_OrderConfirmation") ) {

				EPM_OrderConfirmationHead pmConfirmHead = EPM_OrderConfirmationHead.load(this._context, auxId);
				if (pmConfirmHead.getPmOrderID() > 0) {
					billKey = "PM_MaintenanceOrder";
					sourceKey = billKey;
					auxId = pmConfirmHead.getPmOrderID();
					viewId = auxId;
				} else {
					start = false;
				}
			}
		}
		
		//按单据ID类别自顶层向底层扫描表节点明细数据,生成有序的明细节点清单
		TreeNodeItem rootNode = new TreeNodeItem();
		// procedureItem fills this list in depth-first order. The root itself is not added,
		// because its row already came from the upward walk.
		List<TreeNodeItem> procedNode = new ArrayList<TreeNodeItem>();
		rootNode.setBillKey(sourceKey);
		rootNode.setSourceId(viewId);
		rootNode.setItemId(objectId);
		// The root sits at level 1, the same level as the opened bill's row, so its descendants
		// start at level 2.
		rootNode.setLevel(1);
		procedureItem(rootNode, procedNode);
		
		if (procedNode != null && procedNode.size() > 0) {
			// Reset to true at every process node, so the first confirmation that follows that
			// process passes the check below.
			boolean ifConfirmed = true;
			for (TreeNodeItem node : procedNode) {
				// encontro un elemento del arbol con la orden
				if (node.getBillKey().equals("PM_MaintenanceOrder")) {
					Long objectShipId = node.getSourceId();
					Long itemShipId = node.getItemId();
					int shipLevel = node.getLevel();
					EPM_OrderVoucherFlow itemDetail = dataTable.newEPM_OrderVoucherFlow();
					// Order nodes come under notification or plan roots, with sourceId holding the
					// order id and itemId unset.
					pmOrderItemSet(itemDetail, objectShipId, itemShipId, shipLevel);
					detailList.add(itemDetail);
				}
				// Encontro un nodo de tipo proceso
				if (node.getBillKey().equals("ProcessNo")) {
					Long objectShipId = node.getSourceId();
					Long itemShipId = node.getItemId();
					int shipLevel = node.getLevel();
					EPM_OrderVoucherFlow itemDetail = dataTable.newEPM_OrderVoucherFlow();
					processItemSet(itemDetail, objectShipId, itemShipId, shipLevel);
					detailList.add(itemDetail);
					ifConfirmed = true;
				}
				// entro en un elemento de tipo confirmación de proceso
				if (node.getBillKey().equals("PM_OrderConfirmation")) {
					// Only the first confirmation node under each process becomes a row. Later
					// confirmations of the same process are skipped.
					if(ifConfirmed == true) {
						Long objectShipId = node.getSourceId();
						Long itemShipId = node.getItemId();
						int shipLevel = node.getLevel();
						EPM_OrderVoucherFlow itemDetail = dataTable.newEPM_OrderVoucherFlow();
						comfirmItemSet(itemDetail, objectShipId, itemShipId, shipLevel);
						detailList.add(itemDetail);
						ifConfirmed = false;
					}
				}
				//transferencia de stock o work order
				if (node.getBillKey().equals("MM_MSEG")) {
					Long objectShipId = node.getSourceId();
					Long itemShipId = node.getItemId();
					int shipLevel = node.getLevel();
					EPM_OrderVoucherFlow itemDetail = dataTable.newEPM_OrderVoucherFlow();
					msegItemSet(itemDetail, objectShipId, itemShipId, shipLevel);
					// msegItemSet sets no billing type, so the node label is used. It tells a
					// receipt against a purchase order line apart from a movement against a
					// maintenance BOM line.
					itemDetail.setBillingType(node.getLabel());
					detailList.add(itemDetail);
				}
				//maintenace requistion
				if (node.getBillKey().equals("MM_PurchaseRequisition")) {
					Long objectShipId = node.getSourceId();
					Long itemShipId = node.getItemId();
					int shipLevel = node.getLevel();
					EPM_OrderVoucherFlow itemDetail = dataTable.newEPM_OrderVoucherFlow();
					purRequisitionItemSet(itemDetail, objectShipId, itemShipId, shipLevel);
					detailList.add(itemDetail);
				}
				
				//purchase order 
				if (node.getBillKey().equals("MM_PurchaseOrder")) {
					Long objectShipId = node.getSourceId();
					Long itemShipId = node.getItemId();
					int shipLevel = node.getLevel();
					EPM_OrderVoucherFlow itemDetail = dataTable.newEPM_OrderVoucherFlow();
					purOrderItemSet(itemDetail, objectShipId, itemShipId, shipLevel);
					detailList.add(itemDetail);
				}
			}
		}
		//因为在自顶向下扫描的时候,可能会有负值出现,所以需要将某些层数校正为增序排列
		if (level < 1) {
			for (EPM_OrderVoucherFlow flow : detailList) {
				flow.setTree(TypeConvertor.toString(TypeConvertor.toInteger(flow.getTree()) + 1 - level));
			}
		}

		//根据明细数据填充树型表
		if (detailList != null && detailList.size() > 0) {
			for (EPM_OrderVoucherFlow flow : detailList) {
				document.appendDetail("EPM_OrderVoucherFlow");
				// The bookmark of the row just appended is read back and used as the position for
				// every setValue below.
				int pos = document.getCurrentBookMark("EPM_OrderVoucherFlow");
				document.setValue("Tree", pos, flow.getTree());
				document.setValue("BillingType", pos, flow.getBillingType());
				document.setValue("DocumentNo", pos, flow.getDocumentNo());
				document.setValue("BasicStartDate", pos, flow.getBasicStartDate());
				document.setValue("BillKey", pos, flow.getBillKey());
				document.setValue("DocumentBillID", pos, flow.getDocumentBillID());
				document.setValue("OID", pos, flow.getOID());
				document.setValue("StatusText", pos, flow.getStatusText());
				// Example: billing type 维护计划 and number P1 give " 维护计划 P1". An empty billing type
				// leaves a single space.
				String itemFlowVar = " ";
				if (!flow.getBillingType().equalsIgnoreCase("")) {
					itemFlowVar = itemFlowVar + flow.getBillingType() + " " + flow.getDocumentNo();
				}
				document.setValue("DocumentItem", pos, itemFlowVar);
			}
		}

		//清除数据
        for (EPM_OrderVoucherFlow e : dataTable.epm_orderVoucherFlows()) {
        	// The values were already copied into document rows above, so the EPM_OrderVoucherFlow
        	// entity rows held by dataTable are deleted.
        	dataTable.deleteEPM_OrderVoucherFlow(e);
        }
	}
	
	//根据单据ID设置维护订单明细
	public EPM_OrderVoucherFlow pmOrderItemSet(EPM_OrderVoucherFlow itemDetail, Long objectId, Long auxId, int shipLevel) throws Throwable {
		//向节点物件导入数据
		EPM_MaintenanceOrderHead pmOrderHead = EPM_MaintenanceOrderHead.load(this._context, objectId);
		// The billing type is the name of the order's type, which costs one extra load per order
		// row. The status text comes from the order's NotificationStatus codes, and OID is the
		// order id.
		Long orderTypeId = pmOrderHead.getOrderTypesID();
		EPM_OrderTypes orderType = EPM_OrderTypes.load(this._context, orderTypeId);
		String orderTypeName = orderType.getName();
		itemDetail.setTree(TypeConvertor.toString(shipLevel));
		itemDetail.setBillingType(orderTypeName);
		itemDetail.setDocumentNo(pmOrderHead.getDocumentNumber());
		itemDetail.setDocumentBillID(pmOrderHead.getOID());
		itemDetail.setBasicStartDate(pmOrderHead.getBasicStartDate());
		itemDetail.setBillKey("PM_MaintenanceOrder");
		itemDetail.setOID(objectId);
		itemDetail.setStatusText(conversionStatusName(pmOrderHead.getNotificationStatus()));
		return itemDetail;
	}
	//根据单据ID设置维护通知明细
	public EPM_OrderVoucherFlow pmNotificationItemSet(EPM_OrderVoucherFlow itemDetail, Long objectId, Long auxId, int shipLevel) throws Throwable {
		//向节点物件导入数据
		EPM_NotificationHead pmNotification = EPM_NotificationHead.load(this._context, objectId);
		// The billing type is a fixed label, and the notification date fills the start-date
		// column.
		itemDetail.setTree(TypeConvertor.toString(shipLevel));
		itemDetail.setBillingType("维护通知");
		itemDetail.setDocumentNo(pmNotification.getDocumentNumber());
		itemDetail.setDocumentBillID(pmNotification.getOID());
		itemDetail.setBasicStartDate(pmNotification.getNotificationDate());
		itemDetail.setOID(objectId);
		itemDetail.setStatusText(conversionStatusName(pmNotification.getNotificationStatus()));
		return itemDetail;
	}
	//根据单据ID设置维护计划明细
	public EPM_OrderVoucherFlow pmPlanItemSet(EPM_OrderVoucherFlow itemDetail, Long objectId, Long auxId, int shipLevel) throws Throwable {
		//向节点物件导入数据
		EPM_MaintenancePlanHead pmPlanHead = EPM_MaintenancePlanHead.load(this._context, objectId);
		// objectId is the plan id, but OID is set from auxId, which callers pass as an order id or
		// as parentItem. The status is a fixed code run through conversionStatusName, not a value
		// read from the plan.
		itemDetail.setTree(TypeConvertor.toString(shipLevel));
		itemDetail.setBillingType("维护计划");
		itemDetail.setDocumentNo(pmPlanHead.getDocumentNumber());
		itemDetail.setDocumentBillID(pmPlanHead.getBillID());
		itemDetail.setBasicStartDate(pmPlanHead.getStartDate());
		itemDetail.setBillKey("PM_MaintenancePlan");
		itemDetail.setOID(auxId);
		itemDetail.setStatusText(conversionStatusName("CRTD"));
		return itemDetail;
	}
	//根据单据ID设置流程明细
	public EPM_OrderVoucherFlow processItemSet(EPM_OrderVoucherFlow itemDetail, Long objectId, Long auxId, int shipLevel) throws Throwable {
		//向节点物件导入数据
		EPM_MaintenanceOrder_Routing pmProcess = EPM_MaintenanceOrder_Routing.loader(this._context).SOID(objectId).OID(auxId).load();
		// The routing line is loaded by order id (SOID) and routing line id (OID). The document
		// number is the process number, and BillKey is set empty.
		itemDetail.setTree(TypeConvertor.toString(shipLevel));
		itemDetail.setBillingType("工序 ");
		itemDetail.setDocumentNo(pmProcess.getProcessNo());
		itemDetail.setDocumentBillID(pmProcess.getSOID());
		itemDetail.setBillKey("");
		itemDetail.setOID(objectId);
		itemDetail.setStatusText(conversionStatusName(pmProcess.getSystemStatusText()));
		return itemDetail;
	}
	//根据单据ID设置流程的确认
	public EPM_OrderVoucherFlow comfirmItemSet(EPM_OrderVoucherFlow itemDetail, Long objectId, Long auxId, int shipLevel) throws Throwable {
		//向节点物件导入数据
		itemDetail.setTree(TypeConvertor.toString(shipLevel));
		itemDetail.setBillingType("确认");
		itemDetail.setDocumentNo("");
		itemDetail.setDocumentBillID(auxId);
		itemDetail.setBillKey("PM_OrderConfirmation");
		return itemDetail;
	}
	
	//根据单据ID设置维护定单转储过帐
	public EPM_OrderVoucherFlow msegItemSet(EPM_OrderVoucherFlow itemDetail, Long objectId, Long auxId, int shipLevel) throws Throwable {
		// The line is loaded by header id and line id to get its sequence. Example: header number
		// MD100 and sequence 3 give the document number "MD100 3".
		EMM_MaterialDocument pmSSEG = EMM_MaterialDocument.loader(this._context).SOID(objectId).OID(auxId).load();
		//向节点物件导入数据
		EMM_MaterialDocumentHead mseg = EMM_MaterialDocumentHead.load(this._context, objectId);
		itemDetail.setTree(TypeConvertor.toString(shipLevel));
		itemDetail.setDocumentNo(mseg.getDocumentNumber() + " " + pmSSEG.getSequence());
		itemDetail.setDocumentBillID(pmSSEG.getSOID());
		itemDetail.setBillKey("MM_MSEG");
		itemDetail.setBasicStartDate(mseg.getPostingDate());
		itemDetail.setOID(objectId);
		return itemDetail;
	}	
	
	//根据采购单据
	public EPM_OrderVoucherFlow purRequisitionItemSet(EPM_OrderVoucherFlow itemDetail, Long objectId, Long auxId, int shipLevel) throws Throwable {
		//向节点物件导入数据
		MM_PurchaseRequisition pmPlanHead = MM_PurchaseRequisition.load(this._context, objectId);
		// The billing type is the name of the requisition's document type. BillID and the document
		// date fill the id and date columns.
		Long docuTypeId = pmPlanHead.getDocumentTypeID();
		EMM_DocumentTypes docuType = EMM_DocumentTypes.load(this._context, docuTypeId);
		String docuTypeName = docuType.getName();
		
		itemDetail.setTree(TypeConvertor.toString(shipLevel));
		itemDetail.setBillingType(docuTypeName);
		itemDetail.setDocumentNo(pmPlanHead.getDocumentNumber());
		itemDetail.setDocumentBillID(pmPlanHead.getBillID());
		itemDetail.setBillKey("MM_PurchaseRequisition");
		itemDetail.setBasicStartDate(pmPlanHead.getDocumentDate());
		itemDetail.setOID(objectId);
		return itemDetail;
	}	

	//根据采购单据
	public EPM_OrderVoucherFlow purOrderItemSet(EPM_OrderVoucherFlow itemDetail, Long objectId, Long auxId, int shipLevel) throws Throwable {
		//向节点物件导入数据
		MM_PurchaseOrder pmPlanHead = MM_PurchaseOrder.load(this._context, objectId);
		// Same as the requisition setter, but for a purchase order header loaded by objectId.
		Long docuTypeId = pmPlanHead.getDocumentTypeID();
		EMM_DocumentTypes docuType = EMM_DocumentTypes.load(this._context, docuTypeId);
		String docuTypeName = docuType.getName();
		
		itemDetail.setTree(TypeConvertor.toString(shipLevel));
		itemDetail.setBillingType(docuTypeName);
		itemDetail.setDocumentNo(pmPlanHead.getDocumentNumber());
		itemDetail.setDocumentBillID(pmPlanHead.getBillID());
		itemDetail.setBillKey("MM_PurchaseOrder");
		itemDetail.setBasicStartDate(pmPlanHead.getDocumentDate());
		itemDetail.setOID(objectId);
		return itemDetail;
	}	
	
	
	/**
	 * Each child node is added to procedNode before recursing into it, so a node's whole subtree
	 * follows it directly in the list. A child's level is its parent's plus one, except under an
	 * order, where requisitions, material movements and confirmations sit at plus two, as siblings
	 * under their process. Bill keys with no branch here (ProcessNo, MM_MSEG,
	 * PM_OrderConfirmation) end the recursion.
	 */
	@SuppressWarnings("rawtypes")
	public void procedureItem(TreeNodeItem objeBase, List<TreeNodeItem> procedNode) throws Throwable {

		//自通知
		if (objeBase.getBillKey().equalsIgnoreCase("PM_Notification")) {
			int preLevel = objeBase.getLevel();
			
			EPM_NotificationHead notHead = EPM_NotificationHead.load(this._context, objeBase.getSourceId());
			if (notHead.getMaintenanceOrderID() > 0) {
				TreeNodeItem orderPm = new TreeNodeItem();
				orderPm.setBillKey("PM_MaintenanceOrder");
				orderPm.setSourceId(notHead.getMaintenanceOrderID());
				orderPm.setLevel(preLevel + 1);
				// set in list
				procedNode.add(orderPm);
				// find descendance
				this.procedureItem(orderPm, procedNode);
			}
		}
		//自维护计划
		if (objeBase.getBillKey().equalsIgnoreCase("PM_MaintenancePlan")) {
			int preLevel = objeBase.getLevel();
			// Every order that references this plan becomes a child, in OID order.
			List orderList = EPM_MaintenanceOrderHead.loader(this._context).MaintenancePlanID(objeBase.getSourceId()).orderBy("OID").loadList();	
			if (orderList != null && orderList.size() > 0) {
				for (Object orderObject : orderList) {
					EPM_MaintenanceOrderHead order = (EPM_MaintenanceOrderHead) orderObject;
					TreeNodeItem orderPm = new TreeNodeItem();
					orderPm.setBillKey("PM_MaintenanceOrder");
					orderPm.setSourceId(order.getOID());
					orderPm.setLevel(preLevel + 1);
					// set in list
					procedNode.add(orderPm);
					// find descendance
					this.procedureItem(orderPm, procedNode);
				}
			}
		}
		
		if (objeBase.getBillKey().equalsIgnoreCase("MM_PurchaseRequisition")) {
			int preLevel = objeBase.getLevel();
			// Each purchase order line that names this requisition as its source yields one node.
			// A purchase order with two such lines therefore appears twice, with the same sourceId
			// and different itemIds.
			List reqList = EMM_PurchaseOrderDtl.loader(this._context).SrcRequisitionBillID(objeBase.getSourceId()).loadList();
			if (reqList != null && reqList.size() > 0) {
				for (Object orderObject : reqList) {
					EMM_PurchaseOrderDtl order = (EMM_PurchaseOrderDtl) orderObject;
					TreeNodeItem orderPm = new TreeNodeItem();
					orderPm.setBillKey("MM_PurchaseOrder");
					orderPm.setSourceId(order.getSOID());
					orderPm.setItemId(order.getOID());
					orderPm.setLevel(preLevel + 1);
					// set in list
					procedNode.add(orderPm);
					// find descendance
					this.procedureItem(orderPm, procedNode);
				}
			}
		}
		
		
		
		if (objeBase.getBillKey().equalsIgnoreCase("MM_PurchaseOrder")) {
			int preLevel = objeBase.getLevel();
			// Material document lines must match both the purchase order bill and the purchase
			// order line held in itemId, which the requisition branch sets.
			List reqList = EMM_MaterialDocument.loader(this._context).SrcPOBillID(objeBase.getSourceId()).SrcPOBillDtlID(objeBase.getItemId()).loadList();
			if (reqList != null && reqList.size() > 0) {
				for (Object orderObject : reqList) {
					EMM_MaterialDocument order = (EMM_MaterialDocument) orderObject;
					TreeNodeItem orderPm = new TreeNodeItem();
					orderPm.setLabel("GR 收货 ");
					orderPm.setBillKey("MM_MSEG");
					orderPm.setSourceId(order.getSOID());
					orderPm.setItemId(order.getOID());
					orderPm.setLevel(preLevel + 1);
					// set in list
					procedNode.add(orderPm);
					// find descendance
					this.procedureItem(orderPm, procedNode);
				}
			}
		}
		
		if (objeBase.getBillKey().equalsIgnoreCase("PM_MaintenanceOrder")) {
			int preLevel = objeBase.getLevel();
			// Each routing line of the order becomes a process node at preLevel + 1. Its
			// requisition, material movements and confirmations follow it in the list.
			List routingList = EPM_MaintenanceOrder_Routing.loader(this._context).SOID(objeBase.getSourceId()).orderBy("SOID").loadList();
			if (routingList != null && routingList.size() > 0) {
				for (Object routingObject : routingList) {
					EPM_MaintenanceOrder_Routing routing = (EPM_MaintenanceOrder_Routing) routingObject;
					TreeNodeItem pmProcess = new TreeNodeItem();
					pmProcess.setBillKey("ProcessNo");
					pmProcess.setSourceId(routing.getSOID());
					pmProcess.setItemId(routing.getOID());
					pmProcess.setLevel(preLevel + 1);
					// set in list
					procedNode.add(pmProcess);
					//有关请购的转储
					if (routing.getPurchaseRequisitionID() > 0) {
						TreeNodeItem purRequision = new TreeNodeItem();
						
						purRequision.setBillKey("MM_PurchaseRequisition");
						purRequision.setSourceId(routing.getPurchaseRequisitionID());
						purRequision.setLevel(preLevel + 2);
						// set in list
						procedNode.add(purRequision);
						// find descendance
						this.procedureItem(purRequision, procedNode);
					}
					//查找非请购的转储
					List<EPM_MaintenanceOrder_BOM>  bomList = EPM_MaintenanceOrder_BOM.loader(this._context).ParentBillDtlID(routing.getOID()).loadList();
					if ( bomList != null && bomList.size() > 0) {
						for (EPM_MaintenanceOrder_BOM bom : bomList) {
							// Material document lines are matched on the order id and the BOM line
							// id, and each matching line becomes an MM_MSEG node.
							List <EMM_MaterialDocument> mseg = EMM_MaterialDocument.loader(this._context).SrcMaintenanceBillID(objeBase.getSourceId()).SrcMaintenanceBillIDtlID(bom.getOID()).loadList();
							if ( mseg != null && mseg.size() > 0) {
								for (EMM_MaterialDocument m : mseg) {
									TreeNodeItem msegPm = new TreeNodeItem();
									msegPm.setLabel("有关订单的发货 ");
									msegPm.setBillKey("MM_MSEG");
									msegPm.setSourceId(m.getSOID());
									msegPm.setItemId(m.getOID());
									msegPm.setLevel(preLevel + 2);
									// set in list
									procedNode.add(msegPm);
									// find descendance
									this.procedureItem(msegPm, procedNode);
								}
							}
						}
					}
					
					//自确认 
					List confirmList = EPM_OrderConfirmationHead.loader(this._context).PmOrderID(objeBase.getSourceId()).RoutingID(routing.getOID()).loadList();
					// Confirmations are matched on the order and the routing line. Their itemId
					// holds the routing id, which later becomes the confirmation row's
					// DocumentBillID.
					if (confirmList != null && confirmList.size() > 0) {
						for (Object confirmObject : confirmList) {
							EPM_OrderConfirmationHead confirm = (EPM_OrderConfirmationHead) confirmObject;
							TreeNodeItem pmConfirm = new TreeNodeItem();
							pmConfirm.setBillKey("PM_OrderConfirmation");
							pmConfirm.setSourceId(confirm.getOID());
							pmConfirm.setItemId(confirm.getRoutingID());
							pmConfirm.setLevel(preLevel + 2);
							// set in list
							procedNode.add(pmConfirm);
							// find descendance
							this.procedureItem(pmConfirm, procedNode);
							
						}
					}
				}
			}
			
			
		}
	}
	
	/**
	 * Splits a space-separated list of status codes, loads the system status rows with those
	 * codes, and joins their names with single spaces in the order loadList returns them. Example:
	 * codes "A B" give "nameA nameB". statusCode must be non-null, because split is called on it.
	 */
	public String conversionStatusName(String statusCode) throws Throwable {
		
		String resultval = "";
		String [] statusVal  = {};
		statusVal = statusCode.split(" ");
		
		List<EGS_SystemStatus> loadList = EGS_SystemStatus.loader(_context).Code(statusVal).loadList();
		
		if (loadList == null) {
			return resultval;
		}
		
		for(EGS_SystemStatus es : loadList) {
			resultval = resultval + " " + es.getName();
		}
		
		return resultval.trim();
	}
	
	/**
	 * Returns an SQL fragment selecting maintenance order OIDs. Both ids at 0 or below give " ". A
	 * single positive id is copied into the missing one, so (5, 0) gives " (5) ". Different ids,
	 * such as (3, 7), give a subquery for OIDs from 3 to 7. Each bound is looked up by its own
	 * OID, so a bound with no matching order makes the comparison null and the filter match no
	 * rows.
	 */
	public String getPMOrderIDFilter(Long oidFro, Long oidTo) throws Throwable {
		//定义维护订单号范围内数据过滤条件语句
		if (oidFro<=0 && oidTo<=0){
			return " ";
		}
		if (oidFro<=0 && oidTo>0){
			oidFro = oidTo;
		}
		if (oidTo<=0 && oidFro>0){
			oidTo = oidFro;
		}
		String filterVal = " "; 
		String filterTemp = " select OID From EPM_MaintenanceOrderHead where 1=2 ";
		if (oidTo.equals(oidFro)){
			filterVal = " (" + oidFro.toString() + ") ";
		} else {
			if (!oidFro.equals(oidTo)){
				filterVal = " select OID From EPM_MaintenanceOrderHead where OID >= (select OID From EPM_MaintenanceOrderHead where OID = " + oidFro.toString() + ") "
						+ "and OID <= (select OID From EPM_MaintenanceOrderHead where OID = " + oidTo.toString() + ") ";
			}
		}
		if (filterVal.equalsIgnoreCase(" ")) {
			filterVal = " select OID from EPM_MaintenanceOrderHead where OID = " + oidFro.toString() + " " ;
		}
		return filterVal;
	}
	

}
