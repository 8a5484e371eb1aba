package com.vellelia.erp.pm.function;

import com.vellelia.erp.billentity.EPM_MaintenanceManualcallsDtl;
import com.vellelia.erp.billentity.EPM_MaintenancePlanCallsDtl;
import com.vellelia.erp.billentity.EPM_MaintenancePlanItemDtl;
import com.vellelia.erp.billentity.PM_Equipment;
import com.vellelia.erp.billentity.PM_FunctionalLocation;
import com.vellelia.erp.billentity.PM_MaintenanceItem;
import com.vellelia.erp.billentity.PM_MaintenancePlan;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import java.util.List;

/**
 * Formula functions for maintenance plans and maintenance items. They copy organisational data
 * from equipment or functional locations, link items to plans, number items, and validate or show
 * call rows.
 */
public class PreventiveFormula extends EntityContextAction {

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setMaintenancePlanData(Long FunLocationID, Long EquipmentID, Long PlanOid) throws Throwable {
		// Reads the plan from the document in context, not the database, so the values set here
		// are edits to the open document.
		PM_MaintenancePlan plan = PM_MaintenancePlan.parseEntity(_context);
		EPM_MaintenancePlanItemDtl planItem = plan.epm_maintenancePlanItemDtl(PlanOid);
		if ((FunLocationID > 0 || EquipmentID > 0) && PlanOid > 0) {
			// If both IDs are positive, equipment wins: this block is skipped and only the
			// equipment block below runs.
			if (FunLocationID > 0 && EquipmentID <= 0) {
				PM_FunctionalLocation funloc = PM_FunctionalLocation.load(_context, FunLocationID);
				planItem.setMaintPlantID(funloc.getMaintPlantID());
				planItem.setLocationID(funloc.getLocationID());
				planItem.setRoom(funloc.getRoom());
				planItem.setPlantSectionID(funloc.getPlantSectionID());
				// WorkCenterID takes the main work center, the same source as MainWorkCenterID.
				planItem.setWorkCenterID(funloc.getMainWorkCenterID());
				planItem.setABCIndicatorID(funloc.getABCIndicatorID());
				planItem.setCompanyCodeID(funloc.getOrgCompanyCodeID());
				planItem.setAssetID(funloc.getAssetID());
				planItem.setBusinessAreaID(funloc.getBussinessAreaID());
				planItem.setCostCenterID(funloc.getCostCenterID());
				planItem.setControllingAreaID(funloc.getControllingAreaID());
				planItem.setWBSElementID(funloc.getWBSElementID());
				planItem.setMainWorkCenterID(funloc.getMainWorkCenterID());
				planItem.setMainWorkPlantID(funloc.getMainWorkPlantID());
				planItem.setPlaningPlantID(funloc.getPlanningPlantID());

			}
			if (EquipmentID > 0) {
				PM_Equipment equipment = PM_Equipment.load(_context, EquipmentID);
				planItem.setMaintPlantID(equipment.getMaintPlantID());
				planItem.setLocationID(equipment.getLocationID());
				planItem.setRoom(equipment.getRoom());
				planItem.setPlantSectionID(equipment.getPlantSectionID());
				planItem.setWorkCenterID(equipment.getMainWorkCenterID());
				planItem.setABCIndicatorID(equipment.getABCIndicatorID());
				planItem.setCompanyCodeID(equipment.getOrgCompanyCodeID());
				planItem.setAssetID(equipment.getAssetID());
				planItem.setBusinessAreaID(equipment.getBussinessAreaID());
				planItem.setCostCenterID(equipment.getCostCenterID());
				planItem.setControllingAreaID(equipment.getControllingAreaID());
				planItem.setWBSElementID(equipment.getWBSElementID());
				planItem.setMainWorkCenterID(equipment.getMainWorkCenterID());
				planItem.setMainWorkPlantID(equipment.getMainWorkPlantID());
				planItem.setPlaningPlantID(equipment.getPlanningPlantID());
			}
		} else {
			// Clears the organisational fields only. MainWorkCenterID, MainWorkPlantID and
			// PlaningPlantID keep their current values.
			planItem.setMaintPlantID(0L);
			planItem.setLocationID(0L);
			planItem.setRoom("");
			planItem.setPlantSectionID(0L);
			planItem.setWorkCenterID(0L);
			planItem.setABCIndicatorID(0L);
			planItem.setCompanyCodeID(0L);
			planItem.setAssetID(0L);
			planItem.setBusinessAreaID(0L);
			planItem.setCostCenterID(0L);
			planItem.setControllingAreaID(0L);
			planItem.setWBSElementID(0L);
		}
	}
	
	
	/**
	 * Same copy rules as setMaintenancePlanData, applied to the maintenance item in context.
	 * Equipment overrides the functional location. Null arguments fail on unboxing in the
	 * comparisons.
	 */
	public void setMaintenanceItemData(Long FunLocationID, Long EquipmentID) throws Throwable {
		PM_MaintenanceItem item = PM_MaintenanceItem.parseEntity(_context);
		if (FunLocationID > 0 || EquipmentID > 0) {
			if (FunLocationID > 0 && EquipmentID <= 0) {
				PM_FunctionalLocation funloc = PM_FunctionalLocation.load(_context, FunLocationID);
				item.setMaintPlantID(funloc.getMaintPlantID());
				item.setLocationID(funloc.getLocationID());
				item.setRoom(funloc.getRoom());
				item.setPlantSectionID(funloc.getPlantSectionID());
				item.setWorkCenterID(funloc.getMainWorkCenterID());
				item.setABCIndicatorID(funloc.getABCIndicatorID());
				item.setCompanyCodeID(funloc.getOrgCompanyCodeID());
				item.setAssetID(funloc.getAssetID());
				item.setBusinessAreaID(funloc.getBussinessAreaID());
				item.setCostCenterID(funloc.getCostCenterID());
				item.setControllingAreaID(funloc.getControllingAreaID());
				item.setWBSElementID(funloc.getWBSElementID());
				item.setMainWorkCenterID(funloc.getMainWorkCenterID());
				item.setMainWorkPlantID(funloc.getMainWorkPlantID());
				item.setPlaningPlantID(funloc.getPlanningPlantID());

			}
			if (EquipmentID > 0) {
				PM_Equipment equipment = PM_Equipment.load(_context, EquipmentID);
				item.setMaintPlantID(equipment.getMaintPlantID());
				item.setLocationID(equipment.getLocationID());
				item.setRoom(equipment.getRoom());
				item.setPlantSectionID(equipment.getPlantSectionID());
				item.setWorkCenterID(equipment.getMainWorkCenterID());
				item.setABCIndicatorID(equipment.getABCIndicatorID());
				item.setCompanyCodeID(equipment.getOrgCompanyCodeID());
				item.setAssetID(equipment.getAssetID());
				item.setBusinessAreaID(equipment.getBussinessAreaID());
				item.setCostCenterID(equipment.getCostCenterID());
				item.setControllingAreaID(equipment.getControllingAreaID());
				item.setWBSElementID(equipment.getWBSElementID());
				item.setMainWorkCenterID(equipment.getMainWorkCenterID());
				item.setMainWorkPlantID(equipment.getMainWorkPlantID());
				item.setPlaningPlantID(equipment.getPlanningPlantID());
			}
		} else {
			item.setMaintPlantID(0L);
			item.setLocationID(0L);
			item.setRoom("");
			item.setPlantSectionID(0L);
			item.setWorkCenterID(0L);
			item.setABCIndicatorID(0L);
			item.setCompanyCodeID(0L);
			item.setAssetID(0L);
			item.setBusinessAreaID(0L);
			item.setCostCenterID(0L);
			item.setControllingAreaID(0L);
			item.setWBSElementID(0L);
		}
	}
	
	
	
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void distributeItem() throws Throwable {
		RichDocument parentDocument1 = _context.getParentDocument();

		// Runs only while the DistributeItem parameter is 1. It is reset to 0 after a successful
		// copy so the same item is not written twice.
		int tmp = TypeConvertor.toInteger(_context.getParas("DistributeItem")).intValue();
		if (1 != tmp){
				return;
		}else{
			// The current document's BillID is passed back through the "para" parameter.
			// FunLocationID therefore holds the maintenance item ID, not a functional location.
			this.evalFormula("SetPara('para',BillID)","");
			Long FunLocationID = TypeConvertor.toLong(_context.getParas("para"));
			
			PM_MaintenanceItem item = PM_MaintenanceItem.load(_context, FunLocationID);
			List<EPM_MaintenancePlanItemDtl> itemList = PM_MaintenancePlan.parseDocument(parentDocument1)
					.epm_maintenancePlanItemDtls("MaintenanceItemID", FunLocationID);
			// The item is already on the plan
			if (itemList != null && itemList.size() > 0) {
				// This return leaves DistributeItem at 1.
				return;
			}

			// Writes into whichever plan item row is current in the parent, overwriting its
			// values.
			int plandtl = parentDocument1.getCurrentBookMark("EPM_MaintenancePlanItemDtl");
			parentDocument1.setValue("MaintenanceItemID", plandtl,FunLocationID);
			parentDocument1.setValue("ItemDescription", plandtl, item.getItemDescription());
			parentDocument1.setValue("FunctionalLocationID", plandtl, item.getFunctionalLocationID());
			parentDocument1.setValue("EquipmentID", plandtl, item.getEquipmentID());
			parentDocument1.setValue("UII", plandtl, item.getUII());
			parentDocument1.setValue("PlaningPlantID", plandtl, item.getPlaningPlantID());
			parentDocument1.setValue("OrderTypeID", plandtl, item.getOrderTypeID());
			parentDocument1.setValue("MainWorkCenterID", plandtl, item.getMainWorkCenterID());
			parentDocument1.setValue("MainWorkPlantID", plandtl, item.getMainWorkPlantID());
			parentDocument1.setValue("Priority", plandtl, item.getPriority());
			
			this.getMidContext().setParas("DistributeItem", 0);

			// Marks the detail table changed so the parent document sees the new row values.
			parentDocument1.addDirtyTableFlag("EPM_MaintenancePlanItemDtl");
		}
		
	}
	
