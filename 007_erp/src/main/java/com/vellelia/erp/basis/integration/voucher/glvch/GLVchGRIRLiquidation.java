/*
 * Turns a GR/IR liquidation bill into clearing posting lines, then updates material FI views and
 * the material ledger from the same beans. preCheck blocks voucher creation when an FI voucher
 * already exists for the bill. initValueBeans builds one ValueDataGRIRClear per detail and gives
 * each an LID based on the condition record and consume indicator. It attaches PO account
 * assignment for LIDs C, X, G and Y, then calls calMoney once after all lines exist.
 */
package com.vellelia.erp.basis.integration.voucher.glvch;

import com.vellelia.erp.basis.integration.material.MaterialFIUpdate;
import com.vellelia.erp.basis.integration.pojo.AccountAssign;
import com.vellelia.erp.basis.integration.util.CommonIntegration;
import com.vellelia.erp.basis.integration.voucher.beans.ValueBeans;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataGRIRClear;
import com.vellelia.erp.billentity.EGS_AccountAssignCategory;
import com.vellelia.erp.billentity.EGS_IGGRIRLiquidationDtl;
import com.vellelia.erp.billentity.EMM_PO_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.IGGRIRLiquidationBill;
import com.vellelia.erp.co.ml.voucher.NewMaterialLedgerIntegration;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;

import java.math.BigDecimal;

public class GLVchGRIRLiquidation extends GLVchAbstract {

	public static final String Key = "IGGRIRLiquidationBill";

	public GLVchGRIRLiquidation(RichDocumentContext _context) {
		super(_context);
	}

	@Override
	public String getKey() {
		return Key;
	}

	@Override
	protected boolean preCheck(String key, Long oid) throws Throwable {
		// Returns false, so no voucher is made, when an FI voucher already exists for this key and
		// oid.
		return !CommonIntegration.hasMakeFIVch(this.getMidContext(), key, oid);
	}

	@Override
	protected void initValueBeans(ValueBeans beans, String key, Long oid) throws Throwable {
		IGGRIRLiquidationBill head = IGGRIRLiquidationBill.load(this.getMidContext(), oid);

		for (EGS_IGGRIRLiquidationDtl dtl : head.egs_iGGRIRLiquidationDtls()) {
			buildClearBean(beans, key, head, dtl);
		}
		// Amounts are computed once for the whole set, after every detail has added its line.
		beans.calMoney();
	}

	@Override
	protected void postSaveVoucher(ValueBeans beans, String key) throws Throwable {
		MaterialFIUpdate update = new MaterialFIUpdate(getMidContext());
		// Runs after the voucher is saved: first the material FI view update, then material ledger
		// generation, both from the beans built in initValueBeans.
		update.MaterialFIViewUpdate(beans);

		NewMaterialLedgerIntegration integration = new NewMaterialLedgerIntegration(getMidContext());
		integration.genMaterialLedger(beans);
	}

	private void buildClearBean(ValueBeans beans, String key, IGGRIRLiquidationBill head, EGS_IGGRIRLiquidationDtl dtl) throws Throwable {
		ValueDataGRIRClear clear = new ValueDataGRIRClear(this.getMidContext(), beans, key, dtl.getSOID(), dtl.getOID());
		clear.setTCode("MR11");
		clear.setBusinessTransactionCode("RMRP");
		clear.setLineDirection(1);
		clear.setPOBillID(dtl.getPurchaseOrderSOID());

		// The PO detail supplies the vendor, material group, units and division used below.
		EMM_PurchaseOrderDtl poDtl = EMM_PurchaseOrderDtl.loader(this.getMidContext()).OID(dtl.getPurchaseOrderDtlOID()).load();
		clear.setPOBillDtlID(poDtl.getOID());

		clear.setDocumentNumber(head.getDocumentNumber());

		EMM_PurchaseOrderHead po = EMM_PurchaseOrderHead.loader(this.getMidContext()).OID(dtl.getPurchaseOrderSOID()).load();

		clear.setCompanyCodeID(head.getCompanyCodeID());
		// Document date is the current date, while posting date, fiscal year and period come from
		// the bill head.
		clear.setDocumentDate(ERPDateUtil.getNowDateLong());
		clear.setPostingDate(head.getPostingDate());
		clear.setPostingFiscalYear(head.getFiscalYear());
		clear.setPostingFiscalPeriod(head.getFiscalPeriod());
		clear.setDocumentNumber(clear.getDocumentNumber());
		clear.setAcctAssignmentCatID(dtl.getAccountAssignmentCategoryID());
		clear.setConditionBillDtlID(dtl.getConditionRecordID());
		clear.setVendorID(poDtl.getVendorID());

		Long vchTypeID = CommonIntegration.getVoucherType(this.getMidContext(), "SA", Key);
		// The reversal flag is read from the head table of the open rich document, not from the
		// loaded bill. When it is 1, the line is marked as a reversal of this bill and detail.
		if(this.context.getRichDocument().get("EGS_IGGRIRLiquidationHead").getInt("IsReversed") == 1) {
			clear.setReversal(key, head.getOID(), dtl.getOID());
		}
		// The LID is fixed here, before applyAccountAssign, which selects on it.
		determineLID(clear, dtl);
		clear.setVoucherTypeID(vchTypeID);
		clear.setPOBillID(po.getOID());
		clear.setPOBillDtlID(dtl.getPurchaseOrderDtlOID());
		clear.setCurrencyID(clear.getCurrencyID());
		// The GR/IR difference amount is used both as the bill amount and as the local-currency
		// amount.
		clear.setBillMoney(dtl.getDiffGRIRMoney());
		clear.setBillMoney_L(dtl.getDiffGRIRMoney());
		clear.setPlantID(dtl.getPlantID());
		clear.setMaterialInfo(0L, dtl.getMaterialID(), poDtl.getMaterialGroupID(), "", clear.getSDBillDtlID(), 0L, poDtl.getBaseUnitID(),
				poDtl.getDivisionID());
		// Base quantity is passed as zero. The entry quantity is the GR/IR quantity difference in
		// the PO unit, using the PO detail's base-unit numerator and denominator.
		clear.setMaterialBeanQuanity(poDtl.getBaseUnitID(), BigDecimal.ZERO, poDtl.getBaseUnitNumerator(), poDtl.getBaseUnitDenominator(),
				poDtl.getUnitID(), dtl.getDiffGRIRQuantity());

		// 核算分配
		applyAccountAssign(clear, head, dtl);
	}

