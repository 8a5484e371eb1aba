/*
 * Handles customer invoice actions: saving posts the invoice as an accounting voucher, two tax
 * routines rebuild the tax rows, and two checks validate tax input. Every action first parses the
 * invoice from the current context. save fills a GeneralVoucherGenerator in a fixed order: header,
 * one customer line, one line per item row, then tax lines when the invoice's calculate-tax flag
 * is 0. Each line is created, filled and mapped before setVoucherDtlprocess is called. calTax and
 * getNetTax group item rows by tax code, match the tax rows to those codes, and total each code's
 * base and tax from the items' condition records.
 */
package com.vellelia.erp.fi.ar;

import com.vellelia.erp.basis.condition.ConditionOneLineUtil;
import com.vellelia.erp.basis.integration.util.AccountDeterminateProcess;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EFI_InvoiceDtl;
import com.vellelia.erp.billentity.EFI_InvoiceTaxDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EGS_AccountKey;
import com.vellelia.erp.billentity.EGS_ConditionRecord;
import com.vellelia.erp.billentity.EGS_TaxCode;
import com.vellelia.erp.billentity.EGS_TransactionKey;
import com.vellelia.erp.billentity.FI_CustomerInvoice;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.voucher.function.GeneralVoucherGenerator;
import com.vellelia.erp.fi.voucher.pojo.AccountAnalysis;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.erpdatamap.ERPMapUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Each method works on the document held by the context passed to the constructor, not on saved
 * fields of this object.
 */
public class CustomerInvoiceFormula extends EntityContextAction {
	
	/**
	 * 构造函数
	 * @param _context
	 */
	public CustomerInvoiceFormula(RichDocumentContext _context) {
		super(_context);
	}
	
