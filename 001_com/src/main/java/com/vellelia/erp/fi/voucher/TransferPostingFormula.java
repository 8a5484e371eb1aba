/*
 * Posts a transfer-posting document as a financial voucher. save checks that debit and credit
 * totals match, builds the voucher head from the document's company code, dates, currency, fiscal
 * period and ledger group, then adds one voucher line per row of the second tab with its account,
 * direction, posting key and cost dimensions. The voucher is saved only when at least one line
 * exists, and its number is passed back through the context parameter LastDocumentNumber.
 */
package com.vellelia.erp.fi.voucher;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.billentity.EFI_Account_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_TransferPosTab2_NoPersist;
import com.vellelia.erp.billentity.FI_TransferPosting;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;

public class TransferPostingFormula extends EntityContextAction {

	public TransferPostingFormula(RichDocumentContext context) {
		super(context);
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void save() throws Throwable {
		FI_TransferPosting transferPosting = FI_TransferPosting.parseEntity(this.getMidContext());
		
		// An unbalanced document is rejected before any voucher object is built.
		if (transferPosting.getSumDebit().compareTo(transferPosting.getSumCredit()) != 0) {
			throw new Exception("记帐是不可能的, 借方总计不等于贷方总计!");
		}
		
		// 创建凭证
		FIVoucher fiVoucher = new FIVoucher(this.getMidContext());
		
		Long companyCodeID = transferPosting.getCompanyCodeID();
		Long voucherTypeID = transferPosting.getVoucherTypeID(); 
		Long documentDate = transferPosting.getDocumentDate();
		Long postingDate = transferPosting.getPostingDate();
		
		// The posting date is passed for both the posting and translation date slots, and the
		// exchange rate is fixed at 1.
		fiVoucher.makeVchHead("FI_TransferPosting", companyCodeID, voucherTypeID, documentDate, 
				postingDate, postingDate, transferPosting.getCurrencyID(), BigDecimal.ONE);
		// 年月日期间
		int fiscalYear = transferPosting.getFiscalYear();
		int fiscalPeriod = transferPosting.getFiscalPeriod();
		int fiscalYearPeriod = transferPosting.getFiscalYearPeriod();
		fiVoucher.getFIVoucher().setFiscalYear(fiscalYear);
		fiVoucher.getFIVoucher().setFiscalPeriod(fiscalPeriod);
		fiVoucher.getFIVoucher().setFiscalYearPeriod(fiscalYearPeriod);
		
		Long ledgerGroupID = transferPosting.getLedgerGroupID();
	    fiVoucher.getFIVoucher().setLedgerGroupID(ledgerGroupID);
	    // A positive ledger-group ID marks the voucher as a ledger-group voucher (1); otherwise
	    // the flag is 0.
	    fiVoucher.getFIVoucher().setIsLedgerGroupVoucher(ledgerGroupID > 0 ? 1 : 0);
	    
		// 填充值
		
		fiVoucher.getFIVoucher().setFiscalYear(fiscalYear);
		
		// 实际产生的方向
		int Direction = 0;
		for (EFI_TransferPosTab2_NoPersist tab2 : transferPosting.efi_transferPosTab2_NoPersists()) {
			Long accountID = tab2.getAccountID();
			Direction = tab2.getDirection();
			Long postingKeyID = 0L;
			// The account's reconciliation account type for this company code selects the posting
			// key; loadNotNull requires the account to be set up in the company code.
			String keyCode = EFI_Account_CpyCodeDtl.loader(this.getMidContext()).CompanyCodeID(companyCodeID).SOID(accountID).loadNotNull().getReconAccountType();
			postingKeyID = new VoucherFormula(this.getMidContext()).getPostingKeyID(keyCode, false, false, Direction);
			String itemType = "B";
			// A key code of "_" clears the item type; every other code posts as item type "B".
			if("_".equalsIgnoreCase(keyCode)) {
				itemType = "";
			}
			
			fiVoucher.newVoucherDtlAll_Posting(accountID,Direction,postingKeyID,tab2.getFirstLocalCurrencyMoney());
			// 成本核算维度
			Long businessAreaID = tab2.getBusinessAreaID();
			Long profitCenterID = tab2.getProfitCenterID();
			Long segmentID = tab2.getSegmentID();
			
			// 凭证行文本
			String itemText = tab2.getItemText();
			// getFIVoucherDtl refers to the line just created by newVoucherDtlAll_Posting, so
			// these setters must follow that call inside the same iteration.
			fiVoucher.getFIVoucherDtl().setGLAccountID(accountID);
			fiVoucher.getFIVoucherDtl().setItemType(itemType);
			fiVoucher.getFIVoucherDtl().setBusinessAreaID(businessAreaID);
			fiVoucher.getFIVoucherDtl().setProfitCenterID(profitCenterID);
			fiVoucher.getFIVoucherDtl().setSegmentID(segmentID);
			fiVoucher.getFIVoucherDtl().setItemText(itemText);
		}
		if(fiVoucher.getFIVoucher().efi_voucherDtl_Entrys().size() > 0) {
			// 保存凭证
			fiVoucher.save();
			String documentNumber = fiVoucher.getFIVoucher().getDocumentNumber();
			this.getMidContext().setParas("LastDocumentNumber", documentNumber);
		}
	}
	
}
