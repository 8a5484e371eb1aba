/*
 * Turns one network confirmation's actual data into a controlling voucher that moves activity cost
 * from the work center's cost center to the network or one of its activities, or reverses the
 * vouchers made earlier for a reversed confirmation. genCOVoucher resolves the cost center valid
 * on the confirmation date, version "0", the fiscal year and period, and the planned activity
 * price. It then computes the amount and builds a -1 line and a +1 line through fillVoucherDtl. It
 * saves the voucher and writes a relation row keyed by form key and confirmation OID, which
 * reverCOVoucher reads back to reverse each voucher.
 */
package com.vellelia.erp.co.voucher;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_ControllingArea;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.COVoucher;
import com.vellelia.erp.billentity.ECO_ActivityType;
import com.vellelia.erp.billentity.ECO_ActivityTypePricePlan;
import com.vellelia.erp.billentity.ECO_Version;
import com.vellelia.erp.billentity.ECO_VoucherDtl;
import com.vellelia.erp.billentity.EPP_WorkCenter_CostValid;
import com.vellelia.erp.billentity.EPS_Activity;
import com.vellelia.erp.billentity.EPS_Network;
import com.vellelia.erp.billentity.EPS_NetworkType_Plant;
import com.vellelia.erp.billentity.PS_Activity;
import com.vellelia.erp.billentity.PS_NetworkConfirmActualData;
import com.vellelia.erp.co.formula.ControllingAreaFormula;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;

/**
 *自动生成 CO_Voucher of 网络反馈实际数据
 */
public class PS_NetworkConfirm2COVoucher {

