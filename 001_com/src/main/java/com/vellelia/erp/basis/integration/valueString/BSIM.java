/*
 * Collects batch-history rows from voucher lines into one FI_Vch_BSIM bill entity, created on the
 * first qualifying row. Each accepted line adds one child row carrying the voucher header's year,
 * dates, number, type and ID, plus the line's material, plant, valuation type, sequence,
 * direction, local amount, unit and quantity. Lines that are null or have a zero first
 * local-currency amount add nothing. Callers add rows with newBSIM, can refresh document numbers
 * with setDocumentNumber, and persist with save. If no row was ever added, the last two do
 * nothing.
 */
package com.vellelia.erp.basis.integration.valueString;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.billentity.EFI_Vch_BSIM;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.FI_Vch_BSIM;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.entity.util.EntityContextAction;

import java.math.BigDecimal;

/**
 * 凭证过账了向批次历史新增信息
 * 
 *
 */
public class BSIM {

	/**
	 * Stays null until a line passes the zero-amount check, because getVchBSIM is only reached
	 * after that check.
	 */
	FI_Vch_BSIM vchBSIM = null;

	private FI_Vch_BSIM getVchBSIM(EntityContextAction c) throws Throwable {
		if (this.vchBSIM == null) {
			this.vchBSIM = c.newBillEntity(FI_Vch_BSIM.class, false);
		}
		return this.vchBSIM;
	}

	/**
	 * 按行记账
	 * 
	 * @param c
	 * @param vch
	 * @param lib
	 * @throws Throwable
	 */
	public void newBSIM(EntityContextAction c, FIVoucher vch, String lib) throws Throwable {
		// 获得凭证行对象
		EFI_VoucherDtl_Entry fvd = vch.getFIVoucherDtl();

		// 凭证行是否有效
		if (fvd == null || fvd.getFirstLocalCurrencyMoney().compareTo(BigDecimal.ZERO) == 0) {
			return;
		}

		// 获得凭证行分记账行密集运行版对象
		EFI_Vch_BSIM vb = getVchBSIM(c).newEFI_Vch_BSIM();
		// A new row may arrive without an OID; it then takes the next auto ID from the context.
		if (vb.getOID() <= 0) {
			vb.setOID(c.getMidContext().getAutoID());
		}

		// 获得凭证行抬头对象
		FI_Voucher fv = vch.getFIVoucher();

		vb.setPeriodYear(fv.getFiscalYear());
		vb.setVchDate(fv.getDocumentDate());
		vb.setPostingDate(fv.getPostingDate());

		vb.setVchNumber(fv.getDocumentNumber());
		vb.setVoucherTypeID(fv.getVoucherTypeID());
		vb.setVoucherID(fv.getID());

		vb.setVoucherDtlID(fvd.getOID());

		vb.setMaterialID(fvd.getMaterialID());
		// The line's plant is stored as the valuation area.
		vb.setValuationAreaID(fvd.getPlantID());
		vb.setValuationTypeID(fvd.getValuationTypeID());

		vb.setVchNum(fvd.getSequence());

		// The LIB value is supplied by the caller here; the other overload always writes "M".
		vb.setLIB(lib);
		vb.setDirection(fvd.getDirection());
		vb.setMoney(fvd.getFirstLocalCurrencyMoney());
		vb.setUnitID(fvd.getBaseUnitID());
		vb.setQuantity(fvd.getQuantity());
	}

	/**
	 * Same as the overload above, but takes the voucher header and line directly and fixes LIB to
	 * "M".
	 */
	public void newBSIM(EntityContextAction c, FI_Voucher vch, EFI_VoucherDtl_Entry fvd) throws Throwable {

		// 凭证行是否有效
		if (fvd == null || fvd.getFirstLocalCurrencyMoney().compareTo(BigDecimal.ZERO) == 0) {
			return;
		}

		// 获得凭证行分记账行密集运行版对象
		EFI_Vch_BSIM vb = getVchBSIM(c).newEFI_Vch_BSIM();
		if (vb.getOID() <= 0) {
			vb.setOID(c.getMidContext().getAutoID());
		}

		// 获得凭证行抬头对象
		FI_Voucher fv = vch;

		vb.setPeriodYear(fv.getFiscalYear());
		vb.setVchDate(fv.getDocumentDate());
		vb.setPostingDate(fv.getPostingDate());

		vb.setVchNumber(fv.getDocumentNumber());
		vb.setVoucherTypeID(fv.getVoucherTypeID());
		vb.setVoucherID(fv.getID());

		vb.setVoucherDtlID(fvd.getOID());

		vb.setMaterialID(fvd.getMaterialID());
		vb.setValuationAreaID(fvd.getPlantID());
		vb.setValuationTypeID(fvd.getValuationTypeID());

		vb.setVchNum(fvd.getSequence());

		vb.setLIB("M");
		vb.setDirection(fvd.getDirection());
		vb.setMoney(fvd.getFirstLocalCurrencyMoney());
		vb.setUnitID(fvd.getBaseUnitID());
		vb.setQuantity(fvd.getQuantity());
	}

	public void setDocumentNumber(FI_Voucher vch) throws Throwable {
		if (this.vchBSIM == null) {
			return;
		}
		for (EFI_Vch_BSIM b : this.vchBSIM.efi_vch_BSIMs()) {
			// Matching on voucher ID updates only that voucher's rows when several vouchers share
			// this entity.
			if (b.getVoucherID().equals(vch.getID())) {
				b.setVchNumber(vch.getDocumentNumber());
			}
		}
	}

	public void save(EntityContextAction c) throws Throwable {
		if (this.vchBSIM != null) {
			c.save(vchBSIM);
		}
	}

}
