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
 * EQM_CatalogTypesCodes(EQM_CatalogTypesCodes)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_CatalogTypesCodes extends AbstractTableEntity {
    /**
     * Table key used by the four-argument constructor as this entity's tableKey, and passed by the
     * loader as the table to search.
     */
    public static final String EQM_CatalogTypesCodes = "EQM_CatalogTypesCodes";
    protected EQM_CatalogTypesCodes() {
        super();
    }
    
    /**
     * Binds the row to its owning bill entity, so getBillEntity returns that parent; the caller
     * supplies tableKey, and getTableEntitie passes the key it looked the table up by.
     */
    public EQM_CatalogTypesCodes(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by the loader for rows read on their own: tableKey is fixed to this table's key and
     * billEntity is not set here.
     */
    public EQM_CatalogTypesCodes(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_CatalogTypesCodes;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Unlike the standalone tables in this package, which return null here, this table reports
        // the QM_CatalogTypes bill key as its owner.
        return QM_CatalogTypes.QM_CatalogTypes;
    }
    
    public static final String CatalogCode = "CatalogCode";
    public static final String DefectClassID = "DefectClassID";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String SOID = "SOID";
    public static final String ShortTextForCode = "ShortTextForCode";
    /**
     * Maps each field key to the same column name; getColumnNameByKey reads it, and a key not put
     * here gives null from HashMap.get.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CatalogCode", CatalogCode);
        key2ColumnNames.put("DefectClassID", DefectClassID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("ShortTextForCode", ShortTextForCode);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * getCatalogCode and getShortTextForCode read text columns, while getDefectClassID and getOID
     * read Long columns of the bound row.
     */
    public String getCatalogCode() throws Throwable {
        return value_String(CatalogCode);
    }
    
    public Long getDefectClassID() throws Throwable {
        return value_Long(DefectClassID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getShortTextForCode() throws Throwable {
        return value_String(ShortTextForCode);
    }
    
    /**
     * The OID column is the primary id, so the entity is identified by the same value
     * getTableEntitie filters on.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EQM_CatalogTypesCodes_Loader loader(RichDocumentContext context) throws Throwable {
        return new EQM_CatalogTypesCodes_Loader(context);
    }
    /**
     * When the parent document has no table under tableKey, this returns an empty small list
     * instead of null, so callers can iterate without a null check; otherwise an EntityArrayList
     * is built over the parent, key, class and the given map.
     */
    public static List<EQM_CatalogTypesCodes> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EQM_CatalogTypesCodes> clz, final Map<Long, EQM_CatalogTypesCodes> map) throws Throwable {
        List<EQM_CatalogTypesCodes> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EQM_CatalogTypesCodes>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EQM_CatalogTypesCodes getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EQM_CatalogTypesCodes result = null;

        // Returns null when the table is missing, empty, or holds no row whose OID system field
        // equals oid.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching row index is used, so if two rows shared an OID, e.g. rows 2
            // and 5, the entity is bound to row 2.
            result = new EQM_CatalogTypesCodes(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
