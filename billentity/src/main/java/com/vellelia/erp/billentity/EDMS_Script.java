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
 * EDMS_Script(EDMS_Script)数据库表<br>
 * 
 * @author 示例团队
 */
public class EDMS_Script extends AbstractTableEntity {
    /**
     * Default table key; the four-argument constructor assigns it, the six-argument constructor
     * keeps the caller's key.
     */
    public static final String EDMS_Script = "EDMS_Script";
    /**
     * Builds an entity without binding a context, data table or row through this constructor.
     */
    protected EDMS_Script() {
        super();
    }
    
    /**
     * Builds an entity for a row of a bill entity's document, keeping the parent for getBillEntity
     * and the caller's table key; getTableEntitie creates entities this way.
     */
    public EDMS_Script(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds an entity bound only to a data table and row under the default key; billEntity is not
     * assigned here.
     */
    public EDMS_Script(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EDMS_Script;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports DMS_DocumentVoucher as the owning bill key, the same key EDMS_ObjectLinks uses.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return DMS_DocumentVoucher.DMS_DocumentVoucher;
    }
    
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String Path = "Path";
    public static final String UploadOperatorID = "UploadOperatorID";
    public static final String UploadTime = "UploadTime";
    public static final String WorkstationApplicationID = "WorkstationApplicationID";
    /**
     * Each key maps to the identical column name; getColumnNameByKey returns null for a key not in
     * this map.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Path", Path);
        key2ColumnNames.put("UploadOperatorID", UploadOperatorID);
        key2ColumnNames.put("UploadTime", UploadTime);
        key2ColumnNames.put("WorkstationApplicationID", WorkstationApplicationID);
    }

    /**
     * Resolves a key through key2ColumnNames; lookups are case-sensitive.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters pass their value to valueByColumnName and return this entity, so a row can be filled
     * in one chain, e.g. setName(n).setPath(p).setUploadTime(t).
     */
    public EDMS_Script setName(String value) throws Throwable {
        valueByColumnName(Name, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Unlike the other entities in these files, this class can overwrite OID, and primaryID reads
     * that same column, so the entity's primary id follows whatever value is written here.
     */
    public EDMS_Script setOID(Long value) throws Throwable {
        valueByColumnName(OID, value);
        return this;
    }
    
    public EDMS_Script setPath(String value) throws Throwable {
        valueByColumnName(Path, value);
        return this;
    }
    
    public EDMS_Script setUploadOperatorID(Long value) throws Throwable {
        valueByColumnName(UploadOperatorID, value);
        return this;
    }
    
    /**
     * UploadTime is taken as a String, so this method does no date parsing or checking.
     */
    public EDMS_Script setUploadTime(String value) throws Throwable {
        valueByColumnName(UploadTime, value);
        return this;
    }
    
    /**
     * WorkstationApplicationID takes a Long id; null is accepted by the boxed type.
     */
    public EDMS_Script setWorkstationApplicationID(Long value) throws Throwable {
        valueByColumnName(WorkstationApplicationID, value);
        return this;
    }
    
    /**
     * Returns the current OID column value, including one written through setOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds an EntityArrayList whenever the parent document has the table, even an empty one;
     * without the table it returns the list from EntityUtil.newSmallArrayList.
     */
    public static List<EDMS_Script> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EDMS_Script> clz, final Map<Long, EDMS_Script> map) throws Throwable {
        List<EDMS_Script> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EDMS_Script>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the entity for the row whose system OID equals oid, or null if the table is missing,
     * empty or has no such row.
     */
    public static EDMS_Script getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EDMS_Script result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // With duplicate OIDs only the first matching row index is used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Binds the entity to the parent bill, the matched row and the caller's table key.
            result = new EDMS_Script(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
