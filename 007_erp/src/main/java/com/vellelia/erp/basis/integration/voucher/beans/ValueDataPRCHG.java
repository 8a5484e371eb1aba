/*
 * Builds the valuation data for one line of a material price change document and turns it into
 * transaction amounts per posting key. The eight-argument constructor fills the bean in two steps:
 * first header fields, then the line's new prices, stock kind and material keys. The six-argument
 * constructor stores only the header and fills nothing. Callers set money and localMoney, which
 * default to zero, before calMoney runs. calMoney books those amounts under BSX and Material, the
 * bill amount under UMB, and the excess of the bill amount over money under PRD.
 */
package com.vellelia.erp.basis.integration.voucher.beans;

import com.vellelia.erp.billentity.EMM_ChangeMaterialPriceDtl;
import com.vellelia.erp.billentity.EMM_ChangeMaterialPriceHead;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;

import java.math.BigDecimal;

public class ValueDataPRCHG extends ValueData {

    private final EMM_ChangeMaterialPriceHead head;

    private EMM_ChangeMaterialPriceDtl dtl;

    /**
     * Inventory amount in document currency, supplied by the caller; BSX and Material take it as
     * is, and PRD uses it as the reference that the bill amount is compared against.
     */
    private BigDecimal money = BigDecimal.ZERO;

    /**
     * Local-currency counterpart of money, used the same way for the local amounts of BSX,
     * Material and PRD.
     */
    private BigDecimal localMoney = BigDecimal.ZERO;

    public ValueDataPRCHG(RichDocumentContext midContext, ValueBeans valueBeans, String documentNumber,
            Long documentVersion, Long oid, EMM_ChangeMaterialPriceHead head) throws Throwable {
        super(midContext, valueBeans, documentNumber, documentVersion, oid);
        this.head = head;
    }

    public ValueDataPRCHG(RichDocumentContext midContext, ValueBeans valueBeans, String documentNumber,
            Long documentVersion, Long oid, EMM_ChangeMaterialPriceHead head, EMM_ChangeMaterialPriceDtl dtl,
            String newPrice) throws Throwable {
        super(midContext, valueBeans, documentNumber, documentVersion, oid, newPrice);
        this.head = head;
        this.dtl = dtl;
        // dtl must already be assigned here because fillHeadInfo reads the line's item plant, and
        // the header is filled before the price detail.
        this.fillHeadInfo();
        this.fillPriceDetail();
    }

    private void fillPriceDetail() throws Throwable {
        setBeanDecimal("NewPrice", this.dtl.getNewPrice());
        setBeanDecimal("NewCurrentPrice", this.dtl.getNewCurrentPrice());
        setBeanDecimal("NewPriceQuantity", new BigDecimal(this.dtl.getNewPriceQuantity()));
        setBeanDecimal("NewStatisticalPrice", this.dtl.getNewStatisticalPrice());
        setBeanDecimal("ChangeValueMoney", this.dtl.getChangeValueMoney());
        setBeanDecimal("ChangeValueQuantity", this.dtl.getChangeValueQuantity());

        // Stock kind is "E" when the line references a sale order detail, otherwise "Q" when it
        // references a WBS element, otherwise "_"; a line carrying both references gets "E".
        String specialStock = "_";
        if (dtl.getSaleOrderDtlOID() > 0L) {
            specialStock = "E";
        } else if (dtl.getWBSElementID() > 0L) {
            specialStock = "Q";
        }

        this.setMaterialInfo(dtl.getGlobalValuationTypeID(), dtl.getMaterialID(), 0L, specialStock,
                dtl.getSaleOrderDtlOID(), dtl.getWBSElementID(), dtl.getBaseUnitID(), dtl.getDivisionID());

        // For "E" the sale order detail is loaded with loadNotNull to supply the SD bill and line
        // IDs and its assessment; "Q" lines get assessment "M", and "_" lines leave the assessment
        // untouched.
        if (specialStock.equalsIgnoreCase("E")) {
            ESD_SaleOrderDtl saleOrderDtl = ESD_SaleOrderDtl.loader(this.getMidContext())
                    .OID(this.dtl.getSaleOrderDtlOID()).loadNotNull();
            this.setSDBillID(saleOrderDtl.getSOID());
            this.setSDBillDtlID(this.dtl.getSaleOrderDtlOID());
            this.setAssessment(saleOrderDtl.getAssessment());
        } else if (specialStock.equalsIgnoreCase("Q")) {
            this.setAssessment("M");
        }
    }

