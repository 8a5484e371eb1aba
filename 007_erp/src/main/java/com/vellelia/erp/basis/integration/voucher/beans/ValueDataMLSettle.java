/*
 * Value line for one material ledger settlement voucher detail. The constructor records the
 * voucher and detail ids and, when the detail names a source detail (SrcMSOID above zero), loads
 * that source detail too. Callers fill the price-difference amounts through setters, then calMoney
 * posts them as transaction amounts under type keys chosen by LID and the detail's settle item
 * type. Each key receives the same value as both document and local amount, with no exchange rate
 * applied.
 */
package com.vellelia.erp.basis.integration.voucher.beans;

import com.vellelia.erp.billentity.CO_MLSettleVoucher;
import com.vellelia.erp.billentity.ECO_MLSettleVoucherDtl;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;

/**
 * 成本核算结算.
 */
public class ValueDataMLSettle extends ValueData {

    /**
     * Read by calMoney for the settle item type and account; it is never reloaded after
     * construction.
     */
    private final ECO_MLSettleVoucherDtl settleVoucherDtl;
    /**
     * Null when the detail has no source; calMoney's W2 branch uses this null to tell top-level
     * from lower-level order settlement.
     */
    private final ECO_MLSettleVoucherDtl srcSettleVoucherDtl;
    /* 价差 */
    private BigDecimal priceDifference = BigDecimal.ZERO;
    /* 价差 对应输出PriceDifference_SL */
    private BigDecimal slPriceDifference = BigDecimal.ZERO;
    /* 价差 对应输出PriceDifference_MS */
    private BigDecimal msPriceDifference = BigDecimal.ZERO;
    /**
     * Posted only under key UMB for settle item type CZ when LID is CLZ.
     */
    private BigDecimal umbPriceDifference = BigDecimal.ZERO;
    /**
     * Read only in the W2 branch when there is no source detail.
     */
    private boolean upperLever = false;
    /* 扩展字段 */
    private String debitNotes = "";

    public ValueDataMLSettle(RichDocumentContext _context, ValueBeans _parent, String sourceFormKey, CO_MLSettleVoucher settleVoucher,
            ECO_MLSettleVoucherDtl _voucherDtl) throws Throwable {
        // Both the voucher and the detail must be non-null, since their OIDs are read before
        // anything else.
        super(_context, _parent, sourceFormKey, settleVoucher.getOID(), _voucherDtl.getOID());
        // The source detail is loaded once here, at construction, rather than each time calMoney
        // runs.
        if (_voucherDtl.getSrcMSOID() > 0) {
            this.srcSettleVoucherDtl = ECO_MLSettleVoucherDtl.load(getMidContext(), _voucherDtl.getSrcMSOID());
        } else {
            this.srcSettleVoucherDtl = null;
        }
        this.settleVoucherDtl = _voucherDtl;
    }

    /**
     * @return settleVoucherDtl
     */
    public ECO_MLSettleVoucherDtl getSettleVoucherDtl() {
        return settleVoucherDtl;
    }

    /**
     * @return priceDifference
     */
    public BigDecimal getPriceDifference() {
        return priceDifference;
    }

    /**
     * @param priceDifference
     *            要设置的 priceDifference
     */
    public void setPriceDifference(BigDecimal priceDifference) {
        this.priceDifference = priceDifference;
    }

    public BigDecimal getSLPriceDifference() {
        return slPriceDifference;
    }

    public void setSLPriceDifference(BigDecimal slPriceDifference) {
        this.slPriceDifference = slPriceDifference;
    }

    public BigDecimal getMSPriceDifference() {
        return msPriceDifference;
    }

    public void setMSPriceDifference(BigDecimal msPriceDifference) {
        this.msPriceDifference = msPriceDifference;
    }

    /**
     * @return debitNotes
     */
    public String getDebitNotes() {
        return debitNotes;
    }

    /**
     * @param debitNotes
     *            要设置的 debitNotes
     */
    public void setDebitNotes(String debitNotes) {
        this.debitNotes = debitNotes;
    }

    /**
     * @return umbPriceDifference
     */
    public BigDecimal getUmbPriceDifference() {
        return umbPriceDifference;
    }

    /**
     * @param umbPriceDifference
     *            要设置的 umbPriceDifference
     */
    public void setUmbPriceDifference(BigDecimal umbPriceDifference) {
        this.umbPriceDifference = umbPriceDifference;
    }

    /**
     * @return upperLever
     */
    public boolean isUpperLever() {
        return upperLever;
    }

    /**
     * @param upperLever
     *            要设置的 upperLever
     */
    public void setUpperLever(boolean upperLever) {
        this.upperLever = upperLever;
    }

