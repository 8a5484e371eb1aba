package com.vellelia.erp.mm.purchase;
import com.vellelia.erp.billentity.EGS_AccountAssignCategory;
import com.vellelia.erp.billentity.EMM_ItemCategories;
import com.vellelia.erp.billentity.EMM_PR_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PR_LimitAssignDtl;
import com.vellelia.erp.billentity.EMM_PR_ServicesDtl;
import com.vellelia.erp.billentity.EMM_PR_ServicesDtl_AssignDtl;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EPP_BOMUsage;
import com.vellelia.erp.billentity.MM_PurchaseRequisition;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.pp.masterdata.MaterialAssemblyDevelopment;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 采购申请
 */
public class PurchaseRequisitionFormula extends EntityContextAction {

	/**
	 * 回写供应商信息
	 * 
	 * @param dtlOID EMM_PurchaseRequisitionDtl OID
	 * @param billID MM_PurchaseRequisition BillID
	 * @param fixedVendorID 供应商OID
	 * @param purchasingOrganizationID 采购组织OID
	 * @param infoRecordID 采购信息记录OID
	 * @param orderUnitID 采购单位OID
	 * @param agreementID 协议OID
	 * @param agreementItem 协议项目号
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setVendorID(Long dtlOID, Long billID, Long fixedVendorID, Long purchasingOrganizationID, Long infoRecordID,
			Long orderUnitID, Long agreementID, Long agreementItem) throws Throwable {
		MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.loader(_context).BillID(billID).load();
		EMM_PurchaseRequisitionDtl purchaseRequisitionDtl = purchaseRequisition.emm_purchaseRequisitionDtl(dtlOID);
		// Read before the vendor fields are set, so the line ends with the delivery date it had on
		// entry.
		Long deliveryDate = purchaseRequisitionDtl.getDeliveryDate();
		purchaseRequisitionDtl.setPurchasingOrganizationID(purchasingOrganizationID);
		purchaseRequisitionDtl.setFixedVendorID(fixedVendorID);
		purchaseRequisitionDtl.setInfoRecordID(infoRecordID);
		purchaseRequisitionDtl.setOrderUnitID(orderUnitID);
		purchaseRequisitionDtl.setAgreementID(agreementID);
		// agreementItem must not be null, since intValue() is called on it.
		purchaseRequisitionDtl.setAgreementItem(agreementItem.intValue());
		purchaseRequisitionDtl.setRfqIdentifying(0);
		purchaseRequisitionDtl.setAssistFixedVendorID(0L);
		// 重置交货日期为初始值
		purchaseRequisitionDtl.setDeliveryDate(deliveryDate);
		// The bill is saved before setArrangement runs on the same detail.
		this.directSave(purchaseRequisition);
		setArrangement(purchaseRequisitionDtl, false);
	}


	
	/*
	 * 校验服务分配的分配类型
	 */
	private String validateServicesAssign(MM_PurchaseRequisition billContext,EMM_PR_ServicesDtl servicesDtl) throws Throwable  {
		String resultStr = "";
		List<EMM_PR_ServicesDtl_AssignDtl> assignList = EntityUtil.filter(billContext.emm_pR_ServicesDtl_AssignDtls(),
				EntityUtil.toMap("POID",servicesDtl.getOID()));
		if(assignList.size()==0) return "没有定义服务分配数据";
		// Type 0 needs exactly one row. Type 1 needs the percentages to add up to the service
		// quantity, and type 2 needs them to add up to 1. Any other type throws.
		switch(servicesDtl.getDistributionType()) {
		case 0:{
			if(assignList.size()>1) resultStr = "定义的服务分配数据多于一行";
			break;
		}
		case 1:{
			BigDecimal quantity = servicesDtl.getQuantity();
			BigDecimal sumPercentage = BigDecimal.ZERO;
			for(EMM_PR_ServicesDtl_AssignDtl assignDtl:assignList) {
				sumPercentage = sumPercentage.add(assignDtl.getQuantityPercentage());
			}
			// compareTo ignores scale, so 2.0 and 2.00 count as equal.
			if(quantity.compareTo(sumPercentage)!=0)  resultStr = "定义的服务分配中的数量不等于服务中的数量";
			break;
		}
		case 2:{
			BigDecimal sumPercentage = BigDecimal.ZERO;
			for(EMM_PR_ServicesDtl_AssignDtl assignDtl:assignList) {
				sumPercentage = sumPercentage.add(assignDtl.getQuantityPercentage());
			}
			if(sumPercentage.compareTo(BigDecimal.ONE)!=0)  resultStr = "定义的服务分配中的百分比总和不等于1";
			break;
		}
		default:throw new Exception();
		}
		// An empty string means the check passed.
		return resultStr;
	}
	
