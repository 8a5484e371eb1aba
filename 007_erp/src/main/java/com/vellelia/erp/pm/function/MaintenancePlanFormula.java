/*
 * Keeps a maintenance item and the item detail rows of its maintenance plan in step, in both
 * directions. feedBackMaintenancePlan reads the current item document, finds its plan and the
 * detail row that points back to the item, copies the item's fields and list rows into that plan,
 * and saves the plan. feedBackMaintenanceItem reads the current plan, loads or creates one item
 * for each detail row, copies fields and list rows the other way, saves each item and records its
 * SOID on the row. Both directions share one context parameter, which marks a sync in progress so
 * that a nested call returns at once.
 */
package com.vellelia.erp.pm.function;

import com.vellelia.erp.billentity.EPM_MaintenanceItemList;
import com.vellelia.erp.billentity.EPM_MaintenanceListItem;
import com.vellelia.erp.billentity.EPM_MaintenancePlanItemDtl;
import com.vellelia.erp.billentity.PM_MaintenanceItem;
import com.vellelia.erp.billentity.PM_MaintenancePlan;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.List;

/**
 * Works through the inherited _context, which supplies the current document, request parameters,
 * entity loading and saving.
 */
public class MaintenancePlanFormula extends EntityContextAction {

	// 防止维护计划与维护项目之间相互同步时重复触发
	private static final String s_IsSyncingData = "_IsSyncingData";

	public MaintenancePlanFormula(RichDocumentContext context) {
		super(context);
	}

	// 同步维护项目至维护计划
	public void feedBackMaintenancePlan() throws Throwable {

		// The flag is stored as 1 below and read back through TypeConvertor.toBoolean, so a call
		// made while a sync in this context is still running stops here.
		Boolean isSyncingData = TypeConvertor.toBoolean(_context.getPara(s_IsSyncingData));
		if (isSyncingData) {
			return;
		}
		// Set before any entity is loaded or saved, so any sync started from within the save below
		// sees the flag and returns early.
		_context.setPara(s_IsSyncingData, 1);
		PM_MaintenanceItem maintenanceItem = PM_MaintenanceItem.parseDocument(this.getDocument());
		Long maintenancePlanSOID = maintenanceItem.getMaintenancePlanSOID();
		// A SOID of zero means the item is not tied to a plan, so nothing is synced and no plan is
		// loaded.
		if (maintenancePlanSOID > 0) {
			PM_MaintenancePlan maintenancePlan = PM_MaintenancePlan.load(_context, maintenancePlanSOID);
			// Only detail rows whose MaintenanceItemSOID equals this item's SOID are returned. If
			// several match, only the first is updated. If none match, the plan is neither changed
			// nor saved.
			List<EPM_MaintenancePlanItemDtl> maintenancePlanItemDtlList = maintenancePlan
					.epm_maintenancePlanItemDtls("MaintenanceItemSOID", maintenanceItem.getSOID());
			if (maintenancePlanItemDtlList.size() > 0) {
				syncMaintenancePlan(maintenanceItem, maintenancePlan, maintenancePlanItemDtlList.get(0));
				this.save(maintenancePlan);
			}
		}
		_context.removePara(s_IsSyncingData);
	}