	/**
	 * Returns the plan's item count as at least four digits. 7 gives "0007" and 12345 gives
	 * "12345", with no padding because num is negative. A non-positive planID gives "".
	 */
	public String getItemByPlan(Long planID) throws Throwable {
		int count = 0;
		String dbs="";
		if(planID <= 0){
			return "";
		}else{
			PM_MaintenancePlan item = PM_MaintenancePlan.load(_context, planID);
			count = item.epm_maintenancePlanItemDtls().size();
			// Pad the item count with leading zeros to four digits
			int num=4-String.valueOf(count).length();
			
			for(int i=0;i<num;i++){
				dbs ="0"+dbs; 
			}
			dbs += count;
		}
		return dbs;
	}
	
	
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public String checkCompleteDate(Long CompleteDate) throws Throwable{
		long nowDate = ERPDateUtil.getNowDateLong();
		int z = 1;
		// Rejects negative dates and dates after today.
		if(CompleteDate < 0 || CompleteDate > nowDate){
			return "完成时间不能是将来时间";
		}
		
		RichDocument doc = this.getMidContext().getParentDocument();
		
		DataTable tab =doc.getDataTable("EPM_MaintenancePlanCallsDtl");
		// If the current OID is not found, num stays 0 and the order check below is skipped, as it
		// is for the first row.
		Long id = doc.getCurrentOID("EPM_MaintenancePlanCallsDtl");
		int num = 0;
		for(int j = 0;j < tab.size();j++){
			
			if(tab.getLong(j, "OID").equals(id)){
				num = j;
				break;
			}
			
		}
		int statues = 0;
		Long d = CompleteDate;
		if(num > 0){
			// Walk back to the nearest earlier call with status 5 and take its completion date
			statues = tab.getInt(num-z,"SchedulingStatus");
			if(statues == 5){
				d = tab.getLong(num-z,"CompletionDate");
			}
			while(true){	
				if(statues != 5 && num - z > 0){
					z++;
					statues = tab.getInt(num-z,"SchedulingStatus");
					if(statues == 5){
						d = tab.getLong(num-z,"CompletionDate");
						break;
					}else if((num-z) == 0){
						break;
					}
						
				}else{
					break;
				}
			} 
			
			// A CompleteDate of 0 always passes.
			if(CompleteDate == 0 || CompleteDate >= d){
				return "";
			}else{
				return "新完成确认日期在先前完成确认日期 "+d+" 之前";
			}
		}else{
			return "";
		}
		
	}
	
	
	/**
	 * True when the call at this SOID and Sequence exists only as a manual call. Also true for a
	 * plan call unless it has a completion date and the next plan call by Sequence has status 2 or
	 * 5. False for non-positive arguments or no match.
	 */
	public Boolean setVisible(Long oid , int seq) throws Throwable{
		
		if(oid > 0 && seq > 0){
			EPM_MaintenancePlanCallsDtl ebt = EPM_MaintenancePlanCallsDtl.loader(_context)
					.SOID(oid)
					.Sequence(seq)
					.load();
			if(ebt == null){
				EPM_MaintenanceManualcallsDtl emc = EPM_MaintenanceManualcallsDtl.loader(_context)
						.SOID(oid)
						.Sequence(seq)
						.load();
				
				if(emc == null){
					return false;
				}else{
					return true;
				}
			}else{
				List<EPM_MaintenancePlanCallsDtl> p = EPM_MaintenancePlanCallsDtl.loader(_context)
						.SOID(oid)
						.Sequence(">",seq)
						.orderBy("Sequence")
						.loadList();
				if(p == null){
					return true;
				}else{
					EPM_MaintenancePlanCallsDtl p2 =  p.get(0);
					if(ebt.getCompletionDate() > 0 && (p2.getSchedulingStatus() == 2 || p2.getSchedulingStatus() == 5)){
						return false;
					}else{
						return true;
					}
				}
			}
		}else{
			return false;
		}
		
	}

}
