/*
 * Handles a manual FI invoice document in five ways: posting selected invoices to GL vouchers,
 * rebuilding the per-tax-code summary rows from the invoice lines and tax condition records,
 * deciding whether a tax code is visible, zeroing computed taxes, and creating and posting a
 * reversal copy. calTax keeps the tax summary rows in step with the lines, so that each distinct
 * tax code on the lines gets one row holding a signed base, a tax amount and a rate. Reversal
 * copies every table of the form into a new invoice with the transaction handle inverted, then
 * saves and posts that copy. Finally it links both invoices, so checkReversalLinks refuses either
 * one afterwards.
 */
package com.vellelia.erp.fi.ap;

import com.vellelia.erp.basis.condition.ConditionFormula;
import com.vellelia.erp.basis.integration.MakeGLVoucher;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EFI_ManualInvoiceDetail;
import com.vellelia.erp.billentity.EFI_TaxRevenueConfigDtl;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.EGS_ConditionRecord;
import com.vellelia.erp.billentity.EntityClassNameMap;
import com.vellelia.erp.billentity.FI_ManualInvoice;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.function.DocumentFunctionUtil;
import com.vellelia.erp.util.RttiUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.UserException;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ManualInvoiceFormula extends EntityContextAction {

    /**
     * This is the key of a call parameter; when it reads as true, calTax writes tax amounts even
     * if the invoice's own calculate-tax flag is off.
     */
    public static final String IsNetProposal = "IsNetProposal";

    public ManualInvoiceFormula(RichDocumentContext _context) {
        super(_context);
    }

    /**
     * 单据过账
     *
     * @throws Throwable 异常
     */
    @FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
    public void invoicePost(String oids) throws Throwable {
        // The IDs arrive as one comma-separated string, and each piece is converted to a Long and
        // posted in turn.
        String[] oidstr = oids.split(",");
        if (oidstr.length > 0) {
            for (String oid : oidstr) {
                Long billOID = TypeConvertor.toLong(oid);
                MetaForm metaForm = this.getDocument().getMetaForm();
                String formKey = "FI_ManualInvoice";
                String cn = EntityClassNameMap.instance.getEntityClassName(formKey);
                FI_ManualInvoice manualInvoice;
                // When the current form is the manual invoice itself, the entity is parsed from
                // the open document; from any other form, the invoice is loaded by ID.
                if ("FI_ManualInvoice".equalsIgnoreCase(metaForm.getKey())) {
                    manualInvoice = (FI_ManualInvoice) RttiUtil.invoke(cn, "parseDocument",
                            new Class[] {RichDocument.class}, new Object[] {this.getRichDocument()});
                } else {
                    manualInvoice = (FI_ManualInvoice) RttiUtil.invoke(cn, "load",
                            new Class[] {RichDocumentContext.class, Long.class}, new Object[] {this.getMidContext(), billOID});
                }

                // Status 3 is the value set after a successful post below, so an invoice that is
                // already posted stops the loop with an error.
                if (manualInvoice.getPostStatus() == 3) {
                    throw new Exception("存在已过账发票，请选择未过账发票！");
                }

                MakeGLVoucher mgv = new MakeGLVoucher(_context);
                String vchOID = mgv.genVoucher("FI_ManualInvoice", billOID, 0);
                // A voucher ID of "0" or blank counts as failure and aborts before this invoice's
                // status changes.
                if ("0".equals(vchOID) || ERPStringUtil.isBlankOrNull(vchOID)) {
                    throw new Exception("过账失败！");
                }
                EFI_VoucherHead efiVoucherHead = EFI_VoucherHead.load(_context, TypeConvertor.toLong(vchOID));
                // The invoice is marked posted, given the voucher's document number and saved only
                // after the voucher exists.
                manualInvoice.setPostStatus(3);
                manualInvoice.setVoucherNumber(efiVoucherHead.getDocumentNumber());
                this.save(manualInvoice);
            }
        }
    }

    /**
     * 手工发票，计算具体到凭证行上的税额、基础金额
     *
     * @throws Throwable 异常
     */
    @FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
    public void calTax() throws Throwable {
        FI_ManualInvoice manualInvoice = FI_ManualInvoice.parseEntity(getMidContext());
        Long companyCodeID = manualInvoice.getCompanyCodeID();
        int isCalculateTax = manualInvoice.getIsCalculateTax();
        // The net-proposal switch is read from the call parameters, not from the invoice.
        boolean isNetProposal = TypeConvertor.toBoolean(_context.getParas(IsNetProposal));
        // ts is 1 when TransactionHandle is 1 and -1 for every other handle; it decides which line
        // direction counts as positive.
        int ts = 1 == manualInvoice.getTransactionHandle() ? 1 : -1;
        // The company code must be set, because its country selects the tax condition records used
        // below.
        if (companyCodeID <= 0) {
            throw new Exception("公司代码不能为空！");
        }
        List<EFI_ManualInvoiceDetail> efiManualInvoiceDetails = manualInvoice.efi_manualInvoiceDetails();
        List<EFI_TaxRevenueConfigDtl> efiTaxRevenueConfigDtls = manualInvoice.efi_taxRevenueConfigDtls();
        BK_CompanyCode companyCode = BK_CompanyCode.load(getMidContext(), companyCodeID);
        Long countryID = companyCode.getCountryID();
        // With no invoice lines, every tax summary row is removed and nothing is recalculated.
        if (efiManualInvoiceDetails.size() == 0) {
            for (EFI_TaxRevenueConfigDtl efi_taxRevenueConfigDtl : efiTaxRevenueConfigDtls) {
                manualInvoice.deleteEFI_TaxRevenueConfigDtl(efi_taxRevenueConfigDtl);
            }
        } else if (efiManualInvoiceDetails != null && efiManualInvoiceDetails.size() > 0) {
            Long OID;
            Long taxCodeID;
            int direction;
            BigDecimal money;
            Set<Long> taxCodeIDs = new HashSet<Long>();
            for (EFI_ManualInvoiceDetail efiManualInvoiceDetail : efiManualInvoiceDetails) {
                OID = efiManualInvoiceDetail.getOID();
                // Lines with a non-positive OID, or with no tax code, add no code to the set.
                if (OID <= 0) {
                    continue;
                }
                taxCodeID = efiManualInvoiceDetail.getTaxCodeID();
                if (taxCodeID <= 0) {
                    continue;
                }

                taxCodeIDs.add(taxCodeID);
            }

            // Summary rows whose tax code no longer occurs on any collected line are deleted
            // first.
            for (EFI_TaxRevenueConfigDtl efi_taxRevenueConfigDtl : efiTaxRevenueConfigDtls) {
                taxCodeID = efi_taxRevenueConfigDtl.getTaxCodeID();
                if (taxCodeIDs.contains(taxCodeID)) {
                    continue;
                }
                manualInvoice.deleteEFI_TaxRevenueConfigDtl(efi_taxRevenueConfigDtl);
            }

            // Then each collected code that has no row yet gets a new row holding only the code;
            // the next loop fills in its amounts.
            for (Long temp : taxCodeIDs) {
                boolean isExist = false;
                for (EFI_TaxRevenueConfigDtl efi_taxRevenueConfigDtl : manualInvoice.efi_taxRevenueConfigDtls()) {
                    if (temp.equals(efi_taxRevenueConfigDtl.getTaxCodeID())) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    EFI_TaxRevenueConfigDtl efi_taxRevenueConfigDtl = manualInvoice.newEFI_TaxRevenueConfigDtl();
                    efi_taxRevenueConfigDtl.setTaxCodeID(temp);
                }
            }

            // Each summary row is rebuilt from zero by summing the lines that carry its tax code.
            for (EFI_TaxRevenueConfigDtl efi_taxRevenueConfigDtl : manualInvoice.efi_taxRevenueConfigDtls()) {
                taxCodeID = efi_taxRevenueConfigDtl.getTaxCodeID();
                Long accountKeyID = 0L;
                BigDecimal baseMoney = BigDecimal.ZERO;
                BigDecimal taxDocCurrency = BigDecimal.ZERO;
                BigDecimal taxRate = BigDecimal.ZERO;
                for (EFI_ManualInvoiceDetail efiManualInvoiceDetail : efiManualInvoiceDetails) {
                    OID = efiManualInvoiceDetail.getOID();
                    Long temTaxCodeID = efiManualInvoiceDetail.getTaxCodeID();
                    if (temTaxCodeID <= 0) {
                        continue;
                    }
                    direction = efiManualInvoiceDetail.getDirection();
                    money = efiManualInvoiceDetail.getMoney();

                    if (taxCodeID.equals(temTaxCodeID)) {
                        //计算条件中交易货币金额字段表达式
                        EGS_ConditionRecord conditionRecord = new ConditionFormula(getMidContext()).getTaxMoneyRecord(countryID, OID);
                        // The tax condition record is looked up per line by the company's country
                        // and the line's OID; a line without a record adds nothing to base or tax.
                        if (conditionRecord == null) {
                            continue;
                        }
                        Long recordAccountKeyID = conditionRecord.getAccountKeyID();
                        BigDecimal amt = conditionRecord.getConditionBsnCryRedValue();
                        BigDecimal rate = conditionRecord.getConditionValue();
                        // The account key comes from the first matching record and is kept, while
                        // each match overwrites the rate, so the last one wins.
                        if (accountKeyID <= 0) {
                            accountKeyID = recordAccountKeyID;
                        }
                        taxRate = rate;
                        // If ts and direction are both 1 or both -1, the product is 1 and money
                        // and tax are added; if their signs differ, the product is -1 and both are
                        // subtracted.
                        if (ts * direction == 1) {
                            baseMoney = baseMoney.add(money);
                            taxDocCurrency = taxDocCurrency.add(amt);

                        } else {
                            baseMoney = baseMoney.subtract(money);
                            taxDocCurrency = taxDocCurrency.subtract(amt);
                        }
                        // Per-line taxes, rounded half-up to two places, are overwritten only when
                        // the invoice calculates tax or net proposal is requested; otherwise the
                        // line taxes stay as entered.
                        if (isCalculateTax == 1 || isNetProposal) {
                            efiManualInvoiceDetail.setTaxes(amt.setScale(2, BigDecimal.ROUND_HALF_UP));
                        }
                    }
                }

                // A negative base flips this row's sign and both totals, so the stored amounts are
                // non-negative and the sign is carried by DCTax.
                int rowTs = ts;
                if (baseMoney.signum() == -1) {
                    // For example, with ts 1, a base of -100 and tax of -13 become 100 and 13, and
                    // DCTax becomes -1.
                    rowTs = rowTs * -1;
                    baseMoney = baseMoney.multiply(new BigDecimal(-1));
                    taxDocCurrency = taxDocCurrency.multiply(new BigDecimal(-1));
                }
                efi_taxRevenueConfigDtl.setDCTax(rowTs);
                efi_taxRevenueConfigDtl.setAccountKeyID(accountKeyID);
                // The base is always stored rounded half-up to two places, but the summed tax is
                // written only under the same condition as the line taxes.
                efi_taxRevenueConfigDtl.setBaseMoney(baseMoney.setScale(2, BigDecimal.ROUND_HALF_UP));
                if (isCalculateTax == 1 || isNetProposal) {
                    efi_taxRevenueConfigDtl.setTaxDocCurrency(taxDocCurrency.setScale(2, BigDecimal.ROUND_HALF_UP));
                }

                // The rate is the last matching record's condition value rounded to two places, or
                // zero when no line matched a record.
                efi_taxRevenueConfigDtl.setTaxRate(taxRate.setScale(2, BigDecimal.ROUND_HALF_UP));
            }
        }

    }

    /**
     * 判断税码是否可见
     *
     * @throws Throwable 异常
     */
    @FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
    public boolean getTaxCodeVisible(Long taxCodeID) throws Throwable {
        // The result defaults to hidden; apart from the early return, only the single-row case
        // below can make it true.
        boolean result = false;
        RichDocumentContext context = this._context;
        //表头税码
        RichDocument document = context.getRichDocument();
        Long headTaxCodeID = TypeConvertor.toLong(document.getHeadFieldValue("HeadTaxCodeID"));
        DataTable efi_taxRevenueConfigDtlTable = document.getDataTable("EFI_TaxRevenueConfigDtl");
        // With no header tax code, or no tax summary rows, every code is visible.
        if (headTaxCodeID == 0L || efi_taxRevenueConfigDtlTable == null || efi_taxRevenueConfigDtlTable.size() <= 0) {
            return true;
        }
        // With two or more summary rows, the result stays false.
        if (efi_taxRevenueConfigDtlTable.size() == 1) {
            Long oldTaxCodeID = efi_taxRevenueConfigDtlTable.getLong(0, "TaxCodeID");
            // A nonzero code other than the header's is visible only if it equals the single row's
            // code; otherwise the header code must equal that row's code. For example, with header
            // 5 and row 7, code 7 is visible and code 5 is not.
            if (taxCodeID != 0 && !taxCodeID.equals(headTaxCodeID)) {
                result = taxCodeID.equals(oldTaxCodeID);
            } else {
                result = headTaxCodeID.equals(oldTaxCodeID);
            }
        }
        return result;
    }

    /*
     * 凭证反冲金额清0 清除翻译货币
     */
    @FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
    public void clearTaxDocCurrencyData() throws Throwable {
        // Zeros the computed tax on each summary row and each line of the entity parsed from the
        // open document; nothing is saved here.
        FI_ManualInvoice manualInvoice = FI_ManualInvoice.parseDocument(getDocument());
        List<EFI_TaxRevenueConfigDtl> efi_taxRevenueConfigDtls = manualInvoice.efi_taxRevenueConfigDtls();
        if (efi_taxRevenueConfigDtls != null && efi_taxRevenueConfigDtls.size() > 0) {
            for (EFI_TaxRevenueConfigDtl detail : efi_taxRevenueConfigDtls) {
                detail.setTaxDocCurrency(BigDecimal.ZERO);
            }
        }
        List<EFI_ManualInvoiceDetail> efi_manualInvoiceDetails = manualInvoice.efi_manualInvoiceDetails();
        if (efi_manualInvoiceDetails != null && efi_manualInvoiceDetails.size() > 0) {
            for (EFI_ManualInvoiceDetail detail : efi_manualInvoiceDetails) {
                detail.setTaxes(BigDecimal.ZERO);
            }
        }
    }
    
    /**
	 * @Description 生成一个手工发票的冲销凭证
	 * @throws Throwable 
	 */
	@FunctionSetValue
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
    public String cancelManualInvoice(Long reversalReasonID) throws Throwable {
    	// 1.校验原始数据有没有关联关系
    	FI_ManualInvoice oriManualInvoice = FI_ManualInvoice.parseEntity(_context);
    	// An invoice that already has a reversal, or is itself a reversal, is refused before
    	// anything is created.
    	checkReversalLinks(oriManualInvoice);
    	// 2.生成一个冲销数据,赋值为根据交易类型取反后的值
    	MetaTableCollection tables = getDocument().getMetaForm().getDataSource().getDataObject().getTableCollection();
    	FI_ManualInvoice newManualInvoice = newBillEntity(FI_ManualInvoice.class);
    	String headFields = "TransactionHandle,DocumentNumber";
    	
    	// The handle is inverted once up front, for example 1 becomes 2, and the copied header row
    	// receives it below.
    	int reverseTransactionHandle = invertTransactionHandle(oriManualInvoice.getTransactionHandle());
    	for(Iterator it = tables.iterator(); it.hasNext();){
    		MetaTable table = (MetaTable) it.next();
    		String key = table.getKey();
    		DataTable dtOrigin = oriManualInvoice.getDataTable(key);
    		DataTable dtNew = newManualInvoice.getDataTable(key);
    		// The new entity's table is emptied before appending, so only rows from the original
    		// end up in it.
    		dtNew.clear();
    		if("EFI_ManualInvoiceHead".equals(key)){
    			// The header is copied with the field list passed along, and then row 0's
    			// TransactionHandle is overwritten with the inverted handle, so the header table
    			// is expected to have a row.
    			ERPDataTableUtil.appendAll(dtOrigin, dtNew, headFields);
    			dtNew.setObject(0, "TransactionHandle", reverseTransactionHandle);
    		}else{
    			ERPDataTableUtil.appendAll(dtOrigin, dtNew);
    		}
    		newManualInvoice.setDataTable(key, dtNew);
    	}
    	//刷新文档
    	DocumentFunctionUtil.changeMetaForm(newManualInvoice.document, "EFI_ManualInvoiceHead");
    	
    	// The number, dates and audit fields are reset, so the copy is stamped with the current
    	// user and time.
    	newManualInvoice.setDocumentNumber(null);
    	newManualInvoice.setDocumentDate(ERPDateUtil.getNowDateLong());
    	newManualInvoice.setCreator(_context.getEnv().getUserID());
    	newManualInvoice.setModifier(_context.getEnv().getUserID());
    	newManualInvoice.setCreateTime(ERPDateUtil.getNowTime());
    	newManualInvoice.setModifyTime(ERPDateUtil.getNowTime());
    	
    	newManualInvoice.setReversalReasonID(reversalReasonID);
    	newManualInvoice.setSrcManualInvoiceID(oriManualInvoice.getID());
    	// The copy is saved first with status 1 and no voucher number, linked to the original
    	// through SrcManualInvoiceID; its ID is then passed to the reversal voucher.
    	newManualInvoice.setPostStatus(1);
    	newManualInvoice.setVoucherNumber(null);
    	newManualInvoice.setIsReverse(1);
    	this.save(newManualInvoice, "Macro_MidSave()");
    	// 3.针对冲销后的数据过账
    	MakeGLVoucher mgv = new MakeGLVoucher(_context);
    	String vchOID = mgv.generalVoucherReverse("FI_ManualInvoice", newManualInvoice.getID());
    	// A "0" or blank voucher ID aborts even though the copy has already been saved once.
    	if ("0".equals(vchOID) || ERPStringUtil.isBlankOrNull(vchOID)) {
            throw new Exception("冲销过账失败！");
        }
    	EFI_VoucherHead efiVoucherHead = EFI_VoucherHead.load(_context, TypeConvertor.toLong(vchOID));
    	// On success, the copy is marked posted (3) with the voucher's document number and saved
    	// again.
    	newManualInvoice.setPostStatus(3);
    	newManualInvoice.setVoucherNumber(efiVoucherHead.getDocumentNumber());
    	this.save(newManualInvoice, "Macro_MidSave()");
    	// 4.更新原始单据的冲销原因、参考冲销单ID
    	oriManualInvoice.setReversalReasonID(reversalReasonID);
    	oriManualInvoice.setToManualInvoiceID(newManualInvoice.getID());
    	oriManualInvoice.setIsReverse(1);
    	this.directSave(oriManualInvoice);
	    // Returns the document number of the reversal copy.
	    return newManualInvoice.getDocumentNumber();
	}

	/**
	 * Throws a user error naming the linked document when the invoice already points to a reversal
	 * copy or was itself created as one; an ID of zero or less means there is no link.
	 */
	private void checkReversalLinks(FI_ManualInvoice oriManualInvoice) throws Throwable {
		Long toManualInvoiceID = oriManualInvoice.getToManualInvoiceID();
		if(toManualInvoiceID>0){
			FI_ManualInvoice refManualInvoice = FI_ManualInvoice.load(this.getMidContext(), toManualInvoiceID); 
			throw new UserException(-1,"已使用凭证 " + refManualInvoice.getDocumentNumber() + " 冲销此凭证");
		}
		Long srcManualInvoiceID = oriManualInvoice.getSrcManualInvoiceID();
		if(srcManualInvoiceID>0){
			FI_ManualInvoice refManualInvoice = FI_ManualInvoice.load(this.getMidContext(), srcManualInvoiceID); 
			throw new UserException(-1,"已使用此凭证冲销了 " + refManualInvoice.getDocumentNumber() + "凭证");
		}
	}
    
    /**
     * Swaps handle 1 with 2 and 3 with 4; any other value, for example 0, is returned unchanged.
     */
    private int invertTransactionHandle(int tranHandle){
    	if(tranHandle==1){
    		return 2;
    	}else if(tranHandle==2){
    		return 1;
    	}else if(tranHandle==3){
    		return 4;
    	}else if(tranHandle==4){
    		return 3;
    	}else{
    		return tranHandle;
    	}
    }
}