	/**
	 * @Title validateLimitAssign
	 * @return String    校验结果说明 
	*/
	private String validateLimitAssign(MM_PurchaseRequisition billContext,EMM_PurchaseRequisitionDtl requisitionDtl) throws Throwable {
		String resultStr = "";
		List<EMM_PR_LimitAssignDtl> assignList = null;
		assignList = billContext.emm_pR_LimitAssignDtls("POID", requisitionDtl.getOID());
		if(assignList == null || assignList.size() == 0) {
			return "没有定义限制帐户分配数据";
		}
		BigDecimal sumPercentage = BigDecimal.ZERO;
		for (EMM_PR_LimitAssignDtl assignDtl : assignList) {
			sumPercentage = sumPercentage.add(assignDtl.getQuantityPercentage());
		}
		if(sumPercentage.compareTo(BigDecimal.ONE)!=0)   
			resultStr = "定义的限制帐户分配中的百分比总和不等于1";   //各行数量百分比的总和不等于1时返回说明
	   // An empty string means the percentages add up exactly to 1.
	   return resultStr;
	}
	
	
	
	/**
	 * @Title serviceAssignDataToAccountAssign
	 * @Description:服务/限制帐户分配数据 到帐户分配数据  的转换预处理
	 * @param requisitionDtlOID 采购申请行OID
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void serviceAssignDataToAccountAssign(Long requisitionDtlOID) throws Throwable {
		MM_PurchaseRequisition billContext = MM_PurchaseRequisition.parseEntity(this.getMidContext());
		//帐户分配数据分配类型key为KEY,value为此分配类型的原生ID,数量分配占比、净值
		Map<String, PurchaseServicesAssign> assignToAccountMaps = new HashMap<String, PurchaseServicesAssign>();
		
		//获取采购申请数据、帐户分配类别、限制帐户分配
		EMM_PurchaseRequisitionDtl requisitionDtl = billContext.emm_purchaseRequisitionDtl(requisitionDtlOID);
		if(requisitionDtl == null) {return;}
		if (requisitionDtl.getAccountAssignmentCategoryID()<=0L) {return;}
		EGS_AccountAssignCategory assignCategory =  EGS_AccountAssignCategory.load(getMidContext(), requisitionDtl.getAccountAssignmentCategoryID());
		
		//获取当前采购申请行的服务->服务分配数据，汇总至分配数据中
		List<EMM_PR_ServicesDtl> servicesDtls = billContext.emm_pR_ServicesDtls();
		List<EMM_PR_ServicesDtl> allServicesDtls = EntityUtil.filter(servicesDtls,EntityUtil.toMap("POID",requisitionDtlOID));
		for (EMM_PR_ServicesDtl servicesDtl : allServicesDtls) {
			List<EMM_PR_ServicesDtl_AssignDtl> allSerivcesDtlAssignDtls = EntityUtil.filter(billContext.emm_pR_ServicesDtl_AssignDtls(),EntityUtil.toMap("POID",servicesDtl.getOID()));
			for (EMM_PR_ServicesDtl_AssignDtl assignDtl : allSerivcesDtlAssignDtls) {
				collectServicesAssign(assignDtl,assignCategory,assignToAccountMaps);		
			}
		}
		
		//获取限制帐户分配数据，汇总至分配数据中
		if(requisitionDtl.getItemCategoryID()>0L) {
			EMM_ItemCategories itemCategories = (EMM_ItemCategories) EMM_ItemCategories.load(this.getMidContext(), requisitionDtl.getItemCategoryID());
			if(itemCategories.getCode().equalsIgnoreCase("D")) {	
				// Limit rows are merged only for item category D, and only when an overall limit
				// above zero is set or the no-limit flag is 1.
				if(requisitionDtl.getOverallLimit().compareTo(BigDecimal.ZERO)>0 || requisitionDtl.getIsNoLimit()==1) {
					List<EMM_PR_LimitAssignDtl> allLimitAssignDtls = billContext.emm_pR_LimitAssignDtls("POID",requisitionDtlOID);
					if(allLimitAssignDtls!=null && allLimitAssignDtls.size()>0) {
						for (EMM_PR_LimitAssignDtl assignDtl : allLimitAssignDtls) {
							collectLimitAssign(assignDtl,assignCategory,assignToAccountMaps);	
						}
					}
				}
			}
		}

		if(assignToAccountMaps.size() ==0) {return;}
		
//		重新计算每个申请行的比例
		BigDecimal totalPurpose = BigDecimal.ZERO;
		boolean assignByNetValue = false; //默认是按照数量百分比分配
		// Net value is the weight whenever the net values add up to something other than zero.
		// Only when they total zero are the quantity percentages used instead.
		for (PurchaseServicesAssign servicesAssign : assignToAccountMaps.values()) {
			totalPurpose = totalPurpose.add(servicesAssign.getNetValue());
		}
		if(totalPurpose.compareTo(BigDecimal.ZERO)==0) {
			for (PurchaseServicesAssign servicesAssign : assignToAccountMaps.values()) {
				totalPurpose = totalPurpose.add(servicesAssign.getQuantityPercen());
			}
		}else {
			assignByNetValue = true;
		}
		// Returns before the old rows are deleted, so existing account assignments stay when there
		// is nothing to distribute.
		if(totalPurpose.compareTo(BigDecimal.ZERO)==0) {return;} //分配比例依旧为零，不会有新的分配数据
		
		//清除原有的帐户分配数据
		List<EMM_PR_AccountAssignDtl> oldAccountAssignDtls = billContext.emm_pR_AccountAssignDtls();
		// Removes every row that emm_pR_AccountAssignDtls() returns before new rows for
		// requisitionDtlOID are added.
		for (EMM_PR_AccountAssignDtl oldAccountAssignDtl : oldAccountAssignDtls) {
			billContext.deleteEMM_PR_AccountAssignDtl(oldAccountAssignDtl);
		}
		
//		依次分摊每个成本中心的数量分配百分比
//		仅有一条分配数据时，以1减去已分配比例来计算
		int i = 2;
		BigDecimal percentageLeft = BigDecimal.ZERO;
		// HashMap order decides the order of the new account assignment rows, not the order of the
		// source rows.
		for (PurchaseServicesAssign servicesAssign : assignToAccountMaps.values()) {
			
			BigDecimal BusinessQuantity = BigDecimal.ZERO;
			// i is never changed, so this branch runs only when the map holds exactly one entry,
			// which then gets 1. With several entries each gets its own rounded ratio; three net
			// values of 100 give 0.3333333333 each.
			if(i-1 == assignToAccountMaps.size()) {
				BusinessQuantity  = BigDecimal.ONE.subtract(percentageLeft);
			}else {
				if(assignByNetValue) {
					BusinessQuantity  = servicesAssign.getNetValue().divide(totalPurpose,10,4);
				}else {
					BusinessQuantity  = servicesAssign.getQuantityPercen().divide(totalPurpose,10,4);
				}
			}

			
//			生成新帐户分配数据至申请行的帐户分配数据中
			EMM_PR_AccountAssignDtl accountAssignDtl = billContext.newEMM_PR_AccountAssignDtl();
			accountAssignDtl.setPOID(requisitionDtlOID);
			accountAssignDtl.setBusinessQuantity(BusinessQuantity);
			accountAssignDtl.setPercentage(BusinessQuantity);
			accountAssignDtl.setCostCenterID(servicesAssign.getCostCenterID());
			accountAssignDtl.setProfitCenterID(servicesAssign.getProfitCenterID());
			accountAssignDtl.setGLAccountID(servicesAssign.getGlAccountID());
			accountAssignDtl.setBusinessAreaID(servicesAssign.getBusinessAreaID());
			accountAssignDtl.setAssetID(servicesAssign.getAssetID());
			accountAssignDtl.setWBSElementID(servicesAssign.getwBSElementID());
			accountAssignDtl.setNetworkID(servicesAssign.getNetworkID());
			accountAssignDtl.setActivityID(servicesAssign.getActivityID());
			accountAssignDtl.setOrderCategory(servicesAssign.getOrderCategory());
			accountAssignDtl.setOrderNo(servicesAssign.getPPOrderNo());
			percentageLeft = percentageLeft.add(BusinessQuantity);
		}
		// A single entry gives single assignment (0), and several entries give 1 for both the
		// means and the invoice assignment.
		boolean multi = assignToAccountMaps.size()==1 ? false : true;
		requisitionDtl.setAccountAssignmentMeans(multi?1:0);
		requisitionDtl.setInvoiceAssignment(multi?1:0);
	}
	
	/**
	 * @Title collectServicesAssign
	 * @Description 按帐户分配类别汇总服务分配数据
	 */
	private void collectServicesAssign(EMM_PR_ServicesDtl_AssignDtl assignDtl,EGS_AccountAssignCategory assignCategory, Map<String, PurchaseServicesAssign> assignToAccountMaps) throws Throwable {
		String key = "";
		// Category K merges rows by cost center and G/L account, and A merges them by asset and
		// G/L account. Any other category keys by row OID, so no two rows merge.
		if(assignCategory.getCode().equalsIgnoreCase("K")) {
			key = String.format("%s-%s", assignDtl.getCostCenterID(),assignDtl.getGLAccountID());
		}else if(assignCategory.getCode().equalsIgnoreCase("A")) {
			key = String.format("%s-%s", assignDtl.getAssetID(),assignDtl.getGLAccountID());
		}else {
			key = TypeConvertor.toString(assignDtl.getOID());
		}
		// A later row with the same key replaces the stored net value. Its quantity percentage is
		// not added, so the first row's percentage stays.
		if(assignToAccountMaps.containsKey(key)) {
			assignToAccountMaps.get(key).setNetValue(assignDtl.getNetValue());
		}else {
			PurchaseServicesAssign servicesAssign = new PurchaseServicesAssign();
			servicesAssign.setAssetID(assignDtl.getAssetID());
			servicesAssign.setNetValue(assignDtl.getNetValue());
			servicesAssign.setCostCenterID(assignDtl.getCostCenterID());
			servicesAssign.setGlAccountID(assignDtl.getGLAccountID());
			servicesAssign.setProfitCenterID(assignDtl.getProfitCenterID());
			servicesAssign.setBusinessAreaID(assignDtl.getBusinessAreaID());
			servicesAssign.setwBSElementID(assignDtl.getWBSElementID());
			servicesAssign.setNetworkID(assignDtl.getNetworkID());
			servicesAssign.setActivityID(assignDtl.getActivityID());
			servicesAssign.setQuantityPercen(assignDtl.getQuantityPercentage());
			servicesAssign.setOrderCategory(assignDtl.getOrderCategory());
			servicesAssign.setPPOrderNo(assignDtl.getOrderNo());
			assignToAccountMaps.put(key, servicesAssign);
		}	
	}
	private void collectLimitAssign(EMM_PR_LimitAssignDtl assignDtl,EGS_AccountAssignCategory assignCategory, Map<String, PurchaseServicesAssign> assignToAccountMaps) throws Throwable {
		String key = "";
		if(assignCategory.getCode().equalsIgnoreCase("K")) {
			key = String.format("%s-%s", assignDtl.getCostCenterID(),assignDtl.getGLAccountID());
		}else if(assignCategory.getCode().equalsIgnoreCase("A")) {
			key = String.format("%s-%s", assignDtl.getAssetID(),assignDtl.getGLAccountID());
		}else {
			key = TypeConvertor.toString(assignDtl.getOID());
		}
		if(assignToAccountMaps.containsKey(key)) {
			assignToAccountMaps.get(key).setNetValue(assignDtl.getNetValue());
		}else {
			PurchaseServicesAssign servicesAssign = new PurchaseServicesAssign();
			servicesAssign.setAssetID(assignDtl.getAssetID());
			servicesAssign.setNetValue(assignDtl.getNetValue());
			servicesAssign.setCostCenterID(assignDtl.getCostCenterID());
			servicesAssign.setGlAccountID(assignDtl.getGLAccountID());
			servicesAssign.setProfitCenterID(assignDtl.getProfitCenterID());
			servicesAssign.setBusinessAreaID(assignDtl.getBusinessAreaID());
			servicesAssign.setwBSElementID(assignDtl.getWBSElementID());
			servicesAssign.setNetworkID(assignDtl.getNetworkID());
			servicesAssign.setActivityID(assignDtl.getActivityID());
			servicesAssign.setQuantityPercen(assignDtl.getQuantityPercentage());
			servicesAssign.setOrderCategory(assignDtl.getOrderCategory());
			servicesAssign.setPPOrderNo(assignDtl.getOrderNo());		
			assignToAccountMaps.put(key, servicesAssign);	
		}	
	}
	
	
	
	
	/**
	 * @Title servicesAssign
	 * @Description 服务分配的预计算净值
	 * @param requisitionDtlOID 采购申请行OID
	 * @param requisitionServicesDtlOID 服务行OID
	 * @param isFilled 是否转换到帐户分配数据
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void servicesAssign(Long requisitionDtlOID,Long requisitionServicesDtlOID,boolean isFilled) throws Throwable {
		// Negative IDs are skipped, but zero still goes on to the lookups.
		if(requisitionDtlOID<0L || requisitionServicesDtlOID<0L) {return;}
		MM_PurchaseRequisition billContext = MM_PurchaseRequisition.parseEntity(this.getMidContext());
		
		//转存服务数据净值
		List<EMM_PR_ServicesDtl> servicesDtls = EntityUtil.filter(billContext.emm_pR_ServicesDtls(),EntityUtil.toMap("OID",requisitionServicesDtlOID));
		if(servicesDtls.size()==0) {return;}
		EMM_PR_ServicesDtl servicesDtl = servicesDtls.get(0);
		
		//计算服务的总采购净值
		BigDecimal totalNetPrie = servicesDtl.getQuantity().multiply(servicesDtl.getGrossPrice());//净值=服务数量*总价
		
		//获取服务分配的数量分配百分比
		List<EMM_PR_ServicesDtl_AssignDtl> assignDtls = EntityUtil.filter(billContext.emm_pR_ServicesDtl_AssignDtls(),EntityUtil.toMap("POID",requisitionServicesDtlOID));
		BigDecimal totalPurpose = BigDecimal.ZERO;
		for (EMM_PR_ServicesDtl_AssignDtl assignDtl : assignDtls) {
			totalPurpose = totalPurpose.add(assignDtl.getQuantityPercentage());
		}
		// With no percentages there is nothing to split, so the net values and the conversion are
		// both skipped.
		if(totalPurpose.compareTo(BigDecimal.ZERO) ==0) {return;}
		
		//分配从尾部、依次分摊每个成本中心的数量分配百分比
		BigDecimal totalRequisitionDtlQuantityPercentage =  totalPurpose;
		int assignDtlsLen = assignDtls.size();
		int i = 1;
		// Rows are walked from the end, and each share is cut from what is left. With a total of
		// 100 and percentages 1, 1, 1, the walk gives 33.3333333333, then 33.3333333334, and the
		// last row takes the remaining 33.3333333333, so the rows add up to 100.
		for (int j = assignDtlsLen-1; j >= 0; j--) {
			EMM_PR_ServicesDtl_AssignDtl assignDtl = assignDtls.get(j);
			BigDecimal netValue = BigDecimal.ZERO;
			BigDecimal assignDtlQantity = assignDtl.getQuantityPercentage();
			// The count compared here covers every service assignment row in the bill, not only
			// the rows in assignDtls.
			if (i == billContext.emm_pR_ServicesDtl_AssignDtls().size()) {
				netValue = totalNetPrie;
			} else {
				if (totalPurpose.compareTo(BigDecimal.ZERO)==1) {
					// Rounding mode 4 is ROUND_HALF_UP, kept to 10 decimals.
					netValue = totalNetPrie.multiply(assignDtlQantity).divide(totalPurpose,10,4);
				}
			}
			assignDtl.setNetValue(netValue);
			if(billContext.emm_pR_ServicesDtl_AssignDtls().size() ==1) {
				assignDtl.setPercentage(BigDecimal.ONE);
			}else {
				if (totalRequisitionDtlQuantityPercentage.compareTo(BigDecimal.ZERO)==1) {
					// Divides by the unchanged starting total, so each row's percentage is its
					// share of the whole. With 1, 1, 1 each row gets 0.3333333333.
					assignDtl.setPercentage(assignDtlQantity.divide(totalRequisitionDtlQuantityPercentage,10,4));
				}
			}
			totalNetPrie = totalNetPrie.subtract(netValue);
			totalPurpose = totalPurpose.subtract(assignDtlQantity);
			i++;
		}
		if (isFilled) {
			serviceAssignDataToAccountAssign(requisitionDtlOID);
		}
		return;
	}

	
	/**
	 * @Title limitAssign
	 * @Description 限制帐户分配的预计算净值
	 * @param requisitionDtlOID 采购申请行OID
	 * @param isFilled 是否转换到帐户分配数据
	 * @throws Throwable
	 */
	public void limitAssign(Long requisitionDtlOID,boolean isFilled) throws Throwable {
		// Zero or negative IDs do nothing.
		if(requisitionDtlOID <=0L) return;
		MM_PurchaseRequisition billContext = MM_PurchaseRequisition.parseEntity(this.getMidContext());
		// The expected value of the line is what gets split among its limit rows.
		BigDecimal totalNetPrie = billContext.emm_purchaseRequisitionDtl(requisitionDtlOID).getExpectedValue();
		List<EMM_PR_LimitAssignDtl> assignDtls = billContext.emm_pR_LimitAssignDtls("POID", requisitionDtlOID);
		
		//获取限制帐户分配的数量分配百分比
		BigDecimal totalPurpose = BigDecimal.ZERO;
		for (EMM_PR_LimitAssignDtl assignDtl : assignDtls) {
			totalPurpose = totalPurpose.add(assignDtl.getQuantityPercentage());
		}

		//分配从尾部、依次分摊每个成本中心的数量分配百分比
		int i = 1;
		DataTable limitAssignDtl = billContext.getDataTable("EMM_PR_LimitAssignDtl");
		// Walks every row of the EMM_PR_LimitAssignDtl table by index, while totalPurpose was
		// summed only over rows with this POID.
		for (int j = limitAssignDtl.size()-1; j >= 0; j--) {
			BigDecimal netValue = BigDecimal.ZERO;
			BigDecimal assignDtl = limitAssignDtl.getNumeric(j, "QuantityPercentage");
			// The row reached when i equals the limit assignment count takes whatever net value is
			// left, so the rounding remainder lands there.
			if (i == billContext.emm_pR_LimitAssignDtls().size()) {
				netValue = totalNetPrie;
			} else {
				if (totalPurpose.compareTo(BigDecimal.ZERO)==1) {
					netValue = totalNetPrie.multiply(assignDtl).divide(totalPurpose,10,4);
				}
			}
			limitAssignDtl.setNumeric(j, "NetValue", netValue);
			totalNetPrie = totalNetPrie.subtract(netValue);
			totalPurpose = totalPurpose.subtract(assignDtl);
			i++;
		}
		if (isFilled) {serviceAssignDataToAccountAssign(requisitionDtlOID);}
	}

	
	
	
	/**
	 *	展开物料BOM至组件清单
	 *	isFostering为true且已有组件时不重新展开，否则先删除当前行的组件再展开
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void doExplodeBOM(Long requisitionDtlOID, boolean isFostering) throws Throwable {
		MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.parseEntity(this.getMidContext());
		EMM_PurchaseRequisitionDtl purchaseRequisitionDtl = purchaseRequisition.emm_purchaseRequisitionDtl(requisitionDtlOID);
		EMM_ItemCategories itemCategories = (EMM_ItemCategories)EMM_ItemCategories.load(this.getMidContext(), purchaseRequisitionDtl.getItemCategoryID());
		// 项目类别不是L时不分解
		if (!itemCategories.getCode().equalsIgnoreCase("L")) { return; }
		List componentBill = purchaseRequisition.emm_componentBills("POID", requisitionDtlOID);
		// When isFostering is true and components exist, the existing list is kept. Otherwise this
		// line's components are deleted and exploded again.
		if (isFostering) {
			if (componentBill.size() > 0) {return;}
		} else {
			DataTable dataTable = purchaseRequisition.getDataTable("EMM_ComponentBill");
			int[] lines = dataTable.fastFilter("POID", requisitionDtlOID);
			// Deletes from the highest index down, so the indexes still waiting in lines stay
			// valid.
			for (int i = lines.length - 1; i >= 0; i--) {
				dataTable.delete(lines[i]);
			}
		}
		//按工厂和物料展开BOM至组件清单
		Long plantID = purchaseRequisitionDtl.getPlantID();
		Long materialID = purchaseRequisitionDtl.getMaterialID();
		// With no plant or material, or with a zero quantity, nothing is exploded. The table is
		// flagged dirty anyway, since rows may have been deleted above.
		if (!(plantID > 0 && materialID > 0)||purchaseRequisitionDtl.getBusinessQuantity().compareTo(BigDecimal.ZERO)==0) {
			this.getDocument().addDirtyTableFlag("EMM_ComponentBill");
			return ;
		}
		BigDecimal onAssemblyQuantity = BigDecimal.ZERO; //额定批量大小
		// With no positive denominator the assembly quantity stays zero.
		if(purchaseRequisitionDtl.getOrder2BaseDenominator()>0) {
			onAssemblyQuantity = BigDecimal.valueOf(purchaseRequisitionDtl.getOrder2BaseNumerator() / purchaseRequisitionDtl.getOrder2BaseDenominator())
					.multiply(purchaseRequisitionDtl.getBusinessQuantity());
		}
		
		// The BOM usage is the one with code "1".
		Long bomUsageID = EPP_BOMUsage.loader(getMidContext()).Code("1").loadNotNull().getOID();
		DataTable materialAssemblyDtlDataTable = new MaterialAssemblyDevelopment(getMidContext()).materialAssemblyData(
								plantID,
								materialID,
								onAssemblyQuantity,
								purchaseRequisitionDtl.getDeliveryDate(),
								0L,
								1,
								bomUsageID,
								1, 
								true);
		
		fillComponentBills(purchaseRequisition, purchaseRequisitionDtl, materialAssemblyDtlDataTable);
		boolean addFlag=materialAssemblyDtlDataTable.size() >0;
		boolean editFlag=materialAssemblyDtlDataTable.size() >0;
		//动态功能
		String.format("SetGridBehavior(5,%s,false,%s)", Boolean.valueOf(addFlag), Boolean.valueOf(editFlag));
	}

	
	
	
}