	/**
	 * 
	 * 保存凭证
	 * @throws Throwable
	 */
	public void save() throws Throwable
	{
		FI_CustomerInvoice fi_customerinvoice = FI_CustomerInvoice.parseEntity(getMidContext());
		GeneralVoucherGenerator generator = new GeneralVoucherGenerator(getMidContext());
		
		Long companycodeid = fi_customerinvoice.getCompanyCodeID();
		Long voudertypeid = fi_customerinvoice.getVoucherTypeID();
		Long documentdate = fi_customerinvoice.getDocumentDate();
		Long postingdate = fi_customerinvoice.getPostingDate();
		Long currencyid = fi_customerinvoice.getCurrencyID();
		BigDecimal tateexchange = fi_customerinvoice.getFirstExchangeRate();
		
		// The header takes the invoice's company code, voucher type, dates, currency and first
		// exchange rate. The posting date fills two of the date arguments.
		generator.makeVchHead("FI_CustomerInvoice", companycodeid, voudertypeid, documentdate, postingdate, postingdate, currencyid, tateexchange);
		FI_Voucher fi_voucher = generator.getFIVoucher();
		// 映射表头
		ERPMapUtil.mapFieldsNoChanged("FI_CustomerInvoice2FI_Voucher","EFI_InvoiceHead", fi_voucher.document, fi_voucher.getOID(), fi_customerinvoice.document, fi_customerinvoice.getOID());
		
		// 生成第一行  客户抬头
		Long customerid = fi_customerinvoice.getCustomerID();
		Long specialGLID = fi_customerinvoice.getSpecialGLID();
		// The customer line's direction is 1 when the business transaction type is "R" in any
		// letter case, and -1 otherwise. The same flag then picks a debit posting key.
		int dc = "R".equalsIgnoreCase(fi_customerinvoice.getBusinessTransactionType()) ? 1 : -1;
		BigDecimal money = fi_customerinvoice.getMoney();
		
		// A positive special GL id selects the code "AGX", and any other value selects "AGD". The
		// posting key is looked up with that code and the debit flag.
		String acptgMethodCode =  (specialGLID.longValue() > 0 ? "AGX" : "AGD");
		Long postingKeyID = AccountDeterminateProcess.getPostingKeyID_TransKey(getMidContext(), acptgMethodCode, (dc == 1));
		// The customer line carries the full invoice money. Item and tax lines follow with their
		// own directions.
		generator.newVoucherDtlAll_AccountType("Customer", customerid, specialGLID, dc, money, postingKeyID);
		ERPMapUtil.mapFieldsNoChanged("FI_CustomerInvoice2FI_Voucher","EFI_InvoiceHead",fi_voucher.document, generator.getFIVoucherDtl().getOID(), fi_customerinvoice.document, fi_customerinvoice.getOID());
		
		// The code calls this after each line is filled and mapped, and before the next line is
		// created, because getFIVoucherDtl is read as the line just created.
		generator.setVoucherDtlprocess();
		
		// 生成项目行
		List<EFI_InvoiceDtl> fi_dtls = fi_customerinvoice.efi_invoiceDtls();
		
		for (EFI_InvoiceDtl fi_dtl : fi_dtls) {
			// Item lines keep the row's own direction. Unlike the customer line, it is not derived
			// from the transaction type.
			dc = fi_dtl.getDirection();
			Long glid = fi_dtl.getAccountID();
			BigDecimal amount = fi_dtl.getMoney();
			// All item lines use the code "AGS", with a debit key when the direction is 1.
			postingKeyID = AccountDeterminateProcess.getPostingKeyID_TransKey(getMidContext(), "AGS", (dc == 1));
			generator.newVoucherDtlAll_Posting(glid, dc, postingKeyID, amount, false);
			EFI_VoucherDtl_Entry fi_voucherDtl = generator.getFIVoucherDtl();
			ERPMapUtil.mapFieldsNoChanged("FI_CustomerInvoice2FI_Voucher","EFI_InvoiceDtl", fi_voucher.document, generator.getFIVoucherDtl().getOID(), fi_customerinvoice.document, fi_dtl.getOID());
			IDLookup idLookup = IDLookup.getIDLookup(generator.getMidContext().getRichDocument().getMetaForm());
			for (AccountAnalysis _analysis : AccountAnalysis.getAccountAnalysisList(getMidContext())) {
				// A user-defined analysis value is copied from the item row only when the voucher
				// form's ID lookup knows that field key. Other analysis fields are left alone.
				if(_analysis.isUserDefined() && idLookup.containFieldKey(_analysis.fieldKeyInVoucher)) {
					fi_voucherDtl.valueByFieldKey(_analysis.fieldKeyInVoucher, fi_dtl.valueByFieldKey(_analysis.fieldKeyInVoucher));
				}
			}
			generator.setVoucherDtlprocess();
		}
		
		// Tax lines are posted only when the calculate-tax flag is 0. With any other value the
		// voucher gets no tax lines from this method.
		boolean isCalculateTax = (fi_customerinvoice.getIsCalculateTax() != 0);
		if(!isCalculateTax)
		{
			// 生成税行
			List<EFI_InvoiceTaxDtl> fi_taxdtls = fi_customerinvoice.efi_invoiceTaxDtls();
			// The company code's account chart is used for every tax account lookup below.
			Long accoutChartID = BK_CompanyCode.load(getMidContext(), companycodeid).getAccountChartID();
			Long postingkeyid = 0L;
			for (EFI_InvoiceTaxDtl fi_taxdtl : fi_taxdtls) {
				int n = fi_taxdtl.getDCTax();
				Long taxCodeID = fi_taxdtl.getTaxCodeID();
				BigDecimal taxdoccurrencymoney = fi_taxdtl.getTaxDocCurrencyMoney();
				// A tax row with zero tax amount produces no voucher line.
				if(taxdoccurrencymoney.compareTo(BigDecimal.ZERO)==0) continue;
				BigDecimal taxBaseAmtDocCur = fi_taxdtl.getBaseMoney();
				// The local-currency base is the document base times the first exchange rate,
				// without rounding. For example, 100 × 7.1 gives 710.
				BigDecimal taxBaseAmtLocalCur = taxBaseAmtDocCur.multiply(tateexchange);
				Long taxDirection = 0L;
				Long acctiondefid = fi_taxdtl.getAccountKeyID();
				EGS_TaxCode egs_taxCode = EGS_TaxCode.load(getMidContext(), taxCodeID);
				Long transactionkeyid;
				// Without an account key, the transaction key coded "MWS" is used. With a key, its
				// transaction key must carry the code "MWS", or INVOICEFORMULA001 is raised with
				// the tax code's code and name.
				if(acctiondefid <= 0) {
					//设置默认acctiondefid
					transactionkeyid = EGS_TransactionKey.loader(getMidContext()).Code("MWS").load().getOID();
				}else {
					Long accountKeyID = acctiondefid;
					EGS_AccountKey egs_accountKey = EGS_AccountKey.load(getMidContext(), accountKeyID);
					transactionkeyid = egs_accountKey.getTransactionKeyID();
					EGS_TransactionKey egs_transactionKey = EGS_TransactionKey.load(getMidContext(), transactionkeyid);
					
					if(!egs_transactionKey.getCode().equals("MWS")) {//FILabel_048#科目确定{0}的分类属性必须是“MWS-税行”，请检查税码{1}!
						MessageFacade.throwException("INVOICEFORMULA001",new Object[] { egs_taxCode.getCode(), egs_taxCode.getName() });
					}
				}
				// The posting key is debit when the tax row's DCTax is 1. The account lookup uses
				// tax direction 1 whatever the row's DCTax is.
				postingkeyid = AccountDeterminateProcess.getPostingKeyID_TransKey(getMidContext(), transactionkeyid , (n == 1));
				Long accountid = AccountDeterminateProcess.getAccountID_AccchartTranTaxDire(getMidContext(), accoutChartID, transactionkeyid, taxCodeID, 1);
				// With no positive account found for the chart, transaction key and tax code,
				// saving stops with INVOICEFORMULA001.
				if(accountid <= 0) {
					EGS_TransactionKey egs_transactionKey = EGS_TransactionKey.load(getMidContext(), transactionkeyid);
					//FILabel_047#科目确定:科目表{0}中没有针对业务范例{1}，税码{2},借贷标识{3}的税行的总帐科目
					MessageFacade.throwException("INVOICEFORMULA001",new Object[] { egs_taxCode.getCode(),egs_taxCode.getName()});
				}
				// The voucher line amount is the row's tax in document currency, and its direction
				// is DCTax.
				generator.newVoucherDtlAll_Posting(accountid, n, postingkeyid, taxdoccurrencymoney, false);
				EFI_VoucherDtl_Entry voucher_entry = generator.getFIVoucherDtl();
				voucher_entry.setTaxCodeID(taxCodeID);
				voucher_entry.setTaxBaseMoney(taxBaseAmtDocCur);
				voucher_entry.setTaxBaseFirstLocalCryMoney(taxBaseAmtLocalCur);
				ERPMapUtil.mapFieldsNoChanged("FI_CustomerInvoice2FI_Voucher","EFI_InvoiceHead", fi_voucher.document, voucher_entry.getOID(), fi_customerinvoice.document, fi_customerinvoice.getOID());
				generator.setVoucherDtlprocess();
			}
		}
		generator.saveVoucher(0);
		// The new voucher's document number goes back to the caller as the context parameter
		// LastDocumentNumber.
		getMidContext().setPara("LastDocumentNumber", fi_voucher.getDocumentNumber());
	}
	/**
	 * 根据条件记录重新计算税行
	 * @throws Throwable
	 */
	public void calTax() throws Throwable
    {
		FI_CustomerInvoice fi_customerinvoice = FI_CustomerInvoice.parseEntity(getMidContext());
		
		Long companycodeid = fi_customerinvoice.getCompanyCodeID();
		int isCalculateTax = fi_customerinvoice.getIsCalculateTax();
		int isCalculateTaxDtl = fi_customerinvoice.getIsCalculateTaxDtl();
	    // Here n is the reverse of save's customer direction: -1 for "R", otherwise 1. Items whose
	    // direction equals n add to a tax row's totals, and the others subtract.
	    int n = "R".equalsIgnoreCase(fi_customerinvoice.getBusinessTransactionType()) ? -1 : 1;
		
		if(companycodeid <= 0) {
			MessageFacade.throwException("FIBASIS006", new Object[0]);//FILable_008#表头公司代码为空
		}
		// With no item rows, every tax row is deleted and nothing is computed.
		if(fi_customerinvoice.efi_invoiceDtlSize() == 0){
			//FIGL_011#项目行为空
			List<EFI_InvoiceTaxDtl> taxdtls = fi_customerinvoice.efi_invoiceTaxDtls();
			for(EFI_InvoiceTaxDtl taxdtl : taxdtls) {
				fi_customerinvoice.deleteEFI_InvoiceTaxDtl(taxdtl);
			}
			return;
		}

		List<EFI_InvoiceDtl> dtls = fi_customerinvoice.efi_invoiceDtls();
		// Insertion order is kept, so tax rows added below follow the order in which their codes
		// first appear on the items. Items with a non-positive OID or tax code are left out.
		Set<Long> taxcodeids = new LinkedHashSet<Long>();
		for (EFI_InvoiceDtl dtl : dtls) {
			if(dtl.getOID() <= 0) {
				continue;
			}
			Long taxcodeid1 = dtl.getTaxCodeID();
			if(taxcodeid1 <= 0) {
				continue;
			}
			taxcodeids.add(taxcodeid1);
		}
		List<EFI_InvoiceTaxDtl> taxdtls = fi_customerinvoice.efi_invoiceTaxDtls();
		//有税行且项目行中没有对应的税码，删除该税行
		for (EFI_InvoiceTaxDtl taxdtl : taxdtls) {
			if(!taxcodeids.contains(taxdtl.getTaxCodeID())) {
				fi_customerinvoice.deleteEFI_InvoiceTaxDtl(taxdtl);
			}
		}
		// The first tax row for each code is kept and later duplicates are deleted. A code with no
		// row gets a new row holding only that tax code.
		for (Long taxcodeid : taxcodeids) {
			int count = 0;
			for (EFI_InvoiceTaxDtl taxdtl : fi_customerinvoice.efi_invoiceTaxDtls()) {
				if(taxcodeid.equals(taxdtl.getTaxCodeID())) {
					count++;
					if(count > 1) {
						fi_customerinvoice.deleteEFI_InvoiceTaxDtl(taxdtl);
					}
				}
			}
			//taxCode新增一条，没有，就弄出一条
			if(count == 0) {
				EFI_InvoiceTaxDtl taxdtl = fi_customerinvoice.newEFI_InvoiceTaxDtl();
				taxdtl.setTaxCodeID(taxcodeid);
			}
		}
		
		// Each tax row's totals are summed from items with the same tax code. This loop uses the
		// full item list, so unsaved items count here if they have a condition record.
		for(EFI_InvoiceTaxDtl taxdtl : fi_customerinvoice.efi_invoiceTaxDtls()) {
			Long taxcodeid = taxdtl.getTaxCodeID();
			Long accountkeyid = 0L;
			BigDecimal businessCryMoney = BigDecimal.ZERO;
			BigDecimal firstLocalCryMoney = BigDecimal.ZERO;
			BigDecimal conditionValue = BigDecimal.ZERO;
			for(EFI_InvoiceDtl dtl : dtls){
				Long dtlOID = dtl.getOID();
				Long taxCodeID2 = dtl.getTaxCodeID();
				if(taxCodeID2 <= 0) {//没有维护税码，则不参与运算
					continue;
				}
				int dc = dtl.getDirection();
				BigDecimal money = dtl.getMoney();
				if(taxcodeid.equals(taxCodeID2)) {
					//国家
					BK_CompanyCode companyCode = BK_CompanyCode.load(getMidContext(), companycodeid);
					// The condition record is found by the company's country and the item's OID.
					// An item without a record adds nothing to the totals.
					EGS_ConditionRecord conditionRecord = ConditionOneLineUtil.getTaxMoneyRecord(getMidContext(), companyCode.getCountryID(), dtlOID);
					if (conditionRecord == null)
					{
						continue;
					}
					Long accountKeyID = conditionRecord.getAccountKeyID();
					BigDecimal conditionBusinessCryRedValue = conditionRecord.getConditionBsnCryRedValue();
					conditionValue = conditionRecord.getConditionValue();
					// The first matching record with a positive account key sets the row's key.
					// The tax rate comes from the last matching record.
					if(accountkeyid <= 0)
					{
						accountkeyid = accountKeyID;
					}
					// Example for type "R" (n = -1): an item of 100 with direction -1 adds, and an
					// item of 30 with direction 1 subtracts. The base is 70.
					if(n * dc == 1) {
						businessCryMoney = businessCryMoney.add(money);
						firstLocalCryMoney = firstLocalCryMoney.add(conditionBusinessCryRedValue);
					}else {
						businessCryMoney = businessCryMoney.subtract(money);
						firstLocalCryMoney = firstLocalCryMoney.subtract(conditionBusinessCryRedValue);
					}
					//满足两个其中之一就计算
					if(isCalculateTax == 1 || isCalculateTaxDtl == 1)
					{
						// When either calculation flag is 1, the item's own tax money becomes its
						// record's value rounded to 2 places, half up.
						dtl.setTaxMoney(conditionBusinessCryRedValue.setScale(2, RoundingMode.HALF_UP));
					}
				}
			}
			
			// A negative net base flips this row's direction and negates both totals, so BaseMoney
			// stays positive and the sign moves into DCTax.
			int rowN = n;
			// Example: a base of -70 under n = -1 sets DCTax to 1 and stores a base of 70, and its
			// tax turns positive the same way.
			if(businessCryMoney.signum() == -1) {//正负业务中负表示贷
				rowN = rowN * -1;
				businessCryMoney = businessCryMoney.multiply(new BigDecimal(-1));
				firstLocalCryMoney = firstLocalCryMoney.multiply(new BigDecimal(-1));
			}
			taxdtl.setDCTax(rowN);
			taxdtl.setAccountKeyID(accountkeyid);
			taxdtl.setBaseMoney(businessCryMoney.setScale(2, RoundingMode.HALF_UP));
			// Tax money is overwritten only when system calculation is on. Otherwise a manually
			// entered amount stays on the row.
			if(isCalculateTax==1)
			{
				taxdtl.setTaxDocCurrencyMoney(firstLocalCryMoney.setScale(2, RoundingMode.HALF_UP));
			}
			taxdtl.setTaxRate(conditionValue.setScale(2, RoundingMode.HALF_UP));
		}
    }
	/**
	 * 计算净税额
	 * @throws Throwable
	 */
	public void getNetTax() throws Throwable
    {
		FI_CustomerInvoice fi_customerinvoice = FI_CustomerInvoice.parseEntity(getMidContext());
		
		Long companycodeid = fi_customerinvoice.getCompanyCodeID();
	    // The same direction rule as calTax applies.
	    int n = "R".equalsIgnoreCase(fi_customerinvoice.getBusinessTransactionType()) ? -1 : 1;
		
		if(companycodeid <= 0) {
			MessageFacade.throwException("FIBASIS006", new Object[0]);//FILable_008#表头公司代码为空
		}
		
		List<EFI_InvoiceDtl> dtls = fi_customerinvoice.efi_invoiceDtls();
		List<EFI_InvoiceTaxDtl> taxdtls = fi_customerinvoice.efi_invoiceTaxDtls();
		// The company is loaded before the empty-items check, so the company code must load even
		// when there are no items.
		Long countryID = BK_CompanyCode.load(getMidContext(), companycodeid).getCountryID();
		if(dtls.size() == 0){
			//FIGL_011#项目行为空
			for(EFI_InvoiceTaxDtl taxdtl : taxdtls) {
				fi_customerinvoice.deleteEFI_InvoiceTaxDtl(taxdtl);
			}
			return;
		}
		// A plain HashSet is used, so rows added for missing codes do not follow item order.
		Set<Long> taxcodeids = new HashSet<Long>();
		for (EFI_InvoiceDtl dtl : dtls) {
			if(dtl.getOID() <= 0) {
				continue;
			}
			Long taxcodeid1 = dtl.getTaxCodeID();
			if(taxcodeid1 <= 0) {
				continue;
			}
			taxcodeids.add(taxcodeid1);
		}
		//有税行且项目行中没有对应的税码，删除该税行
		for (EFI_InvoiceTaxDtl taxdtl : taxdtls) {
			if(!taxcodeids.contains(taxdtl.getTaxCodeID())) {
				fi_customerinvoice.deleteEFI_InvoiceTaxDtl(taxdtl);
			}
		}
		// Only missing codes get a new row. Unlike calTax, duplicate rows for one code are kept,
		// and each receives the same totals below.
		Iterator<Long> iter = taxcodeids.iterator();
		while(iter.hasNext()) {
			Boolean has = false;
			Long taxcodeid = iter.next();
			for (EFI_InvoiceTaxDtl taxdtl : fi_customerinvoice.efi_invoiceTaxDtls()) {
				if(taxcodeid.equals(taxdtl.getTaxCodeID())) {
					has = true;
					break;
				}
			}
			//taxCode新增一条，没有，就弄出一条
			if(!has) {
				EFI_InvoiceTaxDtl taxdtl = fi_customerinvoice.newEFI_InvoiceTaxDtl();
				taxdtl.setTaxCodeID(taxcodeid);
			}
		}
		
		// The totals are computed as in calTax, except that item tax money is not written back.
		for(EFI_InvoiceTaxDtl taxdtl : fi_customerinvoice.efi_invoiceTaxDtls()) {
			Long taxcodeid = taxdtl.getTaxCodeID();
			Long accountkeyid = 0L;
			BigDecimal businessCryMoney = new BigDecimal(0);
			BigDecimal firstLocalCryMoney = new BigDecimal(0);
			BigDecimal conditionValue = new BigDecimal(0);
			for(EFI_InvoiceDtl dtl : dtls){
				Long dtlOID = dtl.getOID();
				Long taxCodeID2 = dtl.getTaxCodeID();
				if(taxCodeID2 <= 0) {//没有维护税码，则不参与运算
					continue;
				}
				int dc = dtl.getDirection();
				BigDecimal money = dtl.getMoney();
				if(taxcodeid.equals(taxCodeID2)) {
					//国家
					EGS_ConditionRecord conditionRecord = ConditionOneLineUtil.getTaxMoneyRecord(getMidContext(), countryID, dtlOID);
					if (conditionRecord == null)
					{
						continue;
					}
					Long accountKeyID = conditionRecord.getAccountKeyID();
					BigDecimal conditionBusinessCryRedValue = conditionRecord.getConditionBsnCryRedValue();
					conditionValue = conditionRecord.getConditionValue();
					if(accountkeyid <= 0)
					{
						accountkeyid = accountKeyID;
					}
					if(n * dc == 1) {
						businessCryMoney = businessCryMoney.add(money);
						firstLocalCryMoney = firstLocalCryMoney.add(conditionBusinessCryRedValue);
					}else {
						businessCryMoney = businessCryMoney.subtract(money);
						firstLocalCryMoney = firstLocalCryMoney.subtract(conditionBusinessCryRedValue);
					}
				}
			}
			
			// Same sign rule as calTax: a negative net flips this row's direction and makes both
			// totals positive.
			int rowN = n;
			if(businessCryMoney.signum() == -1) {//正负业务中负表示贷
				rowN = rowN * -1;
				businessCryMoney = businessCryMoney.multiply(new BigDecimal(-1));
				firstLocalCryMoney = firstLocalCryMoney.multiply(new BigDecimal(-1));
			}
			taxdtl.setDCTax(rowN);
			taxdtl.setAccountKeyID(accountkeyid);
			taxdtl.setBaseMoney(businessCryMoney.setScale(2, RoundingMode.HALF_UP));
			// Tax money is always overwritten here, whatever the calculation flags are.
			taxdtl.setTaxDocCurrencyMoney(firstLocalCryMoney.setScale(2, RoundingMode.HALF_UP));
			taxdtl.setTaxRate(conditionValue.setScale(2, RoundingMode.HALF_UP));
		}
    }
	
