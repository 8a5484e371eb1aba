/*
 * Formula helpers for maintenance plans. They build a comma-joined planning plant filter and check
 * that a purchase order line can be used as a service item. They also read any head or line column
 * of a purchase order by its form field key, and copy a purchase order's currency onto the plan's
 * service rows. Purchase order lines are always addressed by head ID (SOID) plus sequence number.
 */
package com.vellelia.erp.pm.function;

import com.vellelia.erp.billentity.EGS_AccountAssignCategory;
import com.vellelia.erp.billentity.EMM_ItemCategories;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.EPM_MaintainPlant4MaintenPlan;
import com.vellelia.erp.billentity.EPM_MaintenanceServices;
import com.vellelia.erp.billentity.PM_MaintenancePlan;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;

public class PlanningMaintainPlantFormula extends EntityContextAction {
	public PlanningMaintainPlantFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Joins the planning plant of every releasing-plant row of the plan and drops the trailing
	 * comma; for example, plants 10 and 20 give "10,20", and a null list gives "0".
	 */
	public String getPlantFilter(Long MaintenancePlanID) throws Throwable {
		StringBuilder strPlantFilter = new StringBuilder();
		List<EPM_MaintainPlant4MaintenPlan> lReleasingPlants = EPM_MaintainPlant4MaintenPlan.loader(_context).
				MaintenancePlant(MaintenancePlanID).loadList();
		if (lReleasingPlants != null) {
			for (EPM_MaintainPlant4MaintenPlan item : lReleasingPlants) {
				strPlantFilter=strPlantFilter.append(item.getPlanningPlant()+",");
			}
			return strPlantFilter.substring(0,strPlantFilter.length()-1);
		}else {
			return "0";
		}
	}

	// 采购订单至少要有一个行项目，采购订单的行项目类型值为服务字典的编号D
	public String checkPOItem(Long POHeadID, int POItemID) throws Throwable {
		// Returns an error message, or an empty string when the line passes. The checks run in
		// order and the first failing one decides the message. The item number is checked before
		// the head, so a non-positive head with a positive item returns "".
		if ( POItemID <= 0 ) {
			return "请输入项目";
		}
		if ( POHeadID <= 0 ) {
			return "";
		}
		EMM_PurchaseOrderDtl emm_PurchaseOrderDtl = 
				EMM_PurchaseOrderDtl.loader(_context).SOID(POHeadID).Sequence(POItemID).load();
		if ( emm_PurchaseOrderDtl == null ) {
			return "采购订单行项目不存在"; 
		}
		// The category must be set before it can be loaded; only the category coded "D", compared
		// ignoring case, is accepted.
		if ( emm_PurchaseOrderDtl.getItemCategoryID() <= 0 ) {
			return "只允许输入服务的项目"; 
		}
		EMM_ItemCategories emm_ItemCategories = 
				EMM_ItemCategories.load(_context, emm_PurchaseOrderDtl.getItemCategoryID());
		if ( !emm_ItemCategories.getCode().equalsIgnoreCase("D") ) {
			return "只允许输入服务的项目"; 
		}

		// Status 1 and status 2 are each rejected with their own message; any other status value
		// passes this step.
		if ( emm_PurchaseOrderDtl.getStatusItem() == 1 ) {
			return "采购订单项目是删除状态";
		}
		if ( emm_PurchaseOrderDtl.getStatusItem() == 2 ) {
			return "采购订单项目是冻结状态";
		}

		// Both the goods receipt flag and the GR-based invoice verification flag must be non-zero.
		if ( emm_PurchaseOrderDtl.getIsGoodsReceipt() == 0 ) {
			return "采购订单项目没有维护收货标识符";
		}
		if ( emm_PurchaseOrderDtl.getIsGRInvoiceVerification() == 0 ) {
			return "采购订单项目不是基于收货的发票校验";
		}

		EGS_AccountAssignCategory egs_AccountAssignCategory = 
				EGS_AccountAssignCategory.load(_context, emm_PurchaseOrderDtl.getAccountAssignmentCategoryID());
		// Only account assignment categories "F" and "U", compared ignoring case, pass.
		if ( !egs_AccountAssignCategory.getCode().equalsIgnoreCase("F") &&
				!egs_AccountAssignCategory.getCode().equalsIgnoreCase("U")	) {

			return "采购订单的项目需要科目分配类别'U'或'F'";
		}
		return "";
	}

	/**
	 * Returns null when the head ID is not positive or the field key maps to no column; otherwise
	 * returns the raw value of that column from the loaded head.
	 */
	public Object getPurchaseOrderProp(Long POHeadID, String POPropDocField) throws Throwable {

		if ( POHeadID <= 0 ) {
			return null;
		}

		// The MM_PurchaseOrder form's IDLookup turns the form field key into the table column key
		// that the row set is read by.
		IDLookup ipLookup = IDLookup.getIDLookup(this.getMidContext().getMetaFactory().getMetaForm("MM_PurchaseOrder") );
		String POPropTableField = ipLookup.getColumnKeyByFieldKey(POPropDocField);
		if ( StringUtil.isBlankOrStrNull(POPropTableField) ) {
			return null;
		}

		EMM_PurchaseOrderHead emm_PurchaseOrderHead = EMM_PurchaseOrderHead.load(_context, POHeadID);
		return emm_PurchaseOrderHead.rst.getObject(POPropTableField);
	}

	/**
	 * Same lookup as the head version, but it reads the line found by head and sequence. It
	 * returns null for non-positive IDs, a blank key, an unmapped key or a missing line.
	 */
	public Object getPurchaseOrderDtlProp(Long POHeadID, int POSequence, String POPropDocField) throws Throwable {

		if ( POHeadID <= 0 || POSequence <= 0 || StringUtil.isBlankOrNull(POPropDocField) ) {
			return null;
		}

		IDLookup ipLookup = IDLookup.getIDLookup(this.getMidContext().getMetaFactory().getMetaForm("MM_PurchaseOrder") );
		String POPropTableField = ipLookup.getColumnKeyByFieldKey(POPropDocField);
		if ( StringUtil.isBlankOrStrNull(POPropTableField) ) {
			return null;
		}

		EMM_PurchaseOrderDtl emm_PurchaseOrderDtl = 
				EMM_PurchaseOrderDtl.loader(_context).SOID(POHeadID).Sequence(POSequence).load();
		if ( emm_PurchaseOrderDtl == null ) {
			return null;
		}

		return emm_PurchaseOrderDtl.rst.getObject(POPropTableField);
	}

	/**
	 * Sets the currency of every service row whose POID equals the plan ID to the currency of the
	 * given purchase order head; it does nothing when either ID is not positive or there are no
	 * such rows.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setCurrencyID(Long maintenancePlanID, Long poHeadID) throws Throwable {
		if (maintenancePlanID <= 0 || poHeadID <= 0) {
			return;
		}
		PM_MaintenancePlan maintenancePlan = PM_MaintenancePlan.parseEntity(_context);
		List<EPM_MaintenanceServices> services = maintenancePlan.epm_maintenanceServicess("POID",
				maintenancePlanID);
		if (services == null || services.size() == 0)
			return;

		EMM_PurchaseOrderHead emm_POHead = EMM_PurchaseOrderHead.load(_context, poHeadID);
		for (EPM_MaintenanceServices service : services) {
			service.setCurrencyID(emm_POHead.getCurrencyID());
		}
		// The service rows were changed through entity objects, and this flag marks their table as
		// changed on the document.
		this.getDocument().addDirtyTableFlag("EPM_MaintenanceServices");
	}
}
