/*
 * Writes each detail row of the maintenance plan in the current context out to its own maintenance
 * item document. For each row it loads the linked item or creates one, and copies header values
 * and row values into it. It also mirrors the plan's list items that belong to that row into the
 * item's list rows, matching them by OID. Each item is saved before the next row is handled. The
 * saved item's bill ID is then written back onto the row, so a later run updates that item instead
 * of creating another.
 */
package com.vellelia.erp.pm.function;

import com.vellelia.erp.billentity.EPM_MaintenanceItemList;
import com.vellelia.erp.billentity.EPM_MaintenanceListItem;
import com.vellelia.erp.billentity.EPM_MaintenancePlanItemDtl;
import com.vellelia.erp.billentity.PM_MaintenanceItem;
import com.vellelia.erp.billentity.PM_MaintenancePlan;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;

public class MaintenancePlanFormula extends EntityContextAction {

	public MaintenancePlanFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * The plan is parsed from the context, so the rows read and the item IDs written back belong
	 * to the document currently open, not to a fresh database copy.
	 */
	public void feedBackMaintenanceItem() throws Throwable {
		PM_MaintenancePlan maintenancePlan = PM_MaintenancePlan.parseEntity(this._context);

		for (EPM_MaintenancePlanItemDtl maintenancePlanItemDtl : maintenancePlan.epm_maintenancePlanItemDtls()) {
			PM_MaintenanceItem maintenanceItem = null;
			// A positive ID means the row was already fed back once and its item is reloaded; zero
			// or less means no item exists yet, so a new one is created.
			if (maintenancePlanItemDtl.getMaintenanceItemID() > 0) {
				maintenanceItem = PM_MaintenanceItem.load(_context, maintenancePlanItemDtl.getMaintenanceItemID());
			} else {
				maintenanceItem = newBillEntity(PM_MaintenanceItem.class);
			}
			maintenanceItem.setClientID(maintenancePlan.getClientID());
			// The row has a single description, and it fills all four description fields of the
			// item.
			maintenanceItem.setDescription(maintenancePlanItemDtl.getItemDescription());
			maintenanceItem.setItemDescription(maintenancePlanItemDtl.getItemDescription());
			maintenanceItem.setItemDescription2(maintenancePlanItemDtl.getItemDescription());
			maintenanceItem.setItemDescription3(maintenancePlanItemDtl.getItemDescription());
			maintenanceItem.setPlanCategorieID(maintenancePlan.getPlanCategorieID());
			// Client, category and plan link come from the plan header, so every item produced by
			// one plan shares them.
			maintenanceItem.setPlanID(maintenancePlan.getBillID());
			maintenanceItem.setFunctionalLocationID(maintenancePlanItemDtl.getFunctionalLocationID());
			maintenanceItem.setEquipmentID(maintenancePlanItemDtl.getEquipmentID());
			maintenanceItem.setUII(maintenancePlanItemDtl.getUII());
			maintenanceItem.setPlaningPlantID(maintenancePlanItemDtl.getPlaningPlantID());
			maintenanceItem.setOrderTypeID(maintenancePlanItemDtl.getOrderTypeID());
			maintenanceItem.setMainWorkCenterID(maintenancePlanItemDtl.getMainWorkCenterID());
			maintenanceItem.setMainWorkPlantID(maintenancePlanItemDtl.getMainWorkPlantID());
			maintenanceItem.setPriority(maintenancePlanItemDtl.getPriority());
			maintenanceItem.setSaleOrderItemID(maintenancePlanItemDtl.getSaleOrderItemID());
			maintenanceItem.setPlannerGroupID(maintenancePlanItemDtl.getPlannerGroupID());
			maintenanceItem.setActiveTypeID(maintenancePlanItemDtl.getActiveTypeID());
			maintenanceItem.setPlanningBusinessAreaID(maintenancePlanItemDtl.getPlanningBusinessAreaID());
			maintenanceItem.setRoutingListType(maintenancePlanItemDtl.getRoutingListType());
			maintenanceItem.setGroupCode(maintenancePlanItemDtl.getRoutingGroup());
			maintenanceItem.setGroupCounter(maintenancePlanItemDtl.getGroupCounter());
			maintenanceItem.setRoutingID(maintenancePlanItemDtl.getRoutingID());
			maintenanceItem.setMaintPlantID(maintenancePlanItemDtl.getMaintPlantID());
			maintenanceItem.setLocationID(maintenancePlanItemDtl.getLocationID());
			maintenanceItem.setRoom(maintenancePlanItemDtl.getRoom());
			maintenanceItem.setPlantSectionID(maintenancePlanItemDtl.getPlantSectionID());
			maintenanceItem.setWorkCenterID(maintenancePlanItemDtl.getWorkCenterID());
			maintenanceItem.setABCIndicatorID(maintenancePlanItemDtl.getABCIndicatorID());
			maintenanceItem.setCompanyCodeID(maintenancePlanItemDtl.getCompanyCodeID());
			maintenanceItem.setAssetID(maintenancePlanItemDtl.getAssetID());
			maintenanceItem.setBusinessAreaID(maintenancePlanItemDtl.getBusinessAreaID());

			maintenanceItem.setCostCenterID(maintenancePlanItemDtl.getCostCenterID());
			maintenanceItem.setControllingAreaID(maintenancePlanItemDtl.getControllingAreaID());
			maintenanceItem.setWBSElementID(maintenancePlanItemDtl.getWBSElementID());

			// Only list items whose L_ParentBillDtlID equals this row's OID are taken; for
			// example, a row with OID 501 copies only the list items whose parent is 501.
			List<EPM_MaintenanceListItem> maintenanceListItems = maintenancePlan
					.epm_maintenanceListItems("L_ParentBillDtlID", maintenancePlanItemDtl.getOID());

			if (maintenanceListItems.size() > 0 && maintenanceListItems != null) {
				EPM_MaintenanceItemList maintenanceItemList = null;
				for (EPM_MaintenanceListItem maintenanceListItem : maintenanceListItems) {
					// Looks up the item's list row by the plan list item's OID, so a rerun updates
					// the matching row instead of appending a duplicate.
					if (maintenanceItem.epm_maintenanceItemList(maintenanceListItem.getOID()) == null) {
						maintenanceItemList = maintenanceItem.newEPM_MaintenanceItemList();
					} else {
						maintenanceItemList = maintenanceItem
								.epm_maintenanceItemList(maintenanceListItem.getOID());
					}
					// The OID is copied so the item's list row shares its identity with the plan
					// list item; that shared OID is what the lookup above finds on the next run.
					maintenanceItemList.setOID(maintenanceListItem.getOID());
					maintenanceItemList.setUII(maintenanceListItem.getUII());
					maintenanceItemList.setEquipmentID(maintenanceListItem.getEquipmentID());
					maintenanceItemList.setMaterialID(maintenanceListItem.getMaterialID());
					maintenanceItemList
							.setFunctionalLocationID(maintenanceListItem.getFunctionalLocationID());
					maintenanceItemList.setSNNumber(maintenanceListItem.getSNNumber());
				}
			}
			// Saved with the "Macro_MidSave()" argument once all fields and list rows are set, so
			// the item is stored complete.
			save(maintenanceItem, "Macro_MidSave()");
			// Read after the save, so the row holds the bill ID of the item just stored and takes
			// the load branch on the next run.
			maintenancePlanItemDtl.setMaintenanceItemID(maintenanceItem.getBillID());
		}
	}
}
