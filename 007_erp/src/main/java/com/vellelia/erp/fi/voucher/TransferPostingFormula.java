/*
 * Saves an asset transfer posting as a general FI voucher. It requires equal debit and credit
 * totals and builds the header from the posting's company code, voucher type, dates and currency.
 * It then adds one voucher line for each detail row. The voucher is saved only when at least one
 * line exists, and its document number is published as the LastDocumentNumber parameter.
 */
package com.vellelia.erp.fi.voucher;

import com.vellelia.erp.billentity.AM_TransferPosting;
import com.vellelia.erp.billentity.EAM_TransferPostingDtl;
import com.vellelia.erp.billentity.EFI_Account_CpyCodeDtl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.voucher.function.GeneralVoucherGenerator;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.List;

/**
 * 资产转账保存生成凭证
 *
 */
public class TransferPostingFormula extends EntityContextAction{

	public TransferPostingFormula(RichDocumentContext _context) {
		super(_context);
	}
	public void save() throws Throwable {
	   AM_TransferPosting am_transferPosting = AM_TransferPosting.parseEntity(this._context);
	   BigDecimal sumDebitMoney = am_transferPosting.getSumDebitMoney();
	   BigDecimal sumCreditMoney = am_transferPosting.getSumCreditMoney();
	   // compareTo ignores scale, so 100.0 and 100.00 count as balanced. Unequal totals stop the
	   // save with both sums in VOUCHERFORMULA018.
	   if(sumDebitMoney.compareTo(sumCreditMoney)!=0){
		   MessageFacade.throwException("VOUCHERFORMULA018", new Object[]{sumDebitMoney,sumCreditMoney});
	   }
	   GeneralVoucherGenerator voucherGen = new GeneralVoucherGenerator(this._context);
	   Long companyCodeID = am_transferPosting.getCompanyCodeID();
	   Long voucherTypeID = am_transferPosting.getVoucherTypeID();
	   Long documentDate = am_transferPosting.getDocumentDate();
	   Long postingDate = am_transferPosting.getPostingDate();
	   //生成凭证头数据
	   voucherGen.makeVchHead("AM_TransferPosting", companyCodeID, voucherTypeID, documentDate, postingDate, postingDate, am_transferPosting.getCurrencyID(), BigDecimal.ONE);
	   int fiscalYear = am_transferPosting.getFiscalYear();
	   int fiscalPeriod = am_transferPosting.getFiscalPeriod();
	   int fyp = am_transferPosting.getFiscalYearPeriod();
	   voucherGen.getFIVoucher().setFiscalYear(fiscalYear);
	   voucherGen.getFIVoucher().setFiscalPeriod(fiscalPeriod);
	   voucherGen.getFIVoucher().setFiscalYearPeriod(fyp);
	 //账簿类型分类账ID
	   Long ledgerGroupID = am_transferPosting.getLedgerGroupID();
	   voucherGen.getFIVoucher().setLedgerGroupID(ledgerGroupID);
	   // Only a positive ledger group ID marks this as a ledger group voucher. An ID of 0 gives 0.
	   voucherGen.getFIVoucher().setIsLedgerGroupVoucher(ledgerGroupID > 0L?1:0);
	   voucherGen.getFIVoucher().setFiscalYear(fiscalYear);//财年
	   List<EAM_TransferPostingDtl> fi_voucherDtl_Entrys = am_transferPosting.eam_transferPostingDtls();
		for(EAM_TransferPostingDtl entry:fi_voucherDtl_Entrys){
			Long glAccountID = entry.getAccountID();
			int direction = entry.getDirection();
			//管控科目ID
			Long controlGLAccountID = 0L;
			//取统驭科目类型
			EFI_Account_CpyCodeDtl eFI_Account_CpyCodeDtl = EFI_Account_CpyCodeDtl.loader(this._context).CompanyCodeID(companyCodeID).SOID(glAccountID).loadNotNull();
			String reconAccountType = eFI_Account_CpyCodeDtl.getReconAccountType();
			
			
			Long postKeyID = new VoucherFormula(this._context).getPostingKeyID(reconAccountType, false, false, direction);
			// The item type is "B" unless the reconciliation account type is "_", which gives an
			// empty item type.
			String ItemType = "B";
			if ("_".equalsIgnoreCase(reconAccountType))
		    {
		      ItemType = "";
		    }
			// The line amount is the row's first local currency amount. The setters below act on
			// the detail returned by getFIVoucherDtl after this call.
			voucherGen.newVoucherDtlAll_Posting(glAccountID, direction, postKeyID, entry.getFirstLocalCryMoney(), false);
		
			Long businessAreaID = entry.getBusinessAreaID();
			Long profitCenterID = entry.getProfitCenterID();
			Long segmentID = entry.getSegmentID();
			String text = entry.getNotes();
			voucherGen.getFIVoucherDtl().setGLAccountID(glAccountID);
			voucherGen.getFIVoucherDtl().setItemType(ItemType);
			voucherGen.getFIVoucherDtl().setBusinessAreaID(businessAreaID);
			voucherGen.getFIVoucherDtl().setProfitCenterID(profitCenterID);
			voucherGen.getFIVoucherDtl().setSegmentID(segmentID);
			voucherGen.getFIVoucherDtl().setNotes(text);
		}
		// With no detail rows, no voucher is saved and LastDocumentNumber is not set.
		if (voucherGen.getFIVoucher().efi_voucherDtl_Entrys().size()>0) {
			voucherGen.saveVoucher(0);
			this._context.setPara("LastDocumentNumber",voucherGen.getFIVoucher().getDocumentNumber());
		}
	   
	   
	}
}
