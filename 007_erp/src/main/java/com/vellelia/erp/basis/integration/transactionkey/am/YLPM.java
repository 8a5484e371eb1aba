/*
 * Builds the lease payment line, with a sign opposite to the data's line direction and the account
 * taken by this key's code. A zero amount resets the generator's pending line. After the line is
 * built, the asset card is cleared when the account has no AssetCardSOID field-state record, and
 * the lease contract ID is written on it. Lines coming from the lease initial metering form also
 * lose their vendor and special GL.
 */
package com.vellelia.erp.basis.integration.transactionkey.am;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataAM;
import com.vellelia.erp.billentity.EFI_Account_CpyCode_FldState;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

import java.math.BigDecimal;

public class YLPM extends AbstractTransactionKey {

	public YLPM(ValueData vd) {
		super(vd.getMidContext());
	}

	public static final String Code = "YLPM";

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator vchGenerator, ValueData vd, EGS_ValueStringDtl vsd) throws Throwable {
		
		ValueDataAM valueDataAM =  (ValueDataAM) vd;
		// Example: a line direction of 1 gives sign -1, and -1 gives 1.
		direction =  -1 * vd.getLineDirection();  //先借后贷  
		 
		vchMoney = valueDataAM.getAmLeasePaymentsMoney();
		vchMoney_L = this.vchMoney;		 
		
		if (vchMoney.compareTo(BigDecimal.ZERO) == 0) {
			vchGenerator.resetFIVoucherDtl();
			return;
		}
 
		valueDataAM.reset(this.getID());

		valueDataAM.setTransactionKeyCode(YLPM.Code, 1);

		valueDataAM.setAccountID(valueDataAM.getAccountIDByCode(YLPM.Code));
		
		//借：应付账款 --> 科目行项目包含对象属性（供应商、租赁合同）
		this.newVoucherDtlMul(vchGenerator, valueDataAM, vsd);
		
		EFI_VoucherDtl_Entry dtl = vchGenerator.getFIVoucherDtl();
		if(dtl != null) {
			EFI_Account_CpyCode_FldState accPropState = EFI_Account_CpyCode_FldState.loader(this.getMidContext()).SOID(valueDataAM.getAccountID()).FieldKeyInVoucher("AssetCardSOID").load();			
			// Without a field-state record for AssetCardSOID on the account, the asset card is
			// cleared to 0.
			if(accPropState == null) {
				dtl.setAssetCardSOID(0l);
			}			
			dtl.setLeaseContractSOID(valueDataAM.getLeaseContractID());
			 
			
			// For the "AM_LeaseInitialMetering" source form the vendor and special GL are set to 0
			// on the line.
			if(valueDataAM.getSourceFormKey().equalsIgnoreCase("AM_LeaseInitialMetering")) {
				dtl.setVendorID(0l);
				dtl.setSpecialGLID(0l); 
			}			
		}	
	}

	@Override
	protected void setCopyValue(ValueData vd) {

	}
}