	/**
	 * Copies item fields onto a plan detail row in two groups and rebuilds that row's list rows
	 * from the item's list rows. It does not save anything, so the caller must save the plan
	 * afterwards, as feedBackMaintenancePlan does.
	 */
	public static void syncMaintenancePlan(PM_MaintenanceItem maintenanceItem, PM_MaintenancePlan maintenancePlan,
			EPM_MaintenancePlanItemDtl maintenancePlanItemDtl) throws Throwable {
		// The row's OID is read once. It is the key for fetching the row again from the plan and
		// the POID that links list rows to this row.
		Long maintenancePlanItemDtlOID = maintenancePlanItemDtl.getOID();
		maintenancePlanItemDtl.setMaintenanceItemSOID(maintenanceItem.getSOID());
		maintenancePlanItemDtl.setMaintenanceItemNotes(maintenanceItem.getNotes());
		maintenancePlanItemDtl.setFunctionalLocationSOID(maintenanceItem.getFunctionalLocationSOID());
		maintenancePlanItemDtl.setEquipmentSOID(maintenanceItem.getEquipmentSOID());
		maintenancePlanItemDtl.setUII(maintenanceItem.getUII());
		maintenancePlanItemDtl.setPlanningPlantID(maintenanceItem.getPlaningPlantID());
		maintenancePlanItemDtl.setOrderTypeID(maintenanceItem.getOrderTypeID());
		maintenancePlanItemDtl.setNotificationTypeID(maintenanceItem.getNotificationTypeID());
		maintenancePlanItemDtl.setMainWorkCenterID(maintenanceItem.getMainWorkCenterID());
		maintenancePlanItemDtl.setMainWorkPlantID(maintenanceItem.getMainWorkPlantID());
		maintenancePlanItemDtl.setPriorityID(maintenanceItem.getPriorityID());
		maintenancePlanItemDtl.setMaintPlannerGroupID(maintenanceItem.getMaintPlannerGroupID());
		maintenancePlanItemDtl.setMaintenanceActivityTypeID(maintenanceItem.getMaintenanceActivityTypeID());
		maintenancePlanItemDtl.setPlanningBusinessAreaID(maintenanceItem.getPlanningBusinessAreaID());
		maintenancePlanItemDtl.setRoutingID(maintenanceItem.getRoutingID());
		maintenancePlanItemDtl.setIsNotReleaseImmediately(maintenanceItem.getIsNotReleaseImmediately());
		maintenancePlanItemDtl.setIsDetermineTask(maintenanceItem.getIsDetermineTask());
		maintenancePlanItemDtl.setTaskListNotes(maintenanceItem.getTaskListDescription());

		// The second group of fields is written to the row looked up by OID in the plan's own
		// detail collection, not to the row that was passed in.
		EPM_MaintenancePlanItemDtl s_maintenancePlanItemDtl = maintenancePlan
				.epm_maintenancePlanItemDtl(maintenancePlanItemDtlOID);

		s_maintenancePlanItemDtl.setMaintenancePlantID(maintenanceItem.getMaintPlantID());
		s_maintenancePlanItemDtl.setCompanyCodeID(maintenanceItem.getCompanyCodeID());
		s_maintenancePlanItemDtl.setControllingAreaID(maintenanceItem.getControllingAreaID());
		s_maintenancePlanItemDtl.setLocationID(maintenanceItem.getLocationID());
		s_maintenancePlanItemDtl.setRoom(maintenanceItem.getRoom());
		s_maintenancePlanItemDtl.setPlantSectionID(maintenanceItem.getPlantSectionID());
		s_maintenancePlanItemDtl.setWorkCenterID(maintenanceItem.getWorkCenterID());
		s_maintenancePlanItemDtl.setABCIndicatorID(maintenanceItem.getABCIndicatorID());
		s_maintenancePlanItemDtl.setAssetCardSOID(maintenanceItem.getAssetCardSOID());
		s_maintenancePlanItemDtl.setBusinessAreaID(maintenanceItem.getBusinessAreaID());
		s_maintenancePlanItemDtl.setCostCenterID(maintenanceItem.getCostCenterID());
		s_maintenancePlanItemDtl.setWBSElementID(maintenanceItem.getWBSElementID());

		// Every list row under this detail row is deleted before new ones are added. The plan then
		// holds exactly the item's list rows: a row with 3 list entries whose item has 2 ends with
		// those 2.
		for (EPM_MaintenanceListItem _maintenancePlanListItem : maintenancePlan
				.epm_maintenanceListItems("POID", maintenancePlanItemDtlOID)) {
			maintenancePlan.deleteEPM_MaintenanceListItem(_maintenancePlanListItem);
		}
		List<EPM_MaintenanceItemList> MaintenanceItemLists = maintenanceItem.epm_maintenanceItemLists();
		if (MaintenanceItemLists.size() > 0) {
			for (EPM_MaintenanceItemList _maintenanceItemList : MaintenanceItemLists) {
				EPM_MaintenanceListItem maintenancePlanListItem = maintenancePlan.newEPM_MaintenanceListItem();
				// Each new plan list row takes the OID of its item list row, so both sides share
				// OIDs. feedBackMaintenanceItem relies on this when it copies them back.
				maintenancePlanListItem.setOID(_maintenanceItemList.getOID());
				maintenancePlanListItem.setUII(_maintenanceItemList.getUII());
				maintenancePlanListItem.setEquipmentSOID(_maintenanceItemList.getEquipmentSOID());
				maintenancePlanListItem.setMaterialID(_maintenanceItemList.getMaterialID());
				maintenancePlanListItem.setFunctionalLocationSOID(_maintenanceItemList.getFunctionalLocationSOID());
				maintenancePlanListItem.setSNNumber(_maintenanceItemList.getSNNumber());
			}
		}
	}

