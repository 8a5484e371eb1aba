/*
 * Builds and posts a financial voucher from a customer invoice form, and keeps the invoice's
 * per-tax-code summary rows in step with its item lines. save reads the invoice header and writes
 * one customer line and one general-ledger line per item. When the tax flag is 0 it also writes
 * one tax line per summary row with a positive tax amount. It then saves the voucher and publishes
 * the voucher's number and ID as context parameters. calTax and getNetTax rebuild the summary rows
 * from the items' tax codes and condition records; save reads those rows as they stand.
 * checkTaxCode checks that a tax code has an output-tax account in the company's chart.
 */
package com.vellelia.erp.fi.voucher;

import com.vellelia.erp.basis.condition.ConditionFormula;
import com.vellelia.erp.basis.integration.AccountDeterminateProcess;
import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EFI_CustInvoTab2_NoPersist;
import com.vellelia.erp.billentity.EFI_CustInvoTab3_NoPersist;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EGS_AccountKey;
import com.vellelia.erp.billentity.EGS_ConditionRecord;
import com.vellelia.erp.billentity.EGS_TaxCode;
import com.vellelia.erp.billentity.EGS_TransactionKey;
import com.vellelia.erp.billentity.FI_CustomerInvoice;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erpdatamap.cmd.ERPMapUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Each public method parses the invoice entity again from the context, so no state is kept between
 * calls.
 */
public class CustomerInvoiceFormula extends EntityContextAction{
	
