/*
 * Posts a PM order confirmation's activity quantity to controlling as a CO voucher. It resolves
 * the work center's cost-center assignment, version "0", the fiscal year and period of the confirm
 * date, the exchange rate type and the activity price plan. It then builds a credit line on the
 * cost center and a debit line on the maintenance order for the same amount. Before saving,
 * reverCOVoucher reverses vouchers earlier generated for the same confirmation, so posting again
 * replaces the prior result. Head and line completion and the relation record are delegated to
 * NewCOVoucher.
 */
package com.vellelia.erp.co.voucher;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_ControllingArea;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.BK_WorkCenter;
import com.vellelia.erp.billentity.COVoucher;
import com.vellelia.erp.billentity.ECO_ActivityType;
import com.vellelia.erp.billentity.ECO_ActivityTypePricePlan;
import com.vellelia.erp.billentity.ECO_Version;
import com.vellelia.erp.billentity.ECO_Version_ctrAreaYearDtl;
import com.vellelia.erp.billentity.ECO_VoucherDtl;
import com.vellelia.erp.billentity.ECO_VoucherHead;
import com.vellelia.erp.billentity.EPP_WorkCenter_CostValid;
import com.vellelia.erp.billentity.PM_OrderConfirmation;
import com.vellelia.erp.co.formula.ControllingAreaFormula;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

/**
 * 从PM工单确认生成CO凭证
 */
public class PM_OrderConfirmation2COVoucher {

