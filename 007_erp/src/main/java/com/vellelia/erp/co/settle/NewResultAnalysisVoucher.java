/*
 * Builds one result-analysis voucher in memory, one detail row per call. The first
 * addAnalysisVoucherDtl call creates the voucher and fills its header. Every call, including the
 * first, appends one detail row. getAnalysisVoucher hands back that voucher, or null before any
 * row has been added, and nothing here saves it.
 */
package com.vellelia.erp.co.settle;

import com.vellelia.erp.billentity.CO_ResultAnalysisVoucher;
import com.vellelia.erp.billentity.ECO_ResultAnalysisDtl;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;

public class NewResultAnalysisVoucher extends EntityContextAction {

	/**
	 * Created by the first addAnalysisVoucherDtl call and null until then, so getAnalysisVoucher
	 * returns null before any row has been added.
	 */
	private CO_ResultAnalysisVoucher analysisVoucher;

	public NewResultAnalysisVoucher(RichDocumentContext context) {
		super(context);
	}

	public CO_ResultAnalysisVoucher getAnalysisVoucher() {
		return analysisVoucher;
	}

	public void addAnalysisVoucherDtl(Long controllingAreaID, Long wbsElementID, Long versionID, int fiscalYear,
			int fiscalPeriod, String resultAnalysisMethod, Long currencyID, String resultAnalysisCategory,
			String recordType, Long costElementID, Long rowMarkID, Long businessTransactionID, BigDecimal quantity,
			BigDecimal money, BigDecimal coaMoney, BigDecimal objectMoney, Long dtlCurrencyID, Long unitID,
			String diffExpense) throws Throwable {
		// The header takes its values from the first call only. The controlling area, WBS element,
		// version, year, period, method and currency passed on later calls reach the detail rows
		// but never change the header.
		if (analysisVoucher == null) {
			analysisVoucher = newBillEntity(CO_ResultAnalysisVoucher.class);
			analysisVoucher.setControllingAreaID(controllingAreaID);
			analysisVoucher.setWBSElementID(wbsElementID);
			analysisVoucher.setResultAnalysisVersionID(versionID);
			analysisVoucher.setFiscalYear(fiscalYear);
			analysisVoucher.setFiscalPeriod(fiscalPeriod);
			analysisVoucher.setResultAnalysisMethod(resultAnalysisMethod);
			analysisVoucher.setCurrencyID(currencyID);
		}

		ECO_ResultAnalysisDtl analysisDtl = analysisVoucher.newECO_ResultAnalysisDtl();
		analysisDtl.setControllingAreaID(controllingAreaID);
		analysisDtl.setWBSElementID(wbsElementID);
		analysisDtl.setFiscalYear(fiscalYear);
		analysisDtl.setFiscalPeriod(fiscalPeriod);
		// The period fills the last three digits: year Y with period 7 gives Y*1000+7, which reads
		// as Y followed by 007.
		analysisDtl.setFiscalYearPeriod(fiscalYear * 1000 + fiscalPeriod);

		// Loaded again on every call, even for a repeated WBS element. The object number is "PR_"
		// followed by the element's use code.
		EPS_WBSElement wbsElement = EPS_WBSElement.load(getMidContext(), wbsElementID);
		String objectNumber = "PR_" + wbsElement.getUseCode();
		analysisDtl.setObjectNumber(objectNumber);
		analysisDtl.setResultAnalysisCategory(resultAnalysisCategory);
		analysisDtl.setResultAnalysisVersionID(versionID);
		analysisDtl.setRecordType(recordType);
		analysisDtl.setCostElementID(costElementID);
		analysisDtl.setRowMarkID(rowMarkID);
		analysisDtl.setBusinessTransactionID(businessTransactionID);
		analysisDtl.setQuantity(quantity);
		analysisDtl.setMoney(money);
		analysisDtl.setCOACMoney(coaMoney);
		analysisDtl.setObjectMoney(objectMoney);
		// The row currency comes from dtlCurrencyID, which is separate from the header currency
		// set from currencyID.
		analysisDtl.setCurrencyID(dtlCurrencyID);
		analysisDtl.setUnitID(unitID);
		// Every row gets the fixed indicator "S", and no argument changes it.
		analysisDtl.setDCIndicator("S");
		analysisDtl.setDiffExpense(diffExpense);
	}
}
