/*
 * Saves the takeover values entered for a historic asset card. It first checks that the card is
 * historic, that the system is still in its starting year, and that no change detail or posted
 * ordinary depreciation exists after the initialization date. Then, for each stored takeover row,
 * it inserts or rewrites the year-change row and inserts or rewrites a takeover depreciation row
 * at the init year and period. When the init year is the starting year, change details dated up to
 * the init date are passed to AssetsChangeFormula. A card with status 0 is then set to 1, and as
 * the last step AssetsDepreciationFormula recalculates the starting year's depreciation.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.billentity.AM_AssetsDepValue;
import com.vellelia.erp.billentity.AM_TakeOverValue;
import com.vellelia.erp.billentity.AM_YearChange;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EAM_AssetsCard;
import com.vellelia.erp.billentity.EAM_AssetsCard_ExpiredTime;
import com.vellelia.erp.billentity.EAM_AssetsCard_RelateTime;
import com.vellelia.erp.billentity.EAM_AssetsDepValue;
import com.vellelia.erp.billentity.EAM_ChangeDetail;
import com.vellelia.erp.billentity.EAM_Initialize;
import com.vellelia.erp.billentity.EAM_TakeOverValue;
import com.vellelia.erp.billentity.EAM_YearChange;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.List;

public class TakeOverValueFormula extends EntityContextAction {
	/**
	 * @descript 历史卡片接管价值保存公式
	 */
	public TakeOverValueFormula(RichDocumentContext paramRichDocumentContext) {
		super(paramRichDocumentContext);
	}

	public void takeOverValue_Save() throws Throwable {
		AM_TakeOverValue takeOverValue = AM_TakeOverValue.parseDocument(this
				.getMidContext().getRichDocument());
		// Only the first document row is read, to get the card and company code. The values saved
		// below come from the stored EAM_TakeOverValue rows for that card, not from the document.
		if (takeOverValue.eam_takeOverValues().size() == 0) {
			throw new Exception("请输入历史卡片的接管价值");
		}
		Long assetsCardId = (takeOverValue.eam_takeOverValues().get(0))
				.getAssetsCardID();
		Long companyCodeId = (takeOverValue.eam_takeOverValues().get(0))
				.getCompanyCodeID();
		// A company code of zero or below on the row falls back to the context parameter
		// CompanyCodeID.
		if (!(companyCodeId > 0L)) {
			companyCodeId = (Long) this.getMidContext().getParas("CompanyCodeID");
		}
		List<EAM_TakeOverValue> takeOverValueList = EAM_TakeOverValue.loader(this.getMidContext()).AssetsCardID(assetsCardId).loadListNotNull();
		
		EAM_AssetsCard assetsCard = EAM_AssetsCard.loader(this.getMidContext()).SOID(assetsCardId).loadNotNull();
		
		List<EAM_AssetsCard_RelateTime> assetsCard_RelateTimeList = EAM_AssetsCard_RelateTime.loader(this.getMidContext()).SOID(assetsCardId).loadListNotNull();

		//公司代码
		BK_CompanyCode eam_company = BK_CompanyCode.load(this.getMidContext(), companyCodeId);
		
		// The company currency is written onto each new year-change row.
		Long currencyId = eam_company.getCurrencyID();

		// Only cards flagged IsAS91 = 1 accept takeover values.
		if (assetsCard.getIsAS91() != 1) {
			throw new Exception("所选卡片不是历史卡片，不可输入接管价值");
		}
		// Initialization settings for the company: startingYear, initYear and initPeriod (the
		// takeover point), and initDate drive every check and every row written below.
		EAM_Initialize initSet = EAM_Initialize.loader(this.getMidContext()).CompanyCodeID(companyCodeId).loadNotNull();
		int startingYear = initSet.getStartingYear();
		int initYear = initSet.getInitYear();
		int initPeriod = initSet.getInitPeriod();
		int currentYear = initSet.getCurrentYear();
		Long initDate = initSet.getInitDate();
		PeriodFormula periodFormula = new PeriodFormula(this);
		// 资产收购的年度期间:
		int capDateYear = periodFormula.getYearByDate(eam_company.getPeriodTypeID(),assetsCard.getCapitalizationDate());
		// The year comes from the capitalization date, but the period comes from the card's
		// purchase fiscal period.
		int capDatePeriod = assetsCard.getPurchaseFiscalPeriod();
		// 当前年度大于系统开始年度时不允许输入接管价值
		if (currentYear > startingYear) {
			throw new Exception("历史卡片只能在系统开始年度内才能使用");
		}
		
		// Any change detail with an asset value date after initDate blocks the save.
		List<EAM_ChangeDetail> eam_ChangeDetail = EAM_ChangeDetail.loader(this.getMidContext())
				.AssetsCardID(assetsCardId).AssetValueDate(">", initDate).loadList();
		if (eam_ChangeDetail != null && eam_ChangeDetail.size() > 0) {
			throw new Exception("历史卡片在接管日期之后已有变动，不允许再修改接管价值");
		}
		
		// Any posted ordinary depreciation row (PostingSign 1, not a takeover row) also blocks the
		// save.
		EAM_AssetsDepValue eam_AssetsDepValueItem = EAM_AssetsDepValue.loader(this.getMidContext()).AssetsCardID(assetsCardId).IsTakeOverValueDep(0).PostingSign(1).loadFirst();
		if (eam_AssetsDepValueItem != null) {
			throw new Exception("历史卡片在接管日期之后已有折旧，不允许再修改接管价值");
		}
		
		// The loop stops at the first time row whose successor starts after initDate, so the cost
		// center is that of the row covering initDate. An empty list leaves it at 0.
		int costCenterCount = assetsCard_RelateTimeList.size();
		Long costCenterId = Long.valueOf(0L);
		if (costCenterCount == 1) {
			costCenterId = assetsCard_RelateTimeList.get(0).getCostCenterID();
		} else {
			// Example with rows starting at dates A < B < C and initDate between B and C: at i =
			// 0, initDate is not before B, so row 1's cost center is taken. At i = 1, initDate is
			// before C, so row 1 is kept and the loop stops. An initDate on or after C ends with
			// row 2's cost center.
			for (int i = 0; i < costCenterCount - 1; i++) {
				if (initDate < assetsCard_RelateTimeList.get(i + 1).getFromDate()) {
					costCenterId = assetsCard_RelateTimeList.get(i).getCostCenterID();
					break;
				} else {
					costCenterId = assetsCard_RelateTimeList.get(i + 1).getCostCenterID();
				}
			}
		}

		// 折旧的年度期间
		int depYearPeriod = CommonBasis.getFIYearPeriod(initYear,initPeriod);
		if (takeOverValueList != null) {
			// 获得年度变动表
			AM_YearChange eam_yearChange = newBillEntity(AM_YearChange.class);

			// One bill of each type collects the new rows for all depreciation areas, and each
			// save call passes the whole bill.
			AM_AssetsDepValue eam_AssetsDepValue = newBillEntity(AM_AssetsDepValue.class);

			// 循环编辑每个资产的折旧域
			for (EAM_TakeOverValue takeOverValueTable : takeOverValueList) {
				Long depreciationAreaId = takeOverValueTable.getDepreciationAreaID();
				BigDecimal cumulativeAcqValue = takeOverValueTable.getCumulativeAcqValue();
				// Accumulated and current-year depreciation are entered as positive amounts and
				// stored negated, while acquisition value keeps its sign. Entering 3000
				// accumulated and 500 current-year ordinary depreciation stores -3000 as
				// beginning, -500 as year change and -3500 as end.
				BigDecimal cumulativeOrdValue = takeOverValueTable.getCumulativeOrdValue().negate();
				BigDecimal cumulativeUnPlanValue = takeOverValueTable.getCumulativeUnPlanValue().negate();
				BigDecimal cumulativeSpecialValue = takeOverValueTable.getCumulativeSpecialValue().negate();
				BigDecimal generalValue = takeOverValueTable.getGeneralValue().negate();
				BigDecimal unplanAccountingValue = takeOverValueTable.getUnplanAccountingValue().negate();
				BigDecimal specialAccountingValue = takeOverValueTable.getSpecialAccountingValue().negate();
				
				BigDecimal comparedValue = BigDecimal.ZERO;
				// Current-year amounts are allowed only when the takeover falls in the starting
				// year. This check and the next one run per area, after earlier areas' rows have
				// already been passed to save.
				if ((generalValue.compareTo(comparedValue) != 0)
						|| (unplanAccountingValue.compareTo(comparedValue) != 0)
						|| (specialAccountingValue.compareTo(comparedValue) != 0)) {
					if (initYear != startingYear) {
						throw new Exception("该卡片接管价值中应该没有本年已计的值");
					}
				}
				// Prior-year balances require the asset to be acquired no later than the takeover
				// point. With init year Y period 6, an asset bought in Y period 8 is rejected,
				// while one bought in Y period 6 passes.
				if ((cumulativeAcqValue.compareTo(comparedValue) != 0)
						|| (cumulativeOrdValue.compareTo(comparedValue) != 0)
						|| (cumulativeUnPlanValue.compareTo(comparedValue) != 0)
						|| (cumulativeSpecialValue.compareTo(comparedValue) != 0)) {
					//----对照资产购置的年度期间判断----
					if (capDateYear > initYear || (capDateYear == initYear && capDatePeriod > initPeriod)) {
						throw new Exception("该卡片接管价值中应该没有往年累计的值");
					}
				}
				
				// 如果没有年度变动记录，需要新增年度变动表，否则更新
				EAM_YearChange tableYearChange = EAM_YearChange.loader(
						this.getMidContext()).AssetsCardID(assetsCardId)
						.DepreciationAreaID(depreciationAreaId)
						.FiscalYear(currentYear).load();
				// The year-change row is looked up for currentYear, which the earlier check keeps
				// at or below startingYear, while a new row is written for startingYear.
				BigDecimal apcBegin;
				if (tableYearChange == null) {
					EAM_YearChange newTableYearChange = eam_yearChange
							.newEAM_YearChange();

					newTableYearChange.setClientID(this.getMidContext().getClientID());

					newTableYearChange.setAssetsCardID(assetsCardId);

					newTableYearChange.setDepreciationAreaID(depreciationAreaId);

					newTableYearChange.setFiscalYear(startingYear);

					// 取界面上的累计值
					apcBegin = cumulativeAcqValue;
					// 期初金额，本年变动，期末余额
					newTableYearChange.setAPCBeginningMoney(apcBegin);
					// There is no movement yet this year, so the beginning and end values both
					// equal the entered cumulative value.
					newTableYearChange.setAPCYearChangeMoney(BigDecimal.ZERO);
					newTableYearChange.setAPCEndMoney(apcBegin);

					apcBegin = cumulativeAcqValue;
					newTableYearChange.setAcqBeginningMoney(apcBegin);
					newTableYearChange.setAcqYearChangeMoney(BigDecimal.ZERO);
					newTableYearChange.setAcqEndMoney(apcBegin);

					// 累计折旧
					apcBegin = cumulativeOrdValue;
					newTableYearChange.setConBeginningMoney(apcBegin);
					apcBegin = generalValue;
					newTableYearChange.setConYearChangeMoney(apcBegin);
					// 累计折旧乘-1后加上本年已计
					apcBegin = cumulativeOrdValue.add(generalValue);
					newTableYearChange.setConEndMoney(apcBegin);

					//专用折旧
					apcBegin = cumulativeSpecialValue;
					newTableYearChange.setSpecialBeginningMoney(apcBegin);
					apcBegin = specialAccountingValue;
					newTableYearChange.setSpecialYearChangeMoney(apcBegin);
					apcBegin = cumulativeSpecialValue.add(specialAccountingValue);
					newTableYearChange.setSpecialEndMoney(apcBegin);

					// 计划外折旧
					apcBegin = cumulativeUnPlanValue;
					newTableYearChange.setUnPlanBeginningMoney(apcBegin);
					apcBegin = unplanAccountingValue;
					newTableYearChange.setUnPlanYearChangeMoney(apcBegin);
					apcBegin = cumulativeUnPlanValue.add(unplanAccountingValue);
					newTableYearChange.setUnPlanEndMoney(apcBegin);

					newTableYearChange.setCurrencyID(currencyId);

					newTableYearChange.setCompanyCodeID(companyCodeId);
					
					// If a remaining-life record exists for the starting year, its year-start
					// expired use years and periods are copied onto the row.
					EAM_AssetsCard_ExpiredTime expiredTime = EAM_AssetsCard_ExpiredTime.loader(this.getMidContext()).SOID(assetsCardId).DepreciationAreaID(depreciationAreaId).CurrentYear(startingYear).load();
					if (expiredTime != null) {
						newTableYearChange.setExpUseYearAtYearStart(expiredTime.getExpUseYearAtYearStart());
						newTableYearChange.setExpUsePeriodYearAtYearStart(expiredTime.getExpUsePeriodYearAtYearStart());
					}
					// Saves the shared bill, which holds this row and any rows created for earlier
					// areas.
					this.save(eam_yearChange);
				}
				// 如果有记录，需要更新年度变动表
				else {
					// The existing row is overwritten with the same amounts a new row would get.
					// Client, currency, company and year are left as stored.
					tableYearChange.setAPCBeginningMoney(cumulativeAcqValue);
					tableYearChange.setAPCYearChangeMoney(BigDecimal.ZERO);
					tableYearChange.setAPCEndMoney(cumulativeAcqValue);

					tableYearChange.setAcqBeginningMoney(cumulativeAcqValue);
					tableYearChange.setAcqYearChangeMoney(BigDecimal.ZERO);
					tableYearChange.setAcqEndMoney(cumulativeAcqValue);

					tableYearChange.setConBeginningMoney(cumulativeOrdValue);
					tableYearChange.setConYearChangeMoney(generalValue);
					tableYearChange.setConEndMoney(cumulativeOrdValue.add(generalValue));

					tableYearChange.setSpecialBeginningMoney(cumulativeSpecialValue);
					tableYearChange.setSpecialYearChangeMoney(specialAccountingValue);
					tableYearChange.setSpecialEndMoney(cumulativeSpecialValue.add(specialAccountingValue));

					// 计划外折旧
					tableYearChange.setUnPlanBeginningMoney(cumulativeUnPlanValue);
					tableYearChange.setUnPlanYearChangeMoney(unplanAccountingValue);
					tableYearChange.setUnPlanEndMoney(cumulativeUnPlanValue.add(unplanAccountingValue));
					
					EAM_AssetsCard_ExpiredTime expiredTime = EAM_AssetsCard_ExpiredTime.loader(this.getMidContext()).SOID(assetsCardId).DepreciationAreaID(depreciationAreaId).CurrentYear(startingYear).load();
					if (expiredTime != null) {
						tableYearChange.setExpUseYearAtYearStart(expiredTime.getExpUseYearAtYearStart());
						tableYearChange.setExpUsePeriodYearAtYearStart(expiredTime.getExpUsePeriodYearAtYearStart());
					}
					this.save(tableYearChange, "AM_YearChange");
				}
				//接管价值折旧
				EAM_AssetsDepValue eam_depValueItem = EAM_AssetsDepValue.loader(this.getMidContext()).FiscalYear(initYear).FiscalPeriod(initPeriod).AssetsCardID(assetsCardId).DepreciationAreaID(depreciationAreaId).IsTakeOverValueDep(1).load();
				// 折旧表中为空并且本年已计普通折旧不为0时，增加折旧记录
				if (eam_depValueItem == null && generalValue.compareTo(BigDecimal.ZERO) != 0) {
					// A takeover depreciation row for initYear and initPeriod is added only when
					// ordinary current-year depreciation is non-zero. With zero and no existing
					// row nothing is written, but an existing row is rewritten even when the
					// values are zero.
					EAM_AssetsDepValue newDepItem = eam_AssetsDepValue.newEAM_AssetsDepValue();
					// 赋值
					newDepItem.setFiscalPeriod(initPeriod);
					newDepItem.setAssetsCardID(assetsCardId);
					newDepItem.setCompanyCodeID(companyCodeId);
					newDepItem.setClientID(this.getMidContext().getClientID());
					newDepItem.setDepreciationAreaID(depreciationAreaId);
					newDepItem.setFiscalYear(initYear);
					// FiscalYearPeriod and ClientID are set only on new rows.
					newDepItem.setFiscalYearPeriod(depYearPeriod);

					newDepItem.setOrdinaryDepValue(generalValue);
					newDepItem.setSpecialDepValue(specialAccountingValue);
					newDepItem.setUnplannedDepValue(unplanAccountingValue);

					newDepItem.setPostingSign(1);
					newDepItem.setCostCenterID(costCenterId);
					newDepItem.setIsTakeOverValueDep(1);
					this.save(eam_AssetsDepValue);
				} else {
					// 折旧表中有记录，需要更新折旧记录
					if (eam_depValueItem != null) {
						eam_depValueItem.setFiscalPeriod(initPeriod);
						eam_depValueItem.setAssetsCardID(assetsCardId);
						eam_depValueItem.setCompanyCodeID(companyCodeId);
						eam_depValueItem
								.setDepreciationAreaID(depreciationAreaId);
						eam_depValueItem.setFiscalYear(initYear);

						eam_depValueItem.setOrdinaryDepValue(generalValue);
						eam_depValueItem
								.setSpecialDepValue(specialAccountingValue);
						eam_depValueItem
								.setUnplannedDepValue(unplanAccountingValue);

						eam_depValueItem.setPostingSign(1);
						eam_depValueItem.setCostCenterID(costCenterId);
						eam_depValueItem.setIsTakeOverValueDep(1);
						this.save(eam_depValueItem,
								"AM_AssetsDepValue");
					}
				}
			}
			
			// Runs after every area's year-change row has been rewritten, so each change detail
			// valued on or before initDate is handed to updateYearChangeByDetail against the
			// takeover balances.
			if(initYear == startingYear){
				List<EAM_ChangeDetail> eam_ChangeDetailToInitList = EAM_ChangeDetail.loader(this.getMidContext())
						.AssetsCardID(assetsCardId).AssetValueDate("<=", initDate).loadList();
				if(eam_ChangeDetailToInitList != null){
					AssetsChangeFormula assetsChangeFormula = new AssetsChangeFormula(this.getMidContext());
					for(EAM_ChangeDetail eam_ChangeDetailToInit: eam_ChangeDetailToInitList){
						assetsChangeFormula.updateYearChangeByDetail(companyCodeId, eam_ChangeDetailToInit);
					}
				}
			}
			
			// 更新卡片状态
			if (assetsCard.getAssetsCardStatus() == 0) {
				// Status 0 moves to 1; any other status is left as it is.
				assetsCard.setAssetsCardStatus(1);
				this.save(assetsCard, "AM_AssetsCard");
			}
			
			// Comes last, so the recalculation for startingYear reads the year-change and takeover
			// rows saved above.
			AssetsDepreciationFormula assetsDepreFormula = new AssetsDepreciationFormula(this.getMidContext());
			assetsDepreFormula.calculateDepValueByYear(assetsCardId, startingYear);
				
		} else {
			throw new Exception("请填写资产历史数据");
		}
	}

}
