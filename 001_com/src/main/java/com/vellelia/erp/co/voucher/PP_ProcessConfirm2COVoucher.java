/*
 * Turns a process confirmation into a controlling voucher that moves activity cost from the
 * confirming cost center onto the production order. genCOVoucher returns 0 for a non-positive
 * BillID or an already reversed confirmation. For a reversing confirmation it instead reverses the
 * vouchers of the cancelled source confirmation through reverCOVoucher. Otherwise it works out the
 * version, fiscal year and period, exchange rate type and a price plan for each confirmed activity
 * type. Each such line becomes a pair of detail rows built by fillVoucherDtl. The voucher is saved
 * and linked to the confirmation only if at least one pair was built.
 */
package com.vellelia.erp.co.voucher;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_ControllingArea;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.COVoucher;
import com.vellelia.erp.billentity.ECO_ActivityType;
import com.vellelia.erp.billentity.ECO_ActivityTypePricePlan;
import com.vellelia.erp.billentity.ECO_Version;
import com.vellelia.erp.billentity.ECO_Version_ctrAreaYearDtl;
import com.vellelia.erp.billentity.ECO_VoucherDtl;
import com.vellelia.erp.billentity.ECO_VoucherHead;
import com.vellelia.erp.billentity.EPP_ProcessConfirm_ActiveType;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.PP_ProcessConfirm;
import com.vellelia.erp.co.formula.ControllingAreaFormula;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

public class PP_ProcessConfirm2COVoucher {
	
	public PP_ProcessConfirm2COVoucher() {
		
	}
	
