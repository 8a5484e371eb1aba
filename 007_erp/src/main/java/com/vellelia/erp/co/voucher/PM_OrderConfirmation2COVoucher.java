/*
 * Posts the activity cost of a PM order confirmation as a CO voucher. The cost center and
 * controlling area come from the work center's cost-validity row covering the work start date. The
 * version is the one coded "0", and the year and period come from the confirmation date under the
 * controlling area's period type. Actual work is priced from the activity-type price plan and
 * booked as two equal detail lines: a credit (-1) on the cost center/activity object and a debit
 * (+1) on the maintenance order. Earlier vouchers linked to the confirmation are reversed before
 * the new one is saved and linked back through an integration relation. The result is the new
 * voucher OID, or 0 when nothing is posted.
 */
package com.vellelia.erp.co.voucher;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_ControllingArea;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.BK_WorkCenter;
import com.vellelia.erp.billentity.BusinessTransaction;
import com.vellelia.erp.billentity.CO_Voucher;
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
import com.vellelia.erp.exception.ERPException;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

public class PM_OrderConfirmation2COVoucher {
	public static Long genCOVoucher(EntityContextAction context, PM_OrderConfirmation orderConfirmation)
			throws Throwable {
		Long orderSOID = orderConfirmation.getSOID();
		// A non-positive confirmation SOID, or an unknown work center, ends with 0 and nothing
		// posted.
		if (orderSOID <= 0L) {
			return 0L;
		}
		Long workCenterID = orderConfirmation.getWorkCenterID();
		BK_WorkCenter workCenter = BK_WorkCenter.load(context.getMidContext(), workCenterID);
		if (workCenter == null) {
			return 0L;
		}
		Long workStartDate = orderConfirmation.epm_orderConfirmationHead().getWorkStartDate();
		// The validity row must satisfy ValidStartDate <= work start date <= ValidEndDate.
		EPP_WorkCenter_CostValid costValid = EPP_WorkCenter_CostValid.loader(context.getMidContext()).SOID(workCenterID)
				.ValidStartDate("<=", workStartDate).ValidEndDate(">=", workStartDate).load();
		if (costValid == null) {
			throw new ERPException(context.getEnv(), "该工作中心的成本中心未维护或不在有效期");
		}
		Long controllingAreaID = costValid.getControllingAreaID();
		Long costCenterID = costValid.getCostCenterID();
		
		//默认版本0
		ECO_Version defaultVersion = ECO_Version.loader(context.getMidContext()).Code("0").loadNotNull();
		Long versionID = defaultVersion.getOID();
		BK_ControllingArea controllingArea = BK_ControllingArea.load(context.getMidContext(), controllingAreaID);
		Long periodTypeID = controllingArea.getPeriodTypeID();
		Long postingDate = orderConfirmation.getConfirmDate();
        PeriodFormula periodFormula = new PeriodFormula(context);
 		// The fiscal year and period use the confirmation date, which differs from the work start
 		// date used for cost-center validity.
 		int year = periodFormula.getYearByDate(periodTypeID, postingDate);
		boolean isCostCenterValid = new ControllingAreaFormula(context.getMidContext()).checkCostCenterActive(versionID,
				controllingAreaID, year);
		BK_CostCenter costCenter = BK_CostCenter.load(context.getMidContext(), costCenterID);
		String costCenterCode = costCenter.getUseCode();
		if (!isCostCenterValid) {
			throw new ERPException(context.getEnv(), "版本 0 控制范围{1}_{2}未启用成本中心{3}_{4}",
					new Object[] { controllingArea.getCode(), controllingArea.getName(),
							costCenter.getCode(), costCenter.getName() });
		}
		int period = periodFormula.getPeriodByDate(periodTypeID, postingDate);
		String controllingAreaCode = controllingArea.getCode();
		// Yields 0 when no unlocked version row exists for this area and year.
		Long exchangeRateTypeID = findExchangeRateTypeID(context, versionID, controllingAreaID, year);
		Long currencyID = costCenter.getCurrencyID();
		Long clientID = orderConfirmation.getClientID();
		Long maintenanceOrderSOID = orderConfirmation.getMaintenanceOrder1SOID();
		CO_Voucher voucher = context.newBillEntity(CO_Voucher.class);
		fillVoucherHead(context, voucher, clientID, controllingAreaID, versionID, orderSOID, postingDate);
		Long activityTypeID = orderConfirmation.getActivityTypeID();
		BigDecimal actualWork = orderConfirmation.getActualWork();
		Long actualUnitID = orderConfirmation.getActualWorkUnitID();
		// Without an activity type or with zero actual work, the method returns 0 and no reversal
		// of earlier vouchers happens.
		if ((activityTypeID > 0L) && (BigDecimal.ZERO.compareTo(actualWork) != 0)) {
			ECO_ActivityType activityType = ECO_ActivityType.load(context.getMidContext(), activityTypeID);
			Long costElementID = activityType.getAllocationCostElementID();
			if (costElementID <= 0L) {
				throw new ERPException(context.getEnv(), "作业类型{1}_{2}中未分配成本要素！",
						new Object[] { activityType.getUseCode(), activityType.getName() });
			}
			ECO_ActivityTypePricePlan pricePlan = COVoucherProcessFormula.getPlanPrice(context.getMidContext(), controllingAreaID, versionID, costCenterID,
					year, period, activityTypeID, currencyID);
			if (pricePlan == null) {
				throw new ERPException(context.getEnv(),
						"未定义成本控制范围{1}_{2}中的作业类型{3}_{4}在版本{5}_{6}，会计期{7}年{8}月下的价格计划！",
						new Object[] { controllingArea.getCode(), controllingArea.getName(), activityType.getUseCode(),
								activityType.getName(), defaultVersion.getCode(), defaultVersion.getName(),
								Integer.valueOf(year), Integer.valueOf(period) });
			}
			BigDecimal money = BigDecimal.ZERO;
			// A zero price quantity means no division and no rounding: work 3 at fixed 10 plus
			// variable 2 gives 36.
			if (pricePlan.getPriceQuantity().compareTo(BigDecimal.ZERO) == 0) {
				money = actualWork
						.multiply(pricePlan.getFixUnitPrice().add(pricePlan.getVariableUnitPrice()));
			} else if (actualUnitID.equals(activityType.getUnitID())) {
				
				// Same unit as the activity type, e.g. work 3, unit prices totalling 12, price
				// quantity 5: 36 / 5 = 7.20, rounded half-up to 2 places.
				money = actualWork
						.multiply(pricePlan.getFixUnitPrice().add(pricePlan.getVariableUnitPrice()))
						.divide(pricePlan.getPriceQuantity(), 2, BigDecimal.ROUND_HALF_UP);
			} else {
				// Different units are scaled by unit numerators, e.g. actual numerator 1, activity
				// numerator 60, work 120, price 12, quantity 1: 120*1*12/(1*60) = 24.00; an
				// actual-unit numerator of 0 gives zero money.
				int act_U_Numerator = orderConfirmation.getActualWorkUnit().getNumerator();
				int act_A_Numerator = activityType.getUnit().getNumerator();
				if (act_A_Numerator == 0) {
					throw new ERPException(context.getEnv(), "计量单位：{1}{2}，配置错误，分子不能为0",
							new Object[] { activityType.getUnit().getCode(), activityType.getUnit().getName() });
				}
				//计算成本 = 作业实际数量*单位比例*（标准价格+可变价格）/（标准价格单位数量*单位额度）
				money = actualWork 
						.multiply(BigDecimal.valueOf(act_U_Numerator)) 
						.multiply(pricePlan.getFixUnitPrice().add(pricePlan.getVariableUnitPrice()))
						.divide(pricePlan.getPriceQuantity().multiply(BigDecimal.valueOf(act_A_Numerator)), 2,BigDecimal.ROUND_HALF_UP);  
			}
			// The KL_ string names the cost center/activity object and the OR_ string names the
			// maintenance order; each line uses one as its object and the other as its
			// counterpart.
			String source = "KL_" + controllingAreaCode + "_" + costCenterCode + "_" + activityType.getUseCode();
			String target = "OR_" + controllingAreaCode + "_" + maintenanceOrderSOID;
			ECO_VoucherDtl oldVoucherDtl = voucher.newECO_VoucherDtl();
			// An order ID of 0 makes fillVoucherDtl fill cost center and profit center on this
			// credit line instead of order fields.
			fillVoucherDtl(context, voucher, oldVoucherDtl, Long.valueOf(0L), activityType, actualWork, actualUnitID,
					money, source, target, "ORI", source, -1, costCenter, exchangeRateTypeID);
			ECO_VoucherDtl newVoucherDtl = voucher.newECO_VoucherDtl();
			fillVoucherDtl(context, voucher, newVoucherDtl, maintenanceOrderSOID, activityType, actualWork, actualUnitID,
					money, target, source, "KS", source, 1, costCenter, exchangeRateTypeID);
			// Runs before saving, so the earlier vouchers for this confirmation are reversed first
			// and only the new voucher stays open.
			reverCOVoucher(context, orderSOID);
			if (voucher.eco_voucherDtls().size() > 0) {
				context.save(voucher);
				// Records the voucher against the confirmation in EFI_IntegrationRelation, the
				// table reverCOVoucher reads to find what to reverse next time.
				NewCOVoucher.saveIntegrationRelation(context, voucher, "PM_OrderConfirmation", orderSOID);
			}
			return voucher.getOID();
		}
		return 0L;
	}

