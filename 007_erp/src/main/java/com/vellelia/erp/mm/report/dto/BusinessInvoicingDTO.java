/*
 * Holds one flat row of plant, material, storage-location and batch data together with three
 * BigDecimal quantities, a base unit, a grouping value, a special identity and optional vendor,
 * customer and sales-order-item references. It has no behaviour beyond getters, setters and a text
 * rendering, so whatever fills it decides every value, and no field is checked or derived here.
 */
package com.vellelia.erp.mm.report.dto;

import java.math.BigDecimal;

public class BusinessInvoicingDTO {
    /**
     * Plant, material and storage location are each kept as a numeric ID and a code; the two are
     * set independently and nothing here keeps them in step.
     */
    private Long plantID;
    private String plantCode;
    private Long materialID;
    private String materialCode;
    private String materialText;
    private Long storageLocationID;
    private String storageLocationCode;
    private String batchCode;
    /**
     * All fields are wrapper or object types that start as null, so an unset quantity reads as
     * null rather than zero and must be handled before any BigDecimal arithmetic.
     */
    private BigDecimal quantityC;
    private BigDecimal quantityI;
    private BigDecimal quantityO;
    private Long baseUnitID;
    private Integer groupIn;
    private String specialIdentity;
    private Long vendorID;
    private Long customerID;
    /**
     * The sales order item is kept as both a numeric ID and a string key, set through separate
     * setters with no link between them.
     */
    private Long saleOrderDtlID;
    private String saleOrderDtlIDItemKey;

    public Long getPlantID() {
        return plantID;
    }

    public void setPlantID(Long plantID) {
        this.plantID = plantID;
    }

    public String getPlantCode() {
        return plantCode;
    }

    public void setPlantCode(String plantCode) {
        this.plantCode = plantCode;
    }

    public Long getMaterialID() {
        return materialID;
    }

    public void setMaterialID(Long materialID) {
        this.materialID = materialID;
    }

    public String getMaterialCode() {
        return materialCode;
    }

    public void setMaterialCode(String materialCode) {
        this.materialCode = materialCode;
    }

    public String getMaterialText() {
        return materialText;
    }

    public void setMaterialText(String materialText) {
        this.materialText = materialText;
    }

    public Long getStorageLocationID() {
        return storageLocationID;
    }

    public void setStorageLocationID(Long storageLocationID) {
        this.storageLocationID = storageLocationID;
    }

    public String getStorageLocationCode() {
        return storageLocationCode;
    }

    public void setStorageLocationCode(String storageLocationCode) {
        this.storageLocationCode = storageLocationCode;
    }

    public String getBatchCode() {
        return batchCode;
    }

    public void setBatchCode(String batchCode) {
        this.batchCode = batchCode;
    }

    /**
     * The quantity accessors are named getQuantity_c, getQuantity_i and getQuantity_o, so under
     * the JavaBeans naming rule their properties are quantity_c, quantity_i and quantity_o, not
     * the field names; any result mapping or serializer that works by property name must use the
     * underscored forms.
     */
    public BigDecimal getQuantity_c() {
        return quantityC;
    }

    public void setQuantity_c(BigDecimal quantityC) {
        this.quantityC = quantityC;
    }

    public BigDecimal getQuantity_i() {
        return quantityI;
    }

    public void setQuantity_i(BigDecimal quantityI) {
        this.quantityI = quantityI;
    }

    public BigDecimal getQuantity_o() {
        return quantityO;
    }

    public void setQuantity_o(BigDecimal quantityO) {
        this.quantityO = quantityO;
    }

    public Long getBaseUnitID() {
        return baseUnitID;
    }

    public void setBaseUnitID(Long baseUnitID) {
        this.baseUnitID = baseUnitID;
    }

    public Integer getGroupIn() {
        return groupIn;
    }

    public void setGroupIn(Integer groupIn) {
        this.groupIn = groupIn;
    }

    public String getSpecialIdentity() {
        return specialIdentity;
    }

    public void setSpecialIdentity(String specialIdentity) {
        this.specialIdentity = specialIdentity;
    }

    public Long getVendorID() {
        return vendorID;
    }

    public void setVendorID(Long vendorID) {
        this.vendorID = vendorID;
    }

    public Long getCustomerID() {
        return customerID;
    }

    public void setCustomerID(Long customerID) {
        this.customerID = customerID;
    }

    public Long getSaleOrderDtlID() {
        return saleOrderDtlID;
    }

    public void setSaleOrderDtlID(Long saleOrderDtlID) {
        this.saleOrderDtlID = saleOrderDtlID;
    }

    public String getSaleOrderDtlIDItemKey() {
        return saleOrderDtlIDItemKey;
    }

    public void setSaleOrderDtlIDItemKey(String saleOrderDtlIDItemKey) {
        this.saleOrderDtlIDItemKey = saleOrderDtlIDItemKey;
    }

    @Override
    public String toString() {
        // Joins every field into one line, printing null for unset values; string fields are
        // wrapped in single quotes and numbers are not, so plantCode P1 and quantityC 5 appear as
        // plantCode='P1', quantityC=5.
        return "BusinessInvoicingVO{" +
                "plantID=" + plantID +
                ", plantCode='" + plantCode + '\'' +
                ", materialID=" + materialID +
                ", materialCode='" + materialCode + '\'' +
                ", materialText='" + materialText + '\'' +
                ", storageLocationID=" + storageLocationID +
                ", storageLocationCode='" + storageLocationCode + '\'' +
                ", batchCode='" + batchCode + '\'' +
                ", quantityC=" + quantityC +
                ", quantityI=" + quantityI +
                ", quantityO=" + quantityO +
                ", baseUnitID=" + baseUnitID +
                ", groupIn=" + groupIn +
                ", specialIdentity='" + specialIdentity + '\'' +
                ", vendorID=" + vendorID +
                ", customerID=" + customerID +
                ", saleOrderDtlID=" + saleOrderDtlID +
                ", saleOrderDtlIDItemKey='" + saleOrderDtlIDItemKey + '\'' +
                '}';
    }
}