	/**
	 * Returns the OID of the saved voucher, or 0 when no voucher was written, including the
	 * reversal path.
	 */
	public static Long genCOVoucher(EntityContextAction eca, PP_ProcessConfirm conf) throws Throwable {
		Long billID = conf.getBillID();
		if(billID <= 0) return 0L;
		// A confirmation that was itself reversed produces nothing.
		if(conf.getIsReversed()==1) return 0L;
	
		//反冲凭证
		if(conf.getFromReverse() == 1) {
			// Reversal vouchers are keyed to the source confirmation's ID, not to this
			// confirmation's BillID.
			Long sourceBillLongID = conf.getSourceBillID_CancelProcess();
			reverCOVoucher(eca,sourceBillLongID);
			return 0L;
		}
		
		Long controllingAreaID = conf.getControllingAreaID();
		Long costCenterID = conf.getCostCenterID();
		// Posting always uses the version with code "0", and its OID also drives the activation
		// check, the exchange rate type and the price plan lookup.
		ECO_Version version = ECO_Version.loader(eca.getMidContext()).Code("0").loadNotNull();
		Long versionID = version.getOID();
		BK_ControllingArea controllingArea = BK_ControllingArea.load(eca.getMidContext(), controllingAreaID);
		//本位币ID
		Long groupCurrencyID = controllingArea.getCurrencyID();
		//载入控制范围期间标识
		Long periodType = controllingArea.getPeriodTypeID();
		Long voucherDate = conf.getConfirmDate();
		
		PeriodFormula pd = new PeriodFormula(eca);

		// Year and period both come from the confirmation date under the controlling area's period
		// type, and the same pair later selects the price plan.
		int fiscalYear = pd.getYearByDate(periodType, voucherDate);
		int fiscalPeriod = pd.getPeriodByDate(periodType,voucherDate);

		ControllingAreaFormula caf = new ControllingAreaFormula(eca.getMidContext());
		boolean isActive = caf.checkCostCenterActive(versionID, controllingAreaID, fiscalYear);
		BK_CostCenter costCenter = BK_CostCenter.load(eca.getMidContext(), costCenterID);
		
		String costCenterUseCode = costCenter.getUseCode();
		// Stops the whole voucher when the cost center is not active in version 0 for the fiscal
		// year.
		if(!isActive) throw new Exception("版本 0 控制范围"+controllingArea.getCode()+"_"+controllingArea.getName()+"未启用成本中心"+costCenter.getCode()+"_"+costCenter.getName()+"");

		//控制区域编码
		String controllingAreaUseCode = controllingArea.getCode();
		// Yields 0 when no unlocked year entry of the version matches the fiscal year.
		Long exchRateTypeID = loadExchRateTypeID(eca.getMidContext(), versionID, controllingAreaID, fiscalYear);
		Long costCenterCurrencyID = costCenter.getCurrencyID();
		//获取公司代码
		Long clientID = conf.getClientID();
		Long productionOrderID = conf.getProductionOrderID();
		// The order's plant supplies the company code for the order-side row, while the
		// cost-center row uses the cost center's own company code.
		EPP_ProductionOrder eppOrder = EPP_ProductionOrder.load(eca.getMidContext(), productionOrderID);
		BK_Plant plant = BK_Plant.load(eca.getMidContext(), eppOrder.getPlantID());
		Long companyCodeID = plant.getCompanyCodeID();
		//向COVoucher写入数据
		COVoucher coVoucher1 = eca.newBillEntity(COVoucher.class);
		coVoucher1.setClientID(clientID);
		coVoucher1.setHeadControllingAreaID(controllingAreaID);
		coVoucher1.setHeadVersionID(versionID);
		coVoucher1.setHeadVoucherDate(voucherDate);
		//凭证过账日期
		coVoucher1.setHeadPostingDate(voucherDate);
		//原始凭证转换日期
		coVoucher1.setHeadTranslateDate(voucherDate);
		coVoucher1.setHeadFiscalYear(fiscalYear);
		coVoucher1.setHeadFiscalPeriod(fiscalPeriod);
		coVoucher1.setHeadExchRateTypeID(exchRateTypeID);
		//凭证类型及主键
		coVoucher1.setHeadBusinessType("RKL");
		coVoucher1.setHeadObjectKey("PP_ProcessConfirm");
		coVoucher1.setHeadObjectBillID(billID);
		coVoucher1.setReferDeal("COBK");
		NewCOVoucher.processVoucherHead(eca.getMidContext(), coVoucher1);
		// 按作业类型生成凭证明细
		if (conf.epp_processConfirm_ActiveTypes() != null && conf.epp_processConfirm_ActiveTypes().size() > 0) {
			for (EPP_ProcessConfirm_ActiveType ppconfActiveType : conf.epp_processConfirm_ActiveTypes()) {
				Long activeTypeID = ppconfActiveType.getActivityTypeID();
				BigDecimal activityTypeQuantity = ppconfActiveType.getConfirmActiveTypeQuantity();
				Long itemUnitID = ppconfActiveType.getActivityTypeUnitID();
				// Rows without an activity type or with zero quantity are skipped and add no
				// detail pair.
				if (activeTypeID > 0 && BigDecimal.ZERO.compareTo(activityTypeQuantity) != 0) {
					ECO_ActivityType eppActiveType = ECO_ActivityType.load(eca.getMidContext(), activeTypeID);
					Long costElementID = eppActiveType.getAllocationCostElementID();
					// An activity type needs a positive allocation cost element before it can be
					// posted.
					if(costElementID <= 0) throw new Exception("作业类型"+eppActiveType.getUseCode()+"_"+eppActiveType.getName()+"中未分配成本要素！");
					// The plan is matched on the cost center, period and the cost center's
					// currency, so a plan kept in another currency is not found.
					ECO_ActivityTypePricePlan eppActiveTypePricePlan = loadActivityTypePricePlan(eca.getMidContext(), clientID, controllingAreaID, versionID, costCenterID, fiscalYear, fiscalPeriod, activeTypeID, costCenterCurrencyID);
					if(eppActiveTypePricePlan == null) throw new Exception("未定义成本控制范围"+ controllingArea.getCode() +"_"+ controllingArea.getName()+ "中的作业类型"+eppActiveType.getUseCode()+"_"+eppActiveType.getName()+"在版本"+version.getCode()+"_"+version.getName()+"，会计期"+fiscalYear+"年"+fiscalPeriod+"月下的价格计划！");
					//计算金额
					BigDecimal itemMoney = BigDecimal.ZERO;
					// With price unit 0 the amount is quantity × (fixed + variable) with no
					// rounding. Otherwise it is divided by the price unit and rounded half up to 2
					// decimals, e.g. quantity 3, fixed 40, variable 10, unit 100 gives 3 × 50 /
					// 100 = 1.50.
					if(eppActiveTypePricePlan.getPriceUnit().compareTo(BigDecimal.ZERO) == 0) {
						itemMoney = activityTypeQuantity.multiply(eppActiveTypePricePlan.getFixUnitPrice().add(eppActiveTypePricePlan.getVariableUnitPrice()));
					} else {
						itemMoney = activityTypeQuantity.multiply(eppActiveTypePricePlan.getFixUnitPrice().add(eppActiveTypePricePlan.getVariableUnitPrice())).divide(eppActiveTypePricePlan.getPriceUnit(),2,BigDecimal.ROUND_HALF_UP);
					}

					// The cost-center number joins area code, cost center code and activity type
					// code. The order number uses the production order's numeric ID rather than a
					// code. Both rows take the cost-center number as source object number.
					String objectNumberCC = "KL_" + controllingAreaUseCode +"_"+ costCenterUseCode+"_"+eppActiveType.getUseCode();
					String busiObjectNumber = "OR_" + controllingAreaUseCode +"_"+ conf.getProductionOrderID();
	
					// Cost-center row: order ID 0 makes fillVoucherDtl set the cost center,
					// direction is -1, and partner data comes from the cost center.
					ECO_VoucherDtl voucherDtl3 = coVoucher1.newECO_VoucherDtl();
					fillVoucherDtl(
							eca.getMidContext(),
							coVoucher1,
							voucherDtl3,
							costElementID,
							costCenterID,
							0L,
							activeTypeID,
							activityTypeQuantity,
							itemUnitID,
							groupCurrencyID,
							itemMoney,
							costCenter.getCompanyCodeID(),
							costCenter.getProfitCenterID(),
							costCenter.getBusinessAreaID(),
							costCenter.getFunctionalAreaID(),
							objectNumberCC,
							busiObjectNumber,
							objectNumberCC,
							-1,
							exchRateTypeID
							);
					voucherDtl3.setObjectClass("OC");
					// Order row: a positive order ID makes it order-assigned with direction 1 and
					// the same amount as the first row. Object and business object numbers are
					// swapped relative to the cost-center row.
					ECO_VoucherDtl voucherDtl4 = coVoucher1.newECO_VoucherDtl();
					fillVoucherDtl(
							eca.getMidContext(),
							coVoucher1,
							voucherDtl4,
							costElementID,
							0L,
							productionOrderID,
							activeTypeID,
							activityTypeQuantity,
							itemUnitID,
							groupCurrencyID,
							itemMoney,
							companyCodeID,
							eppOrder.getProfitCenterID(),
							eppOrder.getBusinessAreaID(),
							eppOrder.getFunctionalAreaID(),
							busiObjectNumber,
							objectNumberCC,
							objectNumberCC,
							1,
							exchRateTypeID
							);
					voucherDtl4.setObjectClass("PR");
					//双行视图信息
					NewCOVoucher.processDtlParterFieldValue(voucherDtl3, voucherDtl4, true);
				}
			}
		}
		// Saving and linking happen only when at least one detail pair exists, so a confirmation
		// without postable activities leaves nothing stored.
		if(coVoucher1.eco_voucherDtls().size()>0) {
			eca.save(coVoucher1);
			// 生成来源单据与控制凭证的关联
			NewCOVoucher.saveIntegrationRelation(eca, coVoucher1, "PP_ProcessConfirm", billID);
			return coVoucher1.getOID();
		}
		return 0L;
	}
	
