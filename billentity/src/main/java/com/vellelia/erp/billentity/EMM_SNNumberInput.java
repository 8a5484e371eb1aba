/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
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
 * EMM_SNNumberInput(EMM_SNNumberInput)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_SNNumberInput extends AbstractTableEntity {
    /**
     * Table key of this entity. The four-argument constructor, and through it parseRowset and the
     * loader, use it as tableKey.
     */
    public static final String EMM_SNNumberInput = "EMM_SNNumberInput";
    protected EMM_SNNumberInput() {
        super();
    }
    
    /**
     * Binds the row to a parent bill entity and to the supplied table key. getTableEntitie uses
     * this form when it finds a row in the parent's document.
     */
    public EMM_SNNumberInput(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row wrapper with no parent bill; the table key is fixed to EMM_SNNumberInput.
     * Both parseRowset and the loader build rows this way.
     */
    public EMM_SNNumberInput(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_SNNumberInput;
    }
    
    /**
     * Wraps a single row without reading it. The caller must pass the OID that belongs to
     * rowIndex, because this method does not check it.
     */
    public static EMM_SNNumberInput parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EMM_SNNumberInput(context, data, oid, rowIndex);
    }
    
    /**
     * Wraps every row of data in order, reading each row's OID from the system OID column. A null
     * table gives null and a table with zero rows gives an empty list. For example, three rows
     * give three entities at indexes 0, 1 and 2.
     */
    public static List<EMM_SNNumberInput> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<EMM_SNNumberInput> result = new ArrayList<EMM_SNNumberInput>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EMM_SNNumberInput resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Same as the two-argument form but with a null context, so the entities carry no
     * RichDocumentContext.
     */
    public static List<EMM_SNNumberInput> parseRowset(DataTable data) throws Throwable {
        return parseRowset(null, data);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports MM_Allocate's key as the bill key for this table's metadata.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_Allocate.MM_Allocate;
    }
    
    public static final String IsEqual = "IsEqual";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String SNMaterialID = "SNMaterialID";
    public static final String SNNumber = "SNNumber";
    public static final String SNPlantID = "SNPlantID";
    public static final String SNReferenceBillKey = "SNReferenceBillKey";
    public static final String SOID = "SOID";
    public static final String SrcSNInventoryBillDtlID = "SrcSNInventoryBillDtlID";
    public static final String SrcSNInventoryBillID = "SrcSNInventoryBillID";
    public static final String StockInCalculate = "StockInCalculate";
    public static final String StockInRecord = "StockInRecord";
    public static final String UII = "UII";
    /**
     * Maps column keys to column names, each name to itself, so only the thirteen listed keys
     * resolve.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsEqual", IsEqual);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("SNMaterialID", SNMaterialID);
        key2ColumnNames.put("SNNumber", SNNumber);
        key2ColumnNames.put("SNPlantID", SNPlantID);
        key2ColumnNames.put("SNReferenceBillKey", SNReferenceBillKey);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SrcSNInventoryBillDtlID", SrcSNInventoryBillDtlID);
        key2ColumnNames.put("SrcSNInventoryBillID", SrcSNInventoryBillID);
        key2ColumnNames.put("StockInCalculate", StockInCalculate);
        key2ColumnNames.put("StockInRecord", StockInRecord);
        key2ColumnNames.put("UII", UII);
    }

    /**
     * Returns null for any key not listed in key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write through the inherited valueByColumnName under the column constant and return
     * this for chaining. Getters read through the superclass's typed value_ helpers.
     */
    public EMM_SNNumberInput setIsEqual(int value) throws Throwable {
        valueByColumnName(IsEqual, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    public EMM_SNNumberInput setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    public Long getSNMaterialID() throws Throwable {
        return value_Long(SNMaterialID);
    }
    
    public EMM_SNNumberInput setSNMaterialID(Long value) throws Throwable {
        valueByColumnName(SNMaterialID, value);
        return this;
    }
    
    public String getSNNumber() throws Throwable {
        return value_String(SNNumber);
    }
    
    public EMM_SNNumberInput setSNNumber(String value) throws Throwable {
        valueByColumnName(SNNumber, value);
        return this;
    }
    
    public Long getSNPlantID() throws Throwable {
        return value_Long(SNPlantID);
    }
    
    public EMM_SNNumberInput setSNPlantID(Long value) throws Throwable {
        valueByColumnName(SNPlantID, value);
        return this;
    }
    
    public EMM_SNNumberInput setSNReferenceBillKey(String value) throws Throwable {
        valueByColumnName(SNReferenceBillKey, value);
        return this;
    }
    
    /**
     * SOID, SrcSNInventoryBillID, SNReferenceBillKey and IsEqual have setters but no getters in
     * this class, so they cannot be read back through it.
     */
    public EMM_SNNumberInput setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    public Long getSrcSNInventoryBillDtlID() throws Throwable {
        return value_Long(SrcSNInventoryBillDtlID);
    }
    
    public EMM_SNNumberInput setSrcSNInventoryBillDtlID(Long value) throws Throwable {
        valueByColumnName(SrcSNInventoryBillDtlID, value);
        return this;
    }
    
    public EMM_SNNumberInput setSrcSNInventoryBillID(Long value) throws Throwable {
        valueByColumnName(SrcSNInventoryBillID, value);
        return this;
    }
    
    /**
     * StockInCalculate and StockInRecord are read and written as int through value_Int, unlike the
     * Long ID columns.
     */
    public int getStockInCalculate() throws Throwable {
        return value_Int(StockInCalculate);
    }
    
    public EMM_SNNumberInput setStockInCalculate(int value) throws Throwable {
        valueByColumnName(StockInCalculate, value);
        return this;
    }
    
    public int getStockInRecord() throws Throwable {
        return value_Int(StockInRecord);
    }
    
    public EMM_SNNumberInput setStockInRecord(int value) throws Throwable {
        valueByColumnName(StockInRecord, value);
        return this;
    }
    
    public String getUII() throws Throwable {
        return value_String(UII);
    }
    
    public EMM_SNNumberInput setUII(String value) throws Throwable {
        valueByColumnName(UII, value);
        return this;
    }
    
    /**
     * The primary ID is the OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a new loader bound to context. Conditions added through its POID, SNMaterialID,
     * SNNumber and SNReferenceBillKey methods are passed along when it loads.
     */
    public static EMM_SNNumberInput_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_SNNumberInput_Loader(context);
    }
    /**
     * Returns an EntityArrayList over the parent document's table under tableKey. When that table
     * is absent it returns the list from EntityUtil.newSmallArrayList instead. The table found is
     * only checked for null.
     */
    public static List<EMM_SNNumberInput> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_SNNumberInput> clz, final Map<Long, EMM_SNNumberInput> map) throws Throwable {
        List<EMM_SNNumberInput> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_SNNumberInput>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row by OID in the parent's table and wraps it with the parent as bill entity.
     * Returns null when the table is missing, empty, or has no such OID.
     */
    public static EMM_SNNumberInput getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_SNNumberInput result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // When several rows carry the same OID, only the first index in bks is used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_SNNumberInput(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