	// 同步维护计划至维护项目
	public void feedBackMaintenanceItem() throws Throwable {

		// The plan is parsed from the context before the flag check, so it is built even when the
		// method then returns early.
		PM_MaintenancePlan maintenancePlan = PM_MaintenancePlan.parseEntity(_context);

		Boolean isSyncingData = TypeConvertor.toBoolean(_context.getPara(s_IsSyncingData));
		if (isSyncingData) {
			return;
		}
		_context.setPara(s_IsSyncingData, 1);

		// Each detail row is handled in turn and leads to one maintenance item being saved.
		List<EPM_MaintenancePlanItemDtl> maintenancePlanItemDtlList = maintenancePlan.epm_maintenancePlanItemDtls();

		for (EPM_MaintenancePlanItemDtl maintenancePlanItemDtl : maintenancePlanItemDtlList) {

			PM_MaintenanceItem maintenanceItem = null;

			// A positive MaintenanceItemSOID means the row already has an item, which is loaded.
			// Otherwise a new item entity is created, and its SOID is written back onto the row
			// after the save.
			if (maintenancePlanItemDtl.getMaintenanceItemSOID() > 0) {
				maintenanceItem = PM_MaintenanceItem.load(_context, maintenancePlanItemDtl.getMaintenanceItemSOID());
			} else {
				maintenanceItem = newBillEntity(PM_MaintenanceItem.class);
			}
			// Client, plan category and plan SOID come from the plan header. Setting the plan SOID
			// lets feedBackMaintenancePlan find this plan again from the item.
			maintenanceItem.setClientID(maintenancePlan.getClientID());
			maintenanceItem.setNotes(maintenancePlanItemDtl.getMaintenanceItemNotes());
			maintenanceItem.setPlanCategoryID(maintenancePlan.getPlanCategoryID());
			maintenanceItem.setMaintenancePlanSOID(maintenancePlan.getSOID());
			maintenanceItem.setFunctionalLocationSOID(maintenancePlanItemDtl.getFunctionalLocationSOID());
			maintenanceItem.setEquipmentSOID(maintenancePlanItemDtl.getEquipmentSOID());
			maintenanceItem.setUII(maintenancePlanItemDtl.getUII());
			maintenanceItem.setPlaningPlantID(maintenancePlanItemDtl.getPlanningPlantID());
			maintenanceItem.setOrderTypeID(maintenancePlanItemDtl.getOrderTypeID());
			maintenanceItem.setNotificationTypeID(maintenancePlanItemDtl.getNotificationTypeID());
			maintenanceItem.setMainWorkCenterID(maintenancePlanItemDtl.getMainWorkCenterID());
			maintenanceItem.setMainWorkPlantID(maintenancePlanItemDtl.getMainWorkPlantID());
			maintenanceItem.setPriorityID(maintenancePlanItemDtl.getPriorityID());
			maintenanceItem.setSaleOrderDtlOID(maintenancePlanItemDtl.getSaleOrderDtlOID());
			maintenanceItem.setMaintPlannerGroupID(maintenancePlanItemDtl.getMaintPlannerGroupID());
			maintenanceItem.setMaintenanceActivityTypeID(maintenancePlanItemDtl.getMaintenanceActivityTypeID());
			maintenanceItem.setPlanningBusinessAreaID(maintenancePlanItemDtl.getPlanningBusinessAreaID());
			maintenanceItem.setTaskListType(maintenancePlanItemDtl.getTaskListType());
			maintenanceItem.setGroupCode(maintenancePlanItemDtl.getTaskListGroup());
			maintenanceItem.setGroupCounter(maintenancePlanItemDtl.getGroupCounter());
			maintenanceItem.setRoutingID(maintenancePlanItemDtl.getRoutingID());
			maintenanceItem.setTaskListDescription(maintenancePlanItemDtl.getTaskListNotes());
			maintenanceItem.setIsNotReleaseImmediately(maintenancePlanItemDtl.getIsNotReleaseImmediately());
			maintenanceItem.setIsDetermineTask(maintenancePlanItemDtl.getIsDetermineTask());

			maintenanceItem.setMaintPlantID(maintenancePlanItemDtl.getMaintenancePlantID());
			maintenanceItem.setLocationID(maintenancePlanItemDtl.getLocationID());
			maintenanceItem.setRoom(maintenancePlanItemDtl.getRoom());
			maintenanceItem.setPlantSectionID(maintenancePlanItemDtl.getPlantSectionID());
			maintenanceItem.setWorkCenterID(maintenancePlanItemDtl.getWorkCenterID());
			maintenanceItem.setABCIndicatorID(maintenancePlanItemDtl.getABCIndicatorID());
			maintenanceItem.setCompanyCodeID(maintenancePlanItemDtl.getCompanyCodeID());
			maintenanceItem.setAssetCardSOID(maintenancePlanItemDtl.getAssetCardSOID());
			maintenanceItem.setBusinessAreaID(maintenancePlanItemDtl.getBusinessAreaID());
			maintenanceItem.setCostCenterID(maintenancePlanItemDtl.getCostCenterID());
			maintenanceItem.setControllingAreaID(maintenancePlanItemDtl.getControllingAreaID());
			maintenanceItem.setWBSElementID(maintenancePlanItemDtl.getWBSElementID());

			List<EPM_MaintenanceListItem> maintenancePlanListItems = maintenancePlan
					.epm_maintenanceListItems("POID", maintenancePlanItemDtl.getOID());
			// The item's list rows are replaced only when the plan row has list rows. If the plan
			// row has none, the item keeps the list rows it already had.
			if (maintenancePlanListItems.size() > 0) {
				EPM_MaintenanceItemList maintenanceItemList_ = null;
				List<EPM_MaintenanceItemList> maintenanceItemLists = maintenanceItem.epm_maintenanceItemLists();
				for (EPM_MaintenanceItemList maintenanceItemList : maintenanceItemLists) {
					maintenanceItem.deleteEPM_MaintenanceItemList(maintenanceItemList);
				}

				// Once the item's rows are deleted, each plan list row is looked up by OID. A
				// matching row is reused, otherwise a new row is created. Either way the row takes
				// the plan row's OID, so the two sides keep the same OIDs.
				for (EPM_MaintenanceListItem maintenancePlanListItem : maintenancePlanListItems) {
					if (maintenanceItem.epm_maintenanceItemList(maintenancePlanListItem.getOID()) == null) {
						maintenanceItemList_ = maintenanceItem.newEPM_MaintenanceItemList();
					} else {
						maintenanceItemList_ = maintenanceItem
								.epm_maintenanceItemList(maintenancePlanListItem.getOID());
					}
					maintenanceItemList_.setOID(maintenancePlanListItem.getOID());
					maintenanceItemList_.setUII(maintenancePlanListItem.getUII());
					maintenanceItemList_.setEquipmentSOID(maintenancePlanListItem.getEquipmentSOID());
					maintenanceItemList_.setMaterialID(maintenancePlanListItem.getMaterialID());
					maintenanceItemList_.setFunctionalLocationSOID(maintenancePlanListItem.getFunctionalLocationSOID());
					maintenanceItemList_.setSNNumber(maintenancePlanListItem.getSNNumber());
				}
			}
			this.save(maintenanceItem, "Macro_MidSave()");
			// The row now points to the saved item, so the next sync loads that item instead of
			// creating another. The change is made only to the plan in memory; this method does
			// not save the plan.
			maintenancePlanItemDtl.setMaintenanceItemSOID(maintenanceItem.getSOID());

		}
		// Cleared only after every row is handled, so later syncs in the same context can run
		// again.
		_context.removePara(s_IsSyncingData);
	}

}
