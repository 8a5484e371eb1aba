/*
 * Posts an after-capitalization charge to one asset. It reads the document and locks the asset
 * card for the client, company code and asset. It then checks that the company code's current and
 * open years match and that the original value date lies in an earlier year, and fills in the
 * card's capitalization data if it is missing. For each depreciation-area row on the card it adds
 * a change detail line dated to period 1 of the posting year, then saves the lines and
 * recalculates yearly depreciation before releasing the lock.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.billentity.AM_AfterCapitalization;
import com.vellelia.erp.billentity.AM_AssetsCard;
import com.vellelia.erp.billentity.AM_ChangeDetail;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EAM_AssetsCard_Depreciation;
import com.vellelia.erp.billentity.EAM_ChangeDetail;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.am.masterdata.InitializeAndDeprePeriodFormula;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.List;

public class AfterCapitalizationFormula extends EntityContextAction {

	public AfterCapitalizationFormula(RichDocumentContext context) {
		super(context);
	}

	public void afterCapitalization() throws Throwable {
		AM_AfterCapitalization afterCapitalization = AM_AfterCapitalization.parseDocument(this.getMidContext().getRichDocument());
		Long assetsID = afterCapitalization.getAssetsID();
		Long companyCodeID = afterCapitalization.getCompanyCodeID();

		BusinessLockFormula formula = new BusinessLockFormula(this.getMidContext());
		// The lock key joins the client, company code and asset IDs with commas, so postings on
		// the same asset card run one at a time; the finally block releases it even when a check
		// throws.
		formula.addLock("AM_AssetsCard", "AM_AssetsCard", TypeConvertor.toString(this.getMidContext().getClientID()) + "," + TypeConvertor.toString(companyCodeID) + "," + TypeConvertor.toString(assetsID), "加锁", "W");
		try {
			Long clientID = afterCapitalization.getClientID();
			Long currencyID = BK_CompanyCode.load(this.getMidContext(), companyCodeID).getCurrencyID();
			Long cardPriceDate = afterCapitalization.getPostingDate();
			BigDecimal chargeMoney = afterCapitalization.getChargeMoney();
			String changeBillKey = ERPMetaFormUtil.getSourceKey(this.getRichDocument().getMetaForm());
			Long ChangeBillID = afterCapitalization.getID();
			Long businessTransactionID = afterCapitalization.getTransactionTypeID();
			int fiscalYear = afterCapitalization.getFiscalYear();
			Long valueDate = afterCapitalization.getOriginalValueDate();
			PeriodFormula periodFormula = new PeriodFormula(this);
			Long parapeTypeID = BK_CompanyCode.load(this.getMidContext(), companyCodeID).getPeriodTypeID();

			InitializeAndDeprePeriodFormula initFormula = new InitializeAndDeprePeriodFormula(this.getMidContext());
			AssetsDepreciationFormula depreciationFormula = new AssetsDepreciationFormula(this.getMidContext());

			int currentYear = initFormula.getCurrentYear(companyCodeID);
			int openYear = initFormula.getOpenYear(companyCodeID);
			// The year and period of the original value date use the company code's period type;
			// writeDate holds a period number, not a date.
			int valueDateYear = periodFormula.getYearByDate(parapeTypeID, valueDate);
			int writeDate = periodFormula.getPeriodByDate(parapeTypeID, valueDate);

			// Posting is refused while the current year differs from the open year; the message
			// asks to retry after year-end closing.
			if (currentYear != openYear)
				throw new Exception("该资产所在公司代码目前不可以执行后资本化业务，请在年结后重试");

			// The original value date must fall in a closed year: with current year N, a value
			// date in N-1 passes and one in N fails.
			if (valueDateYear >= currentYear)
				throw new Exception("后资本化业务的初始起息日必须位于一个已经关闭的会计年度");

			if (fiscalYear != currentYear) {
				throw new Exception("过账日期必须位于对应公司代码的当前年度，请检查后重新输入");
			}
			// The first day of period 1 of the current year is the change's asset value date and
			// the cutoff for the validity check, so the asset may have no other movement from that
			// day on.
			Long firstPeriodConPriceDate = periodFormula.getFirstDateByFiscalPeriod(parapeTypeID, currentYear, 1);
			if (!new AssetsChangeFormula(this.getMidContext()).isChangeValid(assetsID, firstPeriodConPriceDate, true)) {
				throw new Exception("该资产价值日之后已有其他变动");
			}
			BigDecimal proportionalAccOrdDepPastYear = BigDecimal.ZERO;
			AM_AssetsCard assetsCard = AM_AssetsCard.loader(this.getMidContext()).ID(assetsID).load();
			AM_ChangeDetail changeDetail = newBillEntity(AM_ChangeDetail.class);
			// A card never capitalized (date zero or less) takes the original value date as its
			// capitalization and first acquisition date, with the matching purchase year and
			// period.
			if (assetsCard.getCapitalizationDate() <= 0L) {
				assetsCard.setCapitalizationDate(valueDate);
				assetsCard.setFirstAcquisitionDate(valueDate);
				assetsCard.setPurchaseFiscalYear(valueDateYear);
				assetsCard.setPurchaseFiscalPeriod(writeDate);
				save(assetsCard);
			}
			// A first acquisition date later than the current year's first day is pulled back to
			// that day, while the purchase year and period come from the posting date instead.
			if (assetsCard.getFirstAcquisitionDate().compareTo(firstPeriodConPriceDate) > 0) {
				assetsCard.setFirstAcquisitionDate(firstPeriodConPriceDate);
				assetsCard.setPurchaseFiscalYear(periodFormula.getYearByDate(parapeTypeID, cardPriceDate));
				assetsCard.setPurchaseFiscalPeriod(periodFormula.getPeriodByDate(parapeTypeID, cardPriceDate));
				save(assetsCard);
			}
			Long capitalizationDate = assetsCard.getCapitalizationDate();
			// Past depreciation is counted from no earlier than capitalization, so a value date
			// before it is moved up.
			if ((valueDate < capitalizationDate)) {
				valueDate = capitalizationDate;
			}
			AssetsChangeFormula changeFormula = new AssetsChangeFormula(this.getMidContext());
			List<EAM_AssetsCard_Depreciation> cardDeprecitions = EAM_AssetsCard_Depreciation.loader(this.getMidContext()).SOID(assetsID).loadList();
			// This builds the environment for a single-asset run in period 1 of the posting year;
			// the asset information built on it is reused for every depreciation area.
			AssetsDepreEnv env = new AssetsDepreEnv(this.getMidContext());
			env.setIsBatchDepre(false);
			env.setDepreEnv(companyCodeID, fiscalYear, 1);
			AssetInformation information = new AssetInformation(this.getMidContext());
			information.setAssetsDepreEnv(env);
			information.initInformationByAssetCardID(assetsID);
			information.setFiscalYear(fiscalYear);
			for (EAM_AssetsCard_Depreciation deprecition : cardDeprecitions) {
				// Only a card capitalized before the current year has earlier years to catch up
				// on; otherwise the past-year amount stays zero.
				if (capitalizationDate < firstPeriodConPriceDate) {
					//处理卡片折旧信息
					depreciationFormula.dealAssetCardDepreciation(information, deprecition);
					//计算价值日至年初此类业务的正常折旧
					proportionalAccOrdDepPastYear = depreciationFormula.calculateAccOrdDepForAfterCap(information,
							fiscalYear, assetsID, deprecition, valueDate, firstPeriodConPriceDate, chargeMoney);
				}
				//补充变动明细信息
				EAM_ChangeDetail eam_change = changeDetail.newEAM_ChangeDetail();
				eam_change.setClientID(clientID);
				eam_change.setCreator(this.getMidContext().getEnv().getUserID());
				eam_change.setCreateTime(ERPDateUtil.getNowTime());
				eam_change.setAssetsCardID(assetsID);
				eam_change.setCompanyCodeID(companyCodeID);
				eam_change.setDepreciationAreaID(deprecition.getDepreciationAreaID());
				// Each detail line is booked in period 1 at the full charge amount, whatever the
				// posting date's own period is.
				eam_change.setChangeFiscalPeriod(1);
				eam_change.setAPCBusinessMoney(chargeMoney);
				eam_change.setAcquistitionValueMoney(chargeMoney);
				eam_change.setChangeMoney(chargeMoney);
				eam_change.setAssetValueDate(firstPeriodConPriceDate);
				eam_change.setPostingDate(cardPriceDate);
				eam_change.setChangeFiscalYear(fiscalYear);	
				int fiscalYearPeriod = CommonBasis.getFIYearPeriod(fiscalYear, 1);
				eam_change.setFiscalYearPeriod(fiscalYearPeriod);
				eam_change.setChangeBillKey(changeBillKey);
				eam_change.setChangeBillID(ChangeBillID);
				eam_change.setBusinessTypeID(businessTransactionID);
				eam_change.setCurrencyID(currencyID);
				eam_change.setProportionalAccOrdDepPastYear(proportionalAccOrdDepPastYear);
				//更新年变动金额和变动明细表信息
				changeFormula.updateYearChangeByDetail(companyCodeID, eam_change);
			}
			// All detail rows are saved together after the loop, and only then are the asset's
			// yearly depreciation values for the posting year recalculated.
			save(changeDetail);

			depreciationFormula.calculateDepValueByYear(assetsID, fiscalYear);

		} finally {
			formula.unLock();
		}
	}

}
