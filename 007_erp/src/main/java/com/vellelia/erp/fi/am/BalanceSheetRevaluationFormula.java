/*
 * Posts a balance sheet revaluation for one asset card and reports revaluation totals at a given
 * date. balanceSheetRevaluation takes a write business lock on the card and checks the value date,
 * card status and transaction type. It then adds one change detail per revaluation line whose
 * depreciation area exists on the card, updating the year change figures for each, and saves them
 * all as one bill. Next it checks the time-point data and recalculates depreciation, releasing the
 * lock in a finally block. getChangeTimeYearRevaluationData adds a year's opening amount to change
 * details up to a date, filtered by whether the transaction group is a current-year acquisition.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.basis.date.PeriodDateUtil;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.AM_AssetCard;
import com.vellelia.erp.billentity.AM_BalanceSheetRev;
import com.vellelia.erp.billentity.AM_ChangeDetail;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EAM_AssetCard;
import com.vellelia.erp.billentity.EAM_AssetCard_Depreciation;
import com.vellelia.erp.billentity.EAM_BalanceSheetRevDetl;
import com.vellelia.erp.billentity.EAM_ChangeDetail;
import com.vellelia.erp.billentity.EAM_TransactionType;
import com.vellelia.erp.billentity.EAM_TransactionTypeGroup;
import com.vellelia.erp.billentity.EAM_YearChange;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.lock.BusinessLockUtils;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

public class BalanceSheetRevaluationFormula extends EntityContextAction {
	public BalanceSheetRevaluationFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * 资产负债表评估事务
	 */
	public void balanceSheetRevaluation() throws Throwable {
		AM_BalanceSheetRev balanceSheet = AM_BalanceSheetRev.parseDocument(getDocument());
		
		Long assetCardSOID = balanceSheet.getAssetCardSOID();
		Long companyCodeID = balanceSheet.getCompanyCodeID();
		//加锁解锁
		String formKey = "AM_AssetCard";
		BusinessLockFormula businessFormula = new BusinessLockFormula(this.getMidContext());

		// The lock value is built from client, company code and asset card ID, and the same value
		// is used in the finally block to release the lock.
		String pkVal = BusinessLockUtils.genLockValue(TypeConvertor.toString(this.getMidContext().getClientID()),
				TypeConvertor.toString(companyCodeID), TypeConvertor.toString(assetCardSOID));
		// The lock is taken before the try block, so if taking it fails, no unlock is attempted.
		businessFormula.addLock(formKey, "AM_AssetCard", pkVal, "加锁", "W");
		
		// Every validation failure below throws through MessageFacade, and the finally block still
		// releases the lock.
		try {
		
		AM_AssetCard assetCard = AM_AssetCard.load(getMidContext(), assetCardSOID);
		EAM_AssetCard eamAssetCard = assetCard.eam_assetCard();
		// 获取资产价值日期
		Long assetValueDate = balanceSheet.getAssetValueDate();
		// 资产资本化日期 > 资产价值日期、日期不合法
		if (assetCard.getCapitalizationDate() > assetValueDate) {
			MessageFacade.throwException("ASSETSBALANCESHEETREVALUATIONFORMULA000");
		}
		// ● 已终结、已报废资产不能进行评估
		int assetCardStatus = assetCard.getAssetCardStatus();
		if (assetCardStatus == 0 || assetCardStatus == 2) {
			MessageFacade.throwException("ASSETSBALANCESHEETREVALUATIONFORMULA001");
		}
		
		// 业务交易有效性验证，取得交易类型
		Long transTypeID = balanceSheet.getTransactionTypeID();
		// A transaction type ID of zero or below means none was chosen, and it is rejected before
		// the type is loaded.
		if (transTypeID <= 0) {
			MessageFacade.throwException("ASSETSBALANCESHEETREVALUATIONFORMULA002");
		}
		EAM_TransactionType eamTypeHead = EAM_TransactionType.load(getMidContext(), transTypeID);
		// 取得交易类型组
		Long transTypeGroupID = eamTypeHead.getTransactionTypeGroupID();
		// 交易类型组存在性验证
		if (transTypeGroupID <= 0) {
			MessageFacade.throwException("ASSETSBALANCESHEETREVALUATIONFORMULA003");
		}
		// 取得交易组是否本年获得交易
		int isCurrentYearAcqTransaction = EAM_TransactionTypeGroup.load(_context, transTypeGroupID)
				.getIsCurrentYearAcqTransaction();

		List<EAM_BalanceSheetRevDetl> balanceSheetRevDetlList = balanceSheet.eam_balanceSheetRevDetls();
		// 资产变动公式
		AssetsChangeFormula assetsChangeFormula = new AssetsChangeFormula(this.getMidContext());
		// 资产评估-资产评估变动明细表
		AM_ChangeDetail changeDetail = this.newBillEntity(AM_ChangeDetail.class);
		Long clientID = assetCard.getClientID();
		Long headOID = balanceSheet.getOID();
		BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
		Long currencyID = companyCode.getCurrencyID();
		Long periodTypeID = companyCode.getPeriodTypeID();
		PeriodFormula periodFormula = new PeriodFormula(this);
		Long billDate = balanceSheet.getPostingDate();
		// 财政年-会计期间
		int fiscalYear = periodFormula.getYearByDate(periodTypeID, assetValueDate);
		int fiscalPeriod = periodFormula.getPeriodByDate(periodTypeID, assetValueDate);

		// Stays 3 only if every line is skipped, and in that case the empty-detail check below
		// throws before the value is used. Every line reads the same group flag, so all lines set
		// the same value.
		int changeYearType = 3;
		for (EAM_BalanceSheetRevDetl eamBalanceSheetRevDetl : balanceSheetRevDetlList) {
			// 资产卡片不存在该折旧范围时跳过
			Long depreciationAreaID = eamBalanceSheetRevDetl.getDepreciationAreaID();
			List<EAM_AssetCard_Depreciation> assetCardDepreciation = assetCard
					.eam_assetCard_Depreciations("DepreciationAreaID", depreciationAreaID);
			// Revaluation lines for depreciation areas the card does not have are skipped without
			// an error.
			if (CollectionUtils.isEmpty(assetCardDepreciation)) {
				continue;
			}
			AssetsTimeValueData assetsTimeValueData = null;
			String timeStr = "";
			// 是否本年获得交易
			if (1 == isCurrentYearAcqTransaction) {
				timeStr = "本年资产 ";
				// 修改时点
				changeYearType = 2;
				assetsTimeValueData = assetsChangeFormula.getChangeTimeYearData(eamAssetCard, assetValueDate,
						depreciationAreaID, 2);
			} else {
				timeStr = "上年资产";
				// 修改时点
				changeYearType = 1;
				assetsTimeValueData = assetsChangeFormula.getChangeTimeYearData(eamAssetCard, assetValueDate,
						depreciationAreaID, 1);
			}
			// A missing result or a zero acquisition amount aborts the whole revaluation, not just
			// this line; the message names the year slice that was checked.
			if (assetsTimeValueData == null
					|| assetsTimeValueData.getAcqMoney().compareTo(BigDecimal.ZERO) == 0) {
				MessageFacade.throwException("ASSETSBALANCESHEETREVALUATIONFORMULA004", timeStr);
			}
			// 获得值大于零时生成变动明细
			if (assetsTimeValueData.getAcqMoney().compareTo(BigDecimal.ZERO) > 0) {
				// ● 新建资产评估变动明细表单，并复制变动单抬头至新建明细表
				EAM_ChangeDetail eamChangeDetail = changeDetail.newEAM_ChangeDetail();
				eamChangeDetail.setDepreciationAreaID(depreciationAreaID);
				eamChangeDetail.setClientID(clientID);
				eamChangeDetail.setAssetCardSOID(assetCardSOID);
				eamChangeDetail.setCompanyCodeID(companyCodeID);
				eamChangeDetail.setCurrencyID(currencyID);
				eamChangeDetail.setTransactionTypeID(transTypeID);
				eamChangeDetail.setBusinessDocumentSOID(headOID);
				eamChangeDetail.setBusinessDocumentFormKey("AM_BalanceSheetRev");
				eamChangeDetail.setFiscalYear(fiscalYear);
				eamChangeDetail.setFiscalPeriod(fiscalPeriod);
				eamChangeDetail.setFiscalYearPeriod(PeriodDateUtil.getFIYearPeriod(fiscalYear, fiscalPeriod));
				eamChangeDetail.setPostingDate(billDate);
				// 资产价值日期
				eamChangeDetail.setAssetValueDate(assetValueDate);
	
				// 重估增加金额、减少金额
				BigDecimal accumulatingMoney = BigDecimal.ZERO;
				// 影响净值的减少额
				BigDecimal currentExpenseMoney = BigDecimal.ZERO;
				// 根据业务交易中借贷标识业务
				if (1 == eamTypeHead.getIsDebitBusiness()) {
					// 业务-重估增加金额 = 业务-重估过账金额
					accumulatingMoney = eamBalanceSheetRevDetl.getPostedMoney();
				} else {
					// 业务-重估减少金额 = 业务-重估过账金额取负
					accumulatingMoney = eamBalanceSheetRevDetl.getPostedMoney().negate();
				}
				eamChangeDetail.setChangeMoney(accumulatingMoney);
				eamChangeDetail.setRevaluedAmountMoney(accumulatingMoney);
				// 加入文档其它信息
				assetsChangeFormula.setChangeDetailOtherInformation(eamChangeDetail, getDocument());
				assetsChangeFormula.updateYearChangeByDetail(companyCodeID, eamChangeDetail);
			}
		}
		// Reached with no rows only when every line's depreciation area was missing from the card
		// or every acquisition amount was negative; nothing is saved then.
		if (changeDetail.eam_changeDetails().size() == 0) {
			MessageFacade.throwException("ASSETSBALANCESHEETREVALUATIONFORMULA005");
		}
		// ● 保存表单
		save(changeDetail);
		// 校验资产时点数据并重新计算折旧值
		AssetsDepreciationFormula assetsDepreciationFormula = new AssetsDepreciationFormula(this.getMidContext());
		Map<String, Object> assetsInformationMap = new HashMap<>();
		// 取得资产信息
		assetsInformationMap.put("AcquisitionValue", null);
		assetsInformationMap.put("OrdinaryDepreciation", null);
		assetsInformationMap.put("SpecialDepreciation", null);
		assetsInformationMap.put("UnplannedDepreciation", null);
		assetsInformationMap.put("Revaluation", null);
		assetsInformationMap.put("NetBookValueMoney", null);
		AssetSystemConfigurationFormula assetsSystemInformationSrv = new AssetSystemConfigurationFormula(
				this.getMidContext());
		assetsSystemInformationSrv.checkChangeTimeYearData(eamAssetCard, assetValueDate,
				changeYearType, assetsInformationMap);
		assetsDepreciationFormula.calculateDepValue(assetCardSOID, assetValueDate);
	}   finally{
		// Releases the write lock with the same form key and lock value it was taken with.
		businessFormula.unLockByLockValue(formKey, pkVal, "W");
	}
	}

	/**
	 * 取得时点的评估数据：[本年评估值, 上年评估值]
	 * 
	 * @param companyCodeID
	 * @param assetCardSOID
	 * @param assetValueDate
	 * @param depreciationAreaID
	 * @param changeYearType 1:排除本年获得交易 2:排除非本年获得交易
	 * @return
	 * @throws Throwable
	 */
	public List<BigDecimal> getChangeTimeYearRevaluationData(Long companyCodeID, Long assetCardSOID, Long assetValueDate,
			Long depreciationAreaID, int changeYearType) throws Throwable {
		// The fiscal year is taken from the value date using the company's period type, so it
		// matches the year used when details were posted.
		int fiscalYear = new PeriodFormula(this)
				.getYearByDate(BK_CompanyCode.load(getMidContext(), companyCodeID).getPeriodTypeID(), assetValueDate);
		List<BigDecimal> revaluationDataList = new ArrayList<>();
		BigDecimal revaluedBeginMoney = BigDecimal.ZERO;
		BigDecimal revaluedAmountMoney = BigDecimal.ZERO;
		BigDecimal proRevCurrentYearMoney = BigDecimal.ZERO;
		BigDecimal proRevPastYearMoney = BigDecimal.ZERO;
		// The opening revaluation amount comes from the year change record for that card, area and
		// year; with no record it stays zero.
		EAM_YearChange yearChange = EAM_YearChange.loader(getMidContext()).AssetCardSOID(assetCardSOID)
				.DepreciationAreaID(depreciationAreaID).FiscalYear(fiscalYear).load();
		if (yearChange != null) {
			revaluedBeginMoney = revaluedBeginMoney.add(yearChange.getRevaluedBeginMoney());
		}
		// Details of the value date's fiscal year are summed, as long as their value date is on or
		// before the given date; earlier years are in the begin amount.
		List<EAM_ChangeDetail> changeDetailList = EAM_ChangeDetail.loader(getMidContext()).AssetCardSOID(assetCardSOID)
				.DepreciationAreaID(depreciationAreaID).FiscalYear(fiscalYear).AssetValueDate("<=", assetValueDate).loadList();
		if (!CollectionUtils.isEmpty(changeDetailList)) {
			for (EAM_ChangeDetail eamChangeDetail : changeDetailList) {
				Long transTypeID = eamChangeDetail.getTransactionTypeID();
				EAM_TransactionType eamTypeHead = EAM_TransactionType.load(getMidContext(), transTypeID);
				EAM_TransactionTypeGroup transTypeGroup = EAM_TransactionTypeGroup.load(getMidContext(),
						eamTypeHead.getTransactionTypeGroupID());
				// Since && binds tighter than ||, type 1 skips current-year acquisition groups and
				// type 2 skips all other groups, while any other value keeps every detail.
				if (changeYearType == 1 && transTypeGroup.getIsCurrentYearAcqTransaction() == 1
						|| changeYearType == 2 && transTypeGroup.getIsCurrentYearAcqTransaction() == 0) {
					continue;
				}
				revaluedAmountMoney = revaluedAmountMoney.add(eamChangeDetail.getRevaluedAmountMoney());
				proRevCurrentYearMoney = proRevCurrentYearMoney.add(eamChangeDetail.getProRevCurrentYearMoney());
				proRevPastYearMoney = proRevPastYearMoney.add(eamChangeDetail.getProRevPastYearMoney());
			}
		}
		// Example: opening amount 1000, details with revalued amounts 200 and 50, current-year
		// proportional 10 and past-year proportional 5 give [260, 1005].
		revaluationDataList.add(proRevCurrentYearMoney.add(revaluedAmountMoney));
		revaluationDataList.add(proRevPastYearMoney.add(revaluedBeginMoney));
		return revaluationDataList;
	}
}
