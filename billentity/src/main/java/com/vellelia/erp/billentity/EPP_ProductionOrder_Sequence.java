/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_ProductionOrder_Sequence(EPP_ProductionOrder_Sequence)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_ProductionOrder_Sequence extends AbstractTableEntity {
    /**
     * Table key used as the default tableKey by the four-argument constructor and as the lookup
     * key in load.
     */
    public static final String EPP_ProductionOrder_Sequence = "EPP_ProductionOrder_Sequence";
    protected EPP_ProductionOrder_Sequence() {
        super();
    }
    
    /**
     * Constructor for a row that belongs to a bill. It records the owning bill entity and the key
     * of the table inside that bill's document, as getTableEntitie does when it finds a row by
     * OID.
     */
    public EPP_ProductionOrder_Sequence(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone constructor used by load; it fixes the table key to this table's own name and
     * does not assign billEntity.
     */
    public EPP_ProductionOrder_Sequence(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_ProductionOrder_Sequence;
    }
    
    /**
     * Returns the bill entity recorded by the six-argument constructor; the four-argument
     * constructor does not set it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the production order bill by returning that bill's key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_ProductionOrder.PP_ProductionOrder;
    }
    
    public static final String BeginProcessNo = "BeginProcessNo";
    public static final String EndProcessNo = "EndProcessNo";
    public static final String OID = "OID";
    public static final String ReferenceSequence = "ReferenceSequence";
    public static final String Sequence = "Sequence";
    public static final String SequenceNo = "SequenceNo";
    public static final String SequenceText = "SequenceText";
    public static final String SequenceType = "SequenceType";
    /**
     * Each key maps to the identical column name. getColumnNameByKey looks names up here, so any
     * key outside these eight yields null from HashMap.get.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BeginProcessNo", BeginProcessNo);
        key2ColumnNames.put("EndProcessNo", EndProcessNo);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ReferenceSequence", ReferenceSequence);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("SequenceNo", SequenceNo);
        key2ColumnNames.put("SequenceText", SequenceText);
        key2ColumnNames.put("SequenceType", SequenceType);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read the current row through the inherited typed accessors. Setters write through
     * valueByColumnName and return this so they can be chained, e.g.
     * seq.setSequenceNo(no).setSequenceType(type).
     */
    public String getBeginProcessNo() throws Throwable {
        return value_String(BeginProcessNo);
    }
    
    public EPP_ProductionOrder_Sequence setBeginProcessNo(String value) throws Throwable {
        valueByColumnName(BeginProcessNo, value);
        return this;
    }
    
    public String getEndProcessNo() throws Throwable {
        return value_String(EndProcessNo);
    }
    
    public EPP_ProductionOrder_Sequence setEndProcessNo(String value) throws Throwable {
        valueByColumnName(EndProcessNo, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getReferenceSequence() throws Throwable {
        return value_String(ReferenceSequence);
    }
    
    public EPP_ProductionOrder_Sequence setReferenceSequence(String value) throws Throwable {
        valueByColumnName(ReferenceSequence, value);
        return this;
    }
    
    /**
     * Sequence is write-only in this class and takes an int; there is no matching getter.
     */
    public EPP_ProductionOrder_Sequence setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    public String getSequenceNo() throws Throwable {
        return value_String(SequenceNo);
    }
    
    public EPP_ProductionOrder_Sequence setSequenceNo(String value) throws Throwable {
        valueByColumnName(SequenceNo, value);
        return this;
    }
    
    public EPP_ProductionOrder_Sequence setSequenceText(String value) throws Throwable {
        valueByColumnName(SequenceText, value);
        return this;
    }
    
    /**
     * SequenceType is read and written as an int, through value_Int and an int setter.
     */
    public int getSequenceType() throws Throwable {
        return value_Int(SequenceType);
    }
    
    public EPP_ProductionOrder_Sequence setSequenceType(int value) throws Throwable {
        valueByColumnName(SequenceType, value);
        return this;
    }
    
    /**
     * The primary ID is the value of this row's OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Unlike the loader's load, a missing or empty result is passed to the not-null error helper
     * along with the requested key, rather than returned as null. The entity then wraps row 0 and
     * uses the requested primary value as its OID.
     */
    public static EPP_ProductionOrder_Sequence load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPP_ProductionOrder_Sequence, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_ProductionOrder_Sequence.class, primaryValue);
        }
        return new EPP_ProductionOrder_Sequence(context, data, primaryValue, 0);
    }

    /**
     * If the parent's document holds a table under tableKey, the result is an EntityArrayList
     * bound to the parent, the table key, the class and the caller's map. Otherwise a new small
     * list from EntityUtil is returned, so the result is never null.
     */
    public static List<EPP_ProductionOrder_Sequence> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_ProductionOrder_Sequence> clz, final Map<Long, EPP_ProductionOrder_Sequence> map) throws Throwable {
        List<EPP_ProductionOrder_Sequence> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_ProductionOrder_Sequence>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the parent's document has no table under tableKey, when that table has no
     * rows, or when no row has the given OID.
     */
    public static EPP_ProductionOrder_Sequence getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_ProductionOrder_Sequence result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indices of rows whose system OID equals oid, and only the first
            // is used: if it returns {4, 7}, the entity wraps row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_ProductionOrder_Sequence(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