	/**
	 * Returns 0 when the bill ID is not positive, the work center is missing, or there is no
	 * activity type or quantity. It throws when the cost assignment, cost center activation, cost
	 * element or price plan is missing. Otherwise it returns the new voucher's OID.
	 */
	public static Long genCOVoucher(EntityContextAction eCtx,PM_OrderConfirmation pmOrderConfirmation) throws Throwable {
		Long pmConfirmationID = pmOrderConfirmation.getBillID();

		//单据ID无效时不生成凭证
		if (pmConfirmationID <= 0) {
			return 0L;
		}
		Long pmWorkCenterID = pmOrderConfirmation.getWorkCenterID();
		BK_WorkCenter pmWorkCenter = BK_WorkCenter.load(eCtx.getMidContext(), pmWorkCenterID);
		//工作中心不存在时不生成凭证
		if (pmWorkCenter == null) {
			return 0L;
		}
		Long workStartDate = pmOrderConfirmation.epm_orderConfirmationHead().getWorkStartDate();
		// Both bounds are inclusive and are tested against the work start date, while the fiscal
		// period below comes from the confirm date.
		EPP_WorkCenter_CostValid costValid = EPP_WorkCenter_CostValid.loader(eCtx.getMidContext())
				.SOID(pmWorkCenterID)
				.ValidFromDate("<=", workStartDate)
				.ValidEndDate(">=", workStartDate)
				.load();
		if (costValid == null) {
			throw new Exception("该工作中心的成本中心未维护或不在有效期");
		}
		Long costCtrlAreaID = costValid.getControllingAreaID();
		Long costCenterID = costValid.getCostCenterID();
		
		// loadNotNull requires a version coded "0" to exist.
		ECO_Version version = ECO_Version.loader(eCtx.getMidContext())
				.Code("0")
				.loadNotNull();
		Long versionID = version.getOID();
		
		//控制范围取自该工作中心维护的控制范围
		BK_ControllingArea controllingArea = BK_ControllingArea.load(eCtx.getMidContext(), costCtrlAreaID);
		Long periodTypeID = controllingArea.getPeriodTypeID();
		Long confirmDate = pmOrderConfirmation.getConfirmDate();
		PeriodFormula periodFormula = new PeriodFormula(eCtx);
		int fiscalYear = periodFormula.getYearByDate(periodTypeID,confirmDate);
		// Activation is checked for the fiscal year of the confirm date only.
		boolean isValid = new ControllingAreaFormula(eCtx.getMidContext()).checkCostCenterActive(
				versionID, costCtrlAreaID, fiscalYear);
		
		BK_CostCenter costCenter = BK_CostCenter.load(eCtx.getMidContext(), costCenterID);
		String costCenterCode = costCenter.getUseCode();
		if (!isValid) {
			 throw new Exception("版本 0 控制范围"+controllingArea.getCode()+"_"+controllingArea.getName()+"未启用成本中心"+costCenter.getCode()+"_"+costCenter.getName()+"");
		}
		int fiscalPeriod = periodFormula.getPeriodByDate(periodTypeID,confirmDate);
		
		String costCtrlAreaCode = controllingArea.getCode();
		// Yields 0L when no unlocked year entry matches.
		Long exchRateTypeID = findExchRateTypeID(eCtx,versionID,costCtrlAreaID,fiscalYear);
		Long currencyID = costCenter.getCurrencyID();
		
		Long clientID = pmOrderConfirmation.getClientID();
		Long pmOrderID = pmOrderConfirmation.getPmOrderID();
		
		COVoucher coVoucher = eCtx.newBillEntity(COVoucher.class);

		fillVoucherHead(eCtx, coVoucher, clientID, costCtrlAreaID, versionID, pmConfirmationID, confirmDate);
		
		Long activityTypeID = pmOrderConfirmation.getActivityTypeID();
		BigDecimal qty = pmOrderConfirmation.getConfirmQuantity();
		Long unitID = pmOrderConfirmation.getUnitID();
		//成本中心进行工单的物量结转
		if((activityTypeID > 0L) && (BigDecimal.ZERO.compareTo(qty) != 0)) {
			ECO_ActivityType activityType = ECO_ActivityType.load(eCtx.getMidContext(), activityTypeID);
			Long costElementID = activityType.getAllocationCostElementID();
			if(costElementID <= 0L) {
				throw new Exception("作业类型" + activityType.getUseCode() + "_" + activityType.getName() + "中未分配成本要素！");
			}
			ECO_ActivityTypePricePlan pricePlan = loadPricePlan(eCtx,clientID, costCtrlAreaID, versionID, costCenterID, fiscalYear, fiscalPeriod, activityTypeID, currencyID);
			if(pricePlan == null) {
				throw new Exception("未定义成本控制范围"+controllingArea.getCode()+"_"+controllingArea.getName()+"中的作业类型"+activityType.getUseCode()+"_"+activityType.getName()+"在版本" + version.getCode()+"_"+version.getName()+"，会计期"+fiscalYear+"年"+fiscalPeriod+"月下的价格计划！");
			}
			
			//计算成本金额
			BigDecimal itemMoney = BigDecimal.ZERO;
			// With quantity 8, fixed price 30, variable price 20 and price unit 100, the amount is
			// 8×50/100 = 4.00. A zero price unit is treated as a per-unit price, giving 400 with
			// no rounding step.
			if (pricePlan.getPriceUnit().compareTo(BigDecimal.ZERO) == 0) {
				itemMoney = qty.multiply(pricePlan.getFixUnitPrice().add(pricePlan.getVariableUnitPrice()));
			} else {
				itemMoney = qty.multiply(pricePlan.getFixUnitPrice().add(pricePlan.getVariableUnitPrice())).divide(pricePlan.getPriceUnit(),2,BigDecimal.ROUND_HALF_UP);
			}
			
			// Each line's object number is the other line's business object number, so the credit
			// and debit lines point at each other.
			String costObjectNumber = "KL_"+costCtrlAreaCode+"_"+costCenterCode+"_"+activityType.getUseCode();
			String pmOrderNumber = "OR_"+costCtrlAreaCode+"_"+pmOrderID;
			
			//成本中心贷方
			fillVoucherDtl(eCtx,coVoucher, coVoucher.newECO_VoucherDtl(), 0L,
					activityType, qty, unitID, itemMoney, 
					costObjectNumber, pmOrderNumber, costObjectNumber, -1, costCenter, exchRateTypeID);
			
			//工单借方
			fillVoucherDtl(eCtx,coVoucher, coVoucher.newECO_VoucherDtl(), pmOrderID,
					activityType, qty, unitID, itemMoney, 
					pmOrderNumber, costObjectNumber, costObjectNumber, 1, costCenter, exchRateTypeID);
		} else {
			return 0L;
		}
		
		// Reversal runs after the new lines are built and before the new voucher is saved.
		reverCOVoucher(eCtx, pmConfirmationID);
		
		if (coVoucher.eco_voucherDtls().size() > 0) {
			eCtx.save(coVoucher);
			
			// The relation is stored under the source key and confirmation ID that reverCOVoucher
			// queries on the next run.
			NewCOVoucher.saveIntegrationRelation(eCtx, coVoucher, PM_OrderConfirmation.class.getSimpleName(),pmConfirmationID);
			return coVoucher.getOID();
		}
		return 0L;
	}
	