	public CustomerInvoiceFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Lines are built in a fixed order: customer line, then item lines, then tax lines. Each line
	 * is mapped and finished with setVoucherDtlprocess before the next is created, because the
	 * mapping calls read the current detail through getFIVoucherDtl.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void save() throws Throwable {
		FI_CustomerInvoice customerInvoice = FI_CustomerInvoice.parseEntity(this.getMidContext());
		FIVoucher voucher = new FIVoucher(this.getMidContext());
		Long companyCodeID 		= customerInvoice.getCompanyCodeID();
		Long documentTypeID		= customerInvoice.getVoucherTypeID();
		Long documentDate 		= customerInvoice.getDocumentDate();
		Long postingDate		= customerInvoice.getPostingDate();
		Long currencyID 		= customerInvoice.getCurrencyID();
		BigDecimal exchangeRate = customerInvoice.getFirstExchangeRate();
		
		// The posting date fills two date parameters of the head, and the invoice's first exchange
		// rate is used for the whole voucher, including the local tax base below.
		voucher.makeVchHead("FI_CustomerInvoice", companyCodeID, documentTypeID, documentDate, postingDate, postingDate, currencyID, exchangeRate);
		FI_Voucher fiVoucher = voucher.getFIVoucher();
		// Copies header fields onto the voucher head. The detail-level calls below use the same
		// mapping with a different source table key.
		ERPMapUtil.mapFieldsNoChanged("FI_CustomerInvoice2FI_Voucher", "EFI_InvoiceHead", fiVoucher.document, fiVoucher.getOID(), customerInvoice.document, customerInvoice.getOID());
		
		Long headCustomerID 	= customerInvoice.getCustomerID();
		Long headSpecialGLID 	= customerInvoice.getHeadSpecialGLID();
		
		// Direction is 1 for business transaction type R (case ignored) and -1 for any other type,
		// including null, because equalsIgnoreCase on the literal returns false for null.
		int  dcMark = 1;
		if("R".equalsIgnoreCase(customerInvoice.getBusinessTransactionType())) {
			dcMark = 1;
		}
		else {
			dcMark = -1;
		}
		
		// The customer line uses transaction key AGX when a special G/L ID above 0 is set, and AGD
		// otherwise; the boolean argument is true only for direction 1.
		voucher.newVoucherDtlAll_AccountType("Customer", headCustomerID, headSpecialGLID, dcMark, 
				customerInvoice.getHeadMoney(), 
				AccountDeterminateProcess.getPostingKeyID_TransKey(this, (headSpecialGLID>0?"AGX":"AGD"), dcMark==1? true:false)
				);
		// Maps header fields onto the customer detail just created, before it is finished.
		ERPMapUtil.mapFieldsNoChanged("FI_CustomerInvoice2FI_Voucher", "EFI_InvoiceHead", fiVoucher.document, voucher.getFIVoucherDtl().getOID(), customerInvoice.document, customerInvoice.getOID()); 
		voucher.setVoucherDtlprocess();
		
		/************Items********************/
		List<EFI_CustInvoTab2_NoPersist> custInvoTab2_noPersists = customerInvoice.efi_custInvoTab2_NoPersists();
		for(EFI_CustInvoTab2_NoPersist custInvoTab2_NoPersist : custInvoTab2_noPersists) {
			Long generalAccountID		= custInvoTab2_NoPersist.getAccountID();
			// Each item carries its own direction, which replaces the header direction from here
			// on.
			dcMark						= custInvoTab2_NoPersist.getDirection();
			BigDecimal money   	   		= custInvoTab2_NoPersist.getMoney();
			// Each item becomes a general-ledger posting whose key comes from transaction key AGS
			// and the item's direction.
			voucher.newVoucherDtlAll_Posting(generalAccountID, dcMark, AccountDeterminateProcess.getPostingKeyID_TransKey(this, "AGS", dcMark == 1? true:false), money);
			
			EFI_VoucherDtl_Entry fiVoucherDtl = voucher.getFIVoucherDtl(); 
			ERPMapUtil.mapFieldsNoChanged("FI_CustomerInvoice2FI_Voucher", "EFI_CustInvoTab2_NoPersist", fiVoucher.document, voucher.getFIVoucherDtl().getOID(), customerInvoice.document, custInvoTab2_NoPersist.getOID());
			// The lookup and the analysis list are rebuilt for every item. A user-defined analysis
			// value is copied only when the voucher form has that field key; other analyses are
			// skipped without error.
			IDLookup lookup = IDLookup.getIDLookup(voucher.getRichDocument().getMetaForm());
			List<AccountAnalysis> accountAnalysises = AccountAnalysis.getAccountAnalyses(this.getMidContext());
			for (AccountAnalysis accountAnalysis : accountAnalysises) {
				if (accountAnalysis.isUserDefined() && lookup.containFieldKey(accountAnalysis.fieldKeyInVoucher)) {
					fiVoucherDtl.valueByFieldKey(accountAnalysis.fieldKeyInVoucher, custInvoTab2_NoPersist.valueByFieldKey(accountAnalysis.fieldKeyInVoucher));
				}
			}
			
			voucher.setVoucherDtlprocess();
		}
		
		/* Tax lines are only posted when tax is not calculated automatically */
		int isCalculateTax = customerInvoice.getIsCalculateTax();
		// A stored value of 0 therefore posts tax lines, and any other value skips them.
		boolean isNotCalculateTax = isCalculateTax != 0;
		
		if (!isNotCalculateTax) {
			List<EFI_CustInvoTab3_NoPersist> taxEntrys = customerInvoice.efi_custInvoTab3_NoPersists();
			// The account chart is loaded once from the company code and is used for every tax
			// row's account lookup.
			Long accountChartID = BK_CompanyCode.load(this.getMidContext(), companyCodeID).getAccountChartID();
			for(EFI_CustInvoTab3_NoPersist taxEntry : taxEntrys) {
			
				dcMark 			= taxEntry.getDCTax();
				Long taxCodeID  = taxEntry.getTaxCodeID();
				BigDecimal docMoney	= taxEntry.getTaxDocCurrency();
				BigDecimal money	= taxEntry.getBaseMoney();
				// The local base is the base money times the header exchange rate, e.g. 100 at
				// rate 7 gives 700; it is not rounded here.
				BigDecimal localMoney = money.multiply(exchangeRate);
				Long transID = 0L;
				Long accountKeyID = taxEntry.getAccountKeyID();
				EGS_TaxCode taxCode = EGS_TaxCode.load(this.getMidContext(), taxCodeID);
				// Without an account key, the output-tax transaction key MWS is used directly.
				// With one, the key's transaction key must have code MWS, or the row is rejected
				// with a message naming the tax code.
				if(accountKeyID <= 0) {
					transID = EGS_TransactionKey.loader(this.getMidContext()).Code("MWS").load().getOID();
				}
				else {
					EGS_AccountKey accountKey = EGS_AccountKey.load(this.getMidContext(), accountKeyID);
					transID = accountKey.getTransactionKeyID();
					EGS_TransactionKey transKey = EGS_TransactionKey.load(this.getMidContext(), transID);
					if(!transKey.getCode().equals("MWS")) {
						throw new FIVoucherErrorInfo("税码：' " + taxCode.getCode() + " "  + taxCode.getName() + "' 不是销项税类别");
					}
				}
				Long postingKeyID = AccountDeterminateProcess.getPostingKeyID_TransKey(this, transID, dcMark == 1 ? true:false);
				// The account is looked up by chart, transaction key and tax code, with the last
				// argument fixed at 1 whatever the row's direction. A result of 0 or less stops
				// the save with a message naming the tax code and the transaction key.
				Long accountID = AccountDeterminateProcess.getAccountID_AccchartTranTaxDire(this, accountChartID, transID, taxCodeID, 1);
				if(accountID <= 0) {
					EGS_TransactionKey transKey = EGS_TransactionKey.load(this.getMidContext(), transID);
					throw new FIVoucherErrorInfo("请设置税码 " + taxCode.getCode() + " 事务码 " + transKey.getCode() + "的科目");
				}
				// Rows whose tax amount is zero or negative produce no voucher line, but the key
				// and account checks above still run for them and can still throw.
				if(docMoney.compareTo(BigDecimal.ZERO)>0) {
					voucher.newVoucherDtlAll_Posting(accountID, dcMark, postingKeyID, docMoney);
					EFI_VoucherDtl_Entry fiVoucherDtl = voucher.getFIVoucherDtl();
					fiVoucherDtl.setTaxCodeID(taxCodeID);
					fiVoucherDtl.setTaxBaseMoney(money);
					fiVoucherDtl.setTaxBaseLocalMoney(localMoney);
					ERPMapUtil.mapFieldsNoChanged("FI_CustomerInvoice2FI_Voucher", "EFI_InvoiceHead", fiVoucher.document, fiVoucherDtl.getOID(), customerInvoice.document, customerInvoice.getOID());
					
					voucher.setVoucherDtlprocess();
				}
			}
		}
		
		// Only voucher errors are rewritten; any other throwable is rethrown unchanged.
		try {
			voucher.save();			
		} catch (Throwable e) {
			FIVoucherErrorInfo ei = FIVoucherErrorInfo.getFIVoucherException(e);
			if (ei == null) {
				throw e;
			}
			
			int movementFactor = 0;
			if (ei.getLineNumber() > 0) {
				movementFactor = ei.getLineNumber() - 1;
			}
			throw new FIVoucherErrorInfo(movementFactor, ei.getSuperErrorDes());
		}
				
		// These parameters are set only after a successful save, so callers can read back the new
		// document number and ID.
		this.getMidContext().setParas("LastDocumentNumber", fiVoucher.getDocumentNumber());
		this.getMidContext().setParas("LastDocumentID", fiVoucher.getID());
	}

