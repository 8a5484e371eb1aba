/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ESD_CheckOrderDtl(ESD_CheckOrderDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_CheckOrderDtl extends AbstractTableEntity {
    /**
     * Table key used by the standalone constructor and by ESD_CheckOrderDtl_Loader.
     */
    public static final String ESD_CheckOrderDtl = "ESD_CheckOrderDtl";
    protected ESD_CheckOrderDtl() {
        super();
    }
    
    /**
     * Child-row form: attaches the row to its parent bill entity and to the caller's table key.
     * getTableEntitie builds its entities this way.
     */
    public ESD_CheckOrderDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by the loader. It sets the default table key and does not assign
     * billEntity.
     */
    public ESD_CheckOrderDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_CheckOrderDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the SD_CheckOrder constant as the bill this detail table belongs to.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return SD_CheckOrder.SD_CheckOrder;
    }
    
    public static final String BillingDocumentTypeID = "BillingDocumentTypeID";
    public static final String BusinessQuantity = "BusinessQuantity";
    public static final String DistributionChannelID = "DistributionChannelID";
    public static final String DivisionID = "DivisionID";
    public static final String DocumentDate = "DocumentDate";
    public static final String InvoiceQuantity = "InvoiceQuantity";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String RemainderInvoiceQuantity = "RemainderInvoiceQuantity";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    public static final String Sequence = "Sequence";
    public static final String ShippingPointID = "ShippingPointID";
    public static final String SoldToPartyID = "SoldToPartyID";
    public static final String SrcBillDtlID = "SrcBillDtlID";
    public static final String SrcDocumentNumber = "SrcDocumentNumber";
    public static final String SrcOrderType = "SrcOrderType";
    public static final String SrcSOID = "SrcSOID";
    /**
     * Maps each key to the identical column name and is filled once by the static block.
     * getColumnNameByKey returns null for keys not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BillingDocumentTypeID", BillingDocumentTypeID);
        key2ColumnNames.put("BusinessQuantity", BusinessQuantity);
        key2ColumnNames.put("DistributionChannelID", DistributionChannelID);
        key2ColumnNames.put("DivisionID", DivisionID);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("InvoiceQuantity", InvoiceQuantity);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RemainderInvoiceQuantity", RemainderInvoiceQuantity);
        key2ColumnNames.put("SaleOrganizationID", SaleOrganizationID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("ShippingPointID", ShippingPointID);
        key2ColumnNames.put("SoldToPartyID", SoldToPartyID);
        key2ColumnNames.put("SrcBillDtlID", SrcBillDtlID);
        key2ColumnNames.put("SrcDocumentNumber", SrcDocumentNumber);
        key2ColumnNames.put("SrcOrderType", SrcOrderType);
        key2ColumnNames.put("SrcSOID", SrcSOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the bound row's BillingDocumentTypeID column as a Long.
     */
    public Long getBillingDocumentTypeID() throws Throwable {
        return value_Long(BillingDocumentTypeID);
    }
    
    /**
     * Writes value into this row's BillingDocumentTypeID column through valueByColumnName and
     * returns this, so setters chain, e.g.
     * dtl.setMaterialID(m).setSequence(1).setInvoiceQuantity(q). Every setter below works the same
     * way on its own column.
     */
    public ESD_CheckOrderDtl setBillingDocumentTypeID(Long value) throws Throwable {
        valueByColumnName(BillingDocumentTypeID, value);
        return this;
    }
    
    /**
     * BusinessQuantity is written as a BigDecimal, the same type used for the invoice quantities.
     */
    public ESD_CheckOrderDtl setBusinessQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BusinessQuantity, value);
        return this;
    }
    
    public ESD_CheckOrderDtl setDistributionChannelID(Long value) throws Throwable {
        valueByColumnName(DistributionChannelID, value);
        return this;
    }
    
    public ESD_CheckOrderDtl setDivisionID(Long value) throws Throwable {
        valueByColumnName(DivisionID, value);
        return this;
    }
    
    /**
     * DocumentDate takes a Long value, not a date object.
     */
    public ESD_CheckOrderDtl setDocumentDate(Long value) throws Throwable {
        valueByColumnName(DocumentDate, value);
        return this;
    }
    
    /**
     * Read as a BigDecimal. setInvoiceQuantity writes the same column with the same type.
     */
    public BigDecimal getInvoiceQuantity() throws Throwable {
        return value_BigDecimal(InvoiceQuantity);
    }
    
    public ESD_CheckOrderDtl setInvoiceQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(InvoiceQuantity, value);
        return this;
    }
    
    public ESD_CheckOrderDtl setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Read as a BigDecimal. setRemainderInvoiceQuantity below writes it back with the same type.
     */
    public BigDecimal getRemainderInvoiceQuantity() throws Throwable {
        return value_BigDecimal(RemainderInvoiceQuantity);
    }
    
    public ESD_CheckOrderDtl setRemainderInvoiceQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(RemainderInvoiceQuantity, value);
        return this;
    }
    
    public ESD_CheckOrderDtl setSaleOrganizationID(Long value) throws Throwable {
        valueByColumnName(SaleOrganizationID, value);
        return this;
    }
    
    /**
     * Sequence takes a primitive int, so null cannot be passed for it.
     */
    public ESD_CheckOrderDtl setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    public ESD_CheckOrderDtl setShippingPointID(Long value) throws Throwable {
        valueByColumnName(ShippingPointID, value);
        return this;
    }
    
    public ESD_CheckOrderDtl setSoldToPartyID(Long value) throws Throwable {
        valueByColumnName(SoldToPartyID, value);
        return this;
    }
    
    /**
     * Reads SrcBillDtlID as a Long. SrcDocumentNumber, SrcOrderType and SrcSOID are the other
     * source fields written by the setters below.
     */
    public Long getSrcBillDtlID() throws Throwable {
        return value_Long(SrcBillDtlID);
    }
    
    public ESD_CheckOrderDtl setSrcBillDtlID(Long value) throws Throwable {
        valueByColumnName(SrcBillDtlID, value);
        return this;
    }
    
    public String getSrcDocumentNumber() throws Throwable {
        return value_String(SrcDocumentNumber);
    }
    
    public ESD_CheckOrderDtl setSrcDocumentNumber(String value) throws Throwable {
        valueByColumnName(SrcDocumentNumber, value);
        return this;
    }
    
    public String getSrcOrderType() throws Throwable {
        return value_String(SrcOrderType);
    }
    
    public ESD_CheckOrderDtl setSrcOrderType(String value) throws Throwable {
        valueByColumnName(SrcOrderType, value);
        return this;
    }
    
    public ESD_CheckOrderDtl setSrcSOID(Long value) throws Throwable {
        valueByColumnName(SrcSOID, value);
        return this;
    }
    
    /**
     * The primary id is the value in the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader for queries on this table. Each call gets its own loader with its own
     * conditions.
     */
    public static ESD_CheckOrderDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_CheckOrderDtl_Loader(context);
    }
    /**
     * Returns the rows of table tableKey in the parent's document as entities. A table that
     * exists, even with zero rows, yields an EntityArrayList built with clz and map. A missing
     * table yields a list from EntityUtil.newSmallArrayList().
     */
    public static List<ESD_CheckOrderDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_CheckOrderDtl> clz, final Map<Long, ESD_CheckOrderDtl> map) throws Throwable {
        List<ESD_CheckOrderDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ESD_CheckOrderDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row by system OID in the parent's table tableKey. A missing or empty table, or
     * no matching row, gives null.
     */
    public static ESD_CheckOrderDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_CheckOrderDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of the rows whose OID equals oid. A null or empty
            // result returns null.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The entity wraps the first match. With bks = {2, 5}, row 2 is used.
            result = new ESD_CheckOrderDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