	/**
	 * Returns the voucher's ID, or 0 on the reversal path, where no new voucher is built. Each
	 * check below throws ERPException before anything is saved: no cost center validity row,
	 * inactive cost centers for the year, no allocation cost element, or no price plan.
	 */
	public static Long genCOVoucher(EntityContextAction context,
			PS_NetworkConfirmActualData actData, boolean isReverse) throws Throwable {
	
		if (isReverse) {
			// The original document's SOID is passed because reverCOVoucher finds vouchers by the
			// confirmation they were made from, not by this reversing one.
			reverCOVoucher(context,actData.getReverseOriginalDocumentSOID());
			return 0l;
		}
		
		EPS_Activity activity = actData.getActivity();
		EPS_Network network = EPS_Network.load(context.getMidContext(), activity.getNetworkID());
		Long controllingAreaID = activity.getControllingAreaID();
		Long workCenterID = actData.getWorkCenterID();
		Long plantID = actData.getPlantID();
		Long dateID = actData.getConfirmDate();
		
		// 获取成本中心
		EPP_WorkCenter_CostValid costValid = EPP_WorkCenter_CostValid
				.loader(context.getMidContext()).SOID(workCenterID)
				.ValidStartDate("<=", dateID).ValidEndDate(">=", dateID).load();
		// Both validity bounds are inclusive, so a row that ends exactly on the confirmation date
		// still matches. No covering row means the work center has no cost center for that date.
		if (costValid == null) {
			throw new ERPException(context.getEnv(),
					"\u5de5\u4f5c\u4e2d\u5fc3{1} {2}\u672a\u5728\u5f53\u524d\u8bb0\u8d26\u65e5\u671f\u7ef4\u62a4\u6210\u672c\u4e2d\u5fc3",
					new Object[] { actData.getWorkCenter().getCode(),actData.getWorkCenter().getName() });
		}
		Long costCenterID = costValid.getCostCenterID();
		
		ECO_Version version = ECO_Version.loader(context.getMidContext())
				.Code("0").loadNotNull();
		Long versionID = version.getOID();
		BK_ControllingArea controllingArea = BK_ControllingArea.load(context.getMidContext(),
				controllingAreaID);
		Long currencyID = controllingArea.getCurrencyID();
		Long periodTypeID = controllingArea.getPeriodTypeID();
		PeriodFormula periodFormula = new PeriodFormula(context.getMidContext());
		// Year and period come from the controlling area's period type, so the same date may map
		// to different periods in different controlling areas. Both values go into the header and
		// into the price plan lookup.
		int year = periodFormula.getYearByDate(periodTypeID, dateID);
		int period = periodFormula.getPeriodByDate(periodTypeID, dateID);
		ControllingAreaFormula controllingAreaFormula = new ControllingAreaFormula(
				context.getMidContext());
		// The activation check takes version, controlling area and year only. The cost center is
		// loaded before it so that the error message can name that cost center.
		boolean isActive = controllingAreaFormula.checkCostCenterActive(
				versionID, controllingAreaID, year);
		
		BK_CostCenter costCenter = BK_CostCenter.load(context.getMidContext(),
				costCenterID);
		String costCenterCode = costCenter.getUseCode();
		if (!isActive) {
			throw new ERPException(context.getMidContext().getEnv(),
					"\u7248\u672c 0 \u63a7\u5236\u8303\u56f4{1}_{2}\u672a\u542f\u7528\u6210\u672c\u4e2d\u5fc3{3}_{4}",
					new Object[] {
					controllingArea.getCode(),
					controllingArea.getName(), costCenter.getCode(),
					costCenter.getName()});
		}
		String controllingAreaCode = controllingArea.getCode();
		// 获取成本中心的货币
		Long costCenterCurrencyID = costCenter.getCurrencyID();
		Long clientID = actData.getClientID();
		// 开始制单
		COVoucher coVoucher = context.newBillEntity(COVoucher.class);
		// 主表
		coVoucher.setClientID(clientID);
		coVoucher.setHeadControllingAreaID(controllingAreaID); // 控制范围
		coVoucher.setHeadVersionID(versionID); // 版本 = 0
		coVoucher.setHeadVoucherDate(dateID);
		coVoucher.setHeadPostingDate(dateID); // 过账日期
		coVoucher.setHeadTranslateDate(dateID);
		coVoucher.setHeadFiscalYear(year); // 记账财年
		coVoucher.setHeadFiscalPeriod(period); // 记账期间
		coVoucher.setHeadBusinessType("RKL");
		coVoucher.setHeadObjectKey("PS_NetworkConfirmActualData"); // 来源单据类型
		coVoucher.setHeadObjectBillID(actData.getSOID()); // 来源单号ID
		coVoucher.setReferDeal("AFRU"); // 业务交易
		
		// Runs after all header fields are set, because it works on the populated header. It
		// takes the exchange rate type from the version's row for the posting year.
		NewCOVoucher.processVoucherHead(context.getMidContext(), coVoucher);
		Long exchangeRateTypeID = coVoucher.getHeadExchRateTypeID();

		ECO_ActivityType actType = actData.getActivityType();
		Long actTypeID = actType.getOID();
		// 检查作业类型的分配成本要素
		Long allocationCostElementID = actType.getAllocationCostElementID();
		// Zero or below means no allocation cost element is set. Both voucher lines post on this
		// single cost element.
		if (allocationCostElementID <= 0) {
			throw new ERPException(context.getEnv(),
					"\u4f5c\u4e1a\u7c7b\u578b{1}_{2}\u4e2d\u672a\u5206\u914d\u6210\u672c\u8981\u7d20\uff01",
					new Object[] { actType.getUseCode(),actType.getName() });
		}
		// 获取作业计划价格
		ECO_ActivityTypePricePlan ecoActType = COVoucherProcessFormula.getPlanPrice(
				context.getMidContext(), controllingAreaID, versionID, costCenterID, year, period, actTypeID, costCenterCurrencyID);

		// The plan price is looked up in the cost center's currency, while both lines carry the
		// controlling area's currency as their item currency.
		if (ecoActType == null) {
			throw new ERPException(context.getEnv(),
					"\u672a\u5b9a\u4e49\u6210\u672c\u63a7\u5236\u8303\u56f4{1}_{2}\u4e2d\u7684\u4f5c\u4e1a\u7c7b\u578b{3}_{4}\u5728\u7248\u672c{5}_{6}\uff0c\u4f1a\u8ba1\u671f{7}\u5e74{8}\u6708\u4e0b\u7684\u4ef7\u683c\u8ba1\u5212\uff01",
					new Object[] { 
					controllingArea.getCode(),controllingArea.getName(),actType.getUseCode(),
					actType.getName(),version.getCode(),version.getName(),year,period });
		}
		// 获取反馈期间的工作量
		BigDecimal actWorkloadSinceLastConfirm = actData
				.getActWorkloadSinceLastConfirm();

		Long actualWorkSLCUnitID = actData
				.getActualWorkSLCUnitID();
		// Amount = workload × (fixed + variable unit price) / price quantity, rounded half-up to 2
		// decimals. For example, 8 units at 30 + 20 per 100 gives 8 × 50 / 100 = 4.00. With price
		// quantity 0 the division is skipped, and the product, e.g. 400, keeps the scale the
		// multiplication yields.
		BigDecimal totalAmount;
		// 价格单位为0时不按价格单位折算
		if (ecoActType.getPriceQuantity().compareTo(BigDecimal.ZERO) == 0) {
			totalAmount = actWorkloadSinceLastConfirm.multiply(ecoActType
					.getFixUnitPrice().add(ecoActType.getVariableUnitPrice()));
		} else {
			totalAmount = actWorkloadSinceLastConfirm.multiply(ecoActType
					.getFixUnitPrice().add(ecoActType.getVariableUnitPrice()))
					.divide(ecoActType.getPriceQuantity(), 2,
							BigDecimal.ROUND_HALF_UP);
		}
		// 控制范围，成本中心，作业类型
		String objectNo = "KS_" + controllingAreaCode + "_" + costCenterCode
				+ "_" + actType.getUseCode();
		// With controlling area 1000, cost center 4210 and activity type 1421, the sender object
		// is KS_1000_4210_1421. The receiver object depends on how the network's type collects
		// costs at its plant.
		String refObjectNo;
		// 网络反馈的成本收集规则 是否基于活动收集
		EPS_NetworkType_Plant networkType_Plant=EPS_NetworkType_Plant.loader(context.getMidContext())
				.SOID(network.getNetworkTypeID()).PlantID(network.getPlantID()).load();
		// The flag comes from the row for the network's type and plant. A value of 0 collects on
		// the whole network (NP__ plus the network code). Any other value collects on the activity
		// (NWA__, network code, underscore, activity code), e.g. NWA__N100_0010.
		int isActvtAccAssign = networkType_Plant.getIsActvtAccAssign();
		// 不基于活动收集,使用默认的成本收集对象 "NP__"网络号	//参照对象
		if (isActvtAccAssign == 0) {
			refObjectNo = "NP__" + network.getCode();
		}
		// 基于活动收集，按照指定格式生成成本收集对象编号: NWA__网络号_活动号
		else {
			refObjectNo = "NWA__" + network.getCode() + "_" + activity.getCode();
		}
		// 从成本中心(-1)
		ECO_VoucherDtl dtl1 = coVoucher.newECO_VoucherDtl();
		
		// Sender line: direction -1 on the cost center with activity ID 0, carrying the cost
		// center's company code, profit center, business area and functional area. Its business
		// object is the receiver object, and its object type is NP in both collection modes.
		fillVoucherDtl(context.getMidContext(), coVoucher, dtl1, allocationCostElementID, 
				costCenterID, 0L, actTypeID,actWorkloadSinceLastConfirm,
				actualWorkSLCUnitID, currencyID, totalAmount, 
				costCenter.getCompanyCodeID(), costCenter.getProfitCenterID(), 
				costCenter.getBusinessAreaID(),costCenter.getFunctionalAreaID(),
				objectNo, refObjectNo, "NP", objectNo, -1,exchangeRateTypeID,plantID);
		dtl1.setObjectClass("OC");
		dtl1.setSrcOID(actData.getSOID());

		// 正分录(+1)
		ECO_VoucherDtl dtl2 = coVoucher.newECO_VoucherDtl();
		// Receiver line: direction +1 with cost center 0, so fillVoucherDtl takes the network
		// branch, using the network's organisational assignments. Its object and business object
		// numbers are the sender's swapped, so each line points at the other.
		fillVoucherDtl(context.getMidContext(), coVoucher, dtl2, allocationCostElementID, 
				0L,activity.getOID(), actTypeID,actWorkloadSinceLastConfirm,
				actualWorkSLCUnitID, currencyID, totalAmount, 
				network.getCompanyCodeID(),network.getProfitCenterID(), 
				network.getBusinessAreaID(),network.getFunctionalAreaID(),
				refObjectNo, objectNo, "NWA", refObjectNo,1,exchangeRateTypeID,plantID);
		dtl2.setObjectClass("PR");
		dtl2.setSrcOID(actData.getSOID());
		
		// Called only after both lines are fully filled, because it works on the two lines as a
		// pair.
		NewCOVoucher.processDtlParterFieldValue(dtl1, dtl2, true);


		// 如果分录数大于0才保存凭证
		if (coVoucher.eco_voucherDtls().size() > 0) {
			// The relation row pairs the confirmation's OID with the form key
			// PS_NetworkConfirmActualData. That is the same pair reverCOVoucher queries to find
			// vouchers to reverse.
			context.save(coVoucher);
			// 生成完凭证后，需要在凭证表头的凭证集成关系表中，增加一条数据，来记录该网络反馈实际数据与凭证的关系。
			NewCOVoucher.saveIntegrationRelation(context, coVoucher,"PS_NetworkConfirmActualData",actData.getOID());
		}
		
		return coVoucher.getID();
	}
	
