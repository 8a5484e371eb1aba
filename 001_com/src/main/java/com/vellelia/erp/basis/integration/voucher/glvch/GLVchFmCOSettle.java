/*
 * Builds general-ledger voucher lines from a cost settlement voucher. initValueBeans reads the
 * settlement voucher and returns early if it is reversed or has no receiver that qualifies.
 * Otherwise it resolves the company code, plant and project objects from the settlement object
 * according to its category, then creates one debit ValueDataCoSettle per qualifying receiver
 * line. populateValueData fills the header values for each of those lines, and postSaveVoucher
 * updates the material FI view and then generates the material ledger from the saved value beans.
 */
package com.vellelia.erp.basis.integration.voucher.glvch;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.material.MaterialFIUpdate;
import com.vellelia.erp.basis.integration.util.CommonIntegration;
import com.vellelia.erp.basis.integration.voucher.beans.ValueBeans;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataCoSettle;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.CO_SettleVoucher;
import com.vellelia.erp.billentity.EAM_TransactionType;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.ECO_CostOrder;
import com.vellelia.erp.billentity.ECO_ProductionOrder;
import com.vellelia.erp.billentity.ECO_SettleVoucherReceive;
import com.vellelia.erp.billentity.ECO_SettlementProfile;
import com.vellelia.erp.billentity.EPM_MaintenanceOrderHead;
import com.vellelia.erp.billentity.EPP_ProductCostCollector;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPS_Activity;
import com.vellelia.erp.billentity.EPS_Network;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.co.ml.voucher.NewMaterialLedgerIntegration;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;

import java.math.BigDecimal;
import java.util.List;

/**
 * 生成成本结算对应的记账凭证主档与明细
 */
public class GLVchFmCOSettle extends GLVchAbstract {
	
	/**
	 * Form key that marks the open document as a settlement voucher; it is also returned by getKey
	 * and passed to the voucher-type lookup.
	 */
	public static final String Key = "CO_SettleVoucher";
	
	/**
	 * Document type passed to CommonIntegration.getVoucherType only when the settlement voucher
	 * has no settlement profile.
	 */
	private final String documentType="SA";
	
	public GLVchFmCOSettle(RichDocumentContext context) {
		super(context);
	}
	