	/**
	 * Reverses every voucher recorded in the integration relation for the confirmation. It then
	 * looks for an open voucher head (not a reversal, not reversed) with business transaction
	 * "RKLN" and reverses that too; when none is found it hands over to reverCOVoucherErrData.
	 */
	public static void reverCOVoucher(EntityContextAction context, Long OrderConfirmationID) throws Throwable {
		DataTable relationTable = context.getMidContext().getPrepareResultSet(
				"select TargetSOID from  EFI_IntegrationRelation where SrcFormKey = ? and SrcSOID = ?",
				new Object[] { "PM_OrderConfirmation", OrderConfirmationID });
		for (int i = 0; i < relationTable.size(); i++) {
			Long targetSOID = relationTable.getLong(i, "TargetSOID");
			NewCOVoucher.genReverseVoucher(context, targetSOID);
		}
		BusinessTransaction businesstrans = BusinessTransaction.loader(context.getMidContext()).Code("RKLN").load();
		ECO_VoucherHead eco_VoucherHead = ECO_VoucherHead.loader(context.getMidContext()).ObjectFormKey("PM_OrderConfirmation")
				.ObjectFormSOID(OrderConfirmationID).BusinessTransactionID(businesstrans.getOID()).IsReversalDocument(0)
				.IsReversed(0).load();
		if (eco_VoucherHead != null) {
			NewCOVoucher.genReverseVoucher(context, eco_VoucherHead.getOID());
		} else {
			COVoucherProcess.reverCOVoucherErrData(context, OrderConfirmationID);
		}
	}

