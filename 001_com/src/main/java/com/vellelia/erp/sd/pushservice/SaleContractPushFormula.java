/*
 * Checks that a sales contract may be pushed to a sales order, and throws while the contract's
 * status differs from the valid status.
 */
package com.vellelia.erp.sd.pushservice;

import com.vellelia.erp.billentity.ESD_SaleContract;
import com.vellelia.erp.bpm.BPMUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class SaleContractPushFormula extends EntityContextAction {

	public SaleContractPushFormula(RichDocumentContext context) {
		super(context);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Parameter)
	public boolean saleContractToSaleOrderCheck(Long oid) throws Throwable {
		ESD_SaleContract saleContract = ESD_SaleContract.load(this._context, oid);
		// 判断合同是否到有效状态
		int validStatus = BPMUtil.getFormValidStatus(this._context.getMetaFactory(), "SD_SaleOrder");
		if (saleContract.getStatus() != validStatus) {
			throw new Exception("销售合同状态未到有效状态,还不能做此操作。");
		}
		// The method either returns true or throws; it never returns false.
		return true;
	}
}
