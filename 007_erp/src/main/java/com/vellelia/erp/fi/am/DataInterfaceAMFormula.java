/*
 * Builds asset values as of a posting date for one asset card and depreciation area.
 * getChangeTimeYearData finds the fiscal year and period through the company's period type and
 * loads that year's year-change row. Depending on mode, it starts from the year's opening values,
 * adds the matching change details dated up to the posting date, and finally adds the time-based
 * ordinary depreciation from AssetsDepreciationFormula.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_PeriodType;
import com.vellelia.erp.billentity.EAM_ChangeDetail;
import com.vellelia.erp.billentity.EAM_TransactionType;
import com.vellelia.erp.billentity.EAM_TransactionTypeGroup;
import com.vellelia.erp.billentity.EAM_YearChange;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.List;

public class DataInterfaceAMFormula extends EntityContextAction {
	public DataInterfaceAMFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Returns null when there is no year-change row for the card, area and the fiscal year of
	 * postingDate. Modes 1 and 3 start from the year's opening values; mode 2 starts from a new
	 * AssetsTimeValueData as constructed. Mode 3 keeps every change, while modes 1 and 2 filter on
	 * the current-year acquisition flag of the transaction type group.
	 */
	public AssetsTimeValueData getChangeTimeYearData(Long companyCodeID, Long assetCardSOID, Long postingDate,
			Long depreciationAreaID,int mode) throws Throwable {
		PeriodFormula periodFormula = new PeriodFormula(this);
		Long PeriodTypeID = BK_CompanyCode.load(this.getMidContext(), companyCodeID).getPeriodTypeID();
		BK_PeriodType periodTypeBill = BK_PeriodType.load(this.getMidContext(), PeriodTypeID);
		int PeriodCount = periodTypeBill.getPeriodCount();
		// Year and period both come from the company code's period type, so the same date is
		// placed by that company's own fiscal calendar.
		int year = periodFormula.getYearByDate(PeriodTypeID, postingDate);
		int period = periodFormula.getPeriodByDate(PeriodTypeID, postingDate);
		AssetsTimeValueData timeValueData = new AssetsTimeValueData();
		EAM_YearChange yearChangeDtl = EAM_YearChange.loader(this.getMidContext()).AssetCardSOID(assetCardSOID).DepreciationAreaID(depreciationAreaID)
				.FiscalYear(year).load();
		if (yearChangeDtl == null) {
			return null;
		}

		// 取年初累计采购创建值
		if (mode == 1 || mode == 3) {
			timeValueData.setAcqMoney(yearChangeDtl.getAcqBeginMoney());
			timeValueData.setAccOrdDepPastYear(yearChangeDtl.getOrdinaryDepBeginMoney());
			timeValueData.setSpecDepPastYear(yearChangeDtl.getSpecialDepBeginMoney());
			timeValueData.setUnPlanPastYear(yearChangeDtl.getUnPlannedDepBeginMoney());
		}
		// 取单据中相关值
		List<EAM_ChangeDetail> chDetailDtlList = EAM_ChangeDetail.loader(this.getMidContext())
				.AssetCardSOID(assetCardSOID).DepreciationAreaID(depreciationAreaID)
				.AssetValueDate("<=", postingDate).FiscalYear(year)
				.orderBy("AssetValueDate")
				.loadList();
		// Only changes of the same fiscal year dated on or before postingDate are read, in date
		// order. Example, mode 1: opening acquisition 1,000, a current-year acquisition change of
		// 200 (skipped) and another change of 50 whose group is not flagged give 1,050.
		if (chDetailDtlList != null) {
			for (EAM_ChangeDetail chDetailDtl : chDetailDtlList) {
				// 单据事务组是否是当年购置事务组
				Long transactionTypeGroupID = EAM_TransactionType
						.load(this.getMidContext(), chDetailDtl.getTransactionTypeID())
						.getTransactionTypeGroupID();
				EAM_TransactionTypeGroup eam_TransactionTypeGroup = EAM_TransactionTypeGroup
						.load(this.getMidContext(), transactionTypeGroupID);
				// mode 1 不统计当年购置事务
				// mode 2 只统计当年购置事务
				if ((mode == 1 && eam_TransactionTypeGroup.getIsCurrentYearAcqTransaction() == 1)
						|| (mode == 2 && eam_TransactionTypeGroup.getIsCurrentYearAcqTransaction() == 0)) {
					continue;
				}
				// Each kept change adds its APC amount to acquisition value. It adds its own-year
				// amount plus its proportional current-year part to each current-year total, and
				// its proportional past-year part to the matching past-year total.
				BigDecimal sum = timeValueData.getAcqMoney();
				timeValueData.setAcqMoney(sum.add(chDetailDtl.getAPCBusinessMoney()));
				sum = timeValueData.getAccOrdDepCurrentYear();
				timeValueData.setAccOrdDepCurrentYear(
						sum.add(chDetailDtl.getOrdinaryDepMoney()).add(chDetailDtl.getProOrdDepCurrentYearMoney()));
				sum = timeValueData.getAccOrdDepPastYear();
				timeValueData.setAccOrdDepPastYear(sum.add(chDetailDtl.getProAccOrdDepPastYearMoney()));
				sum = timeValueData.getSpecDepCurrentYear();
				timeValueData
						.setSpecDepCurrentYear(sum.add(chDetailDtl.getSpecialDepMoney()).add(chDetailDtl.getProSpecDepCurrentYearMoney()));
				sum = timeValueData.getSpecDepPastYear();
				timeValueData.setSpecDepPastYear(sum.add(chDetailDtl.getProAccSpecDepPastYearMoney()));
				sum = timeValueData.getUnPlanCurrentYear();
				timeValueData.setUnPlanCurrentYear(
						sum.add(chDetailDtl.getUnPlannedDepMoney()).add(chDetailDtl.getProUnplDepCurrentYearMoney()));
				sum = timeValueData.getUnPlanPastYear();
				timeValueData.setUnPlanPastYear(sum.add(chDetailDtl.getProAccUnplDepPastYearMoney()));
			}
		}

		// The time-based depreciation for the year and period, computed with the same mode, is
		// added only to the current-year ordinary total, after all change details.
		AssetsDepreciationFormula assetsDepreciationFormula = new AssetsDepreciationFormula(this.getMidContext());
		BigDecimal accOrdDepCurrentYear = assetsDepreciationFormula.getTimeDepValue(assetCardSOID, depreciationAreaID,
				year, period, PeriodCount, PeriodTypeID, mode);
		BigDecimal sum = timeValueData.getAccOrdDepCurrentYear();
		timeValueData.setAccOrdDepCurrentYear(sum.add(accOrdDepCurrentYear));

		return timeValueData;
	}
}
