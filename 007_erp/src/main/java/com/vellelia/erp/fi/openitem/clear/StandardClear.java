/*
 * Clears open items in full. clearOneDtl adds a type-1 history row, either for the given amount
 * or, when zero is passed, for the whole open amount, and hands it to fullClear. fullClear posts a
 * clearing line in the direction opposite the source. It merges that line into an existing one
 * with the same group key, unless the merge would leave the transaction and local amounts with
 * opposite signs. It then finds follow-on type-Z lines that reference the source and clears each
 * one fully by calling itself, so a whole chain is closed in one pass. PartialPaymentClear and
 * ResidualItemClear hand their full-clear cases to an instance of this class.
 */
package com.vellelia.erp.fi.openitem.clear;

import com.vellelia.erp.billentity.EFI_OpenItemSelectDtl;
import com.vellelia.erp.billentity.EFI_VoucherClearHistoryDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.fi.openitem.pojo.ClearingMoneyValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class StandardClear extends AbstractVoucherClear {
	
	public StandardClear(RichDocumentContext _context) {
		super(_context);
	}
	
	/**
	 * Lines that came from a partial payment are skipped. A zero amount means "clear whatever is
	 * still open": passing 0 for a line with 400 open clears 400, and a line with nothing open is
	 * left alone. The history row is fixed up only after fullClear has linked it to its clearing
	 * line.
	 */
	@Override
	public void clearOneDtl(EFI_VoucherDtl srcDtl, BigDecimal money) throws Throwable {
	    // 如果是部分清账而来，则直接跳过
	    if (isPartialPayment(srcDtl)){
	        return;
	    }
	    
		// 检查是否已经冻结
		this.checkIsBlocked(srcDtl);
		
		// 金额为0时使用被清凭证行的未清账金额
		BigDecimal anticipatedMoney = money.compareTo(BigDecimal.ZERO) != 0? money: getUnclearedClearingMoney(srcDtl);
		
		// 如果清账金额为0，不处理
		if (BigDecimal.ZERO.compareTo(anticipatedMoney) == 0)
			return;
		
		// 生成清账历史记录行
		EFI_VoucherClearHistoryDtl clearHistoryDtl = addClearHistoryDtl(1, srcDtl, anticipatedMoney);
		
		this.fullClear(srcDtl, clearHistoryDtl, anticipatedMoney, true);
		
		this.fixFullClearHistoryDtl(clearHistoryDtl);
	}
	
	/**
	 * 完全清账，并继续清账其后续清账凭证行
	 * @param srcDtl			            被清凭证行
	 * @param clearHistoryDtl				清账历史记录行
	 * @param anticipatedMoney				清账金额
	 * @param reuseEntryVchDtl				是否允许合并到已有的清账凭证行
	 * @throws Throwable
	 */
	public void fullClear(EFI_VoucherDtl srcDtl, EFI_VoucherClearHistoryDtl clearHistoryDtl, BigDecimal anticipatedMoney, boolean reuseEntryVchDtl) throws Throwable{
	    // 清账金额为0，不处理
        if (BigDecimal.ZERO.compareTo(anticipatedMoney) == 0){
            return;
        }
        
        // 创建清账凭证行
        Map<String, EFI_VoucherDtl_Entry> dtlEntryGroupMap = getDtlEntryGroupMap();
        // A newly created map is stored back at once, so merges in the recursive calls for
        // follow-on lines use the same map.
        if (dtlEntryGroupMap == null){
        	dtlEntryGroupMap = new HashMap<String,EFI_VoucherDtl_Entry>();
        	setDtlEntryGroupMap(dtlEntryGroupMap);
        }
        EFI_VoucherDtl_Entry clearingEntryDtl = null;
        
        String accountType = srcDtl.getAccountType();
        Long reconciliationAccountID = srcDtl.getAccountID();
        Long accountID = srcDtl.getAccountID();
        Long specialGLID = srcDtl.getSpecialGLID();
        
        // A source line with direction above zero gets a clearing line with direction -1; any
        // other direction gets 1.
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
        
        String key = this.getGroupKey(srcDtl, false);
        
        // The mismatch check runs only when a line with this key already exists.
        boolean needMismatch = dtlEntryGroupMap.containsKey(key)
			? hasSignMismatch(dtlEntryGroupMap.get(key), clearHistoryDtl)
			: false;
        
        // direction与被清凭证行相反
        // 如果有借贷不合一行，则不合并，
        // 如果选项要求不需要合并，则不合并
        if (reuseEntryVchDtl && !needMismatch && dtlEntryGroupMap.containsKey(key)){
            
        	clearingEntryDtl = dtlEntryGroupMap.get(key);
        	// 得到清账凭证行的金额分配
        	ClearingMoneyValue clearingVchDtlMoneyValue = new ClearingMoneyValue(clearHistoryDtl);
        
        	// 更新清账凭证行的金额
        	ClearingMoneyValue clearingMoneyValue = new ClearingMoneyValue(clearingEntryDtl);
        	// The history amounts are subtracted from the existing line to give the merged amounts
        	// before a direction is chosen.
        	clearingMoneyValue = clearingMoneyValue.subtractMoney(clearingVchDtlMoneyValue);
            
        	// Direction follows the sign of the merged transaction amount. When that amount nets
        	// to exactly zero, the first local currency amount decides: 0 with a local remainder
        	// of -3 gives -1, and a zero local amount gives 1.
        	int newEntryDtlDirection = 1;
        	if (clearingMoneyValue.getMoney().signum() < 0){
        		newEntryDtlDirection = -1;
        	}else if (clearingMoneyValue.getMoney().signum() == 0) {
        		newEntryDtlDirection = clearingMoneyValue.getFirstLocalCurrencyMoney().signum() >= 0 ? 1 : -1;
        	}
        	
        	// The posting key is looked up for the new direction before the amounts are made
        	// absolute, because the sign is lost after chageMoneyAbs.
        	Long postingKeyID = getClearPostingKeyID(accountType, specialGLID, newEntryDtlDirection);
        	clearingEntryDtl.setDirection(newEntryDtlDirection);
        	clearingEntryDtl.setPostingKeyID(postingKeyID);
        	
        	clearingMoneyValue.chageMoneyAbs();
        	
        	getVoucherGenerator().setVchMoney(clearingEntryDtl, clearingMoneyValue);
        	// 设置清账凭证行与被清凭证行的相关字段的值
        	this.setValueFromSrcVoucherDtl(1, srcDtl, clearingEntryDtl);
        	
        } else {
        
			Long postingKeyID = getClearPostingKeyID(accountType, specialGLID, direction);
        
	        // 创建反向清账过帐码的借贷行
			getVoucherGenerator().newVoucherDtlAll_AccountType(type, accountID, specialGLID, reconciliationAccountID, direction, anticipatedMoney.abs(), postingKeyID);
	        clearingEntryDtl = getVoucherGenerator().getFIVoucherDtl();
			
	        // 得到清账凭证行的金额分配
	        ClearingMoneyValue clearingMoneyValue = new ClearingMoneyValue(clearHistoryDtl);
	        
	        // 设置清账凭证行的4个字段金额
	        getVoucherGenerator().setVchMoney(clearingEntryDtl, clearingMoneyValue);
	        // 设置清账凭证行与被清凭证行的相关字段的值
	    	this.setValueFromSrcVoucherDtl(1, srcDtl, clearingEntryDtl);
        }
        
		// 设置清账历史记录行的清账凭证行
		clearHistoryDtl.setClearingEntryDtlOID(clearingEntryDtl.getOID());
        
        // Blank lines are deleted and dropped from the map, so a later merge on this key starts a
        // new line.
        if (isBlankDtl(clearingEntryDtl)) {
        	deleteClearingVoucherDtl(clearingEntryDtl);
			dtlEntryGroupMap.remove(key);
        }
        else {
        	dtlEntryGroupMap.put(key, clearingEntryDtl);
        }
        

        // 直接清账其子清账凭证行
        SqlString sql = new SqlString()
        .append("SELECT d.", "OID", " FROM ", "EFI_VoucherDtl", " d WHERE d.", "ReferenceVoucherSOID", "=").appendPara(srcDtl.getSOID())
        .append(" AND d.", "ReferenceVoucherDtlOID", "=").appendPara(srcDtl.getOID())
        .append(" AND d.", "ReferenceType", "=").appendPara("Z")
        .append(" AND d.", "ClearingStatus", "=").appendPara(1);

        // Finds follow-on lines that reference this exact source line with reference type Z and
        // clearing status 1.
        DataTable dtSubVchs = context.getResultSet(sql);
        if (dtSubVchs != null && !dtSubVchs.isEmpty()) {
        	// 有清账的后续凭证
        	
        	// 针对每个后续的凭证，使用标准清账
        	for (int i = 0; i < dtSubVchs.size(); i++) {
        		Long subVchDtlOID = dtSubVchs.getLong(i, "OID");
        		EFI_VoucherDtl subVch = EFI_VoucherDtl.load(context, subVchDtlOID);
        		
        		// 跳过清账状态为3的后续凭证行
        		if (subVch.getClearingStatus() == 3)
        			continue;
        		
        		EFI_VoucherHead subVchHead = EFI_VoucherHead.load(context, subVch.getSOID());
        		
        		// 跳过已反冲和已作为反冲凭证的凭证
        		if (subVchHead.getIsReversed() != 0 || subVchHead.getIsReversalDocument() != 0)
        			continue;
        		
        		// The follow-on line's whole open amount is cleared. Because fullClear recurses
        		// into that line's own follow-on lines, the chain is walked depth-first until no
        		// qualifying references remain.
        		BigDecimal unclearMoney = getUnclearedClearingMoney(subVch);
        		
        		// 生成清账历史记录行
        		EFI_VoucherClearHistoryDtl subClearHistoryDtl = addClearHistoryDtl(1, subVch, unclearMoney);
        		
        		// 完全清账，直接完全清账
        		fullClear(subVch, subClearHistoryDtl, unclearMoney, true);

        		// As in clearOneDtl, the history row is fixed only after its clearing line has
        		// been set.
        		this.fixFullClearHistoryDtl(subClearHistoryDtl);
        	}
        }
	}
	
    /**
     * Reports whether merging the history row into the existing line would leave the transaction
     * amount and any of the three local currency amounts nonzero with opposite signs. A zero on
     * either side never counts. Example: a merged transaction amount of 10 with a first local
     * amount of -2 returns true, so fullClear creates a separate line instead of merging.
     */
    private boolean hasSignMismatch(EFI_VoucherDtl_Entry entryDtl,
    		EFI_VoucherClearHistoryDtl clearHistoryDtl) throws Throwable {

		// 得到清账凭证行的金额分配
		ClearingMoneyValue clearingVchDtlMoneyValue = new ClearingMoneyValue(clearHistoryDtl);

		// 得到新的清账凭证行的金额分配
		ClearingMoneyValue mergedEntryDtlMoneyValue = new ClearingMoneyValue(entryDtl)
			.subtractMoney(clearingVchDtlMoneyValue);

		if (mergedEntryDtlMoneyValue.getMoney().signum() != 0
				&& mergedEntryDtlMoneyValue.getFirstLocalCurrencyMoney().signum() != 0
				&& mergedEntryDtlMoneyValue.getMoney().signum() != mergedEntryDtlMoneyValue.getFirstLocalCurrencyMoney().signum())
			return true;

		if (mergedEntryDtlMoneyValue.getMoney().signum() != 0
				&& mergedEntryDtlMoneyValue.getSecondLocalCurrencyMoney().signum() != 0
				&& mergedEntryDtlMoneyValue.getMoney().signum() != mergedEntryDtlMoneyValue.getSecondLocalCurrencyMoney().signum())
			return true;

		if (mergedEntryDtlMoneyValue.getMoney().signum() != 0
				&& mergedEntryDtlMoneyValue.getThirdLocalCurrencyMoney().signum() != 0
				&& mergedEntryDtlMoneyValue.getMoney().signum() != mergedEntryDtlMoneyValue.getThirdLocalCurrencyMoney().signum())
			return true;

    	return false;
    }

	@Override
	public BigDecimal getClearingCurrencyMoney(
			EFI_OpenItemSelectDtl srcVch) throws Throwable {
		// Unlike the partial and residual types, this ignores the amount entered on the selection.
		// It loads the open item's voucher line by its OID and returns that line's whole open
		// amount.
		EFI_VoucherDtl srcVchDtl = EFI_VoucherDtl.load(context, srcVch.getOpenItemOID());
		return getUnclearedClearingMoney(srcVchDtl);
	}

}