	/**
	 * If there are no items, deletes every summary row. Otherwise it deletes rows whose tax code
	 * no item uses, adds a row for each new code, and recomputes every row's totals from the
	 * matching items.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void calTax() throws Throwable {
		FI_CustomerInvoice custInvo = FI_CustomerInvoice.parseEntity(this.getMidContext());
		Long     CompanyCodeID = custInvo.getCompanyCodeID();
		int isCalculateTax = custInvo.getIsCalculateTax();
		// Each item is weighed by this sign: -1 for type R, 1 otherwise. An item adds when its
		// direction times the sign is 1, and subtracts otherwise.
		int dc = 1;
		if("R".equalsIgnoreCase(custInvo.getBusinessTransactionType())) {
			dc = -1;
		}
		// A company code is required because its country selects the tax condition records.
		if(CompanyCodeID <= 0) {
			throw new FIVoucherErrorInfo("公司代码不能为空！");
		}
	
		List<EFI_CustInvoTab2_NoPersist> custInvoTab2_NoPersists = custInvo.efi_custInvoTab2_NoPersists();
		List<EFI_CustInvoTab3_NoPersist> custInvoTab3_NoPersists = custInvo.efi_custInvoTab3_NoPersists();
		Long countryID = BK_CompanyCode.load(this.getMidContext(), CompanyCodeID).getCountryID();
		if(custInvoTab2_NoPersists.size() == 0) {
			
			for (EFI_CustInvoTab3_NoPersist custInvoTab3 : custInvoTab3_NoPersists) {
				custInvo.deleteEFI_CustInvoTab3_NoPersist(custInvoTab3);
			}
		}
		else {
			
			// Collects the distinct positive tax codes of items with a positive OID. Duplicates
			// collapse, so several items with one code yield a single summary row.
			Set<Long> taxCodeIDs = new HashSet<Long>();
			for(EFI_CustInvoTab2_NoPersist custInvoTab2 : custInvoTab2_NoPersists) {
				if(custInvoTab2.getOID() <= 0) {
					continue;
				}
				Long taxCodeID = custInvoTab2.getTaxCodeID();
				if(taxCodeID <= 0) {
					continue;
				}
				
				taxCodeIDs.add(taxCodeID);
			}
			
			for (EFI_CustInvoTab3_NoPersist custInvoTab3 : custInvoTab3_NoPersists) {
				// Removes summary rows whose tax code no collected item uses any more.
				if(!taxCodeIDs.contains(custInvoTab3.getTaxCodeID())) {
					custInvo.deleteEFI_CustInvoTab3_NoPersist(custInvoTab3);
				}
			}
			
			Iterator<Long> iterator = taxCodeIDs.iterator();
			while (iterator.hasNext()) {
				Boolean have = false;
				Long theTaxCodeID = iterator.next();
				// Reads the row list afresh after the deletions, so the existence check sees only
				// current rows.
				for (EFI_CustInvoTab3_NoPersist custInvoTab3 : custInvo.efi_custInvoTab3_NoPersists()) {
					if(theTaxCodeID.equals(custInvoTab3.getTaxCodeID())) {
						have = true;
						break;
					}
				}
				
				if(!have) {
					EFI_CustInvoTab3_NoPersist custInvoTab3 = custInvo.newEFI_CustInvoTab3_NoPersist();
					custInvoTab3.setTaxCodeID(theTaxCodeID);
				}
			}
			
			Long theAccountKeyID = 0L;
			for(EFI_CustInvoTab3_NoPersist custInvoTab3 : custInvo.efi_custInvoTab3_NoPersists()) {
				Long theTaxCodeID = custInvoTab3.getTaxCodeID();
				// Totals restart for each summary row. The account key is the first positive one
				// among matching items, and the tax rate is the last matching record's value.
				theAccountKeyID = 0L;
				BigDecimal theBaseMoney = new BigDecimal(0);
				BigDecimal theTaxDocCurrency = new BigDecimal(0);
				BigDecimal theTaxRate = new BigDecimal(0);
				
				for(EFI_CustInvoTab2_NoPersist custInvoTab2 : custInvoTab2_NoPersists) {
					Long oneOID = custInvoTab2.getOID();
					Long oneTaxCodeID = custInvoTab2.getTaxCodeID(); 
					if(oneTaxCodeID <= 0) {
						continue;
					}
					int isDC = custInvoTab2.getDirection();
					BigDecimal money = custInvoTab2.getMoney();
					if(theTaxCodeID.equals(oneTaxCodeID)) { 
						// The condition record is fetched per item by country and item OID. Items
						// without a record are left out of both totals.
						EGS_ConditionRecord t_egs_ConditionRecord = 
								new ConditionFormula(this.getMidContext()).getTaxMoneyRecord(countryID, oneOID);
						
						if(t_egs_ConditionRecord == null) {
							continue;
						}
						Long     accountKeyID = t_egs_ConditionRecord.getAccountKeyID();
						BigDecimal  docMoney = t_egs_ConditionRecord.getConditionBsnCryRedValue();
						BigDecimal taxRate = t_egs_ConditionRecord.getConditionValue();
						
						if(theAccountKeyID <= 0) {
							theAccountKeyID = accountKeyID;
						}
						theTaxRate = taxRate;
						// Example with dc 1: items of 100 (direction 1) and 300 (direction -1)
						// under one code give a base of 100 - 300 = -200; tax amounts are netted
						// the same way.
						if(dc * isDC == 1) {
							theBaseMoney = theBaseMoney.add(money);
							theTaxDocCurrency = theTaxDocCurrency.add(docMoney);
						}
						else {
							theBaseMoney = theBaseMoney.subtract(money);
							theTaxDocCurrency = theTaxDocCurrency.subtract(docMoney);
						}
					}
				}
				
				// a negative total flips the direction and keeps the amounts positive
				int rowDC = dc;
				if(theBaseMoney.signum() == -1) {
					rowDC *= -1;
					theBaseMoney = theBaseMoney.multiply(new BigDecimal(-1));
					theTaxDocCurrency = theTaxDocCurrency.multiply(new BigDecimal(-1));
				}
				// Continuing the example, the row stores a base of 200 with direction -1.
				custInvoTab3.setDCTax(rowDC);
				custInvoTab3.setAccountKeyID(theAccountKeyID);
				
				// Amounts and the rate are rounded half-up to two places, e.g. 12.345 becomes
				// 12.35.
				custInvoTab3.setBaseMoney(theBaseMoney.setScale(2, BigDecimal.ROUND_HALF_UP));
				// The tax amount is written only when the flag equals 1; otherwise the amount
				// already on the row is kept.
				if(isCalculateTax==1){
					custInvoTab3.setTaxDocCurrency(theTaxDocCurrency.setScale(2, BigDecimal.ROUND_HALF_UP));
				}
				custInvoTab3.setTaxRate(theTaxRate.setScale(2, BigDecimal.ROUND_HALF_UP));
			}
		}
	}
	
	/**
	 * Runs the same rebuild as calTax, except that the tax amount is always written from the
	 * condition records, whatever the invoice's tax flag.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void getNetTax() throws Throwable {
		FI_CustomerInvoice custInvo = FI_CustomerInvoice.parseEntity(this.getMidContext());
		Long     CompanyCodeID = custInvo.getCompanyCodeID();
		int dc = 1;
		if("R".equalsIgnoreCase(custInvo.getBusinessTransactionType())) {
			dc = -1;
		}
		if(CompanyCodeID <= 0) {
			throw new FIVoucherErrorInfo("公司代码不能为空！");
		}
		
		
		
		List<EFI_CustInvoTab2_NoPersist> custInvoTab2_NoPersists = custInvo.efi_custInvoTab2_NoPersists();
		List<EFI_CustInvoTab3_NoPersist> custInvoTab3_NoPersists = custInvo.efi_custInvoTab3_NoPersists();
		Long countryID = BK_CompanyCode.load(this.getMidContext(), CompanyCodeID).getCountryID();
		if(custInvoTab2_NoPersists.size() == 0) {
			for (EFI_CustInvoTab3_NoPersist custInvoTab3 : custInvoTab3_NoPersists) {
				custInvo.deleteEFI_CustInvoTab3_NoPersist(custInvoTab3);
			}
		}
		else {
			Set<Long> taxCodeIDs = new HashSet<Long>();
			for(EFI_CustInvoTab2_NoPersist custInvoTab2 : custInvoTab2_NoPersists) {
				if(custInvoTab2.getOID() <= 0) {
					continue;
				}
				Long taxCodeID = custInvoTab2.getTaxCodeID();
				if(taxCodeID <= 0) {
					continue;
				}
				
				taxCodeIDs.add(taxCodeID);
			}
			
			for (EFI_CustInvoTab3_NoPersist custInvoTab3 : custInvoTab3_NoPersists) {
				if(!taxCodeIDs.contains(custInvoTab3.getTaxCodeID())) {
					custInvo.deleteEFI_CustInvoTab3_NoPersist(custInvoTab3);
				}
			}
			
			Iterator<Long> iterator = taxCodeIDs.iterator();
			while (iterator.hasNext()) {
				Boolean have = false;
				Long theTaxCodeID = iterator.next();
				for (EFI_CustInvoTab3_NoPersist custInvoTab3 : custInvo.efi_custInvoTab3_NoPersists()) {
					if(theTaxCodeID.equals(custInvoTab3.getTaxCodeID())) {
						have = true;
						break;
					}
				}
				
				if(!have) {
					EFI_CustInvoTab3_NoPersist custInvoTab3 = custInvo.newEFI_CustInvoTab3_NoPersist();
					custInvoTab3.setTaxCodeID(theTaxCodeID);
				}
			}
			
			Long theAccountKeyID = 0L;
			for(EFI_CustInvoTab3_NoPersist custInvoTab3 : custInvo.efi_custInvoTab3_NoPersists()) {
				Long theTaxCodeID = custInvoTab3.getTaxCodeID();
				theAccountKeyID = 0L;
				BigDecimal theBaseMoney = new BigDecimal(0);
				BigDecimal theTaxDocCurrency = new BigDecimal(0);
				BigDecimal theTaxRate = new BigDecimal(0);
				
				for(EFI_CustInvoTab2_NoPersist custInvoTab2 : custInvoTab2_NoPersists) {
					Long oneOID = custInvoTab2.getOID();
					Long oneTaxCodeID = custInvoTab2.getTaxCodeID(); 
					if(oneTaxCodeID <= 0) {
						continue;
					}
					int isDC = custInvoTab2.getDirection();
					BigDecimal money = custInvoTab2.getMoney();
					if(theTaxCodeID.equals(oneTaxCodeID)) { 
						EGS_ConditionRecord t_egs_ConditionRecord = 
								new ConditionFormula(this.getMidContext()).getTaxMoneyRecord(countryID, oneOID);
						
						if(t_egs_ConditionRecord == null) {
							continue;
						}
						Long     accountKeyID = t_egs_ConditionRecord.getAccountKeyID();
						BigDecimal  docMoney = t_egs_ConditionRecord.getConditionBsnCryRedValue();
						BigDecimal taxRate = t_egs_ConditionRecord.getConditionValue();
						
						if(theAccountKeyID <= 0) {
							theAccountKeyID = accountKeyID;
						}
						theTaxRate = taxRate;
						if(dc * isDC == 1) {
							theBaseMoney = theBaseMoney.add(money);
							theTaxDocCurrency = theTaxDocCurrency.add(docMoney);
						}
						else {
							theBaseMoney = theBaseMoney.subtract(money);
							theTaxDocCurrency = theTaxDocCurrency.subtract(docMoney);
						}
					}
				}
				
				int rowDC = dc;
				if(theBaseMoney.signum() == -1) {					
					rowDC *= -1;
					theBaseMoney = theBaseMoney.multiply(new BigDecimal(-1));
					theTaxDocCurrency = theTaxDocCurrency.multiply(new BigDecimal(-1));
				}
				custInvoTab3.setDCTax(rowDC);
				custInvoTab3.setAccountKeyID(theAccountKeyID);
				custInvoTab3.setBaseMoney(theBaseMoney.setScale(2, BigDecimal.ROUND_HALF_UP));
				// Unlike calTax, this write does not depend on the tax flag.
				custInvoTab3.setTaxDocCurrency(theTaxDocCurrency.setScale(2, BigDecimal.ROUND_HALF_UP));
				custInvoTab3.setTaxRate(theTaxRate.setScale(2, BigDecimal.ROUND_HALF_UP));
			}
		}
	}
	
	/**
	 * Throws when the company's chart has no account for the tax code under transaction key MWS.
	 * Otherwise it returns true, so it never returns false.
	 */
	public boolean checkTaxCode(Long CompanyCodeID,Long taxCode) throws Throwable{
		BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), CompanyCodeID);
		EGS_TaxCode taxCodes=EGS_TaxCode.load(this.getMidContext(), taxCode);
		Long taxKeyType = EGS_TransactionKey.loader(this.getMidContext()).Code("MWS").load().getOID();
		Long taxID = AccountDeterminateProcess.getAccountID_AccchartTranTaxDire(this, companyCode.getAccountChartID(), taxKeyType, taxCode, 1); 
		if(taxID <= 0 ) {
			throw new FIVoucherErrorInfo("请检查税码： '" + taxCodes.getCode() +" "+ taxCodes.getName() +"'是否销项税类别，并确认是否已设置对应的销项税科目");
		}
		return true;
	}

}