	/**
	 * FILabel_042#输入的税码{0}，{1}在财务科目表中不存在，请检查税码
	 * 形参：公司代码，税码
	 * 功能：检查公司代码对应的会计科目表中是否存在录入的税码
	 */
	public boolean checkTaxCode(Long companyCodeID, Long taxCodeID) throws Throwable {
		BK_CompanyCode companyCode = BK_CompanyCode.load(getMidContext(), companyCodeID);
		EGS_TaxCode taxCode = EGS_TaxCode.load(getMidContext(), taxCodeID);
		Long accountchartid = companyCode.getAccountChartID();
		// The check uses the transaction key coded "MWS" and tax direction 1. It fails with
		// INVOICEFORMULA004 when no positive account is found, so it returns true only when the
		// check passes.
		Long transactionKey  = EGS_TransactionKey.loader(getMidContext()).Code("MWS").load().getOID();
		int taxdirection = 1;
		Long accountid = AccountDeterminateProcess.getAccountID_AccchartTranTaxDire(getMidContext(), accountchartid, transactionKey, taxCodeID, taxdirection);
		if(accountid <= 0) {
			MessageFacade.throwException("INVOICEFORMULA004", new Object[] {taxCode.getCode(), taxCode.getName()});//输入的税码{0}，{1}在财务科目表中不存在，请检查税码
		}
		return true;
	}
	
