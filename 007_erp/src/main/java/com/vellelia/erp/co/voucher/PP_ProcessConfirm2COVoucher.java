/*
 * Turns a saved process confirmation into a controlling voucher that moves activity cost from the
 * confirming cost center to the production order, or reverses earlier vouchers when the
 * confirmation cancels a posting. genCOVoucher fills the voucher head from version "0", from the
 * controlling area's currency and period type, and from the order's plant. For each confirmed
 * activity line it prices the activity from the price plan, and fillVoucherDtl adds a credit line
 * for the cost center and a debit line for the order. The voucher is saved and linked back to the
 * confirmation only when at least one line was added. reverCOVoucher handles the cancelling path:
 * it reverses vouchers found through the integration relation table and through the voucher head.
 */
package com.vellelia.erp.co.voucher;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_ControllingArea;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BusinessTransaction;
import com.vellelia.erp.billentity.CO_Voucher;
import com.vellelia.erp.billentity.ECO_ActivityType;
import com.vellelia.erp.billentity.ECO_ActivityTypePricePlan;
import com.vellelia.erp.billentity.ECO_Version;
import com.vellelia.erp.billentity.ECO_VoucherDtl;
import com.vellelia.erp.billentity.ECO_VoucherHead;
import com.vellelia.erp.billentity.EPP_Confirm_ActiveType;
import com.vellelia.erp.billentity.EPP_ProductOrderType;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.PP_ProcessConfirm;
import com.vellelia.erp.co.formula.ControllingAreaFormula;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;

public class PP_ProcessConfirm2COVoucher {