	/**
	 * Both lines get record type 4 and the cost center's currency as both currency and object
	 * currency. The srcSOID argument is stored as SrcObjectNumber, and genCOVoucher passes the KL_
	 * source string there for both lines.
	 */
	private static void fillVoucherDtl(EntityContextAction context, CO_Voucher voucher, ECO_VoucherDtl voucherDtl,
			Long maintenanceOrderSOID, ECO_ActivityType activityType, BigDecimal actualWork, Long actualUnitID,
			BigDecimal money, String source, String target, String srcFormKey, String srcSOID, int direction, BK_CostCenter costCenter,
			Long exchangeRateTypeID) throws Throwable {
		voucherDtl.setRecordType(4);
		voucherDtl.setObjectNumber(source);
		voucherDtl.setSrcObjectNumber(srcSOID);
		voucherDtl.setBusinessObjectNumber(target);
		voucherDtl.setBusiObjectType(srcFormKey);
		voucherDtl.setCostElementID(activityType.getAllocationCostElementID());
		voucherDtl.setDirection(direction);
		voucherDtl.setActivityTypeID(activityType.getOID());
		voucherDtl.setCurrencyID(costCenter.getCurrencyID());
		voucherDtl.setObjectCurrencyID(costCenter.getCurrencyID());
		voucherDtl.setActivityTypeQuantity(actualWork);
		voucherDtl.setUnitID(actualUnitID);
		voucherDtl.setMoney(money);
		voucherDtl.setExchangeRateTypeID(exchangeRateTypeID);
		voucherDtl.setCompanyCodeID(costCenter.getCompanyCodeID());
		// A positive order ID marks the line as order category "30" with a dynamic
		// maintenance-order reference; otherwise the cost center and its profit center are set.
		if (maintenanceOrderSOID > 0L) {
			voucherDtl.setOrderCategory("30");
			voucherDtl.setDynOrderIDItemKey("PM_MaintenanceOrder__Dic");
			voucherDtl.setDynOrderID(maintenanceOrderSOID);
		} else {
			voucherDtl.setCostCenterID(costCenter.getOID());
			voucherDtl.setProfitCenterID(costCenter.getProfitCenterID());
		}
		NewCOVoucher.processVoucherDtl(context.getMidContext(), null, null, voucher, voucherDtl);
	}

