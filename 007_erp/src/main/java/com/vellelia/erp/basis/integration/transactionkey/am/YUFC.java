/*
 * Posts the lease interest payable amount to the account mapped to this code and then adjusts
 * fields on the resulting line. For the lease initial metering form the line keeps the value
 * data's direction and loses its vendor and special GL; for any other form the direction is -1.
 * Zero interest produces no line.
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

public class YUFC extends AbstractTransactionKey {

	public static final String Code = "YUFC";

	public YUFC(ValueData valueData) {
		super(valueData.getMidContext());
	}

	protected void setCopyValue(ValueData valueData) {
	}

	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator voucherGenerator, ValueData valueData, EGS_ValueStringDtl defVSDtl) throws Throwable {
		ValueDataAM valueDataAM = (ValueDataAM)valueData;
		vchMoney = valueDataAM.getAmInterestPayableMoney();
		// Exact, case-sensitive match here, while the later check on the same form key ignores
		// case.
		if(valueDataAM.getSourceFormKey().equals("AM_LeaseInitialMetering")){
			direction = valueDataAM.getLineDirection();//正
		}else{//利息计提-- = 贷：利息应付 负
			direction = -1;
		}
		// The local amount equals the document amount.
		vchMoney_L = vchMoney;
		if (vchMoney.compareTo(BigDecimal.ZERO) == 0) {
			voucherGenerator.resetFIVoucherDtl();
			return;
		}
		valueData.reset(getID());
		valueData.setTransactionKeyCode(Code, 1);
		valueData.setAccountID(valueDataAM.getAccountIDByCode(Code));
		newVoucherDtlMul(voucherGenerator, valueData, defVSDtl);
		//设置自定义字段的值
		EFI_VoucherDtl_Entry voucherDtl = voucherGenerator.getFIVoucherDtl();
		if(voucherDtl != null){
			// Looks up whether the chosen account has a field-state record for the asset card
			// field; without one the line's asset card is cleared to 0.
			EFI_Account_CpyCode_FldState accountCpyFldState = EFI_Account_CpyCode_FldState.loader(getMidContext()).SOID(valueData.getAccountID()).FieldKeyInVoucher("AssetCardSOID").load();
			if(accountCpyFldState == null){
				voucherDtl.setAssetCardSOID(0L);
			}
			voucherDtl.setLeaseContractSOID(valueDataAM.getLeaseContractID());//合同id维护
			if(valueData.getSourceFormKey().equalsIgnoreCase("AM_LeaseInitialMetering")){
				voucherDtl.setVendorID(0L);
				voucherDtl.setSpecialGLID(0L);
			}
		}
	}

}