	/**
	 * 根据作业确认生成记账凭证
	 * 
	 * @return 记账凭证内码
	 */
	public static Long genCOVoucher(EntityContextAction _context, PP_ProcessConfirm _eppProcessConfirm) throws Throwable {
		Long eppProcessConfirmSOID = _eppProcessConfirm.getSOID();
		// A confirmation without a positive SOID has not been stored, so no voucher is made and 0
		// is returned; the reversed and cancelling paths below return the same 0.
		if (eppProcessConfirmSOID <= 0) {
			return 0L;
		}
		// 如果是标记冲销则不做任何处理
		int isReversed = _eppProcessConfirm.getIsReversed();
		if (isReversed == 1) {
			return 0L;
		}

		// 取消过账时冲销记账凭证
		int isFromReverse = _eppProcessConfirm.getIsFromReverse();
		// A cancelling confirmation carries the SOID of the confirmation it cancels, and that
		// confirmation's vouchers are reversed instead of a new one being built.
		if (isFromReverse == 1) {
			// 获取冲销的单据，进行冲销凭证
			reverCOVoucher(_context, _eppProcessConfirm.getSourceBillID_CancelProcess());
			return 0L;
		}

		Long controllingAreaID = _eppProcessConfirm.getControllingAreaID();
		Long costCenterID = _eppProcessConfirm.getCostCenterID();

		/* 获取代码为0的版本 */
		ECO_Version eco_Version = ECO_Version.loader(_context.getMidContext()).Code("0").loadNotNull();
		Long versionID = eco_Version.getOID();
		BK_ControllingArea controllingArea = BK_ControllingArea.load(_context.getMidContext(), controllingAreaID);
		Long currencyID = controllingArea.getCurrencyID();
		Long periodTypeID = controllingArea.getPeriodTypeID();
		Long confirmationDate = _eppProcessConfirm.getConfirmDate();
		PeriodFormula periodFormula = new PeriodFormula(_context);
		// Year and period both come from the controlling area's period type applied to the
		// confirmation date. They are used for the head, the activation check and the price plan
		// lookup.
		int postingYear = periodFormula.getYearByDate(periodTypeID, confirmationDate);
		int postingPeriod = periodFormula.getPeriodByDate(periodTypeID, confirmationDate);
		// The activation check is made for version 0, this controlling area and the posting year.
		// The cost center is loaded before the check so that a failure can name it in the message.
		boolean isActive = new ControllingAreaFormula(_context.getMidContext()).checkCostCenterActive(versionID,
				controllingAreaID, postingYear);
		BK_CostCenter costCenter = BK_CostCenter.load(_context.getMidContext(), costCenterID);
		String costCenterCode = costCenter.getUseCode();
		if (!isActive) {
			throw new ERPException(_context.getEnv(), "版本 0 控制范围{1}_{2}未启用成本中心{3}_{4}",
					controllingArea.getCode(), controllingArea.getName(), costCenter.getCode(), costCenter.getName());
		}

		String controllingAreaCode = controllingArea.getCode();
		// The exchange rate type comes from the version's settings for this controlling area and
		// year, and it is written to the head and to every line.
		Long exchangeRateTypeID = NewCOVoucher.GetExchRateType(_context.getMidContext(), versionID, controllingAreaID,
				postingYear);
		Long costCenterCurrencyID = costCenter.getCurrencyID();

		Long coFormOID = _eppProcessConfirm.getClientID();
		Long productionOrderSOID = _eppProcessConfirm.getProductionOrderSOID();
		EPP_ProductionOrder epp_ProductionOrder = EPP_ProductionOrder.load(_context.getMidContext(),
				productionOrderSOID);
		Long plantID = epp_ProductionOrder.getPlantID();
		BK_Plant bk_Plant = BK_Plant.load(_context.getMidContext(), plantID);
		Long companyCodeID = bk_Plant.getCompanyCodeID();

		// The head takes the confirmation's client, and its document date, posting date and
		// exchange rate date all equal the confirmation date.
		CO_Voucher coVoucher = (CO_Voucher) _context.newBillEntity(CO_Voucher.class);
		coVoucher.setClientID(coFormOID);
		coVoucher.setControllingAreaID(controllingAreaID);
		coVoucher.setVersionID(versionID);

		coVoucher.setDocumentDate(confirmationDate);
		coVoucher.setPostingDate(confirmationDate);
		coVoucher.setExchangeRateDate(confirmationDate);
		coVoucher.setFiscalYear(postingYear);
		coVoucher.setFiscalPeriod(postingPeriod);
		coVoucher.setExchangeRateTypeID(exchangeRateTypeID);
		// Business transaction "RKL", together with the object form key and the confirmation SOID,
		// records on the head which document the voucher came from.
		BusinessTransaction busTransaction = BusinessTransaction.loader(_context.getMidContext()).Code("RKL").load();
		coVoucher.setBusinessTransactionID(busTransaction.getOID());
		coVoucher.setObjectFormKey("PP_ProcessConfirm");
		coVoucher.setObjectFormSOID(eppProcessConfirmSOID);
		coVoucher.setReferTransaction("COBK");
		// 处理凭证头
		NewCOVoucher.processVoucherHead(_context.getMidContext(), coVoucher);
		// The activity list may be null; it is then treated as empty, so no lines are added and
		// nothing is saved.
		int activeTypeDtlCount = _eppProcessConfirm.epp_confirm_ActiveTypes() == null ? 0 : _eppProcessConfirm
				.epp_confirm_ActiveTypes().size();
		if (activeTypeDtlCount > 0) {
			for (EPP_Confirm_ActiveType epp_Confirm_ActiveType : _eppProcessConfirm.epp_confirm_ActiveTypes()) {
				Long activityTypeID = epp_Confirm_ActiveType.getActivityTypeID();
				BigDecimal activityTypeQuantity = epp_Confirm_ActiveType.getConfirmActiveTypeQuantity();
				Long unitID = epp_Confirm_ActiveType.getActivityTypeUnitID();
				// Lines without an activity type or with zero quantity are skipped. compareTo is
				// used so that a zero of any scale, such as 0.00, counts as zero.
				if (activityTypeID <= 0 || BigDecimal.ZERO.compareTo(activityTypeQuantity) == 0) {
					continue;
				}
				ECO_ActivityType eco_ActivityType = ECO_ActivityType.load(_context.getMidContext(), activityTypeID);

				// The activity type's allocation cost element is the cost element of both lines,
				// so a missing one stops the whole voucher.
				if (eco_ActivityType.getAllocationCostElementID() <= 0) {
					throw new ERPException(_context.getEnv(), "作业类型{1}_{2}中未分配成本要素！",eco_ActivityType.getUseCode(), eco_ActivityType.getName());
				}

				// The price plan is looked up by controlling area, version, cost center, year,
				// period, activity type and the cost center's currency. Without a plan the line
				// cannot be priced, so an error is thrown.
				ECO_ActivityTypePricePlan eco_ActivityTypePricePlan = COVoucherProcessFormula.getPlanPrice(
						_context.getMidContext(), controllingAreaID, versionID, costCenterID, postingYear,
						postingPeriod, activityTypeID, costCenterCurrencyID);
				if (eco_ActivityTypePricePlan == null) {
					throw new ERPException(_context.getEnv(),"未定义成本控制范围{1}_{2}中的作业类型{3}_{4}在版本{5}_{6}，会计期{7}年{8}月下的价格计划！",
							controllingArea.getCode(), controllingArea.getName(), eco_ActivityType.getUseCode(),
							eco_ActivityType.getName(), eco_Version.getCode(), eco_Version.getName(), postingYear,
							postingPeriod);
				}
				BigDecimal eco_MoneyDetail = BigDecimal.ZERO;
				// Amount is quantity times the sum of fixed and variable unit price, divided by
				// the price quantity when that is not zero. Example: quantity 10, fixed 3,
				// variable 2 and price quantity 100 give 10 × 5 / 100 = 0.50, rounded half up to
				// two decimals. With price quantity 0 the result is 50 and is not rescaled.
				if (eco_ActivityTypePricePlan.getPriceQuantity().compareTo(BigDecimal.ZERO) == 0) {
					eco_MoneyDetail = activityTypeQuantity.multiply(eco_ActivityTypePricePlan.getFixUnitPrice().add(
							eco_ActivityTypePricePlan.getVariableUnitPrice()));
				} else {
					eco_MoneyDetail = activityTypeQuantity.multiply(
							eco_ActivityTypePricePlan.getFixUnitPrice().add(
									eco_ActivityTypePricePlan.getVariableUnitPrice())).divide(
							eco_ActivityTypePricePlan.getPriceQuantity(), 2, BigDecimal.ROUND_HALF_UP);

				}

				// With controlling area "1000", cost center "4200" and activity "LAB" the credit
				// object is "KL_1000_4200_LAB", and order SOID 55 gives the debit object
				// "OR_1000_55".
				String creditObjectNumber = "KL_" + controllingAreaCode + "_" + costCenterCode + "_"
						+ eco_ActivityType.getUseCode();
				String objectNumber = "OR_" + controllingAreaCode + "_" + _eppProcessConfirm.getProductionOrderSOID();

				// The credit line posts to the cost center (direction -1, order 0) with the cost
				// center's company code, profit center, business area and functional area, and
				// names the order object as its business object.
				ECO_VoucherDtl creditECO_VoucherDtl = coVoucher.newECO_VoucherDtl();
				fillVoucherDtl(_context.getMidContext(), coVoucher, creditECO_VoucherDtl, eco_ActivityType
						.getAllocationCostElementID(), costCenterID, 0L, activityTypeID, activityTypeQuantity, unitID,
						currencyID, eco_MoneyDetail, costCenter.getCompanyCodeID(), costCenter.getProfitCenterID(),
						costCenter.getBusinessAreaID(), costCenter.getFunctionalAreaID(), creditObjectNumber,
						objectNumber, "ORH", creditObjectNumber, -1, exchangeRateTypeID);
				creditECO_VoucherDtl.setObjectClass("OC");
				creditECO_VoucherDtl.setSrcOID(epp_Confirm_ActiveType.getOID());

				// The debit line posts the same cost element, quantity and amount to the
				// production order (direction 1, cost center 0). It uses the plant's company code
				// and the order's profit center, business area and functional area, so each
				// activity yields a matching pair.
				ECO_VoucherDtl debitECO_VoucherDtl = coVoucher.newECO_VoucherDtl();
				fillVoucherDtl(_context.getMidContext(), coVoucher, debitECO_VoucherDtl, eco_ActivityType
						.getAllocationCostElementID(), 0L, productionOrderSOID, activityTypeID, activityTypeQuantity,
						unitID, currencyID, eco_MoneyDetail, companyCodeID, epp_ProductionOrder.getProfitCenterID(),
						epp_ProductionOrder.getBusinessAreaID(), epp_ProductionOrder.getFunctionalAreaID(), objectNumber,
						creditObjectNumber, "KS", creditObjectNumber, 1, exchangeRateTypeID);
				debitECO_VoucherDtl.setObjectClass("PR");
				debitECO_VoucherDtl.setSrcOID(epp_Confirm_ActiveType.getOID());

				// 使用借方对象编号替换贷方对象伙伴对象
				NewCOVoucher.processDtlParterFieldValue(creditECO_VoucherDtl, debitECO_VoucherDtl, true);

			}
		}
		// Only a voucher with lines is saved and linked to the confirmation; the OID of the new
		// entity is returned either way.
		if (coVoucher.eco_voucherDtls().size() > 0) {
			_context.save(coVoucher);
			// 补存集成关系
			NewCOVoucher.saveIntegrationRelation(_context, coVoucher, "PP_ProcessConfirm", eppProcessConfirmSOID);
		}
		return coVoucher.getOID();
	}