	/**
	 * Reverses every unreversed voucher linked to the given confirmation through the integration
	 * relation. It then reverses at most one unreversed, non-reversal head of type "RKLN" keyed to
	 * it.
	 */
	public static void reverCOVoucher(EntityContextAction eca, Long billID) throws Throwable {
		//获得对应控制凭证ID
		DataTable dt = eca.getMidContext().getPrepareResultSet("select TgtBillID from EFI_IntegrationRelation a left join ECO_VoucherHead h on a.TgtBillID=h.SOID"
				+" where IsReversed=0 and SrcBillKey=? and SrcSOID=?",new Object[] {"PP_ProcessConfirm",billID});
		for(int i=0;i<dt.size();i++){
			// Each linked voucher gets its own reversal voucher.
			Long voucherID = dt.getLong(i, "TgtBillID");
			//生成反冲凭证
			NewCOVoucher.genReverseVoucher(eca, voucherID);
		}
		
		//除控制凭证，其它也要反冲
		ECO_VoucherHead voucherHead = ECO_VoucherHead.loader(eca.getMidContext()).HeadObjectKey("PP_ProcessConfirm").HeadObjectBillID(billID)
				.HeadBusinessType("RKLN").IsReversalDocument(0).IsReversed(0).load();
		if(voucherHead != null) {
			NewCOVoucher.genReverseVoucher(eca, voucherHead.getOID());
		}
	}
	
