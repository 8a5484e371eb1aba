/*
 * Looks up the exchange-difference account record that matches the current document's transaction
 * key and account chart, and returns its OID, or 0 when no record matches. Both the query inputs
 * and the result are written to the debug log.
 */
package com.vellelia.erp.fi.valuation;

import com.vellelia.erp.billentity.EFI_ValuationDiffAccount;
import com.vellelia.erp.billentity.FI_SetValuationDifferenceAccount;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class ForeignCurrencyFormula extends EntityContextAction {
	// 设置科目公式类
	public ForeignCurrencyFormula(RichDocumentContext _context) {
		super(_context);
	} 
	
	// 取汇兑损益科目的OID，未找到时返回0
	public Long getFCryValuationBillID() throws Throwable { 
        // The current rich document is read as the valuation-difference account setting bill, so
        // that its header transaction key and account chart can be used as the lookup pair.
        FI_SetValuationDifferenceAccount document  = FI_SetValuationDifferenceAccount.parseDocument(this.getMidContext().getRichDocument());
        
        //根据事务码、科目表取出汇兑损益科目
        Long transactionKeyID = document.getTransactionKeyID();
        Long accountChartID = document.getAccountChartID();
        LogSvr.getInstance().debug("未清项管理的汇兑损益科目查询事务码：" + transactionKeyID + ",科目表：" + accountChartID);
        EFI_ValuationDiffAccount efi_ValuationDiffAccount = EFI_ValuationDiffAccount.loader(this.getMidContext()).TransactionKeyID(transactionKeyID).
        								AccountChartID(accountChartID).load();
        if(efi_ValuationDiffAccount == null){
        	LogSvr.getInstance().debug("未清项管理的汇兑损益科目查询结果：无");
        	// No matching record gives 0 rather than null, so the result is always a usable
        	// numeric ID.
        	return new Long(0);
        } else {
        	LogSvr.getInstance().debug("未清项管理的汇兑损益科目查询结果：" + efi_ValuationDiffAccount.getOID());
        	return efi_ValuationDiffAccount.getOID();
        }
    }
}