	/**
	 * 取消记账的冲销凭证
	 */
	public static void reverCOVoucher(EntityContextAction _context, Long _epp_ProcessConfirmSOID) throws Throwable {
		// Every voucher recorded in the integration relation for the cancelled confirmation is
		// reversed first.
		String sqlString = "select TargetSOID from EFI_IntegrationRelation  where SrcFormKey=? and SrcSOID=?";
		DataTable dt = _context.getMidContext().getPrepareResultSet(sqlString, "PP_ProcessConfirm",
				_epp_ProcessConfirmSOID);
		for (int i = 0; i < dt.size(); i++) {
			Long coVoucherSOID = dt.getLong(i, "TargetSOID");
			NewCOVoucher.genReverseVoucher(_context, coVoucherSOID);
		}
		// Next, the code looks for an unreversed, non-reversal voucher head with business
		// transaction "RKLN" for the same confirmation. If one is found it is reversed as well;
		// otherwise reverCOVoucherErrData is called with the confirmation SOID.
		BusinessTransaction busTransaction = BusinessTransaction.loader(_context.getMidContext()).Code("RKLN").load();
		// 根据单据头相关字段取出原始凭证，进行冲销
		ECO_VoucherHead coVoucherHead = ECO_VoucherHead.loader(_context.getMidContext())
				.ObjectFormKey("PP_ProcessConfirm").ObjectFormSOID(_epp_ProcessConfirmSOID)
				.BusinessTransactionID(busTransaction.getOID()).IsReversalDocument(0).IsReversed(0).load();
		if (coVoucherHead != null) {
			NewCOVoucher.genReverseVoucher(_context, coVoucherHead.getOID());
		} else {
			COVoucherProcess.reverCOVoucherErrData(_context, _epp_ProcessConfirmSOID);
		}
	}

