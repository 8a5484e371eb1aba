/*
 * Posts the activity cost of a repeat manufacturing confirmation as a controlling voucher, moving
 * cost from the work centers' cost centers to a product cost collector; when the confirmation
 * cancels a posting, it reverses earlier vouchers instead. genCOVoucher first checks that the
 * collector's status allows the step, then builds the head from version "0" and the controlling
 * area's periods. It walks every routing and finds the cost center valid for that routing's work
 * center on the posting date. For each activity line it prices the quantity, converting units
 * where needed, and fillVoucherDtl adds a credit and a debit line. After saving, the same status
 * activity is executed on the collector and the collector is saved; findExchangeRateType supplies
 * the head's rate type, and reverCOVoucher handles cancellations.
 */
package com.vellelia.erp.co.voucher;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.status.StatusFormula;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_ControllingArea;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BusinessTransaction;
import com.vellelia.erp.billentity.COVoucher;
import com.vellelia.erp.billentity.ECO_ActivityType;
import com.vellelia.erp.billentity.ECO_Version;
import com.vellelia.erp.billentity.ECO_Version_ctrAreaYearDtl;
import com.vellelia.erp.billentity.ECO_VoucherDtl;
import com.vellelia.erp.billentity.ECO_VoucherHead;
import com.vellelia.erp.billentity.EPP_REMConfirm_ActiveType;
import com.vellelia.erp.billentity.EPP_REMConfirm_Routing;
import com.vellelia.erp.billentity.EPP_WorkCenter_CostValid;
import com.vellelia.erp.billentity.PP_ProductCostCollector;
import com.vellelia.erp.billentity.PP_RepeatManufactureConfirm;
import com.vellelia.erp.co.common.COPSCommonUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;