	/******************************************************************************
	 * 
	 * @param _context
	 * @param voucher
	 * @param dtl                    分录
	 * @param costElementID          成本要素ID
	 * @param costCenterID           成本中心ID
	 * @param activityOID            活动ID
	 * @param activityTypeID         作业类型ID
	 * @param qualtiy                数量
	 * @param unitID                 单位ID
	 * @param currencyID             货币ID
	 * @param money                  本币金额
	 * @param companyCodeID          公司代码ID
	 * @param profitCenterID         利润中心ID
	 * @param businessAreaID         业务范围ID
	 * @param functionAreaID         功能范围ID
	 * @param objectNo               成本对象
	 * @param refObjectNo            参照成本对象
	 * @param busiObjectType         参照对象类型，如 "NP"、"NWA"
	 * @param srcObjectNo            来源成本对象
	 * @param directionType          方向
	 * @param exchrateTypeID         汇率类型ID
	 * @param plantID				 工厂ID
	 * @throws Throwable
	 *****************************************************************************/
	private static void fillVoucherDtl(RichDocumentContext _context,
			COVoucher voucher, ECO_VoucherDtl dtl, Long costElementID,
			Long costCenterID, Long activityOID, Long activityTypeID,
			BigDecimal qualtiy, Long unitID, Long currencyID,
			BigDecimal money, Long companyCodeID, Long profitCenterID,
			Long businessAreaID, Long functionAreaID, 
			String objectNo,String refObjectNo,
			String busiObjectType,String srcObjectNo, 
			int directionType,Long exchrateTypeID, Long plantID) throws Throwable {
		dtl.setRecordType(4);
		dtl.setObjectNumber(objectNo);
		dtl.setSrcObjectNumber(srcObjectNo);
		dtl.setBusinessObjectNumber(refObjectNo);
		dtl.setBusiObjectType(busiObjectType);
		dtl.setCostElementID(costElementID);
		dtl.setDirection(directionType);
		dtl.setActivityTypeID(activityTypeID);
		dtl.setActivityTypeQuantity(qualtiy);
		dtl.setUnitID(unitID);
		dtl.setItemCurrencyID(currencyID);
		dtl.setItemMoney(money);
		dtl.setExchRateTypeID(exchrateTypeID);
		// The cost center ID picks the branch. A positive value marks the sender line, which
		// stores the cost center and the given activity ID (0 from genCOVoucher). Zero marks the
		// receiver line, which needs a real activity OID to reach its network.
		if (costCenterID > 0L) {
			dtl.setCostCenterID(costCenterID);
			dtl.setActivityID(activityOID);
		} else {
			// The activity ID is stored only when the activity's network type and plant give flag
			// 1. In every case the network and plant are set, with the network ID read through a
			// second activity load.
			EPS_Network network = PS_Activity.load(_context, activityOID).getNetwork();
			EPS_NetworkType_Plant networkType_Plant = EPS_NetworkType_Plant
					.loader(_context).SOID(network.getNetworkTypeID()).PlantID(network.getPlantID()).load();
			int isActvtAccAssign = networkType_Plant.getIsActvtAccAssign();
			if(isActvtAccAssign==1) {
				dtl.setActivityID(activityOID);
			}
			dtl.setNetworkID(PS_Activity.load(_context, activityOID).getNetworkID());
			dtl.setPlantID(plantID);
		}
		dtl.setCompanyCodeID(companyCodeID);
		dtl.setProfitCenterID(profitCenterID);
		dtl.setBusinessAreaID(businessAreaID);
		dtl.setPartnerFunctionalAreaID(functionAreaID);
		// Runs last so that it sees every field set above on this line.
		NewCOVoucher.processVoucherDtl(_context, null, null, voucher, dtl);
	}

	/**
	 * Reverses each voucher recorded for the given confirmation OID, one genReverseVoucher call
	 * per relation row. If no row matches, the loop does nothing, and reverCOVoucherErrData still
	 * runs for that OID.
	 */
	public static void reverCOVoucher(EntityContextAction _context,
			Long reversedNetworkConfirmActualDataOID) throws Throwable {
		// 反冲凭证单据：网络反馈的实际数据
		// 先从凭证集成关系表中，根据来源单据类型、来源单据OID，取凭证OID；
		DataTable table = _context
				.getMidContext()
				.getPrepareResultSet(
						"select TargetSOID from  EFI_IntegrationRelation where SrcFormKey=? and SrcSOID=?",
						new Object[] { "PS_NetworkConfirmActualData",
						reversedNetworkConfirmActualDataOID });
		
		for(int i=0;i<table.size();i++){
			Long voucherOID = table.getLong(i, "TargetSOID");
			NewCOVoucher.genReverseVoucher(_context, voucherOID);
		}
		COVoucherProcess.reverCOVoucherErrData(_context, reversedNetworkConfirmActualDataOID);
	}
}
