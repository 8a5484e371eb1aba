/*
 * Builds one BC_Voucher header and its detail lines for consolidation postings. newVoucher must
 * run first, because both detail methods add rows to the voucher field. newVocherDtlMul merges
 * lines that share the same analysis key by summing amounts and quantity into the first such line.
 * newVocherDtl always adds a separate line. currentVoucherDtl holds the line most recently
 * returned.
 */
package com.vellelia.erp.bc.util;

import com.vellelia.erp.billentity.BC_Voucher;
import com.vellelia.erp.billentity.EBC_VoucherDtl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class BCVoucher extends EntityContextAction {
	public BCVoucher(RichDocumentContext _context) {
		super(_context);
	}

	private BC_Voucher voucher;

	/**
	 * Maps each getVoucherDtlKey key to the first detail line created with it. Nothing removes
	 * entries, so merging spans every call on this instance, even after newVoucher runs again.
	 */
	private Map<String, EBC_VoucherDtl> voucherDtlMap = new HashMap<String, EBC_VoucherDtl>();

	private EBC_VoucherDtl currentVoucherDtl;

	public void newVoucher(Long dimensionID, Long ledgerID, Long accountChartID, Long versionID, Long voucherTypeID, int genType, int fiscalYear,
			int fiscalPeriod) throws Throwable {
		// An existing header is reused and its fields overwritten, so repeated calls never create
		// a second voucher.
		if (this.voucher == null) {
			this.voucher = newBillEntity(BC_Voucher.class);
		}
		this.voucher.setDimensionID(dimensionID);
		this.voucher.setLedgerID(ledgerID);
		this.voucher.setAccountChartID(accountChartID);
		this.voucher.setVersionID(versionID);
		this.voucher.setVoucherTypeID(voucherTypeID);
		this.voucher.setGenType(genType);
		this.voucher.setFiscalYear(fiscalYear);
		this.voucher.setFiscalPeriod(fiscalPeriod);
		// Packs year and period as year*1000+period: 2024 and period 3 give 2024003.
		this.voucher.setFiscalYearPeriod(fiscalYear * 1000 + fiscalPeriod);
	}

	public BC_Voucher getVoucher() {
		return voucher;
	}

	public EBC_VoucherDtl newVocherDtlMul(Long consGroupID, Long consUnitID, Long fsItemID, Long partnerUnitID, Long currnecyID, BigDecimal tranMoney,
			BigDecimal localMoney, BigDecimal groupMoney, BigDecimal quantiy, Map<String, Object> fieldKeyValue) throws Throwable {
		// The line is created on the voucher before its key is known, because the key reads fields
		// filled from fieldKeyValue. A duplicate is deleted again below.
		this.currentVoucherDtl = voucher.newEBC_VoucherDtl();
		this.currentVoucherDtl.setConsGroupID(consGroupID);
		this.currentVoucherDtl.setFSItemID(fsItemID);
		this.currentVoucherDtl.setPartnerConsUnitID(partnerUnitID);
		this.currentVoucherDtl.setConsUnitID(consUnitID);
		this.currentVoucherDtl.setCurrencyID(currnecyID);
		if (fieldKeyValue != null && fieldKeyValue.size() > 0) {
			for (Map.Entry<String, Object> entry : fieldKeyValue.entrySet()) {
				// Values that convert to 0 or less are skipped, so the field keeps its default.
				if (TypeConvertor.toLong(entry.getValue()) > 0) {//如果值为0，则不改
					this.currentVoucherDtl.valueByFieldKey(entry.getKey(), entry.getValue());
				}
			}
		}
		String voucherDtlKey = getVoucherDtlKey(currentVoucherDtl);
		// Merge example: a first call with tranMoney 100 and a second with 50 under the same key
		// leave one line with Money 150. The second line is deleted and the first is returned.
		if (this.voucherDtlMap.containsKey(voucherDtlKey)) {
			EBC_VoucherDtl srcVoucherDlt = this.voucherDtlMap.get(voucherDtlKey);
			BigDecimal srcTranMoney = srcVoucherDlt.getMoney();
			BigDecimal srcLocalMoney = srcVoucherDlt.getLocalCryMoney();
			BigDecimal srcGroupMoney = srcVoucherDlt.getGroupCryMoney();
			srcVoucherDlt.setMoney(tranMoney.add(srcTranMoney));
			srcVoucherDlt.setLocalCryMoney(localMoney.add(srcLocalMoney));
			srcVoucherDlt.setGroupCryMoney(groupMoney.add(srcGroupMoney));
			srcVoucherDlt.setBaseQuantity(quantiy.add(srcVoucherDlt.getBaseQuantity()));
			this.voucher.deleteEBC_VoucherDtl(currentVoucherDtl);
			this.currentVoucherDtl = srcVoucherDlt;
		} else {
			this.currentVoucherDtl.setMoney(tranMoney);
			this.currentVoucherDtl.setLocalCryMoney(localMoney);
			this.currentVoucherDtl.setGroupCryMoney(groupMoney);
			this.currentVoucherDtl.setBaseQuantity(quantiy);
			this.voucherDtlMap.put(voucherDtlKey, currentVoucherDtl);
		}
		return this.currentVoucherDtl;
	}

	public EBC_VoucherDtl newVocherDtl(Long consGroupID, Long consUnitID, Long fsitemID, Long partnerUnitID, Long currnecyID, BigDecimal tranMoney,
			BigDecimal localMoney, BigDecimal groupMoney, BigDecimal quantiy, Map<String, Object> fieldKeyValue) throws Throwable {
		// Unlike newVocherDtlMul, this writes every fieldKeyValue entry, zeros included, and
		// merges nothing. fieldKeyValue must be non-null because it is iterated directly.
		this.currentVoucherDtl = voucher.newEBC_VoucherDtl();
		this.currentVoucherDtl.setConsGroupID(consGroupID);
		this.currentVoucherDtl.setConsUnitID(consUnitID);
		this.currentVoucherDtl.setFSItemID(fsitemID);
		this.currentVoucherDtl.setPartnerConsUnitID(partnerUnitID);
		this.currentVoucherDtl.setCurrencyID(currnecyID);
		for (Map.Entry<String, Object> entry : fieldKeyValue.entrySet()) {
			this.currentVoucherDtl.valueByFieldKey(entry.getKey(), entry.getValue());
		}
		this.currentVoucherDtl.setMoney(tranMoney);
		this.currentVoucherDtl.setLocalCryMoney(localMoney);
		this.currentVoucherDtl.setGroupCryMoney(groupMoney);
		this.currentVoucherDtl.setBaseQuantity(quantiy);
		return this.currentVoucherDtl;
	}

	/**
	 * Joins the distinguishing fields with underscores, including currency and the five dynamic
	 * characteristics. Money and quantity are left out, so lines that differ only in amounts share
	 * a key. SubItemCategoryID is unboxed, so it must be set.
	 */
	private String getVoucherDtlKey(EBC_VoucherDtl currentVoucherDtl) throws Throwable {
		return currentVoucherDtl.getConsUnitID() + "_" + currentVoucherDtl.getPartnerConsUnitID() + "_" + currentVoucherDtl.getFSItemID() + "_"
				+ currentVoucherDtl.getSubItemCategoryID().longValue() + "_" + currentVoucherDtl.getSubItemID() + "_" + currentVoucherDtl.getAcqFiscalYear() + "_"
				+ currentVoucherDtl.getAcqFiscalPeriod() + "_" + currentVoucherDtl.getBaseUnitID() + "_" + currentVoucherDtl.getCashFlowItemID() + "_"
				+ currentVoucherDtl.getProductGroupID() + "_" + currentVoucherDtl.getFunctionalAreaID() + "_" + currentVoucherDtl.getConsolidationTypeID()
				+ "_" + currentVoucherDtl.getCurrencyID() + "_" + currentVoucherDtl.getDynCharacteristic1ID() + "_"
				+ currentVoucherDtl.getDynCharacteristic2ID() + "_" + currentVoucherDtl.getDynCharacteristic3ID() + "_"
				+ currentVoucherDtl.getDynCharacteristic4ID() + "_" + currentVoucherDtl.getDynCharacteristic5ID();
	}
}