	/**
	 * The document and posting dates are both the confirmation date, and the business transaction
	 * is the one coded "RKL". ObjectFormKey and ObjectFormSOID tie the head to the confirmation.
	 */
	private static void fillVoucherHead(EntityContextAction context, CO_Voucher voucher, Long clientID,
			Long controllingAreaID, Long versionID, Long orderSOID, Long postingDate) throws Throwable {
		voucher.setClientID(clientID);
		voucher.setControllingAreaID(controllingAreaID);
		voucher.setVersionID(versionID);
		voucher.setDocumentDate(postingDate);
		voucher.setPostingDate(postingDate);
		voucher.setBusinessTransactionID(
				BusinessTransaction.loader(context.getMidContext()).Code("RKL").load().getOID());
		voucher.setObjectFormKey("PM_OrderConfirmation");
		voucher.setObjectFormSOID(orderSOID);
		NewCOVoucher.processVoucherHead(context.getMidContext(), voucher);
	}

	/**
	 * Returns the exchange rate type of the first unlocked version row matching the controlling
	 * area and fiscal year, or 0 when none matches.
	 */
	private static Long findExchangeRateTypeID(EntityContextAction context, Long versionID, Long controllingAreaID,
			int fiscalYear) throws Throwable {
		List<ECO_Version_ctrAreaYearDtl> ctrYearDtlList = ECO_Version_ctrAreaYearDtl.loader(context.getMidContext())
				.SOID(versionID).ControllingAreaDtlID(controllingAreaID).loadList();
		for (ECO_Version_ctrAreaYearDtl ctrYearDtl : ctrYearDtlList) {
			// FiscalYear is converted with TypeConvertor before the integer comparison; the area
			// check repeats the loader's filter.
			if ((ctrYearDtl.getIsLockVersion() == 0) && (controllingAreaID.equals(ctrYearDtl.getControllingAreaDtlID())) 
					&& (fiscalYear == TypeConvertor.toInteger(ctrYearDtl.getFiscalYear()).intValue())) {
				return ctrYearDtl.getExchangeRateTypeID();
			}
		}
		return 0L;
	}
}
