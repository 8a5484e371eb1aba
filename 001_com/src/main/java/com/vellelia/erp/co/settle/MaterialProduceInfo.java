/*
 * Holds the identity of produced material: plant, material, special identity, sales order and
 * item, valuation type and WBS element. toKey flattens all of these into one dash-joined string,
 * and toString gives a readable one-line dump. Instances are built through the static factory,
 * which sets every field from its parameters.
 */
package com.vellelia.erp.co.settle;

/**
 * 物料生产信息
 */
class MaterialProduceInfo {
    /**
     * toKey joins its parts with a literal "-" and with this constant alike.
     */
    public static final String SEPARATOR = "-";
    Long materialID;
    Long plantID;
    String specialIdentity;
    Long identityID;
    Long valuationTypeID;
    Long salesOrderID;
    Long salesOrderDtlID;
    int saleOrderItemRow;
    Long wbsID;

    @Override
    public String toString() {
        // The trailing CRLF lets several dumps be concatenated one per line.
        StringBuilder sb = new StringBuilder();
        sb.append("plantID=").append(this.plantID)
                .append(",materialID=").append(this.materialID)
                .append(",SpecialIdentity=").append(this.specialIdentity)
                .append(",IdentityID=").append(this.identityID)
                .append(",SalesOrderID=").append(this.salesOrderID)
                .append(",SaleOrderItemRow=").append(this.saleOrderItemRow)
                .append(",SalesOrderDtlID=").append(this.salesOrderDtlID)
                .append(",wbsID=").append(wbsID)
                .append(",valuationTypeID=").append(this.valuationTypeID).append("\r\n");
        return sb.toString();

    }

    public String toKey() {
        // Material comes first here, while plant comes first in toString. Null fields print as
        // "null". For material 10, plant 2, identity "E", row 0 and everything else null, the key
        // is "10-2-E-null-null-null-0-null-null".
        return this.materialID + "-" + this.plantID + "-" + this.specialIdentity + "-" + this.identityID + "-"
                + this.salesOrderID
                + "-" + this.salesOrderDtlID + "-" + this.saleOrderItemRow + "-" + this.valuationTypeID + SEPARATOR
                + this.wbsID;
    }

    /**
     * Parameters take plant before material; sorder is stored as the sales order item row.
     */
    static MaterialProduceInfo create(Long plantID, Long materialID, String specialIdentity, Long identityID,
                                      Long salesOrderID, Long SalesOrderDtlID, int sorder, Long valuationTypeID, Long wbsID) {
        MaterialProduceInfo mpi = new MaterialProduceInfo();
        mpi.plantID = plantID;
        mpi.materialID = materialID;
        mpi.specialIdentity = specialIdentity;
        mpi.identityID = identityID;
        mpi.salesOrderID = salesOrderID;
        mpi.saleOrderItemRow = sorder;
        mpi.valuationTypeID = valuationTypeID;
        mpi.salesOrderDtlID = SalesOrderDtlID;
        mpi.wbsID = wbsID;
        return mpi;
    }

}