public class PP_RepeatManufactureConfirm2COVoucher {
	/**
	 * 根据重复制造确认生成记账凭证
	 * 
	 * @return 记账凭证内码
	 */
	public static Long genCOVoucher(EntityContextAction _context,
			PP_RepeatManufactureConfirm _eppRepeatManufactureConfirm) throws Throwable {
		Long eppRepeatManufactureConfirmSOID = _eppRepeatManufactureConfirm.getOID();
		// A confirmation whose OID is not positive has not been stored, so 0 is returned with no
		// voucher and no status change; the reversed and cancelling paths below do the same.
		if (eppRepeatManufactureConfirmSOID <= 0) {
			return 0L;
		}
		// 如果是标记冲销则不做任何处理
		int isReversed = _eppRepeatManufactureConfirm.getIsReversed();
		if (isReversed == 1) {
			return 0L;
		}

		// 取消过账进行冲销
		int isFromReverse = _eppRepeatManufactureConfirm.getIsFromReverse();
		// The cancelling confirmation points to the confirmation it reverses, and that
		// confirmation's vouchers are reversed instead of a new one being built.
		if (isFromReverse == 1) {
			Long srcBillID = _eppRepeatManufactureConfirm.getReversalREMConfirmSOID();
			// 冲销记账凭证
			reverCOVoucher(_context, srcBillID);
			return 0L;
		}
		// 产品成本收集器的内码
		Long productCostCollerctorSOID = _eppRepeatManufactureConfirm.getProductCostCollectorSOID();

		PP_ProductCostCollector epp_ProductCostCollector = PP_ProductCostCollector.load(_context.getMidContext(),
				productCostCollerctorSOID);

		// 检查在该状态下是否能进行重复制造确认
		StatusFormula statusFormaul = new StatusFormula(epp_ProductCostCollector.document.getContext());
		String sExecCheck = statusFormaul.checkExecActivity("RKL", "ORG");
		if (StringUtils.isNotBlank(sExecCheck)) {
			throw new ERPException(_context.getEnv(), sExecCheck);
		}
		// The company code comes from the confirmation's activity type plant and is written on
		// both lines; the plant also feeds the price lookup.
		Long plantID = _eppRepeatManufactureConfirm.getActiveTypePlantID();
		Long companyCodeID = BK_Plant.load(_context.getMidContext(), plantID).getCompanyCodeID();
		Long controllingareaID = epp_ProductCostCollector.getControllingAreaID();
		// The controlling area code read from the collector's header forms both object numbers
		// below.
		String costttrolAreaCode = epp_ProductCostCollector.epp_productCostCollector().getControllingAreaCode();
		ECO_Version eco_Version = ECO_Version.loader(_context.getMidContext()).Code("0").loadNotNull();
		Long versionID = eco_Version.getOID();
		Long postingdate = _eppRepeatManufactureConfirm.getPostingDate();
		PeriodFormula periodFormula = new PeriodFormula(_context);
		BK_ControllingArea bk_ControllingArea = BK_ControllingArea.load(_context.getMidContext(), controllingareaID);
		Long periodTypeID = bk_ControllingArea.getPeriodTypeID();
		// Year and period come from the controlling area's period type applied to the posting
		// date. The posting date also serves as the voucher date and the translation date.
		int postingYear = periodFormula.getYearByDate(periodTypeID, postingdate);
		int postingPeriod = periodFormula.getPeriodByDate(periodTypeID, postingdate);
		Long exchangeRateTypeID = findExchangeRateType(_context.getMidContext(), versionID, controllingareaID,
				postingYear);

		COVoucher coVoucher = _context.newBillEntity(COVoucher.class);
		coVoucher.setClientID(_eppRepeatManufactureConfirm.getClientID());
		coVoucher.setHeadControllingAreaID(controllingareaID);
		coVoucher.setHeadVersionID(versionID);

		coVoucher.setHeadVoucherDate(postingdate);
		coVoucher.setHeadPostingDate(postingdate);
		coVoucher.setHeadTranslateDate(postingdate);
		coVoucher.setHeadFiscalYear(postingYear);
		coVoucher.setHeadFiscalPeriod(postingPeriod);

		coVoucher.setHeadBusinessType("RKL");
		coVoucher.setHeadObjectKey("PP_RepeatManufactureConfirm");
		coVoucher.setHeadObjectBillID(eppRepeatManufactureConfirmSOID);
		coVoucher.setReferDeal("COBK");
		coVoucher.setHeadExchRateTypeID(exchangeRateTypeID);

		// 处理凭证头
		NewCOVoucher.processVoucherHead(_context.getMidContext(), coVoucher);

		// 调用生产价格公式，获取作业类型的价格（通用方法）
		Long actualCostingVariantOID = epp_ProductCostCollector.getActualCostingVariant().getValuationVariantID();
		COPSCommonUtil copsCommonUtil = new COPSCommonUtil(_context.getMidContext());
		UnitFormula unitFormula = null;
		// 遍历所有工序
		for (EPP_REMConfirm_Routing eppREMConfirmRouting : _eppRepeatManufactureConfirm.epp_rEMConfirm_Routings()) {
			Long eppREMConfirmRoutingSOID = eppREMConfirmRouting.getOID();
			// 获取实际工作中心
			Long actualWorkCenterID = eppREMConfirmRouting.getWorkCenterID();
			// 根据工作中心获取过账日期有效的成本中心
			Long costCenterID = EPP_WorkCenter_CostValid.loader(_context.getMidContext()).SOID(actualWorkCenterID)
					.ValidStartDate("<=", postingdate).ValidEndDate(">=", postingdate).load().getCostCenterID();
			BK_CostCenter bk_CostCenter = BK_CostCenter.load(_context.getMidContext(), costCenterID);
			for (EPP_REMConfirm_ActiveType eppREMConfirmActiveType : EPP_REMConfirm_ActiveType.loader(
					_context.getMidContext()).POID(eppREMConfirmRoutingSOID).loadList()) {
				BigDecimal actualActiveTypeQuantity = eppREMConfirmActiveType.getConfirmActiveTypeQuantity();
				// Zero-quantity lines, of any scale, add nothing and are skipped.
				if (actualActiveTypeQuantity.compareTo(BigDecimal.ZERO) == 0) {
					continue;
				}
				// 作业类型
				ECO_ActivityType eco_ActivityType = eppREMConfirmActiveType.getActivityType();
				// 作业类型内码
				Long activityTypeSOID = eco_ActivityType.getOID();
				// 计量单位
				Long unitSOID = eco_ActivityType.getUnitID();

				BigDecimal activityTypePrice = copsCommonUtil.getActivityTypePrice(controllingareaID, plantID,
						costCenterID, postingdate, activityTypeSOID, actualCostingVariantOID);
				// 作业类型计量单位
				Long activityUnit = eppREMConfirmActiveType.getActivityTypeUnitID();
				BigDecimal amount = BigDecimal.ZERO;
				// 如果作业类型的计量单位与作业计量单位不同,则先进行单位的转化 先创建后使用.防止后续每次判断是否为空
				if (!unitSOID.equals(activityUnit)) {
					if (unitFormula == null) {
						unitFormula = new UnitFormula(_context.getMidContext());
					}
					// 计量单位转化
					BigDecimal actualQuantityUT = unitFormula.getUnitExValue(activityUnit, unitSOID,
							actualActiveTypeQuantity);
					// 成本
					amount = activityTypePrice.multiply(actualQuantityUT);
				}
				else {
					amount = activityTypePrice.multiply(actualActiveTypeQuantity);
				}
				// 贷方对象
				String creditObjectNumber = "KL_" + costttrolAreaCode + "_" + bk_CostCenter.getUseCode() + "_"
						+ eco_ActivityType.getUseCode();
				// 借方对象
				String objectNumber = "OR_" + costttrolAreaCode + "_"
						+ epp_ProductCostCollector.getDocumentNumber();

				// Both lines are created before either is filled, so each can take the other's
				// object class as its partner class. The credit line is "OC" with partner "PR",
				// and the debit line is "PR" with partner "OC".
				ECO_VoucherDtl creditECO_VoucherDtl = coVoucher.newECO_VoucherDtl();
				ECO_VoucherDtl debitECO_VoucherDtl = coVoucher.newECO_VoucherDtl();
				// 费用是成本中心 没有订单
				fillVoucherDtl(_context.getMidContext(), coVoucher, creditECO_VoucherDtl, eco_ActivityType
						.getAllocationCostElementID(), costCenterID, 0L, activityTypeSOID, actualActiveTypeQuantity,
						eppREMConfirmActiveType.getActivityTypeUnitID(), bk_ControllingArea.getCurrencyID(), amount,
						companyCodeID, epp_ProductCostCollector.getProfitCenterID(), epp_ProductCostCollector
								.getBusinessAreaID(), bk_CostCenter.getFunctionalAreaID(), epp_ProductCostCollector
								.getFunctionalAreaID(), creditObjectNumber, objectNumber, "ORG", creditObjectNumber, -1,
						exchangeRateTypeID);
				creditECO_VoucherDtl.setSrcOID(eppREMConfirmActiveType.getOID());
				creditECO_VoucherDtl.setObjectClass("OC");
				debitECO_VoucherDtl.setPartnerObjectClass("OC");

				// 费用是产品成本收集器 没有成本中心
				fillVoucherDtl(_context.getMidContext(), coVoucher, debitECO_VoucherDtl, eco_ActivityType
						.getAllocationCostElementID(), 0L, productCostCollerctorSOID, activityTypeSOID,
						actualActiveTypeQuantity, eppREMConfirmActiveType.getActivityTypeUnitID(), bk_ControllingArea
								.getCurrencyID(), amount, companyCodeID, epp_ProductCostCollector.getProfitCenterID(),
						epp_ProductCostCollector.getBusinessAreaID(), epp_ProductCostCollector.getFunctionalAreaID(),
						bk_CostCenter.getFunctionalAreaID(), objectNumber, creditObjectNumber, "KS", creditObjectNumber,
						1, exchangeRateTypeID);
				debitECO_VoucherDtl.setSrcOID(eppREMConfirmActiveType.getOID());
				debitECO_VoucherDtl.setObjectClass("PR");
				creditECO_VoucherDtl.setPartnerObjectClass("PR");

			}
		}
		// Only a voucher with lines is saved and linked to the confirmation. The status activity
		// and the collector save below run even when no lines were added.
		if (coVoucher.eco_voucherDtls().size() > 0) {
			_context.save(coVoucher);

			// 补存集成关系
			NewCOVoucher.saveIntegrationRelation(_context, coVoucher, "PP_RepeatManufactureConfirm",
					eppRepeatManufactureConfirmSOID);
		}
		// The status activity checked at the start is executed now, and the collector is saved so
		// that the status change is stored.
		statusFormaul.execActivity("RKL", "ORG");
		_context.save(epp_ProductCostCollector);
		return coVoucher.getOID();
	}