	/**
	 * 校验手输的税额、税率与税基金额
	 */
	public void checkTaxAmountAndTaxRate() throws Throwable{
		FI_CustomerInvoice fi_customerInvoice = FI_CustomerInvoice.parseEntity(getMidContext());
		fi_customerInvoice.setNotRunValueChanged();
		// The head tax code is filled only while it is 0, so the first item with a positive tax
		// code sets it.
		for(EFI_InvoiceDtl dtl : fi_customerInvoice.efi_invoiceDtls()) {
			if(fi_customerInvoice.getTaxCodeID() == 0  && dtl.getTaxCodeID() > 0) {
				fi_customerInvoice.setTaxCodeID(dtl.getTaxCodeID());
			}
		}
		// When system calculation is on, only the head tax code defaulting above is done.
		if(fi_customerInvoice.getIsCalculateTax() == 1) return;//勾选了系统计算，无需下面校验
		BigDecimal headTaxAmount = fi_customerInvoice.getTaxMoney();
		BigDecimal dtlTaxAmount = BigDecimal.ZERO;
		// Only items without a tax code count here, signed by direction. For example, tax 5 at
		// direction 1 and tax 2 at direction -1 give 3.
		for(EFI_InvoiceDtl dtl : fi_customerInvoice.efi_invoiceDtls()) {
			if(dtl.getTaxCodeID() <= 0) {
				dtlTaxAmount = dtlTaxAmount.add(dtl.getTaxMoney().multiply(new BigDecimal(dtl.getDirection())));
			}
		}
		for(EFI_InvoiceTaxDtl taxDtl : fi_customerInvoice.efi_invoiceTaxDtls()) {
			BigDecimal currencyMoney = taxDtl.getTaxDocCurrencyMoney();
			BigDecimal rate = taxDtl.getTaxRate();
			Long taxCodeID = taxDtl.getTaxCodeID();
			BigDecimal baseMoney = taxDtl.getBaseMoney();
			// Only tax rows that have a tax code and a non-positive tax amount or rate are
			// checked.
			if(taxCodeID > 0
					&& (currencyMoney.compareTo(BigDecimal.ZERO) <= 0 
							|| rate.compareTo(BigDecimal.ZERO) <= 0)
							) {
				EGS_TaxCode taxCode = EGS_TaxCode.load(getMidContext(), taxCodeID);
				// Order of checks: tax and base both zero; tax above base; tax nonzero with a zero
				// rate; tax zero with a nonzero rate. The first one that matches throws.
				if(currencyMoney.compareTo(BigDecimal.ZERO) == 0
						&& baseMoney.compareTo(BigDecimal.ZERO) == 0) {
					MessageFacade.throwException("INVOICEFORMULA010", new Object[] {taxDtl.getSequence(), taxCode.getCode()});//“统驭科目表税行”中第{0}行，手输税码{1}，且税基金额和税额都为0时，不能保存单据！
				}
				if(currencyMoney.compareTo(baseMoney) > 0) {
					MessageFacade.throwException("INVOICEFORMULA007", new Object[] {taxDtl.getSequence(), taxCode.getCode()});//“统驭科目表税行”中第{0}行，手输税码{1}，税基金额不能为零，请检查！
				}
				if(currencyMoney.compareTo(BigDecimal.ZERO) != 0
						&& rate.compareTo(BigDecimal.ZERO) == 0) {
					MessageFacade.throwException("INVOICEFORMULA008", new Object[] {taxDtl.getSequence(), taxCode.getCode()});//“统驭科目表税行”中第{0}行，手输税码{1}，税率不能为零，请检查！
				}
				if(currencyMoney.compareTo(BigDecimal.ZERO) == 0 &&
						rate.compareTo(BigDecimal.ZERO) != 0){
					MessageFacade.throwException("INVOICEFORMULA009", new Object[] {taxDtl.getSequence(), taxCode.getCode()});//“erp.fi.customerinvoice.calculateTax”中第{0}行，手输税码{1}，税额为0时，税率不能不为零，请检查！
				}
			}
		}
		//保存校验
		BigDecimal money = fi_customerInvoice.getMoney();
		// Example: money 1130, head tax 130 and item tax 0 give a limit of 1000. A head tax is
		// rejected only when it is positive and above that limit.
		BigDecimal refTaxAmount = money.subtract(headTaxAmount).subtract(dtlTaxAmount.abs());
		//保存校验公式：税额<=过账金额-项目行中含税金额
		if(headTaxAmount.compareTo(BigDecimal.ZERO) > 0 && headTaxAmount.compareTo(refTaxAmount) > 0) {
			MessageFacade.throwException("INVOICEFORMULA006", new Object[0]);//发票中勾选了系统计算，表头税额需要为空值或在范围内！
		}
	}
}