	@Override
	protected void initValueBeans(ValueBeans valueBeans, String billDate, Long defaultOID) throws Throwable {

		// When the open rich document comes from the CO_SettleVoucher form, it is parsed in place,
		// so unsaved data is used; any other form means the voucher is loaded by defaultOID.
		CO_SettleVoucher co_settlevoucher = null;
		RichDocument doc = this.getMidContext().getRichDocument();
		if (IDLookup.getSourceKey(doc.getMetaForm()).equalsIgnoreCase(Key))
			co_settlevoucher = CO_SettleVoucher.parseDocument(doc);
		else
			co_settlevoucher = CO_SettleVoucher.load(this.getMidContext(), defaultOID);
		 
		// A reversed settlement voucher yields no value data, so no voucher lines are added.
		if (co_settlevoucher.getIsReversed() == 1)
			return;	
		
		// fit becomes true at the first receiver that is a fixed asset, GL account or material, or
		// that goes to WIP under result analysis; without one the method returns before any
		// settlement object is loaded or checked.
		boolean fit = false;
		if (co_settlevoucher.eco_settleVoucherReceives() != null ||  co_settlevoucher.eco_settleVoucherReceives().size() > 0) {
			for (ECO_SettleVoucherReceive co_settleVoucherReceive : co_settlevoucher.eco_settleVoucherReceives()) {
				if (co_settleVoucherReceive.getSettleCategory().equalsIgnoreCase("FixedAsset")
						|| co_settleVoucherReceive.getSettleCategory().equalsIgnoreCase("GLAccount")
						|| co_settleVoucherReceive.getSettleCategory().equalsIgnoreCase("Material")
						|| (co_settleVoucherReceive.getIsToWIP() == 1 && co_settlevoucher.getIsResultAnalysis() == 1)) {
					fit = true;
					break;
				}
			}
		}
		
		if (!fit)
			return;		
		
		Long settlementObjID = co_settlevoucher.getSettlementObjID();
		// A settlement object ID of zero or below is rejected before any object is loaded by
		// category.
		if (settlementObjID<=0) 
			MessageFacade.throwException("GLVCHFMCOSETTLE000");//结算对象无效
		
		// All IDs start at 0, so a category without a matching branch leaves them unset, and a
		// companyCodeID still at 0 fails the check after the branches.
		Long companyCodeID = 0l; 
		Long plantID = 0l; 
		Long valuationTypeID = 0l; 
		Long saleOrderItemID = 0l;
		Long wbsElementID = 0l;
		Long networkID = 0l;
		Long activityID = 0l;
		
		// Only the order category codes tested below are handled; any other code leaves
		// companyCodeID at 0, which then raises GLVCHFMCOSETTLE001.
		if (co_settlevoucher.getSettleCategory().equalsIgnoreCase("OrderObject")) {
			if (co_settlevoucher.getOrderCategory().equalsIgnoreCase("01")){
				//成本订单
				ECO_CostOrder eco_costorder = ECO_CostOrder.load(this.getMidContext(), settlementObjID);
				companyCodeID = eco_costorder.getCompanyCodeID();
			}
			else if (co_settlevoucher.getOrderCategory().equalsIgnoreCase("04")) {
				//生产订单
				ECO_ProductionOrder eco_productionorder = ECO_ProductionOrder.load(this.getMidContext(), settlementObjID);	
				plantID = eco_productionorder.getPlantID();
				companyCodeID = eco_productionorder.getCompanyCodeID();
			}
			else if (co_settlevoucher.getOrderCategory().equalsIgnoreCase("10") || co_settlevoucher.getOrderCategory().equalsIgnoreCase("40") ) {
				//工单
				EPP_ProductionOrder epp_productionorder = EPP_ProductionOrder.load(this.getMidContext(), settlementObjID);
				// For work orders the company code comes from the production plant, and the
				// valuation type and sales order item are kept for the material line and the
				// sales-document fields set later.
				plantID = epp_productionorder.getProductPlantID();
				companyCodeID = BK_Plant.load(this.getMidContext(), plantID).getCompanyCodeID();
				valuationTypeID = epp_productionorder.getGlobalValuationTypeID();
				saleOrderItemID = epp_productionorder.getSaleOrderItemID();
			}
			else if (co_settlevoucher.getOrderCategory().equalsIgnoreCase("30")) {
				//维护订单
				EPM_MaintenanceOrderHead epm_maintenanceorderhead = EPM_MaintenanceOrderHead.load(this.getMidContext(), settlementObjID);	
				plantID = epm_maintenanceorderhead.getMaintPlantID();
				companyCodeID = epm_maintenanceorderhead.getOrgCompanyCodeID();
			}	
			else if (co_settlevoucher.getOrderCategory().equalsIgnoreCase("05")) {
				//相应源单据为成本收集器表
				EPP_ProductCostCollector epp_productcostcollector = EPP_ProductCostCollector.load(this.getMidContext(), settlementObjID);
				//工厂
				plantID = epp_productcostcollector.getPlantID();
				//工厂所属公司代码
				companyCodeID = BK_Plant.load(this.getMidContext(), plantID).getCompanyCodeID();
			}
		}
		else if (co_settlevoucher.getSettleCategory().equals("OrderItem")) {
			//获取对应的工厂
			Long dyn_orderID = co_settlevoucher.getDynOrderID();
			// OrderItem uses the dynamic order ID, not settlementObjID, to find the production
			// order.
			EPP_ProductionOrder epp_productionorder = EPP_ProductionOrder.load(this.getMidContext(), dyn_orderID);
			plantID = epp_productionorder.getProductPlantID();
			//通过工厂获取公司代码
			companyCodeID = BK_Plant.load(this.getMidContext(), plantID).getCompanyCodeID();
		}
		else if (co_settlevoucher.getSettleCategory().equals("WBSEle")) {
			//相应源单据为WBS元素
			EPS_WBSElement eps_wbselement = EPS_WBSElement.load(this.getMidContext(), co_settlevoucher.getSettlementObjID());
			//WBS元素
			wbsElementID = eps_wbselement.getOID();
			
			//公司代码
			companyCodeID = eps_wbselement.getCompanyCodeID();
		}
		else if (co_settlevoucher.getSettleCategory().equals("NetWork")) {
			// A network fills the network and its WBS element, and an activity below fills
			// activity, network and WBS element, so deeper project objects carry more account
			// assignments onto each line.
			EPS_Network eps_network = EPS_Network.load(getMidContext(), settlementObjID);
			//网络
			networkID = eps_network.getOID();
			//wbs元素
			wbsElementID = eps_network.getWBSElementID();
			//公司代码
			companyCodeID = eps_network.getCompanyCodeID();
		}
		else if (co_settlevoucher.getSettleCategory().equals("Activity")) {
			EPS_Activity eps_activity = EPS_Activity.load(getMidContext(), settlementObjID);
			//活动
			activityID = eps_activity.getOID();
			//网络
			networkID = eps_activity.getNetworkID();
			//wbs元素
			wbsElementID = eps_activity.getWBSElementID();
			//公司代码
			companyCodeID = eps_activity.getCompanyCodeID();
		}

		// Also reached when the settle category matched none of the branches above.
		if (companyCodeID<=0)
			MessageFacade.throwException("GLVCHFMCOSETTLE001");//公司代码无效
		
		// Second pass over the receivers: lines outside the accepted categories are skipped, and
		// each accepted line becomes its own ValueDataCoSettle keyed by the receiver's SOID and
		// OID.
		for (ECO_SettleVoucherReceive co_settleVoucherReceive : co_settlevoucher.eco_settleVoucherReceives()) {
			//按条目产生凭证
			String settleCategory = co_settleVoucherReceive.getSettleCategory();
			if (settleCategory.equals("GLAccount")||settleCategory.equals("FixedAsset")
					|| settleCategory.equals("Material")||(settleCategory.isEmpty() && co_settlevoucher.getIsResultAnalysis()==1)) {
				ValueDataCoSettle valueData = new ValueDataCoSettle(this.getMidContext(), valueBeans, billDate, co_settleVoucherReceive.getSOID(), co_settleVoucherReceive.getOID());
				// Called once per receiver, so the company code record is loaded again and the
				// periods, posting date and voucher type are set again for every line.
				this.populateValueData(valueData,companyCodeID,co_settlevoucher);
				valueData.setBillMoney(co_settleVoucherReceive.getMoney());
				valueData.setBillMoney_L(valueData.getBillMoney().multiply(valueData.getBillExchangeRate()).setScale(2, RoundingMode));
				valueData.setRecCategory(settleCategory);
				valueData.setCurrencyID(co_settleVoucherReceive.getCurrencyID());
				valueData.setLineDirection(1);	//都为借方
				valueData.setPlantID(plantID);
				// The order reference always uses the dynamic order ID with the voucher's order
				// category, whatever the settle category is.
				valueData.setOrderBillID(co_settlevoucher.getDynOrderID(), co_settlevoucher.getOrderCategory()); 
				valueData.setWBSElementID(wbsElementID);
				valueData.setNetworkID(networkID);
				valueData.setActivityID(activityID);
				
				// A sales order item from a work order takes priority, and its SOID, OID and
				// assessment are copied. Only when there is none does a WBS element set assessment
				// "M".
				if(saleOrderItemID>0) {
					ESD_SaleOrderDtl saleOrderDtl = ESD_SaleOrderDtl.loader(this.getMidContext()).OID(saleOrderItemID).loadNotNull();
					valueData.setSDBillID(saleOrderDtl.getSOID());
					valueData.setSDBillDtlID(saleOrderDtl.getOID());
					valueData.setAssessment(saleOrderDtl.getAssessment());
				}else if(wbsElementID>0) {
					valueData.setAssessment("M");
				}				
				Long costElementID = co_settleVoucherReceive.getCostElementID();
				// LID stays "_" only for an empty-category receiver that does not go to WIP.
				// Otherwise it becomes "S" for a GL account, "A" for an asset, "M" for material,
				// or "W1" for WIP.
				String LID = "_";
				
				//科目
				if(settleCategory.equals("GLAccount")) {
					//成本要素有值时，其"科目"必须有值，否则报错
					if(costElementID>0) {
						ECO_CostElement eco_costElement = ECO_CostElement.load(this.getMidContext(), costElementID);
						if(eco_costElement.getAccountID()<=0) {
							MessageFacade.throwException("GLVCHFMCOSETTLE002",eco_costElement.getCode());
						}
						// The cost element's account goes into a separate field, while the GL
						// account itself comes from the receiver's dynamic cost object on the next
						// line.
						valueData.setYCGBAccountID(eco_costElement.getAccountID());
					}
					valueData.setGLAccountID(co_settleVoucherReceive.getDynCostObjectID());
					valueData.setCostCenterID(co_settleVoucherReceive.getCostCenterID());
					LID = "S";
					
					//固定资产
				}else if(settleCategory.equals("FixedAsset")) {
					//成本要素有值时，其"科目"必须有值，否则报错
					if(costElementID>0) {
						ECO_CostElement eco_costElement = ECO_CostElement.load(this.getMidContext(), costElementID);
						if(eco_costElement.getAccountID()<=0) {
							MessageFacade.throwException("GLVCHFMCOSETTLE002",eco_costElement.getCode());
						}
						valueData.setYCGBAccountID(eco_costElement.getAccountID());
					}
					valueData.setAMAssetID(co_settleVoucherReceive.getDynCostObjectID());
					valueData.setAMAssetValueDate(co_settlevoucher.getAssetValueDate());
					// The asset transaction type is looked up by code "115" again on each fixed
					// asset line.
					valueData.setAMTransactionTypeID(EAM_TransactionType.loader(this.getMidContext()).Code("115").load().getOID());
					LID = "A";
					
					//物料
				}else if(settleCategory.equals("Material")) {
					// The valuation type and sales order item are those taken from a work order,
					// or 0 otherwise. The profit center is set by initProfitCenter only after this
					// material info is in place.
					valueData.setMaterialInfo(valuationTypeID, co_settleVoucherReceive.getDynCostObjectID(), 0l, "", saleOrderItemID, wbsElementID, co_settleVoucherReceive.getBaseUnitID(), co_settleVoucherReceive.getDivisionID());
					this.initProfitCenter(valueData);
					LID = "M";
					// Going to WIP overrides "M" with "W1" and flags the line as WIP.
					if(co_settleVoucherReceive.getIsToWIP()==1) {
						LID = "W1";
						valueData.setToWIP(true);
					}
				}else {  //settleCategory为空时
					if(co_settlevoucher.getIsResultAnalysis()==1) {
						if(co_settleVoucherReceive.getIsToWIP()==1) {
							LID = "W1";
							valueData.setToWIP(true);
						}
					}						
				}
				valueData.setLID(LID);
				// calMoney runs last, after the LID, amounts and currency are all set.
				valueData.calMoney();
			}
		}
	}

