/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * EDA_ArchiveObjectTableDtl(EDA_ArchiveObjectTableDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EDA_ArchiveObjectTableDtl extends AbstractTableEntity {
    /**
     * Default table key, used by the four-argument constructor; the six-argument one takes its key
     * from the caller instead.
     */
    public static final String EDA_ArchiveObjectTableDtl = "EDA_ArchiveObjectTableDtl";
    protected EDA_ArchiveObjectTableDtl() {
        super();
    }
    
    /**
     * Binds a row inside a parent bill's document. billEntity and tableKey both come from the
     * caller, so tableKey matches the key that getTableEntitie used to fetch the DataTable, not
     * necessarily the class constant.
     */
    public EDA_ArchiveObjectTableDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: tableKey is this table's constant, and billEntity is left as the superclass
     * set it, since no parent bill is given.
     */
    public EDA_ArchiveObjectTableDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EDA_ArchiveObjectTableDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports ArchiveObject.ArchiveObject as the bill key for this table, where the table-only
        // entities return null.
        return ArchiveObject.ArchiveObject;
    }
    
    public static final String OID = "OID";
    public static final String OrignalType = "OrignalType";
    public static final String RelationFieldKey = "RelationFieldKey";
    public static final String SOID = "SOID";
    public static final String TableKey = "TableKey";
    /**
     * Keys and column names are identical strings; getColumnNameByKey resolves through this map
     * and yields null for any key not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrignalType", OrignalType);
        key2ColumnNames.put("RelationFieldKey", RelationFieldKey);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("TableKey", TableKey);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Each setter writes its column in the current row through valueByColumnName and returns this,
     * so calls chain, for example setTableKey(k).setRelationFieldKey(f).setOrignalType(t).
     */
    public EDA_ArchiveObjectTableDtl setOrignalType(int value) throws Throwable {
        valueByColumnName(OrignalType, value);
        return this;
    }
    
    public EDA_ArchiveObjectTableDtl setRelationFieldKey(String value) throws Throwable {
        valueByColumnName(RelationFieldKey, value);
        return this;
    }
    
    /**
     * Reads the TableKey column of the row, which is separate from the tableKey field the
     * constructors assign.
     */
    public String getTableKey() throws Throwable {
        return value_String(TableKey);
    }
    
    public EDA_ArchiveObjectTableDtl setTableKey(String value) throws Throwable {
        valueByColumnName(TableKey, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * When parent.document holds a DataTable under tableKey, returns an EntityArrayList bound to
     * context, parent, tableKey, clz and the caller's map. When the document has no such table, it
     * returns a list from EntityUtil.newSmallArrayList instead. In that case the list is not tied
     * to the parent.
     */
    public static List<EDA_ArchiveObjectTableDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EDA_ArchiveObjectTableDtl> clz, final Map<Long, EDA_ArchiveObjectTableDtl> map) throws Throwable {
        List<EDA_ArchiveObjectTableDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EDA_ArchiveObjectTableDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID system column equals oid through fastFilter. It returns null when
     * the table is missing, has zero rows, or has no matching row. Only the first matching index
     * is used: if fastFilter returns [4, 7], the entity wraps row 4.
     */
    public static EDA_ArchiveObjectTableDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EDA_ArchiveObjectTableDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips the filter on an empty table, leaving result as null.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EDA_ArchiveObjectTableDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
