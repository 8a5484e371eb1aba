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
 * EBC_ConsUnit_Version(EBC_ConsUnit_Version)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_ConsUnit_Version extends AbstractTableEntity {
    /**
     * Table key constant. The four-argument constructor stores it as tableKey, and
     * EBC_ConsUnit_Version_Loader queries by it.
     */
    public static final String EBC_ConsUnit_Version = "EBC_ConsUnit_Version";
    protected EBC_ConsUnit_Version() {
        super();
    }
    
    /**
     * Wraps the row at rowIndex of data, identified by oid, under billEntity. The caller's
     * tableKey is kept and need not equal the class constant.
     */
    public EBC_ConsUnit_Version(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a standalone row the way the loader does, with tableKey set to EBC_ConsUnit_Version.
     * billEntity is left unassigned here.
     */
    public EBC_ConsUnit_Version(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_ConsUnit_Version;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports BC_ConsUnit as the bill key that this table belongs to.
        return BC_ConsUnit.BC_ConsUnit;
    }
    
    public static final String DataTransferMethod = "DataTransferMethod";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String VersionID = "VersionID";
    /**
     * Each of the four keys maps to a column of the same name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DataTransferMethod", DataTransferMethod);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("VersionID", VersionID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // A key not among those four returns null.
        return key2ColumnNames.get(columnName);
    }
    
    public String getDataTransferMethod() throws Throwable {
        // DataTransferMethod is read as a String through value_String, unlike the Long id columns.
        return value_String(DataTransferMethod);
    }
    
    public EBC_ConsUnit_Version setDataTransferMethod(String value) throws Throwable {
        // Writes through valueByColumnName and returns this row so further setters can be chained.
        valueByColumnName(DataTransferMethod, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getVersionID() throws Throwable {
        return value_Long(VersionID);
    }
    
    public EBC_ConsUnit_Version setVersionID(Long value) throws Throwable {
        valueByColumnName(VersionID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary id is the OID column, read through getOID.
        return getOID();
    }
    
    public static EBC_ConsUnit_Version_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_ConsUnit_Version_Loader(context);
    }
    public static List<EBC_ConsUnit_Version> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_ConsUnit_Version> clz, final Map<Long, EBC_ConsUnit_Version> map) throws Throwable {
        List<EBC_ConsUnit_Version> result = null;

        // Finds the table in the parent's document under the caller's tableKey.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // The EntityArrayList is built over the parent with the given class and the caller's
            // map.
            result = new EntityArrayList<EBC_ConsUnit_Version>(context, parent, tableKey, clz, map);
        } else {
            // If the document lacks that table, a list from EntityUtil.newSmallArrayList is
            // returned instead.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EBC_ConsUnit_Version getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_ConsUnit_Version result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Returns null when the table is missing, has no rows, or holds no row for this oid.
        if (curRst != null && curRst.size() > 0) {
            // Row indexes whose OID_SYS_KEY equals oid; when more than one matches, bks[0] is
            // used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EBC_ConsUnit_Version(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
