package com.vellelia.erp.fi.voucher;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EFI_LedgerVoucherRelation;
import com.vellelia.erp.billentity.EFI_PostingKey;
import com.vellelia.erp.billentity.EFI_ReversalReason;
import com.vellelia.erp.billentity.EFI_VoucherClearHistoryDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.FI_IndividualReverseDocument;
import com.vellelia.erp.billentity.FI_LedgerVoucherRelation;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.billentity.FI_VoucherClearHistory;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.bm.BlankBillFormula;
import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.erp.fi.openitem.AbstractVoucherClear;
import com.vellelia.erp.fi.openitem.StandardClear;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class VoucherFormula extends EntityContextAction {
	private Map<String, String> stringCache;
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void individualReverseDocument() throws Throwable{
		FI_IndividualReverseDocument individualReverseDocument = FI_IndividualReverseDocument.parseEntity(getMidContext());
		Long companyCodeID = individualReverseDocument.getCompanyCodeID();
		int fiscalYear = individualReverseDocument.getFiscalYear();
		String documentNumber = individualReverseDocument.getDocumentNumber();
		Long reversalReasonID = individualReverseDocument.getReversalReasonID();
		Long reversalDate = individualReverseDocument.getPostingDate();
		int fiscalPeriod = individualReverseDocument.getFiscalPeriod();

		// Checks run in this order and stop at the first failure. Periods 0 through 16 inclusive
		// pass.
		if (reversalReasonID <= 0L) {
			throw new FIVoucherErrorInfo("冲销原因不能为空");
		}
		else if (fiscalYear <= 1900) {
			throw new FIVoucherErrorInfo("会计年度必须大于1900！");
		}
		else if ((fiscalPeriod < 0) || (fiscalPeriod > 16)) {
			throw new FIVoucherErrorInfo("会计期间不能小于0且必须小于16！");
		}
		else {

			// The original is looked up in the leading ledger. getVoucherID falls back to a
			// ledger-group voucher with the same number.
			Long originalVoucherID = getVoucherID(companyCodeID, new LedgerFormula(getMidContext()).getLeadingLedger(), fiscalYear, documentNumber);
			if (originalVoucherID <= 0L) {
				BK_CompanyCode company = BK_CompanyCode.load(getMidContext(), companyCodeID);
				throw new Exception("会计年度 " + fiscalYear + " 不存在会计凭证 " + documentNumber + " " + company.getCode());
			}
			FI_Voucher voucher = FI_Voucher.load(getMidContext(), originalVoucherID);
			// These refusals cover business-generated vouchers, vouchers already reversed,
			// cross-company vouchers and vouchers without entry lines.
			if (voucher.getIsGenByBusiness() == 1) {
				throw new FIVoucherErrorInfo("该凭证不能使用此界面冲销！");
			}
			else if (voucher.getIsReversed() != 0) {
				throw new FIVoucherErrorInfo("该凭证已经冲销，不能再次冲销！");
			}
			else if (!StringUtil.isBlankOrNull(voucher.getCrossCpyCodeDocumentNumber())) {
				throw new FIVoucherErrorInfo("公司间凭证不能使用此功能冲销！");
			}
			else if (voucher.efi_voucherDtl_Entrys().size() == 0) {
				throw new FIVoucherErrorInfo("特殊凭证不可冲销");
			}
			FI_Voucher newVoucher = reverseDocument(voucher, reversalReasonID, reversalDate, fiscalPeriod);
			String newDocNumber = newVoucher.getDocumentNumber() ;
			// The last number and ID are published only when the reversal actually received a
			// document number.
			if(!ERPStringUtil.isBlankOrNull(newDocNumber)){
				getMidContext().setParas("LastDocumentNumber", newDocNumber);
				getMidContext().setParas("LastDocumentID", newVoucher.getID());
			}
		}
	}
  	
	/**
	 * Returns true when at least one entry line has AccountType "A".
	 */
	public boolean checkIsAssetCard(FI_Voucher voucher) throws Throwable
	{
		List<EFI_VoucherDtl_Entry> dtlbillentrys = voucher.efi_voucherDtl_Entrys("AccountType", "A");
		if (dtlbillentrys != null && dtlbillentrys.size() > 0) {
			return true;
		}
		return false;
	}
 
	/**
	 * Returns 0 when no head matches. A ledgerID of zero or less means the leading ledger.
	 */
	public Long getVoucherID(Long CompanyCodeID, Long ledgerID, int fiscalYear, String documentNumber)
			throws Throwable {
		Long voucherID = 0L;
		if (CompanyCodeID <= 0L)
			throw new Exception("公司代码不能为空");
		if (fiscalYear < 1900)
			throw new Exception("输入年份不正确");
		if (ERPStringUtil.isBlankOrNull(documentNumber))
			throw new Exception("凭证编号不能为空");
		if (ledgerID <= 0L)
			ledgerID = new LedgerFormula(getMidContext()).getLeadingLedger();
		EFI_VoucherHead voucherHead = EFI_VoucherHead.loader(getMidContext()).CompanyCodeID(CompanyCodeID)
				.FiscalYear(fiscalYear).LedgerID(ledgerID).DocumentNumber(documentNumber).load();
		// The second lookup drops the ledger filter but requires IsLedgerGroupVoucher = 1.
		if (voucherHead == null)
			voucherHead = EFI_VoucherHead.loader(getMidContext()).CompanyCodeID(CompanyCodeID).FiscalYear(fiscalYear)
					.DocumentNumber(documentNumber).IsLedgerGroupVoucher(1).load();
		if (voucherHead == null) {
			return voucherID;
		}
		voucherID = voucherHead.getOID();
		return voucherID;
	}
	
	public FI_Voucher reverseDocument(FI_Voucher voucher, Long reversalReasonID, Long reversalDate, int fiscalPeriod)  throws Throwable {
		FI_Voucher newVoucher = null;

		newVoucher = reverseLedgerVouchers(voucher, reversalReasonID, reversalDate, fiscalPeriod, true);
		return newVoucher;
	}

	private FI_Voucher reverseLedgerVouchers(FI_Voucher voucher, Long reversalReasonID, Long reversalDate, int fiscalPeriod, boolean checkIsInClearing) throws Throwable {
		Long voucherID = voucher.getID();
		// The leading reversal is saved and cleared inside createReversalVoucher. Target-ledger
		// copies are built unsaved so their number can be set before saving below.
		FI_Voucher newVoucher = createReversalVoucher(voucher, reversalReasonID, reversalDate, fiscalPeriod, true, checkIsInClearing);
		String docNumber = newVoucher.getDocumentNumber();
		// This loads the same posting held in other ledgers, meaning relations whose target ledger
		// differs from the source ledger.
		List<EFI_LedgerVoucherRelation> relationList = EFI_LedgerVoucherRelation.loader(getMidContext()).SrcVoucherID(voucherID).TgtLedgerID("<>", voucher.getLedgerID()).loadList();
		if(relationList == null || relationList.size() == 0){
			return newVoucher;
		}
		for (EFI_LedgerVoucherRelation relation : relationList) {
			Long tgtVoucherID = relation.getTgtVoucherID();
			FI_Voucher tgtVoucher = FI_Voucher.load(getMidContext(), tgtVoucherID);
			if (!((tgtVoucher.getIsReversed() == 1) || (tgtVoucher.getIsReversalDocument()==1)) || (!hasClearedDtl(tgtVoucherID))) {
				FI_Voucher newTgtVoucher = createReversalVoucher(tgtVoucher, reversalReasonID, reversalDate, fiscalPeriod, false, checkIsInClearing);
				// Every parallel-ledger reversal carries the document number of the leading
				// reversal.
				newTgtVoucher.setDocumentNumber(docNumber);
				saveLedgerVoucherRelation(newVoucher, newTgtVoucher);//保存到关系表
				save(newTgtVoucher, "com.vellelia.erp.fi.voucher.VoucherFormula.save(true)");
				// This matches createReversalVoucher, where open items are cleared only when a
				// reversal reason is given.
				if (reversalReasonID > 0L) {
					clearOpenItems(newTgtVoucher, tgtVoucherID);
				}
			}
		}
		return newVoucher;
	}
	/**
	 * 关系表保存
	 * @param voucher
	 * @param newVoucher
	 * @throws Throwable
	 */
	private void saveLedgerVoucherRelation(FI_Voucher voucher, FI_Voucher newVoucher) throws Throwable {
		// The relation is skipped when either voucher is missing.
		if ((voucher == null) || (newVoucher == null)) {
			return;
		}
		FI_LedgerVoucherRelation billRelation = newBillEntity(FI_LedgerVoucherRelation.class, false);
		EFI_LedgerVoucherRelation relation = billRelation.efi_ledgerVoucherRelation();

		relation.setClientID(getMidContext().getClientID());
		relation.setSrcLedgerID(voucher.getLedgerID());
		relation.setSrcVoucherID(voucher.getID());
		relation.setTgtLedgerID(newVoucher.getLedgerID());
		relation.setTgtVoucherID(newVoucher.getID());
		

		save(billRelation);
	}
	
	/**
	 * This reverses only the given voucher, without touching related ledgers, and always runs the
	 * clearing check.
	 */
	public FI_Voucher reverseSingleLedgerDocument(FI_Voucher voucher, Long reversalReasonID, Long reversalDate, int fiscalPeriod, boolean save)throws Throwable{
		FI_Voucher voucher2 = createReversalVoucher(voucher, reversalReasonID, reversalDate, fiscalPeriod, save, true);
		return voucher2;
	}

	
	private FI_Voucher createReversalVoucher(FI_Voucher voucher, Long reversalReasonID, Long reversalDate, int fiscalPeriod, boolean save, boolean checkIsInClearing) throws Throwable {
		// The voucher must already be persisted and posted. Status below 3 counts as unposted, and
		// the reversal is itself created with status 3.
		if (voucher.efi_voucherHead().isAddnew()) {
			throw new FIVoucherErrorInfo("冲销不能在凭证新增状态下进行，请联系开发");
		}
		if (voucher.efi_voucherHead().getStatus() < 3) {
			throw new FIVoucherErrorInfo("凭证 " + voucher.getDocumentNumber() + " 未记账，无需冲销！");
		}
		if (checkIsInClearing) {
			checkIsInClearing(voucher, true);
		}
		
		// A reversal date of zero or less keeps the original posting date.
		Long postingDate = reversalDate > 0L ? reversalDate : voucher.getPostingDate();
		// With no reason, both defaults stay true: amounts are negated, and a positive reversal
		// date re-derives the period.
		boolean isNegativePosting = true;
		boolean alternateDocDate = true;
		if (reversalReasonID > 0L) {
			EFI_ReversalReason reversalReason = EFI_ReversalReason.load(getMidContext(), reversalReasonID);
			isNegativePosting = (reversalReason.getIsNegativePosting() != 0);
			alternateDocDate = (reversalReason.getIsAlternativePostingDate() != 0);
			checkReversalPostingDate(voucher, reversalReasonID, postingDate);
		}
		Long originalVoucherID = voucher.getID();

		Long nowDate = ERPDateUtil.getNowDateLong();
		Long userID = getUserID();

		FI_Voucher newVoucher = cloneBill(voucher, null);
		newVoucher.setNotRunValueChanged();
		// The number is cleared so the copy does not keep the number of the original.
		newVoucher.setDocumentNumber(null);
		newVoucher.setTypeNumber(-1);
		newVoucher.setTotalNumber(-1);
		newVoucher.setStatus(3);
		newVoucher.setCrossCpyCodeDocumentNumber("");
		newVoucher.setIsLedgerGroupVoucher(voucher.getIsLedgerGroupVoucher());
		newVoucher.setCreateDate(nowDate);
		newVoucher.setModifyDate(nowDate);
		newVoucher.setCheckDate(nowDate);
		newVoucher.setAuditDate(nowDate);
		newVoucher.setCheckerID(userID);
		newVoucher.setAuditorID(userID);
		// Only a reason links the reversal to the original. Without one, the original is not
		// flagged below either.
		if (reversalReasonID > 0L) {
			newVoucher.setIsReversalDocument(1);
			newVoucher.setReversalReasonID(reversalReasonID);
			newVoucher.setReversalDocumentID(originalVoucherID);
			newVoucher.setCopiedVoucherID(0L);
		}
		if ((alternateDocDate) && (reversalDate > 0L)) {
			PeriodFormula periodFormula = new PeriodFormula(getMidContext());
			Long revCompanyCodeID = voucher.getCompanyCodeID();
			BK_CompanyCode company = BK_CompanyCode.load(getMidContext(), revCompanyCodeID);
			int revFiscalPeriod = periodFormula.getPeriodByDate(company.getPeriodTypeID(), postingDate);
			int revFiscalYear = periodFormula.getYearByDate(company.getPeriodTypeID(), postingDate);
			newVoucher.setPostingDate(postingDate);
			newVoucher.setFiscalPeriod(revFiscalPeriod);
			newVoucher.setFiscalYear(revFiscalYear);
			// The combined key is year × 1000 + period. For example, year 2024 and period 3 give
			// 2024003.
			newVoucher.setFiscalYearPeriod(revFiscalYear * 1000 + revFiscalPeriod);
		}
		else {
			newVoucher.setFiscalYear(voucher.getFiscalYear());
			newVoucher.setFiscalPeriod(voucher.getFiscalPeriod());
			newVoucher.setFiscalYearPeriod(voucher.getFiscalYearPeriod());
		}

		for (EFI_VoucherDtl_Entry dtlentry : newVoucher.efi_voucherDtl_Entrys()) {
			// Negative posting keeps the key and direction but flips all four amounts, so 100
			// becomes -100.
			if (isNegativePosting) {
				BigDecimal money = dtlentry.getMoney().negate();
				BigDecimal singleLocalMoney = dtlentry.getFirstLocalCurrencyMoney().negate();
				BigDecimal doubleLocalMoney = dtlentry.getSecondLocalCurrencyMoney().negate();
				BigDecimal threeLocalMoney = dtlentry.getThirdLocalCurrencyMoney().negate();

				dtlentry.setMoney(money);
				dtlentry.setFirstLocalCurrencyMoney(singleLocalMoney);
				dtlentry.setSecondLocalCurrencyMoney(doubleLocalMoney);
				dtlentry.setThirdLocalCurrencyMoney(threeLocalMoney);
			}
			else {
				// Otherwise the amounts keep their sign, the reversal posting key replaces the
				// key, and the direction flips, so 1 becomes -1. A key with no reversal key
				// configured aborts the whole reversal.
				int direction = dtlentry.getDirection();
				EFI_PostingKey postingKey = EFI_PostingKey.load(getMidContext(), dtlentry.getPostingKeyID());

				Long rePostingKeyID = postingKey.getReversalPostingKeyID();
				if (rePostingKeyID <= 0L) {
					throw new FIVoucherErrorInfo("过账码 " + postingKey.getCode() + " " + postingKey.getName() + "未设置冲销过账码");
				}
				dtlentry.setPostingKeyID(rePostingKeyID);
				dtlentry.setDirection(direction * -1);
			}
		}
		if (save) {
			save(newVoucher, "com.vellelia.erp.fi.voucher.VoucherFormula.save(true)");
		}
		if ((save) && (reversalReasonID > 0L)) {
			clearOpenItems(newVoucher, voucher.getOID());
		}
		// The original is marked reversed and pointed at its reversal. An open clearing history
		// (status 0) in which the original was the clearing voucher is closed (status 1), and its
		// lines are reset.
		if (reversalReasonID > 0L) {
			voucher.setIsReversed(1);
			voucher.setReversalReasonID(reversalReasonID);
			voucher.setReversalDocumentID(newVoucher.getID());
			voucher.setReversalReasonID(reversalReasonID);
			save(voucher, "com.vellelia.erp.function.DocumentFunction.SaveObject()");
			
			FI_VoucherClearHistory fi_VoucherClearHistory = FI_VoucherClearHistory.loader(getMidContext())
					.ClearingVoucherID(voucher.getID())
					.ClearHistoryStatus(0)
					.load();
			
			if (fi_VoucherClearHistory != null) {
				fi_VoucherClearHistory.setClearHistoryStatus(1);
				VoucherResetFormula voucherResetFormula = new VoucherResetFormula(getMidContext());
				List<EFI_VoucherClearHistoryDtl> clearHistoryDtls = fi_VoucherClearHistory.efi_voucherClearHistoryDtls();
				for (EFI_VoucherClearHistoryDtl clearHistoryDtl : clearHistoryDtls) {
					voucherResetFormula.resetByHistoryDtl(clearHistoryDtl);
				}
				save(fi_VoucherClearHistory);
				voucherResetFormula.resetOpenItemVoucherDtl(fi_VoucherClearHistory);
			}
		}
		// Draft status of the original is reset whether or not a reason was given.
		new BlankBillFormula(getMidContext()).resetDraftStatus(voucher.getID());
		return newVoucher;
	}

	// Clears the open items of the original voucher against those of its reversal, pairing lines by position.
	private void clearOpenItems(FI_Voucher newVoucher, Long voucherID) throws Throwable {
		List<EFI_VoucherDtl> newDtls = EFI_VoucherDtl.loader(getMidContext()).SOID(newVoucher.getID()).IsOpenItemManagement(1).loadList();
		List<EFI_VoucherDtl> dtls = EFI_VoucherDtl.loader(getMidContext()).SOID(voucherID).IsOpenItemManagement(1).loadList();
		
		AbstractVoucherClear clear = new StandardClear(_context);
		
		FI_VoucherClearHistory voucherClearHistory = newBillEntity(
				FI_VoucherClearHistory.class);
		voucherClearHistory.setClientID(getMidContext().getClientID());
		voucherClearHistory.setCompanyCodeID(newVoucher.getCompanyCodeID());
		voucherClearHistory.setLedgerID(newVoucher.getLedgerID());
		
		voucherClearHistory.setClearOperatorID(getMidContext().getEnv().getUserID());
		voucherClearHistory.setClearDate(newVoucher.getPostingDate());
		voucherClearHistory.setClearFiscalYear(newVoucher.getFiscalYear());
		voucherClearHistory.setClearFiscalPeriod(newVoucher.getFiscalPeriod());
		
		voucherClearHistory.setClearTime(ERPDateUtil.getNowTime());
		voucherClearHistory.setClearingCurrencyID(newVoucher.getCurrencyID());
		
		voucherClearHistory.setHeadClearingVoucherID(newVoucher.getOID());
		clear.setVoucherClearHistory(voucherClearHistory);
		int i = 0;
		BigDecimal sum = BigDecimal.ZERO;
		// When the original has no open-item lines, the history is built but never saved.
		if ((dtls != null) && (dtls.size() > 0)) {
			for (EFI_VoucherDtl dtl : dtls) {
				// The i-th open-item line of the reversal settles the i-th line of the original.
				// This relies on both lists being loaded in matching order, and on the reversal
				// having at least as many open-item lines.
				Long newDtlSOID = newDtls.get(i).getSOID();
				Long newDtlOID = newDtls.get(i).getOID();

				BigDecimal dtlMoney = dtl.getMoney();
				// The signed total is money × direction. For example, a debit of 100 (direction 1)
				// and a credit of 40 (-1) give 60.
				sum = sum.add(dtlMoney.multiply(TypeConvertor.toBigDecimal(dtl.getDirection())));
				EFI_VoucherClearHistoryDtl clearHistoryDtl = clear.addClearHistoryDtl(1, dtl, dtlMoney, false);
				clearHistoryDtl.setClearingEntryBillDtlID(newDtls.get(i).getEntryBillDtlID());
				clearHistoryDtl.setClearingVoucherID(newDtlSOID);
				clearHistoryDtl.setClearingBillDtlID(newDtlOID);

				// Both sides get status 3, and both record the reversal line as their clearing
				// line.
				dtl.setClearingStatus(3);
				dtl.setClearingDate(newVoucher.getPostingDate());
				dtl.setClearingTime(ERPDateUtil.getNowTime());
				dtl.setClearingFiscalYear(newVoucher.getFiscalYear());
				dtl.setClearingFiscalPeriod(newVoucher.getFiscalPeriod());
				dtl.setClearingVoucherDtlID(newDtlOID);
				dtl.setClearingVoucherID(newDtlSOID);

				newDtls.get(i).setClearingStatus(3);
				newDtls.get(i).setClearingDate(newVoucher.getPostingDate());
				newDtls.get(i).setClearingTime(ERPDateUtil.getNowTime());
				newDtls.get(i).setClearingFiscalYear(newVoucher.getFiscalYear());
				newDtls.get(i).setClearingFiscalPeriod(newVoucher.getFiscalPeriod());
				newDtls.get(i).setClearingVoucherDtlID(newDtlOID);
				newDtls.get(i).setClearingVoucherID(newDtlSOID);
				
				i++;
			}
			voucherClearHistory.setHeadClearingMoney(sum);
			// Lines are saved before the history, and the history before open-item clearing runs
			// on it.
			save(newDtls);
			save(dtls);
			save(voucherClearHistory);
			clear.clearingVoucherDtl_OpenItem(voucherClearHistory);
		}
	}

}