	@Override
	protected void postSaveVoucher(ValueBeans vbs, String srcKey) throws Throwable {
		// Runs once the voucher has been saved: the material FI view update comes first, then
		// material ledger generation from the same value beans.
		MaterialFIUpdate mmud = new MaterialFIUpdate(this.getMidContext());
		mmud.MaterialFIViewUpdate(vbs);
		new NewMaterialLedgerIntegration(this.getMidContext()).genMaterialLedger(vbs);
	}
	
	/**
	 * Header values come from the settlement voucher: the company code, fiscal year and post
	 * period; today as the document date; and as the posting date, the last day of the voucher's
	 * fiscal period under the company code's period type.
	 */
	private void populateValueData(ValueData valueData,Long companyCodeID,CO_SettleVoucher co_settleVoucher) throws Throwable {
		valueData.setCompanyCodeID(companyCodeID);
		valueData.setPostingFiscalYear(co_settleVoucher.getFiscalYear());
		valueData.setPostingFiscalPeriod(co_settleVoucher.getPostPeriod());
		valueData.setDocumentDate(ERPDateUtil.getNowDateLong());
		Long periodTypeID = BK_CompanyCode.loader(this.getMidContext()).OID(companyCodeID).loadNotNull().getPeriodTypeID();
		
		valueData.setPostingDate(new PeriodFormula(this.getMidContext()).getLastDateByFiscalPeriod(periodTypeID,co_settleVoucher.getFiscalYear(),co_settleVoucher.getFiscalPeriod()));//过帐日期
		// Business transaction code KOAE is fixed for every settlement line.
		valueData.setBusinessTransactionCode("KOAE");
		valueData.setBillExchangeRate(BigDecimal.ZERO);
		
		//优先获取结算参数文件中的凭证类型
		if(co_settleVoucher.getSettlementProfileID()>0) {
			valueData.setVoucherTypeID(ECO_SettlementProfile.load(this.getMidContext(), co_settleVoucher.getSettlementProfileID()).getVoucherTypeID());	
		}else {
			// Fallback lookup by document type "SA" and this integration's key.
			valueData.setVoucherTypeID(CommonIntegration.getVoucherType(this.getMidContext(), this.documentType,Key));
		}
	}

	@Override
	public String getKey() {
		return Key;
	}

}
