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
 * EBC_CopySrcDimensionOrgRst(EBC_CopySrcDimensionOrgRst)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_CopySrcDimensionOrgRst extends AbstractTableEntity {
    /**
     * Table key of this result table; the four-argument constructor uses it as tableKey.
     */
    public static final String EBC_CopySrcDimensionOrgRst = "EBC_CopySrcDimensionOrgRst";
    protected EBC_CopySrcDimensionOrgRst() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data for the parent billEntity under the caller's tableKey.
     * getTableEntitie uses this form once it has found the row for an OID.
     */
    public EBC_CopySrcDimensionOrgRst(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Stand-alone form: no parent bill is assigned here, and tableKey is fixed to
     * EBC_CopySrcDimensionOrgRst.
     */
    public EBC_CopySrcDimensionOrgRst(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_CopySrcDimensionOrgRst;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names the bill key constant of BC_CopySrcDimensionOrgRst as the bill this table belongs to.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return BC_CopySrcDimensionOrgRst.BC_CopySrcDimensionOrgRst;
    }
    
    public static final String CodeSortField = "CodeSortField";
    public static final String Message = "Message";
    public static final String OID = "OID";
    public static final String ParentTreeRowIndex = "ParentTreeRowIndex";
    public static final String SortField = "SortField";
    public static final String TreeRowIndex = "TreeRowIndex";
    public static final String TreeRowLevel = "TreeRowLevel";
    public static final String TreeRowType = "TreeRowType";
    public static final String TreeRowTypeDesc = "TreeRowTypeDesc";
    /**
     * Lookup from field key to column name, covering all nine columns; each key maps to the
     * identical string, e.g. "TreeRowLevel" to "TreeRowLevel". It is filled once in the static
     * block.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CodeSortField", CodeSortField);
        key2ColumnNames.put("Message", Message);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ParentTreeRowIndex", ParentTreeRowIndex);
        key2ColumnNames.put("SortField", SortField);
        key2ColumnNames.put("TreeRowIndex", TreeRowIndex);
        key2ColumnNames.put("TreeRowLevel", TreeRowLevel);
        key2ColumnNames.put("TreeRowType", TreeRowType);
        key2ColumnNames.put("TreeRowTypeDesc", TreeRowTypeDesc);
    }

    /**
     * HashMap lookup, so a key outside the nine registered columns returns null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Apart from the OID getter, this class only has setters. Each one writes its column through
     * valueByColumnName and returns this, so a row can be filled in one chain, e.g.
     * setTreeRowLevel(1).setTreeRowIndex(3).setMessage(text).
     */
    public EBC_CopySrcDimensionOrgRst setCodeSortField(String value) throws Throwable {
        valueByColumnName(CodeSortField, value);
        return this;
    }
    
    public EBC_CopySrcDimensionOrgRst setMessage(String value) throws Throwable {
        valueByColumnName(Message, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Holds the tree row index of the parent row as an int, alongside TreeRowIndex and
     * TreeRowLevel below, which place this row in the tree.
     */
    public EBC_CopySrcDimensionOrgRst setParentTreeRowIndex(int value) throws Throwable {
        valueByColumnName(ParentTreeRowIndex, value);
        return this;
    }
    
    public EBC_CopySrcDimensionOrgRst setSortField(String value) throws Throwable {
        valueByColumnName(SortField, value);
        return this;
    }
    
    public EBC_CopySrcDimensionOrgRst setTreeRowIndex(int value) throws Throwable {
        valueByColumnName(TreeRowIndex, value);
        return this;
    }
    
    public EBC_CopySrcDimensionOrgRst setTreeRowLevel(int value) throws Throwable {
        valueByColumnName(TreeRowLevel, value);
        return this;
    }
    
    /**
     * TreeRowType and TreeRowTypeDesc are both stored as strings, each set separately; setting one
     * does not fill in the other.
     */
    public EBC_CopySrcDimensionOrgRst setTreeRowType(String value) throws Throwable {
        valueByColumnName(TreeRowType, value);
        return this;
    }
    
    public EBC_CopySrcDimensionOrgRst setTreeRowTypeDesc(String value) throws Throwable {
        valueByColumnName(TreeRowTypeDesc, value);
        return this;
    }
    
    /**
     * The primary identifier is the OID column, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over the parent document's table under tableKey, passing clz and
     * map through. If the table is absent, it returns EntityUtil.newSmallArrayList rather than
     * null. Only the presence of the table is checked; its rows are not read.
     */
    public static List<EBC_CopySrcDimensionOrgRst> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_CopySrcDimensionOrgRst> clz, final Map<Long, EBC_CopySrcDimensionOrgRst> map) throws Throwable {
        List<EBC_CopySrcDimensionOrgRst> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_CopySrcDimensionOrgRst>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the entity for the first row whose OID system column equals oid. Returns null when
     * the table is missing, empty, or has no matching row. If there are duplicate OIDs, later
     * matches are ignored because only bks[0] is used.
     */
    public static EBC_CopySrcDimensionOrgRst getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_CopySrcDimensionOrgRst result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips fastFilter on an empty table, so that case goes straight to
        // returning null.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EBC_CopySrcDimensionOrgRst(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
