/*
 * Helpers called from maintenance-plan forms. One lists the planning plants of a maintenance
 * plant, one checks whether a purchase order item may be used, two read any purchase order head or
 * item field by its form field key, and one copies a purchase order's currency into the plan's
 * service rows. The methods share only the rich document context inherited from
 * EntityContextAction, and none needs another to be called first.
 */
package com.vellelia.erp.pm.function;

import com.vellelia.erp.billentity.EGS_AccountAssignCategory;
import com.vellelia.erp.billentity.EMM_ItemCategory;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.EPM_MaintPlant4MaintenPlan;
import com.vellelia.erp.billentity.EPM_MaintenanceServices;
import com.vellelia.erp.billentity.PM_MaintenancePlan;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;

public class PlanningMaintainPlantFormula extends EntityContextAction{

	public PlanningMaintainPlantFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Joins the PlanningPlantID of each planning-plant row registered under maintenance plant iD
	 * with commas, then cuts off the trailing comma, so plants 5 and 7 give "5,7"; "0" comes back
	 * only when the loader returns null.
	 */
	public String getPlantFilter(Long iD) throws Throwable {
		StringBuilder sb = new StringBuilder();
		List<EPM_MaintPlant4MaintenPlan> mainPlants = EPM_MaintPlant4MaintenPlan.loader(_context).MaintenancePlantID(iD).loadList();
		if (mainPlants != null) {
			for (EPM_MaintPlant4MaintenPlan mainPlant : mainPlants) {
				sb = sb.append(mainPlant.getPlanningPlantID() + ",");
			}
			return sb.substring(0, sb.length()-1);
		}
		return "0";
	}
	
	/**
	 * Returns an empty string when the item passes, otherwise the message text of the first failed
	 * check. The checks run in order: sequence must be positive; a non-positive SOID then passes
	 * without further checks; the item must exist, have item category code D, have a status item
	 * other than 1 or 2, have both the goods-receipt and GR-based invoice verification flags set,
	 * and carry account assignment category code F or U, case ignored.
	 */
	public String checkPOItem(Long SOID, int Sequence) throws Throwable {
	    if(Sequence<=0){
	        return MessageFacade.getMsgContent("PLANNINGMAINTAINPLANTFORMULA001");
	    }
	    if(SOID<=0){
	        return "";
	    }
	    EMM_PurchaseOrderDtl poDtl = EMM_PurchaseOrderDtl.loader(_context).SOID(SOID).Sequence(Sequence).load();
        if(poDtl == null) {
            return MessageFacade.getMsgContent("PLANNINGMAINTAINPLANTFORMULA002");
        }
        if(poDtl.getItemCategoryID()<=0){
            return MessageFacade.getMsgContent("IP378");
        }
        EMM_ItemCategory itemCategory = EMM_ItemCategory.load(_context, poDtl.getItemCategoryID());
        if(!itemCategory.getCode().equalsIgnoreCase("D")){ 
            return MessageFacade.getMsgContent("IP378");
        }
        if(poDtl.getStatusItem()==1){
            return MessageFacade.getMsgContent("IP381");
        }
        if(poDtl.getStatusItem()==2){
            return MessageFacade.getMsgContent("PLANNINGMAINTAINPLANTFORMULA003");
        }
        if(poDtl.getIsGoodsReceipt()==0){
            return MessageFacade.getMsgContent("PLANNINGMAINTAINPLANTFORMULA004");
        }
        if(poDtl.getIsGRInvoiceVerification()==0){
            return MessageFacade.getMsgContent("PLANNINGMAINTAINPLANTFORMULA005");
        }
        
        EGS_AccountAssignCategory accountAssignCat = EGS_AccountAssignCategory.load(_context, poDtl.getAccountAssignmentCategoryID());
        if(!(accountAssignCat.getCode().equalsIgnoreCase("F") || accountAssignCat.getCode().equalsIgnoreCase("U"))){
            return MessageFacade.getMsgContent("PLANNINGMAINTAINPLANTFORMULA006");
        }
	    
	    return "";
	}
	
	public Object getPurchaseOrderProp(Long poid,String prop) throws Throwable {
	    if(poid<=0){
	        return null;
	    }
	    // The field key is translated to a column key through the lookup of the MM_PurchaseOrder
	    // form, and the value is read from that column of the loaded head; a key with no column
	    // yields null before anything is loaded.
	    IDLookup lookup = IDLookup.getIDLookup(this.getMidContext().getMetaFactory().getMetaForm("MM_PurchaseOrder"));
	    String columnKey = lookup.getColumnKeyByFieldKey(prop);
	    if(StringUtil.isBlankOrStrNull(columnKey)){
	        return null;
	    }
	    EMM_PurchaseOrderHead po = EMM_PurchaseOrderHead.load(_context, poid);
	    return po.getDataTable().getObject(columnKey);
	}
	
	public Object getPurchaseOrderDtlProp(Long soid,int seq,String prop) throws Throwable {
	    if(soid<=0 || seq<=0 || StringUtil.isBlankOrNull(prop)){
	        return null;
	    }
        // Uses the same field-to-column translation as getPurchaseOrderProp, but reads from the
        // item found by SOID and Sequence, and returns null when no such item exists.
        IDLookup lookup = IDLookup.getIDLookup(this.getMidContext().getMetaFactory().getMetaForm("MM_PurchaseOrder"));
        String columnKey = lookup.getColumnKeyByFieldKey(prop);
        if(StringUtil.isBlankOrStrNull(columnKey)){
            return null;
        }
        EMM_PurchaseOrderDtl poDtl = EMM_PurchaseOrderDtl.loader(_context).SOID(soid).Sequence(seq).load();
        if(poDtl == null){
            return null;
        }
        return poDtl.getDataTable().getObject(columnKey);
	}
	
	public void setCurrencyID(Long mBillID,Long poid) throws Throwable {
	    if(mBillID<=0 || poid<=0){
	        return;
	    }
	    PM_MaintenancePlan pmMBill = PM_MaintenancePlan.parseEntity(_context);
	    // Picks the service rows of the maintenance plan in the current context whose POID column
	    // equals mBillID, then overwrites each row's currency with the currency of purchase order
	    // poid.
	    List<EPM_MaintenanceServices> serviceDtls = pmMBill.epm_maintenanceServicess("POID", mBillID);
        if(serviceDtls==null || serviceDtls.size()==0){
            return;
        }
        EMM_PurchaseOrderHead mmBill = EMM_PurchaseOrderHead.load(_context, poid);
        for(EPM_MaintenanceServices dtl : serviceDtls){
            dtl.setCurrencyID(mmBill.getCurrencyID());
        }
        // The rows were changed through entity setters, so the table is flagged dirty to mark it
        // as changed in the document.
        this.getDocument().addDirtyTableFlag("EPM_MaintenanceServices");
	}
}
