/*
 * Saves a general-ledger voucher entered together with open items to clear. save builds the
 * voucher head and entry rows from the form, and with no selected open items it saves a plain
 * manual voucher and stops. Otherwise it picks one clearing strategy and configures it from the
 * head, locks the selected lines and pre-computes them, clears each against the new voucher, then
 * saves the voucher and the clear history, releasing the locks on every path once the strategy
 * exists. The document number, and in the clearing case its ID, are left in context parameters.
 */
package com.vellelia.erp.fi.voucher;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.function.CopyControl;
import com.vellelia.erp.billentity.EFI_OpenItemSelectDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.FI_VoucherWithClearing;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.openitem.AbstractVoucherClear;
import com.vellelia.erp.fi.openitem.PartialPaymentClear;
import com.vellelia.erp.fi.openitem.ResidualItemClear;
import com.vellelia.erp.fi.openitem.StandardClear;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class VoucherWithClearingFormula extends EntityContextAction {

	public VoucherWithClearingFormula(RichDocumentContext _context) {
		super(_context);
	}
	

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void save() throws Throwable {
  	    FI_VoucherWithClearing fi = FI_VoucherWithClearing.parseEntity(getMidContext());
	    FIVoucher voucher = new FIVoucher(getMidContext());

	    // 设置表头信息
	    Long fiDocCompanyCodeID1 = fi.getCompanyCodeID();
	    Long fiDocVoucherTypeID = fi.getVoucherTypeID();
	    Long fiDocDocumentDate = fi.getDocumentDate();
	    Long fiDocPostingDate = fi.getPostingDate();
	    Long fiDocTranslationDate = fi.getTranslationDate();
	    Long fiDocCurrencyID = fi.getCurrencyID();
	    BigDecimal fiDocExchangeRate = fi.getFirstExchangeRate();
	    // Head fields come from the parsed form; fiscal period, numbers and texts are set
	    // afterwards on the built voucher.
	    voucher.makeVchHead("FI_VoucherWithClearing", fiDocCompanyCodeID1, fiDocVoucherTypeID, fiDocDocumentDate, fiDocPostingDate, fiDocTranslationDate, fiDocCurrencyID, fiDocExchangeRate);
	    voucher.getFIVoucher().setFiscalPeriod(fi.getFiscalPeriod());
	    voucher.getFIVoucher().setDocumentNumber(fi.getDocumentNumber());
	    voucher.getFIVoucher().setTypeNumber(fi.getTypeNumber());
	    voucher.getFIVoucher().setTotalNumber(fi.getTotalNumber());
	    voucher.getFIVoucher().setReferenceNumber(fi.getReferenceNumber());
	    voucher.getFIVoucher().setPageNumber(fi.getPageNumber());
	    voucher.getFIVoucher().setHeaderText(fi.getHeaderText());

	    // 设置凭证头对象
	    CopyControl.copyValue(getMidContext(), fi.efi_voucherHead().rst, 0, "FI_VoucherWithClearing", voucher.getFIVoucher().efi_voucherHead(), "EFI_VoucherHead");

	    // 添加总账新增分录
	    List<EFI_VoucherDtl_Entry> entrys = fi.efi_voucherDtl_Entrys();
	    if(entrys != null && entrys.size() > 0) {
	        int i = 0;
	        // i is passed as the row to read from each entry's own table.
	        for(EFI_VoucherDtl_Entry efi_2 : entrys) {
	            this.addVoucherEntry(voucher, efi_2.rst, i++, fi);
	        }
	    }

	    // 总账新增分录添加完毕
	    Long fiDocAssgncashItemID = fi.efi_openItemSelect().getCashItemID();
	    List<EFI_OpenItemSelectDtl> efi_openItemSelectDtls = fi.efi_openItemSelectDtls();
	    // 如果没有清账行 则直接保存总账凭证
	    if(efi_openItemSelectDtls == null || efi_openItemSelectDtls.size() == 0){
	    	// In this branch only LastDocumentNumber is published, not LastDocumentID.
	    	_context.setParas("IS_MANUALLY_DOC", Integer.valueOf(1));// 标识手工凭证
	    	// 保存凭证
	    	voucher.save();
	    	getMidContext().setParas("LastDocumentNumber", voucher.getFIVoucher().getDocumentNumber());
	    	return;
	    }

	    // 清账方式判断
	    int is_standard = fi.getIsStandard() == 1 ? 1 : 0;
	    int is_partial_payment = fi.getIsPartialPayment() == 1 ? 1 : 0;
	    int is_residual_item = fi.getIsResidualItem() == 1 ? 1 : 0;
	    // 部分清账时 需要标识新凭证为 非结算凭证
	    voucher.getFIVoucher().setIsClearingDocument(is_partial_payment == 1 ? 0 : 1);

	    AbstractVoucherClear clear = null;
	    if(is_standard == 1) {
	        clear = new StandardClear(getMidContext());
	    }
	    else if(is_partial_payment == 1) {
	        clear = new PartialPaymentClear(getMidContext());
	    }
	    else if(is_residual_item == 1) {
	        clear = new ResidualItemClear(getMidContext());
	    }
	    
	    if(clear == null) {
	        throw new Exception("不支持的清账方式！");
	    }
	      
	    clear.setClearingCurrencyID(fiDocCurrencyID);
	    clear.setClearingDate(fiDocPostingDate);
	    clear.setClearingYear(fi.getFiscalYear());
	    clear.setClearingPeriod(fi.getFiscalPeriod());
	    clear.setVoucherResume(fi.getHeaderText());
	     
	    String openItemAccountType = fi.getOpenItemAccountType();
	    // Account type D selects customer clearing and K vendor clearing, in any case; any other
	    // value, null included, keeps account clearing.
	    String clearingObjectType = AbstractVoucherClear.AccountClear;
	    if("D".equalsIgnoreCase(openItemAccountType)) {
	    	clearingObjectType = AbstractVoucherClear.CustomerClear;
	    }
	    else if("K".equalsIgnoreCase(openItemAccountType)) {
	    	clearingObjectType = AbstractVoucherClear.VendorClear;
	    }
	    clear.setClearingObjectType(clearingObjectType);
	    clear.setCompanyCodeID(fiDocCompanyCodeID1);
	    clear.setLedgerID(voucher.getFIVoucher().getLedgerID());
	      
	    // 处理类型
	    String tCode = "";// T代码
	    // The procedure code is fixed and the transaction code is left empty.
	    String processCode = "UMBUCHNG";
	    clear.setClearingProcedureCode(processCode);
	    clear.setTansactionCode(tCode);
	    
	    clear.setNewVoucher(voucher);
	    // The try starts after the strategy is created, so the finally releases the locks even
	    // when locking or clearing throws partway.
	    try {
	        // 待清账凭证
	        List<EFI_VoucherDtl> vDtls = new ArrayList<EFI_VoucherDtl>(efi_openItemSelectDtls.size());
	        // 待清账金额
	        List<BigDecimal> vDtlMoneys = new ArrayList<BigDecimal>(efi_openItemSelectDtls.size());
	        // First pass: loads each selected line, locks its voucher and collects the entered
	        // amount. The two lists stay index-aligned and reach setNeedUpdateLeftMoney together
	        // before any line is cleared.
	        for(EFI_OpenItemSelectDtl dtl : efi_openItemSelectDtls) {
	            Long vDtlOID = dtl.getOpenItemID();
	            EFI_VoucherDtl vDtl = EFI_VoucherDtl.load(getMidContext(), vDtlOID);
	            // 锁凭证
	            clear.addLock(vDtl.getSOID(), "带结算清账");
	            // 界面中填写的清账金额
	            BigDecimal clearMoney = dtl.getClearingMoney();
	            vDtls.add(vDtl);
	            vDtlMoneys.add(clearMoney);
	        }
	        // 先预计算剩余金额
	        clear.setNeedUpdateLeftMoney(vDtls, vDtlMoneys);
	        // 遍历清账
	        for(EFI_OpenItemSelectDtl dtl : efi_openItemSelectDtls) {
	            // Second pass reloads each line by OID and clears it with the entered amount and
	            // the cash item from the open-item selection.
	            Long vDtlOID = dtl.getOpenItemID();
	            // 界面中填写的清账金额
	            BigDecimal clearMoney = dtl.getClearingMoney();
	            clear.clearOneDtl(EFI_VoucherDtl.load(getMidContext(), vDtlOID), 0, clearMoney, fiDocAssgncashItemID, true);
	        }
	        
	        // The new voucher is saved after all lines are cleared and before the clear history.
	        clear.saveNewVoucher(fiDocAssgncashItemID);
	        // 保存清账历史
	        clear.saveHistory();
	    }
	    finally {
	        clear.unLock();
	    }
	    getMidContext().setParas("LastDocumentNumber", voucher.getFIVoucher().getDocumentNumber());
	    getMidContext().setParas("LastDocumentID", voucher.getFIVoucher().getID());
	}

	// 添加分录
	private void addVoucherEntry(FIVoucher voucher, DataTable table, int row, FI_VoucherWithClearing fi)throws Throwable {
	
	    // Copies one entry row into a new entry on the voucher. OID, SOID and POID in any case,
	    // and columns starting with Assist_ or ending with _NODB in exact case, are skipped so the
	    // new entry keeps its own keys. CopyControl then applies values twice, first from head row
	    // 0 and then from the entry row itself.
	    EFI_VoucherDtl_Entry entry = voucher.getFIVoucher().newEFI_VoucherDtl_Entry();
	    
	    int columnCount = table.getMetaData().getColumnCount();
	    
	    for (int i = 0; i < columnCount; i++) {
	        String metaKey = table.getMetaData().getColumnInfo(i).getColumnKey();
	        if ("OID".equalsIgnoreCase(metaKey) || "SOID".equalsIgnoreCase(metaKey) || "POID".equalsIgnoreCase(metaKey)) {
	            continue;
	        }
	        if (metaKey.startsWith("Assist_") || metaKey.endsWith("_NODB")) {
	            continue;
	        }
	        entry.valueByColumnName(metaKey, table.getObject(row, metaKey));
	    }
	
	    // 界面公式控制赋值
	    CopyControl.copyValue(getMidContext(), fi.efi_voucherHead().rst, 0, "FI_VoucherWithClearing", entry, "EFI_VoucherDtl_Entry");
	
	    // 公式赋值
	    CopyControl.copyValue(getMidContext(), table, row, "FI_VoucherWithClearing", entry, "EFI_VoucherDtl_Entry");
	 }
}