	/**
	 * Reverses two groups: every unreversed voucher linked through the integration relation table,
	 * and one unreversed, non-reversal voucher of business type "RKLN" that references this
	 * confirmation.
	 */
	public static void reverCOVoucher(EntityContextAction eCtx,Long pmConfirmedID) throws Throwable{
		
		//冲销已生成的CO凭证
		String select = "select TgtBillID from EFI_IntegrationRelation a left join ECO_VoucherHead h on a.TgtBillID=h.OID "
				+ "where IsReversed=0 and SrcBillKey=? and SrcSOID=?";
		DataTable coVoucherIDList = eCtx.getMidContext().getPrepareResultSet(select,PM_OrderConfirmation.class.getSimpleName(), pmConfirmedID);
		for (int i = 0; i < coVoucherIDList.size(); i++) {
			Long voucherID = coVoucherIDList.getLong(i, "TgtBillID");
			NewCOVoucher.genReverseVoucher(eCtx,voucherID);
		}
		
		//冲销从原单据结转的凭证
		ECO_VoucherHead coVoucherToCost = ECO_VoucherHead.loader(eCtx.getMidContext())
				.HeadObjectKey(PM_OrderConfirmation.class.getSimpleName())
				.HeadObjectBillID(pmConfirmedID)
				.HeadBusinessType("RKLN")
				.IsReversalDocument(0)
				.IsReversed(0)
				.load();
		if (coVoucherToCost != null) {
			NewCOVoucher.genReverseVoucher(eCtx,coVoucherToCost.getOID());
		}
	}

	/**
	 * Every amount and currency on the line is the cost center's, and the cost element comes from
	 * the activity type.
	 */
	private static void fillVoucherDtl(EntityContextAction eCtx,COVoucher coVoucher, ECO_VoucherDtl coVoucherDtl,
			Long pmOrderID, ECO_ActivityType activityType, BigDecimal activityQuantity, Long unitId, BigDecimal itemMoney, 
			String objectNumber, String busiObjectNumber, String srcObjectNumber, int direction, BK_CostCenter costCenter, 
			Long exchRateTypeID) throws Throwable {
		//行类型
		coVoucherDtl.setRecordType(4);
		//对象编号
		coVoucherDtl.setObjectNumber(objectNumber);
		//来源对象编号
		coVoucherDtl.setSrcObjectNumber(srcObjectNumber);
		//业务对象编号
		coVoucherDtl.setBusiObjectNumber(busiObjectNumber);
		//成本要素
		coVoucherDtl.setCostElementID(activityType.getAllocationCostElementID());
		//借贷
		coVoucherDtl.setDirection(direction);
		//作业类型
		coVoucherDtl.setActivityTypeID(activityType.getOID());
		//公式前币值、对象币值
		coVoucherDtl.setItemCurrencyID(costCenter.getCurrencyID());
		coVoucherDtl.setItemObjectCurrencyID(costCenter.getCurrencyID());
		//作业数量
		coVoucherDtl.setActivityTypeQuantity(activityQuantity);
		//作业单位
		coVoucherDtl.setUnitID(unitId);
		//公式前金额
		coVoucherDtl.setItemMoney(itemMoney);
		//汇率类型
		coVoucherDtl.setExchRateTypeID(exchRateTypeID);
		//公司代码
		coVoucherDtl.setCompanyCodeID(costCenter.getCompanyCodeID());

		// A positive order ID books the line on the maintenance order with category "30";
		// otherwise it goes to the cost center and that center's profit center.
		if (pmOrderID > 0L) {
			//工单ID大于0时记入工单
			coVoucherDtl.setOrderCategory("30");
			coVoucherDtl.setOrderIDItemKey("PM_MaintenanceOrder__Dic");
			coVoucherDtl.setOrderID(pmOrderID);
		} else {
			coVoucherDtl.setCostCenterID(costCenter.getOID());
			coVoucherDtl.setProfitCenterID(costCenter.getProfitCenterID());
		}
		
		
		// The two null arguments go to NewCOVoucher.processVoucherDtl, which completes the line
		// against the head.
		NewCOVoucher.processVoucherDtl(eCtx.getMidContext(), null, null, coVoucher, coVoucherDtl);
	}
	