	private static Long findExchangeRateType(RichDocumentContext _context, Long versionID, Long controllingAreaID,
			int fiscalYear) throws Throwable {

		// Scans the version's controlling-area year rows for this area and returns the rate type
		// of the first unlocked row whose fiscal year equals the requested one. Locked rows and
		// other years are passed over, and 0 is returned when no row matches.
		for (ECO_Version_ctrAreaYearDtl ecoDtl : ECO_Version_ctrAreaYearDtl.loader(_context).SOID(versionID)
				.ControllingAreaDtlID(controllingAreaID).loadList()) {
			if (ecoDtl.getIsLockVersion() == 0) {
				if (fiscalYear == TypeConvertor.toInteger(ecoDtl.getFiscalYear())) {
					return ecoDtl.getExchangeRateTypeID();
				}
			}
		}

		return 0L;

	}

	/**
	 * 填写分录字段
	 */
	private static void fillVoucherDtl(RichDocumentContext context, COVoucher dest, ECO_VoucherDtl voucherDtl,
			Long costElementID, Long costCenterID, Long productCostCollectorSOID, Long activityTypeID,
			BigDecimal activityTypeQuantity, Long unitID, Long currencyID, BigDecimal eco_MoneyDetail,
			Long companyCodeID, Long profitCenterID, Long businessAreaID, Long functionalAreaID,
			Long pFunctionalAreaID, String objectNumber, String creditObjectNumber, String businessObjectType,
			String sourceObjectNumber, int direction, Long exchangeRateTypeID) throws Throwable {

		// Record type 4 is written to every line, and the item currency is the controlling area
		// currency carrying the line amount.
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
		voucherDtl.setItemCurrencyID(currencyID);
		voucherDtl.setItemMoney(eco_MoneyDetail);
		voucherDtl.setExchRateTypeID(exchangeRateTypeID);
		// A positive collector SOID makes an order line with category "05" and the collector as
		// the order; otherwise only the cost center is set.
		if (productCostCollectorSOID > 0) {
			voucherDtl.setOrderCategory("05");
			voucherDtl.setOrderIDItemKey("PP_ProductCostCollector__Dic");
			voucherDtl.setOrderID(productCostCollectorSOID);
		}
		else {
			voucherDtl.setCostCenterID(costCenterID);
		}
		voucherDtl.setCompanyCodeID(companyCodeID);
		voucherDtl.setProfitCenterID(profitCenterID);
		voucherDtl.setBusinessAreaID(businessAreaID);
		voucherDtl.setFunctionalAreaID(functionalAreaID);
		// The partner functional area receives pFunctionalAreaID.
		voucherDtl.setPartnerFunctionalAreaID(pFunctionalAreaID);

		// processVoucherDtl is called after every field is set, with the head passed as dest.
		NewCOVoucher.processVoucherDtl(context, null, null, dest, voucherDtl);
	}

