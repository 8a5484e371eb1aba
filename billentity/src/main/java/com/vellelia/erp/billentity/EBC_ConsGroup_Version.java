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
 * EBC_ConsGroup_Version(EBC_ConsGroup_Version)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_ConsGroup_Version extends AbstractTableEntity {
    /**
     * The table key is used as tableKey by the four-argument constructor and as this entity's
     * table name.
     */
    public static final String EBC_ConsGroup_Version = "EBC_ConsGroup_Version";
    protected EBC_ConsGroup_Version() {
        super();
    }
    
    /**
     * This constructor is for rows held in a bill document. It records the parent bill entity and
     * the key of the document table that holds the row.
     */
    public EBC_ConsGroup_Version(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * This is the standalone form. No bill entity is assigned, and tableKey defaults to this
     * table's key.
     */
    public EBC_ConsGroup_Version(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_ConsGroup_Version;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // The owning bill key is BC_ConsGroup, the same bill that owns EBC_ConsGroup_Task.
        return BC_ConsGroup.BC_ConsGroup;
    }
    
    public static final String ConsFrequencyID = "ConsFrequencyID";
    public static final String DimensionID = "DimensionID";
    public static final String OID = "OID";
    public static final String VersionID = "VersionID";
    /**
     * Maps field keys to identical column names for four columns, and the static block fills it
     * once. A key that is not in the map resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ConsFrequencyID", ConsFrequencyID);
        key2ColumnNames.put("DimensionID", DimensionID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("VersionID", VersionID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getConsFrequencyID() throws Throwable {
        // The value is read from this entity's row in the table it was built on.
        return value_Long(ConsFrequencyID);
    }
    
    public EBC_ConsGroup_Version setConsFrequencyID(Long value) throws Throwable {
        // Writes into this entity's row by column name and returns this, so setters chain.
        valueByColumnName(ConsFrequencyID, value);
        return this;
    }
    
    /**
     * DimensionID can be set through this class but has no getter here, so reading it back has to
     * go through some other path.
     */
    public EBC_ConsGroup_Version setDimensionID(Long value) throws Throwable {
        valueByColumnName(DimensionID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getVersionID() throws Throwable {
        return value_Long(VersionID);
    }
    
    public EBC_ConsGroup_Version setVersionID(Long value) throws Throwable {
        valueByColumnName(VersionID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column.
        return getOID();
    }
    
    /**
     * Returns a live EntityArrayList when the parent document holds a table under tableKey.
     * Otherwise it falls back to EntityUtil.newSmallArrayList rather than returning null.
     */
    public static List<EBC_ConsGroup_Version> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_ConsGroup_Version> clz, final Map<Long, EBC_ConsGroup_Version> map) throws Throwable {
        List<EBC_ConsGroup_Version> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_ConsGroup_Version>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the entity for the row whose OID matches. It returns null when the table is absent
     * or empty, or when no row matches.
     */
    public static EBC_ConsGroup_Version getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_ConsGroup_Version result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of matching rows, and only bks[0] is used, so with
            // duplicate OIDs the first matching row is chosen.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EBC_ConsGroup_Version(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
