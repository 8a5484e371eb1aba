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
 * EECS_SensitiveWordsDetail(EECS_SensitiveWordsDetail)数据库表<br>
 * 
 * @author 示例团队
 */
public class EECS_SensitiveWordsDetail extends AbstractTableEntity {
    /**
     * Default table key, used only by the four-argument constructor. The six-argument constructor
     * takes its key from the caller, so one class can wrap rows of a differently keyed table in a
     * bill document.
     */
    public static final String EECS_SensitiveWordsDetail = "EECS_SensitiveWordsDetail";
    protected EECS_SensitiveWordsDetail() {
        super();
    }
    
    /**
     * Used when the row belongs to a bill. It keeps the owning billEntity, which getBillEntity
     * later returns, and the caller's tableKey, which getTableEntitie passes through unchanged
     * from its own argument.
     */
    public EECS_SensitiveWordsDetail(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: no billEntity is set here, and tableKey is fixed to
     * EECS_SensitiveWordsDetail whatever table data came from.
     */
    public EECS_SensitiveWordsDetail(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EECS_SensitiveWordsDetail;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports the key constant declared on ECS_SensitiveWords as the bill this table belongs
        // to.
        return ECS_SensitiveWords.ECS_SensitiveWords;
    }
    
    public static final String FieldKey = "FieldKey";
    public static final String OID = "OID";
    public static final String TableKey = "TableKey";
    /**
     * Three keys, each mapped to an identically spelled column name. Any key not put in the static
     * block resolves to null through getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("FieldKey", FieldKey);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("TableKey", TableKey);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getFieldKey() throws Throwable {
        return value_String(FieldKey);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getTableKey() throws Throwable {
        return value_String(TableKey);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Looks up the table named tableKey in the parent's document. If it exists, the result is an
     * EntityArrayList built from context, parent, clz and map. If get_impl returns null, a list
     * from EntityUtil.newSmallArrayList is returned instead, so callers receive a list object on
     * either path rather than a null result.
     */
    public static List<EECS_SensitiveWordsDetail> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EECS_SensitiveWordsDetail> clz, final Map<Long, EECS_SensitiveWordsDetail> map) throws Throwable {
        List<EECS_SensitiveWordsDetail> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EECS_SensitiveWordsDetail>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the single row entity whose OID equals oid, or null when there is no such row.
     */
    public static EECS_SensitiveWordsDetail getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EECS_SensitiveWordsDetail result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing table and a table with zero rows both skip the search and leave result null.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // fastFilter found no matching row, so null is returned.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching row index is used. If fastFilter yields {2, 5}, the entity
            // wraps row 2 and row 5 is ignored. The entity also carries parent and tableKey.
            result = new EECS_SensitiveWordsDetail(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
