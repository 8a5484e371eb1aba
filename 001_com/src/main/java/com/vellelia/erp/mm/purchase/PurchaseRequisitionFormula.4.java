package com.vellelia.erp.mm.purchase;

import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EMM_PR_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PR_ServicesDtl;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EPP_MaterialBOMDtl;
import com.vellelia.erp.billentity.MM_ItemCategories;
import com.vellelia.erp.billentity.MM_PurchaseRequisition;
import com.vellelia.erp.billentity.PP_MaterialBOM;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.fm.function.FMPurchaseFormula;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erpdatamap.cmd.ERPMapUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class PurchaseRequisitionFormula extends EntityContextAction {
	
	/**
	 * Adds one component row per row of dt for the given line. Each row's SOID is the BOM whose
	 * detail supplies the unchanged fields mapped onto the new row.
	 */
	private void fillComponentBills(MM_PurchaseRequisition pr, EMM_PurchaseRequisitionDtl prItem, DataTable dt) throws Throwable {
		dt.beforeFirst();
		PurchaseOrderFormula orderFormula = new PurchaseOrderFormula(this.getMidContext());
		for (int i = 0; i < dt.size(); i++) {
			EMM_ComponentBill newCmpnBill = pr.newEMM_ComponentBill();
			newCmpnBill.setPOID(prItem.getOID());
			newCmpnBill.setPlantID(prItem.getPlantID());
			newCmpnBill.setRequirementDate(orderFormula.getDefaultRequirementDate(prItem.getOID(), prItem.getDeliveryDate()));
			newCmpnBill.setFixVendorID(prItem.getFixedVendorID());
			orderFormula.addOneRowBOMDataEx(newCmpnBill, i, dt);
			PP_MaterialBOM bom = PP_MaterialBOM.load(_context, dt.getLong(i, "SOID"));
			EPP_MaterialBOMDtl BOMDItem = bom.epp_materialBOMDtl(newCmpnBill.getMaterialBOMDtlID());
			ERPMapUtil.mapFieldsNoChanged("PP_MaterialBOM2MM_PurchaseRequisition", "EPP_MaterialBOMDtl", pr.document, newCmpnBill.getOID(), bom.document, BOMDItem.getOID());
		}
		// Marks the component table changed so the new rows are picked up.
		getDocument().addDirtyTableFlag("EMM_ComponentBill");
	}
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	// 根据要求数量，重新计算基本单位数量
	public void setRequirementQuantity(int poid, BigDecimal requirementQuantity) throws Throwable{
		MM_PurchaseRequisition pr = MM_PurchaseRequisition.parseEntity(this.getMidContext());
		List<EMM_ComponentBill> CBList = pr.emm_componentBills("POID", poid);
		// A line with no component rows has nothing to recalculate.
		if (CBList == null || CBList.size() == 0) 
			return ;
		DataTable cbTable = pr.getDataTable("EMM_ComponentBill");
		for (int i = 0; i < cbTable.size(); i++) {
			// Rows with a fixed quantity keep their quantities.
			if (!TypeConvertor.toBoolean(cbTable.getInt(i, "IsQuantityFixed"))) {
				BigDecimal amountCount = requirementQuantity.multiply(TypeConvertor.toBigDecimal(cbTable.getNumeric(i, "BusinessBOMBaseQuantity")));
				cbTable.setNumeric(i, "BusinessQuantity", amountCount);
				BigDecimal qty = BigDecimal.ZERO;
				// Without a positive numerator the quantity stays zero.
				if (cbTable.getInt(i, "Order2BaseNumerator").intValue() > 0) {
					BigDecimal base = TypeConvertor.toBigDecimal(cbTable.getInt(i, "Order2BaseDenominator"));
					BigDecimal numerator = TypeConvertor.toBigDecimal(cbTable.getInt(i, "Order2BaseNumerator"));
					// Base quantity is amount × numerator / denominator, rounded up to 6 decimals.
					// Example: 10 × 3 / 7 = 4.285715.
					qty = (amountCount.multiply(numerator)).divide(base, 6, RoundingMode.CEILING);
				}
				cbTable.setNumeric(i, "BusinessQuantity", qty);
				getDocument().addDirtyTableFlag("EMM_ComponentBill");
			}
		}
	}	
	
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    // 保存前检测行项目数据是否合法
    public boolean checkRowData() throws Throwable {
		// 按项目类别检测
		int index = 0;
    	String message = "";
		MM_PurchaseRequisition pr = MM_PurchaseRequisition.parseEntity(this.getMidContext());
		List<EMM_PurchaseRequisitionDtl> itemList = pr.emm_purchaseRequisitionDtls();
		FMPurchaseFormula fmPurFormula = new FMPurchaseFormula(getMidContext());
		for (EMM_PurchaseRequisitionDtl item : itemList) { 
			String itemCategory = getItemCategoryCode(item.getItemCategoryID());
			// Items with category "_" skip the category checks but still get the account
			// assignment checks.
			if (!itemCategory.equals("_")) {
				if (!itemCategory.equalsIgnoreCase("D")) {
					// The component count covers the whole document, not only this line.
					if (itemCategory.equalsIgnoreCase("L") && pr.emm_componentBills().size() == 0) 
						throw new Exception(String.format("第 %s 行没有定义组件数据。", item.getSequence()));
					else if (itemCategory.equalsIgnoreCase("U")) {
						EGS_Material_Plant matPlant = EGS_Material_Plant.loader(this.getMidContext())
								.SOID(item.getMaterialID()).PlantID(item.getSupplyingPlantID()).load();
						if (matPlant == null) 
							throw new Exception(String.format("第 %s 行物料在供货工厂中未被维护", item.getSequence()));
					}
				}
				else {
					List<EMM_PR_ServicesDtl> servicesList = pr.emm_pR_ServicesDtls("POID", item.getOID());
					// A D line needs service rows, a positive overall limit or the no-limit flag.
					if (servicesList.size() == 0 
							&& item.getOverallLimit().compareTo(BigDecimal.ZERO) <= 0 
							&& item.getIsNoLimit() == 0) { // 没有服务行明细，且总限制不大于0、未勾选无限制
						throw new Exception(String.format("第 %s 行没有定义服务或限制数据。", item.getSequence()));
					}
					for (EMM_PR_ServicesDtl servicesDtl : servicesList) {
						String message2 = validateServicesAssign(pr, servicesDtl);
						if(!message2.isEmpty()) {
							message = String.format("第 %s 行（%s）服务数据有误：",item.getSequence(),servicesDtl.getShortText());
							throw new Exception(message + message2);
						}
					}	
					// Limit data is validated only when a limit or no-limit is set.
					if ( item.getOverallLimit().compareTo(BigDecimal.ZERO) > 0 || item.getIsNoLimit() == 1) {
						String message2 = validateLimitAssign(pr, item);
						if(!message2.isEmpty()) {
							message = String.format("第 %s 行限制数据有误：",item.getSequence());
							throw new Exception(message + message2);
						}
					}
				}
			}
			// 科目分配检测
			Long acctCategory = item.getAccountAssignmentCategoryID();
			int acctMeans = item.getAccountAssignmentMeans();
         	List<EMM_PR_AccountAssignDtl> acctDtlList = EntityUtil.filter(pr.emm_pR_AccountAssignDtls(), EntityUtil.toMap("POID",item.getOID()));
         	BigDecimal busQtyTotal = BigDecimal.ZERO;
         	BigDecimal percentageTotal = BigDecimal.ZERO;
			// Assignment rows are checked only when a category is set and the item category is not
			// D.
			boolean isErrorRow = (acctCategory > 0 && !itemCategory.equals("D")); // 类别为D的行不在此检测科目分配
			if (isErrorRow) {
				switch (acctMeans) {
	     	 		// Single assignment needs exactly one row whose quantity equals the line
	     	 		// quantity.
	     	 		case 0: // 单个科目分配
	     	 			if (acctDtlList.size() > 1) 
		     	 			throw new Exception(String.format("第 %s 行科目分配对应的科目分配数据不应该大于一行。", item.getSequence()));
	     	 			else if (acctDtlList.size() == 1) {
	     	 				if (item.getBusinessQuantity().compareTo(acctDtlList.get(0).getBusinessQuantity()) != 0)
		         	 			throw new Exception(String.format("第%s行科目分配行项目数量不等于科目分配明细表中数量。", item.getSequence()));
	     	 			} else if (acctDtlList.size() == 0) 
		     	 			throw new Exception(String.format("第 %s 行科目分配没有设置科目分配数据。", item.getSequence()));
	     	 			break;
	     	 		// Quantity split rejects a single row, and the rows must add up to the line
	     	 		// quantity.
	     	 		case 1: // 按数量分配
	         	 		BigDecimal preQty = item.getBusinessQuantity(); // 项目数量
	        	 		if (acctDtlList.size() == 1) 
	        	 			throw new Exception(String.format("第%s行科目分配方法选择有误：如果只有一行科目分配项目，请选择单科目分配。", item.getSequence()));
	        	 		
	         	 		for (EMM_PR_AccountAssignDtl acctDtlDtl : acctDtlList) 
	         	 			busQtyTotal = busQtyTotal.add(acctDtlDtl.getBusinessQuantity());
	         	 		if (preQty.compareTo(busQtyTotal) != 0) 
	         	 			throw new Exception(String.format("第 %s 行科目分配对应的科目分配数量不等于行项目数量。", item.getSequence()));
	         	 		break;
	     	 		case 2: // 百分比
	     	 			if (acctDtlList.size() == 1) 
	        	 			throw new Exception(String.format("第%s行科目分配方法选择有误：如果只有一行科目分配项目，请选择单科目分配。", item.getSequence()));

	     	 			for (EMM_PR_AccountAssignDtl acctDtlDtl : acctDtlList) 
	         	 			percentageTotal = percentageTotal.add(acctDtlDtl.getPercentage());
	         	 		// compareTo ignores scale, so 1.00 passes too.
	         	 		if (percentageTotal.compareTo(BigDecimal.ONE) != 0) 
	         	 			throw new Exception(String.format("第 %s 行科目分配对应的科目分配百分比不等于1。", item.getSequence()));
	         	 		break;
	 	 			} 
			} else if (acctCategory <= 0 && fmPurFormula.checkIFNeedFM(item.getCompanyCodeID())){ // 在开启了基金管理且没有科目分配类别
		 			if (acctDtlList.size() > 1) 
	     	 			throw new Exception(String.format("第 %s 行科目分配，在开启了基金管理且没有选择科目分配类别的情况下，对应的科目分配数据不应该大于一行。", item.getSequence()));
		 			else if (acctDtlList.size() == 1) {
		 				if (item.getBusinessQuantity().compareTo(acctDtlList.get(0).getBusinessQuantity()) != 0)
		     	 			throw new Exception(String.format("第%s行科目分配行项目数量不等于科目分配明细表中数量。", item.getSequence()));
		 			} else if (acctDtlList.size() == 0) 
	     	 			throw new Exception(String.format("第 %s 行科目分配没有设置科目分配数据。", item.getSequence()));
	 			}
			
		}
		// Either every line passes or the first failing line throws.
		return true;
    }
    
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void refreshAccountAssignmentData(Long POOID, BigDecimal theBusinessQuantity) throws Throwable {
    	// Only lines with a positive ID and a non-zero quantity are redistributed.
    	if (POOID > 0 && theBusinessQuantity.compareTo(BigDecimal.ZERO) != 0) {
	    	MM_PurchaseRequisition PRBillContext = MM_PurchaseRequisition.parseEntity(this.getMidContext());
	    	EMM_PurchaseRequisitionDtl items = PRBillContext.emm_purchaseRequisitionDtl(POOID);
	    	// Lines without an account assignment category, or with category D, are left
	    	// untouched.
	    	if (items.getAccountAssignmentCategoryID() <= 0 || (items.getAccountAssignmentCategoryID() > 0 && getItemCategoryCode(items.getItemCategoryID()).equalsIgnoreCase("D")))
	    		return;
	    	List<EMM_PR_AccountAssignDtl> accountAssignREC = PRBillContext.emm_pR_AccountAssignDtls("POID", POOID);
	    	// With no assignment rows, one row is created carrying the full quantity and percent
	    	// 1.
	    	if (accountAssignREC.size() == 0) {
		    	EMM_PR_AccountAssignDtl accountAssign = PRBillContext.newEMM_PR_AccountAssignDtl();
		    	PRBillContext.setNotRunValueChanged();
	        	accountAssign.setBusinessQuantity(theBusinessQuantity);
	        	accountAssign.setPercentage(BigDecimal.ONE);
			    accountAssign.setPOID(POOID);
			    // The sequence is the row count for this POID, taken after POID is set.
			    accountAssign.setSequence(PRBillContext.emm_pR_AccountAssignDtls("POID", POOID).size());
	    	} else if (accountAssignREC.size() == 1) { // 修改单行
	    		accountAssignREC.get(0).setBusinessQuantity(theBusinessQuantity);
	    	} else { // 修改多行
	    		int rowIndex = 1, maxRow = 0;
                BigDecimal allPercent = BigDecimal.ONE;
                BigDecimal allBusQty = theBusinessQuantity;
                BigDecimal minusTotal = BigDecimal.ZERO;
	    		// First pass: maxRow is the 1-based position of the last row with a positive value
	    		// for the active means, and minusTotal adds up those values.
	    		for (EMM_PR_AccountAssignDtl dtl : accountAssignREC) {
	    			//首先遍历，找到最后一个数量或百分比大于0的行，并累计其合计
	    			if (items.getAccountAssignmentMeans() == 1) { // 按数量方式并且有数量
	    				if ((TypeConvertor.toBigDecimal(dtl.getBusinessQuantity())).compareTo(BigDecimal.ZERO)>0) {
	    					maxRow = rowIndex;
	                        minusTotal = minusTotal.add(TypeConvertor.toBigDecimal(dtl.getBusinessQuantity()));
	    				}
	    			} else if (items.getAccountAssignmentMeans() == 2) { // 百分比方式并且有百分比
	    				if ((TypeConvertor.toBigDecimal(dtl.getPercentage())).compareTo(BigDecimal.ZERO)>0) {
	    					maxRow = rowIndex;
	                        minusTotal = minusTotal.add(TypeConvertor.toBigDecimal(dtl.getPercentage()));
	    				}
	    			}
	    			rowIndex++;
	    		}
                // Rows with zero or negative values are set to zero and take no part in the
                // remainder.
                rowIndex = 1; // 重新分配百分比或数量
                for (EMM_PR_AccountAssignDtl dtl : accountAssignREC) {
                	if (items.getAccountAssignmentMeans() == 1) { // 按数量方式
                		BigDecimal tmpQty = TypeConvertor.toBigDecimal(dtl.getBusinessQuantity());
                    	if (tmpQty.compareTo(BigDecimal.ZERO) > 0) {
                    		// Share of this row's quantity in the line quantity, to 10 decimals.
                    		// Rounding mode 4 is HALF_UP. Example: 30 of 90 gives 0.3333333333.
                    		BigDecimal allPercent2 = tmpQty.divide(theBusinessQuantity, 10, 4);
                    		 //超过剩余百分比时写成余额；最后一个有效行在数量合计不小于总数时写成余额，否则写成计算的百分比
                            if (allPercent2.compareTo(allPercent)>0) {
                            	dtl.setPercentage(allPercent);
                            } else if (rowIndex == maxRow) {
                                if (minusTotal.subtract(theBusinessQuantity).compareTo(BigDecimal.ZERO) >=0) 
                                    dtl.setPercentage(allPercent);
                                else 
                                	dtl.setPercentage(allPercent2);
                            } else 
                            	dtl.setPercentage(allPercent2);
	                        allPercent = allPercent.subtract(dtl.getPercentage());
	                    }else
	                    	dtl.setPercentage(BigDecimal.ZERO);
                	} else if (items.getAccountAssignmentMeans() == 2) { // 百分比方式
                		BigDecimal allPercent2 = dtl.getPercentage();
                    	if (allPercent2.compareTo(BigDecimal.ZERO)>0) {
	                    	// Row quantity is the line quantity times its percent, capped to what
	                    	// is left, and the last positive row takes the remainder. Example: 10
	                    	// at 0.3/0.3/0.4 gives 3, 3, 4.
	                    	BigDecimal allQty2 = theBusinessQuantity.multiply(allPercent2);
	                    	if(allQty2.compareTo(allBusQty)>0)
	                    		dtl.setBusinessQuantity(allBusQty);
	                    	else if (rowIndex == maxRow) 
	                    		dtl.setBusinessQuantity(allBusQty);
	                    	else 
	                    		dtl.setBusinessQuantity(allQty2);
	                    	allBusQty = allBusQty.subtract(dtl.getBusinessQuantity());
                    	} else
                    		dtl.setBusinessQuantity(BigDecimal.ZERO);
                	}
	    			rowIndex++;
                }
	    	}
	    	getDocument().addDirtyTableFlag("EMM_PR_AccountAssignDtl");
    	}
    }

    private String getItemCategoryCode(Long itemCategoryID) throws Throwable {
		String code = "";
		// A non-positive ID returns the empty code without loading.
		if (itemCategoryID <= 0) return code;
		MM_ItemCategories category = MM_ItemCategories.load(this.getMidContext(), itemCategoryID);
		if (category != null) 
			code = category.getCode();
    	return code;
    }
    
	/**
	 * Returns -1 on other forms. On the requisition it reads the first detail line and fails when
	 * there is none.
	 */
	public Object getFirstRowValueByKey(String columnkey) throws Throwable {
		Object result = -1;
		if (getDocument().getMetaForm().getKey().equalsIgnoreCase("MM_PurchaseRequisition")) {
			MM_PurchaseRequisition PRBillContext = MM_PurchaseRequisition.parseEntity(this.getMidContext());
			EMM_PurchaseRequisitionDtl PRBillDtl = PRBillContext.emm_purchaseRequisitionDtls().get(0);
			result = (Object) PRBillDtl.valueByFieldKey(columnkey);
		}		
		return result;
	}
	/**
	 * True only when the first line's value, which must be a Long, is positive.
	 */
	public boolean getFirst(String columnKey) throws Throwable {
		long retValue = -1;
		if (getDocument().getMetaForm().getKey().equalsIgnoreCase("MM_PurchaseRequisition")) {
			MM_PurchaseRequisition PRBillContext = MM_PurchaseRequisition.parseEntity(this.getMidContext());
			EMM_PurchaseRequisitionDtl PRBillDtl = PRBillContext.emm_purchaseRequisitionDtls().get(0);
			retValue = ((Long)PRBillDtl.valueByFieldKey(columnKey)).longValue();
		}
		return retValue > 0L; 
	}

	// 根据键获取上一个界面传过来的变量的值
	public Object getValueByPara(String key) throws Throwable {
		int clearRow = -1;
			if (this.getMidContext().getParentContext() != null && this.getMidContext().getParentContext().getFormKey().equalsIgnoreCase("PP_StockAndRequirementList")) {
				Object para = this.getMidContext().getParentContext().getPara(key);
				if (para != null && !para.equals("")) {
					return para;
				}
			} else if(this.getMidContext().getParentContext() != null && this.getMidContext().getParentContext().getFormKey().equalsIgnoreCase("PP_MRPList")){
				Object para = this.getMidContext().getParentContext().getPara(key);
				if (para != null && !para.equals("")) {
					return para;
				}
			}
		return clearRow;
	}		

}
