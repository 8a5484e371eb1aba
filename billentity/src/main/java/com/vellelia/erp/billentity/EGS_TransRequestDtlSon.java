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
 * EGS_TransRequestDtlSon(EGS_TransRequestDtlSon)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_TransRequestDtlSon extends AbstractTableEntity {
    /**
     * Holds the table key. The standalone constructor and parseRowset use it as the tableKey.
     */
    public static final String EGS_TransRequestDtlSon = "EGS_TransRequestDtlSon";
    protected EGS_TransRequestDtlSon() {
        super();
    }
    
    /**
     * Builds an entity for a row inside a bill document. It keeps the parent bill and the key
     * under which that bill's document stores this table.
     */
    public EGS_TransRequestDtlSon(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds an entity for a standalone row. It assigns no bill entity, and tableKey is this
     * table's own name.
     */
    public EGS_TransRequestDtlSon(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_TransRequestDtlSon;
    }
    
    /**
     * Wraps one row through the standalone constructor. The caller supplies the OID and the row
     * index, and nothing here checks them against the table.
     */
    public static EGS_TransRequestDtlSon parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EGS_TransRequestDtlSon(context, data, oid, rowIndex);
    }
    
    /**
     * Turns every row of the given table into an entity, in row order. All entities share the same
     * DataTable.
     */
    public static List<EGS_TransRequestDtlSon> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        // Null input gives null, but an empty table gives an empty list. The loaders behave
        // differently: they return null for zero rows.
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<EGS_TransRequestDtlSon> result = new ArrayList<EGS_TransRequestDtlSon>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            // Reads the OID by its system key on each row, instead of resolving the column index
            // once before the loop.
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EGS_TransRequestDtlSon resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this table to the TransRequest bill's key, the same bill key used by
        // EGS_TransRequestDtl and EGS_TransRequestHead.
        return TransRequest.TransRequest;
    }
    
    /**
     * Column key constants, each equal to its column name. key2ColumnNames maps them for
     * getColumnNameByKey.
     */
    public static final String DictEnable = "DictEnable";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String PrimaryKeyData = "PrimaryKeyData";
    public static final String RowOptStatus = "RowOptStatus";
    public static final String SourceOID = "SourceOID";
    public static final String SourceSOID = "SourceSOID";
    public static final String TRDataDesc = "TRDataDesc";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DictEnable", DictEnable);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("PrimaryKeyData", PrimaryKeyData);
        key2ColumnNames.put("RowOptStatus", RowOptStatus);
        key2ColumnNames.put("SourceOID", SourceOID);
        key2ColumnNames.put("SourceSOID", SourceSOID);
        key2ColumnNames.put("TRDataDesc", TRDataDesc);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // A key that is missing from the map gives null.
        return key2ColumnNames.get(columnName);
    }
    
    public int getDictEnable() throws Throwable {
        // Reads DictEnable as an int. This method does not check the range of the value.
        return value_Int(DictEnable);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Writes the POID column and returns this entity, so the call can be chained with the other
     * setters.
     */
    public EGS_TransRequestDtlSon setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    /**
     * Reads PrimaryKeyData as a plain string. Its format is not interpreted here.
     */
    public String getPrimaryKeyData() throws Throwable {
        return value_String(PrimaryKeyData);
    }
    
    public EGS_TransRequestDtlSon setPrimaryKeyData(String value) throws Throwable {
        valueByColumnName(PrimaryKeyData, value);
        return this;
    }
    
    /**
     * Reads RowOptStatus as an int, which is the same type that setRowOptStatus writes.
     */
    public int getRowOptStatus() throws Throwable {
        return value_Int(RowOptStatus);
    }
    
    /**
     * Stores any int value. No range check is made here, and the method returns this entity for
     * chaining.
     */
    public EGS_TransRequestDtlSon setRowOptStatus(int value) throws Throwable {
        valueByColumnName(RowOptStatus, value);
        return this;
    }
    
    /**
     * Reads SourceOID as a Long. setSourceOID writes the same column.
     */
    public Long getSourceOID() throws Throwable {
        return value_Long(SourceOID);
    }
    
    public EGS_TransRequestDtlSon setSourceOID(Long value) throws Throwable {
        valueByColumnName(SourceOID, value);
        return this;
    }
    
    /**
     * Reads SourceSOID. This class exposes a getter for it but no setter.
     */
    public Long getSourceSOID() throws Throwable {
        return value_Long(SourceSOID);
    }
    
    /**
     * Writes the TRDataDesc column as a plain string and returns this entity.
     */
    public EGS_TransRequestDtlSon setTRDataDesc(String value) throws Throwable {
        valueByColumnName(TRDataDesc, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a list bound to the parent document's table under tableKey when that table exists.
     * Otherwise it returns a new small list from EntityUtil. The clz and map arguments are passed
     * unchanged.
     */
    public static List<EGS_TransRequestDtlSon> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_TransRequestDtlSon> clz, final Map<Long, EGS_TransRequestDtlSon> map) throws Throwable {
        List<EGS_TransRequestDtlSon> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EGS_TransRequestDtlSon>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID system key equals oid. It returns null when the table is missing, is
     * empty or has no match.
     */
    public static EGS_TransRequestDtlSon getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_TransRequestDtlSon result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching row is used. For example, if fastFilter returned [1, 3], the
            // entity would wrap row 1 with the parent bill and tableKey.
            result = new EGS_TransRequestDtlSon(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
