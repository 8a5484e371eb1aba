/*
 * Handles partial payment against a selected open item. When the entered amount equals what is
 * still open, the line goes to a StandardClear built on first use. Otherwise a type-3 clearing
 * history row is added, and a clearing voucher line in the opposite direction is either created or
 * merged into an existing line with the same group key. The group map from key to clearing line is
 * shared with the delegate and copied back after each delegated call. Each clearing line keeps a
 * reference to the item it clears, and lines whose amounts come out blank are deleted.
 */
package com.vellelia.erp.fi.openitem.clear;

import com.vellelia.erp.billentity.EFI_OpenItemSelectDtl;
import com.vellelia.erp.billentity.EFI_VoucherClearHistoryDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.FI_VoucherClearHistory;
import com.vellelia.erp.fi.openitem.pojo.ClearingFactor;
import com.vellelia.erp.fi.openitem.pojo.ClearingMoneyValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class PartialPaymentClear extends AbstractVoucherClear {
	
	/**
	 * Built on the first call whose amount equals the open amount and reused after that, so it
	 * keeps the clearing history, generator and maps it was given at that time.
	 */
	private StandardClear standardClear = null;
	
	public PartialPaymentClear(RichDocumentContext _context) {
		super(_context);
	}
	
	/**
	 * Returns without posting in three cases: the source line is itself a type-Z reference to
	 * another line, the entered amount is zero, or nothing is left open. For example, paying 500
	 * against 500 open goes to StandardClear, while paying 200 against 500 open gets its own
	 * partial clearing line.
	 */
	@Override
	public void clearOneDtl(EFI_VoucherDtl srcDtl, BigDecimal anticipatedMoney) throws Throwable {
	    // 如果已经存在清账凭证行，则跳过
	    if ("Z".equalsIgnoreCase(srcDtl.getReferenceType()) && srcDtl.getReferenceVoucherDtlOID() > 0){
	        return;
	    }
	    
		// 检查是否已经冻结
		this.checkIsBlocked(srcDtl);
		
		// 如果清账金额为0，不处理
		if (BigDecimal.ZERO.compareTo(anticipatedMoney) == 0)
			return;
		
		// 如果未清金额为0，不处理
		BigDecimal unclearClearingMoney = this.getUnclearedClearingMoney(srcDtl);
		if (BigDecimal.ZERO.compareTo(unclearClearingMoney) == 0)
			return;
		
		// 如果未清金额 == 清账金额，则按照标准清账处理
		if (unclearClearingMoney.compareTo(anticipatedMoney) == 0) {
			FI_VoucherClearHistory clearHistory = getVoucherClearHistory();
			// The copied factor keeps every clearing setting except the exchange rate, which
			// becomes the generated voucher's first exchange rate, so the delegate books at the
			// rate of the voucher being built.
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
				standardClear.setClearingFactor(clearingFactor);
				
				standardClear.setVoucherClearHistory(clearHistory);
				standardClear.setVoucherGenerator(getVoucherGenerator());
				standardClear.setNeedUpdateLeftMoney(isNeedUpdateLeftMoney());
				standardClear.setDtlEntryGroupMap(getDtlEntryGroupMap());
				standardClear.setMapSrcClearVoucherDtlMap(getMapSrcClearVoucherDtlMap());
			}
			
			// The open amount is passed here, and on this path it equals the entered amount.
			standardClear.clearOneDtl(srcDtl, unclearClearingMoney);
			
			// The delegate may create the map if none existed, so it is copied back; later partial
			// lines then merge into the same entries.
			setDtlEntryGroupMap(standardClear.getDtlEntryGroupMap());
			return;
		}
		
		// 生成清账历史记录行
		EFI_VoucherClearHistoryDtl clearHistoryDtl = addClearHistoryDtl(3, srcDtl, anticipatedMoney);
		
        // 创建清账凭证行
        Map<String, EFI_VoucherDtl_Entry> dtlEntryGroupMap = getDtlEntryGroupMap();
        // A newly created map is stored at once, so later calls in the same run find earlier lines
        // and merge into them.
        if (dtlEntryGroupMap == null){
        	dtlEntryGroupMap = new HashMap<String,EFI_VoucherDtl_Entry>();
        	setDtlEntryGroupMap(dtlEntryGroupMap);
        }
        EFI_VoucherDtl_Entry clearingEntryDtl = null;
        
        String accountType = srcDtl.getAccountType();
        Long reconciliationAccountID = srcDtl.getAccountID();
        Long accountID = srcDtl.getAccountID();
        Long specialGLID = srcDtl.getSpecialGLID();
        // When the source line already refers to an earlier voucher line, that reference is
        // carried over, so the clearing line points at the referenced item rather than at the
        // source line itself.
        Long refVchSOID = srcDtl.getReferenceVoucherSOID().longValue() > 0 ? srcDtl.getReferenceVoucherSOID(): srcDtl.getSOID();
        Long refVchDtlOID = srcDtl.getReferenceVoucherDtlOID().longValue() > 0 ? srcDtl.getReferenceVoucherDtlOID(): srcDtl.getOID();
        
        // 清账金额的方向与发票相反
        int direction = srcDtl.getDirection() > 0 ? -1: 1;
        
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
        
        // 获取分组key
        String key = this.getGroupKey(srcDtl, true);
        
        // Merging happens only when left money must be updated and a line with the same group key
        // already exists; otherwise each partial payment gets a line of its own.
        if (isNeedUpdateLeftMoney() && dtlEntryGroupMap.containsKey(key)) {
        	// 该科目已有清账凭证行，则合并
        	
        	// 获取清账凭证行
        	clearingEntryDtl = dtlEntryGroupMap.get(key);
        
        	// 更新清账凭证行的金额
        	ClearingMoneyValue clearingMoneyValue = new ClearingMoneyValue(clearingEntryDtl);
        	clearingMoneyValue = clearingMoneyValue.subtractMoney(new ClearingMoneyValue(clearHistoryDtl));
        	// Example: an existing line of 100 less a history amount of 30 gives 70 and direction
        	// 1. Less 130 gives -30, so direction becomes -1, the line is stored as 30, and it
        	// gets the posting key for the new direction.
        	int newEntryDtlDirection = clearingMoneyValue.getMoney().signum() >= 0 ? 1 : -1;
        	// 金额要始终保持为绝对值
        	clearingMoneyValue.chageMoneyAbs();
        	
        	Long postingKeyID = getClearPostingKeyID(accountType, specialGLID, newEntryDtlDirection);
        	clearingEntryDtl.setDirection(newEntryDtlDirection);
        	clearingEntryDtl.setPostingKeyID(postingKeyID);
        	getVoucherGenerator().setVchMoney(clearingEntryDtl, clearingMoneyValue);
        	// 设置清账凭证行与被清凭证行的相关字段的值
        	this.setValueFromSrcVoucherDtl(3, srcDtl, clearingEntryDtl);
        	
        } else {
        
			Long postingKeyID = getClearPostingKeyID(accountType, specialGLID, direction);
        
	        // 创建反向清账过帐码的借贷行
			getVoucherGenerator().newVoucherDtlAll_AccountType(type, accountID, specialGLID, reconciliationAccountID, direction, anticipatedMoney, postingKeyID);
	        // The line the generator has just created is read back so its references and split
	        // amounts can be set.
	        clearingEntryDtl = getVoucherGenerator().getFIVoucherDtl();
	        
	        // 设置被清凭证的SOID和DtlOID
	        clearingEntryDtl.setReferenceVoucherSOID(refVchSOID);
	        clearingEntryDtl.setReferenceVoucherDtlOID(refVchDtlOID);
			
	        // 得到清账凭证行的金额分配
	        ClearingMoneyValue clearingMoneyValue = new ClearingMoneyValue(clearHistoryDtl);
	        
	        // 设置清账凭证行的4个字段金额
	        getVoucherGenerator().setVchMoney(clearingEntryDtl, clearingMoneyValue);
	        // 设置清账凭证行与被清凭证行的相关字段的值
	    	this.setValueFromSrcVoucherDtl(3, srcDtl, clearingEntryDtl);
        }
        
        // 设置清账历史记录行的清账凭证行
		clearHistoryDtl.setClearingEntryDtlOID(clearingEntryDtl.getOID());
        
        // A line whose amounts net to blank is removed from the voucher and from the map, so later
        // lines with this key start a fresh line instead of merging into a deleted one.
        if (isBlankDtl(clearingEntryDtl)) {
        	deleteClearingVoucherDtl(clearingEntryDtl);
			dtlEntryGroupMap.remove(key);
        }
        else {
        	dtlEntryGroupMap.put(key, clearingEntryDtl);
        }
	}

	@Override
	public BigDecimal getClearingCurrencyMoney(	EFI_OpenItemSelectDtl srcVch) throws Throwable {
		// For partial payment, the amount to clear is the one entered on the selection row, not
		// the whole open amount.
		return srcVch.getClearingMoney();
	}

}
