/*
 * Posts a line that balances what the voucher already holds for this MSEG bean's bill detail. It
 * runs only when the filter code starts with "BE" and XAuto is false, or starts with "UM" and
 * XAuto is true. It sums the signed amounts of the generator's existing voucher entries whose
 * source OID matches the bean's bill detail ID, then posts the opposite.
 */
package com.vellelia.erp.basis.integration.transactionkey.original;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

import java.math.BigDecimal;

public class EGK extends AbstractTransactionKey{

	public static final String Code = "EGK";
	
	@Override
	public String getCode() {
		return Code;
	}
	
	public EGK(ValueData valueData) {
		super(valueData.getMidContext());
	}
	
	@Override
	protected void setCopyValue(ValueData valueData) {
	
	}
	
	/**
	 * 生成EGK凭证分录
	 *
	 * @param fiVchGen
	 * @param valueData
	 * @param constDtl
	 * @throws Throwable
	 */
	@Override
	public void genVoucherDtl(FIVoucherGenerator fiVchGen, ValueData valueData, EGS_ValueStringDtl constDtl) throws Throwable {
		BigDecimal adjustMoney = BigDecimal.ZERO;
		// The bean is cast unconditionally, so this key expects ValueDataMSEG input.
		ValueDataMSEG mseg = (ValueDataMSEG) valueData;
		boolean isExec = false;
		if(getValueStringFilterCode(constDtl.getIntegrationValueStrFilterID()).startsWith("BE") && !mseg.getXAuto()){
			for (EFI_VoucherDtl_Entry dtlEntry : fiVchGen.getFIVoucher().efi_voucherDtl_Entrys()) {
				if (!dtlEntry.getSrcOID().equals(valueData.getBillDtlID()))
					continue;
				adjustMoney = adjustMoney
						.add(dtlEntry.getMoney().multiply(new BigDecimal(dtlEntry.getDirection())));
			}
			// A net of zero means the entries already balance, and no line is added.
			if (adjustMoney.compareTo(BigDecimal.ZERO) == 0)
				return;
			// The sign is reversed: a net of +100 gives direction -1, and a net of -100 gives 1.
			direction = adjustMoney.compareTo(BigDecimal.ZERO) * -1 > 0 ? 1 : -1;
			isExec = true;
		}else if(getValueStringFilterCode(constDtl.getIntegrationValueStrFilterID()).startsWith("UM") && mseg.getXAuto()){
			for (EFI_VoucherDtl_Entry dtlEntry : fiVchGen.getFIVoucher().efi_voucherDtl_Entrys()) {
				if (!dtlEntry.getSrcOID().equals(valueData.getBillDtlID()))
					continue;
				adjustMoney = adjustMoney
						.add(dtlEntry.getMoney().multiply(new BigDecimal(dtlEntry.getDirection())));
			}
			if (adjustMoney.compareTo(BigDecimal.ZERO) == 0)
				return;
			direction = adjustMoney.compareTo(BigDecimal.ZERO) * -1 > 0 ? 1 : -1;
			isExec = true;
		}
		if (isExec) {
			// The local amount is the absolute net times the bill exchange rate, rounded to 2
			// places; for example, 100 × 7.1 gives 710.00.
			vchMoney = adjustMoney.abs();
			vchMoney_L = vchMoney.multiply(valueData.getBillExchangeRate()).setScale(2, RoundingMode);

			if (this.isZero()) {
				return;
			}
			valueData.reset(this.getID());
			this.newVoucherDtlMul(fiVchGen, valueData, constDtl);
		}
	}
}