	// 通用Detail表
	private static void fillVoucherDtl(
			RichDocumentContext _context,
			COVoucher coVoucher,
			ECO_VoucherDtl voucherDtl,
			Long costElementID,
			Long costCenterID,
			Long orderID,
			Long activityTypeID,
			BigDecimal activityTypeQuantity,
			Long unitID,
			Long itemCurrencyID,
			BigDecimal itemMoney,
			Long companyCodeID,
			Long profitCenterID,
			Long businessAreaID,
			Long functionalAreaID,
			String objectNumber,
			String busiObjectNumber,
			String srcObjectNumber,
			int direction,
			Long exchRateTypeID
			) throws Throwable {
		// Fills fields shared by both rows of a pair, with record type 4, then hands the row to
		// processVoucherDtl.
		voucherDtl.setRecordType(4);
		//对象编号
		voucherDtl.setObjectNumber(objectNumber);
		//来源对象编号
		voucherDtl.setSrcObjectNumber(srcObjectNumber);
		//业务对象编号
		voucherDtl.setBusiObjectNumber(busiObjectNumber);
		//成本要素
		voucherDtl.setCostElementID(costElementID);
		voucherDtl.setDirection(direction);
		//作业类型
		voucherDtl.setActivityTypeID(activityTypeID);
		voucherDtl.setActivityTypeQuantity(activityTypeQuantity);
		voucherDtl.setUnitID(unitID);
		//控制范围口径下的货币和金额
		voucherDtl.setItemCurrencyID(itemCurrencyID);
		voucherDtl.setItemMoney(itemMoney);
		voucherDtl.setExchRateTypeID(exchRateTypeID);
		//借贷方信息
		if(orderID > 0) {
			// Order and cost center are mutually exclusive: a positive order ID makes the row
			// order category "10" and leaves the cost center unset.
			voucherDtl.setOrderCategory("10");
			voucherDtl.setOrderIDItemKey("PP_ProductionOrder__Dic");
			voucherDtl.setOrderID(orderID);
		} else {
			voucherDtl.setCostCenterID(costCenterID);
		}
		//伙伴信息
		voucherDtl.setCompanyCodeID(companyCodeID);
		voucherDtl.setProfitCenterID(profitCenterID);
		voucherDtl.setBusinessAreaID(businessAreaID);
		voucherDtl.setPartnerFunctionalAreaID(functionalAreaID);
		//处理凭证
		NewCOVoucher.processVoucherDtl(_context, null, null, coVoucher, voucherDtl);
	}
	
	private static void fillProductionOrderVoucherHead(
			RichDocumentContext _context,
			COVoucher coVoucher,
			Long clientID,
			Long controllingAreaID,
			Long versionID,
			Long productionOrderID,
			Long voucherDate
			) throws Throwable {
		//向COVoucher写入数据
		coVoucher.setClientID(clientID);
		coVoucher.setHeadControllingAreaID(controllingAreaID);
		coVoucher.setHeadVersionID(versionID);
		coVoucher.setHeadVoucherDate(voucherDate);
		//凭证过账日期
		coVoucher.setHeadPostingDate(voucherDate);
		//凭证类型及主键
		coVoucher.setHeadBusinessType("RKL");
		coVoucher.setHeadObjectKey("PP_ProductionOrder");
		coVoucher.setHeadObjectBillID(productionOrderID);
		NewCOVoucher.processVoucherHead(_context, coVoucher);
	}
	
	//获取汇率类型
	private static Long loadExchRateTypeID(RichDocumentContext _context, Long versionID, Long controllingAreaID, int fiscalYear) throws Throwable {
		// Takes the first entry that is not locked and whose fiscal year, converted to an integer,
		// equals the requested year.
		List<ECO_Version_ctrAreaYearDtl> versionCtrs =ECO_Version_ctrAreaYearDtl.loader(_context).SOID(versionID).ControllingAreaDtlID(controllingAreaID).loadList();
		for(ECO_Version_ctrAreaYearDtl versionCtr : versionCtrs) {
			if(versionCtr.getIsLockVersion()==0&&fiscalYear==TypeConvertor.toInteger(versionCtr.getFiscalYear())) {
				return versionCtr.getExchRateTypeID();
			}
		}
		return 0L;
	}
	
	//获取作业类型价格计划
	private static ECO_ActivityTypePricePlan loadActivityTypePricePlan(RichDocumentContext _context, Long clientID, Long controllingAreaID, Long versionID, Long costCenterID, int fiscalYear, int fiscalPeriod, Long activityTypeID, Long ObjectCurrencyID) throws Throwable {
		ECO_ActivityTypePricePlan price = ECO_ActivityTypePricePlan.loader(_context).ControllingAreaID(controllingAreaID).VersionID(versionID).FiscalYear(fiscalYear).FiscalPeriod(fiscalPeriod).CostCenterID(costCenterID).ActivityTypeID(activityTypeID).ObjectCurrencyID(ObjectCurrencyID).load();
		if(price == null) return null;
		return price;
	}
}