	private void determineLID(ValueDataGRIRClear clear, EGS_IGGRIRLiquidationDtl dtl) throws Throwable {
		// With a condition record, indicators V or P give G, A gives Y, and anything else gives F.
		// Without one, V or P give C, A gives X, "_" with item category L gives B, and the rest
		// give L. With no category ID above 0 the indicator stays "_", so a line with no condition
		// record and item category L gets B.
		if (dtl.getConditionRecordID() > 0) {
			String consumeIndicator = "_";
			Long accountAssignmentCategoryID = clear.getAccountAssignmentCategoryID();
			if (accountAssignmentCategoryID > 0) {
				consumeIndicator = EGS_AccountAssignCategory.load(getMidContext(), accountAssignmentCategoryID).getConsumeIndicator();
			}

			String LID = null;
			if (consumeIndicator.equalsIgnoreCase("V") || consumeIndicator.equalsIgnoreCase("P")) {
				LID = "G";
			} else if (consumeIndicator.equalsIgnoreCase("A")) {
				LID = "Y";
			} else {
				LID = "F";
			}
			clear.setLID(LID);
		} else {

			String consumeIndicator = "_";
			Long accountAssignmentCategoryID = clear.getAccountAssignmentCategoryID();
			if (accountAssignmentCategoryID > 0) {
				consumeIndicator = EGS_AccountAssignCategory.load(getMidContext(), accountAssignmentCategoryID).getConsumeIndicator();
			}

			String LID = null;
			if (consumeIndicator.equalsIgnoreCase("V") || consumeIndicator.equalsIgnoreCase("P")) {
				LID = "C";
			} else if (consumeIndicator.equalsIgnoreCase("A")) {
				LID = "X";
			} else if (consumeIndicator.equalsIgnoreCase("_") && clear.getItemCategoryCode().equalsIgnoreCase("L")) {
				LID = "B";
			} else {
				LID = "L";
			}
			clear.setLID(LID);
		}
	}

	private void applyAccountAssign(ValueDataGRIRClear clear, IGGRIRLiquidationBill head, EGS_IGGRIRLiquidationDtl dtl) throws Throwable {

		// Only LIDs C, X, G and Y take the first PO account assignment row for this PO and item;
		// other lines get no assignment.
		if (clear.getLID().equalsIgnoreCase("C") || clear.getLID().equalsIgnoreCase("X") || clear.getLID().equalsIgnoreCase("G") || clear.getLID().equalsIgnoreCase("Y")) {

			EMM_PO_AccountAssignDtl poAssignDtl = EMM_PO_AccountAssignDtl.loader(clear.getMidContext()).SOID(clear.getPOBillID())
					.POID(clear.getPOBillDtlID()).loadFirst();

			// The OID of that row becomes the current assignment key on the line.
			clear.setCurAssignKey(poAssignDtl.getOID());

			new AccountAssign(clear, dtl, poAssignDtl);
		}
	}
}