	/**
	 * 重复性制造确认取消性质的过账，冲销记账凭证的方法 根据集成关系找到原始单据的凭证 对该凭证进行取消重复过账的冲销
	 */
	public static void reverCOVoucher(EntityContextAction _context, Long _srcBillID) throws Throwable {
		// Every voucher recorded in the integration relation for the cancelled confirmation is
		// reversed first.
		String sqlString = "select TargetSOID from EFI_IntegrationRelation  where SrcFormKey =? and SrcSOID=?";
		DataTable dt = _context.getMidContext().getPrepareResultSet(sqlString, "PP_RepeatManufactureConfirm",
				_srcBillID);
		for (int i = 0; i < dt.size(); i++) {
			Long coVoucherSOID = dt.getLong(i, "TargetSOID");
			NewCOVoucher.genReverseVoucher(_context, coVoucherSOID);
		}
		// Next, the code looks for an unreversed, non-reversal voucher head with business
		// transaction "RKLN" for that confirmation and reverses it. If none exists,
		// reverCOVoucherErrData is called with the same SOID.
		BusinessTransaction busTransaction = BusinessTransaction.loader(_context.getMidContext()).Code("RKLN").load();
		ECO_VoucherHead coVoucherHead = ECO_VoucherHead.loader(_context.getMidContext())
				.ObjectFormKey("PP_RepeatManufactureConfirm").ObjectFormSOID(_srcBillID)
				.BusinessTransactionID(busTransaction.getOID()).IsReversalDocument(0).IsReversed(0).load();
		if (coVoucherHead != null) {
			NewCOVoucher.genReverseVoucher(_context, coVoucherHead.getOID());
		}
		else {
			COVoucherProcess.reverCOVoucherErrData(_context, _srcBillID);
		}

	}

}