    private void fillHeadInfo() throws Throwable {
        this.setTCode(this.head.getTCodeCode());
        this.setPlantID(this.dtl.getItemPlantID());
        this.setCompanyCodeID(this.head.getCompanyCodeID());
        // The document date is taken from the current date, while the posting date comes from the
        // header.
        this.setDocumentDate(ERPDateUtil.getNowDateLong());
        this.setPostingDate(this.head.getPostingDate());
        this.setDocumentNumber(this.head.getDocumentNumber());
        this.setVoucherHeadText(this.head.getDocumentNumber());
        this.setBusinessTransactionCode("RMPR");
    }

    @Override
    public void calMoney() throws Throwable {
        // Lines whose material ID is 0 or below get no transaction amounts at all; otherwise the
        // keys are set in the order BSX, Material, PRD, UMB.
        if (getMaterialID() > 0) {
            setBsxTransMoney();
            setMaterialTransMoney();
            setPrdTransMoney();
            setUmbTransMoney();
        }
    }

    private void setUmbTransMoney() throws Throwable {
        // UMB takes the bill amount for document currency and the local bill amount for local
        // currency.
        setTransMoney("UMB", this.getBillMoney());
        if (isCurPeriodPost()) {
            setTransMoney_L("UMB", this.getBillMoney_L());
        } else {
            setTransMoney_L("UMB", this.getBillMoney_L());
        }
    }

    private void setBsxTransMoney() throws Throwable {
        // BSX carries money and localMoney exactly as the caller set them, or zero if they were
        // never set.
        setTransMoney("BSX", this.getMoney());
        if (isCurPeriodPost()) {
            setTransMoney_L("BSX", this.getLocalMoney());
        } else {
            setTransMoney_L("BSX", this.getLocalMoney());
        }

    }

    private void setPrdTransMoney() throws Throwable {
        // PRD takes the price difference: with a bill amount of 120 and money of 100 it gets 20.
        BigDecimal packagePrice = this.getDiffMoney();
        BigDecimal packagePrice_L = this.getDiffMoney_L();
        setTransMoney("PRD", packagePrice);
        setTransMoney_L("PRD", packagePrice_L);
    }

    private void setMaterialTransMoney() throws Throwable {
        BigDecimal money = this.getMoney();
        BigDecimal money_L = this.getLocalMoney();
        setTransMoney("Material", money);
        setTransMoney_L("Material", money_L);
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    public void setLocalMoney(BigDecimal localMoney) {
        this.localMoney = localMoney;
    }

    public BigDecimal getMoney() throws Throwable {
        return money;
    }

    public BigDecimal getLocalMoney() throws Throwable {
        return localMoney;
    }

    public BigDecimal getDiffMoney() throws Throwable {
        // The document-currency difference keeps whatever scale the subtraction yields; only the
        // local difference is rescaled.
        return getBillMoney().subtract(getReferenceMoney());
    }

    public BigDecimal getDiffMoney_L() throws Throwable {
        // The local difference is rescaled to two decimals with the inherited RoundingMode; for
        // example, 120.456 minus 100 gives 20.456 before rounding to two places.
        return getBillMoney_L().subtract(getReferenceMoney_L()).setScale(2, RoundingMode);
    }

    /**
     * 参考金额：记入库存(BSX)的金额，账单金额超出它的部分为价差
     */
    public BigDecimal getReferenceMoney() throws Throwable {
        return getMoney();
    }

    public BigDecimal getReferenceMoney_L() throws Throwable {
        return getLocalMoney();
    }

    @Override
    public int getRevaluationDirection() throws Throwable {
        // Opposite of the line direction: a line direction of 1 yields -1.
        return this.getLineDirection() * -1;
    }
}