    @Override
    public void calMoney() throws Throwable {
        // For LID CLZ only item types CL and CZ post anything in this block; for other LIDs, NS
        // and ND post the positive difference to BSX and PRD, and every other item type posts the
        // negated SL and MS parts to PRY and PRV. The LID checks below are separate, so at most
        // one adds further keys; e.g. LID RO, item XX, differences 10/4/6 gives PRY -4, PRV -6 and
        // GBB or COC -10.
        if (this.getLID().equals("CLZ")) {
            if (this.settleVoucherDtl.getSettleItemType().equals("CL")) {
                // CL posts positive amounts: the full difference to BSX, the SL part to PRY and
                // the MS part to PRV.
                this.setTransMoney("BSX", this.getPriceDifference());
                this.setTransMoney_L("BSX", this.getPriceDifference());
                this.setTransMoney("PRY", this.getSLPriceDifference());
                this.setTransMoney_L("PRY", this.getSLPriceDifference());
                this.setTransMoney("PRV", this.getMSPriceDifference());
                this.setTransMoney_L("PRV", this.getMSPriceDifference());
            }
            // 存货调整
            if (this.settleVoucherDtl.getSettleItemType().equals("CZ")) {
                // CZ posts the same three amounts under the _R keys.
                this.setTransMoney("BSX_R", this.getPriceDifference());
                this.setTransMoney_L("BSX_R", this.getPriceDifference());
                this.setTransMoney("PRY_R", this.getSLPriceDifference());
                this.setTransMoney_L("PRY_R", this.getSLPriceDifference());
                this.setTransMoney("PRV_R", this.getMSPriceDifference());
                this.setTransMoney_L("PRV_R", this.getMSPriceDifference());
                // 单位调整科目有值时对应
                this.setTransMoney("UMB", this.getUmbPriceDifference());
                // UMB is written for every CZ line, as zero when no unit difference was set.
                this.setTransMoney_L("UMB", this.getUmbPriceDifference());
            }
        }
        // 不配比差异
        else if (this.settleVoucherDtl.getSettleItemType().equals("NS")) {
            // 记账
            this.setTransMoney("BSX", this.getPriceDifference());
            // NS and ND post identical amounts under identical keys.
            this.setTransMoney_L("BSX", this.getPriceDifference());
            this.setTransMoney("PRD", this.getPriceDifference());
            this.setTransMoney_L("PRD", this.getPriceDifference());
        }
        // 不可配比的差异
        else if (this.settleVoucherDtl.getSettleItemType().equals("ND")) {
            // 记账
            this.setTransMoney("BSX", this.getPriceDifference());
            this.setTransMoney_L("BSX", this.getPriceDifference());
            this.setTransMoney("PRD", this.getPriceDifference());
            this.setTransMoney_L("PRD", this.getPriceDifference());
        } else {
            // Signs are reversed here, unlike the CL, CZ, NS and ND branches.
            this.setTransMoney("PRY", this.getSLPriceDifference().negate());
            this.setTransMoney_L("PRY", this.getSLPriceDifference().negate());
            this.setTransMoney("PRV", this.getMSPriceDifference().negate());
            this.setTransMoney_L("PRV", this.getMSPriceDifference().negate());
        }

        if (this.getLID().equals("RO")) {
            // A detail with an account posts the negated difference to GBB, otherwise to COC.
            if (this.settleVoucherDtl.getAccountID() > 0) {
                this.setTransMoney("GBB", this.getPriceDifference().negate());
                this.setTransMoney_L("GBB", this.getPriceDifference().negate());
            } else {
                this.setTransMoney("COC", this.getPriceDifference().negate());
                this.setTransMoney_L("COC", this.getPriceDifference().negate());
            }
        }

        if (this.getLID().equals("MO")) {
            // MO adds the negated full difference under PRV_YZUPRV on top of whatever the item
            // type branch wrote.
            this.setTransMoney("PRV_YZUPRV", this.getPriceDifference().negate());
            this.setTransMoney_L("PRV_YZUPRV", this.getPriceDifference().negate());
        }

        // 已处理SAP处理方式-低层
        if (this.getLID().equals("W1")) {
            // W1 posts only the negated full difference, to WPM.
            this.setTransMoney("WPM", this.getPriceDifference().negate());
            this.setTransMoney_L("WPM", this.getPriceDifference().negate());
        }

        // 未处理SAP处理方式-顶层
        if (this.getLID().equals("W2")) {
            // With no source and upperLever false, full difference 10 and SL part 4 give PRM -10
            // and WPM -4; with upperLever true, only PRM is posted, with -4.
            if (this.srcSettleVoucherDtl == null) {// 顶层订单结算 前大后小 借方用 PME 余值结算科目
                if (!this.upperLever) {// 其他采购订单结算含工单
                    this.setTransMoney("PRM", this.getPriceDifference().negate());
                    this.setTransMoney_L("PRM", this.getPriceDifference().negate());
                    this.setTransMoney("WPM", this.getSLPriceDifference().negate());
                    this.setTransMoney_L("WPM", this.getSLPriceDifference().negate());
                } else {// 事业部结算 借方用 PME 余值结算科目
                    this.setTransMoney("PRM", this.getSLPriceDifference().negate());
                    this.setTransMoney_L("PRM", this.getSLPriceDifference().negate());
                }
            } else {// 低层订单结算只需处理类型PRV
                // Any detail with a source takes this path whatever upperLever holds.
                this.setTransMoney("PRV_YZUPRV", this.getPriceDifference().negate());
                this.setTransMoney_L("PRV_YZUPRV", this.getPriceDifference().negate());
            }
        }
    }

}