	/**
	 * The confirm date serves as both voucher date and posting date, and the business type is set
	 * to "RKL".
	 */
	private static void fillVoucherHead(EntityContextAction eCtx,COVoucher coVoucher, Long clientID, Long costCtrlAreaID, Long versionID, Long pmConfirmationID, Long confirmDate) throws Throwable {
		//客户ID
		coVoucher.setClientID(clientID);
		//控制范围ID
		coVoucher.setHeadControllingAreaID(costCtrlAreaID);
		//版本ID
		coVoucher.setHeadVersionID(versionID);
		//凭证日期
		coVoucher.setHeadVoucherDate(confirmDate);
		//过账日期
		coVoucher.setHeadPostingDate(confirmDate);
		//业务类型
		coVoucher.setHeadBusinessType("RKL");
		//单据标识
		coVoucher.setHeadObjectKey(PM_OrderConfirmation.class.getSimpleName());
		//单据ID
		coVoucher.setHeadObjectBillID(pmConfirmationID);
		
		NewCOVoucher.processVoucherHead(eCtx.getMidContext(), coVoucher);
	}
	/**
	 * Returns the rate type of the first unlocked entry whose controlling area and fiscal year
	 * both match, or 0L if there is none. The area is checked again inside the loop even though
	 * the loader already filters on it.
	 */
	private static Long findExchRateTypeID(EntityContextAction eCtx, Long versionID, Long costCtrlAreaID,
			int fiscalYear) throws Throwable {
		//查找汇率类型
		Long exchRateTypeID = 0L;
		List<ECO_Version_ctrAreaYearDtl> eArr = ECO_Version_ctrAreaYearDtl.loader(eCtx.getMidContext())
				.SOID(versionID)
				.ControllingAreaDtlID(costCtrlAreaID)
				.loadList();
		for (ECO_Version_ctrAreaYearDtl vcyd : eArr) {
			int isLock = vcyd.getIsLockVersion();
			if (isLock == 0) {
				if (costCtrlAreaID.equals(vcyd.getControllingAreaDtlID()) 
						&& fiscalYear == TypeConvertor.toInteger(vcyd.getFiscalYear())) {
					exchRateTypeID = vcyd.getExchRateTypeID();
					break;
				}
			}
		}
		return exchRateTypeID;
	}
	/**
	 * Requires an exact match on every key, including an object currency equal to the cost center
	 * currency. There is no fallback search, so a missing plan returns null.
	 */
	private static ECO_ActivityTypePricePlan loadPricePlan(EntityContextAction eCtx,
			Long clientID, Long costCtrlAreaID, Long versionID,
			Long costCenterID, int fiscalYear, int fiscalPeriod, Long activityTypeID, Long objectCurrencyID) throws Throwable {
		//查找价格计划的固定成本和可变成本
		ECO_ActivityTypePricePlan etppata = null;
		
		//查找直接对应的价格计划
		etppata = ECO_ActivityTypePricePlan.loader(eCtx.getMidContext())
				.ControllingAreaID(costCtrlAreaID)
				.VersionID(versionID)
				.FiscalYear(fiscalYear)
				.FiscalPeriod(fiscalPeriod)
				.CostCenterID(costCenterID)
				.ActivityTypeID(activityTypeID)
				.ObjectCurrencyID(objectCurrencyID)
				.load();
		
		if (etppata == null) {
			return null;
		}
		
		return etppata;
	}

	
}
