/*
 * Leaves part of an open item open as a new residual item. The whole open amount of the source
 * line is cleared through a StandardClear built on first use. A new line in the source's own
 * direction then carries the amount that stays open. The history row records the difference
 * between the open amount and the residual, and the residual line is registered through
 * addResidualItem.
 */
package com.vellelia.erp.fi.openitem.clear;

import com.vellelia.erp.billentity.EFI_OpenItemSelectDtl;
import com.vellelia.erp.billentity.EFI_VoucherClearHistoryDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.FI_VoucherClearHistory;
import com.vellelia.erp.fi.openitem.pojo.ClearingFactor;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;

public class ResidualItemClear extends AbstractVoucherClear {
	
	/**
	 * Built on the first call and reused after that, keeping the clearing history, voucher
	 * generator and source map it was given at that time.
	 */
	private StandardClear standardClear = null;
	
	public ResidualItemClear(RichDocumentContext _context) {
		super(_context);
	}
	
	@Override
	public void clearOneDtl(EFI_VoucherDtl srcDtl, BigDecimal anticipatedMoney) throws Throwable {
		
		// 检查是否已经冻结
		this.checkIsBlocked(srcDtl);
		
		// 获取清账历史记录
		FI_VoucherClearHistory clearHistory = getVoucherClearHistory();
		
		if (standardClear == null) {
			standardClear = new StandardClear(context);
			
			// 创建一个新的ClearingFactor，使用第一汇率
			ClearingFactor clearingFactor = new ClearingFactor(this.clearingFactor.tansactionCode,
					this.clearingFactor.clearingObjectType, this.clearingFactor.clearingProcedureCode,
					this.clearingFactor.companyCodeID, this.clearingFactor.ledgerID,
					this.clearingFactor.clearingCurrencyID,
					this.clearingFactor.clearingDate,
					this.clearingFactor.clearingYear, this.clearingFactor.clearingPeriod,
					super.getVoucherGenerator().getFIVoucher().getFirstExchangeRate(),
					null, "");
			// The copied factor uses the generated voucher's first exchange rate in place of the
			// rate in this object's factor.
			standardClear.setClearingFactor(clearingFactor);
			
			standardClear.setVoucherClearHistory(clearHistory);
			standardClear.setVoucherGenerator(getVoucherGenerator());
			standardClear.setNeedUpdateLeftMoney(isNeedUpdateLeftMoney());
			standardClear.setMapSrcClearVoucherDtlMap(getMapSrcClearVoucherDtlMap());
		}
		
		// Here anticipatedMoney is the amount to leave open. If it equals the open amount, nothing
		// would be cleared, so the method returns.
		BigDecimal unClearClearingMoney = this.getUnclearedClearingMoney(srcDtl);
		
		// 如果立即清账金额 == 未清账金额，不处理
		if (anticipatedMoney.compareTo(unClearClearingMoney) == 0)
			return;
		
		// 如果立即清账金额 ==0，则按照标准清账处理
		if (BigDecimal.ZERO.compareTo(anticipatedMoney) == 0) {
			standardClear.clearOneDtl(srcDtl, unClearClearingMoney);
			return;
		}
        
		// 否则，item 1 按照标准清账处理
		EFI_VoucherClearHistoryDtl clearHistoryDtl = addClearHistoryDtl(2, srcDtl, unClearClearingMoney.subtract(anticipatedMoney));
		
		// Example: with 1000 open and 300 entered, the history row records 700 and the whole 1000
		// is passed to fullClear. A 300 residual line is then posted below. fullClear also clears
		// follow-on lines that reference the source.
		standardClear.fullClear(srcDtl, clearHistoryDtl, unClearClearingMoney, true);
		
		// item 2 生成一个剩余项目
        
        String accountType = srcDtl.getAccountType();
        Long reconciliationAccountID = srcDtl.getAccountID();
        Long accountID = srcDtl.getAccountID();
        Long specialGLID = srcDtl.getSpecialGLID();
        // Unlike the clearing line, the residual keeps the source line's direction, so the
        // remaining amount stays open on the same side.
        int direction = srcDtl.getDirection();
        
        String type = "GL";
        if ("D".equalsIgnoreCase(accountType)) {
        	// 客户
        	accountID = srcDtl.getCustomerID();
        	type = "Customer";
        } else if ("K".equalsIgnoreCase(accountType)) {
        	// 供应商
        	accountID = srcDtl.getVendorID();
        	type = "Vendor";
        }
        
        Long postingKeyID = getClearPostingKeyID(accountType, specialGLID, direction);
        
        // 创建与被清凭证行同方向的剩余项目行
        getVoucherGenerator().newVoucherDtlAll_AccountType(type, accountID, specialGLID, reconciliationAccountID, direction, anticipatedMoney, postingKeyID);
        // The line the generator has just created is read back so it can be linked to the source
        // and registered.
        EFI_VoucherDtl_Entry residualItem = getVoucherGenerator().getFIVoucherDtl();
        
        // 设置清账凭证行与被清凭证行的相关字段的值
        this.setValueFromSrcVoucherDtl(2, srcDtl, residualItem);
        
        // 将剩余项目行加入到列表中，以便检查
    	addResidualItem(srcDtl, residualItem);
	}

	@Override
	public BigDecimal getClearingCurrencyMoney(	EFI_OpenItemSelectDtl srcVch) throws Throwable {
		// The amount entered on the selection row is the residual to keep, not an amount to clear.
		return srcVch.getClearingMoney();
	}

}
