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
 * EGS_IGGRIRLiquidationDtl(EGS_IGGRIRLiquidationDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_IGGRIRLiquidationDtl extends AbstractTableEntity {
    /**
     * Table name; the standalone constructor uses it as the fixed tableKey.
     */
    public static final String EGS_IGGRIRLiquidationDtl = "EGS_IGGRIRLiquidationDtl";
    /**
     * Calls only super(); no context, table or row is set here.
     */
    protected EGS_IGGRIRLiquidationDtl() {
        super();
    }
    
    /**
     * Bill-bound row under the caller's tableKey; getTableEntitie uses this constructor to wrap
     * rows of the parent's document.
     */
    public EGS_IGGRIRLiquidationDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row with tableKey fixed to the table name; billEntity is not assigned here.
     */
    public EGS_IGGRIRLiquidationDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_IGGRIRLiquidationDtl;
    }
    
    /**
     * Returns the billEntity field, which only the bill-bound constructor sets in this class.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Supplies the bill key constant of the IGGRIRLiquidationBill class.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return IGGRIRLiquidationBill.IGGRIRLiquidationBill;
    }
    
    /**
     * Column key constants, each equal to its own name; getters, setters and key2ColumnNames all
     * use them.
     */
    public static final String AccountAssignmentCategoryID = "AccountAssignmentCategoryID";
    public static final String ConditionRecordID = "ConditionRecordID";
    public static final String DIFGRIR = "DIFGRIR";
    public static final String DifQuanty = "DifQuanty";
    public static final String DiffGRIRMoney = "DiffGRIRMoney";
    public static final String DiffGRIRQuantity = "DiffGRIRQuantity";
    public static final String InvoiceQuantity = "InvoiceQuantity";
    public static final String InvouceQuanty = "InvouceQuanty";
    public static final String MSEGQuantity = "MSEGQuantity";
    public static final String MSEGQuanty = "MSEGQuanty";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String OrderBillDDtlID = "OrderBillDDtlID";
    public static final String OrderBillID = "OrderBillID";
    public static final String OrderDate = "OrderDate";
    public static final String OrderNo = "OrderNo";
    public static final String OrderRowNo = "OrderRowNo";
    public static final String PlantID = "PlantID";
    public static final String PurchaseOrderDtlOID = "PurchaseOrderDtlOID";
    public static final String PurchaseOrderSOID = "PurchaseOrderSOID";
    public static final String ReferenceID = "ReferenceID";
    public static final String Sequence = "Sequence";
    public static final String ShortText = "ShortText";
    /**
     * Static map shared by every instance, with 23 identity entries; a key outside them looks up
     * to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountAssignmentCategoryID", AccountAssignmentCategoryID);
        key2ColumnNames.put("ConditionRecordID", ConditionRecordID);
        key2ColumnNames.put("DIFGRIR", DIFGRIR);
        key2ColumnNames.put("DifQuanty", DifQuanty);
        key2ColumnNames.put("DiffGRIRMoney", DiffGRIRMoney);
        key2ColumnNames.put("DiffGRIRQuantity", DiffGRIRQuantity);
        key2ColumnNames.put("InvoiceQuantity", InvoiceQuantity);
        key2ColumnNames.put("InvouceQuanty", InvouceQuanty);
        key2ColumnNames.put("MSEGQuantity", MSEGQuantity);
        key2ColumnNames.put("MSEGQuanty", MSEGQuanty);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderBillDDtlID", OrderBillDDtlID);
        key2ColumnNames.put("OrderBillID", OrderBillID);
        key2ColumnNames.put("OrderDate", OrderDate);
        key2ColumnNames.put("OrderNo", OrderNo);
        key2ColumnNames.put("OrderRowNo", OrderRowNo);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PurchaseOrderDtlOID", PurchaseOrderDtlOID);
        key2ColumnNames.put("PurchaseOrderSOID", PurchaseOrderSOID);
        key2ColumnNames.put("ReferenceID", ReferenceID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("ShortText", ShortText);
    }

    /**
     * Resolves a key through key2ColumnNames; unknown keys give null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each Long ID column has a getter through value_Long and a setter through valueByColumnName
     * that returns this for chaining.
     */
    public Long getAccountAssignmentCategoryID() throws Throwable {
        return value_Long(AccountAssignmentCategoryID);
    }
    
    public EGS_IGGRIRLiquidationDtl setAccountAssignmentCategoryID(Long value) throws Throwable {
        valueByColumnName(AccountAssignmentCategoryID, value);
        return this;
    }
    
    public Long getConditionRecordID() throws Throwable {
        return value_Long(ConditionRecordID);
    }
    
    public EGS_IGGRIRLiquidationDtl setConditionRecordID(Long value) throws Throwable {
        valueByColumnName(ConditionRecordID, value);
        return this;
    }
    
    /**
     * DIFGRIR is a BigDecimal column of its own, separate from DiffGRIRMoney and DiffGRIRQuantity,
     * so writing one leaves the others unchanged.
     */
    public BigDecimal getDIFGRIR() throws Throwable {
        return value_BigDecimal(DIFGRIR);
    }
    
    public EGS_IGGRIRLiquidationDtl setDIFGRIR(BigDecimal value) throws Throwable {
        valueByColumnName(DIFGRIR, value);
        return this;
    }
    
    /**
     * DifQuanty is also separate from DiffGRIRQuantity; both hold BigDecimal values.
     */
    public BigDecimal getDifQuanty() throws Throwable {
        return value_BigDecimal(DifQuanty);
    }
    
    public EGS_IGGRIRLiquidationDtl setDifQuanty(BigDecimal value) throws Throwable {
        valueByColumnName(DifQuanty, value);
        return this;
    }
    
    /**
     * DiffGRIRMoney is read and written as a BigDecimal.
     */
    public BigDecimal getDiffGRIRMoney() throws Throwable {
        return value_BigDecimal(DiffGRIRMoney);
    }
    
    public EGS_IGGRIRLiquidationDtl setDiffGRIRMoney(BigDecimal value) throws Throwable {
        valueByColumnName(DiffGRIRMoney, value);
        return this;
    }
    
    public BigDecimal getDiffGRIRQuantity() throws Throwable {
        return value_BigDecimal(DiffGRIRQuantity);
    }
    
    public EGS_IGGRIRLiquidationDtl setDiffGRIRQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(DiffGRIRQuantity, value);
        return this;
    }
    
    /**
     * InvoiceQuantity holds a BigDecimal and is a different column from InvouceQuanty below.
     */
    public BigDecimal getInvoiceQuantity() throws Throwable {
        return value_BigDecimal(InvoiceQuantity);
    }
    
    public EGS_IGGRIRLiquidationDtl setInvoiceQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(InvoiceQuantity, value);
        return this;
    }
    
    /**
     * InvouceQuanty takes a String and has no getter here; setting it does not touch
     * InvoiceQuantity.
     */
    public EGS_IGGRIRLiquidationDtl setInvouceQuanty(String value) throws Throwable {
        valueByColumnName(InvouceQuanty, value);
        return this;
    }
    
    /**
     * MSEGQuantity holds a BigDecimal and is a different column from MSEGQuanty.
     */
    public BigDecimal getMSEGQuantity() throws Throwable {
        return value_BigDecimal(MSEGQuantity);
    }
    
    public EGS_IGGRIRLiquidationDtl setMSEGQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(MSEGQuantity, value);
        return this;
    }
    
    /**
     * MSEGQuanty takes a String and has only a setter; MSEGQuantity is not changed by it.
     */
    public EGS_IGGRIRLiquidationDtl setMSEGQuanty(String value) throws Throwable {
        valueByColumnName(MSEGQuanty, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public EGS_IGGRIRLiquidationDtl setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * OID has a getter and no setter in this class.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OrderBillDDtlID and OrderBillID each have their own Long getter and setter.
     */
    public Long getOrderBillDDtlID() throws Throwable {
        return value_Long(OrderBillDDtlID);
    }
    
    public EGS_IGGRIRLiquidationDtl setOrderBillDDtlID(Long value) throws Throwable {
        valueByColumnName(OrderBillDDtlID, value);
        return this;
    }
    
    public Long getOrderBillID() throws Throwable {
        return value_Long(OrderBillID);
    }
    
    public EGS_IGGRIRLiquidationDtl setOrderBillID(Long value) throws Throwable {
        valueByColumnName(OrderBillID, value);
        return this;
    }
    
    /**
     * OrderDate is read and written as a Long, not as a date type.
     */
    public Long getOrderDate() throws Throwable {
        return value_Long(OrderDate);
    }
    
    public EGS_IGGRIRLiquidationDtl setOrderDate(Long value) throws Throwable {
        valueByColumnName(OrderDate, value);
        return this;
    }
    
    /**
     * OrderNo is read and written as a String.
     */
    public String getOrderNo() throws Throwable {
        return value_String(OrderNo);
    }
    
    public EGS_IGGRIRLiquidationDtl setOrderNo(String value) throws Throwable {
        valueByColumnName(OrderNo, value);
        return this;
    }
    
    /**
     * OrderRowNo is kept as a String, not a number, in both its getter and its setter.
     */
    public String getOrderRowNo() throws Throwable {
        return value_String(OrderRowNo);
    }
    
    public EGS_IGGRIRLiquidationDtl setOrderRowNo(String value) throws Throwable {
        valueByColumnName(OrderRowNo, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public EGS_IGGRIRLiquidationDtl setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * PurchaseOrderDtlOID and PurchaseOrderSOID are independent Long columns, each with its own
     * getter and setter.
     */
    public Long getPurchaseOrderDtlOID() throws Throwable {
        return value_Long(PurchaseOrderDtlOID);
    }
    
    public EGS_IGGRIRLiquidationDtl setPurchaseOrderDtlOID(Long value) throws Throwable {
        valueByColumnName(PurchaseOrderDtlOID, value);
        return this;
    }
    
    public Long getPurchaseOrderSOID() throws Throwable {
        return value_Long(PurchaseOrderSOID);
    }
    
    public EGS_IGGRIRLiquidationDtl setPurchaseOrderSOID(Long value) throws Throwable {
        valueByColumnName(PurchaseOrderSOID, value);
        return this;
    }
    
    public Long getReferenceID() throws Throwable {
        return value_Long(ReferenceID);
    }
    
    public EGS_IGGRIRLiquidationDtl setReferenceID(Long value) throws Throwable {
        valueByColumnName(ReferenceID, value);
        return this;
    }
    
    /**
     * Sequence is read and written as an int through value_Int and valueByColumnName.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public EGS_IGGRIRLiquidationDtl setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    /**
     * ShortText is read and written as a String.
     */
    public String getShortText() throws Throwable {
        return value_String(ShortText);
    }
    
    public EGS_IGGRIRLiquidationDtl setShortText(String value) throws Throwable {
        valueByColumnName(ShortText, value);
        return this;
    }
    
    /**
     * Reads the row's OID column through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * A document table under tableKey, even an empty one, gives an EntityArrayList bound to
     * parent, tableKey, clz and map.
     */
    public static List<EGS_IGGRIRLiquidationDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_IGGRIRLiquidationDtl> clz, final Map<Long, EGS_IGGRIRLiquidationDtl> map) throws Throwable {
        List<EGS_IGGRIRLiquidationDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EGS_IGGRIRLiquidationDtl>(context, parent, tableKey, clz, map);
        } else {
            // Without such a table, the list comes from EntityUtil.newSmallArrayList and is not
            // bound to parent.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent or empty, or when no row carries this OID.
     */
    public static EGS_IGGRIRLiquidationDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_IGGRIRLiquidationDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only the first matching index is used; a filter result of {1, 6} wraps row 1.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The entity keeps parent and the caller's tableKey, so later reads and writes go to
            // that document table.
            result = new EGS_IGGRIRLiquidationDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
