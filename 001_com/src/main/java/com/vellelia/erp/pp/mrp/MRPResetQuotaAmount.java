/*
 * Holds the values for resetting a quota amount: a type code, a planned order ID and amount, a
 * requisition detail ID and amount, and a detail ID. It has only getters and setters, with no
 * checks or derived values.
 */
package com.vellelia.erp.pp.mrp;

import java.math.BigDecimal;

public class MRPResetQuotaAmount {
    /**
     * type defaults to 0, and every other field stays null until set, so callers must check before
     * unboxing or doing arithmetic.
     */
    private int type;
    private Long planOrderID;
    private BigDecimal planOrderAmount;
    private Long requisitionDtlID;
    private BigDecimal requisitionAmount;
    private Long billDtlID4ArrangementDtl;
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public Long getPlanOrderID() {
        return planOrderID;
    }
    public void setPlanOrderID(Long planOrderID) {
        this.planOrderID = planOrderID;
    }
    public BigDecimal getPlanOrderAmount() {
        return planOrderAmount;
    }
    public void setPlanOrderAmount(BigDecimal planOrderAmount) {
        this.planOrderAmount = planOrderAmount;
    }
    public Long getRequisitionDtlID() {
        return requisitionDtlID;
    }
    public void setRequisitionDtlID(Long requisitionDtlID) {
        this.requisitionDtlID = requisitionDtlID;
    }
    public BigDecimal getRequisitionAmount() {
        return requisitionAmount;
    }
    public void setRequisitionAmount(BigDecimal requisitionAmount) {
        this.requisitionAmount = requisitionAmount;
    }
    public Long getBillDtlID4ArrangementDtl() {
        return billDtlID4ArrangementDtl;
    }
    public void setBillDtlID4ArrangementDtl(Long billDtlID4ArrangementDtl) {
        this.billDtlID4ArrangementDtl = billDtlID4ArrangementDtl;
    }
    
}
