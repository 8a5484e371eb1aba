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
 * EGS_ImportTRFiles(EGS_ImportTRFiles)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_ImportTRFiles extends AbstractTableEntity {
    /**
     * Table key of this entity, used as the loader-side default tableKey and as the table the
     * loader queries.
     */
    public static final String EGS_ImportTRFiles = "EGS_ImportTRFiles";
    /**
     * Creates an instance with no context or row; protected, so only subclasses and package code
     * call it.
     */
    protected EGS_ImportTRFiles() {
        super();
    }
    
    /**
     * Binds to row rowIndex of data owned by billEntity under tableKey; getTableEntitie builds
     * entities this way so the parent bill is kept.
     */
    public EGS_ImportTRFiles(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Loader-side form: no parent bill is assigned here, and tableKey is always this table's own
     * key.
     */
    public EGS_ImportTRFiles(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_ImportTRFiles;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names ImportTRansRequest's key constant as the owning bill for metadata lookups.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return ImportTRansRequest.ImportTRansRequest;
    }
    
    public static final String ImportFileName = "ImportFileName";
    public static final String ImportTRCode = "ImportTRCode";
    public static final String OID = "OID";
    public static final String POID = "POID";
    /**
     * Four field keys mapped to equal column names; any other key gives null from
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ImportFileName", ImportFileName);
        key2ColumnNames.put("ImportTRCode", ImportTRCode);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes through valueByColumnName and returns this, so
     * setImportTRCode(code).setImportFileName(name).setPOID(parentId) fills one row in a chain.
     */
    public EGS_ImportTRFiles setImportFileName(String value) throws Throwable {
        valueByColumnName(ImportFileName, value);
        return this;
    }
    
    public EGS_ImportTRFiles setImportTRCode(String value) throws Throwable {
        valueByColumnName(ImportTRCode, value);
        return this;
    }
    
    /**
     * OID as Long; primaryID delegates here, making this column the row's identity.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EGS_ImportTRFiles setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * New loader on every call, so conditions never carry over between queries.
     */
    public static EGS_ImportTRFiles_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_ImportTRFiles_Loader(context);
    }
    /**
     * Live EntityArrayList over the parent's table when one exists under tableKey; otherwise an
     * empty small list, never null.
     */
    public static List<EGS_ImportTRFiles> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_ImportTRFiles> clz, final Map<Long, EGS_ImportTRFiles> map) throws Throwable {
        List<EGS_ImportTRFiles> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EGS_ImportTRFiles>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Null for a missing or empty table or when no row's OID system column equals oid; with
     * several matches only the first index from fastFilter is used.
     */
    public static EGS_ImportTRFiles getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_ImportTRFiles result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EGS_ImportTRFiles(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
