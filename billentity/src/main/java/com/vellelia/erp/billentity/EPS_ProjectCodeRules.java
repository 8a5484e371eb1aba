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
 * EPS_ProjectCodeRules(EPS_ProjectCodeRules)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_ProjectCodeRules extends AbstractTableEntity {
    /**
     * Table key, used by the standalone constructor and by the loader this class creates.
     */
    public static final String EPS_ProjectCodeRules = "EPS_ProjectCodeRules";
    protected EPS_ProjectCodeRules() {
        super();
    }
    
    /**
     * Bill-bound form: stores the parent bill and the caller's tableKey, so the entity works on
     * that bill's copy of the table.
     */
    public EPS_ProjectCodeRules(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form, used by the loader: no parent bill, and the fixed EPS_ProjectCodeRules key.
     */
    public EPS_ProjectCodeRules(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_ProjectCodeRules;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Links this table to the PS_ProjectCodeRules form key.
        return PS_ProjectCodeRules.PS_ProjectCodeRules;
    }
    
    public static final String IsCodeEnable = "IsCodeEnable";
    public static final String OID = "OID";
    public static final String ProjectCode = "ProjectCode";
    public static final String ProjectMask = "ProjectMask";
    /**
     * Maps the four column keys to their names, one for one; lookups of other keys return null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsCodeEnable", IsCodeEnable);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProjectCode", ProjectCode);
        key2ColumnNames.put("ProjectMask", ProjectMask);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes the flag into this entity's row by column name and returns the entity for chaining.
     * It takes an int, so it is never null.
     */
    public EPS_ProjectCodeRules setIsCodeEnable(int value) throws Throwable {
        valueByColumnName(IsCodeEnable, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Read as String through value_String; the loader can filter on this column with its
     * ProjectCode method.
     */
    public String getProjectCode() throws Throwable {
        return value_String(ProjectCode);
    }
    
    public String getProjectMask() throws Throwable {
        return value_String(ProjectMask);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new, condition-free loader for this table on each call.
     */
    public static EPS_ProjectCodeRules_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_ProjectCodeRules_Loader(context);
    }
    /**
     * Requires a non-null parent, since parent.document is read at once. A present table yields an
     * EntityArrayList over it; a missing table yields a new small list instead of null.
     */
    public static List<EPS_ProjectCodeRules> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPS_ProjectCodeRules> clz, final Map<Long, EPS_ProjectCodeRules> map) throws Throwable {
        List<EPS_ProjectCodeRules> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPS_ProjectCodeRules>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the parent's table is absent or empty, or when no row carries the given
     * OID.
     */
    public static EPS_ProjectCodeRules getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPS_ProjectCodeRules result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only the first matching row index is used, so duplicate OIDs resolve to the earliest
            // row.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPS_ProjectCodeRules(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
