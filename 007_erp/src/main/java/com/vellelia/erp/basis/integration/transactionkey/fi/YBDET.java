/*
 * Builds one voucher detail for a special G/L posting from a ValueData line. After the filter, it
 * reads the bill amounts and the line direction, then resolves the account from the transaction
 * key rule. It then checks that the company code's chart of accounts has exactly one special G/L
 * mapping from the line's reconciliation account to that account, and that the mapped special G/L
 * record is enabled. Only then does it call newVoucherDtlMul. The inherited fields vchMoney,
 * vchMoney_L and direction hold the amounts and direction that are set before that call.
 */
package com.vellelia.erp.basis.integration.transactionkey.fi;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_AccountChart;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EFI_SpecialGL;
import com.vellelia.erp.billentity.EFI_SpecialGL_Account;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;
import com.vellelia.yes.erp.message.MessageFacade;

import java.math.BigDecimal;
import java.util.List;

public class YBDET extends AbstractTransactionKey {
	/**
	 * 替代(Substitute)帐
	 */
	
	public static final String Code = "YBDET";

	public YBDET(ValueData valueData) {
		super(valueData.getMidContext());
	}
	
	public String getCode() {
		return Code;
	}
	
	public void genVoucherDtl(FIVoucherGenerator bean,ValueData valueData,EGS_ValueStringDtl valueStringDtl) throws Throwable{
		
		// 过滤
		if(!getFilter(valueData,valueStringDtl)){
			return ;
		}
		valueData.reset(getID());
		
		// 金额
		vchMoney = valueData.getBillMoney();
		vchMoney_L = valueData.getBillMoney_L();
		
		// If either the document-currency or the local-currency amount is zero, the line produces
		// no detail. For example, 100.00 with a local amount of 0 returns here.
		if(vchMoney.compareTo(BigDecimal.ZERO) == 0 || vchMoney_L.compareTo(BigDecimal.ZERO)==0){
			return;
		}
		
		// 科目的借贷方向
		direction = valueData.getLineDirection();
		// The rule gets the direction before the account lookup below, which is made on the same
		// rule object.
		valueData.getTransactionKeyRule().setDirection(direction);
		
		// 替代帐号 
		Long withDrawAccountID =  valueData.getTransactionKeyRule().getAccountIDNotNull(valueData.getTransactionKeyCode());
		// The resolved account is stored on the line, so the detail created at the end posts to
		// it.
		valueData.setAccountID(withDrawAccountID);
		
		// 校验科目图，协调科目与特别总账科目
		BK_CompanyCode companyCode = BK_CompanyCode.load(getMidContext(), valueData.getCompanyCodeID());
		Long reconAccountID = valueData.getGLAccountID();
		// The mappings are filtered by the company code's chart, the line's reconciliation G/L
		// account and the resolved account together, so each match is a mapping for this exact
		// triple.
		List<EFI_SpecialGL_Account> EFI_SpecialGL_Accounts = EFI_SpecialGL_Account.loader(getMidContext()).AccountChartID(companyCode.getAccountChartID())
		                                                                    .ReconAccountID(reconAccountID).SpecialGLAccountID(withDrawAccountID).loadList();
		if(EFI_SpecialGL_Accounts != null && EFI_SpecialGL_Accounts.size() > 0){
			// A triple with more than one mapping is rejected with YBDET000. The error carries the
			// chart code, the reconciliation account code and the special account code.
			if(EFI_SpecialGL_Accounts.size() > 1){
				// 多个话，提示只能对应一个
				String reconAccountCode = BK_Account.load(getMidContext(), reconAccountID).getUseCode();
				String SpecialGLAccountCode = BK_Account.load(getMidContext(), withDrawAccountID).getUseCode();
				String AccountChartCode = BK_AccountChart.load(getMidContext(), companyCode.getAccountChartID()).getCode();
				MessageFacade.throwException("YBDET000",new Object[] {AccountChartCode,reconAccountCode,SpecialGLAccountCode});
			}
			
			// 特别总账科目的标识判断是否有效
            Long specialGLID = EFI_SpecialGL_Accounts.get(0).getSpecialGLID();
            // Any loaded special G/L record whose enable flag is not 1 raises YBDET001 with its
            // code and name. If no record loads, no error is raised and the ID is still stored on
            // the line.
            List<EFI_SpecialGL> EFI_SpecialGLs = EFI_SpecialGL.loader(getMidContext()).OID(specialGLID).loadList();
            if(EFI_SpecialGLs != null && EFI_SpecialGLs.size() > 0){
            	for(EFI_SpecialGL dataTable:EFI_SpecialGLs){
            		if(dataTable.getEnable() != 1){
            			MessageFacade.throwException("YBDET001",new Object[] {dataTable.getCode(),dataTable.getName()});
            		}
            	}
            }
			
			valueData.setSpecialGLID(specialGLID);
		}else{
			// A triple with no mapping raises YBDET002 with the same three codes, so the detail is
			// never generated.
			String reconAccountCode = BK_Account.load(getMidContext(), reconAccountID).getUseCode();
			String SpecialGLAccountCode = BK_Account.load(getMidContext(), withDrawAccountID).getUseCode();
			String AccountChartCode = BK_AccountChart.load(getMidContext(), companyCode.getAccountChartID()).getCode();
			MessageFacade.throwException("YBDET002",new Object[] {AccountChartCode,reconAccountCode,SpecialGLAccountCode});
		}
		
		newVoucherDtlMul(bean, valueData, valueStringDtl,true);
	}

	/**
	 * Both overrides do nothing beyond their fixed results: no extra values are copied, and false
	 * is returned for the money-abs check.
	 */
	@Override
	protected void setCopyValue(ValueData paramValueData) {}

	@Override
	protected boolean isNeedChangeMoneyAbs(ValueData paramValueData) {
		return false;
	}

}
