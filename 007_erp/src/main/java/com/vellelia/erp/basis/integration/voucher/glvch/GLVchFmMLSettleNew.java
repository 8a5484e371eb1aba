/*
 * Builds general-ledger posting lines from a material-ledger settlement voucher and, after
 * posting, writes the resulting FI voucher IDs and document numbers back onto it. initValueBeans
 * stores the settlement voucher in the voucher field. It takes it from the open document when the
 * form's source key equals Key, or otherwise loads it by oid. It then turns each detail marked for
 * voucher creation into one or two ValueDataMLSettle lines. postSaveVoucher and fillSettleFromDtl
 * read that same field, so initValueBeans must run first on the same instance.
 */
package com.vellelia.erp.basis.integration.voucher.glvch;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.voucher.beans.ValueBeans;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataMLSettle;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.CO_MLSettleVoucher;
import com.vellelia.erp.billentity.ECO_CostingRun;
import com.vellelia.erp.billentity.ECO_MLSettleVoucherDtl;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.V_VoucherType;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class GLVchFmMLSettleNew extends GLVchAbstract {

	public static final String Key = "CO_MLSettleVoucher";
	/**
	 * Set by initValueBeans and read by fillSettleFromDtl and postSaveVoucher; null until
	 * initValueBeans has run.
	 */
	private CO_MLSettleVoucher voucher = null;

	public GLVchFmMLSettleNew(RichDocumentContext _context) {
		super(_context);
	}

	@Override
	public String getKey() {
		return Key;
	}

	public void setIsSettle(boolean isSettle) {

	}
	@Override
	protected void postSaveVoucher(ValueBeans beans, String key) throws Throwable {
		// The key is a comma-separated list: the first ID is the period-end voucher and the
		// optional second is the next-period-start voucher. For example "101,102" gives 101 and
		// 102, while "101" leaves the next-period ID at 0.
		String[] ids = key.split(",");
		if (StringUtil.isBlankOrNull(ids)) {
			return;
		}

		Long periodEndVoucherID = TypeConvertor.toLong(ids[0]);
		Long nextPeriodStartVoucherID = 0L;
		if (ids.length >= 2) {
			nextPeriodStartVoucherID = TypeConvertor.toLong(ids[1]);
		}

		voucher.setPeriodEndVoucherID(periodEndVoucherID);
		voucher.setNextPeriodStartVoucherID(nextPeriodStartVoucherID);
		EFI_VoucherHead head = null;
		head = EFI_VoucherHead.loader(getMidContext()).OID(periodEndVoucherID).load();
		// If no head is found for the period-end ID, that ID is reset to 0 and no document number
		// is copied.
		if (head != null) {
			voucher.setCurFIVoucherDocNo(head.getDocumentNumber());
		} else {
			voucher.setPeriodEndVoucherID(0L);
		}

		// The next-period voucher is looked up only for a positive ID; an ID with no head is reset
		// to 0 the same way.
		if (nextPeriodStartVoucherID > 0) {
			head = EFI_VoucherHead.loader(getMidContext()).OID(nextPeriodStartVoucherID).load();
			if (head != null) {
				voucher.setNextFIVoucherDocNo(head.getDocumentNumber());
			} else {
				voucher.setNextPeriodStartVoucherID(0L);
			}
		}
		// Persists the IDs and document numbers just set on the settlement voucher.
		EntityContext.save(this.context, voucher, "com.vellelia.erp.function.DocumentFunction.saveObject()");
	}


	@Override
	protected void initValueBeans(ValueBeans beans, String key, Long oid) throws Throwable {

		RichDocument document = this.getMidContext().getRichDocument();
		String tableKey = IDLookup.getSourceKey(document.getMetaForm());
		// When the current form's source table is the settlement voucher itself, the entity is
		// parsed from the in-memory document; otherwise it is loaded by oid.
		if (tableKey.equalsIgnoreCase(Key)) {
			voucher = CO_MLSettleVoucher.parseDocument(document);
		} else {
			voucher = CO_MLSettleVoucher.load(this.getMidContext(), oid);
		}
		buildSettleBeans(beans, key, voucher);
	}

	private void buildSettleBeans(ValueBeans beans, String key, CO_MLSettleVoucher voucher) throws Throwable {
		// 先将MO类匹配好
		HashMap<Long, ECO_MLSettleVoucherDtl> level1Dtls = new HashMap<Long, ECO_MLSettleVoucherDtl>();
		// Indexes level-1 details by OID so that MO lines and W2 lines with a source ID can find
		// their partner detail through getSrcMSOID.
		for (ECO_MLSettleVoucherDtl dtl : voucher.eco_mLSettleVoucherDtls()) {
			if (dtl.getMLLevel() == 1) {
				level1Dtls.put(dtl.getOID(), dtl);
			}
		}

		for (ECO_MLSettleVoucherDtl dtl : voucher.eco_mLSettleVoucherDtls()) {
			// Details whose IsMakeVoucher flag is 0 produce no posting line.
			if (dtl.getIsMakeVoucher() == 0) {
				continue;
			}

			ValueDataMLSettle settle = new ValueDataMLSettle(this.getMidContext(), beans, key, voucher, dtl);
			fillSettleFromDtl(settle, dtl);

			// Default direction is 1; CZ, NS and ND details switch it to -1 below.
			settle.setLineDirection(1);

			// These cases produce a pair of lines: one for this detail, plus a partner line built
			// from the level-1 detail that its SrcMSOID points to.
			if (dtl.getSettleItemType().equalsIgnoreCase("MO")
					|| (dtl.getSettleItemType().equalsIgnoreCase("W2") && dtl.getSrcMSOID() > 0L)) {
				// MO自增的另外一侧的处理
				Long msoid = dtl.getSrcMSOID();
				// A SrcMSOID that matches no level-1 detail raises message GLVCHFMMLSETTLENEW000.
				if (!level1Dtls.containsKey(msoid)) {
					MessageFacade.throwException("GLVCHFMMLSETTLENEW000");
				}

				ECO_MLSettleVoucherDtl mDtl = level1Dtls.get(msoid);
				// The profit center from the partner's material-plant record becomes the partner
				// profit center on this detail's line.
				Long profitCenterID = EGS_Material_Plant.loader(getMidContext()).SOID(mDtl.getMaterialID())
						.PlantID(mDtl.getPlantID()).load().getProfitCenterID();
				settle.setPartnerProfitCenterID(profitCenterID);

				ValueDataMLSettle mSettle = new ValueDataMLSettle(this.getMidContext(), beans, key, voucher, mDtl);
				fillSettleFromDtl(mSettle, mDtl);

				// SL and MS price differences move to the partner line. This line's values are
				// zeroed, and the partner line takes this detail's values, not those of the
				// level-1 detail.
				settle.setSLPriceDifference(BigDecimal.ZERO);
				settle.setMSPriceDifference(BigDecimal.ZERO);
				mSettle.setSLPriceDifference(dtl.getSLPriceDifference());
				mSettle.setMSPriceDifference(dtl.getMSPriceDifference());

				mSettle.setLineDirection(1);

				if (dtl.getSettleItemType().equalsIgnoreCase("W2")) {
					settle.setLID("W2");
					mSettle.setLID("W2");

					settle.setOrderBillID(dtl.getProductID(), dtl.getOrderCategory());
					mSettle.setOrderBillID(dtl.getProductID(), dtl.getOrderCategory());
				} else {
					settle.setLID("MO");
					mSettle.setLID("MO");
				}

				// Marks the partner line as the upper level and computes its amounts here, since
				// the shared calMoney at the end only covers settle.
				mSettle.setUpperLever(true);
				mSettle.calMoney();
			} else if (dtl.getSettleItemType().equalsIgnoreCase("W1")) {
				settle.setLID("W1");
				settle.setOrderBillID(dtl.getProductID(), dtl.getOrderCategory());
			} else if (dtl.getSettleItemType().equalsIgnoreCase("W2")) {
				settle.setLID("W2");
			} else if (dtl.getSettleItemType().equalsIgnoreCase("RO")
					|| dtl.getSettleItemType().equalsIgnoreCase("RS")
					|| dtl.getSettleItemType().equalsIgnoreCase("VN")) {

				settle.setLID("RO");
				// Account assignment fields and the G/L account are copied only when the detail's
				// account ID is above 0.
				if (dtl.getAccountID() > 0L) {
					settle.setCostCenterID(dtl.getCostCenterID());
					settle.setWBSElementID(dtl.getWBSElementID());
					settle.setNetworkID(dtl.getNetworkID());
					settle.setActivityID(dtl.getActivityID());
					settle.setOrderBillID(dtl.getProductID(), dtl.getOrderCategory());
					settle.setProfitSegmentSOID(dtl.getProfitSegmentSOID());

					settle.setGLAccountID(dtl.getAccountID());

					// A linked sales order item adds its item ID and the SOID of the order that
					// owns it.
					if (dtl.getSaleOrderItemID() > 0) {
						Long docDtlID = dtl.getSaleOrderItemID();
						ESD_SaleOrderDtl doc = ESD_SaleOrderDtl.load(this.getMidContext(), docDtlID);
						settle.setSDBillDtlID(docDtlID);
						settle.setSDBillID(doc.getSOID());
					}
				}

			} else if (dtl.getSettleItemType().equalsIgnoreCase("CL")
					|| dtl.getSettleItemType().equalsIgnoreCase("CZ")) {

				settle.setLID("CLZ");
				// CL and CZ share LID CLZ; only CZ reverses the direction.
				if (dtl.getSettleItemType().equalsIgnoreCase("CZ")) {
					settle.setLineDirection(-1);
				}

			} else if (dtl.getSettleItemType().equalsIgnoreCase("NS")) {
				settle.setLID("NS");
				settle.setLineDirection(-1);

			} else if (dtl.getSettleItemType().equalsIgnoreCase("ND")) {
				settle.setLID("ND");
				settle.setLineDirection(-1);
			} else {
				// Any other settle item type falls back to LID RO without copying account fields.
				settle.setLID("RO");
			}

			// Amounts are computed only after LID and direction are final.
			settle.calMoney();
		}
	}

	// 赋值公共字段
	private void fillSettleFromDtl(ValueDataMLSettle settle, ECO_MLSettleVoucherDtl dtl) throws Throwable {
		// Header fields come from the shared voucher field, not from dtl, so every line of one
		// settlement gets the same header.
		fillVoucherHeader(settle, voucher);
		settle.setCurrencyID(dtl.getCurrencyID());
		settle.setPriceDifference(dtl.getPriceDifference());
		settle.setSLPriceDifference(dtl.getSLPriceDifference());
		settle.setMSPriceDifference(dtl.getMSPriceDifference());
		settle.setUmbPriceDifference(dtl.getUMBPriceDifference());
		settle.setPlantID(dtl.getPlantID());
		settle.setMaterial(dtl.getMaterialID(), dtl.getUnitID());
		settle.setTCode("CKMLCP");
		settle.setBusinessTransactionCode("RMM1");

		BigDecimal changeQuantity;
		// CL and CZ keep the sign of the change quantity, and all other types negate it; for
		// example, a change of 5 becomes -5.
		if (dtl.getSettleItemType().equalsIgnoreCase("CL") || dtl.getSettleItemType().equalsIgnoreCase("CZ")) {
			changeQuantity = dtl.getChangeQuantity();
		} else {
			changeQuantity = dtl.getChangeQuantity().negate();
		}

		// Base and entry units are both the detail unit with a 1/1 conversion, so both quantities
		// are the same value.
		settle.setMaterialBeanQuanity(dtl.getUnitID(), changeQuantity, 1, 1, dtl.getUnitID(), changeQuantity);
		settle.setValuationTypeID(dtl.getGlobalValuationTypeID());
		settle.setMaterialInfo(dtl.getGlobalValuationTypeID(), dtl.getMaterialID(), 0L, "_", dtl.getSaleOrderItemID(),
				dtl.getWBSElementID(), dtl.getUnitID(), 0L);

		// 设置利润中心
		initProfitCenter(settle);
	}

	/**
	 * Takes the company code from the costing run and the period type from that company code. CZ
	 * lines post on the first day of the next fiscal period and are flagged as not current-period.
	 * All other lines post on the last day of the voucher's period.
	 */
	private void fillVoucherHeader(ValueDataMLSettle settle, CO_MLSettleVoucher voucher) throws Throwable {
		Long costingRunID = voucher.getCostingRunID();
		ECO_CostingRun run = ECO_CostingRun.load(getMidContext(), costingRunID);
		Long companyCodeID = run.getCompanyCodeID();
		BK_CompanyCode settleCompanyCodeh = BK_CompanyCode.loader(getMidContext()).OID(companyCodeID).loadNotNull();
		Long periodTypeID = settleCompanyCodeh.getPeriodTypeID();
		Long postingDate;
		PeriodFormula formula = new PeriodFormula(getMidContext());
		if (settle.getSettleVoucherDtl().getSettleItemType().equals("CZ")) {
			postingDate = formula.getNextPeriodFirstDate(periodTypeID, voucher.getFiscalYear(), voucher.getFiscalPeriod());
			settle.setIsCurPeriodPost(false);
		} else {
			postingDate = formula.getLastDateByFiscalPeriod(periodTypeID, voucher.getFiscalYear(), voucher.getFiscalPeriod());
			settle.setIsCurPeriodPost(true);
		}
		settle.setPostingDate(postingDate);

		// The voucher type is the one with code ML.
		V_VoucherType voucherType = V_VoucherType.loader(getMidContext()).Code("ML").load();

		settle.setCompanyCodeID(companyCodeID);
		settle.setDocumentNumber(voucher.getDocumentNumber());
		settle.setDocumentDate(voucher.getCreateDate());
		settle.setVoucherTypeID(voucherType.getOID());
	}
}
