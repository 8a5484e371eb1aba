/*
 * Posts an offsetting EGK line for a goods movement by netting the voucher details already built
 * from the same bill line. It acts on details whose sign starts with BE when getXAuto() is false,
 * and on UM details when it is true. Every other combination posts nothing. The new line takes the
 * direction opposite to the net balance, and its local amount is the absolute amount times the
 * bill exchange rate, set to scale 2.
 */
package com.vellelia.erp.basis.integration.transactionKey;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataMSEG;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

import java.math.BigDecimal;
import java.util.List;

public class EGK extends AbstractTransactionKey {
	public static final String Code = "EGK";

	public EGK(ValueData VD) {
		super(VD.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucher voucher, ValueData VD, EGS_ValueStringDtl dtl) throws Throwable {
		BigDecimal money = BigDecimal.ZERO;
		// VD must be a ValueDataMSEG; any other type throws ClassCastException here.
		ValueDataMSEG vd = (ValueDataMSEG) VD;
		if (dtl.getSign().startsWith("BE") && !vd.getXAuto()) {
			List<EFI_VoucherDtl_Entry> es = voucher.getFIVoucher().efi_voucherDtl_Entrys();
			for (EFI_VoucherDtl_Entry e : es) {
				// Sums money times direction over details whose SrcOID equals the bill detail ID,
				// e.g. 100 at 1 and 40 at -1 net to 60.
				if (e.getSrcOID().equals(VD.getBillDtlID())) {
					money = money.add(e.getMoney().multiply(new BigDecimal(e.getDirection())));
				}
			}
			// A zero net leaves nothing to offset, so no line is posted.
			if (money.compareTo(BigDecimal.ZERO) == 0) {
				return;
			}
		} else if (dtl.getSign().startsWith("UM") && vd.getXAuto()) {
			List<EFI_VoucherDtl_Entry> es = voucher.getFIVoucher().efi_voucherDtl_Entrys();
			for (EFI_VoucherDtl_Entry e : es) {
				if (e.getSrcOID().equals(VD.getBillDtlID())) {
					money = money.add(e.getMoney().multiply(new BigDecimal(e.getDirection())));
				}
			}
			if (money.compareTo(BigDecimal.ZERO) == 0) {
				return;
			}
		} else {
			return;
		}

		// A positive net gives -1 and a negative one gives 1, so a net of 60 posts 60 at -1.
		direction = money.compareTo(BigDecimal.ZERO) > 0 ? 1 * -1 : -1 * -1;
		vchMoney = money.abs();
		// E.g. 60 at rate 7.1 gives 426.00, rounded with the inherited RoundingMode.
		vchMoney_L = vchMoney.multiply(VD.getBillExchangeRate()).setScale(2, RoundingMode);
		VD.reset();
		newVoucherDtlMul(voucher, VD, dtl);
	}

	@Override
	protected void setCopyValue(ValueData VD) throws Throwable {
	}

}
