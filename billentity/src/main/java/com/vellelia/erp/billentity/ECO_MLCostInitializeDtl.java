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
 * ECO_MLCostInitializeDtl(ECO_MLCostInitializeDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_MLCostInitializeDtl extends AbstractTableEntity {
    public static final String ECO_MLCostInitializeDtl = "ECO_MLCostInitializeDtl";
    /**
     * Protected, so only subclasses and classes in this package can build an empty entity; it
     * gives the superclass no context, table or row.
     */
    protected ECO_MLCostInitializeDtl() {
        super();
    }
    
    /**
     * Binds one row of a parent bill's table: data and rowIndex pick the row, oid is its OID,
     * billEntity is kept for getBillEntity, and tableKey is whatever key the caller looked the
     * table up under, which getTableEntitie passes through unchanged.
     */
    public ECO_MLCostInitializeDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a row with no parent bill: billEntity is not assigned here, and tableKey is fixed to
     * this table's own constant instead of a caller-supplied key.
     */
    public ECO_MLCostInitializeDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_MLCostInitializeDtl;
    }
    
    /**
     * Returns the parent bill stored by the six-argument constructor; the four-argument
     * constructor does not store one.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the key of the bill this table belongs to, taken from the CO_MLCostInitialize
     * constant rather than a literal so the two stay in step.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_MLCostInitialize.CO_MLCostInitialize;
    }
    
    /**
     * Column keys; each constant's value is the same text as its name, and the getters and setters
     * pass these constants to the inherited read and write helpers.
     */
    public static final String ActualValue = "ActualValue";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String GlobalValuationTypeID = "GlobalValuationTypeID";
    public static final String ImportCheckMessage = "ImportCheckMessage";
    public static final String MLVoucherDtlOID = "MLVoucherDtlOID";
    public static final String MLVoucherSOID = "MLVoucherSOID";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String PriceDifference = "PriceDifference";
    public static final String SaleOrderDtlOID = "SaleOrderDtlOID";
    public static final String SaleOrderItemNumber = "SaleOrderItemNumber";
    public static final String SaleOrderSOID = "SaleOrderSOID";
    public static final String StockChangeValue = "StockChangeValue";
    public static final String TransactionType = "TransactionType";
    public static final String ValueType = "ValueType";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Maps a field key to its column name; every entry maps a string to an equal string, so the
     * map is in effect the set of keys this entity knows.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActualValue", ActualValue);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("GlobalValuationTypeID", GlobalValuationTypeID);
        key2ColumnNames.put("ImportCheckMessage", ImportCheckMessage);
        key2ColumnNames.put("MLVoucherDtlOID", MLVoucherDtlOID);
        key2ColumnNames.put("MLVoucherSOID", MLVoucherSOID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PriceDifference", PriceDifference);
        key2ColumnNames.put("SaleOrderDtlOID", SaleOrderDtlOID);
        key2ColumnNames.put("SaleOrderItemNumber", SaleOrderItemNumber);
        key2ColumnNames.put("SaleOrderSOID", SaleOrderSOID);
        key2ColumnNames.put("StockChangeValue", StockChangeValue);
        key2ColumnNames.put("TransactionType", TransactionType);
        key2ColumnNames.put("ValueType", ValueType);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    /**
     * Resolves a key through key2ColumnNames: "PlantID" gives "PlantID", while a key not in the
     * map, such as "Quantity", gives null because HashMap.get returns null for an absent key.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads ActualValue of this entity's row as a BigDecimal through the inherited
     * value_BigDecimal helper.
     */
    public BigDecimal getActualValue() throws Throwable {
        return value_BigDecimal(ActualValue);
    }
    
    /**
     * Writes the value into this row and returns this, so writes chain, e.g.
     * dtl.setActualValue(a).setPriceDifference(p).
     */
    public ECO_MLCostInitializeDtl setActualValue(BigDecimal value) throws Throwable {
        valueByColumnName(ActualValue, value);
        return this;
    }
    
    /**
     * CompanyCodeID has only a setter; the value is written into the row by column name.
     */
    public ECO_MLCostInitializeDtl setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    /**
     * Reads the valuation type ID as a Long; this column has no setter in this class.
     */
    public Long getGlobalValuationTypeID() throws Throwable {
        return value_Long(GlobalValuationTypeID);
    }
    
    public ECO_MLCostInitializeDtl setImportCheckMessage(String value) throws Throwable {
        valueByColumnName(ImportCheckMessage, value);
        return this;
    }
    
    /**
     * MLVoucherDtlOID and MLVoucherSOID each have a getter and setter pair that read and write
     * Long values in the same row.
     */
    public Long getMLVoucherDtlOID() throws Throwable {
        return value_Long(MLVoucherDtlOID);
    }
    
    public ECO_MLCostInitializeDtl setMLVoucherDtlOID(Long value) throws Throwable {
        valueByColumnName(MLVoucherDtlOID, value);
        return this;
    }
    
    public Long getMLVoucherSOID() throws Throwable {
        return value_Long(MLVoucherSOID);
    }
    
    public ECO_MLCostInitializeDtl setMLVoucherSOID(Long value) throws Throwable {
        valueByColumnName(MLVoucherSOID, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public ECO_MLCostInitializeDtl setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * Reads the OID column of the current row; primaryID returns this value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ECO_MLCostInitializeDtl setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public BigDecimal getPriceDifference() throws Throwable {
        return value_BigDecimal(PriceDifference);
    }
    
    public ECO_MLCostInitializeDtl setPriceDifference(BigDecimal value) throws Throwable {
        valueByColumnName(PriceDifference, value);
        return this;
    }
    
    public Long getSaleOrderDtlOID() throws Throwable {
        return value_Long(SaleOrderDtlOID);
    }
    
    public ECO_MLCostInitializeDtl setSaleOrderDtlOID(Long value) throws Throwable {
        valueByColumnName(SaleOrderDtlOID, value);
        return this;
    }
    
    /**
     * SaleOrderItemNumber is read and written as a primitive int through value_Int, unlike the
     * Long ID columns.
     */
    public int getSaleOrderItemNumber() throws Throwable {
        return value_Int(SaleOrderItemNumber);
    }
    
    public ECO_MLCostInitializeDtl setSaleOrderItemNumber(int value) throws Throwable {
        valueByColumnName(SaleOrderItemNumber, value);
        return this;
    }
    
    public Long getSaleOrderSOID() throws Throwable {
        return value_Long(SaleOrderSOID);
    }
    
    public ECO_MLCostInitializeDtl setSaleOrderSOID(Long value) throws Throwable {
        valueByColumnName(SaleOrderSOID, value);
        return this;
    }
    
    public BigDecimal getStockChangeValue() throws Throwable {
        return value_BigDecimal(StockChangeValue);
    }
    
    public ECO_MLCostInitializeDtl setStockChangeValue(BigDecimal value) throws Throwable {
        valueByColumnName(StockChangeValue, value);
        return this;
    }
    
    public ECO_MLCostInitializeDtl setTransactionType(String value) throws Throwable {
        valueByColumnName(TransactionType, value);
        return this;
    }
    
    public String getValueType() throws Throwable {
        return value_String(ValueType);
    }
    
    public ECO_MLCostInitializeDtl setValueType(String value) throws Throwable {
        valueByColumnName(ValueType, value);
        return this;
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public ECO_MLCostInitializeDtl setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    /**
     * Identifies the entity by its OID column, so primaryID and getOID always agree.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Gives the parent bill's rows of the table named by tableKey as entities of class clz: when
     * the parent's document holds that table, an EntityArrayList built from context, parent,
     * tableKey, clz and map is returned; otherwise a fresh small list from EntityUtil.
     */
    public static List<ECO_MLCostInitializeDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_MLCostInitializeDtl> clz, final Map<Long, ECO_MLCostInitializeDtl> map) throws Throwable {
        List<ECO_MLCostInitializeDtl> result = null;

        // Looks the table up in the parent's document; a null result means the document has no
        // table under this key.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_MLCostInitializeDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid in the parent's table under tableKey and wraps it;
     * returns null when the table is missing, has no rows, or has no matching OID.
     */
    public static ECO_MLCostInitializeDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_MLCostInitializeDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips the filter on an empty table and leaves result null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of the rows whose OID system field equals oid.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // Either a null or an empty index array counts as no match.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // If several rows share the OID, only the first index is used; e.g. indexes {3, 7}
            // give an entity on row 3, bound to the parent and tableKey.
            result = new ECO_MLCostInitializeDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