	/**
	 * 填写成本对象分录字段
	 * 
	 * @param direction
	 *            借贷方向
	 */
	private static void fillVoucherDtl(RichDocumentContext context, CO_Voucher dest, ECO_VoucherDtl voucherDtl,
			Long costElementID, Long costCenterID, Long productionOrderSOID, Long activityTypeID,
			BigDecimal activityTypeQuantity, Long unitID, Long currencyID, BigDecimal eco_MoneyDetail,
			Long companyCodeID, Long profitCenterID, Long businessAreaID, Long partnerFunctionalAreaID,
			String objectNumber, String creditObjectNumber, String businessObjectType, String sourceObjectNumber,
			int direction, Long exchangeRateTypeID) throws Throwable {

		// Record type 4 is written to every line built here. Transaction currency and object
		// currency are both the controlling area currency, and both carry the same amount.
		voucherDtl.setRecordType(4);
		voucherDtl.setObjectNumber(objectNumber);
		voucherDtl.setSrcObjectNumber(sourceObjectNumber);
		voucherDtl.setBusinessObjectNumber(creditObjectNumber);
		voucherDtl.setBusiObjectType(businessObjectType);
		voucherDtl.setCostElementID(costElementID);
		voucherDtl.setDirection(direction);
		voucherDtl.setActivityTypeID(activityTypeID);
		voucherDtl.setActivityTypeQuantity(activityTypeQuantity);
		voucherDtl.setUnitID(unitID);
		voucherDtl.setCurrencyID(currencyID);
		voucherDtl.setMoney(eco_MoneyDetail);
		voucherDtl.setObjectCurrencyID(currencyID);
		voucherDtl.setObjectCurrencyMoney(eco_MoneyDetail);
		voucherDtl.setExchangeRateTypeID(exchangeRateTypeID);
		// A positive order SOID makes this an order line: the order and its order type are loaded,
		// category "40" is copied, any other category becomes "10", and the order is set as the
		// dynamic order. Otherwise only the cost center is set.
		if (productionOrderSOID > 0) {
			EPP_ProductOrderType epp_ProductOrderType = EPP_ProductOrderType.loader(context)
					.OID(
							EPP_ProductionOrder.loader(context).OID(productionOrderSOID).load().getProductOrderTypeID())
					.load();
			if (epp_ProductOrderType.getCategory().equals("40")) {
				voucherDtl.setOrderCategory("40");
			} else {
				voucherDtl.setOrderCategory("10");
			}
			voucherDtl.setDynOrderIDItemKey("PP_ProductionOrder__Dic");
			voucherDtl.setDynOrderID(productionOrderSOID);
		} else {
			voucherDtl.setCostCenterID(costCenterID);
		}
		voucherDtl.setCompanyCodeID(companyCodeID);
		voucherDtl.setProfitCenterID(profitCenterID);
		voucherDtl.setBusinessAreaID(businessAreaID);
		voucherDtl.setPartnerFunctionalAreaID(partnerFunctionalAreaID);
		// processVoucherDtl runs after every field is filled, with the head passed as dest.
		NewCOVoucher.processVoucherDtl(context, null, null, dest, voucherDtl);
	}

}
