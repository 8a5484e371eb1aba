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
 * EBM_Draft_Query(EBM_Draft_Query)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBM_Draft_Query extends AbstractTableEntity {
    /**
     * Default table key, used by the standalone constructor.
     */
    public static final String EBM_Draft_Query = "EBM_Draft_Query";
    protected EBM_Draft_Query() {
        super();
    }
    
    /**
     * Binds the entity to a table inside a parent bill. billEntity is kept so getBillEntity
     * returns it, and tableKey is whatever key the parent passed in, not necessarily the constant.
     */
    public EBM_Draft_Query(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: it uses the constant table key and does not assign billEntity.
     */
    public EBM_Draft_Query(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBM_Draft_Query;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names the owning bill through BM_Draft_Query's constant, unlike the standalone tables,
        // which return null.
        return BM_Draft_Query.BM_Draft_Query;
    }
    
    public static final String DraftNumber = "DraftNumber";
    public static final String DraftStatus = "DraftStatus";
    public static final String OID = "OID";
    public static final String SelectField = "SelectField";
    /**
     * Maps each field key to an identical column name, e.g. "SelectField" to "SelectField".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DraftNumber", DraftNumber);
        key2ColumnNames.put("DraftStatus", DraftStatus);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SelectField", SelectField);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getDraftNumber() throws Throwable {
        return value_String(DraftNumber);
    }
    
    public String getDraftStatus() throws Throwable {
        return value_String(DraftStatus);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * SelectField is read as a primitive int.
     */
    public int getSelectField() throws Throwable {
        return value_Int(SelectField);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds the row list for tableKey inside the parent's document; clz and map are handed on to
     * EntityArrayList.
     */
    public static List<EBM_Draft_Query> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBM_Draft_Query> clz, final Map<Long, EBM_Draft_Query> map) throws Throwable {
        List<EBM_Draft_Query> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // When the document holds the table, even with zero rows, an EntityArrayList is returned.
        // Only a missing table falls back to the list from EntityUtil.newSmallArrayList, so the
        // result is never null.
        if (curRst != null) {
            result = new EntityArrayList<EBM_Draft_Query>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose system OID equals oid in the parent's table for tableKey.
     */
    public static EBM_Draft_Query getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBM_Draft_Query result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing or empty table skips the search and returns null.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // A search with no match also returns null.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // If more than one row carries the oid, the first match, bks[0], is used, and the
            // entity is bound to the parent through the six-argument constructor.
            result = new EBM_Draft_Query(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
